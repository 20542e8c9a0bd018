/*
 * Writes one HTML page per report to a file in the configured output directory. The constructor
 * opens the file; generate reopens it and writes the page head with inline CSS, then a left column
 * of links to all reports. It then passes the content cell to the subclass's writeReport and
 * finally closes the file, whether or not writing failed. I/O failures are rethrown as
 * ZalviZoException.
 */
package org.zalvizo.report;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.util.Collection;
import java.util.Date;

import org.apache.log4j.Logger;
import org.zalvizo.manager.ConfigManager;
import org.zalvizo.util.ZalviZoException;

public abstract class AbstractReport implements Report {
    private static final Logger LOG = Logger.getLogger(AbstractReport.class);
    /**
     * Buffered writer on the report file; it is replaced on each generate and closed at its end,
     * but the field is not cleared after closing.
     */
    private Writer writer;
    private final ConfigManager configManager = ConfigManager.getInstance();

    /**
     * Because the file is opened here, constructing a report already creates or truncates its
     * file. initWriter calls getFileName during superclass construction, so an override must not
     * rely on its own subclass's fields, which are not yet set; the overrides shown return
     * constants.
     */
    public AbstractReport() {
        this.initWriter();
    }

    /**
     * Writes only the report body, which is placed inside the nested content table.
     */
    protected abstract void writeReport(Writer writer) throws IOException;

    private void initWriter() {
        // The directory and the file name are joined by plain concatenation, so the configured
        // directory has to end with a path separator for the file to land inside it.
        String path = configManager.getOutputDir() + getFileName();
        LOG.debug("Writing to report to: " + path);
        try {
            FileOutputStream out = new FileOutputStream(path);
            // No charset is given, so the platform default encoding is used.
            OutputStreamWriter outWriter = new OutputStreamWriter(out);
            writer = new BufferedWriter(outWriter);
        } catch (IOException e) {
            throw new ZalviZoException("Could not open writer: " + path, e);
        }
    }

    /**
     * reports is the full set to link to and may include this report, which is then shown as the
     * current page. The right cell wraps writeReport's output in its own table.
     */
    public void generate(Collection<Report> reports) {
        try {
            // Reopens the file each time, truncating it; the writer opened before is closed first.
            closeWriter();
            initWriter();
            writeTop(writer, getReportTitle());
            writer.write("<table width='100%'><tr><td align='200' valign='top'>");
            writeReportLinks(writer, reports);
            writer.write("</td>");
            writer.write("<td width='20'></td>");
            writer.write("<td width='*' align='left' valign='top'>");
            writer.write("<table width='100%'><tr><td align='left' valign='top'>");
            writeReport(writer);
            writer.write("</td></tr></table>");
            writer.write("</td></tr></table>");
            writeBottom(writer);
            // Pushes buffered output to the file before the finally block closes it.
            writer.flush();
        } catch (IOException e) {
            throw new ZalviZoException("Could not write out page!", e);
        } finally {
            // Runs on success and on failure, so the file handle is released even when writing
            // throws; a failure while closing is also turned into ZalviZoException.
            closeWriter();
        }
    }

    /**
     * Lists reports in two passes, project reports first and then component reports, each in the
     * collection's order. A report that answers true to both appears in both groups, and one that
     * answers false to both is not listed.
     */
    private void writeReportLinks(Writer writer, Collection<Report> reports) throws IOException {
        writer.write("<table width='200' cellspacing='0' cellpadding='0' class='reportLinks'>");
        writer.write("<tr>");
        writer.write("  <th>&nbsp;Reports</th>");
        writer.write("</tr>");

        writer.write("<tr><td><b>&nbsp;Project</b></td></tr>");
        for (Report report : reports) {
            if (report.isProjectReport()) {
                writeReportLink(writer, report);
            }
        }

        writer.write("<tr><td><b>&nbsp;Component</b></td></tr>");
        for (Report report : reports) {
            if (report.isComponentReport()) {
                writeReportLink(writer, report);
            }
        }

        writer.write("</table><br>");
    }

    private void writeReportLink(Writer writer, Report report) throws IOException {
        writer.write("  <tr><td width='' valign='top'");
        // The current page is recognised by an equal file name and is shown highlighted without a
        // link.
        if (report.getFileName().equals(getFileName())) {
            writer.write("class='current'>&nbsp;&nbsp;&nbsp;");
        } else {
            writer.write(">&nbsp;&nbsp;&nbsp;<a href='" + report.getFileName() + "'>");
        }
        writer.write(report.getReportTitle());
        writer.write("</a></td></tr>");
    }

    /**
     * A null writer is only logged, so calling this before any writer exists does not throw.
     */
    private void closeWriter() {
        try {
            if (writer == null) {
                LOG.warn("Could not close null writer");
            } else {
                writer.close();
            }
        } catch (IOException e) {
            throw new ZalviZoException("Could not close file!", e);
        }
    }

    /**
     * The generation date uses the default locale's full date style and is taken when the page is
     * written.
     */
    private void writeTop(Writer writer, String title) throws IOException {
        writer.write("<html>");
        writer.write("<head>");
        writer.write("<title>");
        writer.write("ZalviZo: " + title);
        writer.write("</title>");
        writeStyle(writer);
        writer.write("</head>");
        writer.write("<body>");
        writer.write("<table width=\"100%\" class='title'>");
        writer.write("  <tr>");
        writer.write("   <td width=\"70%\" style=\"text-align: left;\">");
        writer.write("    <h1>&nbsp;PMD Reports</h1></td>");
        writer.write(" <td width=\"30%\" style=\"text-align: left;\">Generated on ");
        Date date = new Date();
        writer.write(DateFormat.getDateInstance(DateFormat.FULL).format(date));
        writer.write("</td>");
        writer.write("</tr>");
        writer.write("</table><br>");
    }

