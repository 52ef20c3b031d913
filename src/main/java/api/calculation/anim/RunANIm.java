package api.calculation.anim;

import gui.frames.PreferenceDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;

/**
 * Runs nucmer of two genomes of the group; the alignments go to <query>_vs_<subject>.delta.
 */
public class RunANIm {
	private static Logger log = Logger.getLogger(RunANIm.class);

	public static void calculateEMA(String queryTab, String subjectTab) {
		PreferenceDialog pd = new PreferenceDialog();
		String group = PreferenceDialog.getWorkspaceGroup();
		ProcessBuilder pb = new ProcessBuilder(pd.getNucmerPath(), pd.getNucmerBasicOpt(),
				"-b", String.valueOf(pd.getNucmerOptB()), "-c", String.valueOf(pd.getNucmerOptC()),
				"-g", String.valueOf(pd.getNucmerOptG()), "-l", String.valueOf(pd.getNucmerOptL()),
				pd.getNucmerOptOptimization(), "-p", group + queryTab + "_vs_" + subjectTab,
				group + queryTab, group + subjectTab);
		pb.redirectErrorStream(true);
		try {
			Process p = pb.start();
			BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
			for (String line = out.readLine(); line != null; line = out.readLine())
				log.debug(line);
			log.info("nucmer finished: " + p.waitFor());
		} catch (IOException e) {
			log.error("nucmer: " + e.getMessage());
		} catch (InterruptedException e) {
			log.error("nucmer interrupted.");
		}
	}
}
