package com.sybase.esdweb.soap.encoding;

/**
* Exception thrown for marshaling errors.
*/

public class SerializerException extends java.lang.Exception {

    /**
    * Constructor with no message.
    */
    public SerializerException() {
    }

    /**
    * Constructor with a message.
    *
    * @param msg the exception message.
    */
    public SerializerException(String msg) {
        // Only the message is kept; no cause exception can be attached.
        super(msg);
    }
}
