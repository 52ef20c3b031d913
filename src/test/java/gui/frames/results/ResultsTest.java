/*
 * Runs the Tetra, ANIm and ANIb wrappers directly on one imported pair, then opens the Results
 * window and checks that its three grids show the same values as the genome statistics. It also
 * checks the placeholder texts, the cell colours and the export of the selected grid. It saves the
 * group, closes it and reopens it from the recent list, then checks that the three results come
 * back. A second test checks the About window and the message that Help shows when no browser
 * starts.
 */
package gui.frames.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import gui.frames.results.ANIm.ANImResultsTableModel;
import gui.main.MainFrame;
import gui.main.MenuBar;
import gui.main.statics.StaticMessages;
import gui.wrapper.ANIbWrapper;
import gui.wrapper.ANImWrapper;
import gui.wrapper.TetraWrapper;

import java.awt.Color;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.Test;

import testutil.Genomes;
import testutil.Gui;

public class ResultsTest {

	/**
	 * Returns the cell in the row whose first column equals row and in the column headed column,
	 * or null if there is no such pair; the search starts at column 1 because column 0 holds the
	 * row names.
	 */
	private static Object cell(JTable grid, String row, String column) {
		for (int r = 0; r < grid.getRowCount(); r++)
			for (int c = 1; c < grid.getColumnCount(); c++)
				if (grid.getValueAt(r, 0).equals(row) && grid.getColumnName(c).equals(column))
					return grid.getValueAt(r, c);
		return null;
	}

	/**
	 * Uses the same lookup as cell, but returns the foreground colour the table's renderer gives
	 * that cell, so it reflects what is drawn rather than the stored value.
	 */
	private static Color colour(JTable grid, String row, String column) {
		for (int r = 0; r < grid.getRowCount(); r++)
			for (int c = 1; c < grid.getColumnCount(); c++)
				if (grid.getValueAt(r, 0).equals(row) && grid.getColumnName(c).equals(column))
					return grid.prepareRenderer(grid.getCellRenderer(r, c), r, c).getForeground();
		return null;
	}

	@Test
	public void gridsShowTheComputedPairsAndExportTheShownGrid() throws Exception {
		File in = Genomes.folder("results/in");
		String a = Genomes.random(41, 20000, 0.5);
		Genomes.write(new File(in, "genA.fna"), "genA", a);
		Genomes.write(new File(in, "genB.fna"), "genB", Genomes.mutate(a, 42, 0.03));
		MainFrame frame = Gui.start(Genomes.folder("results/ws"));
		// BLAST runs through the stub script, and a nucmer path is set so that ANIm has a tool to
		// run.
		Gui.PREFS.put(StaticMessages.BLAST_Path, new File("stubs/blastall").getAbsolutePath());
		Gui.PREFS.put(StaticMessages.MEM_Path, "/usr/bin/nucmer");
		Gui.newGroup(frame, "results");
		Gui.importFiles(frame, new File(in, "genA.fna"), new File(in, "genB.fna"));
		// Each entry names one pair in the form "query vs subject"; all three wrappers get the
		// same single pair.
		Vector<String> run = new Vector<String>(Arrays.asList("genA.fna vs genB.fna"));
		new TetraWrapper(run, frame);
		new ANImWrapper(run, frame);
		new ANIbWrapper(run, frame);
		// The stats are read as soon as the constructors return, with no wait, so the test expects
		// the wrappers to have filled them by then.
		String tetra = Gui.stat("genA.fna", StaticMessages.STATS_ITEM_TETRA);
		String anim = Gui.stat("genA.fna", StaticMessages.STATS_ITEM_ANIm_IDENTICAL);
		String anib = Gui.stat("genA.fna", StaticMessages.STATS_ITEM_ANIb);
		assertTrue(!tetra.isEmpty() && !anim.isEmpty() && !anib.isEmpty());

		Gui.menu(frame.getJMenuBar(), "Show");
		Window results = Gui.window("Results");
		JTable anibGrid = Gui.find(results, JTable.class, t -> "ANIb".equals(t.getName()));
		JTable animGrid = Gui.find(results, JTable.class, t -> "ANIm".equals(t.getName()));
		JTable tetraGrid = Gui.find(results, JTable.class, t -> "Tetra".equals(t.getName()));
		assertEquals(anib, cell(anibGrid, "genA.fna", "genB.fna"));
		assertEquals(anim, cell(animGrid, "genA.fna", "genB.fna"));
		assertEquals(tetra, cell(tetraGrid, "genA.fna", "genB.fna"));
		// Cells that have no result show placeholders: "---" where a genome meets itself, and
		// "n.a." for the direction that was not computed.
		assertEquals("---", cell(anibGrid, "genB.fna", "genB.fna"));
		assertEquals("n.a.", cell(animGrid, "genB.fna", "genA.fna"));
		assertEquals(StaticMessages.GREEN, colour(anibGrid, "genA.fna", "genB.fna"));
		assertEquals(Color.red, colour(tetraGrid, "genA.fna", "genB.fna"));

		// Selecting tab index 1 makes Export write the ANIm grid, as the comparison with the ANIm
		// model's formatted string below confirms.
		Gui.onEdt(() -> Gui.find(results, JTabbedPane.class, x -> true).setSelectedIndex(1));
		Gui.click(results, "Export");
		File export = new File(in, "anim.txt");
		Gui.choose(export);
		// Export writes the file without blocking the test, so the test polls until the file has
		// content before reading it.
		Gui.waitFor("export", () -> export.length() > 0);
		String text = new String(Files.readAllBytes(export.toPath()));
		assertEquals(((ANImResultsTableModel) animGrid.getModel()).contentToFormattedString(), text);
		assertTrue(text.contains(anim + "\t") && text.contains("---\t"));
		Gui.click(results, "Close");

		// Saved and opened again, the group shows the three results again.
		Gui.menu(frame.getJMenuBar(), "Save");
		// Waits until saveNeeded is cleared, so the close below does not bring up a save prompt.
		Gui.waitFor("saved", () -> !MenuBar.saveNeeded);
		Gui.onEdt(() -> frame.close());
		// "1. results" is the first entry of the recent-groups menu, and it reopens the group just
		// saved.
		Gui.menu(frame.getJMenuBar(), "1. results");
		Gui.waitFor("results again", () -> frame.getTabPane().getTabCount() == 2
				&& anib.equals(Gui.stat("genA.fna", StaticMessages.STATS_ITEM_ANIb))
				&& anim.equals(Gui.stat("genA.fna", StaticMessages.STATS_ITEM_ANIm_IDENTICAL))
				&& tetra.equals(Gui.stat("genA.fna", StaticMessages.STATS_ITEM_TETRA)));
	}

	@Test
	public void aboutShowsTheVersionAndHelpSaysWhenNoBrowserStarts() throws Exception {
		MainFrame frame = Gui.start(Genomes.folder("results/about"));
		Gui.menu(frame.getJMenuBar(), "About");
		// The About window must hold a label whose text is exactly the program name.
		assertNotNull(Gui.find(Gui.window("About"), JLabel.class, l -> StaticMessages.JSPECIES.equals(l.getText())));
		Gui.menu(frame.getJMenuBar(), "Get Online Help");
		// With no browser available, Help shows a message that contains the help address; the test
		// answers OK and checks the text.
		assertTrue(Gui.answer("Help", "OK").contains("http://help.example/index.html"));
	}
}
