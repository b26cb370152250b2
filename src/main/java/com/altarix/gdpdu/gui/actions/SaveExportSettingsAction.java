/*
 * Applies the edited global settings from an export settings window; setData must supply the
 * edited parameter map before the action runs. It first checks every not-equals rule between
 * parameters and, if any is broken, shows all violations and changes nothing. Otherwise each
 * changed value fires a property change on ConfigFactory and is copied into the global
 * information, and the window is disposed.
 */
package com.altarix.gdpdu.gui.actions;

import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.config.parameter.ConfigParameter;
import com.altarix.gdpdu.config.parameter.ConfigParameterMap;
import com.altarix.gdpdu.localization.LocalizationRepository;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.util.Collection;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SaveExportSettingsAction extends AbstractAction {
	
	static Logger log = LogManager.getLogger(SaveExportSettingsAction.class);
	
	private ConfigParameterMap newValues;
	
	private JFrame component2Close;
	
	public SaveExportSettingsAction(JFrame c) {
		super(LocalizationRepository.getMessage("SaveExportSettingsAction.APPLY_BUTTON_LABEL"));
		component2Close = c;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		log.info("Saving...");
		log.trace(e.getSource() + ":" + e.getActionCommand());
		Collection<String> errorMessages = new Vector<String>();
		// Each edited parameter is compared with its not-equals partners, using a partner's edited
		// value if it was also edited and its current global value otherwise. Example: A set to
		// "X" with B unedited at "X" adds an error; two nulls also count as equal.
		for (ConfigParameter nv : newValues.values()) {
			ConfigParameter cp = ConfigFactory.getInstance().getGlobalInformation().get(nv.getName());
			for (ConfigParameter parentNE : cp.getNotEqualsValueParameter()) {
				log.trace("Not Equals Parameter:"+parentNE.getName());
				ConfigParameter ne = parentNE;
				if(newValues.containsKey(parentNE.getName()))
				 	ne=newValues.get(parentNE.getName());
				else
					log.trace("Comparing to Old Value..."+ne.getValue());
				if (((nv.getValue() == null && ne.getValue() == null)
						|| ((nv.getValue() != null) && (nv.getValue().equals(ne.getValue())))))
					errorMessages.add(String.format(LocalizationRepository.getConfigFileMessage("ConfigFile.CONFIG_PARAMETER_CANT_EQUAL_OTHER"), nv.getName(),
							nv.getValue(), ne.getName(), ne.getValue()));
			}
		}
		// Violations are joined one per line, each prefixed with a dash; the window stays open so
		// the values can be corrected.
		if (errorMessages.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (String s : errorMessages)
				sb.append("-" + s + "\n");
			JOptionPane.showMessageDialog(component2Close, sb.toString(),
					LocalizationRepository.getConfigFileMessage("ConfigFile.INVALID_CONFIGURATION"), JOptionPane.ERROR_MESSAGE);
		}

		else {
			// Only keys of the global map are visited, so an edited parameter without a global
			// entry is never applied. A value counts as changed when exactly one side is null, or
			// both are non-null and unequal.
			for (String s : ConfigFactory.getInstance().getGlobalInformation().keySet()) {
				Object orig = ConfigFactory.getInstance().getGlobalInformation().getParamValue(s);
				Object newo = newValues.getParamValue(s);
				if ((orig != null && !orig.equals(newo)) || (orig == null && newo != null)) {
					log.debug(orig+" -> "+newo);
					ConfigParameter cp = ConfigFactory.getInstance().getGlobalInformation().get(s);
					log.trace(cp.getDisplayName()+"["+cp.getName()+"]->"+LocalizationRepository.getMessage("ConfigFile.GUI_LANGUAGE"));
					// The Language parameter is announced under the property name "LANGUAGE" after
					// a warning dialog; every other parameter uses its own key as the property
					// name.
					if("Language".equals(cp.getName())) {
						JOptionPane.showMessageDialog(null, 
						      LocalizationRepository.getMessage("SaveExportSettingsAction.GUI_LANGUAGE_CHANGED_MSG"), 
						      LocalizationRepository.getMessage("SaveExportSettingsAction.GUI_LANGUAGE_CHANGED_LABEL"),
						 JOptionPane.WARNING_MESSAGE, null);
						ConfigFactory.getInstance().firePropertyChange(new PropertyChangeEvent(ConfigFactory.getInstance(), "LANGUAGE", orig, newo));
					} else { 
						ConfigFactory.getInstance().firePropertyChange(new PropertyChangeEvent(ConfigFactory.getInstance(), s, orig,newo));
					}
					// The event fires before the new parameter is stored, so listeners take the
					// old and new values from the event itself.
					ConfigParameter newCP = newValues.get(s);
					if (newCP != null) {
						ConfigFactory.getInstance().getGlobalInformation().put(newCP);
					}
				}
			}
			if(component2Close != null) component2Close.dispose();
		}
	}

	public void setData(ConfigParameterMap cpm) {
		newValues = cpm;
	}
}
