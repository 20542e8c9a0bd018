package org.zalvizo.report;

import java.io.IOException;
import java.io.Writer;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.zalvizo.model.Ruleset;
import org.zalvizo.model.Statistics;
import org.zalvizo.util.StringUtil;

/**
 * Utility methods that can be used in report classes
 */
public class ReportUtilities {

    /**
     * Holds static helpers only, so no instances are made.
     */
    private ReportUtilities(){}

	/**
	 * The formatters are shared statics. DecimalFormat and SimpleDateFormat are not thread-safe,
	 * so reports must not use them from several threads at once.
	 */
	protected static final NumberFormat DEFAULT_FORMATTER = new DecimalFormat("#,###,###");
	/**
	 * Always keeps two decimals, for example 1.5 becomes "1.50"; the decimal separator depends on
	 * the default locale.
	 */
	protected static final NumberFormat DECIMAL_FORMATTER = new DecimalFormat("0.00");

    protected static final SimpleDateFormat DATE_FORMATTER= new SimpleDateFormat("MM/dd");

    /**
     * Get the correct formatter for the type of statistic
     * 
     * @param r Ruleset
     * @return Formatter
     */
    protected static NumberFormat getStatisticFormatter(Ruleset r) {
        // A null getIsShowAbsolute value throws a NullPointerException when it is unboxed.
        return r.getIsShowAbsolute().booleanValue() ? DEFAULT_FORMATTER:DECIMAL_FORMATTER;
    }
    
    /**
     * Write the Header for the Statistics Report
     * @param writer writer to write header to
     * @param rulesets list of rulesets
     * @throws IOException
     */
    protected static void writeHeader(final Writer writer, final List<Ruleset>rulesets) throws IOException {
        writer.write("<tr height=\"25\">");
        writer.write("<th style=\"text-align: left\">&nbsp;&nbsp;Component</th>");
        writer.write("<th width=\"70\">&nbsp;&nbsp;# Files&nbsp;</th>");
        writer.write("<th width=\"60\">&nbsp;&nbsp;LoC&nbsp;</th>");
        writer.write("<th width=\"60\">&nbsp;&nbsp;Lines/File&nbsp;</th>");
        writer.write("<th width=\"60\">&nbsp;&nbsp;Violations&nbsp;</th>");
        // One column per ruleset, in list order; the row bodies must follow the same order.
        for (Iterator<Ruleset> iterator = rulesets.iterator(); iterator.hasNext();) {
            Ruleset r = iterator.next();
            
            writer.write("<th><a class='columnHeader' href='http://www.quality-site.example/analysis/rulesets.php?ruleset=");
            // The ruleset name goes into the URL and the link text without escaping.
            writer.write(r.getName());
            writer.write("'>");
            writer.write(r.getName());
            writer.write("</a></th>");
        }
        writer.write("</tr>");
    }

    /**
     * Write the rows with the component names
     * @param writer The writer to write to
     * @param statistics
     * @param spanCount Columns to span
     * @throws IOException 
     */
    protected static void writeComponentNames(final Writer writer, final Collection<Statistics> statistics, final String spanCount) throws IOException {
        //write components
        writer.write("<tr height='2'>");
        // Two leading cells, as in the name row below, then one spanned line cell per statistic,
        // plus one more for the average column.
        writer.write("<td colspan='2'></td>");
        for (Iterator<Statistics> iterator = statistics.iterator(); iterator.hasNext();) {
            // The loop only counts the statistics.
            iterator.next();
            writer.write("<td colspan='" + spanCount + "' class='line'></td>");//sets line above vertical component names
        }
        
        writer.write("<td colspan='" + spanCount + "' class='line'></td>");//sets line above average column
        writer.write("</tr>");

        writer.write("<tr>");
        // Two leading cells, as in the line row above.
        writer.write("<td colspan='2'></td>");
        for (Iterator<Statistics> iterator = statistics.iterator(); iterator.hasNext();) {
            Statistics statistic = iterator.next();
            // The label is cut to 5 characters and the full name is kept in the title tooltip.
            writer.write("<td align='center' colspan='" + spanCount + "' title='" + statistic.getComponent().getName() + "'>" + StringUtil.truncate(statistic.getComponent().getName(), 5) +"</td>");
        }
        writer.write("</tr>");

    }
}
