package com.sybase.esdweb.soap.util;

public class SoapUtilities 
{
/**
 *  Check to see if the name passed is a Java primitive type.
 *
 *  @param type   Type name passed.  
 */
public static boolean parmIsPrimitive(String type)
{
	// The array suffix is cut off first, so int[][] counts as primitive. pos > 0 leaves a name
	// that starts with [ unchanged.
	int pos = type.indexOf("[");
	if (pos > 0)
		type = type.substring(0, pos);
		
	if (type.equals("boolean") || type.equals("byte") ||
	    type.equals("char")    ||
	    type.equals("double")  || type.equals("float") ||
		type.equals("int")     || type.equals("long") ||
		type.equals("short")   || type.equals("void") )
		return(true);
	else
		return(false);
}

/**
 *  Validate that the parameter direction is correct.
 *
 *  @param mode  Method parameter mode: in, out, inout or return
 */

public static String validateMode(String mode)
  throws SoapException
{
	// The match is case sensitive, so "IN" is rejected.
	if (!mode.equals("in") &&
	    !mode.equals("out") &&
	    !mode.equals("inout") &&
	    !mode.equals("return") )
	{
		throw new SoapException(SoapMsgIds.BADMODESPEC, mode);
	}
	return(mode);
}
}
