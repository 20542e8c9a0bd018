package org.zalvizo.manager;

import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.zalvizo.model.Component;
import org.zalvizo.model.Ruleset;
import org.zalvizo.model.Statistics;

/**
 * Computes sum, average and spread per ruleset over one fixed collection of component statistics;
 * calculateSum feeds calculateAverage, which feeds calculateStandardDeviation.
 */
public final class ComponentStatisticsCalculator {

    private final Collection<Statistics> componentStatistics;
    private static final Logger LOG = Logger.getLogger(ComponentStatisticsCalculator.class);

    public ComponentStatisticsCalculator(Collection<Statistics> componentStatistics) {
        this.componentStatistics = componentStatistics;
    }

    /**
     * The spread is the mean absolute deviation divided by clusterSize - 1, not a squared
     * deviation. Example: values 2 and 6 with average 4 give deltas 2 and 2, so the result is 4 /
     * (2 - 1) = 4.
     */
    public Statistics calculateStandardDeviation(Statistics average, int clusterSize, boolean perLine) {
        Statistics stats = new Statistics(new Component("sDev"));
        Collection<Ruleset> rulesets = average.getRulesets();
        Iterator<Ruleset> rulesetIter = rulesets.iterator();

        while (rulesetIter.hasNext()) {
            // for each ruleset in statistics: add the sum of the
            // deltas between average and statistic.
            // Then divide by clusterSize - 1
            Ruleset ruleset = rulesetIter.next();
            double sum = 0d;
            // The ruleset set comes from average, so a ruleset present in a component but absent
            // from the average is never visited.
            Iterator<Statistics> statsIter = componentStatistics.iterator();

            while (statsIter.hasNext()) {
                // iterate through all Statistics objects
                Statistics statistics = statsIter.next();
                // delta between this Statistics object and average:
                double delta = statistics.getStatistic(ruleset, perLine).doubleValue()
                        - average.getStatistic(ruleset, perLine).doubleValue();
                // absolute delta, i.e. -3 becomes 3
                double abs = Math.abs(delta);
                // add delta to sum
                sum = sum + abs;
            }
            // When clusterSize is 1, this divides by zero and gives NaN or Infinity rather than
            // throwing.
            double sDev = sum / (clusterSize - 1);
            // store computed standard deviation.
            stats.addStatistic(ruleset, Double.valueOf(sDev));
        }
        return stats;
    }

    /**
     * Only raw counts are averaged here (perLine false). A clusterSize of 0 yields NaN or Infinity
     * per ruleset.
     */
    public Statistics calculateAverage(Statistics sum, int clusterSize) {
        Statistics average = new Statistics(new Component("average"));

        Collection<Ruleset> rulesets = sum.getRulesets();
        Iterator<Ruleset> rulesetIter = rulesets.iterator();

        while (rulesetIter.hasNext()) {
            // for each ruleset in statistics:
            // divide the sum of all Statistics per ruleset
            // by the number of Statistics objects.
            Ruleset ruleset = rulesetIter.next();
            double avg = sum.getStatistic(ruleset, false).doubleValue() / clusterSize;
            average.addStatistic(ruleset, Double.valueOf(avg));
        }
        return average;
    }

    /**
     * The calculatePerLine flag is not read; raw counts are always summed. An empty collection
     * returns a sum with zero rulesets.
     */
    public Statistics calculateSum(boolean calculatePerLine) {
        Statistics sum = new Statistics(new Component("sum"));
        Iterator<Statistics> statsIterator = componentStatistics.iterator();

        while (statsIterator.hasNext()) {
            Statistics statistics = statsIterator.next();
            // add up lines of code:
            sum.setLinesOfCode(statistics.getLinesOfCode() + sum.getLinesOfCode());

            Collection<Ruleset> rulesets = statistics.getRulesets();
            Iterator<Ruleset> rulesetIter = rulesets.iterator();

            while (rulesetIter.hasNext()) {
                // iterate through all rulesets and add data to sum:
                Ruleset ruleset = rulesetIter.next();
                // Rulesets are merged by key, so components need not list the same rulesets. A
                // ruleset seen first gets a starting value of 0.0.
                Double dataPoint = statistics.getStatistic(ruleset, false);
                Double sumDataPoint = sum.getStatistic(ruleset, false);
                if (sumDataPoint == null)
                    sumDataPoint = Double.valueOf(0.0);
                sum.addStatistic(ruleset, Double.valueOf(dataPoint.doubleValue() + sumDataPoint.doubleValue()));
            }
        }
        return sum;
    }
}
