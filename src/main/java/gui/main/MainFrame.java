/*
 * Builds and runs the application window: a menu bar, a tabbed pane and a status bar, with one tab
 * per loaded FASTA file. Each tab is a vertical split pane named after its file, holding a tool
 * selector and sequence table above and a statistics table beside a chart below. Its components
 * are registered with TabCollector under that same name. That component name is the key
 * setActiveTab, setNewTabName, getShowingTabName and the tool listeners use to find a tab, so it
 * must stay in step with TabCollector. Window closing is routed to the menu bar's exit routine.
 */
package gui.main;

import api.objects.Fasta;

import gui.frames.PreferenceDialog;
import gui.graphics.IconsHandler;
import gui.main.statics.StaticMessages;
import gui.main.utils.StatusBar;
import gui.main.utils.TabCollector;
import gui.tables.GFXComponent;
import gui.tables.seq.SeqTable;
import gui.tables.seq.SeqTableModel;
import gui.tables.stats.StatsTable;
import gui.tables.stats.StatsTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXFrame;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXRadioGroup;

public class MainFrame extends JXFrame implements WindowListener {
	private static Logger log = Logger.getLogger(MainFrame.class);
	private JTabbedPane mainTab = new JTabbedPane();
	private JXPanel mainPanel = new JXPanel(new BorderLayout());
	private MenuBar mBar;
	/**
	 * Static handle to the window for code holding no reference to it; null until start has run.
	 */
	static JXFrame rootFrame;

	public void start() {
		log.info("Init a empty tab...");
		mBar = new MenuBar();
		mBar.createMenu(mainTab);
		setJMenuBar(mBar.getJMenuBar());
		mainPanel.add(mainTab, BorderLayout.CENTER);
		mainPanel.add(StatusBar.createStatusBar(), BorderLayout.SOUTH);
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		setMainFrameText("");
		// Closing does nothing by itself; the window listener sends both closing and closed events
		// to closeJSpecies.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(this);
		setBackground(Color.WHITE);
		setVisible(true);
		// addTab derives its divider positions from the frame size, so they depend on this
		// maximized state.
		setExtendedState(MAXIMIZED_BOTH);
		setMinimumSize(new Dimension(500, 500));
		setIconImage(IconsHandler.getLogo("js"));
		mBar.addMainFrame(this);
		rootFrame = this;
		// Runs last, so the workspace prompt appears over the already visible frame.
		checkWorkspace();
	}

	/**
	 * asks for a workspace location if none is set
	 */
	private void checkWorkspace() {
		PreferenceDialog pd = new PreferenceDialog();
		if (pd.getWorkspace().equals("")) {
			JOptionPane
					.showMessageDialog(
							this,
							"<html>JSpecies stores all data in a folder called a workspace. "
									+ "This workspace couldn't be detected, please add a location."
									+ "<br>If you download precalculated data, store them also in the workspace to be visible for JSpecies</html>",
							"Welcome to JSpecies",
							JOptionPane.INFORMATION_MESSAGE);
			pd.createFrame();
		}
	}

	/**
	 * creates an empty placeholder tab
	 */
	public void createEmptyTab(String name) {
		JXPanel empty = new JXPanel();
		// The name "empty" marks the placeholder so addTab can remove it once a real tab exists.
		empty.setName("empty");

		mainTab.addTab(name, empty);
	}

	/**
	 * adds a new tab showing the given sequences
	 * 
	 * @param filename
	 * @param fasta
	 */

