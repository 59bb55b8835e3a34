package com.lanvovia.client.manager;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import lanvovia.client.MsgManager;
import lanvovia.client.PushClientJobs;

/** The push-client jobs through the Android copy, on its host (Robolectric). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MsgClientTest extends PushClientJobs {
    protected MsgManager client() {
        return MsgClient.getInstance();
    }
}
