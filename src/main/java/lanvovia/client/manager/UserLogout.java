/*
 * Runnable that logs the user out. It unsubscribes the shared channel from each current user tag,
 * clears the agent's saved user tags, then posts the token to online/user/logout.
 * MsgClient.userLogout fills it and runs it on a new thread.
 */
package lanvovia.client.manager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rebels.tools.HTTP;

import lanvovia.client.AppAgent;
import lanvovia.client.mqcon.MsgChannel;

public class UserLogout implements Runnable {

    private String host;
    private String port;
    private String rootContext;
    private MsgChannel msgChannel;
    private AppAgent appAgent;

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setRootContext(String rootContext) {
        this.rootContext = rootContext;
    }

    public void setMsgChannel(MsgChannel msgChannel) {
        this.msgChannel = msgChannel;
    }

    public void setAppAgent(AppAgent appAgent) {
        this.appAgent = appAgent;
    }

    @Override
    public void run() {
        try {
            List<String> currentTags = appAgent.getUserTags();
            for (String tag : currentTags) {
                msgChannel.unsubscribe(tag);
            }
            // An empty baseline means the next StartClient run treats every current user tag as
            // new and subscribes it. This happens before the HTTP call, so it holds even if the
            // post fails.
            appAgent.updateOldUserTags(new ArrayList<String>());
            HTTP.postJson(MsgClient.getWebService(host, port, rootContext, "online/user/logout"), getParamToken(appAgent.getToken()));
        } catch (IOException ex) {
            System.out.println(ex.getMessage());
        }

    }

    /**
     * 将token转换为json格式的参数
     * @param token
     * @return
     */
    private String getParamToken(String token) {
        return "{\"token\":\"".concat(token).concat("\"}");
    }
}
