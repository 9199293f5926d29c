package com.sybase.esdweb.soap.elements;

import com.sybase.esdweb.soap.encoding.SoapMap;
import com.sybase.esdweb.soap.service.ServiceDescriptor;
import com.sybase.esdweb.soap.util.SoapException;
import com.sybase.esdweb.util.WebServicesCommon;
import com.sybase.esdweb.util.WebServicesParser;

import java.io.StringWriter;
import java.util.Vector;

/**
 * Envelope is the document element.
 */

public class Envelope extends Element {

	private Header _theHeader = null;
	private Body _theBody = null;
	private ServiceDescriptor _theSD = null;
	
	/**
	 * Constructor. Creates a header and body and initializes vectors.
	 */
	public Envelope() {
		super("Envelope");
		WebServicesCommon.trace("> Envelope");
		// A new envelope always has a header and body, and its own vectors are non-null, so
		// marshal can call size() on them without a null check.
		_theHeader = new Header();
		_theBody = new Body();
		_nsList = new Vector();
		_attrList = new Vector();
		_entries = new Vector();
		WebServicesCommon.trace("< Envelope");
	}

	/**
	 * Accessor method for Header.
	 * @return Header the SOAP Header
	 */
	public Header getHeader() {
		WebServicesCommon.trace("> getHeader");
		return _theHeader;
	}

	/**
	 * Accessor method for Body.
	 * @return Body the SOAP Body
	 */
	public Body getBody() {
		WebServicesCommon.trace("> getBody");
		return _theBody;
	}

	/**
	 * Set Header.
	 * @param hdr
	 * the SOAP Header
	 */

	public void setHeader(Header hdr) {
		WebServicesCommon.trace("> getHeader");
		_theHeader = hdr;
		WebServicesCommon.trace("< getHeader");
		return;
	}

	/**
	 * Set Body.
	 * @param bdy
	 * the SOAP Body
	 */
	public void setBody(Body bdy) {
		WebServicesCommon.trace("> getBody");
		_theBody = bdy;
		WebServicesCommon.trace("< getBody");
		return;
	}

	/**
	 * Add information to the SOAP Header.
	 * @param entry
	 * the new entry to be added
	 */
	public void addHeaderEntry(Entry entry) {
		WebServicesCommon.trace("> addHeaderEntry");
		// setHeader may have left the header null, which makes marshal omit it; adding an entry
		// recreates an empty header first.
		if(_theHeader == null)
			_theHeader = new Header();
		_theHeader.addEntry(entry);
		WebServicesCommon.trace("< addHeaderEntry");
		return;
	}
	/**
	 * Set information to the SOAP Header.
	 * @param entries
	 * a vector of the new entries to be added
	 */
	public void setHeaderEntries(Vector entries) {
		WebServicesCommon.trace("> setHeaderEntries");
		if(_theHeader == null)
			_theHeader = new Header();
		_theHeader.setEntries(entries);
		WebServicesCommon.trace("< setHeaderEntries");
		return;
	}

	/**
	 * Add information to the SOAP Body.
	 * @param entry
	 * the new entry to be added
	 */
	public void addBodyEntry(BodyEntry entry) {
		WebServicesCommon.trace("> addBodyEntry");
		_theBody.addEntry(entry);
		WebServicesCommon.trace("< addBodyEntry");
		return;
	}

	/**
	 * Set information to the SOAP Body.
	 * @param entries
	 * a vector of the new entries to be added
	 */
	public void setBodyEntries(Vector entries) {
		WebServicesCommon.trace("> setBodyEntries");
		_theBody.setEntries(entries);
		WebServicesCommon.trace("< setBodyEntries");
		return;
	}
	
	public void clearBodyEntries() {
		WebServicesCommon.trace("> clearBodyEntries");
		_theBody.clearEntries();
		WebServicesCommon.trace("< clearBodyEntries");
	}
	
