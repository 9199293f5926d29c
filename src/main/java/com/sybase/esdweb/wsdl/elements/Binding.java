/*
 * Models a WSDL binding: its name, the port type it refers to, its binding operations and its
 * extensibility elements such as a SOAP binding. It is built either through the constructors and
 * setters, which check and normalise names, or by unmarshal from a DOM element. marshal writes it
 * back using BaseElement's open and close and the shared namespace table to prefix the type
 * attribute. The operations and extensibility elements are held in Vectors, and the add methods
 * skip entries that are equal to ones already held. The transport, style and type queries scan the
 * extensibility elements for a SoapBinding.
 */
package com.sybase.esdweb.wsdl.elements;

import com.sybase.esdweb.util.WebServicesConstants;
import com.sybase.esdweb.util.WebServicesParser;
import com.sybase.esdweb.wsdl.extensions.ExtensibilityElement;
import com.sybase.esdweb.wsdl.extensions.ExtensibilityElementFactory;
import com.sybase.esdweb.wsdl.extensions.soap.SoapBinding;
import com.sybase.esdweb.wsdl.extensions.soap.SoapBody;
import com.sybase.esdweb.wsdl.extensions.soap.SoapOperation;
import com.sybase.esdweb.wsdl.util.WsdlException;

import java.io.StringWriter;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Element;

public class Binding extends WsdlElement {

  private String bindingName = "";
  private String portTypeName = "";
  /**
   * BindingOperation objects kept in insertion order, which is also their order in the output.
   */
  private Vector operations = null;
  private Vector extensibilityElements = null;
  private String extensionType = "";


  public Binding() {
    super();
    // Tag name used by open and close and passed as an argument in error reports.
    name = "binding";
    operations = new Vector();
    extensibilityElements = new Vector();
  }

  public Binding(String bindingName, String portTypeName)
    throws WsdlException {
    this();
    setBindingName(bindingName);
    setPortTypeName(portTypeName);
  }

  public Binding(
    String bindingName,
    String portTypeName,
    Vector extensibilityElements)
    throws WsdlException {
    this(bindingName, portTypeName);
    // A null list keeps the empty Vector from the default constructor; a non-null list is stored
    // as given, without filtering out duplicates.
    if (extensibilityElements != null) {
      this.extensibilityElements = extensibilityElements;
    }
  }

  public Binding(
    String bindName,
    String portTypeName,
    Vector bindOps,
    Vector extElems) throws WsdlException {
    
    this(bindName, portTypeName, extElems);
    
    if (bindOps != null) {
      Iterator bos = bindOps.iterator();
      BindingOperation newOperation = null;
      while (bos.hasNext()) {
        newOperation = (BindingOperation)bos.next();
        // Operations equal to one already held are skipped.
        if (!compareOperation(newOperation)) {
          addOperation(newOperation);
        }
      }
    }
  }

  public boolean isValid() {
    if (bindingName != null && !bindingName.equals("")) {
      if (portTypeName != null && !portTypeName.equals("")) {
        return true;
      }
    }
    return false;
  }

  /**
   * "Stock" becomes "StockBinding", while any name containing "Binding" anywhere, such as
   * "StockBindingX", is kept as is; a null or empty name throws with the element name.
   */
  public void setBindingName(String bindingName) throws WsdlException {
    if (bindingName != null && !bindingName.equals("")) {
      // append the "Binding" suffix unless the name already has it
      if (bindingName.indexOf("Binding") == -1) {
        this.bindingName = bindingName + "Binding";
      }
      else {
        this.bindingName = bindingName;
      }
    }
    else {
      throw new WsdlException("INVELEMNAME", this.name);
    }
  }
  
  public void setPortTypeName(String portTypeName) throws WsdlException {
    if (portTypeName != null && !portTypeName.equals("")) {
		this.portTypeName = portTypeName;
    }
    else {
      throw new WsdlException("INVELEMNAME", "portType");
    }
  }
  
  /**
   * Returns the operation's name even when a duplicate is not added; a null operation gives "".
   */
  public String addOperation(BindingOperation operation) {
    if (operation != null) {
      if (!compareOperation(operation)) {
        operations.addElement(operation);
      }
      return operation.getOperationName();
    }
    return "";
  }

  public String addOperation(
    String methodName,
    String inputName,
    String outputName,
    Vector faultMessages, 
    Vector extensibilityElements) throws WsdlException {

      BindingOperation bo = new BindingOperation(methodName, inputName, outputName, faultMessages, extensibilityElements);
			
	    return addOperation(bo);
  }
  
  public void addOperations(Vector ops) throws WsdlException {
    if (ops != null) {
      BindingOperation op;
      Iterator bOps = ops.iterator();
      while(bOps.hasNext()) {
        op = (BindingOperation)bOps.next();
        addOperation(op);
      }
    }
  }
  
