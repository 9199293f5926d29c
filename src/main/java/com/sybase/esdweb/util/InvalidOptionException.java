/*
 * Exception raised for a bad option, carrying a message key and option.
 */
package com.sybase.esdweb.util;

public class InvalidOptionException
    extends WebServicesException
{
    public InvalidOptionException(String key, String option)
    {
        super(key, option);
    }
}
