package com.sybase.esdweb.soap.encoding;

import com.sybase.esdweb.util.QName;

import org.w3c.dom.Element;

/**
* Interface definition for a class that implements unmarshal function
* converting SOAP XML string into Java object type.
* <p>
* Web Services Mapping
* <p>
*/

public interface Deserializer {

    /**
    * Unmarshal the supplied XML element into the corresponding Java value.  The
    * index Bean containing the Java value is returned to the caller.
    * <p>
    *
    * @param inScopeEncStyle the encoding style.
    * @param elementType QName corresponding to the XML type that is being
    * deserialized.
    * @param src a stream containing the element to be deserialized.
    * @param soapMap the type mapping registry.
    * @return index Bean containing the Java value.
    * @exception DeserializerException
    */
    public Bean unmarshal(
        String inScopeEncStyle,QName elementType, Element src, SoapMap soapMap)
	throws DeserializerException;

    /**
     * Puts val into holder, an out-parameter object for javaType. No checked exception is
     * declared, so failures are not reported to the caller.
     */
    public void setValueAsOutParameter(Object holder, Class javaType, Object val);

    /**
     * Returns a new, empty out-parameter object for javaType, shaped after val where needed. The
     * implementations here return null when none can be made.
     */
    public Object getOutParameterObject(Class javaType, Object val);

    /**
    * A generic string representation of the class.
    *
    * @return a String containing the name of the class.
    */
    public String toString();
}
