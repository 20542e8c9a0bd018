/*
 * Builds three components with violations 2, 6 and 4 under an absolute and a per-line ruleset,
 * then checks sum, average and spread. With raw counts, the sum is 12 and the average 4. The
 * squared deviations sum to 8, and 8 / (3 − 1) = 4 gives a spread of 2.0. A divisor of 3 would
 * give about 1.63.
 */
package org.zalvizo.manager;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.zalvizo.model.Component;
import org.zalvizo.model.Ruleset;
import org.zalvizo.model.Statistics;

public class ComponentStatisticsCalculatorTest {

    @Test
    public void sumAverageAndSpreadUseRawCountsForAbsoluteAndPerLineRulesets() {
        Ruleset absolute = new Ruleset("basic", "Basic Rules", "basic", null, null, "true");
        Ruleset perLine = new Ruleset("design", "Design Rules", "design", null, null, "false");
        List<Statistics> components = new ArrayList<Statistics>();
        long[] linesOfCode = {100, 300, 200};
        int[] violations = {2, 6, 4};
        // Per thousand lines each component has 20 violations, so per-line values would give a
        // spread of 0; the expected 2.0 shows raw counts are used for the per-line ruleset too.
        for (int i = 0; i < linesOfCode.length; i++) {
            Statistics statistics = new Statistics(new Component("c" + i));
            statistics.setLinesOfCode(linesOfCode[i]);
            statistics.addStatistic(absolute, Integer.valueOf(violations[i]));
            statistics.addStatistic(perLine, Integer.valueOf(violations[i]));
            components.add(statistics);
        }
        ComponentStatisticsCalculator calculator = new ComponentStatisticsCalculator(components);

        Statistics sum = calculator.calculateSum(false);
        Statistics average = calculator.calculateAverage(sum, 3);
        Statistics spread = calculator.calculateStandardDeviation(average, 3, false);

        for (Ruleset ruleset : new Ruleset[] {absolute, perLine}) {
            assertEquals(12.0, sum.getStatistic(ruleset, false), 0.001);
            assertEquals(4.0, average.getStatistic(ruleset, false), 0.001);
            assertEquals(2.0, spread.getStatistic(ruleset, false), 0.001);
        }
        assertEquals(600, sum.getLinesOfCode());
    }
}
