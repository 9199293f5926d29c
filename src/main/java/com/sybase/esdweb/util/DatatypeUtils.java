package com.sybase.esdweb.util;

import com.sybase.esdweb.soap.encoding.SoapMap;

import java.lang.reflect.Array;

/**
 * Maps SOAP and IDL type names to Class objects. The static Class fields are filled lazily on
 * first use and are shared by getClassType and getWrapperClass.
 */
public class DatatypeUtils {
	static Class booleanHolderClass, booleanClass, byteHolderClass, byteClass,
	             doubleHolderClass, doubleClass, floatHolderClass,
	             floatClass, intHolderClass, integerClass,
	             longHolderClass, longClass, shortHolderClass,
	             shortClass, stringClass, stringHolderClass,
	             voidClass;

	public static Class getClassType(String type, SoapMap map)
	    throws WebServicesException {

		// Defaults to "in", so primitives and strings resolve to plain types and never to holders.
		return getClassType(type, map, "in");
	}

	// todo Do we need to maintain this?  We may be able to call the
	// TypeMap load() and get the type that way....
	public static Class getClassType(String type, SoapMap map, String mode)
	    throws WebServicesException {

		// type must be non-null. Modes are compared exactly and case-sensitively, so any mode
		// other than "in" or "return", such as "inout", selects the holder class. Wrapper names
		// like "Boolean" ignore the mode.
		if (type.equals("boolean")) {
			// IN and RETURN use the primitive; other modes
			// use the CORBA holder instead
			if (mode.equals("in") || (mode.equals("return"))) {
				return Boolean.TYPE;
			} else {
				return ((booleanHolderClass == null)
				        ? (booleanHolderClass =
				            loadClass("org.omg.CORBA.BooleanHolder"))
				        : booleanHolderClass);
			}
		} else if (type.equals("Boolean")) {
			return ((booleanClass == null)
			        ? (booleanClass = loadClass("java.lang.Boolean"))
			        : booleanClass);
		} else if (type.equals("byte")) {
			// IN and RETURN use the primitive; other modes
			// use the CORBA holder instead
			if (mode.equals("in") || (mode.equals("return"))) {
				return Byte.TYPE;
			} else {
				return ((byteHolderClass == null)
				        ? (byteHolderClass =
				            loadClass("org.omg.CORBA.ByteHolder"))
				        : byteHolderClass);
			}
		} else if (type.equals("Byte")) {
			return ((byteClass == null)
			        ? (byteClass = loadClass("java.lang.Byte")) : byteClass);
		} else if (type.equals("double")) {
			// IN and RETURN use the primitive; other modes
			// use the CORBA holder instead
			if (mode.equals("in") || (mode.equals("return"))) {
				return Double.TYPE;
			} else {
				return ((doubleHolderClass == null)
				        ? (doubleHolderClass =
				            loadClass("org.omg.CORBA.DoubleHolder"))
				        : doubleHolderClass);
			}
		} else if (type.equals("Double")) {
			return ((doubleClass == null)
			        ? (doubleClass = loadClass("java.lang.Double"))
			        : doubleClass);
		} else if (type.equals("float")) {
			// IN and RETURN use the primitive; other modes
			// use the CORBA holder instead
			if (mode.equals("in") || (mode.equals("return"))) {
				return Float.TYPE;
			} else {
				return ((floatHolderClass == null)
				        ? (floatHolderClass =
				            loadClass("org.omg.CORBA.FloatHolder"))
				        : floatHolderClass);
			}
		} else if (type.equals("Float")) {
			return ((floatClass == null)
			        ? (floatClass = loadClass("java.lang.Float"))
			        : floatClass);
		} else if (type.equals("int")) {
			// IN and RETURN use the primitive; other modes
			// use the CORBA holder instead
			if (mode.equals("in") || (mode.equals("return"))) {
				return Integer.TYPE;
			} else {
				return ((intHolderClass == null)
				        ? (intHolderClass =
				            loadClass("org.omg.CORBA.IntHolder"))
				        : intHolderClass);
			}
		} else if (type.equals("Integer")) {
			return ((integerClass == null)
			        ? (integerClass = loadClass("java.lang.Integer"))
			        : integerClass);
		} else if (type.equals("long")) {
			// IN and RETURN use the primitive; other modes
			// use the CORBA holder instead
			if (mode.equals("in") || (mode.equals("return"))) {
				return Long.TYPE;
			} else {
				return ((longHolderClass == null)
				        ? (longHolderClass =
				            loadClass("org.omg.CORBA.LongHolder"))
				        : longHolderClass);
			}
		} else if (type.equals("Long")) {
			return ((longClass == null)
			        ? (longClass = loadClass("java.lang.Long"))
			        : longClass);
		} else if (type.equals("short")) {
			// IN and RETURN use the primitive; other modes
			// use the CORBA holder instead
			if (mode.equals("in") || (mode.equals("return"))) {
				return Short.TYPE;
			} else {
				return ((shortHolderClass == null)
				        ? (shortHolderClass =
				            loadClass("org.omg.CORBA.ShortHolder"))
				        : shortHolderClass);
			}
		} else if (type.equals("Short")) {
			return ((shortClass == null)
			        ? (shortClass = loadClass("java.lang.Short"))
			        : shortClass);
		} else if (type.equals("string") || type.equals("String")) {
			if (mode.equals("in") || (mode.equals("return"))) {
				return ((stringClass == null)
				        ? (stringClass = loadClass("java.lang.String"))
				        : stringClass);
			} else {
				return ((stringHolderClass == null)
				        ? (stringHolderClass =
				            loadClass("org.omg.CORBA.StringHolder"))
				        : stringHolderClass);
			}
		} else if (type.equals("void")) {
			// For void, modes other than "in" and "return" give java.lang.Void rather than a
			// holder.
			if (mode.equals("in") || (mode.equals("return"))) {
				return Void.TYPE;
			} else {
				return ((voidClass == null)
				        ? (voidClass = loadClass("java.lang.Void"))
				        : voidClass);
			}
		} else if (type.equals("base64Binary") || type.equals("base64")) {
			try {
				// "[B" is the JVM name of byte[].
				return Class.forName("[B");
			} catch (ClassNotFoundException e) {
				throw new WebServicesException("BADCLASSNAME", "[B");
			}
		} else if (type.equals("ur-type")) {
			// type = Object
			try {
				return Class.forName("java.lang.Object");
			} catch (ClassNotFoundException e) {
				// Shouldn't happen
				throw new WebServicesException("BADCLASSNAME", "[Object");
			}
		} else {
			// Not a known simple type. It may be an array written
			// as a base type followed by brackets, e.g. int[][];
			// such a type is turned into a JVM array class name
			// (e.g. [[I) and loaded.
			int offset = type.indexOf("[");
			if (offset != -1) {
				// Need to build the Class name and then instantiate it.
				String baseType = type.substring(0, offset);
				StringBuffer arrayType = new StringBuffer();
				int idx;
				// One '[' is appended per bracket found from the first one on. "int[][]" finds '['
				// at 3 and 5, giving "[[" and finally "[[I".
				for (idx = offset; idx != -1;
				        idx =
				            type.indexOf("[", offset + 1), offset = idx) {
					arrayType.append("[");
				}

				// Now append the type of the base.
				if (baseType.equals("byte")) {
					arrayType.append("B");
				} else if (baseType.equals("char")) {
					arrayType.append("C");
				} else if (baseType.equals("double")) {
					arrayType.append("D");
				} else if (baseType.equals("float")) {
					arrayType.append("F");
				} else if (baseType.equals("int")) {
					arrayType.append("I");
				} else if (baseType.equals("long")) {
					arrayType.append("J");
				} else if (baseType.equals("short")) {
					arrayType.append("S");
				} else if (baseType.equals("boolean")) {
					arrayType.append("Z");
				} else {
					// Other base types are resolved by a recursive call in "in" mode. So
					// "string[]" becomes "[Ljava.lang.String;", and a class name must be loadable
					// and mapped.
					arrayType.append("L");

					Class baseClass = getClassType(baseType, map);

					arrayType.append(baseClass.getName());
					arrayType.append(";");
				}

				try {
					return Class.forName(arrayType.toString());
				} catch (ClassNotFoundException e) {
					throw new WebServicesException("BADCLASSNAME",
					                               arrayType.toString());
				}
			} else {
				try {
					// Any other name must be a fully qualified class that both loads and is mapped
					// in the SoapMap. A load failure raises BADCLASSNOTFOUND and an unmapped class
					// raises BADCLASSNAME.
					Class javaType = Class.forName(type);

					if (map.typeIsMapped(javaType)) {
						return javaType;
					}
				} catch (ClassNotFoundException e) {
					throw new WebServicesException("BADCLASSNOTFOUND", type);
				}

				throw new WebServicesException("BADCLASSNAME", type);
			}
		}
	}

