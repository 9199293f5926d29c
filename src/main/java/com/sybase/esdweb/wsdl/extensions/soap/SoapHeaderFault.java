package com.sybase.esdweb.wsdl.extensions.soap;

import com.sybase.esdweb.util.WebServicesConstants;
import com.sybase.esdweb.wsdl.extensions.ExtensibilityElement;
import com.sybase.esdweb.wsdl.util.WsdlConstants;
import com.sybase.esdweb.wsdl.util.WsdlException;

import java.io.StringWriter;

import org.w3c.dom.Element;

/**
 * The Class contains the Definition of SOAP headerfault element
 * from the WSDL Specification. Functionality is provided to convert this element to/from
 * XML (including a DOM parsed document).
 */
public class SoapHeaderFault extends SoapExtensibilityElement
{
  private String message = null;
  private String encodingStyle = null;
  private String parts = null;
  private String use = null;
  private String namespace = null;

  /**
  *Constructor creates the element with the passed parameters.
  *
  *@param message  name of the message.
  *@param encodingStyle  URI indicating the namespace/location of the SOAP encoding style.
  *@param parts  String indicating the body parts.
  *@param use  String indicating whether the body build is "encoded" or "literal"
  *@param namespace  URI indicating the namespace.
  */
  public SoapHeaderFault(String message, String encodingStyle, String parts, String use, String namespace)
  {
    // Runs first to set the element name "headerfault", which unmarshal passes in its error
    // arguments.
    this();
      this.message = message;
      this.encodingStyle = encodingStyle;
      this.parts = parts;
      this.use = use;
      this.namespace = namespace;
  }
  
  /**
   * Constructor
   */
  public SoapHeaderFault()
    {
    this.name = "headerfault";
  }

  /**
   * Populates the message property of the HeaderFault Element
   */
  public void setMessage(String m)
  {
    this.message = m;
  }
  
  /**
   * Populates the encodingStyle property of the HeaderFault Element
   */
  public void setEncodingStyle(String es)
  {
    this.encodingStyle = es;
  }
  
  /**
   * Populates the parts property of the HeaderFault Element
   */
  public void setParts(String p)
  {
    this.parts = p;
  }
  
  /**
   * Populates the use property of the HeaderFault Element
   */
  public void setUse(String u)
  {
    this.use = u;
  }
  
  /**
  * Populates the namespace property of the HeaderFault Element
  */
  public void setNamespace(String ns)
  {
    this.namespace = ns;
  }
  
  public String getMessage()
  {
    return this.message;
  }
  
  public String getEncodingStyle()
  {
    return this.encodingStyle;
  }
  
  public String getParts()
  {
      return this.parts;
  }
  
  /**
  * @return the value of the "use" attribute of the element.
  */
  public String getUse()
  {
      return this.use;
  }
  
  /**
  * @return the value of the "namespace" attribute of the element.
  */
  public String getNamespace()
  {
      return this.namespace;
  }
  
  /**
  *Checks to see whether the passed element is the same we are trying to compare with.
  *
  *@param e  ExtensibilityElement to be compared.
  *@return true or false depending on whether a match is made or not.
  */
  public boolean equals(ExtensibilityElement e)
  {
      // This overloads Object.equals rather than overriding it, so it is chosen only when the
      // argument's static type is ExtensibilityElement or a subtype. A null argument or any other
      // element class gives false.
      if(!(e instanceof SoapHeaderFault))
          return false;

      SoapHeaderFault shf = (SoapHeaderFault) e;
      // Each attribute matches when both sides are null or both hold equal strings. A null on one
      // side against a value on the other is a mismatch.
      if ((message != null && !message.equals(shf.getMessage()))
          || (message == null && shf.getMessage() != null)
          || (encodingStyle != null && !encodingStyle.equals(shf.getEncodingStyle()))
          || (encodingStyle == null && shf.getEncodingStyle() != null)
          || (parts != null && !parts.equals(shf.getParts()))
          || (parts == null && shf.getParts() != null)
          || (use != null && !use.equals(shf.getUse()))
          || (use == null && shf.getUse() != null)
          || (namespace != null && !namespace.equals(shf.getNamespace()))
          || (namespace == null && shf.getNamespace() != null))
            return false;

      return true;
  }
  
  /**
  *The method renders the element to an XML representation and appends the 
  *contents to the StringWriter instance passed.
  *
  *@param sw  StringWriter to which the XML representation will be appended.
  *@param tnsAbstract  abstract target namespace of the WSDL
  *@param tnsImpl  implementation target namespace of the WSDL
  *@param indent  String added for indentation of each line
  */
  public void marshal(StringWriter sw, String tnsAbstract, String tnsImpl, String indent)
  {
    open(sw, tnsAbstract, tnsImpl, indent);

      // message is required
    sw.write(" message=\"" + message + "\"");
      // parts is required
    sw.write(" parts=\"" + parts + "\"");
      // use is required
    sw.write(" use=\"" + use + "\"");
  
    // Optional attributes are left out when null or empty, so "" and null marshal the same way.
    // The three required ones above are written unconditionally.
    if((encodingStyle != null) && (!encodingStyle.equals("")))
      sw.write(" encodingStyle=\"" + escape(encodingStyle) + "\"");

    if((namespace != null) && (!namespace.equals("")))
      sw.write(" namespace=\"" + escape(namespace) + "\"");

    sw.write("/>" + WebServicesConstants.LINE_SEPARATOR);
  }
  
  /**
  *The method parses the DOM tree provided and loads the properties
  *appropriately. 
  *
  *@param xmlElement  DOM Element representing the xml.
  *@throws WsdlException  if any required elements are missing or if a conflict occurs.
  */
  public void unmarshal(Element xmlElement) throws WsdlException
  {
    // message is required
    String tmpMessage = xmlElement.getAttribute("message");
    // DOM getAttribute returns "" for an absent attribute, so this one test covers both missing
    // and empty values. Checks run in the order message, parts, use. Each field is set as soon as
    // it passes, so a later failure leaves the earlier fields already overwritten.
    if (tmpMessage.equals(""))
    {
      String[] args = { "message", name };
      throw new WsdlException("REQATTRMISSING", args);
    }
    this.message = tmpMessage;

    // parts is required
    String tmpParts = xmlElement.getAttribute("parts");
    if (tmpParts.equals(""))
    {
      String[] args = { "parts", name };
      throw new WsdlException("REQATTRMISSING", args);
    }
    this.parts = tmpParts;

    // use is required
    String tmpUse = xmlElement.getAttribute("use");
    if (tmpUse.equals(""))
    {
      String[] args = { "use", name };
      throw new WsdlException("REQATTRMISSING", args);
    }
    // Only the exact, case-sensitive values "literal" and "encoded" are accepted.
    if (!(tmpUse.equals(WsdlConstants.LITERAL) || tmpUse.equals(WsdlConstants.ENCODED)))
    {
      // Unlike the missing-attribute errors, this one names the element together with its prefix,
      // as prefix:headerfault.
      String[] args = { "use", (prefix + ":" + name), tmpUse };
      throw new WsdlException("INVALIDATTRVALUE", args);
    }
    this.use = tmpUse;

    // An absent optional attribute keeps any value already held rather than clearing it.
    String tmpEncStyle = xmlElement.getAttribute("encodingStyle");
    if (!tmpEncStyle.equals(""))
      encodingStyle = tmpEncStyle;

    String tmpNamespace = xmlElement.getAttribute("namespace");
    if (!tmpNamespace.equals(""))
      namespace = tmpNamespace;
  }
}
