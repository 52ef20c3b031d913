/*
 * Checks the FASTA rules of Imports. Empty files, missing files and files with sequence before the
 * first header raise NoFASTA with the message "<path> is not a FASTA file.". Parsed records count
 * bases in either case and count other letters as N. importFasta lower-cases headers and turns
 * spaces and slashes into underscores, while importFastaWithSeq keeps the header's case and both
 * the raw and the upper-cased sequence.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import api.exceptions.NoFASTA;
import api.objects.Fasta;
import api.objects.FastaWithSeq;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;

import testutil.Genomes;

public class ImportRulesTest {

	@Test
	public void aFileThatDoesNotStartWithAHeaderIsNoFasta() throws Exception {
		File dir = Genomes.folder("imports");
		for (String content : new String[] { "", "ACGT\n>late header\nACGT\n" }) {
			// Naming the file by content length keeps the two cases in separate files, f0.txt and
			// f23.txt.
			File f = new File(dir, "f" + content.length() + ".txt");
			Files.write(f.toPath(), content.getBytes());
			try {
				new Imports().importFasta(f.getPath());
				fail("no NoFASTA for " + f);
			} catch (NoFASTA e) {
				assertEquals(f.getPath() + " is not a FASTA file.", e.getMessage());
			}
		}
	}

	@Test
	public void unreadableFilesAndSequenceBeforeHeaderAreNoFasta() throws Exception {
		File dir = Genomes.folder("imports3"), early = new File(dir, "early.fna");
		// A blank first line followed by ACGT before any header must make importFastaWithSeq
		// reject the file.
		Files.write(early.toPath(), "\nACGT\n>late\nACGT\n".getBytes());
		String missing = new File(dir, "missing.fna").getPath();
		for (String call : new String[] { "fasta " + missing, "seq " + missing, "seq " + early.getPath() }) {
			// Each call string is a mode and a path: the path is everything after the first space,
			// and the mode picks which importer runs.
			String file = call.substring(call.indexOf(' ') + 1);
			try {
				if (call.startsWith("fasta"))
					new Imports().importFasta(file);
				else
					new Imports().importFastaWithSeq(file);
				fail("no NoFASTA for " + call);
			} catch (NoFASTA e) {
				assertEquals(file + " is not a FASTA file.", e.getMessage());
			}
		}
	}

	@Test
	public void recordsCountTheirBasesInAnyCaseAndOthersAsN() throws Exception {
		File f = new File(Genomes.folder("imports2"), "g.fna");
		Files.write(f.toPath(), ">Seq One/x\nacgtNNac\nGGTT\n>two\n".getBytes());
		ArrayList<Fasta> records = new Imports().importFasta(f.getPath());
		assertEquals(2, records.size());
		Fasta one = records.get(0);
		assertEquals("seq_one_x", one.getHeader());
		assertEquals(12, one.getSequenceLength());
		// Worked: acgtNNac plus GGTT gives A 2 (a, a), C 2 (c, c), G 3 (g, G, G), T 3 (t, T, T)
		// and N 2, for 12 bases in all. The header-only record ">two" has length 0.
		assertEquals("2 2 3 3 2", one.getA() + " " + one.getC() + " " + one.getG() + " " + one.getT() + " " + one.getN());
		assertEquals(0, records.get(1).getSequenceLength());

		FastaWithSeq withSeq = new Imports().importFastaWithSeq(f.getPath()).get(0);
		assertEquals("Seq_One_x", withSeq.getHeader());
		assertEquals("acgtnnacggtt", withSeq.getSequence());
		assertEquals("ACGTNNACGGTT", withSeq.getSequenceUppercase());
		assertEquals(3, withSeq.getG());
	}
}
