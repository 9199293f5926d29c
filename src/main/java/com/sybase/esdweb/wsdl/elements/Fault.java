/*
 * Represents a fault that refers to a message by name, written as a single empty element with name
 * and message attributes. The two-argument constructor goes through the setters, which reject null
 * or empty values. unmarshal requires both attributes and throws REQATTRMISSING for whichever is
 * checked first and found missing.
 */
package com.sybase.esdweb.wsdl.elements;

import com.sybase.esdweb.util.WebServicesConstants;
import com.sybase.esdweb.wsdl.util.WsdlException;

import java.io.StringWriter;

import org.w3c.dom.Element;

public class Fault extends WsdlElement
{
	String faultName = null;
	String messageName = null;

	public Fault()
	{
		super();
		name = "fault";
	}

	public Fault(String aName, String message) throws WsdlException
	{
		this();
		this.setFaultName(aName);
		this.setMessageName(message);
	}

	public boolean isValid()
	{
		if (faultName == null || faultName.equals("")) return false;
		if (messageName == null || faultName.equals("")) return false;
		return true;
	}

	/**
	 * Overload of equals for Fault arguments that compares both names with String.equals.
	 */
	public boolean equals(Fault f)
	{
		if (faultName.equals(f.getFaultName()) == false) return false;
		if (messageName.equals(f.getMessageName()) == false) return false;
		return true;
	} //
	public void setFaultName(String faultName) throws WsdlException
	{
		if (faultName == null || faultName.equals(""))
		{
			throw new WsdlException("INVELEMNAME", name);
		}
		this.faultName = faultName;
	}

	/**
	 * Throws INVALIDVALUE with "message name" and the element name, leaving the old value
	 * unchanged.
	 */
	public void setMessageName(String messageName) throws WsdlException
	{
		if (messageName == null || messageName.equals(""))
		{
			String[] args =
			{ "message name" , name };
			throw new WsdlException("INVALIDVALUE", args);
		}
		this.messageName = messageName;
	}

	public String getFaultName()
	{
		return faultName;
	}

	public String getMessageName()
	{
		return messageName;
	}

	/**
	 * Writes one self-closing element carrying both attributes and no child content.
	 */
	public void marshal(StringWriter sw, String tnsAbstract, String tnsImpl, String indent)
	{
		open(sw, tnsAbstract, tnsImpl, indent);
		sw.write(" name=\"" + faultName + "\"" + " message=\"" + messageName + "\"/>" + WebServicesConstants.LINE_SEPARATOR);
	} //

	/**
	 * The name attribute is checked before message, so an element missing both reports the missing
	 * name.
	 */
	public void unmarshal(Element xmlElement) throws WsdlException
	{
		String tmpName = xmlElement.getAttribute("name");
		if (tmpName.equals("") != true)
		{
			faultName = tmpName;
			String tmpMessage = xmlElement.getAttribute("message");
			if (tmpMessage.equals("") != true)
			{
				messageName = tmpMessage;
			} //
			else
			{
				//throw exception
				String[] args =
				{ "message" , name };
				throw new WsdlException("REQATTRMISSING", args);
			} //
		} //
		else
		{
			//throw exception
			String[] args =
			{ "name" , name };
			throw new WsdlException("REQATTRMISSING", args);
		} //
	} //
}
