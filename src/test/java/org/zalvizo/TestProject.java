package org.zalvizo;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Writes a small project for the tests: rulesets.xml and projects.xml in the folder, and two
 * components, alpha and beta, whose sources break the basic and unusedcode rulesets.
 */
public final class TestProject {

    private TestProject() {
    }

    /** Writes the configuration and sources into dir, with the project's srcroot at srcRoot. */
    public static void create(final File dir, final String srcRoot) throws IOException {
        // basic allows 0 violations, so any count is high; unusedcode is not absolute, so it is
        // shown per thousand lines.
        write(new File(dir, "rulesets.xml"), "<rulesets>\n"
                + "  <ruleset name='basic' description='Basic Rules' filename='rulesets/basic.xml' maxViolations='0'/>\n"
                + "  <ruleset name='unusedcode' description='Unused Code Rules' filename='rulesets/unusedcode.xml'"
                + " isShowAbsolute='false'/>\n"
                + "</rulesets>\n");
        // srcroot is a full path and each component's src is relative to it.
        write(new File(dir, "projects.xml"), "<projects>\n"
                + "  <project name='P' srcroot='" + srcRoot + "'>\n"
                + "    <component name='alpha' src='alpha'/>\n"
                + "    <component name='beta' src='beta'/>\n"
                + "  </project>\n"
                + "</projects>\n");
        // alpha: one empty if (basic) and one unused private field (unusedcode) in 7 lines.
        write(new File(srcRoot, "alpha/A.java"), "public class A {\n"
                + "    private int unused;\n"
                + "    public void a(int x) {\n"
                + "        if (x > 0) {\n"
                + "        }\n"
                + "    }\n"
                + "}\n");
        // A file that is not Java must not count: alpha stays at 1 file and 7 lines.
        write(new File(srcRoot, "alpha/notes.txt"), "not java\n");
        // beta: two empty catch blocks (basic) and one unused local (unusedcode) in two files.
        write(new File(srcRoot, "beta/B.java"), "public class B {\n"
                + "    public void b() {\n"
                + "        int unusedLocal = 1;\n"
                + "        try {\n"
                + "            b();\n"
                + "        } catch (RuntimeException e) {\n"
                + "        }\n"
                + "    }\n"
                + "}\n");
        write(new File(srcRoot, "beta/sub/C.java"), "public class C {\n"
                + "    public void c() {\n"
                + "        try {\n"
                + "            c();\n"
                + "        } catch (RuntimeException e) {\n"
                + "        }\n"
                + "    }\n"
                + "}\n");
    }

    public static void write(final File file, final String content) throws IOException {
        // Creates parent folders such as beta/sub; the result is ignored because the folder may
        // already exist.
        file.getParentFile().mkdirs();
        // UTF-8 is used in both write and read, so they match whatever the platform default is.
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    public static String read(final File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
