/*
 * Models one operation of a portType: an optional input and output Parameter, a list of Fault
 * objects, a name, an optional parameterOrder and a transmission type. Objects are built either
 * through the constructors and setters, or by calling unmarshal on a fresh instance, which reads
 * the DOM element and infers the transmission type from the order in which input and output
 * appear. marshal then writes the element back, choosing which children to emit and in what order
 * from that type. Every constructor chains to the no-argument one, so the fault vector always
 * exists.
 */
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
 * PortTypeOperation is an operation within a portType element.  This
 * operation can be of four different types: one-way, notification, request-response, 
 * and solicit-response.  This class contains marshalling and unmarshalling methods.
 * 
 */

public class PortTypeOperation extends WsdlElement {
	
	private Parameter					inMessage				= null;
	private Parameter					outMessage			= null;
	private Vector						faultMessages		= null;
	private String						operationName		= "";
	/**
	 * Empty means no parameterOrder attribute: marshal omits it, and unmarshal leaves it empty
	 * when the attribute is absent.
	 */
	private String						parameterOrder	= "";
	/**
	 * Only "one-way", "notification" and "request-response" pass setTransmissionType;
	 * "solicit-response" is assigned only by unmarshal, and the value stays null on an object from
	 * the no-argument constructor until one of these runs.
	 */
	private String						transmissionType= null;

	/**
	 * Constructor
	 * Used to create operation register by unmarshaller
	 */

	public PortTypeOperation() {
		
		super();
		name = "operation";
		// Created here so addFault, contains and the fault loops in marshal have a list to work
		// on, whichever constructor path is taken.
		faultMessages = new Vector();
	}

	/**
	 * Constructor
	 * 
	 * @param operationName
	 * @throws WsdlException
	 */

	public PortTypeOperation(String transmissionType, String operationName, Parameter message) throws WsdlException {

		this();
		// Validated before use, so an unknown type throws before the checks below;
		// request-response keeps both messages null because the single message fills only one
		// side.
		setTransmissionType(transmissionType);
		setOperationName(operationName);
		if (transmissionType.equals("one-way"))
			inMessage = message;
		else if (transmissionType.equals("notification"))
			outMessage = message;
	}

	/**
	 * Constructor
	 * 
	 * @param transmissionType
	 * @param operationName
	 * @param inMessage
	 * @param outMessage
	 * @param faults
	 * @throws WsdlException
	 */

	public PortTypeOperation(String transmissionType, String operationName, Parameter inMessage, Parameter outMessage, Vector faults) throws WsdlException {

		this();
		setOperationName(operationName);

		// A null or empty type defaults to request-response instead of failing in
		// setTransmissionType.
		if (transmissionType == null || transmissionType.equals(""))
			this.transmissionType = "request-response";
		else
			setTransmissionType(transmissionType);

		this.inMessage = inMessage;
		this.outMessage = outMessage;

		// addAll copies the fault references into this object's own vector, so later changes to
		// the caller's vector don't alter this operation.
		if (faults != null)
			faultMessages.addAll(faults);
	}

	/**
	 * Validates the input and output parameters
	 * Checks whether input * output messages are valid and not null
	 * 
	 * @return boolean
	 */

	public boolean isValid() {

		// Both messages are required here whatever the transmission type, so a one-way or
		// notification operation built with one message reports false.
		if (operationName == null || operationName.equals(""))
			return false;
		else if (inMessage == null || !inMessage.isValid())
			return false;
		else if (outMessage == null || !outMessage.isValid())
			return false;

		return true;
	}

	/**
	 * Check if operation is a request
	 * @return boolean
	 */

	public boolean isRequestResponse() {

		if (transmissionType.equals("request-response"))
			return true;
		return false;
	}

	/**
	 * Check if operation is 1 way
	 * @return boolean
	 */

	public boolean isOneWay() {

		if (transmissionType.equals("one-way"))
			return true;
		return false;
	}

	/**
	 * Compare two PortTypeOperations and returns a boolean, indicating
	 * any differences between parameters
	 * 
	 * @param op - PortTypeOperation
	 * @return Boolean
	 */

	public boolean equals(PortTypeOperation op) {
		
		// Compares type, name, parameter order, input and output (a missing one must be missing on
		// both sides); faults take part only through compareFaults.
		if (op == null)
			return false;
		else if (transmissionType.equals(op.getTransmissionType()) && operationName.equals(op.getOperationName()) && parameterOrder.equals(op.getParameterOrder())
				&& (inMessage == null ? op.getInput() == null : op.getInput() != null && inMessage.equals(op.getInput()))
				&& (outMessage == null ? op.getOutput() == null : op.getOutput() != null && outMessage.equals(op.getOutput()))
				&& compareFaults(op.getFaultMessages()))
			return true;

		return false;
	}

