/*
 * Checks one command-line run on TestProject's sources with an empty database. The run happens
 * once per class in runOnce, and the tests read the same DATABASE.txt and pages from the shared
 * output folder. One test runs again on the same day, and two tests call main with bad input and
 * expect a ZalviZoException.
 */
package org.zalvizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.zalvizo.util.FileUtil;
import org.zalvizo.util.ZalviZoException;

/**
 * The command-line run on a project written by TestProject, with today's data alone.
 */
public class ZalviZoTest {

    @ClassRule
    public static final TemporaryFolder TEMP = new TemporaryFolder();

    private static File configDir;
    private static File outputDir;

    @BeforeClass
    public static void runOnce() throws IOException {
        configDir = TEMP.newFolder("config");
        // Only the path is made, not the folder, so the run itself must create it before the tests
        // read from it.
        outputDir = new File(TEMP.getRoot(), "out");
        TestProject.create(configDir, new File(TEMP.getRoot(), "src").getPath());
        run();
    }

    private static void run() {
        ZalviZo.main(new String[] {"-configDir", configDir.getPath(), "-outputDir", outputDir.getPath()});
    }

    private static List<String> databaseLines() throws IOException {
        return Arrays.asList(TestProject.read(new File(outputDir, "DATABASE.txt")).split("\n"));
    }

    /**
     * The tab after the component name keeps a component whose name merely begins with it from
     * matching; if no line matches, the AssertionError lists every line read.
     */
    private static String line(final String component) throws IOException {
        for (String line : databaseLines()) {
            if (line.startsWith("P\t" + component + "\t")) {
                return line;
            }
        }
        throw new AssertionError("no line for " + component + " in " + databaseLines());
    }

    private static String page(final String name) throws IOException {
        return TestProject.read(new File(outputDir, name));
    }

    @Test
    public void runStoresCountsAndWritesPmdOutputAndReports() throws IOException {
        // One line per component, since the database started empty.
        assertEquals(2, databaseLines().size());
        // project, component, millis, lines of code, files, then ruleset name and value pairs
        String[] alpha = line("alpha").split("\t");
        // alpha's 7 lines and 1 file come from A.java alone; notes.txt is not counted.
        assertEquals("7", alpha[3]);
        assertEquals("1", alpha[4]);
        assertTrue(line("alpha").contains("\tbasic\t1.0"));
        assertTrue(line("alpha").contains("\tunusedcode\t1.0"));
        String[] beta = line("beta").split("\t");
        // B.java's 9 lines plus sub/C.java's 8 make 17, so files in subfolders are counted.
        assertEquals("17", beta[3]);
        assertEquals("2", beta[4]);
        assertTrue(line("beta").contains("\tbasic\t2.0"));
        assertTrue(line("beta").contains("\tunusedcode\t1.0"));

        File alphaOut = new File(outputDir, "P/alpha");
        // The XML report names the ruleset by its description from rulesets.xml, not by its short
        // name.
        assertTrue(TestProject.read(new File(alphaOut, "pmd.xml")).contains("ruleset=\"Basic Rules\""));
        assertTrue(TestProject.read(new File(alphaOut, "pmdbasic.html")).contains("EmptyIfStmt"));
        assertTrue(TestProject.read(new File(alphaOut, "pmdunusedcode.html")).contains("UnusedPrivateField"));

        String today = page("ComponentQualitySnapshotToday.html");
        assertTrue(today.contains("alpha") && today.contains("beta"));
        assertTrue(today.contains("href=\"P/alpha/pmdbasic.html\""));
        for (String name : new String[] {"ProjectTrendGraphCumulative.html", "ProjectTrendGraphNonCumulative.html",
            "ProjectTrendGraphPerLine.html", "ComponentTrendGraphCumulative.html",
            "ComponentTrendGraphNonCumulative.html", "CodeSizeSnapshotReport.html", "ComponentQualityHistory.html"}) {
            assertTrue(name, page(name).contains("href='ComponentQualitySnapshotToday.html'"));
        }
        // With only one day in the database, the trend pages show the placeholder instead of bars.
        assertTrue(page("ProjectTrendGraphCumulative.html").contains("Need more than one data point"));
        assertTrue(page("ComponentTrendGraphCumulative.html").contains("Need more than one data point"));
    }

    @Test
    public void comparisonColoursByLimitsAndShowsPerLineRulesets() throws IOException {
        // Colour and value come from rulesets.xml: a limit there marks the cell high, and a
        // non-absolute ruleset is shown per thousand lines.
        String today = page("ComponentQualitySnapshotToday.html");
        // basic has maxViolations 0, so alpha's one violation is high.
        assertTrue(today.contains("<a href=\"P/alpha/pmdbasic.html\" class=\"highValue\">1</a>"));
        // unusedcode is not absolute: 1 violation in 7 lines is 142.86 per thousand lines.
        assertTrue(today.contains("<a href=\"P/alpha/pmdunusedcode.html\" class=\"normalValue\">142.86</a>"));
    }

    @Test
    public void runLeavesNoPmdCountsFileOpen() throws IOException {
        // On Linux each entry is one open descriptor of this JVM, and the canonical path resolves
        // it to the file it points at.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertFalse(fd.getCanonicalPath(), fd.getCanonicalPath().endsWith("pmd.txt"));
        }
    }

    @Test
    public void secondRunOnTheSameDayReplacesThatDaysLines() throws IOException {
        String before = line("alpha");
        // Same-day rerun: the count stays at two, so today's lines are replaced, not appended; the
        // counts are unchanged, so the later timestamp is what makes the line differ.
        run();
        assertEquals(2, databaseLines().size());
        assertFalse(before.equals(line("alpha")));
        assertTrue(line("alpha").contains("\tbasic\t1.0"));
    }

    @Test
    public void flagWithoutValueFails() {
        try {
            // -configDir is the last argument, so it has no value to take.
            ZalviZo.main(new String[] {"-outputDir", outputDir.getPath(), "-configDir"});
            fail();
        } catch (ZalviZoException e) {
            assertEquals("No value after -configDir", e.getMessage());
        }
    }

    @Test
    public void componentWithoutSourceFolderFails() throws IOException {
        // A separate config whose srcroot is "other", with alpha's folder deleted, so the run
        // stops at alpha and the message shows the src value from projects.xml.
        File otherConfig = TEMP.newFolder("missing");
        TestProject.create(otherConfig, new File(TEMP.getRoot(), "other").getPath());
        assertTrue(FileUtil.deleteDir(new File(TEMP.getRoot(), "other/alpha")));
        try {
            ZalviZo.main(new String[] {"-configDir", otherConfig.getPath(), "-outputDir", outputDir.getPath()});
            fail();
        } catch (ZalviZoException e) {
            assertEquals("Component (alpha) source directory does not exist: alpha", e.getMessage());
        }
    }
}
