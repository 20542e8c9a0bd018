/*
 * Lays out bar graphs as nested HTML tables for reports that plot lines of code and violations. A
 * subclass first calls one of the initDimensions overloads, which store the value ranges and split
 * the plot height into an area above the zero line and an area below it. The write methods then
 * read those shared fields to size every row. A typical graph writes the top or an outer table,
 * the left axis, spacers and one writeBar per value, then the right axis. It ends with writeXAxis
 * or writeXAxisForDates, which close the rows and tables that the top left open.
 */
package org.zalvizo.report;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Date;

import org.zalvizo.model.Statistics;

public abstract class AbstractGraph extends AbstractReport {
    /**
     * Pixel height of the graph's outer row, two less than the height passed to initDimensions.
     */
    private long height;
    /**
     * Pixel width of each bar cell.
     */
    private long width;
    /**
     * Pixels above and below the zero line; every bar column, spacer and axis row is sized from
     * these two values.
     */
    private long positiveHeight;
    private long negativeHeight;
    /**
     * Value ranges: non-negative bars are divided by the max values and negative bars by the min
     * values, so each bar is a fraction of the largest value on its own side.
     */
    private long minLOC;
    private long maxLOC;
    /**
     * Offsets added to the axis labels; they stay zero unless an overload that takes them is
     * called.
     */
    private long initialLOC;
    private double minViolations;
    private double maxViolations;
    private double initialViolations;

    protected void writeNoGraph(Writer writer) throws IOException {
        writer.write("Need more than one data point to generate trend graph.  Run ZalviZo again tomorrow after changes have been made to see trend.");
    }

    /**
     * Sets only the label offsets and leaves all sizes and ranges as they were, so it can be
     * combined with another overload.
     */
    protected void initDimensions(long initialLOC, double initialViolations) {
        this.initialLOC = initialLOC;
        this.initialViolations = initialViolations;
    }

    /**
     * Single-sided layout: the whole height goes above the zero line and none below, and the
     * minimum values are not touched.
     */
    protected void initDimensions(int graphWidth,
                                  int graphHeight,
                                  long maxLOC,
                                  double maxViolations) {
        this.maxLOC = maxLOC;
        this.maxViolations = maxViolations;

        width = graphWidth;

        height = graphHeight - 2;
        positiveHeight = graphHeight;
        negativeHeight = 0;
    }

    /**
     * Two-sided layout: stores the ranges, then lets initHeights split the height between both
     * sides.
     */
    protected void initDimensions(int graphWidth,
                                  int graphHeight,
                                  long minLOC,
                                  long maxLOC,
                                  double minViolations,
                                  double maxViolations) {
        width = graphWidth;
        height = graphHeight - 2;

        this.minLOC = minLOC;
        this.maxLOC = maxLOC;
        this.minViolations = minViolations;
        this.maxViolations = maxViolations;

        // Must come after the height assignment, because initHeights reads the height field.
        initHeights(graphHeight, minViolations, maxViolations);
    }

    /**
     * Same two-sided layout as the overload above, plus the label offsets that the axis methods
     * add.
     */
    protected void initDimensions(int graphWidth,
                                  int graphHeight,
                                  long minLOC,
                                  long maxLOC,
                                  long initialLOC,
                                  double minViolations,
                                  double maxViolations,
                                  double initialViolations) {
        width = graphWidth;
        height = graphHeight - 2;

        this.minLOC = minLOC;
        this.maxLOC = maxLOC;
        this.initialLOC = initialLOC;
        this.minViolations = minViolations;
        this.maxViolations = maxViolations;
        this.initialViolations = initialViolations;

        initHeights(graphHeight, minViolations, maxViolations);
    }

    // Splits the available height between the area above and below the zero line,
    // proportionally to the largest positive and negative values.
    private void initHeights(int totalHeight, double minViolations, double maxViolations) {
        // Worked example: with graphHeight 400 (height 398), maxViolations 30 and minViolations
        // -10, the share is 30 / 40 = 0.75, and 0.75 * 338 = 253.5 rounds to 254, so
        // positiveHeight is 284; the added 30 keeps at least 30 pixels above the line.
        positiveHeight =
                Math.abs(Math.round((maxViolations / (maxViolations + Math.abs(minViolations))) * (height - 60))) +
                30;
        // Continuing the example, negativeHeight is 400 - 284 + 30 = 146; this uses the full
        // totalHeight, not the reduced height field.
        negativeHeight = totalHeight - positiveHeight + 30;
    }

    /**
     * Single-sided layout like the LOC overload, but it sets only maxViolations and leaves the LOC
     * range unchanged.
     */
    protected void initDimensions(int graphWidth,
                                  int graphHeight,
                                  double maxViolations) {
        width = graphWidth;

        height = graphHeight - 2;

        this.maxViolations = maxViolations;

        positiveHeight = graphHeight;
        negativeHeight = 0;
    }

