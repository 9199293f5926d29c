/*
 * Gathers the string constants for property file names, property keys, directory names, XML and
 * SOAP namespace URIs and parameter mode tags, and works out the platform flag and directory paths
 * from system properties once, in the static initializer, when the class loads. The paths build on
 * each other: ROOT_PATH comes from SYBASE_SOAP or else JAGUAR; WEBAPP_PATH and WS_BASE_PATH sit
 * below it, WORK_PATH below WS_BASE_PATH and WSDL_PATH below WORK_PATH, each ending in the file
 * separator. OS, PATH_TOKEN and the path fields are public and not final, so they are shared,
 * changeable state. initPathValues has an empty body, so the values come only from the static
 * block.
 */
package com.sybase.esdweb.util;

/**
 * Class to encapsulate all the constants for WebServices
 *
 */
public class WebServicesConstants
{

    public final static String INDENT_STEP = "   ";
    public final static String LINE_SEPARATOR = System.getProperty("line.separator");
    /**
     * A single backslash followed by the platform line separator, the form java.util.Properties
     * reads as a line that continues on the next one.
     */
    public final static String LINE_CONTINUE = "\\"+LINE_SEPARATOR;

    public final static String WEBSERVICES_PROP_FILENAME = "webservices.props";
    public final static String USER_ENCODING_PROP_FILENAME = "user.encoding.props";
    public final static String USER_ENCODING_PROPERTY = "soap.user.encodings";
    public final static String TRANSPORT_PROP_FILENAME = "transport.props";
    public final static String TRANSPORT_CACERTS_FILE_PROP = "soap.cacerts.filename";

    public final static String PROP_PROXY_WSDL_FILE = "soap.client.proxy.wsdl.filename";
    public final static String PROP_PROXY_TEMPLATE_FILE = "soap.client.proxy.template.filename";
    public final static String PROP_PROXY_UENC_FILE_LOCATION = "soap.client.proxy.user.encoding";
    public final static String PROP_PROXY_WSDL_IMPLEMENTATIONS = "soap.client.proxy.wsdl.implementation";
    public final static String PROP_PROXY_WSDL_INTERFACES = "soap.client.proxy.wsdl.interface";
    public final static String PROP_PROXY_JAXP_DBF = "javax.xml.parsers.DocumentBuilderFactory";

    public static final String TEMPLATES           = "templates";
    public static final String WSDL                = "wsdl";
    public static final String WORK                = "work";
    public static final String PROXY               = "proxy";
    public static final String WEBSERVICES         = "Webservices";

    public static final String WS_CLIENT_JAR       = "swsclient.jar";
    public static final String PROXY_README        = "proxy.html";
    public static final String PROXY_WIN_SCRIPT_NAME = "proxyviewer.bat";
    public static final String PROXY_UNIX_SCRIPT_NAME = "proxyviewer";

    public final static String URI_XMLNS          = "http://www.w3.org/2000/xmlns/";
    public final static String URI_SOAP_ENC       = "http://schemas.xmlsoap.org/soap/encoding/";
    public final static String URI_SOAP_ENV       = "http://schemas.xmlsoap.org/soap/envelope/";
    public final static String URI_XML1999_XSD    = "http://www.w3.org/1999/XMLSchema";
    public final static String URI_XML1999_XSI    = "http://www.w3.org/1999/XMLSchema-instance";
    public final static String URI_XML2000_XSD    = "http://www.w3.org/2000/10/XMLSchema";
    public final static String URI_XML2000_XSI    = "http://www.w3.org/2000/10/XMLSchema-instance";
    public final static String URI_XML2001_XSI    = "http://www.w3.org/2001/XMLSchema-instance";
    public final static String URI_XML2001_XSD    = "http://www.w3.org/2001/XMLSchema";
    /**
     * Ordered 1999, 2000/10, 2001, holding the same strings as the matching URI_XML*_XSI
     * constants; final fixes only the array reference, so its elements can still be replaced.
     */
    public final static String XSI_URIS[] = new String[]{"http://www.w3.org/1999/XMLSchema-instance","http://www.w3.org/2000/10/XMLSchema-instance","http://www.w3.org/2001/XMLSchema-instance"};
    public final static String XSD_URIS[] = new String[]{"http://www.w3.org/1999/XMLSchema","http://www.w3.org/2000/10/XMLSchema","http://www.w3.org/2001/XMLSchema"};
    /**
     * The unversioned names refer to the 2001 schema URIs.
     */
    public final static String URI_XML_XSI        = URI_XML2001_XSI;
    public final static String URI_XML_XSD        = URI_XML2001_XSD;

