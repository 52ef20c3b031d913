package gui.frames;

import api.calculation.blast.Blast;

import gui.graphics.IconsHandler;
import gui.main.MainFrame;

import java.awt.Dimension;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.DefaultCaret;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXFrame;

/**
 * Window with a read-only text: a sequence, a BLAST alignment or a whole file.
 */
public class TextFrame extends JXFrame {
	private static Logger log = Logger.getLogger(TextFrame.class);
	private JTextArea text = new JTextArea();

	public void createTextFrame(String title) {
		setTitle(title);
		text.setEditable(false);
		// The text is shown from its top.
		((DefaultCaret) text.getCaret()).setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
		text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		getContentPane().add(new JScrollPane(text));
		setIconImage(IconsHandler.getLogo("js"));
		setPreferredSize(new Dimension(700, 500));
		pack();
		setLocationRelativeTo(MainFrame.getRootFrame());
		setVisible(true);
	}

	/**
	 * Shows a record as FASTA. With start -1 the query fragment id of the chopped file of tab;
	 * else the record id of genome tab (its first header word or one of that word's |-separated
	 * fields), cut to start..stop (1-based, either order).
	 */
	public void setSequence(String tab, String id, int start, int stop, String tool) {
		String group = PreferenceDialog.getWorkspaceGroup();
		if (start == -1) {
			text.setText(findRecord(group + tab + "_" + new PreferenceDialog().getChopLength(), id, false));
			return;
		}
		String record = findRecord(group + tab, id, true);
		if (record.isEmpty()) {
			text.setText("");
			return;
		}
		String header = record.substring(0, record.indexOf("\n"));
		String seq = record.substring(record.indexOf("\n") + 1).replace("\n", "");
		int from = Math.max(1, Math.min(start, stop));
		int to = Math.min(seq.length(), Math.max(start, stop));
		text.setText(header + " " + from + "-" + to + "\n" + wrap(seq.substring(from - 1, to)));
	}

	/**
	 * Runs blastall of the query fragment against the target genome and shows its alignment.
	 */
	public void setAlignment(String fragmentId, String target, String tab, String tool) {
		String group = PreferenceDialog.getWorkspaceGroup();
		String fragment = findRecord(group + tab + "_" + new PreferenceDialog().getChopLength(), fragmentId, false);
		try {
			File query = File.createTempFile("fragment", ".fasta");
			BufferedWriter out = new BufferedWriter(new FileWriter(query));
			out.write(fragment);
			out.close();
			List<String> cmd = Blast.command(target);
			cmd.add("-i");
			cmd.add(query.getAbsolutePath());
			text.setText(Blast.run(new ProcessBuilder(cmd), log));
			query.delete();
		} catch (IOException e) {
			log.error(e.getMessage());
			text.setText(e.getMessage());
		}
	}

	public void setAllSequences(String file) {
		try {
			text.setText(read(new BufferedReader(new FileReader(file))));
		} catch (IOException e) {
			text.setText(e.getMessage());
		}
	}

	private String read(BufferedReader in) throws IOException {
		StringBuilder all = new StringBuilder();
		for (String line = in.readLine(); line != null; line = in.readLine())
			all.append(line).append("\n");
		in.close();
		return all.toString();
	}

	/**
	 * The record of the FASTA file whose first header word equals id (case ignored), or with
	 * fields one of that word's |-separated fields; "" when none does.
	 */
	private String findRecord(String file, String id, boolean fields) {
		StringBuilder record = new StringBuilder();
		boolean inRecord = false;
		try {
			BufferedReader in = new BufferedReader(new FileReader(file));
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				if (line.startsWith(">")) {
					if (inRecord)
						break;
					String word = line.substring(1).trim().split("\\s+")[0];
					inRecord = word.equalsIgnoreCase(id);
					for (String field : word.split("\\|"))
						inRecord |= fields && field.equalsIgnoreCase(id);
				}
				if (inRecord)
					record.append(line).append("\n");
			}
			in.close();
		} catch (IOException e) {
			log.error(e.getMessage());
		}
		return record.toString();
	}

	private String wrap(String seq) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < seq.length(); i += 60)
			out.append(seq, i, Math.min(seq.length(), i + 60)).append("\n");
		return out.toString();
	}
}
