/*
 * Checks that parseWsdlOptions fills an options table keyed by Integer and a vector of entity
 * names, taking further names from an entity file, and that a DataType whose type has no mapping
 * reports no SOAP name.
 */
package com.sybase.esdweb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sybase.esdweb.soap.encoding.SoapMap;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Option parsing with an entity file, and type mapping.
 */
public class WebServicesToolUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void parsesWsdlOptionsAndEntityFile() throws Exception {
        File ents = tmp.newFile("ents.txt");
        // The file holds a comment line, a line with one name, and a line with two names split on
        // a comma; the second name's leading space is gone in the expected list.
        Files.write(ents.toPath(), "# entities\nPackage:p1\nComponent:p2/c2, Method:p3/c3/m3\n".getBytes());
        Hashtable options = new Hashtable();
        Vector names = new Vector();

        // The names read from the entity file come first in the vector, then the name given as a
        // bare argument, as the last assertion shows.
        assertTrue(WebServicesToolUtils.parseWsdlOptions(new String[] { "-defName", "WS", "-tns", "http://h/loc",
            "-soapaddr", "http://h/SOAP", "-entityFile", ents.getPath(), "Package:p4" }, options, names));

        // The integer keys are checked only by the values they must hold after parsing.
        assertEquals("WS", options.get(new Integer(9)));
        assertEquals("http://h/loc", options.get(new Integer(12)));
        assertEquals("http://h/SOAP", options.get(new Integer(13)));
        // No argument supplies these two keys, so their values come from the parser itself.
        assertEquals("soap", options.get(new Integer(11)));
        assertEquals(Boolean.FALSE, options.get(new Integer(4)));
        assertEquals(Arrays.asList("Package:p1", "Component:p2/c2", "Method:p3/c3/m3", "Package:p4"), names);
    }

    /** A type that cannot be mapped for its mode has no SOAP name and is not SOAPable. */
    @Test
    public void unknownModeGivesNoSoapName() throws Exception {
        // A new SoapMap holds nothing added by the test, so longSeq finds no mapping and both
        // lookups report none.
        DataType dt = new DataType("longSeq", "", new SoapMap());
        assertNull(dt.getSOAPName());
        assertFalse(dt.isSOAPable());
    }
}
