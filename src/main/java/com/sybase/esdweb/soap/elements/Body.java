/*
 * Models the SOAP-ENV:Body element. marshal writes the start tag with this element's namespace
 * declarations and attributes, then each entry, then the end tag. unmarshal finds the DOM child
 * named after the descriptor's method and hands it to a new BodyEntry. Both first push this
 * element's lists onto the shared scope lists through setCurrentScope, and unmarshal pops them
 * again on return or SoapException.
 */
package com.sybase.esdweb.soap.elements;

import com.sybase.esdweb.soap.encoding.SoapMap;
import com.sybase.esdweb.soap.service.ServiceDescriptor;
import com.sybase.esdweb.soap.util.SoapException;
import com.sybase.esdweb.util.WebServicesParser;

import java.io.StringWriter;
import java.util.Vector;

/**
 * Represents the SOAP-ENV:Body entry.
 * 
 * 
 */
public class Body extends Element
{

    /**
     * Default constructor.
	 * @See Element::Element
     */
    public Body()
    {
        super("Body");
        trace("> Body");
        _nsList = new Vector();
        _attrList = new Vector();
        trace("< Body");
    }
    
    
    /**
	 * See Element
     */
    public Body(Vector nsList,Vector entries)
    {
        // nsList becomes this element's own namespace list, not a copy, and entries replaces the
        // empty list made by Element.
        super("Body","SOAP-ENV",nsList);
        trace("> Body");
        _entries = entries;
        trace("< Body");
    }
    
    /**
	 * @See com.sybase.esdweb.soap.elements -> Element
     */
    public void marshal(Vector scopeNSList, Vector scopeAttrList, SoapMap soapMap, StringWriter sink) throws SoapException
    {
        trace("> marshal()");
        setCurrentScope(null,scopeNSList,scopeAttrList);
        writeOpen(sink);
        // The space separates the tag name from the first attribute. Each Attribute.marshal ends
        // in a space, so one declaration a with value urn:x gives <SOAP-ENV:Body xmlns:a="urn:x"
        // >.
        if(_attrList.size() > 0 || _nsList.size() > 0) {
            sink.write(" ");
            writeAttributes(sink,_nsList);            
            writeAttributes(sink,_attrList);
        }
        // Entries follow in list order and get the same scope lists. Each entry must be a
        // BodyEntry, because the loop casts it.
        writeCloseBracket(sink);
        
        //serialize the entries
        for(int ndx=0;ndx<_entries.size();ndx++) 
        {
            ((BodyEntry)_entries.get(ndx)).marshal(scopeNSList, scopeAttrList, soapMap, sink);
        }
        
        writeClose(sink);
        trace("< marshal()");
    }
    
    /**
	 * @See com.sybase.esdweb.soap.elements -> Element
     */
    public void unmarshal(org.w3c.dom.Element bodyElem, ServiceDescriptor sd, SoapMap soapMap, Vector scopeNSList,Vector scopeAttrList) throws SoapException
    {
        trace("> unmarshal()");
        try
        {
            
            // With a DOM node, declarations on the Body tag are read and pushed before its
            // attributes, so attribute prefixes resolve against them.
            setCurrentScope(bodyElem,scopeNSList,scopeAttrList);
            
            //Find the method name
            org.w3c.dom.Element bodyEntryElem = WebServicesParser.getFirstChildElement(bodyElem);
            // Children before the first one whose local name equals the method name are skipped,
            // and later ones are never read. If no child matches, the call ends in BADMETHODNAME.
            while(bodyEntryElem != null) {
                if(bodyEntryElem.getLocalName().equals(sd.getMethodName())) {
                    BodyEntry be = new BodyEntry(sd.getMethodName());
                    //Unmarshal the corresponding BodyEntries
                    be.unmarshal(bodyEntryElem,sd,soapMap,scopeNSList,scopeAttrList);
                    restoreParentScope(scopeNSList,scopeAttrList);
                    trace("< unmarshal()");
                    return;
                }
                else {
                    bodyEntryElem = WebServicesParser.getNextSiblingElement(bodyEntryElem);
                }
            }
            logError("BADMETHODNAME",null);
            throw new SoapException("BADMETHODNAME");
        }
        catch(SoapException se)
        {
            // BADMETHODNAME and failures from the entry pop this element's scope here, once,
            // before propagating.
            restoreParentScope(scopeNSList,scopeAttrList);
            throw se;
        }
    }
}
