/*
 * Reads the local Jaguar repository and decides which of its components and methods can be exposed
 * as SOAP services. Callers name packages, components or methods; findServices dispatches each
 * name through processJagEntity to the add* methods, and addService turns each method into a
 * ServiceDescriptor held by the shared ServiceManager. Type checks go through DataType and
 * setType, using the SoapMap chosen at construction. Methods whose return or parameter types fail
 * are written as signatures to the sink passed to findServices. getSoapablePackages walks the
 * whole repository on its own and returns JaguarPackage summaries of the SOAPable packages,
 * components and methods.
 */
package com.sybase.esdweb.util;

import com.sybase.esdweb.soap.elements.Parameter;
import com.sybase.esdweb.soap.encoding.SoapMap;
import com.sybase.esdweb.soap.service.ServiceDescriptor;
import com.sybase.esdweb.soap.service.ServiceManager;
import com.sybase.esdweb.soap.util.SoapException;
import com.sybase.jaguar.management.JComponent;
import com.sybase.jaguar.management.JMethod;
import com.sybase.jaguar.management.JPackage;
import com.sybase.jaguar.management.JParameter;
import com.sybase.jaguar.management.JRepository;
import com.sybase.jaguar.util.JException;

import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class is used to cull distributed services that are SOAPable from
 * the Jaguar Repository.
 *
 */
