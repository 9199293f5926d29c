/*
 * Builds an outgoing SOAP request into a StringWriter and sends it over a Transport, returning a
 * ClientResponse. The request comes either from a service descriptor, which supplies namespaces,
 * method name and request namespace for an m-prefixed body entry, or from a ready DOM element
 * placed in the body. One createRequestMessage must run before getPayload or send, since both read
 * the sink it stores.
 */
package com.sybase.esdweb.soap.message;

import com.sybase.esdweb.soap.elements.BodyEntry;
import com.sybase.esdweb.soap.encoding.SoapMap;
import com.sybase.esdweb.soap.service.ServiceDescriptor;
import com.sybase.esdweb.soap.transport.Transport;
import com.sybase.esdweb.soap.util.SoapException;
import com.sybase.esdweb.util.WebServicesException;

import java.io.StringWriter;
import java.util.Vector;

import org.w3c.dom.Element;

/** Outgoing SOAP message.
 **/

public class ClientRequest extends OutboundMsg {

    /**
     * Set only by the element-based createRequestMessage; useXmlContent reports whether it is
     * present.
     */
    Element xmlContent = null;



    /**Only traces; the base class creates the envelope.**/
    public ClientRequest(){
        trace(">< ClientRequest");
    }

    public void createRequestMessage(ServiceDescriptor sd,
                                     SoapMap soapMap,
                                     StringWriter sink)
  throws SoapException {

        trace("> createRequestMessageFromServiceDescriptor");
        if (sd == null) {
            throw new SoapException("INVALIDSRVCDESC", "createRequestMessage", "Client");
        }
        // Must come before createMessage, which copies the collected namespaces onto the envelope.
        super.setNamespaces(sd.getNamespacesList());

        // ClientResponse marks this same descriptor as a response while reading the reply, so the
        // flag is reset whenever the descriptor is reused.
        sd.setIsResponse(false);
        _serviceDescriptor = sd;

        if (soapMap == null) {
            soapMap = new SoapMap();
        }

        _sink = sink;

        // An empty Vector, not null, so the envelope is given an empty header list rather than
        // having its header removed.
        Vector headerEntries = getHeaders(sd);

        Vector bodyEntries = new Vector();
        BodyEntry bodyEntry = new BodyEntry(sd.getMethodName(), "m");
        bodyEntry.addNamespace("m", sd.getRequestNamespace());
        bodyEntry.setServiceDescriptor(sd);
        bodyEntries.add(bodyEntry);

        createMessage(headerEntries, bodyEntries, soapMap, sink);

        trace("< createRequestMessageFromServiceDescriptor");
    }


    /**All we do is call the body entry constructor that takes an element value.**/
    public void createRequestMessage(Element xmlContent,
                                     SoapMap soapMap,
                                     StringWriter sink)
    throws SoapException {

        trace("> createRequestFromElement");
        if (xmlContent == null) {
            throw new SoapException("MISSINGXMLCONTENT","Client");
        }
        this.xmlContent = xmlContent; 

        if (soapMap == null) {
            soapMap = new SoapMap();
        }

        _sink = sink;

        Vector bodyEntries = new Vector();
        BodyEntry bodyEntry = new BodyEntry(xmlContent);
        bodyEntries.add(bodyEntry);

        // Uses the overload without headers, so the envelope's header is set to null.
        createMessage(bodyEntries, soapMap, sink);
        trace("< createRequestFromElement");
    }



    /**Returns the header entries for the request; currently always empty.
     **/
    private Vector getHeaders(ServiceDescriptor sd) {

        return new Vector();
    }



    public String getPayload(){

        // Throws NullPointerException if no createRequestMessage has stored a sink yet.
        return _sink.toString();
    }



    public ServiceDescriptor getServiceDescriptor() {
        return _serviceDescriptor;
    }

    public Element getXmlContent() {
        return xmlContent;
    }

    public boolean useXmlContent() {
        return xmlContent != null;
    }


	/**
		send
			Send this message over the given transport,
			using the SOAP action from the service descriptor, if available.
			
	**/	

public ClientResponse send(Transport transport) throws SoapException, WebServicesException {
    trace("> ClientRequest.send");
    debug("Soap Payload: \n   " + getPayload());

	String responseString;
	// On a new request built from an element the descriptor is unset, so no SOAP action is passed
	// to the transport.
	if (_serviceDescriptor == null) {
		responseString = transport.send(getPayload(), null);
	} else {
		responseString = transport.send(
			getPayload(), _serviceDescriptor.getSoapAction());
	}
	
	debug("Response: " + responseString);
	
	// ClientResponse reads useXmlContent and the descriptor from this request to choose how to
	// parse the reply.
	return new ClientResponse(responseString, this);
}


}
