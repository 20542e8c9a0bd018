/*
 * Checks that a component with zero lines gives 0.0 per-line values rather than a division by
 * zero.
 */
package org.zalvizo.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StatisticsTest {

    @Test
    public void perLineValuesOfAComponentWithNoLinesAreZero() {
        Ruleset ruleset = new Ruleset("basic", "Basic Rules", "basic", null, null, "false");
        Statistics statistics = new Statistics(new Component("empty"));
        statistics.addStatistic(ruleset, Integer.valueOf(0));

        assertEquals(0.0, statistics.getStatistic(ruleset), 0.001);
        assertEquals(0.0, statistics.getTotalViolations(true), 0.001);
    }
}
