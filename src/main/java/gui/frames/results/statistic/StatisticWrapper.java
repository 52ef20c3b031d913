/*
 * Keeps one Statistics record per subject/target pair in a static list, so every instance shares
 * the same data, including the short-lived ones that the result table models create. addStatistic
 * finds or creates the record for a pair and copies the tetra, ANIm and ANIb values from a stats
 * table into it. getStatistic only looks records up.
 */
package gui.frames.results.statistic;

import gui.tables.stats.StatsTableModel;

import java.util.ArrayList;

import org.jdesktop.swingx.JXTable;

public class StatisticWrapper {

    /*
     * Shared store of statistics, one entry per subject/target pair.
     */
    static ArrayList<Statistics> aStat = new ArrayList<Statistics>();

    public StatisticWrapper() {
    }

    /**
     * The table's model must be a StatsTableModel, or the cast fails.
     */
    public void addStatistic(JXTable stats, String subject, String target) {
        Statistics work = this.checkStats(subject, target);
        work.setTetra(((StatsTableModel) stats.getModel()).getTetra());
        work.setAnim(((StatsTableModel) stats.getModel()).getANIm());
        work.setAnimAligned(((StatsTableModel) stats.getModel()).getANImAligned());
        work.setAnimAlignedPercentage(((StatsTableModel) stats.getModel()).getANImAlignedPercentage());
        work.setAnimAlignments(((StatsTableModel) stats.getModel()).getANImAlignments());
        work.setAnib(((StatsTableModel) stats.getModel()).getANIb());
        work.setAnibAligned(((StatsTableModel) stats.getModel()).getANIbAligned());
        work.setAnibAlignedPercentage(((StatsTableModel) stats.getModel()).getANIbAlignedPercentage());
        work.setAnibAlignments(((StatsTableModel) stats.getModel()).getANIbAlignments());
    }

    /**
     * Searches linearly on both names, and order matters, so (A,B) and (B,A) are separate records.
     * On a miss, the new record is appended and then returned.
     */
    public Statistics checkStats(String subject, String target) {
        Statistics back = new Statistics();
        for (int i = 0; i < aStat.size(); i++) {
            if (aStat.get(i).getTarget().equals(target) && aStat.get(i).getSubject().equals(subject)) {
                return aStat.get(i);
            }
        }
        back.setSubject(subject);
        back.setTarget(target);
        aStat.add(back);
        return back;
    }

    public Statistics getStatistic(String subject, String target) {
        for (int i = 0; i < aStat.size(); i++) {
            if (aStat.get(i).getTarget().equals(target) && aStat.get(i).getSubject().equals(subject)) {
                return aStat.get(i);
            }
        }
        return null;
    }

    /**
     * Overwrites the four ANIm fields of every record with n.a., which the ANIm grid then shows in
     * black; tetra and ANIb values are left as they are.
     */
    public void deleteStatsByTool(String tool) {
        for (int i = 0; i < aStat.size(); i++) {
            aStat.get(i).setAnim("n.a.");
            aStat.get(i).setAnimAligned("n.a.");
            aStat.get(i).setAnimAlignedPercentage("n.a.");
            aStat.get(i).setAnimAlignments("n.a.");
        }
    }

    public void removeAll() {
        aStat.clear();
    }
}
