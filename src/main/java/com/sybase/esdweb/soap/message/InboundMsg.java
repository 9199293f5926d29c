package com.sybase.esdweb.soap.message;

import com.sybase.esdweb.soap.elements.Envelope;
import com.sybase.esdweb.soap.service.ServiceDescriptor;
import com.sybase.esdweb.soap.util.SoapException;
import com.sybase.esdweb.soap.util.SoapParser;
import com.sybase.esdweb.util.WebServicesException;

import org.w3c.dom.Element;

/** Base class for inbound messages.
	It holds a SOAP parser and the envelope element, and parses and
	unmarshals the envelope of an incoming message.
**/
public class InboundMsg extends SoapMessage{
    protected Element envElement;
	protected SoapParser soapParser;
    

	/**
	 * Parser setup failures are rethrown as SoapException, so subclasses deal with a single
	 * exception type.
	 */
	public InboundMsg() throws SoapException {
		try {
			soapParser = new SoapParser();
		}catch (WebServicesException we) {
			throw new SoapException("EXCEPTION_WRAPPER", we.getMessage());
            
		}
	}

	//Parse the incoming message. This also knows of the service descriptor.
	public void parseMessage(String payload, ServiceDescriptor sd)throws SoapException{

        try {
            envElement = soapParser.parseXmlString(payload);
        }
        catch (WebServicesException we) {
            throw new SoapException("PARSERPARSEXCEPT", we.getMessage());
        }

		//envelope
		_envelope = new Envelope();

        
		// Only a root whose local name is Envelope is accepted. _soapMap is passed as it is, and
		// is null unless it was set beforehand.
		if (envElement.getLocalName().equals("Envelope")) {
			//unmarshal the envelope, passing nulls for the last two arguments
			_envelope.unmarshal(envElement, sd, _soapMap, null, null);
		} else {
			throw new SoapException("BADMSGFORMAT", "Envelope", "Client");
		}
	}

}
