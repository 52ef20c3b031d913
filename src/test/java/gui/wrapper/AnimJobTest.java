/*
 * Runs ANIm on a pair through the selection window. The test first checks that the tool stays
 * disabled until a nucmer path is stored. It then checks that the result table and the statistics
 * agree, and that switching tools hides and restores the identity stat. Finally it saves the
 * group, closes it and reopens it from the recent list, then checks that the result is shown
 * again.
 */
package gui.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gui.frames.selection.SelectionModel;
import gui.frames.selection.SelectionTable;
import gui.main.MainFrame;
import gui.main.MenuBar;
import gui.main.statics.StaticMessages;
import gui.main.utils.TabCollector;
import gui.tables.anim.ANImTableModel;

import java.awt.Container;
import java.awt.Window;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JToggleButton;

import org.jdesktop.swingx.JXTable;
import org.junit.Test;

import testutil.Genomes;
import testutil.Gui;

/**
 * ANIm of two synthetic genomes, 3 % of whose bases differ, through the selection window.
 */
public class AnimJobTest {

	/**
	 * Waits until an earlier selection window has closed before opening the nucmer selection, so
	 * that Gui.window finds the new window.
	 */
	private static Window openSelection(MainFrame frame) {
		Gui.waitFor("no selection window", () -> !Gui.showing("Calculation Selection"));
		Gui.menu(frame.getJMenuBar(), "Average Nucleotide Identity (Nucmer)");
		return Gui.window("Calculation Selection");
	}

	/**
	 * Clicks the tool button with the given text in the tab's "toolselector" panel.
	 */
	private static void tool(String tab, String tool) {
		Container panel = (Container) TabCollector.getSpecificTabComponent(tab, "toolselector");
		Gui.onEdt(() -> Gui.find(panel, JToggleButton.class, x -> tool.equals(x.getText())).doClick());
	}

	@Test
	public void animOfAPairNeedsTheNucmerPathAndIsShownAgainAfterReopening() throws Exception {
		File ws = Genomes.folder("anim/ws"), in = Genomes.folder("anim/in");
		String a = Genomes.random(21, 30000, 0.45);
		Genomes.write(new File(in, "genA.fna"), "genA chromosome", a);
		Genomes.write(new File(in, "genB.fna"), "genB chromosome", Genomes.mutate(a, 22, 0.03));
		MainFrame frame = Gui.start(ws);
		Gui.newGroup(frame, "anim");
		Gui.importFiles(frame, new File(in, "genA.fna"), new File(in, "genB.fna"));

		Window selection = openSelection(frame);
		JCheckBox anim = Gui.find(selection, JCheckBox.class, c -> c.getText().equals(StaticMessages.TOOL_ANIm));
		// With no nucmer path stored, the ANIm box is disabled and unticked, and its tooltip says
		// that the tool was not found.
		assertFalse(anim.isEnabled() || anim.isSelected());
		assertEquals("Tool not found!", anim.getToolTipText());
		Gui.click(selection, "Cancel");

		Gui.PREFS.put(StaticMessages.MEM_Path, "/usr/bin/nucmer");
		Window ready = openSelection(frame);
		SelectionModel m = (SelectionModel) Gui.find(ready, SelectionTable.class, x -> true).getModel();
		// Ticks every row whose query is genA.fna.
		for (int i = 0; i < m.getRowCount(); i++)
			if (m.getValueAt(i, 4).equals("genA.fna"))
				m.setValueAt(true, i, 0);
		Gui.click(ready, "Start");
		Gui.waitFor("ANIm", () -> !Gui.stat("genA.fna", StaticMessages.STATS_ITEM_ANIm_IDENTICAL).isEmpty());
		String ani = Gui.stat("genA.fna", StaticMessages.STATS_ITEM_ANIm_IDENTICAL);
		assertEquals(97.0, Double.parseDouble(ani), 0.6);
		ANImTableModel model = (ANImTableModel) ((JXTable) TabCollector.getSpecificTabComponent("genA.fna",
				"ANIm_genB.fna")).getModel();
		assertTrue(model.getRowCount() > 0);
		assertEquals("ANIm_genB.fna", Gui.shownTable("genA.fna"));
		// The aligned-bases and error stats are the model's own totals, turned into text.
		assertEquals(String.valueOf(model.getAligned()), Gui.stat("genA.fna", StaticMessages.STATS_ITEM_ANIm));
		assertEquals(String.valueOf(model.getErrors()), Gui.stat("genA.fna", StaticMessages.STATS_ITEM_ANIm_ERROR));

		// Switching to Sequence empties the ANIm identity stat, and switching back to ANIm shows
		// the same value again.
		tool("genA.fna", "Sequence");
		assertEquals("", Gui.stat("genA.fna", StaticMessages.STATS_ITEM_ANIm_IDENTICAL));
		tool("genA.fna", "ANIm");
		assertEquals(ani, Gui.stat("genA.fna", StaticMessages.STATS_ITEM_ANIm_IDENTICAL));

		Gui.menu(frame.getJMenuBar(), "Save");
		Gui.waitFor("saved", () -> !MenuBar.saveNeeded);
		Gui.onEdt(() -> frame.close());
		Gui.menu(frame.getJMenuBar(), "1. anim");
		Gui.waitFor("ANIm again", () -> TabCollector.getAllTabsNames().size() == 2
				&& TabCollector.getSpecificTabComponent("genA.fna", "ANIm_genB.fna") != null
				&& ani.equals(Gui.stat("genA.fna", StaticMessages.STATS_ITEM_ANIm_IDENTICAL)));
	}
}
