/*
 * Shows the non-hidden entries of a ConfigParameterMap as table rows with three columns: name,
 * value and description. It listens for property changes on each parameter and on the map itself,
 * and answers every change by sending a whole-table event to all registered table listeners. It
 * also registers as DB listener with each extraction worker's provider. Rows are tied to
 * parameters by counting only visible entries in the map's iteration order, so getRowCount,
 * getKeyForRow and getParamAt must agree on that order and on the hidden flags. Only the value
 * column can be edited, and only while the model is editable.
 */
package com.altarix.gdpdu.gui.tablemodels;

import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.config.exceptions.ConfigException;
import com.altarix.gdpdu.config.parameter.ConfigParameter;
import com.altarix.gdpdu.config.parameter.ConfigParameterMap;
import com.altarix.gdpdu.extraction.ExtractionTask;
import com.altarix.gdpdu.extraction.interfaces.IExtractionWorker;
import com.altarix.gdpdu.localization.LocalizationRepository;
import com.altarix.gdpdu.util.interfaces.IDBListener;
import com.altarix.gdpdu.util.interfaces.IDBProvider;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * GUI Model for TaskParameter (holding Global Parameters and Task Specific ones).
 * 
 * 
 */
public class TaskParameterTableModel implements TableModel, ListSelectionListener, PropertyChangeListener, IDBListener {

	static Logger log = LogManager.getLogger(TaskParameterTableModel.class);

	private JTable myTable = null;
	private List<TableModelListener> listener = new Vector<TableModelListener>();
	
	// true, if GUI is enabled
	private boolean editable = true;
	/**
	 * Listeners are attached only to the parameters present when the model is built.
	 */
	private ConfigParameterMap parameters;

	/**
	 * Constructor
	 * @param globalParameters
	 * @throws ConfigException
	 */
	public TaskParameterTableModel(ConfigParameterMap globalParameters) throws ConfigException {
		log.trace("globalParameters:" + globalParameters.size());
		parameters = globalParameters;
		for (ConfigParameter cp : parameters.values()) {
			cp.addPropertyChangeListener(this);
		}
		// Changes reported by the map itself, not just by its parameters, also cause a repaint.
		globalParameters.addPropertyChangeListener(this);
		
		//Add Table Model as DBListener 
		for(IExtractionWorker ew : ConfigFactory.getInstance().getExtractionWorkers().values())
			ew.getDBProvider().addDBListener(this);
	}

	/**
	 * The number of rows == the number of parameters that are not hidden
	 */
	@Override
	public int getRowCount() {
		// Hidden parameters are skipped here, matching the row counting in getKeyForRow and
		// getParamAt.
		int rv = 0;
		for (ConfigParameter cp : parameters.values()) {
			if(!cp.isHidden()) {
				rv++;
			}
		}
		return rv;
	}

	/**
	 * 3 Columns: 1) Parameter Name 2) Parameter Value 3) Description
	 */
	@Override
	public int getColumnCount() {
		return 3;
	}

	@Override
	public String getColumnName(int columnIndex) {
		switch (columnIndex) {
		case 0:
			return LocalizationRepository.getMessage("TaskParameterTableModel.NAME_LABEL");
		case 1:
			return LocalizationRepository.getMessage("TaskParameterTableModel.VALUE_LABEL");
		case 2:
			return LocalizationRepository.getMessage("TaskParameterTableModel.DESCRIPTION_LABEL");
		}
		return null;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Every column reports Object, so JTable uses its general Object renderer and editor
		// unless the table sets others.
		return Object.class;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Allow Editing only on second column and if GUI is enabled in general
		return (editable && columnIndex == 1);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object result = null;
		// If no visible parameter sits at this row, the key stays empty; unless the map has an
		// entry under that name, cp is null and the cell stays empty.
		String key = getKeyForRow(rowIndex);
		ConfigParameter cp = parameters.get(key);
		if(cp != null) {
			switch (columnIndex) {
			case 0:
				result = cp.getDisplayName();
				break;
			case 1:
				if(cp.getValue() != null) {
					result = cp.getValue();
				}
				break;
			case 2:
				// A description is only produced for a parameter whose value is set and not the
				// empty string.
				if(cp.getValue() != null && !cp.getValue().equals("")) {
					boolean isDirty = false;
					try {
						// One dirty connection on any worker is enough; a configuration error
						// counts as dirty too.
						for(IExtractionWorker ew : ConfigFactory.getInstance().getExtractionWorkers().values())
							if(ew.getDBProvider().isConnectionDirty())
								isDirty = true;
					}catch (ConfigException e) {
						log.catching(e);
						isDirty =true;
					}	
					// An explicit description wins over the LOV label.
					if(cp.getDescription() != null) {
						result = cp.getDescription();
					}
					else if(isDirty && cp.getLOVObject() == null)
					{
						// no LOV lookup while a connection is dirty
					}
					else {
						// Maps the current value to its LOV label, e.g. LOV {"A"->"Alpha"} with
						// value "A" shows "Alpha"; a value missing from the LOV gives null.
						final HashMap<String, String> lov = cp.getLov();
						if(lov != null) {
							result = lov.get(cp.getValue());
						}
					}
				}else{
					result = null;
				}
				break;
			default:
				result = null;
				break;
			}
		}

		return result;
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		String key = getKeyForRow(rowIndex);
		ConfigParameter cp = parameters.get(key);
		// Assumes the row resolves to a parameter.
		log.trace(cp.getName() + ":setValueAt(" + aValue + ", " + rowIndex + ", " + columnIndex + ")");
		// Only execute if needed:
		if ((aValue == null && cp.getValue() != null && !cp.isRequired()) || (aValue != null && !aValue.equals(cp.getValue()))) {
			// Reached only when the value really changes, or when a non-required parameter holding
			// a value is cleared to null; null on a required parameter is ignored.
			cp.setValue(aValue);
			fireRepaint(new TableModelEvent(this));
		}
	}

