/*
 * Builds the table models directly, without the GUI, and checks the numbers they derive. It covers
 * empty Tetra and ANI tables, the column class of the Tetra count, the ANI cutoffs and totals, and
 * the ANIm counts of aligned bases and errors.
 */
package gui.tables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gui.tables.ani.ANITable;
import gui.tables.ani.ANITableModel;
import gui.tables.anim.ANImTableModel;
import gui.tables.tetra.TetraTable;
import gui.tables.tetra.TetraTableModel;

import org.junit.Test;

import testutil.Gui;

public class TableRulesTest {

	@Test
	public void emptyTetraAndAniTablesCanBeBuilt() {
		assertEquals(0, new TetraTable(new TetraTableModel()).getRowCount());
		assertEquals(0, new ANITable(new ANITableModel(), null).getRowCount());
		TetraTableModel tetra = new TetraTableModel();
		tetra.addRow("AAAA", 3, 1.5);
		assertEquals(Integer.class, tetra.getColumnClass(1));
	}

	/**
	 * Adds one hit with fixed names, lengths and start positions, so that only identity, alignment
	 * length and alignment percentage change between hits.
	 */
	private static void hit(ANITableModel m, double identity, int alignLength, double alignPercentage) {
		m.addResult("q", 1020, 1, alignLength, "s", 5000, 1, alignLength, identity, alignLength, alignPercentage, null);
	}

	@Test
	public void aniCountsOnlyFragmentsAtOrAboveBothCutoffs() throws Exception {
		// Preferences are cleared so that the default cutoffs apply.
		Gui.PREFS.clear();
		ANITableModel m = new ANITableModel();
		// The first hit fails only on identity and the second only on alignment percentage. The
		// third sits exactly at 70.0 and counts, as does the fourth, so ANI = (96 + 98) / 2 = 97,
		// fragments = 2 of 4 = 50 %, aligned bases = 714 + 1000 = 1714, and 1714 / 4000 = 42.85 %.
		hit(m, 29.9, 900, 90.0);
		hit(m, 95.0, 700, 69.9);
		hit(m, 96.0, 714, 70.0);
		hit(m, 98.0, 1000, 100.0);
		m.calculateStats();
		assertEquals(97.0, m.getANI(), 0);
		assertEquals(2, m.getANIFragments());
		assertEquals(1714, m.getNucAlignment());
		assertEquals(50.0, m.getANIFragmentsPercentage(), 0);
		assertEquals(42.85, m.getNucAlignmentPercentage(4000), 0);
	}

	@Test
	public void animCountsAlignedBasesAndTheirErrors() {
		ANImTableModel m = new ANImTableModel();
		// With no alignments the identity is NaN rather than zero.
		assertTrue(m.getANIm().isNaN());
		// Each alignment spans 1000 bases, and the second has its subject reversed, so aligned =
		// 2000 and errors = 10 + 30 = 40. ANIm is then (2000 - 40) / 2000 = 98 %, and 2000 of 8000
		// is 25 %.
		m.add("a", 100, 1100, "b", 5, 1005, 10, 10);
		m.add("a", 2001, 3001, "b", 3000, 2000, 30, 30);
		assertEquals(2, m.getAlignments());
		assertEquals(2000, m.getAligned());
		assertEquals(40, m.getErrors());
		assertEquals(98.0, m.getANIm(), 0);
		assertEquals(25.0, m.getAlignedPercentage(8000), 0);
	}
}
