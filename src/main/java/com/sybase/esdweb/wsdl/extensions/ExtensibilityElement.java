/*
 * Keeps a generic WSDL extension element as a name, a prefix and string attributes read from a DOM
 * Element, and writes it back as an empty XML element. unmarshal fills these after checking the
 * prefix against the inherited namespaces table. marshal appends the stored attributes to what
 * open writes and closes the tag with "/>". The SOAP subclasses replace both methods with typed
 * fields.
 */
package com.sybase.esdweb.wsdl.extensions;

import com.sybase.esdweb.util.DOM2Writer;
import com.sybase.esdweb.util.WebServicesCommon;
import com.sybase.esdweb.wsdl.elements.BaseElement;
import com.sybase.esdweb.wsdl.util.WsdlException;

import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

public class ExtensibilityElement extends BaseElement {

  /**
   * Keyed by qualified attribute name. Hashtable enumeration order is unspecified, so marshal may
   * write the attributes in any order.
   */
  private Hashtable attrs = new Hashtable();

  public ExtensibilityElement() {
  }

  public String getName() {
    return name;
  }

  public String getPrefix() {
    return prefix;
  }
  
  public String getAttributeValue(String attributeName) {
    // An absent attribute gives the empty string, never null.
    if (attrs!=null && attrs.containsKey(attributeName))
      return (String)attrs.get(attributeName);
    else
      return "";
  }
  
  /**
   * The value as written between double quotes: &amp;, &lt;, &gt; and &quot; escaped. null is
   * written as "null".
   */
  protected static String escape(String value) {
    return DOM2Writer.normalize(String.valueOf(value)).replace("\"", "&quot;");
  }

  public boolean isValid() {
    return true;
  }
  
  private boolean containsAttribute(String name, String value) {    
    if (attrs.containsKey(name) && value.equals(attrs.get(name)))
      return true;
    else
      return false;    
  }
  
  /**
   * Overloads rather than overrides Object.equals. After the name and a null-safe prefix match,
   * each attribute stored here must appear in ee with the same value. Attributes that only ee
   * holds are not checked, so {a=1} against {a=1, b=2} gives true.
   */
  public boolean equals(ExtensibilityElement ee) {
    if (name.equals(ee.getName())
        && (prefix == null ? ee.getPrefix() == null : prefix.equals(ee.getPrefix()))) {
      Enumeration keys = attrs.keys();
      
      while (keys.hasMoreElements()) {
        String key = (String)keys.nextElement();
        if (!ee.containsAttribute(key, (String)attrs.get(key)))
          return false;
      }
    
      return true;
    }
    else
      return false;
  }

  public void marshal(StringWriter sw, String tnsAbstract, String tnsImpl, String indent) {
    open(sw, tnsAbstract, tnsImpl, indent);

    Enumeration keys = attrs.keys();
    
    while (keys.hasMoreElements()) {
      String attrName = (String)keys.nextElement();
      sw.write(" " + attrName + "=\"" + escape((String)attrs.get(attrName)) + "\"");
    }
    
    sw.write("/>" + System.getProperty("line.separator"));
  }

  public void unmarshal(Element xmlElement) throws WsdlException {
    WebServicesCommon.trace(">unmarshal");

    name = xmlElement.getLocalName();
    prefix = xmlElement.getPrefix();

    WebServicesCommon.trace(xmlElement.getTagName() + ",  "+ name);
    WebServicesCommon.trace("prefix: " + prefix);
    
    // An unregistered prefix fails with UNKNOWNNAMESPACE before any attribute is stored.
    if (!namespaces.containsKey(prefix)) {
      throw new WsdlException("UNKNOWNNAMESPACE", "ExtensibilityElement");
    }
    
    NamedNodeMap attrList = xmlElement.getAttributes();    
    int i = 0;
    // NamedNodeMap.item returns null past the last index, which ends the loop.
    Attr    attr = (Attr)attrList.item(i++);
    
    while (attr!=null) {
      attrs.put(attr.getName(), attr.getValue());
      attr = (Attr)attrList.item(i++);
    }
    
    WebServicesCommon.trace("<unmarshal");
  }

}
