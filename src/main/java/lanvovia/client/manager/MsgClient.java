/*
 * Client facade that wires the application's AppAgent to one shared message channel and to the
 * server's web services. init stores the server address, and start hands the agent to a
 * StartClient thread. userRegist, userLogout and deviceUpdate each start a new thread with a fresh
 * worker filled from the same host, port, root, agent and channel. Incoming messages arrive
 * through receiveMsg, are buffered in a queue shared with StartClient, and are handed to the agent
 * while one is attached.
 */
package lanvovia.client.manager;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import rebels.exception.SysError;

import lanvovia.client.AppAgent;
import lanvovia.client.DeviceInfo;
import lanvovia.client.MsgManager;
import lanvovia.client.mqcon.MsgChannel;
import lanvovia.client.mqcon.MsgReceiver;
import lanvovia.client.mqcon.FennoNiaClient;

/**
 * 消息中心客户端
 */
public class MsgClient implements MsgManager, MsgReceiver {

    private static MsgManager msgManager;
    
    private AppAgent appAgent;
    private String host;
    private String port;
    /**
     * init replaces this default with whatever it is passed, null included.
     */
    private String rootContext = "xwmsg";
    /**
     * Shared with StartClient, which drains it after startup; receiveMsg buffers messages here
     * while no agent is attached.
     */
    private final Queue<String> msgQueue = new ConcurrentLinkedQueue<String>();
    /**
     * One channel instance serves every worker this client starts, so StartClient's subscriptions
     * and UserLogout's removals act on the same object.
     */
    private final MsgChannel msgChannel = new FennoNiaClient();
    
    /**
     * 获取消息管理器实例
     * @return
     */
    public static MsgManager getInstance() {
        return getMsgManager();
    }

    /**
     * 获取消息管理器实例
     * @return
     */
    public static MsgManager getMsgManager() {
        if (msgManager == null) {
            msgManager = new MsgClient();
        }
        return msgManager;
    }

    public void init(String host, String port, String rootContext) {
        this.host = host;
        this.port = port;
        this.rootContext = rootContext;
    }

    /**
     * 获取服务器webService名称
     * @param host
     * @param port
     * @param root
     * @param path
     * @return
     */
    public static String getWebService(String host, String port, String root, String path) {
        return "http://".concat(host).concat(":").concat(port).concat("/").concat(root).concat("/").concat(path);
    }

    /**
     * 消息客户端启动
     * @param appAgent
     * @throws SysError
     */
    public void start(AppAgent appAgent) throws SysError {
        this.appAgent = appAgent;
        // Registers this client with the agent before the thread starts, so the agent can call
        // back into it.
        this.appAgent.setMsgManager(this);
        DeviceInfo deviceInfo = this.appAgent.getDeviceInfo();
        StartClient startClient = new StartClient();
        startClient.setHost(host);
        startClient.setPort(port);
        startClient.setRootContext(rootContext);
        startClient.setDeviceInfo(deviceInfo);
        startClient.setAppAgent(this.appAgent);
        startClient.setMsgClient(this);
        startClient.setMsgQueue(msgQueue);
        startClient.setMsgChannel(msgChannel);
        // start returns at once; the token check, channel setup and tag subscription all happen on
        // this thread, and failures there are only printed.
        Thread startClientThread = new Thread(startClient);
        startClientThread.start();
    }

    /**
     * 注册用户
     * @param userID
     * @throws SysError
     */
    public void userRegist(String userID) throws SysError {
        UserRegist userRegist = new UserRegist();
        userRegist.setHost(host);
        userRegist.setPort(port);
        userRegist.setRootContext(rootContext);
        userRegist.setUserID(userID);
        userRegist.setAppAgent(appAgent);
        userRegist.setMsgChannel(msgChannel);
        Thread userRegistThread = new Thread(userRegist);
        userRegistThread.start();
    }

    /**
     * 用户注销
     * @param userID
     * @throws SysError
     */
    public void userLogout(String userID) throws SysError {
        UserLogout userLogout = new UserLogout();
        userLogout.setHost(host);
        userLogout.setPort(port);
        userLogout.setRootContext(rootContext);
        userLogout.setAppAgent(appAgent);
        userLogout.setMsgChannel(msgChannel);
        Thread userLogoutThread = new Thread(userLogout);
        userLogoutThread.start();
    }

    /**
     * 消息客户端接收消息的代理方法
     * @param msg
     */
    @Override
    public void receiveMsg(String msg) {
        // Messages are queued first and then drained in arrival order. After leave sets appAgent
        // to null, they stay queued until a later receiveMsg finds an agent again (start sets one)
        // or StartClient drains the queue.
        msgQueue.offer(msg);
        while (appAgent != null && !msgQueue.isEmpty()) {
            appAgent.receiveMsg(msgQueue.poll());
        }
    }

    /**
     * //TODO 离开应用程序时,通知消息客户端
     */
    @Override
    public void leave() {
        //待考虑取消订阅而非一直保持订阅状态
        appAgent = null;
    }

    /**
     * //TODO 让消息中心知道离开时间
     * @param second
     */
    @Override
    public void setWaitTime(int second) {
        msgChannel.setWaitTime(second);
    }

    /**
     * //TODO 客户端告知消息中心网络中断
     */
    @Override
    public void netInterrupt() {
        msgChannel.closeChannel();
    }

    /**
     * //TODO 客户端告知消息中心网络连接
     */
    @Override
    public void netConnection() {
        //TODO 传送遗漏的消息
        msgChannel.openChannel();
    }

    /**
     * 标签更新方法
     */
    @Override
    public void deviceUpdate() {
        DeviceUpdate deviceUpdate = new DeviceUpdate();
        deviceUpdate.setHost(host);
        deviceUpdate.setPort(port);
        deviceUpdate.setRootContext(rootContext);
        deviceUpdate.setAppAgent(appAgent);
        deviceUpdate.setMsgChannel(msgChannel);
        Thread deviceUpdateThread = new Thread(deviceUpdate);
        deviceUpdateThread.start();
    }
}