	public void addTab(final String filename, final ArrayList<Fasta> fasta) {
		log.debug(new StringBuilder().append("Creating a new Tab: ")
				.append(filename).toString());
		JXPanel upper = createToolButtons();

		final SeqTableModel model = new SeqTableModel();
		final SeqTable seqTable = new SeqTable(model, this);
		seqTable.setName(StaticMessages.SEQ_COMPONENT);
		// The model is filled before packAll so column widths fit the imported sequences.
		model.importFasta(fasta);
		JScrollPane seqPane = new JScrollPane(seqTable,
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		seqPane.setPreferredSize(new Dimension(getSize()));
		seqPane.setName("Sequence_Pane");
		seqPane.getViewport().setName("viewport");
		upper.add(seqPane, "growx, growy,span 6,wrap");
		seqTable.packAll();

		final StatsTableModel rModel = new StatsTableModel();
		final StatsTable statsTable = new StatsTable(rModel);
		statsTable.setName(StaticMessages.STATS_COMPONENT);
		rModel.initialModel();
		statsTable.setBorder(BorderFactory.createLineBorder(Color.gray));
		statsTable.doLayout();
		statsTable.packAll();

		JScrollPane statPane = new JScrollPane(statsTable,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		statPane.setBorder(BorderFactory.createTitledBorder("Statistics"));
		JXPanel graphPanel = new GFXComponent().createComponent();
		graphPanel.setName(StaticMessages.GFX_COMPONENT);
		graphPanel.setBorder(BorderFactory.createTitledBorder("Chart"));
		graphPanel.setLayout(new BorderLayout());
		JSplitPane horizont = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
				statPane, graphPanel);
		// Multiplying before dividing keeps the percentage in integer arithmetic: width 1000 gives
		// 65000 / 100 = 650 pixels, whereas 65 / 100 alone would be 0.
		horizont.setDividerLocation(65 * getWidth() / 100);

		JSplitPane spUpper = new JSplitPane(JSplitPane.VERTICAL_SPLIT, upper,
				horizont);
		// The split pane carries the file name; tool listeners reach it as the grandparent of
		// their radio group, and name lookups find the tab through it.
		spUpper.setName(filename);
		spUpper.setDividerLocation(41 * this.getHeight() / 100);
		spUpper.setOneTouchExpandable(true);

		// Components are registered in this fixed order under the file name, before calculateStat
		// is called with that same name.
		Vector<JComponent> all = new Vector<JComponent>();
		all.add(seqTable);
		all.add(statsTable);
		all.add(graphPanel);
		all.add(upper);
		all.add(seqPane);

		TabCollector.addTab(filename, all);
		MainFunctions.calculateStat(filename);
		// Adding and selecting the tab happen before the combo boxes are refreshed and before the
		// placeholder is removed.
		mainTab.addTab(filename, spUpper);
		mainTab.setSelectedComponent(spUpper);
		TabCollector.revalidateComboBoxItems();

		// Drops the placeholder made by createEmptyTab now that a real tab is present.
		for (int i = 0; i < mainTab.getComponentCount(); i++)
			if (mainTab.getComponent(i).getName().equals("empty"))
				mainTab.remove(mainTab.getComponent(i));

		mBar.setMenuItemVisibility();
	}

	private JXPanel createToolButtons() {
		// The MigLayout holds the tool label, toggle buttons, target label and combo in one row;
		// addTab then adds the sequence pane below it.
		JXPanel upper = new JXPanel(new MigLayout("", "[left]"));
		upper.setName("toolselector");
		final JComboBox targetCombo = new JComboBox();
		targetCombo.setName("Database");
		targetCombo.setPreferredSize(new Dimension(250, 30));
		final JXRadioGroup<JComponent> radioBGroup = new JXRadioGroup<JComponent>();
		radioBGroup.setName("Tool");
		JToggleButton seqb = new JToggleButton(StaticMessages.TOOL_SEQUENCE);
		seqb.setName(StaticMessages.TOOL_SEQUENCE);
		seqb.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The sequence view needs no target, so the combo is disabled; the other three
				// tools enable it. With no selected item the literal string "null" is passed as
				// target.
				targetCombo.setEnabled(false);
				String target;
				if (targetCombo.getSelectedItem() != null)
					target = targetCombo.getSelectedItem().toString();
				else
					target = "null";
				// The radio group's parent is this panel, and the panel's parent is the tab's
				// split pane, whose name is the current file name; a rename via setNewTabName is
				// therefore picked up automatically.
				addTableToCollection(
						radioBGroup.getParent().getParent().getName(),
						radioBGroup.getSelectedValue().getName(),
						target);
			}
		});

		seqb.setSelected(true);
		JToggleButton bANIb = new JToggleButton(StaticMessages.TOOL_ANIb);
		bANIb.setName(StaticMessages.TOOL_ANIb);
		bANIb.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				targetCombo.setEnabled(true);
				String target;
				if (targetCombo.getSelectedItem() != null)
					target = targetCombo.getSelectedItem().toString();
				else
					target = "null";
				addTableToCollection(
						radioBGroup.getParent().getParent().getName(),
						radioBGroup.getSelectedValue().getName(),
						target);
			}
		});
		JToggleButton bTetra = new JToggleButton(StaticMessages.TOOL_TETRA);
		bTetra.setName(StaticMessages.TOOL_TETRA);
		bTetra.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				targetCombo.setEnabled(true);
				String target;
				if (targetCombo.getSelectedItem() != null)
					target = targetCombo.getSelectedItem().toString();
				else
					target = "null";
				addTableToCollection(
						radioBGroup.getParent().getParent().getName(),
						radioBGroup.getSelectedValue().getName(),
						target);
			}
		});
		JToggleButton bANIm = new JToggleButton(StaticMessages.TOOL_ANIm);
		bANIm.setName(StaticMessages.TOOL_ANIm);
		bANIm.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				targetCombo.setEnabled(true);
				String target;
				if (targetCombo.getSelectedItem() != null)
					target = targetCombo.getSelectedItem().toString();
				else
					target = "null";
				addTableToCollection(
						radioBGroup.getParent().getParent().getName(),
						radioBGroup.getSelectedValue().getName(),
						target);
			}

		});

		radioBGroup.add(seqb);
		radioBGroup.add(bANIb);
		radioBGroup.add(bTetra);
		radioBGroup.add(bANIm);

		targetCombo.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				// Only DESELECTED events are handled, so one selection change, which fires both a
				// deselect and a select, loads the table once; an empty combo is ignored.
				if (e.getStateChange() == ItemEvent.DESELECTED)
					if (targetCombo.getItemCount() > 0) {
						log.debug(new StringBuilder().append("Changed to: ")
								.append(targetCombo.getSelectedItem().toString())
								.toString());
						addTableToCollection(radioBGroup.getParent()
								.getParent().getName(),
								radioBGroup.getSelectedValue()
										.getName(), targetCombo
										.getSelectedItem().toString());
					}
			}
		});

		JLabel toolLabel = new JLabel("Tool: ");
		toolLabel.setName("toolHeader");
		JLabel target = new JLabel("Target: ");
		target.setName("targetHeader");
		upper.add(toolLabel, "gapleft 10");
		upper.add(radioBGroup);
		upper.add(target, "gapleft 40");
		upper.add(targetCombo, "wrap");
		return upper;
	}

	public void addTableToCollection(String tabName, String tool, String target) {
		log.debug(new StringBuilder().append("Adding table for tool: + ")
				.append(tool).toString());
		// Requests are ignored while the frame is hidden.
		if (isVisible())
			MainFunctions.addTableToCollection(tabName, tool, target, this);

	}

	public JTabbedPane getTabPane() {
		return mainTab;
	}

	public String getShowingTabName() {
		// Returns the name of the tab component currently on screen, or null when none is showing,
		// e.g. no tabs are open or the frame is hidden.
		for (int i = 0; i < mainTab.getComponentCount(); i++)
			if (mainTab.getComponent(i).isShowing())
				return mainTab.getComponent(i).getName();
		return null;
	}

	public void setActiveTab(String tabname, String toolname) {
		log.debug("Setting active tab *******");
		log.debug(new StringBuilder().append("Toolname: ").append(toolname)
				.toString());
		log.debug(new StringBuilder()
				.append("Searching tab to activate ... ").append(tabname)
				.toString());
		log.debug(mainTab.getComponentCount());
		// Every tab is checked without stopping, so if two shared a name the last would end up
		// selected; the same toolname is passed as both the tool and the target item in
		// TabCollector.
		for (int i = 0; i < mainTab.getComponentCount(); i++) {
			log.debug(mainTab.getComponent(i).getName());
			if (mainTab.getComponent(i).getName().equals(tabname)) {
				mainTab.setSelectedComponent(mainTab.getComponent(i));
				TabCollector.setToolItem(mainTab.getComponent(i).getName(),
						toolname);
				TabCollector.setTargetItem(mainTab.getComponent(i).getName(),
						toolname);
				TabCollector.getToolItem(mainTab.getComponent(i).getName())
						.equals(StaticMessages.TOOL_SEQUENCE);

			}
		}
	}

	public void setNewTabName(String oldName, String newName) {
		// The component name, the visible title and the TabCollector key change together so later
		// name lookups stay consistent; statistics and combo items are then refreshed under the
		// new name.
		for (int i = 0; i < mainTab.getComponentCount(); i++)
			if (mainTab.getComponent(i).getName().equals(oldName)) {
				mainTab.getComponent(i).setName(newName);
				mainTab.setTitleAt(i, newName);
				TabCollector.renameTab(oldName, newName);
			}
		mBar.setMenuItemVisibility();
		MainFunctions.calculateStat(newName);
		TabCollector.revalidateComboBoxItems();
	}

	public static JXFrame getRootFrame() {
		return rootFrame;
	}

	/**
	 * Both window close events end here, handing over to the menu bar's exit routine.
	 */
	public void closeJSpecies() {
		mBar.exitJSpecies();
	}

	public void close() {
		// Clears all tabs and their TabCollector entries, restoring the title and menu state of a
		// frame with no file open.
		mainTab.removeAll();
		TabCollector.cleanAll();
		setMainFrameText("");
		mBar.setMenuItemVisibility();
		this.repaint();
	}

	public void setMainFrameText(String text) {
		// An empty text shows the bare application title; otherwise the text follows after " - ".
		if (text.equals(""))
			setTitle(StaticMessages.JSPECIES);
		else
			setTitle(StaticMessages.JSPECIES + " - " + text);
	}

	@Override
	public void windowActivated(WindowEvent e) {

	}

	@Override
	public void windowClosed(WindowEvent e) {
		// windowClosing also calls closeJSpecies, so the exit routine may be reached from either
		// event.
		closeJSpecies();
	}

	@Override
	public void windowClosing(WindowEvent e) {
		closeJSpecies();
	}

	@Override
	public void windowDeactivated(WindowEvent e) {

	}

	@Override
	public void windowDeiconified(WindowEvent e) {

	}

	@Override
	public void windowIconified(WindowEvent e) {

	}

	@Override
	public void windowOpened(WindowEvent e) {

	}

}
