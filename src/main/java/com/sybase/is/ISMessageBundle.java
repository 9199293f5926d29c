package com.sybase.is;

import java.util.ListResourceBundle;

/**
 *  Resource Bundle for the messages of the com.sybase.is packages, used by the
 *  Localizer test routine (com.sybase.esdweb.util.Localizer main).
 */
public class ISMessageBundle extends ListResourceBundle
{
    public Object[][] getContents()
    {
        return contents;
    }

    static final Object[][] contents =
    {
        {"LOGIC", "Internal Logic Error: {0}"},
        {"issTest1", "Test with two parameters {0}: {1}."},
    };
}
