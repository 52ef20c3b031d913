package gui.frames.selection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Responsible for handling the action of the popup menu
 */
public class SelectionTablePopUp implements ActionListener {
  SelectionTable table;

  // Constructor. Saves a reference to the SelectionTable object
  public SelectionTablePopUp(SelectionTable rTable) {
    table = rTable;
  }

  /**
   * Action commands default to the menu item text, so these strings must match the labels in
   * SelectionTable.createPopUpMenu. An unmatched command does nothing.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getActionCommand().equals("All")) {
      table.requestCBoxSelect(e, true);
    }

    if (e.getActionCommand().equals("Clean")) {
      table.requestCBoxSelect(e, false);
    }

    if (e.getActionCommand().equals("Invert")) {
      table.requestCBoxInvert(e);
    }
  }
}
