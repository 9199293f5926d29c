package com.sybase.esdweb.soap.elements;

import com.sybase.esdweb.soap.encoding.SoapMap;
import com.sybase.esdweb.soap.service.ServiceDescriptor;
import com.sybase.esdweb.soap.util.SoapException;
import com.sybase.esdweb.util.DOM2Writer;

import java.io.StringWriter;
import java.util.Vector;

/**
 * Header entry written as a c:Credential element. It holds a password child followed by a username
 * child.
 */
public class CredentialEntry extends Entry {

	String _pwd = null;
	String _username = null;
	
	/**
	 * Default constructor.
	 */
	public CredentialEntry() 
	{
		super("Credential","c");
		// Without explicit values, the placeholder text "XXXXX" is written for both fields.
		_pwd = "XXXXX";
		_username = "XXXXX";
	}
	
	/**
	 * Secondary constructor.
	 * @param pwd The password associated with the username.
	 * @param uname The username associated with the password.
	 */
	public CredentialEntry(String pwd, String uname) 
	{
		super("Credential","c");
		_pwd = pwd;
		_username = uname;
	}	
	
	
	/**
	 * Get the password from the Credential Header.
	 * 
	 * @return The password from the Credential Header.
	 */
	public String getPassword()
	{
		return _pwd;
	}
	
	/**
	 * Get the username from the Credential Header.
	 * 
	 * @return The username from the Credential Header.
	 */	
	public String getUserName()
	{
		return _username;
	}
	
	/**
	 * Get the name of this element.
	 * @return The name of the element, e.g. Credential.
	 */
	public String getName() 
	{
		// Returns the element name "Credential", not the username.
		return this.getElementName();
	}
	
	
	/**
	 * Set the password for the Credential Header.
	 * 
	 * @param pwd The password to place in the Credential Header.
	 */
	public void setPassword(String pwd)
	{
		_pwd = pwd;
	}
	
	/**
	 * Set the username for the Credential Header.
	 * 
	 * @param uname The username to place in the Credential Header.
	 */		
	public void setUserName(String uname)
	{
		_username= uname;
	}
	
	
	/**
	 * See Element
	 */
	public void marshal(Vector nsList, Vector attrList, SoapMap soapMap, StringWriter sink) throws SoapException 
	{
		// The scope lists and soapMap are ignored, and no attributes are written. The layout is
		// fixed: password first, then username.
		this.writeOpen(sink,_prefix);
		this.writeCloseBracket(sink);
		// Only the password line ends with "\n". writeClose adds the line separator after the
		// username. Both values are written with &, < and > escaped.
		sink.write(new StringBuffer()
		.append("<password xsi:type=\"xsd:String\">")
		.append(DOM2Writer.normalize(String.valueOf(_pwd)))
		.append("</password>\n")
		.toString());
		
		sink.write(new StringBuffer()
		.append("<username xsi:type=\"xsd:String\">")
		.append(DOM2Writer.normalize(String.valueOf(_username)))
		.append("</username>")
		.toString());
		
		
		this.writeClose(sink,_prefix);
	}
	
	/**
	 * See Element
	 */
	public void unmarshal(org.w3c.dom.Element credElem, ServiceDescriptor sd, SoapMap soapMap, Vector scopeNSList,Vector scopeAttrList) throws SoapException 
	{
		//TODO:This is a placeholder for unmarshalling credentials from an incomming stream.
	}
	
	
	
}
