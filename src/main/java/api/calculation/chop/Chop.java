package api.calculation.chop;

import api.Imports;
import api.exceptions.NoFASTA;
import api.objects.FastaWithSeq;

import gui.frames.PreferenceDialog;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

/**
 * Cuts the records of a genome into consecutive fragments of one length.
 */
public class Chop {
	private static Logger log = Logger.getLogger(Chop.class);

	/**
	 * Writes the fragments of the genome as FASTA to <queryTab>_<chopLength>, named frag_1,
	 * frag_2 ... over the whole file; the last fragment of a record is shorter.
	 * 
	 * @return fragment name to fragment length, in file order
	 */
	public HashMap<String, Integer> doChop(String queryTab, int chopLength) throws NoFASTA, IOException {
		HashMap<String, Integer> lengths = new LinkedHashMap<String, Integer>();
		String group = PreferenceDialog.getWorkspaceGroup();
		BufferedWriter out = new BufferedWriter(new FileWriter(group + queryTab + "_" + chopLength));
		int count = 0;
		for (FastaWithSeq fasta : new Imports().importFastaWithSeq(group + queryTab)) {
			String seq = fasta.getSequence();
			for (int start = 0; start < seq.length(); start += chopLength) {
				String piece = seq.substring(start, Math.min(seq.length(), start + chopLength));
				count++;
				out.write(">frag_" + count + "\n" + piece + "\n");
				lengths.put("frag_" + count, piece.length());
			}
		}
		out.close();
		log.info(count + " fragments of " + queryTab);
		return lengths;
	}
}
