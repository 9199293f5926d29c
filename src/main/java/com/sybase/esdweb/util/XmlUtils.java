package com.sybase.esdweb.util;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * XML helpers.
 */
public class XmlUtils
{
    /**
     * Parses the stream into a DOM.
     *
     * @exception WebServicesException if the stream cannot be read or parsed.
     */
    public static Document getDocument(InputStream in) throws WebServicesException
    {
        try
        {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        }
        catch (Exception e)
        {
            throw new WebServicesException("WRAPPER_EXCEPTION", e.toString());
        }
    }
}
