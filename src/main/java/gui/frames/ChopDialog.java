/*
 * Shows a small window holding the stored chop length. OK checks the typed value and stores it
 * through PreferenceDialog, the same setting that getChopLength returns to the code that chops and
 * reads fragments. Cancel closes without storing.
 */
package gui.frames;

import gui.graphics.IconsHandler;
import gui.main.MainFrame;
import gui.main.statics.EqualsLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXFrame;
import org.jdesktop.swingx.JXPanel;

/**
 * Small window that edits the length the query genome is chopped into for ANIb.
 */
public class ChopDialog extends JXFrame {
	private static Logger log = Logger.getLogger(ChopDialog.class);
	private JTextField lengthField = new JTextField(10);

	public void createFrame(MainFrame mFrame) {
		final PreferenceDialog pd = new PreferenceDialog();
		// The field starts from the stored value, or 1020 when none is stored.
		lengthField.setText(String.valueOf(pd.getChopLength()));

		JXPanel panel = new JXPanel(new MigLayout("", "[right][left]"));
		panel.add(new JLabel("Chop Sequence Length"));
		panel.add(lengthField, "wrap");

		JXPanel buttons = new JXPanel(new EqualsLayout(3));
		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Text that does not parse leaves length at 0, so it gets the same error message
				// as zero or a negative number: "abc" and "-5" are refused, while " 500 " stores
				// 500.
				int length = 0;
				try {
					length = Integer.parseInt(lengthField.getText().trim());
				} catch (NumberFormatException ex) {
					log.debug(ex.getMessage());
				}
				if (length <= 0) {
					JOptionPane.showMessageDialog(ChopDialog.this, "Please give a positive whole number.",
							"Chop Sequence Length", JOptionPane.ERROR_MESSAGE);
				} else {
					pd.setChopLength(length);
					// The window closes only after a valid value is stored; on error it stays open
					// for another try.
					dispose();
				}
			}
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		buttons.add(ok);
		buttons.add(cancel);
		panel.add(buttons, "skip, gaptop 10");

		setTitle("Chop Sequence Length");
		setIconImage(IconsHandler.getLogo("js"));
		getContentPane().add(panel);
		pack();
		setLocationRelativeTo(mFrame);
		setVisible(true);
	}
}
