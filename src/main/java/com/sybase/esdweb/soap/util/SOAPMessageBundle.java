/*
 * Supplies a fixed table of message patterns, keyed by short upper-case codes, to Java's
 * ListResourceBundle lookup. The static contents array holds key-value rows. getContents hands
 * that array to ListResourceBundle, which builds its key map from it the first time a key is
 * requested, and from then on getString or getObject resolve codes against that map. Most values
 * carry numbered placeholders such as {0} and {1}, and several embed a line separator constant so
 * that a multi-line message comes back as one string. The four FC entries hold the standard SOAP
 * 1.1 fault code names (VersionMismatch, MustUnderstand, Client, Server), while the matching FS
 * entries hold readable descriptions of the same four faults.
 */
package com.sybase.esdweb.soap.util;

import com.sybase.esdweb.util.WebServicesConstants;

import java.util.ListResourceBundle;

/**
 *  Resource Bundle for message strings used by the SOAP Service Wrapper
 */
public class SOAPMessageBundle extends ListResourceBundle
{
    /**
     * Called by ListResourceBundle rather than by application code, so it must return an array of
     * two-element rows whose first element is a String key and whose second is the value.
     * ListResourceBundle stores each row into its map in array order, so if a key appeared twice
     * the later row would replace the earlier one. A null key or a null value in any row makes
     * that load throw NullPointerException, which would surface on the first lookup of any key.
     */
    public Object[][] getContents()
    {
        // Returns the static array itself, not a copy, so every instance of this bundle reads the
        // very same rows. Because the field is static and final, the array and its concatenated
        // strings are built once, when the class is initialized. A lookup for a code not listed
        // here, for example getString("NOSUCHKEY"), finds nothing in this bundle, and
        // ResourceBundle then throws MissingResourceException unless a parent bundle supplies that
        // key.
        return contents;
    }

