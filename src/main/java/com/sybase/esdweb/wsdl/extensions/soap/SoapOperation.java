package com.sybase.esdweb.wsdl.extensions.soap;

import com.sybase.esdweb.util.WebServicesCommon;
import com.sybase.esdweb.util.WebServicesConstants;
import com.sybase.esdweb.wsdl.extensions.ExtensibilityElement;
import com.sybase.esdweb.wsdl.util.WsdlException;

import java.io.StringWriter;

import org.w3c.dom.Element;

/**
 * The Class contains the Definition of SOAP operation element from 
 * the WSDL Specification. Functionality is provided to convert this
 * element to/from XML (including a DOM parsed document).
 */
public class SoapOperation extends SoapExtensibilityElement
{
  private String soapAction = null;
  /**
   * Never null, because setStyle maps null to "" and unmarshal only stores non-empty values. ""
   * means no style was given.
   */
  private String style = "";

  /**
  *Constructor
  *
  *@param soapAction  String SOAP Action URI
  *@param style  String style of the SOAP operation, "rpc" or "document".
  */
  public SoapOperation(String soapAction, String style)
  {
      this();
      // Goes through setStyle so that a null style becomes "".
      setStyle(style);
      this.soapAction = soapAction;
  }
  
  /**
   * Constructor
   */
  public SoapOperation()
  { 
    this.name = "operation";
  }

  /**
   * Populates the soapAction property of the Operation Element
   *
   */
  public void setSoapAction(String soapAction)
  {
    this.soapAction = soapAction;
  }
  
  /**
   * Populates the style property of the Operation Element
   *
   * @param style Style value, acceptable possibilities are "rpc" or "document"
   */
  public void setStyle(String style)
  {
      if(style == null)
          this.style = "";
      else
          this.style = style;
  }
  
  public String getSoapAction()
  {
      return this.soapAction;
  }
  
  /**
  * @return style value, possibilities are "rpc" or "document"
  */
  public String getStyle()
  {
      return this.style;
  }
  
  /**
  *Checks to see whether the passed element is the same we are trying to compare with.
  *
  *@param e  ExtensibilityElement to be compared.
  *@return true or false depending on whether a match is made or not.
  */
  public boolean equals(ExtensibilityElement e)
  {
      // Overloads Object.equals rather than overriding it. A null argument or another element type
      // gives false.
      if(!(e instanceof SoapOperation))
          return false;

      SoapOperation so = (SoapOperation) e;
      if ((soapAction != null && !soapAction.equals(so.getSoapAction()))
          || (soapAction == null && so.getSoapAction() != null)
          || (style != null && !style.equals(so.getStyle()))
          || (style == null && so.getStyle() != null))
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

      // Both attributes are optional and are omitted when null or empty.
      if((soapAction != null) && (!soapAction.equals("")))
          sw.write(" soapAction=\"" + escape(soapAction) + "\"");

      if((style != null) && (!style.equals("")))
          sw.write(" style=\"" + style + "\"");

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
      WebServicesCommon.trace(">unmarshal");

      String tmpSoapAction =  xmlElement.getAttribute("soapAction");
      // getAttribute returns "" when the attribute is absent, so a missing soapAction or style
      // keeps the current value rather than clearing it.
      if (!tmpSoapAction.equals(""))
      {
        this.soapAction = tmpSoapAction;
        WebServicesCommon.debug("soapAction: " + this.soapAction);
      }

      String tmpStyle = xmlElement.getAttribute("style");
      if (!tmpStyle.equals(""))
      {
          if(tmpStyle == null)
              this.style = "";
          else {
            // Only the exact values "rpc" and "document" are accepted. Anything else, including a
            // different letter case, throws.
            if(!(tmpStyle.equals("rpc") || tmpStyle.equals("document"))) {
              String[] args = { "style", (prefix + ":" + name), tmpStyle};
              throw new WsdlException("INVALIDATTRVALUE", args);
            }
            this.style = tmpStyle;
          }
      }

    WebServicesCommon.trace("<unmarshal");
  }
}
