/*
 * Holds one SOAP RPC parameter (name, Java class, value, mode, encoding style) and converts it
 * between a Java object and XML. marshal picks an encoding style, asks the SoapMap for a
 * serializer matching the type and lets it write the value into a StringWriter. unmarshal merges
 * the element's own namespaces and attributes into copies of the enclosing ones, checks any "type"
 * attribute against the type the map expects, deserializes, then reshapes the result for
 * Enumeration, Byte[] and array types, or fills a holder object for out parameters. The static
 * Class fields used by those checks are resolved when the class loads.
 */
package com.sybase.esdweb.soap.elements;

import com.sybase.esdweb.soap.encoding.Bean;
import com.sybase.esdweb.soap.encoding.Deserializer;
import com.sybase.esdweb.soap.encoding.DeserializerException;
import com.sybase.esdweb.soap.encoding.Serializer;
import com.sybase.esdweb.soap.encoding.SerializerException;
import com.sybase.esdweb.soap.encoding.SoapEncodingUtils;
import com.sybase.esdweb.soap.encoding.SoapMap;
import com.sybase.esdweb.soap.service.ServiceDescriptor;
import com.sybase.esdweb.soap.util.SoapConstants;
import com.sybase.esdweb.soap.util.SoapException;
import com.sybase.esdweb.util.QName;
import com.sybase.esdweb.util.WebServicesCommon;

import java.io.StringWriter;
import java.lang.reflect.Array;
import java.util.Vector;

import org.w3c.dom.Node;

public class Parameter extends WebServicesCommon
{
	private String _name = null;
	private Class  _type = null;
	private Object _value = null;
	/**
	 * Compared with "in" and "return" during unmarshal; for types that are not Enumeration, Byte[]
	 * or arrays it must be non-null there, and any other value is handled as an out parameter.
	 */
	private String _mode = null;
	/**
	 * Defaults to true and is only stored, reported by isPrimitive and printed by toString; the
	 * marshal and unmarshal paths here never read it.
	 */
	private boolean _primitive = true;
    private boolean _soapable = true;
    private String _nonSOAPType = null;
	private Vector _namespaces = null;
	/**
	 * When set, takes precedence over the style derived from the enclosing element's attributes
	 * during marshal.
	 */
	private String _encStyle = null;
	private Vector _attributes = null;

    public Parameter() { }

    public Parameter(String name, boolean isPrimitive, Class type, 
                     Object value, String mode)
    {
        _name = name;
        _primitive = isPrimitive;
        _type = type;
        _value = value;
        _mode = mode;
    }

    public void setName(String name) 
    {
        _name = name;
    }

    public void setType(Class type) 
    {
        _type = type;
    }

    public void setValue(Object value) 
    {
        _value = value;
    }

    public void setMode(String value) 
    {
        _mode = value;
    }

    public void setPrimitive(boolean prim) 
    {
        _primitive = prim;
    }

    public void setSOAPable(boolean able) 
    {
        _soapable = able;
    }

    public void setNonSOAPType(String type) 
    {
        _nonSOAPType = type;
    }

    public void setNamespaces(Vector namespaces)
    {
       // A null argument is ignored, so an earlier namespace list stays in place rather than being
       // cleared.
       if ( namespaces != null ) {
           _namespaces = namespaces;
       }
    }

    public void setEncodingStyle(String encodingStyle)
    {
        if ( encodingStyle != null ) {
            // Appends the standard SOAP encoding URI, separated by a space, whenever it is
            // missing, so "urn:x" is stored as "urn:x" followed by a space and that URI; a value
            // that already contains it is stored unchanged, and null leaves the previous style in
            // place.
            if ( encodingStyle.indexOf("http://schemas.xmlsoap.org/soap/encoding/") == -1 ) {
                _encStyle = encodingStyle + " " + "http://schemas.xmlsoap.org/soap/encoding/";
            } else {
                _encStyle = encodingStyle;
            }
        }
    }
    /**
     * The Attribute must be non-null because its value is read directly.
     */
    public void setEncodingStyle(Attribute encodingStyle)
    {
        setEncodingStyle(encodingStyle.getValue());
    }

