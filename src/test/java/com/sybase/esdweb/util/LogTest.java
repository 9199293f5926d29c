/*
 * Calls WebServicesCommon's logging methods and then reads back a log file in the temporary
 * directory, so the test logging configuration must send output there. Trace lines depend on a
 * flag switched with setTrace, and a logger without a level of its own takes the root's. The
 * exception classes are checked for messages resolved by key from their bundles with arguments
 * filled in. The factory methods are checked by capturing System.out while they run.
 */
package com.sybase.esdweb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sybase.esdweb.WebServicesMsgIds;
import com.sybase.esdweb.soap.util.SoapException;
import com.sybase.esdweb.util.log.Log;
import com.sybase.esdweb.wsdl.util.WsdlException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ResourceBundle;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.Test;

/**
 * Logging through WebServicesCommon as configured by the test esdweblogger.props, and the
 * localised messages of the exceptions.
 */
public class LogTest {

    /**
     * Reads the whole file afresh on each call, so each check sees everything logged so far in the
     * run, including output of other tests.
     */
    private static String logText() throws Exception {
        return new String(Files.readAllBytes(new File(System.getProperty("java.io.tmpdir"), "esdweb-test.log").toPath()));
    }

    @Test
    public void infoAndTraceReachTheLog() throws Exception {
        // The key plus its one argument expands to the property-file text, and the expected log
        // line carries the level, the calling class's simple name and the test method name.
        WebServicesCommon.logInfo(LogTest.class, WebServicesMsgIds.MISSINGPROPFILE, "x.props");
        // Passing the log text as the assertion message shows the whole log when the check fails.
        assertTrue(logText(), logText().contains("INFO LogTest.infoAndTraceReachTheLog: Unable to find property file \"x.props\"."));

        // Sent while tracing is off, so it must not reach the log; tracing is switched off again
        // afterwards so later calls start from the same state.
        WebServicesCommon.trace("hidden trace");
        WebServicesCommon.setTrace(true);
        WebServicesCommon.trace("shown trace");
        WebServicesCommon.setTrace(false);
        assertTrue(logText(), logText().contains("TRACE LogTest.infoAndTraceReachTheLog: shown trace"));
        assertTrue(logText(), !logText().contains("hidden trace"));
    }

    /** Without a level of its own, the main logger takes the one it inherits: here ALL, so debug output reaches it. */
    @Test
    public void debugFollowsAnInheritedLevel() throws Exception {
        // setLevel(null) clears the main logger's own level and hands back the old one, which the
        // finally block restores; the root level is saved and restored too, since logger levels
        // are shared across the JVM.
        Level own = Log.setLevel(null);
        Logger root = Logger.getRootLogger();
        Level rootLevel = root.getLevel();
        root.setLevel(Level.ALL);
        try {
            WebServicesCommon.debug("inherited debug");
            // Only the debug text is asserted; the trace call runs under the inherited level but
            // its output is not checked.
            WebServicesCommon.trace("inherited trace");
            assertTrue(logText(), logText().contains("inherited debug"));
        } finally {
            root.setLevel(rootLevel);
            Log.setLevel(own);
        }
    }

    @Test
    public void exceptionMessagesAreLocalised() {
        assertEquals("Unable to find property file \"a.props\".",
            new WebServicesException(WebServicesMsgIds.MISSINGPROPFILE, "a.props").getMessage());
        // The arguments are the message key, one value for the placeholder and the fault code,
        // which getFaultCode hands back as given.
        SoapException se = new SoapException("PARSERPARSEXCEPT", "bad", "Client");
        assertEquals("Unable to parse SOAP message: bad", se.getMessage());
        assertEquals("Client", se.getFaultCode());
        assertEquals("Service descriptor must not be null in createRequestMessage.",
            new SoapException("INVALIDSRVCDESC", "createRequestMessage", "Client").getMessage());
        // Fault codes and their descriptions under keys of their own, in both SOAP bundles.
        assertEquals("Client", new SoapException("FCCLIENTFAULT").getMessage());
        assertEquals("SOAP Client Error", new SoapException("FSCLIENTFAULT").getMessage());
        // The server fault code is read straight from the bundle, without building an exception.
        assertEquals("Server", ResourceBundle.getBundle("com.sybase.esdweb.soap.util.SOAPMessageBundle").getString("FCSERVERFAULT"));
        assertEquals("Contact Acme Technical Support. Internal Logic Error: w",
            new WsdlException("LOGIC", "w").getMessage());
    }

    /** The factory methods look the key up once: no unresolved-message report on the console. */
    @Test
    public void factoryMessagesAreLookedUpOnce() {
        // System.out is swapped for a buffer so that any report printed during the lookups can be
        // searched afterwards; the finally block puts the old stream back even when an assertion
        // fails.
        PrintStream oldOut = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            assertEquals("Unable to find property file \"b.props\".", WebServicesException
                .createLocalizedException(WebServicesMsgIds.MISSINGPROPFILE, new Object[] { "b.props" }).getMessage());
            // A key without arguments: its text is not checked, only that creating it prints no
            // unresolved-message report.
            WebServicesException.createLocalizedException(WebServicesMsgIds.JARFILENAMESNULL);
            assertEquals("Contact Acme Technical Support. Internal Logic Error: w",
                WsdlException.createLocalizedException("LOGIC", new Object[] { "w" }).getMessage());
        } finally {
            System.setOut(oldOut);
        }
        // Checked after System.out is restored, so a failure shows the captured text on the real
        // console.
        assertFalse(out.toString(), out.toString().contains("Could not resolve"));
    }
}
