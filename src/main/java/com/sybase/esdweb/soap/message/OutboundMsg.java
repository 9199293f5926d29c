/*
 * Assembles an outgoing SOAP envelope from namespace declarations, an encodingStyle attribute and
 * header and body entries, then marshals it into a StringWriter. setNamespaces fills the namespace
 * list first, adding the envelope, encoding, schema and schema-instance declarations that the
 * caller's list lacks. createMessage then copies that list and the attribute list onto the
 * envelope. The two shorter createMessage overloads both end in the four-argument one.
 */
package com.sybase.esdweb.soap.message;

import com.sybase.esdweb.soap.elements.Attribute;
import com.sybase.esdweb.soap.elements.BodyEntry;
import com.sybase.esdweb.soap.elements.Envelope;
import com.sybase.esdweb.soap.encoding.SoapMap;
import com.sybase.esdweb.soap.service.ServiceDescriptor;
import com.sybase.esdweb.soap.util.SoapConstants;
import com.sybase.esdweb.soap.util.SoapException;

import java.io.StringWriter;
import java.util.Iterator;
import java.util.Vector;

/**Base class for outbound messages such as ClientRequest.
**/
public class OutboundMsg extends SoapMessage {

	//the ns and attribute lists
	Vector _nameSpaces;
	/**
	 * Envelope-level attributes; it is never cleared, so each createMessage call appends one more
	 * encodingStyle attribute.
	 */
	Vector _attrList;

	public OutboundMsg(){
		_nameSpaces = new Vector();
		_attrList   = new Vector();
		_envelope   = new Envelope();
		trace(">< OutboundMsg");
	}



	/**Builds the envelope from the given header and body entries and marshals it into the sink.
	**/
	public void createMessage(Vector headerEntries, Vector bodyEntries, SoapMap soapMap, StringWriter sink)
	throws SoapException {
		
		trace ("> createMessage");
		// Kept so getSoapMap returns the map used for marshalling.
		_soapMap = soapMap;
		_attrList.add( new Attribute("SOAP-ENV",
									 "encodingStyle",
									 "http://schemas.xmlsoap.org/soap/encoding/"));

		if (_envelope == null){
			debug("envelope is null");
		}

		_envelope.addNamespaces(_nameSpaces);
		_envelope.addAttributes(_attrList);

		_envelope.setBodyEntries(bodyEntries);

		// Null removes the header entirely; an empty Vector sets an empty header list instead.
		if(headerEntries != null) {
			_envelope.setHeaderEntries(headerEntries);
		}else{
			_envelope.setHeader(null);
		}

		//now walk the tree down
		_envelope.marshal(null, null, soapMap, sink);
		trace ("< createMessage");
	}



	/** Creates a message without header entries.
	**/
	public void createMessage(Vector bodyEntries, SoapMap soapMap, StringWriter sink) throws SoapException {
		trace("> createMessage(2)");
		createMessage((Vector)null, bodyEntries, soapMap, sink);
		trace("< createMessage(2)");
	}



	/**Creates a message whose body entry is built from the service descriptor.**/
	public void createMessage(ServiceDescriptor sd, Vector headerEntries, SoapMap soapMap, StringWriter sink)
	throws SoapException {

		trace("> createMessage(sd, he, sm, sink)");
		// Builds the same body entry as the descriptor path in ClientRequest: the method name
		// under prefix m, bound to the request namespace.
		setNamespaces(sd.getNamespacesList());
		BodyEntry bodyEntry = new BodyEntry(sd.getMethodName(), "m");
		bodyEntry.addNamespace("m", sd.getRequestNamespace());
		bodyEntry.setServiceDescriptor(sd);
		Vector bodyEntries = new Vector();
		bodyEntries.add(bodyEntry);
		createMessage(headerEntries, bodyEntries, soapMap, sink);

		trace("< createMessage(sd, he, sm, sink)");
	}



	/**
	 * Only appends to _nameSpaces, so a second call on one message repeats the declarations.
	 */
	protected void setNamespaces(Vector nsList) {
		trace ("> setNamespaces");
		//namespaces for the envelope object
		//defaults
		boolean addSoapEnv = true;
		boolean addSoapEnc = true;
		boolean addDfltXsd = true;
		boolean addDfltXsi = true;
		String xsdUri = "http://www.w3.org/2001/XMLSchema";

		// Every caller entry is kept; its URI only decides which default is no longer needed. A
		// later known schema version replaces an earlier one in xsdUri.
		if (nsList != null) { 
			Iterator nsListIter = nsList.iterator();
			while (nsListIter.hasNext()) {
				Attribute nsEntry = (Attribute)nsListIter.next();
				String nsUri = nsEntry.getValue();
				if (SoapMap.isKnownSchemaVersion(nsUri)) {
					_nameSpaces.add(nsEntry);
					xsdUri = nsUri;
					addDfltXsd = false;
				} else if (SoapMap.isKnownSchemaInstance(nsUri)) {
					_nameSpaces.add(nsEntry);
					addDfltXsi = false;
				} else if (nsUri.equals("http://schemas.xmlsoap.org/soap/envelope/")) {
					_nameSpaces.add(nsEntry);
					addSoapEnv = false;
				} else if (nsUri.equals("http://schemas.xmlsoap.org/soap/encoding/")) {
					_nameSpaces.add(nsEntry);
					addSoapEnc = false;
				} else {
					_nameSpaces.add(nsEntry);
				}
			}
		}

		debug(" flag state "
			+ SoapConstants.LINE_SEPARATOR
			+ "    addDfltXsd "
			+ addDfltXsd
			+ SoapConstants.LINE_SEPARATOR
			+ "    addDfltXsi "
			+ addDfltXsi
			+ SoapConstants.LINE_SEPARATOR
			+ "    addSoapEnv "
			+ addSoapEnv
			+ SoapConstants.LINE_SEPARATOR
			+ "    addSoapEnc "
			+ addSoapEnc);

		// With a null nsList all four flags stay true, so SOAP-ENV, SOAP-ENC, xsd for the 2001
		// schema and xsi for its instance are appended, in that order.
		if (addSoapEnv) {
			//SOAP 1.1 envelope
			Attribute dfltSoapEnv =
				new Attribute(
					"xmlns",
					"SOAP-ENV",
					"http://schemas.xmlsoap.org/soap/envelope/");

			_nameSpaces.add(dfltSoapEnv);
		}

		if (addSoapEnc) {
			//SOAP 1.1 serialization
			Attribute dfltSoapEnc =
				new Attribute(
					"xmlns",
					"SOAP-ENC",
					"http://schemas.xmlsoap.org/soap/encoding/");
			_nameSpaces.add(dfltSoapEnc);
		}

		if (addDfltXsd) {
			//XML schema 2001
			Attribute dfltSchema =
				new Attribute(
					"xmlns",
					"xsd",
					"http://www.w3.org/2001/XMLSchema");

			_nameSpaces.add(dfltSchema);
		}

		// The xsi default follows xsdUri, so a caller who gives a known schema version but no
		// instance gets the instance that matches that version.
		if (addDfltXsi) {
			//XML schema instance
			Attribute dfltSchemaInst =
				new Attribute(
					"xmlns",
					"xsi",
					SoapMap.getAssociatedSchemaInstance(xsdUri));

			_nameSpaces.add(dfltSchemaInst);
		}
		trace ("< setNamespaces");
	}

}
