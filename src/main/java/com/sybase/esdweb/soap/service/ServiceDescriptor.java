/*
 * Describes one call to a component method: the component class name, the method name, the ordered
 * parameters, an optional return value, and the SOAP binding details used to build requests. A
 * descriptor is either filled in through setters or parsed from a SOAP action string by
 * fillFromSoapAction. That string's first whitespace-separated token is "class.method", and each
 * later token is a comma-separated parameter or return definition. Parameters are filtered by mode
 * into the in, out and response views, and setParameterValues later fills their values by
 * position. The SOAP action and request namespace come from stored values first, then from a
 * SoapBindingInfo, and are cached once resolved.
 */
package com.sybase.esdweb.soap.service;

import com.sybase.esdweb.soap.elements.Parameter;
import com.sybase.esdweb.soap.encoding.SoapMap;
import com.sybase.esdweb.soap.util.SoapException;
import com.sybase.esdweb.soap.util.SoapUtilities;
import com.sybase.esdweb.util.DatatypeUtils;
import com.sybase.esdweb.util.WebServicesCommon;
import com.sybase.esdweb.util.WebServicesException;
import com.sybase.esdweb.util.WebServicesUtils;
import com.sybase.esdweb.wsdl.util.BindingInfo;
import com.sybase.esdweb.wsdl.util.SoapBindingInfo;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

public class ServiceDescriptor extends WebServicesCommon {

  private Vector namespacesList = null; /* list of all namespaces for all xsd types */

  private String jagClassName = null;
  private String javaName = null;
  private String methodName = null;
  private Vector parameters = null; /* jMethodParm for each one */
  private Parameter rtn = null; /* optional return value of the method*/
  /**
   * Used by fillFromSoapAction to resolve type names to classes and to give each parameter its
   * encoding style; the constructors and setSoapMap never leave it null.
   */
  private SoapMap soapMap= null;
  private BindingInfo bindingInfo = null;

  private String requestNamespace = null;
  private String requestBodyParts = null;
  private String requestUse= null;
  private String responseNamespace = null;
  private String responseBodyParts = null;
  private String responseUse = null;
  private String style = null;
  private String soapAction = null;
  private String description = null;
  private boolean staticClass = false;
  /* Scope of the jag web service */
  private String  scope= "application";

  private String soapStatus;
  private boolean isResponse = false;

  
  /**
   * Starts with an empty vector so addParameter works on a bare descriptor; constructors that take
   * a vector replace it.
   */
  public ServiceDescriptor() {
    parameters = new Vector();
  }

  public ServiceDescriptor(String classNm, String srvcNm, Vector params) {
    this();
    this.jagClassName = classNm;
    this.methodName = srvcNm;
    this.parameters = params;

  }

  /**
   * A null map is replaced with an empty SoapMap before parsing, so fillFromSoapAction always gets
   * a map; parse errors surface as SoapException from the constructor.
   */
  public ServiceDescriptor(String soapAction, SoapMap soapMap) throws SoapException {
    this();
    this.trace("soapAction sd constructor");
    if(soapMap != null) {
      this.soapMap = soapMap;
    }
    else {
      this.soapMap = new SoapMap();
    }

    fillFromSoapAction(soapAction, this.soapMap);
  }

  public ServiceDescriptor(String classNm, String srvcNm, Vector params, Parameter rtn_param) throws SoapException {
    this(classNm, srvcNm, params);
    this.rtn = rtn_param;
  }

  public void setSoapMap(SoapMap soapMap) {
    if (soapMap == null) {
      this.soapMap = new SoapMap();
    }
    else {
      this.soapMap = soapMap;
    }
  }

  public void setNamespacesList( Vector nsList) {
    if (namespacesList != null) {
      namespacesList = null;
    }
    namespacesList = nsList;
  }

  public void setJagClassName( String name) {
    this.jagClassName = name;
  }
/**
 * 
 * @param bindingInfo
 */

  public void setBindingInfo(BindingInfo bindingInfo) {
    // A null is replaced with a plain BindingInfo, which is not a SoapBindingInfo, so
    // getSoapAction and getRequestNamespace then fall back to "".
    if (bindingInfo == null) {
      this.bindingInfo = new BindingInfo();
    }
    else {
      this.bindingInfo = bindingInfo;
    }

  }

