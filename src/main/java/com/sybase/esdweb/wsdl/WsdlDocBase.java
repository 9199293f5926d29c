package com.sybase.esdweb.wsdl;

import com.sybase.esdweb.soap.elements.Parameter;
import com.sybase.esdweb.soap.encoding.SoapMap;
import com.sybase.esdweb.soap.util.SoapUtilities;
import com.sybase.esdweb.util.DatatypeUtils;
import com.sybase.esdweb.util.FileUtils;
import com.sybase.esdweb.util.QName;
import com.sybase.esdweb.util.WebServicesCommon;
import com.sybase.esdweb.util.WebServicesException;
import com.sybase.esdweb.util.WebServicesUtils;
import com.sybase.esdweb.wsdl.elements.Binding;
import com.sybase.esdweb.wsdl.elements.BindingOperation;
import com.sybase.esdweb.wsdl.elements.Definitions;
import com.sybase.esdweb.wsdl.elements.Message;
import com.sybase.esdweb.wsdl.elements.Part;
import com.sybase.esdweb.wsdl.elements.Port;
import com.sybase.esdweb.wsdl.elements.PortType;
import com.sybase.esdweb.wsdl.elements.PortTypeOperation;
import com.sybase.esdweb.wsdl.elements.Types;
import com.sybase.esdweb.wsdl.extensions.ExtensibilityElement;
import com.sybase.esdweb.wsdl.extensions.soap.SoapAddress;
import com.sybase.esdweb.wsdl.extensions.soap.SoapBinding;
import com.sybase.esdweb.wsdl.util.BindingInfo;
import com.sybase.esdweb.wsdl.util.SoapBindingInfo;
import com.sybase.esdweb.wsdl.util.WsdlConstants;
import com.sybase.esdweb.wsdl.util.WsdlDatatypeUtils;
import com.sybase.esdweb.wsdl.util.WsdlException;
import com.sybase.esdweb.wsdl.util.WsdlInfo;
import com.sybase.esdweb.wsdl.util.WsdlParser;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class WsdlDocBase extends WebServicesCommon implements WsdlConstants {
   // general wsdl document attributes
   protected WsdlParser wsdlParser       = null;
   protected String     wsdlFilename     = "";
   protected String     wsdlTempLocation = "";
   protected String     wsdlImplFilename = "";
   protected Definitions definitions      = null;
   private SoapMap      soapMap          = null;     // user type entries/overrides
   private String       serviceName      = "";
   
   // list of filenames for <import> elements
   protected Vector importedWsdlFilenames = new Vector();

//////////////////////////////////////////////////////////////
 public WsdlDocBase() 
    throws WebServicesException, WsdlException { 
      trace("><zero-arg constructor");
      try {
         // A proxy-properties failure with this exact subtype is only logged, so construction
         // continues. Any other WebServicesException stops construction.
         WebServicesUtils.loadClientProxyProps();
      } catch (WebServicesException wse) {
         if (wse.getSubType().equals("Can't process proxy props.")) {
            logWarning("PASSTHRU", wse.getMessage());
         } else throw wse;
      }
      // soapMap starts non-null here. createParameterFromPart passes it on for every parameter.
      soapMap = new com.sybase.esdweb.soap.encoding.SoapMap();

      trace("<<zero-arg constructor");
   } // end constructor

//////////////////////////////////////////////////////////////
 public WsdlDocBase(String wsdlFilename) 
    throws WebServicesException, WsdlException {
       this();
       trace(">constructor wiht wsdlFileName = " + wsdlFilename);
       setWsdlFilename(wsdlFilename);
       trace("<wsdlfilename constructor");       
   } // end constructor

//////////////////////////////////////////////////////////////
 public WsdlDocBase(URL wsdlUrl) 
    throws WebServicesException, WsdlException {
       this();
       trace(">URL constructor = " + wsdlUrl);
       wsdlParser = new WsdlParser(wsdlUrl);
       wsdlParser.fillWsdlDocument(this);
       trace("<URL constructor");
       
   } // end constructor

//////////////////////////////////////////////////////////////
 public void setWsdlFilename(String wsdlFilename) 
    throws WsdlException, WebServicesException {
      trace(">setWsdlFilename = " + wsdlFilename);
     this.wsdlFilename = wsdlFilename;
     String[] dirs = WebServicesUtils.getWsdlDirs();
     wsdlParser = new WsdlParser(this.wsdlFilename, dirs);
     // The document is parsed before the impl copy is written, so a parse failure leaves no copy
     // behind.
     wsdlParser.fillWsdlDocument(this);

     // write the "impl" file if necessary...
     if (wsdlTempLocation != null && !wsdlTempLocation.equals("")) {
        // wsdlImplFilename is set before the write. It keeps the name even when the source file is
        // not found and only a warning is logged.
        wsdlImplFilename = FileUtils.buildFileName(this.wsdlFilename, wsdlTempLocation);
        try {
          FileUtils.writeFile(wsdlImplFilename,
                              new BufferedReader(new InputStreamReader(
                                                          FileUtils.readFile(this.wsdlFilename, dirs))));
        } catch (FileNotFoundException fnfe) {
          logWarning("PASSTHRU", fnfe.getMessage());
        }          
     }
     trace("<setWsdlFilename");
   } 

//////////////////////////////////////////////////////////////
 public String getWsdlFilename() {
    trace("<>getWsdlFilename");
    return wsdlFilename;
 }
 
//////////////////////////////////////////////////////////////
 public void setSoapMap(SoapMap soapMap) {
    trace("<>setSoapMap");
    // A null map is replaced by an empty one, so soapMap is never null after this call.
    if (soapMap == null) {
       this.soapMap = new SoapMap();
    } else {
       this.soapMap = soapMap;
    }
 }

//////////////////////////////////////////////////////////////
 public String getServiceName(){
    trace("<>getServiceName");
    return serviceName;
 }

//////////////////////////////////////////////////////////////
 public void setServiceName(String serviceName) {
    trace("<>setServiceName");
    // null becomes "", so getServiceName never returns null.
    if (serviceName == null) this.serviceName = "";
    else             this.serviceName = serviceName;
 }

//////////////////////////////////////////////////////////////
 public SoapMap getSoapMap() {
    trace("<>getSoapMap");
    return soapMap;
 }

//////////////////////////////////////////////////////////////
 public void setWsdlTempLocation(String location) {
   trace(">setWsdlTempLocation = " + location);
   // null is stored as "", which setWsdlFilename treats as "no temp location".
   if (location != null) {
     wsdlTempLocation = location;
   } else {
     wsdlTempLocation = "";
   }
   trace("<setWsdlTempLocation");
 }

//////////////////////////////////////////////////////////////
 public String getWsdlTempLocation() {
   trace(">getWsdlTempLocation");
   return wsdlTempLocation;
 }
 
 public void writeFile(String filename, String location) {
   trace("<>writeFile, filename = " + filename + " location = " + location);
 }

//////////////////////////////////////////////////////////////
 public String[] getQualifiedWsdlFilenames() {
    trace(">getQualifiedWsdlFilenames");
    String[] tmp = new String[0];
    Vector importedWsdlFilenames = definitions.getImportFilenames();
    if(importedWsdlFilenames != null){
       // The impl file name is added to the Vector that definitions returns. When there are no
       // imports, the result is an empty array.
       importedWsdlFilenames.add(wsdlImplFilename);
       debug("num filenames: " +  importedWsdlFilenames.size());
       tmp = new String[importedWsdlFilenames.size()];
       importedWsdlFilenames.copyInto(tmp);
    }
    for(int ii=0; ii < tmp.length; ii++){
       debug("Entry [" + ii + "] = " + tmp[ii]);
    }
    trace("<getQualifiedWsdlFilenames ");
    return tmp;
 }
 
//////////////////////////////////////////////////////////////
 public void setDefinitions(Definitions definitions) 
    throws WsdlException {
       trace(">setDefinitions");
       // A null argument throws NULLWSDLDEFS and keeps the current definitions.
       if (definitions != null) {
         this.definitions = definitions;
         trace("<setDefinitions");
       } else {
         throw new WsdlException("NULLWSDLDEFS");
       }
    }

//////////////////////////////////////////////////////////////
 public Definitions getDefinitions() {
    trace("<>getDefinitions");
    return definitions;
 }
 
//////////////////////////////////////////////////////////////
 protected Hashtable getServiceElements() {
    trace(">getServiceElements");
    Hashtable services = definitions.getServices();
    // An empty table stands in for a missing one, so callers can iterate without a null check.
    if (services == null) services = new Hashtable();
    return services;
 }

/////////////////////////////////////////////////////////////////
 protected String getWebServiceSignature(PortTypeOperation operation, Definitions defs, String serviceElementName)
           throws WsdlException, WebServicesException {
    trace(">getWebServiceSignature");
    String opName = operation.getOperationName();
    Vector inputs = getParameterData(operation, "input");
    Vector outputs = getParameterData(operation, "output");
    String paramOrder = operation.getParameterOrder();
    Vector params = createParameterList(inputs, outputs, paramOrder);
    
    return formatSignature(opName, params);
 }
 
 protected String formatSignature(String methodName, Vector params) throws WsdlException{
    
    trace(">formatSignature");
    StringBuffer signature = new StringBuffer();
    
    if (params == null || params.size() ==0){
       signature.append("void ");
       signature.append(methodName);
       signature.append("()");
    }
    else {
       // removeReturn shortens params, so the loop below lists only the real arguments. A return
       // of long and params int a, int b give "long add(int a,int b)".
       Parameter rtn = removeReturn(params);
       if (rtn != null) {
          signature.append(DatatypeUtils.getName(rtn.getType()));
       } else {
          signature.append("void");
       }
       
       signature.append(" ");
       signature.append(methodName);
       
       signature.append("(");
       
       //"long methodname(String s,int i)"
       Iterator infoI = params.iterator();
       Parameter param;
       
       while(infoI.hasNext()){
          param = (Parameter)infoI.next();
          signature.append(DatatypeUtils.getName(param.getType()));
          signature.append(" ");
          signature.append(param.getName());
          
          if (infoI.hasNext()){
             signature.append(",");
          }
       }
       
       signature.append(")");
    }
    
    return signature.toString();
    
 }

 

//////////////////////////////////////////////////////////////
 // true only for an rpc style soap binding over the http transport
 protected boolean isValidStyleTransport(Binding binding) {
   trace(">isValidStyleTransport");
   String style = "";
   String transport = "";
   Vector extElems = binding.getExtensibilityElements();
   Iterator eeI = extElems.iterator();

   ExtensibilityElement elem;

   // Only the first SoapBinding element decides the result. Any elements after it are never looked
   // at.
   while (eeI.hasNext()) {
      elem = (ExtensibilityElement) eeI.next();
      if (elem instanceof SoapBinding) {
        style = ((SoapBinding) elem).getStyle();
        transport = ((SoapBinding) elem).getTransport();
        if (style.equals("rpc")) {
          // make sure the transport is http
          if (transport.trim().equals("http://schemas.xmlsoap.org/soap/http")) {
            debug("supportable transport");
             return true;
          }
          debug("binding is not soapTransport ");
          return false;
        } else {
          debug("binding style is not RPC");
          return false;
        }
      } // end if SoapBinding
   } // end while eeI
   return false;
 }

/**
   ***********************************************************************************************
   Use the existing input and output parameters of the WSDL operation and build orderedParams.
   Precondition: inputParams are in correct order ( and contain no inout params )
                 outputParams may contain INOUTS in the proper order.
                 A return part is only recognized as the first element of outputParams.
   
   @param inputParams     the input part list
   @param outputParams    the ouput part list
   @param parameterOrder  parameterOrder
   @param orderedParams   output parameter: filled in based upon inputParams, outputParams,
                          and parameterOrder
   @return Part           the return part picked out of the outputs, or null if there is none.
   @exception WsdlException
 
  ************************************************************************************************
**/
 protected Part orderParameters(Vector inputParams, Vector outputParams, String parameterOrder, Vector orderedParams) 
           throws WsdlException {
   trace(">orderParameters");
   Part returnPart = null;

   if (orderedParams == null) {
     throw new WsdlException("MISSORDEREDPARAMVECTOR");
   }
   
   // Without an order the result is plain ins, then inouts, then outs. For inputs [a,b] and
   // outputs [addResult,b,c]: b is inout and leaves the outputs, so the outputs become
   // [addResult,c]. addResult is first and ends in "result", so it is removed as the return. The
   // ordered list is [a,b,c] and addResult is returned.
   if (parameterOrder == null || parameterOrder.trim().equals("")) {
     // use the order as given in the input parameter list... 
     // input params that also appear in the outputs are inouts; they
     // are added after the plain input params, then the output params follow
     Vector inoutParams = new Vector();
     Part p = null;

     Iterator i = inputParams.iterator();
     while (i.hasNext()) {
        p = (Part) i.next();
        debug("Input part: " + p.getPartName());
        QName qname = p.getNsQualifiedType();
        if (qname != null) {
          debug("Input part type: " + qname.toString());
        }
        // Vector.contains and remove use Part.equals. Whether an input part counts as an output
        // depends on that equality, not on the name.
        if (!outputParams.contains(p)) {
          orderedParams.add(p);
        } else {
          inoutParams.add(p);
          outputParams.remove(p);
        }
     }
     
     // now add the INOUTs to orderedParams
     i = inoutParams.iterator();
     while (i.hasNext()) {
        p = (Part) i.next();
        debug("InOut part: " + p.getPartName());
        QName qname = p.getNsQualifiedType();
        if (qname != null) {
          debug("InOut part type: " + qname.toString());
        }
        orderedParams.add(p);
     }

     if (outputParams.size() > 0) {
        // remove the returnParam
        p = (Part) outputParams.get(0);
        if (isReturn(p)) {
          debug("Return part: " + p.getPartName());
          QName qname = p.getNsQualifiedType();
          if (qname != null) {
            debug("Return part type: " + qname.toString());
          }
          returnPart = (Part) outputParams.remove(0);
        }
     }

     // remaining outputParams are out params...
     i = outputParams.iterator();
     while (i.hasNext()) {
        p = (Part) i.next();
        debug("Output part: " + p.getPartName());
        QName qname = p.getNsQualifiedType();
        if (qname != null) {
          debug("Output part type: " + qname.toString());
        }
        orderedParams.add(p);
     }
       
     
   } else {
     debug("using param order: " + parameterOrder);
     
     /* use the order as specified in the parameterOrder attribute
       *  if the param is inout, do an in/out and remove it from the output list
       *  when done, if there is anything in the output list, it could be the
       *   return and/or some out params.  The "return" is expected as the
       *   first output param in the output param list
       */    
     int startNdx = 0;
     int endNdx = parameterOrder.indexOf(" ");
     int inputNdx = -1;
     int outputNdx = -1;
     boolean moreParams = true;
     String paramName = "";

     Vector inputNames  = createParamNamesList(inputParams);
     Vector outputNames = createParamNamesList(outputParams);

     // parameterOrder is split on single spaces. For "a b c": the first indexOf gives 1 and
     // substring(0,1) is "a". The post-increment sets endNdx to 2, which becomes the next start.
     // The next search finds 3 and yields "b". With no space left, substring(4) gives "c" and the
     // loop stops. A doubled space yields an empty name, and a leading space turns the whole
     // string into one name; either way the name is not found and BADPOPARAMETER is thrown.
     while (moreParams) {
        if (endNdx > 0) {
          paramName = parameterOrder.substring(startNdx, endNdx++);
        } else {
          paramName = parameterOrder.substring(startNdx);
          moreParams = false;
        }

        debug("paramName: " + paramName);
        // inputNames and inputParams are kept parallel, and so are outputNames and outputParams.
        // An index found in a names list is used directly on the parts list, so every removal
        // below must drop the same entry from both lists.
        inputNdx = inputNames.indexOf(paramName);
        outputNdx = outputNames.indexOf(paramName);

        // A name found among the inputs is an in param, or an inout when it is also an output. It
        // is taken from both lists so it is not added a second time as an out param.
        if (inputNdx >= 0 && inputNdx < inputParams.size()) {
          // an "in" or an "inout" param...
          debug("Adding input part: " + paramName);
          orderedParams.add((Part) inputParams.remove(inputNdx));
          inputNames.remove(paramName);
          if (outputNdx >= 0) {
            outputParams.remove(outputNdx);
            outputNames.remove(paramName);
          }
        } else if (outputNdx >= 0 && outputNdx < outputParams.size()) {
          // an "out" param only...
          debug("Adding output part: " + paramName);
          orderedParams.add((Part) outputParams.remove(outputNdx));
          outputNames.remove(paramName);
        } else {
          throw new WsdlException("BADPOPARAMETER", paramName);
        }

        if (moreParams) {
          startNdx = endNdx;
          endNdx = parameterOrder.indexOf(" ", startNdx);
        }
     }

     // at this point everthing thing left in outputParams is either
     // a possible "return" and/or "out" params...

     debug("# of outputParams at end: " + outputParams.size());
     // The return part is taken only when it is the first part left in outputParams. It stays in
     // outputParams in this branch, while the no-order branch removes it.
     if (outputParams.size() > 0) {
        Part p = (Part) outputParams.get(0);
        if (isReturn(p)) {
          returnPart = p;
        }
     }
   } // endif/else

   return returnPart;
 }

/**
  * *********************************************************************************
  * A part is treated as the return when its name ends with "result" or "return"
  * (ignoring case).
  * **********************************************************************************
*/
 protected boolean isReturn(Part part) {
   trace(">isReturn");
   // Case is ignored, so "addResult" and "getReturn" count as returns. "results" does not, because
   // it must end with the word.
   String tmp = part.getPartName().toLowerCase();
   if (!tmp.endsWith("result") && !tmp.endsWith("return")) {
     return false;
   }
   return true;
 }


/**
  * *********************************************************************************
  *  getDatatypeAsString returns the local name of the part's type, or of its element
  *  when it has no type.  For ArrayOf... names the array's item datatype is looked up
  *  in the types section.
  * *********************************************************************************
*/
 protected String getDatatypeAsString(Part part) 
   throws WsdlException {
     trace(">getDatatypeAsString");
     String datatype = "";
     QName  tmp      = null;
     if (part != null) {
        debug("part is not null");
        tmp = part.getNsQualifiedType();
        if (tmp != null) {
          datatype = tmp.getLocalPart();
          debug("Type, Datatype: " + tmp.getLocalPart());
        } else {
          debug("part is not type");
          // A part with neither type nor element is invalid. When there is no type, the element's
          // local name is used instead.
          tmp = part.getElement();
          if (tmp == null) {
            throw new WsdlException("INVALIDWSDLPART", part.getPartName());
          }
          datatype = tmp.getLocalPart();
          debug("Element, Datatype: " + tmp.getLocalPart());
        }
        // at this point we may have an ArrayOfNNN
        if (datatype.startsWith("ArrayOf")) {
           String tmpTypes = "";
           Types types = definitions.getTypes();
           debug("num schemas: " + types.getSchemas().size());
           tmpTypes = types.getDatatypeForWsdlArray(datatype);
           if (tmpTypes == null || tmpTypes.equals("")) {
             throw new WsdlException("UNKNDATATYPE", 
                                     new String[] {datatype,
                                                   part.getPartName()});
           }
           datatype = tmpTypes;
        }
        // This catches a type or element whose local part is empty.
        if (datatype == null || datatype.equals("")) {
          throw new WsdlException("UNKNDATATYPE", 
                                  new String[] {tmp.getLocalPart(), part.getPartName()});
        }

        trace("<getDatatypeAsString");
        return datatype;
     } else {
        throw new WsdlException("NULLWSDLPART");
     }
   }

/**
  * *********************************************************************************
  * Returns the datatype of the return part, or "void" when there is no return part.
**/
 protected String getReturnTypeAsString(Part returnPart)
   throws WsdlException {
     trace(">getReturnTypeAsString");
     String rtnType = null;
     if (returnPart != null) {
       rtnType = getDatatypeAsString(returnPart);
     } else {
       debug("return is null");
       rtnType = "void";
     }
     return rtnType;
   }
 
//////////////////////////////////////////////////////////////
 protected Vector getParameters(QName messageName,Definitions defs) 
   throws WsdlException {
     trace(">getParameters: " + messageName.toString());
     // The message is looked up by the full QName string first, then by its local part only.
     Message msg = defs.getMessage(messageName.toString());
     Vector tmp  = null;
     Vector parts = null;
     if (msg == null) {
       msg = defs.getMessage(messageName.getLocalPart());
     }
     if (msg != null) {
        tmp    = msg.getParts();
        // A new Vector of clones is built, so the ordering routines can remove entries without
        // touching the message's own part list.
        parts = new Vector();
        Iterator tmpi = tmp.iterator();
        while (tmpi.hasNext()) {
           Part p = (Part) ((Part) tmpi.next()).clone();
           parts.add(p);
        }
     } else {
       throw new WsdlException("MSGNOTFOUNDINDEFS", new String[] { messageName.toString()});
     }
     return parts;
   }

//////////////////////////////////////////////////////////////
 // returns the soap address of the port if it is an http location, otherwise ""
 protected String isSupportedSoapProtocol(Port port) {
   String soapLocation = null;
   ExtensibilityElement ee = port.getExtensibilityElement();
   if (ee instanceof SoapAddress) {
     soapLocation = ((SoapAddress) ee).getAddress();
     // Any address starting with "http", https included, is returned. Other addresses and other
     // extensibility elements give "" rather than null.
     if (soapLocation.startsWith("http")) {
       return soapLocation;
     } 
   }
   return "";
 }

/**
  * *********************************************************************************
  * collects the non-empty endpoints of the ports bound to operationBinding
 **/
 protected Vector getOperationEndPoints(String operationBinding,
                                        Vector ports) {
   trace(">getOperationEndPoints");
   Vector endpoints = new Vector();
   String endpoint;
   if (ports != null && operationBinding != null) {
     Iterator portsI = ports.iterator();
     while (portsI.hasNext()) {
        Port p = (Port) portsI.next();
        endpoint = p.getEndpoint();
        // Ports with a null or empty endpoint are skipped even when their binding matches.
        if (endpoint != null && !endpoint.equals("")) {
          if (operationBinding.equals(p.getBindingName())) {
            endpoints.add(endpoint);
          }
        }
     } // endwhile
   } // endif ports and operationBinding not null
   trace ("<getOperationEndPoints");
   return endpoints;
 }

/**
  * *********************************************************************************
  * Returns the parts of the message referenced by the operation's <input> or
  * <output> element, based upon the value of mode.  Any mode other than "input"
  * is treated as "output".  If the operation has no such element an empty
  * Vector is returned.
**/
 protected Vector getParameterData(PortTypeOperation ptOperation, String mode) 
   throws WsdlException{
  
     com.sybase.esdweb.wsdl.elements.Parameter param = null;
     // Any mode other than "input" reads the output. A missing input or output element yields an
     // empty Vector, so callers never get null.
     if (mode.equals("input")) {
       param = ptOperation.getInput();
     } else {
       param = ptOperation.getOutput();
     }

     Vector params = null;
     if (param != null) {
        // Messages are always looked up in this document's definitions.
        params = getParameters(param.getMessageName(), definitions);
     } else {
       params = new Vector();
     }
     return params;
   }

 
/*
 *************************************************
 * 
 *         Parameter/argument utility routines
 * 
 *************************************************
*/

/**
  * **************************************************************************
  * createParamNamesList  builds a list of names from the parts in operationParameters
  * **************************************************************************
*/
   private Vector createParamNamesList(Vector operationParameters) {
    Vector names = new Vector();
    if (operationParameters != null) {
      Iterator i = operationParameters.iterator();
      while (i.hasNext()) {
         String partName = ((Part) i.next()).getPartName();
         names.add(partName);
      }
     return names;
    }
    return names;
  }

/**
  * *******************************************************************************************
  * Builds the soap parameters in the order given by the parameterOrder attribute.
  * A return part is only recognized as the first item left in outputParams.
  * ***********************************************************************************
*/
  private Vector createParameterListFromParamOrder(Vector inputParams, Vector outputParams, String parameterOrder) 
          throws WebServicesException, WsdlException{
   trace(">createParameterListFromParamOrder");
   Vector parts = new Vector();
   Parameter soapParm = null;
   Vector inputNames  = createParamNamesList(inputParams);
   Vector outputNames = createParamNamesList(outputParams);
   
        /*
         *  use the order as specified in the parameterOrder attribute
         *  if the param is inout, do an in/out and remove it from the output list
         *  when done, if the first thing left in the output list is the
         *   return, it is added as the last param
         */    
        int startNdx = 0;
        int endNdx = parameterOrder.indexOf(" ");
        int inputNdx = -1;
        int outputNdx = -1;
        boolean moreParams = true;
        String paramName = "";
        // This uses the same space splitting as orderParameters: "x y" gives "x", then "y", and a
        // doubled space gives an empty name that raises BADPOPARAMETER.
        while (moreParams) {
           if (endNdx > 0) {
             paramName = parameterOrder.substring(startNdx, endNdx++);
           } else{
             paramName = parameterOrder.substring(startNdx);
             moreParams = false;
           } 
           debug("paramName: " + paramName);
           inputNdx = inputNames.indexOf(paramName);
           outputNdx = outputNames.indexOf(paramName);
           // A name that is neither a live input nor a live output is an error. This includes a
           // name listed twice, because its entries were already removed on first use.
           if (inputNdx < 0 || inputNdx >= inputParams.size() ) {
              if (outputNdx  >= 0 && outputNdx < outputParams.size() ) {
                 debug("Adding output part: " + paramName);
                 soapParm = createParameterFromPart((Part)outputParams.remove(outputNdx), "out");
                 outputNames.remove(paramName);
              } else {
                 debug("inputNdx = " + inputNdx);
                 debug("outputNdx = " + outputNdx);
                 throw new WsdlException("BADPOPARAMETER",paramName);
              }
           } else {
              // check outputList for "inout"s
              debug("Adding input part: " + paramName);
              Part part = (Part)inputParams.remove(inputNdx);
              inputNames.remove(paramName);
              if (outputNdx < 0) {
                 soapParm = createParameterFromPart(part, "in");
              } else {
                 soapParm = createParameterFromPart(part, "inout");
                 outputParams.remove(part);
                 outputNames.remove(paramName);
              }
           }
           parts.add(soapParm);
           if (moreParams) {
             startNdx = endNdx;
             endNdx = parameterOrder.indexOf(" ", startNdx);
           }
        }

        // at this point everthing thing left in outputParams is either
        // a possible "return" and/or "out" params...
        
        if (outputParams.size() > 0) {
           Part part = (Part) outputParams.get(0);              
           if (isReturn(part)) {
              soapParm = createParameterFromPart(part, "return");
              parts.add(soapParm);
           }
         }           

     trace("<createParameterListFromParamOrder");
     return parts;
  }

/**
  * *******************************************************************************************
  * Builds the soap parameters in message order: input parts first (inout when the part is
  * also an output), then the remaining output parts as return or out params.
  * ***********************************************************************************
*/
  private Vector createParameterListFromMessages(Vector inputParams, Vector outputParams) 
          throws WebServicesException, WsdlException{
   trace(">createParameterListFromMessages");
   Vector parts = new Vector();
   Vector   inputNames  = createParamNamesList(inputParams);
   Vector   outputNames = createParamNamesList(outputParams);

      // no parameterOrder attribute, just go through both lists
      // and add each param to the new list
      Iterator paramsI = inputParams.iterator();
      int ndx    = 0;
      // Each pass removes the current part from inputParams and restarts the iterator, so the old
      // iterator is never used after the Vector changes. When the loop ends, inputParams is empty
      // and outputParams holds only the pure output parts.
      while (paramsI.hasNext()) {
        Part part = (Part)paramsI.next();
        if (outputParams.contains(part)) {
           debug("part is inout: " + part.getPartName());
           parts.add(createParameterFromPart(part, "inout"));
           outputParams.remove(part);
           inputParams.remove(part);
           paramsI = inputParams.iterator();
        } else {
           debug("part is in: " + part.getPartName());
           parts.add(createParameterFromPart(part, "in"));
           inputParams.remove(part);
           paramsI = inputParams.iterator();
        }
      }


     // Here every output part whose name ends in result or return becomes a "return" param, not
     // only the first one. removeReturn later takes just the first such entry.
     paramsI = outputParams.iterator();
     while (paramsI.hasNext()) {
        Part part = (Part)paramsI.next();
        if (isReturn(part)) {
           debug("return part: " + part.getPartName());
           parts.add(createParameterFromPart(part, "return"));
        } else {
           debug("out part: " + part.getPartName());
           parts.add(createParameterFromPart(part, "out"));
        }
     }

     trace("<createParameterListFromMessages");
     return parts;
  }

/**
  * **************************************************************************
  * createParameterList builds soap parameters from the input and output parts,
  * using the parameterOrder attribute when there is one, otherwise taking
  * them as they are given in the messages.
  * ***********************************************************************************
*/
  protected Vector createParameterList(Vector inputParams, Vector outputParams, String parameterOrder)
          throws WebServicesException, WsdlException{
   
     trace(">createParameterList");
     Vector parts = new Vector();
     
     // The order string is tested without trimming, so a blank but non-empty value takes the
     // parameterOrder path and fails on an empty name. Both vectors passed in are emptied or
     // shortened by either path.
     if(parameterOrder != null && !parameterOrder.equals("")) {
        parts = createParameterListFromParamOrder(inputParams, outputParams, parameterOrder);
     } else {
        parts = createParameterListFromMessages(inputParams, outputParams);
     }

     return parts;
   }

/**
  * *******************************************************************************************
  * createParameterFromPart will construct a soap.Parameter based upon the Part passed in
  * ***********************************************************************************
*/
  private Parameter createParameterFromPart(Part part, String mode) 
                 throws WebServicesException,WsdlException{

     if (part != null) {
        Parameter soapParam = new Parameter();
        String  paramType  = "";
        soapParam.setName(part.getPartName());
        debug("param name: " + part.getPartName());
        paramType = getDatatypeAsString(part);
        debug("paramType: "+ paramType);
        soapParam.setPrimitive(SoapUtilities.parmIsPrimitive(paramType));
        debug("isPrimitive: "+ soapParam.isPrimitive());     
        soapParam.setMode(mode);
        debug("paramMode: "+ mode);
        try {
          // The class type depends on the mode as well as the datatype, and on soapMap, so entries
          // in a user map can replace the default mapping.
          soapParam.setType(DatatypeUtils.getClassType(paramType, soapMap, mode));
          debug("soapParam Type: "+ soapParam.getType().getName());
          return soapParam;
        } catch (WebServicesException se) {
           debug(se.getMessage());
           throw se;   
        }
     }
     // null is returned only for a null part.
     return null;
   }

/*
 ********************************************
 * 
 *      Service/operation matching routines
 * 
 ********************************************
*/

/**
  * ****************************************************************************
  * isEAServer - returns true if the service name contains both a "/" and a "."
  * ****************************************************************************
*/
   protected boolean isEAServer(String serviceName) {
       
     // Both characters must be present anywhere in the name; "a/b.c" gives true, while "a/b" and
     // "a.b" give false.
     if (serviceName.indexOf("/") > -1 && serviceName.indexOf(".")> -1) {
        return true;
     }
     return false;
   }

/**
  * ****************************************************************************
  * getServiceInfo gets WsdlInfo for a webservice: namespaces, binding info,
  * endpoints, the return param and the parameters.
  * Each soap/http port of the service with a valid rpc/http binding is searched
  * for an operation of the port type whose name is methodName and whose
  * parameters match serviceParams.
  * ****************************************************************************
*/
   protected WsdlInfo getServiceInfo(String methodName,  Vector serviceParams) 
      throws WebServicesException, WsdlException {
     
      trace(">getServiceInfo : " + methodName);
      WsdlInfo                   info      = null;
      PortType                   portType  = null;
      PortTypeOperation          ptOp      = null;
      Vector     ptoParams = null;

      // With no SOAP/HTTP port for serviceName, MISSPORT is thrown, naming the WSDL file. When
      // ports exist but nothing matches, MISSWEBSRVC names the method.
      Vector ports = definitions.getServiceSoapHttpPorts(serviceName);

      if (ports != null && ports.size() != 0) {
         debug("got ports");
         Iterator portsI = ports.iterator();
         Port        p;
         Binding     binding;
         
         // examine each of the ports ...
         while (portsI.hasNext()) {
             p = (Port) portsI.next(); 
             
             debug("port: " + p.getPortName());
             debug("port: " + p.getBindingName());
             // get the binding for each port
             // binding contains the style and transport which we need...
             binding = definitions.getBinding(p.getBindingName());
             if (isValidStyleTransport(binding)) {                   
                 debug("binding: " + p.getBindingName());
                 // get the specified portType for this binding
                 portType = definitions.getPortType(binding.getUnprefixedPortTypeName());

                 debug("got portType");
                 Vector operations = portType.getOperations();
                 Iterator opI = operations.iterator();
                 while (opI.hasNext()) {
                     debug("checking operation" );
                     ptOp = (PortTypeOperation)opI.next();
                     debug("methodName= "+methodName+"  operation name= "+ptOp.getOperationName());
                     
                     if (methodName.equals(ptOp.getOperationName())){
                         debug("methodName= "+methodName+"  operation name= "+ptOp.getOperationName());
                         
                           Vector inputs = getParameterData(ptOp, "input");
                           Vector outputs = getParameterData(ptOp, "output");
                     
                         ptoParams = createParameterList(inputs, outputs, ptOp.getParameterOrder());
                           debug("num pto parts: " + ptoParams.size());
                         
                         // The return is removed before comparing, so serviceParams must list only
                         // the arguments, without a return value. The first port and operation
                         // that match win, and later ones are not examined.
                         Parameter rtn = removeReturn(ptoParams);
                         debug("comparing params lists");
                         // compareParams treats a null serviceParams as a match, so the first
                         // operation named methodName on a valid port is taken.
                         if (compareParams(serviceParams, ptoParams)) {
                             debug("found desired service");
                             
                             info = new WsdlInfo();
                             info.setNamespaces(WsdlDatatypeUtils.createNamespaceList(definitions));
                             BindingInfo bindingInfo = getBindingInfo(methodName, portType.getPortTypeName(), ptOp);
                             info.setBindingInfo(bindingInfo); 
                             // retrieve endpoints
                             info.setEndpoints(getOperationEndPoints(bindingInfo.getBindingName(), ports));
                             
                             info.setReturn(rtn);
                             info.setParameters(ptoParams);
                             return info;
                                 
                 } // end if service found 
               } // end if methodname found 
             }// end for more operations
             } else {
                debug("unsported style/transport");
             }
           } // end for more ports
          if (info == null) {
             debug("operation matching web service not found");
             throw new WsdlException("MISSWEBSRVC",methodName);
          }
       } else {
          throw new WsdlException("MISSPORT", wsdlFilename);
       }         
      return info;
   }

/**
  * ****************************************************************************
  * get BindingInfo...  given the following:
  *  1.) serviceOperation Name,
  *  2.) portTypeName
  *  3.) the portType operation
  *  This looks through all the bindings, finds the operation matching the
  *   portType operation and builds a BindingInfo object for a valid soap binding.
  *  Returns null if none is found.
  * ****************************************************************************
*/
   protected BindingInfo getBindingInfo(String serviceName, String portTypeName, PortTypeOperation ptOperation) 
         throws WebServicesException, WsdlException {
     trace(">getBindingInfo: " + portTypeName);

     SoapBindingInfo bindingInfo = null;
     String bindingTypeStr = "";

     // Any exception raised in this block, including the MISSBINDING thrown above, is printed and
     // ends in the null return below.
     try {
       Hashtable bindings = definitions.getBindings();
       if (bindings == null || bindings.size() == 0) {
          debug("invalid wsdl, no bindings");
          throw new WsdlException("MISSBINDING", wsdlFilename);
       }
       
       Iterator operatorsI;
       Iterator bindingI = bindings.values().iterator();
       while (bindingI.hasNext()) {
          Binding binding = (Binding) bindingI.next();
          if (!binding.getUnprefixedPortTypeName().equals(portTypeName)) continue;
          Vector possibleOps = binding.getOperations(serviceName);
          debug("ops found " + possibleOps.size());
          operatorsI = possibleOps.iterator();
          while (operatorsI.hasNext()) {
              BindingOperation bindingOperation = (BindingOperation) operatorsI.next();
              
              if(isThisTheService(bindingOperation, ptOperation)){
                 debug("found the binding operation");
                  // Only the SOAP_BINDING case can produce a BindingInfo, and only when it is rpc
                  // style over http. The other cases only log and go on to the next operation.
                  switch (binding.getBindingType()) {
                    case SOAP_BINDING:
                      debug("binding is soap");
                      if (isValidStyleTransport(binding)) {  
                        bindingInfo = new SoapBindingInfo(binding, bindingOperation);
                        bindingInfo.setTargetNamespace(definitions.getTargetNamespace());
                        debug("soap action: " +  bindingInfo.getSoapAction());
                        return bindingInfo;
                      }
                      break;
                    case HTTP_BINDING:
                      debug("binding is http");
                      bindingTypeStr = "HTTP";
                      debug("unsupported binding type: " + bindingTypeStr);
                      break;
                    case MIME_BINDING:
                      debug("binding is mime");
                      bindingTypeStr = "MIME";
                      debug("unsupported binding type: " + bindingTypeStr);
                      break;
                    default:
                      bindingTypeStr = "Unknown";
                      debug("unsupported binding type: " + bindingTypeStr);
                      break;
                  }
               }
           } // endwhile more operations
        } // endwhile bindings
      } catch (Exception e) {
        e.printStackTrace();
      }
     return null;
   }

 
/**
  * ****************************************************************************
  *  determines if the binding operation and the portType operation define the same service
  */
   private boolean isThisTheService(BindingOperation   bindingOperation,  
                                    PortTypeOperation ptOperation) {
       
 
     trace (">isThisTheService");
   
     if (bindingOperation == null || ptOperation == null) {
        debug("operations dont match");
        return false;
     }
     
     boolean matched = false;
     String   ptOpInputName   = "";
     String   bndOpInputName  = "";
     String   ptOpOutputName  = "";
     String   bndOpOutputName = "";
      
     com.sybase.esdweb.wsdl.elements.Parameter          ptInput   = ptOperation.getInput();
     BindingOperation.Input  boInput   = bindingOperation.getInput();
     com.sybase.esdweb.wsdl.elements.Parameter          ptOutput  = ptOperation.getOutput();
     BindingOperation.Output boOutput  = bindingOperation.getOutput();
     
     if (ptInput != null) {
        if (boInput == null) {
            return false;
        }
        ptOpInputName = ptInput.getParamName();
        bndOpInputName = boInput.getInputName();
        // The binding's input name is first compared with the portType input's name, then with the
        // local part of its message name. Either one matching counts.
        if (doNamesMatch(ptOpInputName, bndOpInputName)) {
           matched = true;
        } else {
           // fall back to the message name
           debug("EAServer WSDL");
           ptOpInputName = ptInput.getMessageName().getLocalPart();
           matched = doNamesMatch(ptOpInputName, bndOpInputName);
        }
     } else if (boInput != null) {
        return false;
     }

      // Outputs are checked only after the inputs matched. A binding that declares an output the
      // portType lacks, or the other way round, does not match.
      if (ptOutput  != null && matched) {
         if (boOutput == null) {
            return false;
         }
         ptOpOutputName = ptOutput.getParamName();
         bndOpOutputName = boOutput.getOutputName();
         if (doNamesMatch(ptOpOutputName, bndOpOutputName)) {
            matched = true;
         } else {
            // fall back to the message name
            debug("EAServer WSDL");
            ptOpOutputName = ptOutput.getMessageName().getLocalPart();
            matched = doNamesMatch(ptOpOutputName, bndOpOutputName);
         }
      } else if (boOutput != null) {
         return false;
      }

      return matched;
   }
   
/**
  * ****************************************************************************
  * doNamesMatch  compares two names and returns true if they are equal.
  * If the binding name is null or empty, they are assumed to match.
  * ****************************************************************************
*/
   private boolean doNamesMatch(String ptName, String boName) {
         
      // An absent or empty binding-side name matches any portType name.
      if (boName != null && !boName.equals("")) {
         if (ptName.equals(boName)) {
           debug("names match: " + ptName);
           return true;
         } else {
           debug("names don't match:" +  ptName + ", " + " " + boName);
           return false;
         }
      } else {
         debug("no Bindng name, assume match for: " + ptName);
         return true;
      }
   }
   
/**
  * ****************************************************************************
  * removeReturn - removes the first param (if present) marked as a return
  *                and returns it.
  * ****************************************************************************
*/
   private Parameter removeReturn(Vector params) {
     trace(">removeReturn");
     Parameter rtn = null;
     Iterator i = params.iterator();
     int cnt = 0;
     while (i.hasNext()) {
        Parameter tmp = (Parameter) i.next();
        // Only the first "return" param is taken. Removing by index and returning at once means
        // the iterator is not used after the Vector changes.
        if (tmp.getMode().equals("return")) {
          rtn = (Parameter) params.remove(cnt);
          trace("<removeReturn");
          return rtn;
        }
        cnt++;
     }
     trace("<removeReturn");
     return rtn;
   }

/**
  * *****************************************************************************************************************
  * compareParams   compares the classes of the user provided params with the types of the
  *                 params determined from the portType.  The order of the params in each
  *                 list must be the same.  If either list is null they are considered to match.
  * *****************************************************************************************************************
*/
   private boolean compareParams(Vector serviceParams, Vector operationsParams) 
      throws WebServicesException {
       
     trace(">compareParams");
     // Types are compared position by position. srvcIterator is only advanced inside the loop,
     // which is safe because the sizes were checked equal above.
     if (serviceParams == null || operationsParams == null) {
        return true;
      } 
     debug("comparing Parameters: cnt: " + serviceParams.size());
     if (serviceParams.size() != operationsParams.size()) {
        return false;
     }
    
     Iterator srvcIterator = serviceParams.iterator();
     Iterator paramIterator = operationsParams.iterator(); 

     Class srvcClass = null;
     Class opsClass  = null;
     
     while (paramIterator.hasNext()) {
       srvcClass = srvcIterator.next().getClass();
       Parameter opsParam = (Parameter)paramIterator.next();    

       debug("isPrimitive: "+opsParam.isPrimitive());
       debug("    srvc class name: " + srvcClass.getName());

       // Both sides pass through getClassDescriptiveType with the operation's primitive flag, so
       // the user value's runtime class and the declared type are put in the same form before
       // comparison.
       String srvcType = DatatypeUtils.getClassDescriptiveType(srvcClass.getName(), opsParam.isPrimitive());   
       debug("    ops class name: " + opsParam.getType().getName());

       String opsType = DatatypeUtils.getClassDescriptiveType(opsParam.getType().getName(),opsParam.isPrimitive());
       
       if (!srvcType.equals(opsType)) {
          debug("class names don't match");
          debug("    srvc class name: " + srvcType);
          debug("    ops class name: " + opsType);
          return false;
       } else {
          debug("matched class names: ");
          debug("    srvc class name: " + srvcType);
          debug("    ops class name: " + opsType);
       } 
   } // end while more params
     return true;
  }    
///////////////////////////////////////////////////////////////////////
  
} // end class WsdlDocBase
