/*
 * Checks a run over a DATABASE.txt that already holds lines from three days earlier: those lines
 * must survive, today's two lines are added, and the trend, per-line and history pages must draw
 * both days.
 */
package org.zalvizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A run over a DATABASE.txt that already holds an earlier day's lines. StatisticsManager reads the
 * database once per JVM, so this has its own test class.
 */
public class HistoryTest {

    /**
     * Gives the test method a fresh folder, deleted afterwards, so no earlier database leaks in.
     */
    @Rule
    public final TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void earlierDayKeepsItsLinesAndTrendPagesDrawIt() throws IOException {
        File configDir = temp.newFolder("config");
        File outputDir = temp.newFolder("out");
        TestProject.create(configDir, new File(temp.getRoot(), "src").getPath());
        // Three days of milliseconds before now, so the seeded lines fall on a different calendar
        // day from the run and are not replaced as same-day lines would be.
        Date earlier = new Date(System.currentTimeMillis() - 3L * 24 * 60 * 60 * 1000);
        // Fields are project, component, millis, lines of code, files, then ruleset and value
        // pairs: alpha has 5 lines with 3 basic violations, beta 10 lines with 2 unusedcode
        // violations.
        String earlierLines = "P\talpha\t" + earlier.getTime() + "\t5\t1\tbasic\t3.0\tunusedcode\t0.0\n"
                + "P\tbeta\t" + earlier.getTime() + "\t10\t1\tbasic\t0.0\tunusedcode\t2.0\n";
        TestProject.write(new File(outputDir, "DATABASE.txt"), earlierLines);

        ZalviZo.main(new String[] {"-configDir", configDir.getPath(), "-outputDir", outputDir.getPath()});

        String database = TestProject.read(new File(outputDir, "DATABASE.txt"));
        // Matches only up to the files field, so the check holds however the ruleset values are
        // written back.
        assertTrue(database.contains("P\talpha\t" + earlier.getTime() + "\t5\t1\t"));
        assertTrue(database.contains("P\tbeta\t" + earlier.getTime() + "\t10\t1\t"));
        // Two seeded lines plus today's two; split drops the empty string after the trailing
        // newline, so it is not counted.
        assertEquals(4, database.split("\n").length);
        for (String name : new String[] {"ProjectTrendGraphCumulative.html", "ProjectTrendGraphNonCumulative.html",
            "ComponentTrendGraphCumulative.html", "ComponentTrendGraphNonCumulative.html"}) {
            String page = TestProject.read(new File(outputDir, name));
            assertFalse(name, page.contains("Need more than one data point"));
            assertTrue(name, page.contains("class='locBar'"));
        }
        // The per-line scale is the highest day: 5 violations in 15 lines, 333 per thousand lines.
        String perLine = TestProject.read(new File(outputDir, "ProjectTrendGraphPerLine.html"));
        // Today's lines sum to 5 violations in 7 + 17 = 24 lines, about 208 per thousand, so the
        // earlier day's 333 sets the full 500 height.
        assertTrue(perLine.contains("height='500'><td title='333 Violations' class='violationsBar'"));
        assertTrue(perLine.contains("&nbsp;333 violations"));
        String history = TestProject.read(new File(outputDir, "ComponentQualityHistory.html"));
        // Both dates appear in the default locale's MMM-dd-yyyy form, which shows the history
        // spans two days.
        assertTrue(history.contains(new SimpleDateFormat("MMM-dd-yyyy").format(earlier)));
        assertTrue(history.contains(new SimpleDateFormat("MMM-dd-yyyy").format(new Date())));
    }
}
