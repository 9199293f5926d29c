package com.sybase.esdweb.soap.encoding;

import java.io.Writer;
import java.util.Vector;

/**
* Interface definition for a class that implements marshaling functions for
* converting Java objects into SOAP XML.
* <p>
* Web Services Mapping
* <p>
*/

public interface Serializer {

    /**
    * Marshals the Java data value into an XML string representation.
    * <p>
    *
    * @param inScopeEncStyle the encoding style.
    * @param javaType the Java type of the Java data value to be serialized
    * @param src an object containing the data value to be serialized.
    * @param context object containing information about the serialization operation.
    * @param sink a stream in which the marshaling results are written.
    * @param nsList Vector containing the list of namespaces currently active.
    * @param soapMap the type mapping registry.
    * @throws
    *   SerializerException
    */
    public void marshal(
	String inScopeEncStyle, Class javaType, Object src, 
	Object context, Writer sink, Vector nsList, SoapMap soapMap)
	  throws SerializerException;
  

    /**
    * A generic string representation of the instance.
    *
    * @return this instance represented as a String.
    */
    public String toString();
}
