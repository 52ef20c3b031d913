/*
 * Builds a nucmer command line from the stored preferences and runs it through Blast.run, which
 * logs the program's output; the alignment prefix and both input paths lie in the open group
 * folder.
 */
package api.calculation.anim;

import api.calculation.blast.Blast;

import gui.frames.PreferenceDialog;

import org.apache.log4j.Logger;

/**
 * Runs nucmer of two genomes of the group; the alignments go to <query>_vs_<subject>.delta.
 */
public class RunANIm {
	private static Logger log = Logger.getLogger(RunANIm.class);

	public static void calculateEMA(String queryTab, String subjectTab) {
		PreferenceDialog pd = new PreferenceDialog();
		String group = PreferenceDialog.getWorkspaceGroup();
		// Prefix example: query a.fna and subject b.fna give -p <group>a.fna_vs_b.fna.
		ProcessBuilder pb = new ProcessBuilder(pd.getNucmerPath(), pd.getNucmerBasicOpt(),
				"-b", String.valueOf(pd.getNucmerOptB()), "-c", String.valueOf(pd.getNucmerOptC()),
				"-g", String.valueOf(pd.getNucmerOptG()), "-l", String.valueOf(pd.getNucmerOptL()),
				pd.getNucmerOptOptimization(), "-p", group + queryTab + "_vs_" + subjectTab,
				group + queryTab, group + subjectTab);
		Blast.run(pb, log);
	}
}
