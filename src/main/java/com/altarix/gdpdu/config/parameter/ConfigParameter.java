package com.altarix.gdpdu.config.parameter;

import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.config.exceptions.ConfigException;
import com.altarix.gdpdu.extraction.interfaces.IExtractionWorker;
import com.altarix.gdpdu.gui.messagehandler.MessageManager;
import com.altarix.gdpdu.localization.LocalizationRepository;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Java-Representation of a query-parameter.
 * This parameter can have an assinged LOV and Pre/Post
 * SELECT-query to retreive values for the LOV.
 *
 */
public class ConfigParameter implements ActionListener, LOVResultListener, Cloneable {

	/**
	 * Name of this Parameter
	 */
	private String name;
	
	/**
	 * stepping size for numeric parameters, e.g. 0.01
	 */
	private String stepping;
	
	/**
	 * Value [Type] = Selection [1 value]
	 * or  
	 * Values [0..n] = MultiSelect [n values]
	 */
	private Object value;
	
	/**
     * LOV-Name for easier re-initialyze
     * but interal java-LOV-Object
     */
    private String lovName;
    
	/**
	 * Description
	 */
	private String description = null;
	
	/**
	 * Object to Load Values 
	 */
	private LOV lov;

	/**
	 * Query to execute BEFORE the SELECT-Query of this Parameter
	 */
	private String beforeSelectQuery;
	/**
	 * Filled by prepareQuery with the global parameters named under BeforeSelect/Parameter; bound
	 * to beforeSelectQuery when it runs.
	 */
	private ConfigParameterMap beforeSelectParameters;
	
	/**
	 * parameters whose values are NOT allowed for this parameter
	 */
	private Collection<ConfigParameter> notEqualsValueParameter = new Vector<>();

	/**
	 * Query to execute AFTER the SELECT
	 */
	private String afterSelectQuery;
	/**
	 * Filled by prepareQuery from AfterSelect/Parameter; bound to afterSelectQuery.
	 */
	private ConfigParameterMap afterSelectParameters;

	/**
	 * Logger
	 */
	static Logger log = LogManager.getLogger(ConfigParameter.class);

	/**
	 * List of PropertyChangeListeners
	 */
	private HashSet<PropertyChangeListener> propertyChangeListeners = new HashSet<PropertyChangeListener>();

	/**
	 * True, if parameter requires a value
	 */
	private boolean required = false;

	/**
	 * true, if parameter should not be visible
	 */
	private boolean hidden = false;
	
	/**
	 * Key to retreive the localized display name of this parameter
	 */
	private String displayNameKey;

	/**
	 * source-node of this parameter
	 */
	private Node source;

	
	/**
	 * Basic Constructor
	 * @param name	Name of the ConfigParameter
	 * @param value value of ConfigParameter
	 */
	@Deprecated
	public ConfigParameter(String name, Object value) {
		// The deprecated constructors leave source null, so resolveDependencies only logs and sets
		// no queries.
		this(name, value, null);
	}
	
	/**
	 * Basic Constructor for ConfigParameter 
	 * Used by classes that dont load from config 
	 * @param name
	 * @param value
	 * @param lov	Additional LOV, manually created
	 */
	@Deprecated 
	public ConfigParameter(String name, Object value, LOV lov) {
		log.trace("Creating ConfigParameter " + name);

		this.name = name;
		this.value = value;

		if (lov != null) {
			this.lov = lov;
			// Registering makes this parameter receive singleResult and updatedLOV callbacks from
			// the LOV.
			this.lov.addLOVResultListener(this);
		}
	}

