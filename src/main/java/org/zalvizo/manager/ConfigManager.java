/*
 * Holds the configuration and output directory paths for the whole process and builds from them
 * the file paths that other managers read and write. One of the newInstance methods must run
 * before getInstance, which throws until then. Each newInstance call replaces the previous
 * instance. Arguments that StringUtil reports as empty fall back to the defaults.
 */
package org.zalvizo.manager;

import org.apache.log4j.Logger;
import org.zalvizo.util.ZalviZoException;
import org.zalvizo.util.StringUtil;

public class ConfigManager {

    private static ConfigManager instance;
    private static final Logger LOG = Logger.getLogger(ConfigManager.class);

    private static final String DEFAULT_CONFIG_DIR = "./";
    private static final String DEFAULT_OUTPUT_DIR = "zalvizo-output/";

    private static final String RULESETS_FILE = "rulesets.xml";
    private static final String PROJECTS_FILE = "projects.xml";
    private static final String PMD_XSL_FILE = "pmd.xslt";
    private static final String DATABASE = "DATABASE.txt";

    private final String configDir;
    private final String outputDir;

    private ConfigManager(String configDir, String outputDir) {
        // When StringUtil.isEmpty reports the argument as empty, the current directory "./" is
        // used instead.
        this.configDir = StringUtil.isEmpty(configDir) ? DEFAULT_CONFIG_DIR : configDir;
        LOG.info("config directory: " + this.configDir);
        this.outputDir = StringUtil.isEmpty(outputDir) ? DEFAULT_OUTPUT_DIR : outputDir;
        LOG.info("output directory: " + this.outputDir);
    }

    /**
     * Throws instead of creating a default instance, so any caller that runs before
     * initialisation, such as the FileManager constructor, fails at once.
     */
    public static ConfigManager getInstance() {
        if (instance == null)
            throw new ZalviZoException("ConfigManager has not been initialized!");
        return instance;
    }

    /**
     * Replaces any earlier instance. Objects that already stored the old instance, as FileManager
     * and PMDManager do in their constructors, keep its paths.
     */
    public static void newInstance(String configDir, String outputDir) {
        instance = new ConfigManager(configDir, outputDir);
    }

    public static void newInstance() {
        instance = new ConfigManager("", "");
    }

    public String getRulesetsFile() {
        return getConfigDir() + RULESETS_FILE;
    }

    public String getProjectsFile() {
        return getConfigDir() + PROJECTS_FILE;
    }

    /**
     * The stylesheet is placed in the output directory rather than the config directory because
     * FileManager generates it at run time.
     */
    public String getPmdXslFile() {
        return getOutputDir() + PMD_XSL_FILE;
    }

    /**
     * Always appends "/", so the default "./" becomes ".//". Callers concatenate file names
     * straight onto the result.
     */
    public String getConfigDir() {
        return configDir + "/";
    }

    public String getOutputDir() {
        return outputDir + "/";
    }

    public String getDatabase() {
        return getOutputDir() + DATABASE;
    }
}
