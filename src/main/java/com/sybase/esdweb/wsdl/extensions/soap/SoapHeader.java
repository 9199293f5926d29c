/*
 * Models soap:header, which names a message and its parts and needs a use, with optional
 * encodingStyle and namespace. unmarshal reads the required attributes in a fixed order and stops
 * at the first problem. marshal writes the required attributes without testing them and the
 * optional ones only when they are non-empty.
 */
package com.sybase.esdweb.wsdl.extensions.soap;

import com.sybase.esdweb.util.WebServicesConstants;
import com.sybase.esdweb.wsdl.extensions.ExtensibilityElement;
import com.sybase.esdweb.wsdl.util.WsdlException;

import java.io.StringWriter;

import org.w3c.dom.Element;

public class SoapHeader extends SoapExtensibilityElement {

  /**
   * message, parts and use are required when read from XML, but the constructor and setters store
   * any value.
   */
  private String message       = null;
  private String encodingStyle = null;
  private String parts         = null;
  private String use           = null; // literal, encoded
  private String namespace     = null;
  
  public SoapHeader() {
    name = "header";
  }
  
  public SoapHeader(String message, String encodingStyle,
                    String parts, String use, String namespace) {
    this();

    this.message = message;
    this.encodingStyle = encodingStyle;
    this.parts = parts;
    this.use = use;  
    this.namespace = namespace;
  }
  
  public void setMessage(String message) {
    this.message = message;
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
  
  public String getMessage() {
    return message;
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
    SoapHeader sh;

    if (!(e instanceof SoapHeader))
       return false;

    sh = (SoapHeader)e;

    // All five fields must match, with null equal only to null.
    if ((message != null && !message.equals(sh.getMessage()))
        || (message == null && sh.getMessage() != null)
        || (encodingStyle != null && !encodingStyle.equals(sh.getEncodingStyle()))
        || (encodingStyle == null && sh.getEncodingStyle() != null)
        || (parts != null && !parts.equals(sh.getParts()))
        || (parts == null && sh.getParts() != null)
        || (use != null && !use.equals(sh.getUse()))
        || (use == null && sh.getUse() != null)
        || (namespace != null && !namespace.equals(sh.getNamespace()))
        || (namespace == null && sh.getNamespace() != null))
      return false;

    return true;
  }
 
  public void marshal(StringWriter sw, String tnsAbstract, String tnsImpl, String indent) {
    open(sw, tnsAbstract, tnsImpl, indent);

    // Written as stored, without escaping. After a successful unmarshal all three are non-empty.
    sw.write(" message=\"" + message + "\"");
    sw.write(" parts=\"" + parts + "\"");
    sw.write(" use=\"" + use + "\"");

    // The optional attributes follow the required ones and are escaped.
    if (encodingStyle != null && !encodingStyle.equals(""))
      sw.write(" encodingStyle=\"" + escape(encodingStyle) + "\"");
    if (namespace != null && !namespace.equals(""))
      sw.write(" namespace=\"" + escape(namespace) + "\"");
      
    sw.write("/>" + WebServicesConstants.LINE_SEPARATOR);
  }

  public void unmarshal(Element xmlElement) throws WsdlException {

    // Checks run message, then parts, then use. An element lacking both message and parts
    // therefore reports only message as REQATTRMISSING.
    String tmpMessage = xmlElement.getAttribute("message");

    if (!tmpMessage.equals("")) {
      message = tmpMessage;
    } else {
      String[] args = {"message", prefix + ":" + name};
      throw new WsdlException("REQATTRMISSING", args);
    }
    
    String tmpParts = xmlElement.getAttribute("parts");
    
    if (!tmpParts.equals(""))
      parts = tmpParts;
    else {
      String[] args = {"parts", prefix + ":" + name};
      throw new WsdlException("REQATTRMISSING", args);
    }

    // use is required for a header
    String tmpUse = xmlElement.getAttribute("use");

    if (!tmpUse.equals("")) {
      // A present use other than literal or encoded raises INVALIDATTRVALUE, while an absent one
      // raises REQATTRMISSING at the end of the method.
      if (!tmpUse.equals("literal") && !tmpUse.equals("encoded")) {
        String[] args = {"use", prefix + ":" + name, tmpUse};
        throw new WsdlException("INVALIDATTRVALUE", args);
      }
      
      use = tmpUse;
      
      // encodingStyle and namespace are read only once use has passed. A failed read keeps what
      // earlier steps stored; for example, message and parts stay set when use is bad.
      String tmpEncStyle = xmlElement.getAttribute("encodingStyle");
      
      if (!tmpEncStyle.equals(""))
        encodingStyle = tmpEncStyle;
      
      String tmpNamespace = xmlElement.getAttribute("namespace");
      
      if (!tmpNamespace.equals(""))
        namespace = tmpNamespace;
    }
    else {
      String[] args = {"use", prefix + ":" + name};
      throw new WsdlException("REQATTRMISSING", args);
    }
  }  
}
