/*
 * Menu action that shows a message dialog containing a large text area for a license key and, once
 * the dialog closes, logs the entered text. A new panel is built on each invocation, so every
 * dialog starts empty.
 */
package com.altarix.gdpdu.gui.actions.menu.extras;

import com.altarix.gdpdu.localization.LocalizationRepository;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Action which asks the user for a license key
 *
 */
public class EnterLicenseKey extends AbstractAction {
	static Logger log = LogManager.getLogger(EnterLicenseKey.class);
	/**
	 * Parent component for the dialog, handed to JOptionPane so the dialog is positioned relative
	 * to it.
	 */
	private Component parent;
	
	/**
	 * Panel in which the license key is entered
	 */
	private class LicenseKeyPanel extends JPanel {
		
		private JTextArea licenseField;
		
		public LicenseKeyPanel() {
			setLayout(new BorderLayout());
			add(new JLabel(LocalizationRepository.getMessage("Main.ENTER_LICENSE_KEY_PROMPT")), BorderLayout.NORTH);
			JScrollPane scroller = new JScrollPane();
			licenseField=new JTextArea();
			// 20 rows by 100 columns in a 10-point monospaced font set the area's preferred size;
			// the scroll pane takes care of longer input.
			licenseField.setRows(20);
			licenseField.setColumns(100);
			licenseField.setFont(new Font("Courier New", Font.PLAIN, 10));
			scroller.setViewportView(licenseField);
			add(scroller, BorderLayout.CENTER);

		}
		
		public String getEnteredKey() {
			return licenseField.getText();
		}
	}
	
	/**
	 * Creates a new action for entering the license key
	 */
	public EnterLicenseKey(Component parent) {
		super(LocalizationRepository.getMessage("Main.MENU_LICENSE_KEY_LABEL"));
		this.parent=parent;
	}

	/**
	 * Shows the dialog for entering the license key
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		LicenseKeyPanel panel=new LicenseKeyPanel();
		// showMessageDialog is modal and returns only after the dialog closes, so the text read
		// next is the final input, whichever way the dialog was closed.
		JOptionPane.showMessageDialog(parent, panel, LocalizationRepository.getMessage("Main.ENTER_LICENSE_KEY_TITLE"), JOptionPane.INFORMATION_MESSAGE);
		log.info("Result:"+panel.getEnteredKey());
	}
}
