/*
 * Button action for advanced cloud instance options, labelled from the localization repository.
 * The "..." command opens a modal dialog around a new CloudConnectionInfoPanel for the extractor;
 * the dialog also receives this action. Every other command saves the configuration instead.
 */
package com.altarix.gdpdu.gui.actions;

import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.extraction.BIPublisherWSExtractor;
import com.altarix.gdpdu.gui.commons.ConnectionInfoDialog;
import com.altarix.gdpdu.gui.messagehandler.Message;
import com.altarix.gdpdu.gui.messagehandler.MessageManager;
import com.altarix.gdpdu.gui.status.CloudConnectionInfoPanel;
import com.altarix.gdpdu.localization.LocalizationRepository;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class OpenExtendedOptionsAction extends AbstractAction {

	private static final Logger log = LogManager.getLogger(OpenExtendedOptionsAction.class);
	private BIPublisherWSExtractor extractor;

	public OpenExtendedOptionsAction(BIPublisherWSExtractor ew) {
		super(LocalizationRepository.getMessage("OpenExtendedOptionsAction.ADVANCED_OPTIONS_BUTTON_LABEL"));
		extractor = ew;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		log.info(e);
		if ("...".equals(e.getActionCommand())) {
			CloudConnectionInfoPanel connectionPanel = new CloudConnectionInfoPanel(extractor, false, true);
			log.trace(connectionPanel);
			JDialog jd = new ConnectionInfoDialog(null,
					LocalizationRepository.getMessage("CloudPanel.CLOUD_INSTANCE_OPTIONS_LABEL"), true, this, connectionPanel);
			jd.setModal(true);
			// Because the dialog is modal, setVisible blocks here until it is closed.
			jd.setVisible(true);
		} else {
			// A save failure is caught here rather than passed on to Swing; it is logged and shown
			// through the message manager with a localized label and the exception's message.
			try {
				ConfigFactory.getInstance().saveConfiguration(false);
			} catch (Exception e1) {
				log.catching(e1);
				MessageManager.getInstance().registerError(
						new Message(LocalizationRepository.getMessage("SaveConfigAction.ERROR_WHILE_SAVING_CONFIGURATION_LABEL_2"),
								e1.getMessage()));
			}
		}
	}

}
