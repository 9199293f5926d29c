/*
 * Exception for the SOAP layer whose message comes from Localizer, looked up by CLASS_NAME and a
 * template key and optionally filled with one or more arguments. Beside the message it carries a
 * sub-type and the fault code, string, detail and a miscellaneous object, which callers set or
 * read when building a SOAP fault. All of the string fields start empty. The no-argument
 * constructor uses "LOGIC" as its message without localizing it.
 */
package com.sybase.esdweb.soap.util;

import com.sybase.esdweb.util.Localizer;

/*
 *
 * This class is the exception class for calls to the
 * soap classes. It implements all of the normal Exception
 * methods as well as methods needed to encode the soap
 * fault element.
 *
 */
public class SoapException extends Exception {
  /**
   * The class key passed to Localizer for every localized message built by these constructors.
   */
  private static String CLASS_NAME =
    "com.sybase.esdweb.soap.utils.SoapException";
  private String subType = "";
  private String faultCode = "";
  private String faultString = "";
  private String faultDetail = "";
  private Object faultMiscDetail = null;

  public SoapException() {
    super("LOGIC");
  }

  public SoapException(String templateKey) {
    super(Localizer.getLocalizedString(CLASS_NAME, templateKey));
  }

  /**
   * A single argument is wrapped in a one-element array; an Object[] argument selects the array
   * constructor instead and is used as several arguments.
   */
  public SoapException(String templateKey, Object messageArg) {
    super(
      Localizer.getLocalizedString(CLASS_NAME, templateKey, new Object[] { messageArg }));
  }

  public SoapException(String templateKey, Object messageArg, String fcode) {
    this(templateKey, messageArg);
    faultCode = fcode;
  }

  public SoapException(String templateKey, Object[] messageArgs) {
    super(Localizer.getLocalizedString(CLASS_NAME, templateKey, messageArgs));
  }

  public SoapException(
    String templateKey,
    Object[] messageArgs,
    String fcode) {
    this(templateKey, messageArgs);
    faultCode = fcode;
  }

  public String getSubType() {
    return subType;
  }

  public void setSubType(String subtype) {
    subType = subtype;
  }

  public void setFaultCode(String code) {
    faultCode = code;
  }

  public void setFaultString(String str) {
    faultString = str;
  }

  public void setFaultDetail(String detail) {
    faultDetail = detail;
  }

  public void setFaultMiscDetail(Object misc) {
    faultMiscDetail = misc;
  }

  public String getFaultCode() {
    return faultCode;
  }

  public String getFaultString() {
    return faultString;
  }

  public String getFaultDetail() {
    return faultDetail;
  }

  public Object getFaultMiscDetail() {
    return faultMiscDetail;
  }
}
