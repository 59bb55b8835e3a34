/*
 * Runs the push client as a plain command-line program, with this class as the AppAgent that
 * supplies device data, fixed tags and token storage. main sets up the shared MsgClient with host
 * localhost, the port from the first argument or 8090, and root xwmsg/msg, then starts it with
 * this agent. It polls every 100 ms until saveToken has stored a token, and only then registers a
 * user and updates the device. Finally it blocks forever so that receiveMsg can keep printing
 * messages.
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lanvovia.client.AppAgent;
import lanvovia.client.DeviceInfo;
import lanvovia.client.MsgManager;
import lanvovia.client.manager.MsgClient;

/**
 * Runs the push client (lanvovia copy) against the message-center stand-in on localhost and prints
 * each message it receives until stopped. Argument: the stand-in's port (8090).
 */
public class PushClientExample implements AppAgent {

    /**
     * The client writes this through saveToken while the loop in main reads it, so both accessors
     * are synchronized and the loop sees the new value.
     */
    private String token;
    private List<String> oldDeviceTags = new ArrayList<>();
    private List<String> oldUserTags = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        PushClientExample agent = new PushClientExample();
        MsgManager client = MsgClient.getInstance();
        client.init("localhost", args.length > 0 ? args[0] : "8090", "xwmsg/msg");
        client.start(agent);
        // There is no timeout; if no token ever arrives, the program waits here until it is
        // killed.
        while (agent.getToken() == null) {
            Thread.sleep(100);
        }
        System.out.println("token: " + agent.getToken());
        client.userRegist("example-user");
        client.deviceUpdate();
        System.out.println("waiting for messages (routing key: the token, or the user tag user-news); Ctrl-C stops");
        // Joining the current thread never returns, so main never ends and messages keep printing
        // until the process is stopped.
        Thread.currentThread().join();
    }

    public DeviceInfo getDeviceInfo() {
        DeviceInfo info = new DeviceInfo();
        info.setProducer("example");
        info.setIsp("none");
        info.setDevice("jvm");
        info.setApp("1.0");
        info.setPhone("0");
        return info;
    }

    public synchronized String getToken() {
        return token;
    }

    public synchronized void saveToken(String token) {
        this.token = token;
    }

    public boolean isUserRegisted() {
        return true;
    }

    public String getPublisher() {
        return "example";
    }

    public List<String> getDeviceTags() {
        return Arrays.asList("device-news");
    }

    public List<String> getUserTags() {
        return Arrays.asList("user-news");
    }

    /**
     * Old tags live only in memory here, so they start empty on each run.
     */
    public List<String> getOldDeviceTags() {
        return oldDeviceTags;
    }

    public List<String> getOldUserTags() {
        return oldUserTags;
    }

    public void updateOldDeviceTags(List<String> oldTags) {
        oldDeviceTags = oldTags;
    }

    public void updateOldUserTags(List<String> oldTags) {
        oldUserTags = oldTags;
    }

    public void receiveMsg(String msg) {
        System.out.println("message: " + msg);
    }

    public void setMsgManager(MsgManager msgManager) {
    }
}
