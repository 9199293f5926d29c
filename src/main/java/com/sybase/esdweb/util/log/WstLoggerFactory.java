package com.sybase.esdweb.util.log;

import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggerFactory;

/**
 * log4j logger factory that creates WstLogger instances.
 */
public class WstLoggerFactory implements LoggerFactory {

    /**
     * log4j calls this only when no logger with the name exists yet.
     */
    public Logger makeNewLoggerInstance(String name) {
        return new WstLogger(name);
    }

}
