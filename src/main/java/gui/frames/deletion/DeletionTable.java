/*
 * Displays a DeletionModel as a striped, gridded SwingX table with a right-click menu whose All,
 * Clean and Invert items act on the checkbox column. Each menu item sends its action to a
 * DeletionTablePopUp, which calls back into the request methods here. Those methods look up the
 * "Use" column, and for tool selection also the "Type" column, among the visible columns with
 * getColumnPosition and hand the index to the model.
 */
package gui.frames.deletion;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;
import org.jdesktop.swingx.table.TableColumnExt;

public class DeletionTable extends JXTable {
	/**
	 * One menu per table, filled once by createPopUpMenu and shown by PopupListener at the click
	 * point.
	 */
	private JPopupMenu popupMenu = new JPopupMenu();
	
	public DeletionTable(DeletionModel model) {
		super(model);

		super.setAutoResizeMode(JXTable.AUTO_RESIZE_LAST_COLUMN);
		super.setShowVerticalLines(true);
		super.setShowHorizontalLines(true);
		
		//highlighter stripping
		Highlighter simpleQuick = HighlighterFactory.createSimpleStriping(HighlighterFactory.QUICKSILVER);
		super.setHighlighters(simpleQuick);
		
		// Runs after super(model) so the listener is attached to the finished table; calling
		// createPopUpMenu a second time would add the items and a mouse listener again.
		createPopUpMenu();
	}
	
	/*
	 * select or clear all checkboxs
	 */
	public void requestCBoxSelect(ActionEvent e, boolean selected) {
		//check columns "use" position
		int colId = getColumnPosition("Use", true);
		((DeletionModel)super.getModel()).selectCheckbox(colId, selected,null);
	}
	
	/*
	 * invert the selected checkboxs 
	 */
	public void requestCBoxInvert(ActionEvent e) {
		int colId = getColumnPosition("Use", true);
		((DeletionModel)super.getModel()).invertCheckbox(colId);	
	}
	
	/*
	 * check all elements from a tool with all
	 * regions selected and each type
	 */
	public void requestAllByTool(String tool, boolean type) {
		int colId = getColumnPosition("Use", true);
		int colType = getColumnPosition("Type", true);
		((DeletionModel)super.getModel()).selectByTool(colId, colType, tool, type);
	}
	
	/*finds the position of a column
	 * taking in account the hiden columns
	 */
	public int getColumnPosition(String colName, boolean visible) {
		int col = 0;
		int count = 0;
		// Counts from 1 over the columns getColumns(visible) returns and subtracts 1 at the end,
		// so a match in the first column gives 0 and "Type" as the third visible column gives 2;
		// no match gives -2, and an empty column list gives -1.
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
	
		checkBoxClean.addActionListener(new DeletionTablePopUp(DeletionTable.this));
		checkBoxInvert.addActionListener(new DeletionTablePopUp(DeletionTable.this));
		checkBoxAll.addActionListener(new DeletionTablePopUp(DeletionTable.this));
		
		popupMenu.add(new JLabel("Select"));
		popupMenu.add(checkBoxAll);
		popupMenu.addSeparator();
		popupMenu.add(checkBoxClean);
		popupMenu.add(checkBoxInvert);
	
		MouseListener popupListener = new PopupListener();
		super.addMouseListener(popupListener);
	}
	
	 class PopupListener extends MouseAdapter {
		    /**
		     * Both press and release are checked because isPopupTrigger is true on press on some
		     * platforms and on release on others.
		     */
		    public void mousePressed(MouseEvent e) {
		        showPopup(e);
		    }

		    public void mouseReleased(MouseEvent e) {
		        showPopup(e);
		    }

		    private void showPopup(MouseEvent e) {
		        if (e.isPopupTrigger()) {
		            popupMenu.show(e.getComponent(), e.getX(), e.getY());
		        }
		    }
	 }

}
