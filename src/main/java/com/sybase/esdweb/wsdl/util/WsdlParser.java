package com.sybase.esdweb.wsdl.util;

import com.sybase.esdweb.soap.util.SoapAction;
import com.sybase.esdweb.soap.util.SoapException;
import com.sybase.esdweb.util.WebServicesException;
import com.sybase.esdweb.util.WebServicesParser;
import com.sybase.esdweb.util.WebServicesUtils;
import com.sybase.esdweb.wsdl.WsdlDocBase;
import com.sybase.esdweb.wsdl.elements.Definitions;

import java.net.URL;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * WsdlParser.
 *
 * WsdlParser provides access to a WSDL document.
 */
public class WsdlParser extends WebServicesParser implements WsdlConstants{

	/**
	 * Set only by init(). After the no-argument constructor, init is not called, so
	 * docElement stays null and the prefixes stay "".
	 */
	protected Element docElement = null;
	protected String wsdlPrefix = "";
	protected String soapPrefix = "";

	/**
	 * Filled by parseServiceName.
	 */
	private String jagPackageName = "";
	private String jagComponentName = "";
	private String jagMethodName = "";

	public WsdlParser() throws WebServicesException {
		super();
	}

	/**
	 * WsdlParser constructor.
	 *
	 * This method populates the general DOM level 2 Document.
	 *
	 * @param fileName - the location of the WSDL document (may be a URL string).
	 *
	 * @exception WebServicesException thrown if the document cannot be parsed.
	 */
	public WsdlParser(String fileName) throws WebServicesException {
		this(fileName, null);
	}

	public WsdlParser(String fileName, String[] dirs) throws WebServicesException {
		super(fileName, dirs);
		// init reads the document, so it must run after the superclass constructor has parsed it.
		init();
	}

	public WsdlParser(URL wsdlUrl) throws WebServicesException {
		this(wsdlUrl.toString());
	}

	/**
	 * fillWsdlDocument.
	 *
	 * internal method for filling in the Definitions element which is part of the WsdlDocBase
	 * complex type.  The nodes are parsed from the specified XML document.
	 *
	 * @param doc the document to be filled
	 * @exception throws a WsdlException if the document cannot be filled for some reason.
	 */
	public void fillWsdlDocument(WsdlDocBase doc) throws WsdlException {
		// document is the DOM parsed by the superclass.
		Element docElem = document.getDocumentElement();
		Definitions defn = new Definitions();
                defn.setWsdlTempLocation(doc.getWsdlTempLocation());
		defn.unmarshal(docElem);
		// defn is attached only after unmarshal returns, so a failure leaves doc's definitions
		// unchanged.
		doc.setDefinitions(defn);
	}

	public void init() {
		docElement = document.getDocumentElement();
		// DOM getPrefix returns null for an unprefixed root; "" keeps the element lookups below
		// from receiving null.
		wsdlPrefix = docElement.getPrefix();
		if (wsdlPrefix == null) {
			wsdlPrefix = "";
		}

		// Found by the WSDL SOAP binding namespace URI instead of a fixed prefix, since a document
		// may bind that namespace to any prefix.
		soapPrefix = WebServicesParser.getAttributeLocalName(docElement, "http://schemas.xmlsoap.org/wsdl/soap/");
	}


	/**
	 * getServiceElementNames.
	 *
	 * retrieves a string array of service names described in the WSDL document.
	 *
	 * @return a string array containing zero or more service names.  A count of zero means that
	 * no services have been defined.
	 */
	public String[] getServiceElementNames() {

		// No service elements gives an empty array. A service without a name attribute yields "",
		// because DOM getAttribute returns "" when the attribute is absent.
		NodeList serviceNL = getElementList(docElement, wsdlPrefix, "service");

		int numServices = serviceNL.getLength();
		String[] names = new String[numServices];
		for (int ndx = 0; ndx < numServices; ndx++) {
			Element tmp = (Element) serviceNL.item(ndx);
			names[ndx] = tmp.getAttribute("name");
		}
		return names;


	}

