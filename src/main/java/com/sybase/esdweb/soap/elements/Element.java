package com.sybase.esdweb.soap.elements;

import com.sybase.esdweb.soap.encoding.SoapMap;
import com.sybase.esdweb.soap.service.ServiceDescriptor;
import com.sybase.esdweb.soap.util.SoapConstants;
import com.sybase.esdweb.soap.util.SoapException;
import com.sybase.esdweb.util.WebServicesCommon;

import java.io.StringWriter;
import java.util.Iterator;
import java.util.Vector;

/**
 * Abstract class which represents an element in the body of the XML stream.
 * 
 * 
 */
public abstract class Element extends WebServicesCommon
{
    // The element name and namespace
	protected String _elementName = null;
    /**
     * Holds a prefix such as "SOAP-ENV", not a URI. A null value passed to the constructor becomes
     * "SOAP-ENV".
     */
    protected String _elementNamespace = null;

    //The attribute tree
    protected Vector _nsList = null;
    protected Vector _attrList = null;
    protected Vector _entries = null;

    /**
     * Default constructor.
     */
    public Element()
    {
        this("", "SOAP-ENV");
    }

    /**
     * Secondary constructor.
     * @param elemName
     */
    public Element(String elemName)
    {
        this(elemName,"SOAP-ENV");
    }

    /**
     * Secondary constructor.
     * @param elemName
     * @param elemNS
     */
    public Element(String elemName, String elemNS)
    {
    	this(elemName,elemNS,new Vector());
    }
    
    
    
    public Element(String elemName, String elemNS, Vector nsList) 
    {
        trace("> Element");
        _elementName = elemName;
        if(elemNS == null){
            _elementNamespace = "SOAP-ENV";
        }
        else{
            _elementNamespace = elemNS;
        }
        // The caller's vector is used directly, not copied, so addNamespace and DOM extraction
        // change that same vector.
        _nsList = nsList;
        _attrList = new Vector();
        _entries = new Vector();
        trace("< Element");
    }    
    

    /**
     * Get the local name of this element.
     * 
     * @return The name of this element, such as 'Header'.
     */
    public String getElementName()
    {
        trace(">< Element");
        return _elementName;
    }

    /**
     * Get the namespace URI of the namespace this element is a member of.
     * 
     * @return The namespace of this element.
     */
    public String getElementNamespace()
    {
        trace(">< Element");
        // This is the prefix stored at construction, "SOAP-ENV" unless another was given.
        return _elementNamespace;
    }

    
    
    /**
     * Get the entries associated with the body, or header.
     * 
     * @return The entries scoped in the element.
     */
    public Iterator getEntries()
    {
        trace(">< getEntries");
        return _entries.iterator();
    }

    /**
     * Set the list of entries associated with this object.
     */
    public void setEntries(Vector entries)
    {
        trace("> setEntries");
        _entries = entries;
        trace("< setEntries");
    }
    
    /**
     * Clear the entries for this object.
     */
    public void clearEntries()
    {
        trace("> clearEntries");
        _entries.clear();
        trace("< clearEntries");
    }

    /**
     * Add an entry to the entry list.
     * 
     * @param entry
     *            An entry to add to this element.
     */
    public void addEntry(Entry entry)
    {
        trace("> addEntry");
        _entries.add(entry);
        trace("< addEntry");
    }
    
    
    
    
    /**
     * Get the namespace definitions for this element.
     * 
     * @return The namespace definitions for this element.
     */
    public Iterator getNamespaces()
    {
        trace(">< getNamespaces");
        return _nsList.iterator();
    }

    /**
     * Interface to add a namespace definition to this element.
     * 
     * @param ns
     *            A namespace definition.
     */
    public void addNamespace(Attribute ns)
    {
        trace("> addNamespaces");
        // Inserting at the front means the most recently added declaration is marshalled first.
        _nsList.add(0,ns);
        trace("< addNamespaces");
    }

    /**
     * 
     * Interface to add a namespace definition to this element.
     * 
     * @param qualifier
     *            The attributes prefix.
     * @param name
     *            The attributes name.
     * @param value
     *            The attributes value.
     */
    public void addNamespace(String qualifier, String name, String value)
    {
        trace("> addNamespace");
        addNamespace(new Attribute(qualifier, name, value));
        trace("< addNamespace");
    }

