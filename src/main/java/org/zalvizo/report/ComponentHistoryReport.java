/*
 * Writes an HTML page of per-component history tables: a linked index of component names, then one
 * table per component with one row per Statistics entry showing date, file count, lines of code
 * and one cell per ruleset. writeReport lays out each table and calls writeCell for every ruleset
 * cell. It also passes writeCell the row before, so the cell's CSS class shows whether the
 * two-decimal value rose, fell or held since that row. The ruleset list given to the constructor
 * fixes both the header columns and the cell order, so both loops must walk it the same way.
 */
package org.zalvizo.report;

import java.io.IOException;
import java.io.Writer;
import java.text.NumberFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.zalvizo.manager.StatisticsManager;
import org.zalvizo.model.Component;
import org.zalvizo.model.Ruleset;
import org.zalvizo.model.Statistics;
import org.zalvizo.util.DateUtil;

public class ComponentHistoryReport extends AbstractReport {
	
	private final List<Ruleset> rulesets;
	
	private final static Logger LOG = Logger.getLogger(ComponentHistoryReport.class);	

	public ComponentHistoryReport(List<Ruleset> rulesets) {
		this.rulesets = rulesets;
	}

	@Override
	public String getFileName() {
		return "ComponentQualityHistory.html";
	}

	@Override
	public String getReportTitle() {
		return "Trend (Detail)";
	}

	protected void writeReport(final Writer writer) throws IOException {
		
		// The map is keyed by Component; rows are written in the iteration order of each
		// component's Collection of Statistics.
		final Map<Component, Collection<Statistics>> allStatistics = StatisticsManager.getInstance().getAllStatistics();
		
		writer.write("<b>Components:</b> ");
		// Every name, the last included, is followed by ", ", and each link targets the anchor
		// written at the top of that component's table.
		for (Iterator<Component> iterator = allStatistics.keySet().iterator(); iterator.hasNext();) {
			Component c = iterator.next();
			writer.write("<a href='#" + c.getName() + "'>" + c.getName() + "</a>, ");
		}
    	
        for (Iterator<Component> iterator = allStatistics.keySet().iterator(); iterator.hasNext();) {
        	
			Component component = iterator.next();
			writer.write("<br><br><br>");
			writer.write("<table class='statistics'>");
			writer.write("<tr>");
			// The title spans a fixed nine columns whatever the number of rulesets.
			writer.write("<th colspan='9' class='componentTitle'>");
			writer.write("<a name='" + component.getName() + "'>" + component.getName() + "</a></th>");
			writer.write("</tr>");
			
			writer.write("<tr>");
			writer.write("<th style='text-align: left;'>Date</th>");
			writer.write("<th>Num Java Files</th>");
			writer.write("<th>Lines of Code</th>");
	        // One header per ruleset in list order; the cell loop below walks the same list so
	        // each value sits under its ruleset name.
	        for (Iterator<Ruleset> iterator2 = rulesets.iterator(); iterator2.hasNext();) {
				Ruleset r = iterator2.next();
				writer.write("<th>");
				writer.write(r.getName());
				writer.write("</th>");
			}
			writer.write("</tr>");

			// Reset for each component, so the first row of every table has nothing to compare
			// against and gets the plain cell class.
			Statistics previous = null;
	        for (Iterator<Statistics> iterator2 = allStatistics.get(component).iterator(); iterator2.hasNext();) {
				Statistics statistics = iterator2.next();

				writer.write("<tr>");	
				writer.write("<td class='normal'>");
				writer.write(DateUtil.formatDate(statistics.getDateCalculated(), "MMM-dd-yyyy"));
				writer.write("</td>");
				writer.write("<td class='normal'>");
				writer.write(ReportUtilities.DEFAULT_FORMATTER.format(statistics.getNumberOfFiles()));
				writer.write("</td>");
				writer.write("<td class='normal'>");
				writer.write(ReportUtilities.DEFAULT_FORMATTER.format(statistics.getLinesOfCode()));
				writer.write("</td>");
				
		        for (Iterator<Ruleset> iterator3 = rulesets.iterator(); iterator3.hasNext();) {
					Ruleset r = iterator3.next();

					// isShowDecimal is always true here, so every ruleset cell uses
					// DECIMAL_FORMATTER.
					writeCell(writer, r, statistics, previous, true);
				}
		        
		        writer.write("</tr>");
		        
		        // Kept so the next row's cells compare against this one.
		        previous = statistics;
			}
	        writer.write("</table>");
		}
	}

	/**
	 * Compares values as displayed rather than raw: both are formatted, parsed back and
	 * subtracted, so only a visible change colours the cell. For example, 1.234 against 1.229 both
	 * show 1.23, giving a diff of 0 and normalValue, while 1.24 against 1.23 gives 0.01, above
	 * .0009, and highValue.
	 */
	private void writeCell(final Writer writer, final Ruleset r, final Statistics statistics, final Statistics previous, final boolean isShowDecimal) throws IOException {

		NumberFormat formatter = ReportUtilities.DEFAULT_FORMATTER;
		if (isShowDecimal) {
			formatter  = ReportUtilities.DECIMAL_FORMATTER;
		}

		final double value = statistics.getStatistic(r, isShowDecimal);
		// -1 stands for "no previous row"; a previous value that is itself -1 takes the same plain
		// path.
		final double previousValue = previous == null ? -1 : previous.getStatistic(r, isShowDecimal).doubleValue();
		
		if (previousValue == -1) {
			writer.write("<td class='normal'>&nbsp;");
		}
		else {
			String limitedValue = formatter.format(value);
			String previousLimitedValue = formatter.format(previousValue);
			
			double decimalValue = 0;
			double decimalPreviousValue = 0;
			try {
				decimalValue = Double.parseDouble(limitedValue);
				decimalPreviousValue = Double.parseDouble(previousLimitedValue);
			} catch (NumberFormatException e) { 
				LOG.error("Could not parse formatted value: " + limitedValue + ", " + previousLimitedValue, e);
			}
			
			final double diff = decimalValue - decimalPreviousValue;
					
			LOG.debug(diff + " = " + decimalValue + " - " + decimalPreviousValue);
			
			// With two-decimal output the smallest visible step is 0.01, so .0009 only absorbs
			// floating-point error from the subtraction.
			if ( diff > .0009 ) {
				writer.write(" <td class=\"highValue\">&nbsp;");
			}
			else if ( diff < -.0009) {
				writer.write(" <td class=\"lowValue\">&nbsp;");
			}
			else {
				writer.write("<td class='normalValue'>&nbsp;");
			}
		}
		
		// Every branch above leaves a td open; this writes the value and closes it.
		writer.write(formatter.format(value));
		writer.write("&nbsp;</td>");
	}

	/**
	 * Flags this as a per-component report, not a project-wide one.
	 */
	public boolean isComponentReport() {
		return true;
	}

	public boolean isProjectReport() {
		return false;
	}
}
