/*
 * Draws a single project graph of violations per thousand lines, one bar per date followed by two
 * spacers. A first pass finds the highest daily rate to size the graph, and a second pass draws
 * the bars with the same formula.
 */
package org.zalvizo.report;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Date;

import org.zalvizo.manager.StatisticsManager;

public class ProjectTrendGraphPerLine extends AbstractGraph {
    
	@Override
    public String getFileName() {
        return "ProjectTrendGraphPerLine.html";
    }
    @Override
    public String getReportTitle() {
        return "Trend (Per Line)";
    }
    
    protected void writeReport(final Writer writer) throws IOException {

		final StatisticsManager manager = StatisticsManager.getInstance();
		
		if (manager.hasOnlyOneDaysStatistics()) {
			super.writeNoGraph(writer);
			return;
		}

		final Collection<Date> dates = manager.getDates();
		
		// The scale is the highest daily rate, for example 0.5 for 500 violations in 1,000,000 lines.
		double maxViolationPerLine = 0;
		for (Date date : dates) {
			// Violations is a double, so the division keeps fractions; a day with zero lines gives
			// Infinity, or NaN when violations are also 0, and Math.max carries that into the
			// scale.
			maxViolationPerLine = Math.max(maxViolationPerLine, manager.getDailyTotalViolations(date) / manager.getDailyTotalLinesOfCode(date) * 1000);
		}
				
		
		// Uses the three-argument form; only violation bars are drawn here.
		super.initDimensions(50, 500, maxViolationPerLine);
		
		// Starts at 1 rather than 2 and grows by 3 per date, so ten dates pass 31 to
		// writeXAxisForDates.
		int currentWidth = 1;
		
		super.writeGraphTop(writer, "Project");
		
        super.writeLeftYAxis(writer);

		for (Date date : dates) {
        	
        	// Uses the same rate as the scale pass, so the tallest bar equals maxViolationPerLine.
        	super.writeBar(writer, (manager.getDailyTotalViolations(date) / manager.getDailyTotalLinesOfCode(date)) * 1000, false);
        	
			super.writeSpacer(writer);
			super.writeSpacer(writer);
			
			//store the current width of the report
			currentWidth = currentWidth + 3;
		}
		
        super.writeRightYAxis(writer);
        
        super.writeXAxisForDates(writer, dates, currentWidth);
	}

	public boolean isComponentReport() {
		return false;
	}

	public boolean isProjectReport() {
		return true;
	}
    
}
