/*
 * A JTable that shows a ConfigParameterMap through a TaskParameterTableModel, whose second column
 * holds the values. When the model is editable, that column gets its own renderer and editor. The
 * model is registered as a listener on the ConfigFactory singleton, and the table treats a
 * "Configuration" property change as a change to every row. The preferred viewport is fixed at 450
 * pixels wide. A private helper fits column widths first to header and cell text, then to the
 * table width.
 */
package com.altarix.gdpdu.gui.parameter;

import com.altarix.gdpdu.config.ConfigFactory;
import com.altarix.gdpdu.config.exceptions.ConfigException;
import com.altarix.gdpdu.config.parameter.ConfigParameter;
import com.altarix.gdpdu.config.parameter.ConfigParameterMap;
import com.altarix.gdpdu.gui.tablemodels.TaskParameterTableModel;
import com.altarix.gdpdu.gui.tablemodels.celleditor.ParameterValueCellEditor;
import com.altarix.gdpdu.gui.tablemodels.renderer.ParameterTableCellRenderer;
import com.altarix.gdpdu.localization.LocalizationRepository;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ConfigParameterTable extends JTable implements PropertyChangeListener {

	static Logger log = LogManager.getLogger(ConfigParameterTable.class);

	public ConfigParameterTable(ConfigParameterMap p) throws ConfigException {
		super();
		// super() installs a default model, which setupModel replaces at once.
		setupModel(p);

	}

	public void setupModel(ConfigParameterMap p) throws ConfigException {
		TaskParameterTableModel tpm = new TaskParameterTableModel(p);  
		// Every call registers another model on the ConfigFactory singleton.
		ConfigFactory.getInstance().addPropertyChangeListener(tpm);
		this.setModel( tpm);
		
		// The value column is taken to be index 1, so the model must have at least two columns.
		TableColumn valueColumn = this.getColumnModel().getColumn(1);
		
		if (tpm.isEditable()) {
			valueColumn.setCellRenderer(new ParameterTableCellRenderer());
			valueColumn.setCellEditor(new ParameterValueCellEditor());
		}
	}
	public ConfigParameter getParameter(int row) {
		// The cast holds only while the model set by setupModel is in place; row is passed on
		// unconverted as a model row.
		TaskParameterTableModel tptm = (TaskParameterTableModel) this.getModel();
		return tptm.getParamAt(row);
	}
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		log.info(evt);
		if ("Configuration".equals(evt.getPropertyName())){
			// An event carrying only its source marks all rows and the structure as changed, so
			// the table reloads everything from the model.
			tableChanged(new TableModelEvent(this.getModel()));
		}
	}

    @Override
	public  Dimension getPreferredScrollableViewportSize() {
		// Height is the table's full preferred height, so the scroll pane asks for room to show
		// every row; only the width is fixed.
		Dimension rv = super.getPreferredSize();
		rv.width = 450;
		return rv;
	}
    
    /**
     * Sets column widths in three passes: natural widths from text, then stretch or shrink to the
     * table width, then apply the result.
     */
    private void autoresize(JTable table)
    {
        JTableHeader tableHeader = table.getTableHeader();
        if (tableHeader != null) {
            FontMetrics fontMetrics =  tableHeader.getFontMetrics(tableHeader.getFont());        
            int columnCount = table.getColumnCount();    
            int[] minWidths = new int[columnCount];   
            int[] maxWidths = new int[columnCount];
            
            int margin = 10;
            // Iterate through all columns and iterate through all rows
            for (int i = 0; i < table.getColumnCount(); i++) {
                int headerWidth =fontMetrics.stringWidth(table.getColumnName(i));  
                minWidths[i]=headerWidth;
                int maxWidth = headerWidth;
                for (int j = 0; j < table.getModel().getRowCount(); j++) {
                	int valueWidth=0;
                	if(table.getModel().getValueAt(j, i) != null){
                		// Non-null cell values must be Strings for this cast.
                		valueWidth = fontMetrics.stringWidth((String)table.getModel().getValueAt(j, i));
                	}
                	maxWidth = valueWidth > maxWidth ?  valueWidth: maxWidth;
                }
                // Example: a header of 40 and a longest value of 120 give 130; a header of 40 with
                // only shorter values gives 50.
                maxWidths[i] = maxWidth > headerWidth ? maxWidth + margin: headerWidth + margin;
                
                if (table.getColumnName(i).equals(LocalizationRepository.getMessage("ConfigParameterTable.VALUE_LABEL"))){
                	// The value column is found by its localized header text and gets room for an
                	// ellipsis.
                	maxWidths[i] +=  fontMetrics.stringWidth("..."); // add some more space for "..."
                }
            }

    		
    		int oldTotal=0;
    		for (int w : maxWidths){
    			oldTotal += w;
    		}
    		
    		// Example: a table width of 600 and widths of 100 and 200 give a factor of 2.0, so 200
    		// and 400. Truncation can leave a few pixels, which go to column 1 only when there are
    		// at most two columns.
    		if (table.getWidth()-oldTotal > 0) {
    			// scale to get correct width
    			double scalingFactor = (double)table.getWidth() / (double) oldTotal;
    			for (int i = 0; i < columnCount; i++) {
    				maxWidths[i] = (int)(maxWidths[i]*scalingFactor);
    			}
    			int newTotal = 0;
    			for (int w : maxWidths){
    				newTotal += w;
    			}
    			if (table.getWidth()-newTotal > 0 && columnCount <= 2) {
                    // add the surplus to value column
    				maxWidths[1] += table.getWidth()-newTotal;
    			}
    		}
    		// Width equal to oldTotal takes neither branch. Example: width 300, widths 50, 100 and
    		// 250. 50 fits a share of 100 and is kept, leaving 250 over 2. Then 100 fits 125 and
    		// is kept, leaving 150 over 1. Then 250 exceeds 150, so the loop stops and that column
    		// gets 150.
    		if (table.getWidth()-oldTotal < 0) {
    			// scaling has to be done, but some columns are too big
    			HashMap<Integer, Boolean> cutCandidates = new HashMap<>();
    			int totalWidth = table.getWidth();
    			int cutCount = columnCount;
    			boolean abort=false;
    			// put all columns in candidate list
    			for (int i = 0; i < columnCount; i++) {
    				cutCandidates.put(i, true);
    			}
    			while (cutCandidates.containsValue(true) && !abort) {
    				// get smallest column
    				int smallestValue = oldTotal;
    				int smallestIndex=0;
    				for (int index : cutCandidates.keySet()){
    					if (maxWidths[index] < smallestValue && cutCandidates.get(index)) {
    						smallestValue = maxWidths[index];
    						smallestIndex = index;
    					}
    				}
    				if (maxWidths[smallestIndex] <= totalWidth/cutCount) {
    					cutCandidates.put(smallestIndex, false);
    					totalWidth -= maxWidths[smallestIndex];
    					cutCount--;
    				} else {
    					abort=true;
    				}
    			}
    			// set size of remaining columns
    			for (int index : cutCandidates.keySet()){
    				if (cutCandidates.get(index)){
    					maxWidths[index] = totalWidth / cutCount;
    				}
    			}
    		}
    		
            // Set the maximum width for all columns
            for (int i = 0; i < columnCount; i++)
            {
            	// Zero widths are skipped so the column keeps its size; equal minimum, maximum and
            	// width pin each column so it cannot be dragged.
            	if (maxWidths[i]>0){
            		table.getColumnModel().getColumn(i).setMinWidth(maxWidths[i]);
            		table.getColumnModel().getColumn(i).setMaxWidth(maxWidths[i]);
            		table.getColumnModel().getColumn(i).setWidth(maxWidths[i]);
            	}
            }
        }
    }
	
}
