package com.sybase.esdweb.soap.encoding;

import com.sybase.esdweb.soap.util.SoapConstants;
import com.sybase.esdweb.soap.util.SoapException;
import com.sybase.esdweb.util.QName;
import com.sybase.esdweb.util.WebServicesCommon;
import com.sybase.esdweb.util.WebServicesConstants;
import com.sybase.esdweb.util.WebServicesParser;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Method;
import java.util.Vector;

import org.w3c.dom.Element;

/**
* Performs custom serialization and de-serialization of JavaBeans. <p>
*/

public class BeanSerializer extends WebServicesCommon
    implements Serializer, Deserializer {

    /********** Static Fields **********/

    // Stored Class objects to avoid repeated lookups.
    static Class classClass = null;

    /****** Public Instance Methods  ******/

    /**
    * Marshal the Java client bean representation into its XML
    * representation.  <p>
    *
    * This method is called to serialize a usr defined Java bean type into the
    * corresponding usr defined XML type. The properties of the bean are
    * written to the sink in the form of an XML string.
    * <p>
    *
    * @param inScopeEncStyle the encoding style.
    * @param javaBeanType the Java bean type of the bean object
    * @param src the Java bean object to be serialized
    * @param context Object specifying the XML element tag
    * @param sink stream in which the marshalling result is written.
    * @param soapMap the type mapping registry.
    * @throws SerializerException
    */
    public void marshal(String inScopeEncStyle, Class javaBeanType, Object src,
			Object context, Writer sink, Vector currNsList, SoapMap soapMap)
	throws SerializerException {

      try {

	  // The namespace list is copied so that declarations added while writing this bean and its
	  // properties stay local to this element and do not reach the caller's list.
	  Vector nsList = new Vector(currNsList);

	  // Write the opening element tag, with attributes.
	  SoapEncodingUtils.writeXMLElementHeader(inScopeEncStyle,
						  javaBeanType,
						  context,
						  sink,
						  nsList,
						  soapMap,
						  null,
						  null,
						  false);
	  // The header is written with the null flag false, so even a null src produces an element.
	  // Each readable property then follows on its own line.
	  sink.write(SoapConstants.LINE_SEPARATOR );
	  PropertyDescriptor[] props_array =
		getPropertyDescriptors(javaBeanType);
	  for (int i=0; i<props_array.length; i++) {
	      String propName = props_array[i].getName();
	      Class propType = props_array[i].getPropertyType();
	      // getClass() appears as a read-only "class" property of type Class on every bean.
	      // Skipping it keeps it out of the XML.
	      if (propType.equals((classClass == null)?
				  (classClass = loadClass("java.lang.Class")):
				  classClass)) {
		  /* When inspectin a Bean, Introspector's getBeanInfo method treats class object in PropertyDescriptors. These should be ignored. */
		  continue;
	      }
	      Method readMethod = props_array[i].getReadMethod();
	      if(readMethod != null) { // if readmethod is null propery not readable
		  Object propVal = null;
		  try {
		      // With a null src, every property is marshalled with a null value, and the
		      // property's serializer decides how to render it.
		      if (src != null) {
			  propVal = readMethod.invoke(src);
		      }
		  }
		  catch(Exception e) {
		      // Any reflective failure, including an exception thrown inside the getter, aborts
		      // the whole bean with BEANNOREADPROP. The message carries the property name, the
		      // bean class and the cause text.
		      String[] args = { propName, javaBeanType.getName(), e.getMessage() };
		      SoapException ex =
			  new SoapException("BEANNOREADPROP", args);
		      throw new SerializerException(ex.getMessage());
		  }

		  // The serializer is chosen by the declared property type, not the runtime class of the
		  // value, so a subclass instance is written as the declared type.
		  Serializer s = soapMap.querySerializer(propType, nsList, inScopeEncStyle);
		  s.marshal(inScopeEncStyle, propType, propVal, propName, sink, nsList, soapMap);
		  sink.write(SoapConstants.LINE_SEPARATOR);
	      }
	  }
	  sink.write("</" +  context + '>');
      } 
      catch (SoapException e) {
	  throw new SerializerException(e.getMessage());
      }
      catch (java.io.IOException e) {
	  throw new SerializerException(e.getMessage());
      }
  }

    /**
    * Unmarshal the supplied XML element into the corresponding Java bean object.
    * The index Bean containing the Java bean value is returned to the caller.
    * <p>
    *
    * @param inScopeEncStyle the encoding style.
    * @param elementType QName corresponding to the type of the XML element. This
    * is used to obtain the Java type that this class need to construct.
    * @param src an XML DOM containing the elements to be deserialized.
    * @param soapMap the type mapping registry.
    * @return Bean containing the Java bean value.
    * @throws
    *   DeserializerException
    */
    public Bean unmarshal(
        String inScopeEncStyle, QName elementType, Element src, SoapMap soapMap)
        throws DeserializerException
      {
	  debug(">...");
      try  {
	  // The bean class comes from the registry mapping of elementType, not from the tag name. It
	  // needs an accessible no-arg constructor.
	  Class javaBeanType = soapMap.queryJavaType(elementType, inScopeEncStyle);
	  Object rcvd_beanObject = instantiateBean(javaBeanType);
	  PropertyDescriptor[] props_array = getPropertyDescriptors(javaBeanType);

	  String javaBeanName = src.getTagName();
	  Element pv = WebServicesParser.getFirstChildElement(src);
	  // Child elements are handled in document order. A repeated child calls the setter again, so
	  // the last occurrence wins.
	  while(pv != null)
	      {
		  String value_name = pv.getTagName();
		  QName value_type = SoapEncodingUtils.getAttributeAsQName(pv, WebServicesConstants.XSI_URIS,
									   "type", false);
		  
		  // Each child's own xsi:type selects its deserializer, and the value is decoded before
		  // any property check is made.
		  Deserializer deser = soapMap.queryDeserializer(value_type, inScopeEncStyle);
		  Bean beanVal = null;
		  beanVal = deser.unmarshal(inScopeEncStyle, value_type, pv, soapMap);
		  // A child whose tag matches no bean property fails with BEANNOPROPERTY. A matching
		  // property that has no setter is skipped without error.
		  Method writeMethod = getWriteMethod(value_name,
						  props_array,
						  javaBeanType);
		  if(writeMethod != null){
		      // if property does not have write method, property is
		      // not writable
		      try {
				// The decoded value must be assignable to the setter's parameter type; otherwise
				// the call fails with BEANNOPROPSET.
				writeMethod.invoke(rcvd_beanObject, new Object[]{beanVal.getValue()});
		      }
		      catch(Exception e) {
			  String[] args = { value_name, e.getMessage() };
			  SoapException ex =
			      new SoapException("BEANNOPROPSET", args);
			  throw new DeserializerException(ex.getMessage());
		      }
		  }
		  pv = WebServicesParser.getNextSiblingElement(pv);
	      }
	  debug("...<");
	  return new Bean(javaBeanName, javaBeanType, rcvd_beanObject);
      }
      catch (SoapException e) {
	  throw new DeserializerException(e.getMessage());
      }
  }

    /********** Private Static Methods **********/

    /**
    * Obtains the property descriptors of a bean type.
    *
    * @param javaBeanType the java type on which this method is invoked.
    * @return a PropertyDescriptor array corresponding to the fields of the bean.
    * @throws SoapException
    */
    private static PropertyDescriptor[] getPropertyDescriptors(
        Class javaBeanType)
        throws SoapException
    {
	PropertyDescriptor[] props_array = null;
	BeanInfo bi = null;
	// An IntrospectionException is dropped here and reported below as BEANNOBEANINFO.
	try {
	    bi = Introspector.getBeanInfo(javaBeanType);
	}
	catch(IntrospectionException e) {
	}
      
	if(bi != null) {
	    props_array = bi.getPropertyDescriptors();
	    if(props_array != null) {
		return props_array;
	    }
	    String[] args = { javaBeanType.getName() };
	    throw new SoapException("BEANNOPROPDESC", args);
	}
	String[] args = { javaBeanType.getName() };
	throw new SoapException("BEANNOBEANINFO", args);
  }

    /**
    * Finds the write method of the named property.
    *
    * @param propertyName the name of the property.
    * @param pds PropertyDescriptors for a java bean.
    * @param javaBeanType the java type on which this method is invoked.
    * @return a Method object which is the write method for this property.
    * @throws SoapException if the bean has no such property.
    */
    private static Method getWriteMethod(
        String propertyName, PropertyDescriptor[] pds, Class javaBeanType)
        throws SoapException
    {
	// Lookup is a linear, case-sensitive match on the property name.
	for ( int i=0; i < pds.length; i++) {
	    if(propertyName.equals(pds[i].getName())) {
		return pds[i].getWriteMethod();
	    }
	}
	String[] args = { propertyName, javaBeanType.getName() };
	throw new SoapException("BEANNOPROPERTY", args);
  }

    /**
    * Creates an Object of type javaBeanType.
    *
    * @param javaBeanType the java type for this bean
    * @return an object of type javaBeanType
    * @throws SoapException
    */
    private static Object instantiateBean(Class javaBeanType)
        throws SoapException
    {
	try {
	    // Catching Throwable turns errors thrown from the constructor into BEANINSTANTIATE as
	    // well.
	    return javaBeanType.newInstance();
	}
	catch (Throwable t) {
	    String[] args =
	      {javaBeanType.getName(), t.getMessage()};
	    throw new SoapException("BEANINSTANTIATE", args);
	}
    }

    /**
     * Returns a fresh instance of javaType, or null if it cannot be created; val is not used.
     */
    public Object getOutParameterObject(Class javaType, Object val) {
	try {
	    return javaType.newInstance();
	} catch(Exception e) {
	    return null;
	}
    }

    public void setValueAsOutParameter(Object holder, Class javaType, 
	Object val) 
    {
	try {
	    PropertyDescriptor[] props_array = getPropertyDescriptors(javaType);
	    // Copies each readable and writable property of val into holder through its setter. Any
	    // exception ends the copy at that property, and properties already copied keep their new
	    // values.
	    for (int i=0; i<props_array.length; i++) {
		String propName = props_array[i].getName();
		Class propType = props_array[i].getPropertyType();
		if (propType.equals((classClass == null)?
				    (classClass = loadClass("java.lang.Class")):
				     classClass)) {
		    /* When inspectin a Bean, Introspector's getBeanInfo method treats class object in PropertyDescriptors. These should be ignored. */
		    continue;
		}
		Method readMethod = props_array[i].getReadMethod();
		Method writeMethod = props_array[i].getWriteMethod();
		Object propVal = null;
		if(readMethod != null && writeMethod != null) { // a property not both readable and writable is not copied
		    // A null val copies nothing.
		    if (val != null) {
			propVal = readMethod.invoke(val);
			writeMethod.invoke(holder, new Object[]{propVal});
		    }
		}
	    }
	} catch(Exception e) {
	    holder = val;
	}
    }


    // Meant to be used to load the above Class objects.
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
