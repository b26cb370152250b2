/*
 * Turns a File into a display string before DefaultListCellRenderer does its usual rendering, so
 * selection and focus colours stay standard.
 */
package com.altarix.exporter.swing.util;

import java.awt.Component;
import java.io.File;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a file by its name, or by its absolute path if fullPath is set.
 */
public class FileListCellRenderer extends DefaultListCellRenderer {
  private static final long serialVersionUID = 1L;

  private boolean fullPath;

  public FileListCellRenderer(boolean fullPath) {
    this.fullPath = fullPath;
  }

  @Override
  public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
      boolean cellHasFocus) {
    // Any other value, null included, goes to the superclass unchanged and is shown as the default
    // renderer shows it.
    if (value instanceof File) {
      value = fullPath ? ((File) value).getAbsolutePath() : ((File) value).getName();
    }
    return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
  }
}
