/*
 * Supplies the message text for the WebServices message ids. It is a ListResourceBundle whose
 * getContents hands the base class a table pairing each id string from WebServicesMsgIds with a
 * message pattern. Callers look messages up by id through the standard ResourceBundle methods,
 * which build their key map from this table on first use. An id absent from the table falls
 * through to any parent bundle and, failing that, getString raises MissingResourceException.
 * Patterns carry numbered placeholders such as {0} and {1} for caller-supplied values. The TEST
 * constants let several ids resolve to one shared text.
 */
package com.sybase.esdweb;

import com.sybase.esdweb.util.WebServicesConstants;

import java.util.ListResourceBundle;

/**
 * This class contains the localizable messages for WebServices.
 *
 */

public class ESDWEBMessageBundle extends ListResourceBundle {
    /**
     * Holds two placeholders: {0} takes the first argument and {1} the second. With the values
     * "alpha" and "beta" the result reads "Test with two parameters alpha: beta." Two table rows
     * point at this one constant, so editing it changes the text for both ids at once. Give a row
     * its own literal if its wording must differ from the other.
     */
    static final public String TEST1 = "Test with two parameters {0}: {1}.";  // issTest1, logTest2

    /**
     * Has no placeholders, so any arguments passed with it have nowhere to appear in the text. Two
     * table rows share this constant, so a wording change here reaches both of their ids.
     */
    static final public String TEST2 = "Test with no parameters.";  // issTest2, logTest0

    /**
     * Takes a single value in {0}; for example, the value 7 gives "Test with one parameter 7."
     * Only one table row uses this constant.
     */
    static final public String TEST3 = "Test with one parameter {0}.";  // logTest1

    /**
     * Gets the localizable messages.
     *
     * @return The Object array containing a mapping of Message Ids to messages.
     */
    public Object[][] getContents() {
        // Returns the static contents table itself rather than a copy. ListResourceBundle reads
        // this result to build its own key-to-value lookup the first time a message is requested,
        // and answers later lookups from that lookup. Every row must therefore already be final
        // when the first lookup happens. ListResourceBundle requires that no key or value in the
        // returned rows be null; a null in any row raises NullPointerException when the lookup is
        // built.
        return contents;
    }

