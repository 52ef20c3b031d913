/*
 * Builds shared visual pieces: a background painter that lays a faint white gloss over a
 * blue-to-white gradient, and a combo box of E-value thresholds with a preset default.
 */
package gui.main.statics;

import java.awt.Color;
import java.awt.GradientPaint;
import java.util.Vector;

import javax.swing.JComboBox;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.painter.CompoundPainter;
import org.jdesktop.swingx.painter.GlossPainter;
import org.jdesktop.swingx.painter.MattePainter;
import org.jdesktop.swingx.painter.Painter;

/**
 * get specific style elements
 *
 */
public class StaticComponentStyles {
	
	private static Logger log = Logger.getLogger(StaticComponentStyles.class);
	
    public static Painter getStandardbackgroundPainter() {
        GlossPainter gloss = new GlossPainter(new Color(1f, 1f, 1f, .2f), GlossPainter.GlossPosition.TOP);
        // The gradient runs from blue at y=0 to white at y=20. Because it is not cyclic,
        // everything below y=20 stays white.
        GradientPaint gradientPaint = new GradientPaint(70f, 0f, StaticMessages.JCOAST_BLUE, 70f, 20f, Color.white, false);
        MattePainter matte = new MattePainter(gradientPaint, true);
        // CompoundPainter paints in the order given, so the gloss is drawn on top of the matte.
        Painter p = new CompoundPainter(matte, gloss);
        return p;
    }

	public static JComboBox createEvalueComboBox() {
		Vector<String> evalList = new Vector();

		evalList.add("1");
		evalList.add("0.1");
		evalList.add("0.01");
		evalList.add("0.001");
		evalList.add("1E-4");
		evalList.add("1E-5");
		evalList.add("1E-10");
		evalList.add("1E-15");
		evalList.add("1E-40");
		evalList.add("1E-100");

		final JComboBox cBox = new JComboBox(evalList);
		// Index 4 is "1E-4", so that threshold is selected by default.
		cBox.setSelectedIndex(4);
		return cBox;
	}

}
