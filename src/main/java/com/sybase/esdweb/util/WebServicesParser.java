package com.sybase.esdweb.util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Parses XML into a namespace-aware DOM and offers static helpers for walking it.
 */
public class WebServicesParser
{
    /**
     * The DOM of the last parse.
     */
    protected Document document = null;

    private DocumentBuilder builder = null;

    /**
     * The builder comes from DocumentBuilderFactory.newInstance(), so the
     * javax.xml.parsers.DocumentBuilderFactory system property picks the parser.
     *
     * @exception WebServicesException if no namespace-aware builder can be made.
     */
    public WebServicesParser() throws WebServicesException
    {
        try
        {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            builder = dbf.newDocumentBuilder();
        }
        catch (ParserConfigurationException pce)
        {
            throw new WebServicesException("SAXNOTSUPPORT", pce.getMessage());
        }
    }

    /**
     * Parses the file found by FileUtils.readFile: a path, a file: or http: URL, or a name in
     * dirs, the working directory or the class path.
     *
     * @param fileName the document to parse.
     * @param dirs directories to search for a plain name; may be null.
     * @exception WebServicesException if the file cannot be found, read or parsed.
     */
    public WebServicesParser(String fileName, String[] dirs) throws WebServicesException
    {
        this();
        try
        {
            document = builder.parse(FileUtils.readFile(fileName, dirs));
        }
        catch (FileNotFoundException fnfe)
        {
            throw new WebServicesException("PARSINGFNFE", new Object[] {fileName, fnfe.getMessage()});
        }
        catch (IOException ioe)
        {
            throw new WebServicesException("PARSINGIOE", new Object[] {fileName, ioe.getMessage()});
        }
        catch (SAXException se)
        {
            throw new WebServicesException("PARSINGERROR", new Object[] {fileName, se.getMessage()});
        }
    }

    /**
     * Parses xml into document.
     *
     * @return the root element.
     * @exception WebServicesException if xml cannot be parsed.
     */
    public Element parseXmlString(String xml) throws WebServicesException
    {
        try
        {
            document = builder.parse(new InputSource(new StringReader(xml)));
        }
        catch (IOException ioe)
        {
            throw new WebServicesException("IOEPARSINGSTR", new Object[] {xml, ioe.getMessage()});
        }
        catch (SAXException se)
        {
            throw new WebServicesException("SAXEXCEPTION", se.getMessage());
        }
        return document.getDocumentElement();
    }

    /**
     * @return the descendants of parent tagged prefix:localName, or just localName when prefix
     * is null or ""; an empty list when there are none.
     */
    public static NodeList getElementList(Element parent, String prefix, String localName)
    {
        if (prefix == null || prefix.equals(""))
            return parent.getElementsByTagName(localName);
        return parent.getElementsByTagName(prefix + ":" + localName);
    }

    /**
     * @return the first child element of parent, or null if there is none or parent is null.
     */
    public static Element getFirstChildElement(Element parent)
    {
        if (parent == null)
            return null;
        return nextElement(parent.getFirstChild());
    }

    /**
     * @return the next sibling element of elem, or null if there is none or elem is null.
     */
    public static Element getNextSiblingElement(Element elem)
    {
        if (elem == null)
            return null;
        return nextElement(elem.getNextSibling());
    }

    private static Element nextElement(Node node)
    {
        while (node != null && node.getNodeType() != Node.ELEMENT_NODE)
            node = node.getNextSibling();
        return (Element) node;
    }

    /**
     * @return the text and CDATA children of elem joined, untrimmed; "" when there are none.
     */
    public static String getChildCharacterData(Element elem)
    {
        StringBuffer sb = new StringBuffer();
        for (Node n = elem.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE)
                sb.append(n.getNodeValue());
        }
        return sb.toString();
    }

    /**
     * @return the number of children of parent whose node type is nodeType.
     */
    public static int countKids(Element parent, short nodeType)
    {
        int count = 0;
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n.getNodeType() == nodeType)
                count++;
        }
        return count;
    }

    /**
     * @return the value of the attribute, or null when elem has none.
     */
    public static String getAttributeNS(Element elem, String uri, String localName)
    {
        Attr attr = elem.getAttributeNodeNS(uri, localName);
        return (attr == null) ? null : attr.getValue();
    }

    /**
     * @return the namespace URI that prefix is bound to where node is, or null when it is
     * undeclared there.
     */
    public static String getNamespaceURIFromPrefix(Node node, String prefix)
    {
        String attrName = (prefix == null || prefix.equals("")) ? "xmlns" : "xmlns:" + prefix;
        for (Node n = node; n != null; n = n.getParentNode())
        {
            if (n.getNodeType() == Node.ELEMENT_NODE)
            {
                Attr attr = ((Element) n).getAttributeNode(attrName);
                if (attr != null)
                    return attr.getValue();
            }
        }
        return null;
    }

    /**
     * @return the prefix that an xmlns:prefix attribute of elem binds to uri, or "" when none
     * does.
     */
    public static String getAttributeLocalName(Element elem, String uri)
    {
        NamedNodeMap attrs = elem.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++)
        {
            Node attr = attrs.item(i);
            if (attr.getNodeName().startsWith("xmlns:") && attr.getNodeValue().equals(uri))
                return attr.getNodeName().substring(6);
        }
        return "";
    }
}