    /**
     * Interface to add a namespace definition to this element.
     * 
     * @param name
     *            The attributes name.
     * @param value
     *            The attributes value.
     */
    public void addNamespace(String name, String value)
    {
        trace("> addNamespace");
        // The qualifier defaults to "xmlns", so addNamespace("tns", "urn:x") marshals as
        // xmlns:tns="urn:x".
        addNamespace(new Attribute("xmlns", name, value));
        trace("< addNamespace");
    }

    /**
     * Interface to add a list of namespaces to the element.
     * 
     * @param nsList
     *            A list of namespace definitions.
     */
    public void addNamespaces(Vector nsList)
    {
        trace("> addNamespaces");
        // New entries go to the front in their given order: adding [a, b] to [c] gives [a, b, c].
        // If _nsList is null, the given vector is adopted by reference.
        if (_nsList != null) {
            for(int ndx=0;ndx<nsList.size();ndx++) {
                _nsList.add(ndx,nsList.get(ndx));
            }
        }
        else {
            _nsList = nsList;
        }
        trace("< addNamespaces");
    }

    /**
     * Interface to add a list of namespaces to the element.
     * 
     * @param elem
     *            The document root from which the namespace definitions will
     *            be pulled from.
     */
    public void addNamespaces(org.w3c.dom.Element elem)
    {
        trace("> addNamespaces");
        // Extracted declarations are inserted one by one at index 0, so they end up reversed,
        // ahead of the existing entries.
        Attribute.extractNamespacesFromNode(elem, _nsList);
        trace("< addNamespaces");
    }
    
    

    /**
     * Get the attributes associated with this element.
     * 
     * @return The attributes associated with this element.
     */
    public Iterator getAttributes()
    {
        trace(">< getAttributes");
        return _attrList.iterator();
    }

    /**
     * Add an attribute to this element.
     * 
     * @param attr
     *            An attribute to add to this element.
     */
    public void addAttribute(Attribute attr)
    {
        trace("addAttribute: " + attr.toString());
        // Front insertion means the newest attribute is written first.
        _attrList.add(0,attr);
        trace("< addAttribute");
    }

    /**
     * Add an attribute to this element.
     * 
     * @param qualifier
     *            The attributes prefix.
     * @param name
     *            The attributes name.
     * @param value
     *            The attributes value.
     */
    public void addAttribute(String qualifier, String name, String value)
    {
        trace("> addAttribute");
        addAttribute(new Attribute(qualifier, name, value));
        trace("< addAttribute");
    }

    /**
     * Add a list of attributes to the element.
     * 
     * @param attrList
     *            A list of attributes to add to the currently associated
     *            attribute list.
     */
    public void addAttributes(Vector attrList)
    {
        trace("> addAttributes");
        // A null or empty list is a no-op.
        if (attrList == null || attrList.size() == 0) {
            return;
        }
        // If this element has no attributes yet, the caller's vector is adopted by reference, so
        // later additions here also change it.
        if (_attrList != null && _attrList.size() != 0) {
            for(int ndx=0;ndx<attrList.size();ndx++) {
                _attrList.add(ndx,attrList.get(ndx));
            }            
        }
        else {
            _attrList = attrList;
        }
        trace("< addAttributes");
    }

    /**
     * Reference abstract method for marshalling the object to a string.
     */
    public abstract void marshal(Vector scopeNSList,Vector scopeAttrList,SoapMap soapMap, StringWriter sink) throws SoapException;
    /**
     * Reference abstract method for unmarshalling the object from a form.
     */
    public abstract void unmarshal(org.w3c.dom.Element bodyElem, ServiceDescriptor sd, SoapMap soapMap, Vector scopeNSList,Vector scopeAttrList) throws SoapException;

    /**
     * Write the opening XML defition to the string.
     * 
     * @param sink
     *            The sink to write to.
     */
    public void writeOpen(StringWriter sink)
    {
        trace("> writeOpen");
        // Always uses "SOAP-ENV", whatever _elementNamespace holds. No '>' is written; callers add
        // attributes and then call writeCloseBracket.
        sink.write(new StringBuffer().append("<SOAP-ENV:").append(_elementName).toString());
        trace("< writeOpen");
    }


    public void writeOpen(StringWriter sink,String prefix)
    {
        trace("> writeOpen");
        // No '>' is written here either. The prefix is used as given, so a null prefix prints as
        // "null".
        sink.write(new StringBuffer().append("<").append(prefix).append(":").append(_elementName).toString());
        trace("< writeOpen");
    }

    
    public void writeClose(StringWriter sink)
    {
        trace("> writeClose");
        // Always closes with "SOAP-ENV", matching the one-argument writeOpen.
        sink.write(new StringBuffer().append("</SOAP-ENV:").append(_elementName).append(">").append(SoapConstants.LINE_SEPARATOR).toString());
        trace("< writeClose");
    }
    
    
    public void writeCloseBracket(StringWriter sink)
    {
        trace("> writeCloseBracket");
        sink.write(new StringBuffer().append(">").append(SoapConstants.LINE_SEPARATOR).toString());
        trace("< writeCloseBracket");
    }    