    // Other constants
    public final static String YES                = "YES";
    public final static String NO                 = "NO";
    public final static String MODE_IN            = "in";
    public final static String MODE_OUT           = "out";
    public final static String MODE_INOUT         = "inout";
    public final static String MODE_RTN           = "return";

    /**
     * Joined as XML_OPEN + XML_VERSION + XML_ENCODING + XML_CLOSE, these give <?xml version="1.0"
     * encoding="UTF-8" ?>, since each middle part carries its own leading space.
     */
    public final static String XML_OPEN           = "<?xml";
    public final static String XML_CLOSE          = " ?>";
    public final static String XML_VERSION        = " version=\"1.0\"";
    public final static String XML_ENCODING       = " encoding=\"UTF-8\"";

    public final static String DEFAULT_DEFNAME    = "WebServices";

    // Used by generation
    public final static String SOAP_EXTENSION     = "soap";
    public final static String SOAP_ENCODING_STYLE_RPC = "rpc";
    public final static String SOAP_ENCODING_STYLE_DOC = "document";
    public final static String SOAP_TRANSPORT     = "http://schemas.xmlsoap.org/soap/http";

    // Exception message tags
    public final static String BAD_PROXY_PROPS_FILE = "Can't process proxy props.";

    // Platforms
    public static final int UNIX  = 0;
    public static final int WINNT = 1;
    /**
     * Stays UNIX unless the static block finds "Win" in os.name; the check is case-sensitive.
     */
    public static int OS           = UNIX;

    // Path values

    public final static String FILE_SEPARATOR     = System.getProperty("file.separator");

    public static String ROOT_PATH; // SYBASE_SOAP or JAGUAR directory
    public static String WEBAPP_PATH;
    public static String WS_BASE_PATH;
    public static String WORK_PATH;
    public static String WSDL_PATH;

    public final static String WEBAPP_NAME = "WebServices";

    /**
     * The file separator by default; on Windows the static block makes it a colon followed by the
     * separator, for example ":\".
     */
    public static String PATH_TOKEN        = FILE_SEPARATOR;

    // These are "full paths names" of well known directories. 

    static {
        String os_name = System.getProperty("os.name");
        int windex;
        if ((windex=os_name.indexOf("Win"))!= -1) {
            OS = WINNT;
            // Only the platform checks change OS and PATH_TOKEN; the file separator itself still
            // comes from the system property.
            PATH_TOKEN = ":"+FILE_SEPARATOR;
        }

        // Get the SYBASE_SOAP or JAGUAR directory
        String SYBASE_SOAP = System.getProperty("SYBASE_SOAP");
        // Falls back to JAGUAR when SYBASE_SOAP is missing or empty; if JAGUAR is missing as well,
        // string concatenation below turns the null into the text "null".
        if(SYBASE_SOAP == null || SYBASE_SOAP.equals(""))
            ROOT_PATH = System.getProperty("JAGUAR");
        else
            ROOT_PATH = SYBASE_SOAP;

        // ensure trailing slash
        ROOT_PATH = ROOT_PATH + FILE_SEPARATOR;


        // /JAGUAR/Repository/WebApplication
        StringBuffer sb = new StringBuffer( ROOT_PATH );
        // With ROOT_PATH "/opt/j/" this yields "/opt/j/Repository/WebApplication/".
        sb.append( "Repository" );
        sb.append( FILE_SEPARATOR );
        sb.append( "WebApplication" );
        sb.append( FILE_SEPARATOR );
        WEBAPP_PATH = sb.toString();

        // /JAGUAR/Webservices/    THE webservices directory.
        sb = new StringBuffer( ROOT_PATH );
        // Starts a new buffer from ROOT_PATH, so WS_BASE_PATH does not include the WebApplication
        // part, for example "/opt/j/Webservices/".
        sb.append( WEBSERVICES );
        sb.append( FILE_SEPARATOR );
        WS_BASE_PATH = sb.toString();

        // /JAGUAR/Webservices/work/  THE work directory
        sb.append( WORK );
        // The buffer is not reset, so WORK_PATH extends WS_BASE_PATH, for example
        // "/opt/j/Webservices/work/"; reordering these appends changes every later path.
        sb.append( FILE_SEPARATOR );
        WORK_PATH = sb.toString();

        // /JAGUAR/Webservices/work/wsdl/    THE wsdl directory.
        sb.append( WSDL );
        // Appends to the same buffer again, giving "/opt/j/Webservices/work/wsdl/"; toString
        // copies the text, so the earlier paths keep their values.
        sb.append( FILE_SEPARATOR );
        WSDL_PATH = sb.toString();

    }


    /**
     * Does nothing; the path values are set in the static block.
     * @param ctxRealPath
     */
    public static void initPathValues(String ctxRealPath)
    {
    }

}