	public static String getClassDescriptiveType(String type,
	        boolean isPrimitive)
	    throws WebServicesException {
		// Check for array type.
		int offset = type.lastIndexOf("[");
		if (offset == -1) {
			// It is not a Java array.  Map wrapper names to
			// primitives when requested and return the type.
			if (isPrimitive && (type.equals("java.lang.Boolean") || type.equals("Boolean")))
				return "boolean";
			else if (isPrimitive && (type.equals("java.lang.Byte") || type.equals("Byte")))
				return "byte";
			else if (isPrimitive && (type.equals("java.lang.Double") || type.equals("Double")))
				return "double";
			else if (isPrimitive && (type.equals("java.lang.Float") || type.equals("Float")))
				return "float";
			else if (isPrimitive && (type.equals("java.lang.Integer") || type.equals("Integer")))
				return "int";
			else if (isPrimitive && (type.equals("java.lang.Long") ||type.equals("Long")))
				return "long";
			else if (isPrimitive && (type.equals("java.lang.Short") || type.equals("Short")))
				return "short";
			else if (type.equals("java.util.Vector"))
				return "java.lang.Object[]";
			else return type;
		}

		// It is an array
		// Remove the Java bracket designator and replace
		// it with our bracket.
		String baseType = type.substring(offset + 1);

		// Now build the new string.
		StringBuffer arrayType = new StringBuffer();
		if (baseType.equals("B")) {
			arrayType.append("byte");
		} else if (baseType.equals("C")) {
			arrayType.append("char");
		} else if (baseType.equals("D")) {
			arrayType.append("double");
		} else if (baseType.equals("F")) {
			arrayType.append("float");
		} else if (baseType.equals("I")) {
			arrayType.append("int");
		} else if (baseType.equals("J")) {
			arrayType.append("long");
		} else if (baseType.equals("S")) {
			arrayType.append("short");
		} else if (baseType.equals("Z")) {
			arrayType.append("boolean");
		}
		// Base type is java class
		else if (baseType.startsWith("L")) {
			// Drops the leading 'L' and trailing ';', so "[Ljava.lang.String;" gives
			// "java.lang.String[]".
			arrayType.append(baseType.substring(1, baseType.length() - 1));
		} else {
			throw new WebServicesException("BADCLASSNAME", type);
		}

		// Now add the correct number of brackets.

		for (int ndx = 0; ndx <= offset; ndx++)
			arrayType.append("[]");

		return arrayType.toString();
	}

