/*
 * Converts the BCD decimal and money types and the MJD date, time and timestamp types, plus their
 * holder classes, to and from SOAP-encoded XML, and creates and fills holders for out parameters.
 * marshal writes the outer element header, then child elements carrying the raw fields. Decimal
 * and money bytes go through the shared Base64Serializer as a child named value, while date and
 * time doubles are written as dateValue and timeValue children. unmarshal reverses this by
 * dispatching on the element's qualified type and reading the first child element, or for
 * timestamps the first two in order. mapTypes registers each class and holder under its QName.
 */
package com.sybase.esdweb.soap.encoding;

import BCD.BinaryHolder;
import BCD.Decimal;
import BCD.DecimalHolder;
import BCD.Money;
import BCD.MoneyHolder;

import MJD.Date;
import MJD.DateHolder;
import MJD.Time;
import MJD.TimeHolder;
import MJD.Timestamp;
import MJD.TimestampHolder;

import com.sybase.esdweb.soap.util.SoapConstants;
import com.sybase.esdweb.soap.util.SoapException;
import com.sybase.esdweb.util.QName;
import com.sybase.esdweb.util.WebServicesParser;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Serializer for all Decimal, Money, Date, Time and Timestamp types. Turns decimal objects into XML and vice versa.
 * Uses Base64Serializer for serialization/deserialization of Decimal.byte[] values.
 */

