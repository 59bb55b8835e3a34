package lanvovia.client.mqcon;

/**
 * Called on the reader thread after the message is acked, with the body decoded as UTF-8.
 */
public interface MsgReceiver {
    /**
     * 接收到消息推送之后的动作
     * 
     * @param msg
     *            推送的消息内容
     */
    public void receiveMsg(String msg);
}
