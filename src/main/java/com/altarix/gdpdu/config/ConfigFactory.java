/*
 * Gives the whole program one configuration object that forwards each IConfigurationProvider call
 * to a provider created on demand. getInstance returns the single static instance. Every
 * forwarding method goes through the synchronized getProvider, which builds the provider by
 * reflection on its first call and then passes on the segment providers buffered until then.
 * addConfigSegmentProvider buffers only while no provider exists and forwards afterwards, so no
 * segment provider is lost whatever the order of calls. Busy listeners stay in this class and are
 * never passed to the provider.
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

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.xpath.XPathExpressionException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The one configuration everybody uses. It hands every call to a provider whose class is read
 * once from the system property configurationProvider (default FileBasedConfigurationProvider),
 * e.g. -DconfigurationProvider=com.altarix.gdpdu.config.JDBCConfigurationFactory. The provider is
 * created on first use, so segment providers added before that are kept for it. Busy events are
 * fired here, with the factory as source.
 */
public class ConfigFactory implements IConfigurationProvider {

	private static final Logger log = LogManager.getLogger(ConfigFactory.class);

	/**
	 * BIPublisherParameterResolver sets LOV as the task type of the tasks it builds for LOV
	 * queries; getLimitedQuery also takes this type.
	 */
	public enum OBJECT_TYPE {
		DATASET, LOV
	}

	/**
	 * The names equal the GlobalInformation names.
	 */
	public enum REQUIRED_GLOBAL_INFORMATION {
		DateFormat, DigitGroupingSymbol
	}

	private static final ConfigFactory instance = new ConfigFactory();

	/**
	 * Null until getProvider first succeeds; it is read and written only under this object's lock,
	 * in getProvider and addConfigSegmentProvider.
	 */
	private IConfigurationProvider provider;

	/**
	 * Buffer used only before the provider exists; as a HashSet it keeps one copy of a provider
	 * added twice and hands them over in no defined order.
	 */
	private Set<IParameterSegmentProvider> segmentProvider = new HashSet<IParameterSegmentProvider>();

	/**
	 * Not synchronized; a listener added twice is notified once, and listeners run in no defined
	 * order.
	 */
	private Set<ActionListener> busyListener = new HashSet<ActionListener>();

	public static ConfigFactory getInstance() {
		return instance;
	}

	private synchronized IConfigurationProvider getProvider() {
		if (provider == null) {
			// The property is read only here, so setting it after the first forwarded call has no
			// effect.
			String className = System.getProperty("configurationProvider", FileBasedConfigurationProvider.class.getName());
			log.info("Configuration Provider: {}", className);
			try {
				// The class needs a no-argument constructor and must implement
				// IConfigurationProvider; a failed cast is caught like any other reflection
				// failure.
				provider = (IConfigurationProvider) Class.forName(className).getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				// The field stays null on failure, so the next forwarded call tries the creation
				// again.
				throw new IllegalStateException("Configuration Provider " + className + " could not be created", e);
			}
			// The buffer is not cleared, but it gets no further entries, because
			// addConfigSegmentProvider forwards once the field is set.
			for (IParameterSegmentProvider p : segmentProvider)
				provider.addConfigSegmentProvider(p);
		}
		return provider;
	}

	@Override
	public synchronized void addConfigSegmentProvider(IParameterSegmentProvider p) {
		// Reads the field directly rather than calling getProvider, so registering a segment
		// provider never creates the configuration provider.
		if (provider == null)
			segmentProvider.add(p);
		else
			provider.addConfigSegmentProvider(p);
	}

	@Override
	public void removeConfigSegmentProvider(InputStreamBasedParameterSegmentProvider p) {
		// Unlike adding, removal calls getProvider; if the provider does not yet exist, it is
		// created and the buffered segment providers are handed to it before the removal.
		getProvider().removeConfigSegmentProvider(p);
	}

	@Override
	public void addBusyListener(ActionListener listener) {
		busyListener.add(listener);
	}

	@Override
	public void busyCursor() {
		// Listeners tell the two events apart only by the action command, BUSY here and IDLE in
		// defaultCursor; the id is always 0, and the listeners run on the caller's thread.
		ActionEvent e = new ActionEvent(this, 0, "BUSY");
		for (ActionListener al : busyListener)
			al.actionPerformed(e);
	}

