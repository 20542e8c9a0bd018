package org.zalvizo.ant;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;
import org.zalvizo.manager.PMDManager;
import org.zalvizo.manager.ReportManager;

/**
 * Run team pmd ant task.
 */
public class RunTeamPMDTask extends Task {

  /**
   * Unlike main, this does not call ConfigManager.newInstance before running PMD and generating
   * reports.
   */
  @Override
  public void execute() throws BuildException {
    new PMDManager().runPMD();
    new ReportManager().generateReports();
  }
}
