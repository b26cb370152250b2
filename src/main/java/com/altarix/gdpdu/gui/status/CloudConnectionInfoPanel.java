/*
 * Builds a form showing the connection settings of a BIPublisherWSExtractor: host, an optional
 * report path, user name and password, plus buttons for testing the connection, reloading value
 * lists and, in the basic view, opening extended options. The constructor casts the worker, builds
 * the widgets, binds them read-write to the extractor's bean properties through Beans Binding, and
 * can run the connection test at once. Bindings must come after initUI because they take the
 * created fields as targets. The advancedOptions flag decides whether host and user are editable
 * and whether the report path row or the extended options button appears. A status field shows the
 * result of the connection test action.
 */
package com.altarix.gdpdu.gui.status;

import com.altarix.gdpdu.extraction.BIPublisherWSExtractor;
import com.altarix.gdpdu.extraction.interfaces.IExtractionWorker;
import com.altarix.gdpdu.extraction.interfaces.IExtractionWorkerStatusPanel;
import com.altarix.gdpdu.gui.actions.OpenExtendedOptionsAction;
import com.altarix.gdpdu.gui.actions.ReloadLOVAction;
import com.altarix.gdpdu.gui.actions.TestCloudConnectionAction;
import com.altarix.gdpdu.localization.LocalizationRepository;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.AutoBinding.UpdateStrategy;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Bindings;
import org.w3c.dom.Node;

/**
 * This panel shows properties of a {@link BIPublisherWSExtractor}
 */
public class CloudConnectionInfoPanel extends IExtractionWorkerStatusPanel {
	
	static Logger log = LogManager.getLogger(CloudConnectionInfoPanel.class);

	/**
	 * Holds the bound field bindings by name: "webServiceRootBinding", "UserNameBinding",
	 * "ReportPathBinding" and "PasswordBinding"; the status binding is not stored here.
	 */
	private HashMap<String, AutoBinding> bindingMap = new HashMap<String, AutoBinding>();
	
	private JTextField hostTextField;
	private JTextField userNameTextField;
	private JPasswordField passwordField;
	private JTextField ConnStatusLabel;
	private JTextField reportPathTextField;
	private TestCloudConnectionAction tca;
	private BIPublisherWSExtractor extractor;
	/**
	 * Only assigned and logged by setNode.
	 */
	private Node node;
	private JButton reloadLOVButton;
	private ReloadLOVAction reloadAction;
	
