package com.sybase.esdweb.soap.encoding;

import com.sybase.esdweb.soap.util.SoapException;
import com.sybase.esdweb.util.QName;
import com.sybase.esdweb.util.WebServicesCommon;
import com.sybase.esdweb.util.WebServicesConstants;
import com.sybase.esdweb.util.WebServicesParser;

import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.ByteHolder;
import org.omg.CORBA.DoubleHolder;
import org.omg.CORBA.FloatHolder;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.LongHolder;
import org.omg.CORBA.ShortHolder;
import org.omg.CORBA.StringHolder;
import org.w3c.dom.Element;

/**
 * Deserializer for to take the XML that represents type which is basically
 * a primitive like a boolean, int, or long, and create a <code>Bean</code>
 * to represent the element.
 * <p>This method takes the XML element that represents the desired type, or
 * the contents of a 'soapenc:Array' element.  It then looks at the qName of
 * the element, and the attributes of the element, and sets up a
 * <code>Bean</code> to represent this element.
 **/
public class SoapPrimitiveDeserializer extends WebServicesCommon implements Deserializer {

  /**
   * Creates a <code>Bean</code> to represent the XML <code>Element</code> that
   * represented a Java primitive.
   * @param inScopeEncStyle The inherited encoding style of the context this
   * element occurs in.
   * @param elementType The QName qualified name of the Java class that this
   * element represents.
   * @param param The element in the SOAP Document which represents one
   * parameter that is being deserialized.
   * @param soapMap The <code>SoapMap</code> to which this serializer belongs.
   * @return a Bean which represents the XML element which was
   * serialized in SOAP Encoding.
   * @throws DeserializerException on a bad format XML element.
   **/
  public Bean unmarshal(String inScopeEncStyle,
                        QName      elementType,
                        Element    param,
                        SoapMap    soapMap) throws DeserializerException {

    // Returns null rather than a Bean when the element carries an xsi null attribute. Text that
    // does not parse for the named type is reported as BADDATAFORTYPE with the parameter name and
    // type local part.
    trace("> unmarshal - elementType: " + elementType);

    // We want to pull out the name of the bean we want and
    // the value of the <param> element we're dealing with.
    String parmName = param.getTagName();
    String value = WebServicesParser.getChildCharacterData(param);

    // Get the Namespace URI and the localname of the QName.  It is not
    // expected that this QName will contain a Namespace qualifier prefix,
    // the QName will contain the actual Namespace URI that this parameter
    // is in.
    String elementUri    = elementType.getNamespaceURI();
    String elementLocalPart     = elementType.getLocalPart();

    // Only types in a known schema namespace or the SOAP encoding namespace are handled. Any other
    // namespace, or a local name not listed below, falls through to the LOGIC error.
    try {

      // This is a schema instance which is what we're expecting
      if (SoapMap.isKnownSchemaVersion(elementUri) ||
        elementUri.equals("http://schemas.xmlsoap.org/soap/encoding/")){

        // There is a little ambiguity in the spec here.  The soapenc:null
        // could indicate a null value for the Object that this
        // parameter is supposed to represent, or it could
        // indicate that a property that was supposed to exist for
        // the Object that this parameter is supposed to represent
        // didn't exist, or it could indicate that the property value is
        // explicitly set to null.
        // Here the attribute is taken to mean that the Object is null.
        String nullSpecified =  SoapEncodingUtils.getAttributeAsString(
            param, WebServicesConstants.XSI_URIS, "null", false);
        debug("nullSpecified is: <" + nullSpecified + ">");
        
        if (nullSpecified != null) {
          // getAttributeAsString() returns non-null only when the "null"
          // attribute is present.
          debug("nullSpecified: " + nullSpecified);
          return null;
        }

        // Now we move pased the boilerplate and to the heart of the
        // matter.  At this point we know that the XML identifies a schema
        // type.  Return a bean that the deserializer can return
        // to the caller.

        if (elementLocalPart.equals("boolean")){
          // "1" and "0" are accepted besides the text form. Boolean(String) yields true only for
          // "true" ignoring case, so any other text, such as "yes", gives false rather than an
          // error.
          if(value.equals("1")) {
            return new Bean(parmName, Boolean.TYPE, new Boolean(true));
          } else if(value.equals("0")) {
            return new Bean(parmName, Boolean.TYPE, new Boolean(false));
          } else {
            return new Bean(parmName, Boolean.TYPE, new Boolean(value));
          }
        }

        // The number constructors throw NumberFormatException on bad text, which is caught below.
        // Double and Float accept "NaN", "Infinity" and exponents such as "1e3". The integer types
        // reject decimals, surrounding spaces and out-of-range values, e.g. "200" for byte or
        // "2147483648" for int.
        if (elementLocalPart.equals("double")) {
          return new Bean(parmName, Double.TYPE, new Double(value));
        }
        if (elementLocalPart.equals("float")) {
          return new Bean(parmName, Float.TYPE, new Float(value));
        }
        if (elementLocalPart.equals("long")) {
          return new Bean(parmName, Long.TYPE, new Long(value));
        }
        if (elementLocalPart.equals("int")) {
          debug("constructing bean for int");
          return new Bean(parmName, Integer.TYPE, new Integer(value));
        }
        if (elementLocalPart.equals("short")) {
          return new Bean(parmName, Short.TYPE, new Short(value));
        }
        if (elementLocalPart.equals("byte")) {
          return new Bean(parmName, Byte.TYPE, new Byte(value));
        }
        if (elementLocalPart.equals("void")) {
          // void carries no value, so the Bean holds null.
          return new Bean(parmName, Void.TYPE, null);
        }

      }
      // unexpected type! This means the Bean that got to the deserializer
      // judged the type to be a primitive, but that the type it represented
      // was really an unknown schema identifier... no way!
      String logicError = "Unexpected type: " + elementType.toString()
                          + " in " + this.toString()
                          + " for Parameter " + parmName;
      SoapException s = new SoapException("LOGIC", logicError);
      throw new DeserializerException(s.getMessage());

    } catch (DeserializerException de) {
      // The LOGIC error above reaches the caller as it is.
      throw de;
    } catch (Exception e) {

      debug("Exception caught is: " + e);
      String[] args = {parmName, elementType.getLocalPart()};
      // data isn't in the correct format for the specified type (T)
      SoapException s = new SoapException("BADDATAFORTYPE",  args);
      throw new DeserializerException(s.getMessage());

    } // end-catch

  }

