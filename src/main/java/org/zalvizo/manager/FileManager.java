/*
 * Resolves component source and output paths and does the file I/O of a PMD run. It counts .java
 * files and their lines by walking the source tree recursively, reads the per-component CSV line,
 * generates the XSL stylesheet from the configured rulesets, and writes text files. Output paths
 * follow the pattern output directory, then project name, then component name. Requesting a path
 * creates its directories as a side effect. The ConfigManager instance is captured at
 * construction, so it must be initialised first.
 */
package org.zalvizo.manager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.security.InvalidParameterException;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.zalvizo.dao.RulesetDAO;
import org.zalvizo.model.Component;
import org.zalvizo.model.Project;
import org.zalvizo.model.Ruleset;
import org.zalvizo.util.FileUtil;
import org.zalvizo.util.ZalviZoException;
import org.zalvizo.util.StringUtil;

public class FileManager {

    private final ConfigManager configManager;
    private static final Logger LOG = Logger.getLogger(FileManager.class);
    
    /**
     * Shared with PMDManager. It joins the ruleset list passed to PMD and splits the CSV line that
     * the generated stylesheet produces.
     */
    public static final String DELIMITER = ",";

    public FileManager() {
        configManager = ConfigManager.getInstance();
    }
    
    /**
     * The source directory is resolved and checked first, so a missing directory throws before any
     * counting starts.
     */
    public Long calculateLinesOfCode(Component component) {
        return calculateLinesOfCode(new File(getSourceDirectory(component)));
    }

    public Long calculateNumberOfJavaFiles(Component component) {
        return calculateNumberOfFiles(new File(getSourceDirectory(component)));
    }

    private Long calculateNumberOfFiles(File file) {
        if (file.isDirectory()) {
            // get all children
            long sum = 0L;
            String[] children = file.list();

            for (int i = 0; i < children.length; i++) {
                // recurse for all children
                sum = sum + calculateNumberOfFiles(new File(file, children[i]));
            }
            return Long.valueOf(sum);
        } else // file:
            if (isJavaFile(file.getName()))
            return Long.valueOf(1L);
        return Long.valueOf(0L);
    }

    private boolean isJavaFile(String name) {
        // only count java files
        return name.indexOf(".java", name.length() - ".java".length()) != -1;
    }

