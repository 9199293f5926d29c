/*
 * Answers queries about a loaded WSDL document as flat string arrays whose entries pack two fields
 * with a semicolon, such as "name;documentation", "port;location" or "parameter;mode".
 * getWebServices, getWebServiceSoapPorts and getWebServiceParamInfo each start from a named
 * service element in the definitions model inherited from WsdlDocBase. They keep ports for which
 * isSupportedSoapProtocol returns a location and bindings that pass isValidStyleTransport, then
 * walk the operations of each binding's port type. Operations are identified by the string from
 * getWebServiceSignature. A signature returned by getWebServices can therefore be passed back to
 * the other two methods to find that operation's ports and parameters.
 */
package com.sybase.esdweb.wsdl;

import com.sybase.esdweb.soap.elements.Parameter;
import com.sybase.esdweb.util.WebServicesCommon;
import com.sybase.esdweb.util.WebServicesException;
import com.sybase.esdweb.wsdl.elements.Binding;
import com.sybase.esdweb.wsdl.elements.Port;
import com.sybase.esdweb.wsdl.elements.PortType;
import com.sybase.esdweb.wsdl.elements.PortTypeOperation;
import com.sybase.esdweb.wsdl.elements.Service;
import com.sybase.esdweb.wsdl.util.WsdlException;

