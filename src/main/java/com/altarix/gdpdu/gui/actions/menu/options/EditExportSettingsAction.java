/*
 * Menu action that opens a new export settings window each time it runs. A ConfigException while
 * building the window is only logged, so no window appears and the user sees no message.
 */
package com.altarix.gdpdu.gui.actions.menu.options;

import com.altarix.gdpdu.config.exceptions.ConfigException;
import com.altarix.gdpdu.gui.exportsettings.ExportSettingFrame;
import com.altarix.gdpdu.localization.LocalizationRepository;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class EditExportSettingsAction extends AbstractAction {

	private static final Logger log = LogManager.getLogger(EditExportSettingsAction.class);
	
	public EditExportSettingsAction() {
		super(LocalizationRepository.getMessage("EditExportSettingsAction.EXPORT_SETTINGS_LABEL"));
	}

	public void actionPerformed(ActionEvent e) {
		try {
			// Each call creates a separate frame, and earlier ones stay open.
			ExportSettingFrame exportSettings = new ExportSettingFrame();
			exportSettings.setVisible(true);
			
		} catch (ConfigException e1) {
			log.catching(e1);
		}
	}

}
