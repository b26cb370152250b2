/*
 * A name-keyed map of ConfigParameter objects that keeps insertion order and relays changes to its
 * own listeners. Adding, removing or setting a parameter through the map fires a
 * PropertyChangeEvent with the map as source and the parameter name as property. The map also
 * listens to each parameter it adds, so a change made on the parameter itself is fired again in
 * the same form. Listeners sit in a HashSet, so a listener added twice is held once and calls come
 * in no fixed order.
 */
package com.altarix.gdpdu.config.parameter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ConfigParameterMap extends LinkedHashMap<String, ConfigParameter> implements Cloneable, PropertyChangeListener {
	private static final Logger log = LogManager.getLogger(ConfigParameterMap.class);
	private Set<PropertyChangeListener> propertyListeners = new HashSet<PropertyChangeListener>();

	public ConfigParameterMap() {
		// Capacity 1 and load factor 1.0; the false flag keeps insertion order rather than access
		// order.
		super(1,1.0f,false);
	}

	public void put(ConfigParameter cp){
		put(cp.getName(),cp);
	}
	public ConfigParameter put(final String name, ConfigParameter cp){
		// The key is always cp.getName(); the name argument is not used as the key.
		super.put(cp.getName(), cp);
		cp.addPropertyChangeListener(this);
		firePropertyUpdate(new PropertyChangeEvent(this,cp.getName(),null,cp.getValue()));
		return cp;
	}

	public void remove(ConfigParameter cp){
		super.remove(cp.getName());
		cp.removePropertyChangeListener(this);
		// The event carries the value as old value and null as new, mirroring put.
		firePropertyUpdate(new PropertyChangeEvent(this,cp.getName(),cp.getValue(),null));
	}

	public void setParamValue(String key, String value){
		ConfigParameter cp = super.get(key);
		if (cp!=null){
			Object oldValue = cp.getValue();
			cp.setValue(value);
			// Only a key that is present takes effect; an unknown key fires nothing.
			firePropertyUpdate(new PropertyChangeEvent(this, cp.getName(),oldValue,cp.getValue()));
		}

	}

	public Object getParamValue(String key){
		ConfigParameter cp = super.get(key);
		return cp==null?null:cp.getValue();
	}
	/**
	 * Each value is replaced by the result of its clone(), so the copy and this map do not hold
	 * the same parameter objects. The copy starts without listeners of its own.
	 */
	public Object clone() {
		ConfigParameterMap rv = (ConfigParameterMap)super.clone();
		rv.propertyListeners = new HashSet<PropertyChangeListener>();
        for(String key: this.keySet()) {
            // put replaces each shallow entry with the clone, hooks the copy to it and fires to
            // the copy's empty listener set.
            rv.put(new String(key), (ConfigParameter)this.get(key).clone());
        }

        return rv;
    }

	public void addMissing(ConfigParameterMap pm){
		for (ConfigParameter cp:pm.values()){
			// Names already present keep their own parameter; only absent names are taken over.
			if(!this.containsKey(cp.getName())){
				put(cp);
			}
		}

	}
	public void resolveAllDependencies(ConfigParameterMap information, ConfigParameterMap parameters){
		for (ConfigParameter cp:this.values()){
			cp.resolveDependencies(information, parameters);
		}

	}
	public void addPropertyChangeListener(PropertyChangeListener listener){
		this.propertyListeners.add(listener);
	}
	public void removePropertyChangeListener(PropertyChangeListener listener){
		this.propertyListeners.remove(listener);
	}
	private void firePropertyUpdate(PropertyChangeEvent e){
		for(PropertyChangeListener pcl:this.propertyListeners){
			pcl.propertyChange(e);
		}

	}
	public void propertyChange(PropertyChangeEvent evt) {
		// Events from parameters not held in this map are only logged.
		if(evt.getSource() instanceof ConfigParameter && this.values().contains(evt.getSource())){
			ConfigParameter cp = (ConfigParameter) evt.getSource();
			firePropertyUpdate(new PropertyChangeEvent(this, cp.getName(),evt.getOldValue(),evt.getNewValue()));
		}else{
			log.trace("Unhandled Source:"+evt);
		}

	}

}