	/**
	 * This method marshals the envelope and associated document stuff
	 *	into a well-formed XML document. Header is treated as an
	 * optional entry, as SOAP mandates.
	 * @param scopeNSList default namepaces, qualifies all Elements/Entries unless insiode
	 * @param scopeAttrList default Attribute/Value pairs, qualifies all Elements/Entries unless insiode
	 * @param soapMap provides serialization methods for non-primitive objects and their elements
	 * @param sink final strema
	 * @throws SoapException pass up a SoapException from marshalling
	 */
	public void marshal(Vector scopeNSList, Vector scopeAttrList, SoapMap soapMap,
				StringWriter sink) throws SoapException {
		WebServicesCommon.trace("> Envelope.marshal");
		try {
			// A null scope list becomes an empty one, so the header, body and their entries all
			// work on the same list instance.
			if (scopeNSList == null) scopeNSList = new Vector();
			if (scopeAttrList == null) scopeAttrList = new Vector();
			// Every exit below, normal or by exception, is paired with restoreParentScope so the
			// caller's scope lists come back as they were passed in.
			setCurrentScope(null, scopeNSList, scopeAttrList);
			writeOpen(sink);
			// The separating space is written only when attributes follow, so a bare element opens
			// with no trailing space.
			if (_nsList.size() > 0) {
				sink.write(" ");
				writeAttributes(sink, _nsList);
			}
			if (_attrList.size() > 0) {
				sink.write(" ");
				writeAttributes(sink, _attrList);
			}
			writeCloseBracket(sink);

			// Header is optional; a null header is skipped, and a header without entries writes
			// nothing itself.
			if (_theHeader != null) {
				_theHeader.marshal(scopeNSList, scopeAttrList, soapMap, sink);
			}
			_theBody.marshal(scopeNSList, scopeAttrList, soapMap, sink);
			writeClose(sink);
			restoreParentScope(scopeNSList, scopeAttrList);
		} catch (SoapException se) {
			restoreParentScope(scopeNSList, scopeAttrList);
			throw se;
		}
		WebServicesCommon.trace("< Envelope.marshal");
	}

	
	/**
	 * This method unmarshals the envelope entry variables
	 * into SOAP itself.
	 * @param envElem parent element to unmarshal (envelope as root)
	 * @param sd the service descriptor
	 * @param soapMap provides serialization methods for non-primitive objects and their elements
	 * @param scopeNSList default namepaces, qualifies all Elements/Entries unless insiode
	 * @param scopeAttrList defsult attribute/value pairs, qualifies all Elements/Entries unless insiode
	 * @throws SoapException pass up a SoapException from serializing the SOAP
	 */

	public void unmarshal(org.w3c.dom.Element envElem, ServiceDescriptor sd, SoapMap soapMap,
					 Vector scopeNSList, Vector scopeAttrList) throws SoapException {
        WebServicesCommon.trace("> Envelope.unmarshal()");
        try {
			if (scopeNSList == null) scopeNSList = new Vector();
			if (scopeAttrList == null) scopeAttrList = new Vector();
			setCurrentScope(envElem, scopeNSList, scopeAttrList);
			WebServicesCommon.debug("num envelope attributes: " + scopeAttrList.size());
			// Header, when present, must be the first child element, and Body must follow it
			// directly.
			org.w3c.dom.Element tempElem = WebServicesParser.getFirstChildElement(envElem);
			if(tempElem.getLocalName().equals("Header")) {
				_theHeader = new Header();
				// Header and body get this envelope's own _nsList and _attrList as their scope,
				// not the caller's lists.
				_theHeader.unmarshal(tempElem, sd, soapMap, _nsList, _attrList);
				tempElem = WebServicesParser.getNextSiblingElement(tempElem);
			}
			// Any element in this position other than Body, including a second element after
			// Header, raises BADMSGFORMAT.
			if(!tempElem.getLocalName().equals("Body")) {
				throw new SoapException("BADMSGFORMAT", "Body");
			} else {
				_theBody.unmarshal(tempElem, sd, soapMap, _nsList, _attrList);
			}
			restoreParentScope(scopeNSList, scopeAttrList);
		} catch (SoapException se) {
			restoreParentScope(scopeNSList, scopeAttrList);
			throw se;
		}
        WebServicesCommon.trace("< Envelope.unmarshal()");
    }

}