	/**
	 * getSoapACtion.
	 *
	 * tries to find a SOAPAction associated with the indicated method values.  Only bindings
	 * using the rpc style and the SOAP HTTP transport are considered.
	 *
	 *@param methodName the name of the method.  This name is used to identify the
	 * operation elements within the XML document.
	 *@param methodParams a Vector of ordered, encoded parameters for the specified method.  These
	 * parameters are used as ultimate arbiters.
	 * @throws com.sybase.esdweb.soap.util.SoapException is thrown if a SOAPAction cannot be
	 * located.
	 */
	private String getSoapAction(Element parent,
                                     String wsdlPrefix,
                                     String soapPrefix,
                                     String bindingName,
                                     String methodName,
                                     Vector methodParams)
            throws SoapException {
		NodeList bindingNL = getElementList(parent, wsdlPrefix, "binding");
		int bindingCnt = bindingNL.getLength();
		String rcpType = "";
		String transportType = "";
		String soapAction = "";
		boolean found = false;

		for (int ndx = 0; ndx < bindingCnt; ndx++) {
			Element binding = (Element) bindingNL.item(ndx);
			binding.getAttributeNode("name");
			// Matching is by suffix: "tns:QuoteBinding" matches a binding named "QuoteBinding",
			// and also any binding whose name is a shorter tail of bindingName.
			if (bindingName.endsWith(binding.getAttribute("name"))) {
				NodeList soapBindingNL = getElementList(binding, soapPrefix, "binding");
				int soapCount = soapBindingNL.getLength();
				if (soapCount > 0) {
					// Only the first soap:binding child of each binding is examined.
					Element soapBindingTmp = (Element) soapBindingNL.item(0);
					rcpType = soapBindingTmp.getAttribute("style");
					transportType = soapBindingTmp.getAttribute("transport");
					// Both attributes must match exactly. A missing attribute reads as "", so that
					// binding is skipped.
					if (rcpType.equals("rpc") && transportType.equals("http://schemas.xmlsoap.org/soap/http")) {
						NodeList operationNL = getElementList(binding, wsdlPrefix, "operation");
						int opCnt = operationNL.getLength();
						for (int opNdx = 0; opNdx < opCnt; opNdx++) {
							Element op = (Element) operationNL.item(opNdx);
							String opName = op.getAttribute("name");
							if (opName.equals(methodName)) {
								NodeList soapOpNL = getElementList(op, soapPrefix, "operation");
								int soapOpCnt = soapOpNL.getLength();
								// Several operations may share methodName. The first
								// soap:operation whose action passes the parameter check is
								// returned at once.
								for (int soapOpNdx = 0; soapOpNdx < soapOpCnt && !found; soapOpNdx++) {
									Element soapOp = (Element) soapOpNL.item(soapOpNdx);
									soapAction = soapOp.getAttribute("soapAction");
									found = isThisTheSoapAction(soapAction, methodParams);
									if (found)
										return soapAction;
								}
							}
						}
					}
				}
			}
		}
		if (!found) {
			// Reached when nothing matched, including when the document has no bindings at all.
			throw new SoapException("PROXYSANOTFOUND", methodName);
		}
		return soapAction;
	}




	/**
	 * isThisTheSoapAction.
	 *
	 * a method to typecheck the SOAPAction under question, verify the type of parameters.
	 */
	private boolean isThisTheSoapAction(String soapAction, Vector methodParams) {
		SoapAction action = null;
		try {
			// An action string SoapAction cannot parse counts as no match, so the search moves on
			// to the next candidate.
			action = new SoapAction(soapAction);

			// methodParams must not be null. Zero parameters on both sides matches without
			// comparing; otherwise the counts must be equal before the parameters are compared in
			// order.
			if (methodParams.size() == 0 && action.getNumberOfParameters() == 0)
				return true;
			else if (methodParams.size() != action.getNumberOfParameters())
				return false;
			else
				return action.compareParameters(methodParams.iterator());
		} catch (SoapException se) {
			return false;
		}
	}

	/**
	 * parseServiceName.
	 *
	 * internal method designed to elicit a first order division of the serviceName into the facets
	 * of package name, component name, and method/operation name.
	 *
	 */ 
	private void parseServiceName(String serviceName) {

		// Each facet is taken separately from the whole serviceName.
		jagPackageName = WebServicesUtils.getJaguarPkgName(serviceName);
		jagComponentName = WebServicesUtils.getJaguarComponentName(serviceName);
		jagMethodName = WebServicesUtils.getJaguarMethodName(serviceName);

	}

	/**
	 * loadAllServices.
	 *
	 * parses the Definitions element and fills out the passed Definitions element.
	 *
	 */
	public void loadAllServices(Definitions defn) throws WsdlException {
		// Unmarshals into the caller's defn. Unlike fillWsdlDocument, no temporary location is set
		// and the result is not attached to any document.
		Element docElem = document.getDocumentElement();
		defn.unmarshal(docElem);
	}
}
