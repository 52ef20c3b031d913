package gui.frames.ftp;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * Two-column model: "Use" (Boolean) and "Name" (String). Each row is a Vector in that order.
 */
public class FTPImportModel extends AbstractTableModel {

	private static Logger log = Logger.getLogger(FTPImportModel.class);
	Vector<Vector> data = new Vector<Vector>();
	private String[] columnNames = {"Use", "Name"};

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	@Override
	public int getRowCount() {
		return data.size();
	}

	@Override
	public Object getValueAt(int row, int column) {
		return data.elementAt(row).elementAt(column);
	}

	/**
	 * Classe d'element 
	 */
	public Class getColumnClass(int c) {
		// Only indices 0 and 1 exist, so the later branches are never reached for valid columns.
		if(c == 0) {return Boolean.class;}
		if(c == 1) {return String.class;}
		if(c == 2) {return Integer.class;}
		if(c == 1) {return String.class;}
		if(c == 1) {return Integer.class;}
		else{return getValueAt(0, c).getClass();}
	}
	/*
	 * returns the index of a column by its name
	 */
	public int getColumnPosition(String colName) {
		// An unknown name returns 0, the "Use" column, and not a failure value.
		int col = 0;
		for(int i = 0; i < columnNames.length; i++) {
			if(columnNames[i].equals(colName))  {
				col = i;
				break;
			}	
		}
		return col;
	}

	/**
	 * Identify the editable cell
	 */
	public boolean isCellEditable(int row, int col) 
	{
		// Only the "Use" checkbox column can be edited.
		if(col==0) {
			return true;}
		else {
			return false;
		}

	}

	public void setValueAt(Object val, int row, int col)
	{
		data.elementAt(row).setElementAt(val, col);
		fireTableCellUpdated(row, col);

	}

	public void initialModel() {

	}

	public void init() {
		fireTableDataChanged();
	}

	public void addRow(String name) {
		Vector add = new Vector();
		/*
		 * add to model at this position:
		 * 0-checkbox
		 * 1-column name
		 */

		add.add(false);
		add.add(name);
		data.add(add);
		fireTableDataChanged();
	}

	/*
	 * This method verifies if there is one 
	 * select box (return true for 'any position checked')
	 */
	public boolean isCheckBoxSelected() {
		int col = getColumnPosition("Use");
		boolean isSelected = false;
		for(int i = 0; i<data.size(); i++) {
			if(getValueAt(i, col).equals(true)) {
				isSelected = true;
				break;
			}
		}
		return isSelected;
	}

	/*
	 * select checkboxs based on template
	 */
	public void selectCheckbox(int colId, boolean selected, Vector<HashMap<Integer,String>> template) {
		
		// A null template sets every row to selected. The popup's "All" and "Clean" actions use this
		// path.
		if(template == null) {
			//apply to all
			for(int i = 0; i<data.size(); i++) {
				data.elementAt(i).setElementAt(selected, colId);
			}	
			fireTableDataChanged();
			return;
		}
		
		//first clean table
		for(int i = 0; i<data.size(); i++) {
			data.elementAt(i).setElementAt(false, colId);
		}
		
		/*for each template entry, set the checkbox of the rows
		 * whose cell in the entry's key column equals the entry's value
		 * */
		for(int i = 0; i<template.size(); i++) {
			HashMap<Integer, String> criteria = template.get(i);
			for(Map.Entry<Integer,String> entry : criteria.entrySet()) {
				for(int d = 0; d<data.size(); d++) {
					if(data.elementAt(d).get(entry.getKey()).toString().equals(entry.getValue())) {
						data.elementAt(d).setElementAt(selected, colId);
					}
				}
			}
			
		}	
		fireTableDataChanged();
	}

	/*
	 * each checkbox will be invert
	 */
	public void invertCheckbox(int colId) {
		HashMap<Integer, Boolean> checkboxList = new HashMap<Integer, Boolean>(); 
		//collect all checkboxs 
		for(int i = 0; i<data.size(); i++) {
			log.debug("checkbox size: "+data.size());
			// The current values are read by text; a new row starts unchecked, so inverting it
			// gives true.
			checkboxList.put(i, Boolean.parseBoolean(getValueAt(i, colId).toString()));
		}
		//invert each value
		for(Map.Entry<Integer,Boolean> checkbox : checkboxList.entrySet()) {
			boolean checked = Boolean.parseBoolean(checkbox.getValue().toString());
			if(checked) {data.elementAt(checkbox.getKey().intValue()).setElementAt(false, colId);}
			else {if(!checked) { data.elementAt(checkbox.getKey().intValue()).setElementAt(true, colId);}}
		}
		fireTableDataChanged();
	}
}