public class SybaseTypesSerializer
	implements Serializer, Deserializer 
{
    /**
     * Shared by marshal and unmarshal for the byte array payloads and for BinaryHolder values.
     */
    Base64Serializer b64s = new Base64Serializer();
    /**
     * The class constants are resolved once at class initialization and are compared by identity
     * in the out-parameter methods. A missing class raises NoClassDefFoundError through
     * classForName.
     */
    static Class decimalClass = classForName("BCD.Decimal");
    static Class moneyClass = classForName("BCD.Money");
    static Class dateClass = classForName("MJD.Date");
    static Class timeClass = classForName("MJD.Time");
    static Class binaryHolderClass = classForName("BCD.BinaryHolder");
    static Class decimalHolderClass = classForName("BCD.DecimalHolder");
    static Class moneyHolderClass = classForName("BCD.MoneyHolder");
    static Class dateHolderClass = classForName("MJD.DateHolder");
    static Class timeHolderClass = classForName("MJD.TimeHolder");
    static Class timestampClass = classForName("MJD.Timestamp");
    static Class timestampHolderClass = classForName("MJD.TimestampHolder");

    /**
     *  Method for SybaseTypes serialisation.
     *  Take the instance of the object as theValue (for example Decimal) and turns it into XML.
     *
     *  @param theValue: Here built-in type (eg. BinaryHolder) or a Sybase type (eg. Decimal)
     */
    public void marshal(String encodingStyle
                       ,Class javaType
                       ,Object theValue
                       ,Object context
                       ,Writer sink
                       ,Vector currentNsList
                       ,SoapMap soapMap)
        throws SerializerException 
        {

            Vector nsList = new Vector (currentNsList);

            try 
            {

				// A BinaryHolder is written entirely by the Base64Serializer as a byte array
				// element, under the SOAP encoding URI whatever encodingStyle was passed. None of
				// the header, template or close-tag logic below applies to it. A null value is not
				// a BinaryHolder, so it falls to the else branch.
				if (theValue instanceof BinaryHolder)
				{
					b64s.marshal("http://schemas.xmlsoap.org/soap/encoding/", 
								 SoapConstants.byteArrayClass, 
								 ((BinaryHolder) theValue).value, 
								 context, 
								 sink, 
								 nsList, 
								 soapMap);
				}
				else
				{
	                boolean isNull = theValue == null;
	                boolean isTemplate = false;
	                
	                // When theValue is null and the template property is YES, isNull becomes false
	                // and no type branch below matches. The output is then the open header
	                // followed by XXXXX and the close tag.
	                if (isNull)
	                {
	                	String prop = System.getProperty("com.sybase.esdweb.soap.generate.template", "NO");
	                    if (prop.equals("YES"))
	                    {
	                    	isNull = false;
	                    	isTemplate = true;
	                    }
	                }
					// This writes the header only; each type branch writes the children, and the
					// shared code after the branches writes the close tag.
					SoapEncodingUtils.writeXMLElementHeader(encodingStyle, javaType, context, sink, nsList, soapMap, null, null, isNull);

					// Bare values and holders share one path; for a holder, its value field is
					// unwrapped first.
					if ((theValue instanceof Decimal) || (theValue instanceof DecimalHolder)) 
					{
						Decimal theDecimal = null;
						
						if (theValue instanceof Decimal)
						{
							theDecimal = (Decimal) theValue;
						}
						else
						{
							theDecimal = ((DecimalHolder) theValue).value;
						}

						byte[] value = theDecimal.value;

						// The decimal's bytes become one child element named value, holding their
						// base64 text, which unmarshal later reads as the first child element.
						sink.write(SoapConstants.LINE_SEPARATOR);
						b64s.marshal("http://schemas.xmlsoap.org/soap/encoding/", 
									 value.getClass(), 
									 value, 
									 "value", 
									 sink, 
									 nsList, 
									 soapMap);
						sink.write(SoapConstants.LINE_SEPARATOR);
					} 

					else if ((theValue instanceof Money) || (theValue instanceof MoneyHolder)) 
					{
						Money theMoney = null;
						
						if (theValue instanceof Money)
						{
							theMoney = (Money) theValue;
						}
						else
						{
							theMoney = ((MoneyHolder) theValue).value;
						}

						byte[] value = theMoney.value;

						sink.write(SoapConstants.LINE_SEPARATOR);
						b64s.marshal("http://schemas.xmlsoap.org/soap/encoding/",
									 value.getClass(), 
									 value, 
									 "value", 
									 sink, 
									 nsList, 
									 soapMap);
						sink.write(SoapConstants.LINE_SEPARATOR);
					} 
					
					else if ((theValue instanceof Date) || (theValue instanceof DateHolder)) 
					{
						Date theDate = null;
						
						if (theValue instanceof Date)
						{
							theDate = (Date) theValue;
						}
						else
						{
							theDate = ((DateHolder) theValue).value;
						}

						sink.write(SoapConstants.LINE_SEPARATOR);
						// isNull is always false here because instanceof only matched a non-null
						// value, so the child is an ordinary element. For example, a dateValue of
						// 59000.5 is written as the header followed by 59000.5</dateValue>.
						SoapEncodingUtils.writeXMLElementHeader(encodingStyle,
																double.class,
																"dateValue",
																sink,
																nsList,
																soapMap,
																null,
																null,
																isNull);
						sink.write(String.valueOf(theDate.dateValue) + "</dateValue>" + SoapConstants.LINE_SEPARATOR);
					} 

					else if ((theValue instanceof Time) || (theValue instanceof TimeHolder)) 
					{

						Time theTime = null;
						
						if (theValue instanceof Time)
						{
							theTime = (Time) theValue;
						}
						else
						{
							theTime = ((TimeHolder) theValue).value;
						}

						sink.write(SoapConstants.LINE_SEPARATOR);
						SoapEncodingUtils.writeXMLElementHeader(encodingStyle,
																double.class,
																"timeValue",
																sink,
																nsList,
																soapMap,
																null,
																null,
																isNull);
						sink.write(String.valueOf(theTime.timeValue) + "</timeValue>" + SoapConstants.LINE_SEPARATOR);
					}

					else if ((theValue instanceof Timestamp) || (theValue instanceof TimestampHolder)) 
					{
						Timestamp theTimestamp = null;
						
						if (theValue instanceof Timestamp)
						{
							theTimestamp = (Timestamp) theValue;
						}
						else
						{
							theTimestamp = ((TimestampHolder) theValue).value;
						}

						// dateValue must precede timeValue, because unmarshal reads the first
						// child as the date and its next sibling element as the time.
						sink.write(SoapConstants.LINE_SEPARATOR);
						SoapEncodingUtils.writeXMLElementHeader(encodingStyle,
																double.class,
																"dateValue",
																sink,
																nsList,
																soapMap,
																null,
																null,
																isNull);
						sink.write(String.valueOf(theTimestamp.dateValue) + "</dateValue>" + SoapConstants.LINE_SEPARATOR);
						SoapEncodingUtils.writeXMLElementHeader(encodingStyle,
																double.class,
																"timeValue",
																sink,
																nsList,
																soapMap,
																null,
																null,
																isNull);
						sink.write(String.valueOf(theTimestamp.timeValue) + "</timeValue>" + SoapConstants.LINE_SEPARATOR);
					}
	                // A null value outside template mode writes nothing more here, so the header
	                // call must already have closed the element.
	                if (theValue != null) 
	                {
	                	sink.write("</" + context + ">");
	                }
	                else if (isTemplate)
	                {
	                	sink.write("XXXXX</" + context + ">");
	                }
	            }
            }
            catch(IOException ioe) 
            {
                throw new SerializerException(ioe.getMessage());
            }
            catch(SoapException e)
            {
                throw new SerializerException(e.getMessage());
            }
        }

    /**
     * Method for SybaseTypes deserialisation.
     *
     * @param encodingStyle: must be the SOAP encoding
     * @param qualifiedType: SOAP Type (e.g. Sybase-WS:BCD.Decimal')
     * @param src: DOM element to be deserialised (e.g. 'Decimal')
     * @rtype bean: value + java type + parameter name
     */
    public Bean unmarshal(String encodingStyle,
                          QName qualifiedType,
                          Element src, 
                          SoapMap soapMap)
        throws DeserializerException 
        {
	        // The style must equal the SOAP encoding URI exactly; anything else is rejected before
	        // the element is read.
	        if (encodingStyle.equals("http://schemas.xmlsoap.org/soap/encoding/")) 
	        {
	            try 
	            {
	                String parmName = src.getTagName();

	                // QName equality picks the branch. The returned Bean carries the tag name, the
	                // bare class (never a holder class) and the rebuilt value.
	                if (qualifiedType.equals(SoapConstants.bcdDecimalQName)) 
	                {
	                    // Whatever the first child element is named, it is decoded as base64 into
	                    // the byte array that the Decimal is built from.
	                    Bean b = b64s.unmarshal(encodingStyle, SoapConstants.base64QName, WebServicesParser.getFirstChildElement(src), soapMap);
	                    return new Bean(parmName, decimalClass, new Decimal( (byte[]) b.getValue()));
	                } 
	                else if (qualifiedType.equals(SoapConstants.bcdMoneyQName)) 
	                {
	                    Bean b = b64s.unmarshal(encodingStyle, SoapConstants.base64QName, WebServicesParser.getFirstChildElement(src), soapMap);
	                    return new Bean(parmName, moneyClass, new Money( (byte[]) b.getValue()));
	                } 
	                else if (qualifiedType.equals(SoapConstants.mjdDateQName)) 
	                {
	                    // The first child's text is parsed as a double, so "59000.5" gives
	                    // 59000.5. Text that is not a number raises NumberFormatException, which
	                    // is handled below.
	                    String value = WebServicesParser.getChildCharacterData(WebServicesParser.getFirstChildElement(src));
	                    return new Bean(parmName, dateClass, new Date(Double.parseDouble(value)));
	                } 

	                else if (qualifiedType.equals(SoapConstants.mjdTimeQName)) 
	                {
	                    String value = WebServicesParser.getChildCharacterData(WebServicesParser.getFirstChildElement(src));
	                    return new Bean(parmName, timeClass, new Time(Double.parseDouble(value)));
	                }

					else if (qualifiedType.equals(SoapConstants.mjdTimestampQName))
					{
						// Relies on child order: the first element is the date part and the next
						// sibling element is the time part, matching what marshal writes.
						Element dateValueElem = WebServicesParser.getFirstChildElement(src);
						Element timeValueElem = WebServicesParser.getNextSiblingElement(dateValueElem);
						String dateValue = WebServicesParser.getChildCharacterData(dateValueElem);
						String timeValue = WebServicesParser.getChildCharacterData(timeValueElem);
						return new Bean(parmName, timestampClass, new Timestamp(Double.parseDouble(dateValue), Double.parseDouble(timeValue)));
					}

	                else 
	                {
	                    // Thrown inside the try but not caught by it, since only
	                    // NumberFormatException is handled; other runtime exceptions also
	                    // propagate unchanged.
	                    throw new DeserializerException("Unrecognized type for SybaseTypesSerializer: " + qualifiedType.toString());
	                }
	            } 
	            catch (NumberFormatException nfe) 
	            {
	                // The full stack trace of the parse error is captured as text and folded into
	                // the exception message.
	                StringWriter errText = new StringWriter();
	                PrintWriter errOut = new PrintWriter(errText);
	                nfe.printStackTrace(errOut);
	                errOut.flush();
	                throw new DeserializerException("Caught NumberFormatException:" + errText.toString());
	            }
	        } 
	        else 
	        {
	            throw new DeserializerException("Wrong encoding style!");
	        }
        }

    /**
     * Registers serializer and deserializer pairs under the SOAP encoding URI.
     */
    public void mapTypes(SoapMap map)
    {
	    // BinaryHolder is mapped with this serializer and a null deserializer, so this class only
	    // writes that type.
	    map.mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.base64QName, binaryHolderClass, this, null);

        // Each type and its holder share one QName, so both produce the same XML type, while
        // unmarshal always rebuilds the bare type.
        map.mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.bcdDecimalQName, decimalClass, this, this);
        map.mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.bcdDecimalQName, decimalHolderClass, this, this);

        map.mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.bcdMoneyQName, moneyClass, this, this);
        map.mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.bcdMoneyQName, moneyHolderClass, this, this);

        map.mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.mjdDateQName, dateClass, this, this);
        map.mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.mjdDateQName, dateHolderClass, this, this);

        map.mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.mjdTimeQName, timeClass, this, this);
        map.mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.mjdTimeQName, timeHolderClass, this, this);

        map.mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.mjdTimestampQName, timestampClass, this, this);
        map.mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.mjdTimestampQName, timestampHolderClass, this, this);
    }

    /**
     * Stores value in the holder's value field, choosing the cast by the identity of type; an
     * unrecognized type leaves destObj untouched.
     */
    public void setValueAsOutParameter(Object destObj, Class type, Object value)
    {
        if (type == decimalHolderClass)
		{
            ((DecimalHolder) destObj).value = (Decimal) value;
        }
        else if (type == moneyHolderClass)
        {
            ((MoneyHolder) destObj).value = (Money) value;
        }
        else if (type == dateHolderClass)
        {
            ((DateHolder) destObj).value = (Date) value;
        }
        else if (type == timeHolderClass)
        {
            ((TimeHolder) destObj).value = (Time) value;
        }
        else if (type == timestampHolderClass)
        {
			System.out.println("> setting value");
            ((TimestampHolder) destObj).value = (Timestamp) value;
			System.out.println("< setting value");
        }
    }
    
    public String toString() 
    {
        return "com.sybase.esdweb.soap.encoding.SybaseTypesSerializer";
    }

	/**
	 * Returns a fresh empty holder for each of the five holder classes, and null for anything
	 * else, including BinaryHolder.
	 */
	public Object getOutParameterObject(Class type, Object srcObj) 
	{
        if (type == decimalHolderClass)
        {
            return new DecimalHolder();
        }
        if (type == moneyHolderClass)
        {
            return new MoneyHolder();
        }
        if (type == dateHolderClass)
        {
            return new DateHolder();
        }
        if (type == timeHolderClass)
        {
            return new TimeHolder();
        }
        if (type == timestampHolderClass)
        {
            return new TimestampHolder();
        }
        return null;
	}

    /**
     * Wraps the checked ClassNotFoundException as an error so that the static class fields can
     * call this method.
     */
    static Class classForName(String className)
    {
        try 
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) 
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
