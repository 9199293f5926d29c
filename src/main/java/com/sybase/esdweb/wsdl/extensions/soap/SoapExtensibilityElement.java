package com.sybase.esdweb.wsdl.extensions.soap;

import com.sybase.esdweb.wsdl.extensions.ExtensibilityElement;
import com.sybase.esdweb.wsdl.util.WsdlConstants;

public abstract class SoapExtensibilityElement extends ExtensibilityElement implements WsdlConstants {

  /**
   * The prefix is the one the current namespace table binds to the SOAP binding namespace, so a
   * document read or built later gets its own.
   */
  public SoapExtensibilityElement() {
    prefix = getPrefixForUri("http://schemas.xmlsoap.org/wsdl/soap/");
  }
}
