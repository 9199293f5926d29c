/*
 * Resolves two messages by bundle name and key, filling the placeholders from the argument array
 * in order; the second call passes a Spanish locale, yet its expected text is the English one.
 */
package com.sybase.esdweb.util;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

/**
 * The messages of Localizer's test routine, resolved through the shipped bundle.
 */
public class LocalizerTest {

    @Test
    public void formatsTestRoutineMessages() {
        assertEquals("Internal Logic Error: oops",
            Localizer.getLocalizedString("com.sybase.is.util.log.TraceFlag", "LOGIC", new Object[] { "oops" }));
        assertEquals("Test with two parameters arg1: arg2.",
            Localizer.getLocalizedString("com.sybase.is.util.log.TraceFlag", "issTest1",
                new Object[] { "arg1", "arg2" }, new Locale("es", "ES")));
    }
}
