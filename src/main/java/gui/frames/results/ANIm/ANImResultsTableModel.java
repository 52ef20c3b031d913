/*
 * Builds a square grid of ANIm values between every pair of tab names and serves it as a Swing
 * table model, also exportable as tab-separated text. init makes the tab names both the column
 * headers (after an empty corner header) and the row labels. It fills each cell from the shared
 * statistics store, with the row name as subject and the column name as target.
 */
package gui.frames.results.ANIm;

import gui.frames.results.statistic.StatisticWrapper;
import gui.frames.results.statistic.Statistics;
import gui.main.utils.TabCollector;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class ANImResultsTableModel extends AbstractTableModel {

    private static Logger log = Logger.getLogger(ANImResultsTableModel.class);
    private Vector<String> columnNames = new Vector<String>();
    Vector<Vector> data = new Vector<Vector>();

    public int getColumnCount() {
        return columnNames.size();
    }

    @Override
    public String getColumnName(int column) {
        return columnNames.get(column).toString();
    }

    public int getRowCount() {
        return data.size();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        return data.elementAt(rowIndex).elementAt(columnIndex);
    }

    /**
     * With tabs A and B, the columns become "", A, B and the rows become [A, ---, value(A,B)] and
     * [B, value(B,A), ---].
     */
    public void init() {
        Vector<String> tabNames = TabCollector.getAllTabsNames();
        columnNames.add("");
        for (int i = 0; i < tabNames.size(); i++) {
            columnNames.add(tabNames.get(i).toString());
        }

        for (int i = 0; i < tabNames.size(); i++) {
            Vector toData = new Vector();
            toData.add(tabNames.get(i).toString());
            for (int k = 1; k < columnNames.size(); k++) {
                if (tabNames.get(i).toString().equals(columnNames.get(k))) {
                    toData.add("---");
                } else {
                    StatisticWrapper sW = new StatisticWrapper();
                    Statistics wStat = sW.getStatistic(tabNames.get(i).toString(), columnNames.get(k).toString());
                    if (wStat != null) {
                        // Both a missing pair and an empty ANIm string show as n.a., which the
                        // renderer leaves black.
                        if (!wStat.getAnim().equals("")) {
                            toData.add(wStat.getAnim());
                        } else {
                            toData.add("n.a.");
                        }
                    } else {
                        toData.add("n.a.");
                    }
                }
            }
            data.add(toData);
        }
        // Signals that the set of columns changed, so an attached JTable rebuilds its headers and
        // columns instead of only repainting rows.
        fireTableStructureChanged();
    }

    /**
     * Writes a header line, then one line per row, with a tab after every cell, including the last
     * one.
     */
    public String contentToFormattedString() {
        String toFormat = "";
        for (int k = 0; k < columnNames.size(); k++) {
            toFormat = toFormat.concat(columnNames.get(k).toString() + "\t");
        }
        toFormat = toFormat.concat("\n");

        for (int i = 0; i < this.getRowCount(); i++) {
            for (int k = 0; k < this.getColumnCount(); k++) {
                toFormat = toFormat.concat(this.getValueAt(i, k) + "\t");
            }
            toFormat = toFormat.concat("\n");
        }

        return toFormat;

    }
}
