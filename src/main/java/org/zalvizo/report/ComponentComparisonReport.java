/*
 * Writes today's statistics as a table with one row per component: name, file count, lines of
 * code, lines per file, total violations, and one cell per ruleset. Each ruleset cell is coloured
 * by comparing its value with the ruleset's optional limits. It also links to that component's PMD
 * HTML output for the ruleset.
 */
package org.zalvizo.report;

import java.io.IOException;
import java.io.Writer;
import java.text.NumberFormat;
import java.util.Collection;
import java.util.List;

import org.zalvizo.manager.FileManager;
import org.zalvizo.manager.StatisticsManager;
import org.zalvizo.model.Ruleset;
import org.zalvizo.model.Statistics;

public class ComponentComparisonReport extends AbstractReport {
    /**
     * The order of this list sets both the header columns and the order of the ruleset cells in
     * every row, so the two stay aligned.
     */
    private final List<Ruleset> rulesets;

    public ComponentComparisonReport(List<Ruleset> rulesets) {
        this.rulesets = rulesets;
    }

    public String getFileName() {
        return "ComponentQualitySnapshotToday.html";
    }

    public String getReportTitle() {
        return "Comparison (Detail)";
    }

    @Override
    protected void writeReport(Writer writer) throws IOException {
        boolean absolute = true;

        Collection<Statistics> statisticsList =
                StatisticsManager.getInstance().getStatisticsForToday();

        writer.write("<table class='statistics'>");
        ReportUtilities.writeHeader(writer, rulesets);
        for (Statistics statistics : statisticsList) {
            writer.write("<tr height=\"25\">");
            writer.write("<td class='component' >&nbsp;&nbsp;&nbsp;");
            writer.write(statistics.getComponent().getName());
            writer.write("&nbsp;</td>");

            writeCell(writer, ReportUtilities.DEFAULT_FORMATTER.format(statistics
                    .getNumberOfFiles()));
            writeCell(writer, ReportUtilities.DEFAULT_FORMATTER.format(statistics
                    .getLinesOfCode()));
            // A component with no files shows 0 instead of dividing by zero.
            writeCell(writer, ReportUtilities.DEFAULT_FORMATTER
                    .format(statistics.getNumberOfFiles() == 0
                            ? 0
                            : statistics.getLinesOfCode() / statistics.getNumberOfFiles()));
            writeCell(writer, ReportUtilities.DEFAULT_FORMATTER.format(statistics
                    .getTotalViolations(false)));

            for (Ruleset ruleset : rulesets) {
                writeCell(writer, ruleset, statistics, absolute);
            }
            writer.write("</tr>");
        }
    }

    private void writeCell(Writer writer,
                           String value)
            throws IOException {
        writer.write("<td class='normal'>&nbsp;");
        writer.write(value);
        writer.write("</td>");
    }

    /**
     * The value is relative unless the ruleset asks for absolute values. The upper limit is
     * checked first, so a value past both limits is marked high, and a null limit is skipped. For
     * example, with max 10 and min 2, a value of 12 gives highValue, 1 gives lowValue and 5 gives
     * normalValue.
     */
    private void writeCell(Writer writer,
                           Ruleset ruleset,
                           Statistics statistics,
                           boolean showAbsolute)
            throws IOException {
        NumberFormat statisticFormatter = ReportUtilities
                .getStatisticFormatter(ruleset);
        boolean relative = !ruleset.getIsShowAbsolute();
        String styleClass = "normalValue";
        double doubleValue = statistics.getStatistic(ruleset, relative);
        if (ruleset.getMaxViolations() != null &&
                doubleValue > ruleset.getMaxViolations()) {
            styleClass = "highValue";
        } else if (ruleset.getMinViolations() != null &&
                doubleValue < ruleset.getMinViolations()) {
            styleClass = "lowValue";
        }

        // The same style class goes on both the cell and the link, so the link colours match the
        // cell.
        writer.write(" <td class=\"");
        writer.write(styleClass);
        writer.write("\">&nbsp;");
        writer.write("&nbsp;&nbsp;&nbsp;&nbsp;<a href=\"");
        writer.write(new FileManager().getPmdHtmlFilePath(statistics.getComponent(), ruleset, true));
        writer.write("\" class=\"");
        writer.write(styleClass);
        writer.write("\">");
        writer.write(statisticFormatter.format(doubleValue));
        writer.write("</a>");
        writer.write("&nbsp;</td>");
    }

    public boolean isComponentReport() {
        return true;
    }

    public boolean isProjectReport() {
        return false;
    }
}
