package lanvovia.client.manager;

import lanvovia.client.MsgManager;
import lanvovia.client.PushClientJobs;

/** The push-client jobs through the plain-Java copy. */
public class MsgClientTest extends PushClientJobs {
    protected MsgManager client() {
        return MsgClient.getInstance();
    }
}
