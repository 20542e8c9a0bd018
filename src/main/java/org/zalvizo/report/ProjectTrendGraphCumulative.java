/*
 * Draws a single project-wide bar graph with one pair of bars per date. Each bar is the difference
 * between that day's total violations or lines of code and the totals of the first date from
 * manager.getDates(). The scale values are the daily maxima and the minimum of those totals. The
 * first loop only reads the baseline, and the second writes the bars between the axes.
 */
package org.zalvizo.report;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import org.zalvizo.manager.StatisticsManager;

public class ProjectTrendGraphCumulative extends AbstractGraph {
    @Override
    public String getFileName() {
        return "ProjectTrendGraphCumulative.html";
    }
    @Override
    public String getReportTitle() {
        return "Trend (Cumulative)";
    }

    protected void writeReport(final Writer writer) throws IOException {

		final StatisticsManager manager = StatisticsManager.getInstance();
		
		if (manager.hasOnlyOneDaysStatistics()) {
			super.writeNoGraph(writer);
			return;
		}

		final long maxLoc = manager.getDailyMaxTotalLinesOfCode();
		final double maxViolations = manager.getDailyMaxTotalViolations();
		final double minViolations = manager.getDailyMinTotalViolations();
		
		final Collection<Date> dates = manager.getDates();
		
		double baseViolations = 0;
		long baseLinesOfCode = 0;
		// Reads the first date only, then breaks; with no dates both baselines stay 0.
		for (Iterator<Date> iterator = dates.iterator(); iterator.hasNext();) {
			Date date = iterator.next();
			baseViolations = manager.getDailyTotalViolations(date);
			baseLinesOfCode = manager.getDailyTotalLinesOfCode(date);
			break;
		}
		
		int currentWidth = 2;
		
		// initDimensions runs before writeGraphTop here, the reverse of the component graphs, and
		// receives 500 where those pass 100.
		super.initDimensions(25, 500, 0, maxLoc, baseLinesOfCode, minViolations, maxViolations, baseViolations);
		
		super.writeGraphTop(writer, "Project");
		
        super.writeLeftYAxis(writer);

		for (Date date : dates) {
        	
        	// The first date's bars are always 0, since its totals are the baseline.
        	super.writeBar(writer, /*# of Warnings*/ manager.getDailyTotalViolations(date) - baseViolations, false);
        	super.writeBar(writer, /*# of Lines of Code*/manager.getDailyTotalLinesOfCode(date) - baseLinesOfCode, true);
        	
			super.writeSpacer(writer);
				
			//store the current width of the report
			currentWidth = currentWidth + 3;
		}
		
        super.writeRightYAxis(writer);
        
        // currentWidth is 2 plus 3 per date, for example 32 for ten dates.
        super.writeXAxisForDates(writer, dates, currentWidth);
	}

	public boolean isComponentReport() {
		return false;
	}

	public boolean isProjectReport() {
		return true;
	}
    
}
