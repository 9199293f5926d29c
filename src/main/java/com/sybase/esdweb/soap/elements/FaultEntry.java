package com.sybase.esdweb.soap.elements;

import com.sybase.esdweb.soap.encoding.SoapEncodingUtils;
import com.sybase.esdweb.soap.encoding.SoapMap;
import com.sybase.esdweb.soap.util.SoapConstants;
import com.sybase.esdweb.soap.util.SoapException;
import com.sybase.esdweb.util.DOM2Writer;
import com.sybase.esdweb.util.WebServicesCommon;

import java.io.StringWriter;
import java.util.Vector;

/**
 * This class wraps a FaultEntry, either as there's a SOAP error on the 
 * client or the server is throwing a SOAP error.
 */

public class FaultEntry extends BodyEntry {

	private String faultCode = null;
	private String faultString = null;
	private String faultActor = null;
	private FaultDetail faultDetail = null;

	public FaultEntry() {
		super("Fault", "SOAP-ENV");
		WebServicesCommon.debug("> FaultEntry");
	}

	/**
	 * The element name is always Fault; the name argument is not used.
	 */
	public FaultEntry(String name, String prefix) {
		super("Fault", prefix);
	}

	public FaultEntry(String code, String string, String actor, FaultDetail detail) {
		// Chained through the no-argument constructor, so the prefix is SOAP-ENV.
		this();
		faultCode = code;
		faultString = string;
		faultActor = actor;
		faultDetail = detail;
	}

   public String getFaultCode() { 
		WebServicesCommon.debug("> getFaultCode");
		WebServicesCommon.debug("< getFaultCode");
	 	return faultCode; 
	}

   public String getFaultString() {
		WebServicesCommon.debug("> getFaultString");
	 	// A missing fault string is derived from the fault code and kept in the field. For
	 	// example, code Client gives FSCLIENTFAULT, and a null or unknown code gives
	 	// FSSERVERFAULT.
	 	if (faultString == null) {
	 		if (faultCode != null) {
    			if (faultCode.equals("VersionMismatch"))
    				faultString = "FSVERSIONMISMATCH";
    			else if (faultCode.equals("MustUnderstand"))
    				faultString = "FSMUSTUNDERSTAND";
    			else if (faultCode.equals("Client"))
    				faultString = "FSCLIENTFAULT";
    			else
    				faultString = "FSSERVERFAULT";
    		}
    		else
    			faultString = "FSSERVERFAULT";
	    }
		WebServicesCommon.debug("< getFaultString");
		// The stored string, whether derived or set, is passed through SoapException and its
		// message is returned instead of the raw field.
		return (new SoapException(faultString)).getMessage();
	}
	   
   public String getFaultActor() { 
		WebServicesCommon.debug("> getFaultActor");
		WebServicesCommon.debug("< getFaultActor");
	 	return faultActor; 
	}

   public FaultDetail getFaultDetail() { 
		WebServicesCommon.debug("> getFaultDetail");
		WebServicesCommon.debug("< getFaultDetail");
	 	return faultDetail; 
	}

   public void setFaultCode(String fc) {
		WebServicesCommon.debug("> setFaultCode");
		faultCode = fc;
		WebServicesCommon.debug("< setFaultCode"); 
	}

   public void setFaultString(String fs) {
		WebServicesCommon.debug("> setFaultString");
		faultString = fs;
		WebServicesCommon.debug("< setFaultString"); 
	}

   public void setFaultActor(String fa) {
		WebServicesCommon.debug("> setFaultActor");
		faultActor = fa;
		WebServicesCommon.debug("< setFaultActor"); 
	}

   public void setFaultDetail(FaultDetail fd) {
		WebServicesCommon.debug("> setFaultDetail");
		faultDetail = fd;
		WebServicesCommon.debug("< setFaultDetail"); 
	}
	
	public void marshal(Vector nsList, Vector attrList, SoapMap soapMap,
				StringWriter sink) throws SoapException {
		WebServicesCommon.debug("> FaultEntry marshal");
		// This local shadows the inherited prefix. It qualifies the faultcode value, as in
		// SOAP-ENV:Client, and opens and closes the element, falling back to SOAP-ENV when no
		// prefix is bound to the envelope namespace.
		String _prefix = SoapEncodingUtils.getPrefixFromAttributeList("http://schemas.xmlsoap.org/soap/envelope/", nsList);
		if (_prefix == null)
			_prefix = "SOAP-ENV";
		writeOpen(sink, _prefix);
		sink.write(">" + SoapConstants.LINE_SEPARATOR);
		sink.write("<" + "faultcode"+">" + _prefix + ":" +
			faultCode + "</" + "faultcode" + ">" + SoapConstants.LINE_SEPARATOR );
		// Calling getFaultString stores a derived string in faultString, so later calls and
		// toString see it as set. Its &, < and > are escaped.
		sink.write("<" + "faultstring"+">" + DOM2Writer.normalize(getFaultString()) + "</" +
			"faultstring" + ">" + SoapConstants.LINE_SEPARATOR );
		if(faultDetail != null)
			faultDetail.marshal(nsList, attrList, soapMap, sink);
		writeClose(sink, _prefix);
		WebServicesCommon.debug("< FaultEntry marshal");
	}

	/**
	 * String representation of Fault Entry.
	 * @return string representation of fault entry
	 */
	public String toString() {
		WebServicesCommon.debug("> FaultEntry toString");
		StringBuffer sb = new StringBuffer();
		if(faultCode == null)
			sb.append("faultCode:null,");
		else
			sb.append("faultCode:" + faultCode + ",");
		if(faultString == null) {
			if(faultCode == null)
				sb.append("faultString:null,");
			else {
				sb.append("faultString:" + getFaultString() + ",");
			}
		} else
			sb.append("faultString:" + faultString + ",");
		if(faultActor == null)
			sb.append("faultActor:null,");
		else
			sb.append("faultActor:" + faultActor + ",");
		if(faultDetail == null)
			sb.append("faultDetail:null");
		else
			sb.append("faultDetail:" + "[" + faultDetail.toString() + "]");
		WebServicesCommon.debug("< FaultEntry toString");
		return sb.toString();
	}
}
