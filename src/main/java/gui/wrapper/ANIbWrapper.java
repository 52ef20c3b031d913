/*
 * Runs ANIb comparisons for a list of "query vs subject" requests and fills a per-pair ANI result
 * table. For each pair the constructor looks for a cached result file named from both tab names
 * and the chop length. If that file exists, its rows are loaded. Otherwise the subject is
 * formatted as a BLAST database, the query is chopped into fragments, BLAST is run, and the first
 * hit per fragment is filtered, shown and saved. Both paths fill the same table model and end by
 * recomputing the query tab's statistics.
 */
package gui.wrapper;

import api.calculation.blast.Blast;
import api.calculation.blast.FormatDB;
import api.calculation.chop.Chop;

import gui.frames.PreferenceDialog;
import gui.main.MainFrame;
import gui.main.MainFunctions;
import gui.main.statics.StaticMessages;
import gui.main.utils.StatusBar;
import gui.main.utils.TabCollector;
import gui.tables.ani.ANITable;
import gui.tables.ani.ANITableModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTable;

/**
 * The Wrapper class for ANIb computation
 *
 */
public class ANIbWrapper {

	private static Logger log = Logger.getLogger(ANIbWrapper.class);
	
	/**
	 * The Constructor of the ANIb Wrapper
	 * @param runs Vector with new requests
	 * @param mFrame the main frame
	 */
	public ANIbWrapper(Vector<String> runs, MainFrame mFrame) {
		try {
			
			// for each request start Blast calculation
			log.info("Number of requested runs: "+runs.size());
			
			for (int i=0; i < runs.size(); i++){
				log.debug("Run: "+runs.get(i));
				// Part 0 of the split is the query and part 1 the subject; a request with no "vs"
				// makes pair[1] throw, and because the catch sits outside the loop the
				// remaining runs are skipped.
				String[] pair = runs.get(i).split("vs");
				
				String queryTab = pair[0].trim();
				String subjectTab = pair[1].trim();
				
				log.info("queryTab: "+queryTab);
				log.info("subjectTab: "+subjectTab);
				// check if result is already available
				
				PreferenceDialog pd = new PreferenceDialog();
				
				// The cache name carries the chop length, so changing that preference makes
				// existing files miss and forces a new calculation; for example, a chop length of
				// 1020 gives A_vs_B_1020.blast.
				String outfile = PreferenceDialog.getWorkspaceGroup()+queryTab+"_vs_"+subjectTab+"_"+pd.getChopLength()+".blast";
				File checkOutfile = new File(outfile);
				if (checkOutfile.exists()){
					log.debug("Blast result file found !");
					
					loadStoredBlastResult(subjectTab, queryTab, mFrame);
					
				} else {
					createNewBlastProcess(subjectTab, queryTab, mFrame);
				}
			}
		} catch (Exception ex){
			log.error(ex.toString());
		}
	}
	
