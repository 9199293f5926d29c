package com.sybase.esdweb.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.TreeSet;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Writes a DOM subtree as XML text, without an XML declaration. The namespaces the subtree uses
 * that were declared on its ancestors are declared on its top element.
 */
public class DOM2Writer
{
    /**
     * Writes node as it is, whitespace included.
     */
    public static void serializeAsXML(Node node, Writer writer)
    {
        serializeAsXML(node, null, writer);
    }

    /**
     * Writes node with each line starting with indent and ending with a line break; elements
     * that hold only elements put each child on its own line, one step further in.
     */
    public static void serializeAsXML(Node node, String indent, Writer writer)
    {
        PrintWriter out = new PrintWriter(writer);
        print(node, indent, out, ancestorNamespaces(node));
        out.flush();
    }

    public static String nodeToString(Node node)
    {
        StringWriter sw = new StringWriter();
        serializeAsXML(node, sw);
        return sw.toString();
    }

    /**
     * @return text with &amp;, &lt; and &gt; escaped for element content.
     */
    public static String normalize(String text)
    {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * The xmlns attributes, declared above node, for the prefixes node's subtree uses.
     */
    private static String ancestorNamespaces(Node node)
    {
        if (node.getNodeType() != Node.ELEMENT_NODE)
            return "";
        TreeSet prefixes = new TreeSet();
        usedPrefixes(node, prefixes);
        StringBuffer sb = new StringBuffer();
        Iterator i = prefixes.iterator();
        while (i.hasNext())
        {
            String prefix = (String) i.next();
            String attrName = prefix.equals("") ? "xmlns" : "xmlns:" + prefix;
            String uri = WebServicesParser.getNamespaceURIFromPrefix(node.getParentNode(), prefix);
            if (!((Element) node).hasAttribute(attrName) && uri != null)
                sb.append(" " + attrName + "=\"" + attrValue(uri) + "\"");
        }
        return sb.toString();
    }

    /**
     * Element and attribute prefixes, the default namespace of unprefixed elements that have one,
     * and the prefix of attribute values such as type="tns:Item".
     */
    private static void usedPrefixes(Node node, TreeSet prefixes)
    {
        if (node.getNodeType() != Node.ELEMENT_NODE)
            return;
        String prefix = node.getPrefix();
        if (prefix != null)
            prefixes.add(prefix);
        else if (node.getNamespaceURI() != null)
            prefixes.add("");
        NamedNodeMap attrs = node.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++)
        {
            String name = attrs.item(i).getNodeName();
            String value = attrs.item(i).getNodeValue();
            if (name.startsWith("xmlns"))
                continue;
            if (name.indexOf(':') > 0)
                prefixes.add(name.substring(0, name.indexOf(':')));
            if (value.matches("[A-Za-z_][\\w.-]*:[A-Za-z_][\\w.-]*"))
                prefixes.add(value.substring(0, value.indexOf(':')));
        }
        for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling())
            usedPrefixes(n, prefixes);
    }

    /**
     * With indent null the node is written as it is; otherwise as serializeAsXML describes.
     */
    private static void print(Node node, String indent, PrintWriter out, String extraNamespaces)
    {
        String start = (indent == null) ? "" : indent;
        String end = (indent == null) ? "" : WebServicesConstants.LINE_SEPARATOR;
        switch (node.getNodeType())
        {
            case Node.DOCUMENT_NODE:
                for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling())
                    print(n, indent, out, "");
                break;
            case Node.ELEMENT_NODE:
                out.print(start + "<" + node.getNodeName() + extraNamespaces);
                NamedNodeMap attrs = node.getAttributes();
                for (int i = 0; i < attrs.getLength(); i++)
                {
                    Attr attr = (Attr) attrs.item(i);
                    out.print(" " + attr.getName() + "=\"" + attrValue(attr.getValue()) + "\"");
                }
                if (node.getFirstChild() == null)
                {
                    out.print("/>" + end);
                    break;
                }
                boolean elementsOnly = (indent != null);
                for (Node n = node.getFirstChild(); n != null && elementsOnly; n = n.getNextSibling())
                {
                    if (n.getNodeType() == Node.CDATA_SECTION_NODE || n.getNodeType() == Node.ENTITY_REFERENCE_NODE
                            || (n.getNodeType() == Node.TEXT_NODE && n.getNodeValue().trim().length() > 0))
                        elementsOnly = false;
                }
                out.print(">" + (elementsOnly ? end : ""));
                for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling())
                {
                    if (elementsOnly && n.getNodeType() == Node.TEXT_NODE)
                        continue;
                    print(n, elementsOnly ? indent + WebServicesConstants.INDENT_STEP : null, out, "");
                }
                out.print((elementsOnly ? start : "") + "</" + node.getNodeName() + ">" + end);
                break;
            case Node.TEXT_NODE:
                out.print(normalize(node.getNodeValue()));
                break;
            case Node.CDATA_SECTION_NODE:
                out.print("<![CDATA[" + node.getNodeValue() + "]]>");
                break;
            case Node.ENTITY_REFERENCE_NODE:
                out.print("&" + node.getNodeName() + ";");
                break;
            case Node.COMMENT_NODE:
                out.print(start + "<!--" + node.getNodeValue() + "-->" + end);
                break;
            case Node.PROCESSING_INSTRUCTION_NODE:
                out.print(start + "<?" + node.getNodeName() + " " + node.getNodeValue() + "?>" + end);
                break;
        }
    }

    private static String attrValue(String value)
    {
        return normalize(value).replace("\"", "&quot;");
    }
}
