/*
 * Builds one table per result kind from its model, each model initialized with init first, and
 * puts the tables in tabs with matching cell renderers. Export writes the text of the selected
 * tab's model to a file the user picks, and Close disposes the window.
 */
package gui.frames.results;

import gui.frames.results.ANIb.ANIbCellRenderer;
import gui.frames.results.ANIb.ANIbResultsTableModel;
import gui.frames.results.ANIm.ANImCellRenderer;
import gui.frames.results.ANIm.ANImResultsTableModel;
import gui.frames.results.tetra.TetraCellRenderer;
import gui.frames.results.tetra.TetraResultsTableModel;
import gui.graphics.IconsHandler;
import gui.main.MainFrame;
import gui.main.statics.EqualsLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXFrame;
import org.jdesktop.swingx.JXPanel;

/**
 * Shows the ANIb, ANIm and Tetra values of every pair of genomes as grids.
 */
public class ResultsFrame extends JXFrame {
	private static Logger log = Logger.getLogger(ResultsFrame.class);
	private JTabbedPane grids = new JTabbedPane();

	public void createFrame() {
		ANIbResultsTableModel anib = new ANIbResultsTableModel();
		anib.init();
		ANImResultsTableModel anim = new ANImResultsTableModel();
		anim.init();
		TetraResultsTableModel tetra = new TetraResultsTableModel();
		tetra.init();
		// The tab order ANIb, ANIm, Tetra is the order of these calls.
		addGrid("ANIb", new JTable(anib), new ANIbCellRenderer());
		addGrid("ANIm", new JTable(anim), new ANImCellRenderer());
		addGrid("Tetra", new JTable(tetra), new TetraCellRenderer());

		JButton export = new JButton("Export");
		export.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				export();
			}
		});
		JButton close = new JButton("Close");
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JXPanel buttons = new JXPanel(new EqualsLayout(3));
		buttons.add(export);
		buttons.add(close);
		JXPanel south = new JXPanel(new BorderLayout());
		south.add(buttons, BorderLayout.EAST);

		setTitle("Results");
		setIconImage(IconsHandler.getLogo("js"));
		getContentPane().add(grids, BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		setPreferredSize(new Dimension(800, 400));
		pack();
		setLocationRelativeTo(MainFrame.getRootFrame());
		setVisible(true);
	}

	private void addGrid(String name, JTable table, TableCellRenderer renderer) {
		// Both String and Object get the renderer, so it covers columns whichever of these classes
		// the model reports.
		table.setDefaultRenderer(String.class, renderer);
		table.setDefaultRenderer(Object.class, renderer);
		table.setName(name);
		// export undoes this wrapping when it casts the selected tab back to JScrollPane and takes
		// its viewport view.
		grids.addTab(name, new JScrollPane(table));
	}

	/**
	 * Writes the shown grid as tab-separated text to a file the user picks.
	 */
	private void export() {
		JTable table = (JTable) ((JScrollPane) grids.getSelectedComponent()).getViewport().getView();
		String text;
		// The model type chooses the formatter; the last branch covers the Tetra tab, the only
		// other kind createFrame adds.
		if (table.getModel() instanceof ANIbResultsTableModel)
			text = ((ANIbResultsTableModel) table.getModel()).contentToFormattedString();
		else if (table.getModel() instanceof ANImResultsTableModel)
			text = ((ANImResultsTableModel) table.getModel()).contentToFormattedString();
		else
			text = ((TetraResultsTableModel) table.getModel()).contentToFormattedString();
		JFileChooser chooser = new JFileChooser();
		// Cancelling the chooser writes nothing.
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		try {
			// FileWriter replaces an existing file with the chosen name without asking.
			BufferedWriter out = new BufferedWriter(new FileWriter(chooser.getSelectedFile()));
			out.write(text);
			out.close();
		} catch (IOException e) {
			// A failed write is both logged and shown, and the results window stays open.
			log.error(e.getMessage());
			JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
	}
}
