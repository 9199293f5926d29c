/*
 * Models soap:fault, with optional encodingStyle, use and namespace values. Unlike the body and
 * header types, unmarshal accepts an element with no use at all and checks use only when it is
 * present. marshal writes each value that is non-empty.
 */
package com.sybase.esdweb.wsdl.extensions.soap;

import com.sybase.esdweb.util.WebServicesConstants;
import com.sybase.esdweb.wsdl.extensions.ExtensibilityElement;
import com.sybase.esdweb.wsdl.util.WsdlException;

import java.io.StringWriter;

import org.w3c.dom.Element;

public class SoapFault extends SoapExtensibilityElement {

  private String encodingStyle = null;
  private String use           = null; // literal, encoded
  private String namespace     = null;

  public SoapFault() {
    name = "fault";
  }

  /**
   * Stores encodingStyle, use and namespace unchecked. This type has no parts field.
   */
  public SoapFault(String encodingStyle, String parts, 
                   String use, String namespace) {
    this();
    this.encodingStyle = encodingStyle;
    this.use = use;  
    this.namespace = namespace;
  }

  public void setEncodingStyle(String encodingStyle) {
    this.encodingStyle = encodingStyle;
  }
    
  public void setUse(String use) {
    this.use = use;
  }
    
  public void setNamespace(String namespace) {
    this.namespace = namespace;
  }
  
  public String getEncodingStyle() {
    return encodingStyle;
  }
   
  public String getUse() {
    return use;
  }
  
  public String getNamespace() {
    return namespace;
  }
  
  public boolean equals(ExtensibilityElement e) {
    SoapFault sf;

    if (!(e instanceof SoapFault))
       return false;

    sf = (SoapFault)e;

    // All three fields must match, with null equal only to null. The element name and prefix are
    // not compared.
    if ((encodingStyle != null && !encodingStyle.equals(sf.getEncodingStyle()))
        || (encodingStyle == null && sf.getEncodingStyle() != null)
        || (use != null && !use.equals(sf.getUse()))
        || (use == null && sf.getUse() != null)
        || (namespace != null && !namespace.equals(sf.getNamespace()))
        || (namespace == null && sf.getNamespace() != null))
      return false;

    return true;
  }

  public void marshal(StringWriter sw, String tnsAbstract, String tnsImpl, String indent) {
    open(sw, tnsAbstract, tnsImpl, indent);
    
    if (encodingStyle != null && !encodingStyle.equals(""))
      sw.write(" encodingStyle=\"" + escape(encodingStyle) + "\"");
    if (use != null && !use.equals(""))
      sw.write(" use=\"" + use + "\"");
    if (namespace != null && !namespace.equals(""))
      sw.write(" namespace=\"" + escape(namespace) + "\"");
      
    sw.write("/>" + WebServicesConstants.LINE_SEPARATOR);
  }

  public void unmarshal(Element xmlElement) throws WsdlException {
      
    // An absent attribute comes back as the empty string and leaves the current field value
    // unchanged.
    String tmpEncStyle = xmlElement.getAttribute("encodingStyle");
      
    if (!tmpEncStyle.equals(""))
      encodingStyle = tmpEncStyle;
      
    String tmpUse = xmlElement.getAttribute("use");
    
    // A present use other than literal or encoded raises INVALIDATTRVALUE with use, prefix:name
    // and the value. For example, use="plain" fails, while an element without use leaves use null.
    if (!tmpUse.equals("")) {
      if (!tmpUse.equals("literal") && !tmpUse.equals("encoded")) {
        String[] args = {"use", prefix + ":" + name, tmpUse};
        throw new WsdlException("INVALIDATTRVALUE", args);
      }
      use = tmpUse;
    }
      
    String tmpNamespace = xmlElement.getAttribute("namespace");
    
    // namespace is read whatever use holds, unlike soap:body, where it depends on a valid use.
    if (!tmpNamespace.equals(""))
        namespace = tmpNamespace;
  }
}
