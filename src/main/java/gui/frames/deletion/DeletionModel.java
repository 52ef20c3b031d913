/*
 * Table model for a list of rows, each a Vector of a Boolean Use flag, a type string and a name.
 * Only the flag is editable, and the bulk methods change it in many rows and then fire one full
 * data-change event so the table redraws.
 */
package gui.frames.deletion;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * Model of the deletion list: "Use" (Boolean), "Type" (the tool) and "Name" (String).
 */
public class DeletionModel extends AbstractTableModel {

	private static Logger log = Logger.getLogger(DeletionModel.class);
	/**
	 * Rows are kept in insertion order; addRow puts the flag at index 0, the type at 1 and the
	 * name at 2, and the column indices passed to the other methods rely on that layout.
	 */
	Vector<Vector> data = new Vector<Vector>();
	private String[] columnNames = { "Use", "Type", "Name" };

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public int getRowCount() {
		return data.size();
	}

	public Object getValueAt(int row, int column) {
		return data.elementAt(row).elementAt(column);
	}

	public Class getColumnClass(int c) {
		// Reporting Boolean for column 0 makes a JTable draw and edit that column as a checkbox.
		return c == 0 ? Boolean.class : String.class;
	}

	public boolean isCellEditable(int row, int col) {
		return col == 0;
	}

	public void setValueAt(Object val, int row, int col) {
		data.elementAt(row).setElementAt(val, col);
		fireTableCellUpdated(row, col);
	}

	public void addRow(String type, String name) {
		Vector add = new Vector();
		// New rows start unchecked.
		add.add(false);
		add.add(type);
		add.add(name);
		data.add(add);
		fireTableDataChanged();
	}

	/**
	 * Sets the Use column of every row to selected, or with a template only of the rows it names.
	 */
	public void selectCheckbox(int colId, boolean selected, Vector<HashMap<Integer, String>> template) {
		// With a template, every row is first cleared, then each row whose column equals a
		// criterion's value gets selected; for example, the criterion {1: "ANIb"} sets the flag
		// only in rows of type ANIb.
		for (int i = 0; i < data.size(); i++)
			data.elementAt(i).setElementAt(template == null ? selected : false, colId);
		if (template != null)
			for (HashMap<Integer, String> criteria : template)
				for (Map.Entry<Integer, String> entry : criteria.entrySet())
					for (int d = 0; d < data.size(); d++)
						if (data.elementAt(d).get(entry.getKey()).toString().equals(entry.getValue()))
							data.elementAt(d).setElementAt(selected, colId);
		fireTableDataChanged();
	}

	public void invertCheckbox(int colId) {
		for (int i = 0; i < data.size(); i++)
			data.elementAt(i).setElementAt(!Boolean.parseBoolean(getValueAt(i, colId).toString()), colId);
		fireTableDataChanged();
	}

	/**
	 * Sets the Use column to type in the rows whose Type is tool.
	 */
	public void selectByTool(int colId, int colType, String tool, boolean type) {
		for (int i = 0; i < data.size(); i++)
			if (data.elementAt(i).get(colType).equals(tool))
				data.elementAt(i).setElementAt(type, colId);
		fireTableDataChanged();
	}
}
