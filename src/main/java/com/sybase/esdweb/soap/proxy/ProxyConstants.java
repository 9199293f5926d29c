package com.sybase.esdweb.soap.proxy;

import com.sybase.esdweb.util.WebServicesConstants;

/**
 * This class is the set of constants deal with proxy
 */
public class ProxyConstants extends WebServicesConstants
{
	/**
	 * Filled in by the static block below from ROOT_PATH, so ROOT_PATH must already hold its value
	 * when this class initializes.
	 */
	public static String PROXY_BASE_PATH   = "";		// base directory for proxy files
	public static String PROXY_PROPS_FILE  = "";		// filename and path to syuproxy.props file
	/** proxy props filename  */
    public static final String PROXY_PROP_FILENAME = "syuproxy.props";
    /** proxy html filename */
    public static final String PROXY_HTML_FILENAME   = "Proxy.html";
	
	/** path to Webservices directory */
	static public String CLIENT_WS_DIR_PATH = "";

	/** path to proxy directory */
	static public String CLIENT_PROXY_DIR_PATH = "";
	
	// init of strings
	static
	{
		// init of proxy base path and proxy props file
		StringBuffer temp = new StringBuffer( ROOT_PATH );
		temp.append( "Webservices" );
		temp.append( FILE_SEPARATOR );
		temp.append( "work" );
		temp.append( FILE_SEPARATOR );
		temp.append( "proxy" );
		temp.append( FILE_SEPARATOR );
		// With a "/" separator this is ROOT_PATH + "Webservices/work/proxy/", ending in a
		// separator so filenames can be appended.
		PROXY_BASE_PATH = temp.toString();

		// Built from PROXY_BASE_PATH, so it must come after the line above.
		temp = new StringBuffer( PROXY_BASE_PATH);
		temp.append( PROXY_PROP_FILENAME );
		PROXY_PROPS_FILE = temp.toString();
		
		// init of proxy directory
		temp = new StringBuffer( ROOT_PATH );
		temp.append( "proxy" );
		temp.append( FILE_SEPARATOR );
		CLIENT_PROXY_DIR_PATH = temp.toString();
		
		// init of CLIENT_WS_DIR_PATH
		temp = new StringBuffer( ROOT_PATH );
		temp.append( "Webservices" );
		temp.append( FILE_SEPARATOR );
		CLIENT_WS_DIR_PATH = temp.toString();
	}
}
