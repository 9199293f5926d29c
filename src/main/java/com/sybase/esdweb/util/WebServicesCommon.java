package com.sybase.esdweb.util;

import com.sybase.esdweb.util.log.Log;

/**
 *
 * A base class for other WebServices classes to hide details about the
 * logging mechanism.
 */
public class WebServicesCommon extends Log
{

    /**
     * Turn on debugging at some level
     * @param  doDebug  - if true, turn on, else turn off
     */
    static protected void setDebug(boolean doDebug)
    {
        // Debug and trace are switched independently; each setter changes only its own flag.
        if (doDebug)
            Log.turnDebugOn();
        else
            Log.turnDebugOff();
    }

    /**
     * Turn on tracing
     * @param  doTrace  - if true, turn on, else turn off
     */
    static protected void setTrace(boolean doTrace)
    {
        if (doTrace)
            Log.turnTraceOn();
        else
            Log.turnTraceOff();
    }

    /**
     * @param msg - message string
     */
    public static void debug(String msg)
    {
        // Message-only form: the throwable slot is passed as null.
        Log.debug(msg, null);
    }

    /**
     * @param t - exception
     */
    public static void debug(Throwable t)
    {
        // Throwable-only form: the message slot is passed as null.
        Log.debug(null, t);
    }

    /**
     * @param msg - message string
     * @param t - exception
     */
    public static void debug(String msg, Throwable t)
    {
        Log.debug(msg, t);
    }

    /**
     * @param msg - message string
     * @param t - exception
     */
    public static void trace(String msg, Throwable t)
    {
        Log.trace(msg, t);
    }

    /**
     * @param msg - message string
     */
    public static void trace(String msg)
    {
        Log.trace(msg, null);
    }

    /**
     * @param t - exception
     */
    public static void trace(Throwable t)
    {
        Log.trace(null, t);
    }


    /**
     * @param localizableId - resource id for use by localizer
     */
    protected void logInfo(String localizableId)
    {
        // The instance forms use getClass(), which is the runtime subclass, so entries are
        // credited to the concrete class extending this one, not to WebServicesCommon.
        Log.log(this.getClass(),localizableId,null,null);
    }

    /**
     * @param logClass - Class of the logging object
     * @param localizableId - resource id for use by localizer
     */
    public static void logInfo(Class logClass,String localizableId)
    {
        // Static forms take the class explicitly, for callers that do not extend this base class.
        Log.log(logClass,localizableId,null,null);
    }

    /**
     * @param localizableId - resource id for use by localizer
     * @param arg - argument
     */
    protected void logInfo(String localizableId,Object arg)
    {
        // A single argument goes in the third slot and the array slot stays null. The array
        // overloads do the reverse, so only one of the two is ever filled per call. Keep that
        // split when adding overloads.
        Log.log(this.getClass(),localizableId,arg,null);
    }
    /**
     * @param logClass - Class of the logging object
     * @param localizableId - resource id for use by localizer
     * @param arg - argument
     */
    public static void logInfo(Class logClass,String localizableId,Object arg)
    {
        Log.log(logClass,localizableId,arg,null);
    }

    /**
     * @param localizableId - resource id for use by localizer
     * @param args - arguments
     */
    protected void logInfo(String localizableId,Object args[])
    {
        // The argument array goes in the fourth slot and the single-argument slot stays null.
        Log.log(this.getClass(),localizableId,null,args);
    }
    /**
     * @param logClass - Class of the logging object
     * @param localizableId - resource id for use by localizer
     * @param args - arguments
     */
    public static void logInfo(Class logClass,String localizableId,Object args[])
    {
        Log.log(logClass,localizableId,null,args);
    }

    /**
     * @param localizableId - resource id for use by localizer
     */
    protected void logWarning(String localizableId)
    {
        // Same argument layout as logInfo, at warning level.
        Log.warn(this.getClass(),localizableId,null,null);
    }

