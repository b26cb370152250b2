/*
 * Renders the stepping column from config-file messages keyed "ConfigFile.STEPPING_" plus a
 * stepping name. When the row's stepping offers more than one choice, the text comes from the
 * stepping's current selection instead of the cell value. That text is then wrapped in a panel
 * with a trailing "..." label; otherwise the plain label is returned.
 */
package com.altarix.gdpdu.gui.tablemodels.renderer;

import com.altarix.gdpdu.gui.tablemodels.TaskConfigurationTableModel;
import com.altarix.gdpdu.localization.LocalizationRepository;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SteppingColumnCellRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = -8670543208533247041L;
	static Logger log = LogManager.getLogger(SteppingColumnCellRenderer.class);

	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
			final boolean hasFocus, final int row, final int column) {

		Object displayValue = value;

		if (value instanceof String) {
			displayValue = LocalizationRepository.getConfigFileMessage("ConfigFile.STEPPING_" + value);
		}

		Component c = super.getTableCellRendererComponent(table, displayValue, isSelected, hasFocus, row, column);

		if (table.getModel() instanceof TaskConfigurationTableModel) {
			final TaskConfigurationTableModel tctm = (TaskConfigurationTableModel) table.getModel();
			// A null stepping, or one with a single choice, falls through to the plain rendering
			// of the cell value.
			if ((tctm.getStepping(row) != null) && (tctm.getStepping(row).getSteppingChoices().size() > 1)) {

				// This second super call reconfigures the same reused component, so it replaces
				// the first result rather than adding to it.
				c = super.getTableCellRendererComponent(table,
						LocalizationRepository.getConfigFileMessage("ConfigFile.STEPPING_" + tctm.getStepping(row).getSteppingSelection()),
						isSelected, hasFocus, row, column);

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
