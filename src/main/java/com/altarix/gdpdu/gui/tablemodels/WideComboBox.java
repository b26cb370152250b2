package com.altarix.gdpdu.gui.tablemodels;

import java.awt.Dimension;

import javax.swing.JComboBox;

/**
 * A combo box whose popup list is as wide as its widest item, even when the box itself is
 * narrower (e.g. inside a table cell). The popup takes its width from getSize, so outside of the
 * layout getSize reports at least the preferred width.
 */
public class WideComboBox<E> extends JComboBox<E> {
	private static final long serialVersionUID = 1L;

	private boolean layingOut = false;

	public WideComboBox() {
		super();
	}

	@Override
	public void doLayout() {
		try {
			layingOut = true;
			super.doLayout();
		} finally {
			layingOut = false;
		}
	}

	@Override
	public Dimension getSize() {
		Dimension size = super.getSize();
		if (!layingOut) {
			size.width = Math.max(size.width, getPreferredSize().width);
		}
		return size;
	}
}
