package api.calculation.blast;

import gui.frames.PreferenceDialog;
import gui.main.statics.StaticMessages;

import org.apache.log4j.Logger;

/**
 * Makes a nucleotide BLAST database of a genome of the group.
 */
public class FormatDB {
	private static Logger log = Logger.getLogger(FormatDB.class);

	public void runFormatDB(String subjectTab) {
		ProcessBuilder pb = new ProcessBuilder(StaticMessages.PATH_FORMATDB, "-i",
				PreferenceDialog.getWorkspaceGroup() + subjectTab, "-p", "F");
		Blast.run(pb, log);
	}
}
