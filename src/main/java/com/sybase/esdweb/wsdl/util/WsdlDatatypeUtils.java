package com.sybase.esdweb.wsdl.util;

import com.sybase.esdweb.soap.elements.Attribute;
import com.sybase.esdweb.soap.encoding.SoapMap;
import com.sybase.esdweb.soap.util.SoapConstants;
import com.sybase.esdweb.soap.util.SoapException;
import com.sybase.esdweb.util.QName;
import com.sybase.esdweb.wsdl.elements.Definitions;
import com.sybase.esdweb.wsdl.elements.Types;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;

/**
 * 
 * The Class contains the Helper methods for handling data types for WSDL semantics.
 */
public class WsdlDatatypeUtils implements WsdlConstants
{
    // Reusable class objects
    static Class vectorClass;
    static Class enumerationClass;

    /**
     * Base-level complex datatype processing helper method. This method manages the 
     * basic processing required for non-single element, non-recursive complex datatypes. 
     * This is commonly called at the top. 
     *
     * @param javaType Java class being mapped out to WSDL
     * @param defn WSDL Definitions instance
     * @param map SoapMap instance (shared across the possible complex structure)
     */
    public static QName getWsdlDatatype(Class javaType, Definitions defn, SoapMap map)
           throws SoapException
    {
        // Registered first: the map finds the SOAP-encoded Array mapping only under a namespace of
        // nsList, and the generated schema uses the SOAP encoding prefix for its Array base and
        // arrayType attribute.
        defn.addSoapEncodingNamespace();
        Vector nsList = createNamespaceList(defn); 
        QName descType = map.queryElementType(
            javaType, 
            nsList, 
            map.getEncodingStyle(javaType));
        String typeName;

        // Only SOAP-encoded arrays get a generated schema type. Any other type is returned just as
        // the map gave it.
        if (descType.equals(SoapConstants.arrayQName)) 
        {
            StringBuffer schemaSnippet = new StringBuffer();
            typeName = createArrayType(
                javaType, 
                schemaSnippet,
                defn, 
                nsList, 
                map);

            // Append this schema snippet to the WSDL 'types' section
            Types t = defn.getTypes();
            // This call requires that the schema snippet passed in is valid XML
            t.addToSchema(typeName, schemaSnippet.toString(), defn.getTargetNamespace());

            // The returned QName carries LOCAL_ABSTRACT_NS_TOKEN as its namespace instead of a
            // real URI. This marks a type defined in this WSDL's own schema.
            return new QName(LOCAL_ABSTRACT_NS_TOKEN, typeName);
        }
        else
            return descType;            
    }

    /**
     * This is where the ArrayType document is built and added to the WSDL 'type' content
     *
     * @param arrayType The class being converted to WSDL
     * @param element List used to add the constructed element
     * @param defn WSDL Definitions instance, whose prefixes are used
     * @param nsList List of installed namespaces
     * @param map SoapMap instance used for Java Object to Soap conversion
     */
    private static String createArrayType(
        Class arrayType, 
        StringBuffer element, 
        Definitions defn, 
        Vector nsList, 
        SoapMap map)
    {
        // For example, int[][] gives "ArrayOfArrayOfInt" when the map's local part for int is
        // "int".
        String arrayOfName = createArrayOfName(arrayType, map);

        String soapenc = defn.getPrefixForUri("http://schemas.xmlsoap.org/soap/encoding/"); 
        String wsdl = defn.getPrefixForUri(WSDL_URI); 

        // The prefixes are declared on the snippet, which is parsed on its own.
        element.append("<complexType name=\"" + arrayOfName + "\" xmlns:" + soapenc
            + "=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:" + wsdl + "=\""
            + WSDL_URI + "\">");
        element.append("<complexContent><restriction base=\"" 
            + soapenc + ":Array\">");
        // The arrayType value is a prefixed type name followed by one "[]" per dimension. For
        // example, int[][] gives "xsd:int[][]" when int maps to a type whose namespace prefix is
        // xsd.
        element.append("<attribute ref=\"" + soapenc + ":arrayType\" " + wsdl
            + ":arrayType=\"" + createArrayTypeName(arrayType, defn, nsList, map) + "\"/>");
        element.append("</restriction></complexContent></complexType>");

        return arrayOfName;
    }

