/*
 * Runs ANIm comparisons for "query vs subject" requests in sequence within the constructor. For
 * each pair it creates the ANIm result table and runs the nucmer-based calculation. It then parses
 * the resulting .delta file from the workspace into the table model and recomputes the query tab's
 * statistics. A read IOException affects only that pair, but any other exception ends the
 * remaining runs.
 */
package gui.wrapper;

import api.calculation.anim.RunANIm;

import gui.frames.PreferenceDialog;
import gui.main.MainFrame;
import gui.main.MainFunctions;
import gui.main.statics.StaticMessages;
import gui.main.utils.StatusBar;
import gui.main.utils.TabCollector;
import gui.tables.anim.ANImTableModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTable;

/**
 * Wrapper class to do the complete ANIm process calculation (and gui request)
 * 
*/
public class ANImWrapper {
	private static Logger log = Logger.getLogger(ANImWrapper.class);
	
	/**
	 * Constructor of the ANIm Wrapper
	 * 
	 * @param runs Vector containing requested tables to process
         * @param mFrame The current main Frame
	 */
	public ANImWrapper(Vector runs, MainFrame mFrame) {
		try {
			// for each request start Nucmer calculation
			log.info("Number of requested runs: "+runs.size());
			
			for (int i=0; i < runs.size(); i++){
				log.debug("Run: "+runs.get(i));
				log.debug(runs.get(i));
				
				// Part 0 is the query tab and part 1 the subject tab; a request with no "vs"
				// throws and stops all later runs.
				String[] pair = runs.get(i).toString().split("vs");

				String queryTab = pair[0].trim();
				String subjectTab = pair[1].trim();

				log.info("queryTab: "+queryTab);
				log.info("subjectTab: "+subjectTab);
				
				MainFunctions.addTableToCollection(queryTab, StaticMessages.TOOL_ANIm, subjectTab, mFrame);
				JXTable table = (JXTable) TabCollector.getSpecificTabComponent(queryTab, StaticMessages.TOOL_ANIm+"_"+subjectTab);
				log.debug("Subject Sequence Table = "+subjectTab);
				JXTable subjectSeq = (JXTable) TabCollector.getSpecificTabComponent(subjectTab, StaticMessages.SEQ_COMPONENT);
				
				StatusBar.addProcess("Calculating Nucmer Alignment for  "+queryTab+" vs "+subjectTab);
				Long startTime = System.currentTimeMillis();
				
				// The delta file read below is named query_vs_subject.delta and, unlike the ANIb
				// cache, carries no chop length.
				RunANIm.calculateEMA(queryTab, subjectTab);
				
				double searchTime = (double) (System.currentTimeMillis() - startTime)/1000;
				
				int error = 0;
				int align = 0;
				String query = "";
				String subject = "";
				
				ANImTableModel model = (ANImTableModel) table.getModel();
				model.clean();
				table.repaint();
				
				String pathToDelta = PreferenceDialog.getWorkspaceGroup()+queryTab+"_vs_"+subjectTab+".delta";
				File aFile = new File(pathToDelta);
				
				 try (BufferedReader input = new BufferedReader(new FileReader(aFile))){
					 String line = input.readLine();
					 while (line != null){
						 String[] tmp = line.split(" ");
						 // A line starting with ">" names the sequence pair: its first token minus
						 // ">" is the query and its second token the subject. These names apply to
						 // every coordinate line until the next header.
						 if (tmp[0].startsWith(">")){
							 query = tmp[0].substring(1, tmp[0].length());
							 subject = tmp[1];
						 }
						 // Only 7-token lines count as alignments: tokens 0 and 1 are query start
						 // and stop, 2 and 3 subject start and stop, 4 and 5 are passed on, and
						 // token 6 is dropped. Example: "100 1100 5 1005 3 3 0" adds 1000 to align
						 // and 3 to error.
						 if (tmp.length == 7){
                              error += Integer.parseInt(tmp[4]);
                              align += Integer.parseInt(tmp[1]) - Integer.parseInt(tmp[0]);
							  
                              model.add(
									query, 
									Integer.parseInt(tmp[0]), 
									Integer.parseInt(tmp[1]), 
									subject, 
									Integer.parseInt(tmp[2]), 
									Integer.parseInt(tmp[3]), 
									Integer.parseInt(tmp[4]), 
									Integer.parseInt(tmp[5]));

						 }

						 line = input.readLine();
					}

						// One refresh is sent after all lines are parsed.
						model.fireTableDataChanged();

						input.close();
						aFile = null;
				 } catch (IOException ex){
					 // A read failure is logged, and the statistics are still recalculated for the
					 // tab.
					 log.error(ex.getMessage());
				 }
				 
				 MainFunctions.calculateStat(queryTab);
				
			}
		} catch (Exception ex){
			log.error(ex.toString());
			log.error(ex.getCause());
		}
	}

}
