/*
 * Static helpers called from the menu, the tabs and the table wrappers: choosing FASTA files,
 * copying or writing files into the open group folder, switching a tab to the table of a tool and
 * target, and recomputing a tab's statistics and chart. Tables are looked up by name through
 * TabCollector, and result tables are named tool_target, so calculateStat finds the results of
 * each tool for the same target as the shown table.
 */
package gui.main;

import gui.frames.PreferenceDialog;
import gui.frames.results.statistic.StatisticWrapper;
import gui.main.statics.StaticMessages;
import gui.main.utils.TabCollector;
import gui.tables.GFXComponent;
import gui.tables.ani.ANITableModel;
import gui.tables.anim.ANImTableModel;
import gui.tables.seq.SeqTableModel;
import gui.tables.stats.StatsTableModel;
import gui.tables.tetra.TetraTableModel;
import gui.wrapper.TableWrapper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTable;

/**
 * Functions the menu, the tabs and the wrappers share.
 */
public class MainFunctions {
	private static Logger log = Logger.getLogger(MainFunctions.class);

	/**
	 * Lets the user choose one or more FASTA files; null when cancelled.
	 */
	public static File[] requestImport(MainFrame mFrame) {
		// The chooser opens in the workspace folder, not the group folder.
		JFileChooser chooser = new JFileChooser(new PreferenceDialog().getWorkspace());
		chooser.setMultiSelectionEnabled(true);
		chooser.setDialogTitle("Import FASTA(S) from File(s)");
		// Cancel returns null rather than an empty array, so callers must check for null.
		if (chooser.showOpenDialog(mFrame) != JFileChooser.APPROVE_OPTION)
			return null;
		return chooser.getSelectedFiles();
	}

