/*
 * Writes Java arrays, Vectors and Enumerations as SOAP-encoded array elements. marshal chooses the
 * path by Java type, and each path writes an element header carrying the element type and an item
 * count, then one child per item through the serializer that the SoapMap returns for that item's
 * class, then a closing tag named by context. A null source writes either a bare header or, when
 * the template system property is not NO, a placeholder template. The two static Class fields are
 * filled lazily through classForName and shared by all instances.
 */
package com.sybase.esdweb.soap.encoding;

import com.sybase.esdweb.soap.util.SoapConstants;
import com.sybase.esdweb.soap.util.SoapException;
import com.sybase.esdweb.util.QName;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Vector;

public class ArraySerializer implements Serializer
{

	/**
	 * Cached on first use by the ternary checks in marshal and marshalVector, so Class.forName
	 * runs at most once per class unless two threads race on the first call.
	 */
	static Class vectorClass;
	static Class enumerationClass;
	public ArraySerializer()
	{
	}

	public void marshal( String inScopeEncStyle, Class javaType, Object src, Object context, Writer writer, Vector currNsList, SoapMap soapMap ) throws SerializerException
	{
		// A copy, so that changes made to the namespace list while writing this element stay off
		// the caller's currNsList.
		Vector nsList = new Vector(currNsList);
		// Vector must match exactly, while Enumeration matches by assignability, so any class
		// implementing Enumeration takes the vector path.
		if (javaType == (vectorClass == null ? (vectorClass = classForName("java.util.Vector")) : vectorClass) || (enumerationClass == null ? (enumerationClass = classForName("java.util.Enumeration")) : enumerationClass).isAssignableFrom(javaType))
		{
			marshalVector(inScopeEncStyle, javaType, src, context, writer, nsList, soapMap);
		}
		else
		{
			marshalArray(inScopeEncStyle, javaType, src, context, writer, nsList, soapMap);
		}
	}

	private void marshalArray( String inScopeEncStyle, Class javaType, Object src, Object context, Writer writerIn, Vector nsList, SoapMap soapMap )
			throws SerializerException
	{
		try
		{
			Class componentType = javaType.getComponentType();

			// Query UrType
			QName elementType = soapMap.queryElementType(componentType, nsList, inScopeEncStyle);
			if (src != null )
			{
				// The count is the Java array length, so an int[3] gets a header count of 3,
				// including any null slots.
				SoapEncodingUtils.writeXMLElementHeader(inScopeEncStyle, javaType, context, writerIn, nsList, soapMap, elementType,
												       Array.getLength(src) + "", false);
				writerIn.write(SoapConstants.LINE_SEPARATOR);

				int length = Array.getLength(src);
				for (int i = 0; i < length; i++ )
				{
					Object value = Array.get(src, i);

					// A null item gets no serializer, only a header call with an empty count and
					// the last flag set.
					if (value == null )
					{
						String tagName = "item";

						Class actualComponentType = SoapEncodingUtils.getComponentType(javaType);
						if (actualComponentType.isArray())
							tagName = "inner_array";

						SoapEncodingUtils.writeXMLElementHeader(inScopeEncStyle, actualComponentType, tagName, writerIn, nsList,
						                                           soapMap, null, "", true);
					}
					else
					{
						String tagName = "item";

						Class actualComponentType = SoapEncodingUtils.getComponentType(javaType);
						if (actualComponentType.isArray())
							tagName = "inner_array";

						Serializer s = soapMap.querySerializer(actualComponentType, nsList, inScopeEncStyle);
						s.marshal(inScopeEncStyle, actualComponentType, value, tagName, writerIn, nsList, soapMap);
					}

					writerIn.write(SoapConstants.LINE_SEPARATOR);
				}

				// The closing tag reuses context, so context must be the same element name that
				// was given to the opening header.
				writerIn.write("</" + context + '>');
			}
			else
			{ // src


				// With the property unset or NO, a bare header is written; with any other value, a
				// template is written with the count NNNNN and one sample item marshalled from a
				// null value.
				String prop = System.getProperty("com.sybase.esdweb.soap.generate.template", "NO");
				if ( prop.equals("NO") )
				{

					SoapEncodingUtils.writeXMLElementHeader(inScopeEncStyle, javaType, context, writerIn, nsList, soapMap, elementType, "", true);
				}
				else
				{
					SoapEncodingUtils.writeXMLElementHeader(inScopeEncStyle, javaType, context, writerIn, nsList, soapMap, elementType, "NNNNN", false);
					writerIn.write("" + SoapConstants.LINE_SEPARATOR);

					String tagName = "item";

					Class actualComponentType = SoapEncodingUtils.getComponentType(javaType);
					if ( actualComponentType.isArray() )
					{
						tagName = "inner_array";
					}

					Serializer s = soapMap.querySerializer(actualComponentType, nsList, inScopeEncStyle);
					s.marshal(inScopeEncStyle, actualComponentType, null, tagName, writerIn, nsList, soapMap);
					writerIn.write( "" + SoapConstants.LINE_SEPARATOR );
					writerIn.write( "</" + context + '>' );
				}
			}
		}
		catch (SoapException se)
		{
			throw new SerializerException(se.getMessage());
		}
		catch (java.io.IOException ioe)
		{
			throw new SerializerException(ioe.getMessage());
		}
	}

