/*
 * Recomputes the preferred widths of every column of a JTable except the first, on any component
 * event the table fires. Each width is the widest of the header text and the cell contents,
 * measured with the header's font, plus a margin. If the widths add up to less than the space
 * available, they are scaled up in proportion. If they add up to more, columns narrower than an
 * equal share keep their width and the others split the rest evenly. Only positive widths are
 * written to the column model.
 */
package com.altarix.exporter.swing;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.HashMap;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

/**
 * 
 * Resizes the Table depending on the size of the Entries.
 *
 */
public class JTableAutoResizingComponentListener implements ComponentListener{
	/**
	 * Pixels added to each computed column width before the widths are scaled or capped.
	 */
	private int margin;

	public JTableAutoResizingComponentListener(int margin) {
		this.margin = margin;
	}

	/**
	 * Only JTable sources are handled. The margin used is the current field value read through
	 * getMargin, not the argument.
	 */
	private void startResize(Object source, int margin){
	    if (source instanceof javax.swing.JTable)
		{
	        autoresize((javax.swing.JTable)source, getMargin());
		}
	}

	public void componentResized(ComponentEvent e) {
		startResize(e.getSource(),this.margin);
	}

	public void componentMoved(ComponentEvent e) {
		startResize(e.getSource(),this.margin);
	}

	public void componentShown(ComponentEvent e) {
		startResize(e.getSource(),this.margin);
	}

	public void componentHidden(ComponentEvent e) {
		startResize(e.getSource(),this.margin);
	}

	private void autoresize(javax.swing.JTable table, int margin)
	{    
		int old_width;
		javax.swing.table.JTableHeader header = table.getTableHeader();
		if(header != null)
		{
            FontMetrics fontmetrics = header.getFontMetrics(header.getFont());
            // The space to fill is the table width minus the pixel width of column 0's header
            // text. Column 0 itself is never resized.
            old_width = table.getWidth()-fontmetrics.stringWidth(table.getColumnName(0));//schlanker machen :-)
            int new_width = 0;
            // Index i in these arrays stands for view column i + 1, so column 0 is skipped
            // throughout.
            int[] current_width = new int[table.getColumnCount()-1];
            int[] preferred_width = new int[table.getColumnCount()-1];              
            for(int i = 0; i < table.getColumnCount()-1; i++)
            {
            	// The header text width is the floor for this column.
            	new_width = fontmetrics.stringWidth(table.getColumnName(i + 1));
            	current_width[i] = new_width;
            	preferred_width[i] = new_width;                       
            	for(int j = 0; j < table.getModel().getRowCount(); j++)
            	{
            		new_width = 0;
            		// The view column is converted to a model index, so reordered columns still
            		// read their own data. Every model row is measured.
            		Object cellValue = table.getModel().getValueAt(j, table.convertColumnIndexToModel(i + 1));
            		if(cellValue instanceof Component){
                		// Progress bars are measured by their display string, other components by
                		// their preferred width, and other values by toString. A null cell counts
                		// as 0.
                		if(cellValue instanceof JProgressBar) {
                			JProgressBar bar = (JProgressBar)cellValue;
                			new_width = fontmetrics.stringWidth(bar.getString());
                		 } else {
                			 Component component = (Component)cellValue;
                			 new_width = (int)component.getPreferredSize().getWidth();
                		 }
                	} else {
                		if(cellValue != null)
                			new_width = fontmetrics.stringWidth(cellValue.toString());
                	}
            		if(new_width > preferred_width[i])
            			preferred_width[i] = new_width;
            	}
            	if(preferred_width[i] < current_width[i])
            		preferred_width[i] = current_width[i];
            	// The margin is added once per column, after the widest entry has been found.
            	preferred_width[i] += margin;               
            }
            int new_total_width = 0;
            for(int i : preferred_width)
                new_total_width += i;
            // Worked example: with 600 px available and widths totalling 300, the ratio is 2.0 and
            // every width doubles.
            if(old_width-new_total_width > 0)
            {
                //re-calculate pref with using relative widths
                double ratio = ((double)old_width)/((double)new_total_width);
                for(int i = 0; i < table.getColumnCount()-1; i++)
                    preferred_width[i] = (int) ((double) preferred_width[i] * ratio);
                
                //there can be rounding errors... so we need to create the sum again
                new_total_width = 0;
                for(int i : preferred_width)
                    new_total_width += i;
                // With at most two sized columns, the rounding remainder goes to the last one.
                if(old_width-new_total_width > 0 && (table.getColumnCount()-1) <= 2) {
                    preferred_width[table.getColumnCount()-2] += (old_width-new_total_width);
                }
            }
            // Worked example: 300 px available and widths 50, 200, 150 (total 400). The equal
            // share is 300/3 = 100, so 50 is kept, leaving 250 for 2 columns. The next smallest,
            // 150, exceeds 250/2 = 125, so the loop stops and both remaining columns get 125, for
            // a total of 300.
            if(old_width-new_total_width < 0){
                int sum_width = new_total_width;
                new_total_width = old_width;
                int temp_columnCount = table.getColumnCount()-1;
                HashMap<Integer, Boolean> to_delete = new HashMap<Integer, Boolean>();
                boolean cancel = false;
                for(int k = 0; k < table.getColumnCount()-1; k++)
                    to_delete.put(k, true);
                                
                // columns narrower than an equal share keep their width, the others share the rest
                while(to_delete.containsValue(true) && !cancel){
                    // The minimum starts at the overall sum, so only a still-flagged column
                    // narrower than that total can be chosen. If none is, index 0 is examined.
                    int minimum = sum_width;
                    int indexminimum = 0;
                    for(int i : to_delete.keySet())
                        if(preferred_width[i] < minimum)
                            if(to_delete.get(i))
                            {
                                minimum = preferred_width[i];
                                indexminimum = i;
                            }
                    // Integer division: the equal share is truncated.
                    if(preferred_width[indexminimum] <= (new_total_width/temp_columnCount))
                    {
                        to_delete.put(indexminimum, false);
                        new_total_width -= preferred_width[indexminimum];
                        temp_columnCount--;
                    }
                    else                        
                        cancel = true;
                }                    
                // Every column still flagged gets the same truncated share, so a few pixels of the
                // available space may stay unused.
                for(int i : to_delete.keySet())
                    if(to_delete.get(i))
                        preferred_width[i] = new_total_width/temp_columnCount;
            }   
			for(int i = 0; i < table.getColumnCount()-1; i++)
			{
				 // Columns whose computed width is zero or negative keep their previous width.
				 if(preferred_width[i] > 0)
				 {
					 table.getColumnModel().getColumn(i + 1).setPreferredWidth(preferred_width[i]);
					 table.getColumnModel().getColumn(i + 1).setPreferredWidth(preferred_width[i]);
					 table.getColumnModel().getColumn(i + 1).setPreferredWidth(preferred_width[i]);
				 }
             }              
		}
	}

	public int getMargin() {
		return margin;
	}

	/**
	 * The new margin applies from the next component event.
	 */
	public void setMargin(int margin) {
		this.margin = margin;
	}
}
