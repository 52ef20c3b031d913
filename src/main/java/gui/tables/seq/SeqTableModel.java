/*
 * Holds one row per FASTA record with its header, base count and GC percentage, and derives group
 * figures from those rows. importFasta appends to the existing rows rather than replacing them,
 * and then fires a full change event. The summary methods re-parse each cell through toString.
 */
package gui.tables.seq;

import api.objects.Fasta;

import gui.tables.GFXComponent;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;
import org.jfree.data.statistics.HistogramDataset;

/**
 * The sequence table of a tab: one row per FASTA record with its header, length and GC.
 */
public class SeqTableModel extends AbstractTableModel {
	private static Logger log = Logger.getLogger(SeqTableModel.class);
	Vector<Vector> data = new Vector<Vector>();

	private String columnNames[] = { "Header", "Length", "GC [%]" };
	private Class columnClasses[] = { String.class, Integer.class, Double.class };

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public Class getColumnClass(int c) {
		return columnClasses[c];
	}

	public int getRowCount() {
		return data.size();
	}

	public Object getValueAt(int row, int column) {
		return data.elementAt(row).elementAt(column);
	}

	/**
	 * Copies the values, so the caller may clear its list afterwards.
	 */
	public void importFasta(ArrayList<Fasta> all) {
		for (Fasta fasta : all) {
			Vector toData = new Vector();
			toData.add(fasta.getHeader());
			toData.add(fasta.getSequenceLength());
			double gc = 0d;
			// GC is (G+C)/length as a percentage with two decimals: 250 G+C in 1000 bases gives
			// round(2500000/1000) = 2500, which becomes 25.0. An empty record keeps 0, which
			// avoids a division by zero.
			if (fasta.getSequenceLength() > 0)
				gc = Math.round((fasta.getG() + fasta.getC()) * 10000d / fasta.getSequenceLength()) / 100d;
			toData.add(gc);
			data.add(toData);
		}
		this.fireTableDataChanged();
	}

	public String getNucleotideLength() {
		int size = 0;
		for (int i = 0; i < data.size(); i++) {
			// Total bases of all records as an int, returned as text.
			size = size + Integer.parseInt(data.get(i).get(1).toString());
		}
		return String.valueOf(size);
	}

	public String getGC() {
		Double gc = (double) 0;
		for (int i = 0; i < data.size(); i++) {
			gc = gc + Double.valueOf(data.get(i).get(2).toString());
		}
		// Averages the per-record percentages without weighting them by length: records at 40.0
		// and 60.0 give "50.0" whatever their sizes. With no rows the division gives NaN, and
		// Math.round turns that into 0, so the result is "0.0".
		gc = gc / this.getRowCount();
		return String.valueOf(Math.round(gc * 100) / 100d);
	}

	/**
	 * Histogram of the record lengths.
	 */
	public HistogramDataset getLengthDistribution() {
		double[] lengths = new double[data.size()];
		for (int i = 0; i < data.size(); i++) {
			lengths[i] = Double.valueOf(data.get(i).get(1).toString());
		}
		// One histogram value per record: its base count from column 1.
		return GFXComponent.histogram("Length/Fragments", lengths);
	}
}
