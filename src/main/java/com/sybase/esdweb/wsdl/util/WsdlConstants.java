/*
 * Constants for WSDL element names, operation kinds, binding kinds, "use" values, namespace URIs
 * and prefixes; WsdlDatatypeUtils implements this interface so it can name them without
 * qualification, and SoapHeaderFault checks its "use" attribute against ENCODED and LITERAL.
 */
package com.sybase.esdweb.wsdl.util;

/**
 * WsdlConstants Interface contains constants, Strings and other
 * information commonly used inside the WSDL extension.
 * 
 */
public interface WsdlConstants 
{

    public static final String BINDING = "binding";
    public static final String DEFINITIONS = "definitions";
    public static final String FAULT = "fault";
    public static final String MESSAGE = "message";
    public static final String PARAMETER = "parameter";
    public static final String PART = "part";
    public static final String PORT = "port";
    public static final String PORT_TYPE = "portType";
    public static final String OPERATION = "operation";
    public static final String SERVICE = "service";
    public static final String TYPES = "types";
    public static final String IMPORT = "import";
    public static final String INPUT = "input";
    public static final String OUTPUT = "output";

    public static final String SOAP_ADDRESS = "address";

    public static final String ONE_WAY_OPERATION = "one-way";
    public static final String REQUEST_RESPONSE_OPERATION = "request-response";
    public static final String SOLICIT_RESPONSE_OPERATION = "solicit-response";
    public static final String NOTIFICATION_OPERATION = "notification";

    /**
     * Each binding kind pairs an int code (0, 1, 2) with a matching string name.
     */
    public static final int SOAP_BINDING = 0;
    public static final String SOAP_BINDING_STR = "SOAP_BINDING";
    public static final int HTTP_BINDING = 1;
    public static final String HTTP_BINDING_STR = "HTTP_BINDING";
    public static final int MIME_BINDING = 2;
    public static final String MIME_BINDING_STR = "MIME_BINDING";

    /**
     * SoapHeaderFault.unmarshal accepts only these two "use" values and throws INVALIDATTRVALUE
     * for any other.
     */
    public static final String ENCODED = "encoded"; 
    public static final String LITERAL = "literal"; 

    public static final String WSDL_PREFIX = "wsdl";                  
    /**
     * Both createNamespaceList methods drop any namespace whose URI starts with this value, so
     * SOAP_WSDL_URI, which extends it, is dropped too.
     */
    public static final String WSDL_URI = "http://schemas.xmlsoap.org/wsdl/";

    public static final String SOAP_WSDL_PREFIX = "soap";                    
    public static final String SOAP_WSDL_URI = "http://schemas.xmlsoap.org/wsdl/soap/";

    public static final String SOAP_ENC_PREFIX = "soapenc";                    

    public static final String XSD_PREFIX = "xsd";                    

    public static final String INDENT_STEP = "    ";                    

	/**
	 * getWsdlDatatype returns a QName with this namespace for each array type it adds to the types
	 * schema under the definitions' target namespace.
	 */
	public static final String LOCAL_ABSTRACT_NS_TOKEN= "__localAbstractNsToken__";                    
}
