/*
 * Translates IDL and component type names into Java type names, using two static lookup tables
 * filled once at class load. getJavaType picks the table by parameter mode: in and return use
 * plain value types, while out and inout use holder classes. A name absent from the chosen table
 * is returned unchanged, so unknown names and names that are already Java types pass through.
 * Matching is exact and case-sensitive.
 */
package com.sybase.esdweb.soap.util;

public class Idl2Java {

	/**
	 * Keys are IDL names and values are Java type names for in and return positions; a later put
	 * with the same key, as with Float, overwrites the earlier one.
	 */
	private static java.util.Hashtable inreturn = new java.util.Hashtable();
	/**
	 * Holder class names for out and inout positions; this table has fewer entries than inreturn,
	 * so for example "short" in out mode is returned unchanged as "short".
	 */
	private static java.util.Hashtable inoutout = new java.util.Hashtable();

	static {
		inreturn.put("void", "void");
		inreturn.put("float", "float");
		inreturn.put("double", "double");
		inreturn.put("boolean", "boolean");
		inreturn.put("byte", "byte");
		inreturn.put("string", "java.lang.String");
		inreturn.put("wstring", "java.lang.String");
		inreturn.put("CtsComponents::String", "java.lang.String");

		inreturn.put("short", "short");
		inreturn.put("unsigned short", "short");
		// IDL long becomes Java int and long long becomes Java long; the unsigned types map to the
		// signed Java type of the same width.
		inreturn.put("long", "int");
		inreturn.put("unsigned long", "int");
		inreturn.put("long long", "long");
		inreturn.put("longLong", "long");
		inreturn.put("unsigned long long", "long");

		inreturn.put("CtsComponents::Void", "java.lang.Void");
		inreturn.put("Void", "java.lang.Void");
		inreturn.put("Float", "java.lang.Float");
		inreturn.put("CtsComponents::Float", "java.lang.Float");
		inreturn.put("Float", "java.lang.Float");
		inreturn.put("CtsComponents::Double", "java.lang.Double");
		inreturn.put("Double", "java.lang.Double");
		inreturn.put("CtsComponents::Boolean", "java.lang.Boolean");
		inreturn.put("Boolean", "java.lang.Boolean");
		inreturn.put("CtsComponents::Short", "java.lang.Short");
		inreturn.put("Short", "java.lang.Short");
		inreturn.put("CtsComponents::Long", "java.lang.Integer");
		inreturn.put("Long", "java.lang.Long");
		inreturn.put("CtsComponents::Integer", "java.lang.Integer");
		inreturn.put("Integer", "java.lang.Integer");
		inreturn.put("CtsComponents::Octet", "Byte");
		inreturn.put("Octet", "Byte");
		inreturn.put("CtsComponents::LongLong", "java.lang.Long");
		inreturn.put("LongLong", "java.lang.Long");

		inreturn.put("integer<16>", "short");
		inreturn.put("integer<32>", "int");
		inreturn.put("integer<64>", "long");
		inreturn.put("binary", "byte[]");
		inreturn.put("decimal", "BCD.Decimal");
		inreturn.put("money", "BCD.Money");
		inreturn.put("date", "MJD.Date");
		inreturn.put("time", "MJD.Time");
		inreturn.put("timestamp", "MJD.Timestamp");

		inoutout.put("integer<16>", "org.omg.CORBA.ShortHolder");
		inoutout.put("integer<32>", "org.omg.CORBA.IntHolder");
		inoutout.put("integer<64>", "org.omg.CORBA.LongHolder");
		inoutout.put("long long", "org.omg.CORBA.LongHolder");
		inoutout.put("long", "org.omg.CORBA.IntHolder");
		inoutout.put("float", "org.omg.CORBA.FloatHolder");
		inoutout.put("double", "org.omg.CORBA.DoubleHolder");
		inoutout.put("boolean", "org.omg.CORBA.BooleanHolder");
		inoutout.put("byte", "org.omg.CORBA.ByteHolder");
		inoutout.put("Octet", "org.omg.CORBA.ByteHolder");
		inoutout.put("string", "org.omg.CORBA.StringHolder");
		inoutout.put("binary", "BCD.BinaryHolder");
		inoutout.put("decimal", "BCD.DecimalHolder");
		inoutout.put("money", "BCD.MoneyHolder");
		inoutout.put("date", "MJD.DateHolder");
		inoutout.put("time", "MJD.TimeHolder");
		inoutout.put("timestamp", "MJD.TimestampHolder");
	}

	public static String getJavaType(String idlType, String mode)
		throws SoapException {

		String type;
		// Mode must be exactly in, return, out or inout in lower case; null, empty or any other
		// value throws BADMODESPEC, so for example "IN" fails.
		if (mode == null || mode.equals("")) {
			throw new SoapException("BADMODESPEC", mode);
		} else if (mode.equals("in") || mode.equals("return")) {
			type = getInReturnType(idlType);
		} else if (mode.equals("out") || mode.equals("inout")) {
			type = getInoutOutType(idlType);
		} else {
			throw new SoapException("BADMODESPEC", mode);
		}

		return type;
	}

	private static String getInReturnType(String idlType) {

		String name = (String) inreturn.get(idlType);

		return name != null ? name : idlType;
	}

	private static String getInoutOutType(String idlType) {

		String name = (String) inoutout.get(idlType);

		return name != null ? name : idlType;
	}
}
