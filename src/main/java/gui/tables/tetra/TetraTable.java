/*
 * A SwingX table for a TetraTableModel that stretches every column to fill its width, hides the
 * column-control button and binds Ctrl+C to copying.
 */
package gui.tables.tetra;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.TransferHandler;

import org.jdesktop.swingx.JXTable;

public class TetraTable extends JXTable {
	
	public TetraTable(TetraTableModel model){
		super(model);
		super.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		super.setColumnControlVisible(false);
		// Ctrl+C is mapped to the copy action's name, which the action map resolves to the
		// transfer handler's copy.
		super.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK),
				TransferHandler.getCopyAction().getValue(Action.NAME));
		super.getActionMap().get("find");
	}
	
	

	
}