import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class PbWsdlDocument extends WsdlDocBase
{
  public PbWsdlDocument() throws WebServicesException, WsdlException
  {
    super();
    WebServicesCommon.trace("><zero-arg constructor");
  }

  /**
   * Loading and parsing happen in the superclass constructor. The trace runs only after it
   * returns, so a file that fails to load throws before anything is logged.
   */
  public PbWsdlDocument(String wsdlFilename) throws WebServicesException, WsdlException
  {
	  super(wsdlFilename);
	  WebServicesCommon.trace(">"+"<wsdlFilename constructor "+wsdlFilename);
  }

  public PbWsdlDocument(URL wsdlUrl) throws WebServicesException, WsdlException
  {
	  super(wsdlUrl);
	  WebServicesCommon.trace(">"+"<URL constructor "+wsdlUrl);
  }

//-----------------------------------------------------------------------------
public String[] getServiceNames() 
{
	// Builds one "serviceName;documentation" entry per service element, taking only the first
	// documentation entry (getDoc(0)).
	WebServicesCommon.trace(">getServiceNames");
	String[] srvcInfo = null; //Service Name, service documentation (documentation might be null or empty)
	Hashtable services = getServiceElements();

	int cnt = services.size();
	// With no service elements the method returns null rather than an empty array, so callers must
	// check for null before reading the length.
	if (cnt > 0)
	{
		srvcInfo = new String[cnt]; //Service Name, first occurrence of service documentation (documentation might be null or empty)
		Iterator i = services.values().iterator();
		int ndx = 0;
		while (i.hasNext())
		{
			Service tmp = (Service)i.next();
			WebServicesCommon.debug("Index "+ndx+" = "+tmp.getServiceName()+";"+tmp.getDoc(0));
			// Entries follow Hashtable iteration order, not document order. A service "Quotes"
			// documented as "Stock prices" yields "Quotes;Stock prices", and a null documentation
			// is concatenated as the text "null".
			srvcInfo[ndx++] = tmp.getServiceName()+";"+tmp.getDoc(0);
		}
	}
	WebServicesCommon.trace("<getServiceNames");
	return srvcInfo;
}

//-----------------------------------------------------------------------------
public String[] getWebServices(String serviceElementName) throws WsdlException, WebServicesException
{
	// Lists the signature of every request-response or one-way operation reachable through the
	// service's supported SOAP ports. A missing service is reported as SERVICEELEMENTNOTFOUND
	// instead of returning an empty result.
	WebServicesCommon.trace(">getWebServices");
	Vector srvcs = new Vector();
	Hashtable bindingNames = new Hashtable();
	
	Service srvc = definitions.getService(serviceElementName);
	if (srvc != null)
	{
		//Step 1: Collect the binding names of all ports that use a supported transport.
		Map ports = srvc.getPorts();
		Iterator portsI = ports.values().iterator();
		Port port = null;
		String soapLocation = "";
		while (portsI.hasNext())
		{
			port = (Port)portsI.next();
			// An empty location string means the port's transport is not supported, so its binding
			// is ignored.
			soapLocation = isSupportedSoapProtocol(port);
			if (soapLocation.length() > 0)
			{
				String bName = port.getBindingName();
				// Keying by the binding name itself makes several ports that share one binding
				// contribute that binding only once.
				bindingNames.put(bName, bName); //removes duplicates while holding supported bindings
			}
		}
		WebServicesCommon.debug("got "+bindingNames.size()+" binding names");
		
		//Step 2: Convert Supported Bindings Names Table to supportedBindings Vector
		Vector portBindings = new Vector();
		Hashtable defsBindings = definitions.getBindings();
		Iterator bindingNamesI = bindingNames.values().iterator();
		while (bindingNamesI.hasNext())
		{
			// Names are resolved against every binding in the definitions, so the ports only
			// decide which bindings count, not what they contain.
			portBindings.add(defsBindings.get(bindingNamesI.next()));
		}
		WebServicesCommon.debug("got "+portBindings.size()+" port bindings");
		
		//Step 3: Loop Through Supported Bindings
		Iterator portBindingsI = portBindings.iterator();
		while (portBindingsI.hasNext())
		{
			Binding tmp = (Binding)portBindingsI.next();
			// Bindings with an unsupported style or transport are skipped silently rather than
			// failing the whole call.
			if (isValidStyleTransport(tmp))
			{
				WebServicesCommon.debug("port type name:  "+ tmp.getUnprefixedPortTypeName());
				PortType porttype = definitions.getPortType(tmp.getUnprefixedPortTypeName());
				if (porttype != null)
				{
					Vector operations = porttype.getOperations();
					Iterator operationsI = operations.iterator();
					while (operationsI.hasNext())
					{
						PortTypeOperation op = (PortTypeOperation)operationsI.next();
						WebServicesCommon.debug("PortType Op "+op.getOperationName());
						// Only request-response and one-way operations produce signatures.
						// Signatures are not deduplicated, so two bindings over one port type list
						// the same operations twice.
						if (op.isRequestResponse() || op.isOneWay())
						{
							srvcs.add(getWebServiceSignature(op, definitions, serviceElementName));
						}
					}
				}
			}
		}

		//Step 4: Convert Web Service Signature Vector to Array of Signatures
		Iterator srvcsI = srvcs.iterator();
		int ndx = 0;
		// The array is sized from the collected vector, so a service with no matching operations
		// yields an empty array, not null.
		String services[] = new String[srvcs.size()];
		while (srvcsI.hasNext())
		{
			services[ndx++] = (String)srvcsI.next();
		}
		for (int ii=0; ii<services.length; ii++)
			WebServicesCommon.debug("Entry ["+ii+"] = "+services[ii]);
	
		WebServicesCommon.trace("<getWebServices");
		return services;
	}
	else
	{
		// The message arguments are the requested service name and the inherited wsdlFilename,
		// matching the two placeholders of SERVICEELEMENTNOTFOUND.
		throw new WsdlException("SERVICEELEMENTNOTFOUND", new String[] {serviceElementName,wsdlFilename});
	}
}

//-----------------------------------------------------------------------------
public String[] getServiceSoapPorts(String serviceElementName) throws WsdlException
{
	// Returns the names of the ports that definitions.getServiceSoapHttpPorts reports for the
	// service, without checking bindings or operations.
	WebServicesCommon.trace(">getServiceSoapPorts");
	// Starting with an empty array makes a null result from the definitions lookup come back as
	// zero ports instead of null.
	String portNames[] = new String[0];
	// 1. Service Name -> Service[].Ports[]
	Vector portElems = definitions.getServiceSoapHttpPorts(serviceElementName);
	if (portElems != null)
	{
		Iterator portI = portElems.iterator();
		portNames = new String[portElems.size()];
		int ndx = 0;
		while (portI.hasNext())
			portNames[ndx++] = ((Port)portI.next()).getPortName();
	}

	for (int ii=0; ii<portNames.length; ii++)
		WebServicesCommon.debug("Entry ["+ii+"] = "+portNames[ii]);
	WebServicesCommon.trace("<getServiceSoapPorts");
	return portNames;
}

//-----------------------------------------------------------------------------
public String[] getWebServiceSoapPorts(String serviceElementName, String webServiceSignature) throws WsdlException, WebServicesException
{
	// Finds every supported port whose binding's port type contains an operation with exactly the
	// given signature, and returns "portName;location" entries.
	WebServicesCommon.trace(">getWebServiceSoapPorts");
	String portNames[] = null;
	Hashtable portInfo = new Hashtable();
	Service srvc = definitions.getService(serviceElementName);
	if (srvc == null)
		throw new WsdlException("SERVICEELEMENTNOTFOUND", new String[] {serviceElementName,wsdlFilename});

	Vector supportedSoapPorts = new Vector();
	Map soapPorts = srvc.getPorts();
	Iterator portI = soapPorts.values().iterator();
	String soapLocation = "";
	while (portI.hasNext())
	{
		Port tmp = (Port)portI.next();
		// The returned location is kept for the result, and an empty one excludes the port.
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
					// Matching uses exact equals; trim is applied only to the logged text, so a
					// signature with extra spaces never matches.
					if (webServiceSignature.equals(signature))
					{
						WebServicesCommon.debug("found a matching signature");
						// Keying by port name stores each port once even if several of its
						// operations match.
						portInfo.put(tmp.getPortName(), soapLocation);
					}
				}
			}
		}
	}
	
	portNames= new String[portInfo.size()];
	int ndx = 0;
	Enumeration ptsE = portInfo.keys();
	while (ptsE.hasMoreElements())
	{
		String name = (String)ptsE.nextElement();
		portNames[ndx++] = name+";"+portInfo.get(name);
	}

	for (int ii=0; ii<portNames.length; ii++)
		WebServicesCommon.debug("Entry ["+ii+"] = "+portNames[ii]);
	WebServicesCommon.trace("<getWebServiceSoapPorts");
	return portNames;
}