    public void setAttribute(Vector attributes)
    {
        _attributes = attributes;
    }

    public String getName() 
    {
        return(_name);
    }

    public Class getType() 
    {
        return(_type);
    }

    public Object getValue() 
    {
        return(_value);
    }

    public String getMode() 
    {
        return(_mode);
    }

    public boolean isPrimitive() 
    {
        return(_primitive);
    }

    public boolean isSOAPable() 
    {
        return(_soapable);
    }

    public String getNonSOAPType() 
    {
        return(_nonSOAPType);
    }

    public Vector getNamespaces()
    {
       return (_namespaces);
    }

    public Vector getAttributes()
    {
        return(_attributes);
    }
    public String getEncodingStyle()
    {
       return (_encStyle);
    }
    
    /**
     * Marshalls a parameter
     *
     * @param nsList a vector containing all namespaces in this SOAP body element
     * @param attrList a vector containing all the attributes in this SOAP body element
     * @param soapMap the map containing all serializers and deseializers
     * @param sink an output stream
     */
    public void marshal(Vector nsList, Vector attrList, SoapMap soapMap, StringWriter sink) throws SoapException
    {
        trace("> Parameter.marshal()");

        Serializer ser = null;
        String encodingStyle = null;

        try {
            // A Void type writes nothing, so a void result produces no element; the lookup failure
            // branch also returns silently without output.
            if (_type == Class.forName("java.lang.Void")) {
                return;
            }
        } catch (ClassNotFoundException e) {
            return;
        }

        try {
            // Without a style of its own, the parameter uses the style computed from the
            // attributes of the enclosing body element.
            if ( _encStyle != null ) {
                encodingStyle = _encStyle;
            } else {
                encodingStyle = SoapEncodingUtils.getEncodingStyles(attrList);
            }

            // The serializer is chosen by Java type, namespaces in scope and encoding style; when
            // none is registered the error is logged and raised as NOSERIALIZER.
            ser = soapMap.querySerializer(_type, nsList, encodingStyle);
            if ( ser == null ) {
                String[] args = { _type.toString(), encodingStyle };
                logError("NOSERIALIZER", args);
                throw new SoapException("NOSERIALIZER", args);
            }


            ser.marshal(encodingStyle, _type, _value, _name, sink, nsList, soapMap);

        } catch (SerializerException se) {
            logError("SER_EXCEPTION", se.getMessage());
            throw new SoapException("SER_EXCEPTION", se.getMessage());
        }

        trace("< Parameter.marshal()");
    }

