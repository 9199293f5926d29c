package com.sybase.esdweb.wsdl.util;

import com.sybase.esdweb.util.WebServicesCommon;
import com.sybase.esdweb.wsdl.elements.Binding;
import com.sybase.esdweb.wsdl.elements.BindingOperation;

/**
 * Parent Class for collecting Binding related information from within WSDL
 * 
 */
public class BindingInfo extends WebServicesCommon
{
	protected Binding parent = null;
	protected BindingOperation operation = null;
	/**
	 * Stays "" unless a non-null parent supplies the binding name.
	 */
	protected String name = "";

    /**
     * Constructor
     */
	public BindingInfo()
	{
	}

    /**
     * Constructor
     *
     * @param parent Binding instance that contains the contextual binding information.
     * @param operation BindingOperation instance that contains the contextual Operation
     * information.
     */
	public BindingInfo(Binding parent,BindingOperation operation) 
	{
		this();
		
		// Either argument may be null. The matching field then keeps its default.
		if (parent != null)
		{
		  this.parent = parent;
		  this.name = parent.getBindingName();
		}
		
		if (operation != null)
		{
		  this.operation = operation;
		}
	}

	public void setBindingName(String n)
	{
		name = n;
	}
	
	public String getBindingName()
	{
		return name;
	}
}
