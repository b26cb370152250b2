/*
 * Builds a Swing form that edits the connection settings of an extraction worker's database
 * provider and shows the result of a connection test. The constructor stores the worker and two
 * visibility flags, creates a TestConnectionAction for this panel and the worker's provider, then
 * calls createPanel. createPanel adds rows to a two-column GridBagLayout, and addLabeledTextField
 * moves a shared GridBagConstraints down one row for each row it adds. Each input field is built
 * from the provider and a property name string. The status fields are registered as provider
 * listeners that dispose later removes, and building ends by running the test action once with the
 * command "INIT".
 */
package com.altarix.gdpdu.gui.status;

import com.altarix.gdpdu.extraction.interfaces.IExtractionWorker;
import com.altarix.gdpdu.extraction.interfaces.IExtractionWorkerStatusPanel;
import com.altarix.gdpdu.gui.actions.TestConnectionAction;
import com.altarix.gdpdu.gui.text.DBProviderPasswordField;
import com.altarix.gdpdu.gui.text.DBProviderTextField;
import com.altarix.gdpdu.localization.LocalizationRepository;
import com.altarix.gdpdu.util.AbstractDBProvider;
import com.altarix.gdpdu.util.OracleDBProvider;
import com.altarix.gdpdu.util.interfaces.IDBProvider;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JDBCConnectionInfoPanel extends IExtractionWorkerStatusPanel {

	private static final long serialVersionUID = 1L;

	public static final String revision = "$Revision: 56504 $";

	static Logger log = LogManager.getLogger(JDBCConnectionInfoPanel.class);

	/**
	 * Column count passed to setColumns on each single-line field; it sets the preferred width in
	 * characters, not in pixels.
	 */
	private final int columnWidth = 25;

	/**
	 * When false, the user, password, port and SID/service rows are left out and the host field is
	 * shown read-only; the constructor overwrites both defaults.
	 */
	boolean showDatabaseConnection = false;
	/**
	 * Controls the EBS user and password rows and the second status field.
	 */
	boolean showEBSConnection = true;

	private JTextField hostTextField;
	private JTextField portTextField;
	private JTextField sidTextField;
	private JTextField serviceTextField;
	private JTextField userNameTextField;
	private JPasswordField passwordField;
	private JLabel lblPasswort;
	private JLabel lblHost;
	private JLabel lblPort;
	private JLabel lblSid;
	private JLabel lblService;

	/**
	 * Kept as a field so dispose can unregister it from the provider it was added to in
	 * createPanel.
	 */
	private DBProviderListeningConnectionTextField connStatusLabel;

	private TestConnectionAction tca;

	private IExtractionWorker extractionWorker = null;

	private GridBagLayout gbl_databasePanel;
	/**
	 * Shared and mutated in place: gridy holds the last row filled, and both createPanel and
	 * addLabeledTextField advance it, so rows must be added in display order.
	 */
	private GridBagConstraints databaseConstraints;

	private JTextField ebsUserTextField;

	private JPasswordField ebsPasswordTextField;

	private JButton btnVerbindungTesten;

	/**
	 * Assigned only when showEBSConnection is true; otherwise it stays null.
	 */
	private DBProviderListeningConnectionTextField ebsConnStatusLabel;

	protected GridBagConstraints getGridBagConstraints() {
		return databaseConstraints;
	}

	protected GridBagLayout getGridBagLayout() {
		return gbl_databasePanel;
	}

	public JButton getTestConnectionButton() {
		return btnVerbindungTesten;
	}

	/**
	 * adds a label and its field in the next grid row
	 * 
	 * @param label
	 * @param field
	 */
	private void addLabeledTextField(JComponent label, JComponent field) {

		// Uses the shared object rather than a copy, so the gridx and gridy changes below carry
		// over to the next row. For example, with showJDBC false and showEBS true, host lands on
		// row 1, EBS user on row 2 and EBS password on row 3, the button goes on row 4 and the
		// status panel on row 6.
		GridBagConstraints gbc = getGridBagConstraints();

		// The SID and service radio buttons are also passed as the label cell; they are not
		// JLabels, so they skip setLabelFor.
		if (label instanceof JLabel) {
			JLabel jl = (JLabel) label;
			jl.setLabelFor(field);
			jl.setHorizontalAlignment(SwingConstants.LEFT);
		}

		gbc.gridx = 0;
		gbc.gridy++;
		add(label, gbc);

		gbc.gridx++;
		add(field, gbc);

	}

	/**
	 * builds the complete panel from scratch
	 */
	private void createPanel() {

		// Clears any earlier children, so calling this again rebuilds the panel instead of
		// appending to it.
		removeAll();

		gbl_databasePanel = new GridBagLayout();
		// Extra horizontal space goes twice as much to the field column (1) as to the label column
		// (0.5).
		gbl_databasePanel.columnWeights = new double[] { .5, 1 };
		setLayout(gbl_databasePanel);
		setBorder(new EmptyBorder(5, 5, 5, 5));

		JLabel lblDatabase = new JLabel(LocalizationRepository.getMessage("StatusPanel.DATABASE_OPTIONS_LABEL"),
				SwingConstants.CENTER);
		databaseConstraints = new GridBagConstraints();
		databaseConstraints.insets = new Insets(0, 5, 0, 5);
		databaseConstraints.gridwidth = 2;
		databaseConstraints.fill = GridBagConstraints.HORIZONTAL;
		databaseConstraints.gridx = 0;
		databaseConstraints.gridy = 0;
		add(lblDatabase, databaseConstraints);

		databaseConstraints.gridwidth = 1;

		// Requires extractionWorker to be set already, which the constructor does before calling
		// this method.
		IDBProvider dbProvider = extractionWorker.getDBProvider();

		if (showDatabaseConnection) {

			JLabel lblUsername = new JLabel(LocalizationRepository.getMessage("StatusPanel.USERNAME_LABEL"));
			userNameTextField = new DBProviderTextField(dbProvider, "userName");
			userNameTextField.setName("userNameTextField");
			userNameTextField.setColumns(columnWidth);

			addLabeledTextField(lblUsername, userNameTextField);

			lblPasswort = new JLabel(LocalizationRepository.getMessage("StatusPanel.PASSWORD_LABEL"));
			passwordField = new DBProviderPasswordField(dbProvider, "password");
			passwordField.setName("passwordField");

			JPanel fieldPanel = new JPanel();
			// Zero rows means any number of rows with two columns, so the password field and the
			// save checkbox share the field cell at equal widths.
			fieldPanel.setLayout(new GridLayout(0, 2));
			fieldPanel.add(passwordField);

			JCheckBox passwordSave = new JCheckBox(LocalizationRepository.getMessage("StatusPanel.SAVE_PASSWORD_LABEL"));
			// The checkbox starts from the provider's current save-password flag, and the listener
			// writes each change back immediately.
			passwordSave.setSelected(extractionWorker.getDBProvider().isSavePassword());
			passwordSave.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					log.info(e);
					log.info(e.getSource());
					JCheckBox src = (JCheckBox) e.getSource();
					extractionWorker.getDBProvider().setSavePassword(src.isSelected());

				}

			});
			fieldPanel.add(passwordSave);

			addLabeledTextField(lblPasswort, fieldPanel);
		}

		lblHost = new JLabel(LocalizationRepository.getMessage("StatusPanel.HOST_LABEL"));
		lblHost.setHorizontalAlignment(SwingConstants.LEFT);
		hostTextField = new DBProviderTextField(extractionWorker.getDBProvider(), "host");

		hostTextField.setName("hostTextField");
		hostTextField.setColumns(columnWidth);

		// The host is editable only when the full database rows are shown; otherwise it only
		// displays the value.
		hostTextField.setEditable(showDatabaseConnection);

		addLabeledTextField(lblHost, hostTextField);

		if (showDatabaseConnection) {
			lblPort = new JLabel(LocalizationRepository.getMessage("StatusPanel.PORT_LABEL"));
			lblPort.setHorizontalAlignment(SwingConstants.LEFT);
			portTextField = new DBProviderTextField(dbProvider, "port");
			portTextField.setName("portTextField");
			portTextField.setColumns(columnWidth);

			addLabeledTextField(lblPort, portTextField);

			JRadioButton sid = new JRadioButton(LocalizationRepository.getMessage("StatusPanel.SID_LABEL"));
			JRadioButton service = new JRadioButton(LocalizationRepository.getMessage("StatusPanel.SERVICE_LABEL"));
			ButtonGroup bg = new ButtonGroup();
			bg.add(sid);
			bg.add(service);
			// Preselects the option whose provider value is non-empty. If both are non-empty, SID
			// wins because it is selected last in the group. If neither is, or the provider is not
			// an OracleDBProvider, nothing is selected.
			if (extractionWorker.getDBProvider() instanceof OracleDBProvider) {
				OracleDBProvider odb = (OracleDBProvider) extractionWorker.getDBProvider();
				if (odb.getService().length() > 0) {
					service.setSelected(true);
				}
				if (odb.getSid().length() > 0) {
					sid.setSelected(true);
				}
			}

			// The text fields are assigned later in this method, so the listener reads them at
			// click time. It switches the provider to SID, enables only the SID field and copies
			// the service text into it so the entered value carries over.
			sid.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					if (extractionWorker.getDBProvider() instanceof OracleDBProvider) {
						OracleDBProvider odb = (OracleDBProvider) extractionWorker.getDBProvider();
						odb.switchToSID();
						if (sidTextField != null)
							sidTextField.setEnabled(true);
						if (serviceTextField != null)
							serviceTextField.setEnabled(false);

						if (serviceTextField != null & sidTextField != null) {
							sidTextField.setText(serviceTextField.getText());
						}
					}
				}
			});

			// Mirror of the SID listener: it switches the provider to service mode and copies the
			// SID text into the service field.
			service.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					if (extractionWorker.getDBProvider() instanceof OracleDBProvider) {
						OracleDBProvider odb = (OracleDBProvider) extractionWorker.getDBProvider();
						odb.switchToService();
						if (sidTextField != null)
							sidTextField.setEnabled(false);
						if (serviceTextField != null)
							serviceTextField.setEnabled(true);

						if (serviceTextField != null & sidTextField != null) {
							serviceTextField.setText(sidTextField.getText());
						}

					}
				}
			});

			log.trace("Selected [SID|Service]:{}|{}", sid.isSelected(), service.isSelected());

			lblSid = new JLabel(LocalizationRepository.getMessage("StatusPanel.SID_LABEL"));
			sidTextField = new DBProviderTextField(dbProvider, "sid");

			sidTextField.setName("sidTextField");
			sidTextField.setColumns(columnWidth);
			// The enabled state follows the preselection made above, so a radio button left
			// unselected keeps its field disabled until it is clicked.
			sidTextField.setEnabled(sid.isSelected());

			// The radio button takes the label cell, so choosing SID and editing its value happen
			// on the same row.
			addLabeledTextField(sid, sidTextField);

			lblService = new JLabel(LocalizationRepository.getMessage("StatusPanel.SERVICE_LABEL"));
			serviceTextField = new DBProviderTextField(dbProvider, "service");

			serviceTextField.setName("serviceTextField");
			serviceTextField.setColumns(columnWidth);
			serviceTextField.setEnabled(service.isSelected());

			addLabeledTextField(service, serviceTextField);
		}

		if (showEBSConnection) {

			ebsUserTextField = new DBProviderTextField(dbProvider, "ebsUser");

			ebsUserTextField.setName("ebsUserTextField");
			ebsUserTextField.setColumns(columnWidth);

			addLabeledTextField(new JLabel(LocalizationRepository.getMessage("StatusPanel.EBSUSER_LABEL")), ebsUserTextField);

			ebsPasswordTextField = new DBProviderPasswordField(dbProvider, "ebsPwd");

			ebsPasswordTextField.setName("ebsPwdTextField");
			ebsPasswordTextField.setColumns(columnWidth);

			addLabeledTextField(new JLabel(LocalizationRepository.getMessage("StatusPanel.PASSWORD_LABEL")), ebsPasswordTextField);

		}

		// The button takes its text and enabled state from the action.
		btnVerbindungTesten = new JButton(tca);
		btnVerbindungTesten.setName("connectionTestButton");
		btnVerbindungTesten.setHorizontalAlignment(SwingConstants.CENTER);

		// The button spans both columns, and fill NONE keeps it at its preferred width, centred by
		// the default anchor.
		databaseConstraints.gridwidth = 2;
		databaseConstraints.gridx = 0;
		databaseConstraints.gridy++;
		databaseConstraints.fill = GridBagConstraints.NONE;

		add(btnVerbindungTesten, databaseConstraints);

		// Restores horizontal fill so the status row stretches across the panel.
		databaseConstraints.fill = GridBagConstraints.HORIZONTAL;
		databaseConstraints.gridy++;

		JPanel checkPanel = new JPanel();
		// With the rows fixed at 1, GridLayout derives the column count from the number of
		// components. A single status field therefore fills the width, and two fields split it
		// equally.
		checkPanel.setLayout(new GridLayout(1, 2));

		connStatusLabel = new DBProviderListeningConnectionTextField(DBProviderListeningConnectionTextField.CHECKED_PROPERTIES.DATABASE);
		connStatusLabel.setName("connectionStatusLabel");
		connStatusLabel.setEditable(false);

		// The provider now holds this field as a listener until dispose removes it.
		extractionWorker.getDBProvider().addDBListener(connStatusLabel);

		checkPanel.add(connStatusLabel);

		if (showEBSConnection) {
			ebsConnStatusLabel = new DBProviderListeningConnectionTextField(DBProviderListeningConnectionTextField.CHECKED_PROPERTIES.EBS);
			ebsConnStatusLabel.setName("connectionStatusLabel");
			ebsConnStatusLabel.setEditable(false);

			extractionWorker.getDBProvider().addDBListener(ebsConnStatusLabel);

			checkPanel.add(ebsConnStatusLabel);

			databaseConstraints.gridy++;
		}

		add(checkPanel, databaseConstraints);

		// test the connection once right after building the panel
		tca.actionPerformed(new ActionEvent(btnVerbindungTesten, ActionEvent.ACTION_PERFORMED, "INIT"));

	}

	/**
	 * The worker must be stored before the action is built and before createPanel runs, because
	 * createPanel reads both extractionWorker and tca.
	 */
	public JDBCConnectionInfoPanel(IExtractionWorker ew, boolean showJDBC, boolean showEBS) {
		showDatabaseConnection = showJDBC;
		showEBSConnection = showEBS;
		extractionWorker = ew;
		tca = new TestConnectionAction(this, ew.getDBProvider());
		createPanel();

	}

	/**
	 * Only logs the event source at trace level; no field or control is updated here.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getSource() instanceof AbstractDBProvider) {
			AbstractDBProvider provider = (AbstractDBProvider) evt.getSource();

			log.trace("AbstractDBProvider:" + provider);

		} else {
			log.trace("Unknown Source:" + evt.getSource());
		}

	}

	/**
	 * Only logs the provider's class at trace level when the provider is an AbstractDBProvider.
	 */
	protected void initDataBindings() {

		IDBProvider dbProvider = extractionWorker.getDBProvider();

		if (dbProvider instanceof AbstractDBProvider) {
			log.trace("DBProvider is " + dbProvider.getClass());

		}

	}

	/**
	 * Unregisters both status fields from the provider so it stops sending them updates once the
	 * panel is discarded.
	 */
	public void dispose() {

		extractionWorker.getDBProvider().removeDBListener(connStatusLabel);
		extractionWorker.getDBProvider().removeDBListener(ebsConnStatusLabel);

	}

	public TestConnectionAction getTCA() {
		return tca;
	}

}
