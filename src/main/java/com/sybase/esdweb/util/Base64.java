package com.sybase.esdweb.util;

/**
 * Base64 text for the base64 SOAP types, done by java.util.Base64.
 */
public class Base64
{
    /**
     * @return the base64 text of data on one line, or "" for null.
     */
    public static String encode(byte[] data)
    {
        if (data == null)
            return "";
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    /**
     * The MIME decoder skips line breaks, spaces and any other character outside the alphabet.
     */
    public static byte[] decode(String data)
    {
        return java.util.Base64.getMimeDecoder().decode(data);
    }
}
