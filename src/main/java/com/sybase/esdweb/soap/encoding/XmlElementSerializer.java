/*
 * Writes a DOM element into a SOAP message as literal XML and reads it back. On output the element
 * is wrapped in an element whose envelope-prefixed encodingStyle attribute names the literal-XML
 * URI; marshal finds that prefix among the in-scope namespace declarations. unmarshal accepts only
 * that encoding style and returns the wrapper's first child element. Since getOutParameterObject
 * hands back the caller's own element, setValueAsOutParameter can copy a returned value into it.
 */
package com.sybase.esdweb.soap.encoding;

import com.sybase.esdweb.soap.util.SoapException;
import com.sybase.esdweb.util.DOM2Writer;
import com.sybase.esdweb.util.QName;
import com.sybase.esdweb.util.WebServicesConstants;
import com.sybase.esdweb.util.WebServicesParser;

import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Serializes DOM elements as literal XML and deserializes literal XML
 * back into DOM elements.
 */
public class XmlElementSerializer implements Serializer, Deserializer {

    /**
     * Cached Class for org.w3c.dom.Element, filled by loadClass on first use by marshal or
     * unmarshal and reused afterwards.
     */
    static Class elementClass;

	public void marshal(
		String inScopeEncStyle,
		Class javaType,
		Object src,
		Object name,
		Writer sink,
		Vector currentNsList,
		SoapMap map)
		throws SerializerException {

		Vector nsList = new Vector(currentNsList);

		try {

			boolean isNull = (src == null);
			boolean isTemplate = false;
			if (isNull) {
				// Only the exact value YES turns a null value into a template wrapper with a
				// placeholder instead of an xsi null marker; any other value, or no property,
				// keeps the null path.
				String prop = System.getProperty("com.sybase.esdweb.soap.generate.template", "NO");
				if (prop.equals("YES")) {
					isNull = false;
					isTemplate = true;
				}
			}

			// The check uses the declared javaType, not src, so it runs before anything is written
			// and also applies when src is null; a non-Element type leaves the sink untouched.
			if (!((elementClass == null) ? (elementClass = loadClass("org.w3c.dom.Element")) : elementClass).isAssignableFrom(javaType)) {
                SoapException se = new SoapException("BADTYPEFORSERIALIZER", javaType.getName());
                throw new SerializerException(se.getMessage());
			}

			// A null element is written self-closed and marked null with the in-scope xsi prefix.
			if (isNull) {
				String xsiNSPrefix = SoapEncodingUtils.getPrefixFromAttributeList(
					"http://www.w3.org/2001/XMLSchema-instance", nsList);
				sink.write("<" + (String) name + " " + xsiNSPrefix + ":null=\"true\"/>");
				return;
			}

			String soapEnvNSPrefix =
				SoapEncodingUtils.getPrefixFromAttributeList(
					"http://schemas.xmlsoap.org/soap/envelope/",
					nsList);

			// E.g. with name doc and envelope prefix SOAP-ENV this writes an opening doc tag
			// carrying SOAP-ENV:encodingStyle set to the literal-XML URI, then a space and a line
			// separator; the element text and the closing tag follow.
			sink.write(
				"<"
					+ (String) name
					+ " "
					+ soapEnvNSPrefix
					+ ":"
					+ "encodingStyle"
					+ "=\""
					+ "http://xml.apache.org/xml-soap/literalxml"
					+ "\"> "
					+ WebServicesConstants.LINE_SEPARATOR);

			// A template holds the placeholder XXXXX in place of the element.
			if (isTemplate) {
				sink.write("XXXXX");
			} else {
				DOM2Writer.serializeAsXML((Element) src, sink);
			}

			sink.write(WebServicesConstants.LINE_SEPARATOR + "</" + (String)name + ">");

		} catch (IOException ioe) {
			// Only the message of the IOException is kept; anything already written to the sink
			// stays there.
			throw new SerializerException(ioe.getMessage());
		}

	}


	public Bean unmarshal(
        String encodingStyle,
        QName qualifiedType,
        Element src,
        SoapMap map)
    throws DeserializerException {

        // Matched as a substring, so an encodingStyle value that lists several URIs is accepted if
        // one of them is the literal-XML URI.
        if (encodingStyle.indexOf("http://xml.apache.org/xml-soap/literalxml") != -1) {
            // The Bean carries the wrapper's tag name, the Element class and the first child
            // element, which is the element marshal wrote inside the wrapper; surrounding
            // whitespace text is skipped.
            return new Bean(src.getTagName(), (elementClass == null) ? (elementClass = loadClass("org.w3c.dom.Element")) : elementClass, WebServicesParser.getFirstChildElement(src));
        }

        SoapException se = new SoapException("BADJAVANOMAP",src.getClass().getName());
        throw new DeserializerException(se.getMessage());
	}


	/**
	 * An element has no holder, so the out value is copied into the caller's element: its
	 * attributes and children are replaced by those of value. A null value, or value itself (from
	 * getOutParameterObject), leaves it as it is.
	 */
	public void setValueAsOutParameter(Object destObj,
                                       Class expectedClass,
                                       Object value ) {
        Element dest = (Element) destObj;
        if (value != null && value != destObj) {
            while (dest.getAttributes().getLength() > 0)
                dest.removeAttributeNode((Attr) dest.getAttributes().item(0));
            while (dest.getFirstChild() != null)
                dest.removeChild(dest.getFirstChild());
            NamedNodeMap attrs = ((Element) value).getAttributes();
            for (int i = 0; i < attrs.getLength(); i++)
                dest.setAttributeNodeNS((Attr) dest.getOwnerDocument().importNode(attrs.item(i), true));
            for (Node n = ((Element) value).getFirstChild(); n != null; n = n.getNextSibling())
                dest.appendChild(dest.getOwnerDocument().importNode(n, true));
        }
    }


	public Object getOutParameterObject(Class type, Object srcObj) {
        return srcObj;
	}


    public String toString() {

        return this.getClass().getName();

    }


    static Class loadClass(String className) {
        // A missing DOM class is rethrown as the unchecked NoClassDefFoundError, so the static
        // callers need no checked exception handling.
        try { return Class.forName(className); } 
        catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
    }

}