  public void addExtensibilityElement(ExtensibilityElement ee) {
    if (ee != null && !compareExtensibilityElements(ee)) {
      extensibilityElements.add(ee);
    }
  }
  
  public void addExtensibilityElements(Vector extElems) {
    if (extElems != null) {
      ExtensibilityElement ee;
      Iterator ees = extElems.iterator();
      while (ees.hasNext()) {
        ee = (ExtensibilityElement)ees.next();
        addExtensibilityElement(ee);
      }
    }
  }

  public String getBindingName() {
    return bindingName;
  }

  public String getPortTypeName() {
    return portTypeName;
  }

  /**
   * For example, "tns:StockPT" gives "StockPT" and "tns:" gives ""; a name without a colon is
   * returned whole.
   */
  public String getUnprefixedPortTypeName() {
    String retVal;
    
    int start = portTypeName.indexOf(":");
    if (start == -1) {
      retVal = portTypeName; 
    }
    else if (portTypeName.length() > start) {
      retVal = portTypeName.substring(start + 1);
    }
    else {
      retVal = "";
    }
    return retVal;
  }
  
  public Vector getOperations() {
    return operations;
  }
  
  /**
   * Matches the whole operation name exactly and can return several operations with that name; a
   * null or empty name gives an empty Vector.
   */
  public Vector getOperations(String operationName) {
    Vector ops = new Vector();
    
    if (operationName == null || operationName.equals("")) {
      return ops;
    }
    
    BindingOperation op;
    Iterator opsI = operations.iterator();
    while (opsI.hasNext()) {
      op = (BindingOperation)opsI.next();
      if (op.getOperationName().equals(operationName)) {
        ops.add(op);
      }
    }
    return ops;
  }
  
  public Vector getExtensibilityElements() {
    return extensibilityElements;
  }
  
  /**
   * The first SoapBinding found decides the result; with none, "" is returned.
   */
  public String getBindingTransport() {
    ExtensibilityElement ee;
    
    int eeSize = extensibilityElements.size();
    for (int i = 0; i < eeSize; i++) {
      ee = (ExtensibilityElement)extensibilityElements.get(i);
      if (ee instanceof SoapBinding) {
        return ((SoapBinding)ee).getTransport();
      }
    }
    return "";
  }
  
  /**
   * Same search as getBindingTransport, returning the first SoapBinding's style or "".
   */
  public String getBindingStyle() {
    ExtensibilityElement ee;
    
    int eeSize = extensibilityElements.size();
    for (int i = 0; i < eeSize; i++) {
      ee = (ExtensibilityElement)extensibilityElements.get(i);
      if (ee instanceof SoapBinding) {
        return ((SoapBinding)ee).getStyle();
      }
    }
    return "";
  }
  
  /**
   * Returns 0 for a SOAP binding, -1 otherwise.
   */
  public int getBindingType() {
    ExtensibilityElement ee;
    
    // Checks the binding-level extensibility elements first, then falls back to the operations:
    // any SoapOperation or SoapBody on any operation also counts as SOAP.
    int eeSize = extensibilityElements.size();
    for (int i = 0; i < eeSize; i++) {
      ee = (ExtensibilityElement)extensibilityElements.get(i);
      if (ee instanceof SoapBinding) {
        return SOAP_BINDING;
      }
    }
  
    BindingOperation bindOp;
    Vector bindOpsEEs;
    if (operations != null) {
      Iterator bOps = operations.iterator();
      while (bOps.hasNext()) {
        bindOp = (BindingOperation)bOps.next();
        bindOpsEEs = bindOp.getExtensibilityElements();
        Iterator bOpsEE = bindOpsEEs.iterator();
        while (bOpsEE.hasNext()) {
          ee = (ExtensibilityElement)bOpsEE.next();
          if (ee instanceof SoapOperation || ee instanceof SoapBody) {
            return SOAP_BINDING;
          }
        }
      }
    }
    else {
      return -1;
    }
    
    return -1;
  }

