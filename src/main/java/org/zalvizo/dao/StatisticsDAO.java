package org.zalvizo.dao;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.zalvizo.model.Component;
import org.zalvizo.model.Project;
import org.zalvizo.model.Ruleset;
import org.zalvizo.model.Statistics;
import org.zalvizo.util.DateUtil;
import org.zalvizo.util.ZalviZoException;
import org.zalvizo.util.StringUtil;

/**
 * Load and retrieve stats based on file that is stored on file system.
 */
@SuppressWarnings("PMD.CommentRequired")
public final class StatisticsDAO {

  private static final String DELIMITER = "\t";
  private final Collection<Statistics> allStatistics = new ArrayList<Statistics>();
  private final String fileName;
  private final List<Ruleset> rulesets;
  private final List<Project> projects;
  private static final Logger LOG = Logger.getLogger(StatisticsDAO.class.getName());

  /**
   * Constructor.
   * 
   * @param fileName
   *          where the stats are stored
   * @param rulesets
   *          list of rulesets
   * @param projects
   *          list of projects
   */
  public StatisticsDAO(final String fileName, final List<Ruleset> rulesets, final List<Project> projects) {
    super();
    this.fileName = fileName;
    this.rulesets = rulesets;
    this.projects = projects;
    // Loads at construction, so every retrieve method works on the file as it was read plus later
    // inserts. A missing file starts empty.
    load();
  }

  /**
   * Retrieve a list of all components.
   * 
   * @return collection of components
   */
  public Collection<Component> retrieveComponents() {
    Collection<Component> components = new ArrayList<Component>();
    for (Statistics stats : allStatistics) {
      // Duplicates are detected through Component.equals, and first-seen order is kept.
      if (!components.contains(stats.getComponent())) {
        components.add(stats.getComponent());
      }
    }
    return components;
  }

  /**
   * Retrieve the list of all projects.
   * 
   * @return collection of projects
   */
  public Collection<Project> retrieveProjects() {
    Collection<Project> projects = new ArrayList<Project>();
    for (Statistics stats : allStatistics) {
      if (!projects.contains(stats.getComponent().getProject())) {
        projects.add(stats.getComponent().getProject());
      }
    }
    return projects;
  }

  /**
   * Retrieve the stats for a specific component.
   * 
   * @param component
   *          component to retrieve stats for
   * @return collection of stats for the component
   */
  public Collection<Statistics> retrieve(final Component component) {
    Collection<Statistics> stats = new ArrayList<Statistics>();
    for (Statistics statistics : allStatistics) {
      if (statistics.getComponent().equals(component)) {
        stats.add(statistics);
      }
    }
    return stats;
  }

  /**
   * Retrieve stats for a certain date.
   * 
   * @param dateCalculated
   *          date to retrieve stats for
   * @return stats for a certain date
   */
  public Collection<Statistics> retrieve(final Date dateCalculated) {
    Collection<Statistics> stats = new ArrayList<Statistics>();
    for (Statistics statistics : allStatistics) {
      if (DateUtil.datesAreEqual(statistics.getDateCalculated(), dateCalculated)) {
        stats.add(statistics);
      }
    }
    return stats;
  }

  /**
   * Retrieve a list of all stats.
   * 
   * @return collection of all stats.
   */
  public Collection<Statistics> retrieveAll() {
    // A copy, so callers cannot add to or remove from the stored statistics.
    return new ArrayList<Statistics>(allStatistics);
  }

  /**
   * Find stat for a specific date and component.
   * 
   * @param dateCalculated
   *          date to retrieve stat for
   * @param component
   *          component to retrieve stat for
   * @return stat found
   */
  public Statistics find(final Date dateCalculated, final Component component) {
    for (Statistics statistics : allStatistics) {
      if (statistics.getComponent().equals(component)) {
        if (DateUtil.datesAreEqual(dateCalculated, statistics.getDateCalculated())) {
          return statistics;
        }
      }
    }
    return null;// not found
  }

  /**
   * Insert stat.
   * 
   * @param statistics
   *          stat object to insert.
   */
  public void insert(final Statistics statistics) {
    // At most one entry per component per day, as judged by DateUtil.datesAreEqual. A second
    // insert replaces the first.
    Statistics existingStats = find(statistics.getDateCalculated(), statistics.getComponent());
    if (existingStats != null) {// we shouldn't have statistics more than once per day
      allStatistics.remove(existingStats);
      LOG.info("Removing stats from same day: " + existingStats.getComponent().getName());
    }
    allStatistics.add(statistics);
    // The whole file is rewritten on every insert, not appended.
    store();// save state
  }

  /**
   * An index past the end of the list throws IndexOutOfBoundsException from get, not
   * ZalviZoException.
   */
  private Double getDouble(final List<String> list, final int index) {
    String number = list.get(index);
    if (number == null) {
      throw new ZalviZoException("value is null for index: " + index, null);
    }
    try {
      return Double.parseDouble(number);
    } catch (NumberFormatException nfe) {
      throw new ZalviZoException("value is not number: " + number + " and index: " + index, nfe);
    }
  }

