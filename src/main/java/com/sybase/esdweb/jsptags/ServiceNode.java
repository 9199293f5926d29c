/*
 * Reads one service element into a ServiceNode: its Name, jar_name, tld_name and package
 * attributes, matched ignoring case, and its operation overrides. The jar and TLD names go through
 * cleanFileName before being stored, while the service and package names are kept as written.
 * Every element child of the service, whatever its tag, becomes an OperationOverride, which in
 * turn reads its own endpoint and variable children.
 */
package com.sybase.esdweb.jsptags;

import com.sybase.esdweb.util.WebServicesCommon;

import java.io.File;
import java.util.Vector;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ServiceNode extends WebServicesCommon implements JSPTagsConstants {

  private String       serviceName;
  private String       jarFileName;
  private String       tldFileName;
  private String       packageName;

  private Vector       operations;

  ServiceNode(Node service) {

    WebServicesCommon.trace("Entering ServiceNode constructor");
    // extract the attributes first
    String attributeNodeName;

    NamedNodeMap serviceAttributes = service.getAttributes();
    int numberServiceAttributes = serviceAttributes.getLength();
    for (int counter1 = 0; counter1 < numberServiceAttributes; counter1++) {
      Node attribute = serviceAttributes.item(counter1);
      attributeNodeName = attribute.getNodeName();
      if (attributeNodeName.compareToIgnoreCase(SERVICE_NAME) == 0) {
        serviceName = attribute.getNodeValue();
      } else if (attributeNodeName.compareToIgnoreCase(JAR_NAME) == 0) {
        // Path characters are replaced here, so a jar_name of lib/ws.jar is stored as lib_ws.jar.
        jarFileName = cleanFileName(attribute.getNodeValue());
      } else if (attributeNodeName.compareToIgnoreCase(TLD_NAME) == 0) {
        tldFileName = cleanFileName(attribute.getNodeValue());
      } else if (attributeNodeName.compareToIgnoreCase(PACKAGE) == 0) {
        packageName = attribute.getNodeValue();
      }
    }

    // collect every element child of the service node as an operation override

     operations = retrieveOperationOverrides(service);

    WebServicesCommon.trace("Exiting ServiceNode constructor");
  }

  /**
   * Clean the file name and replace any invalid char with an underscore
   *
   * @param textToCheck - text we are cleaning
   * @return - cleaned up string
   */
  public static String cleanFileName(String textToCheck)
  {

    // A null argument throws NullPointerException here; the buffer is sized to the input because
    // each input character appends exactly one output character.
    StringBuffer buildBuffer = new StringBuffer(textToCheck.length());
    int maxLength = textToCheck.length();

    // whenever there is an illegal char, drop an underscore in its place
    for (int count = 0; count < maxLength; count++)
    {
      char currentChar = textToCheck.charAt(count);
      // File.pathSeparatorChar is platform dependent, colon on Unix and semicolon on Windows; for
      // example on Unix a:b\c/d becomes a_b_c_d, while on Windows the colon is kept.
      if (File.pathSeparatorChar == currentChar ||
          '\\' == currentChar ||
          '/' == currentChar)
      {
        buildBuffer.append('_');
      }
      else
      {
        buildBuffer.append(currentChar);
      }
    }

    return buildBuffer.toString();
  }

  /**
   * Builds and returns a new Vector without storing it; the constructor is what assigns the result
   * to operations.
   */
  public Vector retrieveOperationOverrides(Node service)
  {
    WebServicesCommon.trace("Entering retrieveOperationOverrides");
    Node operationNode;
    Vector opsToReturn = null;
    if (service.hasChildNodes()) {
      NodeList operationNodes = service.getChildNodes();
      int numOperations = operationNodes.getLength();
      for (int counter = 0; counter < numOperations; counter++) {
        operationNode = operationNodes.item(counter);
        // Only element nodes count, so whitespace text between elements is skipped, but the tag
        // name is not checked against OPERATION.
        if (operationNode.getNodeType() == Node.ELEMENT_NODE) {
          // The Vector is created on the first element found, so a service with no element
          // children yields null.
          if (opsToReturn == null) {
            opsToReturn = new Vector();
          }
          WebServicesCommon.trace("adding one operation");
          OperationOverride operation = new OperationOverride(operationNode);
          opsToReturn.add(operation);
        }
      }
    }
    WebServicesCommon.trace("Exiting retrieveOperationOverrides");
    return opsToReturn;
  }

  public Vector getOperations()
  {
    WebServicesCommon.trace("Enter/Exit getOperations");
    return operations;
  }

  public String getPackageName()
  {
    WebServicesCommon.trace("Enter/Exit getPackageName");
    return packageName;
  }

  public String getTldFileName()
  {
    WebServicesCommon.trace("Enter/Exit getTldFileName");
    return tldFileName;
  }

  public String getJarFileName()
  {
    WebServicesCommon.trace("Enter/Exit getJarFileName ");
    return jarFileName;
  }

  public String getServiceName()
  {
    WebServicesCommon.trace("Enter/Exit getServiceName");
    return serviceName;
  }
}
