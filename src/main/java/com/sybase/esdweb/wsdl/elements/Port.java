package com.sybase.esdweb.wsdl.elements;

import com.sybase.esdweb.util.WebServicesCommon;
import com.sybase.esdweb.util.WebServicesConstants;
import com.sybase.esdweb.util.WebServicesParser;
import com.sybase.esdweb.wsdl.extensions.ExtensibilityElement;
import com.sybase.esdweb.wsdl.extensions.ExtensibilityElementFactory;
import com.sybase.esdweb.wsdl.extensions.soap.SoapAddress;
import com.sybase.esdweb.wsdl.util.WsdlException;

import java.io.StringWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Port represents a port element within a service.  A port describes an endpoint for the
 * service.
 * 
 */

public class Port extends WsdlElement {

	private String					bindingName			= "";
	private String					portName				= "";
	private ExtensibilityElement	extensibilityElement	= null;

	/**
	 * Constructor, calls super()
	 */

	public Port() {

		super();
		// name holds the element kind used in exception arguments; the port's own name is kept in
		// portName.
		name = "port";
	}

	/**
	 * Constructor
	 *
	 * @param portName
	 * @param bindingName
	 * @throws WsdlException
	 */

	public Port(String portName, String bindingName) throws WsdlException {

		this();
		setPortName(portName);
		setBindingName(bindingName);
	}

	/**
	 * Constructor
	 *
	 * @param portName
	 * @param bindingName
	 * @param extensibilityElement
	 * @throws WsdlException
	 */

	public Port(String portName, String bindingName, ExtensibilityElement extensibilityElement) throws WsdlException {

		this(portName, bindingName);
		// Names are validated by the chained constructor first, so an invalid name throws before
		// the extension is stored.
		this.extensibilityElement = extensibilityElement;
	}

	/**
	 * Verify that both the port name and the binding name are set
	 * @see com.sybase.esdweb.wsdl.elements.WsdlElement#isValid()
	 */
	
	public boolean isValid() {

		if (portName == "")
			return false;
		if (bindingName == "")
			return false;
		return true;
	}

	/**
	 * Compares port
	 * 
	 * @param port
	 * @return boolean
	 */

	public boolean equals(Port port) {

		if (portName.equals(port.getPortName()) && bindingName.equals(port.getBindingName())
				&& (extensibilityElement == null ? port.getExtensibilityElement() == null
					: port.getExtensibilityElement() != null && extensibilityElement.equals(port.getExtensibilityElement())))
			return true;
		return false;
	}

	/**
	 * Getter methods ...
	 */

	public String getPortName() {
		return portName;
	}

	public String getBindingName() {
		return bindingName;
	}

	public ExtensibilityElement getExtensibilityElement() {
		return extensibilityElement;
	}

	public String getEndpoint() {

		// Only a SoapAddress extension supplies an endpoint; any other extension, or none, gives
		// "".
		if (extensibilityElement != null && extensibilityElement instanceof SoapAddress)
			return ((SoapAddress)(extensibilityElement)).getAddress();
		else
			return "";
	}

	/**
	 * Setter methods ...
	 */

	public void setPortName(String portName) throws WsdlException {

		if (!(portName != null && portName != ""))
			throw new WsdlException("INVELEMNAME", name);

		// A "Port" suffix is appended unless the name already contains "Port" anywhere, so "Stock"
		// becomes "StockPort" while "PortalX" is kept unchanged.
		if (portName.indexOf("Port") == -1)
			this.portName = (portName + "Port");
		else
			this.portName = portName;
	}

	public void setBindingName(String bindingName) throws WsdlException {

		if (!(bindingName != null && bindingName != "")) {
			String[] args = { "binding name", name };
			throw new WsdlException("INVALIDVALUE", args);
		}

		this.bindingName = bindingName;
	}

	public void setExtension(ExtensibilityElement extensibilityElement) {
		this.extensibilityElement = extensibilityElement;
	}

	/**
	 * Marshal, print out the code
	 * @param indent
	 */

	public void marshal(StringWriter sw, String tnsAbstract, String tnsImpl, String indent) {

		open(sw, tnsAbstract, tnsImpl, indent);
		// bindingName is held without a prefix; the prefix bound to tnsImpl is prepended here.
		sw.write(" name=\"" + portName + "\"" + " binding=\"" + getPrefixForUri(tnsImpl) + ":" + bindingName + "\"");

		//If neither documentation nor extensions, close here; else, format children
		if (documentation == null && extensibilityElement == null)
			sw.write("/>" + WebServicesConstants.LINE_SEPARATOR);
		else {
			sw.write(">" + WebServicesConstants.LINE_SEPARATOR);
			// Documentation is written before the extension, so it always comes first among the
			// children.
			writeDoc(sw, "", tnsImpl, indent + "    ");

			if (extensibilityElement != null)
				extensibilityElement.marshal(sw, tnsAbstract, tnsImpl, indent + "    ");

			close(sw, tnsAbstract, tnsImpl, indent);
		}
	}
	
	/**
	 * Unmarshal, reads in XML from a WSDL file and parses it
	 * @param xmlElement
	 * @throws WsdlException
	 */

	public void unmarshal(Element xmlElement) throws WsdlException {
		WebServicesCommon.trace(">unmarshal");

		// Check for the name attribute
		String tmpName = xmlElement.getAttribute("name");
		if (!tmpName.equals(""))
			portName = tmpName;
		else {
			String[] args = { "name", name };
			throw new WsdlException("REQATTRMISSING", args);
		}

		// Check for the binding attribute
		String tmpBinding = xmlElement.getAttribute("binding");
		if (!tmpBinding.equals(""))
			bindingName = tmpBinding.substring(tmpBinding.indexOf(":") + 1);
		else {
			String[] args = { "binding", name };
			throw new WsdlException("REQATTRMISSING", args);
		}

		// Check number of children: max of 2: documentation, soap:address
		int numKids = WebServicesParser.countKids(xmlElement, Node.ELEMENT_NODE);
		// At most two children are allowed: one documentation and one extension.
		if (numKids > 2) {
			String[] args = { name, portName };
			throw new WsdlException("TOOMANYKIDS", args);
		}

		// Check children for documentation and extensibilityElement
		for (Element childXml = WebServicesParser.getFirstChildElement(xmlElement); childXml != null; childXml = WebServicesParser.getNextSiblingElement(childXml)) {
			String tagName = childXml.getTagName();
			// Matched by suffix, so a documentation element with any prefix is accepted.
			if (tagName.endsWith("documentation"))
				getDoc(childXml);
			else {
				// Process the child as an extensibilityElement.
				WebServicesCommon.debug("processing child element as EE");
				ExtensibilityElement ee = ExtensibilityElementFactory.create(childXml.getNamespaceURI(), childXml.getLocalName());
				
				if (ee == null) {
					String[] args = { childXml.getTagName(), name };
					throw new WsdlException("ELEMTYPEUNEXPD", args);
				}
				else {
					// Only one extension is kept; a second one throws DUPLEXTELEM even when the
					// child count is within the limit.
					if (extensibilityElement == null) {
						ee.unmarshal(childXml);
						extensibilityElement = ee;
					}
					else
						throw new WsdlException("DUPLEXTELEM", name);
				}
			}
		}
		WebServicesCommon.trace("<unmarshal");
	}
}
