package lanvovia.client.mqcon;

/**
 * Client contract for connecting to one exchange and receiving messages from one queue named by
 * the token.
 */
public interface MsgChannel {

    /**
     * MQ服务器地址
     * 
     * @param IP
     * @param PORT
     */
    public void setMQHost(String IP, String PORT);

    /**
     * 消息队列的登录名和密码
     * 
     * @param userName
     * @param pwd
     */
    public void setLoginInfo(String userName, String pwd);

    /**
     * 消息队列的虚拟主机
     * 
     * @param host
     */
    public void setVirtualHost(String host);

    /**
     * 消息队列交换器的名称
     * 
     * @param name
     */
    public void setExchangeName(String name);

    /**
     * 请设置MQ中主题队列唯一标识
     * 
     * @param token
     *            唯一标识
     */
    public void setToken(String token);

    /**
     * 关闭mq
     */
    public void closeChannel();

    /**
     * 打开mq
     */
    public void openChannel();

    /**
     * 设定消息接收者
     * 
     * @param receiver
     */
    public void setMsgReceiver(MsgReceiver receiver);

    /**
     * 订阅消息
     * 
     * @param topic
     */
    public void subscribe(String topic);

    /**
     * 取消订阅消息，如果取消订阅了，Token用户就不再获取此消息
     * 
     * @param topic
     */
    public void unsubscribe(String topic);

    /**
     * 设定MQ重连等待时间
     * 
     * @param second
     */
    public void setWaitTime(int second);

}
