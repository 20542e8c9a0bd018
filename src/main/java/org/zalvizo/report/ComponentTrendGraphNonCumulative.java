/*
 * Draws one bar graph per component where each bar is the change in total violations or lines of
 * code since the entry before it, rather than since the start. The walk mirrors the cumulative
 * component graph, with the same manager-wide scale values and the same axis order. Unlike that
 * graph, it carries previousViolations and previousLoc forward through the loop.
 */
package org.zalvizo.report;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;

import org.zalvizo.manager.StatisticsManager;
import org.zalvizo.model.Component;
import org.zalvizo.model.Statistics;

public class ComponentTrendGraphNonCumulative extends AbstractGraph {

    @Override
    public String getFileName() {
        return "ComponentTrendGraphNonCumulative.html";
    }
    @Override
    public String getReportTitle() {
        return "Trend (Non-Cumulative)";
    }
    /**
     * Package-private, so a subclass in this package can change the value passed to
     * initDimensions.
     */
    int getGraphHeight() {
		return 100;
	}
	@Override
    protected void writeReport(final Writer writer) throws IOException {
		final StatisticsManager manager = StatisticsManager.getInstance();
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
			
			super.initDimensions(25, getGraphHeight(), 0, maxGraphLinesOfCode, baseLinesOfCode, minViolations, maxViolations, baseViolations);
        	
            super.writeLeftYAxis(writer);
            
            int currentWidth = 2;
			// Both start at the earliest entry's values. If the collection begins with that entry,
			// totals of 100, 120 and 115 violations give bars of 0, 20 and -5.
			double previousViolations = baseViolations;
            double previousLoc = baseLinesOfCode;
			for (Statistics stat : statistics) {
				
            	super.writeBar(writer,/*# of Warnings*/ stat.getTotalViolations(false)-previousViolations, false);
            	super.writeBar(writer,/*# of Lines of Code*/stat.getLinesOfCode()-previousLoc, true);
            	
				super.writeSpacer(writer);
				// Same width rule as the cumulative graph: 2 plus 3 per entry.
				currentWidth = currentWidth + 3;
				// Updated only after both bars are drawn, so each bar measures against the prior
				// entry, not the current one.
				previousViolations = stat.getTotalViolations(false);
				previousLoc = stat.getLinesOfCode();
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
