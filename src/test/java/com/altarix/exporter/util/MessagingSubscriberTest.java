/*
 * Checks the subscription lifecycle of MessagingSubscriber against an in-VM ActiveMQ broker that
 * is started once for the class. Receiver, a minimal subclass, puts every delivered message into a
 * blocking queue, so the test thread can wait for it with a timeout. publish opens a fresh
 * connection for each message and closes it afterwards. The test relies on three things: a
 * repeated subscribe leaves one subscription, the subscription is live when subscribe returns, and
 * messages published while unsubscribed are never delivered later.
 */
package com.altarix.exporter.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.Session;
import javax.jms.TopicConnection;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MessagingSubscriberTest {

    private static BrokerService broker;

    static class Receiver extends MessagingSubscriber {
        /**
         * Filled on the JMS delivery thread and drained with poll on the test thread, hence a
         * thread-safe queue.
         */
        final BlockingQueue<Message> received = new LinkedBlockingQueue<>();

        @Override
        public void onMessage(Message message) {
            received.add(message);
        }

        @Override
        public void onException(JMSException exception) {
        }
    }

    @BeforeAll
    static void startBroker() throws Exception {
        // the in-VM broker as Main sets it up
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "warn");
        broker = new BrokerService();
        broker.addConnector("vm://localhost");
        broker.setPersistent(false);
        broker.setUseJmx(false);
        broker.start();
    }

    @AfterAll
    static void stopBroker() throws Exception {
        broker.stop();
    }

    /**
     * A topic delivers only to subscribers active when the message is published, which the "lost"
     * message relies on.
     */
    private static void publish(String topic, String line) throws JMSException {
        TopicConnection conn = new ActiveMQConnectionFactory("vm://localhost").createTopicConnection();
        try {
            TopicSession session = conn.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
            TopicPublisher publisher = session.createPublisher(session.createTopic(topic));
            MapMessage m = session.createMapMessage();
            m.setString("LINE", line);
            publisher.publish(m);
        } finally {
            conn.close();
        }
    }

    @Test
    void deliversEachMessageOnceAndAgainAfterResubscribe() throws Exception {
        Receiver r = new Receiver();
        // A new subscriber listens on DEFAULT until setTopicName changes the topic.
        assertEquals("DEFAULT", r.getTopicName());
        r.setTopicName("T1");

        r.subscribe();
        r.subscribe(); // a second run subscribes again without unsubscribing
        // published right after subscribe returns: the subscription must already be active
        publish("T1", "a");
        assertEquals("a", ((MapMessage) r.received.poll(5, TimeUnit.SECONDS)).getString("LINE"));
        // The short second wait shows the doubled subscribe left one consumer; two consumers would
        // deliver "a" twice.
        assertNull(r.received.poll(500, TimeUnit.MILLISECONDS));

        r.unsubscribe();
        publish("T1", "lost");
        r.subscribe();
        publish("T1", "b");
        // "b" is at the head of the queue, so the message published while unsubscribed was dropped
        // and not queued.
        assertEquals("b", ((MapMessage) r.received.poll(5, TimeUnit.SECONDS)).getString("LINE"));
        assertNull(r.received.poll(500, TimeUnit.MILLISECONDS));
        r.unsubscribe();
    }
}
