/*
 * Wraps a table model in a SwingX table that resizes all columns to fit, shows the column-control
 * button and copies the selection with Ctrl+C.
 */
package gui.tables;

import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.TransferHandler;

import org.jdesktop.swingx.JXTable;

public class DBlastTable extends JXTable{

	public DBlastTable(DBlastTableModel model){
		super(model);
		super.setAutoResizeMode(AUTO_RESIZE_ALL_COLUMNS);
		super.setColumnControlVisible(true);
		
		// Binds Ctrl+C to the name of the standard TransferHandler copy action, so the key copies
		// the selected cells through the table's transfer handler.
		super.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK), TransferHandler.getCopyAction().getValue(Action.NAME));
	    super.getActionMap().get("find");
	}
}