	private void marshalVector( String inScopeEncStyle, Class javaType, Object srcParm, Object context, Writer writerIn, Vector nsList, SoapMap soapMap )
			throws SerializerException
	{
		try
		{
			// Query UrType
			QName elementType = new QName( SoapMap.getCurrentSchemaURI(nsList), "ur-type");
			if (srcParm != null )
			{
				int length = 0;
				Enumeration enumeration = null;
				// Items are buffered here because the count is known only after the enumeration
				// ends, and the header that carries it must be written first; a Vector holding a
				// string and a null gives count 2 and two item lines.
				StringWriter localSink = new StringWriter();
				if ( srcParm instanceof Vector )
				{
					enumeration = ((Vector)srcParm).elements();
				}
				else
				{
					// An Enumeration source is used up by this loop, so marshalling the same
					// Enumeration a second time writes no items.
					enumeration = (Enumeration) srcParm;
				}

				while ( enumeration.hasMoreElements() )
				{
					Object value = enumeration.nextElement();

					length++;
					if (value == null )
					{
						// This ur-type element with xsi:null set to true is the form that
						// ArrayDeserializer.deserializeVector turns back into a null entry.
						localSink.write("<item xsi:type=\"xsd:ur-type\" xsi:null=\"true\"/>");
					}
					else
					{
						String tagName = "item";
						Class actualComponentType = value.getClass();
						if (	actualComponentType == (vectorClass == null ? (vectorClass = classForName("java.util.Vector")) : vectorClass) ||
							actualComponentType == (enumerationClass == null ? (enumerationClass = classForName("java.util.Enumeration")) : enumerationClass) ||
							actualComponentType.isArray() )
							tagName = "inner_array";

						Serializer s = soapMap.querySerializer(actualComponentType, nsList, inScopeEncStyle);
						s.marshal(inScopeEncStyle, actualComponentType, value, tagName, localSink, nsList, soapMap);
					}

					localSink.write(SoapConstants.LINE_SEPARATOR);
				}

				SoapEncodingUtils.writeXMLElementHeader(inScopeEncStyle, javaType, context, writerIn, nsList, soapMap, elementType, length + "", false);
				writerIn.write(SoapConstants.LINE_SEPARATOR);
				writerIn.write(localSink.toString());
				writerIn.write("</" + context + '>');
			}
			else
			{
	  			String prop = System.getProperty("com.sybase.esdweb.soap.generate.template", "NO");
				if ( prop.equals("NO") )
				{
		       			SoapEncodingUtils.writeXMLElementHeader(inScopeEncStyle, javaType, context, writerIn, nsList, soapMap, elementType, "", true);
				}
				else
				{
					// Unlike the array template, the vector template has no sample item, since a
					// vector's item type is not known.
					SoapEncodingUtils.writeXMLElementHeader(inScopeEncStyle, javaType, context, writerIn, nsList, soapMap, elementType, "NNNNN", false);
					writerIn.write("</" + context + '>');
				}
			}
		}
		catch (SoapException se)
		{
			throw new SerializerException(se.getMessage());
		}
		catch (java.io.IOException ioe)
		{
			throw new SerializerException(ioe.getMessage());
		}
	}

	public String toString()
	{
		return "com.sybase.esdweb.soap.encoding.ArraySerializer";
	}

	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError, an Error, so the callers above need
	 * not declare or catch a checked exception.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
