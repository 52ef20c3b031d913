/*
 * Paints each ANIm grid cell with one reused label: column 0 is a left-aligned row label, and
 * every other cell is centred and coloured by its value.
 */
package gui.frames.results.ANIm;

import gui.main.statics.StaticMessages;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class ANImCellRenderer extends JLabel implements TableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int rowIndex,
            int vColIndex
    ) {
        setOpaque(true);
        // The same label serves every cell, so the colour is reset on each call; otherwise a cell
        // would keep the previous cell's colour.
        setForeground(Color.black);
        setText(value.toString());
        setHorizontalAlignment(SwingConstants.CENTER);
        if (vColIndex == 0) {
            setHorizontalAlignment(SwingConstants.LEFT);
        } else if (value.toString().equals("---") || value.toString().equals("n.a.") || value.toString().isEmpty()) {
            setForeground(Color.black);
        } else if (Double.valueOf(value.toString()) < 95 || value.toString().equals("NaN")) {
            setForeground(Color.red);
        } else {
            setForeground(StaticMessages.GREEN);
        }
        return this;
    }

}
