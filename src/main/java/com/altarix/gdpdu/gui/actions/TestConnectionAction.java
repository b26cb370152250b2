/*
 * Tests a database provider's connection when triggered from a button, with a busy cursor shown
 * meanwhile. Events from any other source are logged and skipped.
 */
package com.altarix.gdpdu.gui.actions;

import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.localization.LocalizationRepository;
import com.altarix.gdpdu.util.interfaces.IDBProvider;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TestConnectionAction extends AbstractAction {
	
	static Logger log = LogManager.getLogger(TestConnectionAction.class);

	private IDBProvider provider;
	
	public TestConnectionAction(Component component, IDBProvider provider) {
		super(LocalizationRepository.getMessage("TestConnectionAction.TEST_CONNECTION_BUTTON_LABEL"));
		this.provider = provider;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ConfigFactory.getInstance().busyCursor();
		try {
			if (e.getSource() instanceof JButton) {
				log.trace("Connection Changed...["+e.getActionCommand()+"]");
				// The existing connection is closed first, so the check starts from a fresh
				// connection state.
				provider.closeConnection();
				provider.checkConnection(true);
			} else {
				log.trace("skipping Connection-Check:" + e.getSource());
			}
		} catch (Exception e1) {
			log.catching(e1);
		}
		ConfigFactory.getInstance().defaultCursor();
	}

}
