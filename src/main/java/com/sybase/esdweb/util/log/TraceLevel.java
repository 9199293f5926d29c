package com.sybase.esdweb.util.log;

import org.apache.log4j.Level;

/**
 * TraceLevel - the wst TRACE logging level, one step below log4j's DEBUG.
 * Log sends trace output to the main logger only when that logger is set
 * at or below this level (9990).
 */
public class TraceLevel extends Level {

    public static final int TRACE_INT = Level.DEBUG_INT - 10;

    public static final TraceLevel TRACE = new TraceLevel(TRACE_INT, "TRACE", 7);

    protected TraceLevel(int level, String levelStr, int syslogEquivalent) {
        super(level, levelStr, syslogEquivalent);
    }

    /**
     * Called by log4j when a props file names this class for a level,
     * e.g. "TRACE#com.sybase.esdweb.util.log.TraceLevel".
     */
    public static Level toLevel(String sArg) {
        return toLevel(sArg, TRACE);
    }

    public static Level toLevel(String sArg, Level defaultLevel) {
        if (sArg != null && sArg.equalsIgnoreCase("TRACE"))
            return TRACE;
        return Level.toLevel(sArg, defaultLevel);
    }

    public static Level toLevel(int val) {
        return toLevel(val, TRACE);
    }

    public static Level toLevel(int val, Level defaultLevel) {
        if (val == TRACE_INT)
            return TRACE;
        return Level.toLevel(val, defaultLevel);
    }
}
