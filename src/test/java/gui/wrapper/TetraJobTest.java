/*
 * Tests the tetranucleotide comparison by importing synthetic FASTA genomes through the GUI,
 * running TetraWrapper on pairs and checking the statistic in the query tab against an independent
 * recomputation. The helpers occurrences and zScores rebuild word counts and z-scores by brute
 * force, and a SimpleRegression over the 256 paired z-scores gives the expected value. The genomes
 * must be imported before tetra is called, since it reads the query tab's statistics table. A
 * second test checks the zero-variance rule of TetraWrapper.zScore.
 */
package gui.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import gui.main.MainFrame;
import gui.main.statics.StaticMessages;
import gui.main.utils.TabCollector;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import org.apache.commons.math.stat.regression.SimpleRegression;
import org.jdesktop.swingx.JXTable;
import org.jfree.chart.ChartPanel;
import org.junit.Test;

import testutil.Genomes;
import testutil.Gui;

public class TetraJobTest {

	/** Occurrences of the word on both strands of s, counted one by one. */
	private static double occurrences(String s, String word) {
		String reverse = new StringBuilder(s).reverse().toString();
		// Reversing, then swapping each base to a lowercase partner, avoids turning a replaced
		// base back, e.g. "AAC" becomes "CAA", then "GTT".
		reverse = reverse.replace('A', 't').replace('T', 'a').replace('C', 'g').replace('G', 'c').toUpperCase();
		int n = 0;
		// The index steps by one, so overlapping hits count, e.g. "AAA" holds "AA" twice on one
		// strand.
		for (String strand : new String[] { s, reverse })
			for (int i = 0; i + word.length() <= strand.length(); i++)
				if (strand.startsWith(word, i))
					n++;
		return n;
	}

	/** The z-scores of the 256 words in alphabetical order, by the formula. */
	private static double[] zScores(String s) {
		double[] z = new double[256];
		String b = "ACGT";
		for (int i = 0; i < 256; i++) {
			// The index is read as four base-4 digits, most significant first, e.g. 27 gives A, C,
			// G, T, so the array is in alphabetical word order.
			String w = "" + b.charAt(i / 64) + b.charAt(i / 16 % 4) + b.charAt(i / 4 % 4) + b.charAt(i % 4);
			double n123 = occurrences(s, w.substring(0, 3)), n234 = occurrences(s, w.substring(1));
			double n23 = occurrences(s, w.substring(1, 3));
			// With no middle pair the expected count and variance fall to 0, and such a word
			// scores 0.
			double e = n23 == 0 ? 0 : n123 * n234 / n23;
			double var = n23 == 0 ? 0 : e * (n23 - n123) * (n23 - n234) / (n23 * n23);
			z[i] = var == 0 ? 0 : (occurrences(s, w) - e) / Math.sqrt(var);
		}
		return z;
	}

	private static String tetra(MainFrame frame, String query, String subject) {
		// The job is named "query vs subject", and its result is read from the query's tab.
		new TetraWrapper(new Vector<String>(Arrays.asList(query + " vs " + subject)), frame);
		return Gui.stat(query, StaticMessages.STATS_ITEM_TETRA);
	}

	@Test
	public void tetraOfPairsGivesTheRegressionOfTheirZScores() throws Exception {
		File in = Genomes.folder("tetra/in");
		String a = Genomes.random(31, 400, 0.5), b = Genomes.random(32, 300, 0.6);
		String big = Genomes.random(33, 20000, 0.5);
		Genomes.write(new File(in, "tinyA.fna"), "tinyA", a);
		Genomes.write(new File(in, "tinyB.fna"), "tinyB", b.substring(0, 150), "tinyB2", b.substring(150));
		Genomes.write(new File(in, "big.fna"), "big", big);
		Genomes.write(new File(in, "related.fna"), "related", Genomes.mutate(big, 34, 0.03));
		Genomes.write(new File(in, "other.fna"), "other", Genomes.random(35, 20000, 0.65));
		MainFrame frame = Gui.start(Genomes.folder("tetra/ws"));
		Gui.newGroup(frame, "tetra");
		Gui.importFiles(frame, new File(in, "tinyA.fna"), new File(in, "tinyB.fna"), new File(in, "big.fna"),
				new File(in, "related.fna"), new File(in, "other.fna"));

		SimpleRegression byHand = new SimpleRegression();
		double[] za = zScores(a);
		// Counts add up over the records of a genome, so tinyB's z-scores come from summed counts.
		String bRecords = b.substring(0, 150) + "N" + b.substring(150);
		double[] zb = zScores(bRecords);
		for (int i = 0; i < 256; i++)
			byHand.addData(za[i], zb[i]);
		// Rounding R to five decimals and printing it with String.valueOf must match the table's
		// text exactly.
		assertEquals(String.valueOf(Math.rint(byHand.getR() * 100000) / 100000), tetra(frame, "tinyA.fna", "tinyB.fna"));
		JXTable table = (JXTable) TabCollector.getSpecificTabComponent("tinyA.fna", "Tetra_tinyB.fna");
		assertEquals(256, table.getRowCount());
		assertEquals("AAAA", table.getModel().getValueAt(0, 0));
		assertEquals((int) occurrences(a, "AAAA"), table.getModel().getValueAt(0, 1));
		assertNotNull(Gui.find(TabCollector.getSpecificTabComponent("tinyA.fna", StaticMessages.GFX_COMPONENT),
				ChartPanel.class, x -> true));

		// The related genome differs by about 3% substitutions, while the other has a different GC
		// share, 0.65 against 0.5.
		assertTrue(Double.parseDouble(tetra(frame, "big.fna", "related.fna")) > 0.9);
		assertTrue(Double.parseDouble(tetra(frame, "big.fna", "other.fna")) < 0.3);
	}

	@Test
	public void aWordWhoseVarianceIsZeroScoresZero() {
		HashMap<String, Integer> counts = new HashMap<String, Integer>();
		counts.put("ACGT", 2);
		counts.put("ACG", 2);
		counts.put("CGT", 3);
		counts.put("CG", 2);
		// N(CG) equals N(ACG), so the variance is 0.
		assertEquals(0d, TetraWrapper.zScore(counts, "ACGT"), 0);
		counts.put("CG", 4);
		// E = 2 * 3 / 4 = 1.5, var = 1.5 * 2 * 1 / 16, z = 0.5 / sqrt(0.1875)
		assertEquals(0.5 / Math.sqrt(0.1875), TetraWrapper.zScore(counts, "ACGT"), 1e-12);
	}
}
