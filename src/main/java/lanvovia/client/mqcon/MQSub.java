/*
 * Binds one topic to the queue from its own thread. It polls every second until the shared
 * connection has a channel, calls subscribe once and ends, so the caller never waits for a
 * connection.
 */
package lanvovia.client.mqcon;

import java.util.concurrent.TimeUnit;

public class MQSub implements Runnable {

    private MQConnection mqConnection;
    private String       topic;

    public void setMqConnection(MQConnection mqConnection) {
        this.mqConnection = mqConnection;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    @Override
    public void run() {
        while (true) {
            if (mqConnection.getChannel() == null) {
                // 等待MQ连接信道建立
                try {
                    TimeUnit.SECONDS.sleep(1);
                } catch (Exception e) {
                    // 忽略异常
                }
            } else {
                mqConnection.subscribe(topic);

                break;
            }
        }
    }
}
