package com.sybase.esdweb.util.log;

import com.sybase.esdweb.util.FileUtils;
import com.sybase.esdweb.util.Localizer;

import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Properties;

import org.apache.log4j.Level;
import org.apache.log4j.PropertyConfigurator;

/**
 * <p>This class wraps around the Jakarta log4j package.  The main
 * function is to make sure that all message keys are turned into the
 * correct string.</p>
 */
public class Log
{


    /**
     * Replaced by the trace logger's configured level once the static block runs. turnDebugOff and
     * turnTraceOff restore this value. It is null when the properties give the trace logger no
     * level, and the logger then inherits its parent's level.
     */
    private static Level defaultLevel            = org.apache.log4j.Level.ERROR;

    /**
     * The cast holds because WstLogger.getLogger uses WstLoggerFactory. log4j returns an existing
     * logger unchanged, so the cast fails if a plain Logger with this name was created first.
     */
    private static WstLogger logger             = (WstLogger)
                                                WstLogger.getLogger(
                                                 "com.sybase.esdweb");

    // Just like the logger, except the category is different, so we can use it to differentiate
    private static WstLogger tdlogger          = (WstLogger)
                                                WstLogger.getLogger(
                                                "com.sybase.esdweb.trace");

    // Reference to this class, used with Localizer
    static Class logClass;

    //
    // Initialize the logger.  We need first to figure out if there is a
    // log properties file and set the variable accordingly.  Otherwise,
    // use the defaults minus the file information.
    //
    static
    {
	// The field initializers above run before this block, so both loggers exist when the
	// configuration is applied.
	boolean usedDefaults = false;
        // Load the log properties.

        Properties logProps = new Properties();

        try
        {
            // Any exception while reading the file switches to the built-in defaults, including a
            // null stream rejected by Properties.load.
            InputStream in = FileUtils.readFile ( "esdweblogger.props", null );
            try { logProps.load( in ); } finally { in.close(); }
        }
        catch ( Exception e )
        {
            usedDefaults = true;
            loadDefaultProperties ( logProps );
        }

        // Configuration must come before tdlogger.getLevel() below, which captures the configured
        // level.
        PropertyConfigurator.configure ( logProps );
        //
        // Set the default level for logging according with
        // what is in the configuration file
        //
        defaultLevel = tdlogger.getLevel();

	// log message indicating we did not successfully load our props file
	if ( usedDefaults ) {
	    // Logged only after configure(), so the message reaches the configured appenders. With the
	    // defaults, "com.sybase.esdweb" is at WARN, so it is printed.
	    warn ( logClass == null
				    ? ( logClass = loadClass( "com.sybase.esdweb.util.log.Log" ) )
				    : logClass,
				    "LOGNOPROPSFILE",
				    null,
				    null
				 );
	}
    }

   /**
    * Sets the level of the logger.
    *
    * @param nl The new level to be set.
    *
    * @return Level The old level of the logger.
    */
    public static Level setLevel ( Level nl )
    {
        // Only the main logger changes, and the trace logger keeps its own level. The returned
        // level may be null if none had been assigned.
        Level ol = logger.getLevel();
        logger.setLevel ( nl );
        return ol;
    }

   /**
    * Sets the level to DEBUG.  Used for logging.
    */
    public static void turnDebugOn()
    {
        // Unlike turnTraceOn, this does not save the current level. turnDebugOff restores whatever
        // defaultLevel last held.
        tdlogger.setLevel ( Level.DEBUG );
    }

   /**
    * Sets the level back to begining.
    */
    public static void turnDebugOff()
    {
        tdlogger.setLevel ( defaultLevel );
    }

   /**
    * Sets the level to TRACE.  Used for logging.
    */
    public static void turnTraceOn()
    {
       // Saving here lets turnTraceOff return to the prior level. A level set by turnTraceOn or
       // turnDebugOn is not saved, so turnTraceOff still returns to the level before them.
       if ( tdlogger.getLevel() != TraceLevel.TRACE && tdlogger.getLevel() != Level.DEBUG )
           defaultLevel = tdlogger.getLevel();
       tdlogger.setLevel( TraceLevel.TRACE );
    }

   /**
    * Sets the level back to begining.
    */
    public static void turnTraceOff()
    {
        tdlogger.setLevel ( defaultLevel );
    }

   /**
    * Logs a message string and exception at the DEBUG level.
    * @param text  logged text
    * @param t     Throwable to log (Exception | Error)
    */
    protected static void debug ( String text,
                                  Throwable t)
    {
        // log4j's DEBUG is 10000, so the main logger is chosen only when its level is below DEBUG,
        // such as ALL. Otherwise output goes to the trace logger. The level is the main logger's
        // own or, without one, the level it inherits.
        WstLogger l;

        // use the main logger when it is set at or below level 9990
        if (logger.getEffectiveLevel().toInt() <= TraceLevel.TRACE_INT) 
            l = logger;
        else 
            l = tdlogger;

        // log the exception message string.
        if (text != null) 
            l.debug(text);

        // log the exception stack trace string.
        if (t != null) {
            // The stack trace goes out as its own message at the same level, not as the event's
            // throwable, so layouts print it as message text.
            StringWriter sw = new StringWriter();
            PrintWriter  pw = new PrintWriter(sw);
            t.printStackTrace(pw);
            l.debug(sw.toString());
        }
    }

