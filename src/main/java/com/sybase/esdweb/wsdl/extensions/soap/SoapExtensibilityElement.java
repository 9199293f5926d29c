package com.sybase.esdweb.wsdl.extensions.soap;

import com.sybase.esdweb.wsdl.elements.BaseElement;
import com.sybase.esdweb.wsdl.extensions.ExtensibilityElement;
import com.sybase.esdweb.wsdl.util.WsdlConstants;

public abstract class SoapExtensibilityElement extends ExtensibilityElement implements WsdlConstants {

  /**
   * The prefix is looked up once by the first SOAP element constructed, then shared by all of
   * them. A null result is retried by the next constructor.
   */
  protected static String soapPrefix = null;

  public SoapExtensibilityElement() {
    if (soapPrefix == null)
      soapPrefix = (String)BaseElement.namespaces.get("http://schemas.xmlsoap.org/wsdl/soap/");

    prefix = soapPrefix;
  }
}