	/**
	 * Fault messages are not compared; always returns true
	 * 
	 * @param faultMessages
	 * @return boolean
	 */

	public boolean compareFaults(Vector faultMessages) {
	
		return true;
	}

	/**
	 * Determines if an operation contains the specified fault
	 * 
	 * @param fault
	 * @return boolean
	 */

	public boolean contains(Fault fault) {
		
		Iterator ptoFaults = faultMessages.iterator();
		boolean compareFlag = false;
		
		// Linear scan using Fault.equals that stops at the first match; an empty fault list yields
		// false.
		while (ptoFaults.hasNext()) {
			if (((Fault)ptoFaults.next()).equals(fault)){
				compareFlag = true;
				break;
			}
		}

		return compareFlag;
	}

	/**
	 * Setter methods ...
	 */
	
	public void setTransmissionType(String transmissionType) throws WsdlException {

		// Null and any value outside these three are rejected with INVALIDVALUE, so
		// solicit-response cannot be set through here.
		if (transmissionType == null || (!transmissionType.equals("one-way") && !transmissionType.equals("notification") && !transmissionType.equals("request-response"))) {
			String[] args = { "Transmission Type", name };
			throw new WsdlException("INVALIDVALUE", args);
		}
		this.transmissionType = transmissionType;
	}

	public void setOperationName(String operationName) throws WsdlException {

		if (operationName == null || operationName.equals(""))
			throw new WsdlException("INVELEMNAME", name);
		this.operationName = operationName;
	}

	public void setParameterOrder(String parameterOrder) {

		this.parameterOrder = parameterOrder;
	}

	public void setInput(Parameter input) throws WsdlException {

		if (input == null || !input.isValid()) {
			String[] args = { "input", name + " " + operationName };
			throw new WsdlException("INVALIDVALUE", args);
		}
		inMessage = input;
	}

	public void setOutput(Parameter output) throws WsdlException {

		if (output == null || !output.isValid()) {
			String[] args = { "output", name + " " + operationName };
			throw new WsdlException("INVALIDVALUE", args);
		}
		outMessage = output;
	}

	public void addFault(Fault fault) {
		
		// Faults that contains already finds are dropped without error, so a repeated fault in the
		// XML is kept once.
		if (!contains(fault)) {
			faultMessages.add(fault);
		}
	}

	/**
	 * Getter methods...
	 */

	public String getTransmissionType() {
		
		return transmissionType;
	}

	public String getOperationName() {
		
		return operationName;
	}

	public String getParameterOrder() {
		
		return parameterOrder;
	}

	public Parameter getInput() {
		
		return (inMessage);
	}

	public Parameter getOutput() {
		
		return (outMessage);
	}

	public Vector getFaultMessages() {
		
		return (faultMessages);
	}

	public void marshal(StringWriter sw, String tnsAbstract, String tnsImpl, String indent) {
		
		open(sw, tnsAbstract, tnsImpl, indent);
		sw.write(" name=\"" + operationName + "\"");

		// Unlike Port, the element is never self-closed: it always gets a closing tag, even with
		// no documentation or children.
		if (parameterOrder != null && !parameterOrder.equals(""))
			sw.write(" parameterOrder=\"" + parameterOrder + "\"");
		sw.write(">" + WebServicesConstants.LINE_SEPARATOR);
		writeDoc(sw, tnsAbstract, "", indent + "    ");

		// Children follow the type: request-response writes input, output, then faults; one-way
		// only input; solicit-response output, input, then faults; the final branch, reached by
		// notification, only output. Faults are written only for the two two-message types.
		if (transmissionType.equals("request-response")) {
			inMessage.marshal(sw, tnsAbstract, tnsImpl, indent + "    ");
			outMessage.marshal(sw, tnsAbstract, tnsImpl, indent + "    ");
			if (faultMessages != null) {
				for (int i = 0; i < faultMessages.size(); ++i)
					((Fault)faultMessages.get(i)).marshal(sw, tnsAbstract, tnsImpl, indent + "    ");
			}
		}
		else if (transmissionType.equals("one-way"))
			inMessage.marshal(sw, tnsAbstract, tnsImpl, indent + "    ");
		else if (transmissionType.equals("solicit-response")) {
			outMessage.marshal(sw, tnsAbstract, tnsImpl, indent + "    ");
			inMessage.marshal(sw, tnsAbstract, tnsImpl, indent + "    ");
			for (int i = 0; i < faultMessages.size(); ++i)
				((Fault)faultMessages.get(i)).marshal(sw, tnsAbstract, tnsImpl, indent + "    ");
		}
		else
			outMessage.marshal(sw, tnsAbstract, tnsImpl, indent + "    ");

		close(sw, tnsAbstract, tnsImpl, indent);
	}
	