  /**
   *
   * @param soapAction String
   * @throws SoapException
   */
    public void setSoapAction( String soapAction) throws SoapException{
      this.soapAction = soapAction;
    }

  public void setMethodName( String name) {
    this.methodName = name;
  }

  public void addParameter( Parameter param) {
    this.parameters.add(param);
  }

  public void setParameters( Vector params) {
    this.parameters = params;
  }

  public void setRtn( Parameter param) {
    this.rtn = param;
  }

  public void setSoapStatus(String status) {
    this.soapStatus = status;
  }
  
  public void setIsResponse(boolean isResponse) {
    this.isResponse = isResponse;
  }

  public SoapMap getSoapMap() {
    return this.soapMap;
  }
  public String getSoapAction() {
    // An explicitly set action wins; otherwise the binding's action is cached in the field, even
    // when it is null, and a null is returned as "".
    if ( soapAction != null ) {
      return this.soapAction;
    }
    else if (bindingInfo instanceof SoapBindingInfo) {
      String tmp = ((SoapBindingInfo) bindingInfo).getSoapAction();
      this.soapAction = tmp;

      tmp = (tmp==null)?"":tmp;
      return tmp;
    }
    else {
      return "";
    }
  }

  public String getRequestNamespace()
  {

    // The resolved namespace is cached, so later binding changes do not affect it; an empty or
    // missing body namespace falls back to the binding's target namespace.
    if(requestNamespace != null)
       return requestNamespace;
    else if(bindingInfo instanceof SoapBindingInfo) {
      // try to get namespace uri for the body
      requestNamespace = ((SoapBindingInfo) bindingInfo).getInBodyNamespace();
      if(requestNamespace == null || requestNamespace.equals(""))
        requestNamespace = ((SoapBindingInfo) bindingInfo).getTargetNamespace();
      return requestNamespace;
    } else return ""; 
  }

    public BindingInfo getBindingInfo() {
      return this.bindingInfo;
    }

    public Vector getNamespacesList() {
      return this.namespacesList;
    }

    public String getJagClassName() {
      return jagClassName;
    }

  /**
   *
   * @return String
   */
  public String getFullJagName()
  {
    // Joins class and method with "/", e.g. class "Pkg/Comp" and method "getName" give
    // "Pkg/Comp/getName"; the name is used by ServiceManager for its activator lookup.
    StringBuffer name = new StringBuffer(this.jagClassName);
    name.append("/");
    name.append(this.methodName);
    return name.toString();
  }

  public String getJagPkgName()
  {
    return WebServicesUtils.getJaguarPkgName(this.jagClassName);
  }

  public String getJagCmpntName()
  {
    return WebServicesUtils.getJaguarComponentName(this.jagClassName);
  }

  private String getJavaPkgName()
  {
    if (this.javaName == null)
       return "";
    int ndx = this.javaName.lastIndexOf(".");
    if(ndx == -1)
      return "";
    return this.javaName.substring(0, ndx);
  }

  private String getJavaClassName()
  {
    if (this.javaName == null)
      return "";
    int ndx = this.javaName.indexOf(".");
    if(ndx == -1)
      return this.javaName;
    return this.javaName.substring(ndx + 1);
  }

  public String getMethodName() {
    return methodName;
  }

  public String getUnmangledMethodName() {
    // Cuts the name at the first "__", so "add__II" yields "add", while a name without "__" is
    // returned unchanged.
    int ndx = methodName.indexOf("__");
    if (ndx != -1)
    {
      return  methodName.substring(0, ndx);
    } else
    {
      return methodName;
    }
  }

  public Parameter getParameter(int index) {
    return (Parameter) parameters.get(index);
  }

  public Iterator getParameters() {
    return parameters.iterator();
  }

  public Iterator getInParameters() {
    Vector inParms = new Vector();
    // Null entries are skipped, and "in" and "inout" parameters are kept in their original order.
    for (int i = 0; i < parameters.size(); i++) {
      Parameter p = (Parameter) parameters.elementAt(i);
      if (p !=  null && (p.getMode().equals("in") || p.getMode().equals("inout"))) {
        inParms.add(p);
      }
    }
    debug("Got "+parameters.size()+" in parameters");
    return inParms.iterator();
  }

