/*
 * Runnable that reports the app's current device tags to the server. run posts the token,
 * publisher and device tags as JSON to the online/device/update service. MsgClient.deviceUpdate
 * fills the setters and runs it on a new thread, and an IOException is only printed.
 */
package lanvovia.client.manager;

import java.io.IOException;
import java.util.List;

import rebels.tools.HTTP;
import rebels.tools.Text;

import lanvovia.client.AppAgent;
import lanvovia.client.mqcon.MsgChannel;

public class DeviceUpdate implements Runnable {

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

    public void run() {
        try {
            HTTP.postJson(MsgClient.getWebService(host, port, rootContext, "online/device/update"),
                    getParamDeviceUpdate(appAgent.getToken(), appAgent.getPublisher(), appAgent.getDeviceTags()));
        } catch (IOException ex) {
            System.out.println(ex.getMessage());
        }
    }

    /**
     * Builds the body by plain string concatenation, so token and publisher must be non-null,
     * since String.concat throws NullPointerException on null; whatever Text.concat returns for
     * the tags is placed between the brackets as is.
     */
    private String getParamDeviceUpdate(String token, String publisher, List<String> tags) {
        return "{\"token\":\"".concat(token).concat("\",")
                .concat("\"publisher\":\"").concat(publisher).concat("\",")
                .concat("\"tags\":[").concat(Text.concat(tags, ",")).concat("]")
                .concat("}");
    }
    
}
