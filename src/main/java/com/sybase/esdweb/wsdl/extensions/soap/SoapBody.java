/*
 * Models soap:body, with optional encodingStyle, parts and namespace values and a required use.
 * unmarshal checks use against literal and encoded and reads namespace only after that check
 * passes. marshal writes back only the values that are set.
 */
package com.sybase.esdweb.wsdl.extensions.soap;

import com.sybase.esdweb.util.WebServicesConstants;
import com.sybase.esdweb.wsdl.extensions.ExtensibilityElement;
import com.sybase.esdweb.wsdl.util.WsdlException;

import java.io.StringWriter;

import org.w3c.dom.Element;

public class SoapBody extends SoapExtensibilityElement {

  private String encodingStyle = null;
  private String parts         = null;
  private String use           = null; // literal, encoded
  private String namespace     = null;

  public SoapBody() {
    name = "body";
  }

  /**
   * Values are stored unchecked here; only unmarshal validates use.
   */
  public SoapBody(String encodingStyle, String parts, 
                  String use, String namespace) {
    this();
    this.encodingStyle = encodingStyle;
    this.parts = parts;
    this.use = use;  
    this.namespace = namespace;
  }

  public void setEncodingStyle(String encodingStyle) {
    this.encodingStyle = encodingStyle;
  }
    
  public void setParts(String parts) {
    this.parts = parts;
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
   
  public String getParts() {
    return parts;
  }

  public String getUse() {
    return use;
  }
  
  public String getNamespace() {
    return namespace;
  }
  
  public boolean equals(ExtensibilityElement e) {
    SoapBody sb;

    if (!(e instanceof SoapBody))
       return false;

    sb = (SoapBody)e;

    // Each of the four fields must match, with null equal only to null.
    if ((encodingStyle != null && !encodingStyle.equals(sb.getEncodingStyle()))
        || (encodingStyle == null && sb.getEncodingStyle() != null)
        || (parts != null && !parts.equals(sb.getParts()))
        || (parts == null && sb.getParts() != null)
        || (use != null && !use.equals(sb.getUse()))
        || (use == null && sb.getUse() != null)
        || (namespace != null && !namespace.equals(sb.getNamespace()))
        || (namespace == null && sb.getNamespace() != null))
      return false;

    return true;
  }

  public void marshal(StringWriter sw, String tnsAbstract, String tnsImpl, String indent) {
    open(sw, tnsAbstract, tnsImpl, indent);
    
    // encodingStyle is written whenever it is non-null, even if it is empty. The other three also
    // need a non-empty value.
    if (encodingStyle != null)
      sw.write(" encodingStyle=\"" + escape(encodingStyle) + "\"");
    if (parts != null && !parts.equals(""))
      sw.write(" parts=\"" + parts + "\"");
    if (use != null && !use.equals(""))
      sw.write(" use=\"" + use + "\"");
    if (namespace != null && !namespace.equals(""))
      sw.write(" namespace=\"" + escape(namespace) + "\"");
      
    sw.write("/>" + WebServicesConstants.LINE_SEPARATOR);
  }

  public void unmarshal(Element xmlElement) throws WsdlException {
    
    // Absent or empty optional attributes leave the field as it was, so reading into an object
    // that already holds values keeps them.
    String tmpEncStyle = xmlElement.getAttribute("encodingStyle");
      
    if (!tmpEncStyle.equals(""))
      encodingStyle = tmpEncStyle;
      
    String tmpParts = xmlElement.getAttribute("parts");
    
    if (!tmpParts.equals(""))
      parts = tmpParts;
    
    String tmpUse = xmlElement.getAttribute("use");
    
    // An absent use, which getAttribute reports as the empty string, raises INVALIDATTRVALUE, and
    // so does any value other than literal or encoded. For an absent use, the value passed in the
    // arguments is the empty string.
    if (tmpUse != null && !tmpUse.equals("")) {
      if (!tmpUse.equals("literal") && !tmpUse.equals("encoded")) {
        String[] args = {"use", prefix + ":" + name, tmpUse};
        throw new WsdlException("INVALIDATTRVALUE", args);
      }
      
      use = tmpUse;
      
      String tmpNamespace = xmlElement.getAttribute("namespace");
      if (!tmpNamespace.equals(""))
        namespace = tmpNamespace;
    }
    else {
      String[] args = {"use", prefix + ":" + name, tmpUse};
      throw new WsdlException("INVALIDATTRVALUE", args);
    }
  }
}
