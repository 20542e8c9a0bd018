package org.zalvizo.model;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Class Statistics is a custom bean for holding statistical information about source code so it can be
 * compared between different builds to evaluate code quality and progress of a project.
 */
public class Statistics {

    private static final Logger LOG = Logger.getLogger(Statistics.class);

    private Component component;
    private long linesOfCode;
    private long linesOfComments;
    private long numberOfFiles;

    private Date dateCalculated;

    private final Map<Ruleset, Double> statisticsMap = new HashMap<Ruleset, Double>();

    public Statistics(final Component component) {
        super();
        setComponent(component);
    }

    public void addStatistic(final Ruleset ruleset, final Double value) {
        this.statisticsMap.put(ruleset, value);
    }

    public void addStatistic(final Ruleset ruleset, final Integer value) {
        // A null Integer throws a NullPointerException here; the Double overload stores null as
        // given.
        this.statisticsMap.put(ruleset, new Double(value.intValue()));
    }

    /**
     * Per line of code, each ruleset value is scaled per thousand lines, for example 15 violations
     * in 3000 lines gives 5.0. A stored null value counts as 0.
     */
    public Double getTotalViolations(final boolean isPerLineOfCode) {
        final Set<Ruleset> rulesets = this.statisticsMap.keySet();
        double violations = 0d;
        for (Ruleset ruleset : rulesets) {
            violations = violations + this.getStatistic(ruleset, isPerLineOfCode);
        }

        return violations;
    }

    public Double getStatistic(Ruleset ruleset) {
        // Rulesets shown as absolute are returned as raw counts; the others are scaled per
        // thousand lines.
        return getStatistic(ruleset, !ruleset.getIsShowAbsolute());
    }

    public Double getStatistic(Ruleset ruleset, boolean isPerLineOfCode) {
        final Double value = this.statisticsMap.get(ruleset);
        if (value == null) {
            LOG.debug(
                "No statistic for rule: " + ruleset.getName() + " component: " + getComponent().getName());
            // A missing entry is logged at debug and reported as 0, not null.
            return 0d;
        }

        // relative values are expressed per thousand lines of code; with no lines the rate is 0
        if (isPerLineOfCode && this.linesOfCode == 0) {
            return 0d;
        }
        return isPerLineOfCode ? value / this.linesOfCode * 1000 : value;
    }

    /**
     * @return a <code>Set</code> of the rulesets that this statistics bean contains statistics for.
     */
    public Set<Ruleset> getRulesets() {
        return this.statisticsMap.keySet();
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // This throws a NullPointerException if no component is set.
        sb.append(this.component.getName());

        for (Ruleset ruleset : this.statisticsMap.keySet()) {
            sb.append("\n  ");
            sb.append(ruleset);
            sb.append(": ");
            sb.append(getStatistic(ruleset, true));
            sb.append(", ");
            sb.append(getStatistic(ruleset, false));
        }

        return sb.toString();
    }

    /**
     * @return the linesOfCode
     */
    public long getLinesOfCode() {
        return this.linesOfCode;
    }

    /**
     * @param linesOfCode the linesOfCode to set
     */
    public void setLinesOfCode(long linesOfCode) {
        this.linesOfCode = linesOfCode;
    }

    /**
     * @return the linesOfComments
     */
    public long getLinesOfComments() {
        return this.linesOfComments;
    }

    /**
     * @param linesOfComments the linesOfComments to set
     */
    public void setLinesOfComments(long linesOfComments) {
        this.linesOfComments = linesOfComments;
    }

    public Component getComponent() {
        return this.component;
    }

    /**
     * @return the dateCalculated
     */
    public Date getDateCalculated() {
        return this.dateCalculated;
    }

    /**
     * @param dateCalculated the dateCalculated to set
     */
    public void setDateCalculated(Date dateCalculated) {
        this.dateCalculated = dateCalculated;
    }

    public final void setComponent(Component component) {
        this.component = component;
    }

    /**
     * @return the numberOfFiles
     */
    public long getNumberOfFiles() {
        return this.numberOfFiles;
    }

    /**
     * @param numberOfJavaFiles the numberOfFiles to set
     */
    public void setNumberOfJavaFiles(long numberOfJavaFiles) {
        this.numberOfFiles = numberOfJavaFiles;
    }
}
