/*
 * Dialog that shows an extraction worker status panel, with an optional save button below it. A
 * click on the save button goes both to the given listener and to the dialog itself, which
 * disposes the dialog. Any window state change, such as minimizing or maximizing, also disposes
 * it.
 */
package com.altarix.gdpdu.gui.commons;

import com.altarix.gdpdu.extraction.interfaces.IExtractionWorkerStatusPanel;
import com.altarix.gdpdu.localization.LocalizationRepository;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class ConnectionInfoDialog extends JDialog implements ActionListener {

	public ConnectionInfoDialog(Frame owner, String title, boolean saveConfig, ActionListener listener,
			IExtractionWorkerStatusPanel extractorPanel) {
		super(owner, title);
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(extractorPanel);
		// Without saveConfig the dialog has no button and closes only through the window frame or
		// a state change.
		if(saveConfig) {
			JButton saveButton = new JButton(LocalizationRepository.getMessage("SaveConfigAction.SAVE_CONFIGURATION_LABEL"));
			saveButton.addActionListener(listener);
			panel.add(saveButton);
			saveButton.addActionListener(this);
		}
		
		this.add(panel);
		// pack sizes the dialog to fit the status panel and the optional button.
		this.pack();
		this.addWindowStateListener(new WindowStateListener() {
			
			@Override
			public void windowStateChanged(WindowEvent e) {
				ConnectionInfoDialog.this.dispose();
			}
		});
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.dispose();
	}

}
