/*
 * Shows ANI result rows in a striped SwingX table whose columns cannot be reordered. A selection
 * listener keeps realIndex, the model index of the last selected row, and the request methods read
 * cells of that row to open sequence, alignment or export windows. The popup menu built in the
 * constructor forwards each item to ANITablePopUp, which calls back into these request methods.
 * realIndex starts at 0, so an action taken before any selection reads model row 0.
 */
package gui.tables.ani;

import gui.frames.PreferenceDialog;
import gui.frames.TextFrame;
import gui.main.MainFrame;
import gui.main.statics.StaticMessages;
import gui.main.utils.StatusBar;
import gui.main.utils.TabCollector;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.HighlighterFactory;

public class ANITable extends JXTable{
	private static Logger log = Logger.getLogger(ANITable.class);

	private JPopupMenu popupMenu = new JPopupMenu();
	/**
	 * The field is initialised after the superclass constructor has run, so it holds the selection
	 * model that the model-based table set up.
	 */
	private ListSelectionModel rowSM = super.getSelectionModel();
	/**
	 * The model index of the selection; it is read by every request method instead of the view
	 * row, which may differ after sorting or filtering.
	 */
	private int realIndex = 0;
	MainFrame mFrame;
	
	
	public ANITable(ANITableModel model, MainFrame mainFrame){
		super(model);
		this.mFrame = mainFrame;
		super.getTableHeader().setReorderingAllowed(false);
		
		//ADD ALTERNATE STRIPING TO TABLE ROWS
		super.addHighlighter(HighlighterFactory.createAlternateStriping(StaticMessages.JCOAST_BLUE2, Color.white));
		super.setColumnControlVisible(false);
		
		
		super.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK), TransferHandler.getCopyAction().getValue(Action.NAME));
	    super.getActionMap().get("find");
	    
		createPopUpMenu();
		
		//Listen for table row selection
		rowSM.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Skipping adjusting events updates the index once per finished selection, not on
				// every drag step; an emptied selection (clean before a rerun) keeps the last index.
				if(e.getValueIsAdjusting() || getSelectedRow() < 0) return;
					int row = getSelectedRow();
					// JXTable can sort and filter, so the selected view row is converted to a
					// model index before cells are read from getModel().
					realIndex = convertRowIndexToModel(row);
			}
		});
	}
	
	
	/**
	 * Get alignment by BLAST. Display in a TextFrame.
	 */
	public void requestGetAlignment(){
		// The alignment is looked up from the query id in column 0 of the selected row, the target
		// item registered for the showing tab, and the tab name.
		TextFrame tFrame = new TextFrame();
		tFrame.createTextFrame("BLAST Alignment");
		tFrame.setAlignment((getModel().getValueAt(realIndex, 0).toString()), 
						TabCollector.getTargetItem(mFrame.getShowingTabName()),
						mFrame.getShowingTabName(), StaticMessages.TOOL_ANIb);
	}
	
	
	/**
	 * Call for sequence. Display in Frame.
	 * @param type 	qSeq - query sequence
	 * 				sSeq - subject sequence
	 */
	public void requestGetSequence(String type){
		TextFrame tFrame = new TextFrame();
		tFrame.createTextFrame("Sequence");

		if(type.equals("qSeq")){
			// Query sequences are looked up by the tab name and the id in column 0; -1 for start
			// and stop is passed instead of a fragment range.
			tFrame.setSequence(mFrame.getShowingTabName(), (getModel().getValueAt(realIndex, 0).toString()), -1, -1, StaticMessages.TOOL_ANIb);
			
		}else if (type.equals("sSeq")){
			ANITableModel aniModel = (ANITableModel) super.getModel();
				
			// Read out actual header.
			String header = getModel().getValueAt(realIndex, 
					aniModel.getColumnPos(StaticMessages.AMODEL_HEADER_FRAG)).toString();
			// Read out actual start - for CUT.
			int start = (Integer) getModel().getValueAt(realIndex, 
					aniModel.getColumnPos(StaticMessages.AMODEL_HEADER_FRAG_START));
			// Read out actual stop - for CUT.
			int stop = (Integer) getModel().getValueAt(realIndex, 
					aniModel.getColumnPos(StaticMessages.AMODEL_HEADER_FRAG_STOP));
			// For headers that start with "gi", only the second pipe-separated field is kept as
			// the identifier passed on.
			if(header.startsWith("gi")){
				//gi|169765884|gb|CP001252.1|
				String[] fields = header.split("\\|");
				header = fields[1];
			}
			
			// Subject sequences come from the tab's target item and are cut to the fragment start
			// and stop read from the row. Type strings other than "qSeq" and "sSeq" leave the new
			// frame empty.
			tFrame.setSequence(TabCollector.getTargetItem(mFrame.getShowingTabName()), header, start, stop, StaticMessages.TOOL_ANIb);
		}
	}
	
	
 /**
  * Export all Sequences
  */
	public void requestAllQuerySeq(){
		
		// The collection runs on a separate thread, and the busy label is reset to "Ready" both on
		// success and after any exception.
		Thread worker = new Thread(){
			public void run(){
				try{
				StatusBar.setBusyLabelVisible(true, "Collecting all Sequences.");

					PreferenceDialog pd = new PreferenceDialog();
					// The file name joins the workspace group, the showing tab name, "_" and the
					// configured chop length.
					String filename = PreferenceDialog.getWorkspaceGroup()+mFrame.getShowingTabName()+
							"_"+pd.getChopLength();
			
					TextFrame tFrame = new TextFrame();
					tFrame.createTextFrame("All Sequences");
					tFrame.setAllSequences(filename);
				StatusBar.setBusyLabelVisible(false, "Ready");
				
			}catch(Exception ex){
				log.error("Failure of Thread.", ex);
				StatusBar.setBusyLabelVisible(false, "Ready");
			}
			}
		};
		worker.start();
	}
	
	

	/**
	 * Add Popup Menu to ANI table.
	 */
	public void createPopUpMenu(){
		JMenuItem qSequence = new JMenuItem(StaticMessages.PMENU_SEQUENCE_GET_QUERY);
		JMenuItem sSequence = new JMenuItem(StaticMessages.PMENU_SEQUENCE_GET_SUBJECT);
		// Each item gets its own ANITablePopUp bound to this table; the listener chooses the
		// action from the item's command text.
		qSequence.addActionListener(new ANITablePopUp(this));
		sSequence.addActionListener(new ANITablePopUp(this));
		JMenuItem alignment = new JMenuItem(StaticMessages.PMENU_GET_ALIGNMENT);
		alignment.addActionListener(new ANITablePopUp(this));
		JMenuItem allQueries = new JMenuItem(StaticMessages.PMENU_GET_ALL_Q);
		allQueries.addActionListener(new ANITablePopUp(this));
		
		// Menu order: query sequence, all sequences, separator, subject sequence, separator,
		// alignment.
		popupMenu.add(qSequence);
		popupMenu.add(allQueries);
		popupMenu.add(new JSeparator());

		popupMenu.add(sSequence);
		
		popupMenu.add(new JSeparator());
		popupMenu.add(alignment);
		
		//Add listener to components that can bring up popup menus.
		MouseListener popupListener = new PopupListener();
		super.addMouseListener(popupListener);
	}
	
	/**
	 * Both press and release are checked because which of them counts as a popup trigger depends
	 * on the platform.
	 */
	class PopupListener extends MouseAdapter {
		public void mousePressed(MouseEvent e) {
			showPopup(e);
		}
		public void mouseReleased(MouseEvent e) {
			showPopup(e);
		}
		private void showPopup(MouseEvent e) {
			if (e.isPopupTrigger()) {
				popupMenu.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}
}