    /**
     * This is a recursive method to build the WSDL arrayType attribute. It
     * results in a namespace-specific data type name. In case of less than
     * single-dimension array, the last clause is evaluated in the first and
     * only time.
     */
    private static String createArrayTypeName
              (Class arrayType, Definitions defn, Vector nsList, SoapMap map)
    {
        StringBuffer name = new StringBuffer("");
        name.append("[]");
        Class compType = arrayType.getComponentType();

        // Recurses once per extra dimension, and each level puts the inner result in front of its
        // own "[]". For int[][], the inner call returns "xsd:int[]" and this level makes it
        // "xsd:int[][]".
        if (compType != null && compType.isArray())
        {
            name.insert(0, createArrayTypeName(compType, defn, nsList, map));
        }
        else
        {
            try
            {
                QName type = null;
                // Vector and Enumeration types map to ur-type in the current schema namespace.
                // Neither is an array, so both always reach this branch.
                if (arrayType.equals(vectorClass == null ?
                                     (vectorClass = classForName("java.util.Vector")) :
                                     vectorClass) ||
                    (enumerationClass == null ?
                     (enumerationClass = classForName("java.util.Enumeration")) :
                     enumerationClass).isAssignableFrom(arrayType))
                {
                    type = new QName(SoapMap.getCurrentSchemaURI(nsList), "ur-type");
                }
                else
                {
                    type = map.queryElementType(
                        compType, nsList, "http://schemas.xmlsoap.org/soap/encoding/");
                }
                name.insert(0, defn.getPrefixForUri(type.getNamespaceURI()) + ":"
                    + type.getLocalPart());
            }
            catch(SoapException se)
            {
                se.printStackTrace(System.err);
            }

        }

        return name.toString();
    }
    
    /**
     * This is a recursive method to build the WSDL array element name.
     */
    private static String createArrayOfName(Class arrayType, SoapMap map)
    {
        StringBuffer name = new StringBuffer("");
        name.append("ArrayOf");
        Class compType = arrayType.getComponentType();        

        if (compType != null && compType.isArray())
        {
            name.append(createArrayOfName(compType, map));
        }
        else
        {
            try
            {
                String type = null;
                if (arrayType.equals(vectorClass == null ?
                                     (vectorClass = classForName("java.util.Vector")) :
                                     vectorClass) ||
                    (enumerationClass == null ?
                     (enumerationClass = classForName("java.util.Enumeration")) :
                     enumerationClass).isAssignableFrom(arrayType))
                {
                    type = "ur-type";
                }
                else
                {
                    type = map.queryElementLocalPart(
                        compType, "http://schemas.xmlsoap.org/soap/encoding/");
                }
                // Upper-cases the first letter, so "int" becomes "Int" and "ur-type" becomes
                // "Ur-type". An empty local part would throw StringIndexOutOfBoundsException.
                name.append(type.substring(0, 1).toUpperCase() + type.substring(1));
            }
            catch(SoapException se)
            {
                se.printStackTrace(System.err);
            }                    
        }

        return name.toString();
    }

    /**
     * This method returns a Vector of namespaces built from the WSDL namespaces.
     * This is used as an argument to a SoapMap method for the purpose of generating
     * the literal array type that represents a Java Array in the namespace of the
     * WSDL.
     *
     * @param defn WSDL Definitions instance
     */
    public static Vector createNamespaceList(Definitions defn)
    {
        Vector nsList = new Vector();
        Hashtable nsHash = defn.getNamespaces();
        Enumeration e = nsHash.keys();
        while (e.hasMoreElements())
        {
            String prefix = (String)e.nextElement();
            // Hashtable cannot hold null values, so nsUri is never null. The startsWith test also
            // drops the SOAP binding namespace, which begins with WSDL_URI.
            String nsUri = (String)nsHash.get(prefix); 
            // Drop 'wsdl' namespace attributes
            if (!nsUri.startsWith(WSDL_URI))
                nsList.add(new Attribute("xmlns", prefix, nsUri));
        }
        return nsList;
    }

    /**
     * Builds a Vector of namespace attributes from the "xmlns" attributes
     * of the passed attribute map.
     */
    public static Vector createNamespaceList(NamedNodeMap nnm)
    {
        Vector nsList = new Vector();

        int numAttr = nnm.getLength();
        for (int i=0; i<numAttr; i++)
        {
            Attr attr = (Attr)nnm.item(i);
            String pfx = attr.getPrefix();
            String name = attr.getLocalName();
            String nsUri = attr.getValue();
            // Needs namespace-aware DOM nodes. A plain xmlns="..." declaration has no prefix and
            // is not collected, and DOM Level 1 nodes return null for both prefix and local name.
            if (pfx != null && pfx.equals("xmlns"))
            {
                // Drop 'wsdl' namespace attributes
                if (!nsUri.startsWith(WSDL_URI))
                {
                    System.out.println("Adding Attribute " +  
                        "--> " + pfx + ":" + name + "=\"" + 
                        nsUri + "\"");
                    nsList.add(new Attribute("xmlns", name, nsUri));
                }
            }
        }
        return nsList;
    }

    /**
     *
     *@param className String representation of the class to load
     *@return Class instance of the class to load
     *@exception NoClassDefFoundError thrown if unable to load the class
     */
    static Class classForName(String className)
    {
        try
        {
            // Turns the checked exception into an error, so the inline lazy loads of the Vector
            // and Enumeration classes need no try block.
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
