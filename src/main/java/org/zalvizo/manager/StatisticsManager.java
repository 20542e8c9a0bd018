/*
 * Serves code-quality statistics to callers through one shared instance, which reads the ruleset
 * and project configuration named by ConfigManager and passes both to a StatisticsDAO. Plain
 * getters pass straight through to that DAO. The trend methods turn stored results into changes
 * against a baseline. For each component the baseline is its earliest Statistics, and for daily
 * totals it is the total of the first date the DAO's date collection yields. Minimum and maximum
 * searches both start at 0, so minima are never positive and maxima never negative, and violation
 * counts always use absolute totals, never per-line rates.
 */
package org.zalvizo.manager;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.zalvizo.dao.ProjectDAO;
import org.zalvizo.dao.RulesetDAO;
import org.zalvizo.dao.StatisticsDAO;
import org.zalvizo.model.Component;
import org.zalvizo.model.Project;
import org.zalvizo.model.Ruleset;
import org.zalvizo.model.Statistics;
import org.zalvizo.util.DateUtil;

public class StatisticsManager {
    /**
     * Built eagerly when the class is initialized, so the configuration files are read at that
     * moment and an unchecked exception from the constructor surfaces as an
     * ExceptionInInitializerError.
     */
    private static StatisticsManager instance = new StatisticsManager();

    private final StatisticsDAO statisticsDAO;

    private final ConfigManager configManager = ConfigManager.getInstance();

    private final List<Project> projects;
    /**
     * Private constructor method, because this is a Singleton.
     */
    private StatisticsManager() {
        // Rulesets and projects are loaded before the DAO is built because the DAO constructor
        // receives both; the project list is also kept in a field.
        final List<Ruleset> rulesets = new RulesetDAO(this.configManager.getRulesetsFile()).retrieveRulesets();
        this.projects = new ProjectDAO(this.configManager.getProjectsFile()).retrieveProjectConfig();
        this.statisticsDAO = new StatisticsDAO(this.configManager.getDatabase(), rulesets, this.projects);
    }

    public static StatisticsManager getInstance() {
        return instance;
    }

    public void addComponentStatistics(Statistics statistics) {
        this.statisticsDAO.insert(statistics);
    }

    public Collection<Statistics> getStatisticsForToday() {
        return this.statisticsDAO.retrieve(new Date());
    }

    public Collection<Statistics> getStatistics(Component component) {
        return this.statisticsDAO.retrieve(component);
    }

    public Collection<Component> getComponents() {
        return this.statisticsDAO.retrieveComponents();
    }

    public Collection<Project> getProjects() {
        return this.statisticsDAO.retrieveProjects();
    }

    /**
     * True only when exactly one date is stored, so an empty date collection gives false, while a
     * null collection is treated as a broken state and not as "no data".
     */
    public boolean hasOnlyOneDaysStatistics() {
        final Collection<Date> dates = getDates();
        if (dates == null) {
            throw new IllegalStateException("No dates found for statistics!");
        }
        return dates.size() == 1;
    }

    public Map<Component, Collection<Statistics>> getAllStatistics() {
        // Each component is mapped to its own retrieved collection, so this costs one DAO query
        // per component plus one for the component list.
        final Map<Component, Collection<Statistics>> allStatistics = new HashMap<Component, Collection<Statistics>>();
        for (Component component : getComponents()) {
            allStatistics.put(component, getStatistics(component));
        }

        return allStatistics;
    }

    public Collection<Statistics> getStatisticsForToday(Project project) {
        if (project == null) {
            throw new InvalidParameterException("project is null");
        }
        // Projects are matched with Project.equals, which compares names only, so statistics from
        // a different project with the same name are included too.
        final Collection<Statistics> allStatistics = this.statisticsDAO.retrieve(new Date());
        final Collection<Statistics> projectStatistics = new ArrayList<Statistics>();
        for (Statistics stats : allStatistics) {
            if (stats.getComponent().getProject().equals(project)) {
                projectStatistics.add(stats);
            }
        }

        return projectStatistics;
    }