	/**
	 * Initialize a new ConfigParameter from XML
	 * @param item Node 
	 * @throws ConfigException, if exception occures
	 */
	public ConfigParameter(Node item) throws ConfigException {
		
		// Set item as soutce to resolve Dependencies
		this.source = item;
		
		// use XPath
		XPath myXpath = XPathFactory.newInstance().newXPath();

		try {
			
			// XPath string evaluation returns "" for a missing attribute, never null, so name is
			// "" rather than null.
			setName(myXpath.evaluate("@name", item));
			log.trace(item.getNodeName() + ":" + getName());

			// Default None
			if (item.getAttributes().getNamedItem("value")!=null){
				// The attribute test keeps a missing value (null) apart from value="" (empty
				// string). setValue already notifies ConfigFactory here, but no listeners are
				// registered and no after query is set yet.
				setValue(myXpath.evaluate("@value", item));
			} else {
				setValue(null);
			}
			
			setStepping(myXpath.evaluate("@stepping", item));
			
			// parseBoolean is true only for "true" in any case; a missing attribute gives false.
			setHidden(Boolean.parseBoolean(myXpath.evaluate("@hidden", item)));

			// evaluate does not return null, so the display key is always set, to "" when the
			// attribute is absent.
			if (myXpath.evaluate("@displayName", item) != null){
				setDisplayNameKey((myXpath.evaluate("@displayName", item)));
			} 

			// Description 
			if (myXpath.evaluate("@description", item).length()>0  ){

				String description =  (myXpath.evaluate("@description", item));
				log.trace(getName()+"Description:"+description);

				// Descriptions starting with "ConfigFile." are treated as localization keys;
				// others are used as literal text.
				if (description.startsWith("ConfigFile.")){
					setDescription(LocalizationRepository.getConfigFileMessage(description));

				} else {
					setDescription(description);
				}
			} 

			setRequired(Boolean.parseBoolean(myXpath.evaluate("@required", item)));
			
			//Save LOV-Name
			String lov = myXpath.evaluate("@lov", item);

			// An empty attribute means no LOV. The LOV object is resolved through ConfigFactory at
			// construction; lovName is kept so it can be resolved again later.
			if (lov != null && lov.length()>0){
				log.trace("Resolving LOV "+lov);
				//Save LOV-Name
				setLovName(lov);
				
				//But also link the LOV Object
				setLov(ConfigFactory.getInstance().getLov(lov));
			} 

		} catch (XPathExpressionException e) {
			log.error("Error resolving ConfigParameter "+ getName()+" from "+item);
			throw new ConfigException(e);
		}

	}

	/**
	 * Needs the complete parameter map, so call it only after all parameters are built. Errors go
	 * to MessageManager and are not thrown.
	 */
	public void resolveDependencies (ConfigParameterMap information, ConfigParameterMap parameters){

		try {
			if (source != null) {

				XPath myXpath = XPathFactory.newInstance().newXPath();

				//Parse through value NOT to be allowed values
				String notEqualParams = myXpath.evaluate("@notEquals", source);

				if (notEqualParams != null) {
					// String-Array berechnen
					for (String s : notEqualParams.split(" ")){
						log.trace("Found Not Equal-Parameter-Name:" + s);
						// Einbeziehen
						ConfigParameter ne = parameters.get(s);

						if (ne != null) {
							log.trace("Found Not Equal-Parameter");
							getNotEqualsValueParameter().add(ne);
						}
					}
				}

				// A query stays null when its BeforeSelect or AfterSelect element is absent; a
				// null after query keeps setValue from running it.
				setBeforeSelectQuery(prepareQuery(myXpath, "BeforeSelect", getBeforeSelectParameters(), parameters));
				setAfterSelectQuery(prepareQuery(myXpath, "AfterSelect", getAfterSelectParameters(), parameters));

			}	else {
				log.debug(getName()+" has no source...");
			}
		} catch (Exception e) {
			//Logging
			log.info("Exception with source:"+source);
			MessageManager.getInstance().registerException(e);
		}
		
	}

