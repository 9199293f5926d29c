package com.sybase.esdweb.soap.message;

import com.sybase.esdweb.soap.elements.Envelope;
import com.sybase.esdweb.soap.encoding.SoapMap;
import com.sybase.esdweb.soap.service.ServiceDescriptor;
import com.sybase.esdweb.soap.util.SoapException;
import com.sybase.esdweb.soap.util.SoapParser;
import com.sybase.esdweb.util.WebServicesException;
import com.sybase.esdweb.util.WebServicesParser;

import org.w3c.dom.Element;

/**Response to a ClientRequest.
 * This class parses the SOAP response string and gives access to the
 * element that is in the Body of the message payload.
 */


public class  ClientResponse extends InboundMsg {
    private String soapResponse   = null;
    private String xmlString      = null;
    private Element xmlElement = null;
    SoapParser parser = null;


    /**
     * The request picks the parse path: element requests only parse the XML, and descriptor
     * requests unmarshal into the request's own descriptor.
     */
    public ClientResponse(String soapResponse, ClientRequest request)
	 throws SoapException, WebServicesException {

        trace(">ClientResponse: \n    " + soapResponse);
        this.soapResponse = soapResponse;

        // Let's strip out header and other stuff (like doctype)
        int ndx = soapResponse.indexOf("<");

        // Text before the first '<' is dropped; e.g. "HTTP/1.1 200 OK\r\n...\r\n<SOAP-ENV:Envelope..."
        // becomes "<SOAP-ENV:Envelope...". A reply with no '<' at all is rejected.
        if (ndx != -1) {
            xmlString = this.soapResponse.substring(ndx);

            if (request.useXmlContent()) {
                createXmlContent();
            }
            else {
                _serviceDescriptor = request.getServiceDescriptor();

                // This changes the request's own descriptor object; e.g. "getQuote" becomes
                // "getQuoteResponse" while the response is read, and "getQuote" again after it, so
                // the request can be sent again and the descriptor used for another call.
                String methodName = _serviceDescriptor.getMethodName();
                _serviceDescriptor.setMethodName(methodName + "Response");
                _serviceDescriptor.setIsResponse(true);

                try {
                    parseMessage(xmlString, _serviceDescriptor);
                } finally {
                    _serviceDescriptor.setMethodName(methodName);
                }
            }
		} else {
			throw new SoapException(
				"BADMESSAGEFORMAT",
				new String[] { "Response", soapResponse });
		}

		trace("<ClientResponse"); 

	}



	/** parseMessage
	 *  Parses the SOAP response string and unmarshals the envelope,
	 *	populating the passed service descriptor with the response values.
	 **/
	public void parseMessage(String xmlResponse, ServiceDescriptor sd )
		throws SoapException {
		
		trace(">parseMessage");

		// The DOCTYPE check inside parseXml looks at the xmlString field, not at this argument.
		parseXml(xmlResponse);
		
		// getFaultException always throws, so a fault never reaches envelope unmarshalling.
		if (isFault()) {
			getFaultException();
		} else {

			_envelope = new Envelope();
			
			if ( !(xmlElement.getLocalName().equals("Envelope"))) {
				throw new SoapException("BADMSGFORMAT", "Envelope", "Client");
			}

			_soapMap = new SoapMap();
			_envelope.unmarshal(xmlElement, sd, _soapMap, null, null);
			
		}
		
		trace("<parseMessage");
	}


	private void parseXml(String xmlResponse) throws SoapException {
        trace(">parseXml");
        // A response starting with a DOCTYPE is reported as a server error
        if (xmlString.startsWith("<!DOCTYPE")) {
            SoapException se = new SoapException("APP_SERVER_ERROR", soapResponse);
            se.setFaultDetail(xmlString);
            throw se;
        }

		try {
			parser = new SoapParser();
			xmlElement = parser.parseXmlString(xmlResponse);

			// A null result is only logged; callers decide what a missing element means.
			if ( xmlElement == null) {
				debug("null xmlElement from: " + xmlResponse);
			}

		} catch (WebServicesException we) {
           // Exception is due to parsing exception
           SoapException se = new SoapException("APP_SERVER_ERROR", soapResponse);
           se.setFaultDetail(xmlString);
           throw se;
		} 

		trace("<parseXml");	
	}


    private void createXmlContent() throws SoapException {

        parseXml(xmlString);

        if (xmlElement == null) {
            throw new SoapException("INVALID_RESPONSE_ELEMENT", new String[] {xmlString });
        }

    }


    /**
     * Copies the text one char at a time into an array of the same length; an empty string gives
     * an empty array.
     */
    public char[] createCharArray(String text) {
        int contentLength = text.length();
        char[] charArray = new char[contentLength];

        int offset = 0;
        while (offset < contentLength) {
            charArray[offset] = text.charAt(offset);
            offset++;
        }
        return charArray;
    }



	/** getResponseBodyEntry
	 * Returns an Element that represents the object that is the child of the Body element
	 * in the SOAP response string.
	 */
	public Element getResponseBodyEntry() throws SoapException {

		Element child = null;
		Element body = null; 
		boolean found = false;

        // Also guards isFault, which reads xmlElement.
        if (xmlElement == null) {
            throw new SoapException("INVALID_RESPONSE_ELEMENT", new String[] { xmlString });
        }

        if (isFault()) {
			getFaultException();
		} else {
			// Only the first two child elements of the envelope are checked, which allows one
			// Header before Body; otherwise null is returned.
			body = WebServicesParser.getFirstChildElement(xmlElement); 

			if (body.getLocalName().equals("Body")) {
				child = getChild(body);
			} else {
				body = WebServicesParser.getNextSiblingElement(body);
				if (body.getLocalName().equals("Body")) {
					child = getChild(body);
				}
			}
		}
		return child;
	}

		
	private Element getChild(Element body) {

		Element child = WebServicesParser.getFirstChildElement(body);
		
		if (child == null) {
			debug("child node not found");
		} else {
			debug("Child " + child.getTagName() + " found");
		}
		return child;
	}
	
	
	
	
	/**getResponseDescriptor()
	 * Returns the service descriptor associated with the response.  After using the 
	 * unmarshal method of the envelope object, the service descriptor will be populated
	 * with the response information from the soap message.
	 */
	public ServiceDescriptor getResponseDescriptor() {
		
		return _serviceDescriptor;
	}


	// Returns the value of the 'return' value of a SOAP method call.
	// Looks in the rtn element of the service descriptor, and returns
	// the value from there.
    public Object getReturn() {
        if ((_serviceDescriptor != null) && (_serviceDescriptor.getRtn() != null)) {
            return _serviceDescriptor.getRtn().getValue();
        } else {
            return null;
        }
    }


	public boolean isFault() {
		
		// parser is set only in parseXml, so a parse must come first.
		return parser.isFault(xmlElement); 
	}


	/**
	 * Always throws; nothing is ever returned.
	 */
	public void getFaultException() throws SoapException {

        // One-element arrays serve as out parameters for getFaultValues and start as empty
        // strings.
        String [] faultCode = {""};
        String [] faultString = {""};
        String [] faultDetails = {""};

        parser.getFaultValues(faultCode, faultString, faultDetails);

        SoapException se = new SoapException("SOAP_FAULT", new String[] {faultCode[0], faultString[0], faultDetails[0]});

		se.setFaultCode(faultCode[0]);
		se.setFaultString(faultString[0]);
		se.setFaultDetail(faultDetails[0]);
		se.setSubType("Error occurred on Server");
		throw se;
	}

}
