package com.sybase.esdweb.jsptags;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * javac run through JavacJavaCompiler: a good source leaves its class, one using it compiles with
 * the class path added as a literal path, a bad one fails with javac's errors on standard error.
 */
public class JavacJavaCompilerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private JavacJavaCompiler compiler(File src) {
        JavacJavaCompiler cmp = new JavacJavaCompiler();
        cmp.addSourceFileName(src.getPath());
        cmp.addOption("-d", tmp.getRoot().getPath());
        return cmp;
    }

    @Test
    public void compilesGoodAndReportsBad() throws Exception {
        File good = tmp.newFile("Good.java");
        Files.write(good.toPath(), "public class Good { }".getBytes());
        assertTrue(compiler(good).runCommand());
        assertTrue(new File(tmp.getRoot(), "Good.class").exists());

        // a path added by addLiteralPathOption reaches javac as it is: Uses finds Good.class there
        File uses = tmp.newFile("Uses.java");
        Files.write(uses.toPath(), "public class Uses { Good g; }".getBytes());
        JavacJavaCompiler withPath = compiler(uses);
        withPath.addLiteralPathOption("-classpath", tmp.getRoot().getPath());
        boolean compiled = withPath.runCommand();
        assertTrue(withPath.getStdErr(), compiled);

        File bad = tmp.newFile("Bad.java");
        Files.write(bad.toPath(), "public class Bad { int x = \"s\"; }".getBytes());
        JavacJavaCompiler cmp = compiler(bad);
        assertFalse(cmp.runCommand());
        assertTrue(cmp.getStdErr(), cmp.getStdErr().contains("Bad.java:1: error"));
    }
}
