/*
 * Models soap:address, which carries a service endpoint location, and reads it from and writes it
 * to its location attribute.
 */
package com.sybase.esdweb.wsdl.extensions.soap;

import com.sybase.esdweb.util.WebServicesCommon;
import com.sybase.esdweb.util.WebServicesConstants;
import com.sybase.esdweb.wsdl.extensions.ExtensibilityElement;
import com.sybase.esdweb.wsdl.util.WsdlException;

import java.io.StringWriter;

import org.w3c.dom.Element;

public class SoapAddress extends SoapExtensibilityElement {

  private String address = null;

  public SoapAddress() {
    name = "address";
  }

  public SoapAddress(String address) {
    this();
    this.address = address;
  }

  /**
   * Writes only the location attribute after what open starts. escape writes a null address as
   * "null".
   */
  public void marshal(StringWriter sw, String tnsAbstract, String tnsImpl, String indent) {
    open(sw, tnsAbstract, tnsImpl, indent);
    sw.write(" location=\"" + escape(address) + "\"" +
      "/>" + WebServicesConstants.LINE_SEPARATOR);
  }

  public void setAddress(String soapAddress) {
    this.address = soapAddress;
  }

  public String getAddress() {
    return address;
  }

  /**
   * Only the address is compared, null-safely. The instanceof test also rejects a null argument.
   */
  public boolean equals(ExtensibilityElement e) {
    SoapAddress sa;

    if (!(e instanceof SoapAddress))
       return false;

    sa = (SoapAddress)e;
    if ((address != null && !address.equals(sa.getAddress()))
        || (address == null && sa.getAddress() != null))
       return false;

    return true;
  }

  public void unmarshal(Element xmlElement) throws WsdlException {
    WebServicesCommon.trace(">unmarshal");
    // DOM getAttribute returns the empty string for an absent attribute. Absent and empty
    // locations therefore both fail with REQATTRMISSING, naming location and this element's
    // prefix:name.
    String loc = xmlElement.getAttribute("location");

    if (!loc.equals("")) {
        WebServicesCommon.debug("soap location: " + loc);
        address = loc;
    } else {
        String[] args = {"location", prefix + ":" + name};
        throw new WsdlException("REQATTRMISSING", args);
    }
    WebServicesCommon.trace("<unmarshal");
  }
}
