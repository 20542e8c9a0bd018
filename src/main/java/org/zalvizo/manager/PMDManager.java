/*
 * Runs PMD over every configured component and records the results. runPMD first writes the XSL
 * stylesheet. Then, for each component of each project, it runs PMD once with all rulesets to
 * produce an XML report and once per ruleset to produce an HTML report. The XML is transformed
 * into a one-line CSV of counts, and those counts are read back into a Statistics object that goes
 * to StatisticsManager. ConfigManager must be initialised before construction.
 */
package org.zalvizo.manager;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import net.sourceforge.pmd.PMD;

import org.apache.log4j.Logger;
import org.zalvizo.dao.ProjectDAO;
import org.zalvizo.dao.RulesetDAO;
import org.zalvizo.model.Component;
import org.zalvizo.model.Project;
import org.zalvizo.model.Ruleset;
import org.zalvizo.model.Statistics;
import org.zalvizo.util.ListUtil;
import org.zalvizo.util.ZalviZoException;
import org.zalvizo.util.StringUtil;

public class PMDManager {

    private static final Logger LOG = Logger.getLogger(PMDManager.class);
    private final FileManager fileManager;
    private final ConfigManager configManager;
    private static final String XML_FORMAT = "xml";
    private static final String HTML_FORMAT = "html";
    private static final String REPORT_FILE_OPTION = "-reportfile";
    
    /**
     * Loaded once when the manager is built. Its order must match the stylesheet columns, because
     * storePmdStats maps rulesets to CSV positions by index.
     */
    private final List<Ruleset> rulesets;

    public PMDManager() {
        fileManager = new FileManager();
        configManager = ConfigManager.getInstance();
        rulesets = new RulesetDAO(configManager.getRulesetsFile()).retrieveRulesets();
    }

    /**
     * Gets the configuration. For each Component, runs PMD, creates a CSV
     * file depending on PMD's xml output and a transform file, and adds 
     * results of each run to Statistics.
     */
    public void runPMD() {

        // The output directory has to exist before the stylesheet is written into it and before
        // the single-level mkdir calls create the project directories.
        fileManager.createOutputDirectory();
        fileManager.generatePmdXslFile();

        ProjectDAO projectDAO = new ProjectDAO(configManager.getProjectsFile());

        String srcDirectory = null;
        String rulesetList = buildRulesetList();
        String outputFile = null;

        // for each configured project (1:n):
        Iterator<Project> projectIterator;
        // Only a null project list is rejected. An empty list passes and simply runs nothing.
        if (projectDAO.retrieveProjectConfig() == null) {
            throw new ZalviZoException("No projects configured " + configManager.getProjectsFile());
        }
        projectIterator = projectDAO.retrieveProjectConfig().iterator();
        while (projectIterator.hasNext()) {
            Project project = projectIterator.next();
            // for each component in project (1:n):
            Iterator<Component> componentIterator = project.getComponents().iterator();
            while (componentIterator.hasNext()) {
                Component component = componentIterator.next();
                srcDirectory = fileManager.getSourceDirectory(component);
                outputFile = fileManager.getPmdXmlFilePath(component);

                // Positional arguments: source directory, report format, comma-separated ruleset
                // list, then the report file option and its path.
                String[] args = new String[] { srcDirectory, XML_FORMAT, rulesetList, REPORT_FILE_OPTION, outputFile };
                logPmdRun(args);
                PMD.main(args);

                // iterate rulesets and generate HTML report for each:
                for (Iterator<Ruleset> iterator = rulesets.iterator(); iterator.hasNext();) {
                    Ruleset ruleset = iterator.next();
                    outputFile = fileManager.getPmdHtmlFilePath(component, ruleset);
                    // A ruleset without a file name is passed to PMD by its name, the same rule
                    // buildRulesetList applies.
                    String rulesetPath = StringUtil.isEmpty(ruleset.getFileName()) ? ruleset.getName() : ruleset.getFileName();
                    args = new String[] { srcDirectory, HTML_FORMAT, rulesetPath, REPORT_FILE_OPTION, outputFile };
                    logPmdRun(args);
                    PMD.main(args);
                }
                // Order matters: the XML report must exist before it is transformed, and the CSV
                // must exist before storePmdStats reads it.
                transformXml(component);
                storePmdStats(component);
            }
        }
    }