  /**
   * Holder classes are loaded on the first comparison and cached in these statics. A second load
   * under concurrent first use returns the same Class object.
   */
  static Class booleanHolderClass = null;
  static Class byteHolderClass = null;
  static Class doubleHolderClass = null;
  static Class floatHolderClass = null;
  static Class intHolderClass = null;
  static Class longHolderClass = null;
  static Class shortHolderClass = null;
  static Class stringHolderClass = null;

  /**
   * Comparison is by Class identity, so a subclass of a holder does not match and yields null. A
   * match returns a new holder with the type's default value.
   */
  public Object getOutParameterObject(Class t, Object srcObj) {
    if (t == (booleanHolderClass == null ? (booleanHolderClass = loadClass("org.omg.CORBA.BooleanHolder")) : booleanHolderClass)) return new BooleanHolder();
    else if (t == (byteHolderClass == null ? (byteHolderClass = loadClass("org.omg.CORBA.ByteHolder")) : byteHolderClass)) return new ByteHolder();
    else if (t == (doubleHolderClass == null ? (doubleHolderClass = loadClass("org.omg.CORBA.DoubleHolder")) : doubleHolderClass)) return new DoubleHolder();
    else if (t == (floatHolderClass == null ? (floatHolderClass = loadClass("org.omg.CORBA.FloatHolder")) : floatHolderClass)) return new FloatHolder();
    else if (t == (intHolderClass == null ? (intHolderClass = loadClass("org.omg.CORBA.IntHolder")) : intHolderClass)) return new IntHolder();
    else if (t == (longHolderClass == null ? (longHolderClass = loadClass("org.omg.CORBA.LongHolder")) : longHolderClass)) return new LongHolder();
    else if (t == (shortHolderClass == null ? (shortHolderClass = loadClass("org.omg.CORBA.ShortHolder")) : shortHolderClass)) return new ShortHolder();
    else if (t == (stringHolderClass == null ? (stringHolderClass = loadClass("org.omg.CORBA.StringHolder")) : stringHolderClass)) return new StringHolder();
    
    return null;
  }

  public void setValueAsOutParameter(Object destObj, Class t, Object value) {
    // Each value is cast to its wrapper type and unboxed into the holder's field. A null value
    // therefore throws NullPointerException for every holder except StringHolder, and a mismatched
    // wrapper throws ClassCastException. An unrecognized t writes nothing.
    if (t == (booleanHolderClass == null ? (booleanHolderClass = loadClass("org.omg.CORBA.BooleanHolder")) : booleanHolderClass)) ((BooleanHolder)destObj).value = (Boolean)value;
    else if (t == (byteHolderClass == null ? (byteHolderClass = loadClass("org.omg.CORBA.ByteHolder")) : byteHolderClass)) ((ByteHolder)destObj).value = (Byte)value;
    else if (t == (doubleHolderClass == null ? (doubleHolderClass = loadClass("org.omg.CORBA.DoubleHolder")) : doubleHolderClass)) ((DoubleHolder)destObj).value = (Double)value;
    else if (t == (floatHolderClass == null ? (floatHolderClass = loadClass("org.omg.CORBA.FloatHolder")) : floatHolderClass)) ((FloatHolder)destObj).value = (Float)value;
    else if (t == (intHolderClass == null ? (intHolderClass = loadClass("org.omg.CORBA.IntHolder")) : intHolderClass)) ((IntHolder)destObj).value = (Integer)value;
    else if (t == (longHolderClass == null ? (longHolderClass = loadClass("org.omg.CORBA.LongHolder")) : longHolderClass)) ((LongHolder)destObj).value = (Long)value;
    else if (t == (shortHolderClass == null ? (shortHolderClass = loadClass("org.omg.CORBA.ShortHolder")) : shortHolderClass)) ((ShortHolder)destObj).value = (Short)value;
    else if (t == (stringHolderClass == null ? (stringHolderClass = loadClass("org.omg.CORBA.StringHolder")) : stringHolderClass)) ((StringHolder)destObj).value = (String)value;
    //else NOP
    
    destObj = value;
  }
  
  /**
   * Returns a string representation of this <code>Object</code>.
   * @return a <code>String</code> representing this <code>
   * SoapPrimitiveDeserializer</code>.
   */
  public String toString() {

    // This text appears in the LOGIC error message built in unmarshal.
    return "com.sybase.esdweb.soap.encoding.SoapPrimitiveDeserializer()";

  }
  
  static Class loadClass(String className) {
    try {
      // A missing class becomes NoClassDefFoundError, which is unchecked, so the holder helpers
      // need no throws clause.
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    } // end-try-catch
  }
}