  public int countInParameters() {
    int num = 0;
    for (int i = 0; i < parameters.size(); i++) {
      Parameter p = (Parameter) parameters.elementAt(i);
      if (p !=  null && (p.getMode().equals("in") || p.getMode().equals("inout"))) {
       num++;
      }
    }
    return num;
  }

  public int countResponseParameters() {
    int num = 0;

    // The return value counts as one response part unless it is missing or void; e.g. a non-void
    // return, two "out" and one "inout" parameter give 4.
    if (hasReturn())  num++;

    for (int i = 0; i < parameters.size(); i++) {
      Parameter p = (Parameter) parameters.elementAt(i);
      if (p !=  null && (p.getMode().equals("out") || p.getMode().equals("inout"))) {
       num++;
      }
    }
    return num;
  }

  /**
   * A return whose type is named "void" counts as no return, so a void Parameter set through
   * setRtn or a constructor does not add a response part.
   */
  public boolean hasReturn() {
    if (rtn != null) {
      Class tmp = rtn.getType();
      this.debug("return type: "+tmp.getName());
      if (tmp.getName().equals("void")) {
        return false;
      }
      return true;
    }
    return false;
  }

  public Iterator getOutParameters() {
    Vector outParms = new Vector();
    for (int i = 0; i < parameters.size(); i++) {
      Parameter p = (Parameter) parameters.elementAt(i);
      // Output view mirrors getInParameters: "out" and "inout" parameters in declaration order,
      // nulls skipped.
      if (p !=  null && (p.getMode().equals("out") || p.getMode().equals("inout"))) {
        outParms.add(p);
      }
    }
    return outParms.iterator();
  }

  public int getParameterCount() {
    return parameters.size();
  }

  /**
   *
   * @return Parameter return value.
   */
  public Parameter getRtn() {
    return rtn;
  }


  public String getDescription() {
    return description;
  }

  public boolean isStaticClass() {
    return staticClass;
  }


  public String getSoapStatus() {
    return this.soapStatus;
  }
  public boolean getIsResponse()
  {
    return isResponse;
  }

  /**
   *
   * @return String
   */
  public String toString() {
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    Parameter p = null;
    if (jagClassName != null) {
      pw.println("Class: "+getJagClassName());
    }
    else
    {
      pw.println("Class: null");
    }

    if (methodName != null) {
      pw.println("Method: "+getMethodName());
    }
    else
    {
      pw.println("Method: null");
    }

    if (javaName != null) {
      pw.println("JavaName: "+javaName);
    }
    else
    {
      pw.println("JavaName: null");
    }
    if (rtn != null) {
      pw.println("Return: "+rtn.toString());
    }
    else
    {
      pw.println("Return: null");
    }
    Iterator parms = getParameters();
    int i = 0;
    // The counter is printed before each parameter, so parameters are numbered from 0 in list
    // order.
    while (parms.hasNext()) {
      pw.println("Parameter: "+ i++);
      p = (Parameter) parms.next();
      pw.println(p.toString());
    }
    pw.println("Static: "+ this.isStaticClass());
       if (this.soapStatus != null) {
         pw.println("SOAPStatus: "+ this.getSoapStatus());
       }
       else
       {
         pw.println("soapStatus: null");
       }

    return sw.toString();
  }

  /**
   * @param soapAction String
   * @param soapMap SoapMap
   * @throws SoapException
   */


