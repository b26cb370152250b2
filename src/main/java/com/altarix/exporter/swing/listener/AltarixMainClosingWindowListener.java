/*
 * Handles a close request on the main window. If any extraction worker's database provider has
 * active statements, the user is asked to confirm; on OK the statements are cancelled and
 * connections closed before exiting. Otherwise, if the configuration has changed, the user may
 * save it before exiting. Every exit goes through exitSystem, which stops the message broker,
 * waits until it reports stopped, and then ends the JVM.
 */
package com.altarix.exporter.swing.listener;

import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.config.exceptions.ConfigException;
import com.altarix.gdpdu.extraction.interfaces.IExtractionWorker;
import com.altarix.gdpdu.gui.actions.menu.file.SaveConfigAction;
import com.altarix.gdpdu.gui.messagehandler.MessageManager;
import com.altarix.gdpdu.localization.LocalizationRepository;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

import org.apache.activemq.broker.BrokerService;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AltarixMainClosingWindowListener extends WindowAdapter {
	/** logger instance for this class */
	private static final Logger log = LogManager.getLogger(AltarixMainClosingWindowListener.class);

	/**
	 * revision information.
	 *
	 */
	public static final String revision = "$Revision: $";

	/**
	 * Message broker that must be stopped before the process exits.
	 */
	private BrokerService broker;
	/**
	 * Creates a new instance of AltarixMainClosingWindowListener.
	 * @param broker 
	 */
	public AltarixMainClosingWindowListener(BrokerService broker) {
		this.broker = broker;
	}

	/**
	 * Polls every 500 ms until the broker reports stopped. A failure is only logged, and
	 * System.exit(0) is still reached.
	 */
	private void exitSystem() {
		log.info("Stopping Message Broker");
		try {
			broker.stop();
			log.info("Waiting for Message Broker to Stop...");
			while (!broker.isStopped()) {
				Thread.sleep(500);
				log.info("Waiting for Message Broker to Stop...");
			}
			log.info("Broker stopped.");
		} catch (Exception e) {
			log.error("Error stopping Broker...");
			log.catching(e);
		}
		System.exit(0);
	}

	/**
	 * @see java.awt.event.WindowAdapter#windowClosing(java.awt.event.WindowEvent)
	 */
	public void windowClosing(WindowEvent e) {
		boolean hasActive = false;
		try {
			// If the configuration cannot be read, hasActive stays false and the save-changes
			// branch runs instead.
			for(IExtractionWorker ew : ConfigFactory.getInstance().getExtractionWorkers().values()) {
				if(ew.getDBProvider().hasActiveStatements()) {
					hasActive = true;
				}
			}
		} catch (ConfigException configException) {
			log.catching(configException);
		}

		if(hasActive) {
			int answer = MessageManager.getInstance().confirmDialog(LocalizationRepository.getMessage("Main.ACTIVE_QUERIES_QUIT_MSG"));
			// Any answer other than OK leads to no action here, so nothing is cancelled and no
			// exit happens.
			if(answer==JOptionPane.OK_OPTION) {
				try {
					for(IExtractionWorker ew : ConfigFactory.getInstance().getExtractionWorkers().values()) {
						ew.getDBProvider().cancelActiveStatements();
						log.trace("windowClosed(" + e + ")");
						ew.getDBProvider().closeConnection();
					}
				} catch (ConfigException configException) {
					log.catching(configException);
				}
				exitSystem();
			}
		} else {
			if(ConfigFactory.getInstance().hasChanged()) {
				int answer = MessageManager.getInstance().confirmDialog(LocalizationRepository.getMessage("Main.CONFIGURATION_SAVE_CHANGES_MSG"));
				// NO exits without saving. OK exits only if the save reports success. Any other
				// answer returns without exiting.
				if(answer==JOptionPane.NO_OPTION) {
					exitSystem();
				} else if(answer==JOptionPane.OK_OPTION) {
					if(new SaveConfigAction().save()) {
						exitSystem();
					}
				}
			} else {
				log.info("Configuration has not changed, exiting System...");
				exitSystem();
			}
		}
	}
}
