package com.sybase.esdweb.soap.elements;

import com.sybase.esdweb.soap.encoding.SoapMap;
import com.sybase.esdweb.soap.service.ServiceDescriptor;
import com.sybase.esdweb.soap.util.SoapException;

import java.io.StringWriter;
import java.util.Vector;

/**
 * Base for body and header entries. It adds a tag prefix used by the prefixed writeOpen and
 * writeClose.
 */
public abstract class Entry extends Element {
	
	String _prefix = null;

	
	/**
	 * Default constructor
	 */
	public Entry() 
	{
		// Leaves the element name "" and _prefix null.
		super();
		trace("><Entry");
	}
	
	/**
	 * Secondary construtor
	 * @param name
	 */
	public Entry(String name) 
	{
		super(name);
		trace("><Entry(string)");
	}
	
	/**
	 * Secondary constructor
	 * @param name
	 * @param prefix
	 */
	public Entry(String name,String prefix)
	{
		// The prefix is stored here rather than passed to Element, so _elementNamespace stays
		// "SOAP-ENV". The prefix only affects tags written through the prefixed writeOpen and
		// writeClose.
		super(name);
		_prefix = prefix;
		trace("><Entry(string,string)");
	}
	
	
	public String getPrefix() 
	{
		return _prefix;
	}
	
	public void setPrefix(String prefix) 
	{
		_prefix = prefix;
	}
	
    /**
     * Reference abstract method for marshalling the object to a string.
     */
    public abstract void marshal(Vector scopeNSList,Vector scopeAttrList,SoapMap soapMap, StringWriter sink)  throws SoapException;    
    /**
     * Reference abstract method for unmarshalling the object from a form.
     */
    public abstract void unmarshal(org.w3c.dom.Element bodyEntryElem, ServiceDescriptor sd, SoapMap soapMap,Vector scopeNSList,Vector scopeAttrList) throws SoapException;	
	
	
}
