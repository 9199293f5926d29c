/*
 * Defines the string IDs for SOAP messages and errors, grouped by the component that raises them:
 * parser setup, fault codes, the servlet, decoding, serialization, genext, requests and WsdlProxy.
 * Each value is the same text as its field name. SoapUtilities.validateMode passes BADMODESPEC as
 * the first argument of a SoapException, the pattern for how an ID reaches an error. The class
 * holds no state and declares no methods, so every use is a static reference such as
 * SoapMsgIds.BADMODESPEC.
 */
package com.sybase.esdweb.soap.util;

/**
 * This class is a placeholder for the static message IDs, and
 * other constants used by soap classes.
 */
public class SoapMsgIds {
	/**
	 * Each field is a compile-time constant String, so javac copies its value into every class
	 * that reads it; changing a value here without recompiling those classes leaves them using the
	 * old text.
	 */
	public static final String soapTest1 = "soapTest1";
	public static final String soapTest2 = "soapTest2";

	//Exception messages

	public static final String LOGIC = "LOGIC";

	//Constructor unable to load properties message
	public static final String MISSINGPROPFILE    = "MISSINGPROPFILE";
	/**
	 * UNABLETOLOADPROPS is a separate ID from MISSINGPROPFILE, so the two constructor failures can
	 * carry different messages.
	 */
	public static final String UNABLETOLOADPROPS    = "UNABLETOLOADPROPS";
	/**
	 * PARSERFEATEXCEPT and PARSERPARSEXCEPT differ only in their middle letters; picking the wrong
	 * one compiles fine and simply reports the other message.
	 */
	public static final String PARSERFEATEXCEPT   = "PARSERFEATEXCEPT"; 
	public static final String PARSERPARSEXCEPT     = "PARSERPARSEXCEPT";  

	//Fault Processors
	public static final String FCVERSIONMISMATCH    = "FCVERSIONMISMATCH";
	/**
	 * The FC and FS groups each hold four IDs with matching suffixes: VERSIONMISMATCH,
	 * MUSTUNDERSTAND, CLIENTFAULT and SERVERFAULT.
	 */
	public static final String FCMUSTUNDERSTAND     = "FCMUSTUNDERSTAND";
	public static final String FCCLIENTFAULT        = "FCCLIENTFAULT";
	public static final String FCSERVERFAULT        = "FCSERVERFAULT";
	public static final String FSVERSIONMISMATCH    = "FSVERSIONMISMATCH";
	public static final String FSMUSTUNDERSTAND     = "FSMUSTUNDERSTAND";
	public static final String FSCLIENTFAULT        = "FSCLIENTFAULT";
	public static final String FSSERVERFAULT        = "FSSERVERFAULT";
	/**
	 * SOAP_FAULT and APP_SERVER_ERROR use underscores, unlike most IDs here; since the value
	 * matches the name, any lookup by string must use the underscored form.
	 */
	public static final String SOAP_FAULT           = "SOAP_FAULT";
	public static final String APP_SERVER_ERROR     = "APP_SERVER_ERROR";
														// This "faultcode" 
														// doesn't exist in 
														// SOAP 1.1, it is 
														// an extension. 
														// Basically it means 
														// that the XML 
														// payload of a SOAP 
														// message did not 
														// contain the correct 
														// response element 
	public static final String INVALID_RESPONSE_ELEMENT = "INVALID_RESPONSE_ELEMENT";

