/*
 * JXTable for the ANIm model with fixed column order, alternating blue and white row stripes and
 * no column control button. Ctrl+C is bound to the transfer handler's copy action, so the selected
 * cells can be copied.
 */
package gui.tables.anim;

import gui.main.MainFrame;
import gui.main.statics.StaticMessages;

import java.awt.Color;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.TransferHandler;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.HighlighterFactory;

public class ANImTable extends JXTable {

	public ANImTable(ANImTableModel model, MainFrame mainFrame) {
		super(model);
		super.getTableHeader().setReorderingAllowed(false);
		super.addHighlighter(HighlighterFactory.createAlternateStriping(StaticMessages.JCOAST_BLUE2, Color.white));
		super.setColumnControlVisible(false);
		super.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK),
				TransferHandler.getCopyAction().getValue(Action.NAME));
	}
}
