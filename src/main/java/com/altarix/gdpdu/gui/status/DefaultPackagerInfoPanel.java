/*
 * Shows an AbstractPackager's working directory in a read-only field with a "..." button beside
 * it. The button runs ChooseWorkingDirectoryAction, which receives both the packager and the
 * field, so a chosen directory reaches the display only through that action. Layout is a
 * three-column grid under a centred title, and property change events are only traced.
 */
package com.altarix.gdpdu.gui.status;

import com.altarix.gdpdu.extraction.interfaces.IPackagerInfoPanel;
import com.altarix.gdpdu.gui.actions.ChooseWorkingDirectoryAction;
import com.altarix.gdpdu.localization.LocalizationRepository;
import com.altarix.gdpdu.packaging.AbstractPackager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.PropertyChangeEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DefaultPackagerInfoPanel  extends IPackagerInfoPanel {


	private static final long serialVersionUID = 1L;

	static Logger log = LogManager.getLogger(JDBCConnectionInfoPanel.class);

	private AbstractPackager packager;

	/**
	 * Create the panel.
	 */
	public DefaultPackagerInfoPanel(AbstractPackager ap) {
		
		this.packager = ap;
		initUI();
	}
	
	private void initUI()
	{
		log.trace("starting initUI");
		
		GridBagLayout gbl_infoPanel = new GridBagLayout();
		// The middle column, holding the directory field, takes most extra width; the label and
		// button columns get little.
		gbl_infoPanel.columnWeights = new double[]{0.1, 1.0, 0.1};
		gbl_infoPanel.rowWeights = new double[]{0.0, 0.0};
		this.setLayout(gbl_infoPanel);
		
		this.setBorder(new EmptyBorder(5, 5, 5, 5));
		
		JLabel lblExportoptionen = new JLabel(LocalizationRepository.getMessage("StatusPanel.EXPORT_OPTIONS_LABEL"));
		lblExportoptionen.setHorizontalAlignment(SwingConstants.CENTER);
		GridBagConstraints infoPanelConstraints = new GridBagConstraints();
		infoPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
		infoPanelConstraints.gridwidth = 3;
		infoPanelConstraints.gridx = 0;
		infoPanelConstraints.gridy = 0;
		this.add(lblExportoptionen, infoPanelConstraints);
		
		JLabel lblArbeitsverzeichnis = new JLabel(LocalizationRepository.getMessage("StatusPanel.EXPORT_DIRECTORY_LABEL"));
		infoPanelConstraints.gridwidth = 1;
		infoPanelConstraints.anchor = GridBagConstraints.WEST;
		infoPanelConstraints.gridy++;
		this.add(lblArbeitsverzeichnis, infoPanelConstraints);
		
		JTextField exportDirectoryTextField = new JTextField();
		exportDirectoryTextField.setEditable(false);
		// The field is filled once here from the packager; afterwards only the action given this
		// field below can change what it shows.
		exportDirectoryTextField.setText(packager.getWorkingDirectory(false).getAbsolutePath());
		infoPanelConstraints.weightx = 1.0;

		infoPanelConstraints.anchor = GridBagConstraints.WEST;
		infoPanelConstraints.gridx = 1;
		infoPanelConstraints.gridy = 1;
		this.add(exportDirectoryTextField, infoPanelConstraints);
		exportDirectoryTextField.setColumns(10);
		
		JButton button = new JButton("...");
		ChooseWorkingDirectoryAction chooseWorkingDirectoryAction = new ChooseWorkingDirectoryAction(packager,
				exportDirectoryTextField);
		button.setAction(chooseWorkingDirectoryAction);
		// Text is set again after setAction because setAction replaces the button text with the
		// action's name.
		button.setText("...");
		// Weight and fill are reset so the button keeps its preferred size while the text field
		// stretches.
		infoPanelConstraints.weightx = 0;
		infoPanelConstraints.fill = GridBagConstraints.NONE;
		infoPanelConstraints.anchor = GridBagConstraints.CENTER;
		infoPanelConstraints.gridx = 2;
		infoPanelConstraints.gridy = 1;
		this.add(button, infoPanelConstraints);

		log.trace("finished initUI.");
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Events are only logged; the directory field is not refreshed from them.
		log.trace(evt);
	}
	

}
