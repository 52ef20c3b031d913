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
		// The action command defaults to the item's text, so these strings must match the labels
		// set in createPopUpMenu.
		if(e.getActionCommand().equals("All")) {
			boolean type = true;
			table.requestCBoxSelect(e,type);
		}
		if(e.getActionCommand().equals("Clean")) {
			boolean type = false;
			table.requestCBoxSelect(e,type);
		}
		if(e.getActionCommand().equals("Invert")) {
			table.requestCBoxInvert(e);
		}
	}
	
}