	// Converts from Java primitive types to java.lang
	// wrapper classes.
	public static Class getWrapperClass(String type) {
		if (type.equals("boolean")) {
			return ((booleanClass == null)
			        ? (booleanClass = loadClass("java.lang.Boolean"))
			        : booleanClass);
		} else if (type.equals("byte")) {
			return ((byteClass == null)
			        ? (byteClass = loadClass("java.lang.Byte")) : byteClass);
		} else if (type.equals("short")) {
			return ((shortClass == null)
			        ? (shortClass = loadClass("java.lang.Short"))
			        : shortClass);
		} else if (type.equals("double")) {
			return ((doubleClass == null)
			        ? (doubleClass = loadClass("java.lang.Double"))
			        : doubleClass);
		} else if (type.equals("float")) {
			return ((floatClass == null)
			        ? (floatClass = loadClass("java.lang.Float"))
			        : floatClass);
		} else if (type.equals("int")) {
			return ((integerClass == null)
			        ? (integerClass = loadClass("java.lang.Integer"))
			        : integerClass);
		} else if (type.equals("long")) {
			return ((longClass == null)
			        ? (longClass = loadClass("java.lang.Long"))
			        : longClass);
		}

		// Any other name, including "char", "void" and "string", gives null.
		return null;
	}

	public static String getName(Class aClass) {
		return getName(null, aClass);
	}

	/**
	 * Get the name of the Class as declared. Array classes are
	 * described by their root component name followed by one
	 * bracket pair per dimension, holding the length when an
	 * instance is given.
	 *
	 * @param instance optional instance of aClass, may be null
	 * @param aClass the class to name
	 */
	public static String getName(Object instance, Class aClass) {

		if (aClass.isArray()) {
			return getArrayName(instance, aClass);
		}

		// The full class name is returned.
		String fullName = aClass.getName();

		int pos = fullName.lastIndexOf('.');

		if (pos == -1) {
			return fullName;
		}

		fullName.substring(0, pos);

		return fullName;
	}

	private static int getArrayDimension(Class componentType) {
		if (componentType.isArray()) {
			// One per nested array level, so int[][] gives 2.
			return 1
			       + getArrayDimension(componentType.getComponentType());
		}

		return 0;
	}

	private static Class getRootComponentType(Class componentType) {
		if (componentType.isArray()) {
			return getRootComponentType(componentType.getComponentType());
		}

		return componentType;
	}

	private static String getArrayName(Object instance, Class aClass) {
		if (aClass == null) {
			throw new IllegalArgumentException("No class specified");
		} else if (!aClass.isArray()) {
			throw new IllegalArgumentException("The specified class is not an Array class");
		}

		// The instance's class must equal aClass exactly, so an array of a subtype is rejected.
		if ((instance != null) && (instance.getClass() != aClass)) {
			throw new IllegalArgumentException("The class of the object does not match the specified class");
		}

		StringBuffer buffer = new StringBuffer();

		// The root component of int[][] is int, which has no '.' and is named "int".
		buffer.append(DatatypeUtils.getName(getRootComponentType(aClass)));

		int dim = getArrayDimension(aClass);

		for (int i = 0; i < dim; i++) {
			buffer.append('[');

			if (instance != null) {
				int len = Array.getLength(instance);
				buffer.append(len);
				// Each nested level reports the length of element 0 only, so a jagged array shows
				// its first row. An empty level stops measuring and leaves the later brackets
				// empty: new int[0][5] gives "int[0][]", while new int[2][3] gives "int[2][3]".
				instance = (len == 0) ? null : Array.get(instance, 0);
			}

			buffer.append(']');
		}

		return buffer.toString();
	}

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Turns the checked exception into an Error, which the WebServicesException handlers
			// here do not catch.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