	private String prepareQuery(XPath xpath, String select, ConfigParameterMap parameters, ConfigParameterMap globalParameters) throws XPathExpressionException {
		// select is a child element name, evaluated relative to this parameter's source node.
		Node node = (Node) xpath.evaluate(select, source, XPathConstants.NODE);
		String query = null;

		if (node != null){

			query = xpath.evaluate("SQLQuery/text()", node);

			// Serves both BeforeSelect and AfterSelect; each Parameter child names a global
			// parameter that is added to the target map.
			NodeList queryParameters = (NodeList)xpath.evaluate("Parameter", node, XPathConstants.NODESET);		

			for (int j = 0;j < queryParameters.getLength();j++){
				String parameterName = xpath.evaluate("@name", queryParameters.item(j));
				parameters.put(globalParameters.get(parameterName));
			}
		}	
		return query;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Sets a new value
	 * 
	 * @param newValue
	 * 		Object OR String[]
	 */
	public void setValue(Object newValue) {

		// Old value for the change event
		Object old = this.value;

		// Set original value
		this.value = newValue;
		log.trace(String.format("%s.setValue:%s (%s)", getName(), this.value, newValue));

		// Validation only logs; a value not in the LOV is still stored.
		if (newValue != null && getLOVObject() != null){

			log.trace("Validating Value "+newValue+" against LOV ["+this.lov.getValueList().keySet()+"|"+this.lov.getValueList().values()+"]");

			// Keys are Strings, so any non-String value, such as a String[] multiselect, is always
			// logged as invalid.
			if (!this.lov.getValueList().keySet().contains(newValue)){
				log.trace("Parameter "+getDisplayName()+": "+newValue+" is not a valid Value!");
			} 
		}

		// Inform config of change, if the value really changed
		if (old == null ? newValue != null : !old.equals(newValue)) ConfigFactory.getInstance().configHasChanged();

		// Create Event & FIRE
		PropertyChangeEvent evt = new PropertyChangeEvent(this, "VALUE", old, this.value);
		// Fired after the value is stored, so listeners see the new value. It fires even when the
		// old and new values are equal.
		firePropertyChange(evt);

		// Execute After-SELECT - IF DEFINED
		if (getAfterSelectQuery() != null) {
			// After-query failures are logged, not propagated; the new value stays set.
			try {
				executeAfterSelect();
			} catch (Exception e) {
				log.catching(e);
			} 
		} 
	}

	/**
	 * Returns the LOV Hash Table - if defined
	 * @return LOV
	 */
	public HashMap<String, String> getLov() {
		// Returns the LOV's value map, not the LOV; use getLOVObject for the object itself.
		if (lov != null) {
			return this.lov.getValueList();
		} else {
			return null;
		}
	}

	public void setLov(LOV newLov) {

		// Remove listener from old LOV
		if (this.lov != null){
			// The old LOV is detached before the new one is attached.
			this.lov.removeLOVResultListener(this);
		}

		this.lov = newLov;

		// Register listener at new LOV
		if (this.lov != null){
			this.lov.addLOVResultListener(this);
		}
	}

	public String getDisplayName() {
		return LocalizationRepository.getConfigFileMessage(displayNameKey);
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getBeforeSelectQuery() {
		return beforeSelectQuery;
	}

	public void setBeforeSelectQuery(String beforeSelectQuery) {
		this.beforeSelectQuery = beforeSelectQuery;
	}

	public ConfigParameterMap getBeforeSelectParameters() {
		if (this.beforeSelectParameters == null) {
			this.beforeSelectParameters = new ConfigParameterMap();
		}
		return this.beforeSelectParameters;
	}

	public void setBeforeSelectParameters(ConfigParameterMap beforeSelectParameters) {
		this.beforeSelectParameters = beforeSelectParameters;
	}

	/**
	 * Execute Before-SELECT
	 * @throws SQLException
	 */
	public void executeBeforeSelect() throws SQLException {
		// A null or empty query does nothing. Failures are logged, not thrown, so callers cannot
		// tell whether it ran.
		if (this.beforeSelectQuery != null && this.beforeSelectQuery.length() > 0) {
			log.trace("EXECUTING: \n"+this.beforeSelectQuery);
			// One try around the whole loop: a failure on one worker skips the remaining workers.
			try {
				// Execute with all extractionWorkes
				for (IExtractionWorker ew : ConfigFactory.getInstance().getExtractionWorkers().values()) {

					// Execute STATEMENT 
					Method m = ew.getDBProvider().getClass().getMethod("executePlsql", beforeSelectQuery.getClass(), beforeSelectParameters.getClass());
					// executePlsql is looked up as a public method taking String and
					// ConfigParameterMap. getMethod throws when it is missing, and that exception
					// is logged below.
					if (m != null) {
						m.invoke(ew.getDBProvider(), this.beforeSelectQuery, this.beforeSelectParameters);
					}
				}
				
			} catch (Exception e) {
				
				// Check for ORA-01006
				if (e.getMessage() != null && e.getMessage().startsWith("ORA-01006")) {
					log.error(e.getMessage());
					log.error(beforeSelectQuery);
					
				} else {
					log.error(String.format("LOV.executeBeforeSelect(%s)", beforeSelectParameters.size()), e);
				}
			} 
		}
	}

	public String getAfterSelectQuery() {
		return afterSelectQuery;
	}

	public void setAfterSelectQuery(String afterSelect) {
		this.afterSelectQuery = afterSelect;
	}

	public ConfigParameterMap getAfterSelectParameters() {
		if (this.afterSelectParameters == null) {
			this.afterSelectParameters = new ConfigParameterMap();
		}
		return this.afterSelectParameters;
	}

	public void setAfterSelectParameters(ConfigParameterMap afterSelectParameters) {
		this.afterSelectParameters = afterSelectParameters;
	}

	/**
	 * 
	 * @throws SQLException, if execution of SQL - Statement is impossible
	 * @throws ConfigException, if executionWorkers could not be retrieved
	 */
	public void executeAfterSelect() throws SQLException, ConfigException {

		// Executon with all extractionWorkers
		for (IExtractionWorker ew : ConfigFactory.getInstance().getExtractionWorkers().values()) {

			// One try per worker: a failure is logged and the next worker still runs.
			try {
				Method m = ew.getDBProvider().getClass().getMethod("executePlsql", afterSelectQuery.getClass(), afterSelectParameters.getClass());
				if (m != null) {
					m.invoke(ew.getDBProvider(), this.afterSelectQuery, this.afterSelectParameters);
				}
				
			} catch (Exception e)  {
				
				// Check for ORA-01006
				if (e.getMessage() != null && e.getMessage().startsWith("ORA-01006")) {
					log.error(e.getMessage());
					log.error(afterSelectQuery);
					
				} else {
					log.error(String.format("LOV.executeAfterSelect(%s)", afterSelectParameters.size()), e);
				}
			} 
		}
		
		log.debug(getName()+"-2->"+getValue());
	}

	//--- Event ---
	@Override
	public void actionPerformed(ActionEvent e) {
		log.info(e);
		log.info(getValue());
	}

	public void firePropertyChange(PropertyChangeEvent e) {
		// Temporäres Set da sonst 
		// ConcurrentModificationException
		HashSet<PropertyChangeListener> tmp;
		// Notification order is HashSet order, not registration order.
		tmp = new HashSet<PropertyChangeListener>();
		tmp.addAll(propertyChangeListeners);

		for (PropertyChangeListener pl: tmp) {
			pl.propertyChange(e);
		}
	}
	
	public void addPropertyChangeListener(PropertyChangeListener pl) {
		// A HashSet already ignores duplicates; this check only avoids the trace log.
		if (!propertyChangeListeners.contains(pl)) {
			log.trace(getName()+" adding PropertyChangeListener "+pl);
			propertyChangeListeners.add(pl);
		}
	}

	@Override
	public void singleResult(Object lovValue) {
		
		if (isRequired()) {
			// Only required parameters adopt the LOV's single result. The null-safe comparison
			// means setValue, with its events and after query, runs only when the value really
			// changes.
			if (	
					(
							lovValue == null && this.value == null
							)
							// Compare other. 
							|| (	lovValue != null && lovValue.equals(value)
									) 
							||  ( value != null && value.equals(lovValue)
									)
					) {
				// DO NOTHING. Value allready Set
			} else {
				log.debug(getName()+".singleResult(" + lovValue + ")");

				setValue(lovValue);	
			}
		}
	}

	/**
	 * Returns underlying LOV
	 * @return LOV
	 */
	public LOV getLOVObject() {
		return this.lov;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	/**
	 * Checks, if parameter is null
	 * @return true, if parameter value is null
	 */
	public boolean isNull() {
		return this.value == null;
	}

	/**
	 * Returns a 'shallow' copy of this parameter and NOT of the underlying LOV
	 * @return shallow copy of parameter
	 */
	public ConfigParameter getShallowCopy() {
		// The copy keeps only name and value: no LOV, source, listeners or queries, and the value
		// object is shared.
		return new ConfigParameter(name, getValue());
	}

	@Override
	public Object clone() {
		try {
			// super.clone is shallow: the copy shares the listener set, LOV, parameter maps and
			// notEquals collection with the original, and it is not registered with the LOV.
			return super.clone();
		} catch (CloneNotSupportedException e1) {
			e1.printStackTrace();
			return null;
		}
	}

	/**
	 * 
	 * @return true, if parameter should not be visible to user
	 */
	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	@Override
	public void updatedLOV() {

		log.trace("LOV was Updated:" + this.lov.getValueList() );
		log.trace(this.getValue());

		// Check, ob der aktuelle Wert noch unterstützt wird
		if (this.getValue() != null) {

			// Wenn nicht, dann ZURÜCKSETZEN 
			if (!this.lov.getValueList().containsKey(getValue().toString())) {
				// Here value.toString() is matched against the keys, while setValue matches the
				// raw object; a value missing from the LOV is cleared.
				this.setValue(null);
			}
		} else {

			// Wenn bisher kein Wert gesetzt war und Werte vorhanden sind, den ersten benutzen
			if (this.lov.getValueList().size() >0) {
				// Takes the first key in HashMap iteration order, which is neither sorted nor
				// insertion order.
				this.setValue(this.lov.getValueList().keySet().iterator().next());	
			} else {
				this.setValue(null);
			}
		}
	}

	/**
	 * Check if LOV is resolveable
	 * @return true, if LOV exists
	 */
	public boolean isLOVDefined() {
		log.trace(getName()+".lov:"+this.lov);
		return this.lov != null;
	}

	public void removePropertyChangeListener(PropertyChangeListener pl) {
		propertyChangeListeners.remove(pl);
	}

	public String getStepping() {
		return stepping;
	}

	public void setStepping(String stepping) {
		this.stepping = stepping;
	}

	public Collection<ConfigParameter> getNotEqualsValueParameter() {
		return notEqualsValueParameter;
	}

	public void setNotEqualsValueParameter(Collection<ConfigParameter> notEqualsValueParameters) {
		// Stored as is; resolveDependencies later adds to this collection.
		this.notEqualsValueParameter = notEqualsValueParameters;
	}

	public void setDisplayNameKey(String key) {
		this.displayNameKey = key;
	}

	/**
	 * Returns the Key that should be used for getting the display name of this Parameter
	 * @return
	 */
	public String getDisplayNameKey() {
		return displayNameKey;
	}

    public String getLovName() {
        return lovName;
    }

    public void setLovName(String lovName) {
        this.lovName = lovName;
    }
}
