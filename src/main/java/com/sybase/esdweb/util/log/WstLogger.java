package com.sybase.esdweb.util.log;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * WstLogger (Web Services Toolkit Logger)
 * The WST log4j logger (for debug logging) that adds support for the 
 * wst TRACE logging level.
 */
public class WstLogger extends Logger {

    /**
     * Static fields initialize in textual order. This assigns wstLoggerClass before its
     * declaration below is reached, so giving that declaration an initializer would reset it. The
     * trailing '.' makes log4j's caller search match only "WstLogger." frames.
     */
    static String FQCN = new StringBuffer().append(
        ((WstLogger.wstLoggerClass == null) ?
          (WstLogger.wstLoggerClass = loadClass("com.sybase.esdweb.util.log.WstLogger")) :
          WstLogger.wstLoggerClass).getName()
        ).append(".").toString();
    private static WstLoggerFactory wstLogrFact = new WstLoggerFactory();
    static Class wstLoggerClass;

    public WstLogger(String name) {
        super(name);
    }

    /**
     * Make sure you don't call this method directly, simply use 
     * "WstLogger.getLogger(...)"
     */
    public static Category getInstance(String name) {
        return Logger.getLogger(name, wstLogrFact);
    }

    /**
     * This method will return the Logger with the specified name (stack frame 
     * correct version for WSC clients to use).
     */
    public static Logger getLogger(String name) {
        // This is a static method, so it applies only when called as WstLogger.getLogger.
        // Logger.getLogger(name) bypasses the factory.
        return Logger.getLogger(name, wstLogrFact);
    }

    /**
     * This method will log the message to the logger at the wst TRACE 
     * logging level.
     */
    public void trace(Object message) {
        // Passing FQCN makes location info skip the WstLogger frame. Level filtering happens
        // inside log().
        super.log(FQCN, TraceLevel.TRACE, message, null);       
    }	
    
    static Class loadClass( String className ) {
        try {
            return Class.forName( className );
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }
}
