/*
 * Handles the XDT TimeInfo type under SOAP encoding. marshal writes the outer element header and,
 * for a non-null value, a single date child whose text is String.valueOf of the value, then the
 * close tag. Template mode applies when the value is null and the generate-template property is
 * YES. unmarshal checks only the encoding style and keeps just the element's tag name, and the
 * out-parameter methods create and fill nothing, so this class writes TimeInfo values but does not
 * rebuild them.
 */
package com.sybase.esdweb.soap.encoding;

import XDT.TimeInfo;

import com.sybase.esdweb.soap.util.SoapConstants;
import com.sybase.esdweb.soap.util.SoapException;
import com.sybase.esdweb.util.QName;

import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Serializer for all SybaseXmlTypes.
 * Turns TimeInfo objects into XML.
 */

public class SybaseXmlTypesSerializer implements Serializer, Deserializer {
	/**
	 * Resolved once at class initialization; mapTypes registers it with this instance as both
	 * serializer and deserializer.
	 */
	static Class timeInfoClass = classForName("XDT.TimeInfo");

	/**
	 * Method for SybaseXmlTypes serialisation. Here we take the TimeInfo
	 * java type and turn the object into corresponding XML.
	 */
	public void marshal(String encodingStyle, Class javaType, Object theValue,
			Object context, Writer sink, Vector currentNsList, SoapMap soapMap)
			throws SerializerException {
		// The list is copied so that namespace entries added for this element and its child stay
		// out of the caller's list.
		Vector nsList = new Vector(currentNsList);

		try {
                        boolean isNull = theValue == null;
                        boolean isTemplate = false;

                        // When the value is null and the property is YES, isNull turns false, so
                        // the header is written as an open tag.
                        if (isNull)
                        {
                                String prop = System.getProperty("com.sybase.esdweb.soap.generate.template", "NO");
                            if (prop.equals("YES"))
                            {
                                    isNull = false;
                                    isTemplate = true;
                            }
                        }
                        SoapEncodingUtils.writeXMLElementHeader(encodingStyle,
                                                                javaType,
                                                                context,
                                                                sink,
                                                                nsList,
                                                                soapMap,
                                                                null,
                                                                null,
                                                                isNull);
			TimeInfo theTime = null;

			if (theValue instanceof TimeInfo) {
				theTime = (TimeInfo) theValue;
			}

			// A null element is self-closed by its header and gets no child.
			if (!isNull) {
			sink.write(SoapConstants.LINE_SEPARATOR);
			// The child header reuses javaType, so the date element is typed like its parent.
			SoapEncodingUtils.writeXMLElementHeader(encodingStyle,
					javaType,
					"date",
					sink,
					nsList,
					soapMap,
					null, 
					null,
					isNull);
			sink.write(String.valueOf(theTime) + "</date>" + SoapConstants.LINE_SEPARATOR);
			}

			// The close tag comes after the child; in template mode the body ends with the
			// placeholder XXXXX before it.
			if (theValue != null) {
				sink.write("</" + context + ">");
			} else if (isTemplate) {
				sink.write("XXXXX</" + context + ">");
			}
		} catch (IOException ioe) {
			throw new SerializerException(ioe.getMessage());
		} catch (SoapException e) {
			throw new SerializerException(e.getMessage());
		}
	}

	/**
	 * Method for SybaseXmlTypes deserialisation. Returns a bean carrying only
	 * the parameter name, with no type and no value.
	 */
	public Bean unmarshal(String encodingStyle, QName qualifiedType,
			Element src, SoapMap soapMap) throws DeserializerException {

		// The style must match the SOAP encoding URI exactly; the element's content is not read.
		if (encodingStyle.equals("http://schemas.xmlsoap.org/soap/encoding/")) {
			String parmName = src.getTagName();
			return new Bean(parmName, null, null);
		} else {
			throw new DeserializerException("Wrong encoding style!");
		}
	}

	public void mapTypes(SoapMap map) {
		map.mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.xdtTimeInfoQName, timeInfoClass, this, this);
	}

	public void setValueAsOutParameter(Object destObj, Class type, Object value) {
		destObj = value;
	}

	/**
	 * No holder type is supported, so every type gets null.
	 */
	public Object getOutParameterObject(Class type, Object srcObj) {
		return null;
	}

	public String toString() {
		return "com.sybase.esdweb.soap.encoding.SybaseXmlTypesSerializer";
	}

	/**
	 * Wraps ClassNotFoundException as an error so that the method can initialize the static field.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
