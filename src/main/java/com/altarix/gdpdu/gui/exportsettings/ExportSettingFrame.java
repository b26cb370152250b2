/*
 * Builds a window for editing clones of the global configuration parameters that are not hidden,
 * with a table above a cancel button and a save button. One map of these clones is handed both to
 * the save action and to the table, so edits made in the table land in the same map the action
 * receives. Cancel logs a localized line and disposes the frame. Apply takes its label and
 * behaviour entirely from the save action.
 */
package com.altarix.gdpdu.gui.exportsettings;

import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.config.exceptions.ConfigException;
import com.altarix.gdpdu.config.parameter.ConfigParameter;
import com.altarix.gdpdu.config.parameter.ConfigParameterMap;
import com.altarix.gdpdu.gui.actions.SaveExportSettingsAction;
import com.altarix.gdpdu.gui.parameter.ConfigParameterTable;
import com.altarix.gdpdu.localization.LocalizationRepository;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ExportSettingFrame extends JFrame {
	static Logger log = LogManager.getLogger(ExportSettingFrame.class);
	private JPanel contentPane;
	private ConfigParameterMap information;

	/**
	 * Created during field initialisation with this frame as owner, so it already exists when the
	 * constructor gives it the data.
	 */
	private final SaveExportSettingsAction saveAction = new SaveExportSettingsAction(this);

	public ExportSettingFrame() throws ConfigException {
		setTitle(ConfigFactory.getInstance().getTitle()+ LocalizationRepository.getMessage("ExportSettingFrame.EXPORT_SETTINGS_FRAME_LABEL"));
		information = new ConfigParameterMap();
		for (String s : ConfigFactory.getInstance().getGlobalInformation().keySet()) {
			ConfigParameter orig = ConfigFactory.getInstance().getGlobalInformation().get(s);
			// The table then edits this clone, not the instance held by getGlobalInformation.
			ConfigParameter cp = (ConfigParameter) orig.clone();
			// Hidden parameters stay out of the map, so they appear neither in the table nor in
			// the data the save action gets.
			if (!cp.isHidden()){
				information.put(cp);
			}
		}

		// This is the same map instance the table receives below; sharing it is how table edits
		// reach the action.
		saveAction.setData(information);

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		GridBagLayout gbl_contentPane = new GridBagLayout();
		contentPane.setLayout(gbl_contentPane);
		
		JScrollPane scrollPane = new JScrollPane();
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.weightx = 1.0;
		gbc_scrollPane.weighty = 1.0;
		gbc_scrollPane.insets = new Insets(0, 0, 5, 0);
		// Spanning both grid columns with weights of 1.0 puts the table above the two buttons and
		// lets it take all extra space on resize.
		gbc_scrollPane.gridwidth = 2;
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 0;
		contentPane.add(scrollPane, gbc_scrollPane);
			
		ConfigParameterTable configParameterTable = new ConfigParameterTable(information);
		
		scrollPane.setViewportView(configParameterTable);
		
		JButton btnAbbrechen = new JButton(LocalizationRepository.getMessage("ExportSettingFrame.CANCEL_LABEL"));
		btnAbbrechen.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				log.info(LocalizationRepository.getMessage("ExportSettingFrame.CLOSE_LABEL"));
				closeWindow();
			}

		});
		GridBagConstraints gbc_btnAbbrechen = new GridBagConstraints();
		gbc_btnAbbrechen.weightx = 1.0;
		gbc_btnAbbrechen.insets = new Insets(0, 0, 0, 5);
		gbc_btnAbbrechen.gridx = 0;
		gbc_btnAbbrechen.gridy = 1;
		contentPane.add(btnAbbrechen, gbc_btnAbbrechen);
		
		JButton btnApply = new JButton();
		// setAction supplies text and behaviour from the action, which is why the button is built
		// without a label.
		btnApply.setAction(saveAction);
		GridBagConstraints gbc_btnApply = new GridBagConstraints();
		gbc_btnApply.weightx = 1.0;
		gbc_btnApply.gridx = 1;
		gbc_btnApply.gridy = 1;
		contentPane.add(btnApply, gbc_btnApply);
		// pack sizes the frame from its children, so the table's preferred viewport width of 450
		// sets the starting width.
		pack();
	}

	

	/**
	 * Disposing releases this frame only, matching the DISPOSE_ON_CLOSE close operation set above.
	 */
	private void closeWindow() {
		dispose();
	}

}
