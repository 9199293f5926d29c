package com.sybase.esdweb.wsdl.elements;

import com.sybase.esdweb.util.DOM2Writer;
import com.sybase.esdweb.util.WebServicesCommon;
import com.sybase.esdweb.util.WebServicesConstants;
import com.sybase.esdweb.util.WebServicesParser;
import com.sybase.esdweb.wsdl.util.WsdlConstants;
import com.sybase.esdweb.wsdl.util.WsdlException;

import java.io.StringWriter;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * This class is the abstract, parent class for each of the WSDL object model
 * elements. All WSDL object model elements are child classes of this one.
 * This class simply provides a way to store and marshal WSDL documentation.
 * WSDL elements are either components or containers, similar to W3C schema
 * elements. WSDL components are
 * <ul>
 *    <li>contained within exactly one container
 *    <li>referenced only by their parent container
 *    <li>always named
 *    <li>order sensitive
 *    <li>named in the context of their container
 * </ul>
 * Components <b>must</b> be unique within their container.
 * <p>
 * WSDL containers are parents of WSDL components, eg, the Definitions element
 * is a container of Service components. WSDL containers are
 * <ul>
 *  <li> more than a group of elements
 *  <li> contain defined relations between contained components
 *  <li> may be nested
 * </ul>
 *
 */
abstract class WsdlElement extends BaseElement implements WsdlConstants {

    /**
    * The namespace prefix to use for the W3C WSDL schema. This prefix is
    * inserted before the parent element tag name for WSDL components to
    * produce a schema-compliant XML
    */
    protected static String prefix = null;

    /**
    * The namespace URL for the W3C WSDL schema.
    */
    protected final static String wsdlUri = "http://schemas.xmlsoap.org/wsdl/";

    /**
     * A Vector that holds a set of zero or more documentation strings. Each
     * documentation string is a line of help text associated with a component
     * or with the element at the document's root.
     */
    protected Vector documentation = null;

    /**
    * Default constructor. Normally called by the child classes to initialize
    * the namespaces hashmap and the documentation string.
    */
    public WsdlElement() {
        // prefix is static, so this runs only for the first element created; every later element
        // and document uses that prefix even if a later document maps the WSDL namespace
        // differently.
        if(prefix == null) {
            // Check first to see if the wsdl namespace exists before trying
            // to add it, so that the namespace specified in the WSDL document
            // is not overwritten with our own.
            if(!namespaces.contains(wsdlUri)) {
                namespaces.put("wsdl", wsdlUri);
            }
            // If the document already mapped the WSDL URI, its prefix is used instead of "wsdl".
            prefix = getPrefixForUri(wsdlUri);
        }
        // Each element gets its own list; setDocumentation ignores null, so the list is never null
        // afterwards.
        documentation = new Vector();
    };

    /**
     * Tests whether this <code>WsdlElement</code> instance is valid. Defaults
     * to <code>true</code>
     *
     * @return Returns <code>true</code>
     */
    public boolean isValid() {return true;}

    /**
     * Adds a line of documentation to the documentation list for this
     * <code>WsdlElement</code> instance. You can call this method
     * multiple times to add multiple lines of documentation.
     *
     * @param docText The documentation text to be added to the component's
     *                documentation string list.
     */
    public void addDocumentation(String docText) {
        // Duplicates are dropped by equals, so the same text added twice, or repeated
        // documentation elements read by unmarshal, keep one entry.
        if(!documentation.contains(docText)) {
            documentation.add(docText);
        }
    }

    /**
     * Sets the entire documentation string list for this WSDL element.
     * Note that this call replaces the documentation string list with the
     * supplied list, so previously defined documentation strings will be lost.
     *
     * @param docs A list of documentation strings.
     */
    public void setDocumentation(java.util.Vector docs) {
        if(docs != null) {
            // The given Vector is stored itself, so later changes the caller makes to it show in
            // this element.
            documentation = docs;
        }
    }