    /**
     * Unmarshalls a parameter from an EnvelopeElement
     *
     * @param parmNode the parameter node in the element, Envelope -> Body -> RPC -> Parameter.
     * @param sd the service descriptor
     * @param soapMap the map containing all serializers and deseializers
     * @param nsList a vector containing all namespaces in this SOAP body element
     * @param attrList a vector containing all the attributes in this SOAP body element
     */
    public void unmarshal(Node parmNode, ServiceDescriptor sd, SoapMap soapMap, Vector nsList, Vector attrList ) 
            throws SoapException
    {
        trace("> Parameter.unmarshal()");
        // The node must be an Element; any other DOM node type fails this cast.
        org.w3c.dom.Element parmElem = (org.w3c.dom.Element) parmNode;
        // Works on copies so namespaces and attributes declared on this element do not leak into
        // the caller's lists; both lists must be non-null for the Vector copy constructor.
        Vector localNsList = new Vector(nsList);
        Vector localAttrList = new Vector(attrList);
        Deserializer deser = null;
        QName declType = null;
        QName expectedType = null;
        String encodingStyle = null;

        // Namespaces are collected before attributes, so attribute prefixes declared on this same
        // element can be resolved against localNsList.
        SoapEncodingUtils.getLocalNamespaces(parmElem, localNsList);
        SoapEncodingUtils.getLocalAttributes(parmElem, localAttrList, localNsList);
        encodingStyle = SoapEncodingUtils.getEncodingStyles(localAttrList);

        String typeAttr = SoapEncodingUtils.getValueFromAttributeList("type", localAttrList);

        if ( typeAttr != null ) {
            declType = SoapEncodingUtils.getDeclaredType(typeAttr, localNsList);
        }

        // The expected XML type comes from the parameter's Java class; a class with no registered
        // mapping fails with BADUNREGDTYPE before the document is inspected further.
        expectedType = soapMap.queryElementType(_type, localNsList, encodingStyle);
        if ( expectedType == null ) {
            String[] args = { _name, _type.toString() };
            throw new SoapException("BADUNREGDTYPE", args);
        }
         
        debug("declType = <" + declType + ">");
        debug("expectedType = <" + expectedType + ">");
        // A declared type that differs from the expected one is accepted as long as both map to
        // the same Java class name, so two XML names for one Java class are tolerated; otherwise
        // BADPARMTYPE is raised.
        if ( declType != null && !declType.equals(expectedType) ) {
            Class dType = soapMap.queryJavaType(declType, encodingStyle);
            if (!dType.toString().equals(_type.toString()) ) {
                String[] args = { _name, dType.toString(), _type.toString() };
                throw new SoapException("BADPARMTYPE", args); 
            }
        }

        try {

            debug("looking for type deserializer: ");
            // The deserializer is chosen from the expected type, not the declared one, so the
            // earlier check is what guarantees they agree.
            deser = soapMap.queryDeserializer(expectedType, encodingStyle);
            debug("expectedType " + expectedType.toString());
            debug("deser --> " + deser.toString());
            Bean pBean = deser.unmarshal(encodingStyle, expectedType, parmElem, soapMap);

            // An Enumeration-typed parameter needs the deserializer to return a Vector, and the
            // stored value is that Vector's elements() enumeration.
            if ( enumerationClass.isAssignableFrom(_type) ) {
                Object tmpValue = pBean.getValue();
                if ( !(tmpValue instanceof Vector) ) {
                    String[] args = { _name, "Enumeration" };
                    throw new SoapException("BADDATAFORTYPE", args);
                } else {
                    _value = ((Vector)tmpValue).elements();
                }
            } else if ( _type == SoapConstants.bigByteArrayClass ) {
                // The deserializer returns a byte[]; it is boxed element by element, so three
                // bytes become a three-element Byte[].
                byte[] tmpBytes = (byte[]) pBean.getValue();
                int size = tmpBytes.length;
                Byte[] bigBytes = new Byte[size];
                for (int i=0; i < size; i++) {
                    bigBytes[i] = new Byte(tmpBytes[i]);
                }
                _value = bigBytes;
            } else if ( _type.isArray() ) {  // strip out weird high level arrays
                // Array values are passed through convertPrimitiveToObjectArray with the innermost
                // component of the declared type, turning primitive arrays into wrapper arrays.
                _value = convertPrimitiveToObjectArray(pBean.getValue(), getBaseType(_type));
            } else {
                // In and return parameters simply take the decoded value; any other mode reuses an
                // existing holder in _value, or asks the deserializer to create one, and then
                // stores the decoded value into it.
                if ( _mode.equals("in") || _mode.equals("return") ) {
                    _value = pBean.getValue();
                } else {
                    if ( _value == null) {
                        _value = deser.getOutParameterObject(_type, pBean.getValue());
                    }
                    if (_value != null) {
                      deser.setValueAsOutParameter(_value, _type, pBean.getValue());
                    }
                }
            }

        } catch (DeserializerException de) {
            // Deserializer failures surface as DESER_EXCEPTION with only the original message.
            throw new SoapException("DESER_EXCEPTION", de.getMessage());
        }

        trace("< Parameter.unmarshal()");
    }

