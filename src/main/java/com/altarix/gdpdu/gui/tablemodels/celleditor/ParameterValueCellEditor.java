/*
 * Builds the editor for a parameter-value cell. If no extraction worker reports a dirty connection
 * and the model is a TaskParameterTableModel, it runs the row parameter's before-select query. It
 * then offers a combo box over the parameter's list of values, or a text field when that list is
 * empty. Both components report to this object, which stops editing on an action or when the text
 * field loses focus outside the table. getCellEditorValue reads whatever component the latest
 * getTableCellEditorComponent call stored.
 */
package com.altarix.gdpdu.gui.tablemodels.celleditor;

import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.config.exceptions.ConfigException;
import com.altarix.gdpdu.config.parameter.ConfigParameter;
import com.altarix.gdpdu.extraction.interfaces.IExtractionWorker;
import com.altarix.gdpdu.gui.parameter.ConfigParameterTable;
import com.altarix.gdpdu.gui.tablemodels.TaskParameterTableModel;
import com.altarix.gdpdu.gui.tablemodels.WideComboBox;
import com.altarix.gdpdu.gui.tablemodels.renderer.ParameterListCellRenderer;
import com.altarix.gdpdu.localization.LocalizationRepository;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ParameterValueCellEditor extends AbstractCellEditor implements TableCellEditor,
		ActionListener, FocusListener {
	static Logger log = LogManager.getLogger(ParameterValueCellEditor.class.getPackage().getName());
	private Component myComponent;

	@Override
	public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row,
			final int column) {

		if (value != null) {
			log.trace("getTableCellEditorComponent:" + value + "[" + value.getClass() + "](" + isSelected + "):" + row + "/" + column);
		} else {
			log.trace("getTableCellEditorComponent:" + value + "[null](" + isSelected + "):" + row + "/" + column);
		}

		// Cleared first so that a dirty connection or another model type returns null instead of
		// the previous call's component.
		myComponent = null;

		boolean isDirty = false;
		try {
			// One dirty worker is enough to refuse an editor; a config failure is handled the same
			// way.
			for (final IExtractionWorker ew : ConfigFactory.getInstance().getExtractionWorkers().values()) {
				if (ew.getDBProvider().isConnectionDirty()) {
					isDirty = true;
				}
			}
		} catch (final ConfigException e1) {
			log.catching(e1);
			// treat as dirty -> no editor component
			isDirty = true;
		}

		if (!isDirty && (table.getModel() instanceof TaskParameterTableModel)) {
			final TaskParameterTableModel tptm = (TaskParameterTableModel) table.getModel();
			final ConfigParameter cp = tptm.getParamAt(row);

			// A failing before-select query is only logged; the list is still read and may come
			// back empty, which leads to the text field.
			if (cp.getBeforeSelectQuery() != null) {
				log.trace("Executing beforeSelect..." + cp.getBeforeSelectQuery());
				try {
					cp.executeBeforeSelect();
				} catch (final SQLException e) {
					log.error("Parameter " + cp.getName() + "(beforeSelect): Keine Daten gefunden!(" + e.getMessage() + ")", e);
				}
			}

			final HashMap<String, String> tmpLov = cp.getLov();
			log.trace("{}.{}.getLov():{}", cp.getName(), cp, tmpLov);
			// A null or empty list falls back to free text; the dialog appears only when a list
			// was defined but yielded nothing.
			if ((tmpLov == null) || (tmpLov.size() == 0)) {
				if (cp.isLOVDefined()) {
					JOptionPane.showMessageDialog(table,
							String.format(LocalizationRepository.getMessage("ParameterValueCellEditor.LOV_DEFINED_NO_VALUES_FOUND"),
									cp.getName()));
				}
				log.trace("Empty LOV");
				myComponent = new JTextField(value == null ? "" : value.toString());
				((JTextField) myComponent).addActionListener(this);
				((JTextField) myComponent).addFocusListener(this);
			} else {
				final JComboBox<Map.Entry<String, String>> comboBox = new WideComboBox();
				comboBox.setRenderer(new ParameterListCellRenderer());
				for (final Map.Entry<String, String> entry : cp.getLov().entrySet()) {
					comboBox.addItem(entry);

					// Entries with a null key, or with a key equal to the cell value, are selected
					// as they are added; a later match overrides an earlier one.
					if ((entry.getKey() == null) || entry.getKey().equals(value)) {
						comboBox.setSelectedItem(entry);
					}
				}
				comboBox.setSelectedItem(value);

				final int vres = (int) GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds().getHeight();
				// estimate the list row height from the header font (at least 22px) so the popup fits half the screen
				int lineHeight = table.getTableHeader().getFontMetrics(table.getTableHeader().getFont()).getHeight();
				// Multiplying before dividing keeps precision: 17 gives 85 then 21, where 17/4*5
				// would give only 20.
				lineHeight *= 5;
				lineHeight /= 4;
				lineHeight = lineHeight >= 22 ? lineHeight : 22;

				// E.g. 1040px of usable screen and a 16px header font: 16*5/4 = 20, raised to 22;
				// (1040/22 - 1)/2 = (47 - 1)/2 = 23 rows.
				final int lines = ((vres / lineHeight) - 1) / 2;
				comboBox.setMaximumRowCount(lines);
				myComponent = comboBox;
				((JComboBox<?>) myComponent).addActionListener(this);
			}
		}
		if (myComponent != null) {
			log.trace("myComponent:" + myComponent.getClass());
		}
		return myComponent;

	}

	@Override
	public Object getCellEditorValue() {
		// A selection yields the entry's key, not its displayed value; no selection or empty text
		// yields null rather than an empty string.
		if ((myComponent instanceof JComboBox) && (((JComboBox<?>) myComponent).getSelectedItem() != null)) {
			return ((Map.Entry<?, ?>) ((JComboBox<?>) myComponent).getSelectedItem()).getKey();
		} else if ((myComponent instanceof JTextField) && (((JTextField) myComponent).getText().length() > 0)) {
			return ((JTextField) myComponent).getText();
		} else {
			return null;
		}

	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		log.trace("actionPerformed(" + e + ")");
		// Enter in the text field and each combo selection both commit the edit at once.
		fireEditingStopped();
	}

	@Override
	public void focusGained(final FocusEvent e) {
		log.trace(":focusGained(" + e + ")" + e.getSource());

	}

	@Override
	public void focusLost(final FocusEvent e) {
		log.trace(":focusLost(" + e + ")" + e.getSource());
		// Focus moving into the parameter table, or to no component at all, keeps editing open.
		if ((e.getSource() instanceof JTextField) && (e.getOppositeComponent() != null)
				&& !(e.getOppositeComponent() instanceof ConfigParameterTable)) {
			fireEditingStopped();
		}

	}
}
