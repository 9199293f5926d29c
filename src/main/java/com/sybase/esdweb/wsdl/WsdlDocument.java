/*
 * Builds structured descriptions of the web services in a loaded WSDL document, as WebService
 * objects and Parameter vectors, from the definitions model and parser inherited from WsdlDocBase.
 * getAllWebServicesData calls getWebServicesData once per service element and keeps only services
 * that yield operations. getWebServicesData walks each SOAP/HTTP port's binding and port type to
 * fill one WebService per operation with its signature, parameters and endpoints.
 * getWebServiceParameters looks up a single operation by the signature string that
 * getWebServiceSignature produces.
 */
package com.sybase.esdweb.wsdl;

import com.sybase.esdweb.util.WebServicesCommon;
import com.sybase.esdweb.util.WebServicesException;
import com.sybase.esdweb.wsdl.elements.Binding;
import com.sybase.esdweb.wsdl.elements.Port;
import com.sybase.esdweb.wsdl.elements.PortType;
import com.sybase.esdweb.wsdl.elements.PortTypeOperation;
import com.sybase.esdweb.wsdl.elements.Service;
import com.sybase.esdweb.wsdl.util.WebService;
import com.sybase.esdweb.wsdl.util.WsdlException;
import com.sybase.esdweb.wsdl.util.WsdlInfo;

import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class WsdlDocument extends WsdlDocBase
{
  public WsdlDocument(String wsdlFilename) throws WebServicesException, WsdlException
  {
	  super(wsdlFilename);
  }

  public WsdlDocument(URL wsdlUrl) throws WebServicesException, WsdlException
  {
	  super(wsdlUrl);
  }

/**
 * Both checks run before any lookup, so a null method name or missing parser fails with MISSWSNAME
 * or MISSWSDLPARSER instead of inside getServiceInfo.
 */
public WsdlInfo getSoapInfo(String methodName, Vector serviceParams) throws WsdlException, WebServicesException
{
	WebServicesCommon.trace(">getSoapInfo: "+methodName);
	if (methodName == null)
		throw new WsdlException("MISSWSNAME");

	if (wsdlParser == null)
		throw new WsdlException("MISSWSDLPARSER");
	return getServiceInfo(methodName, serviceParams);
}

//----------------------------------------------------------------------------
public Hashtable getAllWebServicesData() throws WebServicesException, WsdlException
{
	WebServicesCommon.trace(">getAllWebServicesData");
	// Maps each service name to its vector of WebService objects.
	Hashtable webServices = new Hashtable();

	//Step 1: Create a list of the services
	Hashtable srvcs = getServiceElements();
	Enumeration srvcsE = srvcs.keys();

	//Step 2: Get the web services data for each service
	while (srvcsE.hasMoreElements())
	{
		String name = (String)srvcsE.nextElement();
		Vector ws = getWebServicesData(name);
		// Services with no usable operations are left out, so the table can have fewer entries
		// than there are service elements.
		if (ws.size() > 0)
		{
			webServices.put(name, ws);
		}
	}
	WebServicesCommon.trace("<getAllWebServicesData");
	return webServices;
}
	
//----------------------------------------------------------------------------
public Vector getWebServicesData(String serviceName)  throws WebServicesException, WsdlException
{

	WebServicesCommon.trace(">getWebServicesData");
	Vector webServices = new Vector();

	//Step 1: Get the service
	Service s = definitions.getService(serviceName);
	
	//Step 2: Get the supported SOAP ports under the service
	Vector ports = definitions.getServiceSoapHttpPorts(serviceName);
	Vector bindingNames = new Vector();
	Iterator portsI = ports.iterator();
	while (portsI.hasNext())
	{
		Port p = (Port)portsI.next();
		//Step 3: Get That Port's Binding; ports that share a binding list its operations once
		Binding binding = definitions.getBinding(p.getBindingName());
		// The binding-name vector ensures that ports sharing one binding list its operations once.
		// Bindings that fail isValidStyleTransport are neither recorded nor walked.
		if (!bindingNames.contains(p.getBindingName()) && isValidStyleTransport(binding))
		{
			bindingNames.add(p.getBindingName());
			//Step 4: Get the port's portType
			PortType portType = definitions.getPortType(binding.getUnprefixedPortTypeName());
			Vector operations = portType.getOperations();
			Iterator opI = operations.iterator();
			while (opI.hasNext())
			{
				//Step 5: Get the port's operations and create WebService object from them
				PortTypeOperation ptOp = (PortTypeOperation)opI.next();
				Vector inputs = getParameterData(ptOp, "input");
				Vector outputs = getParameterData(ptOp, "output");
				// Inputs, outputs and the port type's declared parameter order are merged into one
				// ordered parameter list.
				Vector params = createParameterList(inputs, outputs, ptOp.getParameterOrder());
				WebServicesCommon.debug("creating WebServices object");
				WebService ws = new WebService();
				ws.setMethodSignature(getWebServiceSignature(ptOp, this.definitions, serviceName));
				ws.setServiceName(serviceName);
				ws.setMethodName(ptOp.getOperationName());
				ws.setParameters(params);
				// Endpoints are collected from all of the service's SOAP ports that use this
				// binding, so one WebService carries every address for its operation.
				Vector endPoints = getOperationEndPoints(binding.getBindingName(), ports);
				ws.setEndPoints(endPoints);
				webServices.add(ws);
			}
		}
	}
	WebServicesCommon.trace("<getWebServicesData");
	return webServices;
}

//----------------------------------------------------------------------------
public Vector getWebServiceParameters(String serviceElementName, String webServiceSignature) throws WebServicesException, WsdlException
{
	WebServicesCommon.trace(">getWebServiceParameters");
	WebServicesCommon.trace("WSSignature: "+webServiceSignature.trim());

	Vector params = new Vector();
	Service srvc = definitions.getService(serviceElementName);
	if (srvc == null)
		throw new WsdlException("SERVICENOTFOUND", serviceElementName);

	//Step 1: Get the ports under the service
	Vector supportedSoapPorts = new Vector();
	Map soapPorts = srvc.getPorts();
	Iterator portI = soapPorts.values().iterator();
	String soapLocation = "";
	while (portI.hasNext())
	{
		Port tmp = (Port)portI.next();
		soapLocation = isSupportedSoapProtocol(tmp);
		if (soapLocation.length() > 0)
		{
			Binding tmpBinding = definitions.getBinding(tmp.getBindingName());
			if (isValidStyleTransport(tmpBinding))
			{
				PortType portType = definitions.getPortType(tmpBinding.getUnprefixedPortTypeName());
				Vector operations = portType.getOperations();
				Iterator opI = operations.iterator();
				while (opI.hasNext())
				{
					PortTypeOperation op = (PortTypeOperation)opI.next();
					String signature = getWebServiceSignature(op, definitions, serviceElementName);
					WebServicesCommon.debug("Signature: "+signature.trim());
					WebServicesCommon.debug("WSSignature: "+webServiceSignature.trim());
					// Each exact match replaces params, so the last matching operation wins. An
					// empty vector is returned when no operation matches.
					if (webServiceSignature.equals(signature))
					{
						WebServicesCommon.debug("found a matching signature");
						Vector inputs = getParameterData(op, "input");
						Vector outputs = getParameterData(op, "output");
						params = createParameterList(inputs, outputs, op.getParameterOrder());
					}
				}
			}
		}
	}
	return params;
}
}
