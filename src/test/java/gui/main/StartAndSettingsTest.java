/*
 * Checks the first start without a workspace and the storing of settings. The test starts
 * MainFrame with empty preferences, answers the welcome message, fills the Preferences window and
 * saves it. It then reads the stored values back through a new PreferenceDialog and through Edit >
 * Preferences. An invalid chop length rejects the whole save. A second test checks that the chop
 * dialog only accepts positive whole numbers.
 */
package gui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gui.frames.ChopDialog;
import gui.frames.PreferenceDialog;
import gui.main.statics.StaticMessages;

import java.awt.Window;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import testutil.Genomes;
import testutil.Gui;

public class StartAndSettingsTest {

	/**
	 * Types text into the text field that follows the given label in the window.
	 */
	private static void type(Window w, String label, String text) {
		Gui.onEdt(() -> ((JTextField) Gui.after(w, label)).setText(text));
	}

	@Test
	public void startWithoutWorkspaceWelcomesAndOpensPreferencesThatAreSaved() throws Exception {
		Gui.PREFS.clear();
		// A one-element array holds the frame, because the lambda run on the event thread can only
		// assign through an effectively final reference.
		MainFrame[] frame = new MainFrame[1];
		SwingUtilities.invokeLater(() -> (frame[0] = new MainFrame()).start());
		String welcome = "Welcome to " + StaticMessages.JSPECIES.split(" ")[0];
		assertTrue(Gui.answer(welcome, "OK").contains("workspace"));
		Window prefs = Gui.window("Preferences");
		assertEquals(StaticMessages.JSPECIES, frame[0].getTitle());
		// The frame is expected to have five menus.
		assertEquals(5, frame[0].getJMenuBar().getMenuCount());
		assertEquals(welcome, Gui.find(frame[0], javax.swing.JLabel.class,
				l -> l.getText() != null && l.getText().startsWith("Welcome")).getText());

		String ws = Genomes.folder("start/ws").getAbsolutePath();
		type(prefs, "Workspace", ws);
		type(prefs, "Chop length", "abc");
		Gui.click(prefs, "Save");
		assertTrue(Gui.answer("Preferences", "OK").contains("abc"));
		assertTrue(prefs.isShowing());
		// The rejected save stored nothing, not even the valid workspace that was entered, so the
		// stored workspace is still empty.
		assertEquals("", new PreferenceDialog().getWorkspace());

		type(prefs, "Chop length", "2000");
		type(prefs, "-X", "100");
		type(prefs, "blastall", "/opt/blastall");
		type(prefs, "nucmer", "/usr/bin/nucmer");
		type(prefs, "URL", "ftp://127.0.0.1:2121/genomes/Bacteria/");
		Gui.onEdt(() -> {
			((JComboBox) Gui.after(prefs, "-e")).setSelectedItem("1E-5");
			((JComboBox) Gui.after(prefs, "Match")).setSelectedItem("--maxmatch");
			// Unticking --optimize is stored as "--nooptimize", as checked below.
			Gui.find(prefs, JCheckBox.class, c -> c.getText().equals("--optimize")).setSelected(false);
		});
		Gui.click(prefs, "Save");
		Gui.waitFor("preferences closed", () -> !prefs.isShowing());

		PreferenceDialog pd = new PreferenceDialog();
		assertEquals(ws, pd.getWorkspace());
		assertEquals(2000, pd.getChopLength());
		assertEquals(100, pd.getBlastX());
		assertEquals("/opt/blastall", pd.getBlastPath());
		assertEquals("/usr/bin/nucmer", pd.getNucmerPath());
		assertEquals("1E-5", pd.getBlastE());
		assertEquals("--maxmatch", pd.getNucmerBasicOpt());
		assertEquals("--nooptimize", pd.getNucmerOptOptimization());
		assertEquals("ftp://127.0.0.1:2121/genomes/Bacteria/", pd.getFtpURL());

		// Edit > Preferences shows the stored values again.
		Gui.menu(frame[0].getJMenuBar(), "Preferences");
		Window again = Gui.window("Preferences");
		assertEquals("2000", ((JTextField) Gui.after(again, "Chop length")).getText());
		assertEquals("1E-5", ((JComboBox) Gui.after(again, "-e")).getSelectedItem());
		Gui.click(again, "Cancel");
	}

	@Test
	public void chopDialogStoresOnlyPositiveWholeNumbers() {
		Gui.PREFS.putInt(StaticMessages.ANI_OPTION_CHOP_LENGTH, 1020);
		SwingUtilities.invokeLater(() -> new ChopDialog().createFrame(null));
		Window chop = Gui.window("Chop Sequence Length");
		// "0", "-5" and "12x" are zero, negative and not a whole number; each one is refused with
		// a message, and the window stays open.
		for (String wrong : new String[] { "0", "-5", "12x" }) {
			type(chop, "Chop Sequence Length", wrong);
			Gui.click(chop, "OK");
			assertTrue(Gui.answer("Chop Sequence Length", "OK").contains("positive"));
			assertTrue(chop.isShowing());
		}
		// After the three refusals, the stored value is still the 1020 put in at the start.
		assertEquals(1020, new PreferenceDialog().getChopLength());
		type(chop, "Chop Sequence Length", "500");
		Gui.click(chop, "OK");
		Gui.waitFor("chop window closed", () -> !chop.isShowing());
		assertEquals(500, new PreferenceDialog().getChopLength());
	}
}