    /**
     * Retrieves one of the documentation text strings at the specified index
     * from the documentation string list. If the list is empty or the index
     * specified is out of range, this method returns "".
     *
     * @param index The index of a documentation string in the documentation
     *              string list.
     * @return A String instance containing the documentation text, or "".
     */
    public String getDoc(int index) {
        // An out-of-range index, or any index on an empty list, returns "" instead of throwing.
        if(index >= 0 && index < documentation.size()) {
            return (String)documentation.get(index);
        }
        else {
            WebServicesCommon.debug("doc index is: "+index);
            WebServicesCommon.debug("doc size is: "+documentation.size());
            WebServicesCommon.debug("Invalid index into WsdlElement documentation vector");
            return "";
        }
    }

    /**
     * Returns the entire documentation string list (for example,
     * <code>documentation</code> elements) for this <code>WsdlElement</code>
     * instance.
     *
     * @return A Vector instance containing zero or more
     * <code>documentation</code> element strings.
     */
    public Vector getDoc() {
        // Returns the live list; changes made through it change what writeDoc writes.
        return documentation;
    }

    /**
     * Writes a documentation string for this WSDL element or document to the
     * supplied StringWriter.
     *
     * @param sw The StringWriter to write the documentation string to.
     * @param indent Any number of spaces or tab characters to begin each line
     *     of output with. Using this string, you may format the resultant XML,
     *     such as to make it more readable.
     *
     */
    protected void writeDoc
    (StringWriter sw, String tnsAbstract, String tnsImpl, String indent) {
        if(documentation != null) {
            String tns = "";
            if(tnsAbstract == null || tnsAbstract.equals("")) tns = tnsImpl;
            else tns = tnsAbstract;

            for(Iterator iDoc = documentation.iterator();
            iDoc.hasNext();) {
                String docText = (String)iDoc.next();
                // Null and empty entries are skipped, so they produce no empty documentation
                // elements.
                if(docText != null && !docText.equals("")) {
                        String pfx = "";
                        // With an empty prefix the tag is written unqualified.
                        if(this.prefix != null && !prefix.equals("")) {
                            pfx = this.prefix+":";
                        }
                        StringBuffer sb = new StringBuffer();
                        sb.append(indent);
                        sb.append("<");
                        sb.append(pfx);
                        sb.append("documentation>");
                        // The text is plain (the parser has unescaped it), so &, < and > are
                        // escaped here.
                        sb.append(DOM2Writer.normalize(docText));
                        sb.append("</");
                        sb.append(pfx);
                        sb.append("documentation>");
                        sb.append(WebServicesConstants.LINE_SEPARATOR);
                        sw.write(sb.toString());
                }
            }
        }
    }

    /**
     * Retrieves the documentation string from the supplied XML element.
     */
    protected void getDoc(Element xmlElement) throws WsdlException {
        // The character data of one documentation element becomes one entry.
        addDocumentation(WebServicesParser.getChildCharacterData(xmlElement));
    }

    /**
     * Opens the element tag with the <code>prefix</code> and <code>name</code>
     * attributes. The WSDL element marshal methods use the prefix to qualify
     * tag names.
     *
     * @param indent Any number of spaces or tab characters to begin the element
     *               tag output with. Using this string, you may format the
     *               resultant XML, such as to make it more readable. The
     *               matching <code>close</code> method takes the same
     *               <code>indent</code> string.
     */
    protected void open
    (StringWriter sw, String tnsAbstract, String tnsImpl, String indent) {
        // In case prefix has not been initialized, or is empty, use no prefix
        if(prefix == null || prefix.equals("")) {
            // The tag is left open with no ">", so callers can append attributes and then end it
            // with ">" or "/>".
            sw.write(indent+"<");
        } else {
        sw.write(indent+"<"+prefix+":");
        }
        sw.write(name);
    }

    /**
     * Closes the WSDL element tag to which this <code>prefix</code> and
     * <code>name</code> attributes apply.
     *
     * @param indent Any number of spaces or tab characters to begin the element
     *     close tag output with. Using this string, you may format the 
     *     resultant XML, such as to make it more readable. The matching
     * <code>open</code> method takes the same <code>indent</code> string.
     */
    protected void close
    (StringWriter sw, String tnsAbstract, String tnsImpl, String indent) {
        if(prefix == null || prefix.equals("")) {
            sw.write(indent+"</");
        } else {
            sw.write(indent+"</"+prefix+":");
        }
        // close ends the line; open does not.
        sw.write(name+">"+WebServicesConstants.LINE_SEPARATOR);
    }
}
