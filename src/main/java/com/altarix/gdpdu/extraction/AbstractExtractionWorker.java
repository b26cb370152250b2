/*
 * Holds the settings every extraction worker shares: the configuration node, database provider,
 * worker name and topic name. setNode stores the node and then calls the afterSetNode hook, so
 * subclasses can read their settings from it. Messaging objects are built lazily in a chain:
 * getSender asks getSession, which asks getConn, and publishers and topics are cached per topic
 * name. finalizeMessaging closes the publishers, session, connection and context and empties both
 * caches, so the next getSender builds a new chain. getFetchSize reads the p_fetchsize parameter
 * once and caches it.
 */
package com.altarix.gdpdu.extraction;

import com.altarix.exporter.config.ParameterSegmentProvider;
import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.config.exceptions.ConfigException;
import com.altarix.gdpdu.extraction.interfaces.IExtractionWorker;
import com.altarix.gdpdu.util.ManifestReader;
import com.altarix.gdpdu.util.interfaces.IDBProvider;

import java.util.HashMap;

import javax.jms.JMSException;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.naming.Context;
import javax.naming.NamingException;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Node;

public abstract class AbstractExtractionWorker extends ParameterSegmentProvider implements IExtractionWorker
{
    /** logger instance */
    private static final Logger log = LogManager.getLogger(AbstractExtractionWorker.class);

    /**
     * Assigned only through setNode, so it is set before afterSetNode runs.
     */
    private Node node;

    private IDBProvider dbProvider;

    private String name;

    /**
     * Starts as "DEFAULT" and stays that way unless setTopicName gets a non-empty value.
     */
    private String topicName = "DEFAULT";

    /**
     * Publishers cached by topic name; getSender fills it and finalizeMessaging empties it.
     */
    private HashMap<String, TopicPublisher> sender = new HashMap<String, TopicPublisher>();

    /**
     * Only closed and reset by finalizeMessaging.
     */
    private Context context = null;

    private TopicConnection conn = null;

    private TopicSession session = null;

    private HashMap<String, Topic> topic = new HashMap<String, Topic>();

    /**
     * Null until the first getFetchSize call, which caches the configured or default value.
     */
    private Integer fetchSize = null;

    @Override
    public final void setNode(Node node) throws ConfigException
    {
        // Stored before the hook runs because afterSetNode implementations read their settings
        // through getNode.
        this.node = node;
        afterSetNode();
    }

    @Override
    public final Node getNode()
    {
        return node;
    }

    @Override
    public final IDBProvider getDBProvider()
    {
        return dbProvider;
    }

    @Override
    public final void setProvider(IDBProvider dbProvider)
    {
        this.dbProvider = dbProvider;
    }

    @Override
    public final void setName(String name)
    {
        this.name = name;
    }

    @Override
    public final String getName()
    {
        return name;
    }

    @Override
    public final void setTopicName(String topic)
    {
        // A null or empty name leaves the previous topic name unchanged.
        if ((topic != null) && (topic.length() > 0))
        {
            topicName = topic;
        }
    }

    @Override
    public final String getTopicName()
    {
        return topicName;
    }

    @Override
    public final String getRelease()
    {
        // getClass gives the runtime subclass, so the manifest of that subclass's archive is read.
        return ManifestReader.readProperty(getClass(), "Release");
    }

    @Override
    public final String getSCMVersion()
    {
        return ManifestReader.readProperty(getClass(), "SCM-Revision");
    }

    /**
     * Synchronized so two threads asking for the same topic get one shared publisher and not two.
     */
    public synchronized TopicPublisher getSender(final String topicName) throws JMSException, NamingException
    {
        if (!sender.containsKey(topicName))
        {
            // The cache key is the name as passed, while getTopic maps a null name to "DEFAULT".
            sender.put(topicName, getSession().createPublisher(getTopic(topicName)));
        }

        return sender.get(topicName);
    }

    public TopicConnection getConn() throws JMSException, NamingException
    {
        if (conn == null)
        {
            // The logged property is not used: the factory always connects to the in-VM broker
            // URL.
            log.trace("Connection is null, creating new using " + System.getProperty("JNDI_CONNECTION_FACTORY_NAME"));
       
            ActiveMQConnectionFactory connectionFactory = new ActiveMQConnectionFactory("vm://localhost");
            conn = connectionFactory.createTopicConnection();
            // Started once when created; later calls return the same started connection.
            conn.start();
        }

        return conn;
    }

    public void setConn(final TopicConnection conn)
    {
        this.conn = conn;
    }

    public TopicSession getSession() throws JMSException, NamingException
    {
        if (session == null)
        {
            log.trace("Session is null, creating new...");
            // Non-transacted, so each published message is sent at once without a commit.
            session = getConn().createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
            log.trace("Session is created:" + session);
        }

        return session;
    }

    public void setSession(final TopicSession session)
    {
        this.session = session;
    }

    public Topic getTopic(String topicName) throws JMSException, NamingException
    {
        if (topicName == null)
        {
            // Null maps to the same default name that topicName starts with.
            topicName = "DEFAULT";
        }

        if (!topic.containsKey(topicName))
        {
            topic.put(topicName, getSession().createTopic(topicName));
        }

        return topic.get(topicName);
    }

    @Override
    public void finalizeMessaging()
    {
        try
        {
            for (TopicPublisher s : sender.values())
            {
                s.close();
            }
        }
        catch (Exception e)
        {
        }
        // Cleared even when a close failed, so getSender never hands out a closed publisher.
        sender.clear();

        try
        {
            if (null != session)
            {
                session.close();
            }

            session = null;
        }
        catch (Exception e)
        {
        }

        try
        {
            if (null != conn)
            {
                conn.close();
            }

            conn = null;
        }
        catch (Exception e)
        {
        }

        try
        {
            if (null != context)
            {
                context.close();
            }

            context = null;
        }
        catch (Exception e)
        {
        }

        // Topics belong to the closed session, so they are dropped and built again on the next
        // use.
        topic.clear();
    }

    public int getFetchSize()
    {
        // A non-numeric value makes parseInt throw NumberFormatException and leaves the field
        // null, so the next call tries again.
        if (fetchSize == null)
        {
            String l_fetchsize = (String) ConfigFactory.getInstance().getGlobalInformation().getParamValue("p_fetchsize");
            if (l_fetchsize != null)
            {
                // For example "500" gives 500; with no parameter the value is 1000.
                fetchSize = Integer.parseInt(l_fetchsize);
            }

            else
            {
                fetchSize = 1000;
            }
        }

        return fetchSize;
    }
}
