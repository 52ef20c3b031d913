package gui.frames.selection;

import gui.frames.results.statistic.StatisticWrapper;
import gui.frames.results.statistic.Statistics;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/*************************************************************************
 * SelectionModel handles the data collection and kind of data for each cell in the table of the
 * SelectionFrame module
 * 
 */
public class SelectionModel extends AbstractTableModel {
  private static Logger log = Logger.getLogger(SelectionModel.class);

  /** Contains the data displayed */
  Vector<Vector> data = new Vector<Vector>();

  /**
   * ln 1: List of columns displaying the user inputs with tools<br />
   */
  private String[] columnNames = { "Use", "ANIb", "ANIm", "Tetra", "Query", "qFragments",
      "Subject", "sFragments" };

  /**
   * Gives back number of columns.
   * 
   * @return number of columns
   */
  public int getColumnCount() {
    return columnNames.length;
  }

  /**
   * Reads least information to display this in the specific table column according by given column number.
   * 
   * @param column
   *          ID of column
   * @return column name as string parameter
   */
  public String getColumnName(int column) {
    return columnNames[column];
  }

  /**
   * Returns the number of rows in the model. A <code>JTable</code> uses this method to determine how many rows it
   * should display. This method should be quick, as it is called frequently during rendering.
   * 
   * @return the number of rows in the model
   */
  public int getRowCount() {
    return data.size();
  }

  /**
   * Returns the value for the cell at <code>columnIndex</code> and <code>rowIndex</code>.
   * 
   * @param row
   *          the row whose value is to be queried
   * @param column
   *          the column whose value is to be queried
   * @return the value Object at the specified cell
   */
  public Object getValueAt(int row, int column) {
    // Rows are kept in insertion order. A row or column out of range throws
    // ArrayIndexOutOfBoundsException.
    return data.elementAt(row).elementAt(column);
  }

  /*
   * JTable uses this method to determine the default renderer/ editor for each cell. If we didn't implement this
   * method, then the first column would contain text ("true"/"false"), rather than a check box.
   */
  public Class getColumnClass(int c) {
    // Fixed classes for the eight columns. Boolean on column 0 makes JTable render and edit it as
    // a checkbox.
    if (c == 0) {
      return Boolean.class;
    } else if (c == 1) {
      return String.class;
    } else if (c == 2) {
      return String.class;
    } else if (c == 3) {
      return String.class;
    } else if (c == 4) {
      return String.class;
    } else if (c == 5) {
      return Integer.class;
    } else if (c == 6) {
      return String.class;
    } else if (c == 7) {
      return Integer.class;
    }
    // Any further column takes the class of the first row's value, which needs at least one row.
    return getValueAt(0, c).getClass();
  }

  /**
   * Returns the column position by given column identifier or keyword (hidden or not hidden) as string.
   * 
   * @param colName
   * @return colId
   */
  public int getColumnPosition(String colName) {
    // Returns 0 when the name is not found, the same as for the "Use" column.
    int col = 0;
    for (int i = 0; i < columnNames.length; i++) {
      if (columnNames[i].equals(colName)) {
        col = i;
        break;
      }
    }
    return col;
  }

  /*
   * Don't need to implement this method unless your table's editable.
   */
  public boolean isCellEditable(int row, int col) {
    // Note that the data/cell address is constant,
    // no matter where the cell appears onscreen.
    if (col == 0) {
      // Only the Use column is editable; the other cells show computed or given values.
      return true;
    } else {
      return false;
    }
  }

  /*
   * Don't need to implement this method unless your table's data can change.
   */
  public void setValueAt(Object val, int row, int col) {
    // Each row is a Vector in column order, so the column index maps directly to the element.
    data.elementAt(row).setElementAt(val, col);
    fireTableCellUpdated(row, col);
  }

  public void initialModel() {

  }

  /**
   * Notifies the listeners that the table data changed.
   */
  public void init() {
    fireTableDataChanged();
  }

