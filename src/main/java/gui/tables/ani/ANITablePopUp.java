/*
 * Routes popup menu clicks to the owning ANITable by comparing the event's action command with the
 * StaticMessages menu labels. The query, subject, alignment and all-sequences labels each trigger
 * the matching request method on the table.
 */
package gui.tables.ani;

import gui.main.statics.StaticMessages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ANITablePopUp implements ActionListener{

	ANITable table;
	
	public ANITablePopUp(ANITable rTable){
		this.table = rTable;
	}
	
	public void actionPerformed(ActionEvent e) {
		
		if(e.getActionCommand().equals(StaticMessages.PMENU_SEQUENCE_GET_QUERY)){
			table.requestGetSequence("qSeq");
		}
		
		if(e.getActionCommand().equals(StaticMessages.PMENU_SEQUENCE_GET_SUBJECT)){
			table.requestGetSequence("sSeq");
		}
		
		if(e.getActionCommand().equals(StaticMessages.PMENU_GET_ALIGNMENT)){
			table.requestGetAlignment();
		}
		
		if(e.getActionCommand().equals(StaticMessages.PMENU_GET_ALL_Q)){
			table.requestAllQuerySeq();
		}
		
	}

	


}