    private Long calculateLinesOfCode(File file) {
        if (file.isDirectory()) {
            long sum = 0L;
            // get children
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                // recurse through all children
                sum = sum + calculateLinesOfCode(new File(file, children[i]));
            }
            return Long.valueOf(sum);
        }
        // Plain files go to countLines, which itself returns 0 for anything that is not a .java
        // file.
        return countLines(file);
    }

    private Long countLines(File file) {
        if (!isJavaFile(file.getName()))
            return Long.valueOf(0L);
        FileReader fr = null;
        BufferedReader bf = null;
        long fileLines = 0L;
        try {
            fr = new FileReader(file);
            bf = new BufferedReader(fr);
            // read all lines to count them
            for (; bf.readLine() != null; fileLines++)
                // count lines
                ;
        } catch (IOException e) {
            throw new ZalviZoException("IOException on " + file.getName(), e);
        } finally {
            // An IOException raised while closing is rethrown as ZalviZoException. Because it is
            // thrown from the finally block, it takes the place of any exception already leaving
            // the try block.
            try {
                if (bf != null)
                    bf.close();
                if (fr != null)
                    fr.close();
            } catch (IOException e) {
                throw new ZalviZoException("IOException on " + file.getName(), e);
            }
        }
        LOG.debug(file.getName() + ": " + fileLines);
        return Long.valueOf(fileLines);
    }
    
    /**
     * Throws InvalidParameterException when the component or its project is null, and
     * ZalviZoException when the joined path does not exist. For example, source root "/work/app"
     * and path "core" give "/work/app/core".
     */
    public String getSourceDirectory(Component component) {
        if (component == null)
            throw new InvalidParameterException("component is null!");

        Project project = component.getProject();
        if (project == null)
            throw new InvalidParameterException("project null of component: " + component.getName());

        // The source path is joined with "/", like the output paths; File accepts it on every
        // platform.
        String srcDirectory = project.getSrcRoot() + "/" + component.getPath();

        File src = new File(srcDirectory);
        if (!src.exists())
            throw new ZalviZoException("Component (" + component.getName() + ") source directory does not exist: "
                    + component.getPath());

        return srcDirectory;
    }

    /**
     * With the default output directory, project "app" and component "core" give
     * "zalvizo-output//app/core". When projectOnly is true, the path is just "app/core", relative
     * to the working directory, and the project directory is not created here.
     */
    private String getOutputDirectory(Component component, boolean projectOnly) {
        Project project = component.getProject();
        String projectOutputDirectory = projectOnly ? project.getName() : configManager.getOutputDir() + project.getName();

        File dir = new File(projectOutputDirectory);
        if (!dir.exists() && !projectOnly) {
            LOG.debug("Creating project output directory: " + dir);
            // mkdir creates a single level and its result is ignored. The output directory must
            // therefore already exist; runPMD creates it first through createOutputDirectory.
            dir.mkdir();
        }

        String outDir = projectOutputDirectory + "/" + component.getName();

        dir = new File(outDir);
        if (!dir.exists()) {
            LOG.debug("Creating component output directory: " + dir);
            dir.mkdir();
        }

        return outDir;
    }
    
    public String getPmdXmlFilePath(Component component) {
        String outDir = getOutputDirectory(component, false);
        return outDir + "/pmd.xml";
    }

    public String getPmdCsvFilePath(Component component) {
        String outDir = getOutputDirectory(component, false);
        return outDir + "/pmd.txt";
    }

    /**
     * A ruleset named "basic" gives a file named "pmdbasic.html" inside the component's output
     * directory.
     */
    public String getPmdHtmlFilePath(Component component, Ruleset ruleset) {
        String outdir = getOutputDirectory(component, false);
        return outdir + "/pmd" + ruleset.getName() + ".html";
    }

    /**
     * Same file name as the overload above, but projectOnly selects the path without the output
     * directory prefix.
     */
    public String getPmdHtmlFilePath(Component component, Ruleset ruleset, boolean projectOnly) {
        String outdir = getOutputDirectory(component, projectOnly);
        return outdir + "/pmd" + ruleset.getName() + ".html";
    }

    public List<String> readPmdData(Component component) {
        BufferedReader bf = null;
        String pathname = "";
        try {
            pathname = getPmdCsvFilePath(component);
            FileInputStream fis = new FileInputStream(pathname);
            InputStreamReader sReader = new InputStreamReader(fis);
            bf = new BufferedReader(sReader);
            // Only the first line is read. The generated stylesheet writes every count onto that
            // single comma-separated line.
            String line = bf.readLine();
            return StringUtil.getSplitList(line, DELIMITER);
        } catch (IOException e) {
            throw new ZalviZoException("Error reading file: " + pathname, e);
        } finally {
            try {
                if (bf != null)
                    bf.close();
            } catch (IOException e) {
                throw new ZalviZoException("Error closing file: " + pathname, e);
            }
        }
    }
    
    /**
     * DirectoryCreationException is swallowed, so this method never throws it.
     */
    public void createOutputDirectory() {
        try {
            FileUtil.createDirectory(configManager.getOutputDir());
        } catch (FileUtil.DirectoryCreationException e) {
            // ignored
        }
    }
    
    public void generatePmdXslFile() {
        // The rulesets file is read again on every call, so the stylesheet follows its current
        // contents and order.
        String content = createPmdXslFile(new RulesetDAO(configManager.getRulesetsFile()).retrieveRulesets());
        writeFile(configManager.getPmdXslFile(), content);
    }

    /**
     * The stylesheet prints the total violation count, then one count per ruleset in list order.
     * Violations are matched by comparing their ruleset attribute with the ruleset description.
     * With two rulesets the output looks like "12,5,7". storePmdStats depends on this column
     * order, reading ruleset k from position k+1.
     */
    private String createPmdXslFile(List<Ruleset> rulesets) {
        StringBuffer output = new StringBuffer(3000);
        output.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        output.append("<xsl:stylesheet ");
        output.append(" version=\"1.0\" ");
        output.append(" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">\n");
        output.append("<xsl:output method=\"text\" />\n");
        output.append("<xsl:template match=\"pmd\">\n");
        output.append("<xsl:value-of select=\"count(//violation)\"/>");
        for (Iterator<Ruleset> iterator = rulesets.iterator(); iterator.hasNext();) {
            Ruleset ruleset = iterator.next();
            output.append(",<xsl:value-of select=\"count(//violation[@ruleset = '");
            output.append(ruleset.getDescription());
            output.append("'])\"/>");
        }

        output.append('\n');
        output.append("</xsl:template>\n");
        output.append("</xsl:stylesheet>");
        return output.toString();
    }

    public void writeFile(String fileName, String fileContent) {
        try {
            FileOutputStream fos = new FileOutputStream(fileName);
            PrintWriter pWriter = new PrintWriter(fos);
            // println adds a trailing newline. PrintWriter reports write errors only through
            // checkError, so the IOException caught below can only come from opening or closing
            // the stream.
            pWriter.println(fileContent);
            pWriter.close();
            fos.close();
        } catch (IOException e) {
            throw new ZalviZoException("IOException when storing!", e);
        }
    }
}
