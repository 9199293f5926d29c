package com.sybase.esdweb.wsdl.elements;

import com.sybase.esdweb.util.WebServicesCommon;
import com.sybase.esdweb.util.WebServicesConstants;
import com.sybase.esdweb.util.WebServicesParser;
import com.sybase.esdweb.wsdl.extensions.ExtensibilityElement;
import com.sybase.esdweb.wsdl.extensions.ExtensibilityElementFactory;
import com.sybase.esdweb.wsdl.util.WsdlException;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * This class represents a WSDL <code>service</code> element.
 * A <code>service</code> element is composed of these subelements:
 * <ul>
 *    <li> an optional <code>documentation</code> element containing developer
 *         documentation for the <code>service</code>.
 *    <li> one or more <code>port</code> elements for each port exposed by
 *         the service.
 *    <li> a reference to a single extensibility element. This extensibility
 *         element is an implementation of one of the implementation
 *         extensions, such as
 *         {@link com.sybase.esdweb.wsdl.extensions.http.HttpAddress HttpAddress}
 *         or
 *         {@link com.sybase.esdweb.wsdl.extensions.soap.SoapAddress SoapAddress}.
 *
 * </ul>
 * Note that although these subelements are shown in a particular order, and
 * this is the order in which they will appear when the {@link #marshal()
 * marshal} method is called, the order in which they are added to the
 * <code>program</code> instance is not significant.
 * <p>
 * Here is a table that shows the allowed contents of this element in tabular
 * form.
 *
 * <table border=1>
 * <tr bgcolor="#eeeeee">
 *   <td colspan=2>Service</td>
 *   <td>Required?</td>
 *   <td>Array?</td>
 *   <td>Allowed values</td>
 *   <td>Methods</td>
 * </tr>
 * <tr>
 *   <td></td>
 *   <td>serviceName</td>
 *   <td>Yes</td>
 *   <td>No</td>
 *   <td>Any unique string</td>
 *   <td>
 *     {@link #setServiceName(java.lang.String) setServiceName}
 *     <br>{@link #getServiceName() getServiceName}
 *   </td>
 * </tr>
 * <tr>
 *   <td></td>
 *   <td>ports</td>
 *   <td>Yes</td>
 *   <td>Yes</td>
 *   <td>
 *     String reference to one or more ports. You must define the
 *     corresponding <code>port</code> elements in the
 *     <code>Definitions</code> instance.
 *   </td>
 *   <td>
 *     {@link #addPort(java.lang.String) addPort}
 *     <br>{@link #addPort(com.sybase.esdweb.wsdl.elements.Port) addPort}
 *     <br>{@link #getPortNames() getPortNames}
 *     <br>{@link #getPorts() getProrts}
 *     <br>{@link #deletePorts deletePorts}
 *   </td>
 * </tr>
 * <tr>
 *   <td></td>
 *   <td>documentation</td>
 *   <td>No</td>
 *   <td>Yes</td>
 *   <td>Any valid String</td>
 *   <td>
 *     {@link #addDocumentation(java.lang.String) addDocumentation}
 *     <br>{@link #getDoc(int) getDoc(documentationIndex)}
 *     <br>{@link #getDoc()  getDoc() }
 *   </td>
 * </tr>
 * <tr>
 *   <td></td>
 *   <td>Extension</td>
 *   <td>No</td>
 *   <td>No</td>
 *   <td>An implementation of<br>
 *     {@link com.sybase.esdweb.wsdl.extensions.Address Address}.
 *   </td>
 *   <td>
 *   {@link #setExtension(com.sybase.esdweb.wsdl.extensions.ExtensibilityElement) setExtension}
 *   </td>
 * </tr>
 *</table>
 * </p><p>
 * Here is a sample WSDL service:
 *
 * <pre><xmp>
 * <wsdl:service name="getQuote">
 *   <wsdl:documentation>
 *     getQuote codeGen service
 *   </wsdl:documentation>
 *   <wsdl:port name="getQuotePort" binding="tns:getQuote">
 *     <soap:address location="http://service.example:8080/examples/servlet/com.sybase.esdweb.tccall.SoapRpcServlet" />
 *   </wsdl:port>
 * </wsdl:service>
 * </xmp></pre>
 *
 */
public class Service extends WsdlElement {
    /**
     * Starts empty, so isValid reports false until setServiceName or unmarshal supplies a name.
     */
    private String serviceName = "";
    private Vector portNames = null;
    /**
     * This is the caller's table itself: addPort(Port) and unmarshal put new ports into it, and
     * whoever passed it in sees them.
     */
    private Hashtable defnPorts = null;
    private ExtensibilityElement extElem = null;

    /**
     * Constructs a <code>Service</code> instance with an empty list of Port
     * references.
     * @param defnPorts The port hashtable from the WSDL <code>Definitions</code>
     *    instance.
     *
     * @throws WsdlException if <code>defnPorts</code> is not provided
     *         (is null)
     */
    public Service(Hashtable defnPorts)
      throws WsdlException {
        // The element name is the tag that open and close write, giving "service" behind the WSDL
        // prefix.
        name = "service";
        portNames = new Vector();
        if(defnPorts == null) {
            throw new WsdlException("BADPORTREF");
        }
        this.defnPorts = defnPorts;
    }

    /**
     * Constructs a new <code>Service</code> instance and sets the name.
     *
     * @param serviceName The new name for this service.
     * @param defnPorts The port hashtable from the WSDL <code>Definitions</code>
     *    instance.
     * @throws WsdlException if <code>serviceName</code> is not provided
     *         (is null)
     * or if <code>defnPorts</code> is not provided (is null).
     */
    public Service(String serviceName, Hashtable defnPorts)
      throws WsdlException {
        // Chaining first means a null defnPorts is rejected before the name is checked.
        this(defnPorts);
        setServiceName(serviceName);
    }

    /**
     * Constructs a new <code>Service</code> instance with the specified service
     * name, and adds a <code>documentation</code> string to the list of
     * documentation strings for the <code>Service</code>.
     *
     * @param serviceName The new name for this service.
     * @param defnPorts The port hashtable from the WSDL
     *    <code>Definitions</code> instance.
     * @param documentation An additional line of help text to be added to the
     *                      list of <code>documentation</code> strings.
     * @throws WsdlException if <code>serviceName</code> is not provided
     *         (is null)
     * or if <code>defnPorts</code> is not provided (is null).
     */
    public Service(
        String serviceName,
        Hashtable defnPorts,
        String documentation
    ) throws WsdlException {
        this(serviceName, defnPorts);
        this.addDocumentation(documentation);
    }

    /**
     * Tests whether this <code>Service</code> instance is valid. Basically, a
     * <code>Service</code> is only valid if the serviceName attribute is set.
     * All other parts are optional.
     *
     * @return Returns <code>true</code> if the the
     *    serviceName attribute is set on this instance,
     *    otherwise returns <code>false</code>.
     */
    public boolean isValid() {
        // Only the name is checked; a service with no ports still counts as valid.
        if((serviceName == null) || (serviceName.equals(""))) return false;
        return true;
    }

    /**
     * Sets the name of the <code>Service</code> to the specified string. This
     * method does not append <code>Service</code> if <code>sName</code>
     * already ends with the string <code>Service</code>. If you pass in a
     * string that does not end with <code>Service</code>, then this method
     * always appends <code>Service</code>
     * to the end of the string you pass in.
     *
     * @param sName The new name for this Service.
     * @throws WsdlException if <code>sName</code> is null or empty.
     */
    public void setServiceName(String sName)
      throws WsdlException {
        if((sName == null) || (sName.equals(""))) {
            throw new WsdlException("INVELEMNAME", name);
        }
        else {
            // The suffix test is case-sensitive: "getQuote" becomes "getQuoteService",
            // "getQuoteService" is kept, and "getQuoteservice" becomes "getQuoteserviceService".
            if(sName.endsWith("Service")) {
                this.serviceName = sName;
            }
            else {
                this.serviceName = sName+"Service";
            }
        }
    }

    /**
     * Sets an extension element on the <code>Service</code> instance. This
     * extension is an implementation of one of the WSDL implementation
     * extensions, such as
     * {@link com.sybase.esdweb.wsdl.extensions.http.HttpAddress HttpAddress}
     * or {@link com.sybase.esdweb.wsdl.extensions.soap.SoapAddress SoapAddress}.
     *
     * @param extElem The extension element.
     */
    public void setExtension(ExtensibilityElement extElem) {
        // Passing null clears the extension, which lets unmarshal accept a new one.
        this.extElem = extElem;
    }

    /**
     * Empties the list of port references for this object.
     */
    public void deletePorts() {
        // A new Vector is assigned rather than clearing the old one, so a list obtained earlier
        // from getPortNames keeps its entries. defnPorts is left untouched.
        portNames = new Vector();
    }

    /**
     * Adds a port to the list of Port references for this Service. The name you
     * supply must match the {@link Port#getPortName port name} of a
     * port that you have defined in the {@link Definitions Definitions}
     * instance in order to be able to marshal or unmarshal
     * the<code>Definitions</code> instance successfully. This method does not
     * raise an exception if you specify a name that is not a defined port, but
     * it will not be able to marshal or unmarshal the <code>Service</code>
     * element.
     *
     * @param portName The name of a port to be added to the end of a list of
     *                 port references.
     */
    public void addPort(String portName) {
        // Names are kept in first-added order, which is the order marshal writes the ports; a
        // repeated name is ignored.
        if(!portNames.contains(portName)) {
            portNames.add(portName);
        }
    }

    /**
     * Adds a port to the list of Port references for this Service. If the
     * {@link Port#getName name} of the <code>Port</code> instance you supply
     * matches a port already added to the list, then this operation has no
     * effect.
     *
     * @param p The instance reference of a port to be added to the end of a
     *          list of port references. The instance's <code>name</code>
     *          property must match a defined
     *          <code>port</code> element name.
     */
    public void addPort(Port p) {
        String pName = p.getPortName();
        // An existing entry under the same name wins; p is then not stored, and marshal writes the
        // earlier Port for that name.
        if(!defnPorts.containsKey(pName)) defnPorts.put(pName, p);
        addPort(pName);
    }

    /**
     * Adds a list of references to Port instances to the list of
     * Port references for this service. Note that if this list
     * includes duplicates, the duplicates are ignored rather than
     * raising an exception.
     *
     * @param portNames The list of port references.
     */
    public void addPorts(java.util.Vector portNames) {
        WebServicesCommon.debug(">addPorts "+portNames.size());
        // Every element must be a String; anything else fails the cast with ClassCastException
        // partway through, leaving the earlier names added.
        for(int i = 0; i < portNames.size(); ++i) {
            WebServicesCommon.debug("adding port ");
            addPort((String) portNames.get(i));
        }
    }

    /**
     * Returns the name of the <code>Service</code> element.
     *
     * @return The name of the <code>Service</code> element.
     */
    public String getServiceName() {
        return this.serviceName;
    }

    /**
     * Returns the list of port references for this <code>Service</code>.
     *
     * @return The list of port references for this <code>Service</code>.
     */
    public java.util.Vector getPortNames() {
        // Returns the live list, so changes made through it change what marshal writes.
        return portNames;
    }

    /**
     * Returns a Map of references to Port instances.
     * @return A <code>Map</code> instance that holds references to
     *     Port instances.
     */
     public Map getPorts() {
        // Always returns a fresh map, never null. Names with no entry in defnPorts are left out,
        // and HashMap keeps no port order.
        HashMap ports = new HashMap();
        if(defnPorts != null && portNames != null) {
            for(Iterator i = portNames.iterator(); i.hasNext(); ) {
                String name = (String)i.next();
                if(defnPorts.containsKey(name)) {
                    ports.put(name, (Port)defnPorts.get(name));
                }
            }
            return ports;
        }
        return ports;
     }

    /**
     * Returns the implementation extension for this
     * <code>Service</code> instance.
     *
     * @return The binding extension for this
     * <code>Service</code> instance.
     */
    public ExtensibilityElement getExtension() {
        return extElem;
    }

    /**
     * Marshals this <code>Service</code> instance into its XML form and writes
     * it to the supplied {@link StringWriter StringWriter}.
     *
     * @param sw The {@link StringWriter StringWriter} that this method will
     *     write the XML representing the <code>Service</code> instance to.
     * @param indent Any number of spaces or tab characters to begin each line
     *     of output with. Using this string, you may format the resultant XML,
     *     such as to make it more readable.
     *
     */
    public void marshal(StringWriter sw, String tnsAbstract,
            String tnsImpl, String indent) {
        // open leaves the start tag unterminated so the name attribute can be appended; each
        // branch below must end it with ">" or "/>".
        open(sw, tnsAbstract, tnsImpl, indent);
        sw.write(" name=\""+serviceName+"\"");

        if(documentation != null || !portNames.isEmpty()) {
            sw.write(">"+WebServicesConstants.LINE_SEPARATOR);

            // Documentation is written before any port, which fixes the output order whatever
            // order the parts were added in.
            writeDoc(sw, "", tnsImpl, indent+"    ");

            // Every listed name needs an entry in defnPorts; a missing one makes get return null
            // and the marshal call throw NullPointerException.
            for(int i = 0; i < portNames.size(); ++i) {
                WebServicesCommon.debug("marshalling port ");
                ((Port)defnPorts.get(portNames.get(i))).marshal(sw,
                    tnsAbstract, tnsImpl, indent+"    ");
            }

            // The extension, if any, follows the ports.
            if(extElem != null) {
                extElem.marshal(sw, tnsAbstract, tnsImpl, indent+"    ");
            }

            // Same indent as open, so the end tag lines up with the start tag.
            close(sw, tnsAbstract, tnsImpl, indent);
        }
        else {
            sw.write("/>"+WebServicesConstants.LINE_SEPARATOR);
        }
    }

    /**
     * Fills in values for the member variables of this instance using the
     * supplied XML representation of this <code>Service</code> instance.
     *
     * @param xmlElement The root XML element of the <code>Service</code>
     *                   element hierarchy that was generated by someone else
     *                   using Code Generation for Web Services.
     * @throws WsdlException if a required sub element of <code>port</code> is
     *                            missing.
     */
    public void unmarshal(Element xmlElement)
      throws WsdlException {
        // Nothing is cleared first: ports, documentation and the extension read here are added to
        // whatever this instance already holds.
        Port p;
        String tmpName = xmlElement.getAttribute("name");
        // DOM getAttribute returns "" for an absent attribute, so this catches both a missing and
        // an empty name.
        if(tmpName.equals("")) {
            String[] args = {"name", name};
            throw new WsdlException("REQATTRMISSING", args);
        }
        // Assigned directly, not through setServiceName, so a name read from XML is kept without
        // the "Service" suffix.
        serviceName = tmpName;
        Element childXml = WebServicesParser.getFirstChildElement(xmlElement);
        while(childXml != null) {

            String tagName = childXml.getTagName();
            // Tags are matched by suffix so any namespace prefix is accepted; documentation is
            // tested first, then port, and every other child is treated as an extension.
            if(tagName.endsWith("documentation")) {
                getDoc(childXml);
            }
            else if(tagName.endsWith("port")) {
                WebServicesCommon.debug("unmarshalling ports");
                p = new Port();
                p.unmarshal(childXml);
                // Registers the port in defnPorts unless that name is already there, then records
                // the name once.
                addPort(p);
            }
            else {
                // The factory is asked by namespace URI and local name, not by the prefixed tag
                // name.
                ExtensibilityElement ee =
                ExtensibilityElementFactory.create(childXml.getNamespaceURI(),
                  childXml.getLocalName());

                if(ee == null) {
                    String[] args = {tagName, name};
                    throw new WsdlException("ELEMTYPEUNEXPD", args);
                }
                else {
                    // Only one extension is allowed; one set earlier through setExtension also
                    // counts, and the check runs before the new element is read.
                    if(extElem != null) {
                        throw new WsdlException("DUPLEXTELEM", name);
                    }
                    ee.unmarshal(childXml);
                    extElem = ee;
                }
            }
            childXml = WebServicesParser.getNextSiblingElement(childXml);
        }
    }

}
