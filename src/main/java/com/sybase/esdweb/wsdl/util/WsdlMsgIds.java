/*
 * Declares string keys as public static final constants, each holding a value equal to its own
 * field name. The class has no other members besides the implicit constructor. The blank lines
 * between groups are layout only and mean nothing to the compiler.
 */
package com.sybase.esdweb.wsdl.util;

/**
 * Each value is a compile-time constant String, so javac copies it into any class that reads the
 * field. A changed value reaches those classes only after they are recompiled.
 */
public class WsdlMsgIds {

	/**
	 * To add a key, add a field here whose value is spelled exactly like its name, as every
	 * existing field is; the strings are case-sensitive.
	 */
	public final static String issTest1 						= "issTest1";
	public final static String issTest2 						= "issTest2";
	public final static String LOGIC 						= "LOGIC";
	public final static String RUNTIME 						= "RUNTIME";
	public final static String PASSTHRU 						= "PASSTHRU";
	public final static String BADPORTREF 					= "BADPORTREF";
	public final static String DUPLDOCENTRY 					= "DUPLDOCENTRY";
	public final static String DUPLEXTELEM 					= "DUPLEXTELEM";
	public final static String DUPLWSDLELEM 					= "DUPLWSDLELEM";
	public final static String INVALIDATTRVALUE 				= "INVALIDATTRVALUE";
	public final static String INVALIDVALUE 					= "INVALIDVALUE";
	public final static String INVELEMNAME 					= "INVELEMNAME";
	public final static String REQATTRMISSING 				= "REQATTRMISSING";
	public final static String ELEMTYPEUNEXPD 				= "ELEMTYPEUNEXPD";
	public final static String UNKNOWNOPER 					= "UNKNOWNOPER";
	public final static String UNKNOWNNAMESPACE 				= "UNKNOWNNAMESPACE";
	public final static String ILLFORMEDOPER 				= "ILLFORMEDOPER";
	public final static String TOOMANYKIDS 					= "TOOMANYKIDS";
	
	/**
	 * The groups from here on follow the same pattern where each name equals its value.
	 */
	public final static String NOCREATESRVDESC  				= "NOCREATESRVDESC"; 
	public final static String NOLOCALFILE  					= "NOLOCALFILE"; 
	public final static String NOTANHTTPURL  					= "NOTANHTTPURL"; 
	public final static String NOTANHTTPURLCONN  				= "NOTANHTTPURLCONN"; 
	
	public final static String CANTCREATEELEMENT 				= "CANTCREATEELEMENT";
	public final static String MISSWSNAME 						= "MISSWSNAME";
	public final static String MISSWSDLPARSER 					= "MISSWSDLPARSER";

	public final static String MSGNOTFOUNDINDEFS				= "MSGNOTFOUNDINDEFS";
	public final static String MISSORDEREDPARAMVECTOR			= "MISSORDEREDPARAMVECTOR";
	public final static String SERVICEELEMENTNOTFOUND			= "SERVICEELEMENTNOTFOUND";
	
	public final static String UNKNDATATYPE						= "UNKNDATATYPE";
	
	public final static String INVALIDWSDLPART					= "INVALIDWSDLPART";
	public final static String NULLWSDLPART						= "NULLWSDLPART";
	public final static String NULLWSDLDEFS						= "NULLWSDLDEFS";
	public final static String BADPOPARAMETER					= "BADPOPARAMETER";
	public final static String MISSWEBSRVC						= "MISSWEBSRVC";
	public final static String MISSBINDING						= "MISSBINDING";
	public final static String MISSPORT							= "MISSPORT";
	public final static String MISSOPERATION					= "MISSOPERATION";
	public final static String SERVICENOTFOUND					= "SERVICENOTFOUND";
}