	//SoapServlet messages
	public static final String OBJINSTEXCPT       = "OBJINSTEXCPT";
	public static final String OBJILLGACCEXCPT    = "OBJILLGACCEXCPT";
	public static final String MISSINGSOAPACTION  = "MISSINGSOAPACTION";
	public static final String NULLSOAPACTION     = "NULLSOAPACTION";
	public static final String BADSOAPACTION      = "BADSOAPACTION" ;
	public static final String BADCLASSORMETHOD   = "BADCLASSORMETHOD";
	public static final String BADPARAMDEF        = "BADPARAMDEF";
	/**
	 * SoapUtilities.validateMode throws BADMODESPEC, with the rejected text as the second
	 * SoapException argument, when the mode is not exactly in, out, inout or return; the check is
	 * case-sensitive, so "IN" or "In" raises it too.
	 */
	public static final String BADMODESPEC        = "BADMODESPEC";
	public static final String BADARRAYDEF        = "BADARRAYDEF";
	public static final String NODESERIALIZER     = "NODESERIALIZER";
	public static final String BADINVNSQUAL       = "BADINVNSQUAL";
	public static final String BADNONSQUAL        = "BADNONSQUAL";
	public static final String BADNOREQDATTR      = "BADNOREQDATTR";
	/**
	 * BADMESSAGEFORMAT and BADMSGFORMAT are two IDs with different values, so the two are not
	 * interchangeable.
	 */
	public static final String BADMESSAGEFORMAT   = "BADMESSAGEFORMAT";
	public static final String BADMSGFORMAT       = "BADMSGFORMAT";
	public static final String BADPARMNOMAP       = "BADPARMNOMAP";
	public static final String BADJAVANOMAP       = "BADJAVANOMAP";
	/**
	 * BADMETHODNAME here and BADMETHNAME in the genext group are distinct IDs with distinct
	 * values.
	 */
	public static final String BADMETHODNAME      = "BADMETHODNAME";
	public static final String BADPARAMSET        = "BADPARAMSET";
	public static final String BADATTRFMT         = "BADATTRFMT";
	public static final String BADUNREGDTYPE      = "BADUNREGDTYPE";
	public static final String BADPARMNAME        = "BADPARMNAME";
	public static final String BADPARMTYPE        = "BADPARMTYPE";
	public static final String BADDATAFORTYPE     = "BADDATAFORTYPE";
	public static final String BADARRAYSPEC       = "BADARRAYSPEC";
	public static final String BADARRAYARRAY      = "BADARRAYARRAY";
	public static final String BADMDIMARRAY       = "BADMDIMARRAY";
	public static final String BADLENSPEC         = "BADLENSPEC";
	public static final String BADLENTYPE         = "BADLENTYPE";
	public static final String BADOFFSETFMT       = "BADOFFSETFMT";
	public static final String BADOFFSETRANGE     = "BADOFFSETRANGE";
	public static final String BADARRAYBOUNDS     = "BADARRAYBOUNDS";
	public static final String BADSPARSEARRAY     = "BADSPARSEARRAY";  
	public static final String BEANINSTANTIATE    = "BEANINSTANTIATE";
	public static final String BEANNOBEANINFO     = "BEANNOBEANINFO";
	public static final String BEANNOPROPDESC     = "BEANNOPROPDESC";
	public static final String BEANNOPROPERTY     = "BEANNOPROPERTY";
	public static final String BEANNOPROPSET      = "BEANNOPROPSET";
	public static final String BEANNOREADPROP     = "BEANNOREADPROP";
	public static final String NODTMAPPING        = "NODTMAPPING";

	//SoapDecoder messages
	public static final String MISSINGJAVANAME    = "MISSINGJAVANAME";
	/**
	 * The SoapDecoder group's NOSERIALIZER is a different ID from NODESERIALIZER in the servlet
	 * group; the two names differ only by "DE".
	 */
	public static final String ESMISMATCH         = "ESMISMATCH";
	public static final String BADHDRNAME         = "BADHDRNAME";
	public static final String BADHEADER          = "BADHEADER" ;
	public static final String NOSERIALIZER       = "NOSERIALIZER";
	public static final String BADTYPEFORSERIALIZER = "BADTYPEFORSERIALIZER"; 

	// Errors received as exceptions during serialization and deserialization
	public static final String DESER_EXCEPTION       = "DESER_EXCEPTION";
	/**
	 * DESER_EXCEPTION and SER_EXCEPTION split failures by direction, deserialization against
	 * serialization, and take underscores like the fault IDs.
	 */
	public static final String SER_EXCEPTION       = "SER_EXCEPTION";

	// genext messages
	public static final String BADOPTION          = "BADOPTION";
	/**
	 * BADOPTIONOF and BADOPTIONIF extend BADOPTION with two suffixes and are separate values, not
	 * variants resolved at run time.
	 */
	public static final String BADOPTIONOF        = "BADOPTIONOF";
	public static final String BADOPTIONIF        = "BADOPTIONIF";
	public static final String MISSOUTFILEOPT     = "MISSOUTFILEOPT";
	public static final String MISSENTITYOPT      = "MISSENTITYOPT";
	public static final String MISSENTITYTYPE     = "MISSENTITYTYPE";
	public static final String BADENTITYTYPE      = "BADENTITYTYPE";
	public static final String BADENTITYNAME      = "BADENTITYNAME";
	public static final String BADPKGNAME         = "BADPKGNAME";
	public static final String BADCMPNTNAME       = "BADCMPNTNAME";
	public static final String BADMETHNAME        = "BADMETHNAME";
	public static final String BADTEMPXML         = "BADTEMPXML";
	/**
	 * MISSJAVANAME is distinct from MISSINGJAVANAME in the SoapDecoder group, even though both
	 * names shorten to the same idea.
	 */
	public static final String MISSJAVANAME       = "MISSJAVANAME";
	public static final String JAGMISSMETHS       = "JAGMISSMETHS";
	public static final String UNSOAPABLECMPNTTYPE= "UNSOAPABLECMPNTTYPE";
	/**
	 * IOEXCEPTION here and SOCKETIOEXCEPTION in the WsdlProxy group are separate IDs.
	 */
	public static final String IOEXCEPTION        = "IOEXCEPTION";

