package com.sybase.esdweb.soap.encoding;

import BCD.BinaryHolder;

import com.sybase.esdweb.soap.elements.Attribute;
import com.sybase.esdweb.soap.util.SoapConstants;
import com.sybase.esdweb.soap.util.SoapException;
import com.sybase.esdweb.util.Base64;
import com.sybase.esdweb.util.QName;
import com.sybase.esdweb.util.WebServicesCommon;
import com.sybase.esdweb.util.WebServicesParser;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Element;

/**
* This class performs EASERVER Base64 specific custom serialization and
* deserialization.  <p>
*/

public class EAServerBase64Serializer extends WebServicesCommon
    implements Serializer, Deserializer {

    /********** Static Fields **********/

    // Stored Class objects to avoid repeated lookups.
    static Class byteArrayClass = null;
  static Class binaryHolderClass = null;
  
    /********** Public Instance Methods **********/

    /**
    * Marshalls the Java byte array into an XML string in the Base64 format.
    * <p>
    *
    * @param inScopeEncStyle the encoding style.
    * @param javaType the Java type of the Java data value to be serialized
    * @param src a byte array containing the data value to be serialized.
    * @param context object containing information about the serialization operation.
    * In this implementation, context is an String specifying the XML element tag.
    * @param sink a stream in which the marshaling results are written.
    * @param soapMap the type mapping registry.
    * @throws
    *   SerializerException
    */
    public void marshal(
	String inScopeEncStyle, Class javaType, Object src, 
	Object context, Writer sink, Vector nsList, SoapMap soapMap)
	  throws SerializerException
      {
      // Only the message of an IOException or SoapException is kept; no cause is attached.
      // The list is copied so that namespaces declared on this element do not reach the caller's
      // list.
      nsList = new Vector(nsList);
      try {
	  byte[] theBytes =  null;

	  // Treat null as a special case.
	  boolean nullValue = (src == null);
			   boolean templateGen = false;

	  // When the template property is exactly "YES", the null flag is cleared for a null src.
	  if (nullValue)
	  {
		String val = System.getProperty("com.sybase.esdweb.soap.generate.template","NO");
		  if (val.equals("YES")) {
				templateGen = true;
		    nullValue = false;
		  }
	  }
	  else 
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
      
	// Add the encoding namespaces of the type that are not yet defined.
		    Vector uencNs = soapMap.getEncodingNamespaces(javaType);
	StringWriter localNamespaces = null;
		    if (uencNs != null) {
		 // Each declaration the registry ties to javaType is appended to nsList if it is missing,
		 // and written on this element's start tag.
		 for(int i=0; i<uencNs.size(); i++) { 
		     Attribute a = (Attribute)uencNs.get(i);
		     if (!SoapEncodingUtils.namespaceUriAlreadyDefined(nsList, a)) {			if (localNamespaces == null) {
						localNamespaces = new StringWriter();
			    }
						a.marshal(localNamespaces);
						nsList.add(a);
		     }
		 }
	 }
				
	// These lines only log the namespace list.
	WebServicesCommon.debug("URI_XML_XSI is " + 
		"http://www.w3.org/2001/XMLSchema-instance");
	Iterator listIter = nsList.iterator();
	while(listIter.hasNext()) {
	Attribute a = (Attribute)listIter.next();

	WebServicesCommon.debug("item = " + a.getValue() + " name = " +
			   a.getName());
	}

	// The xsi prefix comes from the schema-instance namespace associated with the current XML
	// Schema. If that namespace is not declared, the prefix of the schema namespace itself is used
	// instead.
	String currentXmlSchema = SoapEncodingUtils.getCurrentXmlSchema(nsList);
	String currXmlSchemaInst = 
	      SoapMap.getAssociatedSchemaInstance(currentXmlSchema);
	WebServicesCommon.debug("currXmlSchemaInst = " + currXmlSchemaInst);

	String xsiNSPrefix =
		SoapEncodingUtils.getPrefixFromAttributeList(currXmlSchemaInst,
							     nsList);
	if((xsiNSPrefix == null) || (xsiNSPrefix.equals(""))) 
	    xsiNSPrefix =
		SoapEncodingUtils.getPrefixFromAttributeList(currentXmlSchema,
							     nsList);

	WebServicesCommon.debug("xsiNSPrefix = " + xsiNSPrefix);
	
	soapMap.queryElementType(javaType, nsList, inScopeEncStyle);

	String soapEncPrefix =
			    SoapEncodingUtils.getPrefixFromAttributeList("http://schemas.xmlsoap.org/soap/encoding/", nsList);

	// The type is written with the prefix nsList binds to the SOAP encoding and the name base64,
	// e.g. <data xsi:type="SOAP-ENC:base64">...</data>, or <data xsi:type="SOAP-ENC:base64"
	// xsi:null="true"/> for a null src.
	sink.write('<' + context.toString() + ' ' +
		       xsiNSPrefix + ":type=\"" +
		       soapEncPrefix + ":" +
		       "base64" + "\"" +
		       (localNamespaces != null ? " " + localNamespaces : "") +
		       (nullValue ? " " + xsiNSPrefix + ":null=\"true\"/>" :
		 ">" + Base64.encode(theBytes) +
		 "</" + context + '>'));
    }      
      catch (java.io.IOException e) {
	    throw new SerializerException(e.getMessage());
      }
      catch (SoapException e) {
	    throw new SerializerException(e.getMessage());
      }
  }
  

     /**
    * Unmarshals a XML string in the EASERVER Base64 format into the
    * a Java byte array.  The Java base64Binary value
    * is returned to the caller packaged as a Bean.
    * <p>
    *
    * @param inScopeEncStyle the encoding style.
    * @param elementType QName corresponding to the XML type that is being
    * deserialized.
    * @param src a stream containing the element to be deserialized.
    * @param soapMap the type mapping registry.
    * @return Bean containing the decoded byte array.
    * @throws
    *   DeserializerException
    */
    public Bean unmarshal(
	String inScopeEncStyle, QName elementType, Element src, SoapMap soapMap)
	    throws DeserializerException
	{
	    String parmName = src.getTagName();
	    String value = WebServicesParser.getChildCharacterData(src);
	    // The byte[] Class is resolved on first use and cached in the static field.
	    return new Bean(parmName,
			(byteArrayClass == null)?
			(byteArrayClass = 
			    loadClass("[B")):byteArrayClass,
			    Base64.decode(value));
	}
	
	/**
	 * Stores the bytes in the value field of a BinaryHolder only when javaType is exactly that
	 * class. Lookup and cast failures are caught here.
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
		 * Returns a BinaryHolder for that type, or a new array with val's component type and
		 * length for array types, otherwise null. For array types, val must be non-null.
		 */
		public Object getOutParameterObject(Class javaType, Object val) {
		
			if(javaType == (binaryHolderClass == null?
				    (binaryHolderClass = 
						loadClass("BCD.BinaryHolder")) :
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
    * A generic string representation of this serializer class.
    *
    * @return the name of this class.
    */
    public String toString() {
        return "com.sybase.esdweb.soap.encoding.EAServerBase64Serializer";
    }

    /********** Static Methods **********/

    // Meant to be used to load the above Class objects.
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            // A missing class is rethrown as an Error, so callers need no checked handling.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
