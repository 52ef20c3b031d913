/*
 * Maps the FTP table's menu item labels, which serve as their action commands, to calls on
 * FTPImportTable: All ticks, Clean clears and Invert flips every row.
 */
package gui.frames.ftp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class FTPImportTablePopUp implements ActionListener {

	FTPImportTable table;
	
	public FTPImportTablePopUp(FTPImportTable rTable) {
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