	// SoapRequest messages
	public static final String NOACTIVATORFOUND         = "NOACTIVATORFOUND";
	public static final String MISSINGACTIVATORMAP      = "MISSINGACTIVATORMAP";
	public static final String WEBSERVICENOTFOUND       = "WEBSERVICENOTFOUND";
	public static final String MISSINGACTIVATORTYPE     = "MISSINGACTIVATORTYPE";
	public static final String CLASSNOTFOUND            = "CLASSNOTFOUND";
	public static final String METHODNOTFOUND           = "METHODNOTFOUND";
	public static final String ILLEGALACCESS            = "ILLEGALACCESS";
	public static final String ILLEGALARGUMENT          = "ILLEGALARGUMENT";
	public static final String INVOKEEXCEPTION          = "INVOKEEXCEPTION";
	public static final String NARROWFAILED             = "NARROWFAILED";
	public static final String JACCESSIBLEERROR         = "JACCESSIBLEERROR";
	public static final String NOVALIDPBVM              = "NOVALIDPBVM";
	/**
	 * INVALID_UENC_PROP, INTERFACE_NOT_IMPL, INSTANTIATION_ERROR and ENCODING_ALREADY_DEFINED use
	 * the underscored style inside a group whose other names do not.
	 */
	public static final String INVALID_UENC_PROP        = "INVALID_UENC_PROP";
	public static final String INTERFACE_NOT_IMPL       = "INTERFACE_NOT_IMPL";
	public static final String INSTANTIATION_ERROR      = "INSTANTIATION_ERROR";
	public static final String ENCODING_ALREADY_DEFINED = "ENCODING_ALREADY_DEFINED";
	public static final String CONTENTTYPEEXCEPT        = "CONTENTTYPEEXCEPT";
	//Request without content length
	public static final String NOCONTENTLEN             = "NOCONTENTLEN";	
	/**
	 * UNEXPECTEDERR has no narrower meaning in this file; it is just another constant whose value
	 * is its own name.
	 */
	public static final String UNEXPECTEDERR            = "UNEXPECTEDERR";	
	//handle different scenarios of user wsdl file not found at specified location
	public static final String FILENOTFOUND             = "FILENOTFOUND";
	
	//ExceptionWrapper
	public static final String EXCEPTION_WRAPPER 		= "EXCEPTION_WRAPPER";

	//Text for MalformedURL exception
	public static final String MALFORMEDURL             = "MALFORMEDURL";
	
	//--------------------------------------------------------------
	//Text for exceptions in WsdlProxy 
	//--------------------------------------------------------------
	public static final String MISSINGSRVCNAME           = "MISSINGSRVCNAME";
	/**
	 * The WsdlProxy group reuses no value from the groups above; each of its names is unique in
	 * the class.
	 */
	public static final String WSDLPARSINGERROR          = "WSDLPARSINGERROR";
	public static final String INVALIDTRANSPORTTYPE      = "INVALIDTRANSPORTTYPE";
	public static final String MISSINGTRANSPORTTYPE      = "MISSINGTRANSPORTTYPE";
	public static final String PROXYSRVCNOTFOUND         = "PROXYSRVCNOTFOUND";
	public static final String PROXYSANOTFOUND           = "PROXYSANOTFOUND";
	public static final String MISSINGSOAPADDR           = "MISSINGSOAPADDR";
	public static final String SOAPREQUESTNOTCREATED     = "SOAPREQUESTNOTCREATED";
	public static final String UNKNOWNHOST 			     = "UNKNOWNHOST";
	public static final String SOCKETIOEXCEPTION         = "SOCKETIOEXCEPTION";
	public static final String SOCKETNULL                = "SOCKETNULL";
	public static final String UNABLETOSEND              = "UNABLETOSEND";
	public static final String INVALIDSRVCDESC           = "INVALIDSRVCDESC";
	public static final String MISSINGXMLCONTENT         = "MISSINGXMLCONTENT";
	/**
	 * EMPTYRESPONSE is a different ID from MISSINGXMLCONTENT just above it; both strings are
	 * unique in the class, so none of the IDs here collide.
	 */
	public static final String EMPTYRESPONSE             = "EMPTYRESPONSE";
		
}