	/**
	 * Rows with advancedOptions: title 0, host 1, path 2, user 3, password 4, buttons 5, status 6;
	 * without it the path row is dropped and the later rows move up by one.
	 */
	public void initUI( boolean advancedOptions) {
		
		SpringLayout springLayout = new SpringLayout();
		setLayout(springLayout);

		GridBagLayout gbl_cloudInfoPanel = new GridBagLayout();
		// This GridBagLayout replaces the SpringLayout set just before and is the one all
		// constraints below apply to.
		setLayout(gbl_cloudInfoPanel);
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridwidth = 3;
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 0;
		gbc.gridy = 0;
		

		JLabel lblCloudInstanceOptions = new JLabel(LocalizationRepository.getMessage("CloudPanel.CLOUD_INSTANCE_OPTIONS_LABEL"));
		lblCloudInstanceOptions.setHorizontalAlignment(SwingConstants.CENTER);
		add(lblCloudInstanceOptions,gbc);
		
		
		JLabel lblHost = new JLabel(LocalizationRepository.getMessage("StatusPanel.HOST_LABEL"));
		gbc.gridwidth = 1;
		lblHost.setHorizontalAlignment(SwingConstants.LEFT);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridy++;
		add(lblHost, gbc);
		

		// The report path label exists only in the advanced view, which shifts the user and
		// password rows down one.
		if (advancedOptions) {
			JLabel lblPath = new JLabel(LocalizationRepository.getMessage("StatusPanel.REPORT_PATH_LABEL"));
			gbc.gridy++;
			add(lblPath, gbc);
		}
		
		JLabel lblUsername = new JLabel(LocalizationRepository.getMessage("StatusPanel.USERNAME_LABEL"));
		gbc.gridy++;
		add(lblUsername, gbc);
		
		JLabel lblPasswort = new JLabel(LocalizationRepository.getMessage("StatusPanel.PASSWORD_LABEL"));
		gbc.gridy++;
		add(lblPasswort, gbc);
		
		hostTextField = new JTextField(extractor.getWebServiceRoot());
		hostTextField.setName("hostNameTextField");
		// Host and user name are read-only in the basic view; the password field is always
		// editable.
		hostTextField.setEditable(advancedOptions);
		
		lblHost.setLabelFor(hostTextField);
		gbc.gridwidth = 2;
		gbc.gridx = 1;
		// Field column restarts at row 1 so each field shares its label's row; both columns add
		// the conditional path row in the same place, keeping them aligned.
		gbc.gridy = 1;
		gbc.weightx =1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(hostTextField, gbc);
		hostTextField.setColumns(40);

		if (advancedOptions) {
			reportPathTextField = new JTextField(extractor.getFolderName());
			reportPathTextField.setName("reportPathTextField");
			gbc.gridy++;
			add(reportPathTextField, gbc);
			
		}
		
		userNameTextField = new JTextField(extractor.getUserName());
		userNameTextField.setName("userNameTextField");
		userNameTextField.setEditable(advancedOptions);
		gbc.gridy++;
		add(userNameTextField,gbc);
		
		
		passwordField = new JPasswordField();
		passwordField.setName("passwordField");
		gbc.gridy++;
		add(passwordField, gbc);
		
		// After the password row, the button row starts at column 0 with single-cell width.
		gbc.gridwidth = 1;
		gbc.gridx = 0;
		gbc.gridy++;

		// Column 0 of the button row holds the extended options button only in the basic view;
		// otherwise it stays empty.
		if (!advancedOptions) {
			OpenExtendedOptionsAction extendedOptions = new OpenExtendedOptionsAction(extractor);
			JButton extendedOptionsButton = new JButton(extendedOptions);
			gbc.fill = GridBagConstraints.NONE;
			add(extendedOptionsButton,gbc);
			gbc.fill = GridBagConstraints.HORIZONTAL;
			
		}

		tca = new TestCloudConnectionAction(extractor);
		JButton btnVerbindungTesten = new JButton(tca);
		btnVerbindungTesten.setName("connectionTestButton");
		
		// Test and reload buttons always sit in columns 1 and 2.
		gbc.gridx ++;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(btnVerbindungTesten,gbc);
		
		//Reload LOV button
		reloadLOVButton = new JButton(LocalizationRepository.getMessage("StatusPanel.RELOAD_CLOUD_LOVS"));
		reloadAction = new ReloadLOVAction(extractor);
		reloadLOVButton.setAction(reloadAction);
		// Text is set after setAction because setAction replaces the button text with the action's
		// own name.
		reloadLOVButton.setText(LocalizationRepository.getMessage("StatusPanel.RELOAD_CLOUD_LOVS"));
		gbc.gridx++;
		add(reloadLOVButton,gbc);
		
		//Connection Status label
		ConnStatusLabel = new JTextField("New label");
		ConnStatusLabel.setName("connectionStatusLabel");
		ConnStatusLabel.setEditable(false);
		// The test action writes its result into this field, which is also bound to the action's
		// "status" property below.
		tca.setOutputComponent(ConnStatusLabel);
		gbc.gridwidth = 3;
		gbc.fill =GridBagConstraints.BOTH;
		gbc.gridx = 0;
		gbc.gridy++;
		add(ConnStatusLabel, gbc);
		
	}

