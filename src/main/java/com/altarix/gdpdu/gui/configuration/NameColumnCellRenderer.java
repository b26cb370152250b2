/*
 * Draws each name cell with the default renderer and, only when the table's model is a
 * TaskConfigurationTableModel, sets the tooltip to the description of that row's task.
 */
package com.altarix.gdpdu.gui.configuration;

import com.altarix.gdpdu.gui.tablemodels.TaskConfigurationTableModel;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the task name and shows the task's description as tooltip.
 */
public class NameColumnCellRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// Runs first so colours and text come from the default renderer, which returns itself, a
		// JLabel, so the JComponent cast below holds.
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (table.getModel() instanceof TaskConfigurationTableModel) {
			((JComponent) c).setToolTipText(((TaskConfigurationTableModel) table.getModel()).getTask(row).getDescription());
		}
		return c;
	}
}
