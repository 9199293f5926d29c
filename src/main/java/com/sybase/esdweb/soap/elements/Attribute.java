package com.sybase.esdweb.soap.elements;

import com.sybase.esdweb.soap.encoding.SoapEncodingUtils;

import java.io.StringWriter;
import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;

/**
 * Encapsulate an attribute of the SOAP request/response.
 * 
 * 
 */
public class Attribute
{
    private String _qualifier; // The attribute prefix
    private String _name; // The attribute name
    private String _value; // The attribute value

    /**
     * Default constructor.
     */
    public Attribute()
    {
    }

    /**
     * Construct an attribute with the specified qualifier, name, and value.
     * 
     * @param qualifier
     *            The attributes prefix.
     * @param name
     *            The attributes name.
     * @param value
     *            The attributes value.
     */
    public Attribute(String qualifier, String name, String value)
    {

        _qualifier = qualifier;
        _name = name;
        _value = value;
    }

    /**
     * Sets the qualifier, a.k.a. prefix.
     * 
     * @param qualifier
     *            The attributes prefix.
     */
    public void setQualifier(String qualifier)
    {
        _qualifier = qualifier;
    }

    /**
     * Sets the attibute name.
     * 
     * @param name
     *            The attributes name.
     */
    public void setName(String name)
    {
        _name = name;
    }

    /**
     * Sets the attibute value.
     * 
     * @param value
     *            The attributes value.
     */
    public void setValue(String value)
    {
        _value = value;
    }

    /**
     * Retrieves the qualifier, a.k.a prefix.
     * 
     * @return The attributes prefix.
     */
    public String getQualifier()
    {
        return _qualifier;
    }

    /**
     * Retrieves the attribute name.
     * 
     * @return The attributes name.
     */
    public String getName()
    {
        return _name;
    }

    /**
     * Retrieves the attribute value.
     * 
     * @return The attributes value.
     */
    public String getValue()
    {
        return _value;
    }

    /**
     * Retreives the fully qualified name (qualifier:name).
     * 
     * @return The fully qualified attribute name.
     */
    public String getNodeName()
    {
        // A null qualifier is appended as the text "null", giving for example "null:id"; no check
        // removes the colon.
        return new StringBuffer().append(_qualifier).append(":").append(_name).toString();
    }



    /**
     * Write the attribute as a string.
     * 
     * @param sink
     *            The sink to write to.
     */
    public void marshal(StringWriter sink)
    {

        // Each attribute ends with a space so that several can be written back to back. For
        // example, qualifier "xsi", name "type" and value "xsd:int" give xsi:type="xsd:int"
        // followed by a space. The value is written exactly as stored.
        sink.write(new StringBuffer().append(_qualifier).append(":").append(_name)
                .append("=\"").append(_value).append("\" ").toString());

    }
    
    /**
     * Extract values from the DOM node.
     * 
     * @param src
     *            The DOM node to extract values from.
     * @param attrList 
     *            The vector that the attributes extracted from the DOM node will be
     *            placed in.
     */
    public static void extractNamespacesFromNode(org.w3c.dom.Element src,Vector attrList)
    {
    	// Mode 0 keeps only xmlns declarations, and scopedNamespaces is not consulted.
    	extractTypedAttributesFromNode(0,src,attrList,null);
    }

    /**
     * Extract values from the DOM node.
     * 
     * @param src 
     *            The DOM node to extract values from.
     * @param attrList   
     *            The vector that the attributes extracted from the DOM node will be
     *            placed in.
     * @param scopedNamespaces Contains a list an attributes of the document or the parent 
     *            elements of this element that represent namespace definitions.
     */
    public static void extractAttributesFromNode(org.w3c.dom.Element src,Vector attrList,Vector scopedNamespaces)
    {
    	// Mode 1 keeps every namespaced attribute except declarations, and takes each prefix from
    	// scopedNamespaces.
    	extractTypedAttributesFromNode(1,src,attrList,scopedNamespaces);
    }
    
    
    /**
     * Extract values from the DOM node.
     * 
     * @param requestedType
     *            0 for namespace definitions, 1 for ordinary attributes. 
     * @param src 
     *            The DOM node to extract values from.
     * @param attrList   
     *            The vector that the attributes extracted from the DOM node will be
     *            placed in.
     * @param scopedNamespaces Contains a list an attributes of the document or the parent 
     *            elements of this element that represent namespace definitions.
     */    
    private static void extractTypedAttributesFromNode(int requestedType, org.w3c.dom.Element src,Vector attrList,Vector scopedNamespaces)
    {
    	// Every attribute of src is visited once. Each match is inserted at index 0, so the
    	// matches end up in reverse map order, ahead of whatever attrList already held.
    	NamedNodeMap attrs = src.getAttributes();
    	Attr attr = null;
    	String namespaceURI = null;
    	int size = attrs.getLength();
    	
    	for(int i = 0; i < size; i++)
    	{
    		attr = (Attr)attrs.item(i);
    		// getNamespaceURI is null for unprefixed attributes and for nodes built without
    		// namespace awareness, so neither kind is extracted in either mode.
    		namespaceURI = attr.getNamespaceURI();
    	
                // Attributes without a namespace are skipped.
    		if(namespaceURI == null)
                    continue; 
    		String localName = attr.getLocalName();
    		String value = attr.getValue();
    		// A declaration keeps only its local name, so xmlns:soap="uri" becomes
    		// Attribute("xmlns", "soap", "uri").
    		if(requestedType == 0 && namespaceURI.equals("http://www.w3.org/2000/xmlns/"))
                {
                    attrList.add(0,new Attribute("xmlns",localName,value));
                }
    		else if(requestedType == 1 && !namespaceURI.equals("http://www.w3.org/2000/xmlns/"))
    		{
                    // The prefix is looked up from the namespace URI in the scope list rather than
                    // read from the attribute. setCurrentScope therefore pushes this element's own
                    // declarations into scope before calling here.
                    String pfx = SoapEncodingUtils.getPrefixFromAttributeList(namespaceURI,scopedNamespaces);
                    attrList.add(0,new Attribute(pfx,localName,value));
    		}
    	}
    }

    /**
     * Output this attribute as a string.
     * 
     * @return This attribute as a string.
     */
    public String toString()
    {
        // Unlike marshal, no trailing space is written.
        return new StringBuffer().append(_qualifier).append(":").append(_name).append("=\"")
                .append(_value).append("\"").toString();
    }
}
