/*
 * Models soap:binding, with a style limited to rpc or document and a required transport. The
 * setters enforce these rules, and both the two-argument constructor and unmarshal go through
 * them, so a bad value raises WsdlException on either path.
 */
package com.sybase.esdweb.wsdl.extensions.soap;

import com.sybase.esdweb.util.WebServicesCommon;
import com.sybase.esdweb.util.WebServicesConstants;
import com.sybase.esdweb.wsdl.extensions.ExtensibilityElement;
import com.sybase.esdweb.wsdl.util.WsdlException;

import java.io.StringWriter;

import org.w3c.dom.Element;

public class SoapBinding extends SoapExtensibilityElement {

  /**
   * Assigned only through setStyle, so it is null, "rpc" or "document". getStyle turns null into
   * "document".
   */
  private String style     = null; // 'rpc' or 'document'
  private String transport = null;

  public SoapBinding() {
      name = "binding";
  }

  /**
   * Throws when transport is null or empty, because setTransport rejects such values.
   */
  public SoapBinding(String style, String transport) throws WsdlException {
      this();
      setStyle(style);
      setTransport(transport);
  }

  public String getStyle() {
    return (style==null || style.equals("")) ? "document" : style;
  }

  public String getTransport() {
      return transport;
  }

  public void setStyle(String style) throws WsdlException {
      // Null or empty stores "document". Any value other than "rpc" or "document" raises
      // INVALIDATTRVALUE with the attribute name, prefix:name and the value.
      if (style==null || style.equals("")) {
        this.style = "document";
      } else {
        if (!style.equals("rpc") && !style.equals("document")) {
            String[] args = {"style", prefix + ":" + name, style};
            throw new WsdlException("INVALIDATTRVALUE", args);
        }
        this.style = style;
      }
  }

  public void setTransport(String transport) throws WsdlException {
      // Because of this check, transport is null only on an object made with the no-argument
      // constructor and never set.
      if (transport==null || transport.equals("")) {
          String[] args = {"transport", prefix + ":" + name, transport};
          throw new WsdlException("INVALIDATTRVALUE", args);
      }
      this.transport = transport;
  }

  public boolean equals(ExtensibilityElement e) {
      SoapBinding sb;

      if (!(e instanceof SoapBinding))
          return false;

      sb = (SoapBinding)e;

      // Both styles go through getStyle, so a stored "document" equals an unset style. Transport is
      // compared by its raw value.
      if (!getStyle().equals(sb.getStyle())
          || (transport != null && !transport.equals(sb.getTransport()))
          || (transport == null && sb.getTransport() != null))
              return false;

      return true;
  }

  public void marshal(StringWriter sw, String tnsAbstract, String tnsImpl, String indent) {
    open(sw, tnsAbstract, tnsImpl, indent);
    if (transport != null && !transport.equals("")) {
      sw.write(" transport=\"" + escape(transport) + "\"");
    }
    // style needs no escaping since it can only be one of the two fixed words. An unset style is
    // written as "document".
    sw.write(" style=\"" + getStyle() + "\"");
    sw.write("/>" + WebServicesConstants.LINE_SEPARATOR);
  }

  public void unmarshal(Element xmlElement) throws WsdlException {
    WebServicesCommon.trace(">unmarshal");
    // Transport is checked first, so an element lacking it fails before a bad style is reported.
    setTransport(xmlElement.getAttribute("transport"));
    setStyle(xmlElement.getAttribute("style"));
    WebServicesCommon.trace("<unmarshal");
  }
}
