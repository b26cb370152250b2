/*
 * Builds a two-pane editor for the export configuration: the left pane lists extraction tasks from
 * the ConfigFactory singleton in a single-selection table, optionally topped by a plugin selector,
 * and the right pane shows the global parameters in a tab. The constructor finds columns by
 * localized title to attach custom renderers and an editor, adds a header popup for bulk
 * selection, and registers resize listeners. On each resize, autoresize leaves the fixed-width
 * first column alone and spreads the remaining table width over the other columns. It grows them
 * proportionally when there is spare room and shrinks the widest ones when there is not.
 */
package com.altarix.gdpdu.gui.configuration;

import com.altarix.exporter.swing.util.PluginSelector;
import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.config.exceptions.ConfigException;
import com.altarix.gdpdu.gui.actions.tables.tasks.ModifySelectionAction;
import com.altarix.gdpdu.gui.parameter.ConfigParameterTable;
import com.altarix.gdpdu.gui.tablemodels.TaskConfigurationTableModel;
import com.altarix.gdpdu.gui.tablemodels.celleditor.SteppingColumnCellEditor;
import com.altarix.gdpdu.gui.tablemodels.renderer.SteppingColumnCellRenderer;
import com.altarix.gdpdu.localization.LocalizationRepository;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@SuppressWarnings("serial")
public class ConfigurationEditorPanel extends JPanel  implements TableModelListener{

	/**
	 * The extraction task table; created in the constructor and captured by both resize listeners,
	 * which pass it to autoresize.
	 */
	private JTable table;
	/**
	 * Shows the global parameters; its model is also registered with the ConfigFactory singleton
	 * as a property change listener.
	 */
	private ConfigParameterTable globalParameterTable;
	
