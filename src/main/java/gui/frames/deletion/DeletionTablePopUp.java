/*
 * Routes the deletion table's popup items to DeletionTable by action command, which for these
 * items is their label: All selects, Clean clears, Invert flips.
 */
package gui.frames.deletion;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DeletionTablePopUp implements ActionListener {

	DeletionTable table;
	
	public DeletionTablePopUp(DeletionTable rTable) {
		table = rTable;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getActionCommand().equals("All")) {
			table.requestCBoxSelect(e, true);
		}
		if(e.getActionCommand().equals("Clean")) {
			table.requestCBoxSelect(e, false);
		}
		if(e.getActionCommand().equals("Invert")) {
			table.requestCBoxInvert(e);
		}
	}
	
}
