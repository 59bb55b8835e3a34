package lanvovia.client.manager;

import lanvovia.client.MsgManager;
import lanvovia.client.PushClientJobs;

/** L1-L8 through the plain-Java copy. */
public class MsgClientTest extends PushClientJobs {
    protected MsgManager client() {
        return MsgClient.getInstance();
    }
}
