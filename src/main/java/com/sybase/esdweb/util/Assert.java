/*
 * Holds an ASSERT flag fixed at false and two assertion methods whose bodies do nothing.
 */
package com.sybase.esdweb.util;

public final class Assert {

	public final static boolean ASSERT = false;

	public static final void assertTrue(boolean statement) {
	}

	public static final void assertTrueWithMessage(boolean statement, String exitMessage) {
	}
}
