/*
 * Startup sequence for the messaging client, run on its own thread by MsgClient.start. It
 * revalidates a stored token with the server, or registers the device to obtain a token. It then
 * fetches the message-queue connection settings, configures the shared channel and subscribes it
 * to the token. Next it reconciles user-tag subscriptions against the agent's saved tags and
 * finally hands any buffered messages to the agent. An IOException or SysError at any step is
 * printed and skips every later step.
 */
package lanvovia.client.manager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import rebels.exception.SysError;
import rebels.tools.HTTP;
import rebels.tools.Text;

import lanvovia.client.AppAgent;
import lanvovia.client.DeviceInfo;
import lanvovia.client.mqcon.MsgChannel;
import lanvovia.json.MQCon;
import lanvovia.json.ResultValue;
import lanvovia.json.Token;

/**
 * 启动消息客户端
 */
public class StartClient implements Runnable {

    private String host;
    private String port;
    private String rootContext;
    /**
     * Same queue that MsgClient.receiveMsg fills; drained at the end of run.
     */
    private Queue<String> msgQueue;
    private DeviceInfo deviceInfo;
    private MsgClient msgClient;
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

    public void setMsgQueue(Queue<String> msgQueue) {
        this.msgQueue = msgQueue;
    }

    public void setMsgChannel(MsgChannel msgChannel) {
        this.msgChannel = msgChannel;
    }

