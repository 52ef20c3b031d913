package gui.tables.ani;

import gui.frames.PreferenceDialog;
import gui.main.statics.StaticMessages;

import java.util.Vector;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;

import org.apache.commons.math.stat.descriptive.DescriptiveStatistics;
import org.apache.log4j.Logger;
import org.jfree.data.statistics.HistogramDataset;

public class ANITableModel extends AbstractTableModel{
	private static Logger log = Logger.getLogger(ANITableModel.class);

	// Statistic Variables
	private int fragmentsInsideANI = 0; 
	private double ANI = 0d;
	
	private int nucalignment = 0;
	private int allnuc = 0;
	
	private Vector<Vector> data = new Vector<Vector>();  

	/**
	 * This order must match the insertion order in addResult, because getColumnPos maps these
	 * names to indices.
	 */
	private String columnNames[] = { 
			StaticMessages.AMODEL_HEADER,
			StaticMessages.AMODEL_HEADER_LENGTH,
			StaticMessages.AMODEL_HEADER_START,
			StaticMessages.AMODEL_HEADER_STOP,
			
			StaticMessages.AMODEL_HEADER_FRAG,
			StaticMessages.AMODEL_HEADER_FRAG_LENGTH,
			StaticMessages.AMODEL_HEADER_FRAG_START,
			StaticMessages.AMODEL_HEADER_FRAG_STOP,
			
			StaticMessages.AMODEL_HEADER_IDENTITY,
			StaticMessages.AMODEL_HEADER_ALIGN_LENGTH,
			StaticMessages.AMODEL_HEADER_ALIGN,
			
			StaticMessages.AMODEL_HEADER_ICON
			};
		
	
	/**
	 * Returns the position of a colum.
	 * @param name Name of the column
	 * @return position of column
	 */
	public int getColumnPos(String name){
		for(int i = 0; i < columnNames.length; i++){
			if(columnNames[i].equals(name)){
				return i;
			}
		}
		// Returns -1 for an unknown name, and callers index rows with the result directly.
		return -1;
	}
	
	
	
	/**
	 * This method has to be given in order to show the Icon in the table.
	 */
	public Class getColumnClass(int c) {
		// Declaring Icon lets the table render the icon instead of its text.
		if(c == getColumnPos(StaticMessages.AMODEL_HEADER_ICON)){
			return Icon.class;
		}
		// The class is taken from row 0; an empty model reports Object.
		if (data.isEmpty()) {
			return Object.class;
		}
		return getValueAt(0, c).getClass();
	}
	
	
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
	
		
	public void addResult(
			String query_id, int query_length, int query_start, int query_stop, 
			String subject_id, int subject_length, int subject_start, int subject_stop,
			Double identity, int align_length, Double align_percentage,
			Icon alignIcon){
			
			Vector<Object> toData = new Vector<Object>();
						
			toData.add(query_id);
			toData.add(query_length);
			toData.add(query_start);
			toData.add(query_stop);
			
			toData.add(subject_id);
			toData.add(subject_length);
			toData.add(subject_start);
			toData.add(subject_stop);
			
			toData.add(identity);
			toData.add(align_length);
			toData.add(align_percentage);
			toData.add(alignIcon);
			
			data.add(toData);			
	}
	
	
	
	public void addResultIcon(String labelName, Icon icon){
		for (int i = 0; i < data.size(); i++){
			Vector tmpRow = data.get(i);
			// Matches on the query id column, and only the first matching row receives the icon.
			if(tmpRow.get(this.getColumnPos(
					StaticMessages.AMODEL_HEADER)).equals(labelName)){
				tmpRow.setElementAt(icon, this.getColumnPos(StaticMessages.AMODEL_HEADER_ICON));
				this.fireTableCellUpdated(i, this.getColumnPos(StaticMessages.AMODEL_HEADER_ICON));
				break;
			}
		}
	}
	
	
	public void clean(){
		data.clear();
		this.fireTableDataChanged();
	}
	

