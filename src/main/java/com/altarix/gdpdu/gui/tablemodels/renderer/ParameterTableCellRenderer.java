/*
 * Renders parameter-table cells, swapping string values for their parameter-list localization
 * before delegating to DefaultTableCellRenderer. In a ConfigParameterTable, required parameters
 * with an empty value turn red. Parameters with a non-empty list of values are wrapped with a
 * trailing "..." label.
 */
package com.altarix.gdpdu.gui.tablemodels.renderer;

import com.altarix.gdpdu.config.parameter.ConfigParameter;
import com.altarix.gdpdu.gui.parameter.ConfigParameterTable;
import com.altarix.gdpdu.localization.LocalizationRepository;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ParameterTableCellRenderer extends DefaultTableCellRenderer {
	static Logger log = LogManager.getLogger(ParameterTableCellRenderer.class);

	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
			final boolean hasFocus, final int row, final int column) {
		Object displayValue = value;

		if (value instanceof String) {
			displayValue = LocalizationRepository.getParameterListMessage((String) value);
		}

		final Component c = super.getTableCellRendererComponent(table, displayValue, isSelected, hasFocus, row, column);

		if (table instanceof ConfigParameterTable) {
			final ConfigParameterTable cpt = (ConfigParameterTable) table;
			final ConfigParameter cp = cpt.getParameter(row);
			// Emptiness is judged on the raw stored value, not on the localized text.
			if ((cp != null) && cp.isRequired() && ((value == null) || (value.toString().length() == 0))) {
				c.setBackground(Color.RED);
			} else {
				// The reset matters because setting a background also sets the unselected
				// background of the reused component, so red would otherwise carry into later
				// cells.
				c.setBackground(isSelected ? table.getSelectionBackground() : null);
			}

			if ((cp != null) && (cp.getLOVObject() != null) && (cp.getLOVObject().getValueList().size() > 0)) {
				final JPanel jp = new JPanel();
				jp.setLayout(new BorderLayout());
				jp.add(c, BorderLayout.CENTER);
				jp.add(new JLabel("..."), BorderLayout.EAST);
				return jp;

			}
		}
		return c;
	}

}
