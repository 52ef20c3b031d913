/*
 * Drives group handling through the main window's menus: creating, importing, switching tools,
 * saving, reopening, renaming and exiting. One frame and two genome files are set up once and
 * shared by every test. Before each test, saveNeeded is cleared and the group is closed, so every
 * test starts with no open group and no save prompt. Helpers from Gui answer the dialogs by title
 * and button, and the tests check the workspace folder, the tabs and the window title.
 */
package gui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import gui.main.statics.StaticMessages;
import gui.main.utils.TabCollector;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.jdesktop.swingx.JXTable;
import org.jfree.chart.ChartPanel;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import testutil.Genomes;
import testutil.Gui;

public class GroupJobsTest {
	static File ws, a, b;
	static MainFrame frame;

	@BeforeClass
	public static void startProgram() throws Exception {
		ws = Genomes.folder("groups/ws");
		File in = Genomes.folder("groups/in");
		// genA has two records, of 10 and 8 bases, so its size is 18 and it has 2 fragments; the
		// first record has 4 G or C out of 10 bases, which gives a GC content of 40.0.
		a = Genomes.write(new File(in, "genA.fna"), "genA one", "ACGTACGTNN", "genA two", "GGGCCCAT");
		b = Genomes.write(new File(in, "genB.fna"), "genB", Genomes.random(2, 3000, 0.5));
		frame = Gui.start(ws);
	}

	@Before
	public void closeGroup() {
		// Clearing the flag first stops close from asking whether to save the previous test's
		// group.
		MenuBar.saveNeeded = false;
		Gui.onEdt(() -> frame.close());
	}

	@Test
	public void newGroupSuggestsTheNextNumberAndRefusesAnExistingName() {
		// With Group_3 and Group_7 present, the suggestion is Group_8, one more than the highest
		// number; Group_old has no number and does not count.
		new File(ws, "Group_3").mkdirs();
		new File(ws, "Group_7").mkdirs();
		new File(ws, "Group_old").mkdirs();
		Gui.menu(frame.getJMenuBar(), "New");
		Window d = Gui.window("New Group");
		assertEquals("Group_8", Gui.find(d, JTextField.class, x -> true).getText());
		Gui.onEdt(() -> Gui.find(d, JTextField.class, x -> true).setText("Group_3"));
		Gui.click(d, "OK");
		assertTrue(Gui.answer("Group Name Error", "OK").contains("already exist"));

		// The space in "my group" becomes an underscore in the folder name and in the window
		// title.
		Gui.newGroup(frame, "my group");
		Gui.waitFor("group folder", () -> new File(ws, "my_group").isDirectory());
		assertEquals(StaticMessages.JSPECIES + " - my_group", frame.getTitle());
	}

	@Test
	public void cancelAtTheSavePromptKeepsTheGroupInsteadOfStartingANewOne() {
		Gui.newGroup(frame, "unsaved");
		Gui.importFiles(frame, a);
		Gui.menu(frame.getJMenuBar(), "New");
		assertEquals("Save Group before Closing?", Gui.answer("Close Group", "Cancel"));
		// The wait gives a New Group dialog time to appear, if cancel wrongly let it through.
		Gui.sleep(500);
		assertFalse(Gui.showing("New Group"));
		assertEquals(1, frame.getTabPane().getTabCount());
		assertEquals(StaticMessages.JSPECIES + " - unsaved", frame.getTitle());
	}

	@Test
	public void importMakesOneTabPerGenomeAndRefusesOthers() throws Exception {
		Gui.newGroup(frame, "imports");
		Gui.importFiles(frame, a, b);
		// Imported files are copied into the group folder.
		assertTrue(new File(ws, "imports/genA.fna").exists() && new File(ws, "imports/genB.fna").exists());
		JXTable seq = (JXTable) TabCollector.getSpecificTabComponent("genA.fna", StaticMessages.SEQ_COMPONENT);
		assertEquals(2, seq.getRowCount());
		// Fragment names are lowercased and have their space replaced by an underscore.
		assertEquals("gena_one", seq.getModel().getValueAt(0, 0));
		assertEquals(10, seq.getModel().getValueAt(0, 1));
		assertEquals(40.0, seq.getModel().getValueAt(0, 2));
		assertEquals("18", Gui.stat("genA.fna", StaticMessages.STATS_ITEM_SIZE));
		assertEquals("2", Gui.stat("genA.fna", StaticMessages.STATS_ITEM_FRAGMENTS));
		assertEquals("3000", Gui.stat("genB.fna", StaticMessages.STATS_ITEM_SIZE));
		assertNotNull(Gui.find(TabCollector.getSpecificTabComponent("genA.fna", StaticMessages.GFX_COMPONENT),
				ChartPanel.class, x -> true));

		// The file has no FASTA header line, so the import refuses it and does not copy it into
		// the group.
		File text = new File(a.getParentFile(), "notes.txt");
		Files.write(text.toPath(), "no header\n".getBytes());
		Gui.menu(frame.getJMenuBar(), "Import FASTA(S) from File(s)");
		Gui.choose(text);
		assertTrue(Gui.answer("Error", "OK").contains("notes.txt is not a FASTA file"));
		Gui.menu(frame.getJMenuBar(), "Import FASTA(S) from File(s)");
		Gui.choose(a);
		// Importing genA a second time is refused, and the tab count stays at 2.
		assertEquals("Already loaded.", Gui.answer("Error", "OK"));
		assertEquals(2, frame.getTabPane().getTabCount());
		assertFalse(new File(ws, "imports/notes.txt").exists());
	}