    private void logPmdRun(String[] args) {
        StringBuffer sbf = new StringBuffer(200);
        sbf.append("Running PMD:");
        for (int i = 0; i < args.length; i++)
            sbf.append(' ').append(args[i]);
        sbf.append('\n');
        LOG.info(sbf.toString());
    }

    /**
     * Converts the xml report to a CSV report.
     * New ruleset additions only need to be added to rulesets.xml and will
     * automatically be recognized and reflected.
     * 
     * @param component
     * @throws TransformerFactoryConfigurationError
     */
    private void transformXml(Component component) throws TransformerFactoryConfigurationError {
        String outFile = fileManager.getPmdCsvFilePath(component);
        String xmlFile = fileManager.getPmdXmlFilePath(component);

        try {
            // building the environment:
            String jaxpPropName = "javax.xml.transform.TransformerFactory";
            String apacheFactory = "org.apache.xalan.xsltc.trax.TransformerFactoryImpl";
            Properties props = System.getProperties();
            props.put(jaxpPropName, apacheFactory);
            System.setProperties(props);

            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            StreamSource xslSrc = new StreamSource(configManager.getPmdXslFile());
            Transformer transformer = transformerFactory.newTransformer(xslSrc);
            StreamSource xmlSrc = new StreamSource(xmlFile);
            // The output stream is closed after the transform, also when it fails.
            FileOutputStream out = new FileOutputStream(outFile);
            StreamResult result = new StreamResult(out);

            // TRANSFORMING:
            try {
                transformer.transform(xmlSrc, result);
            } finally {
                out.close();
            }
        } catch (TransformerConfigurationException e) {
            throw new ZalviZoException("Could not transform XML!", e);
        } catch (FileNotFoundException e) {
            throw new ZalviZoException("Could not find file!", e);
        } catch (TransformerException e) {
            throw new ZalviZoException("TransformerException transforming: " + xmlFile + ": " + e, e);
        } catch (IOException e) {
            throw new ZalviZoException("Could not close file!", e);
        }
    }

    /**
     * A delimiter is added before every entry except the first, detected by the buffer still being
     * empty. A ruleset "basic" with no file name and another with file "rules/x.xml" give
     * "basic,rules/x.xml".
     */
    private String buildRulesetList() {
        StringBuffer sbf = new StringBuffer(500);

        for (Iterator<Ruleset> iterator = rulesets.iterator(); iterator.hasNext();) {
            Ruleset ruleset = iterator.next();
            if (!StringUtil.isEmpty(sbf.toString()))
                sbf.append(FileManager.DELIMITER);
            if (StringUtil.isEmpty(ruleset.getFileName())) {
                sbf.append(ruleset.getName());
                continue;
            }
            sbf.append(ruleset.getFileName());
        }
        return sbf.toString();
    }

    private void storePmdStats(Component component) {

        List<String> stats = fileManager.readPmdData(component);
        Statistics componentStats = new Statistics(component);

        // For the CSV line "12,5,7" and two rulesets, the first ruleset gets 5 from position 1 and
        // the second gets 7 from position 2.
        int i = 1; // positions 0 is total count, skip
        Iterator<Ruleset> rulesetIter = rulesets.iterator();
        while (rulesetIter.hasNext()) {
            // fill Statistics object with actual data for each ruleset:
            componentStats.addStatistic(rulesetIter.next(), Integer.valueOf(ListUtil.getValue(stats, i)));
            i++;
        }
        // The source tree is walked twice more here: once for lines and once for file counts.
        componentStats.setLinesOfCode(fileManager.calculateLinesOfCode(component));
        componentStats.setNumberOfJavaFiles(fileManager.calculateNumberOfJavaFiles(component));
        componentStats.setDateCalculated(new Date());

        // Results accumulate in the shared StatisticsManager instance, one entry per component
        // processed.
        StatisticsManager.getInstance().addComponentStatistics(componentStats);
        LOG.debug(componentStats.toString());
    }
}
