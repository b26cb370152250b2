/*
 * Holds the XML documents behind an export configuration and turns them into runtime objects. The
 * documents are a base configuration, a dataset definition, a license document of limiting clauses
 * and a generated document of extra LOVs. Extraction workers and packagers are loaded by class
 * name, extraction tasks are built from DataSet elements, and global parameters and LOVs are
 * cached by name. setDataSetConfiguration registers the dataset document as a segment provider,
 * merges it into the base configuration and calls initializeValues, which clears the caches,
 * merges further segments and refills the parameter maps. getLimitedQuery wraps a query in a
 * license clause, and listeners are told of changes through property change events and busy/idle
 * action events.
 */
package com.altarix.gdpdu.config;

import com.altarix.exporter.config.InputStreamBasedParameterSegmentProvider;
import com.altarix.exporter.config.provider.IParameterSegmentProvider;
import com.altarix.exporter.config.util.ConfigXMLUtil;
import com.altarix.gdpdu.config.exceptions.ConfigException;
import com.altarix.gdpdu.config.interfaces.IConfigurationProvider;
import com.altarix.gdpdu.config.parameter.ConfigParameter;
import com.altarix.gdpdu.config.parameter.ConfigParameterMap;
import com.altarix.gdpdu.config.parameter.LOV;
import com.altarix.gdpdu.extraction.ExtractionTask;
import com.altarix.gdpdu.extraction.ExtractionTaskStepping;
import com.altarix.gdpdu.extraction.interfaces.IExtractionWorker;
import com.altarix.gdpdu.gui.messagehandler.MessageManager;
import com.altarix.gdpdu.localization.LocalizationRepository;
import com.altarix.gdpdu.packaging.interfaces.IPackager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;

