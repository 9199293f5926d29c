package com.sybase.esdweb.wsdl.elements;

import com.sybase.esdweb.util.QName;
import com.sybase.esdweb.util.WebServicesCommon;
import com.sybase.esdweb.util.WebServicesConstants;
import com.sybase.esdweb.wsdl.util.WsdlException;

import java.io.StringWriter;
import java.util.Iterator;

import org.w3c.dom.Element;

/**
 * Helper Class that represents the part Element of a WSDL file.
 * 
 */
public class Part extends WsdlElement {

    /**
     * The content of the part element
     */
    private String partName = null;

    /**
     * The name of the non-schema type
     */
    private QName nsQualifiedType = null;

    /**
     * The name of the schema type
     */
    private QName elementName = null;

    /**
     * Creates the basic object, ie set the name of the element Note: That not
     * all the part information is initialized here, ie the part name, or even
     * the nsQualifiedType.
     */
    public Part() {
        name = "part";
    }

    /**
     * Creates a part object with the content set to partName, and initializes
     * the QName to get the URI and localpart values.
     * 
     * @param partName
     *            the part name of this element.
     * @param nsURI
     *            the namespace URI
     * @param dataType
     *            the name of the data type
     */
    public Part(String partName, String nsURI, String dataType) {
        this(partName, nsURI, dataType, "type");
    }

    /**
     * Creates a part object with the content set to partName, and initializes
     * the QName to get the URI and localpart values and whether it should be
     * set as an "element" or "type".
     * 
     * @param partName
     *            the part name of this element.
     * @param nsURI
     *            the namespace URI
     * @param dataType
     *            the name of the data type
     * @param attrType
     *            "element" or "type"
     */
    public Part(String partName, String nsURI, String dataType, String attrType) {
        // Only the exact string "element" sets elementName. Any other attrType sets the type. The
        // URI is also registered through addNamespace.
        this();
        this.partName = partName;
        if (attrType.equals("element")) {
            elementName = new QName(nsURI, dataType);
        } else {
            nsQualifiedType = new QName(nsURI, dataType);
        }
        addNamespace(nsURI);
    }

    /**
     * Performs the equivalent of a clone on the part object.
     */
    public Object clone() {
        // The prefix is taken from the shared WsdlElement.prefix. The QNames are shared with the
        // copy rather than duplicated, while the documentation entries are copied one by one.
        Part p = new Part();
        p.setPrefix(WsdlElement.prefix);
        p.setPartName(partName);
        p.setNsQualifiedType(nsQualifiedType);
        p.setElement(elementName);
        Iterator docIterator = documentation.iterator();
        while (docIterator.hasNext()) {
            p.addDocumentation((String) docIterator.next());
        }
        return p;
    }

    /**
     * Test to see if the part element is valid, ie partName and type attribute
     * exists
     * 
     * @return boolean true if valid, false otherwise
     */
    public boolean isValid() {
        if (partName == null || partName.equals("")) {
            return false;
        }
        if (nsQualifiedType == null && elementName == null) {
            return false;
        }
        return true;
    }

    /**
     * Check to see if part element parameter matches this object's values
     * 
     * @return boolean true if the part values match, false otherwise
     */
    public boolean equals(Object obj) {
        // Names must be equal, and the qualified names must either be equal or match the
        // abstract-token rule below.
        WebServicesCommon.trace(">Parts.equals");
        boolean matches = false;

        // checks to see if the part names are equal
        if (obj instanceof Part && partName.equals(((Part) obj).getPartName())) {
            Part part = (Part) obj;

            // checks to make sure the namespaces are equal
            QName inPartQname = part.getPartQName();
            QName thisPartQname = this.getPartQName();
            if (thisPartQname.equals(inPartQname)) {
                matches = true;
            } else {
                // if the namespaces are not equal, they may be names for the
                // same package in the tns/tnsa (only when abstract)
                if (inPartQname.getLocalPart().equals(thisPartQname.getLocalPart())
                        && inPartQname.getNamespaceURI().equals("__localAbstractNsToken__")
                        && "tnsa".equals(getPrefixForUri(thisPartQname.getNamespaceURI()))) {
                    matches = true;
                }
            }
        }
        WebServicesCommon.trace("< Parts.equals (" + matches + ")");

        return matches;
    }

    /**
     * Equal parts have equal names.
     */
    public int hashCode() {
        return String.valueOf(partName).hashCode();
    }

    /**
     * Set the QName for the non-schema type
     */
    public void setNsQualifiedType(QName qname) {
        nsQualifiedType = qname;
    }

    /**
     * Set the QName for the "element" type
     */
    public void setElement(QName qname) {
        elementName = qname;
    }

    /**
     * Set partName
     */
    public void setPartName(String partName) {
        this.partName = partName;
    }

    /**
     * Get nsQualifiedType : QName
     */
    public QName getNsQualifiedType() {
        return nsQualifiedType;
    }

    /**
     * Get elementName : QName
     */
    public QName getElement() {
        return elementName;
    }

    /**
     * Get partName
     */
    public String getPartName() {
        return partName;
    }

