/*
 * Converts strings to and from SOAP-encoded XML and fills CORBA StringHolder out parameters.
 * marshal writes a header typed as String whatever javaType is passed, then the normalized text
 * and a close tag. unmarshal turns an element back into a Bean holding its tag name, the String
 * class, and either its text or its single child element rendered as XML. The two class constants
 * are resolved once when the class is initialized and are compared by identity in the
 * out-parameter methods.
 */
package com.sybase.esdweb.soap.encoding;

import com.sybase.esdweb.soap.util.SoapException;
import com.sybase.esdweb.util.DOM2Writer;
import com.sybase.esdweb.util.QName;
import com.sybase.esdweb.util.WebServicesCommon;
import com.sybase.esdweb.util.WebServicesParser;

import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import org.omg.CORBA.StringHolder;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class StringSerializer extends WebServicesCommon
    implements Serializer, Deserializer 
{
    static Class stringClass = classForName("java.lang.String");
    static Class stringHolderClass = classForName("org.omg.CORBA.StringHolder");

    public void marshal(String encodingStyle, 
                        Class javaType, 
                        Object theValue, 
                        Object context,
                        Writer sink, 
                        Vector currNsList, 
                        SoapMap soapMap)
    throws SerializerException 
    {
        trace("> marshal");

        Vector nsList = new Vector (currNsList);
        boolean isNull = false;

        if (theValue == null) isNull = true;

        try 
        {
            // stringClass is passed rather than javaType, so the element is always typed as a
            // string even when a holder or another class was requested.
            SoapEncodingUtils.writeXMLElementHeader(encodingStyle,
                                                    stringClass,
                                                    context, 
                                                    sink,
                                                    nsList,
                                                    soapMap,
                                                    null,
                                                    null,
                                                    isNull);

            if (! isNull) 
            {
                trace("theValue.ToString is: " + theValue.toString());
                trace("normalized value is: " + DOM2Writer.normalize(theValue.toString()));
                // The value is written in its DOM2Writer.normalize form rather than as raw
                // toString() output, and is closed with the context as the tag name.
                sink.write(DOM2Writer.normalize(theValue.toString()) + "</" + context + ">");
            }
            trace("< marshal");
        }
        catch(IOException ioe) 
        {
            throw new SerializerException(ioe.getMessage());
        }
        catch(SoapException e)
        {
            throw new SerializerException(e.getMessage());
        }
    }

    public Bean unmarshal(String inScopeEncStyle,
                          QName elementType,
                          Element param, 
                          SoapMap soapMap)
    throws DeserializerException 
    {
        trace("> unmarshal");

        String parmName = param.getTagName();

        try {

            // Return the child text, or a single child element as an XML string

            String value = null;
            // Only element children are counted. With 0 kids (a text-only or empty element) the
            // result is its character data; with 1 kid, as in <p><a/></p>, the result is the
            // string form of <a/>.
            int kids = WebServicesParser.countKids(param, Node.ELEMENT_NODE);

            if (kids == 0) value = WebServicesParser.getChildCharacterData(param);
            else
            if (kids == 1) value = DOM2Writer.nodeToString(
                                       WebServicesParser.getFirstChildElement(param));
            else
            {
                String[] args = {parmName, "Multiple child elements unexpected!"};
                SoapException s = new SoapException("BADDATAFORTYPE", args);
                throw new DeserializerException(s.getMessage());
            }

            trace("< unmarshal");

            return new Bean(parmName, stringClass, value);
        }
        catch (DeserializerException de)
        {
            // Rethrown as is so that the generic catch below does not replace the
            // multiple-children message.
            throw de;
        }
        catch (Exception e) 
        {
            // Any other failure is reported with the element's tag name and the local part of the
            // expected type.
            String[] args = {parmName, elementType.getLocalPart()};
            SoapException s = new SoapException("BADDATAFORTYPE", args);
            throw new DeserializerException(s.getMessage());
        }
    }

    /**
     * Returns a fresh StringHolder only for that exact class; every other type gets null.
     */
    public Object getOutParameterObject(Class type, Object srcObj)
    {
        if (type == stringHolderClass)
        {
            return new StringHolder();
        }
        return null;
    }

    public void setValueAsOutParameter(Object destObj, Class type, Object value) 
    {
        if (type ==  stringHolderClass) 
        {
            ((StringHolder)destObj).value = (String) value;
        }
        destObj = value;
    }

    public String toString() 
    {
        return "com.sybase.esdweb.soap.encoding.StringSerializer";
    }

    /**
     * Turns the checked ClassNotFoundException into an error so that the method can be used in
     * static field initializers.
     */
    static Class classForName(String className)
    {
        try {
    	    return Class.forName(className);
	}
	catch (ClassNotFoundException e) {
    	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
}
