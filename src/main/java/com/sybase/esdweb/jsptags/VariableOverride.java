/*
 * Holds the name and userDefinedName attributes of one variable element, which OperationOverride
 * creates for each variable child it finds. Attribute names are matched ignoring case, child nodes
 * are not read, and an absent attribute leaves its field null.
 */
package com.sybase.esdweb.jsptags;

import com.sybase.esdweb.util.WebServicesCommon;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class VariableOverride extends WebServicesCommon implements JSPTagsConstants {

  private String name;
  private String userDefinedName;

   VariableOverride(Node variableNode) {
     WebServicesCommon.trace("Entering VariableOverride Constructor");
     NamedNodeMap varAttributes = variableNode.getAttributes();
     int numVarAttributes = varAttributes.getLength();
     for (int counter = 0; counter < numVarAttributes; counter++) {
       Node attribute = varAttributes.item(counter);
       String attributeNodeName = attribute.getNodeName();
       // VARIABLE_NAME equals OPERATION_NAME, but here it is read only from a variable element's
       // own attributes.
       if (attributeNodeName.compareToIgnoreCase(VARIABLE_NAME) == 0) {
         name = attribute.getNodeValue();
       } else if (attributeNodeName.compareToIgnoreCase(USER_DEFINED_VARIABLE_NAME) ==
                  0) {
         userDefinedName = attribute.getNodeValue();
       }
     }

     WebServicesCommon.trace("Exiting VariableOverride Constructor");
   }

   /**
    * Get name
    *
    * @return String
    */
   String getName()
   {
     // This getter, like getUserDefinedName, is package-private, so only classes in this package
     // can read the values.
     WebServicesCommon.trace("Entry/Exit getName");
     return name;
   }

   /**
    * Get user defined name
    *
    * @return String
    */
   String getUserDefinedName()
   {
     WebServicesCommon.trace("Entry/Exit getUserDefinedName");
     return userDefinedName;
   }
}
