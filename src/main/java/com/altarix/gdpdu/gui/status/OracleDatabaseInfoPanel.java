/*
 * Builds an export options form for a packager that edits the host, port, SID, user name and
 * password of a given database provider and shows a connection test result. The constructor stores
 * the packager and the provider, prepares one shared GridBagConstraints and creates a
 * TestConnectionAction for this panel and provider. It then calls initUI, which adds rows top to
 * bottom through addLabeledTextField, advancing the shared row index. The status field is
 * registered as a provider listener, and initUI ends by running the test once with the command
 * "INIT".
 */
package com.altarix.gdpdu.gui.status;

import com.altarix.gdpdu.extraction.interfaces.IPackagerInfoPanel;
import com.altarix.gdpdu.gui.actions.TestConnectionAction;
import com.altarix.gdpdu.gui.text.DBProviderPasswordField;
import com.altarix.gdpdu.gui.text.DBProviderTextField;
import com.altarix.gdpdu.localization.LocalizationRepository;
import com.altarix.gdpdu.packaging.interfaces.IPackager;
import com.altarix.gdpdu.util.interfaces.IDBProvider;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class OracleDatabaseInfoPanel extends IPackagerInfoPanel {

	static Logger log = LogManager.getLogger(OracleDatabaseInfoPanel.class);

	private TestConnectionAction tca;
	private final int columnWidth = 25;

	private IPackager packager;
	private IDBProvider dbProvider;

	// Layout-Helper
	private GridBagConstraints databaseConstraints;

	/**
	 * Never changed in this class, so the port and SID rows are always added.
	 */
	private boolean showDatabaseConnection = true;

	public OracleDatabaseInfoPanel(IPackager packager, IDBProvider provider) {
		log.trace("Creating Packager Panel with Packager " + packager + " and Provider " + provider);
		this.packager = packager;
		this.dbProvider = provider;

		// Helper for Grid-Layout
		databaseConstraints = new GridBagConstraints();
		// Adds 5 pixels of padding to the left and right of every cell and none above or below.
		databaseConstraints.insets = new Insets(0, 5, 0, 5);

		// Created before initUI because the test button and the startup test both use it.
		tca = new TestConnectionAction(this, dbProvider);

		initUI();
	}

	private void initUI() {

		log.trace("staring initUI");

		GridBagLayout gbl_infoPanel = new GridBagLayout();
		// Extra horizontal space goes twice as much to the field column as to the label column.
		gbl_infoPanel.columnWeights = new double[] { .5, 1 };
		setLayout(gbl_infoPanel);
		setBorder(new EmptyBorder(5, 5, 5, 5));

		JLabel lblExportoptionen = new JLabel(LocalizationRepository.getMessage("StatusPanel.EXPORT_OPTIONS_LABEL"));
		lblExportoptionen.setHorizontalAlignment(SwingConstants.CENTER);

		databaseConstraints.fill = GridBagConstraints.HORIZONTAL;
		databaseConstraints.gridwidth = 3;
		databaseConstraints.gridx = 0;
		databaseConstraints.gridy = 0;
		add(lblExportoptionen, databaseConstraints);
		// Only the header spans the columns; each labeled row puts its label and field side by side.
		databaseConstraints.gridwidth = 1;

		JLabel lblHost = new JLabel(LocalizationRepository.getMessage("StatusPanel.HOST_LABEL"));
		lblHost.setHorizontalAlignment(SwingConstants.LEFT);
		DBProviderTextField hostTextField = new DBProviderTextField(dbProvider, "host");

		hostTextField.setName("hostTextField");
		hostTextField.setColumns(columnWidth);

		// Unlike the status panel variant, the host here is always editable.
		hostTextField.setEditable(true);

		addLabeledTextField(lblHost, hostTextField);

		if (showDatabaseConnection) {
			JLabel lblPort = new JLabel(LocalizationRepository.getMessage("StatusPanel.PORT_LABEL"));
			lblPort.setHorizontalAlignment(SwingConstants.LEFT);
			DBProviderTextField portTextField = new DBProviderTextField(dbProvider, "port");
			portTextField.setName("portTextField");
			portTextField.setColumns(columnWidth);
			addLabeledTextField(lblPort, portTextField);

			JLabel lblSid = new JLabel(LocalizationRepository.getMessage("StatusPanel.SID_LABEL"));
			DBProviderTextField sidTextField = new DBProviderTextField(dbProvider, "sid");
			sidTextField.setName("sidTextField");
			sidTextField.setColumns(columnWidth);
			addLabeledTextField(lblSid, sidTextField);

		}

		JLabel lblUsername = new JLabel(LocalizationRepository.getMessage("StatusPanel.USERNAME_LABEL"));
		DBProviderTextField userNameTextField = new DBProviderTextField(dbProvider, "userName");

		userNameTextField.setName("userNameTextField");
		userNameTextField.setColumns(columnWidth);

		addLabeledTextField(lblUsername, userNameTextField);

		JLabel lblPasswort = new JLabel(LocalizationRepository.getMessage("StatusPanel.PASSWORD_LABEL"));
		DBProviderPasswordField passwordField = new DBProviderPasswordField(dbProvider, "password");

		passwordField.setName("passwordField");

		addLabeledTextField(lblPasswort, passwordField);

		JButton btnVerbindungTesten = new JButton(tca);
		btnVerbindungTesten.setName("connectionTestButton");
		btnVerbindungTesten.setHorizontalAlignment(SwingConstants.CENTER);

		// The button spans two columns, and fill NONE keeps it at its preferred size, centred.
		databaseConstraints.gridwidth = 2;
		databaseConstraints.gridx = 0;
		databaseConstraints.gridy++;
		databaseConstraints.fill = GridBagConstraints.NONE;
		add(btnVerbindungTesten, databaseConstraints);

		databaseConstraints.fill = GridBagConstraints.HORIZONTAL;

		databaseConstraints.gridy++;

		JPanel checkPanel = new JPanel();
		// With one row and a single component, GridLayout uses one column, so the status field
		// fills the full width.
		checkPanel.setLayout(new GridLayout(1, 2));

		DBProviderListeningConnectionTextField connStatusLabel = new DBProviderListeningConnectionTextField(DBProviderListeningConnectionTextField.CHECKED_PROPERTIES.DATABASE);
		connStatusLabel.setName("connectionStatusLabel");
		connStatusLabel.setEditable(false);

		// Registering lets connection status updates from the provider appear in this field.
		dbProvider.addDBListener(connStatusLabel);

		checkPanel.add(connStatusLabel);

		add(checkPanel, databaseConstraints);

		// test the connection once during startup
		tca.actionPerformed(new ActionEvent(btnVerbindungTesten, ActionEvent.ACTION_PERFORMED, "INIT"));

	}

	/**
	 * Only logs the event at trace level.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		log.trace("PropertyChange:" + evt);

	}

	// utility function to add further labeled elements
	private void addLabeledTextField(JLabel label, JComponent field) {

		// Each call mutates the shared constraints and moves one row down. The header is row 0,
		// host row 1, port 2, SID 3, user 4 and password 5; initUI then puts the button on row 6
		// and the status panel on row 7.
		label.setLabelFor(field);
		label.setHorizontalAlignment(SwingConstants.LEFT);

		databaseConstraints.gridx = 0;
		databaseConstraints.gridy++;
		add(label, databaseConstraints);

		databaseConstraints.gridx++;
		add(field, databaseConstraints);

	}

}
