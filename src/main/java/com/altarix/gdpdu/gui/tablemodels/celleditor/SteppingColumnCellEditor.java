/*
 * Edits the stepping column of a task-configuration table with a SteppingComboBox built over the
 * row's ExtractionTaskStepping. The stepping object and this editor both listen to the box, with
 * the stepping registered first, so on each action the stepping is informed before editing stops.
 * getCellEditorValue then hands the box's selected item back to the table unchanged.
 */
package com.altarix.gdpdu.gui.tablemodels.celleditor;

import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.extraction.ExtractionTask;
import com.altarix.gdpdu.extraction.ExtractionTaskStepping;
import com.altarix.gdpdu.gui.messagehandler.MessageManager;
import com.altarix.gdpdu.gui.tablemodels.SteppingComboBox;
import com.altarix.gdpdu.gui.tablemodels.TaskConfigurationTableModel;
import com.altarix.gdpdu.gui.tablemodels.renderer.ParameterListCellRenderer;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SteppingColumnCellEditor extends AbstractCellEditor implements TableCellEditor, ItemListener, ActionListener {
	static Logger log = LogManager.getLogger(SteppingColumnCellEditor.class);

	private int currentRow;
	/**
	 * Holds the box from the latest call with a TaskConfigurationTableModel; for any other model
	 * that earlier box is returned again, or null if none was built.
	 */
	private JComboBox editor;

	@Override
	public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row,
			final int column) {

		if (table.getModel() instanceof TaskConfigurationTableModel) {

			final TaskConfigurationTableModel tctm = (TaskConfigurationTableModel) table.getModel();

			final ExtractionTaskStepping stepping = tctm.getStepping(row);

			final JComboBox comboBox = new SteppingComboBox(stepping);
			comboBox.setRenderer(new ParameterListCellRenderer());

			comboBox.addActionListener(stepping);
			comboBox.addActionListener(this);

			editor = comboBox;

		}
		return editor;
	}

	@Override
	public void itemStateChanged(final ItemEvent e) {
		log.info("implemented(" + e + ")");
		// Only SELECTED events update the task's stepping; the DESELECTED event that accompanies
		// each change is ignored.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			try {
				final ExtractionTask et = ConfigFactory.getInstance().getExtractionTasks(true).get(currentRow);
				et.getStepping().setSteppingSelection(e.getItem().toString());

			} catch (final Exception e1) {
				// Any failure while looking up or updating the task is logged and shown in an
				// error dialog instead of propagating.
				log.catching(e1);
				MessageManager.getInstance().errorDialog(e1.getMessage());
			}
		}
	}

	@Override
	public Object getCellEditorValue() {
		return editor.getSelectedItem();
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		super.fireEditingStopped();
	}

}
