/*
 * Keeps every setting in the java.util.prefs user node of this package: each getter returns the
 * stored value or a built-in default, and every instance reads the same node, so callers make a
 * new one just to read. createFrame builds a window filled from those getters, and its Save button
 * writes the fields back through save, which stores nothing unless every number field parses. The
 * open group is a static field outside the preferences; setGroup sets it and getWorkspaceGroup
 * joins it to the workspace, forming the folder that genome, chop and result files are named
 * under.
 */
package gui.frames;

import gui.graphics.IconsHandler;
import gui.main.MainFrame;
import gui.main.statics.StaticComponentStyles;
import gui.main.statics.StaticMessages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXFrame;
import org.jdesktop.swingx.JXPanel;

/**
 * Reads and writes the settings (java.util.prefs). The constructor builds no window, so it is
 * used everywhere to read settings; createFrame shows the window that edits them.
 */
public class PreferenceDialog {
	private static Logger log = Logger.getLogger(PreferenceDialog.class);
	/**
	 * Static, so every instance and the static getWorkspaceGroup share one node; values written
	 * here persist beyond the run, unlike group.
	 */
	private static Preferences prefs = Preferences.userNodeForPackage(PreferenceDialog.class);
	/**
	 * The open group is the state of this run, not a preference.
	 */
	private static String group = "";

	// The window's parts, made by createFrame.
	private JXFrame frame;
	/**
	 * These fields are null until createFrame builds them; save reads them, so it runs only from
	 * the Save button made there.
	 */
	private JTextField workspaceField;
	private JTextField chopField;
	private JTextField identityField;
	private JTextField alignField;
	private JTextField blastPathField;
	private JTextField blastXField;
	private JTextField blastQField;
	private JTextField blastFField;
	private JComboBox blastECombo;
	private JTextField blastAField;
	private JTextField nucmerPathField;
	private JComboBox nucmerBasicCombo;
	private JTextField nucmerBField;
	private JTextField nucmerCField;
	private JTextField nucmerGField;
	private JTextField nucmerLField;
	private JCheckBox nucmerOptiBox;
	private JTextField ftpField;

	public String getWorkspace() {
		return prefs.get(StaticMessages.WORKSPACE, "");
	}

	/**
	 * This instance method writes the static field, so setting the group on any instance changes
	 * the folder every caller of getWorkspaceGroup sees.
	 */
	public void setGroup(String group) {
		PreferenceDialog.group = group;
	}

	public static String getWorkspaceGroup() {
		// Ends with a separator so callers can append a file name directly: with separator /,
		// workspace /data and group g1 give /data/g1/, and file a.fna becomes /data/g1/a.fna.
		return prefs.get(StaticMessages.WORKSPACE, "") + File.separator + group + File.separator;
	}

	public int getChopLength() {
		// Default 1020 when nothing is stored; ChopDialog and save both write this key.
		return prefs.getInt(StaticMessages.ANI_OPTION_CHOP_LENGTH, 1020);
	}

	public void setChopLength(int length) {
		prefs.putInt(StaticMessages.ANI_OPTION_CHOP_LENGTH, length);
	}

	public int getANIIdentity() {
		return prefs.getInt(StaticMessages.ANI_OPTION_IDE, 30);
	}

	public int getANIAlignment() {
		return prefs.getInt(StaticMessages.ANI_OPTION_ALIGN_LEN, 70);
	}

	public int getBlastX() {
		return prefs.getInt(StaticMessages.BLAST_ANI_X, 150);
	}

	public int getBlastQ() {
		// Negative default: save parses with Integer.parseInt, which accepts a leading minus, so
		// such values can be stored back.
		return prefs.getInt(StaticMessages.BLAST_ANI_Q, -1);
	}

	public String getBlastF() {
		return prefs.get(StaticMessages.BLAST_ANI_F, "F");
	}

	public String getBlastE() {
		return prefs.get(StaticMessages.BLAST_ANI_E, "1E-15");
	}

	public int getBlastA() {
		return prefs.getInt(StaticMessages.BLAST_ANI_A, 1);
	}

	public String getNucmerBasicOpt() {
		return prefs.get(StaticMessages.EMA_OPT_BASIC, "--mum");
	}

	public int getNucmerOptB() {
		return prefs.getInt(StaticMessages.EMA_OPT_B, 200);
	}

	public int getNucmerOptC() {
		return prefs.getInt(StaticMessages.EMA_OPT_C, 65);
	}

