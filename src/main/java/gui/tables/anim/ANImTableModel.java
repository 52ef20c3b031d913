/*
 * Stores one row per alignment with eight cells: query name, start and stop, subject name, start
 * and stop, error count and non-positive count. The summary figures are derived by summing
 * columns. add appends without firing a table event, so a view shows new rows only after some
 * later event, while clean empties the rows and fires one. The aligned length is the sum of stop
 * minus start, and both the identity figure and the histogram build on it.
 */
package gui.tables.anim;

import gui.main.statics.StaticMessages;
import gui.tables.GFXComponent;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;
import org.jfree.data.statistics.HistogramDataset;

/**
 * The nucmer alignments of a query genome against one subject, and the ANIm figures on them.
 */
public class ANImTableModel extends AbstractTableModel {
	private static Logger log = Logger.getLogger(ANImTableModel.class);

	private Vector<Vector> data = new Vector<Vector>();

	private String columnNames[] = { StaticMessages.MEM_QUERY_NAME, StaticMessages.MEM_QUERY_START,
			StaticMessages.MEM_QUERY_STOP, StaticMessages.MEM_SUBJECT_NAME, StaticMessages.MEM_SUBJECT_START,
			StaticMessages.MEM_SUBJECT_STOP, StaticMessages.MEM_ALIGNMENT_ERROR,
			StaticMessages.MEM_ALIGNMENT_NONPOSITIVES };

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public Class getColumnClass(int c) {
		// Columns 0 and 3 hold names. All others hold the boxed ints that add stores, which is
		// what lets sum and the histogram cast their cells to Integer.
		return (c == 0 || c == 3) ? String.class : Integer.class;
	}

	public int getRowCount() {
		return data.size();
	}

	public Object getValueAt(int row, int column) {
		return data.elementAt(row).elementAt(column);
	}

	public void add(String query, int qStart, int qStop, String subject, int sStart, int sStop, int errors,
			int nonPositives) {
		Vector<Object> row = new Vector<Object>();
		row.add(query);
		row.add(qStart);
		row.add(qStop);
		row.add(subject);
		row.add(sStart);
		row.add(sStop);
		row.add(errors);
		row.add(nonPositives);
		data.add(row);
	}

	public void clean() {
		data.clear();
		fireTableDataChanged();
	}

	private int sum(int column) {
		int sum = 0;
		// sum totals a column in an int, so it works only on the numeric columns, and a very large
		// total wraps around.
		for (Vector row : data)
			sum += (Integer) row.get(column);
		return sum;
	}

	public int getAlignments() {
		return data.size();
	}

	/**
	 * Aligned nucleotides, counted as ANImWrapper counts them: q_Stop - q_Start of each alignment.
	 */
	public int getAligned() {
		return sum(2) - sum(1);
	}

	public Double getAlignedPercentage(int genomeSize) {
		// Two decimals through rint: 1234 aligned bases in a 3000-base genome give
		// 1234*100/3000*100 = 4113.33, which rounds to 4113 and becomes 41.13. A genomeSize of 0
		// gives an infinite or NaN result from the double division.
		return Math.rint(getAligned() * 100d / genomeSize * 100d) / 100d;
	}

	public int getErrors() {
		return sum(6);
	}

	/**
	 * Identity of the aligned nucleotides, two decimals; NaN without alignments.
	 */
	public Double getANIm() {
		// Worked: 1000 aligned bases with 12 errors give 988*100/1000*100 = 9880, which becomes
		// 98.8.
		return Math.rint((getAligned() - getErrors()) * 100d / getAligned() * 100d) / 100d;
	}

	public HistogramDataset getAlignmentLengthDistribution() {
		double[] lengths = new double[data.size()];
		for (int i = 0; i < data.size(); i++) {
			// Each length is stop minus start, the same measure getAligned sums, so the histogram
			// and the total agree.
			lengths[i] = (Integer) data.get(i).get(2) - (Integer) data.get(i).get(1);
		}
		return GFXComponent.histogram("Alignment length/Fragments", lengths);
	}
}
