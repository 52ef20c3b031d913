/*
 * Holds per-word comparison rows for two sequences, each a Vector of word, Seq1 frequency and
 * z-score, then Seq2 frequency and z-score. addRow creates a row from the first sequence's results
 * and leaves the Seq2 cells as empty strings, and addResult later fills them by matching the word.
 * getZScore and getGFX read columns 2 and 4 as numbers, so every row needs its Seq2 result before
 * either is called.
 */
package gui.tables.tetra;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import org.apache.commons.math.stat.regression.SimpleRegression;
import org.apache.log4j.Logger;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class TetraTableModel extends AbstractTableModel {
	
	// Logger
	private static Logger log = Logger.getLogger(TetraTableModel.class);
	
	// One row per word: word, seq1 frequency, seq1 z-score, seq2 frequency, seq2 z-score
	Vector<Vector> data = new Vector<Vector>();
	
	private String[] columnNames = {"Word", "Seq1_Freq", "Seq1_Z-Score", "Seq2_Freq", "Seq2_Z-Score"};

	public int getColumnCount() {
		return this.columnNames.length;
	}

	
	public String getColumnName(int column) {
        return this.columnNames[column];
    }
	
	public int getRowCount() {
		return data.size();
	}
	
	public Object getValueAt(int row, int column) {
		Vector v = data.elementAt(row);
		return v.elementAt(column);
	}

	/**
	 * The class comes from row 0, and an empty model reports Object. Seq2 columns report String
	 * until addResult fills them.
	 */
	public Class getColumnClass(int c) {
		if (data.isEmpty()) {
			return Object.class;
		}
		return getValueAt(0, c).getClass();
	}
	

	public void initialModel(){	
	}
	
	
	/**
	 * The search is linear over the rows, and only the first row whose word matches is updated; an
	 * unknown word changes nothing. position is the frequency column and position+1 its z-score,
	 * so passing 3 fills Seq2_Freq and Seq2_Z-Score.
	 */
	public void addResult(String labelName, int position, int freq, Double zscore){
		for (int i = 0; i < data.size();i++){
			Vector toData = this.data.get(i);
			if (toData.get(0).equals(labelName)){
				toData.setElementAt(freq, position);
				toData.setElementAt(zscore, position+1);
				this.fireTableCellUpdated(i, position);
				this.fireTableCellUpdated(i, position+1);
				break;
			}
		}
		
	}
	
	
	/**
	 * The two Seq2 cells start as empty strings until addResult replaces them; a full data change
	 * is fired so the table rereads all rows.
	 */
	public void addRow(String word, int freq, Double zscore){
		Vector add = new Vector();
		add.add(word);
		add.add(freq);
		add.add(zscore);
		add.add("");
		add.add("");
		this.data.add(add);
		this.fireTableDataChanged();
	}


	public void clean() {
		this.data.clear();
		this.fireTableDataChanged();
		
	}

	/**
	 * Returns Pearson's R between the Seq1 and Seq2 z-scores, rounded to five decimals: an R of
	 * 0.987654321 becomes rint(98765.4321)/100000 = 0.98765.
	 */
	public Double getZScore(){
		SimpleRegression regression = new SimpleRegression();
		// get Data
		for (int i  = 0; i < this.data.size(); i++){
			regression.addData(Double.valueOf(data.get(i).get(2).toString()), Double.valueOf(data.get(i).get(4).toString()));
		}
		
		return Math.rint(regression.getR()*100000)/100000;
	}
	
	/**
	 * Builds one single-point series per row, keyed by its word, at (Seq1 z-score, Seq2 z-score),
	 * so each word can be plotted as its own point.
	 */
	public XYSeriesCollection getGFX(){
		XYSeriesCollection xy = new XYSeriesCollection();
		
		for (int i  = 0; i < this.data.size(); i++){
			XYSeries xyS = new XYSeries(data.get(i).get(0).toString());
			xyS.add(Double.valueOf(data.get(i).get(2).toString()), Double.valueOf(data.get(i).get(4).toString()));
			xy.addSeries(xyS);
		}
		return xy;
	}

}
