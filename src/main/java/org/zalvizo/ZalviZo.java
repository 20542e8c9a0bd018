package org.zalvizo;

import org.zalvizo.manager.ConfigManager;
import org.zalvizo.manager.PMDManager;
import org.zalvizo.manager.ReportManager;
import org.zalvizo.util.ZalviZoException;

/**
 * Entry point for the application.
 */
public final class ZalviZo {

  /**
   * We don't need a constructor since all we're doing is using a main() method.
   */
  private ZalviZo() {
  }

  /**
   * Main entry point for the application.
   * 
   * @param args
   *          parameters
   */
  public static void main(final String[] args) {
    // Missing flags come back as an empty string, never null. Configuration is created here before
    // PMD runs and reports are generated.
    ConfigManager.newInstance(stripParameter("-configDir", args), stripParameter("-outputDir", args));
    new PMDManager().runPMD();
    new ReportManager().generateReports();
  }

  /**
   * Flags match ignoring case, and only the first occurrence counts. Returns the argument after
   * the flag, or "" when the flag is absent or args is null or empty. A flag given as the last
   * argument throws.
   */
  private static String stripParameter(String parameterName, String[] args) {
    if ((args == null) || (args.length == 0)) {
      return "";
    }
    for (int index = 0; index < args.length; index++) {
      if (args[index].equalsIgnoreCase(parameterName)) {
        if (args.length < index + 2) {
          throw new ZalviZoException("No value after " + parameterName);
        }
        return args[index + 1];
      }
    }
    return "";
  }
}
