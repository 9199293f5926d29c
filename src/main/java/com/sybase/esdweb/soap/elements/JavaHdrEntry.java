/*
 * Carries a Java class name in a SOAP header entry named JavaPkg, under the jp prefix and its own
 * namespace. The name goes out as a String-typed qualifiedJavaName child element and comes back in
 * by deserializing that child. Both marshal and unmarshal push this element's scope onto the
 * caller's namespace and attribute lists first. They restore the parent scope before returning or
 * rethrowing a SoapException, so the caller's lists end up as they were.
 */
package com.sybase.esdweb.soap.elements;

import com.sybase.esdweb.soap.encoding.Bean;
import com.sybase.esdweb.soap.encoding.Deserializer;
import com.sybase.esdweb.soap.encoding.DeserializerException;
import com.sybase.esdweb.soap.encoding.SoapEncodingUtils;
import com.sybase.esdweb.soap.encoding.SoapMap;
import com.sybase.esdweb.soap.service.ServiceDescriptor;
import com.sybase.esdweb.soap.util.SoapConstants;
import com.sybase.esdweb.soap.util.SoapException;
import com.sybase.esdweb.util.QName;
import com.sybase.esdweb.util.WebServicesCommon;
import com.sybase.esdweb.util.WebServicesParser;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Vector;

/**
 * The Java Header extension is designed to provide Java to Java
 * at least an hint of how to bind the data during context switches.
 * The header element is under its own namespace as a prefix (jp).
 */

public class JavaHdrEntry extends Entry {

	/**
	 * Set by the constructor or setter before marshal, or filled by unmarshal from the first child
	 * element's deserialized value.
	 */
	private String _qualifiedName = null; // binding hint
	
	/**
	 * Creates the extended header entry element and
	 * declares the jp namespace.
	 */
	public JavaHdrEntry() {
		super("JavaPkg", "jp");
		WebServicesCommon.debug("> JavaHdrEntry");
		// Binds the jp prefix to its namespace in this element's own list, so marshal writes the
		// declaration on the opening tag.
		addNamespace(_prefix, "com.sybase.esdweb.soap");
		WebServicesCommon.debug("< JavaHdrEntry");
	}

	/**
	 * @param qualified_name is the qualified (with packages) Java class name
	 */
	public JavaHdrEntry(String qualified_name) {
		this();
		WebServicesCommon.debug(">JavaHdrEntry");
		_qualifiedName = qualified_name;
		WebServicesCommon.debug("<JavaHdrEntry");
	}

	public String getQualifiedName() {
		WebServicesCommon.debug("<> getQualifiedName");
		return _qualifiedName;
	}

	public String getName() {
		return getElementName();
	}

	public void setQualifiedName(String qn) {
		_qualifiedName = qn;
	}

	public void marshal(Vector scopeNSList, Vector scopeAttrList, SoapMap soapMap,
			StringWriter sink) throws SoapException {
		WebServicesCommon.debug("> JavaHdrEntry.marshal");
		try {
			// A null element means no DOM attributes are read; only the given scope lists and this
			// entry's own lists take part.
			setCurrentScope(null, scopeNSList, scopeAttrList);
			writeOpen(sink, _prefix);
			if (_attrList.size() > 0 || _nsList.size() > 0) {
				sink.write(" ");
				writeAttributes(sink, _nsList);
				writeAttributes(sink, _attrList);
			}
			writeCloseBracket(sink);
			try {
				// Writes the opening tag of the child typed as a String under the SOAP encoding
				// namespace, resolving prefixes from scopeNSList. The value text and the closing
				// tag follow on the next line.
				SoapEncodingUtils.writeXMLElementHeader("http://schemas.xmlsoap.org/soap/encoding/", String.class,
					"qualifiedJavaName", sink, scopeNSList, soapMap, null, null, false);
			} catch (IOException ioe) {
				throw new SoapException("UNEXPECTEDERR", ioe.getMessage());
			}
			sink.write(_qualifiedName + "</qualifiedJavaName>" + SoapConstants.LINE_SEPARATOR);
			writeClose(sink, _prefix);
			restoreParentScope(scopeNSList, scopeAttrList);
		} catch (SoapException se) {
			restoreParentScope(scopeNSList, scopeAttrList);
			throw se;
		}
		WebServicesCommon.debug("< JavaHdrEntry.marshal");
	}

	public void unmarshal(org.w3c.dom.Element jpElem, ServiceDescriptor sd, SoapMap soapMap,
					 Vector scopeNSList, Vector scopeAttrList) throws SoapException {
		WebServicesCommon.debug("> JavaHdrEntry.unmarshal");
		
		// Copies are taken so the child's namespaces and attributes, gathered below, never reach
		// the caller's lists.
		Vector localNsList = new Vector(scopeNSList); // to ultimately keep default values anm,odified
		Vector localAttrList = new Vector(scopeAttrList); // same as above
		Deserializer deser = null;
		QName declType = null;
		QName expectedType;
		String encodingStyle = null;
		try {
			setCurrentScope(jpElem, scopeNSList, scopeAttrList);

			org.w3c.dom.Element subElem = WebServicesParser.getFirstChildElement(jpElem);
			// The class name must be the first child element; an empty JavaPkg fails here with
			// MISSINGJAVANAME.
			if (subElem == null) {
				throw new SoapException("MISSINGJAVANAME");
			}
			
			SoapEncodingUtils.getLocalNamespaces(subElem, localNsList);
			SoapEncodingUtils.getLocalAttributes(subElem, localAttrList, localNsList);
			encodingStyle = SoapEncodingUtils.getEncodingStyles(localAttrList);
			// The type attribute is optional; without it no declared type is checked and the
			// String mapping alone decides.
			String typeAttr = SoapEncodingUtils.getValueFromAttributeList("type", localAttrList);
			if (typeAttr != null)
				declType = SoapEncodingUtils.getDeclaredType(typeAttr, localNsList);

			expectedType = soapMap.queryElementType(String.class, localNsList, encodingStyle);
			// Assert: Bean or a primitive, like string
			if (expectedType == null) {
				String[] args = {_elementName, "java.lang.String"};
				throw new SoapException("BADUNREGDTYPE", args);
			}
			
			// A declared QName is rejected only if it differs from the QName soapMap gives for
			// String. It is mapped back to a Java class just to fill the error arguments.
			if (declType != null && !declType.equals(expectedType)) {
				Class dType = soapMap.queryJavaType(declType, encodingStyle);
				// Assert not null (would have gotten exceptions already)
				String[] args = {_elementName, dType.toString(), "java.lang.String"};
				throw new SoapException("BADPARMTYPE", args);
			}
			try {
				// The deserializer comes from the same expected type and encoding style. Its bean
				// value is cast to String, and deserializer failures are rethrown as
				// DESER_EXCEPTION.
				deser = soapMap.queryDeserializer(expectedType, encodingStyle);
				Bean pBean = deser.unmarshal(encodingStyle, expectedType, subElem, soapMap);
				_qualifiedName = (String)pBean.getValue();
			} catch (DeserializerException de) {
				throw new SoapException("DESER_EXCEPTION", de.getMessage());
			}

			restoreParentScope(scopeNSList, scopeAttrList);
		} catch (SoapException se) {
			restoreParentScope(scopeNSList, scopeAttrList);
			throw se;
		}
		WebServicesCommon.debug("< JavaHdrEntry.unmarshal");
	}
}
