/*
 * Parses a SOAP action string made of class.method followed by whitespace-separated mode,type,name
 * entries. The result is a class name, a method name, an ordered list of parameters and an
 * optional return descriptor. Parsing runs each time setSoapAction is called, and it resolves each
 * type to a Class through DatatypeUtils and the SoapMap given or created at construction.
 * compareParameters then checks the argument values of an invoked method against that list. A
 * return entry may also be written as mode,type with no name, and a void return leaves the return
 * descriptor null.
 */
package com.sybase.esdweb.soap.util;

import com.sybase.esdweb.soap.encoding.SoapMap;
import com.sybase.esdweb.util.DatatypeUtils;
import com.sybase.esdweb.util.WebServicesCommon;
import com.sybase.esdweb.util.WebServicesException;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

public class SoapAction extends WebServicesCommon {
  private String soapAction = "", jagClassName = "", jagMethodName = "";
  private ActionParam rtn = null;
  /**
   * Holds the non-return parameters in the order they appear in the action string;
   * compareParameters relies on that order.
   */
  private Vector actionParams = new Vector();
  private SoapMap soapMap = null;

  public SoapAction(String soapAction) throws SoapException {
    soapMap = new SoapMap();
    setSoapAction(soapAction);
  }

  public SoapAction(String soapAction, SoapMap soapMap) throws SoapException {
    if (soapMap != null)
      this.soapMap = soapMap;
    else
      this.soapMap = new SoapMap();
    setSoapAction(soapAction);
  }

  public void setSoapAction(String soapAction) throws SoapException {
    this.soapAction = soapAction;
    debug("soapAction: " + soapAction);
    parseAction(soapAction);
  }

  public String getSoapAction() {
    return soapAction;
  }

  public String getJagClassName() {
    return jagClassName;
  }

  public String getJagMethodName() {
    return jagMethodName;
  }

  public ActionParam getRtn() {
    return rtn;
  }

  public Iterator getActionParams() {
    trace(">getActionParams");
    return actionParams.iterator();
  }

  public int getNumberOfParameters() {
    return actionParams.size();
  }

  /**
   * check if method being invoked is the same as the one we're expecting
   * @param methodParameters the argument values of the invoked method
   * @return true when each argument's class matches the class of the
   *         corresponding action parameter
   * @throws SoapException
   */
  public boolean compareParameters(Iterator methodParameters)
    throws SoapException {
    // Pairs are compared in order and the loop stops at the shorter list. A null argument, or one
    // whose class differs, returns false. Primitive action types are compared through their
    // wrapper class, because arguments arrive boxed.
    Iterator actionParameters = getActionParams();
    while (methodParameters.hasNext() && actionParameters.hasNext()) {
      Object methodObj = methodParameters.next();
      if (methodObj == null) {
        return false;
      }
      ActionParam actionObj = (ActionParam) actionParameters.next();
      Class actionParam = null;
      if (actionObj.isPrimitive()) {
        actionParam =
          DatatypeUtils.getWrapperClass(actionObj.getType().getName());
      } else {
        actionParam = actionObj.getType();
      }

      if (actionParam != methodObj.getClass()) {
        // if any of the parameters differ, the method is not accepted
        return false;
      }
    }
    return true;
  }

  private void parseAction(String soapAction) throws SoapException {

    // A null or empty action parses nothing, so the class and method names keep their current
    // values.
    if (soapAction == null || soapAction.equals(""))
      return;

    if (soapMap == null)
      soapMap = new SoapMap();

    StringTokenizer saTokens = new StringTokenizer(soapAction);
    String classAndMethodName = saTokens.nextToken();

    // The split is at the last dot, so "pkg.Cls.method" gives class "pkg.Cls" and method "method";
    // a first token with no dot stops parsing and ignores any parameters.
    int idx = classAndMethodName.lastIndexOf(".");
    if (idx == -1)
      return;

    jagClassName = classAndMethodName.substring(0, idx);
    jagMethodName = classAndMethodName.substring(idx + 1);

    while (saTokens.hasMoreTokens()) {
      try {
        StringTokenizer parmToken =
          new StringTokenizer(saTokens.nextToken(), ",");
        int numTokens = parmToken.countTokens();

        if (numTokens == 3) {
          String parmMode = SoapUtilities.validateMode(parmToken.nextToken());
          String parmType = parmToken.nextToken();
          String parmName = parmToken.nextToken();
          Class parmClass = DatatypeUtils.getClassType(parmType, soapMap, parmMode);
          ActionParam actionParam = null;
          actionParam =
            new ActionParam(
              parmName,
              SoapUtilities.parmIsPrimitive(parmType),
              parmClass,
              parmMode);
          // The encoding type name is looked up under the SOAP encoding namespace; the two-token
          // return form never sets it.
          actionParam.descTypeName =
            soapMap.queryElementLocalPart(
              parmClass,
              "http://schemas.xmlsoap.org/soap/encoding/");

          if (parmMode.equals("return")) {
            // endsWith matches both the void and the Void spelling, so a void return leaves rtn
            // null instead of being added as a parameter.
            if (!parmType.endsWith("void") && !parmType.endsWith("Void"))
              rtn = actionParam;
          } else {
            actionParams.add(actionParam);
          }
        } else if (numTokens == 2) {
          // For returns there are only 2 elements separated by commas
          String parmMode = SoapUtilities.validateMode(parmToken.nextToken());
          String parmType = parmToken.nextToken();
          if (parmMode.equals("return")) {
            if (!parmType.endsWith("void") && !parmType.endsWith("Void")) {
              Class parmClass = DatatypeUtils.getClassType(parmType, soapMap, parmMode);
              rtn =
                new ActionParam(
                  "return",
                  SoapUtilities.parmIsPrimitive(parmType),
                  parmClass,
                  parmMode);
            }
          } else {
            // The two-token form is accepted only for return; any other mode, or any token count
            // other than 2 or 3, throws BADPARAMDEF.
            throw new SoapException("BADPARAMDEF");
          }
        } else {
          throw new SoapException("BADPARAMDEF");
        }
      } catch (WebServicesException wse) {
        throw new SoapException("EXCEPTION_WRAPPER", wse.getMessage());
      }
    }
  }

  /**
   * Describes one parsed parameter or return value: its name, resolved Class, mode, whether the
   * declared type is primitive, and the encoding type name, which parseAction sets directly
   * through the private field.
   */
  public class ActionParam {
    private String name;
    private String descTypeName;
    private Class type;
    private String mode;
    private boolean isPrimitive;

    public ActionParam(String name, boolean isPrimitive, Class type, String mode) {
      this.name = name;
      this.type = type;
      this.mode = mode;
      this.isPrimitive = isPrimitive;
    }

    public String getName() {
      return name;
    }

    public Class getType() {
      return type;
    }

    public String getMode() {
      return mode;
    }

    public String getDescTypeName() {
      return descTypeName;
    }

    public boolean isPrimitive() {
      return isPrimitive;
    }
  }
}
