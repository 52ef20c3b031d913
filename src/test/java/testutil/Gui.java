package testutil;

import gui.frames.PreferenceDialog;
import gui.main.MainFrame;
import gui.main.statics.StaticMessages;
import gui.main.utils.TabCollector;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;

/**
 * Drives the program's windows the way a user does: menu items are clicked on the event thread,
 * modal dialogs are answered from the test thread.
 */
public class Gui {

	public static final Preferences PREFS = Preferences.userNodeForPackage(PreferenceDialog.class);

	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			sleep(50);
		}
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	public static void onEdt(Runnable r) {
		try {
			SwingUtilities.invokeAndWait(r);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Starts the main window with default settings and the workspace set; returns once it shows. */
	public static MainFrame start(File workspace) throws Exception {
		PREFS.clear();
		PREFS.put(StaticMessages.WORKSPACE, workspace.getAbsolutePath());
		final MainFrame[] frame = new MainFrame[1];
		SwingUtilities.invokeLater(() -> {
			frame[0] = new MainFrame();
			frame[0].start();
		});
		waitFor("main window", () -> frame[0] != null && MainFrame.getRootFrame() == frame[0]);
		return frame[0];
	}

	/** The showing window with the title. */
	public static Window window(String title) {
		Window[] found = new Window[1];
		waitFor("window " + title, () -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && title.equals(title(w)))
					found[0] = w;
			return found[0] != null;
		});
		return found[0];
	}

	public static boolean showing(String title) {
		for (Window w : Window.getWindows())
			if (w.isShowing() && title.equals(title(w)))
				return true;
		return false;
	}

	private static String title(Window w) {
		return w instanceof JDialog ? ((JDialog) w).getTitle() : w instanceof JFrame ? ((JFrame) w).getTitle() : null;
	}

	public static <T extends Component> T find(Container c, Class<T> type, Predicate<T> p) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && p.test(type.cast(child)))
				return type.cast(child);
			if (child instanceof JMenu) {
				T t = find(((JMenu) child).getPopupMenu(), type, p);
				if (t != null)
					return t;
			}
			if (child instanceof Container) {
				T t = find((Container) child, type, p);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	/** Clicks the button with the text, on the event thread, without waiting for it. */
	public static void click(Container c, String text) {
		AbstractButton b = find(c, AbstractButton.class, x -> text.equals(x.getText()));
		if (b == null)
			throw new AssertionError("no button " + text);
		SwingUtilities.invokeLater(b::doClick);
	}

	/** Clicks the menu item with the text. */
	public static void menu(JMenuBar bar, String text) {
		click(bar, text);
	}

	public static JMenuItem menuItem(JMenuBar bar, String text) {
		return find(bar, JMenuItem.class, x -> text.equals(x.getText()));
	}

	/** The message of the option dialog with the title, which is then closed with the button. */
	public static String answer(String title, String button) {
		Window[] found = new Window[1];
		waitFor("dialog " + title, () -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JDialog && title.equals(((JDialog) w).getTitle())
						&& find(w, JOptionPane.class, x -> true) != null)
					found[0] = w;
			return found[0] != null;
		});
		Window d = found[0];
		String message = String.valueOf(find(d, JOptionPane.class, x -> true).getMessage());
		click(d, button);
		waitFor("closing " + title, () -> !d.isShowing());
		return message;
	}

	/** Types the text into the input dialog with the title and presses OK. */
	public static void input(String title, String text) {
		Window d = window(title);
		onEdt(() -> find(d, JTextField.class, x -> true).setText(text));
		click(d, "OK");
		waitFor("closing " + title, () -> !d.isShowing());
	}

	/** The component after the label with the text, as the preference window lays them. */
	public static Component after(Container c, String label) {
		JLabel l = find(c, JLabel.class, x -> label.equals(x.getText()) && !(next(x) instanceof JSeparator));
		return next(l);
	}

	private static Component next(Component l) {
		Container parent = l.getParent();
		for (int i = 0; i + 1 < parent.getComponentCount(); i++)
			if (parent.getComponent(i) == l)
				return parent.getComponent(i + 1);
		return null;
	}

	/** Picks the files in the open file chooser. */
	public static void choose(File... files) {
		JFileChooser[] chooser = new JFileChooser[1];
		waitFor("file chooser", () -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && (chooser[0] = find(w, JFileChooser.class, x -> true)) != null)
					return true;
			return false;
		});
		onEdt(() -> {
			if (chooser[0].isMultiSelectionEnabled())
				chooser[0].setSelectedFiles(files);
			else
				chooser[0].setSelectedFile(files[0]);
			chooser[0].approveSelection();
		});
	}

	public static void newGroup(MainFrame frame, String name) {
		menu(frame.getJMenuBar(), "New");
		input("New Group", name);
	}

	/** Imports the files through File > Import FASTA(S) from File(s) and waits for their tabs. */
	public static void importFiles(MainFrame frame, File... files) {
		int tabs = TabCollector.getAllTabsNames().size() + files.length;
		menu(frame.getJMenuBar(), "Import FASTA(S) from File(s)");
		choose(files);
		waitFor("tabs", () -> frame.getTabPane().getTabCount() == tabs && TabCollector.getAllTabsNames().size() == tabs);
		idle();
	}

	/** Waits until no worker thread of the program runs. */
	public static void idle() {
		waitFor("workers", () -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.isAlive() && t.getClass().getName().startsWith("gui.")));
	}

	/** The value of the statistics row item of the tab. */
	public static String stat(String tab, String item) {
		TableModel m = ((JXTable) TabCollector.getSpecificTabComponent(tab, StaticMessages.STATS_COMPONENT)).getModel();
		for (int i = 0; i < m.getRowCount(); i++)
			if (m.getValueAt(i, 0).equals(item))
				return m.getValueAt(i, 1).toString();
		return null;
	}

	/** The name of the table the tab shows. */
	public static String shownTable(String tab) {
		JScrollPane pane = (JScrollPane) TabCollector.getSpecificTabComponent(tab, "Sequence_Pane");
		return pane.getViewport().getView().getName();
	}
}
