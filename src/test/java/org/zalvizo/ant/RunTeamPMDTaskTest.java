package org.zalvizo.ant;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Test;
import org.zalvizo.TestProject;

/**
 * Runs the repository's build.xml in Ant, from the repository root as the README does: it reads the
 * root rulesets.xml and projects.xml and writes zalvizo-output/.
 */
public class RunTeamPMDTaskTest {

    @Test
    public void antBuildRunsTheAnalysisAndTheReports() throws IOException {
        Project project = new Project();
        project.init();
        // The path is relative to the working directory, so this runs only from the repository
        // root.
        ProjectHelper.configureProject(project, new File("build.xml"));
        // Output goes to zalvizo-output in the working directory, not to a temporary folder.
        project.executeTarget(project.getDefaultTarget());

        String database = TestProject.read(new File("zalvizo-output/DATABASE.txt"));
        String today = TestProject.read(new File("zalvizo-output/ComponentQualitySnapshotToday.html"));
        for (String component : new String[] {"dao", "manager", "model", "report", "util"}) {
            assertTrue(component, database.contains("ZalviZo\t" + component + "\t"));
            // The snapshot page pads each component name with &nbsp;.
            assertTrue(component, today.contains("&nbsp;&nbsp;&nbsp;" + component + "&nbsp;"));
        }
    }
}