  public void fillFromSoapAction(String soapAction, SoapMap soapMap) throws SoapException
  {
    this.trace("sd fillFromSoapAction: " + soapAction);
    // A SOAP action is required because the class and method names come only from its first token.
    if(soapAction == null || soapAction.equals(""))
      throw new SoapException("MISSINGSOAPACTION", "Unable to create Service Descriptor.");

    if (soapMap == null)
      soapMap = new SoapMap();

    // The default StringTokenizer splits on whitespace, so each parameter definition must contain
    // no spaces.
    StringTokenizer saTokens = new StringTokenizer(soapAction);
    String classAndMethodName = saTokens.nextToken();
    // Splits at the last ".", so "Pkg/Comp.getName" gives class "Pkg/Comp" and method "getName"; a
    // token with no "." is rejected.
    int idx = classAndMethodName.lastIndexOf(".");
    if(idx != -1)
    {
      setJagClassName(classAndMethodName.substring(0, idx));
      setMethodName(classAndMethodName.substring(idx + 1));
    } else {
      throw new SoapException("BADCLASSORMETHOD", classAndMethodName);
    }

    while (saTokens.hasMoreTokens()) {
      this.debug("processing soapaction tokens");
      try {
        StringTokenizer parmToken = new StringTokenizer(saTokens.nextToken(), ",");
        int numTokens = parmToken.countTokens();
        this.debug("numTokens: " + numTokens);

        // Three parts mean "mode,type,name", e.g. "in,int,count"; the mode is checked by
        // validateMode before use.
        if (numTokens == 3) {
          //this has to be a parameter
          this.debug("sd, 3 tokens");
          String parmMode = SoapUtilities.validateMode(parmToken.nextToken());

          String parmType = parmToken.nextToken();
          String parmName = parmToken.nextToken();

          Class parmClass = DatatypeUtils.getClassType(parmType, soapMap, parmMode);
          Object obj = null;
          // Only "out" parameters get a fresh value object up front, so the call has an instance
          // to hold the result; instantiation failures become SoapException carrying the class and
          // parameter name.
          if (parmMode.equals("out") ) {
            this.debug("creating sd out params instances");
                    try {
              obj = createObjectInstance(parmClass);
            }
            catch (InstantiationException ie) {
              throw new SoapException("OBJINSTEXCPT", new String[] {parmClass.getName(), parmName});
            }
            catch (IllegalAccessException ie) {
              throw new SoapException("OBJILLGACCEXCPT", new String[] {parmClass.getName(), parmName});
            }
          }
          Parameter p = new Parameter( parmName, SoapUtilities.parmIsPrimitive(parmType),
                  parmClass, obj, parmMode);
          p.setEncodingStyle(soapMap.getEncodingStyle(parmClass));

          // A three-part "return" definition becomes the descriptor's return value unless its type
          // ends in "void" or "Void", in which case it is dropped; other modes are appended in
          // token order, which setParameterValues relies on.
          if (parmMode.equals("return") ) {
            this.debug("adding sd return object");
            if(parmType.endsWith("void") || parmType.endsWith("Void")) {

            }
            else {
              setRtn(p);
            }
          }
          else {
           this.debug("added parameter: " + p.toString());
            this.addParameter(p);
          }

        } else if (numTokens == 2)
        {
          String parmMode = SoapUtilities.validateMode(parmToken.nextToken());
          String parmType = parmToken.nextToken();
          this.debug("parmType: " + parmType);
          if (parmMode.equals("return")) {
            if(parmType.endsWith("void") || parmType.endsWith("Void")) {
              // A void return is skipped, so rtn stays as it was and parsing goes on with the next
              // token.
              continue;
            }
            Class parmClass = DatatypeUtils.getClassType(parmType, soapMap, parmMode);
            Parameter rtn = new Parameter( "return", SoapUtilities.parmIsPrimitive(parmType), parmClass,
              null, parmMode);
            rtn.setEncodingStyle(soapMap.getEncodingStyle(parmClass));
            this.debug("added return for: "+rtn.getName());
            setRtn(rtn);
          } else {
            throw new SoapException("BADPARAMDEF");
          }
        } else {
          throw new SoapException("BADPARAMDEF");
        }
      }
      catch(WebServicesException wse) {
        throw new SoapException("EXCEPTION_WRAPPER", wse.getMessage());
      }
    } //end while
  }

  public Object createObjectInstance(Class c)
          throws InstantiationException, IllegalAccessException {
    // Arrays cannot be created through newInstance, so a plain Object stands in for them; other
    // classes need an accessible no-argument constructor.
    if (c.isArray()) {
      return new Object(); // marker object for array types
    } else {
      return c.newInstance();
    }
  }

  /**
   * Values are assigned by position to the existing parameters and stop at the shorter list, e.g.
   * 3 parameters and 2 values set only the first two. The count logged is the number of
   * parameters, not the number of values assigned.
   */
  public void setParameterValues( Vector params) {
    Iterator i = params.iterator();
    int cnt = this.parameters.size();
    for (int ndx = 0; (i.hasNext()) && (ndx < cnt); ndx++)
    {
      Parameter p = (Parameter) this.parameters.get(ndx);
      Object obj = i.next();
      p.setValue(obj);
    }
    this.debug("" + "added " + cnt + " parameters to sd");
  }

}
