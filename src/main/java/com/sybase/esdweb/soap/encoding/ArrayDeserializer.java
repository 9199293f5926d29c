package com.sybase.esdweb.soap.encoding;

import com.sybase.esdweb.soap.util.SoapException;
import com.sybase.esdweb.util.DatatypeUtils;
import com.sybase.esdweb.util.QName;
import com.sybase.esdweb.util.WebServicesCommon;
import com.sybase.esdweb.util.WebServicesConstants;
import com.sybase.esdweb.util.WebServicesException;
import com.sybase.esdweb.util.WebServicesParser;

import java.lang.reflect.Array;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ArrayDeserializer extends WebServicesCommon implements Deserializer
{

	public ArrayDeserializer()
	{
	}

	public Bean unmarshal(String inScopeEncStyle, QName elementType, Element arrayParm, SoapMap soapMap) throws DeserializerException
	{
		debug("> unmarshal()");

		Object theObj = null;
		String name = arrayParm.getTagName();

		//- we have to check if this is a Vector or an Array
		//- if it is a Vector then wrap it as such
		//- if it is an array then return array
		try
		{
			//- fails if the required arrayType attribute is missing
			SoapEncodingUtils.getAttributeValue(arrayParm, "http://schemas.xmlsoap.org/soap/encoding/", "arrayType", "array", true).getLocalPart();

			if (isUrType(arrayParm))
			{
				theObj = deserializeVector(arrayParm, inScopeEncStyle, soapMap);
			}
			else if (isSimpleArray(arrayParm))
			{
				theObj = deserializeSimpleArray(arrayParm, inScopeEncStyle, soapMap);
			}
			else
			{
				theObj = deserializeComplexArray(arrayParm, inScopeEncStyle, soapMap);
			}
		}
		catch (SoapException e)
		{
			throw new DeserializerException(e.getMessage());
		}

		debug("< unmarshal()");
		return new Bean(name, theObj.getClass(), theObj);
	}

	private Object deserializeSimpleArray(Element arrayParm, String inScopeEncStyle, SoapMap soapMap) throws DeserializerException, SoapException
	{
		debug("> deserializeSimpleArray()");

		boolean	isSparse = false;
		int		declLen = 0;
		QName	arrayItemType = new QName("", "");

		//- create the array using the arrayType in the SOAP
		//- Arrays will look like ns1:long[3] or ns1:string[]
		Object array = getNewArray(inScopeEncStyle, arrayParm, arrayItemType, soapMap);
		declLen = Array.getLength(array);

		int numElem = WebServicesParser.countKids(arrayParm, Node.ELEMENT_NODE);
		int	idx = SoapEncodingUtils.getArrayOffset(arrayParm, declLen - numElem);

		for (Element arrayElement = WebServicesParser.getFirstChildElement(arrayParm);
			arrayElement != null;
			arrayElement = WebServicesParser.getNextSiblingElement(arrayElement))
		{
			String declEncStyle = WebServicesParser.getAttributeNS(arrayElement, "http://schemas.xmlsoap.org/soap/envelope/", "encodingStyle");
			String actualEncStyle = (declEncStyle != null) ? declEncStyle : inScopeEncStyle;
 
			//- q:check if there is a type defined as an attribute of the element
			//- a:if it exists then it should match that of the arrayType
			QName declItemType = SoapEncodingUtils.getAttributeAsQName(arrayElement, WebServicesConstants.XSI_URIS, "type", false);
			if (declItemType != null && !declItemType.equals(arrayItemType))
			{
				String[] args = { "array item", declItemType.getLocalPart(), arrayItemType.getLocalPart()};
				throw new SoapException("BADPARMTYPE", args);
			}

			Deserializer deser = soapMap.queryDeserializer(arrayItemType, actualEncStyle);
			Bean itemBean = deser.unmarshal(actualEncStyle, arrayItemType, arrayElement, soapMap);

			if (idx == 0 || isSparse)
			{
				Object[] res = SoapEncodingUtils.getArrayPosition(arrayElement, declLen, isSparse);
				idx = ((Integer)res[0]).intValue();
				isSparse = ((Boolean)res[1]).booleanValue();
			}

			if (itemBean != null)
			{
				Array.set(array, idx++, itemBean.getValue());
			}
			else
			{
				debug("itemBean is null");
				idx++;
			}
		}

		debug("< deserializeSimpleArray()");
		return array;
	}

	private Object deserializeComplexArray(Element arrayParm, String inScopeEncStyle, SoapMap soapMap) throws DeserializerException, SoapException
	{
		debug("> deserializeComplexArray()");

		Object theArray = null; 

		//- if a child element of the arrayType/arrayParm element is also an arrayParm element then this is
		//- an array of arrays else its a multidimensional array
		if (isArrayOfArrays(arrayParm))
		{
			theArray = deserializeArrayOfArrays(arrayParm, inScopeEncStyle, soapMap);
		}
		else
		{
			theArray = deserializeMultiDimArray(arrayParm, inScopeEncStyle, soapMap);
		}

		debug("< deserializeComplexArray()");
		return theArray;
	}

	private Object deserializeArrayOfArrays(Element arrayElem, String inScopeEncStyle, SoapMap soapMap) throws DeserializerException, SoapException
	{
		debug("> deserializeArrayOfArrays()");

		Object theArray = null;
		boolean isSparse = false;
		
		// Create new Array object of specified array specified type
		QName res = SoapEncodingUtils.getAttributeValue(arrayElem, "http://schemas.xmlsoap.org/soap/encoding/", "arrayType", "array", true);
		String localPart = res.getLocalPart();
		try
		{
			theArray = Array.newInstance(DatatypeUtils.getClassType(getArrayElemType(localPart), soapMap), getDeclaredSize(localPart, arrayElem));
		}
		catch (WebServicesException wse)
		{
			throw new SoapException("EXCEPTION_WRAPPER", wse.getMessage());
		}
		int declLen = getDeclaredSize(localPart, arrayElem);

		int	numElem = WebServicesParser.countKids(arrayElem, Node.ELEMENT_NODE);
		int arrayIdx = SoapEncodingUtils.getArrayOffset(arrayElem, declLen - numElem);
		
		Element tmpElem = WebServicesParser.getFirstChildElement(arrayElem);
		while (tmpElem != null )
		{
			Object innerArray = null;
			if (isSimpleArray(tmpElem))
			{
				innerArray = deserializeSimpleArray(tmpElem, inScopeEncStyle, soapMap);
			}
			else
			{
				innerArray =deserializeComplexArray(tmpElem, inScopeEncStyle, soapMap);
			}
			
			if (arrayIdx == 0 || isSparse)
			{
				Object[] tmpRes = SoapEncodingUtils.getArrayPosition(tmpElem, declLen, isSparse);
				arrayIdx = ((Integer)tmpRes[0]).intValue();
				isSparse = ((Boolean)tmpRes[1]).booleanValue();
			}
			
			Array.set(theArray, arrayIdx++, innerArray);
			
			tmpElem = WebServicesParser.getNextSiblingElement(tmpElem);
		}

		debug("< deserializeArrayOfArrays()");
		return theArray;
	}

	private Object deserializeMultiDimArray(Element arrayElem, String inScopeEncStyle, SoapMap soapMap) throws DeserializerException, SoapException
	{
		debug("> deserializeMultiDimArray()");
		logError("BADMDIMARRAY", null);
		throw new SoapException("BADMDIMARRAY");
	}


	private Object getNewArray(String inScopeEncStyle, Element arrayEl, QName arrayItemType, SoapMap map) throws SoapException
	{
		debug("> getNewArray()");

		//-- create Java array using the arrayType of the SOAP type
		//- Arrays will look like ns1:long[3], ns1:string[] or ns1:MyBean[1]
		QName arrayType = SoapEncodingUtils.getAttributeValue(arrayEl, "http://schemas.xmlsoap.org/soap/encoding/", "arrayType", "array", true);

		debug("localPart: " + arrayType.getLocalPart());
		String componentTypeName = arrayType.getLocalPart().substring(0, arrayType.getLocalPart().lastIndexOf('['));

		if (componentTypeName.endsWith("]") || componentTypeName.startsWith("Array"))
		{
			logError("BADARRAYARRAY", componentTypeName);
			throw new SoapException("BADARRAYARRAY", componentTypeName);
		}

		arrayItemType.setNamespaceURI(arrayType.getNamespaceURI());
		arrayItemType.setLocalPart(componentTypeName);

		// Verify Length
		int declLength = getDeclaredSize(arrayType.getLocalPart(), arrayEl);
		if (WebServicesParser.countKids(arrayEl, Node.ELEMENT_NODE) > declLength)
		{
			logError("BADLENSPEC", null);
			throw new SoapException("BADLENSPEC");
		}

		//- get the class of the element
		//- this will also check if there is a registered type for this
		Class componentType = map.queryJavaType(arrayItemType, inScopeEncStyle);

		debug("< getNewArray()");
		return Array.newInstance(componentType, declLength);
	}

	private int getDeclaredSize(String declType, Element arrayEl) throws SoapException
	{
		debug("> getDeclaredSize()");
		int size = 0;

		int lbrak = declType.lastIndexOf("[");
		int rbrak = declType.lastIndexOf("]");
		if (lbrak == -1 || rbrak == -1 || rbrak < lbrak)
		{
			logError("BADARRAYSPEC", declType);
			throw new SoapException("BADARRAYSPEC", declType);
		}

		//- empty brackets, as in ns1:string[], give no length: the array is as long as its items
		if (rbrak == lbrak + 1)
			return WebServicesParser.countKids(arrayEl, Node.ELEMENT_NODE);

		try
		{
			size = Integer.parseInt(declType.substring(lbrak + 1, rbrak));
		}
		catch (NumberFormatException e)
		{
			logError("BADLENTYPE", null);
			throw new SoapException("BADLENTYPE");
		}

		debug("< getDeclaredSize()");
		return size;
	}

	private String getArrayElemType(String declType) throws SoapException
	{
		debug("> getArrayElemType()");
		int begin = 0;
		int end = 0;

		end = declType.lastIndexOf("[");
		if (end == -1)
		{
			logError("BADARRAYSPEC", declType);
			throw new SoapException("BADARRAYSPEC", declType);
		}

		if ((begin = declType.lastIndexOf(":")) == -1)
			begin = 0;

		debug("< getArrayElemType()");
		return declType.substring(begin, end);
	}

	private boolean isSimpleArray(Element itemElem) throws SoapException
	{
		debug("> isSimpleArray()");
		QName res = SoapEncodingUtils.getAttributeValue(itemElem, "http://schemas.xmlsoap.org/soap/encoding/", "arrayType", "array", true);
		String declType = res.getLocalPart();
		
		//- check for multidim arrays
		//- need to check for 1[1][]
		if (declType.indexOf("[") != declType.lastIndexOf("[") || declType.indexOf("]") != declType.lastIndexOf("]") || declType.indexOf(",", declType.indexOf("[")) != -1)
		{
			debug("< isSimpleArray()");
			return false;
		}

		debug("< isSimpleArray()");
		return true;
	}

	private boolean isArrayOfArrays(Element itemElem) throws SoapException
	{
		debug("> isArrayOfArrays()");
		QName res = SoapEncodingUtils.getAttributeValue(itemElem, "http://schemas.xmlsoap.org/soap/encoding/", "arrayType", "array", true);
		String declType = res.getLocalPart();
		
		if (declType.indexOf(",", declType.indexOf("[")) == -1)
		{
			debug("< isArrayOfArrays()");
			return true;
		}
		debug("< isArrayOfArrays()");
		return false;
	}

	static Class vectorClass;
	private Object deserializeVector(Element vectorParm, String inScopeEncStyle, SoapMap soapMap) throws DeserializerException, SoapException
	{
		debug("> deserializeVector()");

		QName res = SoapEncodingUtils.getAttributeValue(vectorParm, "http://schemas.xmlsoap.org/soap/encoding/", "arrayType", "array", true);
		String localPart = res.getLocalPart();

		//- get the declared size and make the vector be that size.
		//- we need to do this coz vectors can be sparse and we need to know the actuall vector size
		int declSize = getDeclaredSize(localPart, vectorParm);

		Vector v = new Vector();
		for (int i=0; i < declSize; i++)
		{
			v.add(i, null);
		}
		
		boolean isSparse = false;
		int numElem = WebServicesParser.countKids(vectorParm, Node.ELEMENT_NODE);
		int	idx = SoapEncodingUtils.getArrayOffset(vectorParm, declSize - numElem);

		for (Element vectorElement = WebServicesParser.getFirstChildElement(vectorParm);
			vectorElement != null;
			vectorElement = WebServicesParser.getNextSiblingElement(vectorElement))
		{
			String declEncStyle = WebServicesParser.getAttributeNS(vectorElement, "http://schemas.xmlsoap.org/soap/envelope/", "encodingStyle");
			String actualEncStyle = (declEncStyle != null) ? declEncStyle : inScopeEncStyle;

			// q: check if there is a type defined as an attribute of the element; for vector array it should be ur_type
			QName declElementType = SoapEncodingUtils.getAttributeValue(vectorElement, "http://www.w3.org/2001/XMLSchema-instance", "type", "ur-type array element", true);

			Bean itemBean = null;

			//- a tricky way of handling NULL is with ur-types
			//- if we see an element of type ur-type with an attribute as follows: <element xsi:type="ur-type" xsi:null="true"/>
			//- then that will indicate a null
			if (declElementType.equals(new QName(declElementType.getNamespaceURI(), "ur-type")) && vectorElement.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "null").equals("true"))
			{
				itemBean = new Bean(null, null, null);
			}
			else
			{
				Deserializer deser = soapMap.queryDeserializer(declElementType, actualEncStyle);
				itemBean = deser.unmarshal(actualEncStyle, declElementType, vectorElement, soapMap);
			}
			
			if (idx == 0 || isSparse)
			{
				Object[] tmpRes = SoapEncodingUtils.getArrayPosition(vectorElement, declSize, isSparse);
				idx = ((Integer)tmpRes[0]).intValue();
				isSparse = ((Boolean)tmpRes[1]).booleanValue();
			}

			v.set(idx++, (itemBean != null) ? itemBean.getValue() : null);
		}

		debug("< deserializeVector()");
		return v;
	}

	private boolean isUrType(Element itemElem) throws SoapException
	{
		debug("> isUrType()");
		QName res = SoapEncodingUtils.getAttributeValue(itemElem, "http://schemas.xmlsoap.org/soap/encoding/", "arrayType", "array", true);
		String declType = res.getLocalPart();

		if(declType.startsWith("ur-type"))
		{
			debug("< isUrType()");
			return true;
		}

		debug("< isUrType()");
		return false;
	}

	// Begin out param support
	public Object getOutParameterObject(Class parmClass, Object srcValue)
	{
		if (parmClass == (vectorClass == null ? (vectorClass = classForName("java.util.Vector")) : vectorClass))
			return new Vector();

		if (parmClass.isArray())
		{
			if (!srcValue.getClass().isArray()) return null;
			else
			{
				try
				{
					return Array.newInstance(parmClass.getComponentType(), Array.getLength(srcValue));
				}
				catch (Exception e)
				{ // If any sort of exception catch;
					return null;
				}
			}
		}

		return null;
	}

	public void setValueAsOutParameter(Object srcDest, Class parmClass, Object src)
	{
		srcDest = src;
	}

	public String toString()
	{
		return "com.sybase.esdweb.soap.encoding.ArrayDeserializer";
	}

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
