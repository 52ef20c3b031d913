/*
 * Shows an FTPImportModel as a striped table whose right-click menu ticks, clears or flips every
 * row's "Use" checkbox. The menu items go through FTPImportTablePopUp back to the request methods
 * here. Those methods find the "Use" column among the visible columns and pass its index to the
 * model.
 */
package gui.frames.ftp;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;
import org.jdesktop.swingx.table.TableColumnExt;

public class FTPImportTable extends JXTable {
	private JPopupMenu popupMenu = new JPopupMenu();
	
	public FTPImportTable(FTPImportModel model) {
		super(model);

		// A width change is spread over all columns, unlike the deletion table, which resizes only
		// its last column.
		super.setAutoResizeMode(JXTable.AUTO_RESIZE_ALL_COLUMNS);
		super.setShowVerticalLines(true);
		super.setShowHorizontalLines(true);
		
		//highlighter stripping
		Highlighter simpleQuick = HighlighterFactory.createSimpleStriping(HighlighterFactory.QUICKSILVER);
		super.setHighlighters(simpleQuick);
		
		createPopUpMenu();
	}
	
	/*
	 * select or clear all checkboxs
	 */
	public void requestCBoxSelect(ActionEvent e, boolean selected) {
		//check columns "use" position
		int colId = getColumnPosition("Use", true);
		((FTPImportModel)super.getModel()).selectCheckbox(colId, selected,null);
	}
	
	/*
	 * invert the selected checkboxs 
	 */
	public void requestCBoxInvert(ActionEvent e) {
		// invertCheckbox flips each row, so ticked rows become unticked and new rows, which start
		// false, become ticked.
		int colId = getColumnPosition("Use", true);
		((FTPImportModel)super.getModel()).invertCheckbox(colId);	
	}
	
	/*finds the position of a column
	 * taking in account the hiden columns
	 */
	public int getColumnPosition(String colName, boolean visible) {
		int col = 0;
		int count = 0;
		// Same 1-based count as in DeletionTable: with "Use" as the first visible column the
		// result is 0, matching the model's column 0; no match gives -2, and an empty column list
		// gives -1.
		for (Iterator it = super.getColumns(visible).iterator(); it.hasNext();) {
			count++;
			TableColumnExt column = (TableColumnExt)it.next();
			if (column.getIdentifier().equals(colName)) {
				col = count;
				break;
			}else{col=-1;}	
		}
		return col-1;
	}
	
	public void createPopUpMenu() {
		
		JMenuItem checkBoxClean = new JMenuItem("Clean");
		JMenuItem checkBoxInvert = new JMenuItem("Invert");
		JMenuItem checkBoxAll = new JMenuItem("All");
	
		checkBoxClean.addActionListener(new FTPImportTablePopUp(FTPImportTable.this));
		checkBoxInvert.addActionListener(new FTPImportTablePopUp(FTPImportTable.this));
		checkBoxAll.addActionListener(new FTPImportTablePopUp(FTPImportTable.this));
		
		popupMenu.add(checkBoxAll);
		popupMenu.add(checkBoxClean);
		popupMenu.add(checkBoxInvert);
	
		MouseListener popupListener = new PopupListener();
		super.addMouseListener(popupListener);
	}
	
	 class PopupListener extends MouseAdapter {
		    public void mousePressed(MouseEvent e) {
		        showPopup(e);
		    }

		    public void mouseReleased(MouseEvent e) {
		        showPopup(e);
		    }

		    private void showPopup(MouseEvent e) {
		        // isPopupTrigger may be set on press or on release depending on the platform,
		        // hence both handlers call this.
		        if (e.isPopupTrigger()) {
		            popupMenu.show(e.getComponent(), e.getX(), e.getY());
		        }
		    }
	 }

}
