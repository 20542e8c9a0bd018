/*
 * Draws today's statistics as a bar graph with a lines-of-code bar and a violations bar for each
 * component. It scans the list twice to find the largest value of each. It then uses the
 * single-sided 400-pixel layout, so each bar is scaled against those maxima, and writes the
 * component names beneath.
 */
package org.zalvizo.report;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;

import org.zalvizo.manager.StatisticsManager;
import org.zalvizo.model.Statistics;

public class CodeSizeSnapshotGraph extends AbstractGraph {

    public String getFileName() {
        return "CodeSizeSnapshotReport.html";
    }

    public String getReportTitle() {
        return "Comparison (Graph)";
    }

    @Override
    protected void writeReport(Writer writer) throws IOException {
        Collection<Statistics> statisticsList = StatisticsManager.getInstance().getStatisticsForToday();
        long maxLoc = 0;
        for (Statistics statistics : statisticsList) {
            if (statistics.getLinesOfCode() > maxLoc) {
                maxLoc = statistics.getLinesOfCode();
            }
        }

        double maxViolations = 0;
        for (Statistics statistics : statisticsList) {
            if (statistics.getTotalViolations(false) > maxViolations) {
                maxViolations = statistics.getTotalViolations(false);
            }
        }

        // Bars are 30 pixels wide. Both maxima start at 0, so an empty list gives zero ranges and
        // no bar columns are written.
        super.initDimensions(30, 400, maxLoc, maxViolations);
        writer.write("<table cellspacing='0' cellpadding='0' class='graph' border='1'><tr>");
        super.writeLeftYAxis(writer);
        super.writeSpacer(writer);

        // Each component takes three columns: LOC bar, violations bar and spacer; the same count
        // is passed to writeComponentNames.
        for (Statistics statistics : statisticsList) {
            super.writeBar(writer, statistics.getLinesOfCode(), true);
            super.writeBar(writer, statistics.getTotalViolations(false), false);
            super.writeSpacer(writer);
        }

        super.writeRightYAxis(writer);
        writer.write("</tr>");

        ReportUtilities.writeComponentNames(writer, statisticsList, "3");
        writer.write("</table>");
    }

    public boolean isComponentReport() {
        return true;
    }

    public boolean isProjectReport() {
        return false;
    }
}
