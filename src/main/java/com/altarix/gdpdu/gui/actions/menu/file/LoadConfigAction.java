/*
 * Menu action that asks the ConfigFactory singleton to load a configuration and, on success, shows
 * the loaded file name in the progress panel.
 */
package com.altarix.gdpdu.gui.actions.menu.file;

import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.gui.progress.AltarixProgressPanel;
import com.altarix.gdpdu.localization.LocalizationRepository;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class LoadConfigAction extends AbstractAction {
	
	public LoadConfigAction() {
		super(LocalizationRepository.getMessage("LoadConfigAction.LOAD_CONFIGURATION_BUTTON_LABEL"));
	}

	/**
	 * Loads the configuration and shows its file name in the progress panel once it loaded.
	 */
	public void actionPerformed(ActionEvent e) {
		boolean loaded = false;

		loaded = ConfigFactory.getInstance().loadConfiguration(true);

		// When loadConfiguration returns false, the panel message is left unchanged.
		if (loaded)
			AltarixProgressPanel.getInstance().setMessage(LocalizationRepository.getMessage("LoadConfigAction.CONFIGURATION_LOADED_LABEL")
				+ ConfigFactory.getInstance().getConfigurationFileName());
	}

}