	/**
	 * This will load the already computed Blast result and create the table model
	 * with this result.
	 * @param subjectTab
	 * @param queryTab
	 * @param mFrame
	 */
	private void loadStoredBlastResult(String subjectTab, String queryTab, MainFrame mFrame){
		// Registers the pair's table, fetches it back under the tool name plus "_" plus subject,
		// and empties its model first, so rows are not appended to an earlier result.
		PreferenceDialog pd = new PreferenceDialog();
		MainFunctions.addTableToCollection(queryTab, StaticMessages.TOOL_ANIb, subjectTab, mFrame);
		JXTable aniTable = (JXTable) TabCollector.getSpecificTabComponent(queryTab, StaticMessages.TOOL_ANIb+"_"+subjectTab);
		ANITableModel aniModel = (ANITableModel) aniTable.getModel();
		aniModel.clean();
		
		StatusBar.addProcess("Loading Blast Alignments for  "+queryTab+" vs "+subjectTab);
		
		String infile = PreferenceDialog.getWorkspaceGroup()+queryTab+"_vs_"+subjectTab+"_"+pd.getChopLength()+".blast";
			// open file to read in values
			try (BufferedReader input = new BufferedReader(new FileReader(infile))) {
				
				String line = input.readLine();
				
				while (line != null){
					// Each line holds the 11 tab-separated fields in the order
					// createNewBlastProcess writes them: query id, query length, query start and
					// stop, subject id, subject length, subject start and stop, identity,
					// alignment length and alignment percentage.
					String[] tmp = line.split("\\t");
					
					// add values
					String query_id = tmp[0];
					int query_length = Integer.parseInt(tmp[1]);
					int query_start = Integer.parseInt(tmp[2]);
					int query_stop = Integer.parseInt(tmp[3]);
					String subject_id = tmp[4];
					int subject_length = Integer.parseInt(tmp[5]);
					int subject_start = Integer.parseInt(tmp[6]);
					int subject_stop = Integer.parseInt(tmp[7]);
					Double identity = Double.valueOf(tmp[8]);
					int align_length = Integer.parseInt(tmp[9]);
					Double align_percentage = Double.valueOf(tmp[10]);
					
					// The icon receives subject_length as its hasMatch flag, so any row with a
					// nonzero subject length draws its bar.
					Icon alignIcon = new ANIbIcon(subject_length, query_start, query_stop, query_length, (ANITable) aniTable);
					
					aniModel.addResult(query_id, query_length, query_start, query_stop, subject_id, subject_length, subject_start, subject_stop, identity, align_length, align_percentage, alignIcon);				
					
					line = input.readLine();
				}
				
				// Rows are added without notifying the table, and this single event refreshes the
				// view after the whole file is read. A malformed line or read error empties the
				// table again and is reported.
				aniModel.fireTableDataChanged();
				input.close();
				
				MainFunctions.calculateStat(queryTab);
				
			}catch (Exception e) {
				log.error(infile, e);
				aniModel.clean();
				MainFunctions.calculateStat(queryTab);
				JOptionPane.showMessageDialog(mFrame, infile + ": " + e, "Error", JOptionPane.ERROR_MESSAGE);
			}
	}
	
