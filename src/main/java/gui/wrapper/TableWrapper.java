/*
 * Swaps which result table a tab's scroll pane shows, either a table already stored or a freshly
 * built empty one. Tables are kept in TabCollector under the tab name. switchTable fetches a
 * table, while initNewTable builds one by tool type and registers it. Both then hand off to
 * doSwitch, which replaces the viewport contents, recomputes the tab statistics and records the
 * active tab and tool on the main frame.
 */
package gui.wrapper;

import gui.main.MainFrame;
import gui.main.MainFunctions;
import gui.main.statics.StaticMessages;
import gui.main.utils.TabCollector;
import gui.tables.DBlastTable;
import gui.tables.DBlastTableModel;
import gui.tables.ani.ANITable;
import gui.tables.ani.ANITableModel;
import gui.tables.anim.ANImTable;
import gui.tables.anim.ANImTableModel;
import gui.tables.tetra.TetraTable;
import gui.tables.tetra.TetraTableModel;

import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTable;

/**
 * This class swaps in new tables or creates new ones for the current tabs
 */
public class TableWrapper {
	private static Logger log = Logger.getLogger(TableWrapper.class);
		
	/**
	 * Passed to the ANI tables when they are built, and used to mark the active tab after a swap.
	 */
	private MainFrame mFrame;
	
	public TableWrapper(MainFrame mFrame){
		this.mFrame = mFrame;
	}
	
	/**
	 * Switches the current active table of given tab with the stored table
	 * of the given tool.
	 * 
	 * @param tabname
	 * @param toolname
	 */
	public void switchTable(String tabname, String toolname){

		Vector<JComponent> allComp = TabCollector.getTab(tabname);
		JXTable newTable = (JXTable) TabCollector.getSpecificTabComponent(tabname, toolname);

		// clear old
		doSwitch(allComp, newTable, tabname, toolname);
		
	}
	
	/**
	 * creates a new Table of the given type and switches it with the current active
	 * table
	 * 
	 * @param tabname name of tab
	 * @param toolname name of new active table
	 */
	public void initNewTable(String tabname, String toolname){
		
		log.debug("Initial new Tab: "+tabname+" - "+toolname);
		
		// The tool type is the text before the first underscore, so "<tool>_genomeB" gives tool
		// "<tool>" and target "_genomeB" with the underscore kept; a name without an underscore
		// makes substring throw.
		String tool = toolname.substring(0, toolname.indexOf("_"));
		String target = toolname.substring(toolname.indexOf("_"), toolname.length());
				
		log.debug(tool+" - "+target);
		
		// Fetched before the new table is registered; doSwitch only looks in it for the component
		// named "Sequence_Pane".
		Vector<JComponent> allComp = TabCollector.getTab(tabname);
		
		// get sequence table
		JXTable seq = (JXTable) TabCollector.getSpecificTabComponent(tabname, StaticMessages.SEQ_COMPONENT);
		
		// Stays null for the sequence tool and for any tool that matches none of the branches
		// below.
		JXTable newTable  = null;
		
		// add to hashmap the new clean Table
		if (tool.equals(StaticMessages.TOOL_SEQUENCE)){
			
			
		}
		
		if (tool.equals(StaticMessages.TOOL_DBLAST)){
			
			DBlastTableModel model = new DBlastTableModel();
			newTable = new DBlastTable(model);
			// The table is named with the full toolname, the same tool plus "_" plus subject form
			// the wrappers pass when fetching it.
			newTable.setName(toolname);
						
			// fill new generated table with old Table data
			for (int i=0; i < seq.getModel().getRowCount(); i++){
				// The DBlast table starts as a copy of the sequence table's first two columns, one
				// row per sequence, with a fixed third value.
				model.addRow(seq.getModel().getValueAt(i, 0).toString(), seq.getModel().getValueAt(i, 1).toString(), "test1");
			}
			
			// put in to collector
			TabCollector.addSpecificTabComponent(tabname, newTable);
		}
		
		if (tool.equals(StaticMessages.TOOL_ANIb)){
			
			log.debug("Tool: "+StaticMessages.TOOL_ANIb);
			
			// The ANIb and ANIm tables start with empty models, which the matching wrappers fill
			// later.
			ANITableModel model = new ANITableModel();
			newTable = new ANITable(model, mFrame);
			newTable.setName(toolname);
			
			// put in to collector
			TabCollector.addSpecificTabComponent(tabname, newTable);
		}
		
		if (tool.equals(StaticMessages.TOOL_TETRA)){
			
			TetraTableModel model = new TetraTableModel();
			newTable = new TetraTable(model);
			newTable.setName(toolname);
			
			// put in to collector
			TabCollector.addSpecificTabComponent(tabname, newTable);
		}
                
                
                if (tool.equals(StaticMessages.TOOL_ANIm)){
			
			log.debug("Tool: "+StaticMessages.TOOL_ANIm);
			
			ANImTableModel model = new ANImTableModel();
			newTable = new ANImTable(model, mFrame);
			newTable.setName(toolname);
			
			// put in to collector
			TabCollector.addSpecificTabComponent(tabname, newTable);
		}
	
		// clear old
		doSwitch(allComp, newTable, tabname, toolname);
		
	}
	
	
	private void doSwitch(Vector<JComponent> allComp, JXTable newTable, String tabname, String toolname){
		// get sequence scrollpane

		for (int i=0; i < allComp.size(); i++){
			
			// Only a component named "Sequence_Pane" is handled, and it is cast to JScrollPane, so
			// that name must belong to a scroll pane.
			if (allComp.get(i).getName().equals("Sequence_Pane")){
				JScrollPane scrollPane = (JScrollPane) allComp.get(i);

				for (int k=0;k < scrollPane.getComponentCount(); k++){
					// The child named "viewport" is emptied and given the new table, replacing
					// whatever table was shown; nothing here removes the old table from
					// TabCollector.
					if (scrollPane.getComponent(k).getName() != null && scrollPane.getComponent(k).getName().equals("viewport")){
						JViewport viewport = (JViewport) scrollPane.getComponent(k);
						viewport.removeAll();
						viewport.add(newTable);
					}
				}
				
			}
		}
		
		// required to update statistics
		MainFunctions.calculateStat(tabname);
		
		// Runs after the statistics are recalculated, so the frame's active tab and tool match the
		// newly shown table.
		mFrame.setActiveTab(tabname, toolname);  
	}
}
