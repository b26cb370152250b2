/*
 * Sizes every column of a JTable except the first whenever the table component is resized, moved,
 * shown or hidden. Each column gets the larger of its header text width and its widest cell,
 * measured with the header font, plus the margin. If the total is below the space left after the
 * first column's header text, all columns are scaled up. If it is above, narrow columns keep their
 * width while the rest share what remains equally. The margin is read at each event, so setMargin
 * takes effect on the next one.
 */
package com.altarix.exporter.gui.swing;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.HashMap;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

public class JTableAutoResizingComponentListener implements ComponentListener {

	private int margin ;
	public JTableAutoResizingComponentListener( int margin ) {
		this.margin = margin;
	}

	private void startResize( Object o, int margin ) {
		if ( o instanceof JTable ) {
			autoresize(  (JTable) o , getMargin() );
		}
	}

	@Override
	public void componentResized(ComponentEvent e) {
		startResize( e.getSource() , margin );		
	}

	@Override
	public void componentMoved(ComponentEvent e) {
		startResize( e.getSource() , margin );
	}

	@Override
	public void componentShown(ComponentEvent e) {
		startResize( e.getSource() , margin );
	}

	@Override
	public void componentHidden(ComponentEvent e) {
		startResize( e.getSource() , margin );
	}

	private void autoresize( JTable table , int margin ) {

		JTableHeader tableHeader = table.getTableHeader();

		if ( tableHeader != null ) {

			FontMetrics fontMetrics = tableHeader.getFontMetrics( tableHeader.getFont() );

			// The space to share is the table width minus the header text width of column 0, not
			// that column's actual width.
			int tableWidth = table.getWidth() - fontMetrics.stringWidth( table.getColumnName( 0 ) );
			
			int columnCount = table.getColumnCount() - 1 ; // first column is not resized
			int[] minWidths = new int[columnCount];
			int[] maxWidths = new int[columnCount];

			for ( int i = 0 ;  i < columnCount ; i++ ) {

				int headerWidth = fontMetrics.stringWidth( table.getColumnName( i + 1 ) );
				minWidths[i] = headerWidth;

				int maxWidth = headerWidth;

				for ( int j = 0 ; j < table.getModel().getRowCount() ; j++ ) {

					int valueWidth = 0;
					
					// Loop index i stands for view column i + 1; the value is read from the
					// matching model column.
					Object value = table.getModel().getValueAt( j, table.convertColumnIndexToModel( i + 1 ) );

					// Progress bars are measured by their displayed string, other components by
					// preferred width, other non-null values by their toString text; null cells
					// count as zero.
					if ( value instanceof Component ) {
						if ( value instanceof JProgressBar ) {
							JProgressBar pb = (JProgressBar)value;
							valueWidth = fontMetrics.stringWidth( pb.getString() );
						} else {
							Component c = (Component)value;
							valueWidth = (int) c.getPreferredSize().getWidth();
						}
	
					} else if ( value != null ){
						valueWidth = fontMetrics.stringWidth( value.toString() );
					}

					maxWidth = valueWidth > maxWidth ? valueWidth :  maxWidth;
				}

				// Example: header 40 px, widest cell 90 px and margin 10 give 100 px.
				maxWidths[i] = ( maxWidth > headerWidth ? maxWidth : headerWidth ) + margin;

			}

			// enlarge columns if less required than available space
			int oldTotal = 0;
			for ( int width : maxWidths) {
				oldTotal += width;
			}

			if ( tableWidth - oldTotal > 0 ) {

				// Example: widths 100 and 150 in 500 px give factor 2, so 200 and 300.
				double scalingFactor = (double) tableWidth / (double) oldTotal ;

				// now enlarge the columns
				for ( int i = 0 ; i < columnCount ;  i++ ) {
					maxWidths[i] = (int) ( maxWidths[i] * scalingFactor );
				}

				int newTotal = 0 ;
				for ( int width : maxWidths) {
					newTotal += width;
				}
				
				// The truncation remainder goes to the last resized column only when there are
				// at most two.
				if ( tableWidth - newTotal > 0  && columnCount <= 2 ) {
					// Example: widths 100 and 100 in 301 px scale to 150 and 150 after truncation,
					// and the 1 px left makes the last one 151.
					maxWidths[ columnCount - 1 ] += tableWidth - newTotal;
				}
			}

			//shrink columns since more space is required
			if ( tableWidth - oldTotal < 0 ) {
				HashMap<Integer,Boolean> cutCandidates = new HashMap<>();
				int totalWidth = tableWidth;
				int cutCount = columnCount;

				boolean abort = false;

				for ( int i = 0 ; i < columnCount ; i++ ) {
					//include
					cutCandidates.put( i, true );
				}

				// Each pass takes the narrowest candidate; if it fits within the average share of
				// the space still unassigned, it keeps its width and leaves the pool, otherwise
				// the loop stops. Example: 300 px for 50, 200 and 250: 50 fits under 100 and is
				// kept, leaving 250 px for two; 200 exceeds 125, so both remaining columns get
				// 125.
				while ( cutCandidates.containsValue( true ) && ! abort  ) {

					//		find smallest value
					int smallestValue =  oldTotal ;
					int smallestIndex = 0 ;
					for ( int index : cutCandidates.keySet() ) {
						if ( maxWidths[index] < smallestValue && cutCandidates.get( index ) ) {
							smallestValue = maxWidths[ index ];
							smallestIndex  = index;
						}
					}

					if ( maxWidths[ smallestIndex ] <= totalWidth/cutCount ) {
						//							smallest is still smaller than average -> finally sorted out
						cutCandidates.put(smallestIndex, false );
						totalWidth -= maxWidths[ smallestIndex ];
						cutCount -- ;
					} else {
						abort = true;
					}

				}

				// If every column was kept, nothing is assigned here, so a cutCount of zero is
				// never divided by.
				for ( int index : cutCandidates.keySet() ) {
					if ( cutCandidates.get(index ) ) {
						maxWidths[index] = totalWidth / cutCount;
					}
				}
			}

			// finally set sizes
			for ( int i = 0 ;  i < columnCount ; i++ ) {
				
				// A column whose computed width is zero keeps its current width.
				if ( maxWidths[i] > 0 ) {
					table.getColumnModel().getColumn( i + 1 ).setPreferredWidth( maxWidths[i] );
					table.getColumnModel().getColumn( i + 1 ).setPreferredWidth( maxWidths[i] );
					table.getColumnModel().getColumn( i + 1 ).setPreferredWidth( maxWidths[i] );
				}

			}
		}

	}



	public int getMargin() {
		return margin;
	}


	public void setMargin(int margin) {
		this.margin = margin;
	}




}
