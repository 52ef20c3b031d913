/*
 * Computes the tetranucleotide signatures of "query vs subject" requests: the z-scores of the
 * 256 words of both genomes go into the Tetra table of the query tab, whose statistics then show
 * the correlation of the two.
 */
package gui.wrapper;

import api.Imports;
import api.objects.FastaWithSeq;

import gui.frames.PreferenceDialog;
import gui.main.MainFrame;
import gui.main.MainFunctions;
import gui.main.statics.StaticMessages;
import gui.main.utils.StatusBar;
import gui.main.utils.TabCollector;
import gui.tables.tetra.TetraTableModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTable;

public class TetraWrapper {
	private static Logger log = Logger.getLogger(TetraWrapper.class);
	private static final String BASES = "ACGT";

	public TetraWrapper(Vector runs, MainFrame mFrame) {
		try {
			log.info("Number of requested runs: " + runs.size());
			for (int i = 0; i < runs.size(); i++) {
				String[] pair = runs.get(i).toString().split("vs");
				String queryTab = pair[0].trim();
				String subjectTab = pair[1].trim();
				StatusBar.addProcess("Calculating Tetra for " + queryTab + " vs " + subjectTab);

				MainFunctions.addTableToCollection(queryTab, StaticMessages.TOOL_TETRA, subjectTab, mFrame);
				JXTable table = (JXTable) TabCollector.getSpecificTabComponent(queryTab,
						StaticMessages.TOOL_TETRA + "_" + subjectTab);
				TetraTableModel model = (TetraTableModel) table.getModel();
				model.clean();

				HashMap<String, Integer> query = countWords(queryTab);
				HashMap<String, Integer> subject = countWords(subjectTab);
				for (String word : words(4))
					model.addRow(word, count(query, word), zScore(query, word));
				for (String word : words(4))
					model.addResult(word, 3, count(subject, word), zScore(subject, word));
				model.fireTableDataChanged();

				MainFunctions.calculateStat(queryTab);
			}
		} catch (Exception ex) {
			log.error(ex.toString());
		}
	}

	/**
	 * All words of the length over ACGT, in alphabetical order.
	 */
	private static ArrayList<String> words(int length) {
		ArrayList<String> words = new ArrayList<String>();
		words.add("");
		for (int l = 0; l < length; l++) {
			ArrayList<String> longer = new ArrayList<String>();
			for (String w : words)
				for (char b : BASES.toCharArray())
					longer.add(w + b);
			words = longer;
		}
		return words;
	}

	private static int count(HashMap<String, Integer> counts, String word) {
		Integer c = counts.get(word);
		return c == null ? 0 : c;
	}

	/**
	 * Counts the words of length 2, 3 and 4 on both strands of every record of the genome file;
	 * words with other letters than ACGT are skipped.
	 */
	static HashMap<String, Integer> countWords(String tab) throws Exception {
		HashMap<String, Integer> counts = new HashMap<String, Integer>();
		ArrayList<FastaWithSeq> genome = new Imports().importFastaWithSeq(PreferenceDialog.getWorkspaceGroup() + tab);
		for (FastaWithSeq fasta : genome) {
			String seq = fasta.getSequenceUppercase().replaceAll("[^ACGT]", "N");
			String reverse = new StringBuilder(seq).reverse().toString().replace('A', 't').replace('T', 'a')
					.replace('C', 'g').replace('G', 'c').toUpperCase();
			for (String strand : new String[] { seq, reverse })
				for (int k = 2; k <= 4; k++)
					for (int i = 0; i + k <= strand.length(); i++) {
						String word = strand.substring(i, i + k);
						if (word.indexOf('N') < 0)
							counts.put(word, count(counts, word) + 1);
					}
		}
		return counts;
	}

	/**
	 * Z-score of the word's count against the count its trinucleotides lead to expect; 0 where
	 * the variance is 0.
	 */
	static Double zScore(HashMap<String, Integer> counts, String word) {
		double n = count(counts, word);
		double n123 = count(counts, word.substring(0, 3));
		double n234 = count(counts, word.substring(1, 4));
		double n23 = count(counts, word.substring(1, 3));
		double expected = n123 * n234 / n23;
		double variance = expected * (n23 - n123) * (n23 - n234) / (n23 * n23);
		if (!(variance > 0))
			return 0d;
		return (n - expected) / Math.sqrt(variance);
	}
}
