/*
 * Holds the type names used by the SOAP encoding as static final fields: two array classes, and
 * QNames that each pair a namespace URI with a local type name. The same ten local names (string,
 * boolean, double, float, long, int, short, byte, void, ur-type) appear once under each of the
 * three XML Schema URIs inherited from WebServicesConstants, and once more under the SOAP encoding
 * URI. That gives four QNames per primitive, which differ only in their URI. The remaining names
 * cover SOAP arrays, structs, base64, literal DOM elements and the server's value types. Nothing
 * else runs here: the QNames are built once, during class initialisation, in declaration order.
 */
package com.sybase.esdweb.soap.util;

import com.sybase.esdweb.util.QName;
import com.sybase.esdweb.util.WebServicesConstants;

/**
 * Constants of the SOAP encoding: the byte array classes and the QNames of the built-in types
 * for each schema year and for SOAP encoding.
 */
public class SoapConstants extends WebServicesConstants
{
    /**
     * byte[] and Byte[] are distinct Class objects, so a comparison against one never matches the
     * other; the elements of the boxed Byte[] may also be null.
     */
    public final static Class byteArrayClass = byte[].class;
    public final static Class bigByteArrayClass = Byte[].class;

    /**
     * The 1999 schema group; the 2000 and 2001 groups below repeat these local names exactly and
     * differ only in the URI constant passed in.
     */
    public final static QName string1999QName  = new QName(URI_XML1999_XSD, "string");
    public final static QName boolean1999QName = new QName(URI_XML1999_XSD, "boolean");
    public final static QName double1999QName  = new QName(URI_XML1999_XSD, "double");
    public final static QName float1999QName   = new QName(URI_XML1999_XSD, "float");
    public final static QName long1999QName    = new QName(URI_XML1999_XSD, "long");
    public final static QName int1999QName     = new QName(URI_XML1999_XSD, "int");
    public final static QName short1999QName   = new QName(URI_XML1999_XSD, "short");
    public final static QName byte1999QName    = new QName(URI_XML1999_XSD, "byte");
    public final static QName void1999QName    = new QName(URI_XML1999_XSD, "void");
    /**
     * In every group the object entry uses the local name ur-type rather than a name of its own.
     */
    public final static QName object1999QName  = new QName(URI_XML1999_XSD, "ur-type");

    /**
     * Same ten local names as above, under the 2000 schema URI.
     */
    public final static QName string2000QName  = new QName(URI_XML2000_XSD, "string");
    public final static QName boolean2000QName = new QName(URI_XML2000_XSD, "boolean");
    public final static QName double2000QName  = new QName(URI_XML2000_XSD, "double");
    public final static QName float2000QName   = new QName(URI_XML2000_XSD, "float");
    public final static QName long2000QName    = new QName(URI_XML2000_XSD, "long");
    public final static QName int2000QName     = new QName(URI_XML2000_XSD, "int");
    public final static QName short2000QName   = new QName(URI_XML2000_XSD, "short");
    public final static QName byte2000QName    = new QName(URI_XML2000_XSD, "byte");
    public final static QName void2000QName    = new QName(URI_XML2000_XSD, "void");
    public final static QName object2000QName  = new QName(URI_XML2000_XSD, "ur-type");

    /**
     * Same ten local names again, under the 2001 schema URI.
     */
    public final static QName string2001QName  = new QName(URI_XML2001_XSD, "string");
    public final static QName boolean2001QName = new QName(URI_XML2001_XSD, "boolean");
    public final static QName double2001QName  = new QName(URI_XML2001_XSD, "double");
    public final static QName float2001QName   = new QName(URI_XML2001_XSD, "float");
    public final static QName long2001QName    = new QName(URI_XML2001_XSD, "long");
    public final static QName int2001QName     = new QName(URI_XML2001_XSD, "int");
    public final static QName short2001QName   = new QName(URI_XML2001_XSD, "short");
    public final static QName byte2001QName    = new QName(URI_XML2001_XSD, "byte");
    public final static QName void2001QName    = new QName(URI_XML2001_XSD, "void");
    public final static QName object2001QName  = new QName(URI_XML2001_XSD, "ur-type");

    /**
     * The fourth copy of the primitive names, keyed by the SOAP encoding URI instead of a schema
     * URI.
     */
    public final static QName stringSoapQName  = new QName(URI_SOAP_ENC, "string");
    public final static QName booleanSoapQName = new QName(URI_SOAP_ENC, "boolean");
    public final static QName doubleSoapQName  = new QName(URI_SOAP_ENC, "double");
    public final static QName floatSoapQName   = new QName(URI_SOAP_ENC, "float");
    public final static QName longSoapQName    = new QName(URI_SOAP_ENC, "long");
    public final static QName intSoapQName     = new QName(URI_SOAP_ENC, "int");
    public final static QName shortSoapQName   = new QName(URI_SOAP_ENC, "short");
    public final static QName byteSoapQName    = new QName(URI_SOAP_ENC, "byte");
    public final static QName voidSoapQName    = new QName(URI_SOAP_ENC, "void");
    public final static QName objectSoapQName  = new QName(URI_SOAP_ENC, "ur-type");

    /**
     * Array, Struct and base64 exist only under the SOAP encoding URI; they have no schema-year
     * counterparts here.
     */
    public final static QName arrayQName  = new QName(URI_SOAP_ENC, "Array");
    public final static QName structQName = new QName(URI_SOAP_ENC, "Struct");
    public final static QName base64QName = new QName(URI_SOAP_ENC, "base64");
    /**
     * Under the literal XML encoding style URI that SoapMap registers DOM elements with.
     */
    public final static QName elementQName = new QName("http://xml.apache.org/xml-soap/literalxml", "Element");

    /**
     * The server's IDL value types, named by their class names under one URI of this project's
     * own, e.g. urn:esdweb-types:BCD.Decimal.
     */
    private final static String URI_ESDWEB_TYPES = "urn:esdweb-types";
    /**
     * URI_ESDWEB_TYPES is a compile-time constant, so its value is inlined here, and being
     * declared above these fields does not matter for initialisation order.
     */
    public final static QName bcdDecimalQName   = new QName(URI_ESDWEB_TYPES, "BCD.Decimal");
    public final static QName bcdMoneyQName     = new QName(URI_ESDWEB_TYPES, "BCD.Money");
    public final static QName mjdDateQName      = new QName(URI_ESDWEB_TYPES, "MJD.Date");
    public final static QName mjdTimeQName      = new QName(URI_ESDWEB_TYPES, "MJD.Time");
    public final static QName mjdTimestampQName = new QName(URI_ESDWEB_TYPES, "MJD.Timestamp");
    public final static QName xdtTimeInfoQName  = new QName(URI_ESDWEB_TYPES, "XDT.TimeInfo");
}
