/*
 * Maps a short icon name to an image file through two parallel arrays and loads that file as a
 * class resource. The loaded image is attached to a Swing button, label, menu item, tab or text
 * pane, or returned as an ImageIcon or Image. Every loader first calls getFileIconForName, then
 * appends size and file name to a directory prefix that differs by method ("icon/sizeN/",
 * "icons/crystalsvg/sizeN/", "icon/" or "logos/"). Failures are logged instead of thrown, so a
 * missing file leaves the component without an icon.
 */
package gui.graphics;

import java.awt.Color;
import java.awt.Image;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class IconsHandler {
	private static Logger log = Logger.getLogger(IconsHandler.class);
	/**
	 * Parallel to iconFileNameList: entry i here names the file at index i there, so both arrays
	 * must keep the same length and order; "js" resolves to "js1.png".
	 */
	private static String[] iconNameList = { "logo","js" };
	private static String[] iconFileNameList = { "logo.png","js1.png" };

	public static void addIconToButton(JButton button, String iconName, int size) {
		String fileName = getFileIconForName(iconName);
		// The path has no leading slash, so getResource looks it up relative to this class's
		// package; size 16 with "logo" gives "icon/size16/logo.png". An unknown name yields a path
		// ending in "null", getResource returns null and the ImageIcon constructor throws, which
		// the catch below logs.
		URL myUrl = IconsHandler.class.getResource(new StringBuilder("icon/size").append(size).append("/").append(fileName).toString());

		try {
			ImageIcon myIcon = new ImageIcon(myUrl);
			button.setIcon(myIcon);
		} catch (Exception ex) {
			log.debug(new StringBuilder("Cannot find icon file! Exception: ").append(ex).toString());
		}
	}

	public static void addIconToLabel(JLabel label, String iconName, int size) {
		String fileName = getFileIconForName(iconName);
		URL myUrl = IconsHandler.class.getResource(new StringBuilder("icons/crystalsvg/size").append(size).append("/").append(fileName).toString());

		try {
			ImageIcon myIcon = new ImageIcon(myUrl);
			label.setIcon(myIcon);
		} catch (Exception ex) {
			log.debug(new StringBuilder("Cannot find icon file! Exception: ").append(ex).toString());
		}
	}

	public static ImageIcon getIcon(String iconName, int size) {
		ImageIcon myIcon = null;
		String fileName = getFileIconForName(iconName);
		URL myUrl = IconsHandler.class.getResource(new StringBuilder("icons/crystalsvg/size").append(size).append("/").append(fileName).toString());

		try {
			// Stays null when the resource is missing or the icon cannot be built, so callers must
			// check the result.
			myIcon = new ImageIcon(myUrl);
		} catch (Exception e) {
			log.error("");
		}

		return myIcon;
	}

	public static ImageIcon getLogoIcon(String iconName) {
		ImageIcon myIcon = null;
		String fileName = getFileIconForName(iconName);

		URL myUrl = IconsHandler.class.getResource(new StringBuilder("icon/").append(fileName).toString());

		try {
			myIcon = new ImageIcon(myUrl);
		} catch (Exception e) {
			log.error("");
		}

		return myIcon;
	}

	public static void addIconToMenuItem(JMenuItem menuItem, String iconName,
			int size) {
		String fileName = getFileIconForName(iconName);
		URL myUrl = IconsHandler.class.getResource(new StringBuilder("icon/size").append(size).append("/").append(fileName).toString());

		try {
			ImageIcon myIcon = new ImageIcon(myUrl);
			menuItem.setIcon(myIcon);
		} catch (Exception ex) {
			log.debug(new StringBuilder("Cannot find icon file! Exception: ").append(ex).toString());
		}
	}

	public static void addIconToTab(JTabbedPane tabbedPane, int tabNumber,
			String iconName, int size) {
		String fileName = getFileIconForName(iconName);
		URL myUrl = IconsHandler.class.getResource(new StringBuilder("icons/crystalsvg/size").append(size).append("/").append(fileName).toString());

		try {
			ImageIcon myIcon = new ImageIcon(myUrl);
			// An out-of-range tabNumber makes setIconAt throw, which is caught and logged like a
			// missing file.
			tabbedPane.setIconAt(tabNumber, myIcon);
		} catch (Exception ex) {
			log.debug(new StringBuilder("Cannot find icon file! Exception: ").append(ex).toString());
		}
	}

	public static void addIconToTextPane(JTextPane textPane, String iconName,
			int size) {
		String fileName = getFileIconForName(iconName);

		URL myUrl = IconsHandler.class.getResource(new StringBuilder("icons/crystalsvg/size").append(size).append("/").append(fileName).toString());

		try {
			ImageIcon myIcon = new ImageIcon(myUrl);
			// insertIcon places the icon at the caret, replacing any selected text.
			textPane.insertIcon(myIcon);
		} catch (Exception ex) {
			log.debug(new StringBuilder("Cannot find icon file! Exception: ").append(ex).toString());
		}
	}

	public static void addLogo(JLabel label, String iconName) {
		String fileName = getFileIconForName(iconName);

		URL myUrl = IconsHandler.class.getResource(new StringBuilder("logos/").append(fileName).toString());

		try {
			ImageIcon myIcon = new ImageIcon(myUrl);
			label.setIcon(myIcon);
			// A 3-pixel white line outside and 3 pixels of empty padding inside frame the logo;
			// the border is set only if the icon was built.
			label.setBorder(new CompoundBorder(BorderFactory.createLineBorder(
					Color.white, 3), new EmptyBorder(3, 3, 3, 3)));

		} catch (Exception ex) {
			log.error(new StringBuilder("Cannot find logo file ").append(iconName).append(" ! Exception: ").append(ex).toString());
		}
	}

	public static Image getLogo(String logoName) {
		String fileName = getFileIconForName(logoName);
		Image img;
		try {
			// Reads the image eagerly, unlike the ImageIcon loaders; an IOException prints a stack
			// trace and null is returned.
			img = ImageIO.read(IconsHandler.class.getResource(new StringBuilder("icon/").append(fileName).toString()));
			return img;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	private static String getFileIconForName(String iconName) {
		String fileName = null;

		// Linear scan with no early exit: an unknown name leaves fileName null, and a name listed
		// twice would resolve to its last match.
		for (int i = 0; i < iconNameList.length; i++)
			if (iconNameList[i].equals(iconName))
				fileName = iconFileNameList[i];

		return fileName;
	}
}