  /**
   * name is checked before type, so a missing name is reported even when type is also missing.
   * Both values are stored directly, bypassing the setters, so no "Binding" suffix is added.
   */
  public void unmarshal(Element xmlElement) throws WsdlException {
	String [] args;
	
	trace("> unmarshal");
    // name is required
    String tmpName = xmlElement.getAttribute("name");
    if (!tmpName.equals("")) {
      bindingName = tmpName;
    
      // type is required
      String tmpType = xmlElement.getAttribute("type");
      if (!tmpType.equals("")) {
        portTypeName = tmpType;
        // doc is optional

        trace("unmarshalling childred");
        // process child elements
        // binding operation is optional
        // all others are extensibilityElements
        Element childXml = WebServicesParser.getFirstChildElement(xmlElement);
        while (childXml != null) {
          trace("child: " + childXml.getLocalName());
          String tagName = childXml.getTagName();
          // Children are matched by the ending of their qualified tag name, so
          // "wsdl:documentation" matches, and any tag ending in "operation", whatever its
          // namespace, is read as a BindingOperation.
          if (tagName.endsWith("documentation")) {
            // doc
            getDoc(childXml);
          }
          else if (tagName.endsWith("operation")) {
          	try {
	            BindingOperation bo = new BindingOperation();
	            bo.unmarshal(childXml);
	            addOperation(bo);
			}
          	catch (WsdlException e) {
	            debug("Caught exception unmarshalling BindingOperation", e);
          	}
          }
          else {
            // check extensibility
            // create the object and pass the Element
            ExtensibilityElement ee = ExtensibilityElementFactory.create(childXml.getNamespaceURI(), childXml.getLocalName());
            // The factory gives null for an unknown namespace and name pair; this aborts the whole
            // unmarshal, but children already added stay in place.
            if (ee==null) {
             	args = new String[] { tagName, name };
              throw new WsdlException("ELEMTYPEUNEXPD",args );              
            }
            else {
              // unmarshal and add to extensibilityElements
              try {
                ee.unmarshal(childXml);
                if (extensibilityElements==null) {
                	extensibilityElements = new Vector();
                }
                extensibilityElements.add(ee);
              }
            	catch (WsdlException e) {
                debug("Error unmarshalling Extensibility Element", e);
            	}
            }
          }
          childXml =
            WebServicesParser.getNextSiblingElement(childXml);
        }
      }
      else {
        args = new String[] {"type", this.name};
        throw new WsdlException("REQATTRMISSING", args);
      }
    }
    else {
      args = new String[] {"name", this.name};
      throw new WsdlException("REQATTRMISSING", args);
    }
    
  }

	/**
	 * For example, with tnsAbstract bound to "tns" and portTypeName "StockPT", this writes
	 * type="tns:StockPT". A name that already has a colon is written unchanged.
	 */
	public void marshal(StringWriter sw, String tnsAbstract, String tnsImpl, String indent) {
	
		open(sw, tnsAbstract, tnsImpl, indent);
		
    sw.write(" name=\"" + bindingName + "\"");
    StringBuffer typeAttr = new StringBuffer(" type=\"");

    // The type gets the prefix of the abstract namespace when the port type has none. If the
    // lookup finds nothing, the name is written bare.
    if (portTypeName.indexOf(":") == -1) {
      String typePrefix = getPrefixForUri(tnsAbstract);

      if (typePrefix != null) {
        typeAttr.append(typePrefix + ":");
      }
    }
    typeAttr.append(portTypeName + "\"");
    sw.write(typeAttr.toString());

    // write the child elements
    int numOps = operations.size();
    int numEes = extensibilityElements.size();
    // Without operations, extensibility elements or documentation, the tag is self-closed, as in
    // <binding name="..." type="..."/>.
    if (numOps != 0 || numEes != 0 || documentation != null) {

      sw.write(">" + WebServicesConstants.LINE_SEPARATOR);

      // doc
      writeDoc(sw, "", tnsImpl, indent + "    ");

      BindingOperation bo;
      ExtensibilityElement ee;

      // write out the extensibility element, then operations
      for (int i=0; i<numEes; i++) {
        ee = (ExtensibilityElement)extensibilityElements.get(i);
        ee.marshal(sw, tnsAbstract, tnsImpl, indent + "    ");
      }

      for (int i=0; i<numOps; i++) {
        bo = (BindingOperation)operations.get(i);
        bo.marshal(sw, tnsAbstract, tnsImpl, indent + "    ");
      }
      close(sw, tnsAbstract, tnsImpl, indent);
    }
    else { // no children
      sw.write("/>" + WebServicesConstants.LINE_SEPARATOR);
    }
  }

  /**
   * Duplicate detection depends on BindingOperation.equals; a null operation is never reported as
   * present.
   */
  public boolean compareOperation(BindingOperation op) {
    boolean retVal = false;
    
    if (op == null) {
      return retVal;
    }
    
    BindingOperation nextOp;
    Iterator ops = operations.iterator();
    while (ops.hasNext()) {
      nextOp = (BindingOperation)ops.next();
      if (nextOp.equals(op)) {
        retVal = true;
        break;
      }
    }
    return retVal;
  }
  
  /**
   * Uses ExtensibilityElement.equals in the same way, and addExtensibilityElement relies on it to
   * skip duplicates.
   */
  public boolean compareExtensibilityElements(ExtensibilityElement ee) {
    boolean retVal = false;
    
    if (ee == null) {
      return retVal;
    }
    
    ExtensibilityElement nextEe;
    Iterator ees = extensibilityElements.iterator();
    while (ees.hasNext()) {
      nextEe = (ExtensibilityElement)ees.next();
      if (nextEe.equals(ee)) {
        retVal = true;
        break;
      }
    }
    return retVal;
  }
}
