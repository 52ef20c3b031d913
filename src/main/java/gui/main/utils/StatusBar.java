/*
 * Keeps one status bar, shared by the whole GUI, in static fields: a fixed-width busy indicator
 * beside a stretching area of text labels. load, which createStatusBar calls, must run before
 * addProcess, because addProcess rewrites the label at index 0 that load adds. Labels from
 * addConnection follow that label. Both busy setters switch the spinner, and setBusyLabelEnabled
 * also sets the wait cursor and hides the tab pane while work runs.
 */
package gui.main.utils;

import gui.main.MainFrame;

import java.awt.Cursor;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXBusyLabel;
import org.jdesktop.swingx.JXStatusBar;

public class StatusBar {

    private static Logger log = Logger.getLogger(StatusBar.class);
    
	static JXStatusBar barPanel = new JXStatusBar();
	static JXStatusBar conPanel = new JXStatusBar();
	static JXStatusBar busyPanel = new JXStatusBar();

	static JXBusyLabel busyLabel = new JXBusyLabel();
	static int busyStart = 0;

	public static JXStatusBar createStatusBar() {
		load();
		return barPanel;
	}

	public static void addProcess(String text) {
		((JLabel) conPanel.getComponent(0)).setText(text);
		conPanel.revalidate();
	}

	public static void addConnection(String filename) {
		log.debug("Adding dbName to StatusBar: " + filename);
		JLabel newLabel = new JLabel(filename);
		conPanel.add(newLabel);
		conPanel.revalidate();
	}

	public static void reloadConnections() {
	}

	public static void load() {
		
		// This replaces the label created with the field, so only this 15x15 label is placed on
		// the panel.
		busyLabel = new JXBusyLabel(new Dimension(15, 15));
		busyLabel.setBusy(false);
		busyPanel.add(busyLabel);

		conPanel.add(new JLabel("Welcome to JSpecies"));
		barPanel.add(busyPanel, JXStatusBar.Constraint.ResizeBehavior.FIXED);
		barPanel.add(conPanel, JXStatusBar.Constraint.ResizeBehavior.FILL);
		barPanel.revalidate();


	}

	public static void setBusyLabelEnabled(boolean busy, String message, MainFrame mFrame, JTabbedPane mainTab) {
		addProcess(message);
		busyLabel.setBusy(busy);
		if (busy) {
			mFrame.setCursor(
					new Cursor(
					Cursor.WAIT_CURSOR));
			mainTab.setVisible(false);
		}
		else {
			mFrame.setCursor(
					new Cursor(
					Cursor.DEFAULT_CURSOR));
			mainTab.setVisible(true);
		}
		
		
	}

	public static void setBusyLabelVisible(boolean busy, String message) {
		addProcess(message);
		busyLabel.setBusy(busy);
	}
}
