/*
 * Draws a single project-wide bar graph where each date's bars show how daily total violations and
 * lines of code changed since the previous date. The first loop seeds the previous values from the
 * first date. The second loop writes each bar pair and then advances those values, so the order of
 * dates from manager.getDates() decides what each bar compares against.
 */
package org.zalvizo.report;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import org.zalvizo.manager.StatisticsManager;

public class ProjectTrendGraphNonCumulative extends AbstractGraph {
    @Override
    public String getFileName() {
        return "ProjectTrendGraphNonCumulative.html";
    }
    @Override
    public String getReportTitle() {
        return "Trend (Non-Cumulative)";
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
		
		double previousViolations = 0;
		long previousLinesOfCode = 0;
		
		// Seeds from the first date only, so the first bar pair is always 0; with no dates both
		// values stay 0.
		for (Iterator<Date> iterator = dates.iterator(); iterator.hasNext();) {
			Date date = iterator.next();
			previousViolations = manager.getDailyTotalViolations(date);
			previousLinesOfCode = manager.getDailyTotalLinesOfCode(date);
			break;
		}
		
		int currentWidth = 2;
		
		// The seeded first-date totals are passed in the same positions as the cumulative graph's
		// baselines.
		super.initDimensions(25, 500, 0, maxLoc, previousLinesOfCode, minViolations, maxViolations, previousViolations);
		
		super.writeGraphTop(writer, "Project");
		
        super.writeLeftYAxis(writer);

		for (Date date : dates) {
        	
        	super.writeBar(writer, /*# of Warnings*/ manager.getDailyTotalViolations(date) - previousViolations, false);
        	super.writeBar(writer, /*# of Lines of Code*/manager.getDailyTotalLinesOfCode(date) - previousLinesOfCode, true);
        	
			super.writeSpacer(writer);
				
			// Must follow the writeBar calls; if moved above them, every bar would be 0.
			previousLinesOfCode = manager.getDailyTotalLinesOfCode(date);
			previousViolations = manager.getDailyTotalViolations(date);
			
			//store the current width of the report
			currentWidth = currentWidth + 3;
		}
		
        super.writeRightYAxis(writer);
        
        // Width is 2 plus 3 per date, matching the cumulative project graph.
        super.writeXAxisForDates(writer, dates, currentWidth);
	}

	public boolean isComponentReport() {
		return false;
	}

	public boolean isProjectReport() {
		return true;
	}
    
}