    /**
     * Return the first known {@link Statistics} object for the {@link Component}
     * <code>component</code>.
     * @param component the component to find statistics for.
     * @return the first known {@link Statistics} object for the <code>component</code>
     * so that subsequent daily results can be compared to see the trend over time. 
     */
    public Statistics getEarliestStatistics(Component component) {
        final Collection<Statistics> allStats = getStatistics(component);
        Statistics firstStatistics = null;
        Date firstDate = null;

        for (Statistics stats : allStats) {
            // The strict less-than keeps the first-seen entry when two share a timestamp; an empty
            // collection leaves the result null.
            if (firstDate == null || stats.getDateCalculated().getTime() < firstDate.getTime()) {
                firstStatistics = stats;
                firstDate = stats.getDateCalculated();
            }
        }

        return firstStatistics;
    }

    public double getMinViolations(Component component) {
        final Statistics firstViolations = getEarliestStatistics(component);
        final Collection<Statistics> allStats = getStatistics(component);
        // Starting at 0 makes the result the largest drop below the earliest total, or 0 if
        // violations never fell. With no statistics the loop never runs, so the null baseline is
        // never read. Example: totals 40, 35, 45 with 40 earliest give 0, -5, 5, and the result is
        // -5.
        double currentValue = 0d;

        for (Statistics stats : allStats) {
            double tempValue = stats.getTotalViolations(false) - firstViolations.getTotalViolations(false);
            if (tempValue < currentValue) {
                currentValue = tempValue;
            }
        }

        return currentValue;
    }

    public double getMinViolations() {
        final Collection<Component> allComponents = getComponents();
        // Takes the lowest per-component change, so one component at -5 and another at -2 yield
        // -5; with no components the result is 0.
        double currentValue = 0d;

        for (Component component : allComponents) {
            double tempValue = getMinViolations(component);
            if (tempValue < currentValue) {
                currentValue = tempValue;
            }
        }
        return currentValue;
    }

    public double getMaxViolations(Component component) {
        final Statistics firstViolations = getEarliestStatistics(component);
        final Collection<Statistics> allStats = getStatistics(component);
        // Mirror of the minimum: totals 40, 35, 45 with a baseline of 40 give 5, the largest rise,
        // and the result is 0 if nothing rose.
        double currentValue = 0d;

        for (Statistics stats : allStats) {
            double tempValue = stats.getTotalViolations(false) - firstViolations.getTotalViolations(false);
            if (tempValue > currentValue) {
                currentValue = tempValue;
            }
        }
        return currentValue;
    }

    public double getMaxViolations() {
        final Collection<Component> allComponents = getComponents();
        double currentValue = 0d;

        for (Component component : allComponents) {
            double tempValue = getMaxViolations(component);
            if (tempValue > currentValue) {
                currentValue = tempValue;
            }
        }
        return currentValue;
    }

    public long getMaxNumberOfLines(Component component) {
        final Statistics firstLines = getEarliestStatistics(component);
        final Collection<Statistics> allStats = getStatistics(component);
        // Measures growth in lines of code over the earliest record: 1000 earliest followed by
        // 1200 and 900 gives 200, and shrinkage alone gives 0.
        long currentValue = 0L;

        for (Statistics stats : allStats) {
            long tempValue = stats.getLinesOfCode() - firstLines.getLinesOfCode();
            if (tempValue > currentValue) {
                currentValue = tempValue;
            }
        }
        return currentValue;
    }

    public long getMaxNumberOfLines() {
        final Collection<Component> allComponents = getComponents();
        long currentValue = 0L;

        for (Component component : allComponents) {
            long tempValue = getMaxNumberOfLines(component);
            if (tempValue > currentValue) {
                currentValue = tempValue;
            }
        }
        return currentValue;
    }

