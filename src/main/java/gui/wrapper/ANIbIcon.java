/*
 * Draws a table-cell icon for one alignment hit: a black bar spans the whole sequence and a
 * thinner green bar covers the aligned stretch, both scaled to the current width of the table's
 * "Alignment" column. The constructor stores the coordinates once, and each paint reads the live
 * column width from the ANITable, so the bars rescale whenever that column is resized.
 */
package gui.wrapper;

import gui.tables.ani.ANITable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * This class is used to draw a small canvas into the Table. This canvas will
 * show the alignment result overlay. If there is any!
 * The alignment will be shown with a black bar and the currently aligned section
 * is highlighted with a green color.
 *   
 *                 Query: ======================================
 *          Alignment:              ^^^^^^^^^^^^^^^^^^^^^
 *           
 * @see javax.swing.Icon
 */
public class ANIbIcon implements Icon {
	
	private int subjectLength, queryAlignStart, queryAlignStop, querySpacer, queryStart, queryLength;
	private ANITable aniTable;
	private boolean match = false;
	
	/**
	 * Any nonzero hasMatch enables drawing; the wrappers in this package pass the subject length
	 * here, so a hit whose subject length is 0 paints nothing. subjectLength and queryLength both
	 * receive the same length argument.
	 */
	public ANIbIcon(int hasMatch, int start, int stop, int length, ANITable aniTable) {
		this.aniTable = aniTable;
		subjectLength = length;
		queryAlignStart = start;
		queryAlignStop = stop;
		queryLength = length;
		queryStart = 1;
		querySpacer = queryAlignStop - queryAlignStart;
		
		// assign match variable
		if (hasMatch != 0){
			match = true;
		}
	}


    @Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		if (match){
			int colAlignment = 0;
			// get position of column Alignment
			for (int i=0; i < aniTable.getColumnCount(); i++){
				// There is no break, so if several columns share the name the last one is used; if
				// none matches, column 0 is measured.
				if (aniTable.getColumnName(i).equals("Alignment")){
					colAlignment = i;
				}
			}
			// get current width of column
			int realColWidth = aniTable.getColumn(colAlignment).getWidth();
			// set space for the canvas
			int colWidth = (int) Math.round(realColWidth * 0.9);
			// find middle for an almost 90% width fill 
			int spaceLeft = (int) Math.round(realColWidth * 0.05);
			
			// turn width to fit sequence length
			double maxLength = 0;
			
			// checks maximal Sequence Length (which is reference)
			if (queryLength < subjectLength){
				queryLength = subjectLength;
			} else {
				maxLength = queryLength;
			}
			
			// The constructor sets both lengths equal, so the else branch runs and maxLength is
			// the sequence length. Example: column width 200 gives colWidth 180 and spaceLeft 10;
			// length 1000 gives bpp 0.18, so the black bar starts at x 10 and is 180 wide.
			double bpp = colWidth / maxLength;
			
			g.setColor(Color.black);
			//draw subject vs query
			// start 
			g.fillRect(spaceLeft+(int)Math.round(queryStart*bpp), 1, (int)Math.round(queryLength*bpp), 8);

                        // The green bar is drawn second and is thinner (y 3, height 4 inside y 1,
                        // height 8), so it sits inside the black bar; alignment 200 to 700 at bpp
                        // 0.18 becomes x 46, width 90.
                        g.setColor(Color.green);
                        // alignment
                        g.fillRect(spaceLeft + (int) Math.round(queryAlignStart * bpp), 3, (int) Math.round(querySpacer * bpp), 4);

		}
		
	}

    @Override
	public int getIconWidth() {
		// The reported size stays 20 by 20 whatever width the bars are actually drawn at.
		return 20;
	}

    @Override
	public int getIconHeight() {
		return 20;
	}
	

}
