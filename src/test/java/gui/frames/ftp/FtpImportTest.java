/*
 * Drives the FTP import window against a local pyftpdlib server that serves stubs/ftp on a free
 * port. The tests run in name order because they share the server, the main frame and the
 * workspace. The first test lists the organisms, checks the ftp_ncbi.txt cache and the popup
 * ticks, and downloads two ticked genomes into tabs. The second test checks that Connect shows an
 * error with the server gone, that the cache still reloads and that new groups can still be made.
 */
package gui.frames.ftp;

import static org.junit.Assert.*;

import gui.main.MainFrame;
import gui.main.MenuBar;
import gui.main.statics.StaticMessages;
import gui.main.utils.TabCollector;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.*;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.junit.*;
import org.junit.runners.MethodSorters;

import testutil.Genomes;
import testutil.Gui;

/** File > Import FASTA(S) from WWW against stubs/ftp served by pyftpdlib; the second test stops the server. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FtpImportTest {
	static final String TITLE = "Import Sequences over FTP";
	static final List<String> ALL = Arrays.asList("Examplea_alpha_X1", "Examplea_beta_Y2", "Exampleb_gamma_Z3");
	static Process server;
	static MainFrame frame;
	static File ws;

	@BeforeClass
	public static void start() throws Exception {
		int port;
		// Binding port 0 asks the system for a free port. The socket is closed at once so that the
		// server can bind that port.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		server = new ProcessBuilder("/usr/bin/python3", "-m", "pyftpdlib", "-i", "127.0.0.1", "-p", "" + port, "-d",
				new File("stubs/ftp").getAbsolutePath()).redirectErrorStream(true)
				.redirectOutput(new File("target/ftp-server.log")).start();
		// Polls until a connection succeeds. The isAlive assertion fails fast, pointing at the
		// log, if the server process exits first.
		Gui.waitFor("ftp server", () -> {
			assertTrue("ftp server ended, see target/ftp-server.log", server.isAlive());
			try (Socket s = new Socket("127.0.0.1", port)) { return true; } catch (Exception e) { return false; }
		});
		frame = Gui.start(ws = Genomes.folder("ftp/ws")); // clears the settings
		// Set after Gui.start, since the settings it clears would otherwise drop this value.
		Gui.PREFS.put(StaticMessages.FTP, "ftp://127.0.0.1:" + port + "/genomes/Bacteria/");
	}

	@AfterClass
	public static void stop() {
		server.destroy();
	}

	/** Opens the FTP window and returns its table. */
	private static TableModel open() {
		Gui.menu(frame.getJMenuBar(), "Import FASTA(S) from WWW");
		return Gui.find(Gui.window(TITLE), FTPImportTable.class, t -> true).getModel();
	}

	private static void press(String button) {
		Gui.click(Gui.window(TITLE), button);
		Gui.onEdt(() -> {}); // Connect and Reload run on the event thread
	}

	private static boolean enabled(String button) {
		return Gui.find(Gui.window(TITLE), JButton.class, b -> button.equals(b.getText())).isEnabled();
	}

	private static void close() {
		Window w = Gui.window(TITLE); // closed by its title bar
		Gui.onEdt(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
		// Waiting until the window is hidden ensures that a following open() finds the new window
		// and not this one.
		Gui.waitFor("ftp window closed", () -> !w.isShowing());
	}

	private static List<String> column(TableModel m, int col) {
		List<String> l = new ArrayList<>();
		for (int i = 0; i < m.getRowCount(); i++)
			l.add(String.valueOf(m.getValueAt(i, col)));
		return l;
	}

	/** Runs the table's popup action and returns the Use column. */
	private static String popup(String command) {
		FTPImportTable t = Gui.find(Gui.window(TITLE), FTPImportTable.class, x -> true);
		Gui.onEdt(() -> new FTPImportTablePopUp(t).actionPerformed(new ActionEvent(t, 0, command)));
		return String.join(" ", column(t.getModel(), 0));
	}

	private static TableModel seqTable(String tab) {
		return ((JTable) TabCollector.getSpecificTabComponent(tab, StaticMessages.SEQ_COMPONENT)).getModel();
	}

	private static void newGroup(String name) {
		MenuBar.saveNeeded = false;
		Gui.newGroup(frame, name);
	}

	@Test
	public void a_listsCachesTicksAndDownloadsOrganisms() {
		newGroup("ftp");
		TableModel m = open();
		assertFalse(enabled("Reload"));
		press("Connect");
		// TreeSet sorts the names and drops repeats, so the check holds whatever order the table
		// lists them in.
		assertEquals(ALL, new ArrayList<>(new TreeSet<>(column(m, 1))));
		FTPImportTable t = Gui.find(Gui.window(TITLE), FTPImportTable.class, x -> true);
		Gui.onEdt(() -> t.toggleSortOrder(0)); // the Use column sorts
		// Connecting writes the listing cache into the workspace. The reopened window reads it
		// back through Reload.
		assertTrue(new File(ws, "ftp_ncbi.txt").exists());
		close();

		TableModel cached = open();
		// A reopened window starts empty. Reload is enabled because the cache exists, and it fills
		// the table from that cache.
		assertEquals(0, cached.getRowCount());
		assertTrue(enabled("Reload"));
		press("Reload");
		assertEquals(ALL, new ArrayList<>(new TreeSet<>(column(cached, 1))));
		assertEquals("true true true", popup("All"));
		assertEquals("false false false", popup("Clean"));
		// The row is found by name because the table order is not fixed. After beta is ticked,
		// Invert leaves alpha and gamma ticked and beta unticked.
		int beta = column(cached, 1).indexOf("Examplea_beta_Y2");
		Gui.onEdt(() -> cached.setValueAt(true, beta, 0));
		popup("Invert");
		for (int i = 0; i < 3; i++)
			assertEquals(i != beta, cached.getValueAt(i, 0));

		press("Download");
		// Both the tab collector and the tab pane must hold two tabs and the status label must
		// read "Ready" before the download counts as finished.
		Gui.waitFor("two tabs", () -> TabCollector.getAllTabsNames().size() == 2 && frame.getTabPane().getTabCount() == 2
				&& Gui.find(frame, JLabel.class, l -> "Ready".equals(l.getText())) != null); // the download has ended
		assertEquals(new HashSet<>(Arrays.asList("Examplea_alpha_X1", "Exampleb_gamma_Z3")),
				new HashSet<>(TabCollector.getAllTabsNames()));
		assertFalse(new File(ws, "ftp/Examplea_beta_Y2").exists());
		TableModel alpha = seqTable("Examplea_alpha_X1"), gamma = seqTable("Exampleb_gamma_Z3");
		// A set is used because the order of alpha's two records, 4200 and 1400 bases, is not
		// checked. The gamma header appears in its lower-cased, underscored form.
		assertEquals(new HashSet<>(Arrays.asList("4200", "1400")), new HashSet<>(column(alpha, 1)));
		assertEquals(Arrays.asList("gi|1000004|ref|nc_900004.1|_exampleb_gamma_z3_chromosome"), column(gamma, 0));
		assertEquals(Arrays.asList("4500"), column(gamma, 1));
	}

	@Test
	public void b_stoppedServerListsNothingAndTheProgramGoesOn() throws Exception {
		server.destroy();
		server.waitFor();
		newGroup("ftp2");
		TableModel m = open();
		Gui.click(Gui.window(TITLE), "Connect");
		// With the server gone, Connect raises an error dialog that must be answered. The table
		// stays empty, and the cache from the first test remains.
		Gui.answer("Error", "OK");
		assertEquals(0, m.getRowCount());
		assertTrue(new File(ws, "ftp_ncbi.txt").exists());
		close();

		TableModel again = open(); // the window opens again and the cache still lists the organisms
		press("Reload");
		assertEquals(ALL, new ArrayList<>(new TreeSet<>(column(again, 1))));
		close();
		newGroup("ftp3");
		// Creating a group after the failed connection must still make its workspace folder.
		assertTrue(new File(ws, "ftp3").isDirectory());
	}
}
