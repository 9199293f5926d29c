/*
 * Holds the overrides given for one operation element: its name and userTagName attributes, the
 * name attribute of each endpoint child, and one VariableOverride per variable child. The
 * constructor reads the attributes and then walks the children, so every field is set once
 * construction ends, and the getters only read.
 */
package com.sybase.esdweb.jsptags;

import com.sybase.esdweb.util.WebServicesCommon;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OperationOverride extends WebServicesCommon implements JSPTagsConstants {

  private String name;
  private String userDefinedName;

  private Vector endpoints;
  private Vector variables;

  OperationOverride(Node operationNode) {

    WebServicesCommon.trace("Entering OperationOverride constructor");
    NamedNodeMap opAttributes = operationNode.getAttributes();
    int numOpAttributes = opAttributes.getLength();
    for (int counter = 0; counter < numOpAttributes; counter++) {
      Node attribute = opAttributes.item(counter);
      String attributeNodeName = attribute.getNodeName();
      // compareToIgnoreCase returns 0 for equal text in any case, so name, Name and NAME all
      // match; an absent attribute leaves the field null.
      if (attributeNodeName.compareToIgnoreCase(OPERATION_NAME) == 0) {
        name = attribute.getNodeValue();
      } else if (attributeNodeName.compareToIgnoreCase(USER_DEFINED_NAME) == 0) {
          userDefinedName = attribute.getNodeValue();
      }
    }

    // now process the children of operation, namely "endpoint" and "variable"
    // (note that both can appear 0 .. n)

    processOperationChildren(operationNode);
    WebServicesCommon.trace("Exiting OperationOverride constructor");
  }

  /** Process the two possible children of a node; these are either
   *  "endpoint" or "variable".  Check each and instantiate the appropriate
   *  data member.  Each Vector is created when its first child is found.
   */
  private void processOperationChildren(Node operationNode) {
    WebServicesCommon.trace("Entering processOperationChildren");
    // With no children both vectors stay null, not empty, so callers of getEndpoints and
    // getVariables must check for null.
    if (operationNode.hasChildNodes()) {
      NodeList opChildrenNodes = operationNode.getChildNodes();
      int numChildren = opChildrenNodes.getLength();
      WebServicesCommon.trace("number of childeren of operation is: " +
                              numChildren);
      for (int counter = 0; counter < numChildren; counter++) {
        Node childNode = opChildrenNodes.item(counter);
        String childNodeName = childNode.getNodeName();
        // Text and comment nodes have names such as #text, so whitespace between elements matches
        // neither branch and is skipped.
        if (childNodeName.compareToIgnoreCase(ENDPOINTS) == 0) {
          if (endpoints == null) {
            endpoints = new Vector();
          }
          Element endpointElement = (Element)childNode;
          // DOM getAttribute returns an empty string when the attribute is missing, so an endpoint
          // without a name adds an empty entry rather than null.
          String endpointName = endpointElement.getAttribute("name");
          endpoints.add(endpointName);
        } else if (childNodeName.compareToIgnoreCase(VARIABLE) == 0) {
          if (variables == null) {
            variables = new Vector();
          }
          variables.add(new VariableOverride(childNode));
        }
      }
    }
    else {
      WebServicesCommon.trace("no Operation children");
    }
    WebServicesCommon.trace("Exiting processOperationChildren");
  }

  public String getName()
  {
    WebServicesCommon.trace("Enter/Exit getName");
    return name;
  }

  public String getUserDefinedName()
  {
    WebServicesCommon.trace("Enter/Exit getUserDefinedName");
    return userDefinedName;
  }

  /**
   * Returns the stored Vector itself, so changes a caller makes to it change this object too.
   */
  public Vector getEndpoints()
  {
    WebServicesCommon.trace("Enter/Exit getEndpoints");
    return endpoints;
  }

  public Vector getVariables()
  {
    WebServicesCommon.trace("Enter/Exit getVariables");
    return variables;
  }

}