    /**
     * Each row is {key, pattern}, and placeholders are numbered by argument position: SOAP_FAULT
     * expects three arguments, the code in {0}, the description in {1} and the details in {2}.
     * Formatted with java.text.MessageFormat, METHODNOTFOUND with arguments "run" and "Task"
     * yields Method "run"  not found in class "Task". with the double space kept, and any
     * apostrophe added to a pattern would have to be doubled to print. DESER_EXCEPTION,
     * SER_EXCEPTION and EXCEPTION_WRAPPER consist of {0} alone, so they pass their first argument
     * through unchanged. Line breaks come from WebServicesConstants.LINE_SEPARATOR in most
     * entries, SoapConstants.LINE_SEPARATOR in INVOKEEXCEPTION, and a literal \n in others.
     */
    static final Object[][] contents =
    {
        {"soapTest1", "TEST1"},
        {"soapTest2", "TEST2"},

        {"LOGIC", "Contact Sybase Technical Support. Internal Logic Error: {0}"},
        {"MISSINGPROPFILE", "Unable to find property file \"{0}\"."},
        {"UNABLETOLOADPROPS", "Unable to load Properties from file \"{0}\". "
        	+WebServicesConstants.LINE_SEPARATOR
        	+"Java Error: "
            + WebServicesConstants.LINE_SEPARATOR
            + "    \"{1}\""}, 
        {"PARSERFEATEXCEPT", "Error reported from DOMParser while setting parser features."},
        {"PARSERPARSEXCEPT", "Unable to parse SOAP message: {0}"},
        {"FCVERSIONMISMATCH", "VersionMismatch"},
        {"FCMUSTUNDERSTAND", "MustUnderstand"},
        {"FCCLIENTFAULT", "Client"},
        {"FCSERVERFAULT", "Server"},
        {"FSVERSIONMISMATCH", "SOAP Version Mismatch Error"},
        {"FSMUSTUNDERSTAND", "SOAP Must Understand Error"},
        {"FSCLIENTFAULT", "SOAP Client Error"},
        {"FSSERVERFAULT", "SOAP Server Error"},
        {"SOAP_FAULT", "Error while processing SOAP Request. " 
        	+ WebServicesConstants.LINE_SEPARATOR
        	+ "   SOAP Code: {0} " 
        	+ WebServicesConstants.LINE_SEPARATOR 
        	+ "   SOAP Description: {1} " 
        	+ WebServicesConstants.LINE_SEPARATOR 
        	+ "   SOAP Details: {2} "},
        {"INVALID_RESPONSE_ELEMENT", "Unable to convert SOAP Response to valid XML." 
        	+ WebServicesConstants.LINE_SEPARATOR 
        	+ "SOAP Response string: "
            + WebServicesConstants.LINE_SEPARATOR 
            + "   {0} "},
        {"APP_SERVER_ERROR", "Unable to parse response message from server hosting Web service: "
        	+ WebServicesConstants.LINE_SEPARATOR + "   {0} "},

        {"OBJINSTEXCPT", "Unable to create a new instance of type {0} named {1}."},
        {"OBJILLGACCEXCPT", "Unable to create a new instance of type {0} named {1}."},
        {"MISSINGSOAPACTION", "SOAPAction string is null or empty. Valid SOAPAction required.\n   {0}"},
        {"NULLSOAPACTION", "SOAPAction string is null. Valid SOAPAction required."},
        {"BADSOAPACTION", "Invalid SOAPAction string. No details available."},
        {"BADCLASSORMETHOD", "Invalid SOAPAction: {0} is not a valid component and method string."},
        {"BADPARAMDEF", "Invalid parameter definition in SOAPAction."},
        {"BADMODESPEC", "Invalid mode specification \"{0}\" in SOAPAction string"},
        {"BADARRAYDEF", "Invalid array definition in SOAPAction string"},
        {"NODESERIALIZER", "No deserializer found for \"{0}\" under encoding style(s) \"{1}\"."},
        {"BADINVNSQUAL", "Invalid namespace qualifier for attribute {0}."},
        {"BADNONSQUAL", "Namespace qualifier missing for attribute {0}."},
        {"BADNOREQDATTR", "Required attribute {0} not found."},
        {"BADPARMNOMAP", "Parameter type {0} has no valid mapping in declared encoding styles."},
        {"BADJAVANOMAP", "Java type {0} has no valid mapping in declared encoding styles."},
        {"BADMESSAGEFORMAT", "SOAP {0} message format is invalid.  Message:"
        	+ WebServicesConstants.LINE_SEPARATOR 
        	+ "   {1}"},
        {"BADMSGFORMAT", "Required SOAP element \"{0}\" missing from message"},
        {"BADMETHODNAME", "No valid method name found in Body element"},
        {"BADPARAMSET", "Parameters in Body element do not match expected set"},
        {"BADATTRFMT", "Improperly formatted or qualified attribute: \"{0}\"."},
        {"BADPARMNAME", "Parameter name \"{0}\" does not match expected name \"{1}\"."},
        {"BADUNREGDTYPE", "Parameter \"{0}\" declared with an unrecognized type \"{1}\"."},
        {"BADPARMTYPE", "Parameter \"{0}\" declared type \"{1}\" does not match expected type \"{2}\"."},
        {"BADDATAFORTYPE", "Data for parameter {0} cannot be converted to type {1}."},
        {"BADARRAYSPEC", "Improperly formed array type specification: {0}"},
        {"BADARRAYARRAY", "Declared element type \"{0}\" invalid for this array."},
        {"BADMDIMARRAY", "Multi-dimensional array types not supported."},
        {"BADLENSPEC", "Number of elements exceeds declared array size."},
        {"BADLENTYPE", "Explicit array length specifier is not an integer."},
        {"BADOFFSETFMT", "Offset or position attribute: {0} is invalid."},
        {"BADOFFSETRANGE", "Position or offset value {0} is outside valid range for array."},
        {"BADARRAYBOUNDS", "XML elements specified beyond declared array bounds."},
        {"BADSPARSEARRAY", "All elements of a sparse array must contain the \"SOAP-ENC:position\" attribute."},
        {"MISSINGJAVANAME", "Must supply JAVA package.class name."},
        {"ESMISMATCH", "No matching Encoding Style found for {0}."},
        {"BADHDRNAME", "Header Entry name \"{0}\" does not match expected \"{1}\"."},
        {"BADHEADER", "Invalid Header.  Unexpected error received: \"{0}\"."},
        {"BEANINSTANTIATE", "Error instantiating {0}: {1}"},
        {"BEANNOBEANINFO", "Error retrieving BeanInfo for class {0}."},
        {"BEANNOPROPDESC", "Error retrieving PropertyDescriptor collection for class {0}."},
        {"BEANNOPROPERTY", "Error retrieving property {0} in class {1}."},
        {"BEANNOPROPSET", "Error setting property {0} in class {1}."},
        {"BEANNOREADPROP", "Error getting property {0} value in class {1}: {2}"},
        {"NODTMAPPING", "No mapping found for \"{0}\" using encoding style(s) \"{1}\"."},
        {"NOSERIALIZER", "No serializer found for \"{0}\" under encoding style(s) \"{1}\"."},
        {"BADTYPEFORSERIALIZER", "Type {0} incorrectly associated with this serializer."},
        {"DESER_EXCEPTION", "{0}"},
        {"SER_EXCEPTION", "{0}"},
        {"CONTENTTYPEEXCEPT", "Invalid ContentType; \"text/xml\" required."},
        {"NOCONTENTLEN", "Request ContentLength not specified."},
        {"UNEXPECTEDERR", "Unexpected error occurred: \"{0}\" "},
        {"FILENOTFOUND", "File \"{0}\" was not found."},
        {"BADOPTION", "Invalid SOAPTemplateGenerator option: \"{0}\" . \n Run Help for more information."},
        {"BADOPTIONOF", "Missing required output filename."},
        {"BADOPTIONIF", "Missing input filename."},
        {"MISSOUTFILEOPT", "Missing required argument -o <outfile name>."},
        {"MISSENTITYOPT", "Missing required argument <entity type>:<entity name>.\n Run Help for more information."},
        {"MISSENTITYTYPE", "Missing Entity Type, preceed each entity name with " +
        	"one of the following:  \"Package:\", \"Component\", \"Method.\"  Unable to"
        	+ " generate templates for: {0}"},
        {"BADENTITYTYPE", "Invalid Entity Type: {0}."},
        {"BADENTITYNAME", "Invalid Component Name: {0}."},
        {"BADPKGNAME", "Package {0} not found in Jaguar Repository."},
        {"BADCMPNTNAME", "Component {0} not found in Jaguar package {1}."},
        {"BADMETHNAME", "Method {0} not found in Jaguar component {1}/{2}."},
        {"JAGMISSMETHS", "Unable to retrieve methods for \"{0}\" " + " from Jaguar."},
        {"MISSJAVANAME", "Full Java name not found for entity: {0}."},
        {"BADTEMPXML", "Template file \"{0}\" content is malformed XML.  Unable to append new templates."},
        {"IOEXCEPTION", "Unable to write SOAP Templates.  Found error: \"{0}\" ."},
        {"UNSOAPABLECMPNTTYPE", "Component {0} is not SOAPable. " +
        	" Component Type {1} is not supported."},
        {"NOACTIVATORFOUND","No activator defined for components of type {0}."},
        {"MISSINGACTIVATORMAP","Activator Map is null. "},
        {"WEBSERVICENOTFOUND","Unable to find an activator for Web Service {0}. Ensure the Web Service name is correct and contact the Web Service provider for an updated WSDL document."},
        {"MISSINGACTIVATORTYPE","No activator specified for Web Service {0}."},
        {"CLASSNOTFOUND","Class \"{0}\"  not found."},
        {"METHODNOTFOUND","Method \"{0}\"  not found in class \"{1}\"."},
        {"ILLEGALACCESS","Access violation when attempting to invoke method \"{0}\"."},
        {"ILLEGALARGUMENT","Illegal argument passed to method \"{0}\"."},
        {"INVOKEEXCEPTION","Invocation Target Error: " + SoapConstants.LINE_SEPARATOR +
        	"   \"{0}\" "},
        {"NARROWFAILED", "Unable to narrow CORBA object to \"{0}\" "},
        {"JACCESSIBLEERROR", "Java Accessibility Error: \"{0}\" "},
        {"NOVALIDPBVM", "Could not find component or valid PowerBuilderVM for \"{0}\""},
        {"INVALID_UENC_PROP", "Invalid user defined type encoding property: \"{0}\""},
        {"INTERFACE_NOT_IMPL", "Class {0} does not implement the {1} interface." 
                               +" No mapping declared for type: {2}"},
        {"INSTANTIATION_ERROR","Encountered {0} for {1}. No mapping created for" +
        	" type: {2}"},
        {"ENCODING_ALREADY_DEFINED","Java type {0} is already defined under " + 
        	"encoding style: {1}"},
        {"EXCEPTION_WRAPPER", "{0}"},
        {"MISSINGSRVCNAME","Missing required service name."},
        {"WSDLPARSINGERROR","Unable to parse WSDL file {0}.  "+
        	WebServicesConstants.LINE_SEPARATOR 
        	+"Java Exception: {1}."},
        {"MISSINGTRANSPORTTYPE", "Required Tranport type is null or empty.  "+
        	WebServicesConstants.LINE_SEPARATOR 
        	+ "Supported types are: http, https" },
        {"INVALIDTRANSPORTTYPE","Invalid Tranport type specified: {0}.  "+
        	WebServicesConstants.LINE_SEPARATOR 
        	+"Supported types are: http, https" } ,
        {"PROXYSRVCNOTFOUND","Unable to find Web service \"{0}\" in WSDL file \"{1}.\"  " +
        	WebServicesConstants.LINE_SEPARATOR +
        	"Verify service name and parameters provided against "+
        	"description in WSDL file."} ,
        {"PROXYSANOTFOUND","Unable to find SOAP Action for Web service \"{0}\" in WSDL."},
        {"MISSINGSOAPADDR","Missing a SOAP endpoint for Web service: {0}."},
        {"SOAPREQUESTNOTCREATED","Unable to build a SOAP Request message for Web service: {0} "},
        {"UNKNOWNHOST","Unable to connect with Host \"{0}.\""} ,
        {"MALFORMEDURL","Malformed URL: \"{0}.\""},
        {"SOCKETIOEXCEPTION", "Problem with socket connection: \n    {0}"},
        {"SOCKETNULL", "Unable to make Socket connection for sending SOAP Request."},
        {"UNABLETOSEND", "Proxy Manager is unable to send the SOAP Message.\n"
        	+ "Verify service name, service parameters, SOAP action, and SOAP address."},
        {"MISSINGXMLCONTENT","XML Element must not be null when creating Request Message"},
        {"EMPTYRESPONSE","SOAP Response message received from Server is empty"},

        {"LAST_ONE", "no message"},
    };

}