	/**
	 * Calculate the Statistics of the ANI values
	 */
	public void calculateStats(){
		// Reset so that repeated calls do not accumulate totals.
		fragmentsInsideANI = 0; 
		ANI = 0d;
		
		nucalignment = 0;
		allnuc = 0;
		
		DescriptiveStatistics stats = new DescriptiveStatistics();
		
		
		PreferenceDialog pd = new PreferenceDialog();
		Double prefsIdentity =  (double) pd.getANIIdentity();
		Double prefsAlign = (double) pd.getANIAlignment();
		
		for (int i = 0; i < data.size(); i++){
			Double identity = Double.valueOf(data.get(i).get(
					this.getColumnPos(StaticMessages.AMODEL_HEADER_IDENTITY)).toString());
			Double align_percentage = Double.valueOf(data.get(i).get(
						this.getColumnPos(StaticMessages.AMODEL_HEADER_ALIGN)).toString());
			
			// Query lengths of all rows are summed, whether or not they pass the cutoffs.
			allnuc += Integer.parseInt(data.get(i).get(
					this.getColumnPos(StaticMessages.AMODEL_HEADER_LENGTH)).toString());
			
			// Both cutoffs are inclusive. Only rows that pass add their aligned length and
			// identity.
			if(identity >= prefsIdentity && align_percentage >= prefsAlign){
				fragmentsInsideANI++;
				nucalignment += Integer.parseInt(data.get(i).get(
						this.getColumnPos(StaticMessages.AMODEL_HEADER_ALIGN_LENGTH)).toString());
						
				stats.addValue(identity);
			}
		}
		// Mean identity of the passing rows. With no passing rows the mean is NaN.
		ANI = stats.getMean();
	}

	/**
	 * Returns the number of fragments
	 * @return number of fragments
	 */
	public int getFragments(){
		return this.getRowCount();
	}

	/**
	 * Returns the percentage of chopped fragments on the given size of all seqs.
	 * @param fragmentsO
	 * @return percentage
	 */
	public Double getFragmentsPercentage(int fragmentsO){
		PreferenceDialog pd = new PreferenceDialog();
		// Integer division, for example 1000000 / 1020 = 980 expected fragments. A chop length of
		// 0 throws ArithmeticException.
		int countFrag = fragmentsO/pd.getChopLength();
		
		// Rounded to two decimals; for example, 490 rows over 980 gives 50.0. A countFrag of 0
		// gives Infinity.
		return Math.round(((double)(getRowCount()*100)/countFrag*100.0))/100.0;
	}
	
	/**
	 * Returns the number of fragments meeting the predefined cutoffs.
	 * @return cutted fragments
	 */
	public int getANIFragments(){
		return fragmentsInsideANI;
	}
	

	/**
	 * Returns percentage of fragments used in ANI calculation.
	 * @return percentage of used fragment count on all fragments
	 */
	public Double getANIFragmentsPercentage(){
		// For example, 120 of 480 fragments gives 25.0. With no rows, 0/0 gives NaN.
		return Math.round(((double)(fragmentsInsideANI*100)/data.size())*100.0)/100.0;
	}

	/**
	 * Returns the ANI.
	 * @return ANI
	 */
	public Double getANI(){
		// rint rounds halves to even: 97.125 gives 9712.5, which rounds to 9712, so the result is
		// 97.12.
		return Math.rint(ANI*100.0)/100.0;
	}

	/**
	 * Returns the number of nucleotides used for ANI calculation.
	 * @return nucleotides
	 */
	public int getNucAlignment(){
		return nucalignment;
	}
	
	/**
	 * Returns the percentage of nucleotides used for ANI calculation.
	 * @return
	 */
	public Double getNucAlignmentPercentage(int genomeSize){
		// For example, 1500 of 6000 nucleotides gives 25.0.
		return Math.round(((double)(nucalignment*100)/genomeSize)*100.0)/100.0;
	}
	
	
	/**
	 * Returns percent identity (X-axis) and frequency (Y-axis) for Histogram.
	 * @return histogram dataset
	 */
	public HistogramDataset getANIPercentageIdentityDistribution(){
		double[] toHisto = new double[this.data.size()];
		for(int i = 0; i < data.size(); i++){
			toHisto[i] = Double.valueOf(data.get(i).get(this.getColumnPos(
					StaticMessages.AMODEL_HEADER_IDENTITY)).toString());
		}
		
		HistogramDataset dataset = new HistogramDataset();
		// 70 bins between 30 and 100 make each bin one percentage point wide.
		dataset.addSeries("% Identity/Fragments", toHisto, 70, 30d, 100d);
		return dataset;
	}

	
}
