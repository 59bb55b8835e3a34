/*
 * Push-client tests shared by every client copy, which subclasses supply through client(). A
 * MessageCenterServer and a publisher channel on a local RabbitMQ are started once per class and
 * shared as static state. Before each test the client is pointed at that server; after it the
 * client leaves and is interrupted until no MQReader thread is left. Agent is the client's app
 * side, recording the token, tags and every received message for the tests to check. The static
 * helpers publish, publishRouted, await and readers are also used by the Android service tests.
 */
package lanvovia.client;

import static org.junit.Assert.*;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.sun.net.httpserver.HttpServer;

import msgcenter.MessageCenterServer;

/**
 * The jobs of a push-client copy, against the message-center stand-in and the local RabbitMQ.
 */
public abstract class PushClientJobs {

    /**
     * Public and static so other test classes can start the servers and read device records from
     * them.
     */
    public static MessageCenterServer server;
    private static String root;
    private static Connection connection;
    private static Channel publisher;
    /**
     * Set by the return listener on the connection's thread and read by publish on the test
     * thread, hence volatile.
     */
    private static volatile boolean returned;

    protected MsgManager client;

    /** The copy's MsgClient.getInstance(). */
    protected abstract MsgManager client();

    /**
     * Fields are public so tests can set a saved token, tags and the user flag before start; token
     * and oldUserTags are volatile because client threads write them while tests poll.
     */
    public static class Agent implements AppAgent {
        public volatile String token;
        public List<String> userTags = new ArrayList<>();
        public List<String> deviceTags = new ArrayList<>();
        public volatile List<String> oldUserTags = new ArrayList<>();
        public boolean userRegisted;
        public final BlockingQueue<String> received = new LinkedBlockingQueue<>();

        public DeviceInfo getDeviceInfo() {
            DeviceInfo info = new DeviceInfo();
            info.setProducer("maker");
            info.setIsp("isp");
            info.setDevice("device");
            info.setApp("1.0");
            info.setPhone("123");
            return info;
        }

        public String getToken() { return token; }
        public void saveToken(String token) { this.token = token; }
        public boolean isUserRegisted() { return userRegisted; }
        public String getPublisher() { return "tests"; }
        public List<String> getDeviceTags() { return deviceTags; }
        public List<String> getUserTags() { return userTags; }
        /**
         * Old device tags are always a fresh empty list and updates to them are dropped, so only
         * user tags are tracked across starts.
         */
        public List<String> getOldDeviceTags() { return new ArrayList<>(); }
        public List<String> getOldUserTags() { return oldUserTags; }
        public void updateOldDeviceTags(List<String> oldTags) { }
        public void updateOldUserTags(List<String> oldTags) { oldUserTags = oldTags; }
        public void receiveMsg(String msg) { received.add(msg); }
        public void setMsgManager(MsgManager msgManager) { }

        /**
         * Waits up to 10 seconds for the next message and fails with "no message arrived" if none
         * comes.
         */
        public String next() throws InterruptedException {
            String msg = received.poll(10, TimeUnit.SECONDS);
            assertNotNull("no message arrived", msg);
            return msg;
        }
    }

    @BeforeClass
    public static void startServers() throws Exception {
        // Port 0 lets the server take any free port; tests then read it back with getPort().
        startServers(0, "push/center");
    }

    /** The stand-in on the port (0: any) and root, and a publisher to the local RabbitMQ. */
    public static void startServers(int port, String root) throws Exception {
        // The root is kept for init, which points each client at the same path.
        PushClientJobs.root = root;
        server = new MessageCenterServer(port, root);
        server.start();
        ConnectionFactory factory = new ConnectionFactory();
        factory.setHost("localhost");
        connection = factory.newConnection();
        publisher = connection.createChannel();
        // The exchange named in the server's MQ settings is declared as a topic exchange that is
        // neither durable nor auto-deleted.
        publisher.exchangeDeclare(server.getMQCon().get("exchange"), "topic", false, false, false, null);
        // Publisher confirms must be on for waitForConfirmsOrDie in publish to work.
        publisher.confirmSelect();
        // The broker returns a mandatory message that no queue is bound to take, and this flags
        // it.
        publisher.addReturnListener((code, text, exchange, key, props, body) -> returned = true);
    }

    @AfterClass
    public static void stopServers() throws Exception {
        connection.close();
        server.stop();
    }

    @Before
    public void init() {
        client = client();
        client.init("localhost", String.valueOf(server.getPort()), root);
        // Takes a wait time of 1.
        client.setWaitTime(1);
    }

    @After
    public void stopReaders() {
        // Leaves first, then interrupts the network until no reader is left; each pass records the
        // count and waits up to 15 s for it to drop, so one stuck reader fails the test.
        client.leave();
        while (readers() > 0) {
            int n = readers();
            client.netInterrupt();
            await(() -> readers() < n);
        }
    }

