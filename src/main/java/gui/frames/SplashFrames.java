/*
 * Builds and shows the About window: the logo above the text StaticMessages.JSPECIES, centred on
 * the main window.
 */
package gui.frames;

import gui.graphics.IconsHandler;
import gui.main.MainFrame;
import gui.main.statics.StaticMessages;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXFrame;
import org.jdesktop.swingx.JXPanel;

/**
 * The About window: logo and version.
 */
public class SplashFrames extends JXFrame {

	public void showAbout() {
		JXPanel panel = new JXPanel(new BorderLayout(10, 10));
		// The 20-pixel empty border and the 10-pixel gaps of the BorderLayout keep the logo and
		// the text apart from each other and from the edges.
		panel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		panel.add(new JLabel(IconsHandler.getLogoIcon("js")), BorderLayout.CENTER);
		panel.add(new JLabel(StaticMessages.JSPECIES, SwingConstants.CENTER), BorderLayout.SOUTH);
		setTitle("About");
		setIconImage(IconsHandler.getLogo("js"));
		getContentPane().add(panel);
		pack();
		setLocationRelativeTo(MainFrame.getRootFrame());
		setVisible(true);
	}
}