    public Double getMaxTotalViolations() {
        double currentValue = 0d;
        // Unlike the trend methods, this takes the raw highest total across every stored
        // Statistics, with no baseline, and returns 0 when none exist; the primitive result is
        // boxed into a Double.
        for (Statistics stats : this.statisticsDAO.retrieveAll()) {
            if (stats.getTotalViolations(false) > currentValue) {
                currentValue = stats.getTotalViolations(false);
            }
        }

        return currentValue;
    }

    public Double getMaxTotalLinesOfCode() {
        double currentValue = 0d;
        // Each record's lines of code is compared as a double, so the result is the largest single
        // record's count, not a daily sum.
        for (Statistics stats : this.statisticsDAO.retrieveAll()) {
            if (stats.getLinesOfCode() > currentValue) {
                currentValue = stats.getLinesOfCode();
            }
        }

        return currentValue;
    }

    public Collection<Date> getDates() {
        return this.statisticsDAO.retrieveDates();
    }

    public long getDailyMaxTotalLinesOfCode() {
        final Collection<Date> dates = getDates();
        long firstDaysLoc = 0L;
        long maxLoC = 0L;
        // The baseline is the total of the first date the iterator yields, which is the earliest
        // day only if the DAO returns dates oldest first. With no dates the baseline stays 0 and
        // the loop below does nothing.
        Iterator<Date> iterator = dates.iterator();
        if (iterator.hasNext()) {
            final Date date = iterator.next();
            firstDaysLoc = getDailyTotalLinesOfCode(date);
        }

        // getDates is queried a second time here instead of reusing dates. Example: daily totals
        // 1000, 1200, 900 give 0, 200, -100, so the result is 200.
        for (Date date : getDates()) {
            final long temp = getDailyTotalLinesOfCode(date) - firstDaysLoc;
            if (temp > maxLoC) {
                maxLoC = temp;
            }
        }

        return maxLoC;
    }

    public double getDailyMinTotalViolations() {
        final Collection<Date> dates = getDates();
        double firstDaysViolations = 0d;
        Iterator<Date> iterator = dates.iterator();
        if (iterator.hasNext()) {
            final Date date = iterator.next();
            firstDaysViolations = getDailyTotalViolations(date);
        }
        double currentValue = 0d;

        // Daily totals 50, 40, 60 with 50 first give 0, -10, 10, so the result is -10; it stays 0
        // if no day fell below the first.
        for (Date date : dates) {
            double tempValue = getDailyTotalViolations(date) - firstDaysViolations;
            if (tempValue < currentValue) {
                currentValue = tempValue;
            }
        }

        return currentValue;
    }

    public double getDailyMaxTotalViolations() {
        final Collection<Date> dates = getDates();
        double firstDaysViolations = 0d;
        Iterator<Date> iterator = dates.iterator();
        if (iterator.hasNext()) {
            final Date date = iterator.next();
            firstDaysViolations = getDailyTotalViolations(date);
        }
        double currentValue = 0d;

        // Uses the same baseline as the daily minimum but keeps the largest rise, so 50, 40, 60
        // yields 10.
        for (Date date : dates) {
            double tempValue = getDailyTotalViolations(date) - firstDaysViolations;
            if (tempValue > currentValue) {
                currentValue = tempValue;
            }
        }

        return currentValue;
    }

    public double getDailyTotalViolations(Date date) {
        double result = 0d;
        final Collection<Statistics> allStats = this.statisticsDAO.retrieve(date);

        // Sums the absolute violation totals of every record the DAO returns for that date,
        // without rechecking each record's own date.
        for (Statistics stats : allStats) {
            result = result + stats.getTotalViolations(false);
        }

        return result;
    }

    public long getDailyTotalLinesOfCode(Date date) {
        long result = 0L;
        final Collection<Statistics> allStats = this.statisticsDAO.retrieve(date);

        for (Statistics stats : allStats) {
            // Counts only records whose calculation date DateUtil.datesAreEqual judges equal to
            // date, so the DAO result is filtered again here, unlike in getDailyTotalViolations.
            if (DateUtil.datesAreEqual(stats.getDateCalculated(), date)) {
                result = result + stats.getLinesOfCode();
            }
        }

        return result;
    }
}
