/*
 * Wraps one MQConnection as a MsgChannel. The setters store server, login, exchange and queue
 * settings on it. openChannel or setMsgReceiver start an MQReader thread that consumes messages.
 * subscribe and unsubscribe each start a short thread that binds or unbinds a topic once a channel
 * exists. closeChannel ends the reader through the shared interrupt flag.
 */
package lanvovia.client.mqcon;

public class FennoNiaClient implements MsgChannel {

    private final MQConnection mqConnection = new MQConnection();

    private MsgReceiver messageReceiver;

    private Thread mqReaderThread;

    @Override
    public void setMQHost(String IP, String PORT) {
        mqConnection.setHost(IP);
        // PORT must be a decimal integer such as "5672"; anything else throws
        // NumberFormatException here.
        mqConnection.setPort(Integer.parseInt(PORT));

    }

    @Override
    public void setLoginInfo(String userName, String pwd) {
        mqConnection.setUserName(userName);
        mqConnection.setPwd(pwd);
    }

    @Override
    public void setVirtualHost(String host) {
        mqConnection.setVhost(host);
    }

    @Override
    public void setExchangeName(String name) {
        mqConnection.setExchange(name);
    }

    @Override
    public void setToken(String token) {
        // The token becomes the name of the queue that is declared and bound on the server.
        mqConnection.setQueueName(token);
    }


    @Override
    public void closeChannel() {
        if (mqReaderThread != null) { // 读取线程未启动时不设置中断标记
            mqConnection.setInterrupt(true);
        }
        // Closing the connection wakes a reader blocked in nextDelivery, so it reaches its
        // interrupt check and returns.
        mqConnection.init();
    }

    @Override
    public void openChannel() {
        reciever();
    }

    @Override
    public void setMsgReceiver(MsgReceiver receiver) {
        messageReceiver = receiver;
        // Setting the receiver also starts a reader thread. A reader still running from an earlier
        // call here or to openChannel is stopped first, so one reader runs at a time.
        reciever();
    }

    /**
     * Synchronized on this client so two callers cannot start two readers at once.
     */
    private synchronized void reciever() {
        if (mqReaderThread != null && mqReaderThread.isAlive()) {
            closeChannel();
            mqReaderThread.interrupt(); // 打断重连前的等待
            try {
                mqReaderThread.join();
            } catch (InterruptedException ignore) {
            }
        }
        // The flag must be cleared here because closeChannel, called after a reader has already
        // died, leaves it set, and the new reader would then return at its first check.
        mqConnection.setInterrupt(false);
        MQReader mqReader = new MQReader();
        mqReader.setMqConnection(mqConnection);
        mqReader.setMessageReceiver(messageReceiver);
        mqReaderThread = new Thread(mqReader);
        mqReaderThread.start();
    }

    @Override
    public void subscribe(String topic) {
        MQSub mqSub = new MQSub();
        mqSub.setMqConnection(mqConnection);
        mqSub.setTopic(topic);
        Thread thread = new Thread(mqSub);
        thread.start();
    }

    @Override
    public void unsubscribe(String topic) {
        MQUnSub mqUnSub = new MQUnSub();
        mqUnSub.setMqConnection(mqConnection);
        mqUnSub.setTopic(topic);
        Thread thread = new Thread(mqUnSub);
        thread.start();
    }

    @Override
    public void setWaitTime(int second) {
        mqConnection.setWaitTime(second);
    }

}