    /**
     * Counts live threads with a frame in a class whose name ends in mqcon.MQReader; it is a
     * snapshot and may change right after.
     */
    public static int readers() {
        int readers = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            readers += Arrays.stream(stack).anyMatch(e -> e.getClassName().endsWith("mqcon.MQReader")) ? 1 : 0;
        }
        return readers;
    }

    /**
     * Polls every 50 ms for up to 15 s; an interrupt during the sleep becomes an AssertionError.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Publishes once; true when a queue took the message. */
    public static synchronized boolean publish(String key, String body) {
        // Synchronized because every caller shares the returned flag. The flag is reset, the
        // message is published as mandatory, and the wait for the broker's confirm is at most 5 s;
        // a returned message sets the flag and the method answers false.
        try {
            returned = false;
            publisher.basicPublish(server.getMQCon().get("exchange"), key, true, new AMQP.BasicProperties(), body.getBytes("UTF-8"));
            publisher.waitForConfirmsOrDie(5000);
            return !returned;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Publishes as soon as a queue is bound to the key. */
    public static void publishRouted(String key, String body) {
        // A returned attempt reaches no queue, so retrying until publish is true delivers the body
        // only once.
        await(() -> publish(key, body));
    }

    /**
     * Starts the client and waits until the agent has been given a token.
     */
    protected Agent startNew(Agent agent) throws Exception {
        client.start(agent);
        await(() -> agent.token != null);
        return agent;
    }

    /**
     * Random tags keep routing keys from clashing with queues left by other tests.
     */
    private static String tag() {
        return "tag-" + UUID.randomUUID();
    }

    @Test
    public void newDeviceRegistersAndReceives() throws Exception {
        Agent agent = startNew(new Agent());
        assertEquals("tests", server.getDevice(agent.token).get("publisher"));
        publishRouted(agent.token, "hello");
        assertEquals("hello", agent.next());
    }

    @Test
    public void savedTokenKnownOpensTheChannelAgain() throws Exception {
        String token = startNew(new Agent()).token;
        stopReaders();
        Agent restarted = new Agent();
        restarted.token = token;
        client.start(restarted);
        publishRouted(token, "after restart");
        assertEquals("after restart", restarted.next());
        assertEquals(token, restarted.token);
    }

    @Test
    public void savedTokenUnknownRegistersAnew() throws Exception {
        Agent agent = new Agent();
        agent.token = "unknown";
        client.start(agent);
        await(() -> !agent.token.equals("unknown"));
        publishRouted(agent.token, "new token");
        assertEquals("new token", agent.next());
    }

    @Test
    public void userTagsSubscribedAndDropped() throws Exception {
        String kept = tag(), dropped = tag();
        Agent agent = new Agent();
        agent.userRegisted = true;
        agent.userTags = Arrays.asList(dropped);
        startNew(agent);
        publishRouted(dropped, "to dropped");
        assertEquals("to dropped", agent.next());
        await(() -> agent.oldUserTags.equals(Arrays.asList(dropped)));

        stopReaders();
        agent.userTags = Arrays.asList(kept);
        client.start(agent);
        publishRouted(kept, "to kept");
        assertEquals("to kept", agent.next());
        await(() -> !publish(dropped, "unbound"));
        assertEquals(Arrays.asList(kept), agent.oldUserTags);
    }

    @Test
    public void userRegistAndLogout() throws Exception {
        String userTag = tag();
        Agent agent = new Agent();
        agent.userRegisted = true;
        agent.userTags = Arrays.asList(userTag);
        Map<String, Object> device = server.getDevice(startNew(agent).token);
        client.userRegist("u1");
        await(() -> "u1".equals(device.get("userID")));
        assertEquals(Arrays.asList(userTag), device.get("userTags"));
        publishRouted(userTag, "to user");
        assertEquals("to user", agent.next());

        client.userLogout("u1");
        await(() -> !device.containsKey("userID"));
        await(() -> !publish(userTag, "after logout"));

        stopReaders();
        client.start(agent);
        publishRouted(userTag, "user again");
        assertEquals("user again", agent.next());
    }

    @Test
    public void deviceUpdateSendsTheDeviceTags() throws Exception {
        Agent agent = startNew(new Agent());
        agent.deviceTags = Arrays.asList("d1", "d2");
        agent.userTags = Arrays.asList("user-only");
        client.deviceUpdate();
        await(() -> Arrays.asList("d1", "d2").equals(server.getDevice(agent.token).get("tags")));
    }

    @Test
    public void netInterruptStopsReadingUntilNetConnection() throws Exception {
        Agent agent = startNew(new Agent());
        await(() -> readers() == 1);
        client.netConnection();
        publishRouted(agent.token, "first");
        assertEquals("first", agent.next());
        client.netInterrupt();
        await(() -> readers() == 0);
        publishRouted(agent.token, "held");
        assertNull(agent.received.poll(1500, TimeUnit.MILLISECONDS));
        client.netConnection();
        assertEquals("held", agent.next());
    }

    @Test
    public void unreadableAnswerEndsTheStartWithoutACrash() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        HttpServer notJson = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        notJson.createContext("/", exchange -> {
            asked.incrementAndGet();
            exchange.sendResponseHeaders(200, 6);
            exchange.getResponseBody().write("<html>".getBytes());
            exchange.close();
        });
        notJson.start();
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // The client is pointed at the non-JSON server for the rest of this test, including
            // the cleanup after it.
            client.init("localhost", String.valueOf(notJson.getAddress().getPort()), root);
            client.start(new Agent());
            await(() -> asked.get() == 1);
            Thread.sleep(1000);
            assertEquals(Collections.emptyList(), crashes);
            assertEquals(1, asked.get());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
            notJson.stop(0);
        }
    }

    @Test
    public void leaveKeepsMessagesForTheNextStart() throws Exception {
        Agent agent = startNew(new Agent());
        publishRouted(agent.token, "first");
        assertEquals("first", agent.next());
        client.leave();
        publishRouted(agent.token, "away 1");
        publishRouted(agent.token, "away 2");
        assertNull(agent.received.poll(1500, TimeUnit.MILLISECONDS));
        client.start(agent);
        assertEquals("away 1", agent.next());
        assertEquals("away 2", agent.next());
        publishRouted(agent.token, "back");
        assertEquals("back", agent.next());
    }
}