   /**
    * Logs a message string and exception at the TRACE level.
    * @param messageString  logged text
    * @param t     Throwable to log (Exception | Error)
    */
    public static void trace ( String messageString,
                                Throwable t )
    {
        // Same routing as debug(): the main logger is used only when it is set below DEBUG.
        WstLogger l;

        // use the main logger when it is set at or below level 9990
        if (logger.getEffectiveLevel().toInt() <= TraceLevel.TRACE_INT) 
            l = logger;
        else 
            l = tdlogger;

        // log the exception message string.
        if (messageString != null) l.trace(messageString);

        // log the exception stack trace string.
        if (t != null) {
            StringWriter sw = new StringWriter();
            PrintWriter  pw = new PrintWriter(sw);
            t.printStackTrace(pw);
            l.trace(sw.toString());
        }

    }

    /**
     * Logs specifed logging event data to the info level of logger at the
     * individual caller method log level.
     * @param clazz          Calling Class
     * @param mesgKey        Identifier for a localized logged message string
     * @param arg            Variable for localized logged message string
     * @param args           Variable array for localized logged message string
     */
    protected static void log ( Class clazz,
                                String mesgKey,
                                Object arg,
                                Object[] args)
    {
        // clazz must be non-null. A non-null args wins and arg is ignored. With both null, the
        // message has no arguments.
        if (args == null) 
            logger.info(getLocalizedText(clazz.getName(), mesgKey, arg, null));
        else              
            logger.info(getLocalizedText(clazz.getName(), mesgKey, null, args));
    }

    /**
     * Logs specifed logging event data to the warn level of logger at the
     * individual caller method log level.
     * @param clazz          Calling Class
     * @param mesgKey        Identifier for a localized logged message string
     * @param arg            Variable for localized logged message string
     * @param args           Variable array for localized logged message string
     */
    protected static void warn ( Class clazz,
                                String mesgKey,
                                Object arg,
                                Object[] args)
    {
        if (args == null) 
            logger.warn(getLocalizedText(clazz.getName(), mesgKey, arg, null));
        else              
            logger.warn(getLocalizedText(clazz.getName(), mesgKey, null, args));
    }

    /**
     * Logs specifed logging event data to the error level of logger at the
     * individual caller method log level.
     * @param clazz          Calling Class
     * @param mesgKey        Identifier for a localized logged message string
     * @param arg            Variable for localized logged message string
     * @param args           Variable array for localized logged message string
     */
    protected static void error ( Class clazz,
                                String mesgKey,
                                Object arg,
                                Object[] args)
    {
        if (args == null) 
            logger.error(getLocalizedText(clazz.getName(), mesgKey, arg, null));
        else              
            logger.error(getLocalizedText(clazz.getName(), mesgKey, null, args));
    }

    /**
     * Logs specifed logging event data to the fatal level of logger at the
     * individual caller method log level.
     * @param clazz          Calling Class
     * @param mesgKey        Identifier for a localized logged message string
     * @param arg            Variable for localized logged message string
     * @param args           Variable array for localized logged message string
     */
    protected static void fatal ( Class clazz,
                                String mesgKey,
                                Object arg,
                                Object[] args)
    {
        if (args == null) 
            logger.fatal(getLocalizedText(clazz.getName(), mesgKey, arg, null));
        else              
            logger.fatal(getLocalizedText(clazz.getName(), mesgKey, null, args));
    }

   /**
    * Common method that localizes the message and arguments for logg
    * @param className      Calling class name
    * @param mesgKey        Identifier for a localized logged message string
    * @param arg            Variable for localized logged message string
    * @param args           Variable array for localized logged message string
    */
    private static String getLocalizedText(String className,
                                           String mesgKey,
                                           Object arg,
                                           Object[] args)
    {
        // arg takes precedence over args and is wrapped in a one-element array. An array passed as
        // arg stays a single argument.
        Object[] errArgs = null;
        if (arg != null) {
            errArgs    = new Object[1];
            errArgs[0] = arg;
        }
        else if (args != null) {
            errArgs    = args;
        }

        return Localizer.getLocalizedString(className, mesgKey, errArgs);
    }

    private static void loadDefaultProperties (Properties p)
    {
        // Used when esdweblogger.props cannot be read. Output goes to the console through plain
        // PatternLayout, so the extended conversions such as %h and %u are not available here.
        p.setProperty("log4j.appender.logout", 
                      "org.apache.log4j.ConsoleAppender");
        p.setProperty("log4j.appender.logout.layout", 
                      "org.apache.log4j.PatternLayout");
        p.setProperty("log4j.appender.logout.layout.ConversionPattern", 
                      "%-5p [%t] %d{DATE}: %m%n");
        p.setProperty("log4j.appender.tdout", 
                      "org.apache.log4j.ConsoleAppender");
        p.setProperty("log4j.appender.tdout.layout", 
                      "org.apache.log4j.PatternLayout");
        p.setProperty("log4j.appender.tdout.layout.ConversionPattern", 
                      "%-5p [%t]: %m%n");
        // Additivity is off on both named loggers, so their events do not also reach the root's
        // logout appender and print twice.
        p.setProperty("log4j.logger.com.sybase.esdweb", "WARN,logout");
        p.setProperty("log4j.additivity.com.sybase.esdweb", "false");
        // The trace logger starts OFF, so output routed to it appears only after turnDebugOn or
        // turnTraceOn.
        p.setProperty("log4j.logger.com.sybase.esdweb.trace", 
                      "OFF,tdout");
        p.setProperty("log4j.additivity.com.sybase.esdweb.trace", 
                      "false");
        p.setProperty("log4j.rootLogger", "ERROR,logout");
    }

   /**
     * Returns a class object based on the string class name passed in.
     *
     * @param className The name of the class to get the object for.
     *
     * @return The Class object that matches the passed in class name.
     */
    static Class loadClass ( String className )
    {
        // Turns the checked exception into an Error, so this can be used inside static initializer
        // expressions without a try block.
        try
        {
            return Class.forName ( className );
        }
        catch ( ClassNotFoundException e )
        {
            throw new NoClassDefFoundError ( e.getMessage() );
        }
    }
}