	@Test
	public void toolButtonsAndTargetSwitchTheShownTable() throws Exception {
		Gui.newGroup(frame, "tools");
		// A third genome is needed so that the target combo box lists two other genomes to switch
		// between.
		File c = Genomes.write(new File(a.getParentFile(), "genC.fna"), "genC", "ACGTTGCA");
		Gui.importFiles(frame, a, b, c);
		Component tab = frame.getTabPane().getComponentAt(0);
		String name = tab.getName();
		Gui.onEdt(() -> frame.getTabPane().setSelectedComponent(tab));
		JComboBox target = Gui.find((java.awt.Container) tab, JComboBox.class, x -> true);
		String other = target.getSelectedItem().toString();
		for (String tool : new String[] { "Tetra", "ANIb", "ANIm", "Sequence", "ANIb" }) {
			Gui.onEdt(() -> Gui.find((java.awt.Container) tab, JToggleButton.class, x -> tool.equals(x.getText())).doClick());
			// Each tool button shows the table named "tool_target"; Sequence has no target and
			// shows "Sequence_null". ANIb appears twice to check that clicking back to it works.
			assertEquals(tool.equals("Sequence") ? "Sequence_null" : tool + "_" + other, Gui.shownTable(name));
			assertEquals(tool, TabCollector.getToolItem(name));
		}
		// No calculation has run in this group, so the Tetra stat is expected to be empty.
		assertEquals("", Gui.stat(name, StaticMessages.STATS_ITEM_TETRA));
		// With exactly two items, 1 - index swaps between index 0 and index 1.
		Gui.onEdt(() -> target.setSelectedIndex(1 - target.getSelectedIndex()));
		assertEquals("ANIb_" + target.getSelectedItem(), Gui.shownTable(name));
		assertEquals(2, target.getItemCount());
	}

	@Test
	public void saveCloseOpenAndRecentReopenTheGroup() throws Exception {
		Gui.newGroup(frame, "kept");
		Gui.importFiles(frame, a, b);
		Gui.menu(frame.getJMenuBar(), "Save");
		// The config file is named after the first word of the program name, lowercased, with
		// ".conf" added, and it lists one GENOME= line per genome.
		File conf = new File(ws, "kept/" + StaticMessages.JSPECIES.split(" ")[0].toLowerCase() + ".conf");
		Gui.waitFor("group config", conf::exists);
		String text = new String(Files.readAllBytes(conf.toPath()));
		assertTrue(text.contains("GENOME=genA.fna\n") && text.contains("GENOME=genB.fna\n"));

		Gui.menu(frame.getJMenuBar(), "Close");
		Gui.waitFor("closed", () -> frame.getTabPane().getTabCount() == 0);
		assertEquals(StaticMessages.JSPECIES, frame.getTitle());

		Gui.menu(frame.getJMenuBar(), "Open Group...");
		Window d = Gui.window("Open Group");
		Gui.onEdt(() -> Gui.find(d, JComboBox.class, x -> true).setSelectedItem("kept"));
		Gui.click(d, "OK");
		// A freshly opened group must not be marked as needing a save.
		Gui.waitFor("reopened", () -> frame.getTabPane().getTabCount() == 2 && !MenuBar.saveNeeded);

		Gui.onEdt(() -> frame.close());
		Gui.menu(frame.getJMenuBar(), "1. kept");
		Gui.waitFor("reopened from recent", () -> frame.getTabPane().getTabCount() == 2);
		assertEquals(StaticMessages.JSPECIES + " - kept", frame.getTitle());
	}

	@Test
	public void saveAsRenamesTheGroupFolder() {
		Gui.newGroup(frame, "before");
		Gui.importFiles(frame, a);
		Gui.menu(frame.getJMenuBar(), "Save As ...");
		Gui.input("New Group", "after");
		// Save As renames the group folder: the genome moves into the new folder and the old
		// folder is gone.
		Gui.waitFor("renamed", () -> new File(ws, "after/genA.fna").exists());
		assertFalse(new File(ws, "before").exists());
		assertEquals(StaticMessages.JSPECIES + " - after", frame.getTitle());
	}

	@Test
	public void exitAsksToSaveWhenSomethingChanged() {
		Gui.newGroup(frame, "changed");
		Gui.importFiles(frame, a);
		assertTrue(MenuBar.saveNeeded);
		Gui.menu(frame.getJMenuBar(), "Exit");
		// Cancel at the exit prompt keeps the program running.
		assertEquals("Save Group before Exit?", Gui.answer("Exit", "Cancel"));
		assertTrue(frame.isShowing());
	}

	@Test
	public void openGroupLocationShowsItsMessage() {
		// The menu keeps this item disabled; its action is what the item runs.
		assertFalse(Gui.menuItem(frame.getJMenuBar(), "Open Group Location ...").isEnabled());
		// The listener runs on a new thread started from the event thread, so the blocking message
		// box does not hold up the onEdt call while the test answers it.
		Gui.onEdt(() -> new Thread(() -> Gui.menuItem(frame.getJMenuBar(), "Open Group Location ...")
				.getActionListeners()[0].actionPerformed(new ActionEvent(frame, 0, ""))).start());
		assertEquals("Not yet implemented", Gui.answer("Information", "OK"));
	}
}
