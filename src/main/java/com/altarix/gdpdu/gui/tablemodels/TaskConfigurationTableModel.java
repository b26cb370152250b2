package com.altarix.gdpdu.gui.tablemodels;

import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.extraction.ExtractionTask;
import com.altarix.gdpdu.extraction.ExtractionTaskStatus;
import com.altarix.gdpdu.extraction.ExtractionTaskStepping;
import com.altarix.gdpdu.localization.LocalizationRepository;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Table Model for Task Configuration
 * 
 * 
 */
public class TaskConfigurationTableModel implements TableModel, PropertyChangeListener {

	private static final Logger log = LogManager.getLogger(TaskConfigurationTableModel.class);
	
	/**
	 * columnNames is set only by the list constructor, so column methods need an instance built
	 * with a task list.
	 */
	private List<ExtractionTask> tasks = new Vector<ExtractionTask>();
	private List<TableModelListener> listener = new Vector<TableModelListener>();
	private boolean showVersion = false;
	private boolean showTarget = false;
	private boolean showStepping = false;
	private Vector<String> columnNames;

	/**
	 * default constructor to be used only without any tasks 
	 * and assigning a Vector of ExtractionTaks to this instance.
	 * Use with caution! see {@link TaskConfigurationTableModel#TaskConfigurationTableModel(List)}
	 */
	public TaskConfigurationTableModel() {
	}

	/**
	 * Each task runs the same checks, so without this the Version, Target, Stepping and Status
	 * keys would repeat once per task.
	 */
	private void addUniqueColumnName(String s) {
		if (!columnNames.contains(s)) {
			columnNames.add(s);
		}
	}

	/**
	 * This constructor is used to setup the table model for the tasks.
	 * It will evaluate how much information is available to visualize 
	 * all necessary data into the table.
	 * This solution avoids an overwhelmed, empty table
	 */
	public TaskConfigurationTableModel(List<ExtractionTask> t) {
		tasks = t;
		columnNames = new Vector<String>();
		// Export and Name are always columns 0 and 1; getColumnClass, isCellEditable and
		// setValueAt rely on column 0 being the export checkbox.
		columnNames.add("TaskConfigurationTableModel.EXPORT_LABEL");
		columnNames.add("TaskConfigurationTableModel.NAME_LABEL");
		// An optional column shows if at least one task has its data, and columns keep the order
		// of first appearance. Example: task A with only a topic, then task B with only a version,
		// gives Export, Name, Target, Status, Version. An empty list gives only Export and Name.
		for (ExtractionTask task : tasks) {
			if (task.getVersion() != null && task.getVersion().length() > 0) {
				showVersion = true;
				addUniqueColumnName("TaskConfigurationTableModel.VERSION_LABEL");
			}
			if (task.getTopic() != null && task.getTopic().length() > 0) {
				showTarget = true;
				addUniqueColumnName("TaskConfigurationTableModel.TARGET_LABEL");
			}
			// A single stepping choice gives nothing to pick, so the column needs some task with
			// more than one.
			if (task.getStepping() != null && task.getStepping().getSteppingChoices().size() > 1) {
				showStepping = true;
				addUniqueColumnName("TaskConfigurationTableModel.STEPPING_LABEL");
			}
			addUniqueColumnName("TaskConfigurationTableModel.STATUS_LABEL");
			// Status changes arrive through propertyChange and make the table refresh.
			task.getStatus().addStatusListener(this);
		}
		
		log.trace("V;T;S=>"+showVersion+";"+showTarget+";"+showStepping);
		// Listens to the config for reload and task selection events as well.
		ConfigFactory.getInstance().addPropertyChangeListener(this);
	}

	/**
	 * @param i
	 * 
	 * @return the Extraction Task the position in the list
	 */
	public ExtractionTask getTask(int i) {
		return tasks.get(i);
	}

	/**
	 * @see javax.swing.table.TableModel#addTableModelListener(javax.swing.event.TableModelListener)
	 */
	@Override
	public void addTableModelListener(TableModelListener l) {
		listener.add(l);
	}