    /**
     * Writes the SOAP Element open tag
     *
     * Writes the start of the SOAP Element open tag for the Parameter object. This method simply writes
     * '<[Parameter Name]' to the given StringWriter.
     * <p>
     *
     * @param sink the Output Stream to write the xml to
     */
    public void writeOpen(StringWriter sink)
    {
        // No closing '>' is written, so attributes can still follow before the tag is finished.
        sink.write("<" + _name);
    }

    /**
     * Writes the SOAP Element close tag
     *
     * Writes the SOAP Element close tag for the Parameter object. This method simply writes
     * the tag '</[Parameter Name]>' to the given StringWriter.
     * <p>
     *
     * @param sink the Output Stream to write the xml to
     */
    public void writeClose(StringWriter sink)
    {
        sink.write("</" + _name + ">\n");
    }

    /*
     * Converts arrays of primitives to their wrapper class arrays so that the
     * arrays can be marshaled/unmarshaled
     *
     * If not an array, or not a wrapper arrays or already 
     * an array of objects, return the incoming data.
     */
    private Object convertPrimitiveToObjectArray(Object primArray, Class expdType) 
        throws SoapException
    {
        Object retAry = null;
        // A non-null component type means the input is an array; scalars and wrapper types outside
        // the six handled (Byte, Character, or primitives such as int) are returned unchanged.
        Class compType = primArray.getClass().getComponentType();

        if (compType != null && isWrapperType(expdType)) {
            int size = Array.getLength(primArray);
            // For nested arrays each row is converted recursively into an array whose component is
            // the wrapper array type; for an int[][] with Integer expected,
            // getWrapperComponent(int[], Integer) yields Integer[], so the result is an
            // Integer[][].
            if (compType.isArray()) { 
                // recursive call for possible multidimensional array
                try {
                    Object tmpAry = Array.newInstance(getWrapperComponent
                                                      (compType, expdType), size);
                    for (int i=0; i<size; i++) {
                        Object val = convertPrimitiveToObjectArray
                            (Array.get(primArray, i), expdType);
                        Array.set(tmpAry, i ,val);
                    }
                    retAry = tmpAry;
                } catch (ClassNotFoundException cnfe) {
                    // should not happen
                    String[] args = { _name, _type.getName() };
                    // The ClassNotFoundException can only come from resolving the generated
                    // wrapper array name, and it is reported as BADDATAFORTYPE.
                    throw new SoapException("BADDATAFORTYPE", args);
                }
            } else if (expdType == booleanClass) {
                Boolean[] tmpAry = new Boolean[size];
                for (int i=0; i<size; i++) {
                    // Array.get boxes primitive elements, so the cast works for both boolean[] and
                    // Boolean[] inputs; the same holds for the other wrapper branches below.
                    tmpAry[i] = (Boolean) Array.get(primArray, i);
                }
                retAry = tmpAry;
            } else if (expdType == doubleClass) {
                Double[] tmpAry = new Double[size];
                for (int i=0; i<size; i++) {
                    tmpAry[i] = (Double) Array.get(primArray, i);
                }
                retAry = tmpAry;
            } else if (expdType == floatClass) {
                Float[] tmpAry = new Float[size];
                for (int i=0; i<size; i++) {
                    tmpAry[i] = (Float) Array.get(primArray, i);
                }
                retAry = tmpAry;
            } else if (expdType == integerClass) {
                Integer[] tmpAry = new Integer[size];
                for (int i=0; i<size; i++) {
                    tmpAry[i] = (Integer) Array.get(primArray, i);
                }
                retAry = tmpAry;
            } else if (expdType == longClass) {
                Long[] tmpAry = new Long[size];
                for (int i=0; i<size; i++) {
                    tmpAry[i] = (Long) Array.get(primArray, i);
                }
                retAry = tmpAry;
            } else if (expdType == shortClass) {
                Short[] tmpAry = new Short[size];
                for (int i=0; i<size; i++) {
                    tmpAry[i] = (Short) Array.get(primArray, i);
                }
                retAry = tmpAry;
            }
        } else {
            retAry = primArray;
        }

        return(retAry);
    }

