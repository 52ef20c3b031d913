/*
 * JXTable for the sequence model whose columns stretch to fill the width. Rows alternate blue and
 * white, and the column control button is hidden.
 */
package gui.tables.seq;

import gui.main.MainFrame;
import gui.main.statics.StaticMessages;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.TransferHandler;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.HighlighterFactory;

public class SeqTable extends JXTable {

	public SeqTable(SeqTableModel model, MainFrame mainFrame) {
		super(model);
		super.setAutoResizeMode(AUTO_RESIZE_ALL_COLUMNS);
		super.addHighlighter(HighlighterFactory.createAlternateStriping(StaticMessages.JCOAST_BLUE2, Color.white));
		super.setColumnControlVisible(false);
		// Ctrl+C copies the selected cells.
		super.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK),
				TransferHandler.getCopyAction().getValue(Action.NAME));
	}
}
