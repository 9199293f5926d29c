/*
 * Builds checked exceptions whose message is the localized text for a template key. Localizer
 * resolves that text at construction time, with optional arguments. The static factories only
 * delegate to the matching constructors.
 */
package com.sybase.esdweb.wsdl.util;

import com.sybase.esdweb.util.Localizer;

public class WsdlException extends Exception {

	private static String CLASS_NAME = "com.sybase.esdweb.wsdl.WsdlException";

	public WsdlException(String templateKey) {
		super(Localizer.getLocalizedString(CLASS_NAME, templateKey));
	}

	public WsdlException(String templateKey, Object messageArg) {
		// Wraps the single argument in a one-element array, so it follows the same lookup path as
		// the array form.
		super(Localizer.getLocalizedString(CLASS_NAME, templateKey, new Object[] { messageArg } ));
	}

	public WsdlException(String templateKey, Object[] messageArgs) {
		super(Localizer.getLocalizedString(CLASS_NAME, templateKey, messageArgs));
	}

	public static WsdlException createLocalizedException(String templateKey) {
		return new WsdlException(templateKey);
	}

	public static WsdlException createLocalizedException(String templateKey, Object[] messageArgs) {
		return new WsdlException(templateKey, messageArgs);
	}
}