    /**
     * Get the qname representing the part (one of the
     * fully-namespace-qualifed-type OR element) simple or complex type (not
     * both should be set)
     * 
     * @return QName The qname for the part.
     */
    public QName getPartQName() {
        if (this.isValid()) {
            // The element wins when both are set. An invalid part gives null.
            return (getElement() != null ? getElement() : getNsQualifiedType());
        } else {
            return null;
        }
    }

    /**
     * Get the part qname as a string representing the part (one of the
     * fully-namespace-qualifed-type OR element) simple or complex type (not
     * both should be set)
     * 
     * @return String The String representation of the part qname.
     */
    public String getQNameAsString() {
        QName qname = getPartQName();
        // An invalid part gives "" rather than null.
        return (qname != null ? qname.toString() : "");
    }

    /**
     * Marshal a Part object into an xml file entry.
     * 
     * @param sw
     *            StringWriter the file Writer.
     * @param tnsAbstract
     *            String the target namespace prefix of the wsdl abstract
     *            definition
     * @param tnsImpl
     *            String the target namespace prefix of the wsdl implementation
     *            definition
     * @param indent
     *            String the amount of indentation to add to the Part element
     */
    public void marshal(StringWriter sw, String tnsAbstract, String tnsImpl, String indent) {
        open(sw, tnsAbstract, tnsImpl, indent);

        if (partName != null && !partName.equals("")) {
            sw.write(" name=\"" + partName + "\"");
        }
        // The abstract token is replaced by tnsAbstract before the prefix lookup. If both type and
        // element are set, both attributes are written.
        if (nsQualifiedType != null) {
            String nsUri = nsQualifiedType.getNamespaceURI();
            if (nsUri.equals("__localAbstractNsToken__")) {
                nsUri = tnsAbstract;
            }
            sw.write(" type=\"" + getPrefixForUri(nsUri) + ":" + nsQualifiedType.getLocalPart()
                    + "\"");
        }
        if (elementName != null) {
            String nsUri = elementName.getNamespaceURI();
            if (nsUri.equals("__localAbstractNsToken__")) {
                nsUri = tnsAbstract;
            }
            sw.write(" element=\"" + getPrefixForUri(nsUri) + ":" + elementName.getLocalPart()
                    + "\"");
        }
        sw.write("/>" + WebServicesConstants.LINE_SEPARATOR);
    }

    /**
     * un-marshal an xml entry into an Part object
     * 
     * @param xmlElement
     *            Element the read in element
     */
    public void unmarshal(Element xmlElement) throws WsdlException {

        String tmpName = xmlElement.getAttribute("name");
        if (!tmpName.equals("")) {
            this.partName = tmpName;

            // The element attribute is read only when type is absent or gave no QName. Name is the
            // only required attribute, so a part can unmarshal without being valid.
            String tmpType = xmlElement.getAttribute("type");
            if (!tmpType.equals("")) {
                nsQualifiedType = getQNameForType(tmpType);
            }
            if (nsQualifiedType == null) {
                String tmpElem = xmlElement.getAttribute("element");
                if (!tmpElem.equals("")) {
                    elementName = getQNameForType(tmpElem);
                }
            }
        } else {
            String[] args = { "name", this.name };
            throw new WsdlException("REQATTRMISSING", args);
        }
    }

    /**
     * Get the QName object based on what is found for the TYPE attribute
     * associated with this part.
     * 
     * @param qType
     *            The type attribute taken from the xmlElement representing the
     *            part (should be of form prefix:localpart).
     * @return The QName for the type, or null if the value has no prefix.
     */
    private QName getQNameForType(String qType) {
        WebServicesCommon.trace("> getQNameForType: " + qType);
        // The value is split at the first colon. For a known prefix, for example "xsd:string", the
        // URI bound to it goes into the QName's first argument. An unknown prefix keeps the whole
        // string as one QName. With no colon, null is returned and the attribute is dropped.
        int idx = qType.indexOf(":");
        if (idx != -1) {
            // extract the prefix and the localpart from the string
            String prefix = qType.substring(0, idx);
            String localPart = qType.substring(idx + 1);

            // make sure we have a valid prefix - has to be in our list of
            // namespaces
            if (namespaces.containsKey(prefix)) {
                return new QName(getUriForPrefix(prefix), localPart);
            } else {
                WebServicesCommon.debug("prefix: " + prefix + " not found in namespaces");
                return new QName(qType);
            }
        }
        WebServicesCommon.trace("< getQNameForType: not valid qname");
        return null;
    }

    /**
     * Get a debug string for Part.
     * 
     * @return Returns a string describing the object.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("Part Desc: \n");
        sb.append("Name: ");
        sb.append(partName);
        sb.append("\n");
        if (nsQualifiedType != null) {
            sb.append("Type: ");
            sb.append(nsQualifiedType.toString());
            sb.append("\n");
        }
        if (elementName != null) {
            sb.append("Element: ");
            sb.append(elementName.toString());
            sb.append("\n");
        }
        return sb.toString();
    }
}
