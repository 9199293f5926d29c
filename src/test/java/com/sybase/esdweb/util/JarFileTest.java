/*
 * Checks that JarFile, given a bare jar name and then a location, resolves its target file inside
 * that location and writes each table entry into the jar under its table key, with the result read
 * back through the standard jar reader.
 */
package com.sybase.esdweb.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A jar written with a location set lands in that location, holding the files under their given
 * names.
 */
public class JarFileTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesJarInLocation() throws Exception {
        File a = tmp.newFile("a.txt");
        Files.write(a.toPath(), "hello".getBytes());
        File loc = tmp.newFolder("loc");

        // The constructor gets only the name; getJarFile is read after setJarLocation, and the
        // assertion below expects it to name my.jar inside loc.
        JarFile jar = new JarFile("my.jar");
        jar.setJarLocation(loc.getPath());
        Hashtable files = new Hashtable();
        files.put("sub/a.txt", a);
        jar.setJarFiles(files);
        jar.writeJarFile(jar.getJarFile(), jar.getJarFiles());

        assertEquals(new File(loc, "my.jar"), jar.getJarFile());
        // The fully qualified name keeps the standard reader apart from the project's JarFile; the
        // jar must hold exactly one entry, sub/a.txt, with the bytes of a.txt.
        java.util.jar.JarFile written = new java.util.jar.JarFile(new File(loc, "my.jar"));
        try {
            assertEquals(1, written.size());
            byte[] data = written.getInputStream(written.getEntry("sub/a.txt")).readAllBytes();
            assertEquals("hello", new String(data));
        } finally {
            written.close();
        }
    }
}
