/*
 * Holds the RabbitMQ settings and the one connection, channel and consumer shared by the reader,
 * subscribe and unsubscribe threads. createChannel builds them in order under channelLock. On any
 * failure it resets all of them through init and throws SysError so the caller can retry. A null
 * channel tells those threads that no connection is up.
 */
package lanvovia.client.mqcon;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.QueueingConsumer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import rebels.exception.SysError;

public class MQConnection {

    private String host;
    private int    port;
    private String userName;
    private String pwd;
    private String vhost;

    private String exchange;
    private String queueName;
    /**
     * Set by closeChannel so that the reader thread stops at its next check. The reader clears it
     * again before returning, and FennoNiaClient clears it before it starts the next reader.
     */
    private volatile boolean interrupt;

    public boolean isInterrupt() {
        return interrupt;
    }

    public void setInterrupt(boolean interrupt) {
        this.interrupt = interrupt;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setVhost(String vhost) {
        this.vhost = vhost;
    }

    public void setQueueName(String queueName) {
        this.queueName = queueName;
    }

    private Connection connection;

    public Connection getConnection() {
        return connection;
    }

    private Channel channel;

    public synchronized Channel getChannel() {
        return channel;
    }

    private QueueingConsumer consumer;

    public QueueingConsumer getConsumer() {
        return consumer;
    }

    private ConnectionFactory factory;

    /**
     * Read at each sleep, so a new value applies from the next retry.
     */
    private int waitTime = 30; // 检测rabbitmq-server状态以及建连之间的等待时间（s）

    public int getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    private final ReentrantLock channelLock = new ReentrantLock();

    /**
     * 初始化MQ
     */
    public void createChannel() throws SysError {
        try {
            channelLock.lock();

            createConnectionFactory();

            createConnection();

            createChannelInstance();

            createConsumer();
        } catch (Exception e) {
            // Clears whatever was built before the failing step, so a half-made connection is
            // closed and the next attempt rebuilds from the factory.
            init();
            throw new SysError();
        } finally {
            channelLock.unlock();
        }
    }

    /**
     * 初始化
     */
    public void init() {
        // 防止线程阻塞在nextDelivery的时候连接断开了，要重新产生一个新的consumer给新的线程执行
        try {
            if (connection != null) {
                connection.close();
            }

            if (channel != null) {
                channel.close();
            }

        } catch (Exception e) {
            // 忽略异常
        }

        // Nulling the factory makes the next connect read the current host, port and login again.
        factory = null;
        connection = null;
        channel = null;
        consumer = null;
    }

    /**
     * 建立连接工厂
     */
    private void createConnectionFactory() {
        // 初始化连接工厂
        if (factory == null) {
            factory = new ConnectionFactory();

            factory.setHost(host);

            factory.setPort(port);

            factory.setVirtualHost(vhost);

            factory.setUsername(userName);

            factory.setPassword(pwd);

            factory.setRequestedHeartbeat(600); // rabbitmq-client与rabbitmq-server长时间无交互，则rabbitmq-client主动断开连接

        }
    }

    /**
     * 建立连接
     * 
     * @throws Exception
     */
    private void createConnection() throws Exception {
        connection = factory.newConnection();
    }

    /**
     * 建立连接通道
     * 
     * @throws Exception
     */
    private void createChannelInstance() throws Exception {
        channel = connection.createChannel();
        // Declares a non-durable, non-auto-delete topic exchange, so routing keys are matched
        // against the patterns bound in subscribe.
        channel.exchangeDeclare(exchange, "topic", false, false, false, null);

        Map<String, Object> args = new HashMap<String, Object>();
        // Both values are in milliseconds: 86400000 is 24 hours, so an unread message is dropped
        // after a day and a queue left unused for a day is deleted by the server.
        args.put("x-message-ttl", 86400000);
        args.put("x-expires", 86400000);

        // The queue is non-durable, non-exclusive and not auto-deleted; a repeated declare with
        // the same name and arguments reuses the existing queue.
        channel.queueDeclare(queueName, false, false, false, args);

        int prefetchCount = 1;
        // With a prefetch of 1, the server sends the next message only after the previous one has
        // been acked.
        channel.basicQos(prefetchCount);
    }

    /**
     * 建立消费者
     * 
     * @throws Exception
     */
    private void createConsumer() throws Exception {
        // rabbitmq-client与rabbitmq-server断连之后才重新构建消费者，保证消费者所依赖的channel可用
        if (consumer == null) {
            consumer = new QueueingConsumer(channel);

            // Manual ack: MQReader acks each delivery through basicAck, and the server requeues an
            // unacked message when its channel closes.
            boolean autoAck = false;
            channel.basicConsume(queueName, autoAck, consumer);
        }
    }

    /**
     * 确认消息收到
     * 
     * @param deliveryTag
     * @param multiple
     */
    public void basicAck(long deliveryTag, boolean multiple) {
        try {
            channelLock.lock();
            channel.basicAck(deliveryTag, multiple);
        } catch (Exception e) {
            return;
        } finally {
            channelLock.unlock();
        }

    }

    /**
     * 订阅主题
     * 
     * @param topic
     */
    public void subscribe(String topic) {
        try {
            channelLock.lock();
            // Binds the queue to the exchange with topic as the routing pattern; any error,
            // including a null channel, is swallowed and the call just returns.
            channel.queueBind(queueName, exchange, topic, null);
        } catch (Exception e) {
            return;
        } finally {
            channelLock.unlock();
        }

    }

    /**
     * 取消订阅主题
     * 
     * @param topic
     */
    public void unsubscribe(String topic) {
        try {
            channelLock.lock();
            // Removes the binding that subscribe made for the same topic string; any failure is
            // swallowed.
            channel.queueUnbind(queueName, exchange, topic, null);
        } catch (Exception e) {
            return;
        } finally {
            channelLock.unlock();
        }
    }
}