	/**
	 * Copies the file into the group folder under its own name.
	 */
	public static void copyFileToWorkspace(File file) throws IOException {
		File target = new File(PreferenceDialog.getWorkspaceGroup() + file.getName());
		// A file of the same name already in the group folder is overwritten.
		Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * Writes each element's text, as it is, to the file name in the group folder.
	 */
	public static void writeVectorToFile(Vector toFile, String name) {
		try {
			BufferedWriter out = new BufferedWriter(new FileWriter(PreferenceDialog.getWorkspaceGroup() + name));
			// No line breaks are added: elements must carry their own, or their texts run together
			// in the file.
			for (Object line : toFile)
				out.write(line.toString());
			out.close();
		} catch (IOException e) {
			// The error is only logged; the caller is not told that the file may be missing or
			// partial.
			log.error("Error writing " + name + ": " + e.getMessage());
		}
	}

	/**
	 * Shows in the tab the table of the tool for the target, creating it when the tab has none.
	 */
	public static void addTableToCollection(String tab, String tool, String target, MainFrame mFrame) {
		TableWrapper tw = new TableWrapper(mFrame);
		// The sequence table has one fixed component name per tab, so target plays no part here.
		if (tool.equals(StaticMessages.TOOL_SEQUENCE)) {
			tw.switchTable(tab, StaticMessages.SEQ_COMPONENT);
		} else if (TabCollector.getSpecificTabComponent(tab, tool + "_" + target) != null) {
			tw.switchTable(tab, tool + "_" + target);
		} else {
			tw.initNewTable(tab, tool + "_" + target);
		}
	}

	/**
	 * Fills the statistics table and the chart of the tab for the table it shows.
	 */
	public static void calculateStat(String tab) {
		JScrollPane pane = (JScrollPane) TabCollector.getSpecificTabComponent(tab, "Sequence_Pane");
		JXTable shown = (JXTable) pane.getViewport().getView();
		// The shown table is named tool_target, for example "ANIb_genome.fna" or "Sequence_null".
		String name = shown.getName();
		// The name is split at the first underscore, so a target may contain underscores:
		// "ANIb_genome_1.fna" gives tool "ANIb" and target "genome_1.fna".
		String tool = name.substring(0, name.indexOf("_"));
		String target = name.substring(name.indexOf("_") + 1);

		JXTable statsTable = (JXTable) TabCollector.getSpecificTabComponent(tab, StaticMessages.STATS_COMPONENT);
		StatsTableModel stats = (StatsTableModel) statsTable.getModel();
		SeqTableModel seq = (SeqTableModel) ((JXTable) TabCollector.getSpecificTabComponent(tab,
				StaticMessages.SEQ_COMPONENT)).getModel();
		GFXComponent gfx = (GFXComponent) TabCollector.getSpecificTabComponent(tab, StaticMessages.GFX_COMPONENT);

		// The sequence model gives the genome length as text; it is the base for the
		// aligned-percentage figures below.
		int genomeSize = Integer.parseInt(seq.getNucleotideLength());
		stats.setValue(StaticMessages.STATS_ITEM_SIZE, String.valueOf(genomeSize), "");
		stats.setValue(StaticMessages.STATS_ITEM_FRAGMENTS, String.valueOf(seq.getRowCount()), "");
		stats.setValue(StaticMessages.STATS_ITEM_GC, seq.getGC(), "");

		String[] toolRows = { StaticMessages.STATS_ITEM_TETRA, StaticMessages.STATS_ITEM_ANIm_IDENTICAL,
				StaticMessages.STATS_ITEM_ANIm, StaticMessages.STATS_ITEM_ANIm_ERROR,
				StaticMessages.STATS_ITEM_ANIm_ALIGNMENTS, StaticMessages.STATS_ITEM_ANIb,
				StaticMessages.STATS_ITEM_ANIb_NUCLEOTIDES, StaticMessages.STATS_ITEM_ANIb_FRAGMENT_COUNT };
		// The tool rows are cleared first so values from an earlier target do not remain when this
		// target lacks some results.
		for (String row : toolRows)
			stats.setValue(row, "", "");

		// "null" is the target text of a table shown without a target, as in "Sequence_null"; in
		// that case only the genome rows are filled.
		boolean hasTarget = !target.equals("null");
		if (hasTarget) {
			JXTable tetra = (JXTable) TabCollector.getSpecificTabComponent(tab, StaticMessages.TOOL_TETRA + "_" + target);
			// A result is used only when its table exists and has rows; otherwise its rows stay
			// empty.
			if (tetra != null && tetra.getModel().getRowCount() > 0)
				stats.setValue(StaticMessages.STATS_ITEM_TETRA,
						String.valueOf(((TetraTableModel) tetra.getModel()).getZScore()), "");

			JXTable anim = (JXTable) TabCollector.getSpecificTabComponent(tab, StaticMessages.TOOL_ANIm + "_" + target);
			if (anim != null && anim.getModel().getRowCount() > 0) {
				ANImTableModel m = (ANImTableModel) anim.getModel();
				stats.setValue(StaticMessages.STATS_ITEM_ANIm_IDENTICAL, String.valueOf(m.getANIm()), "");
				// The last argument goes with the value, here the aligned length as a share of
				// genomeSize.
				stats.setValue(StaticMessages.STATS_ITEM_ANIm, String.valueOf(m.getAligned()),
						String.valueOf(m.getAlignedPercentage(genomeSize)));
				stats.setValue(StaticMessages.STATS_ITEM_ANIm_ERROR, String.valueOf(m.getErrors()), "");
				stats.setValue(StaticMessages.STATS_ITEM_ANIm_ALIGNMENTS, String.valueOf(m.getAlignments()), "");
			}

			JXTable anib = (JXTable) TabCollector.getSpecificTabComponent(tab, StaticMessages.TOOL_ANIb + "_" + target);
			if (anib != null && anib.getModel().getRowCount() > 0) {
				ANITableModel m = (ANITableModel) anib.getModel();
				// calculateStats is called before the getters below read their values.
				m.calculateStats();
				stats.setValue(StaticMessages.STATS_ITEM_ANIb, String.valueOf(m.getANI()), "");
				stats.setValue(StaticMessages.STATS_ITEM_ANIb_NUCLEOTIDES, String.valueOf(m.getNucAlignment()),
						String.valueOf(m.getNucAlignmentPercentage(genomeSize)));
				stats.setValue(StaticMessages.STATS_ITEM_ANIb_FRAGMENT_COUNT, String.valueOf(m.getANIFragments()),
						String.valueOf(m.getANIFragmentsPercentage()));
			}
		}

		// The chart follows the tool of the shown table, not which results exist; any other tool,
		// Sequence included, gets the length distribution of the sequences.
		if (tool.equals(StaticMessages.TOOL_ANIb)) {
			gfx.createChart(((ANITableModel) shown.getModel()).getANIPercentageIdentityDistribution(),
					StaticMessages.TOOL_ANIb);
		} else if (tool.equals(StaticMessages.TOOL_ANIm)) {
			gfx.createChart(((ANImTableModel) shown.getModel()).getAlignmentLengthDistribution(),
					StaticMessages.TOOL_ANIm);
		} else if (tool.equals(StaticMessages.TOOL_TETRA)) {
			gfx.createTetra(((TetraTableModel) shown.getModel()).getGFX(), tab, target);
		} else {
			gfx.createChart(seq.getLengthDistribution(), StaticMessages.TOOL_SEQUENCE);
		}
		// packAll runs after all values are set, so the columns fit the new text.
		statsTable.packAll();

		// The statistic wrapper gets the table only when a target exists.
		if (hasTarget)
			new StatisticWrapper().addStatistic(statsTable, tab, target);
	}
}
