package com.altarix.gdpdu.packaging.interfaces;

import com.altarix.exporter.config.provider.IParameterSegmentProvider;
import com.altarix.gdpdu.extraction.ExtractionTask;
import com.altarix.gdpdu.extraction.interfaces.IPackagerInfoPanel;
import com.altarix.gdpdu.packaging.exceptions.PackagingException;

import java.beans.PropertyChangeListener;
import java.util.Map;

import javax.jms.MessageListener;

import org.w3c.dom.Node;

/**
 * Interface to separate the different package steps
 *
 */
public interface IPackager extends MessageListener, IParameterSegmentProvider, PropertyChangeListener {

	/**
	 * As a JMS MessageListener and a PropertyChangeListener, a packager receives both messages and
	 * bean property events.
	 */
	public void setNode(Node node);

	public void addPropertyChangeListener(PropertyChangeListener entry);

	public void removePropertyChangeListener(PropertyChangeListener entry);

	public boolean validateSettings(ExtractionTask task);

	/**
	 * The return value of the method should be the total number of steps required for the given task
	 *
	 * @param task the task to decide how many steps have to be done
	 * @return the number of package steps
	 */
	public int getPackageSteps(ExtractionTask task);

	public String getRelease();

	public String getSCMVersion();

	public IPackagerInfoPanel getInfoPanel();

	public String getName();

	public void setName(String name);

	/**
	 * Subscription uses the topic name set through setTopicName.
	 */
	public void subscribe();

	public void unsubscribe();

	public void setTopicName(String topicName);

	public String getTopicName();

	public String getIncrementalClause(ExtractionTask task);

	/**
	 * Finalize the packaging task (e.g. delete metadata)
	 *
	 * @throws PackagingException
	 */
	public void finalizePackaging() throws PackagingException;

	/**
	 * Set information content to input
	 *
	 * @param informationMap
	 */
	public void setPackagerInformations(Map<String, String> informationMap);

	/**
	 * Information entries are string key/value pairs, added one at a time or replaced as a whole
	 * map.
	 */
	public Map<String, String> getPackagerInformations();

	public void addPackagerInformation(String key, String value);
}