    /**
     * Write the closing XML defition to the string.
     * 
     * @param sink
     *            The sink to write to.
     * @param prefix
     *            The prefix to be used to scope the elements name.
     */
    public void writeClose(StringWriter sink,String prefix)
    {
        trace("> writeClose");
        sink.write(new StringBuffer().append("</").append(prefix).append(":").append(_elementName).append(">").append(SoapConstants.LINE_SEPARATOR).toString());
        trace("< writeClose");
    }    
    
    
    /**
     * Write the attributes in an attribute list out to a string.
     * 
     * @param sink
     *            The sink to write to.
     * @param attrList
     *            A list of attributes to write out.
     */
    public void writeAttributes(StringWriter sink, Vector attrList)
    {
        trace("> writeAttributes");
        // Every attribute writes its own trailing space, so the last one leaves a space before the
        // '>'.
        for(int ndx=0;ndx<attrList.size();ndx++) {
            ((Attribute)attrList.get(ndx)).marshal(sink);
        }
        trace("< writeAttributes");
    }

    /**
     * Output the name of this element.
     * 
     * @return The name of this element.
     */
    public String toString()
    {
        trace("> toString");
        return new StringBuffer().append("Element: ").append(_elementName)
                .toString();
    }


    /**
     * Order matters. This element's declarations are pushed into scope before its attributes are
     * extracted, so attribute prefixes can resolve against them. Every call must be paired with
     * restoreParentScope.
     */
    public void setCurrentScope(org.w3c.dom.Element xmlElem,Vector scopeNSList,Vector scopeAttrList) throws SoapException 
    {
        trace("> setCurrentScope");
        //If this is constructed from a DOM node, need to extract namespace defs and attribs from this node
        if(xmlElem != null) {
            // Extraction adds to the existing lists, so a second call with the same DOM element
            // adds the same declarations again.
            Attribute.extractNamespacesFromNode(xmlElem, _nsList);
        }
        addLocalListToScope(_nsList,scopeNSList);
        if(xmlElem != null) {
            Attribute.extractAttributesFromNode(xmlElem, _attrList,scopeNSList); //pass ns thru so prefix can be set
        }
        addLocalListToScope(_attrList,scopeAttrList);
        trace("< setCurrentScope");
    }
    
    
    public void addLocalListToScope(Vector localList,Vector scopeList) throws SoapException 
    {
        trace("> addLocalListToScope");
        // A null scope list is an error, while a null local list simply adds nothing.
        if(scopeList == null) {
            throw new SoapException("LOGIC","Uninitialized attribute vector.");
        }
        if(localList != null) {
            // Walking backwards while inserting at index 0 keeps local order: local [a, b] pushed
            // onto scope [x] gives [a, b, x]. The innermost declarations are therefore found
            // first.
            for(int i=localList.size()-1;i>-1;i--) {
                scopeList.add(0,localList.elementAt(i));
            }
        }
        trace("< addLocalListToScope");
    }
    
    
    
    public void restoreParentScope(Vector scopeNSList,Vector scopeAttrList) 
    {
        trace("> restoreParentScope");
        // Both lists are popped in the same way they were pushed by setCurrentScope.
        removeLocalListFromScope(_nsList,scopeNSList);
        removeLocalListFromScope(_attrList,scopeAttrList);
        trace("< restoreParentScope");
    }    
    
    public static void removeLocalListFromScope(Vector localList,Vector scopeList)
    {
        // Nothing was pushed, so there is nothing to remove.
        if(localList == null || localList.size() == 0) {
            return;
        }
        if(scopeList == null) {
            return;
        }
        
        // This relies on the local list still sitting at the front of the scope list, in the order
        // addLocalListToScope left it. An entry is removed only when it matches the scope entry at
        // the same index. Attribute does not override equals, so the match is by identity.
        for(int i=localList.size()-1;i>-1;i--) {
            if(localList.elementAt(i).equals(scopeList.elementAt(i))) {
                scopeList.removeElement(localList.elementAt(i));
            }
        }        
    }
    
}
