/*
 * Reads the jar_location, tld_location, wsdl_file and jdk attributes of one element into fields,
 * matching each attribute name ignoring case. Values are kept exactly as written, with no cleaning
 * of path characters, and an absent attribute leaves its field null; child nodes are not read.
 */
package com.sybase.esdweb.jsptags;

import com.sybase.esdweb.util.WebServicesCommon;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class TLDNode extends WebServicesCommon implements JSPTagsConstants {

  private String jarFileLocation;
  private String tldDirectory;
  private String wsdlFileName;
  private String jdk;

  /**
   * Package-private, as are three of the getters, so only classes in this package can build it or
   * read those values; getJDK alone is public.
   */
  TLDNode(Node tldNode) {
    WebServicesCommon.trace("Entering TLDNode constructor");
    NamedNodeMap allAttributes = tldNode.getAttributes();
    int numberAttributes = allAttributes.getLength();
    String nodeName;
    for (int jj = 0; jj < numberAttributes; jj++) {
      Node attribute = allAttributes.item(jj);
      nodeName = attribute.getNodeName();
      if (nodeName.compareToIgnoreCase(JAR_LOCATION) == 0) {
        jarFileLocation =
            attribute.getNodeValue();
      } else if (nodeName.compareToIgnoreCase(TLD_LOCATION) == 0) {
          tldDirectory =
              attribute.getNodeValue();
      } else if (nodeName.compareToIgnoreCase(WSDL_FILE) == 0) {
        wsdlFileName = attribute.getNodeValue();
      } else if (nodeName.compareToIgnoreCase(JDK) == 0) {
    	  jdk = attribute.getNodeValue();
      }
    }
    WebServicesCommon.trace("Exiting TLDNode constructor");
  }

  String getJarFileLocation()
  {
    WebServicesCommon.trace("Enter/Exit getJarFileLocation");
    return jarFileLocation;
  }

  String getTLDDirectory()
  {
    WebServicesCommon.trace("Enter/Exit getTLDDirectory");
    return tldDirectory;
  }

  String getWSDLFileName()
  {
    WebServicesCommon.trace("Enter/Exit getWSDLFileName");
    return wsdlFileName;
  }

  public String getJDK(){
	  WebServicesCommon.trace("Enter/Exit getjdk ");
	  return jdk;
  }

}