    /**
     * Each row is a two-element pair: a key, which is the string value of a WebServicesMsgIds
     * constant rather than the constant's name, followed by its message pattern. Keys should stay
     * unique; when the base class loads the table into its map, a repeated key keeps only the
     * later row's text. The multi-line messages join their segments with
     * WebServicesConstants.LINE_SEPARATOR, so their line breaks follow that constant.
     * JARFILEELEMNOTFOUND, BADOPTION and MISSENTITYOPT embed a literal \n instead. For example,
     * UNABLETOLOADPROPS with the arguments "a.props" and "bad format" yields three lines: the load
     * failure naming "a.props", then "Java Error: ", then the indented quoted "bad format". The
     * LAST_ONE row is keyed by a plain literal rather than an id constant; new rows can go above
     * it.
     */
    static final Object[][] contents = {
        { WebServicesMsgIds.issTest1, TEST1 },
        { WebServicesMsgIds.issTest2, TEST2 },
        { WebServicesMsgIds.logTest0, TEST2},
        { WebServicesMsgIds.logTest1, TEST3},
        { WebServicesMsgIds.logTest2, TEST1 },
        { WebServicesMsgIds.LOGIC, "Contact Sybase Technical Support. Internal Logic Error: {0}" },
        { WebServicesMsgIds.RUNTIME, "The Following Runtime Exception was encountered: <{0}>" },
        { WebServicesMsgIds.LOGNOPROPSFILE,
          "esdweblogger.props file not found. Loggers configured with default settings." },
        { WebServicesMsgIds.WRAPPER_EXCEPTION, "{0}" },
        { WebServicesMsgIds.MISSINGPROPFILE, "Unable to find property file \"{0}\"." },
        { WebServicesMsgIds.UNABLETOLOADPROPS, "Unable to load Properties from file \"{0}\". " +
            WebServicesConstants.LINE_SEPARATOR + "Java Error: " + WebServicesConstants.LINE_SEPARATOR +
            "    \"{1}\"" },
        { WebServicesMsgIds.UNEXPECTEDEXCEPT,
            "Unexpected error while {0}." + WebServicesConstants.LINE_SEPARATOR + "Java Exception: {1}" },
        { WebServicesMsgIds.FILENOTFOUND, "Unable to open file \"{0}\" " + WebServicesConstants.LINE_SEPARATOR +
            "Java FileNotFoundException:" + WebServicesConstants.LINE_SEPARATOR + "    {1}" },
        { WebServicesMsgIds.IOEXCEPTION, "Unable to process file \"{0}\" " + WebServicesConstants.LINE_SEPARATOR +
            "Java IOException:" + WebServicesConstants.LINE_SEPARATOR + "    {1}" },
        { WebServicesMsgIds.SECURITYEXCEPTION,
            "Security exception caught while opening \"{0}\" " + WebServicesConstants.LINE_SEPARATOR +
            "Java SecurityException:" + WebServicesConstants.LINE_SEPARATOR + "    {1}" },
        { WebServicesMsgIds.MISSINGFILENAME, "Missing required {0} filename." },
        { WebServicesMsgIds.BADWEBSRVCNAME, "Web Service name must not be null or empty. " +
            WebServicesConstants.LINE_SEPARATOR + "Reenter Web Service name." },
        { WebServicesMsgIds.BADSRVCOPNAME, "Web Service Operation name must not be null or empty. " +
            WebServicesConstants.LINE_SEPARATOR + "Reenter Operation name." },
        { WebServicesMsgIds.SAXNOTRECOG, "SAX not recoginzed exception: {0}" },
        { WebServicesMsgIds.SAXNOTSUPPORT, "SAX not supported exception: {0}" },
        { WebServicesMsgIds.SAXEXCEPTION, "SAX Exception: {0}" },
        { WebServicesMsgIds.PARSINGERROR,
            "Unable to parse {0}." + WebServicesConstants.LINE_SEPARATOR + "Parser Exception: {1}" },
        { WebServicesMsgIds.IOEPARSINGSTR, "Unable to parse xml  provided " + WebServicesConstants.LINE_SEPARATOR +
            "Parser IOException:" + WebServicesConstants.LINE_SEPARATOR +
            "    {1}" },
        { WebServicesMsgIds.PARSINGIOE,
            "Unable to parse file named {0}.  " + WebServicesConstants.LINE_SEPARATOR + "Parser IOException:" +
                WebServicesConstants.LINE_SEPARATOR + "    {1}" },
        { WebServicesMsgIds.PARSINGFNFE,
            "Unable to find file \"{0}\" for parsing" + WebServicesConstants.LINE_SEPARATOR +
                "Parser FileNotFoundException:" + WebServicesConstants.LINE_SEPARATOR + "    {1}" },
        { WebServicesMsgIds.CANTLOADWSDLFILENAMES, "Unable to retrieve file, \"{0}\", of WSDL filenames." },
        { WebServicesMsgIds.WSDLFILENAMENOTADDED,
            "Unable to add name for WSDL file \"{0}\" to master list." },
        { WebServicesMsgIds.CANTFINDUDDIFILE, "Unable to find file, \"{0}\", of user-defined datatypes." },
        { WebServicesMsgIds.CANTOPENUDDIFILE, "Unable to open file, \"{0}\", of user-defined datatypes." },

        { WebServicesMsgIds.RCANTFINDWSDLFILE, "Unable to find WSDL file \"{0}\" for reading." },
        { WebServicesMsgIds.WCANTFINDWSDLFILE, "Unable to find WSDL file \"{0}\" for writing." },
        { WebServicesMsgIds.CANTWRITEWSDLFILE, "Unable to save WSDL file \"{0}\"." },
        { WebServicesMsgIds.CANTUPDTPROXYWSDLPROP,
            "Error encountered while updating ClientProxy props file with the selected WSDL implementation filename. " },
        { WebServicesMsgIds.CANTJARPROXY, "Error encountered while jarring the ClientProxy. " +
            WebServicesConstants.LINE_SEPARATOR + "Review log file for details." },
        { WebServicesMsgIds.CANTMOVEPROXY,
            "Error encountered while placing ClientProxy jar in Webservices home directory. " +
                WebServicesConstants.LINE_SEPARATOR + "Review log file for details." },
        { WebServicesMsgIds.CANTGETFILEPATH, "Unable to determine path {0} files." },
        { WebServicesMsgIds.BADFILETYPE, "File type {0} is not supported." },
        { WebServicesMsgIds.CANTGETFILES, "Unable to retrieve {0} files." },
        { WebServicesMsgIds.BADWSDLFILENAME, "{0} filename must not be null or an empty string" },
        { WebServicesMsgIds.BADWSDLSERVICENAME, "Service named \"{0}\" not found in this \"{1}\" WSDL document." },
        { WebServicesMsgIds.NULLWSDLDOC, "the parent WSDL Document is missing." },
        { WebServicesMsgIds.BADSERVICEEXT, "the Extension Type is missing or invalid." },
        { WebServicesMsgIds.BADWSDLDOC, "WSDL Document object must not be null." },
        { WebServicesMsgIds.CANTDELWSDLDOC, "Error while deleting WSDL file \"{0}\"" },
        { WebServicesMsgIds.CANTDELDOCFROMFILE, "Error while deleting WSDL file \"{0}\" from wsdlFilenames.txt" },
        { WebServicesMsgIds.CANTADDDOCTOFILE, "Error while adding WSDL file \"{0}\" to wsdlFilenames.txt" },
        { WebServicesMsgIds.CANTUPDDOCINFILE, "Error while updating WSDL file \"{0}\" in wsdlFilenames.txt" },
        { WebServicesMsgIds.MUSTSELECTTMODEL,
            "Binding Template requires a tModel association. Associate a tModel and resave."},
        { WebServicesMsgIds.MISSINGJMODELNAME, "JModel Name is required when publishing a JModel entity." },
        { WebServicesMsgIds.BINDREQTMODEL,
            "Service Bindings require a tModel associate.  Please select a tModel and resave." },
        { WebServicesMsgIds.TMODELNOTFOUNDFORKEY, "Unable to find a tModel for the tModelKey provided." },
        { WebServicesMsgIds.JARFILEIOE,
            "File IO Exception occurred while try to create \"{0}\".  See the Jaguar log file for details." },
        { WebServicesMsgIds.JARFILEELEMNOTFOUND,
            "File \"{0}\" was not found. \nEnsure file name and location are correct." },
        { WebServicesMsgIds.JARFILENAMESNULL,
            "Hashtable of filenames for JAR is null.  Please provide valid filenames for files to be included in the JAR." },
        { WebServicesMsgIds.JARFILEWRITEIOE,
            "IO Exception occurred while try to write \"{0}\".  See the Jaguar log file for details." },
        { WebServicesMsgIds.JARFILEWRITEUNEXP,
            "Unexpected Exception occurred while try to write \"{0}.\"  See the Jaguar log file for details." },
        { WebServicesMsgIds.JARFILEADDIOE,
            "IO Exception occurred while try to add file \"{0}\" to \"{1}.\"  See the Jaguar log file for details." } ,
        { WebServicesMsgIds.BADOPTION,
            "Invalid wstool option: \"{0}\" . \n Run Help for more information."},
        { WebServicesMsgIds.MISSOUTFILEOPT,
            "Missing required argument -o <outfile name>."},
        { WebServicesMsgIds.MISSENTITYOPT,
            "Missing required argument <entity type>:<entity name>.\n Run Help for more information."},
        { WebServicesMsgIds.MISSTNSOPT,
            "Missing required argument -tns <target namespace>."},
        { WebServicesMsgIds.MISSSOAPADDROPT,
            "Missing required argument -soapaddr <soap service address>."},
        { WebServicesMsgIds.ENTITYFILENOTFOUND,
            "Unable to find the file of entity names, {0}, provided."},
        { WebServicesMsgIds.ENTITYRIOERROR,
            "IO Exception occurred while reading entity file, {0}, provided."},
        { WebServicesMsgIds.BADEXTTYPE,
            "Value entered for -eType, \"{0}\", is not supported.  Refer to help for supported extension types."},
        { WebServicesMsgIds.FAILEDREPACC, "Unable to access Jagaur repository"},
        { WebServicesMsgIds.NOSRVCSPEC, "Unable to find service information: no services specified"},
        { WebServicesMsgIds.CANTFINDSRVCS, "Unexpeced error occurred while attempting to retrieve service information;" +
            WebServicesConstants.LINE_SEPARATOR + "View log file for details." },
        { WebServicesMsgIds.UNSOAPABLESRVCS, "The following services are unSOAPable: " +
            WebServicesConstants.LINE_SEPARATOR + "{0}"  },
        { WebServicesMsgIds.SOAPADDRREQUIRED, "At least one SOAP Address is required for each service."},
        { WebServicesMsgIds.WSMGRNULL, "WS Manager is unavailable.  WSDL and SOAP Management processing" +
            "is disabled."},
        { WebServicesMsgIds.BADENTITYTYPE, "Invalid Entity Type: {0}."},
        { WebServicesMsgIds.BADENTITYNAME, "Invalid Component Name: {0}."},
        { WebServicesMsgIds.BADPKGNAME, "Package {0} not found in Jaguar Repository."},
        { WebServicesMsgIds.BADCMPNTNAME, "Component {0} not found in Jaguar package {1}."},
        { WebServicesMsgIds.BADMETHNAME, "Method {0} not found in Jaguar component {1}/{2}."},
        { WebServicesMsgIds.JAGMISSMETHS, "Unable to retrieve methods for \"{0}\"  from Jaguar."},
        { WebServicesMsgIds.MISSJAVANAME, "Full Java name not found for entity: {0}."},
        { WebServicesMsgIds.UNSOAPABLECMPNTTYPE,
            "Component {0} is not SOAPable.  Component Type {1} is not supported."},
        { WebServicesMsgIds.BADCLASSNAME, "Invalid parameter type: \"{0}\""},
        { WebServicesMsgIds.BADCLASSNOTFOUND, "Unable to locate class \"{0}\" in current CLASSPATH"},
        { WebServicesMsgIds.CANTLOADWSDL, "Unable to load WSDL file \"{0}.\""},

        { "LAST_ONE", "no message" },
    };

}