    /**
     * @param logClass - Class of the logging object
     * @param localizableId - resource id for use by localizer
     */
    public static void logWarning(Class logClass,String localizableId)
    {
        Log.warn(logClass,localizableId,null,null);
    }

    /**
     * @param localizableId - resource id for use by localizer
     * @param arg - argument
     */
    protected void logWarning(String localizableId,Object arg)
    {
        Log.warn(this.getClass(),localizableId,arg,null);
    }

    /**
     * @param logClass - Class of the logging object
     * @param localizableId - resource id for use by localizer
     * @param arg - argument
     */
    public static void logWarning(Class logClass,String localizableId,Object arg)
    {
        Log.warn(logClass,localizableId,arg,null);
    }

    /**
     * @param localizableId - resource id for use by localizer
     * @param args - arguments
     */
    protected void logWarning(String localizableId,Object args[])
    {
        Log.warn(this.getClass(),localizableId,null,args);
    }

    /**
     * @param logClass - Class of the logging object
     * @param localizableId - resource id for use by localizer
     * @param args - arguments
     */
    public static void logWarning(Class logClass,String localizableId,Object args[])
    {
        Log.warn(logClass,localizableId,null,args);
    }

    /**
     * @param localizableId - resource id for use by localizer
     */
    protected void logError(String localizableId)
    {
        // Same argument layout as logInfo, at error level.
        Log.error(this.getClass(),localizableId,null,null);
    }

    /**
     * @param logClass - Class of the logging object
     * @param localizableId - resource id for use by localizer
     */
    public static void logError(Class logClass,String localizableId)
    {
        Log.error(logClass,localizableId,null,null);
    }

    /**
     * @param localizableId - resource id for use by localizer
     * @param arg - argument
     */
    protected void logError(String localizableId,Object arg)
    {
        Log.error(this.getClass(),localizableId,arg,null);
    }

    /**
     * @param logClass - Class of the logging object
     * @param localizableId - resource id for use by localizer
     * @param arg - argument
     */
    public static void logError(Class logClass,String localizableId,Object arg)
    {
        Log.error(logClass,localizableId,arg,null);
    }

    /**
     * @param localizableId - resource id for use by localizer
     * @param args - arguments
     */
    protected void logError(String localizableId,Object args[])
    {
        Log.error(this.getClass(),localizableId,null,args);
    }

    /**
     * @param logClass - Class of the logging object
     * @param localizableId - resource id for use by localizer
     * @param args - arguments
     */
    public static void logError(Class logClass,String localizableId,Object args[])
    {
        Log.error(logClass,localizableId,null,args);
    }

  /**
     * @param localizableId - resource id for use by localizer
     */
    protected void logFatal(String localizableId)
    {
        // Same argument layout as logInfo, at fatal level.
        Log.fatal(this.getClass(),localizableId,null,null);
    }

    /**
     * @param logClass - Class of the logging object
     * @param localizableId - resource id for use by localizer
     */
    public static void logFatal(Class logClass,String localizableId)
    {
        Log.fatal(logClass,localizableId,null,null);
    }

    /**
     * @param localizableId - resource id for use by localizer
     * @param arg - argument
     */
    protected void logFatal(String localizableId,Object arg)
    {
        Log.fatal(this.getClass(),localizableId,arg,null);
    }

    /**
     * @param logClass - Class of the logging object
     * @param localizableId - resource id for use by localizer
     * @param arg - argument
     */
    public static void logFatal(Class logClass,String localizableId,Object arg)
    {
        Log.fatal(logClass,localizableId,arg,null);
    }

        /**
     * @param localizableId - resource id for use by localizer
     * @param args - arguments
     */
    protected void logFatal(String localizableId,Object args[])
    {
        Log.fatal(this.getClass(),localizableId,null,args);
    }

    /**
     * @param logClass - Class of the logging object
     * @param localizableId - resource id for use by localizer
     * @param args - arguments
     */
    public static void logFatal(Class logClass,String localizableId,Object args[])
    {
        Log.fatal(logClass,localizableId,null,args);
    }
}
