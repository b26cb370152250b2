/*
 * Menu action that saves the current configuration through the ConfigFactory singleton. On success
 * it shows the file name in the progress panel; on a ConfigException it shows an error dialog.
 */
package com.altarix.gdpdu.gui.actions.menu.file;

import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.config.exceptions.ConfigException;
import com.altarix.gdpdu.gui.progress.AltarixProgressPanel;
import com.altarix.gdpdu.localization.LocalizationRepository;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class SaveConfigAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	public SaveConfigAction() {
		super(LocalizationRepository.getMessage("SaveConfigAction.SAVE_CONFIGURATION_LABEL"));
	}

	public void actionPerformed(ActionEvent e) {
		save();
	}

	/**
	 * Returns true only when saveConfiguration reported success. Returns false after a
	 * ConfigException or when the save returns false.
	 */
	public boolean save() {
		boolean saved = false;
		try {
			saved = ConfigFactory.getInstance().saveConfiguration(true);
			if (saved)
				AltarixProgressPanel.getInstance().setMessage(
					LocalizationRepository.getMessage("SaveConfigAction.CONFIGURATION_SAVED_LABEL")
							+ ConfigFactory.getInstance()
									.getConfigurationFileName());

		} catch (ConfigException e1) {
			// A null parent makes Swing use its default frame. The message is the localized text
			// followed by the exception message.
			JOptionPane.showMessageDialog(null, LocalizationRepository.getMessage("SaveConfigAction.ERROR_WHILE_SAVING_CONFIGURATION_LABEL") +
					e1.getMessage(), LocalizationRepository.getMessage("SaveConfigAction.ERROR_WHILE_SAVING_CONFIGURATION_LABEL_2"),
					JOptionPane.ERROR_MESSAGE);
		}
		return saved;
	}

}
