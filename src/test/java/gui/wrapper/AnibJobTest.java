/*
 * Runs ANIb on a pair through the selection window, with the BLAST stub, and checks the result
 * table, the statistics and the table's popup actions. The tests share one frame and one group,
 * and they run in name order. Later tests depend on the .blast files and the reloaded tables that
 * earlier tests leave behind. Two tests rerun from a cached result file, one after a sort and one
 * with an unreadable file. Another checks that subject contigs are looked up by their own name and
 * length.
 */
package gui.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gui.frames.selection.SelectionModel;
import gui.frames.selection.SelectionTable;
import gui.frames.selection.SelectionTablePopUp;
import gui.main.MainFrame;
import gui.main.MenuBar;
import gui.main.statics.StaticMessages;
import gui.main.utils.TabCollector;
import gui.tables.ani.ANITable;
import gui.tables.ani.ANITableModel;
import gui.tables.ani.ANITablePopUp;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JCheckBox;
import javax.swing.JTextArea;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import testutil.Genomes;
import testutil.Gui;

/**
 * ANIb of two synthetic genomes, 3 % of whose bases differ, through the selection window.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AnibJobTest {
	static File ws;
	static MainFrame frame;

	@BeforeClass
	public static void startProgram() throws Exception {
		ws = Genomes.folder("anib/ws");
		File in = Genomes.folder("anib/in");
		String a = Genomes.random(11, 30000, 0.5);
		Genomes.write(new File(in, "genA.fna"), "genA chromosome", a);
		Genomes.write(new File(in, "genB.fna"), "genB chromosome", Genomes.mutate(a, 12, 0.03));
		frame = Gui.start(ws);
		Gui.PREFS.put(StaticMessages.BLAST_Path, new File("stubs/blastall").getAbsolutePath());
		Gui.newGroup(frame, "anib");
		Gui.importFiles(frame, new File(in, "genA.fna"), new File(in, "genB.fna"));
	}

	/**
	 * Waits until any earlier selection window has closed, so that Gui.window finds the new one
	 * and not the one being disposed.
	 */
	private static Window openSelection() {
		Gui.waitFor("no selection window", () -> !Gui.showing("Calculation Selection"));
		Gui.menu(frame.getJMenuBar(), "Average Nucleotide Identity (BLAST)");
		return Gui.window("Calculation Selection");
	}

	/**
	 * Ticks the Use column (column 0) of each row whose query (column 4) and subject (column 6)
	 * match.
	 */
	private static void tickPair(Window selection, String query, String subject) {
		SelectionModel m = (SelectionModel) Gui.find(selection, SelectionTable.class, x -> true).getModel();
		for (int i = 0; i < m.getRowCount(); i++)
			if (m.getValueAt(i, 4).equals(query) && m.getValueAt(i, 6).equals(subject))
				m.setValueAt(true, i, 0);
	}

	/**
	 * Builds a popup for the table and fires the command directly, without showing the menu.
	 */
	private static void popup(SelectionTable t, String command) {
		Gui.onEdt(() -> new SelectionTablePopUp(t).actionPerformed(new ActionEvent(t, 0, command)));
	}

	@Test
	public void anibOfAPairThroughTheSelectionWindowThenPopupThenCachedReload() throws Exception {
		Window selection = openSelection();
		SelectionTable table = Gui.find(selection, SelectionTable.class, x -> true);
		assertEquals(2, table.getRowCount());
		Gui.onEdt(() -> table.toggleSortOrder(0)); // the Use column sorts
		// After All every row is ticked, and Invert clears them. A second Invert ticks them again,
		// so the following Clean is shown to clear ticked rows.
		popup(table, "All");
		assertEquals(true, table.getModel().getValueAt(1, 0));
		popup(table, "Invert");
		assertEquals(false, table.getModel().getValueAt(0, 0));
		popup(table, "Invert");
		popup(table, "Clean");
		assertEquals(false, table.getModel().getValueAt(1, 0));
		Gui.click(selection, "Start");
		assertTrue(Gui.answer("No Combination Selected", "OK").contains("combination"));

		selection = openSelection();
		tickPair(selection, "genA.fna", "genB.fna");
		// The pair is ticked but the ANIb tool is unticked, so Start must refuse and create no
		// ANIb table.
		JCheckBox anib = Gui.find(selection, JCheckBox.class, c -> c.getText().equals(StaticMessages.TOOL_ANIb));
		Gui.onEdt(() -> anib.setSelected(false));
		Gui.click(selection, "Start");
		assertTrue(Gui.answer("No Tool Selected", "OK").contains("tool"));
		assertEquals(null, TabCollector.getSpecificTabComponent("genA.fna", "ANIb_genB.fna"));

		selection = openSelection();
		tickPair(selection, "genA.fna", "genB.fna");
		Gui.click(selection, "Start");
		// The run is finished once the cached .blast file exists and the ANIb stat is filled.
		Gui.waitFor("ANIb", () -> new File(ws, "anib/genA.fna_vs_genB.fna_1020.blast").exists()
				&& !Gui.stat("genA.fna", StaticMessages.STATS_ITEM_ANIb).isEmpty());
		double ani = Double.parseDouble(Gui.stat("genA.fna", StaticMessages.STATS_ITEM_ANIb));
		// genB differs from genA in 3 % of its bases, so ANIb should come out near 97.
		assertEquals(97.0, ani, 0.6);
		ANITable aniTable = (ANITable) TabCollector.getSpecificTabComponent("genA.fna", "ANIb_genB.fna");
		assertEquals(30, aniTable.getRowCount());
		assertEquals("30", Gui.stat("genA.fna", StaticMessages.STATS_ITEM_ANIb_FRAGMENT_COUNT));

		// The popup of the ANI table, on its first row.
		Gui.onEdt(() -> aniTable.setRowSelectionInterval(0, 0));
		String first = aniTable.getModel().getValueAt(0, 0).toString();
		assertTrue(popupText(aniTable, StaticMessages.PMENU_SEQUENCE_GET_QUERY, "Sequence").startsWith(">" + first + "\n"));
		String subject = popupText(aniTable, StaticMessages.PMENU_SEQUENCE_GET_SUBJECT, "Sequence");
		int start = (Integer) aniTable.getModel().getValueAt(0, 6), stop = (Integer) aniTable.getModel().getValueAt(0, 7);
		// Columns 6 and 7 give the subject start and stop, in either order; the subject header is
		// expected to give them as min-max, so reversed hits read the same way.
		assertTrue(subject.startsWith(">genB chromosome " + Math.min(start, stop) + "-" + Math.max(start, stop)));
		assertTrue(popupText(aniTable, StaticMessages.PMENU_GET_ALIGNMENT, "BLAST Alignment").contains("Identities"));
		// Splitting on ">" gives one part more than there are headers, so the 1 subtracted leaves
		// 30 sequences.
		assertEquals(30, popupText(aniTable, StaticMessages.PMENU_GET_ALL_Q, "All Sequences").split(">").length - 1);

		// Saved and opened again, the value comes from the .blast file; BLAST cannot run now.
		Gui.menu(frame.getJMenuBar(), "Save");
		Gui.waitFor("saved", () -> !MenuBar.saveNeeded);
		Gui.onEdt(() -> frame.close());
		// With a BLAST path that does not exist, the reloaded value can only come from the saved
		// .blast file.
		Gui.PREFS.put(StaticMessages.BLAST_Path, "/nonexistent/blastall");
		Gui.menu(frame.getJMenuBar(), "1. anib");
		Gui.waitFor("reloaded ANIb", () -> TabCollector.getAllTabsNames().size() == 2
				&& TabCollector.getSpecificTabComponent("genA.fna", "ANIb_genB.fna") != null
				&& String.valueOf(ani).equals(Gui.stat("genA.fna", StaticMessages.STATS_ITEM_ANIb)));
	}

	@Test
	public void rerunWithASortedRowSelectedFillsTheTableAgain() throws Exception {
		// Runs after the test above, so the pair is reloaded from its .blast file.
		Gui.PREFS.put(StaticMessages.BLAST_Path, new File("stubs/blastall").getAbsolutePath());
		String ani = Gui.stat("genA.fna", StaticMessages.STATS_ITEM_ANIb);
		ANITable before = (ANITable) TabCollector.getSpecificTabComponent("genA.fna", "ANIb_genB.fna");
		// Sorting by column 8 and selecting row 3 leaves the old table in a sorted, selected
		// state, to check that the rerun still fills the table.
		Gui.onEdt(() -> { before.setSortOrder(8, javax.swing.SortOrder.DESCENDING); before.setRowSelectionInterval(3, 3); });
		Window selection = openSelection();
		tickPair(selection, "genA.fna", "genB.fna");
		Gui.click(selection, "Start");
		Gui.waitFor("selection closed", () -> !Gui.showing("Calculation Selection"));
		Gui.idle();
		ANITable aniTable = (ANITable) TabCollector.getSpecificTabComponent("genA.fna", "ANIb_genB.fna");
		Gui.onEdt(() -> aniTable.setRowSelectionInterval(0, 0));
		assertEquals(30, aniTable.getRowCount());
		assertEquals(ani, Gui.stat("genA.fna", StaticMessages.STATS_ITEM_ANIb));
		// getValueAt on the table uses view order, so the popup must map the selected view row to
		// the right model row.
		assertTrue(popupText(aniTable, StaticMessages.PMENU_SEQUENCE_GET_QUERY, "Sequence").startsWith(">" + aniTable.getValueAt(0, 0) + "\n"));
	}

	@Test
	public void subjectContigsTakeTheirOwnLength() throws Exception {
		// c1 holds the first 500 bases of genA, after a longer c10; x/2 holds 500 bases of the sixth
		// fragment but its name is not found in the sequence table.
		String a = Genomes.random(11, 30000, 0.5);
		// c10 also begins with "c1", so a lookup that matched by prefix would give the 3000-base
		// contig and not the 500-base one.
		File genC = Genomes.write(new File(ws.getParentFile(), "in/genC.fna"), "c10", Genomes.random(99, 3000, 0.5),
				"c1 short", a.substring(0, 500), "x/2", a.substring(5100, 5600));
		Gui.importFiles(frame, genC);
		Window selection = openSelection();
		tickPair(selection, "genA.fna", "genC.fna");
		Gui.click(selection, "Start");
		Gui.waitFor("ANIb genA vs genC", () -> new File(ws, "anib/genA.fna_vs_genC.fna_1020.blast").exists());
		Gui.idle();
		ANITable t = (ANITable) TabCollector.getSpecificTabComponent("genA.fna", "ANIb_genC.fna");
		ANITableModel m = (ANITableModel) t.getModel();
		assertEquals(1, m.getRowCount());
		assertEquals("c1", m.getValueAt(0, m.getColumnPos(StaticMessages.AMODEL_HEADER_FRAG)));
		assertEquals(500, m.getValueAt(0, m.getColumnPos(StaticMessages.AMODEL_HEADER_FRAG_LENGTH)));
		assertEquals(100.0, m.getValueAt(0, m.getColumnPos(StaticMessages.AMODEL_HEADER_ALIGN)));
	}

	@Test
	public void unreadableCachedResultIsReportedAndLeavesTheTableEmpty() throws Exception {
		// Runs after the test above; its .blast file now holds a raw BLAST line.
		File cached = new File(ws, "anib/genA.fna_vs_genC.fna_1020.blast");
		// The line is in raw 12-column BLAST form, which the cached-file reader fails to parse.
		Files.write(cached.toPath(), "frag_1\tc1\t100.00\t500\t0\t0\t1\t500\t1\t500\t1e-100\t920\n".getBytes());
		Window selection = openSelection();
		tickPair(selection, "genA.fna", "genC.fna");
		Gui.click(selection, "Start");
		// The error message starts with the file path and then the NumberFormatException.
		assertTrue(Gui.answer("Error", "OK").startsWith(cached.getPath() + ": java.lang.NumberFormatException"));
		Gui.idle();
		assertEquals(0, ((ANITable) TabCollector.getSpecificTabComponent("genA.fna", "ANIb_genC.fna")).getRowCount());
	}

	/**
	 * Fires one popup item and then waits until the text area in the window with the given title
	 * is filled. It returns that text after disposing the window on the event thread.
	 */
	private static String popupText(ANITable table, String item, String title) {
		Gui.onEdt(() -> new ANITablePopUp(table).actionPerformed(new ActionEvent(table, 0, item)));
		Window w = Gui.window(title);
		JTextArea text = Gui.find(w, JTextArea.class, x -> true);
		Gui.waitFor(item, () -> !text.getText().isEmpty());
		String shown = text.getText();
		Gui.onEdt(w::dispose);
		return shown;
	}
}