	@Override
	public void defaultCursor() {
		ActionEvent e = new ActionEvent(this, 0, "IDLE");
		for (ActionListener al : busyListener)
			al.actionPerformed(e);
	}

	/**
	 * Like every method below, this one forwards to getProvider, so whichever such call comes
	 * first creates the provider; the lock covers only getProvider, not the forwarded call.
	 */
	@Override
	public HashMap<String, String> getReplacements() {
		return getProvider().getReplacements();
	}

	@Override
	public HashMap<String, ConfigParameterMap> getExecuteOnExport() throws XPathExpressionException {
		return getProvider().getExecuteOnExport();
	}

	@Override
	public void addLOVSFromNodeList(NodeList lovs, boolean lovsAllreadyInitialized) {
		getProvider().addLOVSFromNodeList(lovs, lovsAllreadyInitialized);
	}

	@Override
	public NodeList getExternalLOVNodes() throws XPathExpressionException {
		return getProvider().getExternalLOVNodes();
	}

	@Override
	public Node getExternalLOVNode(String lovExtRef) throws XPathExpressionException {
		return getProvider().getExternalLOVNode(lovExtRef);
	}

	@Override
	public void setLanguage(String language) {
		getProvider().setLanguage(language);
	}

	@Override
	public List<ExtractionTask> getExtractionTasks(boolean load) throws XPathExpressionException, ConfigException {
		return getProvider().getExtractionTasks(load);
	}

	@Override
	public ConfigParameterMap getGlobalInformation() {
		return getProvider().getGlobalInformation();
	}

	@Override
	public ConfigParameterMap getGlobalParameters() {
		return getProvider().getGlobalParameters();
	}

	@Override
	public String getConfigurationFileName() {
		return getProvider().getConfigurationFileName();
	}

	@Override
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		getProvider().addPropertyChangeListener(listener);
	}

	@Override
	public HashMap<String, IExtractionWorker> getExtractionWorkers() throws ConfigException {
		return getProvider().getExtractionWorkers();
	}

	@Override
	public HashMap<String, IPackager> getPackager() throws ConfigException {
		return getProvider().getPackager();
	}

	@Override
	public void firePropertyChange(PropertyChangeEvent e) {
		getProvider().firePropertyChange(e);
	}

	@Override
	public boolean hasChanged() {
		return getProvider().hasChanged();
	}

	@Override
	public void lovsLoaded() {
		getProvider().lovsLoaded();
	}

	@Override
	public void configHasChanged() {
		getProvider().configHasChanged();
	}

	@Override
	public String getTitle() {
		return getProvider().getTitle();
	}

	@Override
	public void setTitle(String title) {
		getProvider().setTitle(title);
	}

	@Override
	public boolean isSilent() {
		return getProvider().isSilent();
	}

	@Override
	public void setSilent(boolean silent) {
		getProvider().setSilent(silent);
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		getProvider().removePropertyChangeListener(listener);
	}

	@Override
	public String getLimitedQuery(OBJECT_TYPE objectType, String name, String origQuery) throws ConfigException {
		return getProvider().getLimitedQuery(objectType, name, origQuery);
	}

	@Override
	public ExtractionTask getExtractionTask(String taskName) {
		return getProvider().getExtractionTask(taskName);
	}

	@Override
	public boolean saveConfiguration(boolean interactive) throws ConfigException {
		return getProvider().saveConfiguration(interactive);
	}

	@Override
	public void setConfiguration(String absolutePath) throws ConfigException {
		getProvider().setConfiguration(absolutePath);
	}

	@Override
	public void setDataSetDefinition(String absolutePath) throws ConfigException {
		getProvider().setDataSetDefinition(absolutePath);
	}

	@Override
	public String getDataSetDefinition() {
		return getProvider().getDataSetDefinition();
	}

	@Override
	public boolean loadConfiguration(boolean interactive) {
		return getProvider().loadConfiguration(interactive);
	}

	@Override
	public LOV getLov(String lov) {
		return getProvider().getLov(lov);
	}

	@Override
	public ConfigParameter getGlobalParameter(String selectorName) {
		return getProvider().getGlobalParameter(selectorName);
	}

	@Override
	public void initializeValues() throws ConfigException {
		getProvider().initializeValues();
	}
}
