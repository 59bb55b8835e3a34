/*
 * Runs on its own thread as the consumer loop. It retries createChannel until a channel exists,
 * then takes one delivery at a time, decodes it as UTF-8, acks it and passes it to the receiver.
 * Any failure while reading leads to a wait of waitTime seconds, a full init and a new connect.
 * The interrupt flag is checked before each connect attempt, after connecting and after each
 * failure.
 */
package lanvovia.client.mqcon;

import com.rabbitmq.client.QueueingConsumer;

import java.util.concurrent.TimeUnit;

import rebels.exception.SysError;

public class MQReader implements Runnable {


    private MQConnection mqConnection;

    public void setMqConnection(MQConnection mqConnection) {
        this.mqConnection = mqConnection;
    }

    private MsgReceiver messageReceiver;

    public void setMessageReceiver(MsgReceiver messageReceiver) {
        this.messageReceiver = messageReceiver;
    }

    @Override
    public void run() {
        for (;;) {

            // 建连MQ
            while (mqConnection.getChannel() == null) {
                // 若客户端主动断开连接，则直接结束线程
                if (mqConnection.isInterrupt()) {
                    mqConnection.setInterrupt(false);
                    return;
                }
                try {
                    mqConnection.createChannel();
                } catch (SysError e) {
                    // 建连失败，则等待一段时间后重试
                    try {
                        // Interrupting the thread ends this sleep early, and the loop then
                        // rechecks the flag.
                        TimeUnit.SECONDS.sleep(mqConnection.getWaitTime()); // 等待一段时间再次检测rabbitmq-server
                    } catch (InterruptedException ignore) {
                    }
                }
            }

            // 若客户端主动断开连接，则直接结束线程
            if (mqConnection.isInterrupt()) {
                mqConnection.setInterrupt(false);
                mqConnection.init(); // 关闭建连途中被断开时刚建立的连接
                return;
            }
            // 当MQ连接已建立，则直接消费MQ中的消息
            try {
                QueueingConsumer.Delivery delivery = mqConnection.getConsumer().nextDelivery(); // 等待MQ消息
                String message = new String(delivery.getBody(), "UTF-8");

                // The ack comes before receiveMsg, so an exception from the receiver is handled
                // below like a lost connection.
                mqConnection.basicAck(delivery.getEnvelope().getDeliveryTag(), false);

                messageReceiver.receiveMsg(message);

            } catch (Exception e) { // 当MQ连接断开后，re-creat connection
                // 若客户端主动断开连接，则直接结束线程
                if (mqConnection.isInterrupt()) {
                    mqConnection.setInterrupt(false);
                    return;
                }
                try {
                    TimeUnit.SECONDS.sleep(mqConnection.getWaitTime()); // 等待一段时间再次检测rabbitmq-server
                } catch (InterruptedException ignore) {
                }

                mqConnection.init(); // 主动清理掉之前产生的对象，然后再进行重连
            }
        }
    }
}
