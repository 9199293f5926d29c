package com.sybase.esdweb.wsdl.elements;

import com.sybase.esdweb.util.QName;
import com.sybase.esdweb.util.WebServicesCommon;
import com.sybase.esdweb.util.WebServicesConstants;
import com.sybase.esdweb.util.WebServicesParser;
import com.sybase.esdweb.wsdl.util.WsdlException;

import java.io.StringWriter;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * PortType represents a portType within a WSDL and holds its operations.
 * This class has marshal(), unmarshal(), compareOperation() and addOperation() 
 * methods.
 * 
 */

public class PortType extends WsdlElement {

	/**
	 * Holds only PortTypeOperation objects; addOperations and marshal cast each entry to that
	 * type.
	 */
	private Vector	operations	= null;
	private String	portTypeName	= "";

	/**
	 * Constructor
	 */

	public PortType() {

		super();
		name = "portType";
		operations = new Vector();
	}

	/**
	 * Constructor
	 * 
	 * @param portTypeName
	 * @throws WsdlException
	 */

	public PortType(String portTypeName) throws WsdlException {

		this();
		setPortTypeName(portTypeName);
	}

	/**
	 * Constructor
	 * 
	 * @param portTypeName
	 * @param operations - <PortTypeOperation objects>
	 */

	public PortType(String portTypeName, Vector operations) throws WsdlException {

		this(portTypeName);
		if (operations != null)
			addOperations(operations);
	}

	/**
	 * Verify that the portType has a name
	 * 
	 * @return boolean
	 */

	public boolean isValid() {

		if (portTypeName == null || portTypeName.equals(""))
			return false;
		return true;
	}

	/**
	 * Adds an operation
	 * @param transmissionType
	 * @param methodName
	 * @param inMessageName
	 * @param outMessageName
	 * @param faultMessages - <Fault objects>
	 * @throws WsdlException
	 */

	public void addOperation(String transmissionType, String methodName, String inMessageName, String outMessageName, Vector faultMessages) throws WsdlException {

		// The message names are wrapped as in and out Parameters, and the operation then goes
		// through the same duplicate check as any other.
		PortTypeOperation operation = new PortTypeOperation(transmissionType, methodName, new Parameter("", new QName(inMessageName), "in"), new Parameter("",
				new QName(outMessageName), "out"), faultMessages);
		addOperation(operation);
	}

	/**
	 * Add an operation
	 * 
	 * @param operation
	 */

	public void addOperation(PortTypeOperation operation) {

		// Null operations and operations already present are dropped without any error.
		if (operation != null && !compareOperation(operation))
			operations.addElement(operation);
	}

	/**
	 * Add a group of operations for the portType
	 * 
	 * @param operations - <PortTypeOperation objects>
	 */

	public void addOperations(Vector operations) {

		if (operations != null) {
			Iterator ops = operations.iterator();
			PortTypeOperation nextOp = null;
			while (ops.hasNext()) {
				nextOp = (PortTypeOperation)ops.next();
				addOperation(nextOp);
			}
		}
	}
	
	/**
	 * Compare the operation and return a boolean
	 * 
	 * @param op
	 * @return operation found
	 */

	public boolean compareOperation(PortTypeOperation op) {
		
		WebServicesCommon.debug("> compareOperations, PortType");
		if (op != null) {
			Iterator ops = operations.iterator();
			PortTypeOperation nextOp = null;
			while (ops.hasNext()) {
				WebServicesCommon.debug("getting next operation from PortType vector");
				nextOp = (PortTypeOperation)ops.next();
				// Operation equality ignores faults, so two operations that differ only in their
				// faults count as duplicates.
				if (nextOp.equals(op))
					return true;
			}
		}
		WebServicesCommon.debug("operation not found in Port Type Operations vector");
		return false;
	}

	/**
	 * Setter methods ...
	 */

	public void setPortTypeName(String portTypeName) throws WsdlException {

		if (!(portTypeName != null && portTypeName != ""))
			throw new WsdlException("INVELEMNAME", name);
		// A "PortType" suffix is appended unless the name already contains it, so "Stock" becomes
		// "StockPortType".
		if (portTypeName.indexOf("PortType") == -1)
			this.portTypeName = portTypeName + "PortType";
		else
			this.portTypeName = portTypeName;
	}

	/**  
	 * Getter methods ...
	 */

	public String getPortTypeName() {
		return portTypeName;
	}

	/**
	 * Returns the internal Vector itself, so entries added through it skip the duplicate check in
	 * addOperation.
	 */
	public Vector getOperations() {
		return operations;
	}

	/**
	 * Marshal, prints out the entire code
	 */

	public void marshal(StringWriter sw, String tnsAbstract, String tnsImpl, String indent) {

		WebServicesCommon.debug("> marshal()");
		open(sw, tnsAbstract, tnsImpl, indent);
		sw.write(" name=\"" + portTypeName + "\"");

		// write portType operations
		int numOps = operations.size();
		// The element is self-closed only when there are neither operations nor documentation.
		if (numOps != 0 || documentation != null) {
			sw.write(">" + WebServicesConstants.LINE_SEPARATOR);
			writeDoc(sw, tnsAbstract, "", indent + "    ");

			for (int i = 0; i < numOps; i++)
				((PortTypeOperation)operations.get(i)).marshal(sw, tnsAbstract, tnsImpl, indent + "    ");

			close(sw, tnsAbstract, tnsImpl, indent);
		}
		else
			sw.write("/>" + WebServicesConstants.LINE_SEPARATOR);
		WebServicesCommon.debug("< marshal()");
	}
	
	/**
	 * Unmarshal, reads in XML from a WSDL file and parses it
	 * @param xmlElement
	 * @throws WsdlException
	 */

	public void unmarshal(Element xmlElement) throws WsdlException {
		
		WebServicesCommon.debug("> unmarshal()");
		String tmpName = xmlElement.getAttribute("name");
		if (!tmpName.equals("")) {
			// Assigned directly rather than through setPortTypeName, so no suffix is added on
			// read.
			portTypeName = tmpName;
			for (Element childXml = WebServicesParser.getFirstChildElement(xmlElement); childXml != null; childXml = WebServicesParser.getNextSiblingElement(childXml)) {
				String tagName = childXml.getTagName();
				if (tagName.endsWith("documentation"))
					getDoc(childXml);
				else if (tagName.endsWith("operation")) {
					// An operation that fails to unmarshal is logged and skipped, and the rest of
					// the portType is still read; an unexpected child tag, however, throws.
					try {
						PortTypeOperation pto = new PortTypeOperation();
						pto.unmarshal(childXml);
						addOperation(pto);
					}
					catch(WsdlException e) {
						WebServicesCommon.debug("< unmarshal() ", e);
					}
				}
				else
				{
					String[] args = { tagName, name };
					WebServicesCommon.debug("< unmarshal() ELEMTYPEUNEXPD");
					throw new WsdlException("ELEMTYPEUNEXPD", args);					
				}
			}
		}
		else {
			WebServicesCommon.debug("< unmarshal() REQATTRMISSING:name");
			String[] args = { "name", name };
			throw new WsdlException("REQATTRMISSING", args);
		}

		WebServicesCommon.debug("< unmarshal()");
	}
}
