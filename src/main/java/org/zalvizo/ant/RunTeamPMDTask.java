package org.zalvizo.ant;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;
import org.zalvizo.manager.ConfigManager;
import org.zalvizo.manager.PMDManager;
import org.zalvizo.manager.ReportManager;

/**
 * Run team pmd ant task.
 */
public class RunTeamPMDTask extends Task {

  /**
   * Like main, this calls ConfigManager.newInstance, with the default folders, before running PMD
   * and generating reports.
   */
  @Override
  public void execute() throws BuildException {
    ConfigManager.newInstance();
    new PMDManager().runPMD();
    new ReportManager().generateReports();
  }
}
