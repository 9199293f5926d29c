/*
 * Supplies the localized message table for the WSDL layer as a ListResourceBundle: each row pairs
 * a lookup key with a text whose {0}, {1} and {2} placeholders are filled from message arguments.
 * The keys are the same strings the document's classes pass as codes to WsdlException, for example
 * SERVICEELEMENTNOTFOUND with a service name and a file name.
 */
package com.sybase.esdweb.wsdl;

import java.util.ListResourceBundle;

public class WSDLMessageBundle extends ListResourceBundle
{
   /**
    * Returns the shared static array itself, so any caller that modifies it changes the table for
    * every later lookup through this class.
    */
   public Object[][] getContents()
   {
      return contents;
   }
	/******************************************************************************
	 * List of Message Resources. They can be referenced via name
	 * instead of numeric number.
	 *
	******************************************************************************/
	static public final String TEST1 = "Test with two parameters {0}: {1}.";
	static public final String TEST2 = "Test with no parameters.";
	/**
	 * Every row must be exactly a key string followed by its message, because ListResourceBundle
	 * reads element 0 as the key and element 1 as the value.
	 */
	static final Object[][] contents = 
	{
	   // The following are Informative Messages.
	   {"issTest1", TEST1},
	   {"issTest2", TEST2},
    
	   // The following are Unexpected Logging Errors. 
	   {"LOGIC", "Contact Acme Technical Support. Internal Logic Error: {0}"},
	   {"RUNTIME", "The Following Runtime Exception was encountered: <{0}>"},
	   {"PASSTHRU", "{0}"},

	   // The following are WSDLException Exception Strings
	   {"BADPORTREF", "Service elements must receive a valid reference to the Definitions\' Ports."},
	   {"DUPLDOCENTRY", "Duplicate documentation element."},
	   {"DUPLEXTELEM", "Extensibility element already defined for this {0}"},
	   {"DUPLWSDLELEM", "{0} element already defined for this {1}"},
	   {"INVELEMNAME", "Invalid {0} element name."},
	   {"INVALIDVALUE", "Invalid {0} for {1}."},
	   {"REQATTRMISSING", "Required \"{0}\" attribute missing from \"{1}\" element."},
	   {"ELEMTYPEUNEXPD", "Encountered unexpected element type \"{0}\" unmarshalling \"{1}\" element."},
	   {"UNKNOWNOPER", "Parameter and fault set matches no known operation type."},
	   {"UNKNOWNNAMESPACE", "Unknown namespace for {0}"},
	   {"ILLFORMEDOPER", "Operations must have at least one input or output elements."},
	   {"TOOMANYKIDS", "Too many child elements for {0} \"{1}\"."},
	
	   // The following are other messages we encounter.
	   {"INVALIDATTRVALUE", "Invalid value for {0} attribute in {1}: {2}."},
	   {"NOCREATESRVDESC", "Unable to create ServiceDescriptor on error: {0}"}, 
	   {"CANTCREATEELEMENT", "Unable to create {0} element due to the following error: {1}"},
	   {"NOLOCALFILE", "No local version of file {0} found. Attempting to retrieve from URL."},
	   {"NOTANHTTPURL", "The specified URL {0} is not an http URL."},
	   {"NOTANHTTPURLCONN", "URL connection was not established as an HttpURLConnection object."},
	   {"MISSWSNAME", "Missing required Web service method name."},
	   {"MISSWSDLPARSER", "Missing WSDL Parser."},
	   {"MSGNOTFOUNDINDEFS", "Message element {0} not found in the Definitions element."},
	   {"MISSORDEREDPARAMVECTOR", "Vector for holding ordered parameters is null. Unable to order parameters."},
	   {"SERVICEELEMENTNOTFOUND", "Service element named {0} was not found in {1}."},
	   {"UNKNDATATYPE", "Unable to interpret datatype {0} for part {1}."},
	   {"INVALIDWSDLPART", "WSDL part element, {0}, is missing a required attribute."},
	   {"NULLWSDLPART", "WSDL part element is null."},
	   {"NULLWSDLDEFS", "WSDL Definitions element is null."},
	   {"BADPOPARAMETER", "Unable to find method parameter {0} in part elements."},
	   {"MISSBINDING", "Unable to find wsdl:binding elements in file {0}."},
	   {"MISSOPERATION", "Unable to find wsdl:operation elements in file {0}."},
	   {"MISSPORT", "Unable to find wsdl:port elements in file {0}."},
	   {"MISSWEBSRVC", "Unable to find matching WSDL operation for Web Service {0}."},
	   {"SERVICENOTFOUND", "Unable to find WSDL service element named {0}."},

	   {"LAST_ONE", "no message"}
	};
}
