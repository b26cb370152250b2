/*
 * Combo box listing every file under a plugin directory, searched recursively, whose name fully
 * matches a regular expression. Choosing an entry stores its absolute path, or a non-empty typed
 * string, as the configuration's data set definition. When the configuration reports a reload, the
 * list is rebuilt and the configured definition is reselected without being written back.
 */
package com.altarix.exporter.swing.util;

import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.config.exceptions.ConfigException;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PluginSelector extends JComboBox<File> implements PropertyChangeListener {

  /** logger instance for this class */
  private static final Logger log = LogManager.getLogger(PluginSelector.class);

  
  private Vector<File> files;
  private String filePattern;
  private File pluginDirectory;
  
  /**
   * Depth-first walk over every subdirectory. Pattern.matches needs the whole file name to match.
   * A missing path or a plain file yields an empty vector.
   */
  private Vector<File> findFile(File parent, String namePattern) {
    Vector<File> rv = new Vector<File>();
    if (parent.exists() && parent.isDirectory()) {
      for (File child : parent.listFiles()) {
        if (child.isDirectory()) {
          rv.addAll(findFile(child, namePattern));
        } else {
          if (Pattern.matches(namePattern, child.getName())) {
            rv.add(child);
          }
        }
      }
    }
    return rv;
  }

  private void reloadFiles(File directory, String pattern) {
    log.debug("Looking in directory " + directory.getAbsolutePath() + " for Files with the Pattern " + pattern);
    files = findFile(directory, pattern);
    log.debug("Found " + files.size() + " Files...");
    // The new model wraps this same vector of files.
    setModel(new DefaultComboBoxModel<File>(files));
    String dataSetDefinition = ConfigFactory.getInstance().getDataSetDefinition();
    log.trace("DataSetDefinition:" + dataSetDefinition);
    // The configured definition is selected as a new File even if it is not in the list. Without
    // one, the first file is chosen, and an empty list leaves nothing selected.
    if (dataSetDefinition != null) {
      getModel().setSelectedItem(new File(dataSetDefinition));
    } else {
      if(files.size()>0) {
        getModel().setSelectedItem(files.firstElement());
      }
    }
  }
  
  public PluginSelector(File directory, String pattern) {
    super();

    this.pluginDirectory = directory;
    this.filePattern= pattern;
    // The list is loaded before the action listener is added, so the initial selection is not
    // written to the configuration.
    reloadFiles(directory, pattern);
    
    setRenderer(new FileListCellRenderer(false));

    addActionListener(this);
    
    ConfigFactory.getInstance().addPropertyChangeListener(this);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Keeps JComboBox's own handling of the event before the selection is stored.
    super.actionPerformed(e);
    try {
      Object selectedItem = getSelectedItem();
      if(selectedItem instanceof File) {
        ConfigFactory.getInstance().setDataSetDefinition(((File)selectedItem).getAbsolutePath());
      } else {
        // A String selection comes from text typed into an editable box. An empty string is
        // ignored.
        if(selectedItem instanceof String) {
          if(selectedItem.toString().length()>0) {
            ConfigFactory.getInstance().setDataSetDefinition(selectedItem.toString());
          }
        }
      }
    } catch (ConfigException configException) {
      log.catching(configException);
    }
  }

  public void propertyChange(PropertyChangeEvent evt) {
    // Only the "ConfigurationReloaded" property triggers a rebuild; other property changes are
    // ignored.
    if("ConfigurationReloaded".contentEquals(evt.getPropertyName())) {
    	log.debug("Configuration reloaded, checking selected Data Set");
      // Re-selecting the configured definition is not written back to the configuration.
      removeActionListener(this);
      reloadFiles(pluginDirectory,filePattern);
      addActionListener(this);
    }
    
  }
  
}
