/*
 * Keeps a fixed list of statistic rows keyed by their label in column 0. initialModel builds the
 * list, setValue fills a row's value and percentage, and the getters read cells back by label.
 * Every lookup is a linear scan comparing labels, so a label not in the list is ignored by
 * setValue and reads back as "". The data vector is package-visible.
 */
package gui.tables.stats;

import gui.main.statics.StaticMessages;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * The statistics of a tab: one row per item (item, value, percentage). Values are Strings, ""
 * while not computed.
 */
public class StatsTableModel extends AbstractTableModel {
	private static Logger log = Logger.getLogger(StatsTableModel.class);
	Vector<Vector<String>> data = new Vector<Vector<String>>();

	private String columnNames[] = { "Item", "Value", "Percentage" };

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public Class getColumnClass(int c) {
		return String.class;
	}

	public int getRowCount() {
		return data.size();
	}

	public Object getValueAt(int row, int column) {
		return data.elementAt(row).elementAt(column);
	}

	public void initialModel() {
		// Clearing first makes the call a reset: calling it again yields the same 16 rows with
		// empty values, not duplicates.
		data.clear();
		String[] items = { StaticMessages.STATS_ITEM_HEADER_GENERAL, StaticMessages.STATS_ITEM_SIZE,
				StaticMessages.STATS_ITEM_FRAGMENTS, StaticMessages.STATS_ITEM_GC, StaticMessages.STATS_ITEM_UNIQUE,
				StaticMessages.STATS_ITEM_HEADER_TETRA, StaticMessages.STATS_ITEM_TETRA,
				StaticMessages.STATS_ITEM_HEADER_ANIm, StaticMessages.STATS_ITEM_ANIm_IDENTICAL,
				StaticMessages.STATS_ITEM_ANIm, StaticMessages.STATS_ITEM_ANIm_ERROR,
				StaticMessages.STATS_ITEM_ANIm_ALIGNMENTS, StaticMessages.STATS_ITEM_HEADER_ANIb,
				StaticMessages.STATS_ITEM_ANIb, StaticMessages.STATS_ITEM_ANIb_NUCLEOTIDES,
				StaticMessages.STATS_ITEM_ANIb_FRAGMENT_COUNT };
		for (String item : items) {
			Vector<String> row = new Vector<String>();
			row.add(item);
			row.add("");
			row.add("");
			data.add(row);
		}
		fireTableDataChanged();
	}

	/**
	 * Sets value and percentage of the row named item.
	 */
	public void setValue(String item, String value, String percentage) {
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).get(0).equals(item)) {
				data.get(i).set(1, value);
				data.get(i).set(2, percentage);
				// Only the first row with a matching label changes, and only that row's update
				// event fires. An unknown label changes nothing and fires nothing.
				fireTableRowsUpdated(i, i);
				return;
			}
		}
	}

	private String get(String item, int column) {
		for (Vector<String> row : data)
			if (row.get(0).equals(item))
				return row.get(column);
		// Returns "" both for an unknown label and for a row not yet computed, so callers cannot
		// tell the two apart.
		return "";
	}

	public String getTetra() {
		return get(StaticMessages.STATS_ITEM_TETRA, 1);
	}

	/**
	 * getANIm reads the row labelled ANIm_IDENTICAL, while getANImAligned and its percentage read
	 * the row labelled STATS_ITEM_ANIm.
	 */
	public String getANIm() {
		return get(StaticMessages.STATS_ITEM_ANIm_IDENTICAL, 1);
	}

	public String getANImAligned() {
		return get(StaticMessages.STATS_ITEM_ANIm, 1);
	}

	public String getANImAlignedPercentage() {
		return get(StaticMessages.STATS_ITEM_ANIm, 2);
	}

	public String getANImAlignments() {
		return get(StaticMessages.STATS_ITEM_ANIm_ALIGNMENTS, 1);
	}

	public String getANIb() {
		return get(StaticMessages.STATS_ITEM_ANIb, 1);
	}

	public String getANIbAligned() {
		return get(StaticMessages.STATS_ITEM_ANIb_NUCLEOTIDES, 1);
	}

	public String getANIbAlignedPercentage() {
		return get(StaticMessages.STATS_ITEM_ANIb_NUCLEOTIDES, 2);
	}

	public String getANIbAlignments() {
		return get(StaticMessages.STATS_ITEM_ANIb_FRAGMENT_COUNT, 1);
	}
}