    /**
     * Static and takes only the writer, so it depends on no report state. It defines the class
     * names that the graph and statistics tables use, such as locBar, violationsBar, spacer, line,
     * bar, highValue, lowValue and normalValue.
     */
    protected static void writeStyle(Writer writer) throws IOException {
        writer.write("<style TYPE=\"text/css\">");

        writer.write("TD { color: black); font-family: verdana; font-size: small; }");

        writer.write("TABLE.title { width: 100%; color: white; border-style: solid;" +
                " border-width: 0px 0px 0px 0px; border-color: #333333; background-color: #333333; }");
        writer.write("TABLE.title A { color: white; }");

        writer.write("TABLE.reportLinks { padding: 0px; width=100%; border-style: solid;" +
                " border-width: 1px 1px 1px 1px; border-color: #333333; }");
        writer.write("TABLE.reportLinks TH { text-align: left; padding: 2px; font-size: medium;" +
                " font-weight: bold; background-color: #333333; }");
        writer.write("TABLE.reportLinks TD { text-align: left; padding: 2px; font-size: small;" +
                " font-weight: normal; }");
        writer.write("TABLE.reportLinks TR { height: 30px; }");
        writer.write("TABLE.reportLinks TD.current { color: white; padding: 0px; background-color: #cccccc;" +
                " font-color: white; }");

        writer.write("TABLE.statistics {  border-width: 0px; border-color: #666666;" +
                " border-spacing: 1px; padding: 1px; border-style: outset; }");
        writer.write("TABLE.statistics TD { padding: 2px 5px 2px 5px; font-family: verdana;" +
                " font-size: small; vertical-align: middle; text-align: right; }");
        writer.write("TABLE.statistics TD.component { background-color: #333333; color: gainsboro;" +
                " text-align: left; font-family: small; font-weight: ; font-style: ;}");
        writer.write("TABLE.statistics TD.normal {  background-color: #cccccc;}");
        writer.write("TABLE.statistics TH.componentTitle { background-color: white; color: #333333;" +
                " text-align: left; font-size: medium; font-weight: bold; }");

        writer.write("TABLE.graph { padding: 0px; border-width: 0px;  }");
        writer.write("TABLE.graph TD { padding: 0px; border-width: 0px; }");
        writer.write("TABLE.bar { padding: 0px; border-width: 0px; background-color: #cccccc; }");
        writer.write("TABLE.bar TD { padding: 0px; border-width: 0px;  }");
        writer.write(".line {  background-color: black;   }");

        writer.write("A:link    { color: darkblue; text-decoration: none; }");
        writer.write("A:visited { color: darkblue; text-decoration: none; }");
        writer.write("A:hover   { color: darkblue; text-decoration: underline;  }");

        writer.write("A:link.columnHeader    { color: white; text-decoration: none; }");
        writer.write("A:visited.columnHeader { color: white; text-decoration: none; }");
        writer.write("A:hover.columnHeader   { color: white; text-decoration: underline;  }");

        writer.write("A:link.highValue { color: white; background-color: #C11B17;   }");
        writer.write("A:visited.highValue { color: white; background-color: #C11B17;   }");
        writer.write("A:hover.highValue { color: white; background-color: #C11B17;" +
                " text-decoration: underline;   }");
        writer.write("A:link.lowValue { color: white; background-color: #347235;  }");
        writer.write("A:visited.lowValue { color: white; background-color: #347235;  }");
        writer.write("A:hover.lowValue { color: white; background-color: #347235;" +
                " text-decoration: underline;  }");
        writer.write("A:link.normalValue { color: darkblue; background-color: #cccccc;  }");
        writer.write("A:visited.normalValue { color: darkblue; background-color: #cccccc;  }");
        writer.write("A:hover.normalValue { color: darkblue; background-color: #cccccc;" +
                " text-decoration: underline; }");

        writer.write("H1 { color: white; font-family: verdana; font-size: large; }");
        writer.write(".title H1 A { color: white; font-family: verdana; font-size: large; }");
        writer.write("H2 { color: #333333; font-family: verdana; font-size: medium; font-weight: bold; }");

        writer.write("BODY { background-color: ; font-size: small;  font-family: verdana;" +
                " margin-top: 1; padding-top: 9; }");

        writer.write("LI { padding: 2px; }");

        writer.write("TH { background-color:  #333333; color: white; font-family: verdana;" +
                " font-size: small; font-weight: normal; text-align: right;" +
                " padding: 5px 5px 5px 5px; }");

        writer.write(".highValue { color: white; background-color: #C11B17;   }");
        writer.write(".lowValue { color: white; background-color: #347235;  }");
        writer.write(".normalValue { color: black; background-color: #cccccc; }");
        writer.write(".locBar { background-color: #000066; }");
        writer.write(".violationsBar { background-color: #C11B17; }");
        writer.write(".spacer { background-color: #cccccc; }");

        writer.write("</style>");
    }

    protected static void writeBottom(Writer writer) throws IOException {
        writer.write("</table>");
        writer.write("</body></html>");
    }
}
