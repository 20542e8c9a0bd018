/*
 * Builds a fixed list of eight report generators, in order, and generateReports runs them one
 * after another. Two of them receive the rulesets read from the configured rulesets file. Each
 * report's generate call gets the whole list, so any report can reach the others. ConfigManager
 * must be initialised before construction.
 */
package org.zalvizo.manager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.zalvizo.dao.RulesetDAO;
import org.zalvizo.model.Ruleset;
import org.zalvizo.report.CodeSizeSnapshotGraph;
import org.zalvizo.report.ComponentComparisonReport;
import org.zalvizo.report.ComponentHistoryReport;
import org.zalvizo.report.ComponentTrendGraphCumulative;
import org.zalvizo.report.ComponentTrendGraphNonCumulative;
import org.zalvizo.report.ProjectTrendGraphCumulative;
import org.zalvizo.report.ProjectTrendGraphNonCumulative;
import org.zalvizo.report.ProjectTrendGraphPerLine;
import org.zalvizo.report.Report;

public class ReportManager {
    
    private final List<Report> reports;

    public ReportManager() {
        reports = new ArrayList<Report>();
        ConfigManager configManager = ConfigManager.getInstance();
        List<Ruleset> rulesets = new RulesetDAO(configManager.getRulesetsFile()).retrieveRulesets();
        reports.add(new ProjectTrendGraphCumulative());
        reports.add(new ProjectTrendGraphNonCumulative());
        reports.add(new ProjectTrendGraphPerLine());
        reports.add(new ComponentComparisonReport(rulesets));
        reports.add(new CodeSizeSnapshotGraph());
        reports.add(new ComponentTrendGraphCumulative());
        reports.add(new ComponentTrendGraphNonCumulative());
        reports.add(new ComponentHistoryReport(rulesets));
    }

    public void generateReports() {
        Report rep;
        for (Iterator<Report> iterator = reports.iterator(); iterator.hasNext();){
            rep = iterator.next();
            // Reports run strictly in list order. An exception from one report stops all the
            // reports after it.
            rep.generate(reports);
        }
    }
}
