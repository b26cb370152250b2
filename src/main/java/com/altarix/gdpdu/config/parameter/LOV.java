/*
 * A list of value–description pairs for a parameter, built from a configuration element either as
 * a static list or from a database query. A StaticList child makes it static: its entries are
 * grouped by selector value, and the current value of the global parameter named by selectorName
 * picks which group is shown. Without a StaticList, the SQL under Query/SQLQuery runs through the
 * chosen extraction worker's DB provider, and its VALUE and DESCRIPTION columns fill the list. The
 * LOV listens to ConfigFactory and to the parameters it depends on. A parameter change or a
 * ConfigurationReloaded event calls reload, which re-points the static group or reruns the query,
 * and then LOVResultListeners are told through updatedLOV.
 */
package com.altarix.gdpdu.config.parameter;

import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.config.exceptions.ConfigException;
import com.altarix.gdpdu.extraction.interfaces.IExtractionWorker;
import com.altarix.gdpdu.localization.LocalizationRepository;
import com.altarix.gdpdu.util.interfaces.IDBListener;
import com.altarix.gdpdu.util.interfaces.IDBProvider;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LOV implements PropertyChangeListener, IDBListener {

	public static final String revision = "$Revision: $";
	static Logger log = LogManager.getLogger(LOV.class);
	/**
	 * Dynamic results, value to description, in the order the rows arrived.
	 */
	private LinkedHashMap<String, String> valueList = new LinkedHashMap<String, String>(1,1.0f,false);

	private String query;
	private boolean staticLOV;
	/**
	 * The group getValueList returns for a static list; it is the same map object stored in
	 * selectorStaticValues.
	 */
	private LinkedHashMap<String, String> currentStaticValues = new LinkedHashMap<String, String>(1,1.0f,false);
	private ConfigParameterMap parameters;
	private String name;
	private HashSet<LOVResultListener> lovResultListener = new HashSet<LOVResultListener>();
	private Element sourceElement;
	/**
	 * Last known value of the selecting parameter; null means the DEFAULT group.
	 */
	private String selectorValue;
	/**
	 * Selector value to its value-description group; created on first use.
	 */
	private HashMap<String, LinkedHashMap<String, String>> selectorStaticValues;
	private IExtractionWorker extractionWorker;
	
	
	/**
	 * An unknown key gets a new empty group that is stored, so later entries and lookups for that
	 * key share it.
	 */
	private LinkedHashMap<String, String>getStaticValues(String key){
		if(selectorStaticValues==null){
			selectorStaticValues = new HashMap<String, LinkedHashMap<String,String>>();
			log.trace("Created new selectorStaticValues");
		}
		if(!selectorStaticValues.containsKey(key)){
			selectorStaticValues.put(key, new LinkedHashMap<String, String>());
			log.trace("Added new List for key "+key);
		}
		return selectorStaticValues.get(key);
	}

	/**
	 * Registers with ConfigFactory first, so a ConfigurationReloaded event can reach this LOV; any
	 * exception while parsing is logged and leaves the LOV partly set up.
	 */
	public LOV(Element lov) {
		this.sourceElement = lov;
		XPath myXpath = XPathFactory.newInstance().newXPath();
		ConfigFactory.getInstance().addPropertyChangeListener(this);

		try {
			String extractor = myXpath.evaluate("@exporter", lov);
			if (extractor == null || extractor.length() == 0) {
				// Without an exporter attribute the first worker in the map's iteration order is
				// used.
				if (ConfigFactory.getInstance().getExtractionWorkers().size() > 0) {
					Iterator<IExtractionWorker> iter = ConfigFactory.getInstance().getExtractionWorkers().values().iterator();
					if (iter.hasNext()) {
						extractor = iter.next().getName();
					}

				} else {
					log.error("No Extraction Workers found!");
				}
			}
			log.trace(this.getName()+".Extractor:" + extractor);

			// Lookup by name; a name with no worker leaves extractionWorker null and no DB
			// listener is added.
			extractionWorker= ConfigFactory.getInstance().getExtractionWorkers().get(extractor);
			if (extractionWorker != null) {
				extractionWorker.getDBProvider().addDBListener(this);
			}
			Element staticList = (Element) myXpath.evaluate("StaticList", sourceElement, XPathConstants.NODE);
			setName(lov.getAttribute("name"));

			setStaticLOV(staticList != null);

			if (isStaticLOV()) {
				String selectorName = null;
				if (staticList.hasAttribute("selectorName")) {

					selectorName = staticList.getAttribute("selectorName");
					log.trace("Selector Name:"+selectorName);
				}else{
					// DEFAULT serves as the marker for a list with no selecting parameter.
					selectorName="DEFAULT";
				}
				log.trace("selectorName:" + selectorName);

				ConfigParameter parameter;
				if (!selectorName.equals("DEFAULT")){
					parameter = getParameters().get(selectorName);
				}

				NodeList staticEntries = (NodeList) myXpath.evaluate("StaticEntry", staticList, XPathConstants.NODESET);

				log.trace("Static Entries in Node List: " + staticEntries.getLength());
				for (int i = 0; i < staticEntries.getLength(); i++) {
					Element e = (Element) staticEntries.item(i);
					String value = e.getAttribute("value");
					String description = e.getAttribute("description");
					String selector = e.getAttribute("selectorValue");
					// Descriptions starting with ConfigFile. are replaced by their localized
					// message.
					if (description != null && description.startsWith("ConfigFile.")) {
						description = LocalizationRepository.getConfigFileMessage(description);
					}
					// With selectorName DEFAULT every entry lands in the DEFAULT group, whatever
					// its selectorValue; otherwise an entry with selectorValue A goes into group
					// A. A repeated value in one group keeps its first position but takes the
					// later description.
					getStaticValues("DEFAULT".equals(selectorName)?"DEFAULT":selector).put(value, description);
				}
				if(!"DEFAULT".equals(selectorName)){
					log.trace("Resolving GlobalParameter with name "+ selectorName);
					ConfigParameter dependingParameter = ConfigFactory.getInstance().getGlobalParameter( selectorName);
					if (dependingParameter != null) {
						log.trace("Found Global Parameter: " + dependingParameter.getDisplayName());
						log.trace("Linking LOV to Parameter");
						// Putting it into the parameter map also makes that map listen to it.
						this.getParameters().put(dependingParameter);

						// Direct registration, so a change of the selecting parameter calls
						// propertyChange here.
						dependingParameter.addPropertyChangeListener( this);
						// With a null value, currentStaticValues stays the initial empty map until
						// the parameter is set.
						if (dependingParameter.getValue() != null) {
							log.trace("Setting Current Static Values to key " + (dependingParameter.getValue()==null?null:dependingParameter.getValue().toString() ));
							log.trace(this.currentStaticValues);
							// Kept as the selector, so that a later reload shows the same group.
							selectorValue = dependingParameter.getValue().toString();
							currentStaticValues = getStaticValues(selectorValue);
							log.trace(this.currentStaticValues);
						}
					} else {
						log.debug("DependingParameter needed but not found: " + selectorName);
					}
				}else{
					this.currentStaticValues = getStaticValues("DEFAULT");
				}

			} else {
				// The query runs only on a clean connection; otherwise the list stays empty until
				// a later reload.
				if (!extractionWorker.getDBProvider().isConnectionDirty()) {
					reload();
				}
			}

		} catch (Exception e) {
			log.catching(e);
		}

	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public ConfigParameterMap getParameters() {
		// Created lazily, so callers never get null.
		if (parameters == null) {
			parameters = new ConfigParameterMap();
		}
		return parameters;
	}

	public void setParameters(ConfigParameterMap parameters) {
		this.parameters = parameters;
		// Each parameter of the new map gets this LOV as listener, so its changes trigger reload.
		for(ConfigParameter cp:this.parameters.values()){
			cp.addPropertyChangeListener(this);
		}
	}

	/**
	 * Returns the internal map itself, so a caller's changes alter the LOV; a static list takes
	 * precedence once a group is set.
	 */
	public HashMap<String,String> getValueList(){
		HashMap<String,String> rv = new HashMap<String, String>();
		if(isStaticLOV() && currentStaticValues!=null){
			rv = currentStaticValues;
		}else if(valueList!=null){
			rv = valueList;
		}
		return rv;
	}
	/**
	 * Static entries are not parsed again here; reload only re-points currentStaticValues at the
	 * group for selectorValue.
	 */
	public void reload() {
		Element staticList = null;
		String lovName= sourceElement.getAttribute("name");
		setName(lovName);
		XPath myXpath = XPathFactory.newInstance().newXPath();

		try {
			staticList = (Element) myXpath.evaluate("StaticList", sourceElement, XPathConstants.NODE);

			setStaticLOV(staticList != null);

			if (isStaticLOV()) {
				// For example, selectorValue A selects group A, while a value with no entries, say
				// Z, creates an empty group and the list shows nothing.
				if(selectorValue!=null){
					log.trace("Setting current Static Values to "+selectorValue);
					this.currentStaticValues = getStaticValues(selectorValue);
				}else{
					this.currentStaticValues = getStaticValues("DEFAULT");
				}

			} else {
				resolveDynamicLOV();

			}

		} catch (Exception e) {
			log.catching(e);
		}
		log.trace(this+":Done Reloading " + getName()+"->"+getValueList().size());

	}

	/**
	 * Clears the list first, so a dirty connection leaves it empty and a failing query leaves only
	 * the rows read before the error.
	 */
	private void resolveDynamicLOV() throws XPathExpressionException, ConfigException {
		log.trace("resolving Dynamic LOV.");
		valueList.clear();
		XPath myXpath = XPathFactory.newInstance().newXPath();
		// The raw SQL text is passed through getLimitedQuery together with the LOV type and name
		// before it is stored.
		setQuery(ConfigFactory.getInstance().getLimitedQuery(ConfigFactory.OBJECT_TYPE.LOV, this.getName(), (String) myXpath.evaluate("Query/SQLQuery/text()", sourceElement, XPathConstants.STRING)));

		NodeList parameters = (NodeList) myXpath.evaluate("Query/Parameter", sourceElement, XPathConstants.NODESET);
		ConfigParameterMap parameterMap = new ConfigParameterMap();

		// Each Parameter element names a global parameter; those found go into the map that is
		// bound to the query, and those missing are only logged.
		for (int j = 0; j < parameters.getLength(); j++) {
			String parameterName = (String) myXpath.evaluate("@name", parameters.item(j), XPathConstants.STRING);
			ConfigParameter globalParameter = ConfigFactory.getInstance().getGlobalParameters().get(parameterName);
			if(globalParameter!=null){
				parameterMap.put(globalParameter);
			}
			for(ConfigParameter cp:parameterMap.values()){
				log.trace("Adding "+this.getName()+" to ConfigParameter "+cp.getName());
				cp.addPropertyChangeListener(this);
			}
			ConfigParameter param = ConfigFactory.getInstance().getGlobalParameters().get(parameterName);
			if (param != null) {
				param.addPropertyChangeListener(this);
			} else {
				log.warn("Parameter " + parameterName + " not Found!");
			}
		}
		log.trace("Number of Config-Parameters:" + parameters.getLength());
		setParameters(parameterMap);

		ResultSet rs = null;
		if (!extractionWorker.getDBProvider().isConnectionDirty()) {
			try {

				log.trace("Querying Database");
				ConfigFactory.getInstance().busyCursor();
				// The parameter map built above supplies the query parameters; the statement is
				// named after the LOV.
				rs = extractionWorker.getDBProvider().getData(this.getName()+".query", query, parameterMap);
				log.trace("Database queried");

				while (rs.next()) {

					String description = rs.getString("DESCRIPTION");
					String value = rs.getString("VALUE");
					// A null description becomes an empty string, so the list never holds null
					// descriptions.
					if (description == null) {
						description = "";
					}
					this.valueList.put(value, description);
				}
				log.trace("valueList.size:"+valueList.size());
			} catch (SQLException e) {
				// A failed query marks the connection dirty, so later reloads skip the query until
				// the flag is reset.
				extractionWorker.getDBProvider().setConnectionDirty(true);
				log.error("Exception at reload LOV for " + this.getName());

			}finally{
				try {
					// Errors while closing are ignored so they cannot hide the query result.
					extractionWorker.getDBProvider().close(rs);
				} catch (Exception e) {

				}
			}

			// Listeners are told even after a failed query, since the loop runs outside the try.
			for(LOVResultListener lr:lovResultListener){
				log.trace("Updating LOV ResultListener {}",lr);
				if(lr instanceof ConfigParameter){
					log.trace("  "+((ConfigParameter)lr).getName());
				}

				lr.updatedLOV();
			}
			ConfigFactory.getInstance().defaultCursor();
		}else{
			log.trace(extractionWorker.getDBProvider()+":Connection Dirty...");
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;

	}

	/**
	 * Any ConfigParameter event becomes the new selector (null when the new value is null) and
	 * triggers a reload. After that, only listeners that are ConfigParameters are notified.
	 */
	public void propertyChange(PropertyChangeEvent evt) {

		if (evt.getSource() instanceof ConfigParameter ) {
			selectorValue = null;
			if(evt.getNewValue()!=null){
				selectorValue = evt.getNewValue().toString();
			}

			log.trace("new selectorValue:"+selectorValue);
			try {
				reload();

				log.trace("ValueList.size:"+getValueList().size());
				for(LOVResultListener rl:lovResultListener){
					ConfigParameter cp = null;
					if(rl instanceof ConfigParameter){
						cp = (ConfigParameter)rl;
						log.trace("Propagating changes ["+evt.getOldValue()+"->"+evt.getNewValue()+"] due to ConfigParameter "+evt.getSource()+" to ConfigParameter "+rl+"["+(cp==null?"":cp.getName())+"]");
						cp.updatedLOV();
					}
				}
			} catch (Exception e) {
				log.catching(e);
			}

		}else if("ConfigurationReloaded".equals(evt.getPropertyName())){
			log.trace(this.getName()+" received Reloaded-Event:");
			this.reload();
		}

	}

	public void addLOVResultListener(LOVResultListener listener) {
		// Listeners sit in a HashSet, so a repeated add is ignored and call order is not fixed.
		lovResultListener.add(listener);

	}

	public void removeLOVResultListener(LOVResultListener listener) {
		lovResultListener.remove(listener);
	}

	public boolean isStaticLOV() {
		return staticLOV;
	}

	public void setStaticLOV(boolean staticLOV) {
		this.staticLOV = staticLOV;
	}

	public void updateDBConnection(IDBProvider provider, IDBProvider.DbConnectionProperties property) {
		
	}

}
