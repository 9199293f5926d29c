package com.sybase.esdweb.soap.elements;

import com.sybase.esdweb.soap.encoding.SoapMap;
import com.sybase.esdweb.soap.service.ServiceDescriptor;
import com.sybase.esdweb.soap.util.SoapException;
import com.sybase.esdweb.util.WebServicesCommon;
import com.sybase.esdweb.util.WebServicesParser;

import java.io.StringWriter;
import java.util.Vector;

/**
 * This is the SOAP header. NOTE well that, like the body, it can contain
 * entries of various types, as represented by Entry. However,
 * unlike Body, which it is mandated must always contain at least
 * one entry (even if it is an exception), the header is an optional entry. 
 */

public class Header extends Element {

	/**
	 * Constructor initializes vectors.
	 */
	public Header() {
		super("Header");
		
		_nsList = new Vector();
		_attrList = new Vector();
		// Null entries means marshal writes no Header element at all.
		_entries = null;
	}

	public Header(Vector nsList, Vector entries) {
		super("Header", "SOAP-ENV", nsList);
		_entries = entries;
	}

	/**
	 * This method marshals the header and associated document stuff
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
		WebServicesCommon.trace("> Header marshal");
		try {
			// With no entries nothing is written, not even the Header tags, so an empty header
			// never appears in the output.
			if(_entries != null && _entries.size()> 0) {
				setCurrentScope(null, scopeNSList, scopeAttrList);
				
				writeOpen(sink);
				// One space precedes both lists, with namespaces written first.
				if (_attrList.size() > 0 || _nsList.size() > 0) {
					sink.write(" ");
					writeAttributes(sink, _nsList);
					writeAttributes(sink, _attrList);
				}
				writeCloseBracket(sink);

				if(_entries.size() > 0) {
					WebServicesCommon.debug("number of header entries is: " + _entries.size());
				}
				for(int ndx=0; ndx<_entries.size(); ndx++ ) {
					WebServicesCommon.debug("getting first header entries");
					Entry entry = (Entry)_entries.get(ndx);
					entry.marshal(scopeNSList, scopeAttrList, soapMap, sink);
				}
				writeClose(sink);
			}
		} catch (SoapException se) {
			// Any failure from an entry is rethrown as BADHEADER carrying the original message;
			// the original key is not kept.
			throw new SoapException("BADHEADER", se.getMessage());
		}
		WebServicesCommon.trace("< Header marshal");
	}

	
	
	/**
	 * This method unmarshals the header entries; only Java package
	 * header entries are recognized.
	 * @param hdrElem parent element to unmarshal (header as root)
	 * @param sd the service descriptor
	 * @param soapMap provides serialization methods for non-primitive objects and their elements
	 * @param scopeNSList default namepaces, qualifies all Elements/Entries unless insiode
	 * @param scopeAttrList defsult attribute/value pairs, qualifies all Elements/Entries unless insiode
	 * @throws SoapException pass up a SoapException from deserializing the SOAP
	 */
	public void unmarshal(org.w3c.dom.Element hdrElem, ServiceDescriptor sd, SoapMap soapMap,
				 Vector scopeNSList, Vector scopeAttrList) throws SoapException {
        WebServicesCommon.trace("> Header unmarshal");
		try {
			// Scope set from the header element is restored on both the normal and the exception
			// path.
			setCurrentScope(hdrElem, scopeNSList, scopeAttrList); // may have new attributes
			org.w3c.dom.Element hdrEntryElem = WebServicesParser.getFirstChildElement(hdrElem);
			while (hdrEntryElem != null) {
				String hdrEntryType = hdrEntryElem.getLocalName();
				// Only JavaPkg entries are parsed; any other entry is logged and skipped rather
				// than rejected.
				if(hdrEntryType.equals("JavaPkg")) {
					JavaHdrEntry hdrEntry = new JavaHdrEntry();
					hdrEntry.unmarshal(hdrEntryElem, sd, soapMap, scopeNSList, scopeAttrList);
				} else {
					WebServicesCommon.debug("Unrecognized Header Entry: " + hdrEntryType);
				}
				// The loop ends when no further sibling element is returned.
				hdrEntryElem = WebServicesParser.getNextSiblingElement(hdrEntryElem);
			}
			restoreParentScope(scopeNSList, scopeAttrList);
		} catch (SoapException se) {
			restoreParentScope(scopeNSList, scopeAttrList);
			throw se;
		}
        WebServicesCommon.trace("< Header unmarshal");
    }
	
}
