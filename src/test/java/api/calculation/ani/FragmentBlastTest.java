/*
 * Runs FragmentBlast end to end on synthetic data. A 1000-base fragment cut from a random genome
 * is blasted against a mutated copy of that genome, and the fields of the hit line and the ANI
 * line are checked. Two identities collected for one pair are printed to results.txt as the pair,
 * both values, their mean and |a-b|/√2.
 */
package api.calculation.ani;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

import testutil.Genomes;

/**
 * FragmentBlast runs blastall from the PATH; the build puts stubs/ first on it.
 */
public class FragmentBlastTest {

	@Test
	public void aFragmentIsBlastedCountedCollectedAndPrinted() throws Exception {
		File dir = Genomes.folder("fragmentblast");
		String a = Genomes.random(51, 5000, 0.5);
		Genomes.write(new File(dir, "genB.fna"), "genB chromosome", Genomes.mutate(a, 52, 0.03));
		Genomes.write(new File(dir, "frag.fna"), "frag", a.substring(1000, 2000));
		FragmentBlast fb = new FragmentBlast();
		fb.runFormatDB(dir + "/genB.fna");

		String hit = fb.runBlast(dir + "/", "genB.fna", "frag.fna");
		String[] fields = hit.split("\t");
		assertEquals("frag.fna 1000 5000 1001", fields[0] + " " + fields[1] + " " + fields[3] + " " + fields[7]);
		assertEquals("", fb.runBlast(dir + "/", "genB.fna", "missing.fna")); // no XML, no earlier record

		String[] ani = fb.calculateANI(new Vector<String>(Arrays.asList(hit)), dir.getPath()).split("\t");
		assertEquals("frag.fna 1", ani[0] + " " + ani[2]);
		double identity = Double.parseDouble(ani[3]);
		// The identity must lie within 1.5 of 97, the complement of the 0.03 rate passed to
		// mutate.
		assertEquals(97.0, identity, 1.5);

		fb.collectResults(identity, "frag_vs_genB");
		fb.collectResults(95.0, "frag_vs_genB");
		fb.printResults();
		// results.txt is written in the working directory and deleted right after reading, so
		// later runs start without it.
		File results = new File("results.txt");
		String printed = new String(Files.readAllBytes(results.toPath()));
		results.delete();
		// The row splits the key frag_vs_genB into frag and genB. For example, an identity of 97.2
		// would print 97.2, 95.0, the mean 96.1 and 2.2/√2 ≈ 1.556.
		assertEquals("Sub\tQue\t\nfrag\tgenB\t" + identity + "\t95.0\t" + (identity + 95.0) / 2 + "\t"
				+ Math.abs(identity - 95.0) / Math.sqrt(2) + "\n", printed);
	}
}
