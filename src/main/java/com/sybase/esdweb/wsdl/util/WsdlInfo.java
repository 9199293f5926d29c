package com.sybase.esdweb.wsdl.util;

import com.sybase.esdweb.soap.elements.Parameter;
import com.sybase.esdweb.util.WebServicesCommon;

import java.util.Iterator;
import java.util.Vector;

/**
 * WsdlInfo.
 *
 * The WsdlInfo class holds platform-specific derived information (e.g., Jaguar parameter ordering)
 * with which to augment the parameter and return type descriptions held in the web service
 * elements layer.
 */
public class WsdlInfo extends WebServicesCommon {

	private Vector endpoints = null;
	private Vector parameters = null;
	private Parameter rtn = null;
	private Vector namespaces = null;
	private BindingInfo bindingInfo = null;

	/**
	 * endpoints, parameters and namespaces start empty, and no setter assigns null to them, so
	 * their getters never return null. rtn and bindingInfo stay null until set.
	 */
	public WsdlInfo() {
		super();
		endpoints = new Vector();
		parameters = new Vector();
		namespaces = new Vector();
	}

	/**
	 * setEndpoints.
	 *
	 * allows a Vector of endpoint objects to be set.
	 *
	 * @param endpoints Vector containing endpoints objects.
	 */
	public void setEndpoints(Vector endpoints) {
		// The list is cleared before the null check, so passing null empties it. Each element is
		// cast to String; a non-String element throws ClassCastException after the earlier
		// elements have been added.
		this.endpoints.removeAllElements();
		if (endpoints == null)
			return;
		Iterator i = endpoints.iterator();
		while (i.hasNext())
			this.endpoints.add((String) i.next());
	}

        /**
         * addEndpoint.
         *
         * adds a single endpoint to the existing set of endpoints.
         *
         * @param endpoint the URL to be added
         */
	public void addEndpoint(String endpoint) {
		// No duplicate check; the same URL can be added twice.
		endpoints.add(endpoint);
	}

	/**
	 * setParameters.
	 *
	 * accepts a Vector of ordered Parameter objects.
	 *
	 * @param params Vector containing Parameter objects.
	 */
	public void setParameters(Vector params) {
		// params must not be null, and every element must be a Parameter. The old contents are
		// cleared before copying, so a bad element leaves a partial list.
		if (parameters != null) {
			parameters.removeAllElements();
			Iterator i = params.iterator();
			while (i.hasNext())
				parameters.add((Parameter) i.next());
		}
		else
			parameters = new Vector();
	}

	/**
	 * setReturn.
	 *
	 * sets the single return value.
	 *
	 *@param rtn a Parameter object which describes the return value.
	 */
	public void setReturn(Parameter rtn) {
		this.rtn = rtn;
	}

	/**
	 * setNamespaces.
	 *
	 * sets a vector of name space names.
	 *
	 * @param namespaces a vector of namespace name strings.
	 */
	public void setNamespaces(Vector namespaces) {
		trace("> setNamespaces");
		if (this.namespaces != null) {
			debug("Emptying old namespace Vector...");
			this.namespaces.removeAllElements();
		}
		else {
			debug("Creating new namespace Vector...");
			this.namespaces = new Vector();
		}

		// namespaces must not be null. Unlike setEndpoints, elements are copied without a type
		// check.
		Iterator i = namespaces.iterator();
		debug("num namespaces " + namespaces.size());
		while (i.hasNext())
			this.namespaces.add(i.next());
		trace("< setNamespaces");
	}

	/**
	 * setBindingInfo.
	 *
	 * sets a derived or computed BindingInfo object (e.g., for later reference).
	 *
	 * @param info the BindingInfo object.
	 */
	public void setBindingInfo(BindingInfo info) {
		bindingInfo = info;
	}

	/**
	 * getEndpointCount.
	 *
	 * @return int the number of endpoints currently known.
	 */
	public int getEndpointCount() {

		return endpoints.size();
	}

	/**
	 * getEndpoint.
	 *
	 * retrieves the endpoint URL indicated by index.
	 *
	 * @param index the index of the URL to be retrieved.
	 */
	public String getEndpoint(int index) {
		return (String) endpoints.get(index);
	}

	/**
	 * getEndpoints.
	 *
	 * retrieves the Vector of endpoint URLs.
	 */
	public Vector getEndpoints() {
		// Returns the live Vector, not a copy, so changes made by a caller change this object.
		return endpoints;
	}

	/**
	 * getParameters.
	 *
	 * returns the ordered Vector of Parameter objects.
	 */
	public Vector getParameters() {
		return parameters;
	}

	/**
	 * getReturn.
	 *
	 * returns the singular Parameter object which describes the return type.
	 */
	public Parameter getReturn() {
		return rtn;
	}

	/**
	 * getNamespaces.
	 *
	 * returns a vector of namespace name strings.
	 */
	public Vector getNamespaces() {
		return namespaces;
	}

	/**
	 * getBindingInfo.
	 *
	 * returns the derived BindingInfo object.
	 */
	public BindingInfo getBindingInfo() {
		return bindingInfo;
	}

	/**
	 * getSoapAction.
	 *
	 * returns the SOAPAction previously computed.  If the action has not been computed, or the
	 * action is not applicable (non-SOAP binding), then null is returned.
	 */
	public String getSoapAction() {
		// instanceof is false for null. A missing or non-SOAP binding gives null, while a SOAP
		// binding with no action gives "", so callers can tell "not applicable" from "empty".
		if (bindingInfo instanceof SoapBindingInfo) {
			String soapAction = ((SoapBindingInfo) bindingInfo).getSoapAction();
			return soapAction == null ? "" : soapAction;
		}
		else
			return null;
	}
}