	/**
	 * start to calculate the Blast result
	 * @param subjectTab
	 * @param queryTab
	 * @param mFrame
	 */
	private void createNewBlastProcess(String subjectTab, String queryTab, MainFrame mFrame){
		
		try {
			PreferenceDialog pd = new PreferenceDialog();
			MainFunctions.addTableToCollection(queryTab, StaticMessages.TOOL_ANIb, subjectTab, mFrame);
			JXTable aniTable = (JXTable) TabCollector.getSpecificTabComponent(queryTab, StaticMessages.TOOL_ANIb+"_"+subjectTab);
			ANITableModel aniModel = (ANITableModel) aniTable.getModel();
			aniModel.clean();
			
			log.debug("Subject Sequence Table = "+subjectTab);
			
			// The subject tab's sequence table supplies subject lengths below: column 0 holds the
			// name and column 1 the length.
			JXTable subjectSeqTable = (JXTable) TabCollector.getSpecificTabComponent(subjectTab, StaticMessages.SEQ_COMPONENT);

			// Create db from subject
			
			new FormatDB().runFormatDB(subjectTab);
			
			// do the complete calculation here
			StatusBar.addProcess("Chopping "+queryTab+" into "+pd.getChopLength()+" large Framgements");
			Chop ch = new Chop();
			// doChop returns each fragment name mapped to its length, and this map is the only
			// source of query_length below.
			HashMap<String, Integer> lengthResult = ch.doChop(queryTab, pd.getChopLength());
			
			StatusBar.addProcess("Calculating Blast Alignment for  "+queryTab+" vs "+subjectTab);
			Long startTime = System.currentTimeMillis();
			Blast blast = new Blast();
			// The raw hits are read back from infile only after this call returns.
			blast.runMultiBlast(queryTab, subjectTab, pd.getChopLength());
			double searchTime = (double) (System.currentTimeMillis() - startTime)/1000;

			log.debug("Finished Blast Job.");
			// The model is cleared again just before parsing, so it holds only rows from this run.
			aniModel.clean();

			String infile = PreferenceDialog.getWorkspaceGroup()+queryTab+"_vs_"+subjectTab+"_"+pd.getChopLength()+".blast";
			// This is the same file name without the workspace prefix, and it is passed to
			// writeVectorToFile at the end.
			String infileWOWorkspace = queryTab+"_vs_"+subjectTab+"_"+pd.getChopLength()+".blast";
			
			// open file to read in values
			BufferedReader input = new BufferedReader(new FileReader(infile));
			String line = input.readLine();
			String tmpQueryLocus = "";
			
			Vector toStoreBlast = new Vector();
			
			while (line != null){
				// Columns used: 0 query id, 1 subject id, 2 identity, 3 and 5 for the alignment
				// length, 6 to 9 query and subject start and stop.
				String[] tmp = line.split("\\t");
				// only the first hit of each query locus is used
				if (! tmpQueryLocus.equals(tmp[0])){
					
					// add values
					String query_id = tmp[0].toLowerCase();
					String subject_id = tmp[1].toLowerCase();
					Double identity = Double.valueOf(tmp[2]);
					// Column 5 is subtracted from column 3; for example, 1000 and 2 give 998.
					int align_length = Integer.parseInt(tmp[3])-Integer.parseInt(tmp[5]);
					int query_length = 0;
					int subject_length = 0;
					int query_start = Integer.parseInt(tmp[6]);
					int query_stop = Integer.parseInt(tmp[7]);
					int subject_start = Integer.parseInt(tmp[8]);
					int subject_stop = Integer.parseInt(tmp[9]);
					
					Double align_percentage = 0.0;
					
					// Takes the subject row named by the hit's subject id, alone or followed by the
					// rest of its header after "_"; if no row matches, subject_length stays 0.
					for (int t=0; t < subjectSeqTable.getModel().getRowCount(); t++){
						
						String subjectName = subjectSeqTable.getModel().getValueAt(t, 0).toString();
						if (subjectName.equals(subject_id) || subjectName.startsWith(subject_id + "_")){
							log.debug("Found: "+subject_id);
							subject_length = Integer.parseInt(subjectSeqTable.getModel().getValueAt(t, 1).toString());
							break;
						}
					}
					
					// Add query_length
					for (Map.Entry<String, Integer> entry : lengthResult.entrySet()){
						// Query length comes from the chop map, with keys compared ignoring case;
						// an id missing from the map leaves it at 0.
						if (entry.getKey().toLowerCase().equals(query_id.toLowerCase())){
							query_length = entry.getValue();
							break;
						}
					}
						
					double tQueryL = query_length;
					double tSubjectL = subject_length;
					double tAlign = align_length;
					
					
					// The percentage is taken against the shorter sequence. Example: align 950,
					// query 1020, subject 1100 gives 950*100/1020 = 93.137, times 100 is 9313.7,
					// which rounds to 9314, and dividing by 100 gives 93.14.
					if (query_length < subject_length){
						// align_percentage = align / queryLength (int)
						align_percentage = (Math.round((tAlign * 100)/tQueryL * 100))/100.0;
					} else {
						// align_percentage = align / subjectLength (int)
						align_percentage = (Math.round((tAlign * 100)/tSubjectL * 100))/100.0;
					}
					
					// When a length is 0 the division by it gives no percentage; that is mapped to 0, so
					// it fails any positive alignment threshold.
					if (query_length == 0 || subject_length == 0) align_percentage = 0.0;

					Icon alignIcon = new ANIbIcon(subject_length, query_start, query_stop, query_length, (ANITable) aniTable);

					// Only hits that meet both the identity and the alignment thresholds from the
					// preferences are shown and saved; a rejected hit still marks its locus as
					// seen.
					if (identity >= pd.getANIIdentity() && align_percentage >= pd.getANIAlignment()) {

						// Each kept hit becomes one line in the same 11-field order that
						// loadStoredBlastResult parses.
						toStoreBlast.add(query_id + "\t"
								+ query_length + "\t" 
								+ query_start + "\t" 
								+ query_stop + "\t" 
								+ subject_id + "\t" 
								+ subject_length + "\t" 
								+ subject_start + "\t" 
								+ subject_stop	+ "\t" 
								+ identity + "\t" 
								+ align_length + "\t" 
								+ align_percentage + "\n");

						aniModel.addResult(query_id, query_length, query_start, query_stop, subject_id, subject_length, subject_start, subject_stop, identity, align_length, align_percentage, alignIcon);

					}
				
					// Holds the raw, not lower-cased, query id of the last handled line; a new hit
					// is admitted only when the id changes from one line to the next, so all hits
					// of a locus must be consecutive in the file.
					tmpQueryLocus = tmp[0];
				
				}
				line = input.readLine();

			}
		
			aniModel.fireTableDataChanged();
			input.close();

			MainFunctions.calculateStat(queryTab);
			
			// Written only after the whole file has been parsed and closed.
			MainFunctions.writeVectorToFile(toStoreBlast, infileWOWorkspace);
			
		} catch (Exception e) {
			log.error(e);
			log.error("Failure of the Blast calculation.", e);
		}		
	}
}
