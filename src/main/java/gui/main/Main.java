/*
 * Entry point: configures log4j from a properties resource next to Main, then on the Swing event
 * thread picks a look and feel and opens the main window.
 */
package gui.main;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class Main {
	private static Logger log = Logger.getLogger(Main.class);

	public static void main(String args[]) {
		PropertyConfigurator.configure(Main.class
				.getResource("log4j.properties"));

		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				try {
					for (UIManager.LookAndFeelInfo laf : UIManager
							.getInstalledLookAndFeels()) {
						// Nimbus wins when installed; each entry before it sets the system look
						// and feel, which Nimbus then overrides. Without Nimbus the system one
						// stays. Failures are only logged and the GUI still starts.
						if ("Nimbus".equals(laf.getName())) {
							UIManager.setLookAndFeel(laf.getClassName());
							break;
						} else {
							UIManager.setLookAndFeel(UIManager
									.getSystemLookAndFeelClassName());
						}
					}
				} catch (Exception e) {
					log.error(e.toString());
				}

				new Main().startGUI();
			}
		});
	}

	public void startGUI() {

		log.info("Starting JSpecies ....");

		new MainFrame().start();

	}
}
