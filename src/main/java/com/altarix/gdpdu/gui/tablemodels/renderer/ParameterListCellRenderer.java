/*
 * Renders list items as a read-only text field. A Map.Entry shows its value followed by its
 * localized key, on the background of a DefaultListCellRenderer so that selection highlighting
 * carries over; anything else shows its string form.
 */
package com.altarix.gdpdu.gui.tablemodels.renderer;

import com.altarix.gdpdu.localization.LocalizationRepository;

import java.awt.Component;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

public class ParameterListCellRenderer implements ListCellRenderer {
	DefaultListCellRenderer dr = new DefaultListCellRenderer();

	@Override
	public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected,
			final boolean cellHasFocus) {

		final JTextField tf = new JTextField();
		tf.setEditable(false);
		final Component c = dr.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value instanceof Map.Entry) {
			final Map.Entry<String, String> entry = (Map.Entry<String, String>) value;
			String keyField = LocalizationRepository.getParameterListMessage(entry.getKey());
			final String valueField = entry.getValue();
			// Parentheses appear only around a non-null localized key that follows a non-empty
			// value, e.g. "A (x)".
			if (keyField == null) {
				keyField = "";
			} else if ((valueField != null) && !valueField.equals("")) {
				keyField = " (" + keyField + ")";
			}

			tf.setText(valueField + keyField);
			tf.setBackground(c.getBackground());

		} else {
			tf.setText(value + "");
		}

		return tf;

	}

}
