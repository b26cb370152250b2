/*
 * Declares what a configuration source must offer: extraction tasks and their workers, packagers,
 * global information and parameters, LOVs with their external XML nodes, replacements, and query
 * text through getLimitedQuery. Beside these lookups it carries UI-facing hooks: property change
 * listeners, busy cursor signals, a title, a silent flag and a change flag read through
 * hasChanged. The XML-facing methods declare XPathExpressionException, so implementations may
 * evaluate XPath over a DOM.
 */
package com.altarix.gdpdu.config.interfaces;

import com.altarix.exporter.config.InputStreamBasedParameterSegmentProvider;
import com.altarix.exporter.config.provider.IParameterSegmentProvider;
import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.config.exceptions.ConfigException;
import com.altarix.gdpdu.config.parameter.ConfigParameter;
import com.altarix.gdpdu.config.parameter.ConfigParameterMap;
import com.altarix.gdpdu.config.parameter.LOV;
import com.altarix.gdpdu.extraction.ExtractionTask;
import com.altarix.gdpdu.extraction.interfaces.IExtractionWorker;
import com.altarix.gdpdu.packaging.interfaces.IPackager;

import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.List;

import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public interface IConfigurationProvider {

	/**
	 * Plain String keys; RESTConfigProvider does not reference any of them.
	 */
	public static final String TASK_SELECTION = "TaskSelection";
	public static final String LANGUAGE_PROPERTY = "LANGUAGE";
	public static final String RELOADCONFIGURATION = "ReloadConfiguration";
	public static final String CONFIGURATIONRELOADED = "ConfigurationReloaded";
	public static final String UPDATECONNECTION = "UpdateConnection";
	
	public abstract HashMap<String, String> getReplacements();
	
	public abstract HashMap<String, ConfigParameterMap> getExecuteOnExport() throws XPathExpressionException;

	public abstract void addLOVSFromNodeList(NodeList lovs, boolean lovsAllreadyInitialized);
	
	public abstract NodeList getExternalLOVNodes() throws XPathExpressionException;
	
	public abstract Node getExternalLOVNode(String lovExtRef) throws XPathExpressionException;

	public abstract void setLanguage(String language);

	public abstract List<ExtractionTask> getExtractionTasks(boolean load) throws XPathExpressionException, ConfigException;

	public abstract ConfigParameterMap getGlobalInformation();
	
	public abstract ConfigParameterMap getGlobalParameters();
	
	public abstract String getConfigurationFileName();

	public abstract void addPropertyChangeListener(PropertyChangeListener listener);
	
	/**
	 * Implementations decide whether the returned map is shared; RESTConfigProvider returns the
	 * same map on every call.
	 */
	public abstract HashMap<String, IExtractionWorker> getExtractionWorkers() throws ConfigException;
	
	public abstract HashMap<String, IPackager> getPackager() throws ConfigException;

	/**
	 * Pairs with addPropertyChangeListener and removePropertyChangeListener. RESTConfigProvider's
	 * three versions are empty, so no event reaches a listener through it.
	 */
	public abstract void firePropertyChange(PropertyChangeEvent e);

	public abstract boolean hasChanged();

	public abstract void lovsLoaded();

	public abstract void busyCursor();

	public abstract void addBusyListener(ActionListener listener);

	public abstract void defaultCursor();

	/**
	 * Takes no arguments, so an implementation can only record that something changed, not what
	 * changed.
	 */
	public abstract void configHasChanged();

	public abstract String getTitle();

	public abstract void setTitle(String title);

	public abstract boolean isSilent();

	public abstract void setSilent(boolean silent);

	public abstract void removePropertyChangeListener(PropertyChangeListener listener);

	/**
	 * The override in RESTConfigProvider drops the throws clause and returns null rather than
	 * origQuery, so callers can receive a null query.
	 */
	public abstract String getLimitedQuery(ConfigFactory.OBJECT_TYPE objectType, String name, String origQuery) throws ConfigException;

	public abstract ExtractionTask getExtractionTask(String taskName);

	public abstract boolean saveConfiguration(boolean interactive) throws ConfigException;

	public abstract void setConfiguration(String absolutePath) throws ConfigException;

	public abstract void setDataSetDefinition(String absolutePath) throws ConfigException;

	public abstract String getDataSetDefinition();

	public abstract boolean loadConfiguration(boolean interactive);

	public abstract void addConfigSegmentProvider(IParameterSegmentProvider provider);

	public abstract LOV getLov(String lov);

	public abstract ConfigParameter getGlobalParameter(String selectorName);

	public abstract void initializeValues() throws ConfigException;

	/**
	 * Takes an InputStreamBasedParameterSegmentProvider whatever type was passed to
	 * addConfigSegmentProvider, so only providers of that class can be removed through it.
	 */
	public abstract void removeConfigSegmentProvider(InputStreamBasedParameterSegmentProvider provider);
}
