/*
 * Implements IConfigurationProvider with very little state. setConfiguration stores a path that
 * getConfigurationFileName hands back. getExtractionWorkers creates one worker map on its first
 * call and returns that same map afterwards. No other method reads the stored path, so
 * loadConfiguration and the LOV, parameter, packager and task lookups answer with null, false or a
 * fresh empty collection, whatever was set before. Listener, cursor, title and silent-mode methods
 * keep no state, so a property change listener added here never receives an event, and hasChanged
 * stays false even after configHasChanged.
 */
package com.altarix.gdpdu.config;

import com.altarix.exporter.config.InputStreamBasedParameterSegmentProvider;
import com.altarix.exporter.config.provider.IParameterSegmentProvider;
import com.altarix.gdpdu.config.exceptions.ConfigException;
import com.altarix.gdpdu.config.interfaces.IConfigurationProvider;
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
import java.util.Vector;

import javax.naming.Context;
import javax.xml.xpath.XPathExpressionException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RESTConfigProvider implements IConfigurationProvider {
	
	private static final Logger log = LogManager.getLogger(RESTConfigProvider.class);
	
	private String configurationPath;
	
	private Vector<ExtractionTask> extractionTasks = new Vector<ExtractionTask>();
	/**
	 * Package-private and null until the first getExtractionWorkers call. From then on that call
	 * returns this one map, so entries a caller puts into it persist on this provider.
	 */
	HashMap<String, IExtractionWorker> extractors = null;
	private Context context;

	@Override
	public String getConfigurationFileName() {
		return configurationPath;
	}

	@Override
	public boolean saveConfiguration(boolean interactive) throws ConfigException {
		log.warn("Saving not implemented yet.");
		// Returns true for either value of interactive; no file is written and no state changes.
		return true;
	}

	@Override
	public void setConfiguration(String absolutePath) throws ConfigException {
		log.info("Setting Configuration to " + absolutePath);
		// Only the path is stored; the file is not opened or checked here, and loadConfiguration
		// afterwards still returns false.
		this.configurationPath = absolutePath;
	}

	@Override
	public HashMap<String, String> getReplacements() {
		// A new map is built on each call, so entries a caller adds are gone on the next call.
		HashMap<String, String> rv = new HashMap<String, String>();
		return rv;
	}

	@Override
	public HashMap<String, ConfigParameterMap> getExecuteOnExport() throws XPathExpressionException {
		log.warn("Not Implemented");
		return null;
	}

	@Override
	public void addLOVSFromNodeList(NodeList lovs, boolean lovsAllreadyInitialized) {
	}

	@Override
	public NodeList getExternalLOVNodes() throws XPathExpressionException {
		log.warn("Not Implemented");
		return null;
	}

	@Override
	public void setLanguage(String language) {
		log.warn("Not Implemented");
	}

	@Override
	public List<ExtractionTask> getExtractionTasks(boolean load) throws XPathExpressionException, ConfigException {
		// Always a new empty list, whatever load is; the extractionTasks field does not
		// feed it.
		List<ExtractionTask> rv = new Vector<ExtractionTask>();
		
		if (extractionTasks != null && extractionTasks.size()==0) {
		}
		return rv;
	}

	@Override
	public ConfigParameterMap getGlobalInformation() {
		return null;
	}

	@Override
	public ConfigParameterMap getGlobalParameters() {
		return null;
	}

	@Override
	public void setDataSetDefinition(String absolutePath) throws ConfigException {
	}

	@Override
	public void addPropertyChangeListener(PropertyChangeListener listener) {
	}

	@Override
	public Node getExternalLOVNode(String lovExtRef) throws XPathExpressionException {
		return null;
	}

	@Override
	public HashMap<String, IExtractionWorker> getExtractionWorkers() throws ConfigException {
		// The && makes the test true only while extractors is null, so an existing map, even an
		// empty one, is kept rather than replaced. For example, a map a caller has emptied is
		// returned as is.
		if ( (this.extractors==null || this.extractors.size()==0) && extractors==null ) {
			extractors = new HashMap<>();
		}
		
		// The field itself is returned, not a copy.
		return extractors;
	}

	@Override
	public HashMap<String, IPackager> getPackager() throws ConfigException {
		return null;
	}

	@Override
	public void firePropertyChange(PropertyChangeEvent e) {
	}

	@Override
	public boolean hasChanged() {
		// Stays false even after configHasChanged, which does nothing here.
		return false;
	}

	@Override
	public void lovsLoaded() {
	}

	@Override
	public void busyCursor() {
	}

	@Override
	public void defaultCursor() {
	}

	@Override
	public void configHasChanged() {
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public void setTitle(String title) {
	}

	@Override
	public boolean isSilent() {
		return false;
	}

	@Override
	public void setSilent(boolean silent) {
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		
	}

	@Override
	public String getLimitedQuery(ConfigFactory.OBJECT_TYPE objectType, String name, String origQuery) {
		return null;
	}

	@Override
	public ExtractionTask getExtractionTask(String taskName) {
		return null;
	}

	@Override
	public boolean loadConfiguration(boolean interactive) {
		// Returns false for either value of interactive without reading configurationPath.
		return false;
	}

	@Override
	public void addBusyListener(ActionListener listener) {
	}

	@Override
	public void addConfigSegmentProvider(IParameterSegmentProvider provider) {
	}

	@Override
	public LOV getLov(String lov) {
		return null;
	}

	@Override
	public ConfigParameter getGlobalParameter(String selectorName) {
		return null;
	}

	@Override
	public String getDataSetDefinition() {
		return null;
	}

	@Override
	public void initializeValues() throws ConfigException {
	}

	@Override
	public void removeConfigSegmentProvider(InputStreamBasedParameterSegmentProvider dataSourceParameterProvider) {
	}

}
