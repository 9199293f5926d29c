/*
 * Maps an extension element's namespace URI and local name to the object that will read it. The
 * seven known SOAP binding element names give their typed subclasses, and any other namespace
 * gives a generic ExtensibilityElement.
 */
package com.sybase.esdweb.wsdl.extensions;

import com.sybase.esdweb.wsdl.extensions.soap.SoapAddress;
import com.sybase.esdweb.wsdl.extensions.soap.SoapBinding;
import com.sybase.esdweb.wsdl.extensions.soap.SoapBody;
import com.sybase.esdweb.wsdl.extensions.soap.SoapFault;
import com.sybase.esdweb.wsdl.extensions.soap.SoapHeader;
import com.sybase.esdweb.wsdl.extensions.soap.SoapHeaderFault;
import com.sybase.esdweb.wsdl.extensions.soap.SoapOperation;
import com.sybase.esdweb.wsdl.util.WsdlConstants;

public class ExtensibilityElementFactory implements WsdlConstants {

  public ExtensibilityElementFactory() {
  }
  
  public static ExtensibilityElement create(String elementURI, String elementLocalName) {
    // A null URI returns null, so callers must check the result.
    if (elementURI != null) {
      // Within the SOAP binding namespace an unknown local name also returns null rather than the
      // generic element. For example, "operation" yields a SoapOperation, while "foo" in that
      // namespace yields null.
      if (elementURI.equals("http://schemas.xmlsoap.org/wsdl/soap/")) {
        if (elementLocalName.equals("address")) 
          return new SoapAddress();
        else if (elementLocalName.equals("binding"))
          return new SoapBinding();
        else if (elementLocalName.equals("body"))
          return new SoapBody();
        else if (elementLocalName.equals("fault"))
          return new SoapFault();
        else if (elementLocalName.equals("header"))
          return new SoapHeader();
        else if (elementLocalName.equals("headerfault"))
          return new SoapHeaderFault();
        else if (elementLocalName.equals("operation"))
          return new SoapOperation();
        
        return null;
      }
      
      return new ExtensibilityElement();    
    }
    else
      return null;
  }

}