  /**
   * Adds a row to the model. The row will contain the entries as specified as parameter.
   * 
   * @param query
   *          name of the query
   * @param qFrags
   *          number of query fragments
   * @param subject
   *          name of the subject
   * @param sFrags
   *          number of subject fragments
   */
  public void addRow(String query, int qFrags, String subject, int sFrags) {
    // Status columns show "+" when the stored statistic for this query/subject pair has a
    // non-empty value. They show "-" otherwise, including when no statistic exists.
    String tetra = "-";
    String anib = "-";
    String anim = "-";

    StatisticWrapper w = new StatisticWrapper();
    Statistics wStat = w.getStatistic(query, subject);
    if (wStat != null) {
      if (!wStat.getTetra().equals("")) {
        tetra = "+";
      }
      if (!wStat.getAnib().equals("")) {
        anib = "+";
      }
      if (!wStat.getAnim().equals("")) {
        anim = "+";
      }
    }

    // Element order must match columnNames: Use, ANIb, ANIm, Tetra, Query, qFragments, Subject,
    // sFragments.
    Vector add = new Vector();
    add.add(false);
    add.add(anib);
    add.add(anim);
    add.add(tetra);
    add.add(query);// query
    add.add(qFrags);// query fragments
    add.add(subject);// subject
    add.add(sFrags);// subject fragments
    data.add(add);
    // Fires a full data change for every row, so adding n rows notifies listeners n times.
    fireTableDataChanged();

  }

  /**
   * Returns true if at least one checkbox is selected.
   * 
   * @return boolean
   */
  public boolean isCheckBoxSelected() {
    // Only a cell equal to Boolean true counts; any other value in the Use column reads as
    // unselected.
    int col = getColumnPosition("Use");
    boolean isSelected = false;
    for (int i = 0; i < data.size(); i++) {

      if (getValueAt(i, col).equals(true)) {
        // one selected at least
        isSelected = true;
        break;
      }
    }
    return isSelected;
  }

  /**
   * Method selects all checkboxes in a specific column with defined value (true = select / false = unselect) and
   * specific rows if wanted. If you want a global selection you must user "template = null".
   * 
   * Can be used for selecting different or all type of checkboxes.
   * 
   * @param colId
   *          column ID for selecting
   * @param selected
   *          > true = select / false = unselect
   * @param template
   *          > ID which are hilighted in organism checkPanel
   */
  public void selectCheckbox(int colId, boolean selected, Vector<HashMap<Integer, String>> template) {

    // template can be null (select all)
    if (template == null) {
      // select or unselect all checkboxes
      for (int i = 0; i < data.size(); i++) {
        // Without ids, every row gets the given value in the column.
        data.elementAt(i).setElementAt(selected, colId);
      }

      // refresh table data
      fireTableDataChanged();
      return;
    }

    // With ids, all rows are first cleared to false, and only matching rows then get the given
    // value.
    for (int i = 0; i < data.size(); i++) {
      // unselect all checkboxes!!!
      data.elementAt(i).setElementAt(false, colId);
    }

    // find and select only those which hilighted in a checkPanel

    // step through parameter vector of ids (column ID and cell value)
    for (int i = 0; i < template.size(); i++) {
      // get ith hashmap from vector
      HashMap<Integer, String> criteria = template.get(i);
      // step through hashmap entries for each ith element
      for (Map.Entry<Integer, String> entry : criteria.entrySet()) {
        // step through table data (as vector of vectors)
        for (int d = 0; d < data.size(); d++) {

          // A row matches when the text of its cell in the entry's key column equals the entry's
          // value.
          if (data.elementAt(d).get(entry.getKey()).toString().equals(entry.getValue())) {
            data.elementAt(d).setElementAt(selected, colId);
          }
        }
      }
    }
    // refresh table data
    fireTableDataChanged();

  }

  /**
   * Method which inverts the status of the checkboxes called from the SelectionTable (by requestCBoxInvert) and
   * gives the input back to refresh the table (fireTableDataChanged).
   * 
   * @param colId
   *          (the ID from this)
   */
  public void invertCheckbox(int colId) {
    // All states are read into a snapshot before any are written.
    HashMap<Integer, Boolean> checkboxList = new HashMap<Integer, Boolean>();
    for (int i = 0; i < data.size(); i++) {
      log.debug("checkbox size: " + data.size());
      // Values are parsed from their text, so anything other than "true" (case ignored) counts as
      // unchecked and becomes true.
      checkboxList.put(i, Boolean.parseBoolean(getValueAt(i, colId).toString()));
    }

    for (Map.Entry<Integer, Boolean> checkbox : checkboxList.entrySet()) {
      boolean checked = Boolean.parseBoolean(checkbox.getValue().toString());
      if (checked) {
        // checkbox is checked
        data.elementAt(checkbox.getKey()).setElementAt(false, colId);
      } else if (!checked) {
        // checkbox isn't checked
        data.elementAt(checkbox.getKey()).setElementAt(true, colId);
      }
    }
    fireTableDataChanged();
  }
}
