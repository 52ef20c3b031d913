package gui.frames.selection;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;
import org.jdesktop.swingx.table.TableColumnExt;

/**
 * Class <code>SelectionTable</code> is responsible for table handling and user control for the calculation process.
 * Here the user can choose combination and program for calculating similarity plots.
 * <p>
 */
public class SelectionTable extends JXTable {
  /** Contains the popup menu */
  private JPopupMenu popupMenu = new JPopupMenu();

  /**
   * Builds the table for the given model: striped rows, no column control, fixed column order,
   * centered cells except Use, and a popup menu for the Use column.
   */
  public SelectionTable(SelectionModel model) {
    // Create the data model for this JTable
    super(model);

    // define table features
    super.setColumnControlVisible(false);
    Highlighter simpleQuick = HighlighterFactory.createSimpleStriping(HighlighterFactory.QUICKSILVER);
    super.setHighlighters(new Highlighter[] { simpleQuick });
    // Column order stays fixed, so the position found by getColumnPosition matches the model
    // column index the selection methods write to.
    super.getTableHeader().setReorderingAllowed(false);

    // add popup menu ability for columns -> insert all,clean or invert
    createPopUpMenu();

    // Renderer ensures that a column is centered
    DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
    centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);

    // center the data on all columns except of first one
    int columnCount = super.getColumnCount(false);
    // Starts at 1 so the Use column keeps the checkbox renderer chosen from its Boolean class.
    for (int i = 1; i < columnCount; i++) {
      super.getColumn(i).setCellRenderer(centerRenderer);
    }

    packAll();
  }

  /***********************************************************************************************
   * SELECT CHECKBOXES -START-
   * ========================================================================================= If someone selects
   * something in the popup menu (ALL, CLEAN, INVERT) then the checkboxes of the column 'Use' will be selected,
   * unselected or inverted.
   */

  /**
   * Get <code>ActionCommand</code> from the selected popup menu and call the SelectionModel class and
   * selectCheckbox method with parameter for column, selected, template.
   * 
   * @param e
   */
  public void requestCBoxSelect(ActionEvent e, boolean selected) {
    // select all or clean
    int colId = getColumnPosition("Use", true);
    ((SelectionModel) super.getModel()).selectCheckbox(colId, selected, null);
  }

  /**
   * Get <code>ActionCommand</code> from the selected popup menu and call the SelectionModel class and invertCheckbox
   * method with parameter for column.
   * 
   * @param e
   */
  public void requestCBoxInvert(ActionEvent e) {
    // select
    int colId = getColumnPosition("Use", true);
    ((SelectionModel) super.getModel()).invertCheckbox(colId);
  }

  /**
   * Returns the column position of visible or hidden columns. This is important if columns are hidden!!!
   */
  public int getColumnPosition(String colName, boolean visible) {
    // Returns the zero-based position among the columns from getColumns(visible): "Use" as first
    // column gives count 1 and returns 0. When no column matches it returns -2, and for a table
    // without columns it returns -1.
    int col = 0;
    int count = 0;
    for (Iterator it = super.getColumns(visible).iterator(); it.hasNext();) {
      count++;
      TableColumnExt column = (TableColumnExt) it.next();
      if (column.getIdentifier().equals(colName)) {
        col = count;
        break;
      }
      col = -1;
    }
    // -1 because the id returned with count + 1; we need the correct position of the column!
    return col - 1;
  }

  /**
   * Creates the popup menu with three options for selecting (ALL), unselcting (CLEAN) or inverting (INVERT) columns or
   * entries.
   */
  public void createPopUpMenu() {
    // Create the popup menu with CLEAN or ALL
    JMenuItem checkBoxClean = new JMenuItem("Clean");
    JMenuItem checkBoxInvert = new JMenuItem("Invert");
    JMenuItem checkBoxAll = new JMenuItem("All");

    // Set the component to show the popup menu
    checkBoxClean.addActionListener(new SelectionTablePopUp(this));
    // Each item gets its own handler, which dispatches on the item's action command. That command
    // defaults to the label text, so renaming a label changes which branch runs.
    checkBoxInvert.addActionListener(new SelectionTablePopUp(this));
    checkBoxAll.addActionListener(new SelectionTablePopUp(this));

    this.popupMenu.add(checkBoxAll);
    this.popupMenu.add(checkBoxClean);
    this.popupMenu.add(checkBoxInvert);
    // Add listener to components that can bring up popup menus.
    MouseListener popupListener = new PopupListener();
    super.addMouseListener(popupListener);
  }

  /**
   * Class for handling which mouse click should show the popup menu.
   */
  class PopupListener extends MouseAdapter {
    /**
     * Both press and release are checked because platforms differ on which event is the popup
     * trigger.
     */
    public void mousePressed(MouseEvent e) {
      showPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
      showPopup(e);
    }

    // show the popup menu if its (any platform) popup-trigger
    private void showPopup(MouseEvent e) {
      if (e.isPopupTrigger()) {
        popupMenu.show(e.getComponent(), e.getX(), e.getY());
      }
    }
  }

  /**
   * ************************************** SELECT CHECKBOXES -END- *****************************
   */
}