    /**
     * Writes two cells: a label column with two rows, each half of positiveHeight, and a one-pixel
     * line cell. These are the two columns skipped by the leading colspan='2' in the x-axis rows.
     * With positiveHeight 400, each label row is 200 pixels high, the top one showing maxLOC +
     * initialLOC and the bottom one initialLOC.
     */
    protected void writeLeftYAxis(Writer writer) throws IOException {
        int half = Math.round(positiveHeight / 2);
        writer.write("<td valign='top' align='right'>");
        writer.write("<table cellspacing='0' cellpadding='0'>");
        writer.write("<tr height='" + half + "'>");
        writer.write("<td valign='top' align='right'>&nbsp;");
        writer.write(ReportUtilities.DEFAULT_FORMATTER.format(maxLOC + initialLOC));
        writer.write(" LOC&nbsp;");
        writer.write("</td>");
        writer.write("</tr>");
        writer.write("<tr height='" + half + "'>");
        writer.write("<td valign='bottom' align='right'>");
        writer.write(ReportUtilities.DEFAULT_FORMATTER.format(initialLOC));
        writer.write(" LOC&nbsp;</td>");
        writer.write("</tr>");
        writer.write("</table>");
        writer.write("</td>");
        writer.write("<td width='1' class='line'></td>");
    }

    /**
     * Mirror of writeLeftYAxis for violations on the right: the line cell comes first, then the
     * labels maxViolations + initialViolations and initialViolations.
     */
    protected void writeRightYAxis(Writer writer) throws IOException {
        int half = Math.round(positiveHeight / 2);
        writer.write("<td width='1' class='line'></td>");
        writer.write("<td valign='top'>");
        writer.write("  <table cellspacing='0' cellpadding='0'>");
        writer.write("    <tr height='" + half + "'>");
        writer.write("      <td valign='top' align='left'>&nbsp;");
        writer.write(ReportUtilities.DEFAULT_FORMATTER.format(maxViolations + initialViolations));
        writer.write(" violations");
        writer.write("      </td>");
        writer.write("    </tr>");
        writer.write("    <tr height='" + half + "'>");
        writer.write("      <td valign='bottom' align='left'>&nbsp;");
        writer.write(ReportUtilities.DEFAULT_FORMATTER.format(initialViolations));
        writer.write("      violations</td>");
        writer.write("    </tr>");
        writer.write("  </table>");
        writer.write("</td>");
    }

    /**
     * Each bar is a one-column table with the same row stack as writeSpacer: a line row, the
     * positive area, a line row at zero, then the negative area, so neighbouring columns line up;
     * isLoc picks the LOC or violations range, CSS class and tooltip.
     */
    protected void writeBar(Writer writer, double value, boolean isLoc)
            throws IOException {
        String barStyle = isLoc ? "locBar" : "violationsBar";
        String barTitle = isLoc ? "Lines of Code" : "Violations";
        if (value >= 0) {
            // Scales against the largest positive value: with positiveHeight 400, maxLOC 2000 and
            // value 500, 500 / 2000 * 400 = 100, leaving a 300-pixel gap above the bar. If the max
            // and the value are both zero, the division gives NaN, which Math.round turns into 0,
            // so no bar row is written.
            long barHeight =
                    Math.abs(Math.round((value / (isLoc ? maxLOC : maxViolations)) * positiveHeight));
            long gapHeight = positiveHeight - barHeight;

            writer.write("<td width='" + width + "'><table cellspacing='0' cellpadding='0'");
            writer.write(" class='bar' width='" + width + "'>");
            writer.write("     <tr height='1'><td class='line'></td></tr>");
            // Rows that would be zero pixels high are left out.
            if (gapHeight != 0) {
                writer.write("<tr height='");
                writer.write(Long.toString(gapHeight));
                writer.write("'><td width='" + width + "' class='spacer'></td>");
                writer.write("</tr>");
            }
            if (barHeight != 0) {
                writer.write("<tr height='");
                writer.write(Long.toString(barHeight));
                writer.write("'><td title='" +
                        ReportUtilities.DEFAULT_FORMATTER.format(value) + " " + barTitle + "'" +
                        " class='");
                writer.write(barStyle);
                writer.write("'></td></tr>");
            }
            writer.write("<tr height='1'><td class='line'></td></tr>");
            // This empty row keeps the below-zero area the same size as in every other column,
            // even though this bar does not use it.
            writer.write("<tr height='" + negativeHeight + "'><td></td></tr>");
            writer.write("</table></td>");
        } else {
            // Negative values are divided by the negative minimum, so the ratio is positive: value
            // -5 with minViolations -10 and negativeHeight 146 gives 0.5 * 146 = 73 pixels hanging
            // below the zero line, with a 73-pixel gap under it.
            long barHeight =
                    Math.abs(Math.round((value / (isLoc ? minLOC : minViolations)) * negativeHeight));
            long gapHeight = negativeHeight - barHeight;

            writer.write("<td width='" + width + "'><table  cellspacing='0' cellpadding='0'");
            writer.write("   class='bar' width='" + width + "'>");
            writer.write("    <tr height='1'><td class='line'></td></tr>");
            // The empty positive area keeps the zero line at the same height as in the other
            // columns.
            writer.write("    <tr height='" + positiveHeight + "'>");
            writer.write("      <td></td>");
            writer.write("    </tr>");
            writer.write("    <tr height='1'><td class='line'></td></tr>");
            if (barHeight != 0) {
                writer.write("    <tr height='" + Long.toString(barHeight) + "'>");
                writer.write("      <td ");
                writer.write("         title='" + ReportUtilities.DEFAULT_FORMATTER.format(value));
                writer.write(" " + barTitle + "' ");
                writer.write("         class='" + barStyle + "'");
                writer.write("      ></td>");
                writer.write("    </tr>");
            }
            if (gapHeight != 0) {
                writer.write("    <tr height='" + Long.toString(gapHeight) + "'>");
                writer.write("      <td width='" + width + "' class='spacer'>");
                writer.write("      </td>");
                writer.write("    </tr>");
            }
            writer.write("  </table></td>");

        }
    }