	public CloudConnectionInfoPanel(IExtractionWorker extractor, boolean runTest, boolean advancedOptions) {
		super();
		// A worker of any other type fails here with ClassCastException.
		this.extractor = (BIPublisherWSExtractor) extractor;
		
		initUI(advancedOptions);
		
		initDataBindings();
		if (runTest) {
			// Runs the connection test right away with a synthetic event whose command is "INIT".
			tca.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "INIT"));
		}
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Refreshes host and user from the extractor on any event, whatever its property name.
		hostTextField.setText(extractor.getWebServiceRoot());
		userNameTextField.setText(extractor.getUserName());
	}
	protected void initDataBindings() {
		BeanProperty<BIPublisherWSExtractor, String> webServiceRootExtractorProperty = BeanProperty.create("webServiceRoot");
		BeanProperty<JTextField, String> hostNameBeanProperty = BeanProperty.create("text");
		// READ_WRITE keeps the host field and the extractor's webServiceRoot in step in both
		// directions, so typing in the field writes back to the extractor.
		AutoBinding<BIPublisherWSExtractor, String, JTextField, String> hostNameAutoBinding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, extractor, webServiceRootExtractorProperty, hostTextField, hostNameBeanProperty, "webServiceRootBinding");
		hostNameAutoBinding.bind();
		bindingMap.put(hostNameAutoBinding.getName(), hostNameAutoBinding);
		BeanProperty<BIPublisherWSExtractor, String> userNameBeanProperty = BeanProperty.create("userName");
		BeanProperty<JTextField, String> userNameTextFieldBeanProperty = BeanProperty.create("text");
		AutoBinding<BIPublisherWSExtractor, String, JTextField, String> userNameAutoBinding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, extractor, userNameBeanProperty, userNameTextField, userNameTextFieldBeanProperty, "UserNameBinding");
		userNameAutoBinding.bind();
		bindingMap.put(userNameAutoBinding.getName(), userNameAutoBinding);
		BeanProperty<BIPublisherWSExtractor, String> reportPathBeanProperty = BeanProperty.create("folderName");
		BeanProperty<JTextField, String> reportPathTextFieldBeanProperty = BeanProperty.create("text");
		AutoBinding<BIPublisherWSExtractor, String, JTextField, String> reportPathAutoBinding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, extractor, reportPathBeanProperty, reportPathTextField, reportPathTextFieldBeanProperty, "ReportPathBinding");
		reportPathAutoBinding.bind();
		bindingMap.put(reportPathAutoBinding.getName(), reportPathAutoBinding);
		/// Password
		BeanProperty<BIPublisherWSExtractor, String> passwordBeanProperty = BeanProperty.create("password");
		// The password field is bound through its "text" property like the plain text fields.
		BeanProperty<JPasswordField, String> jPasswordFieldBeanProperty = BeanProperty.create("text");
		AutoBinding<BIPublisherWSExtractor, String, JPasswordField, String> passwordAutoBinding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, extractor, passwordBeanProperty, passwordField, jPasswordFieldBeanProperty, "PasswordBinding");
		passwordAutoBinding.bind();
		bindingMap.put(passwordAutoBinding.getName(), passwordAutoBinding);
		BeanProperty<TestCloudConnectionAction, String> testConnectionActionBeanProperty = BeanProperty.create("status");
		BeanProperty<JTextField, String> connStatusTextFieldBeanProperty = BeanProperty.create("text");
		// Shows the test action's "status" in the status field, replacing the field's initial "New
		// label" text with the action's value.
		AutoBinding<TestCloudConnectionAction, String, JTextField, String> connStatusAutoBinding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, tca, testConnectionActionBeanProperty, ConnStatusLabel, connStatusTextFieldBeanProperty, "ConnStatusField");
		connStatusAutoBinding.bind();
	}

	public void setNode(Node newNode) {
		this.node = newNode;
		log.info("setNode("+newNode+")");
	}

}
