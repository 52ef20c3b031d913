/*
 * Holds the results of one subject/target comparison as display strings: the tetra value, plus,
 * for ANIm and for ANIb, the identity value and three alignment figures.
 */
package gui.frames.results.statistic;

public class Statistics {

    /**
     * Every field stays null until it is set; StatisticWrapper.addStatistic fills the nine result
     * fields together, and deleteStatsByTool resets the four ANIm ones to n.a.
     */
    private String tetra, anim, animAligned, animAlignedPercentage, animAlignments, anib, anibAligned,
            anibAlignedPercentage, anibAlignments, target, subject;

    /**
     * Sets only the pair's names, so all result fields stay null.
     */
    public Statistics(String subject, String target) {
        this.target = target;
        this.subject = subject;
    }

    /**
     * StatisticWrapper.checkStats uses this constructor and then sets subject and target itself.
     */
    public Statistics() {
    }

    /**
     * The tetra grid shows this value as it is, unless it is empty.
     */
    public String getTetra() {
        return tetra;
    }

    public void setTetra(String tetra) {
        this.tetra = tetra;
    }

    public String getAnim() {
        return anim;
    }

    public void setAnim(String anim) {
        this.anim = anim;
    }

    public String getAnimAligned() {
        return animAligned;
    }

    public void setAnimAligned(String animAligned) {
        this.animAligned = animAligned;
    }

    public String getAnimAlignedPercentage() {
        return animAlignedPercentage;
    }

    public void setAnimAlignedPercentage(String animAlignedPercentage) {
        this.animAlignedPercentage = animAlignedPercentage;
    }

    public String getAnimAlignments() {
        return animAlignments;
    }

    public void setAnimAlignments(String animAlignments) {
        this.animAlignments = animAlignments;
    }

    public String getAnib() {
        return anib;
    }

    public void setAnib(String anib) {
        this.anib = anib;
    }

    public String getAnibAligned() {
        return anibAligned;
    }

    public void setAnibAligned(String anibAligned) {
        this.anibAligned = anibAligned;
    }

    public String getAnibAlignedPercentage() {
        return anibAlignedPercentage;
    }

    public void setAnibAlignedPercentage(String anibAlignedPercentage) {
        this.anibAlignedPercentage = anibAlignedPercentage;
    }

    public String getAnibAlignments() {
        return anibAlignments;
    }

    public void setAnibAlignments(String anibAlignments) {
        this.anibAlignments = anibAlignments;
    }

    /**
     * Target and subject together form the key that StatisticWrapper matches on; changing them
     * after the record is stored moves it to another pair.
     */
    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
