/*
 * Checks the Use column of the deletion table. The popup's All, Clean and Invert commands set
 * every row to true, to false or to its negation, and requestAllByTool ticks the rows whose tool
 * matches. use joins column 0 of all rows into one string.
 */
package gui.frames.deletion;

import static org.junit.Assert.assertEquals;

import java.awt.event.ActionEvent;

import org.junit.Test;

public class DeletionTableTest {

	private static String use(DeletionModel m) {
		String s = "";
		for (int i = 0; i < m.getRowCount(); i++)
			s += m.getValueAt(i, 0) + " ";
		return s.trim();
	}

	@Test
	public void popupAndToolSelectionActOnTheUseColumn() {
		DeletionModel m = new DeletionModel();
		m.addRow("ANIb", "a");
		m.addRow("ANIm", "b");
		m.addRow("ANIb", "c");
		DeletionTable t = new DeletionTable(m);
		DeletionTablePopUp popup = new DeletionTablePopUp(t);
		popup.actionPerformed(new ActionEvent(t, 0, "All"));
		assertEquals("true true true", use(m));
		popup.actionPerformed(new ActionEvent(t, 0, "Clean"));
		assertEquals("false false false", use(m));
		t.requestAllByTool("ANIb", true);
		// Only the two ANIb rows, a and c, are ticked and the ANIm row stays false. Invert then
		// flips all three rows.
		assertEquals("true false true", use(m));
		popup.actionPerformed(new ActionEvent(t, 0, "Invert"));
		assertEquals("false true false", use(m));
	}
}
