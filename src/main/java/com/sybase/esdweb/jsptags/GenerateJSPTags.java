/*
 * Generates JSP custom tag libraries from an XML control document that names a WSDL file and,
 * optionally, the services and operations to expose. process drives the run in a fixed order.
 * validateXML parses the input, retrieveXMLData builds tldNode and serviceNodes, populateServices
 * maps service names to vectors of WebService operations, and processWebServices calls
 * generateJavaCode for each operation. Each generated operation becomes a tag handler class, a
 * BeanInfo class and a tag element in the service's TLD, and each service is then compiled and
 * packed into a JAR. Per-operation names live in instance fields that generateJavaCode sets before
 * the emitters read them. Per-service state (fw, tmpDir, javaFilesToCompile) is created by the
 * first generated operation and cleared after packaging.
 */
package com.sybase.esdweb.jsptags;

import com.sybase.esdweb.soap.elements.Parameter;
import com.sybase.esdweb.util.DatatypeUtils;
import com.sybase.esdweb.util.JarFile;
import com.sybase.esdweb.util.WebServicesCommon;
import com.sybase.esdweb.util.WebServicesException;
import com.sybase.esdweb.util.XmlUtils;
import com.sybase.esdweb.wsdl.WsdlDocument;
import com.sybase.esdweb.wsdl.util.WebService;
import com.sybase.esdweb.wsdl.util.WsdlException;