	/**
	 * Returns the key to the given row
	 * @param row
	 * @return
	 */
	private String getKeyForRow(int row) {
		// Counts visible parameters only, the same way getParamAt does.
		int ctr = 0;
		String key = "";
		for (ConfigParameter cp : parameters.values()) {
			if(cp.isHidden()) continue;
			if (ctr == row) {
				key = cp.getName();
				break;
			} else {
				ctr++;
			}
		}
		return key;
	}

	@Override
	public void addTableModelListener(TableModelListener l) {
		listener.add(l);
	}

	@Override
	public void removeTableModelListener(TableModelListener l) {
		listener.remove(l);
	}

	/**
	 * If the selection is deleted, it will receive the last Task instance anyways
	 */
	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Acts only on events from a DefaultListSelectionModel that are still adjusting; the event
		// sent covers the selection's minimum to maximum index.
		if (e.getSource() instanceof DefaultListSelectionModel && e.getValueIsAdjusting()) {
			DefaultListSelectionModel dlsm = (DefaultListSelectionModel) e.getSource();
			if (myTable != null) {
				TaskConfigurationTableModel tctm = (TaskConfigurationTableModel) myTable.getModel();
				setSelectedTask(tctm.getTask(dlsm.getAnchorSelectionIndex()));
				TableModelEvent tme = new TableModelEvent(this, dlsm.getMinSelectionIndex(), dlsm.getMaxSelectionIndex());
				for (TableModelListener l : listener) {
					l.tableChanged(tme);
				}

			}
		}
		log.trace("valueChanged:" + e);
	}

	/**
	 * Sends a new whole-table event to each listener.
	 */
	private void setSelectedTask(final ExtractionTask task) {
		for (TableModelListener l : listener) {
			TableModelEvent tme = new TableModelEvent(this);
			l.tableChanged(tme);
		}
	}

	/**
	 * The Parameter attached to the row of the Table
	 */
	public ConfigParameter getParamAt(int row) {
		int ctr = 0;
		String key = "";
		for (ConfigParameter cp : parameters.values()) {
			if(cp.isHidden()) continue;
			if (row == ctr) {
				key = cp.getName();
				break;
			} else
				ctr++;
		}
		// Gives null when no visible parameter is at that row, unless the map holds an entry under
		// the empty name.
		return parameters.get(key);
	}

	/**
	 * Any property change, from a parameter or the map, triggers a full table refresh.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Could be a Global Parameter is being changed
		fireRepaint(new TableModelEvent(this));
	}

	private void fireRepaint(final TableModelEvent tme) {
		// Every listener gets the same event object, in registration order.
		for (TableModelListener tml : listener) {
			tml.tableChanged(tme);
		}

	}

	/**
	 * @param b - true, if GUI is enabled
	 */
	public void setEditable(boolean b) {
		// Read only by isCellEditable, so it takes effect on the next edit attempt.
		editable = b;
	}

	public boolean isEditable() {
		return editable;
	}

	/**
	 * Logs that a DB Connection has been updated
	 */
	@Override
	public void updateDBConnection(IDBProvider provider, IDBProvider.DbConnectionProperties property) {
		// Nothing is cached here; the description column checks the dirty state anew on each
		// getValueAt.
		log.trace("updateDBConnection for Provider "+provider);
	}

}
