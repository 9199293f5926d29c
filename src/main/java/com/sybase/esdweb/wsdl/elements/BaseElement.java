/*
 * Reads and writes WSDL elements: subclasses build themselves from a DOM Element in unmarshal,
 * write themselves as XML text to a StringWriter in marshal and report completeness through
 * isValid. They use open and close to write a tag's start and end from the prefix and name fields.
 * Namespace bindings live in one static Hashtable, keyed by prefix with URI values, which is
 * created by the first constructor call and shared by every instance. The addNamespace methods
 * bind or generate prefixes, and getPrefixForUri does the reverse lookup, so a binding made by one
 * element is visible to all others.
 */
package com.sybase.esdweb.wsdl.elements;

import com.sybase.esdweb.util.WebServicesCommon;
import com.sybase.esdweb.util.WebServicesConstants;
import com.sybase.esdweb.wsdl.util.WsdlConstants;
import com.sybase.esdweb.wsdl.util.WsdlException;

import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.Element;

public abstract class BaseElement extends WebServicesCommon
  implements WsdlConstants {
  
  /**
   * the name for this element
   */
  protected String name = null;
  
  /**
   * the prefix for this element
   */
  protected String prefix = null;
  
  /**
   * namespaces known to this element, keyed by prefix
   */
  public static Hashtable namespaces = null;
  
  /**
   * Shared counter for generated prefixes; it advances once per generated prefix, so the first is
   * "xsd1" and the next "xsd2".
   */
  private static int prefixIdx = 1;

  /**
   * Constructor for BaseElement.
   */
  protected BaseElement() {
    super();
    // Only the first constructor creates the table; later instances reuse it, so bindings persist
    // across elements.
    if (namespaces==null) {
      namespaces = new Hashtable();
    }
  }

  public abstract void marshal(StringWriter sw, String tnsAbstract, String tnsImpl, String indent);

  public abstract void unmarshal(Element xmlElement) throws WsdlException;
  
  /**
   * Leaves the start tag unclosed so the caller can append attributes and then ">" or "/>"; the
   * namespace arguments are not used here.
   */
  protected void open(StringWriter sw, String tnsAbstract, String tnsImpl, String indent) {
    if (prefix==null) {
      sw.write(indent + "<");
    }
    else {
      sw.write(indent + "<" + prefix + ":");
    }
    sw.write(name);
  }
  
  protected void close(StringWriter sw, String tnsAbstract, String tnsImpl, String indent) {
    if (prefix==null) {
      sw.write(indent + "</");
    }
    else {
      sw.write(indent + "</" + prefix + ":");
    }
    sw.write(name + ">" + WebServicesConstants.LINE_SEPARATOR);
  }

  /**
   * Only the SOAP encoding URI gets the fixed prefix "soapenc"; any other URI passes a null
   * prefix, so the two-argument form generates one.
   */
  protected String addNamespace(String uri) {
    String pfx = null;
    
    if (uri.equals("http://schemas.xmlsoap.org/soap/encoding/")) {
      pfx = "soapenc";
    }
    return addNamespace(uri, pfx);
  }
  
  public String addSoapEncodingNamespace() {
    return addNamespace("http://schemas.xmlsoap.org/soap/encoding/", "soapenc");
  }
  
  protected String addNamespace(String uri, String nsPrefix) {
    String declUri;

    debug("> addNamespace(String,String)");
    // With an explicit prefix, an existing binding is never replaced: the prefix is returned only
    // if it is already bound to the same URI, otherwise null.
    if (nsPrefix != null) {
      if (namespaces.containsKey(nsPrefix)) {
        declUri = (String) namespaces.get(nsPrefix);
        if (declUri.equals(uri)) {
          // prefix already bound to the same uri
          debug("< addNamespace(" + nsPrefix + "(1))");
          return nsPrefix;
        }
        else {
          debug("< addNamespace(null(1))");
          return null;
        }
      }
      else if (uri != null) {
        namespaces.put(nsPrefix, uri);
        debug("< addNamespace(" + nsPrefix + "(2))");
        return nsPrefix;
      }
      else {
        debug("< addNamespace(null(2))");
        return null;
      }
    }
    else {
      // Without a prefix, a null or blank URI or the local abstract token gets null; any other URI
      // is bound under a newly generated prefix.
      if (uri != null
        && !uri.trim().equals("")
        && !uri.equals("__localAbstractNsToken__")) {
        // new uri, generate a prefix for it
        nsPrefix = "xsd" + (prefixIdx++);
        namespaces.put(nsPrefix, uri);
        debug("< addNamespace(" + nsPrefix + "(3))");
        return nsPrefix;
      }
    }
    debug("< addNamespace(null(3))");
    return null;
  }

  /**
   * Unlike addNamespace, this overwrites whatever URI the prefix was bound to.
   */
  protected String replaceNamespace(String uri, String nsPrefix) {
    namespaces.put(nsPrefix, uri);
    return nsPrefix;
  }
  
  protected void removeNamespace(String uri) {
    // Hashtable.contains tests values, so this checks for the URI and then removes the prefix that
    // getPrefixForUri finds for it.
    if (uri != null && namespaces.contains(uri)) {
      namespaces.remove(getPrefixForUri(uri));
    }
  }

  protected String getUriForPrefix(String prefix) {
    if (namespaces.containsKey(prefix)) {
      return (String) namespaces.get(prefix);
    }
    return null;
  }
  
  public String getPrefixForUri(String uri) {
    String pfx;
    String nsUri;
    
    debug("> getPrefixForUri");
    // Linear scan over the prefixes; if several prefixes share the URI, the one returned depends
    // on the Hashtable's enumeration order.
    if (namespaces.contains(uri)) {
      Enumeration e = namespaces.keys();
      while (e.hasMoreElements()) {
        pfx = (String) e.nextElement();
        nsUri = (String) namespaces.get(pfx);
        if (nsUri != null) {
          if (uri.equals(nsUri)) {
            debug("< getPrefixForUri: " + pfx);
            return pfx;
          }
        }
      }
    }
    debug("< getPrefixForUri: null");
    return null;
  }

	public void setName(String name) {
		this.name = name;
	}
  
  public void setPrefix(String prefix) {
    this.prefix = prefix;
  }
  
  public String getName() {
    return name;
  }
  
  public String getPrefix() {
    return prefix;
  }

  public void printNamespaces() {
    debug("current namespaces: ");
    Enumeration e = namespaces.keys();
    while (e.hasMoreElements()) {
      String prefix = (String)e.nextElement();
      debug("Prefix: " + prefix);
      debug("Uri: " + (String)namespaces.get(prefix));
    }
  }
  
  public abstract boolean isValid();
}
