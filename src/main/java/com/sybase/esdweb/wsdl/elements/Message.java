package com.sybase.esdweb.wsdl.elements;

import com.sybase.esdweb.util.WebServicesCommon;
import com.sybase.esdweb.util.WebServicesConstants;
import com.sybase.esdweb.util.WebServicesParser;
import com.sybase.esdweb.wsdl.util.WsdlException;

import java.io.StringWriter;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Helper Class that represents the message Element of a WSDL file.
 * 
 */
public class Message extends WsdlElement {

    /**
     * The parts of this message
     */
    private Vector parts = new Vector();

    /**
     * The value of the messageName attribute for the message element
     */
    private String messageName = null;

    /**
     * Creates a new Message object, and sets the name to "message"
     */
    public Message() {
        // "" marks an unnamed message. isValid relies on exactly this literal.
        name = "message";
        messageName = "";
    }

    /**
     * This constructor creates a Message object with the given messageName and
     * parts.
     * 
     * @param messageName
     *            String messageName
     * @param parts
     *            Vector of part objects
     */
    public Message(String messageName, Vector parts) throws WsdlException {
        this();
        setMessageName(messageName);
        // The caller's Vector is kept by reference, not copied.
        this.parts = parts;
    }

    /**
     * Test to see if the message element is valid, ie messageName attribute
     * exists
     * 
     * @return boolean true if valid, false otherwise
     */
    public boolean isValid() {
        // This compares by identity. It matches only the interned literal set by the constructor,
        // since setMessageName and unmarshal never store an empty name.
        if (messageName == "") {
            return false;
        }
        return true;
    }

    /**
     * Get message name
     * 
     * @return messageName contents
     */
    public String getMessageName() {
        return messageName;
    }

    /**
     * Get parts
     * 
     * @return Vector the list of parts in the message
     */
    public Vector getParts() {
        return parts;
    }

    /**
     * Set messageName
     */
    public void setMessageName(String messageName) throws WsdlException {
        if (messageName != null && !messageName.equals("")) {
            this.messageName = messageName;
        } else {
            throw new WsdlException("INVELEMNAME", this.name);
        }
    }

    /**
     * Set parts
     */
    public void setParts(Vector parts) {
        this.parts = parts;
    }

    /**
     * Compare this message object against the parts in the Vector passed in.
     * 
     * @return true if parts count matches, and each part in the message has a
     *         matching part in the vector of parts passed in.
     */
    public boolean compareParts(Vector parts) {
        // Sizes must match, and then each incoming part needs some equal part here. Duplicates are
        // not counted. For example, incoming [a, a] matches this [a, b] because each a finds a.
        // Two empty lists match.
        boolean matches = true;
        if (this.parts.size() == parts.size()) {
            boolean innerMatch = false;
            Iterator newParts = parts.iterator();
            while (newParts.hasNext()) {
                Part p = (Part) newParts.next();
                innerMatch = false;
                Iterator msgParts = this.parts.iterator();
                while (msgParts.hasNext()) {
                    Part mp = (Part) msgParts.next();
                    if (mp.equals(p)) {
                        WebServicesCommon.debug("   parts match");
                        innerMatch = true;
                        break;
                    } else {
                        WebServicesCommon.debug("   parts dont match");
                        innerMatch = false;
                    }
                }
                if (innerMatch == false) {
                    matches = false;
                    break;
                }
            }
        } else {
            matches = false;
        }
        WebServicesCommon.debug("compareParts returning: " + matches);
        return matches;
    }

    /**
     * Marshal a Message object into an xml file entry.
     * 
     * @param sw
     *            StringWriter the file Writer.
     * @param tnsAbstract
     *            String the target namespace prefix of the wsdl abstract
     *            definition
     * @param tnsImpl
     *            String the target namespace prefix of the wsdl implementaiton
     *            definition
     * @param indent
     *            String the amount of indentation to add to the Message element
     */
    public void marshal(StringWriter sw, String tnsAbstract, String tnsImpl, String indent) {
        open(sw, tnsAbstract, tnsImpl, indent);
        sw.write(" name=\"" + messageName + "\"");

        // marshal the parts of this message
        int numParts = parts.size();
        // A start/end tag pair is needed only when there is child content. Otherwise the element
        // is self-closed.
        if ((numParts != 0) || (documentation != null)) {
            sw.write(">" + WebServicesConstants.LINE_SEPARATOR);
            // Documentation is written before the parts, one indent level deeper.
            writeDoc(sw, tnsAbstract, "", indent + "    ");
            for (int i = 0; i < numParts; i++) {
                Part p = (Part) parts.get(i);
                p.marshal(sw, tnsAbstract, tnsImpl, indent + "    ");
            }
            close(sw, tnsAbstract, tnsImpl, indent);
        } else {
            sw.write("/>" + WebServicesConstants.LINE_SEPARATOR);
        }
    }

    /**
     * un-marshal an xml entry into an Message object
     * 
     * @param xmlElement
     *            Element the read in element
     */
    public void unmarshal(Element xmlElement) throws WsdlException {
        // The name is stored directly, bypassing setMessageName. Parsed parts are appended to any
        // parts already present.
        String tmpName = xmlElement.getAttribute("name");
        if (!tmpName.equals("")) {
            this.messageName = tmpName;
        } else {
            String[] args = { "name", this.name };
            throw new WsdlException("REQATTRMISSING", args);
        }
        Element childXml = WebServicesParser.getFirstChildElement(xmlElement);
        while (childXml != null) {
            String tagName = childXml.getTagName();
            // Tags are matched by suffix so that any namespace prefix is accepted. Any other child
            // element aborts the unmarshal.
            if (tagName.endsWith("documentation")) {
                addDocumentation(WebServicesParser.getChildCharacterData(childXml));
            } else if (tagName.endsWith("part")) {
                Part p = new Part();
                p.unmarshal(childXml);
                if (this.parts == null) {
                    this.parts = new Vector();
                }
                this.parts.add(p);
            } else {
                String[] args = { tagName, this.name };
                throw new WsdlException("ELEMTYPEUNEXPD", args);
            }
            childXml = WebServicesParser.getNextSiblingElement(childXml);
        }
    }
}