//-----------------------------------------------------------------------------
public String[] getWebServiceParamInfo(String serviceElementName, String webServiceSignature) throws WsdlException, WebServicesException
{
	// Returns "name;mode" for each parameter of the operation matching the signature, or an empty
	// array when nothing matches.
	WebServicesCommon.trace(">getWebServiceParamInfo: "+webServiceSignature);
	String info[] = null;
	Vector params = new Vector();
	Service srvc = definitions.getService(serviceElementName);
	if (srvc == null)
		throw new WsdlException("SERVICEELEMENTNOTFOUND", new String[] {serviceElementName,wsdlFilename});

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
					PortTypeOperation pto = (PortTypeOperation)opI.next();
					String signature = getWebServiceSignature(pto, definitions, serviceElementName);
					if (webServiceSignature.equals(signature))
					{
						WebServicesCommon.debug("found a matching signature");
						Vector inputs = getParameterData(pto, "input");
						Vector outputs = getParameterData(pto, "output");
						// Each match replaces params, so if the signature matches in several
						// ports, the last one visited decides the result. Inputs, outputs and the
						// operation's parameter order are merged by createParameterList.
						params = createParameterList(inputs, outputs, pto.getParameterOrder());
					}
				}
			}
		}
	}
	info = new String[params.size()];
	int ndx = 0;
	Iterator infoI = params.iterator();
	while (infoI.hasNext())
	{
		Parameter tmp = (Parameter)infoI.next();
		// The mode text comes from Parameter.getMode; a parameter "amount" yields "amount;"
		// followed by that mode.
		info[ndx++] = tmp.getName()+";"+tmp.getMode();
	}
	
	for (int ii=0; ii<info.length; ii++)
		WebServicesCommon.debug("Entry ["+ii+"] = "+info[ii]);
	WebServicesCommon.trace(">getWebServiceParamInfo: "+webServiceSignature);
	return info;
}
}