import java.beans.Introspector;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class GenerateJSPTags extends WebServicesCommon implements JSPTagsConstants
{
    /**
     * Built from the first create_tld element of the input. It supplies the WSDL file name, the
     * TLD directory, the JAR location and the optional JDK path used by later steps.
     */
    private TLDNode tldNode;
    /**
     * Stays null when the input has no service elements. That one null drives several choices:
     * populateServices loads every WSDL service, verifyOperationSpecified generates every
     * operation, and default file names are derived from service names.
     */
    private Vector serviceNodes;
    /**
     * Exactly one of xmlFile and xmlSource is set by the public constructors. validateXML reads
     * the file when xmlFile is non-null, otherwise it parses the string.
     */
    File xmlFile;

    String xmlSource;

    /**
     * Maps a service name to the Vector of WebService operations that WsdlDocument returned for
     * it. It is filled by populateServices and only read by processWebServices.
     */
    private Hashtable services;

    /**
     * TLD writer for the service being processed. A null value tells generateTLD to open a new
     * file and write the header, and tells processWebServices that there is nothing to package.
     */
    FileWriter fw;
    /**
     * Temp directory for the current service's generated sources and compiled classes.
     * getOutputWriter creates it lazily, and processWebServices deletes it and nulls it after each
     * service.
     */
    String tmpDir;

    /**
     * Paths of the generated .java files for the current service, each listed once, in the order
     * first written. This is the source list handed to javac.
     */
    Vector javaFilesToCompile;

    /**
     * Raw operation name from the WSDL. The cleanMethodName form is what names the tag class, its
     * source file and, by default, the tag.
     */
    String methodName;
    String packageName;
    String teiClassName;

    String cleanMethodName;
    /**
     * Package for the generated classes: the service node's package name if it gives one, else the
     * service name, cleaned with dots allowed.
     */
    String cleanPackageName;
    String cleanTeiClassName;

    /**
     * Lazily filled on the first checkReservedWords call. It is static, so it is shared by every
     * instance.
     */
    static HashSet reservedWords;

    /**
     * Must run after retrieveXMLData, because it reads the WSDL file name from tldNode. With
     * service nodes, each named service is fetched on its own, and a service named twice replaces
     * its earlier entry in the Hashtable. Without them, the WSDL document supplies all of its
     * services.
     */
    public void populateServices() throws WsdlException, WebServicesException
    {
        trace ("Enterting populateServices");
        WsdlDocument wsdlDoc = null;
        wsdlDoc = new WsdlDocument (tldNode.getWSDLFileName());

        if (serviceNodes != null)
        {
            ServiceNode serviceToPopulate = null;

            Iterator serviceNodeIter = serviceNodes.iterator();
            services = new Hashtable ();

            while (serviceNodeIter.hasNext())
            {
                serviceToPopulate = (ServiceNode) serviceNodeIter.next();
                String serviceName = serviceToPopulate.getServiceName();
                debug ("ServicName is: " + serviceName);
                // The lookup key is the service name exactly as written in the service element.
                // The same string becomes the Hashtable key.
                Vector wsdlServiceInfo = wsdlDoc.getWebServicesData (serviceName);
                services.put (serviceName, wsdlServiceInfo);
            }
        }
        else
        {
            services = wsdlDoc.getAllWebServicesData();
        }

        trace ("Exiting populateServices");
    }


    /**
     * Cleans with the non-package rules, so any character that is not a Java identifier part
     * becomes an underscore; for example order-id becomes order_id.
     */
    public String getParameterName (Parameter parm)
    {
        return cleanIdentifier (parm.getName(), false);
    }

    /**
     * Reads the cleanMethodName field, so it must run after generateJavaCode has set it for the
     * current operation. For example, service Stock with cleaned method getQuote gives
     * Stock_getQuote_returnValue.
     */
    public String getReturnVarName (String serviceName)
    {
        trace ("Enter/exit getReturnVarName");
        return (cleanIdentifier (serviceName, false) + "_" + cleanMethodName + "_" + "returnValue");
    }

    /**
     * Hashtable iteration order is unspecified, so services are processed in no particular order.
     * Within a service, operations follow the order of the Vector.
     */
    public void processWebServices() throws WebServicesException, IOException, Exception
    {
        trace ("Entering processWebServices");

        // Each value is the Vector of WebService objects for one service. Its elements share a
        // service name, which is why per-service state can be torn down after each vector.
        Iterator serviceIterator = services.values().iterator();
        Vector wsVector = null;

        while (serviceIterator.hasNext())
        {
            wsVector = (Vector) serviceIterator.next();
            Iterator wsIterator = wsVector.iterator();
            WebService ws = null;

            while (wsIterator.hasNext())
            {
                ws = (WebService) wsIterator.next();

                // Null entries in the operation vector are skipped without producing any output.
                if (ws != null)
                {
					// These are cleared for each operation. verifyOperationSpecified may set
					// packageName from the service node, and generateJavaCode otherwise defaults
					// it to the service name.
					methodName = null;
					packageName = null;
					teiClassName = null;

                    generateJavaCode (ws);
                }

            }

            // fw is opened with the first tag of the service, so a service with no operation
            // generated (an empty vector, or a service node listing none of its operations) skips
            // packaging entirely.
            if (fw != null)
            {
                // Packaging runs once per service, after all of its operations are generated, and
                // the order is fixed. The TLD is closed first. The sources are compiled while
                // still at the paths recorded in javaFilesToCompile. createJarFile then packs them
                // under source/ beside the classes. Only then is the temp directory deleted, and
                // the next service starts with a fresh TLD writer and temp directory.
                finishTLD();

				compileJavaCode();

                // ws is the last element the inner loop read. Only its service name is used, to
                // find the service node and to name the JAR.
                createJarFile (ws);

                cleanTempDirectory();
                fw = null;
                tmpDir = null;
                javaFilesToCompile = null;
            }

        }

        trace ("Exiting processWebServices");
    }

    /**
    * Recursively deletes everything below the passed in directory.
    */
    public void deleteDirectoryContents (File fp)
    {
        // Works depth first: each subdirectory is emptied before its own delete() call, since
        // File.delete fails on a non-empty directory. The boolean results of delete are not
        // checked.
        File[] fileList = fp.listFiles();
        int count;

        for (count = 0; count < fileList.length; count++)
        {
            if (fileList[count].isDirectory ())
            {
                deleteDirectoryContents (fileList[count]);
            }

            // All subdirectories are now gone (if they existed)...delete the file
            fileList[count].delete();
        }
    }



    /**
     * Needs tmpDir to be non-null, so processWebServices calls it before clearing tmpDir. The
     * contents go first, then the now-empty directory itself.
     */
    public void cleanTempDirectory()
    {
        File toDelete = new File (tmpDir);
        deleteDirectoryContents (toDelete);
        toDelete.delete();
    }


    /**
     * Doubles every backslash so that a Windows-style path can sit inside a Java string literal in
     * generated code. For example, C:\wsdl\a.wsdl becomes C:\\wsdl\\a.wsdl. All other characters
     * are copied unchanged.
     */
    private String escapeFileName (String fNameToFix)
    {
        trace ("Entering escapeFileName");
        // Characters go through a PrintWriter into a byte buffer, so the result is decoded with
        // the platform default charset by buffer.toString.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream ();
        PrintWriter out  = new PrintWriter (buffer);

        int len = fNameToFix.length();

        for (int index = 0; index < len; index++)
        {
            if (fNameToFix.charAt (index) == '\\')
            {
                out.write ('\\');
                out.write ('\\');
            }
            else
            {
                out.write (fNameToFix.charAt(index));
            }
        }

        // The PrintWriter buffers internally, so it must be flushed before the byte buffer holds
        // the text read by toString.
        out.flush();
        out.close();

        debug ("exiting escapeFileName with: " + buffer.toString());
        return (buffer.toString());
    }


    /**
    This routine determines if the passed in textToCheck matches a
    reserved word in Java.
    boolean returned is true if passed in String matches a Java reserved
    word, false otherwise
    
    @param: String textToCheck -- Java identifier to check against the Java
    reserved words
    @return: boolean true if passed in String is a Java reserved word,
    false otherwise
    */
    public static boolean checkReservedWords (String textToCheck)
    {
        // The match is exact and case-sensitive. For example, class is reserved but Class is not.
        trace ("entering checkReservedWords");
        boolean isReservedWord = false;

        if (reservedWords == null)
        {
            // The set holds the Java keywords plus the literals null, true and false, since none
            // of them can be used as an identifier. The capacity of 51 matches that count.
            reservedWords = new HashSet (51);

            reservedWords.add ("abstract");
            reservedWords.add ("default");
            reservedWords.add ("if");
            reservedWords.add ("private");
            reservedWords.add ("this");
            reservedWords.add ("boolean");
            reservedWords.add ("do");
            reservedWords.add ("implements");
            reservedWords.add ("protected");
            reservedWords.add ("throw");
            reservedWords.add ("break");
            reservedWords.add ("double");
            reservedWords.add ("import");
            reservedWords.add ("public");
            reservedWords.add ("throws");
            reservedWords.add ("byte");
            reservedWords.add ("else");
            reservedWords.add ("instanceof");
            reservedWords.add ("return");
            reservedWords.add ("transient");
            reservedWords.add ("case");
            reservedWords.add ("extends");
            reservedWords.add ("int");
            reservedWords.add ("short");
            reservedWords.add ("try");
            reservedWords.add ("catch");
            reservedWords.add ("final");
            reservedWords.add ("interface");
            reservedWords.add ("static");
            reservedWords.add ("void");
            reservedWords.add ("char");
            reservedWords.add ("finally");
            reservedWords.add ("long");
            reservedWords.add ("strictfp");
            reservedWords.add ("volatile");
            reservedWords.add ("class");
            reservedWords.add ("float");
            reservedWords.add ("native");
            reservedWords.add ("super");
            reservedWords.add ("while");
            reservedWords.add ("const");
            reservedWords.add ("for");
            reservedWords.add ("new");
            reservedWords.add ("switch");
            reservedWords.add ("continue");
            reservedWords.add ("goto");
            reservedWords.add ("package");
            reservedWords.add ("synchronized");
            reservedWords.add ("null");
            reservedWords.add ("true");
            reservedWords.add ("false");
        }

        if (reservedWords.contains (textToCheck))
        {
            isReservedWord = true;
        }

        trace ("exiting checkReservedWords with: " + isReservedWord);
        return (isReservedWord);
    }


    /**
    This routine takes the passed in textToCheck, and attempts to "clean"
    up the identifier so that it is a valid Java identifier.  If the
    passed in textToCheck is syntactically valid, and is not a reserved
    word, no changes are made to the passed in value.  Otherwise, as
    best that an attempt is made to convert invalid characters and
    reserved words to match ones that comply to the Java specification

    @param: String textToCheck
    @param: boolean isPackage; true if we are checking a package identifier, false
    otherwise (eg. Variables)
    @return: string containing cleaned up (if necessary) Java identifier
    */
    public static String cleanIdentifier (String textToCheck, boolean isPackage)
    {
        // There are three outcomes. A reserved word gets an underscore prefix, for example int
        // becomes _int. Otherwise a first character that cannot start an identifier is replaced,
        // not prefixed, so 2ndItem becomes _ndItem. Later non-identifier characters also become
        // underscores, and dots are kept only in package mode, so my-pkg.v1 becomes my_pkg.v1. An
        // empty string throws StringIndexOutOfBoundsException at charAt(0).
        trace ("Entering cleanIdentifier");
        debug ("String to check: " + textToCheck);
        // One extra slot covers the reserved-word case, where the result is one character longer
        // than the input.
        StringBuffer buildBuffer = new StringBuffer (textToCheck.length () + 1);

        if (checkReservedWords (textToCheck) == false)
        {
            char currentChar = textToCheck.charAt (0);

            if (Character.isJavaIdentifierStart (currentChar) == false)
            {
                buildBuffer.append ('_');
            }
            else
            {
                buildBuffer.append (currentChar);
            }

            int maxLength = textToCheck.length ();
            int count;

            for (count = 1; count < maxLength; count++)
            {
                currentChar = textToCheck.charAt (count);

                // In variable mode a dot is replaced like any other invalid character, so a.b
                // becomes a_b. In package mode a.b stays a.b.
                if (isPackage == false)
                {
                    if (Character.isJavaIdentifierPart (currentChar))
                    {
                        buildBuffer.append (currentChar);
                    }
                    else
                    {
                        buildBuffer.append ('_');
                    }
                }
                else
                {
                    if (Character.isJavaIdentifierPart (currentChar) ||
                        currentChar == '.')
                    {
                        buildBuffer.append (currentChar);
                    }
                    else
                    {
                        buildBuffer.append ('_');
                    }
                }
            }
        }
        else
        {
            // Only the whole string is compared with the reserved words. A reserved word is
            // prefixed and kept otherwise untouched, as in _class.
            buildBuffer.append ('_');
            buildBuffer.append (textToCheck);
        }

        trace ("Return from checkIdentifier with: " + buildBuffer);
        return (buildBuffer.toString());
    }


    /**
     * On the first call for a service, this creates the temp directory and the file list. Each
     * call then opens a writer for methodName.java in that directory, truncating any existing
     * file. If two operations clean to the same name, they share one path: the later one
     * overwrites the file, but the path is listed only once.
     */
    Writer getOutputWriter (String methodName)
    throws IOException
    {
        trace ("Entering getOutputWriter");

        // OK, have we created the "temp" directory yet?
        if (tmpDir == null)
        {
            // The directory name is PB. followed by the current time in milliseconds, placed under
            // the JVM temp directory.
            tmpDir = System.getProperty ("java.io.tmpdir");
            tmpDir = tmpDir + File.separator + "PB." ;
            tmpDir = tmpDir + System.currentTimeMillis ();

            File tempFile = new File (tmpDir);
            // The sources are written flat into this directory. javac -d later writes the classes
            // beneath it in package subdirectories, which addJarEntries relies on to tell sources
            // from classes.
            tempFile.mkdir ();

            javaFilesToCompile = new Vector ();
        }

        debug ("tmpDir to compile in is " + tmpDir);
        String javaFileName = tmpDir + File.separator + methodName + ".java";
        debug ("Java file to create is: " + javaFileName);
        File javaFile = new File (javaFileName);

        // Have we written out this file before?
        Iterator javaFileIt = javaFilesToCompile.iterator();
        boolean fileInVector = false;
        String vectorJavaFileName;

        while (javaFileIt.hasNext() == true)
        {
            vectorJavaFileName = (String) javaFileIt.next();

            if (vectorJavaFileName.compareTo (javaFileName) == 0)
            {
                fileInVector = true;
                break;
            }
        }

        if (fileInVector == false)
        {
            javaFilesToCompile.add (javaFileName);
        }

        FileWriter javaFileWriter = null;
        // FileWriter uses the platform default encoding. The caller owns the writer and must close
        // it.
        javaFileWriter = new FileWriter (javaFile);
        debug ("Exiting getOutputWriter");
        return (javaFileWriter);
    }

    /**
     * Writes the body of a catch block that folds the caught exception's stack trace into the
     * message of a new JspTagException and throws it. The embedded names come from
     * cleanIdentifier, so they hold only identifier characters and dots, and neither breaks the
     * string literal.
     */
    void writeException (String exceptionVar, Writer ow)
    throws IOException
    {
        // Emit code that rethrows the caught exception as a JspTagException
        String errString = "Exception caught in custom tag for web method: " +
            cleanMethodName + " on service " +
            cleanPackageName;

        ow.write ("            java.io.CharArrayWriter charArray = new java.io.CharArrayWriter (); \n");
        ow.write ("            java.io.PrintWriter getTrace = new java.io.PrintWriter (charArray); \n");
        // exceptionVar must name the variable of the enclosing generated catch clause, for example
        // e or nullPtr.
        ow.write ("            " + exceptionVar + ".printStackTrace (getTrace); \n");
        ow.write ("            getTrace.flush (); \n");
        ow.write ("            JspTagException jspex = new JspTagException (\"" +
                    errString + "\" + charArray.toString ()); \n");
        ow.write ("            throw (jspex); \n");
    }


    /**
     * Starts from the default name: the return variable name for return values, or the cleaned
     * parameter name. The first VariableOverride whose cleaned name equals that default and has a
     * non-null user-defined name replaces it. The replacement is used as given, without cleaning.
     * Every emitter resolves names through here, so fields, accessors, attributes and TLD entries
     * stay consistent.
     */
    String getParameterName (Parameter parmObject,
                             WebService ws,
                             OperationOverride opOverride,
                             boolean returnVariable)
    {
        trace ("Entering getParameterName");
        String returnName = null;

        if (returnVariable == true)
        {
            returnName = getReturnVarName (ws.getServiceName());
        }
        else
        {
            returnName = getParameterName (parmObject);
        }
        
        debug ("returnName set to: " + returnName);

        if (opOverride != null)
        {
            Vector overrideVariables =  opOverride.getVariables();

            if (overrideVariables != null)
            {
                Iterator varIterator = overrideVariables.iterator();
                VariableOverride varOverride = null;

                while (varIterator.hasNext() == true)
                {
                    varOverride = (VariableOverride) varIterator.next();

                    // The override name is cleaned before it is compared. An override written as
                    // order-id therefore matches the parameter order-id, whose default name is
                    // order_id.
                    if (returnName.equals (cleanIdentifier (varOverride.getName (), false)))
                    {
                        String userDefinedNameValid = varOverride.getUserDefinedName ();

                        // An override with no user-defined name does not stop the scan, so a later
                        // override with the same name can still apply.
                        if (userDefinedNameValid != null)
                        {
                            debug ("return name overridden by: " +
                            userDefinedNameValid);
                            returnName = userDefinedNameValid;
                            break;
                        }
                    }
                }
            }
        }

        trace ("Exiting getParameterName with: " + returnName);
        return (returnName);
    }

    
    /**
     * Writes one tag handler class per operation in a fixed sequence: package header, class
     * opening, constructor, invoke, doStartTag, doEndTag, accessors, fields, and finally the
     * closing brace. The BeanInfo class and the TLD entry are produced in between, through their
     * own writers, while this class file is still open. The fields come after the methods, which
     * Java permits.
     */
    public void generateJavaCode (WebService ws)
    throws IOException, WebServicesException
    {

        trace ("Entering generateJavaCode");

        String service;
        Vector parms;
        String mode;

        service = ws.getServiceName();
        parms = ws.getParameters();
        ws.getEndPoints();
        
        // These fields must be set before any emitter runs, because getReturnVarName,
        // writeException and generateTLD read cleanMethodName rather than taking it as an
        // argument.
        methodName = ws.getMethodName();

        cleanMethodName = cleanIdentifier (methodName, false);

        // Cleared so that verifyOperationSpecified can set it from the service node. If it stays
        // null, the service name is used.
        packageName = null;
        
        // Check if user has specified an operation name for this
        // specific WebService
        ServiceNode serviceNode = getServiceNodeWithWS (ws);
        
        OpReturn opReturn = verifyOperationSpecified (serviceNode, ws);

        // The method returns before any file is opened, so an ignored operation leaves no source,
        // no BeanInfo and no TLD entry. If every operation of a service is ignored, fw stays null
        // and processWebServices skips packaging for that service.
        if (opReturn.opStatus == IGNORE_OPERATION)
        {
            debug ("Aborting generateJavaCode since IGNORE_OPERATION was returned");
            return;
        }

        // If we don't have a packageName assigned, use the serviceName
        if (packageName == null)
        {
            packageName = service;
        }

        // Dots survive in package mode, so a service named Stock Quote gives the package
        // Stock_Quote, while a.b stays a.b.
        cleanPackageName = cleanIdentifier (packageName, true);
        debug ("Using package name of: " + cleanPackageName);

        // The file is named after cleanMethodName, which is also the public class name, as javac
        // requires.
        Writer ow = getOutputWriter (cleanMethodName);

        if (ow == null)
        {
            debug ("Aborting generation of code since ow is null");
            return;
        }

        generateJavaHeader (ow, cleanPackageName);
        generateJavaClass (ow, cleanMethodName);

        generateJavaConstructor (ow, cleanMethodName);

        // Handle return value
        Parameter returnObject = null;

        // Also tells the caller which parameter has mode return; the result is null when there is
        // none.
        returnObject = generateJavaInvoke (ow, opReturn, parms, ws);
               
        generateJavaDoStartTag (ow);
        generateJavaDoEndTag (ow, returnObject, ws, parms, opReturn);

        Iterator parmIterator = parms.iterator();
        Parameter parmObject = null;

        parmIterator = parms.iterator();

        while(parmIterator.hasNext())
        {
            parmObject = (Parameter) parmIterator.next();
            mode = parmObject.getMode();

            // An inout parameter gets both a setter and a getter, because it is both a tag
            // attribute and a scripting variable.
            if (mode.compareTo ("in") == 0 || mode.compareTo ("inout") == 0)
            {
                outputSetRoutine (parmObject, ow, ws, opReturn.opOverride);
            }

            if (mode.compareTo ("out") == 0 || mode.compareTo ("inout") == 0)
            {
                outputGetRoutine (parmObject, ow, ws, opReturn.opOverride);
            }
        }

        // Getter for the return value
        outputGetRoutine (returnObject, ow, ws, opReturn.opOverride);

        generateBeanInfo (cleanPackageName, cleanMethodName, parms, ws, opReturn.opOverride);
        // For the first generated operation of a service, this call also opens the TLD file.
        generateTLD (ws, opReturn.opOverride);

        // Finish class definition

        // Declare fields for the parameters and the return value
        parmIterator = parms.iterator();
        parmObject = null;
        boolean isReturn;
        String variableName;

        while(parmIterator.hasNext())
        {
            parmObject = (Parameter) parmIterator.next();

            // Void parameters get no field. The emitted type comes from getObjectType, so a
            // primitive is declared as its wrapper, for example int becomes Integer.
            if (isParameterVoid (parmObject) == false)
            {
                mode = parmObject.getMode ();

                isReturn = false;

                if (mode.compareTo ("return") == 0)
                {
                    isReturn = true;
                }

                // Names resolve through the same overload the accessors use, so the declared
                // fields match the this.name references written into the setters and getters.
                variableName = getParameterName (parmObject, ws, opReturn.opOverride, isReturn);

                ow.write ("    " + getObjectType (parmObject) + " " + variableName);

                ow.write ("; \n");
            }
        }

        // Closes the class body. The writer is closed here because getOutputWriter hands ownership
        // to the caller.
        ow.write ("} \n");

        ow.flush();
        ow.close();

        trace ("Exiting generateJavaCode");
    }


    /**
     * Decides how an operation is handled. Without a service node, it is generated with no
     * override. A service node without an operation list also means generate, but its package name
     * is taken. With a list, a match on the method signature gives USER_SPECIFIED_OPERATION and
     * that override; no match gives IGNORE_OPERATION. As a side effect, this sets the packageName
     * field, possibly to null.
     */
    private OpReturn verifyOperationSpecified (ServiceNode serviceNode,
        WebService ws)
    {
        trace ("Entering verifyOperationSpecified");
        OpReturn toReturn = new OpReturn ();

        toReturn.opStatus = GENERATE_OPERATION;

        if (serviceNode != null)
        {
            packageName = serviceNode.getPackageName ();
            Vector operationList = serviceNode.getOperations();

            debug ("Got operation List");

            if (operationList != null)
            {
                debug ("operation list is non null");
                String operationName;

                Iterator opListIterator = operationList.iterator();

                while (opListIterator.hasNext())
                {
                    // opOverride is assigned on every pass. When nothing matches, it holds the
                    // last listed override while the status is IGNORE_OPERATION, and the caller
                    // returns before using it.
                    toReturn.opOverride = (OperationOverride) opListIterator.next();
                    operationName = toReturn.opOverride.getName ();

                    debug ("***********************************************************");
                    debug ("operation name is: " + operationName);
                    debug ("Comparing to : " + ws.getMethodSignature ());
                    debug ("Service Name : " + ws.getServiceName ());
                    debug ("Method Name  : " + ws.getMethodName ());
                    debug ("***********************************************************");

                    // The match uses the method signature, not the bare method name, so overloaded
                    // operations can be told apart.
                    if (operationName.equals (ws.getMethodSignature ()))
                    {
                        debug ("setting user specified operation");
                        toReturn.opStatus = USER_SPECIFIED_OPERATION;
                        break;
                    }
                }

                if (toReturn.opStatus == GENERATE_OPERATION)
                {
                    debug ("setting ignore operation");
                    toReturn.opStatus = IGNORE_OPERATION;
                }
            }
        }

        debug ("Exiting verifyOperationSpecified with:");
        debug (" opstatus = " + toReturn.opStatus);

        if (toReturn.opOverride != null)
        {
            trace (" opOverride name = " + toReturn.opOverride.getName());
        }

        return (toReturn);
    }


    /**
     * Writes doEndTag, which calls invoke and then publishes results as page-scope attributes. The
     * return value and each out or inout value are published under the same names the TLD declares
     * as scripting variables, so the JSP page can read them after the tag. Any exception becomes a
     * JspTagException, and on success it returns EVAL_PAGE.
     */
    private void generateJavaDoEndTag (Writer ow, Parameter returnObject,
                                    WebService ws, Vector parms, OpReturn opReturn)
    throws IOException
    {
        trace ("Entering generateJavaDoEndTag");
        Iterator parmIterator = parms.iterator();
        Parameter parmObject = null;

        ow.write ("    public int doEndTag () throws JspException \n");
        ow.write ("    { \n");
        ow.write ("        try \n");
        ow.write ("        { \n");
        ow.write ("            invoke (); \n");

        // Add the return value
        if (returnObject != null && isParameterVoid (returnObject) == false)
        {
            String returnVariableName = getParameterName (returnObject, ws,
                opReturn.opOverride, true);
            // The attribute name and the Java variable are the same string. For example, it writes
            // pageContext.setAttribute("Stock_getQuote_returnValue",Stock_getQuote_returnValue,
            // PageContext.PAGE_SCOPE).
            ow.write ("            pageContext.setAttribute (\"" +
                             returnVariableName + "\"" + "," +
                             returnVariableName + ", " +
                             "PageContext.PAGE_SCOPE); \n");
        }

        // Add output parameters and inout parameters
        parmIterator = parms.iterator();

        while (parmIterator.hasNext())
        {
            parmObject = (Parameter) parmIterator.next();
            String mode = parmObject.getMode ();

            if (isParameterVoid (parmObject) == false &&
                (mode.compareTo ("out") == 0 || mode.compareTo ("inout") == 0))
            {
                String variableName = getParameterName (parmObject, ws, opReturn.opOverride, false);

                ow.write ("            pageContext.setAttribute (\"" +
                              variableName + "\"" + "," +
                              variableName + ", " +
                              "PageContext.PAGE_SCOPE);\n");
            }
        }

        ow.write ("        } \n");
        ow.write ("        catch (Exception e) \n");
        ow.write ("        { \n");

        writeException ("e", ow);

        ow.write ("        }\n");

        ow.write ("\n \n");
        ow.write ("        return EVAL_PAGE; \n");
        ow.write ("    } \n");
        ow.write ("\n\n");

        trace ("Exiting generateJavaDoEndTag");
    }


    /**
     * Writes invoke, which builds a SoapProxy from the WSDL path and optionally sets its ports. It
     * adds every non-return parameter to a Vector in declared order, sets the service name and
     * calls invokeService. It returns the parameter whose mode is return (the last one, if
     * several), or null when there is none.
     */
    private Parameter generateJavaInvoke (Writer ow, OpReturn opReturn,
    Vector parms, WebService ws) throws IOException,WebServicesException
    {
        ow.write ("    public void invoke () throws Exception \n");
        ow.write ("    { \n");

        ow.write ("        SoapProxy proxy = null; \n");

        // The WSDL path is written into a generated string literal, so its backslashes are doubled
        // first.
        String escapedFileName = escapeFileName (tldNode.getWSDLFileName());

        ow.write ("        proxy = new SoapProxy (\"" + escapedFileName + "\"); \n");

        // Override control
        if (opReturn.opStatus == USER_SPECIFIED_OPERATION)
        {
            generateJavaOverrides (ow, opReturn.opOverride);
        }

        ow.write ("        Vector parameters = new Vector (); \n");
        ow.write ("        String methodName = \"" + ws.getMethodName() + "\"; \n");

        
        Iterator parmIterator = parms.iterator();
        Parameter parmObject = null;
        Parameter returnObject = null;
                
        while (parmIterator.hasNext())
        {
            parmObject = (Parameter) parmIterator.next();

            String mode = parmObject.getMode ();

            // The return parameter is kept aside and not sent as an argument. The loop continues,
            // so the argument order still follows the WSDL order of the other parameters.
            if (mode.compareTo ("return") == 0)
            {
                returnObject = parmObject;
                continue;
            }

            outputParameterAdd (parmObject, ow, ws, opReturn.opOverride);
        }

        ow.write ("        proxy.setServiceName (\"" + ws.getServiceName () + "\"); \n");
                
        // Do we deal with a return value?
        if (returnObject != null && isParameterVoid (returnObject) == false)
        {
            String returnVariableName = getParameterName (parmObject, ws, opReturn.opOverride, true);
            
            if (isParameterArray (parmObject))
            {                
                ow.write ("        " + returnVariableName + " = (" +
                             getObjectType (returnObject) +
                             " ) proxy.invokeService (methodName, parameters); \n");
            }
            else
            {
                ow.write ("        " + returnVariableName + " = (" +
                             getObjectType (returnObject) +
                             ") proxy.invokeService (methodName, parameters); \n");
            }
        }
        else
        {
            // With a void or missing return, the result of invokeService is discarded in the
            // generated code.
            ow.write ("        proxy.invokeService (methodName, parameters); \n");
        }

        ow.write ("        return; \n");
        ow.write ("    } \n");
        ow.write ("\n\n");

        return (returnObject);
    }


    /**
     * When the override lists endpoints, this writes a String array sized to their count, fills it
     * in list order and passes it to proxy.setPorts. For example, two endpoints give ports = new
     * String [2], then ports[0] and ports[1]. A null endpoint list writes nothing, so the proxy
     * keeps its own ports.
     */
    private void generateJavaOverrides (Writer ow, OperationOverride opOverride)
    throws IOException
    {
        trace ("entering generateJavaOverrides");
        Vector userEndPoints = opOverride.getEndpoints ();
        debug ("userEndpoints = " + userEndPoints);
        debug ("name of opOverride is: " + opOverride.getName());

        if (userEndPoints != null)
        {
            debug ("userendpoints is not null");
            String operationEndPoint;

            ow.write ("        String ports[];\n");
            ow.write ("        ports = new String [" + userEndPoints.size() + "];\n");

            Iterator endPointIterator = userEndPoints.iterator();
            int index = 0;

            while (endPointIterator.hasNext())
            {
                operationEndPoint = (String) endPointIterator.next();
                ow.write ("        ports[" + index + "] = \"" + operationEndPoint + "\"; \n");
                index++;
            }

            ow.write ("        proxy.setPorts (ports);\n");
        }

        trace ("exiting generateJavaOverrides");
    }


    /**
     * The wildcard imports let the generated code name JspException, JspTagException, PageContext,
     * SoapProxy, Vector and Serializable without qualification.
     */
    private void generateJavaHeader (Writer ow, String cleanPackageName)
        throws IOException
    {
        trace ("Entering generateJavaHeader");

        ow.write ("package " + cleanPackageName + "; \n\n");
        ow.write ("import java.util.*;\n");
        ow.write ("import java.io.*;\n");
        ow.write ("import com.sybase.esdweb.soap.proxy.*;\n");
        ow.write ("import javax.servlet.jsp.tagext.*;\n");
        ow.write ("import javax.servlet.jsp.*;\n");
        ow.write ("\n\n");

        trace ("Exiting generateJavaHeader");
    }

    private void generateJavaClass (Writer ow, String cleanMethodName)
        throws IOException
    {
        trace ("Entering generateJavaClass");

        // The class name equals cleanMethodName, which is also the source file name and, unless
        // overridden, the tag name in the TLD.
        ow.write ("public class " + cleanMethodName + " extends javax.servlet.jsp.tagext.BodyTagSupport implements Serializable \n");
        ow.write ("{ \n");

        trace ("Exiting generateJavaClass");
    }


    /**
     * The emitted doStartTag returns EVAL_BODY_INCLUDE. The TLD entry declares the body content as
     * EMPTY.
     */
    private void generateJavaDoStartTag (Writer ow)
        throws IOException
    {
        trace ("Entering generateJavaDoStartTag");

        ow.write ("    public int doStartTag () \n");
        ow.write ("    { \n");
        ow.write ("        return EVAL_BODY_INCLUDE; \n");
        ow.write ("    } \n");
        ow.write ("\n\n");
        
        trace ("Exiting generateJavaDoStartTag");
    }


    /**
     * Writes a public no-argument constructor, the form a JSP container uses to instantiate a tag
     * handler.
     */
    private void generateJavaConstructor (Writer ow, String cleanMethodName)
        throws IOException
    {
        trace ("Entering generateJavaConstructor");

        ow.write ("    public " + cleanMethodName + " () \n");
        ow.write ("    { \n");
        ow.write ("        super (); \n");
        ow.write ("    } \n");
        ow.write ("\n\n");

        trace ("Exiting generateJavaConstructor");
    }

    /**
     * Uses Introspector.decapitalize, which lowercases the first character unless the first two
     * are both uppercase. For example, Price becomes price, while URL stays URL. Accessors are
     * then named set or get followed by this form, such as setprice. That does not follow the
     * usual capitalized bean pattern, so the generated BeanInfo maps each property to its
     * accessors explicitly.
     */
    public String decapitalize (String name)
    {
        String toReturn = Introspector.decapitalize (name);
        trace ("Exiting capitalize with: " + toReturn);
        return (toReturn);
    }


    /**
     * Writes a whole-value setter for an in or inout parameter. For an array type, it first adds
     * an indexed setter that writes this.name[index]. That indexed write throws if the array has
     * not yet been assigned, and the generated catch turns the failure into a JspTagException.
     */
    public void outputSetRoutine (Parameter parm, Writer ow,
                                  WebService ws, OperationOverride opOverride)
        throws IOException, WebServicesException
    {
        trace ("Entering outputSetRoutine");
        getObjectType (parm);

        String parmName = getParameterName (parm, ws, opOverride, false);
        String decapitalParmName = decapitalize (parmName);

        if (isParameterArray (parm))
        {
            // The indexed setter takes the element type from getObjectBaseType. For example, a
            // java.lang.String[] field gets an indexed setter taking java.lang.String.
            ow.write ("    public void set" + decapitalParmName + "(int index, " +
                                getObjectBaseType (parm) + " " +
                                parmName + ")" + 
                                " throws JspException\n");
            ow.write ("    { \n");


            ow.write ("        try \n");
            ow.write ("        { \n");
            ow.write ("            this." + parmName + "[index] = " + parmName + ";\n");
            ow.write ("        } \n");
            ow.write ("        catch (Exception nullPtr) \n");
            ow.write ("        { \n");

            writeException ("nullPtr", ow);

            ow.write ("        } \n");

            ow.write ("    } \n");
        }

        ow.write ("    public void set" + decapitalParmName + "(" + getObjectType (parm) + " " +
                            parmName + ")" +
                            " throws JspException\n");
        ow.write ("    { \n");


        ow.write ("        try \n");
        ow.write ("        { \n");
        ow.write ("            this." + parmName + " = " + parmName + ";\n");
        ow.write ("        } \n");
        ow.write ("        catch (Exception nullPtr) \n");
        ow.write ("        { \n");
        writeException ("nullPtr", ow);
        ow.write ("        } \n");
        ow.write ("    } \n");

        trace ("Exiting outputSetRoutine");
    }


    /**
     * Writes one parameters.add line for each non-void parameter, which builds the argument vector
     * in the order invoke is called. A null parameter writes nothing.
     */
    public void outputParameterAdd (Parameter parm, Writer ow,
                                    WebService ws, OperationOverride opOverride )
    throws IOException
    {
        trace ("Entering outputParameterAdd");

        if (parm != null)
        {
            if (isParameterVoid (parm) == false)
            {
                String parmVariableName = getParameterName (parm, ws,
                    opOverride, false);

                // An out part has no attribute, so it gets an empty holder for the proxy to fill.
                if (parm.getMode ().compareTo ("out") == 0)
                {
                    // An out parameter is first given a new instance of its raw type name, so the
                    // vector holds an object for the proxy to fill instead of null.
                    ow.write ("        " + parmVariableName + " = new " + parm.getType ().getName () + " (); \n");
                }
                
                ow.write ("        parameters.add ( (Object) " +
                             parmVariableName + "); \n");
            }
        }

        trace ("Exiting outputParameterAdd");
    }


    /**
     * Writes a getter for a non-void parameter, choosing the return variable name when the mode is
     * return. An array type first gets an extra indexed getter that returns one element.
     */
    public void outputGetRoutine (Parameter parm, Writer ow,
                                    WebService ws, OperationOverride opOverride )
    throws IOException, WebServicesException
    {
        trace ("Entering outputGetRoutine");

        String parmName = null;

        if (parm != null)
        {
            if (isParameterVoid (parm) == false)
            {
                String mode = parm.getMode ();

                if (mode.compareTo ("return") == 0)
                {
                    parmName = getParameterName (parm, ws, opOverride, true);
                }
                else
                {
                    parmName = getParameterName (parm, ws, opOverride, false);
                }

                String decapitalParmName = decapitalize (parmName);
                String parmType = getObjectType (parm);


                if (isParameterArray (parm))
                {
                    ow.write ("    public " + getObjectBaseType (parm) + " get" + decapitalParmName + "(int index) \n");
                    ow.write ("    { \n");
                    ow.write ("        return (" + parmName + "[index]); \n");
                    ow.write ("    } \n");
                }

                ow.write ("    public " + parmType + " get" + decapitalParmName + "()\n");
                ow.write ("    { \n");
                ow.write ("        return (" + parmName + "); \n");
                ow.write ("    } \n");
            }
        }

        trace ("Exiting outputGetRoutine");
    }

    /**
     * Writes a class named after the tag class plus BeanInfo, in the same package. That is where
     * the JavaBeans Introspector looks for explicit bean info. It is listed for compilation
     * through getOutputWriter, so it is compiled and packaged alongside the tag class. It exposes
     * the invoke method and one property per non-void parameter.
     */
    public void generateBeanInfo (String packageName, String baseJavaClass,
                                  Vector parms, WebService ws, OperationOverride opOverride)
        throws IOException
    {
        trace ("Entering generateBeanInfo");
        
        Iterator parmIterator = parms.iterator();
        Parameter parmObject = null;

        String beanClassName = baseJavaClass + "BeanInfo";
        String cleanBeanClassName = cleanIdentifier (beanClassName, false);
        debug ("Bean classname is: " + cleanBeanClassName);
        Writer ow = getOutputWriter (beanClassName);
        
        if (ow == null)
        {
            debug ("Aborting Bean creation since we have already created it");
            return;
        }

        ow.write ("package " + packageName + "; \n\n");
        ow.write ("import java.lang.reflect.*; \n");
        ow.write ("import java.beans.*; \n");
        ow.write ("import java.util.*; \n");

        // The class name must be exactly the tag class name followed by BeanInfo for the
        // Introspector to find it. This is why the uncleaned beanClassName is used here and for
        // the file.
        ow.write ("public class " + beanClassName + " extends SimpleBeanInfo \n");

        ow.write ("{\n");
        generateMethodDescriptor (ow, baseJavaClass);
        generatePropertyDescriptor (ow, ws, parms, baseJavaClass, opOverride);
        ow.write ("}\n");

        ow.flush();
        ow.close();

        trace ("Exiting generateBeanInfo");
    }

    /**
     * Writes getMethodDescriptors, which returns a one-element array describing invoke. The null
     * argument to getDeclaredMethod means no parameter types. If invoke cannot be found, the
     * generated method returns null.
     */
    private void generateMethodDescriptor (Writer ow, String javaClassName)
        throws IOException
    {
        ow.write ("    public MethodDescriptor [] getMethodDescriptors () \n");
        ow.write ("    { \n");

        ow.write ("        MethodDescriptor toReturn[]; \n");
        ow.write ("        try \n");
        ow.write ("        { \n");

        ow.write ("            Method method; \n");

        ow.write ("            method = " + javaClassName + ".class.getDeclaredMethod (\"invoke\", null); \n");

        ow.write ("            toReturn = new MethodDescriptor [1]; \n");
        ow.write ("            toReturn[0] = new MethodDescriptor (method); \n");
        ow.write ("        } \n");
        ow.write ("        catch (NoSuchMethodException err) \n");
        ow.write ("        { \n");

        ow.write ("            toReturn = null; \n");

        ow.write ("        } \n");

        ow.write ("        return (toReturn); \n");
        ow.write ("    } \n");
    }


    /**
     * Writes getPropertyDescriptors, then the getBeanMethod helper and the getSetMethods holder
     * class it uses. For each non-void parameter, including the return value, the generated code
     * looks up the accessors by name. It builds an indexed descriptor when an indexed accessor
     * exists and a plain one otherwise. A property whose descriptor throws IntrospectionException
     * is simply left out.
     */
    private void generatePropertyDescriptor (Writer ow, WebService ws, Vector parms,
        String javaClassName, OperationOverride opOverride)
        throws IOException
    {
        trace ("Entering generatePropertyDescriptor");
        Iterator parmIterator;
        Parameter parmObject;
        
        ow.write ("    public PropertyDescriptor [] getPropertyDescriptors () \n");
        ow.write ("    { \n");

        ow.write ("        PropertyDescriptor toReturn[]; \n");

        ow.write ("        Vector toReturnVector = new Vector (); \n");
        
        ow.write ("        getSetMethods propMethods; \n");

        parmIterator = parms.iterator();
        parmObject = null;

        int varInfoIndex = 0;
        boolean isReturnVar = false;

        while(parmIterator.hasNext())
        {
            parmObject = (Parameter) parmIterator.next();
            String mode = parmObject.getMode ();

            if (isParameterVoid (parmObject) == false)
            {

                // A return value is looked up under its return variable name, which is the same
                // name outputGetRoutine used for its getter.
                isReturnVar = (mode.compareTo ("return") == 0);

                String parmName = getParameterName (parmObject,
                                                    ws, opOverride,
                                                    isReturnVar);

                ow.write ("        propMethods = getBeanMethod (\"" + parmName + "\"); \n");



                ow.write ("        try \n");
                ow.write ("        { \n");
                // Only array parameters get indexed accessors, so this generated test is what
                // separates array properties from plain ones.
                ow.write ("            if (propMethods.arraySetter != null || \n");
                ow.write ("                propMethods.arrayGetter != null) \n");
                ow.write ("            { \n");

                ow.write ("                IndexedPropertyDescriptor newProperty = new IndexedPropertyDescriptor (\"");
                ow.write (parmName + "\", propMethods.getter, propMethods.setter, propMethods.arrayGetter, propMethods.arraySetter); \n");

                ow.write ("                toReturnVector.add (newProperty); \n");
				ow.write ("            } \n");

                ow.write ("            else \n");
                ow.write ("            { \n");
                
                ow.write ("                PropertyDescriptor newProperty = new PropertyDescriptor (\"");
                ow.write (parmName + "\", propMethods.getter, propMethods.setter); \n");

                ow.write ("                toReturnVector.add (newProperty); \n");
                ow.write ("            } \n");
                ow.write ("        } \n");
                ow.write ("        catch (IntrospectionException err) \n");
                ow.write ("        { \n");
                ow.write ("            // Continue to try remaining properties, so no action here \n");
                ow.write ("        } \n");
            }

        }

        ow.write ("        toReturn = new PropertyDescriptor [toReturnVector.size ()]; \n");
        ow.write ("        toReturnVector.toArray (toReturn); \n");
        ow.write ("        return (toReturn); \n");
        ow.write ("    } \n\n");

        // The generated helper scans all declared methods of the tag class once per property. It
        // matches names built by the same decapitalize transform the accessors were written with.
        ow.write ("    private getSetMethods getBeanMethod (String name) \n");
        ow.write ("    { \n");
        ow.write ("        Class[] paramTypes; \n");
        ow.write ("        getSetMethods toReturn = new getSetMethods (); \n");

        ow.write ("        Method[] allMethods = " + javaClassName + ".class.getDeclaredMethods (); \n");

        ow.write ("        for (int count = 0; count < allMethods.length; count++) \n ");
        ow.write ("        { \n");
        ow.write ("            String methodName = allMethods[count].getName (); \n");
        // The generated lookup rebuilds accessor names with Introspector.decapitalize. That is the
        // same transform decapitalize() applies when the setters and getters are emitted, so both
        // sides must change together or no descriptor finds its methods.
        ow.write ("            String setMethod = \"set\" + Introspector.decapitalize (name); \n");
        ow.write ("            String getMethod = \"get\" + Introspector.decapitalize (name); \n");
        ow.write ("            if (methodName.equals (setMethod)) \n");
        ow.write ("            { \n");
        ow.write ("                paramTypes = allMethods[count].getParameterTypes (); \n");
        // Setters are told apart by their number of parameters: one means a whole-value setter and
        // two means the indexed form taking (index, value). Getters follow the same idea, with
        // zero and one parameter.
        ow.write ("                if (paramTypes.length == 1) \n");
        ow.write ("                { \n");
        ow.write ("                    toReturn.setter = allMethods[count]; \n");
        ow.write ("                } \n");
        ow.write ("                else if (paramTypes.length == 2)\n");
        ow.write ("                { \n");
        ow.write ("                    toReturn.arraySetter = allMethods[count]; \n");
        ow.write ("                } \n");
        ow.write ("            } \n");
        ow.write ("            else if (methodName.equals (getMethod)) \n");
        ow.write ("            { \n");
        ow.write ("                paramTypes = allMethods[count].getParameterTypes (); \n");
        ow.write ("                if (paramTypes.length == 0) \n");
        ow.write ("                { \n");
        ow.write ("                    toReturn.getter = allMethods[count]; \n");
        ow.write ("                } \n");
        ow.write ("                else if (paramTypes.length == 1)\n");
        ow.write ("                { \n");
        ow.write ("                    toReturn.arrayGetter = allMethods[count]; \n");
        ow.write ("                } \n");
        ow.write ("            } \n");
        ow.write ("        } \n");
        ow.write ("        return (toReturn); \n");
        ow.write ("    } \n");

        ow.write ("    private class getSetMethods \n");
        ow.write ("    { \n");
        ow.write ("        Method arraySetter; \n");
        ow.write ("        Method arrayGetter; \n");
        ow.write ("        Method setter; \n");
        ow.write ("        Method getter; \n\n");

        ow.write ("        getSetMethods () \n");
        ow.write ("        { \n");
        ow.write ("            arrayGetter = null; \n");
        ow.write ("            arraySetter = null; \n");
        ow.write ("            getter = null; \n");
        ow.write ("            setter = null; \n");
        ow.write ("        } \n");
        ow.write ("    } \n");

        trace ("Exiting generatePropertyDescriptor");
    }


    
    /**
     * On the first call for a service, this opens the TLD file and writes the taglib 1.2 header,
     * with the service name as short-name. Each call then appends one tag element. Its variables
     * are the out, inout and return values, declared AT_END under the same names doEndTag stores.
     * Its attributes are the in and inout parameters. fw stays open until finishTLD.
     */
    public void generateTLD (WebService ws, OperationOverride opOverride)
        throws IOException, WebServicesException
    {

        trace ("Entering generateTLD");
        if (fw == null)
        {
            // The path is the TLD directory plus either the service node's TLD file name or the
            // cleaned service name followed by .tld.
            String tldFileName = tldNode.getTLDDirectory();
            tldFileName = tldFileName + File.separator;
            ServiceNode serviceNode = getServiceNodeWithWS (ws);
            String overrideTLDFileName = null;

            if (serviceNode != null)
            {
                overrideTLDFileName = serviceNode.getTldFileName ();
            }

            if (overrideTLDFileName == null)
            {
                tldFileName = tldFileName + ServiceNode.cleanFileName (ws.getServiceName ());
                tldFileName = tldFileName + ".tld";
            }
            else
            {
                tldFileName = tldFileName + overrideTLDFileName;
            }

            debug ("TLD file to create is: " + tldFileName);
            File tldFile = new File (tldFileName);
            
            // FileWriter truncates any existing file of that name. Every tag of this service is
            // then appended through the same open writer.
            fw = new FileWriter (tldFile);

            // Begin writing out header stuff
            fw.write ("<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?> \n\n");
	        fw.write ("<!DOCTYPE taglib \n");
	        fw.write ("        PUBLIC \"-//Sun Microsystems, Inc.//DTD JSP Tag Library 1.2//EN\" \n");
	        fw.write ("\t       \"http://java.sun.com/dtd/web-jsptaglibrary_1_2.dtd\"> \n\n");

	        fw.write ("<taglib> \n");
            fw.write ("    <tlib-version>1.0</tlib-version>\n");
            fw.write ("    <jsp-version>1.2</jsp-version>\n");
            fw.write ("    <short-name>" + ws.getServiceName() + "</short-name>\n\n");
        }

        // Start the tag information
        ValueHack hack = generateTLDforMethod (ws, cleanMethodName);

        if (hack.generate)
        {
            fw.write ("    <tag> \n");

            // The tag name is the override's user-defined name when one is set, otherwise
            // cleanMethodName. tag-class always uses package.cleanMethodName, so the tag name can
            // differ from the class name.
            if (hack.operation != null && hack.operation.getUserDefinedName() != null)
            {
                fw.write ("        <name>" + hack.operation.getUserDefinedName() + "</name>\n");
            }
            else
            {
                fw.write ("        <name>" + cleanMethodName + "</name>\n");
            }

            fw.write ("        <tag-class>" + cleanPackageName + "." + cleanMethodName + "</tag-class> \n");
            fw.write ("        <body-content>EMPTY</body-content> \n");


            Vector parameters = ws.getParameters();

            if (parameters != null)
            {
                Iterator parmIterator = parameters.iterator();
                Parameter parmObject = null;
                String mode = null;
                String parameterName = null;

                while (parmIterator.hasNext() == true)
                {
                    parmObject = (Parameter) parmIterator.next();
                    mode = parmObject.getMode();

                    // Variables are: out, inout, return
                    if (isParameterVoid (parmObject) == false &&
                        (mode.compareTo ("out") == 0 ||
                         mode.compareTo ("inout") == 0 ||
                         mode.compareTo ("return") == 0))
                    {
                        fw.write ("        <variable> \n");

                        if (mode.compareTo ("return") == 0)
                        {
                            parameterName = getParameterName (parmObject, ws, opOverride, true);
                        }
                        else
                        {
                            parameterName = getParameterName (parmObject, ws, opOverride, false);
                        }

                        fw.write ("            <name-given>" +
                            parameterName + "</name-given> \n");
                        fw.write ("            <variable-class>" +
                            getObjectType (parmObject) +
                            "</variable-class> \n");
                        // declare true with scope AT_END makes the container create a scripting
                        // variable after the end tag. That matches doEndTag, which sets the page
                        // attributes only after invoke runs.
                        fw.write ("            <declare>true</declare> \n");
                        fw.write ("            <scope>AT_END</scope> \n");
                        fw.write ("        </variable> \n");
                    }
                }


                // Now do attributes (in, inout)
                parmIterator = parameters.iterator();
                parmObject = null;

                while (parmIterator.hasNext() == true)
                {
                    parmObject = (Parameter) parmIterator.next();
                    mode = parmObject.getMode();

                    if (mode.compareTo ("in") == 0 || mode.compareTo ("inout") == 0)
                    {
                        fw.write ("        <attribute>\n");
                        parameterName = getParameterName (parmObject, ws, opOverride, false);
                        fw.write ("            <name>" + parameterName + "</name> \n");
                        // Every attribute is written as required and accepting runtime
                        // expressions, and its type is the same wrapper or Object type the setter
                        // takes.
                        fw.write ("            <required>yes</required>\n");
                        fw.write ("            <rtexprvalue>true</rtexprvalue>\n");
                        fw.write ("            <type>" + getObjectType (parmObject) + "</type>\n");
                        fw.write ("        </attribute>\n");
                    }
                }
            }

	        fw.write ("    </tag>\n");
        }
        else
        {
            debug ("Operation skipped in TLD file: " + cleanMethodName);
        }

        trace ("Exiting generateTLD");
    }


    /**
    * Looks up the user specified operation for the web service and
    * decides whether a tag is generated for it.
    */
    public ValueHack generateTLDforMethod (WebService ws, String methodName)
    {
        // generate stays true unless the service node lists operations and none of them matches
        // the method signature. operation is set to the matching override, or left null.
        debug ("Entering generateTLDforMethod");
        ValueHack myHack = new ValueHack ();

        boolean opFound = false;
        myHack.generate = true;
        myHack.operation = null;
        ServiceNode serviceNode = getServiceNodeWithWS (ws);

        if (serviceNode != null)
        {
            Vector validOperations = serviceNode.getOperations();

            if (validOperations != null)
            {
                int numOperations = validOperations.size();
                int count;
                OperationOverride opOverride;
                String opOverrideName;

                for (count = 0; count < numOperations; count++)
                {
                    opOverride = (OperationOverride) validOperations.get (count);

                    opOverrideName = opOverride.getName ();

                    if (opOverrideName.compareTo (ws.getMethodSignature ()) == 0)
                    {
                        debug ("Setting returnOp to opOverride");
                        myHack.operation = opOverride;
                        opFound = true;
                        break;
                    }
                }

                if (!opFound)
                {
                     myHack.generate = false;
                }
            }
        }

        debug ("Exiting generateTLDforMethod");
        return (myHack);
    }

    
    /**
     * The comparison ignores case, so a type named Void is also treated as void.
     */
    private boolean isParameterVoid (Parameter parmToCheck)
    {
        boolean isVoid = false;
        String type = parmToCheck.getType().getName();

        if (type.compareToIgnoreCase ("void") == 0)
        {
            isVoid = true;
        }

        return (isVoid);
    }

    
    /**
     * A type name starting with a left bracket, which is JVM array descriptor form, counts as an
     * array. The exception is a type whose descriptive form is byte[], which is treated as a
     * single value and gets no indexed accessors. An empty type name throws at charAt(0).
     */
    private boolean isParameterArray (Parameter inParameter) throws WebServicesException
    {
        debug ("Entering isParameterArray");
        boolean isArray = false;
        
        String type = inParameter.getType().getName();
        
        if (type.charAt (0) == '[')
        {
            isArray = true;
        }

        String datatype =
            DatatypeUtils.getClassDescriptiveType (type, true);

        debug ("datatype returned as <" + datatype + ">");
        
        if (datatype.compareTo ("byte[]") == 0)
        {
            debug ("setting isArray to false");
            isArray = false;
        }

        debug ("Exiting isParameterArray as " + isArray);
        return (isArray);
    }

    /**
     * Cuts the type at its last left bracket. For example, java.lang.String[] gives
     * java.lang.String and Integer[][] gives Integer[]. A type without a bracket is returned
     * unchanged.
     */
    private String getObjectBaseType (Parameter inParameter)
        throws WebServicesException
    {
        String baseType = getObjectType (inParameter);
        
        int offset = baseType.lastIndexOf ("[");
        
        if (offset != -1)
        {
            baseType = baseType.substring (0, offset);
        }

        return (baseType);
    }

    /**
     * Gives the type used in generated fields, accessors and the TLD. The eight primitive names
     * map to their wrapper classes, compared without regard to case. Other types take
     * DatatypeUtils' descriptive name. A descriptive name outside the java., javax., org.omg,
     * org.w3c.dom and org.xml prefixes collapses to Object, or to Object [] for arrays.
     */
    private String getObjectType (Parameter inParameter)
        throws WebServicesException
    {
        trace ("Entering getObjectType");

        String type = inParameter.getType().getName();

        if (inParameter.isPrimitive() == true)
        {
            if (type.compareToIgnoreCase("boolean") == 0)
            {
                type = "Boolean";
            }
            else if (type.compareToIgnoreCase ("char") == 0)
            {
                type = "Character";
            }
            else if (type.compareToIgnoreCase ("byte") == 0)
            {
                type = "Byte";
            }
            else if (type.compareToIgnoreCase ("short") == 0)
            {
                type = "Short";
            }
            else if (type.compareToIgnoreCase ("int") == 0)
            {
                type = "Integer";
            }
            else if (type.compareToIgnoreCase ("long") == 0)
            {
                type = "Long";
            }
            else if (type.compareToIgnoreCase ("float") == 0)
            {
                type = "Float";
            }
            else if (type.compareToIgnoreCase ("double") == 0)
            {
                type = "Double";
            }
            else
            {
                // Probably an array case, break this up
                debug ("Calling Datatypeutils -- probably an array");
                type = DatatypeUtils.getClassDescriptiveType (type, true);
            }
        }
        else
        {
            debug ("isPrimitive is false");
            type = DatatypeUtils.getClassDescriptiveType (type, true);
            debug ("DatatypeUtils returns type of: " + type);

            // Oops, check if we are a user defined class...if so, we must use type "Object"
            if (type.startsWith ("java.") == false &&
                type.startsWith ("javax.") == false &&
                type.startsWith ("org.omg") == false &&
                type.startsWith ("org.w3c.dom") == false &&
                type.startsWith ("org.xml") == false )
            {
                if (isParameterArray (inParameter))
                {
	                type = "Object []";
                }
                else
                {
                    type = "Object";
                }
            }
        }

        debug ("Exiting getObjectType with " + type);
        return (type);

    }

    /**
     * Needs fw to be non-null, which is why processWebServices calls it only inside its fw check.
     * Closing the writer completes the TLD file before packaging starts.
     */
    private void finishTLD () throws IOException
    {
        trace ("Entering finishTLD");

        fw.write ("</taglib>");
        fw.flush();
        fw.close();

        trace ("Exiting finishTLD");
    }

    /**
     * Returns the service node whose name equals the web service's name exactly, or null when the
     * input listed no service nodes.
     */
    private ServiceNode getServiceNodeWithWS (WebService ws)
    {
        trace ("Entering getServiceNodeWithWS");
        ServiceNode snToReturn = null;

        if (serviceNodes !=null)
        {
            Iterator serviceNodeIter = serviceNodes.iterator();

            while (serviceNodeIter.hasNext ())
            {
                snToReturn = (ServiceNode) serviceNodeIter.next();

                if (snToReturn.getServiceName().equals (ws.getServiceName()))
                {
                    break;
                }
            }
        }

        trace ("Exiting getServiceNodeWithWS");
        return (snToReturn);
    }


    /**
    Packs the temp directory into the tag library JAR file: the classes
    under their package paths, the sources under source/.
    */
    public void createJarFile (WebService ws) throws WebServicesException, Exception
    {
        // The JAR is named after the service node's JAR file name when given, else the cleaned
        // service name followed by .jar. It is written to the tldNode's JAR location.
        trace ("Entering createJarFile");

        JarFile buildJar = null;
        String jarFileName = null;
        ServiceNode serviceNode = getServiceNodeWithWS (ws);

        String overrideJarFileName = null;

        if (serviceNode != null)
        {
            overrideJarFileName = serviceNode.getJarFileName ();
        }

        if (overrideJarFileName == null)
        {
            jarFileName = ServiceNode.cleanFileName (ws.getServiceName ());
            jarFileName = jarFileName + ".jar";
        }
        else
        {
            jarFileName = overrideJarFileName;
        }

        buildJar = new JarFile (jarFileName);
        buildJar.setJarLocation (tldNode.getJarFileLocation ());
        Hashtable jarFiles = new Hashtable ();
        // Paths start relative to tmpDir with an empty prefix. A compiled class lands under its
        // package path, and a top-level source under source/.
        addJarEntries (new File (tmpDir), "", jarFiles);
        debug ("Jar file is: " + buildJar.getJarFile () + " with " + jarFiles.keySet ());
        buildJar.writeJarFile (buildJar.getJarFile (), jarFiles);

        trace ("Exiting createJarFile");
    }

    /**
     * Adds the files below dir to jarFiles, keyed by their path below tmpDir; javac writes only
     * classes into the subdirectories, so a .java file is a generated source.
     */
    private void addJarEntries (File dir, String prefix, Hashtable jarFiles)
    {
        // Entries use forward slashes on every platform, as JAR entry names require. For example,
        // tmpDir/Stock/getQuote.class becomes Stock/getQuote.class, and tmpDir/getQuote.java
        // becomes source/getQuote.java.
        File[] fileList = dir.listFiles ();

        for (int count = 0; count < fileList.length; count++)
        {
            String name = prefix + fileList[count].getName ();

            if (fileList[count].isDirectory ())
            {
                addJarEntries (fileList[count], name + "/", jarFiles);
            }
            else
            {
                jarFiles.put (name.endsWith (".java") ? "source/" + name : name, fileList[count]);
            }
        }
    }

    /**
     * Uses javac from the node's JDK bin directory when a JDK is given, otherwise the compiler's
     * default. The generator's own class path is passed on, so generated references to SoapProxy
     * and the servlet API resolve. Output goes to tmpDir. A failed compile throws an Exception
     * carrying stderr then stdout, which leaves processWebServices before createJarFile and
     * cleanTempDirectory run for that service.
     */
    public void compileJavaCode () throws Exception
    {
    	trace ("Entering compileJavaCode");

	String javaCompiler = null;
	String jdk = tldNode.getJDK ();

	if (jdk != null)
	{
    	    javaCompiler = jdk + File.separator + "bin" +
			File.separator + "javac";
	}

	JavacJavaCompiler cmp;

	if (javaCompiler != null)
	    cmp = new JavacJavaCompiler (javaCompiler);
	else
	    cmp = new JavacJavaCompiler ();

	String classPathToAdd = System.getProperty ("java.class.path");
	cmp.addOption ("-classpath", classPathToAdd);
    
	cmp.addOption ("-d", tmpDir);

	if (javaFilesToCompile != null)
	{
	    cmp.addSourceFileNames (javaFilesToCompile);

	    debug ("Command to run is: <" + cmp.getCommand () + ">");
	    boolean rc = cmp.runCommand ();

	    if (rc == false)
	    {
	        String errOutput = cmp.getStdErr ();
	        String stdOutput = cmp.getStdOut ();

	        throw (new Exception (errOutput + stdOutput));
	    }
	}

	trace ("Exiting compileJavaCode");
    }


    /**
     * Returns 1 after every service has been generated and packaged, and 0 when validateXML
     * produces no document. Exceptions from the later steps propagate. A debug value of 1 echoes
     * the parsed document to standard output.
     */
    public int process (int debug) throws Exception
    {
        trace ("Entering process");
        int rc = 0;
        Document xmlDoc = null;

        xmlDoc = validateXML (debug);

        // If xmlDoc cannot be produced, we have to bail!
        if (xmlDoc != null)
        {
		    retrieveXMLData (xmlDoc);
            populateServices ();
            processWebServices ();
            rc = 1;
        }

        trace ("Exiting process");
        return (rc);
    }

    /**
     * The private no-argument constructor leaves every field at its default. Callers go through
     * the file or string constructors, which set the input source.
     */
    private GenerateJSPTags ()
    {
    }

    GenerateJSPTags (File inputXMLFile)
    {
        trace ("Entering GenerateJSPTags with XML File");
        xmlFile = inputXMLFile;
        xmlSource = null;
        services = null;
        tmpDir = null;
        fw = null;
        trace ("Exiting GenerateJSPTags with XML File");
    }


     GenerateJSPTags (String inputXML)
    {
        trace ("Entering GenerateJSPTags with XML String");
        xmlFile = null;
        xmlSource = inputXML;
        services = null;
        tmpDir = null;
        fw = null;
        trace ("Exiting GenerateJSPTags with XML String");
    }


    /**
     * Call this method to process the XML version of the data for generating JSPTags
     * return: 0 if non-successful processing, 1 if successful
     *
     * Any resulting exception is logged and not passed on.
     */
    public static int processXMLSource (String xml)
    {
        // rc stays 0 when process throws, so callers see failure only through the return value.
        // The stack trace goes to the trace log.
        int rc=0;
        int debug = 0;

        GenerateJSPTags jspTags = null;

        jspTags = new GenerateJSPTags (xml);

        try
        {
            rc = jspTags.process (debug);
        }
        catch (Exception err)
        {
            trace ("Caught exception: " + err);
            StringWriter sw = new StringWriter ();
            PrintWriter pw = new PrintWriter (sw);
            err.printStackTrace (pw);
            trace (sw.toString());
        }

        return (rc);
    }


    /**
     * Call this method to process the XML version of the data for generating JSPTags
     * return: 0 if non-successful processing, 1 if successful
     *
     * Any resulting exception is logged and rethrown.
     */
    public static int processXMLSourceEx (String xml) throws Exception
    {
        // Behaves like processXMLSource but rethrows after logging, so a caller can tell
        // unparseable input (a return of 0) from a failure during generation (an exception).
        int debug = 0;

        GenerateJSPTags jspTags = null;

        jspTags = new GenerateJSPTags (xml);

        try
        {
            return (jspTags.process (debug));
        }
        catch (Exception err)
        {
            trace ("Caught exception: " + err);
            StringWriter sw = new StringWriter ();
            PrintWriter pw = new PrintWriter (sw);
            err.printStackTrace (pw);
            trace (sw.toString());
            throw err;
        }
    }


    /**
     * Only the first create_tld element is used. Service elements are collected in document order
     * from anywhere in the document, and that order is what getServiceNodeWithWS scans.
     */
    public void retrieveXMLData (Document doc)
    {
        trace ("Entering retrieveXMLData");
        NodeList allNodes = null;
        allNodes = doc.getElementsByTagName ("create_tld");

        tldNode = new TLDNode (allNodes.item(0));
        
        allNodes = doc.getElementsByTagName ("service");
        int numberServiceNodes = allNodes.getLength ();
        int counter;
        
        if (numberServiceNodes == 0)
        {
            // No service nodes given, so all services of the WSDL are used
        }
        else
        {
            // ServiceNodes were specified        
            serviceNodes = new Vector ();
            ServiceNode temp;

            for (counter = 0; counter < numberServiceNodes; counter++)
            {
                temp = new ServiceNode (allNodes.item(counter));
                serviceNodes.add (temp);
            }
        }
        trace ("Exiting retrieveXMLData");
    }

    /**
     * Parses the file when xmlFile is set, otherwise the string, whose bytes use the platform
     * default charset. FileNotFoundException and WebServicesException are logged and give a null
     * result, which process treats as a return of 0. Other exceptions propagate.
     */
    Document validateXML (int debug)
    {
        trace ("Entering validateXML");
        Document doc = null;

        try
        {
            if (xmlFile != null)
            {
                FileInputStream fis = new FileInputStream (xmlFile);
                doc = XmlUtils.getDocument (fis);
            }
            else
            {
                debug ("  ************  XML Input Start: *****************");
                debug (xmlSource);
                debug ("  ************  XML Input complete: *****************");
                doc = XmlUtils.getDocument (new ByteArrayInputStream (xmlSource.getBytes()));
            }
        }
        catch (FileNotFoundException fex)
        {
            doc = null;
            debug ("Caught FileNotFound exception: " + fex);
            StringWriter sw = new StringWriter ();
            PrintWriter pw = new PrintWriter (sw);
            fex.printStackTrace (pw);
            debug (sw.toString());
        }
        catch (WebServicesException wex)
        {
            doc = null;
            debug ("Caught WebServices exception: " + wex);
            StringWriter sw = new StringWriter ();
            PrintWriter pw = new PrintWriter (sw);
            wex.printStackTrace (pw);
            debug (sw.toString());
        }

        if (debug == 1 && doc != null)
        {
            DOMEcho echoIt = new DOMEcho (System.out);
            echoIt.echo (doc);
        }

        trace ("Exiting validateXML");

        return (doc);
    }


    /**
     * Takes any number of -d flags, which switch on debug and trace output, followed by the input
     * file, which must come last. For example, -d in.xml works, while in.xml -d exits with status
     * 1 because the file is not last. Any failure also exits with status 1.
     */
    public static void main (String[] args)
    {
        String filename = null;

        int debug = 0;

        if (args.length == 0)
        {
            System.err.println ("Gotta have an input file or I'm going to sit here and pout!....");
            System.exit (1);
        }

        for (int ii = 0; ii < args.length; ++ii)
        {
            if (args[ii].equals("-d"))
            {
                debug = 1;
                WebServicesCommon.setDebug(true);
                WebServicesCommon.setTrace(true);
            }
            else if (ii != args.length-1)
            {
                System.err.println ("XML input file must be the last argument otherwise I just get confused....");
                System.exit (1);
            }
            else
            {
                filename = args[ii];
            }
        }

        GenerateJSPTags jspTags = null;
        jspTags = new GenerateJSPTags (new File (filename));

        try
        {
            // 0 means the input file could not be read or parsed.
            if (jspTags.process (debug) == 0)
            {
                System.err.println ("Could not read the XML input file: " + filename);
                System.exit (1);
            }
        }
        catch (Exception err)
        {
            System.err.println ("Caught exception: " + err);
            StringWriter sw = new StringWriter ();
            PrintWriter pw = new PrintWriter (sw);
            err.printStackTrace (pw);
            debug (sw.toString());
            System.exit (1);
        }
    }

    /**
     * Pairs the decision from verifyOperationSpecified with the override it found. opOverride
     * stays null unless the service node lists operations.
     */
    private class OpReturn
    {
        int opStatus;
        OperationOverride opOverride;
    }

}