	/**
	 * The Column Class is the Class to be used for the Column.
	 * This is very important to the selected Renderer. To display Checkboxes,
	 * this has to be Boolean.class and will be rendered by the default Renderer
	 * (being a CheckBox)
	 * 
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		if (columnIndex == 0)
			return Boolean.class;
		return String.class;
	}

	/**
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	@Override
	public int getColumnCount() {
		return columnNames.size();
	}

	/**
	 * 
	 * @param columnIndex
	 * @return - I18N name for this Column
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	@Override
	public String getColumnName(int columnIndex) {
		return LocalizationRepository.getMessage(columnNames.elementAt(columnIndex));
	}

	/**
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	@Override
	public int getRowCount() {
		if (tasks == null)
			return 0;
		return tasks.size();
	}

	public ExtractionTaskStepping getStepping(int rowIndex) {
		return tasks.get(rowIndex).getStepping();
	}

	/**
	 *	Mapping of Columns to Data 
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {

		ExtractionTask task = tasks.get(rowIndex);
		// Cells are resolved by column key, not index, because the set and order of columns depend
		// on the tasks.
		String columnName = columnNames.elementAt(columnIndex);
		
		if ("TaskConfigurationTableModel.EXPORT_LABEL".equals(columnName)) {
			//Cell with Selection
			return new Boolean(task.isSelected());
			
		} else if ("TaskConfigurationTableModel.NAME_LABEL".equals(columnName)) {
			//Cell with Name of the Task
			return task.getName();
			
		} else if ("TaskConfigurationTableModel.GROUP_LABEL".equals(columnName)) {
			//Cell with Group of the Task
			return task.getType();
			
		} else if ("TaskConfigurationTableModel.DESCRIPTION_LABEL".equals(columnName)) {
			//Cell with Description of the Task
			return task.getDescription();
			
		} else if ("TaskConfigurationTableModel.VERSION_LABEL".equals(columnName)) {
			//Cell with Version of the Task
			return task.getVersion();
			
		} else if ("TaskConfigurationTableModel.TARGET_LABEL".equals(columnName)) {
			//Cell with Target of the Task
			return task.getTopic();
			
		} else if ("TaskConfigurationTableModel.STEPPING_LABEL".equals(columnName)) {
			//Cell with Stepping of the Task
			return task.getStepping() != null ? task.getStepping().getSteppingSelection() : null;
			
		} else if ("TaskConfigurationTableModel.STATUS_LABEL".equals(columnName)) {
			//Cell with Status of the Task
			return task.getStatus().getProgressBar();
			
		} else {
			log.warn("Unknown Column Name:" + columnName);
			return "W00t?";
		}
	}

	/**
	 * 
	 * Only the selection column and Stepping Columns are editable, the latter only if there is more then one possible stepping
	 * 
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Stepping = if number of choices is > 1...
		return ((columnIndex == 0) || (
				columnIndex == columnNames.indexOf("TaskConfigurationTableModel.STEPPING_LABEL") && 
					tasks.get(rowIndex).getStepping() != null && 
					tasks.get(rowIndex).getStepping().getSteppingChoices().size() > 1));
	}

	/**
	 * @see javax.swing.table.TableModel#removeTableModelListener(javax.swing.event.TableModelListener)
	 */
	@Override
	public void removeTableModelListener(TableModelListener l) {
		listener.remove(l);
	}

	/**
	 * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
	 */
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		// Column 0 is checkbox
		if (columnIndex == 0) {
			// aValue is ignored: each edit flips the task's selection, and configHasChanged marks
			// the configuration as modified.
			tasks.get(rowIndex).setSelected(!tasks.get(rowIndex).isSelected());
			ConfigFactory.getInstance().configHasChanged();
		}

	}

	/**
	 * When a DataSet has been reloaded, Rejoin as a Listener 
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {

		// Only these three property names refresh the table; all others are ignored.
		if ("ConfigurationReloaded".equals(evt.getPropertyName()) || "TaskSelection".equals(evt.getPropertyName()) 
				|| ExtractionTaskStatus.STAGE_UPDATE.equals(evt.getPropertyName())) {
			
			if ("ConfigurationReloaded".equals(evt.getPropertyName())) {
				log.trace("DataSets reloaded, rejoining as Listener...");
				try {
					// After a reload, listeners go onto the statuses of the tasks returned by the
					// config; the model's own task list is not replaced.
					for (final ExtractionTask et : ConfigFactory.getInstance().getExtractionTasks(true)) {
						et.getStatus().addStatusListener(this);
					}
				} catch (Exception e) {
					log.catching(e);
				}
			}
			try {
				// An event built only from the source tells listeners that all rows may have
				// changed.
				TableModelEvent tme = new TableModelEvent(this);
				for (TableModelListener tml : listener) {
					// Just trigger for all, because multiple tables could be affected
					log.trace("Triggering TableChanged on {} [{}]", tml, getRowCount());
					tml.tableChanged(tme);
				}
			} catch (Exception e) {
				log.error(e);
			}
		}
	}
}