	static Logger log = LogManager.getLogger(com.altarix.gdpdu.gui.configuration.ConfigurationEditorPanel.class);
	
			
	/**
	 * Create the panel.
	 * @throws ConfigException 
	 */
	public ConfigurationEditorPanel() throws ConfigException {
		
		
		// The panel, the data set panel and the parameter panel all use SpringLayout, so children
		// are placed only by the putConstraint calls that follow.
		SpringLayout springLayout = new SpringLayout();
		this.setLayout(springLayout);
		
		final JPanel dataSetPanel = new JPanel();
		
		JSplitPane splitPane = new JSplitPane();
		springLayout.putConstraint(SpringLayout.NORTH, splitPane, 0, SpringLayout.NORTH, this);
		// Tying the panel's west, east and south edges to the split pane's makes the split pane
		// fill the panel and lets its size drive the panel's preferred size.
		springLayout.putConstraint(SpringLayout.WEST, this, 0, SpringLayout.WEST, splitPane);
		springLayout.putConstraint(SpringLayout.EAST, this, 0, SpringLayout.EAST, splitPane);
		springLayout.putConstraint(SpringLayout.SOUTH, this, 0, SpringLayout.SOUTH, splitPane);
		// A weight of 0.5 splits any extra or lost width equally between both sides when the panel
		// is resized.
		splitPane.setResizeWeight(0.5);
		
		this.add(splitPane);
		
		splitPane.setLeftComponent(dataSetPanel);
		SpringLayout sl_dataSetPanel = new SpringLayout();
		dataSetPanel.setLayout(sl_dataSetPanel);
		
		final JPanel chooserPanel = new JPanel();
		chooserPanel.setLayout(new FlowLayout());
		// Defaults the JVM-wide pluginDirectory property to plugins only when it is unset, so a
		// value passed with -D is kept; the property stays set for the rest of the process.
		if(System.getProperty("pluginDirectory")==null){
			System.setProperty("pluginDirectory", "plugins");
		}
		// The plugin folder is resolved against the grandparent of the configuration file's
		// absolute path: for a file at base/conf/x.xml and the default property, the selector is
		// built for base/plugins with the pattern .*\.pec.
		PluginSelector p = new PluginSelector(new File(new File(ConfigFactory.getInstance().getConfigurationFileName()).getAbsoluteFile().getParentFile().getParentFile(), System.getProperty("pluginDirectory")), ".*\\.pec");
		// The selector is added only with two or more entries; with one or none the chooser panel
		// stays empty but keeps its place in the layout.
		if(p.getItemCount()>1) chooserPanel.add(p);
		sl_dataSetPanel.putConstraint(SpringLayout.NORTH, chooserPanel, 0, SpringLayout.NORTH, dataSetPanel);
		// The data set panel's sides follow the chooser, and further down the chooser's sides
		// follow the scroll pane, so all three share one width; top to bottom the stack is
		// chooser, label, scroll pane.
		sl_dataSetPanel.putConstraint(SpringLayout.WEST, dataSetPanel, 0, SpringLayout.WEST, chooserPanel);
		sl_dataSetPanel.putConstraint(SpringLayout.EAST, dataSetPanel, 0, SpringLayout.EAST, chooserPanel);
		dataSetPanel.add(chooserPanel);
		
		JLabel dataSetLabel = new JLabel(LocalizationRepository.getMessage("ConfigurationEditorPanel.DATASET_EXPORT_LABEL"));
		sl_dataSetPanel.putConstraint(SpringLayout.NORTH, dataSetLabel, 0, SpringLayout.SOUTH, chooserPanel);
		sl_dataSetPanel.putConstraint(SpringLayout.WEST, dataSetLabel, 0, SpringLayout.WEST, dataSetPanel);
		sl_dataSetPanel.putConstraint(SpringLayout.EAST, dataSetLabel, 0, SpringLayout.EAST, dataSetPanel);
		dataSetLabel.setHorizontalAlignment(SwingConstants.CENTER);
		dataSetPanel.add(dataSetLabel);
		
		JPanel parameterPanel = new JPanel();
		
		splitPane.setRightComponent(parameterPanel);
		SpringLayout sl_parameterPanel = new SpringLayout();
		parameterPanel.setLayout(sl_parameterPanel);
		
		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		sl_parameterPanel.putConstraint(SpringLayout.NORTH, tabbedPane, 0, SpringLayout.NORTH, parameterPanel);
		sl_parameterPanel.putConstraint(SpringLayout.SOUTH, parameterPanel, 0, SpringLayout.SOUTH, tabbedPane);
		sl_parameterPanel.putConstraint(SpringLayout.EAST, parameterPanel, 0, SpringLayout.EAST, tabbedPane);
		sl_parameterPanel.putConstraint(SpringLayout.WEST, parameterPanel, 0, SpringLayout.WEST, tabbedPane);
		
		parameterPanel.add(tabbedPane);
		
		JScrollPane scrollPane = new JScrollPane();
		
		// The scroll pane starts under the label and its bottom is pinned to the data set panel's
		// bottom, so it takes all remaining height.
		sl_dataSetPanel.putConstraint(SpringLayout.NORTH, scrollPane, 0, SpringLayout.SOUTH, dataSetLabel);
		sl_dataSetPanel.putConstraint(SpringLayout.WEST, chooserPanel, 0, SpringLayout.WEST, scrollPane);
		sl_dataSetPanel.putConstraint(SpringLayout.SOUTH, scrollPane, 0, SpringLayout.SOUTH, dataSetPanel);
		sl_dataSetPanel.putConstraint(SpringLayout.EAST, chooserPanel, 0, SpringLayout.EAST, scrollPane);
		dataSetPanel.add(scrollPane);
		
		this.table = new JTable();
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				
		try {
	        // Any exception from here to the end of this try, such as one from building the model,
	        // is only logged by the outer catch, and construction goes on.
	        TaskConfigurationTableModel taskConfigurationTableModel = new TaskConfigurationTableModel(ConfigFactory.getInstance().getExtractionTasks(true));
	        table.setModel(taskConfigurationTableModel);
	        
	        try{
	        	// JTable.getColumn looks columns up by identifier, which by default is the column
	        	// name, so this works only while the model's names equal these localized labels;
	        	// an unknown label throws IllegalArgumentException.
	        	TableColumn statusColumn = table.getColumn(LocalizationRepository.getMessage("TaskConfigurationTableModel.STATUS_LABEL"));
		        if(statusColumn!=null){
		        	statusColumn.setCellRenderer(new ProgressBarRenderer());
		        }
	        }
	        catch(Exception e){
	        	// Unlike the two lookups below, any exception here is caught and logged at warn
	        	// level, so a failing status column never stops the rest of the setup.
	        	log.warn(e);
	        }
	        
	        try{
	        	TableColumn steppingColumn = table.getColumn(LocalizationRepository.getMessage("TaskConfigurationTableModel.STEPPING_LABEL"));
		        if(steppingColumn!=null){
		        	steppingColumn.setCellRenderer(new SteppingColumnCellRenderer());
		        	steppingColumn.setCellEditor(new SteppingColumnCellEditor());
		        }
	        } catch(IllegalArgumentException iae){
	        	log.trace("Error while processing Stepping Column"+iae.getMessage());
	        }
	        try{
	        	TableColumn nameColumn = table.getColumn(LocalizationRepository.getMessage("TaskConfigurationTableModel.NAME_LABEL"));
		        if(nameColumn!=null){
		        	nameColumn.setCellRenderer(new NameColumnCellRenderer());
		        }
	        } catch(IllegalArgumentException iae){
	        	log.trace("Error while processing Name Column"+iae.getMessage());
	        }
	        
	        taskConfigurationTableModel.addTableModelListener(table);
	        taskConfigurationTableModel.addTableModelListener(this);
	        
	        // popup menu and listener for the selection of tasks
	        final JPopupMenu popupMenu = new JPopupMenu();
	        // All three actions receive the task model; the separator sets the toggle action apart
	        // from select all and select none.
	        popupMenu.add(new ModifySelectionAction(taskConfigurationTableModel, ModifySelectionAction.SELECTION_MODES.SELECT_ALL));
	        popupMenu.add(new ModifySelectionAction(taskConfigurationTableModel, ModifySelectionAction.SELECTION_MODES.SELECT_NONE));
	        popupMenu.add(new JPopupMenu.Separator());
	        popupMenu.add(new ModifySelectionAction(taskConfigurationTableModel, ModifySelectionAction.SELECTION_MODES.SWITCH_SELECT));
	     // listen to popup menu request 
	        final JTableHeader header = table.getTableHeader();
	        header.addMouseListener(new MouseAdapter() {
	            @Override
	            public void mouseClicked(MouseEvent me) {
	                // Only a right click on the header opens the popup, placed at the click point
	                // in header coordinates.
	                if (SwingUtilities.isRightMouseButton(me)) {
	                    popupMenu.show(header, me.getX(), me.getY());
	                }
	            }
	        });
	        
	       
		}catch(Exception e){
			log.catching(e);			
		}			
		
		// fix the size of the first column to the width of its header
		TableColumn tc = table.getColumnModel().getColumn(0);
        // Example: header text 40 pixels wide gives a maximum of 50; setting the minimum to the
        // same value locks the column at 50 pixels.
        tc.setMaxWidth(table.getTableHeader().getFontMetrics(table.getTableHeader().getFont()).stringWidth(table.getColumnName(0)) + 10);
        tc.setMinWidth(tc.getMaxWidth());           

		scrollPane.setViewportView(table);
		
		
		// Both the data set panel and the whole panel trigger a recalculation with a 10-pixel
		// margin, so moving the divider or resizing the window each re-spreads the columns.
		dataSetPanel.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent arg0) {
				autoresize(table, 10);
			}
		});
		
		this.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent arg0) {
				autoresize(table, 10);
			}
		});
		
		final JScrollPane globalParameterScrollPane = new JScrollPane();
		final String title = LocalizationRepository.getMessage("ConfigurationEditorPanel.PARAMETER_LABEL");
		tabbedPane.addTab(title, globalParameterScrollPane);
		// The cast on the next line requires the parameter table's model to implement
		// PropertyChangeListener, otherwise a ClassCastException ends construction.
		globalParameterTable = new ConfigParameterTable(ConfigFactory.getInstance().getGlobalParameters());
		ConfigFactory.getInstance().addPropertyChangeListener((PropertyChangeListener) globalParameterTable.getModel());
		globalParameterScrollPane.setViewportView(globalParameterTable);
		
	}
	
	/**
	 * Computes a natural width per column from header and cell text plus margin, then grows or
	 * shrinks these to fit the table width and sets them as preferred widths.
	 */
	private void autoresize(JTable jTable, int margin){
        // find width to which to strech columns
        JTableHeader th = jTable.getTableHeader();
        if(th == null){
            // no header = nothing to resize
            return;
        }
        // Cell values are measured with the header's font metrics as well.
        FontMetrics fm = th.getFontMetrics(th.getFont());
        // available width without the fixed first column
        int tableWidth = jTable.getWidth() - fm.stringWidth(jTable.getColumnName(0));
        int nCol = jTable.getColumnCount();
        // The arrays cover columns 1 to nCol-1, so array index i stands for table column i+1
        // throughout the method.
        int[] headerWidths = new int[nCol - 1];
        int[] columnwidth = new int[nCol - 1];
        for(int i = 0; i < headerWidths.length; i++){
            int headerWidth = fm.stringWidth(jTable.getColumnName(i + 1));
            headerWidths[i] = headerWidth;
            int maxWidth = headerWidth;
            for(int j = 0; j < jTable.getModel().getRowCount(); j++){
            	int valueWidth=0;
            	Object value = jTable.getModel().getValueAt(j, i+1);
            	// Progress bars are measured by their displayed string, other components by
            	// preferred width, other non-null values by their toString text, and null counts
            	// as 0.
            	if(value instanceof Component){
            		if(value instanceof JProgressBar){
            			JProgressBar progressBar = (JProgressBar) value;
            			valueWidth = fm.stringWidth(progressBar.getString());
            		} else {
            			Component component = (Component) value;
                    	valueWidth = (int) component.getPreferredSize().getWidth();
            		}
            	} else if(value!=null){
            		valueWidth = fm.stringWidth(value.toString());
            	}
            	maxWidth = (valueWidth > maxWidth)?valueWidth :maxWidth;
            }
            // Example: header 60, widest cell 85 and margin 10 give a natural width of 95.
            columnwidth[i] = ((maxWidth>headerWidth)?maxWidth : headerWidth)+ margin;
        }
        // oldTotal is the natural width of all sized columns and decides below whether they are
        // grown, shrunk or kept.
        int oldTotal = 0;
        for(int i = 0; i < columnwidth.length; i++){
        	oldTotal+=columnwidth[i]; 
        }
        // When the natural widths sum exactly to tableWidth, neither branch runs and the natural widths
        // are used.
        if(tableWidth - oldTotal > 0){
        	// all columns fit into the table, so distribute the remaining space proportionally
        	double ratio = ((double)tableWidth)/oldTotal;
        	for(int i=0;i<columnwidth.length;i++){
        		columnwidth[i] = (int)(columnwidth[i]*ratio);	
        	}
        	int newTotal=0;
        	for(int i = 0; i < columnwidth.length; i++){
        		newTotal+=columnwidth[i]; 
            }
        	// Truncation in the scaling can leave a few pixels; they go to the second column.
        	// Example: tableWidth=455, widths 100,200 give ratio 1.5167, then 151 and 303 (454), so the
        	// second becomes 304.
        	if(tableWidth-newTotal>0 && columnwidth.length <=2){
        		columnwidth[1]+= tableWidth-newTotal;        		
        	}
        }
                    
        
        // columns do not fit to width, shrink the widest ones
        
        if(tableWidth - oldTotal < 0){
        	// true marks a column still sharing the leftover width; false marks one frozen at its
        	// natural width.
        	HashMap<Integer, Boolean> mask = new HashMap<Integer, Boolean>();
        	int accumulatedWidth = tableWidth;
        	int remainingEntries = headerWidths.length;
        	boolean abort = false;
        	for(int i=0;i<headerWidths.length;i++){
        		mask.put(i,true);
        	}
        	
        	// remainingEntries equals the number of true entries, so it is at least 1 wherever
        	// this loop or the final balancing divides by it.
        	while(mask.containsValue(true) && !abort){
        	// search for smallest entry
        		int min = oldTotal;
            	// Starting min at oldTotal works because with two or more columns every width is
            	// below the total; with one column the strict comparison never matches and index
            	// keeps its default 0, which is that column.
            	int index = 0;
            	for (int i: mask.keySet()){
            		if(columnwidth[i]<min && mask.get(i)){
            			min=columnwidth[i];
            			index = i;
            		}            		
            	}
            	// Keeps the narrowest remaining column at its natural width only while it fits its
            	// equal share of the width left; the first one that does not stops the loop.
            	// Example: tableWidth=300, widths 50,100,250: 50<=100 and 100<=125 are kept, 250>150
            	// stops, so the last column gets 150.
            	if(columnwidth[index] <= accumulatedWidth/remainingEntries){
            		mask.put(index, false);
            		accumulatedWidth = accumulatedWidth - columnwidth[index];
            		remainingEntries = remainingEntries-1;            		
            	} else {
            		abort = true;
            	}
        	}
        	
        	// balance actually available width to columns to be sized
        	for(int i:mask.keySet()){
        		// Integer division can leave up to remainingEntries-1 pixels of the width
        		// unassigned.
        		if(mask.get(i)){
        			columnwidth[i] = accumulatedWidth/remainingEntries;
        		}
        	}
            
        }
        
        	// Maps array index i back to table column i+1, leaving the fixed first column
        	// untouched.
        	for (int i = 0; i < columnwidth.length; i++) {
        	// Zero or negative widths are skipped, for example while the table is not laid out yet
        	// and tableWidth is negative.
        	if(columnwidth[i]>0){
        			jTable.getColumnModel().getColumn(i + 1).setPreferredWidth(columnwidth[i]);
        			jTable.getColumnModel().getColumn(i + 1).setPreferredWidth(columnwidth[i]);
        			jTable.getColumnModel().getColumn(i + 1).setPreferredWidth(columnwidth[i]);
        		}
        	
        }

    }

	/**
	 * Empty: although registered on the task model, the panel reacts to no model events, so column
	 * widths are recomputed only when a resize listener fires.
	 */
	@Override
	public void tableChanged(TableModelEvent e) {
	}

}
