/*
 * Keeps table rows as vectors of cells under five fixed column names. importFasta and addRow
 * append rows, addResult overwrites one cell of a row found by its first cell, and the summary
 * getters read the Length, Copies and Unique columns back as totals. Every mutator fires a table
 * event so an attached table repaints.
 */
package gui.tables;

import api.objects.Fasta;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class DBlastTableModel extends AbstractTableModel{
	private static Logger log = Logger.getLogger(DBlastTableModel.class);
	Vector<Vector> data = new Vector<Vector>();  
	
	private String columnNames[] = {"Header", "Length", "Copies", "Unique", "16S rRNA"};
		
	public int getColumnCount(){
		return columnNames.length;
	}
	
	public String getColumnName(int column){
		return columnNames[column];
	}
	
	public int getRowCount(){
		return data.size();
	}
	
	public Object getValueAt(int row, int column){
			return data.elementAt(row).elementAt(column);
	}
	
	public void initialModel(){}
	
	/**
	 * Each Fasta gives one row with its header in the first cell and empty strings in the other
	 * four, and one data-changed event follows the whole batch.
	 */
	public void importFasta(ArrayList<Fasta> all){
		for (Fasta fasta : all) {
			Vector toData = new Vector();
			toData.add(fasta.getHeader());
			toData.add("");
			toData.add("");
			toData.add("");
			toData.add("");
			data.add(toData);
		}
		this.fireTableDataChanged();
	}
	
	/**
	 * Only the first row whose first cell equals labelName is changed; when no row matches,
	 * nothing changes and no event is fired.
	 */
	public void addResult(String labelName, int position, String value){
		for (int i = 0; i < data.size(); i++){
			Vector row = data.get(i);
			if(row.get(0).equals(labelName)){
				row.setElementAt(value, position);
				this.fireTableCellUpdated(i, position);
				break;
			}
		}
	}

	
public void addRow(String header, String length, String copies) {
		Vector add = new Vector();
		
		add.add(header);
		add.add(length);
		add.add(copies);
		add.add("");
		add.add("");
		add.add("");
		add.add("");
		add.add("");
		add.add("");
		add.add("");
		add.add("");
		add.add("");
		add.add("");
		data.add(add);
		this.fireTableDataChanged();
	}

	public void clean(){
		data.clear();
		this.fireTableDataChanged();
	}
	
	/**
	 * Adds up column 1 of every row as integers, so each row's Length cell must hold an integer
	 * string; with no rows the result is "0".
	 */
	public String getNucleotideLength(){
		int size = 0;
		for (int i = 0; i < data.size(); i++){
			size = size + Integer.parseInt(data.get(i).get(1).toString());
		}
		return String.valueOf(size);
	}
	
	/**
	 * Averages column 2 over all rows: cells holding "40" and "60" give 100 / 2 = "50.0". With no
	 * rows the division is 0/0 and gives "NaN".
	 */
	public String getGC(){
		Double gc = (double) 0;
		for (int i = 0; i < data.size(); i++){
			gc = gc + Double.valueOf(data.get(i).get(2).toString());
		}
		gc = gc/this.getRowCount();
		return String.valueOf(gc);
	}
	
	/**
	 * Counts rows whose column 3 text is exactly "true"; the comparison is case-sensitive.
	 */
	public Integer getUnique(){
		int unique = 0;
		for (int i = 0; i < data.size(); i++){
			if (data.get(i).get(3).toString().equals("true")) unique++;
		}
		return unique;
	}
}
