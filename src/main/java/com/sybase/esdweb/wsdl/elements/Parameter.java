package com.sybase.esdweb.wsdl.elements;

import com.sybase.esdweb.util.QName;
import com.sybase.esdweb.util.WebServicesCommon;
import com.sybase.esdweb.util.WebServicesConstants;
import com.sybase.esdweb.wsdl.util.WsdlException;

import java.io.StringWriter;

import org.w3c.dom.Element;

/**
 * Helper Class that represents the parameterOrder attribute of a Operation
 * Element of a WSDL file.
 * 
 */
public class Parameter extends WsdlElement {

	/**
	 * The name of the input or output parameter
	 */
	private String paramName = "";

	/**
	 * The value of the message attribute for the parameter
	 */
	private QName messageName = null;

	/**
	 * This indicates whether the parameter is an input or output one.
	 */
	private String mode = "";

	/**
	 * This constructor creates a Parameter object
	 * 
	 * @param paramName
	 *            the name of the message
	 * @param messageName
	 *            the namespace qualified QName value of the message name
	 *            attribute
	 * @param mode
	 *            Indicates the type of parameter, eg input or output
	 */
	public Parameter(String paramName, QName messageName, String mode)
			throws WsdlException {
		// The mode must be set first. setMode assigns name, and setParamName reads name to choose
		// the suffix.
		this(mode);
		this.setMessageName(messageName);
		this.setParamName(paramName);
	}

	/**
	 * This constructor creates a Parameter object
	 * 
	 * @param mode
	 *            Indicates the type of parameter, eg input or output
	 */
	public Parameter(String mode) throws WsdlException {
		// The element name comes only from setMode. This constructor does not set it otherwise.
		this.setMode(mode);
	}

	/**
	 * Test if the parameter is valid, eg mode and messageName exist
	 * 
	 * @return boolean true if the object is valid, false otherwise
	 */
	public boolean isValid() {
		if (messageName == null) {
			return false;
		}
		if (mode == null || mode.equals("")) {
			return false;
		}
		return true;
	}

	/**
	 * Check to see if parameter element parameter matches this object's values
	 * 
	 * @return boolean true if the parameter element boolean values match, false
	 *         otherwise
	 */
	public boolean equals(Parameter param) {
		// This overloads Object.equals rather than overriding it. All three fields must be equal.
		if (this.paramName.equals(param.getParamName())
				&& this.messageName.equals(param.getMessageName())
				&& this.mode.equals(param.getMode())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Get paramName content
	 * 
	 * @return String the name of the parameter
	 */
	public String getParamName() {
		return this.paramName;
	}

	/**
	 * Get messageName contents
	 * 
	 * @return messageName
	 */
	public QName getMessageName() {
		return messageName;
	}

	/**
	 * Get mode contents
	 * 
	 * @return mode
	 */
	public String getMode() {
		return mode;
	}

	/**
	 * Set mode value
	 */
	public void setMode(String newMode) throws WsdlException {
		WebServicesCommon.debug("Parameter INOUT mode is: " + newMode);

		// Both checks are substring matches and "in" is tested first. "inout" becomes input,
		// "output" becomes output, and anything containing neither throws.
		if (newMode.indexOf("in") != -1) {
			this.mode = "input";
			this.name = "input";
		} else if (newMode.indexOf("out") != -1) {
			this.mode = "output";
			this.name = "output";
		} else {
			String[] args = { "mode type", this.name };
			throw new WsdlException("INVALIDVALUE", args);
		}
	}

	/**
	 * Set messageName value
	 */
	public void setMessageName(QName messageName) throws WsdlException {
		if (messageName == null) {
			String[] args = { "message name", this.name };
			throw new WsdlException("INVALIDVALUE", args);
		} else {
			this.messageName = messageName;
		}
	}

	/**
	 * Set parameter name
	 */
	public void setParamName(String paramName) {
		// A suffix is appended. For example, "getQuote" becomes "getQuoteInput" when name is
		// "input", and "getQuoteOutput" for any other name. A null name becomes "".
		if (paramName == null) {
			this.paramName = "";
		} else if (this.name.equals("input")) {
			this.paramName = paramName + "Input";
		} else {
			this.paramName = paramName + "Output";
		}
	}

	/**
	 * Marshal a Parameter object into an xml file entry.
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
	 *            String the amount of indentation to add to the Parameter
	 *            element
	 */
	public void marshal(StringWriter sw, String tnsAbstract, String tnsImpl,
			String indent) {
		open(sw, tnsAbstract, tnsImpl, indent);
		if (paramName != null && !paramName.equals("")) {
			sw.write(" name=\"" + paramName + "\"");
		}
		sw.write(" message=\"" + messageName.toString() + "\"/>"
				+ WebServicesConstants.LINE_SEPARATOR);
	}

	/**
	 * un-marshal an xml entry into an Parameter object
	 * 
	 * @param xmlElement
	 *            Element the read in element
	 */
	public void unmarshal(Element xmlElement) throws WsdlException {
		WebServicesCommon.trace(">unmarshal");

		// The name is optional and is stored without the Input/Output suffix. The message is
		// required. The mode is not read from the element, since it comes from the constructor.
		String tmpName = xmlElement.getAttribute("name");
		if (!tmpName.equals("")) {
			this.paramName = tmpName;
			WebServicesCommon.debug("paramName: " + paramName);
		}

		String tmpMessage = xmlElement.getAttribute("message");
		if (!tmpMessage.equals("")) {
			WebServicesCommon.debug("tmpMessage: " + tmpMessage);
			this.messageName = new QName(tmpMessage);
		} else {
			String[] args = { "message", this.name };
			throw new WsdlException("REQATTRMISSING", args);
		}
		WebServicesCommon.trace("<unmarshal");
	}

	/**
	 * Overloads the toString() method.
	 * 
	 * @return A string containig a description of this parameter.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer("Parameter Element: \n");
		sb.append("    ");
		sb.append("Name: ");
		sb.append(getParamName());
		sb.append("\n    ");
		sb.append("Message: ");
		sb.append(getMessageName().toString());
		sb.append("\n    ");
		sb.append("Mode: ");
		sb.append(getMode());
		return sb.toString();
	}
}