    /**
     * A 10-pixel-wide empty column with the same line, positive area, zero line and negative area
     * rows as writeBar, used between groups of bars.
     */
    protected void writeSpacer(Writer writer) throws IOException {
        writer.write("<td width='10'>");
        writer.write(" <table cellspacing='0' cellpadding='0' class='spacer'>");
        writer.write("     <tr height='1'><td class='line'></td></tr>");
        writer.write("   <tr height='" + positiveHeight + "'>");
        writer.write("     <td></td>");
        writer.write("   </tr>");
        writer.write("   <tr height='1'><td width='10' class='line'></td></tr>");
        writer.write("   <tr height='" + negativeHeight + "'>");
        writer.write("     <td></td>");
        writer.write("   </tr>");
        writer.write("  </table>");
        writer.write("</td>");
    }

    /**
     * Opens the graph table, its first row and a nested table, and writes the title across up to
     * 1000 columns; all of these stay open for the bar row and are closed by writeXAxis or
     * writeXAxisForDates.
     */
    protected void writeGraphTop(Writer writer, String title) throws IOException {
        writer.write("<table class='graph' cellpadding='0' cellspacing='0'>");
        writer.write("  <tr height='" + height + "'>");
        writer.write("    <td><table cellspacing='0' cellpadding='0'>");
        writer.write("      <tr><td colspan='1000' align='center'><h2>" + title + "</h2></td></tr>");

    }

    /**
     * Ends the caller's bar row and draws a one-pixel line across colSpan columns. Then comes a
     * label row that skips the two left-axis columns and gives each date three columns, in the
     * collection's iteration order. Last, it closes the nested table, the outer row and the table
     * from writeGraphTop.
     */
    protected void writeXAxisForDates(Writer writer, Collection<Date> dates, int colSpan)
            throws IOException {
        writer.write("</tr>");
        writer.write("<tr height='1'><td></td><td colspan='" + colSpan + "' class='line'></td></tr>");
        writer.write("<tr><td colspan='2'></td>");
        for (Date date : dates) {
            writer.write("<td colspan='3' align='left'>");
            writer.write("&nbsp;" + ReportUtilities.DATE_FORMATTER.format(date) + "&nbsp;");
            writer.write("</td>");
        }
        writer.write("</tr>");
        writer.write("</table></td>");
        writer.write("</tr>");
        writer.write("<tr>");
        writer.write("</tr>");
        writer.write("</table><br><br><br>");

    }

    /**
     * Same closing layout as writeXAxisForDates, but each label is the date on which that
     * statistics entry was calculated.
     */
    protected void writeXAxis(Writer writer, Collection<Statistics> statisticsList, int colSpan)
            throws IOException {
        writer.write("</tr>");
        writer.write("<tr height='1'><td></td><td colspan='" + colSpan + "' class='line'></td></tr>");
        writer.write("<tr><td colspan='2'></td>");
        for (Statistics statistics : statisticsList) {
            writer.write("<td colspan='3' align='left'>");
            writer.write("&nbsp;" + ReportUtilities.DATE_FORMATTER.format(statistics.getDateCalculated())
                    + "&nbsp;");
            writer.write("</td>");
        }
        writer.write("</tr>");
        writer.write("</table></td>");
        writer.write("</tr>");
        writer.write("<tr>");
        writer.write("</tr>");
        writer.write("</table><br><br><br>");

    }
}
