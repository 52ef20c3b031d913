/*
 * Opens a URL on a new thread so the caller does not wait. It uses java.awt.Desktop browsing when
 * that is supported, and otherwise runs xdg-open, treating a non-zero exit code as failure. Any
 * exception, including a malformed URI, is logged and shown in an error dialog over the main
 * frame.
 */
package gui.main.utils;

import gui.main.MainFrame;

import java.awt.Desktop;
import java.net.URI;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Opens a page in the desktop's browser.
 */
public class OpenBrowser {
	private static Logger log = Logger.getLogger(OpenBrowser.class);

	public static void openURL(final String url) {
		new Thread() {
			public void run() {
				try {
					if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
						Desktop.getDesktop().browse(new URI(url));
					} else if (Runtime.getRuntime().exec(new String[] { "xdg-open", url }).waitFor() != 0) {
						throw new Exception("xdg-open could not open " + url);
					}
				} catch (Exception e) {
					log.error(e.getMessage());
					JOptionPane.showMessageDialog(MainFrame.getRootFrame(),
							"No web browser could be started for " + url, "Help", JOptionPane.ERROR_MESSAGE);
				}
			}
		}.start();
	}
}
