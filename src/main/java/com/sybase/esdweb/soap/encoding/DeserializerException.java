package com.sybase.esdweb.soap.encoding;

/**
* Exception thrown for unmarshaling errors.
*/

public class DeserializerException extends java.lang.Exception {

    /**
    * Constructor with no message.
    */
    public DeserializerException() {
    }

    /**
    * Constructor with a message.
    *
    * @param msg the exception message.
    */
    public DeserializerException(String msg) {
        // Only the message is kept; no cause exception can be attached.
        super(msg);
    }
}
