/*
 * Checks that Chop cuts each record of a workspace-group genome into consecutive pieces no longer
 * than the given size. The pieces are named frag_1, frag_2 and so on across all records and
 * written lower-cased to genome.fna_<size> beside the source, and each piece's length is returned.
 */
package api.calculation.chop;

import static org.junit.Assert.assertEquals;

import gui.frames.PreferenceDialog;
import gui.main.statics.StaticMessages;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Test;

import testutil.Genomes;
import testutil.Gui;

public class ChopTest {

	@Test
	public void recordsAreCutIntoConsecutivePiecesWithUniqueNames() throws Exception {
		File ws = Genomes.folder("chop");
		// The workspace preference and the group decide where doChop finds genome.fna, here ws/g.
		Gui.PREFS.put(StaticMessages.WORKSPACE, ws.getPath());
		new PreferenceDialog().setGroup("g");
		String first = Genomes.random(1, 2500, 0.5), second = Genomes.random(2, 1000, 0.5);
		Genomes.write(new File(ws, "g/genome.fna"), "c1 first", first, "c2", second);

		HashMap<String, Integer> pieces = new Chop().doChop("genome.fna", 1020);

		// Worked: the 2500-base record gives 1020 + 1020 + 460. The 1000-base record is shorter
		// than 1020 and stays whole as frag_4, so the numbering runs on across records.
		assertEquals("{frag_1=1020, frag_2=1020, frag_3=460, frag_4=1000}", pieces.toString());
		String chopped = new String(Files.readAllBytes(new File(ws, "g/genome.fna_1020").toPath()));
		assertEquals((">frag_1\n" + first.substring(0, 1020) + "\n>frag_2\n" + first.substring(1020, 2040)
				+ "\n>frag_3\n" + first.substring(2040) + "\n>frag_4\n" + second + "\n").toLowerCase(), chopped);
	}
}