	public int getNucmerOptG() {
		return prefs.getInt(StaticMessages.EMA_OPT_G, 90);
	}

	public int getNucmerOptL() {
		return prefs.getInt(StaticMessages.EMA_OPT_L, 20);
	}

	public String getNucmerOptOptimization() {
		// Stored as a boolean but returned as the command-line flag itself; createFrame turns it
		// back into the checkbox state by comparing with "--optimize".
		return prefs.getBoolean(StaticMessages.EMA_OPT_OPTI, true) ? "--optimize" : "--nooptimize";
	}

	public String getBlastPath() {
		return prefs.get(StaticMessages.BLAST_Path, StaticMessages.PATH_BLASTALL);
	}

	public String getNucmerPath() {
		return prefs.get(StaticMessages.MEM_Path, StaticMessages.PATH_NUCMER);
	}

	public String getFtpURL() {
		return prefs.get(StaticMessages.FTP, StaticMessages.URL_FTP_NCBI);
	}

	/**
	 * Shows the window with every setting.
	 */
	public void createFrame() {
		// Every call builds fresh components, so the window shows the stored values rather than
		// earlier unsaved edits.
		frame = new JXFrame("Preferences");
		workspaceField = new JTextField(40);
		chopField = new JTextField(8);
		identityField = new JTextField(8);
		alignField = new JTextField(8);
		blastPathField = new JTextField(40);
		blastXField = new JTextField(8);
		blastQField = new JTextField(8);
		blastFField = new JTextField(8);
		blastECombo = StaticComponentStyles.createEvalueComboBox();
		blastAField = new JTextField(8);
		nucmerPathField = new JTextField(40);
		nucmerBasicCombo = new JComboBox(new String[] { "--mum", "--mumreference", "--maxmatch" });
		nucmerBField = new JTextField(8);
		nucmerCField = new JTextField(8);
		nucmerGField = new JTextField(8);
		nucmerLField = new JTextField(8);
		nucmerOptiBox = new JCheckBox("--optimize");
		ftpField = new JTextField(40);
		JXPanel panel = new JXPanel(new MigLayout("", "[right][left]"));

		// Each field is filled from its getter, so a setting that was never stored shows its
		// default, and Save then stores that default explicitly.
		workspaceField.setText(getWorkspace());
		chopField.setText(String.valueOf(getChopLength()));
		identityField.setText(String.valueOf(getANIIdentity()));
		alignField.setText(String.valueOf(getANIAlignment()));
		blastPathField.setText(getBlastPath());
		blastXField.setText(String.valueOf(getBlastX()));
		blastQField.setText(String.valueOf(getBlastQ()));
		blastFField.setText(getBlastF());
		blastECombo.setSelectedItem(getBlastE());
		blastAField.setText(String.valueOf(getBlastA()));
		nucmerPathField.setText(getNucmerPath());
		nucmerBasicCombo.setSelectedItem(getNucmerBasicOpt());
		nucmerBField.setText(String.valueOf(getNucmerOptB()));
		nucmerCField.setText(String.valueOf(getNucmerOptC()));
		nucmerGField.setText(String.valueOf(getNucmerOptG()));
		nucmerLField.setText(String.valueOf(getNucmerOptL()));
		nucmerOptiBox.setSelected(getNucmerOptOptimization().equals("--optimize"));
		ftpField.setText(getFtpURL());

		JButton browse = new JButton("Browse ...");
		browse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The chooser opens at whatever the field holds now, stored or just typed, and
				// writes only a chosen folder back into the field; nothing is stored until Save.
				JFileChooser chooser = new JFileChooser(workspaceField.getText());
				chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				if (chooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION)
					workspaceField.setText(chooser.getSelectedFile().getAbsolutePath());
			}
		});

		// Rows follow the layout's two columns, labels right and fields left; addSection inserts a
		// titled separator spanning both.
		addSection(panel, "Workspace");
		panel.add(new JLabel("Workspace"));
		// split 2 puts the path field and the Browse button together in the second column.
		panel.add(workspaceField, "split 2");
		panel.add(browse, "wrap");
		addSection(panel, "ANI");
		addRow(panel, "Chop length", chopField);
		addRow(panel, "Identity [%]", identityField);
		addRow(panel, "Alignment [%]", alignField);
		addSection(panel, "BLAST");
		addRow(panel, "blastall", blastPathField);
		addRow(panel, "-X", blastXField);
		addRow(panel, "-q", blastQField);
		addRow(panel, "-F", blastFField);
		addRow(panel, "-e", blastECombo);
		addRow(panel, "-a", blastAField);
		addSection(panel, "Nucmer");
		addRow(panel, "nucmer", nucmerPathField);
		addRow(panel, "Match", nucmerBasicCombo);
		addRow(panel, "-b", nucmerBField);
		addRow(panel, "-c", nucmerCField);
		addRow(panel, "-g", nucmerGField);
		addRow(panel, "-l", nucmerLField);
		addRow(panel, "", nucmerOptiBox);
		addSection(panel, "FTP");
		addRow(panel, "URL", ftpField);

		JButton save = new JButton("Save");
		save.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The window closes only when save succeeds, so after a refused number the user
				// can correct the field.
				if (save())
					frame.dispose();
			}
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cancel drops all edits, since preferences are written only by save.
				frame.dispose();
			}
		});
		// skip leaves the label column empty so the buttons line up with the fields.
		panel.add(save, "skip, split 2, gaptop 10");
		panel.add(cancel);

		frame.getContentPane().add(panel);
		frame.setIconImage(IconsHandler.getLogo("js"));
		frame.pack();
		frame.setLocationRelativeTo(MainFrame.getRootFrame());
		frame.setVisible(true);
	}

	private void addSection(JXPanel panel, String title) {
		// The title and the separator share one row spanning both columns; growx stretches the
		// separator over the rest of that row.
		panel.add(new JLabel(title), "split 2, span, gaptop 10");
		panel.add(new JSeparator(), "growx, wrap, gaptop 10");
	}

	private void addRow(JXPanel panel, String label, java.awt.Component field) {
		panel.add(new JLabel(label));
		panel.add(field, "wrap");
	}

	/**
	 * Stores the settings; a number field that does not parse is refused with a message and
	 * nothing is stored.
	 */
	private boolean save() {
		// numbers and keys are parallel arrays: the field at index i is stored under the key at
		// index i, so adding a numeric setting means adding to both at the same position.
		JTextField[] numbers = { chopField, identityField, alignField, blastXField, blastQField, blastAField,
				nucmerBField, nucmerCField, nucmerGField, nucmerLField };
		String[] keys = { StaticMessages.ANI_OPTION_CHOP_LENGTH, StaticMessages.ANI_OPTION_IDE,
				StaticMessages.ANI_OPTION_ALIGN_LEN, StaticMessages.BLAST_ANI_X, StaticMessages.BLAST_ANI_Q,
				StaticMessages.BLAST_ANI_A, StaticMessages.EMA_OPT_B, StaticMessages.EMA_OPT_C,
				StaticMessages.EMA_OPT_G, StaticMessages.EMA_OPT_L };
		int[] values = new int[numbers.length];
		// All fields are parsed before anything is written, so one bad value, for example "1o" in
		// chopField, stores none of the settings, the text ones included.
		for (int i = 0; i < numbers.length; i++) {
			try {
				values[i] = Integer.parseInt(numbers[i].getText().trim());
			} catch (NumberFormatException e) {
				// The message quotes the raw, untrimmed text, so the user sees exactly what was
				// refused.
				JOptionPane.showMessageDialog(frame, "\"" + numbers[i].getText() + "\" is not a number.",
						"Preferences", JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		for (int i = 0; i < keys.length; i++)
			prefs.putInt(keys[i], values[i]);
		// Text settings are trimmed but not otherwise checked.
		prefs.put(StaticMessages.WORKSPACE, workspaceField.getText().trim());
		prefs.put(StaticMessages.BLAST_Path, blastPathField.getText().trim());
		prefs.put(StaticMessages.BLAST_ANI_F, blastFField.getText().trim());
		prefs.put(StaticMessages.BLAST_ANI_E, blastECombo.getSelectedItem().toString());
		prefs.put(StaticMessages.MEM_Path, nucmerPathField.getText().trim());
		prefs.put(StaticMessages.EMA_OPT_BASIC, nucmerBasicCombo.getSelectedItem().toString());
		prefs.putBoolean(StaticMessages.EMA_OPT_OPTI, nucmerOptiBox.isSelected());
		prefs.put(StaticMessages.FTP, ftpField.getText().trim());
		log.info("Preferences saved.");
		return true;
	}
}
