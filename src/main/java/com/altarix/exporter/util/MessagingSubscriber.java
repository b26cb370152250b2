package com.altarix.exporter.util;

import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.MessageListener;
import javax.jms.Session;
import javax.jms.TopicConnection;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Subscribes to one topic of the in-VM broker and hands every message to onMessage. The
 * subscription is registered with the broker when subscribe returns; a second subscribe while
 * subscribed does nothing, and after unsubscribe the next subscribe starts a new subscription.
 */
public abstract class MessagingSubscriber implements MessageListener, ExceptionListener {

    private static final Logger log = LogManager.getLogger(MessagingSubscriber.class);

    private String topicName = "DEFAULT";

    private TopicConnection connection = null;

    private TopicSubscriber subscriber = null;

    public synchronized void subscribe() throws JMSException {
        if (subscriber != null) {
            log.debug("Already subscribed to " + topicName);
            return;
        }
        try {
            connection = new ActiveMQConnectionFactory("vm://localhost").createTopicConnection();
            connection.setExceptionListener(this);
            TopicSession session = connection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
            subscriber = session.createSubscriber(session.createTopic(topicName));
            subscriber.setMessageListener(this);
            connection.start();
        } catch (JMSException e) {
            unsubscribe();
            throw e;
        }
    }

    public synchronized void unsubscribe() {
        try {
            if (connection != null) {
                // closing the connection also closes its session and subscriber
                connection.close();
            }
        } catch (JMSException e) {
            log.catching(e);
        }
        subscriber = null;
        connection = null;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getTopicName() {
        return topicName;
    }
}
