package com.altarix.exporter.gui.swing.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URI;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Shows the cells of a table column as links. Clicking a cell opens its value, a URL or a file
 * relative to the working directory, in the desktop's browser; the cell is never edited.
 */
public class URLColumn extends AbstractCellEditor implements TableCellEditor {
	private static final long serialVersionUID = 1L;
	private static final Logger log = LogManager.getLogger(URLColumn.class);

	private final DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();

	/**
	 * Installs itself as editor of the column and a link-like renderer.
	 */
	public URLColumn(JTable table, int column) {
		renderer.setForeground(Color.BLUE);
		TableColumn tableColumn = table.getColumnModel().getColumn(column);
		tableColumn.setCellRenderer(renderer);
		tableColumn.setCellEditor(this);
	}

	/**
	 * Opens the clicked link instead of starting to edit.
	 */
	@Override
	public boolean isCellEditable(EventObject e) {
		if (e instanceof MouseEvent && e.getSource() instanceof JTable) {
			JTable table = (JTable) e.getSource();
			Point p = ((MouseEvent) e).getPoint();
			Object value = table.getValueAt(table.rowAtPoint(p), table.columnAtPoint(p));
			if (value != null && value.toString().length() > 0) {
				open(value.toString());
			}
		}
		return false;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		return renderer.getTableCellRendererComponent(table, value, isSelected, false, row, column);
	}

	@Override
	public Object getCellEditorValue() {
		return null;
	}

	private void open(String link) {
		try {
			URI uri = new URI(link);
			if (!uri.isAbsolute()) {
				uri = new File(link).toURI();
			}
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(uri);
			} else {
				log.warn("Cannot open " + uri + ": no desktop browser");
			}
		} catch (Exception e) {
			log.catching(e);
		}
	}
}