    public void setAppAgent(AppAgent appAgent) {
        this.appAgent = appAgent;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setMsgClient(MsgClient msgClient) {
        this.msgClient = msgClient;
    }

    public void run() {
        try {
            String token = appAgent.getToken();
            // A null or empty token skips the tokenRelive check and goes straight to device
            // registration.
            if (token != null && !token.isEmpty()) {
                //检查token在服务器是否有效
                ResultValue resultValue = Jackson.readValue(HTTP.postJson(MsgClient.getWebService(host, port, rootContext, "online/device/tokenRelive"), getParamToken(token)), ResultValue.class);
                // When the server rejects the token, the device is registered again and the new
                // token it returns is saved in place of the old one.
                if (resultValue.isSuccess()) {
                    //更新设备信息
                    HTTP.postJson(MsgClient.getWebService(host, port, rootContext, "online/device/update"), getParamUpdateDevice(token, deviceInfo));
                    //获取mq连接参数
                    MQCon mqCon = Jackson.readValue(HTTP.postJson(MsgClient.getWebService(host, port, rootContext, "sys/mqcon"), ""), MQCon.class);
                    // Channel settings are applied before setMsgReceiver and subscribe, and the
                    // device's own token is the first subscription.
                    createMsgChannel(mqCon, token);
                    msgChannel.setMsgReceiver(msgClient);
                    msgChannel.subscribe(token);
                } else {
                    //注册设备
                    registDevice();
                }
            } else {
                //注册设备
                registDevice();
            }
            //更新用户
            if (appAgent.isUserRegisted()) {
                // Runs after either branch above, and only for a registered user.
                updateUserTag(appAgent.getUserTags(), appAgent.getOldUserTags());
            }
            //当有系统消息时则显示
            while (!msgQueue.isEmpty()) {
                // Delivers anything receiveMsg queued but could not hand over, using this worker's
                // own agent reference.
                appAgent.receiveMsg(msgQueue.poll());
            }
        } catch (IOException ex) {
            System.out.println(ex.getMessage());
        } catch (SysError ex) {
            System.out.println(ex.getMessage());
        }
    }

    /**
     * 注册设备
     * @throws java.io.IOException
     * @throws rebels.exception.SysError
     */
    private void registDevice() throws IOException, SysError {
        //注册设备
        Token jsonToken = Jackson.readValue(HTTP.postJson(MsgClient.getWebService(host, port, rootContext, "online/device/regist"), getParamRegistDevice(deviceInfo)), Token.class);
        //保存token
        String token = jsonToken.getToken();
        // The token is saved before the channel is set up, so a failure fetching sys/mqcon still
        // leaves the new token for the next start to revalidate.
        appAgent.saveToken(token);
        //获取mq连接参数
        MQCon mqCon = Jackson.readValue(HTTP.postJson(MsgClient.getWebService(host, port, rootContext, "sys/mqcon"), ""), MQCon.class);
        createMsgChannel(mqCon, token);
        msgChannel.setMsgReceiver(msgClient);
        msgChannel.subscribe(token);
    }

    /**
     * 将token转换为json格式的参数
     * @param token
     * @return
     */
    private String getParamToken(String token) {
        // Example: token abc gives {"token":"abc"}.
        return "{\"token\":\"".concat(token).concat("\"}");
    }

    /**
     * 将设备对象转变为json格式的参数
     * @return
     */
    private String getParamRegistDevice(DeviceInfo deviceInfo) {
        // The sys field is always the literal Android; every other value comes from the agent or
        // DeviceInfo and must be non-null for concat.
        return "{\"publisher\":\"".concat(appAgent.getPublisher()).concat("\",")
                .concat("\"producer\":\"").concat(deviceInfo.getProducer()).concat("\",")
                .concat("\"isp\":\"").concat(deviceInfo.getIsp()).concat("\",")
                .concat("\"device\":\"").concat(deviceInfo.getDevice()).concat("\",")
                .concat("\"sys\":\"").concat("Android").concat("\",")
                .concat("\"app\":\"").concat(deviceInfo.getApp()).concat("\",")
                .concat("\"phone\":\"").concat(deviceInfo.getPhone()).concat("\"").concat(",")
                .concat("\"tags\":[").concat(Text.concat(appAgent.getDeviceTags(), ",")).concat("]")
                .concat("}");
    }

    /**
     * 将更改过的设备标签转变为json格式的参数
     * @param token
     * @return
     */
    private String getParamUpdateDevice(String token, DeviceInfo deviceInfo) {
        // Same body shape as DeviceUpdate builds: token, publisher and the agent's current device
        // tags.
        return "{\"token\":\"".concat(token).concat("\",")
                .concat("\"publisher\":\"").concat(appAgent.getPublisher()).concat("\",")
                .concat("\"tags\":[").concat(Text.concat(appAgent.getDeviceTags(), ",")).concat("]")
                .concat("}");
    }

    /**
     * 创建并设置消息频道的属性
     * @param mqCon
     * @param token
     * @throws SysError
     */
    private void createMsgChannel(MQCon mqCon, String token) throws SysError {
        msgChannel.setExchangeName(mqCon.getExchange());
        msgChannel.setMQHost(mqCon.getHost(), mqCon.getPort());
        msgChannel.setLoginInfo(mqCon.getUserName(), mqCon.getPwd());
        msgChannel.setVirtualHost(mqCon.getVhost());
        msgChannel.setToken(token);
    }

    /***
     * 更新用户标签
     */
    private void updateUserTag(List<String> currentTags, List<String> oldTags) {
        // Example: current [a, b] and saved [b, c] subscribe a, unsubscribe c, then save [a, b] as
        // the baseline for the next comparison.
        List<String> tags = findAddTags(currentTags, oldTags);
        for (String tag : tags) {
            msgChannel.subscribe(tag);
        }
        tags = findDelTags(currentTags, oldTags);
        for (String tag : tags) {
            msgChannel.unsubscribe(tag);
        }
        // Saving after both loops makes the next diff start from the tags just applied.
        appAgent.updateOldUserTags(currentTags);
    }

    /**
     * 查找未保存的标签
     * @param currentTags
     * @param savedTags
     * @return
     */
    private List<String> findAddTags(List<String> currentTags, List<String> savedTags) {
        List<String> tags = new ArrayList<String>();
        for (String currentTag : currentTags) {
            // Each check scans savedTags with List.contains, and a tag repeated in currentTags is
            // added once per occurrence.
            if (!savedTags.contains(currentTag)) {
                tags.add(currentTag);
            }
        }
        return tags;
    }

    /**
     * 查找被删除的标签
     * @param currentTags
     * @param savedTags
     * @return
     */
    private List<String> findDelTags(List<String> currentTags, List<String> savedTags) {
        List<String> tags = new ArrayList<String>();
        // Mirror of findAddTags: collects the saved tags absent from the current list, in saved
        // order.
        for (String savedTag : savedTags) {
            if (!currentTags.contains(savedTag)) {
                tags.add(savedTag);
            }
        }
        return tags;
    }
}
