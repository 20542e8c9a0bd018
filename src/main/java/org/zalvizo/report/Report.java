package org.zalvizo.report;

import java.util.Collection;

/**
 * Interface that defines a report to be written
 */
public interface Report {
    
    /**
     * Tells whether the report belongs with the per-component reports or with the project reports.
     */
    public boolean isComponentReport();
    public boolean isProjectReport();
    
    /**
     * Receives the full report collection.
     */
    public abstract void generate(Collection<Report> reports);
    /**
     * Get report file name.
     * 
     * @return report file name
     */
    public String getFileName();
    
    /**
	 * Get the report title that shows up in the table of contents
	 * 
	 * @return the report title
	 */
	public String getReportTitle();
	
}
