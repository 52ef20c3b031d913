/*
 * Writes input files at the fixed paths the two programs use, runs each program's main and
 * compares the files they write. If a parent folder can't be made, the test is skipped instead of
 * failed.
 */
package gui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The two small programs read and write the fixed paths written in them.
 */
public class UtilsTest {

	private static String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(path).toPath()));
	}

	private static void write(String path, String text) throws Exception {
		File f = new File(path);
		// assumeTrue skips the test, rather than failing it, when the folder can't be made on this
		// machine.
		assumeTrue(f.getParentFile().isDirectory() || f.getParentFile().mkdirs());
		Files.write(f.toPath(), text.getBytes());
	}

	@Test
	public void pickRandomCopiesTheRecordsOfItsInput() throws Exception {
		String in = "/home/user/tmp/ani_454_testing/ncbi_redas/454_ecoli_MG1655/mg1655_454.fasta";
		String records = ">r1\nACGT\n>r2\nGG\nTT\n>r3\nA\n";
		write(in, records);
		PickRandom.main(new String[0]);
		// The input has only three records, one of them split over two lines, and the output is
		// expected to match it byte for byte.
		assertEquals(records, read(in + "_20000"));
	}

	@Test
	public void read454SplitsReadsByTheirTags() throws Exception {
		String base = "/home/user/workspace/projects/dna-dna/454/final_calculations/";
		write(base + "rawdata/all_lecturas.fna", ">read one\nACGAGTGCGTaaccgg\n>r2\nACGAGTGCGT\nTTT\n"
				+ ">r3\nCTCGCGTGTCGA\n>untagged\nGGGGGGGGGGCAT\n");
		new File(base + "samples").mkdirs();
		Read454.main(new String[0]);
		// The expected output shows the first ten bases dropped as the tag and the rest
		// lowercased, with a tag that spans lines handled as well. The reads of the first tag are
		// renamed by sample and counter, and the others keep their names.
		assertEquals(">A107_1\naaccgg\n>A107_2\nttt\n", read(base + "samples/A107.fasta"));
		assertEquals(">ecoli_r3\nga\n", read(base + "samples/ecoli.fasta"));
		assertEquals(">untagged\ncat\n", read(base + "samples/midNoTag.fasta"));
		// A sample with no reads still gets a file, and that file is empty.
		assertEquals("", read(base + "samples/A089.fasta"));
	}
}
