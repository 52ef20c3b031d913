package api.calculation.blast;

import gui.frames.PreferenceDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Runs blastall of the chopped query genome against the subject genome's database.
 */
public class Blast {
	private static Logger log = Logger.getLogger(Blast.class);

	/**
	 * The blastall command with the options of the preferences against the subject genome.
	 */
	public static List<String> command(String subjectTab) {
		PreferenceDialog pd = new PreferenceDialog();
		return new ArrayList<String>(Arrays.asList(pd.getBlastPath(), "-p", "blastn",
				"-X", String.valueOf(pd.getBlastX()), "-q", String.valueOf(pd.getBlastQ()),
				"-F", pd.getBlastF(), "-e", pd.getBlastE(), "-a", String.valueOf(pd.getBlastA()),
				"-d", PreferenceDialog.getWorkspaceGroup() + subjectTab));
	}

	/**
	 * Writes the tab-separated hits (-m 8) to <query>_vs_<subject>_<chopLength>.blast.
	 */
	public void runMultiBlast(String queryTab, String subjectTab, int chopLength) {
		String group = PreferenceDialog.getWorkspaceGroup();
		List<String> cmd = command(subjectTab);
		cmd.addAll(Arrays.asList("-i", group + queryTab + "_" + chopLength, "-m", "8",
				"-o", group + queryTab + "_vs_" + subjectTab + "_" + chopLength + ".blast"));
		run(new ProcessBuilder(cmd), log);
	}

	/**
	 * Starts the program, logs and returns what it prints, and waits for its end.
	 */
	public static String run(ProcessBuilder pb, Logger log) {
		StringBuilder text = new StringBuilder();
		pb.redirectErrorStream(true);
		try {
			Process p = pb.start();
			BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
			for (String line = out.readLine(); line != null; line = out.readLine()) {
				log.debug(line);
				text.append(line).append("\n");
			}
			log.info(pb.command().get(0) + " finished: " + p.waitFor());
		} catch (IOException e) {
			log.error(e.getMessage());
			text.append(e.getMessage());
		} catch (InterruptedException e) {
			log.error("Interrupted.");
		}
		return text.toString();
	}
}
