/*
 * Draws one bar graph per component, with a pair of bars for each Statistics entry. Each bar shows
 * how far that entry's total violations or lines of code have moved from the component's earliest
 * statistics. The same manager-wide maximum and minimum values are passed for every component.
 * Each graph is written as top, left axis, bar pairs with spacers, right axis, then x axis.
 */
package org.zalvizo.report;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;

import org.zalvizo.manager.StatisticsManager;
import org.zalvizo.model.Component;
import org.zalvizo.model.Statistics;

public class ComponentTrendGraphCumulative extends AbstractGraph {

	@Override
	public String getFileName() {
		return "ComponentTrendGraphCumulative.html";
	}

	@Override
	public String getReportTitle() {
		return "Trend (Cumulative)";
	}

	protected void writeReport(final Writer writer) throws IOException {

		final StatisticsManager manager = StatisticsManager.getInstance();
		
		// With statistics from only one day, writeNoGraph is written instead and no graph is
		// drawn.
		if (manager.hasOnlyOneDaysStatistics()) {
			super.writeNoGraph(writer);
			return;
		}
		
		final Collection<Component> components = manager.getComponents();
		
		final long maxGraphLinesOfCode = manager.getMaxNumberOfLines();
		final double maxViolations = manager.getMaxViolations();
		final double minViolations = manager.getMinViolations();
		
        for (Component c : components) {
        	
            Collection<Statistics> statistics = manager.getStatistics(c);
            
			super.writeGraphTop(writer, c.getName());
            
			Statistics initialStatistics = manager.getEarliestStatistics(c);
			Long baseLinesOfCode = initialStatistics.getLinesOfCode();
			Double baseViolations = initialStatistics.getTotalViolations(false);
			
			super.initDimensions(25, 100, 0, maxGraphLinesOfCode, baseLinesOfCode, minViolations, maxViolations, baseViolations);
        	
            super.writeLeftYAxis(writer);
            
            int currentWidth = 2;
            
            for (Statistics stat : statistics) {
			
            	// Both bars are offsets from the earliest values: with a base of 1,000 lines, an
            	// entry with 1,250 lines gives a bar of 250. The boolean is false for the
            	// violations bar and true for the lines bar.
            	super.writeBar(writer, stat.getTotalViolations(false)-baseViolations, false);
            	super.writeBar(writer, stat.getLinesOfCode()-baseLinesOfCode, true);
            	
				super.writeSpacer(writer);
				// Width starts at 2 and grows by 3 per entry, so five entries pass 17 to
				// writeXAxis.
				currentWidth = currentWidth + 3;
            }
            
            super.writeRightYAxis(writer);
            
            super.writeXAxis(writer, statistics, currentWidth);
		}
	}

	public boolean isComponentReport() {
		return true;
	}

	public boolean isProjectReport() {
		return false;
	}
}
