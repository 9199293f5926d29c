package com.sybase.esdweb.util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;

/**
 * Static helpers for proxy system properties and for splitting EAServer-style names such as
 * "Pkg/Comp.method".
 */
public class WebServicesUtils {


    //  If true, then the proxy props have already been loaded
    private static boolean ppAlreadyLoaded = false;

    /**
     *  This method loads properties from the syuproxy.props files (if it
     *  is available) and sets the system properties as necessary.  These
     *  properties are used for client-side WS proxies and servers.
     */
    public static void loadClientProxyProps()
            throws WebServicesException {
        // The flag is set only after a load that raised no IOException, so a failed load is tried
        // again on the next call. A missing file still counts as loaded.
        if (!ppAlreadyLoaded) {
            Properties propList = new Properties();

            try {
                //  First, look for the syuproxy.props file
                InputStream fis =
                        FileUtils.readFile("syuproxy.props", null);
                // Having no props file is not an error. The system properties are then left as
                // they are.
                if (fis != null) {
                    try {
                        propList.load(fis);
                    } finally {
                        fis.close();
                    }
                    // Each key below is copied only when the file defines it, so an absent key
                    // never clears a value that is already set.
                    String uencFileLoc =
                            propList.getProperty("soap.client.proxy.user.encoding");
                    if (uencFileLoc != null) {
                        System.setProperty("soap.client.proxy.user.encoding", uencFileLoc);
                    }
                    String wsdlIfcLoc =
                            propList.getProperty("soap.client.proxy.wsdl.interface");
                    if (wsdlIfcLoc != null) {
                        System.setProperty("soap.client.proxy.wsdl.interface", wsdlIfcLoc);
                    }

                    String wsdlImplLoc =
                            propList.getProperty("soap.client.proxy.wsdl.implementation");
                    if (wsdlImplLoc != null) {
                        System.setProperty("soap.client.proxy.wsdl.implementation",
                                wsdlImplLoc);
                    }

                    String cacertLoc =
                            propList.getProperty("soap.cacerts.filename");
                    if (cacertLoc != null) {
                        System.setProperty("soap.cacerts.filename",
                                cacertLoc);
                    }

                    String jaxpDBF =
                        propList.getProperty("javax.xml.parsers.DocumentBuilderFactory");
                    if (jaxpDBF != null) {
                        // An existing non-empty JVM setting wins. The file only supplies a parser
                        // factory when none was chosen.
                        String tmp = System.getProperty("javax.xml.parsers.DocumentBuilderFactory");
                        if (tmp == null || tmp.equals("")) System.setProperty("javax.xml.parsers.DocumentBuilderFactory", jaxpDBF);
                    }
                }

            } catch (FileNotFoundException fnfe) {
                // no syuproxy.props: nothing to load
            } catch (IOException ioe) {
                // The file name and the IOException message become the two message arguments.
                WebServicesException wse =
                        new WebServicesException("UNABLETOLOADPROPS",
                                new String[]{"syuproxy.props",
                                             ioe.getMessage()});
                wse.setSubType("Can't process proxy props.");
                throw wse;
            }
            ppAlreadyLoaded = true;
        }
    }

    /**
     *  This method gets a string array of the directories to look in
     *  for doing java to stub. If no directories are defined, an
     *  empty array is returned.
     *
     * @return String[] - wsdl directories
     */
    public static String[] getWsdlDirs() {
        // The interface directory comes first, then the implementation directory. The result has 0
        // to 2 entries and is never null.
        Vector paths = new Vector();
        String path = System.getProperty("soap.client.proxy.wsdl.interface");
        if (path != null) {
            paths.add(path);
        }
        path = System
                .getProperty("soap.client.proxy.wsdl.implementation");
        if (path != null) {
            paths.add(path);
        }
        int count = paths.size();
        String[] tmp = new String[count];
        for (int ndx = 0; ndx < count; ndx++) {
            tmp[ndx] = (String) paths.get(ndx);
        }
        return tmp;
    }

    /**
     * Parse entity beanName for PackageName
     *
     * @param   entityName package name in eaServer.
     *
     * @return  package name.
     */
    public static String getJaguarPkgName(String entityName) {
        // "Pkg/Comp" -> "Pkg". A name with no '/' is returned whole, and null gives "".
        if(entityName == null)
            return "";
        int ndx = entityName.indexOf("/");
        if (ndx == -1)
            return entityName;
        return entityName.substring(0, ndx);
    }

    public static String getJaguarComponentName(String entityName) {

        if(entityName == null)
            return "";
        // Cuts at the first '.' and keeps any package prefix: "Pkg/Comp.doIt" -> "Pkg/Comp".
        int endx = entityName.indexOf(".");
        if (endx == -1)
            return entityName;
        return entityName.substring(0, endx);
    }

    /**
     * Parse entity beanName for Method Name
     *
     * @param   entityName is method name in eaServer.
     *
     * @return  method name
     */
    public static String getJaguarMethodName(String entityName) {
        if(entityName == null)
            return "";
        // Returns everything after the first '.': "Pkg/Comp.doIt" -> "doIt" and "a.b.c" -> "b.c".
        // A name with no '.' gives "".
        int ndx = entityName.indexOf(".");
        if (ndx == -1)
            return "";
        return entityName.substring(ndx+1);
    }

    /**
     * This method processes the service name attribute
     * returning the eaServer Package and Component name.
     * if the serviceElementName contains only Component name nulls will 
     * be returned indicating context browse.
     */
    public static String getEAServerPkgCmpntName(String serviceElementName){
        // Stays null unless the name contains a '/' and a "Service" that does not start it.
        String pkgCmpntName = null;

        //  EAServer name does not contain the bean name
        if (serviceElementName != null &&
            serviceElementName.indexOf("/") > -1) {
            //  Note:  this must handle package names like MyService/MyService
            //  (package and component names are the same).
            int srvcPos = serviceElementName.lastIndexOf("Service");
            // lastIndexOf cuts at the last "Service", so one inside the package part is kept:
            // "MyService/MyService" -> "MyService/My", and "Pkg/CompService" -> "Pkg/Comp".
            if (srvcPos != -1) {
                pkgCmpntName = serviceElementName.substring(0, srvcPos);
                // "Service/X" would cut to "", which is reported as null.
                if (pkgCmpntName.length() == 0) pkgCmpntName = null;
            }
        }
        return pkgCmpntName;
    }

}
