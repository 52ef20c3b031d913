package testutil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Random;

/**
 * Synthetic genomes: random sequences and copies of them with substitutions.
 */
public class Genomes {

	public static String random(long seed, int length, double gc) {
		Random r = new Random(seed);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < length; i++) {
			boolean strong = r.nextDouble() < gc;
			s.append(strong ? (r.nextBoolean() ? 'G' : 'C') : (r.nextBoolean() ? 'A' : 'T'));
		}
		return s.toString();
	}

	/** A copy with the share rate of its bases replaced by another base. */
	public static String mutate(String seq, long seed, double rate) {
		Random r = new Random(seed);
		char[] s = seq.toCharArray();
		for (int i = 0; i < s.length; i++)
			if (r.nextDouble() < rate)
				s[i] = "ACGT".replace(String.valueOf(s[i]), "").charAt(r.nextInt(3));
		return new String(s);
	}

	/** Writes records as FASTA, 70 bases a line; records alternate header and sequence. */
	public static File write(File file, String... records) throws IOException {
		file.getParentFile().mkdirs();
		FileWriter out = new FileWriter(file);
		for (int i = 0; i < records.length; i += 2) {
			out.write(">" + records[i] + "\n");
			for (int k = 0; k < records[i + 1].length(); k += 70)
				out.write(records[i + 1].substring(k, Math.min(records[i + 1].length(), k + 70)) + "\n");
		}
		out.close();
		return file;
	}

	/** An empty folder under target/. */
	public static File folder(String name) {
		File dir = new File("target/test-work/" + name).getAbsoluteFile();
		delete(dir);
		dir.mkdirs();
		return dir;
	}

	private static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null)
			for (File c : children)
				delete(c);
		f.delete();
	}
}