	/**
	 * Unmarshal, reads in XML from a WSDL file and parses it
	 * @param xmlElement
	 * @throws WsdlException
	 */

	public void unmarshal(Element xmlElement) throws WsdlException {
		
		WebServicesCommon.debug("> unmarshal()");
		// Positions record the order of input and output only; documentation and fault children
		// don't advance numParams. For example, input, fault, output gives inputPosition 1 and
		// outputPosition 2.
		int inputPosition = 0;
		int outputPosition = 0;
		int numParams = 0;
		boolean faultsFound = false;

		// The name attribute is required; DOM getAttribute returns an empty string when it is
		// absent, which is what this check catches.
		String opName = xmlElement.getAttribute("name");
		if (opName.equals("")) {
			String[] args = { "name", operationName };
			WebServicesCommon.debug("< unmarshal() REQATTRMISSING:name");
			throw new WsdlException("REQATTRMISSING", args);
		}
		else
			operationName = opName;

		String tmpParmOrder = xmlElement.getAttribute("parameterOrder");
		if (!tmpParmOrder.equals(""))
			parameterOrder = tmpParmOrder;

		Element childXml;
		
		for (childXml = WebServicesParser.getFirstChildElement(xmlElement); childXml != null; childXml = WebServicesParser.getNextSiblingElement(childXml)) {
			
			String tagName = childXml.getTagName();
			// Documentation text is read from the child's character data through addDocumentation,
			// not through getDoc as in Port and PortType.
			if (tagName.endsWith("documentation"))
				addDocumentation(WebServicesParser.getChildCharacterData(childXml));
			else if (tagName.endsWith("input")) {
				numParams++;
				inputPosition = numParams;
				// A second input child throws DUPLWSDLELEM; the check relies on inMessage starting
				// null, as it does after the no-argument constructor.
				if (inMessage == null) {
					inMessage = new Parameter("input");
					inMessage.unmarshal(childXml);
				}
				else {
					String[] args = { "input", name };
					WebServicesCommon.debug("< unmarshal() DUPLWSDLELEM:input");
					throw new WsdlException("DUPLWSDLELEM", args);
				}
			}
			else if (tagName.endsWith("output")) {
				numParams++;
				outputPosition = numParams;
				if (outMessage == null) {
					outMessage = new Parameter("output");
					outMessage.unmarshal(childXml);
				}
				else {
					String[] args = { "output", name };
					WebServicesCommon.debug("< unmarshal() DUPLWSDLELEM:output");
					throw new WsdlException("DUPLWSDLELEM", args);
				}
			}
			else if (tagName.endsWith("fault")) {
				// Remembered because a lone input or lone output that comes with faults is
				// rejected below instead of becoming one-way or notification.
				faultsFound = true;
				Fault f = new Fault();
				f.unmarshal(childXml);
				addFault(f);
			}
			else
			{
				String[] args = { tagName, name };
				WebServicesCommon.debug("< unmarshal() ELEMTYPEUNEXPD");
				throw new WsdlException("ELEMTYPEUNEXPD", args);
			}
		}

		// Worked cases: input then output gives 1 and 2, request-response; output then input gives
		// solicit-response; a single input without faults is one-way; a single output without
		// faults is notification. A single message with faults throws UNKNOWNOPER, and no input or
		// output at all throws ILLFORMEDOPER.
		if (inputPosition == 1) {
			if (outputPosition == 2)
				transmissionType = "request-response";
			else if ((outputPosition == 0) && (faultsFound == false))
				transmissionType = "one-way";
			else
				throw new WsdlException("UNKNOWNOPER");
		}
		else if (outputPosition == 1)
		{
			if (inputPosition == 2)
				transmissionType = "solicit-response";
			else if ((inputPosition == 0) && (faultsFound == false))
				transmissionType = "notification";
			else
				throw new WsdlException("UNKNOWNOPER");
		}
		else
		{
			throw new WsdlException("ILLFORMEDOPER");
		}
		WebServicesCommon.debug("< unmarshal()");
	}
}
