/*
 * Action that sets, clears or inverts the selected flag of every extraction task from the
 * ConfigFactory, according to a mode fixed at construction. It then fires a "TaskSelection"
 * property change on the factory so that listeners can refresh.
 */
package com.altarix.gdpdu.gui.actions.tables.tasks;

import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.extraction.ExtractionTask;
import com.altarix.gdpdu.gui.configuration.ConfigurationEditorPanel;
import com.altarix.gdpdu.localization.LocalizationRepository;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ModifySelectionAction extends AbstractAction {

	static Logger log = LogManager.getLogger(ConfigurationEditorPanel.class);

	
	public static enum SELECTION_MODES {
		SELECT_ALL,
		SELECT_NONE, 
		SWITCH_SELECT
	}

	private SELECTION_MODES selectionMode;


	public ModifySelectionAction(SELECTION_MODES selectionMode) {
		// The label key is built from the mode name. For example, SELECT_ALL looks up
		// "InvertSelectionAction.SELECT_ALL_LABEL".
		super(LocalizationRepository.getMessage("InvertSelectionAction." + selectionMode.toString() + "_LABEL"));	
		this.selectionMode = selectionMode;
	}

	/**
	 * The given listener hears this action's own property changes, such as enabled or name, not
	 * the selection event fired on the factory.
	 */
	public ModifySelectionAction(PropertyChangeListener table, SELECTION_MODES selectAll) {
		this(selectAll);
		this.addPropertyChangeListener(table);
		
	}
	public void actionPerformed(ActionEvent e) {
		log.trace("actionPerformed("+e+")");
		try {
			for (ExtractionTask et :ConfigFactory.getInstance().getExtractionTasks(true)){
 				switch (selectionMode) {
				case SELECT_ALL:
					et.setSelected(true);
					break;
				case SELECT_NONE:
					et.setSelected(false);
					break;
				case SWITCH_SELECT:
					// Each task is inverted on its own, so a mix of selected and unselected tasks
					// stays mixed.
					et.setSelected(!et.isSelected());
					break;
				}
			}
			// The ActionEvent serves as the source and as both the old and new value. Only the
			// property name tells listeners what changed.
			ConfigFactory.getInstance().firePropertyChange(new PropertyChangeEvent(e, "TaskSelection", e, e));
		} catch (Exception e1) {
			// Tasks changed before the exception keep their new state.
			log.catching(e1);
		}
	}

	
}
