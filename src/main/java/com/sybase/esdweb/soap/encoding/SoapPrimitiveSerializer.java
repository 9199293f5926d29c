/*
 * Writes a simple value as one SOAP-encoded XML element: an opening header from SoapEncodingUtils,
 * then the value's toString() text and a matching close tag. A null value yields only the header,
 * unless the template system property is "YES", in which case a placeholder body is written
 * instead.
 */
package com.sybase.esdweb.soap.encoding;

import com.sybase.esdweb.soap.util.SoapException;

import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

/**
 * Serializer for all built-in SOAP types.  Turns objects into XML.
 */

public class SoapPrimitiveSerializer implements Serializer
{

	public void marshal(String encodingStyle,
                        Class javaType,
                        Object theValue,
                        Object context,
                        Writer sink,
                        Vector currNsList,
                        SoapMap soapMap)
    throws SerializerException 
    {
        // The list is copied so that namespace entries added while writing this element stay out
        // of the caller's list.
        Vector nsList = new Vector (currNsList);

        try 
        {
            boolean isNull = theValue == null;
            boolean isTemplate = false;
            
            if (isNull)
            {
            	// In template mode, a null value with the property set to YES makes isNull false.
            	// The header is then written as an ordinary open tag and later closed around the
            	// placeholder XXXXX.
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
            // For a real null outside template mode nothing follows the header, so the header call
            // alone must leave a complete element.
            if (theValue != null) 
            {
            	sink.write(theValue.toString() + "</" + context + ">");
            }
            else if (isTemplate)
            {
            	sink.write("XXXXX</" + context + ">");
            }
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

    public String toString() 
    {
        return "com.sybase.esdweb.soap.encoding.SoapPrimitiveSerializer";
    }
}