  /**
   * Read stats from file system.
   */
  private void load() {
    // The reader is closed when the block ends, also when a line fails to parse.
    try (FileReader fileReader = new FileReader(fileName);
        BufferedReader reader = new BufferedReader(fileReader)) {

      // Each line is tab-separated: project, component, epoch millis, lines of code, file count,
      // then name/value pairs for each ruleset. For example "P\tC\t1000\t5000\t40\tbasic\t12.0"
      // gives ruleset basic the value 12.0.
      String line = "";
      while ((line = reader.readLine()) != null) {
        List<String> values = StringUtil.getSplitList(line, DELIMITER);
        Component component = findComponent(values.get(0), values.get(1));
        // Lines for a project or component no longer in the configured list are skipped, not
        // treated as errors.
        if (component != null) {// they may have removed this project from list
          Date dateCalculated = new Date(Long.parseLong(values.get(2)));
          Statistics statistics = new Statistics(component);
          statistics.setDateCalculated(dateCalculated);
          statistics.setLinesOfCode(Integer.parseInt(values.get(3)));
          statistics.setNumberOfJavaFiles(Integer.parseInt(values.get(4)));
          // The index advances twice per pass, so each pass consumes a name and its value. An odd
          // count leaves a trailing name whose value lookup goes out of range.
          for (int indexOfRuleset = 5; indexOfRuleset < values.size(); indexOfRuleset++) {
            // An unknown ruleset name throws and aborts the whole load.
            Ruleset ruleset = findRuleset(values.get(indexOfRuleset));
            indexOfRuleset++;
            statistics.addStatistic(ruleset, getDouble(values, indexOfRuleset));
          }
          allStatistics.add(statistics);
        }
      }
    } catch (FileNotFoundException e) {
      // A missing file is expected on the first run and leaves the statistics empty.
      LOG.info(fileName + " not found.  May not exist yet.");
    } catch (IOException ie) {
      throw new ZalviZoException("Exception reading: " + fileName, ie);
    }
  }

  /**
   * Store the statistics in a file.
   */
  private void store() {
    try {
      // Opening the stream truncates the existing file before the new lines are written.
      FileOutputStream fos = new FileOutputStream(fileName);
      PrintWriter pw = new PrintWriter(fos);
      for (Statistics statistics : allStatistics) {
        if (statistics != null) {
          pw.println(buildStatisticsString(statistics));
        }
      }
      pw.close();
      fos.close();
    } catch (IOException ie) {
      throw new ZalviZoException("IOException when storing!", ie);
    }
  }

  /**
   * Field order must match what load parses: project, component, millis, lines, files, then
   * name/value pairs.
   */
  private String buildStatisticsString(final Statistics statistics) {
    if (statistics == null) {
      throw new ZalviZoException("Stats are null!", null);
    }
    if (statistics.getComponent() == null) {
      throw new ZalviZoException("Component is null!", null);
    }
    StringBuffer buf = new StringBuffer(200);
    buf.append(statistics.getComponent().getProject().getName());
    buf.append(DELIMITER);
    buf.append(statistics.getComponent().getName());
    buf.append(DELIMITER);
    buf.append(statistics.getDateCalculated().getTime());
    buf.append(DELIMITER);
    buf.append(statistics.getLinesOfCode());
    buf.append(DELIMITER);
    buf.append(statistics.getNumberOfFiles());
    for (Ruleset ruleset : statistics.getRulesets()) {
      buf.append(DELIMITER);
      buf.append(ruleset.getName());
      buf.append(DELIMITER);
      buf.append(statistics.getStatistic(ruleset, false));
    }
    return buf.toString();
  }

  private Ruleset findRuleset(final String name) {
    if (StringUtil.isEmpty(name)) {
      throw new InvalidParameterException("Ruleset name is empty!");
    }
    for (Ruleset ruleset : rulesets) {
      if (ruleset.getName().equals(name)) {
        return ruleset;
      }
    }
    throw new ZalviZoException("No ruleset found for name: " + name);
  }

  /**
   * Both names must match. A component with the same name under another project is not returned.
   * Returns null with a warning, which load treats as a line to skip.
   */
  private Component findComponent(final String projectName, final String componentName) {
    for (Project project : projects) {
      if (project.getComponents() != null) {
        for (Component component : project.getComponents()) {
          if (component.getName().equals(componentName)) {
            if (project.getName().equals(projectName)) {
              return component;
            }
          }
        }
      }
    }
    LOG.warn("No component found for project: " + projectName + " and component: " + componentName);
    return null;
  }

  /**
   * Distinct dates in ascending order. An entry counts as already present when
   * DateUtil.datesAreEqual matches, so the first date seen for a day is the one kept.
   */
  public Collection<Date> retrieveDates() {
    // This comparator orders exactly as Date's natural order.
    Collection<Date> dates = new TreeSet<Date>(new Comparator<Date>() {
      public int compare(Date date, Date date2) {
        return date.compareTo(date2);
      }
    });
    for (Statistics stats : allStatistics) {
      boolean found = false;
      for (Date date : dates) {
        if (DateUtil.datesAreEqual(date, stats.getDateCalculated())) {
          found = true;
        }
      }
      if (!found) {
        dates.add(stats.getDateCalculated());
      }
    }
    return dates;
  }
}
