/*
 * Drives serializers directly, outside any SOAP call. Each test passes a serializer a value, a
 * type and a namespace list, captures what marshal writes into a StringWriter, and reparses that
 * output with a namespace-aware DOM parser so that prefixes can be resolved to URIs. Every marshal
 * call gets the shared SoapMap field. The tests check that null values come out as empty elements
 * flagged xsi:null, that a type whose namespace is absent from the list gets it declared on its
 * own element, and that setValueAsOutParameter copies returned state into the caller's bean or
 * element.
 */
package com.sybase.esdweb.soap.encoding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sybase.esdweb.soap.elements.Attribute;

import BCD.Decimal;
import XDT.TimeInfo;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.omg.CORBA.IntHolder;
import org.w3c.dom.Element;

/**
 * Encoders in cases that no call through SoapProxy and the stand-in endpoint reaches: null values,
 * namespaces missing from the list in scope, out values of beans and elements.
 */
public class SerializersTest
{
    static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";

    /**
     * JUnit makes a new instance for each test method, so each test passes its own fresh map to
     * marshal.
     */
    final SoapMap map = new SoapMap();

    /** A namespace list as an envelope declares it, with the given "prefix=uri" entries. */
    static Vector namespaces(String... entries)
    {
        Vector nsList = new Vector();
        for (String entry : entries)
        {
            nsList.add(new Attribute("xmlns", entry.substring(0, entry.indexOf('=')), entry.substring(entry.indexOf('=') + 1)));
        }
        return nsList;
    }

    /** The element that serializer writes for value, parsed inside a root declaring only nsList. */
    Element marshal(Serializer serializer, Class type, Object value, Vector nsList) throws Exception
    {
        StringWriter out = new StringWriter();
        // The encoding style is always SOAP-ENC and the element name is always "v".
        serializer.marshal(ENC, type, value, "v", out, nsList, map);
        // The root redeclares every prefix in nsList, so the parsed fragment resolves the same
        // prefixes the serializer took to be in scope.
        StringBuilder root = new StringBuilder("<root");
        for (Object a : nsList)
        {
            root.append(" xmlns:" + ((Attribute) a).getName() + "=\"" + ((Attribute) a).getValue() + "\"");
        }
        return parse(root + ">" + out + "</root>");
    }

    static Element parse(String xml) throws Exception
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element root = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
        // getElementsByTagName("*") lists only descendants, in document order. So item 0 is the
        // first element the serializer wrote, not the root.
        return (Element) root.getElementsByTagName("*").item(0);
    }

    @Test
    public void nullValuesAreWrittenAsNullElements() throws Exception
    {
        Vector nsList = namespaces("xsd=http://www.w3.org/2001/XMLSchema", "xsi=" + XSI, "SOAP-ENC=" + ENC,
            "SOAP-ENV=http://schemas.xmlsoap.org/soap/envelope/", "esd=urn:esdweb-types");
        // Each case pairs a serializer with the declared type it is asked to write a null of.
        Object[][] cases = {
            {new Base64Serializer(), byte[].class}, {new EAServerBase64Serializer(), byte[].class},
            {new XmlElementSerializer(), Element.class}, {new SybaseXmlTypesSerializer(), TimeInfo.class},
            {new CorbaHolderSerializer(), IntHolder.class},
        };
        for (Object[] c : cases)
        {
            Element v = marshal((Serializer) c[0], (Class) c[1], null, nsList);
            // The serializer's toString is the failure message, so a failing case names which
            // serializer broke.
            assertEquals(c[0].toString(), "true", v.getAttributeNS(XSI, "null"));
            // A null element must be empty: no text and no child nodes.
            assertNull(c[0].toString(), v.getFirstChild());
        }
    }

    /** Only the schema namespaces are in scope: the type's own namespace is declared where it is used. */
    @Test
    public void aTypesNamespaceIsDeclaredOnItsElement() throws Exception
    {
        // The urn:esdweb-types prefix is left out here on purpose.
        Vector nsList = namespaces("xsd=http://www.w3.org/2001/XMLSchema", "xsi=" + XSI);
        Element d = marshal(new SybaseTypesSerializer(), Decimal.class, new Decimal(new byte[] {1}), nsList);
        String type = d.getAttributeNS(XSI, "type");
        // lookupNamespaceURI searches the element and its ancestors. The root declares only xsd
        // and xsi, so resolving to urn:esdweb-types proves the declaration was written on the
        // element itself.
        assertEquals("urn:esdweb-types BCD.Decimal", d.lookupNamespaceURI(type.substring(0, type.indexOf(':'))) + " " + type.substring(type.indexOf(':') + 1));

        Element b = marshal(new EAServerBase64Serializer(), byte[].class, new byte[] {1, 2}, nsList);
        type = b.getAttributeNS(XSI, "type");
        assertEquals(ENC + " base64", b.lookupNamespaceURI(type.substring(0, type.indexOf(':'))) + " " + type.substring(type.indexOf(':') + 1));
        // Bytes 1 and 2 are 0x01 0x02, which base64-encode to "AQI=".
        assertEquals("AQI=", b.getTextContent());
        // The list still has its two entries, so declaring a namespace locally does not add it to
        // the caller's list.
        assertEquals(2, nsList.size());
    }

    /**
     * Bean with a read-only area property, derived from side, next to the writable side property.
     */
    public static class Square
    {
        private int side;

        public int getArea()
        {
            return side * side;
        }

        public int getSide()
        {
            return side;
        }

        public void setSide(int side)
        {
            this.side = side;
        }
    }

    @Test
    public void outValuesReachTheCallersObjects() throws Exception
    {
        Square returned = new Square();
        returned.setSide(3);
        Square held = new Square();
        // The returned bean's state is copied into held, the object the caller kept.
        new BeanSerializer().setValueAsOutParameter(held, Square.class, returned);
        assertEquals(3, held.getSide());

        Element given = parse("<r><a x=\"1\">old</a></r>");
        new XmlElementSerializer().setValueAsOutParameter(given, Element.class, parse("<r><a y=\"2\"><b/>new</a></r>"));
        // The expected "|2|new" means attribute x is gone (getAttribute gives "" when absent), y
        // is added and the text is replaced. The target takes on the returned element's content
        // rather than merging with it.
        assertEquals("|2|new", given.getAttribute("x") + "|" + given.getAttribute("y") + "|" + given.getTextContent());
        // The first child is b, so child nodes are copied in order along with the text.
        assertEquals("b", given.getFirstChild().getNodeName());
    }
}
