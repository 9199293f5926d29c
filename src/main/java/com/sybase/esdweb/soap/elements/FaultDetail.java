package com.sybase.esdweb.soap.elements;

import com.sybase.esdweb.soap.encoding.SoapMap;
import com.sybase.esdweb.soap.service.ServiceDescriptor;
import com.sybase.esdweb.soap.util.SoapConstants;
import com.sybase.esdweb.soap.util.SoapException;
import com.sybase.esdweb.util.DOM2Writer;
import com.sybase.esdweb.util.WebServicesCommon;

import java.io.StringWriter;
import java.util.Vector;

/**
 * This class encapsulates the SOAP Faults detail.
 * It exports a FaultDetail class which is marshalled
 * via "detail" element.
 */

public class FaultDetail extends Entry {

	ServiceDescriptor _sd = null;
	String _messageString = null;
	String _errorCode = null;

	/**
	 * Constructs this Fault Detail element within the Fault Body Entry
	 *	for document serialization purposes.
	 * @param name the namespace qualified XML element this object represents
	 */
	public FaultDetail(String name) {
		super(name);
		// Default prefix for the element nested inside the detail wrapper.
		this._prefix = "fd";
	}
	
	public FaultDetail(String name, String prefix) {
		super(name);
		this._prefix = prefix;
	}
	
	public void setServiceDescriptor(ServiceDescriptor sd) { _sd = sd; }
	public void setMessageString(String msg) { _messageString = msg; }
	public void setErrorCode(String ec) { _errorCode = ec; }
	public ServiceDescriptor getServiceDescriptor() { return _sd; }
	public String getMessgeString() { return _messageString; }
	public String getErrorCode() { return _errorCode; }

	/**
	 * Overriding abstract method
	 */
	public void marshal(Vector nsList, Vector attrList, SoapMap soapMap,
				StringWriter sink) throws SoapException {
		// Output is an unprefixed detail element around this prefixed element, which holds a
		// message child and then an errorcode child.
		writeOpen(sink);
		// incorporate namespaces, no other attributes are expected here
		if(_nsList.size()>0)
			sink.write(" ");
		writeAttributes(sink, _nsList);
		sink.write(">" + SoapConstants.LINE_SEPARATOR);
		// Message comes before errorcode; each is left out when null or empty, so with both absent
		// the element has no children.
		writeMessage(sink);
		writeErrorCode(sink);
		writeClose(sink); // standard tag close
		return;
	}

	/**
	 * Overriding abstract method
	 */
	public void unmarshal(org.w3c.dom.Element bodyElem, ServiceDescriptor sd, SoapMap soapMap,
					 Vector nsList, Vector attrList) throws SoapException {
	}

	/**
	 * The detail wrapper is written before the prefixed open tag here and after its close tag in
	 * writeClose, so the two must stay mirrored.
	 */
	public void writeOpen(StringWriter sink) {
		WebServicesCommon.debug("> FaultDetail.writeOpen");
		sink.write("<" + "detail" +">" + SoapConstants.LINE_SEPARATOR);
		writeOpen(sink, this._prefix);
		WebServicesCommon.debug("< FaultDetail.writeOpen");
		return;
	}
	
	public void writeClose(StringWriter sink) {
		WebServicesCommon.debug("> FaultDetail.writeClose");
		writeClose(sink, this._prefix);
		sink.write("</" + "detail" +">" + SoapConstants.LINE_SEPARATOR);
		WebServicesCommon.debug("< FaultDetail.writeClose");
		return;
	}

	private void writeMessage(StringWriter sink) {
		if(_messageString==null || _messageString.length()<=0)
			return;
		sink.write("<message>" + SoapConstants.LINE_SEPARATOR);
		// Message text goes in on its own line between the tags, with &, < and > escaped.
		sink.write( DOM2Writer.normalize(_messageString) + SoapConstants.LINE_SEPARATOR);
		sink.write("</message>" + SoapConstants.LINE_SEPARATOR);
		return;
	}

	private void writeErrorCode(StringWriter sink) {
		if(_errorCode==null || _errorCode.length()<=0)
			return;
		sink.write("<errorcode>"+ SoapConstants.LINE_SEPARATOR);
		sink.write( _errorCode + SoapConstants.LINE_SEPARATOR );
		sink.write("</errorcode>" + SoapConstants.LINE_SEPARATOR);
		return;
	}

	/**
	 * To String method inherited from Object.
	 * @return a string representation of the FaultDetail
	 */
	public String toString() {
		// Null fields print as the text null rather than being left out.
		StringBuffer sb = new StringBuffer();
		if(_messageString == null)
			sb.append("messageString:null,");
		else
			sb.append("messageString:" + _messageString + ",");

		if(_errorCode == null)
			sb.append("errorCode:null");
		else
			sb.append("errorCode:" + "[" + _errorCode.toString() + "]");

		return sb.toString();
	}
}
