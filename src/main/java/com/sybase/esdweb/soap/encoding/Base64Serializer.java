package com.sybase.esdweb.soap.encoding;

import BCD.BinaryHolder;

import com.sybase.esdweb.soap.util.SoapConstants;
import com.sybase.esdweb.util.Base64;
import com.sybase.esdweb.util.QName;
import com.sybase.esdweb.util.WebServicesParser;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Array;
import java.util.Vector;

import org.w3c.dom.Element;

/**
* This class performs BASE64 based SOAP custom serialization and
* deserialization.  <p>
*/

public class Base64Serializer
	implements Serializer, Deserializer
{
    /********** Static Fields **********/

    // Stored Class objects to avoid repeated lookups.
    static Class byteArrayClass = null;
    static Class binaryHolderClass = null;

    /********** Public Instance Methods **********/

    /**
    * Marshal the Java base64Binary representation into its XML base64Binary
    * string representation.
    * <p>
    *
    * @param inScopeEncStyle the encoding style.
    * @param javaType the Java type of the data to be serialized, either a
    * byte array or a Byte array.
    * @param src a byte array containing the data to be serialized.
    * @param context object containing information about the setting of
    * the serialization operation.  In this implementation, context is an
    * String specifying the XML element tag.
    * @param sink a stream in which the marshaling results are written.
    * @param nsList Vector containing the list of namespaces currently active.
    * @param soapMap the type mapping registry.
    * @throws com.sybase.esdweb.soap.encoding.SerializerException
    */
    public void marshal(
        String inScopeEncStyle, Class javaType, Object src,
        Object context, Writer sink, Vector nsList, SoapMap soapMap)
        throws SerializerException
    {
        try {

	    byte[] theBytes = null;

            // Treat null as a special case.
	    boolean nullValue = (src == null);
	    boolean templateGen = false;
      
	    // A null src clears the null flag only when the system property
	    // com.sybase.esdweb.soap.generate.template is exactly "YES" (case-sensitive). If it is
	    // unset or has any other value, the flag stays set.
	    if (nullValue)
	    {
		String val = 
		    System.getProperty("com.sybase.esdweb.soap.generate.template","NO");
		if (val.equals("YES")) {
		    templateGen = true;
		    nullValue = false;
		}
	    }
	    else {
		// A Byte[] source is unboxed element by element because the encoder takes a primitive byte
		// array. For example, Byte[]{1,2,3} becomes byte[]{1,2,3}. A null element throws
		// NullPointerException during unboxing.
		if (javaType == SoapConstants.bigByteArrayClass) {

		    Byte[] theObjectBytes = (Byte[])src;
		    int size = theObjectBytes.length;
		    theBytes = new byte[size];
		    for(int i=0; i<size; i++) 
			theBytes[i] = theObjectBytes[i];
		}
		else {
		    theBytes = (byte [])src;
		}
	    }
      
            //--------------------------------------------------------------
            // Write the element start tag, with possible attributes.
	    
	    // Figure out what the current value of the xsi 
	    // namespace prefix is....
	    
	    String currXmlSchemaInst = 
		"http://www.w3.org/2001/XMLSchema-instance";
	    // Both prefixes are read from the active namespace list, so the type attribute uses
	    // whatever prefixes the enclosing message declared.
	    String xsiNSPrefix =
		SoapEncodingUtils.getPrefixFromAttributeList(currXmlSchemaInst,
							     nsList);
	    // Figure out what the current value of the
	    // SOAP-ENC protocol namespace is
	    String soapEncodingUri = 
		"http://schemas.xmlsoap.org/soap/encoding/";
	    
	    String soapEncodingUriPrefix =
		SoapEncodingUtils.getPrefixFromAttributeList(soapEncodingUri,
							     nsList);
	    
	    // The whole element is written in one call: start tag, encoded text, end tag. For example,
	    // context "data" with prefixes xsi and SOAP-ENC gives <data
	    // xsi:type="SOAP-ENC:base64Binary">...</data>; a null src gives the self-closed
	    // <data xsi:type="SOAP-ENC:base64Binary" xsi:null="true"/>.
	    sink.write('<' + context.toString() + ' ' +
		       xsiNSPrefix + ":type=\"" +
		       soapEncodingUriPrefix + ":" +
		       "base64Binary" + "\"" +
		       (nullValue ? " " + xsiNSPrefix + ":null=\"true\"/>" :
		       ">" + Base64.encode(theBytes) +
		       "</" + context + '>'));
        }
        catch (java.io.IOException e) {
            throw new SerializerException(e.getMessage());
        }
    }


    /**
    * Unmarshal the supplied XML base64Binary element string representation
    * into the corresponding Java base64Binary value.  The Java base64Binary value
    * is returned to the caller packaged as a Bean.
    * <p>
    *
    * @param inScopeEncStyle the encoding style.
    * @param elementType QName corresponding to the XML type that is being
    * deserialized.
    * @param src a stream containing the element to be deserialized.
    * @param soapMap the type mapping registry.
    * @return Bean containing the decoded byte array.
    * @throws com.sybase.esdweb.soap.encoding.DeserializerException
    */
    public Bean unmarshal(
        String inScopeEncStyle, QName elementType, Element src, SoapMap soapMap)
        throws DeserializerException
    {
        String parmName = src.getTagName();
        String value = WebServicesParser.getChildCharacterData(src);
      
        // The byte[] Class ("[B" is its JVM name) is resolved on first use and cached in the
        // static field. Concurrent first calls resolve the same Class.
        return new Bean(parmName,
			(byteArrayClass == null)?
			(byteArrayClass = loadClass("[B")):
			byteArrayClass,
			Base64.decode(value));
    }

    /**
     * Stores the decoded bytes in the value field of a BinaryHolder, but only when javaType is
     * exactly the class loaded under that name. A failed cast or lookup is caught here and never
     * reaches the caller.
     */
    public void setValueAsOutParameter(Object holder, Class javaType, Object val) {
      Class binHolderClass;
      try {
		binHolderClass = Class.forName("BCD.BinaryHolder");

		if(javaType == binHolderClass)
	    ((BinaryHolder)holder).value = (byte[])val;
	      else holder = val;
	  }

	  catch(Exception e) {
		holder = val;
	  }

    }

    /**
     * For the BinaryHolder type, returns a new BinaryHolder. For array types, returns a new array
     * with val's component type and length; for example, a byte[4] val gives a zero-filled
     * byte[4]. For any other type, returns null. For array types, val must be non-null.
     */
    public Object getOutParameterObject(Class javaType, Object val) {

		if(javaType == (binaryHolderClass == null?
			    (binaryHolderClass = loadClass("BCD.BinaryHolder")) :
			    binaryHolderClass))
		    return new BinaryHolder();
		if (javaType.isArray()) {
		    if(!val.getClass().isArray()) {
			return null;
		    }
		    try {
			    return Array.newInstance(val.getClass().getComponentType(),
				Array.getLength(val));
		    } catch(Exception e) {
				return null;
		    }
		} else {
			return null;
		}

   	}

    /**
    * A generic string representation of this class.
    *
    * @return the name of this class.
    */
    public String toString() {
        return "com.sybase.esdweb.soap.encoding.Base64Serializer";
    }

    /********** Static Methods **********/

    // Meant to be used to load the above Class objects.
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            // A missing class is rethrown as an Error, so callers need no checked handling for
            // these lookups.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