    /**
     * The argument must be an array class; the loop strips every dimension, so Integer[][] yields
     * Integer and int[] yields int.
     */
    private Class getBaseType(Class aClass) 
    {
        Class baseComp = aClass.getComponentType();
        while (baseComp.isArray()) {
            baseComp = baseComp.getComponentType();
        }
        return(baseComp);
    }

    /**
     * Builds a JVM binary class name with one '[' per array level of compType followed by the
     * wrapper's L-form, so int[] with Integer gives "[Ljava.lang.Integer;", which resolves to
     * Integer[].
     */
    private Class getWrapperComponent(Class compType, Class expdType) 
        throws ClassNotFoundException
    {
        Class baseComp = compType;
        StringBuffer arrayType = new StringBuffer();
        while (baseComp.isArray()) {
            arrayType.append("[");
            baseComp = baseComp.getComponentType();
        }
        arrayType.append("L" + expdType.getName() + ";");
        return(Class.forName(arrayType.toString()));
    }

    /**
     * Only these six wrapper classes qualify, so only they trigger conversion in
     * convertPrimitiveToObjectArray.
     */
    private boolean isWrapperType(Class compType)
    {
        if (compType == booleanClass) {
            return(true);
        } else if (compType == doubleClass) {
            return(true);
        } else if (compType == floatClass) {
            return(true);
        } else if (compType == integerClass) {
            return(true);
        } else if (compType == longClass) {
            return(true);
        } else if (compType == shortClass) {
            return(true);
        } else {
            return(false);
        }
    }

    /**
     * toString
     *
     * @return a string representation of the object
     */
    public String toString()
    {
        // Produces text such as "[name:a,type:java.lang.String,value:x,mode:in,isPrimitive:true]";
        // the SOAPable flag, namespaces, attributes and encoding style are not included.
        String pString = "[";

        if (_name == null) {
            pString = pString + "name:null,";
        } else {
            pString = pString + "name:" + _name + ",";
        }
        if (_type == null) {
            pString = pString + "type:null,";
        } else {
            pString = pString + "type:" + getType().getName() + ",";
        }
        if (_value == null) {
            pString = pString + "value:null,";
        } else {
            pString = pString + "value:" + _value + ",";
        }
        if (_mode == null) {
            pString = pString + "mode:null,";
        } else {
            pString = pString + "mode:" + _mode + ",";
        }
        if (_primitive) {
            pString = pString + "isPrimitive:true";
        } else {
            pString = pString + "isPrimitive:false";
        }

        pString = pString + "]";

        return(pString);
    }

	/**
	 * These class constants are resolved once when Parameter is initialized and compared by
	 * identity in the conversion code.
	 */
	static Class enumerationClass = classForName("java.util.Enumeration");
	static Class booleanClass = classForName("java.lang.Boolean");
	static Class doubleClass  = classForName("java.lang.Double");
	static Class floatClass   = classForName("java.lang.Float");
	static Class integerClass = classForName("java.lang.Integer");
	static Class longClass    = classForName("java.lang.Long");
	static Class shortClass   = classForName("java.lang.Short");

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError so the lookup can be used
	 * in static field initializers, where checked exceptions are not allowed.
	 */
	static Class classForName(String className) {

		Class value = null;

		try {
			value = Class.forName(className);
		} catch (ClassNotFoundException e) {
        	throw new NoClassDefFoundError(e.getMessage());
	    }

		return(value);

	}

} // end Parameter