public class JaguarServiceInterrogator 
  extends WebServicesCommon
  implements InterrogatorConstants
{
    /**
     * Opened once in the constructor; every package and component lookup goes through it.
     */
    private JRepository repository = null;
    /**
     * Set by each public findServices call and read by logNonSOAPable; it stays null until the
     * first such call.
     */
    private StringWriter unSoapableSink = null;
    /**
     * Created once in the constructor and never replaced, so services found by successive
     * findServices calls pile up in the same manager that each call returns.
     */
    private ServiceManager srvcManager = null;  
    private StringWriter sink = null;

    /**
     * Passed to every DataType and class lookup, so it decides which types count as SOAPable; it
     * is never null once construction succeeds.
     */
    private SoapMap soapMap = null;

  /**
   * Constructor
   * 
   * @throws WebServicesException  
   */
    public JaguarServiceInterrogator()
      throws WebServicesException
    {
        // Delegates with a null map, which makes the other constructor build an empty SoapMap.
        this((SoapMap) null);
    }

  /**
   * Constructor
   * 
   * @param   soapMap  the non-standard SOAPMap
   * @throws WebServicesException  
   */
    public JaguarServiceInterrogator(SoapMap soapMap)
      throws WebServicesException
    {
        try {
            // Any repository failure is reported only as the FAILEDREPACC key, and the
            // JException's detail is dropped.
            repository = new JRepository("r", "LOCAL");
        } catch (JException je) {
            throw new WebServicesException("FAILEDREPACC");
        }


      // If user passes in the soapMap we'll use it; otherwise
      // we'll create an empty one from which to draw.
      if (soapMap == null)
        this.soapMap = new SoapMap();
      else
        this.soapMap = soapMap;

        // Built last, so it exists only when the repository opened without error.
        srvcManager = new ServiceManager();
    }

    /**
     * Resolves each entity name into ServiceDescriptors and returns the shared manager;
     * unsupported methods are written to the given sink, or to a private StringWriter when the
     * sink is null.
     */
    public ServiceManager findServices(Vector entityNames, 
                                       StringWriter unSoapableSink) 
        throws WebServicesException
    {
        debug("> findServices");
        // An empty vector is rejected with NOSRVCSPEC before anything is added, and a null vector
        // fails on this call.
        if (entityNames.size() == 0) {
            debug("Error: service names not supplied when requesting service information");
            throw new WebServicesException("NOSRVCSPEC");
        }

        if (unSoapableSink == null)
          unSoapableSink = new StringWriter();

        // Must be stored before the private overload runs, because logNonSOAPable writes to this
        // field and not to the argument.
        this.unSoapableSink = unSoapableSink;
        return findServices(entityNames);
    }

    /**
     * Processes the names in vector order; any exception from one name stops the loop and is
     * rethrown as CANTFINDSRVCS, although services added earlier remain in the manager.
     */
    private ServiceManager findServices(Vector entityNames)
      throws WebServicesException
    {
        debug("> private findServices");
        try {
            Iterator iEntities = entityNames.iterator();
            while (iEntities.hasNext()) {
                processJagEntity((String)iEntities.next());
            }
        }
        catch (Exception e) {
            debug(e.getMessage());
            trace(e.getMessage());
            throw new WebServicesException("CANTFINDSRVCS");
        } 

        // The collected text is echoed to the debug log only when at least one unsupported service
        // was written.
        if (unSoapableSink.toString() != null && !unSoapableSink.toString().equals("")) {
                  debug("The following services are unSOAPable: " + WebServicesConstants.LINE_SEPARATOR +
                  unSoapableSink.toString());
      }

        debug ("< private findServices");
        return srvcManager;
    }

    /**
     * The name is parsed by JagEntity; a name it cannot parse is skipped with only a debug
     * message, and an unknown entity type is logged under BADENTITYTYPE.
     */
    private void processJagEntity(String arg)
    {
        debug("> processJagEntity: " + arg); 
          JagEntity jagEntity = null;
      try {
        jagEntity = new JagEntity(arg);
      } 
      catch (SoapException se) {
        debug("processJagEntity: " + se.getMessage());
        return;
      }

          // Entity types are matched without regard to case, so "package" and "PACKAGE" both reach
          // addPackage.
          if (jagEntity.getEntityType().equalsIgnoreCase("Package")){
              addPackage(jagEntity);
          }
          else if (jagEntity.getEntityType().equalsIgnoreCase("Component")){
              addComponent(jagEntity);
          }
          else if (jagEntity.getEntityType().equalsIgnoreCase("Method")){
              addMethod(jagEntity); 
          }       
          else
              logInfo("BADENTITYTYPE", jagEntity.getEntityType());
          debug("< processJagEntity");
    }

    /**
     * Walks every non-internal package and builds one JaguarPackage per package that has at least
     * one component with a SOAPable method; it does not use or change the service manager.
     */
    public Vector getSoapablePackages() throws WebServicesException {
        //create hashtable with components being the key and a vector (list of soapable methods within component)
        //being the value
        debug("> getSoapablePackages");

        Enumeration packages = repository.getPackages();  //get all packages
        Vector allPackages = new Vector();
        // Keys are "package/component" strings and values are vectors of SOAPable method names,
        // for example "Bank/Account" mapped to ["deposit", "balance"].
        Hashtable componentMethods = new Hashtable();
        Vector soapableCmpntNames = null;
        // Set when the current component has a SOAPable method and cleared after that component is
        // recorded; hasSoapableComponent is handled the same way for each package.
        boolean hasSoapableMethod = false;
        boolean hasSoapableComponent = false;

        //get all packages
        while(packages.hasMoreElements()) {
            JPackage jpackage = (JPackage)packages.nextElement();
            if (!jpackage.isInternalPackage()) {

                soapableCmpntNames = new Vector();
                String packageName = jpackage.getName();
                debug("Package: " + packageName);
                JaguarPackage jp = new JaguarPackage(packageName);
                Enumeration components = jpackage.getComponents(); 
                // A separate enumeration is used only to count components for the debug line, so
                // the components enumeration stays unconsumed.
                Enumeration componentNames = jpackage.getComponentNames();
                int count = 0;
                while(componentNames.hasMoreElements()) {
                    count++;
                    componentNames.nextElement(); 
                }

                debug(packageName + " contains " + count + " components"); 

                while(components.hasMoreElements()) {
                    JComponent component = (JComponent)components.nextElement(); 
                    // Only Java, PowerBuilder and stateless-session EJB components are examined,
                    // the same set getActivatorType names; other components are passed over
                    // silently.
                    if ((component.getComponentType().equals("java")) ||
                        (component.getComponentType().equals("pb")) ||
                        (component.getComponentType().equals("ejb") &&
                         component.getControlInterface().equals("JaguarEJB::StatelessSessionBean"))) {
                        //get all methods for each component
                        debug("    Component: " + component.getName());
                        Enumeration methods = null;
                        try {
                            methods = component.getMethods();
                        }
                        catch(JException je) {
                            debug("Unable to get methods for component: " + component.getName());
                            // A component whose methods cannot be read is skipped and the rest of
                            // the package is still examined.
                            continue;
                        }

                        Vector methodVector = new Vector();
                        while (methods.hasMoreElements()) {
                            boolean soapableMethod = false;
                            JMethod method = (JMethod)methods.nextElement();
                            debug("        Method: " + method.getName());
                            
                            //first of all, check to see if return type is soapable
                            try {
                                String rtnType = method.getReturnType();
                                // A void return needs no check; any other return type has to pass
                                // DataType.isSOAPable or the whole method is skipped.
                                if (!rtnType.equals("void")) {
                                    DataType dt = new DataType(method.getReturnType(), "return", soapMap);
                                    if (!dt.isSOAPable()) {
                                        debug("          Method " + method.getName() + " has unsoapable return type");
                                        soapableMethod = false;
                                        continue;
                                    }
                                }
                            } 
                            catch(JException je) {
                                // A return type that cannot be read also skips the method, after
                                // printing the stack trace.
                                je.printStackTrace();
                                continue;
                            }

                            int cnt = 0;
                            // The parameter count is given as a string and parsed here; a method
                            // with zero parameters goes straight to the else branch and counts as
                            // SOAPable.
                            if ((cnt = Integer.parseInt(method.getNumParameters())) != 0) {
                                Enumeration allParams = method.getParameters();

                                // The loop stops at the first unsupported parameter, so
                                // soapableMethod stays true only when every parameter passed.
                                while(allParams.hasMoreElements()) {

                                    JParameter jparam = (JParameter)allParams.nextElement();
                                    DataType dt = new DataType(jparam.getType(), jparam.getMode(), soapMap);

                                    if (!dt.isSOAPable()) {
                                        debug("          Method " + method.getName() + " has unsoapable parameter type");
                                        soapableMethod = false;
                                        break;
                                    }
                                    else {
                                        soapableMethod = true;
                                    }
                                }
                            }
                            else {
                                debug("      SOAPable Method: " + method.getName() + ", no params");
                                soapableMethod = true;
                                hasSoapableMethod = true;
                            }
                    
                            if (soapableMethod) {
                                debug("          SOAPable Method: " + method.getName());
                                methodVector.add(method.getName()); //add all soapable methods of this component
                                hasSoapableMethod = true;
                            }

                        }
                        // A component is recorded only if one of its methods passed; its name also
                        // goes into the ordered list used for the package's component array.
                        if (hasSoapableMethod) {
                            componentMethods.put(packageName + "/" + component.getName(), methodVector);
                            soapableCmpntNames.add(component.getName()); 
                            hasSoapableMethod = false;
                            hasSoapableComponent = true;
                        }
                    }
                }
                if (hasSoapableComponent) {
                    //add soapable package to list of soapable packages
                    String[] cNames = getStringArray(soapableCmpntNames);
                    // The package receives the same componentMethods table that is filled across
                    // the whole walk, not a copy made for this package.
                    jp.setComponentNames(cNames);
                    jp.setComponentMethods(componentMethods);
                    allPackages.add(jp);
                    hasSoapableComponent = false;
                }
            }

        }

        debug("< getSoapablePackages");            
        return allPackages;
    }

    /**
     * Returns "java", "pb" or "ejb.JaguarEJB::StatelessSessionBean" for the three component kinds
     * accepted above, and an empty string for anything else.
     */
    public String getActivatorType (JComponent component) {
        String activatorType = ""; 
        if (component.getComponentType().equals("java"))
            activatorType = "java";
        else if (component.getComponentType().equals("pb"))
            activatorType = "pb";
        else if (component.getComponentType().equals("ejb") &&
                 component.getControlInterface().equals("JaguarEJB::StatelessSessionBean"))
            activatorType = "ejb.JaguarEJB::StatelessSessionBean";
        return activatorType;
    }

    /**
     * Reads the component's bind-naming property straight from the repository.
     */
    public String getBindName (JComponent component) {
        return component.getProperty("com.sybase.jaguar.component.bind.naming");
    } 

    /**
     * Copies the vector's strings into an array of the same size, keeping their order.
     */
    private String[] getStringArray(Vector strings) {
        int cnt = strings.size();
        String [] names = new String[cnt];
        Iterator i = strings.iterator();
        for(int ndx=0; i.hasNext() && ndx < cnt; ndx++) {
            names[ndx] = (String)i.next();
        }
        return names;
    }
        
    /**
     * Returns null for an unknown package after logging it under BADPKGNAME, so callers must check
     * the result.
     */
    private JPackage getJPackage(String pkg_name)
    {
        debug("> getJPackage");
        JPackage pkg = repository.getPackage(pkg_name);
        if (pkg == null)
          logInfo("BADPKGNAME", pkg_name);

        debug("< getJPackage");
        return pkg;
    }

  /**
   * Tries the exact component name first; if that fails and "Service" occurs after the first
   * character, it retries with the text before that occurrence, so "AccountService" becomes
   * "Account" and "MyServiceImplService" becomes "My".
   */
  private JComponent getJComponent(JPackage jpkg, String cmpnt_name)
  {
      JComponent component = jpkg.getComponent(cmpnt_name);

    if (component == null) {
        // retry without a trailing "Service" suffix in the name
        int ndx = 0;
        // indexOf must be greater than zero, so a name that begins with "Service" is not retried
        // and is logged at once.
        if ((ndx = cmpnt_name.indexOf("Service")) > 0) {
            String tmpName = cmpnt_name.substring(0, ndx);
            debug("tmpName is: " + tmpName);
            component = jpkg.getComponent(tmpName); 
            if (component == null)
                logInfo("BADCMPNTNAME", new String []{cmpnt_name,
                                          jpkg.getName()});
        }
        else
            logInfo("BADCMPNTNAME", new String []{cmpnt_name, 
                                          jpkg.getName()});
    }

    return component;
  }
  
  /**
   * Expects "package/component" split at the first slash, such as "Bank/Account"; a name without a
   * slash or with an unknown package returns null. Unlike the private overload, it never retries
   * without "Service".
   */
  public JComponent getJComponent(String pkg_cmpnt_name)
  {
      JComponent component = null;
      int ndx = 0;
      if ((ndx = pkg_cmpnt_name.indexOf("/")) != -1) {
          JPackage jpkg = repository.getPackage(pkg_cmpnt_name.substring(0,ndx));
          if (jpkg == null)
              return null;
          String cmpnt_name = pkg_cmpnt_name.substring(ndx+1);
          component = jpkg.getComponent(cmpnt_name);
          if (component == null) 
                logInfo("BADCMPNTNAME", new String []{cmpnt_name,
                                          jpkg.getName()});
          
          return component;
      }
      else   
          return null; 
  
  }

  /**
   * Adds every component of the named package; an unknown package has already been logged by
   * getJPackage and adds nothing.
   */
  private void addPackage(JagEntity entity)
  {
    debug("> addPackage");
    JPackage pkg = getJPackage(entity.getPkgName());   
    if (pkg != null)
      addComponents(pkg);

    debug("< addPackage");
  }

  /**
   * Passes the package name from the entity, not the repository's, so descriptors carry the name
   * exactly as the caller wrote it.
   */
  private void addComponent(JagEntity entity)
  {
    debug("> addComponent");
    JPackage pkg = getJPackage(entity.getPkgName()); 
    JComponent component = null;
    if (pkg != null) {
        component = getJComponent(pkg, entity.getComponentName());
        addComponent(entity.getPkgName(), component);
    }

    debug("< addComponent");

  }

  /**
   * Only Java components become services here, unlike getSoapablePackages, which also accepts
   * PowerBuilder and EJB components; others are logged under UNSOAPABLECMPNTTYPE.
   */
  private void addComponent(String pkgName, JComponent component)
  {
    debug("> addComponent");
    if (component != null){
        //make sure component is a java component
        String cmpntType = component.getComponentType();

        if (!cmpntType.equals("java")){
            logInfo("UNSOAPABLECMPNTTYPE", new String [] {component.getName(),
                                            cmpntType});
            return;
        }

        // A component whose methods cannot be read is reported through debug only, so the
        // remaining components of a package are still processed.
        try {
            addComponentServices(pkgName, component);
        }
        catch(SoapException se) {
            debug(se.getMessage());
        }
    }

    debug("< addComponent");
  }

  /**
   * Adds a single method; a missing method is only reported through debug, and any exception is
   * logged under BADMETHNAME without stopping the other entities.
   */
  private void addMethod(JagEntity entity)
  {
    debug("> addMethod");
    JPackage pkg = getJPackage(entity.getPkgName());   
    JComponent component = null;
    JMethod meth = null;


    try {
        if (pkg != null){
            component = getJComponent(pkg, entity.getComponentName());
            if (component != null){
                meth = component.getMethod(entity.getMethodName());
                if (meth != null){
                    // The qualified name uses the component name as the caller gave it, even if
                    // getJComponent matched it after dropping "Service".
                    addService(entity.getPkgName() + "/" + entity.getComponentName(), meth);   
                }
                else 
                    debug("Method " + entity.getMethodName() +
                        " not found in Jaguar component " +
                        entity.getPkgName() + "/" +
                        entity.getComponentName());  
          }
        }
    }
    catch (Exception e) {
        this.logInfo("BADMETHNAME", new String [] {entity.getMethodName(), 
                                            entity.getPkgName() + "/" + entity.getComponentName()});
        debug(e.getMessage());
    }

    debug("< addMethod");
  }
    
  private void addComponents(JPackage pkg)
  {
    debug("> addComponents");
    Enumeration cmpnts = pkg.getComponents();  
    while (cmpnts.hasMoreElements()){
        addComponent(pkg.getName(), (JComponent)cmpnts.nextElement());
    }

    debug("< addComponents");
  }
                                                                            
  /**
   * Adds every method of the component under the qualified name "package/component"; when the
   * method list cannot be read the failure is both logged and thrown as JAGMISSMETHS.
   */
  private void addComponentServices(String pkg_nm, JComponent cmpnt)
    throws SoapException
  { 
    debug("> addComponentServices");
    String qual_class = pkg_nm + "/" + cmpnt.getName();
        debug("Component name: " + qual_class);
        Enumeration meths;

    try {
      meths = cmpnt.getMethods();
    }
    catch (JException je) {
      logInfo("JAGMISSMETHS", qual_class);
      throw new SoapException("JAGMISSMETHS", qual_class);
    }

    while (meths.hasMoreElements())
      addService(qual_class, (JMethod)meths.nextElement());

    debug("< addComponentServices");
  }

  /**
   * Builds the return Parameter and the parameters in declared order; the method becomes a
   * ServiceDescriptor only if all of them are SOAPable, otherwise its signature goes to the
   * unsupported-service sink.
   */
  private void addService(String jag_pkgcomp_nm, JMethod meth)
    throws SoapException
  {//jag_pkgcomp_nm is the qualified component name 

     String method_name = meth.getName();
     debug("> addService"+ method_name);
    Vector params = new Vector();
    boolean isSOAPable = true;

    Parameter rtn = getReturn(meth);
    if (!rtn.isSOAPable())
      isSOAPable = false;

    Enumeration allParams = meth.getParameters();
    // The count arrives as a string; the Integer constructor parses it and throws
    // NumberFormatException if it is not numeric.
    Integer parmCount = new Integer(meth.getNumParameters());   
      debug("parmCount = " + parmCount.intValue());
    Parameter param;

    Iterator iParams = orderParameters(allParams, parmCount.intValue());

      debug("addService checking method Parameters");
    while(iParams.hasNext()) {
      debug("getting method Parameters");
      param = getParameter((JParameter) iParams.next());
      // Checking does not stop at the first failure, so every parameter is still added and the
      // logged signature is complete.
      if (!param.isSOAPable()) {
          debug("parameter " + param.getName() + " is not soapable");
        isSOAPable = false;
      }
      params.add(param);
    }
   
    if (isSOAPable) {
        debug("creating SD for " + method_name );
        ServiceDescriptor sd = new ServiceDescriptor(jag_pkgcomp_nm,  
                                          method_name, params, rtn);
      srvcManager.addService(sd);
    }
    else {
        debug("logging non soapable service " + method_name);
      logNonSOAPable(jag_pkgcomp_nm, method_name, rtn, params);
    }        
      debug("< addService"+ method_name);
  } 

  public String getFullJavaName(String pkg_cmpnt_name) { 
    
    JComponent component = this.getJComponent(pkg_cmpnt_name);
    if (component != null)
        return getFullJavaName(component);
    else
        return "";
  }

  /**
   * Joins the Java package name and class name with no separator added, so the package name must
   * already end with any dot it needs; a repository failure yields an empty string.
   */
  private String getFullJavaName(JComponent cmpnt)                                                          
  {
      debug("> getFullJavaName");
    String name = "";
    try{
        debug("JavaPackageName: "  + cmpnt.getJavaPackageName());
        debug("JavaClassName: " + cmpnt.getJavaClassName());
        name = cmpnt.getJavaPackageName() + cmpnt.getJavaClassName(); 
        debug("Full Java name: " + name);
        debug("< getFullJavaName");
        return name;
    }
    catch(JException je){
        debug("Full Java name not found for: " + cmpnt.getName());
        debug("< getFullJavaName");
        return "";
    }
  }

  /**
   * The return value is modelled as a Parameter with mode and name "return", so setType applies
   * the same SOAP checks to it as to arguments.
   */
  private Parameter getReturn(JMethod meth) 
  {
      debug("> getReturn");
    Parameter rtn = new Parameter();
    rtn.setMode("return"); 
    rtn.setName("return");
    rtn.setValue(null);

    try{
        debug("jag mgr display return type: " + meth.getReturnType());
        setType(rtn, meth.getReturnType());
    }
    catch(JException je){
	// An unreadable return type is given a placeholder type name that DataType is left to judge.
	setType(rtn,"Invalid:ReturnType");	                                                          
    }
      debug("< getReturn");
    return rtn; 
  }

  /**
   * Places each parameter by its 1-based parameter number, so numbers 2, 1, 3 come back in the
   * order 1, 2, 3. Every number must lie from 1 to cnt, or the array store throws.
   */
  private Iterator orderParameters(Enumeration allParams, int cnt)
  {
      debug("> orderParameters, count is: " + cnt);
    Vector v = new Vector();

    JParameter [] ordered = new JParameter[cnt];
    while(allParams.hasMoreElements()) {
        debug("while more elements");
      JParameter param = (JParameter)allParams.nextElement();
      int i = new Integer(param.getParamNumber()).intValue();
      ordered[i-1] = param;
    } 

    int ndx = 0 ;  
    // Slots are read in index order, so a number that never appeared leaves a null entry in the
    // result.
    while (ndx < cnt)
      v.add(ordered[ndx++]);

    debug("< orderParameters");
    return v.iterator();                                                        
  }                                                      

  /**
   * The value stays null because only the description of the parameter is needed here.
   */
  private Parameter getParameter(JParameter jparam) 
  {                                                             									                                                         
      debug("> getParameter: " + jparam.getName());
    Parameter param = new Parameter();
    param.setMode(jparam.getMode());  
    param.setName(jparam.getName());
    param.setValue(null);
    setType(param, jparam.getType());

      debug("< getParameter");
    return param;
  }

  /**
   * Chooses between the two setters using DataType, which is given the parameter's mode so a type
   * can pass in one mode and fail in another.
   */
  private void setType(Parameter param, String idlType)
  {
      debug("> setType: " + idlType);
    DataType dt = new DataType(idlType, param.getMode(), soapMap);

    if (dt.isSOAPable()) {
          debug("SOAPable parameter: " + idlType);
      setSOAPableType(param, dt);
    }
    else {
          debug(" Non SOAPable parameter: " + idlType);
      setNonSOAPableType(param, dt);
    }

      debug("< setType");
  }

  /**
   * Keeps the stripped type name so logNonSOAPable can still print a readable signature.
   */
  private void setNonSOAPableType(Parameter param, DataType dt)
  {
      debug("> setNonSOAPableType: " + dt.getSOAPName());

    param.setType((Class)null);
    param.setNonSOAPType(dt.getStrippedName());
    param.setSOAPable(false);
    param.setPrimitive(false);

      debug("< setNonSOAPableType");
  }

  /**
   * Resolves the SOAP name to a Java class through DatatypeUtils, then takes encoding style and
   * namespaces from the SoapMap for that class.
   */
  private void setSOAPableType(Parameter param, DataType dt)
  {
      debug("> setSOAPableType: " + dt.getSOAPName());
    try {
     
        debug("getClassType: " + dt.getSOAPName());
      param.setType(DatatypeUtils.getClassType(dt.getSOAPName(), soapMap, 
                                               param.getMode()));
         
      param.setPrimitive(dt.isPrimitive());
      // Must follow setType, because the encoding style is looked up by the resolved class.
      String encStyle = soapMap.getEncodingStyle(param.getType());
      debug("encStyle:" + encStyle);
      param.setEncodingStyle(encStyle);
      param.setNamespaces(soapMap.getEncodingNamespaces(param.getType()));
      param.setSOAPable(true); 
    }
    catch (WebServicesException wse) {
        debug(wse.getMessage() + " : " + dt.getSOAPName());
      // If the class cannot be resolved, the parameter is marked non-SOAPable, so a type DataType
      // accepted can still make addService log the whole method.
      setNonSOAPableType(param, dt);
    }

      debug("< setSOAPableType");
  }

  /**
   * Writes a signature such as "UnSOAPable service in package Bank/Account     int deposit(
   * Ledger, int )", using the Java class name for supported types and the stripped type name
   * otherwise; nothing is written while the sink is null.
   */
  private void logNonSOAPable (String pkg_nm, String meth_nm, Parameter rtn, Vector params)
  {
      debug("> logNonSOAPable");
    if (unSoapableSink != null) {
    unSoapableSink.write("");
      unSoapableSink.write("UnSOAPable service in package " + pkg_nm);
      unSoapableSink.write("     ");
      if (rtn.isSOAPable())
        unSoapableSink.write(rtn.getType().getName());
      else
        unSoapableSink.write(rtn.getNonSOAPType());

      unSoapableSink.write(" " + meth_nm + "( ");
      for(int cnt = 0; cnt < params.size(); cnt++) {
        Parameter param = (Parameter)params.get(cnt);
        if (param.isSOAPable())
          unSoapableSink.write(param.getType().getName());
        else
          unSoapableSink.write(param.getNonSOAPType());
        // A comma is written only between parameters, never after the last one.
        if (cnt < params.size() - 1)
          unSoapableSink.write(", ");
      }

      unSoapableSink.write(" )");
      unSoapableSink.write("");
    }
      debug("< logNonSOAPable");
  }
}