import javax.swing.JComponent;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class AbstractConfigurationProvider implements
		IConfigurationProvider {
	protected static Logger log = LogManager
			.getLogger(AbstractConfigurationProvider.class);

	/**
	 * Listeners for the busy and idle states. It is a set, so a listener registered twice still
	 * gets each event once.
	 */
	private Set<ActionListener> busyCursorListener = new HashSet<ActionListener>();

	/**
	 * Set to true by configHasChanged and reported by hasChanged; only setConfigChanged can set it
	 * back to false.
	 */
	private boolean configChanged = false;

	/**
	 * The base configuration. Worker, packager, global parameter, selection and fallback LOV
	 * lookups run against it, and initializeValues, setDataSetConfiguration and getGlobalParameter
	 * add elements to it in place.
	 */
	private Document configurationDocument;

	/**
	 * @return the configurationDocument
	 */
	public Document getConfigurationDocument() {
		return this.configurationDocument;
	}

	/**
	 * @param configuration
	 *            the configurationDocument to set
	 */
	public void setConfigurationDocument(Document configuration) {
		this.configurationDocument = configuration;
	}

	private final String exporterListXPath = "/Configuration/ExporterList/Exporter";

	/**
	 * Filled by getExtractionTasks(true) only while it is empty, and cleared by initializeValues
	 * so that the next such call rebuilds the tasks from the current dataset document.
	 */
	private Vector<ExtractionTask> extractionTasks = new Vector<ExtractionTask>();

	/**
	 * Keyed by the Exporter element's name attribute. Filled lazily by getExtractionWorkers and
	 * emptied only by resetConfig, so initializeValues on its own keeps the existing worker
	 * instances.
	 */
	private HashMap<String, IExtractionWorker> extractors = new HashMap<String, IExtractionWorker>();

	private ConfigParameterMap globalInformation = new ConfigParameterMap();

	/**
	 * Cache of global parameters by name. getGlobalParameter adds entries, including placeholder
	 * parameters for names missing from the document, and initializeValues clears and refills it.
	 */
	private ConfigParameterMap globalParameters = new ConfigParameterMap();

	/**
	 * LOVs cached by name, filled by getLov and addLOV and cleared by initializeValues.
	 */
	private HashMap<String, LOV> lovList = new HashMap<String, LOV>();

	/**
	 * One XPath object shared by most lookups. getExtractionTask installs a variable resolver on
	 * it, and that resolver stays in place for every later evaluation.
	 */
	private XPath myXpath = XPathFactory.newInstance().newXPath();

	private String packagerListXPath = "/Configuration/PackagerList/Packager";

	private HashMap<String, IPackager> packagers = new HashMap<String, IPackager>();

	private HashSet<PropertyChangeListener> propListener = new HashSet<PropertyChangeListener>();

	/**
	 * Evaluated against the dataset document by getReplacements.
	 */
	private final String replacementsXPath = "/PlugIn/Replacements/Replacement";

	private boolean silent = false;

	private String title;

	/**
	 * Providers whose parameter segments initializeValues merges into the base configuration.
	 */
	private Set<IParameterSegmentProvider> configSegmentProvider = new HashSet<IParameterSegmentProvider>();

	/**
	 * Built on first use by getLOVDocument. It holds the LOV elements added through
	 * addLOVSFromNodeList and is the last document getLov searches.
	 */
	private Document lovDocument;

	protected void setConfigChanged(boolean changed) {
		this.configChanged = changed;
	}

	@Override
	public final void addPropertyChangeListener(PropertyChangeListener listener) {
		// A repeated registration is only logged, so each listener is notified once per event.
		if (this.propListener.contains(listener))
			log.trace(listener + " already listening to " + this + "s props");
		else
			this.propListener.add(listener);
	}

	@Override
	public void busyCursor() {
		// Sends the command "BUSY" to every busy listener; defaultCursor sends "IDLE" in the same
		// way, so a listener tells the two apart by the command string.
		ActionEvent e = new ActionEvent(this, 0,
				"BUSY");
		for (ActionListener al : this.busyCursorListener) {
			al.actionPerformed(e);
		}
	}

	@Override
	public void configHasChanged() {
		this.configChanged = true;
	}

	@Override
	public void addLOVSFromNodeList(NodeList lovs, boolean force) {
		// The nodes go into the lazily built LOV document under /PlugIn/LOVS, with "name" handed
		// to ConfigXMLUtil.addNodes as the attribute that identifies each node.
		ConfigXMLUtil.addNodes(lovs, this.getLOVDocument(), "/PlugIn/LOVS",
				"name");

	}

	private Document getLOVDocument() {
		if (this.lovDocument == null) {
			try {
				// Parses a minimal skeleton with an empty LOVS element. If parsing fails, the
				// exception is registered, the field stays null, and the next call tries again.
				this.lovDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream("<PlugIn><LOVS/></PlugIn>".getBytes()));
			} catch(Exception e) {
				MessageManager.getInstance().registerException(e);
			}
		}
		return this.lovDocument;
	}

	@Override
	public void defaultCursor() {
		ActionEvent e = new ActionEvent(this, 0,
				"IDLE");
		for (ActionListener al : this.busyCursorListener) {
			al.actionPerformed(e);
		}
	}

	@Override
	public void firePropertyChange(PropertyChangeEvent e) {
		// Notifies a copy of the set, so a listener that adds or removes listeners during
		// notification does not disturb the loop. An exception from one listener is logged and the
		// others are still called.
		HashSet<PropertyChangeListener> nl = (HashSet<PropertyChangeListener>) this.propListener
				.clone();
		for (PropertyChangeListener pl : nl)
			try {
				pl.propertyChange(e);
			} catch (Exception ex) {
				log.info("Error while firing Property Change Event  {} on {}",
						ex, pl);
				log.catching(ex);
			}

	}

	@Override
	public HashMap<String, ConfigParameterMap> getExecuteOnExport()
			throws XPathExpressionException {
		// Returns at most one entry: the trimmed SQL text of the ExecuteOnExport element, mapped
		// to the parameters named by its Parameter children. Those names are read straight from
		// the cached map rather than through getGlobalParameter, so no placeholder is created for
		// them. With no element or an empty query, the map is empty.
		HashMap<String, ConfigParameterMap> rv = new HashMap<String, ConfigParameterMap>();
		Node exec = (Node) this.myXpath.evaluate(
				"Configuration/ExecuteOnExport", this.dataSetConfiguration,
				XPathConstants.NODE);
		if (exec != null) {
			String query = this.getXPathString("SQLQuery/text()", exec);
			if (query != null) {
				NodeList parameters = (NodeList) this.myXpath.evaluate(
						"Parameter", exec, XPathConstants.NODESET);
				ConfigParameterMap parameterMap = new ConfigParameterMap();
				for (int i = 0; i < parameters.getLength(); i++) {
					String parameterName = this.getXPathString("@name",
							parameters.item(i));
					parameterMap.put(this.globalParameters.get(parameterName));
				}
				rv.put(query, parameterMap);
			}
		}
		return rv;
	}

	@Override
	public NodeList getExternalLOVNodes() throws XPathExpressionException {
		return (NodeList) this.myXpath.evaluate("PlugIn/ExternalLOVs/ExternalLOV",
				this.dataSetConfiguration, XPathConstants.NODESET);
	}

	@Override
	public Node getExternalLOVNode(String reference)
			throws XPathExpressionException {
		// Returns the first ExternalLOV in the dataset document whose name equals the reference,
		// or null when there is none.
		return (Node) this.myXpath.evaluate(
				"PlugIn/ExternalLOVs/ExternalLOV[@name='" + reference + "']",
				this.dataSetConfiguration, XPathConstants.NODE);
	}

	@Override
	public ExtractionTask getExtractionTask(String taskName) {
		// Matches on the task ID, not its name; the first task in list order with an equal ID is
		// returned.
		if (taskName == null)
			return null;
		for (ExtractionTask et : this.extractionTasks)
			if (taskName.equals(et.getID()))
				return et;
		return null;
	}

	/**
	 * Builds one task from a DataSet element of the dataset document. The selection and stepping
	 * are read before the parameters, so stepping parameters can be attached to a stepping object
	 * that already exists. Workers are loaded on demand here, so a worker load failure surfaces as
	 * a ConfigException.
	 */
	private ExtractionTask getExtractionTask(Node taskListItem)
			throws ConfigException, XPathExpressionException {

		ExtractionTask newTask = new ExtractionTask();
		newTask.setName(this.getXPathString("@name", taskListItem));
		log.trace("Generating Extraction Task  {}", newTask.getName());

		try {
			// A Selections entry in the base configuration, matched by the task name bound as
			// $name, overrides the DataSet's own attribute. Anything other than "true" (any
			// case), including a missing value, leaves the task unselected.
			this.myXpath.setXPathVariableResolver(name -> newTask.getName());
			String selected = this.getXPathString("/Configuration/Selections/DataSet[@name=$name]/@selected",this.getConfigurationDocument());
			if(selected==null)
				selected = this.getXPathString("@selected", taskListItem);
			boolean isSelected = Boolean.parseBoolean(selected);
			newTask.setSelected(isSelected);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The stepping selection uses the same override order as the selected flag. Only a
		// non-null value creates a stepping object, so a task without one keeps getStepping()
		// returning null, and the later stepping parameter loop skips it.
		try {
			String steppingSelection = this.getXPathString("/Configuration/Selections/DataSet[@name=$name]/@steppingSelection",this.getConfigurationDocument());
			if(steppingSelection==null)
				steppingSelection = this.getXPathString("@steppingSelection", taskListItem);

			if (steppingSelection != null) {
				newTask.setStepping(new ExtractionTaskStepping());
				newTask.getStepping().setSteppingSelection(steppingSelection);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The ID is the key that getExtractionTask(String) and getLimitedQuery use to find the
		// task again.
		newTask.setID(this.getXPathString("@ID", taskListItem));
		newTask.setVersion(this.getXPathString("@version", taskListItem));

		newTask.setTopic(this.getXPathString("@topic", taskListItem));
		// A missing or empty topic becomes "DEFAULT". getLimitedQuery compares this value with the
		// packager topic names.
		if (newTask.getTopic() == null || newTask.getTopic().length() == 0)
			newTask.setTopic("DEFAULT");

		// The extractor attribute is a semicolon-separated list of worker names. For example,
		// "a;b" adds the workers named a and b, and a name with no loaded worker passes null to
		// addWorker. An empty or missing attribute adds every loaded worker.
		String exporters = this.getXPathString("@extractor", taskListItem);
		if (exporters == null || exporters.length() == 0) {
			log.trace("Defaulting Extraction Workers to all");
			for (IExtractionWorker w : this.getExtractionWorkers().values()) {
				log.trace("Adding Worker " + w.getName() + " to Task "
						+ newTask.getName());
				newTask.addWorker(w);
			}
		} else {
			for (String exporter : exporters.split(";")) {
				log.trace("Adding Worker " + exporter + " to Task "
						+ newTask.getName());
				newTask.addWorker(this.getExtractionWorkers().get(exporter));
			}
		}

		// Only AdditionalInfoQuery children with a ref attribute are used. Each ref is looked up
		// among the named queries under /PlugIn/AdditionalInfoQueries. The parameters of every
		// resolved reference go into the same map, while each non-empty statement replaces the
		// previous one, so the last one wins.
		NodeList additionalInformationqueryList = (NodeList) this.myXpath
				.evaluate("AdditionalInfoQuery", taskListItem,
						XPathConstants.NODESET);
		log.trace("AdditionalQueries:" + additionalInformationqueryList.getLength());
		for (int ni = 0; ni < additionalInformationqueryList.getLength(); ni++) {
			Element e = (Element) additionalInformationqueryList.item(ni);
			String sql = null;
			if (e.hasAttribute("ref")) {
				String name = e.getAttribute("ref");
				log.trace("Resolving Reference " + name);
				e = (Element) this.myXpath.evaluate(
						"/PlugIn/AdditionalInfoQueries/AdditionalInfoQuery[./@name='"
								+ name + "']", this.dataSetConfiguration,
						XPathConstants.NODE);
				if (e != null && e.hasAttribute("name")) {
					sql = e.getTextContent();
					if (sql != null && sql.length() > 0) {
						log.trace("Statement resolved.");
						NodeList additionalInfoParameters = (NodeList) this.myXpath
								.evaluate("Parameter", e, XPathConstants.NODESET);
						for (int j = 0; j < additionalInfoParameters.getLength(); j++) {
							String parameterName = this.getXPathString("@name",
									additionalInfoParameters.item(j));
							newTask.getAdditionalInformationParameterMap().put(
									this.getGlobalParameter(parameterName));
						}

						if (sql != null) {
							newTask.setAdditionalInformationQuery(sql);
						}
					} else {
						log.trace("Reference found but no Statement");
					}
				}
			}
		}

		// Each SQLQuery is added under its name attribute. getAttribute returns an empty string
		// for a missing attribute, which is why the empty check, not the null check, supplies
		// "default".
		NodeList queryList = (NodeList) this.myXpath.evaluate(
				"Query/SQLQuery", taskListItem, XPathConstants.NODESET);
		for (int ni = 0; ni < queryList.getLength(); ni++) {
			Element e = (Element) queryList.item(ni);
			String name = e.getAttribute("name");
			if (name == null || name.length() == 0)
				name = "default";
			String sql = e.getTextContent();
			newTask.addQuery(name, sql);
		}

		newTask.setDescription(this.getXPathString("Description/text()",
				taskListItem));

		// Each AdditionalProperty becomes a name/value pair on the task; a missing attribute
		// reaches the task as null through getXPathString.
		NodeList additionalProperties = (NodeList) this.myXpath.evaluate(
				"AdditionalProperty", taskListItem, XPathConstants.NODESET);
		for (int j = 0; j < additionalProperties.getLength(); j++) {
			String parameterName = this.getXPathString("@name",
					additionalProperties.item(j));
			String parameterValue = this.getXPathString("@value",
					additionalProperties.item(j));
			newTask.setAdditionalProperty(parameterName, parameterValue);
		}

		// Every named parameter is put into the task's parameter map. A parameter with a non-empty
		// stepping attribute is also added to the task's stepping, but only when a stepping
		// selection created one above.
		NodeList parameters = (NodeList) this.myXpath.evaluate(
				"Query/Parameter", taskListItem, XPathConstants.NODESET);
		for (int j = 0; j < parameters.getLength(); j++) {
			String parameterName = this.getXPathString("@name",
					parameters.item(j));
			log.trace("resolving ConfigParameter " + parameterName);
			ConfigParameter cp = this.getGlobalParameter(parameterName);
			if (cp != null && cp.getStepping() != null
					&& cp.getStepping().length() > 0
					&& newTask.getStepping() != null) {
				newTask.getStepping().addSteppingParameter(cp);
			}
			newTask.getParameters().put(cp);
		}

		// Reads the stepping selection again after the parameters are attached and applies it once
		// more to the existing stepping object.
		try {

			String steppingSelection = this.getXPathString("/Configuration/Selections/DataSet[@name=$name]/@steppingSelection",this.getConfigurationDocument());
			log.trace("Stepping Selection 1["+newTask.getName()+"]:"+steppingSelection);
			if(steppingSelection==null)
				steppingSelection = this.getXPathString("@steppingSelection", taskListItem);
			log.trace("Stepping Selection 2["+newTask.getName()+"]:"+steppingSelection);

			if (steppingSelection != null)
				newTask.getStepping().setSteppingSelection(steppingSelection);
			log.trace("Stepping Selection 3["+newTask.getName()+"]:"+(newTask.getStepping()!=null?newTask.getStepping().getSteppingSelection():"-NULL-"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		newTask.setType(this.getXPathString("Type/text()", taskListItem));
		return newTask;

	}

	/**
	 * Returns the cached parameter or builds one from the base configuration. For a name that is
	 * not there, an empty GlobalParameter element carrying only the name is appended to the base
	 * configuration and used. If any exception occurs, a placeholder element with value "dummy" is
	 * appended instead and the exception is registered with MessageManager. The result is whatever
	 * the cache holds afterwards, which is null only if both paths fail.
	 */
	@Override
	public ConfigParameter getGlobalParameter(String parameterName) {
		String xpath = "/Configuration/GlobalParameters/GlobalParameter[@name='"
				+ parameterName + "']";
		log.trace(xpath);

		try {
			if (!this.globalParameters.containsKey(parameterName)) {
				Node gpNode = (Node) myXpath.evaluate(
						xpath,
						this.getConfigurationDocument(),
						XPathConstants.NODE);

				if (gpNode == null) {
					try {
						log.error("Global Parameter {} not found, proceeding with Dummy", parameterName);
						Node globalParameters = (Node) myXpath.evaluate(
								"/Configuration/GlobalParameters",
								this.getConfigurationDocument(),
								XPathConstants.NODE);
						Element globalParameter = globalParameters.getOwnerDocument().createElement("GlobalParameter");
						globalParameter.setAttribute("name", parameterName);
						globalParameters.appendChild(globalParameter);
						gpNode = globalParameter;
					} catch (Exception e1) {
						log.catching(e1);
					}
				}

				// If both the lookup and the element creation fail without throwing, gpNode is
				// still null here and is passed to the constructor as null.
				ConfigParameter cp = new ConfigParameter(gpNode);

				this.globalParameters.put(parameterName, cp);
				log.trace("Returning ConfigParameter " + parameterName + ":"
						+ this.globalParameters.get(parameterName));
			}
		} catch (Exception e) {
			log.error("Error while resolving Global Parameter " + parameterName);
			log.warn("Creating Dummy Parameter for {}", parameterName);
			try {
				Node globalParameters = (Node) myXpath.evaluate(
						"/Configuration/GlobalParameters",
						this.getConfigurationDocument(),
						XPathConstants.NODE);
				Element globalParameter = globalParameters.getOwnerDocument().createElement("GlobalParameter");
				globalParameter.setAttribute("name", parameterName);
				globalParameter.setAttribute("value", "dummy");
				globalParameter.setAttribute("displayName", "Dummy Parameter "+parameterName);
				globalParameters.appendChild(globalParameter);
				ConfigParameter dummy = new ConfigParameter(globalParameter);
				this.globalParameters.put(parameterName, dummy);
			} catch (Exception e1) {
				log.catching(e1);
			}
			MessageManager.getInstance().registerException(e);
		}
		return this.globalParameters.get(parameterName);
	}

	/**
	 * Tasks are generated only when load is true, a dataset document is set and the list is empty.
	 * Any other call returns the current list as it stands, and it is the same Vector this
	 * provider keeps.
	 */
	@Override
	public List<ExtractionTask> getExtractionTasks(boolean load)
			throws ConfigException {
		try {
			if (load && (this.dataSetConfiguration != null)
					&& (this.extractionTasks == null || this.extractionTasks
							.size() == 0)) {
				log.debug("generating Extraction Tasks");
				NodeList taskList = (NodeList) this.myXpath.evaluate(
						"/PlugIn/DataSets/DataSet", this.dataSetConfiguration,
						XPathConstants.NODESET);
				log.debug("Found ExtractionTasks:" + taskList.getLength());

				for (int i = 0; i < taskList.getLength(); i++) {
					Node taskListItem = taskList.item(i);
					this.extractionTasks.add(this.getExtractionTask(taskListItem));
				}

			}
		} catch (XPathExpressionException e1) {
			throw new ConfigException(e1);
		}
		return this.extractionTasks;
	}

	/**
	 * Loads workers once, while the map is empty. Each Exporter element's class attribute names a
	 * class created through its no-argument constructor, which then gets its name, topic and
	 * element. No Exporter elements, or any failure, raises ConfigException. Workers put into the
	 * map before a failure stay there, and because the map is then not empty, a later call returns
	 * them without reloading.
	 */
	@Override
	public final synchronized HashMap<String, IExtractionWorker> getExtractionWorkers()
			throws ConfigException {
		if (this.extractors == null || this.extractors.size() == 0) {
			try {
				NodeList ewl = (NodeList) this.myXpath.evaluate(
						this.exporterListXPath, this.configurationDocument,
						XPathConstants.NODESET);
				log.trace("Exporters found:" + ewl.getLength());

				if (ewl.getLength() == 0) {
					throw new ConfigException("No Extractors found!");
				}

				for (int i = 0; i < ewl.getLength(); i++) {
					if (this.extractors == null)
						this.extractors = new HashMap<String, IExtractionWorker>();

					Element e = (Element) ewl.item(i);
					IExtractionWorker ew = (IExtractionWorker) Class.forName(e.getAttribute("class")).newInstance();
					// The name logged after the colon is the worker's own name from before setName
					// overwrites it.
					log.trace("Extractor Name[" + e.getAttribute("name") + "]:" + ew.getName());
					ew.setName(e.getAttribute("name"));
					ew.setTopicName(e.getAttribute("topic"));
					this.extractors.put(e.getAttribute("name"), ew);
					ew.setNode(e);
					log.trace("Adding Extraction Worker:" + ew.getName());

				}
			} catch (Exception e1) {
				log.error(
						LocalizationRepository
								.getMessage("ConfigFactory.ERROR_WHILE_GATHERING_EXPORTER_PLUGINS_MSG"),
						e1);
				throw new ConfigException(e1);
			}
		}
		if (this.extractors == null) {
			throw new ConfigException("Extractors are NULL");
		}
		return this.extractors;
	}

	@Override
	public ConfigParameterMap getGlobalInformation() {
		return this.globalInformation;
	}

	@Override
	public ConfigParameterMap getGlobalParameters() {
		return this.globalParameters;
	}

	/**
	 * Resolves a license clause in three stages. First comes an exact name match. Next, member
	 * names are tried as regular expressions, and the first clause with a hit is used. Last comes
	 * the first Clause whose type is DataSet or LOV. If all three fail, the clause is "1=2". For
	 * example, origQuery "SELECT a FROM t", clause "x=1" and incremental clause "d>5" give "SELECT
	 * * FROM (SELECT a FROM t) WHERE x=1 AND d>5".
	 */
	@Override
	public String getLimitedQuery(ConfigFactory.OBJECT_TYPE objectType, String name,
			String origQuery) throws ConfigException {
		log.trace("Resolving limitedQuery for " + objectType + " " + name);
		// Uses a fresh XPath rather than the shared one, so the $name resolver installed by
		// getExtractionTask does not apply here.
		XPath xpath = XPathFactory.newInstance().newXPath();
		String limiterXPath = "";
		switch (objectType) {
		case DATASET:
			limiterXPath = "/LimitingClauses/LimitingClause[DataSets/DataSet/@name='"
					+ name + "']/Clause/text()";
			break;
		case LOV:
			limiterXPath = "/LimitingClauses/LimitingClause[LOVS/LOV/@name='"
					+ name + "']/Clause/text()";
			break;
		}
		log.trace(limiterXPath);
		String limiterClause;
		try {
			// Evaluating to a String yields an empty string when nothing matches, which is why the
			// length check is needed alongside the null check.
			limiterClause = (String) xpath.evaluate(limiterXPath, this.getLicenseConfiguration());

			if (limiterClause == null || limiterClause.length() == 0) { // if there is no match to a specific object, try a regular expression
				log.trace("Couldn't find an exact Match. Checking regular Expression");
				switch (objectType) {
				case DATASET:
					limiterXPath = "/LimitingClauses/LimitingClause[count(DataSets/DataSet)>0]";
					break;
				case LOV:
					limiterXPath = "/LimitingClauses/LimitingClause[count(LOVS/LOV)>0]";
					break;
				}
				log.trace("Checking for Clauses with " + limiterXPath);
				NodeList limiterClauseNodes = (NodeList) xpath.evaluate(
						limiterXPath, this.getLicenseConfiguration(), XPathConstants.NODESET);
				for (int i = 0; i < limiterClauseNodes.getLength(); i++) {
					Node currentLimiterClause = limiterClauseNodes.item(i);
					boolean nameHit = false;
					String nameXPath = null;
					switch (objectType) {
					case DATASET:
						nameXPath = "DataSets/DataSet";
						break;
					case LOV:
						nameXPath = "LOVS/LOV";
						break;
					}
					if (nameXPath != null) {
						NodeList clauseMemberList = (NodeList) xpath.evaluate(
								nameXPath, currentLimiterClause,
								XPathConstants.NODESET);
						for (int j = 0; j < clauseMemberList.getLength(); j++) {
							Element currentMember = (Element) clauseMemberList
									.item(j);
							String currentName = currentMember.getAttribute("name");
							log.trace("Found currentMember[" + name + "]:" + currentName);
							// String.matches must match the whole name: member "Sales.*" matches
							// "Sales2020", but member "Sales" does not. A member name that is not
							// a valid pattern throws, and the outer catch then sets the clause to
							// "1=2".
							if (name.matches(currentName)) { // here, the member name is used as a regular expression
								log.trace(currentName + " matches " + name);
								limiterClause = (String) xpath.evaluate("Clause/text()", currentLimiterClause);
								nameHit = true;
							}
						}
					}
					// Stops at the first clause in document order that had a hit. All members of
					// that clause share its single Clause, so which member matched does not change
					// the result.
					if (nameHit) {
						log.trace("name Hit:" + limiterClause);
						break;
					}
				}
				if (limiterClause == null || limiterClause.length() == 0) {  //no match could be found, checking for default clauses
					log.trace("Couldn't find an RegExp Match. Checking for Default Clause.");
					switch (objectType) {
					case DATASET:
						limiterXPath = "/LimitingClauses/LimitingClause/Clause[@type='DataSet']/text()";
						break;
					case LOV:
						limiterXPath = "/LimitingClauses/LimitingClause/Clause[@type='LOV']/text()";
						break;
					}
					// The string value of a node set is the value of its first node, so the first
					// default clause in document order is used.
					limiterClause = (String) xpath.evaluate(limiterXPath, this.getLicenseConfiguration());
				}
			}

			// "1=2" is false for every row, so the wrapped query returns no data. The license
			// document is written to the trace log to help show why nothing matched.
			if (limiterClause == null || limiterClause.length() == 0) {  //no match could be found, returning empty result
				log.warn("Couldn't find any Match for {},{}. Fallback to '1=2'.", objectType, name);
				try {
					Transformer trans = TransformerFactory.newInstance().newTransformer();
					StringWriter sw = new StringWriter();
					trans.transform(new DOMSource(this.getLicenseConfiguration()), new StreamResult(sw));
					log.trace(sw.getBuffer());
				}catch (Exception e) {
					e.printStackTrace();
				}
				limiterClause = "1=2";
			}
		} catch (Exception e) {
			log.catching(e);
			// Any exception during resolution also falls back to "1=2" instead of reaching the
			// caller.
			limiterClause = "1=2";
		}
		limiterClause = limiterClause.trim();
		log.trace("Limiter Clause resolved: {}", limiterClause);
		log.trace("checking for Incremental Information...");
		switch (objectType) {
		case DATASET:
			limiterXPath = "/LimitingClauses/LimitingClause[DataSets/DataSet/@name='"
					+ name + "']/Clause/text()";
			// Incremental clauses apply only to datasets. The task is found by passing the name to
			// the ID-based lookup, and its topic is compared with each packager's topic name.
			ExtractionTask task = this.getExtractionTask(name);
			String topic = task.getTopic();
			log.trace("Topic:{}", topic);
			for (IPackager p : this.getPackager().values()) {
				if (topic.equals(p.getTopicName())) {
					String incrementalClause = p.getIncrementalClause(task);
					log.trace("IncrementalClause: {}", incrementalClause);
					// An empty clause or "1=1" adds no restriction and is skipped. Every packager
					// on the task's topic appends its own clause, so two such packagers add two
					// AND terms.
					if (incrementalClause.length() > 0
							&& !"1=1".contentEquals(incrementalClause))
						limiterClause += " AND " + incrementalClause;
					else
						log.trace("Skipping Incremental Clause");
				}
			}
			break;
		}

		// The clause is applied outside the original query, so it works on the columns that query
		// returns.
		String rv = "SELECT * FROM (" + origQuery + ") WHERE " + limiterClause;
		return rv;
	}

	public void addLOV(LOV lov) {
		// A LOV with the same name replaces the one already cached.
		this.lovList.put(lov.getName(), lov);
	}

	@Override
	public LOV getLov(String lovName) {
		try {
			log.trace("getLOV(" + lovName + ").contains:" + lovList.containsKey(lovName));
			if (lovName != null && !this.lovList.containsKey(lovName)) {
				MessageManager.getInstance().registerText("Resolving LOVs from DataSetDefinition "+this.dataSetConfiguration);
				Element lov = (Element) this.myXpath.evaluate("/PlugIn/LOVS/LOV[./@name='" + lovName + "']", this.dataSetConfiguration, XPathConstants.NODE);
				if(lov==null){
					log.trace("LOV " + lovName + " not found in DataSetDefinition, Searching in Base Config");
					lov = (Element) this.myXpath.evaluate("/Configuration/LOVS/LOV[./@name='" + lovName + "']", this.configurationDocument, XPathConstants.NODE);
				}
				if(lov==null){
					log.trace("LOV " + lovName + " not found in DataSetDefinition or Base Config, Searching in External LOV");
					lov = (Element) this.myXpath.evaluate("/PlugIn/LOVS/LOV[./@name='" + lovName + "']", this.getLOVDocument(), XPathConstants.NODE);
				}
				if(lov!=null){
					log.trace("Found LOV:" + lov);
					this.lovList.put(lovName, new LOV(lov));
				}
			}
			log.trace("getLov(" + lovName + "):"
					+ this.lovList.get(lovName));
		} catch (Exception e) {
			log.catching(e);
		}
		return this.lovList.get(lovName);
	}

	@Override
	public HashMap<String, IPackager> getPackager() throws ConfigException {
		// Packagers load while the map is empty. Unlike workers, zero Packager elements is not an
		// error: an empty map is returned and loading is attempted again on every call. An
		// Information child without a name or value attribute throws on the missing attribute,
		// which ends up as a ConfigException.
		if (this.packagers.size() == 0) {
			try {
				NodeList pl = (NodeList) this.myXpath.evaluate(
						this.packagerListXPath, this.configurationDocument,
						XPathConstants.NODESET);
				for (int i = 0; i < pl.getLength(); i++) {
					Element e = (Element) pl.item(i);
					String className = e.getAttribute("class");

					// This one packager class name is swapped for another before loading. The
					// element's class attribute is rewritten too, so the base configuration names
					// the class that was actually created.
					if("com.altarix.gdpdu.packaging.GDPDUPackager".equals(className)) {
						className = "com.altarix.exporter.packaging.gobd.GoBDPackager";
						e.setAttribute("class", className);
					}

					log.trace("Class:" + className);
					IPackager packager = (IPackager) Class.forName(className)
							.newInstance();

					packager.setNode(e);
					packager.setName(e.getAttribute("name"));
					packager.setTopicName(e.getAttribute("topic"));

					this.packagers.put(e.getAttribute("name"), packager);
					NodeList packagerInformation = (NodeList) this.myXpath
							.evaluate("./PackagerInformation/Information", e,
									XPathConstants.NODESET);
					for(int c=0;c<packagerInformation.getLength();c++) {
						Node p = packagerInformation.item(c);
						packager.addPackagerInformation(p.getAttributes().getNamedItem("name").getTextContent(),p.getAttributes().getNamedItem("value").getTextContent());
					}
				}
			} catch (Exception e1) {
				log.error(
						LocalizationRepository
								.getMessage("ConfigFactory.ERROR_WHILE_GATHERING_PACKAGER_PLUGINS_MSG"),
						e1);
				throw new ConfigException(e1);
			}
		}
		return this.packagers;
	}

	@Override
	public HashMap<String, String> getReplacements() {
		// Builds a map from source strings to replacements, keyed according to the type attribute.
		// "Hex" decodes the name into a character. "GlobalInformation" looks up that entry's value
		// and keeps the raw name if the lookup fails. Any other type uses the name literally. A
		// missing replacement becomes an empty string, and a later duplicate key overwrites an
		// earlier one. A name Short.decode rejects ends the loop, and only the entries collected
		// so far are returned.
		HashMap<String, String> rv = new HashMap<String, String>();

		try {
			NodeList nl = (NodeList) this.myXpath.evaluate(this.replacementsXPath, this.dataSetConfiguration, XPathConstants.NODESET);
			for (int i = 0; i < nl.getLength(); i++) {
				String name = getXPathString("./@name", nl.item(i));
				String type = getXPathString("./@type", nl.item(i));
				String replacement = getXPathString("./@replacement", nl.item(i));
				if(replacement==null)replacement="";
				// Short.decode accepts "0x41", "#41", "65" or octal "0101", and the mask keeps
				// only the low 8 bits as a Latin-1 character. For example "0x41" gives 65, which
				// is 'A', "0x141" gives 321, which also gives 'A', and "0xE4" gives '\u00e4'.
				if ("Hex".equals(type))
					name = "" + (char) (Short.decode(name) & 0xFF);
				else if ("GlobalInformation".equals(type))
					try {
						name = this.getGlobalInformation().get(name).getValue().toString();
					} catch (Exception e) {
					}
				rv.put(name, replacement);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return rv;
	}

	@Override
	public String getTitle() {
		// The title is stored as a localization key and resolved through LocalizationRepository on
		// every call.
		return LocalizationRepository.getMessage(this.title);
	}

	/**
	 * get String value of xpath expression in Node.
	 *
	 * Very convenient method, due to the fact that the xpath.evaluate() method
	 * returns an empty String instead of a null value when something is not
	 * found ...
	 *
	 * @param xpath
	 * @param node
	 * @return value of Xpath Expression or null if value empty, node null or
	 *         expression invalid
	 */
	protected String getXPathString(String xpath, Node node) {
		return this.getXPathString(xpath, node, true);
	}

	/**
	 * The empty check runs before trimming, so a value of only whitespace comes back as an empty
	 * string rather than null. A failed expression or a null node gives null.
	 */
	private String getXPathString(String xpath, Node node, boolean trim) {
		if (node == null)
			return null;
		try {
			String rv = (String) this.myXpath.evaluate(xpath, node,
					XPathConstants.STRING);
			if (trim)
				return rv.length() > 0 ? rv.trim() : null;
			return rv.length() > 0 ? rv : null;
		} catch (XPathExpressionException e) {
			log.error("getXPathString(" + xpath + "," + node + ")", e);
			return null;
		}
	}

	@Override
	public boolean hasChanged() {
		return this.configChanged;
	}

	@Override
	public boolean isSilent() {
		return this.silent;
	}

	@Override
	public void lovsLoaded() {
		// Checks each global parameter that has a LOV without parameters of its own. A value that
		// is not a LOV key is set to null, and a valid value is passed through setValue again.
		// Parameters whose LOV takes parameters are left alone.
		for (ConfigParameter cp : this.getGlobalParameters().values()) {
			if (cp.getLov() != null) {
				log.trace(cp.getName() + " has LOV:" + cp.getLov() + ":["
						+ cp.getLov().values() + "|" + cp.getLov().keySet()
						+ "]");
				if (cp.getLOVObject().getParameters().size() == 0)
					if (!cp.getLov().containsKey(cp.getValue())) {
						log.trace("Invalid Value, Setting Value to NULL");
						cp.setValue(null);
					} else {
						log.trace("Resetting Value " + cp.getValue());
						cp.setValue(cp.getValue());
					}
			}
		}
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		log.trace("Removing PropertyChangeListener " + listener);
		this.propListener.remove(listener);

	}

	@Override
	public void addBusyListener(ActionListener listener) {
		this.busyCursorListener.add(listener);

	}

	@Override
	public void setLanguage(String language) {
		log.trace("Language:" + language + "[" + System.getProperty("user.language") + "]");
		if (language != null && !System.getProperty("user.language").equals(language)) {
			String old = System.getProperty("user.language");
			System.setProperty("user.language", language);
			Locale.setDefault(new Locale(language, Locale.getDefault().getCountry()));
			JComponent.setDefaultLocale(Locale.getDefault());
			log.trace("Language:" + language + "["+ System.getProperty("user.language") + "]");
			log.trace("LocalizationRepository.language:"
					+ LocalizationRepository
							.getMessage("ConfigFile.GUI_LANGUAGE"));
			ConfigFactory.getInstance().firePropertyChange(new PropertyChangeEvent(ConfigFactory.getInstance(), "LANGUAGE",old, language));
		}

	}

	@Override
	public void setSilent(boolean silent) {
		this.silent = silent;

	}

	@Override
	public void setTitle(String title) {
		this.title = title;

	}

	/**
	 * Returns the shared XPath, the same object whose variable resolver getExtractionTask
	 * replaces.
	 */
	public XPath getXPath() {
		if(this.myXpath==null)
			this.myXpath = XPathFactory.newInstance().newXPath();
		return this.myXpath;
	}

	@Override
	public void initializeValues() throws ConfigException {
		this.extractionTasks.clear();
		this.globalInformation.clear();
		this.globalParameters.clear();
		this.lovList.clear();

		log.trace("Setting Title");
		this.setTitle(this.getXPathString("//Title", this.getDataSetConfiguration()));

		log.trace("Adding Missing Informations and Parameters from ConfigSegmentProviders ["+this.getConfigSegmentProvider().size()+"].");
		for (IParameterSegmentProvider p : this.getConfigSegmentProvider())
			ConfigXMLUtil.processConfigSegmentProvider(p,this.getConfigurationDocument());

		String lang = this.getXPathString("//GlobalInformation[@name='Language']/@value", this.getConfigurationDocument());
		this.setLanguage(lang);

		log.trace("Adding Informations and Parameters from Extraction Workers");
		for (IExtractionWorker ew : this.getExtractionWorkers().values())
			ConfigXMLUtil.processConfigSegmentProvider(ew,this.getConfigurationDocument());

		log.trace("Adding Informations and Parameters from Packagers");
		for (IPackager packager : this.getPackager().values()) {
			log.trace("Packager:"+packager.getName()+"["+(packager instanceof IParameterSegmentProvider)+"]");
			if((packager instanceof IParameterSegmentProvider)) {
				IParameterSegmentProvider ipsp = (IParameterSegmentProvider)packager;
				ConfigXMLUtil.processConfigSegmentProvider(ipsp,this.getConfigurationDocument());
			}
		}
		ConfigXMLUtil.addParametersToMap(this.getGlobalInformation(),
				"//GlobalInformation", this.getConfigurationDocument());
		ConfigXMLUtil.addParametersToMap(this.getGlobalParameters(),
				"//GlobalParameter", this.getConfigurationDocument());

		for (IExtractionWorker ew : this.getExtractionWorkers().values()) {
			ew.getDBProvider().setConnectionDirty(true);
			ew.getDBProvider().setConnectionDirty(false);
		}
	}

	/**
	 * Dropping the workers and packagers makes initializeValues create them again from the class
	 * names in the current base configuration.
	 */
	public void resetConfig() throws ConfigException {
		this.packagers.clear();
		this.extractors.clear();
		this.initializeValues();
	}


	private Document dataSetConfiguration;

	private Document licenseConfiguration;

	private InputStreamBasedParameterSegmentProvider dataSourceParameterProvider;


	public Document getDataSetConfiguration() {
		return this.dataSetConfiguration;
	}
	/**
	 * Replaces any earlier dataset provider on the ConfigFactory singleton, then merges the new
	 * document into the base configuration before calling initializeValues. The event's old and
	 * new values are the same document, but this class's firePropertyChange does not compare them,
	 * so listeners are still called.
	 */
	public void setDataSetConfiguration(Document dataSetConfiguration)throws ConfigException {
		log.info("Setting DataSetConfiguration: {}",dataSetConfiguration);

		this.dataSetConfiguration = dataSetConfiguration;
		if(this.dataSourceParameterProvider!=null)
			ConfigFactory.getInstance().removeConfigSegmentProvider(this.dataSourceParameterProvider);

		this.dataSourceParameterProvider = new InputStreamBasedParameterSegmentProvider(this.dataSetConfiguration);
		log.trace("Adding new ConfigSegmentProvider for Plugin "+this.dataSetConfiguration);
		ConfigFactory.getInstance().addConfigSegmentProvider(this.dataSourceParameterProvider);

		ConfigXMLUtil.processConfigSegmentProvider(this.dataSourceParameterProvider,this.configurationDocument);
		this.initializeValues();

		this.setTitle(this.getXPathString("//Title", this.dataSetConfiguration));
		this.firePropertyChange(new PropertyChangeEvent(this,"ConfigurationReloaded",this.dataSetConfiguration,this.dataSetConfiguration));
	}



	private Document getLicenseConfiguration() {
		return this.licenseConfiguration;
	}
	/**
	 * Evaluating count() as a String gives the number as text, such as "3", used here only for the
	 * log.
	 */
	public void setLicenseConfiguration(Document licenseConfiguration) {
		log.info("Setting license Configuration...");
		this.licenseConfiguration = licenseConfiguration;
		try {
			String lcCount = (String) this.myXpath.evaluate("count(//LimitingClause)", this.licenseConfiguration);
			String defaultCount = (String) this.myXpath.evaluate("count(//LimitingClause/Clause[string-length(./@type)>0])", this.licenseConfiguration);

			log.info("Limiting Clauses:{}",lcCount);
			log.info("Default Clauses:{}", defaultCount);
		} catch (XPathExpressionException e1) {
			log.catching(e1);
		}

	}

	@Override
	public final void addConfigSegmentProvider(IParameterSegmentProvider provider) {
		log.trace(this+" adding ConfigSegmentProvider...");
		this.configSegmentProvider.add(provider);
	}

	/**
	 * Removal takes the concrete provider type, matching the dataset provider that
	 * setDataSetConfiguration replaces.
	 */
	@Override
	public final void removeConfigSegmentProvider(InputStreamBasedParameterSegmentProvider provider) {
		this.configSegmentProvider.remove(provider);

	}

	/**
	 * Returns the live set, so changes the caller makes affect the next initializeValues.
	 */
	public final Set<IParameterSegmentProvider> getConfigSegmentProvider() {
		log.trace(this+" returning ConfigSegmentProvider ["+this.configSegmentProvider.size()+"]");
		return this.configSegmentProvider;
	}

}
