/*
 * Represents one child of the SOAP Body in one of two modes: a raw DOM element that is kept and
 * serialized again by DOM2Writer, or a method call driven by a ServiceDescriptor. In descriptor
 * mode, marshal writes the prefixed start tag, then either the return value and out parameters for
 * a response or the in parameters for a request, then the end tag. unmarshal checks the count of
 * child elements and hands each child, by position, to the matching Parameter. In both directions
 * the scope lists are pushed through setCurrentScope before any parameter is processed.
 */
package com.sybase.esdweb.soap.elements;

import com.sybase.esdweb.soap.encoding.SoapMap;
import com.sybase.esdweb.soap.service.ServiceDescriptor;
import com.sybase.esdweb.soap.util.SoapConstants;
import com.sybase.esdweb.soap.util.SoapException;
import com.sybase.esdweb.util.DOM2Writer;
import com.sybase.esdweb.util.WebServicesParser;

import java.io.StringWriter;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Represents a Body entry
 * 
 * 
 */
public class BodyEntry extends Entry
{
    /**
     * Selects descriptor mode: while this is null and no xmlContent is set, marshal writes
     * nothing.
     */
    ServiceDescriptor _sd = null;
    //Either holds call params from Body or can build xmlContent on its own
    org.w3c.dom.Element xmlContent = null; 

    
    /**
     * Construct a body entry with the given name.
     */
    public BodyEntry(String name)
    {
        super(name);
        trace("><BodyEntry");
    }
    
    /**
     * Secondary constructor.
     * 
     * @param name The name of the body entry.. same as element name, but maintained separately.
     * @param prefix The namespace prefix of the begin/end tags of this element
     */
    public BodyEntry(String name, String prefix)
    {
        super(name);
        _prefix = prefix;
        trace("><BodyEntry");
    }
    
    /**
     * Secondary constructor, from a DOM node
     * 
     * @param xmlContent The DOM node that represents the body entry.
     */
    public BodyEntry(org.w3c.dom.Element xmlContent)
    {
        // The inherited default constructor leaves the element name empty and the prefix unset; in
        // this mode marshal uses only the DOM node.
        trace(">BodyEntry");
        this.xmlContent = xmlContent;
        trace("<BodyEntry");
    }
    
    /**
     * Set the service descriptor for this body entry.
     * 
     * @param sd The service descriptor.
     */
    public void setServiceDescriptor(ServiceDescriptor sd)
    {
        trace("> setServiceDescriptor");
        _sd = sd;
        trace("< setServiceDescriptor");
    }
    
    /**
     * Get the service descriptor for this body entry.
     * 
     * @return The service descriptor.
     */
    public ServiceDescriptor getServiceDescriptor()
    {
        trace(">< getServiceDescriptor");
        return _sd;
    }
    
    /**
     * 
     * @See com.sybase.esdweb.soap.elements -> Element
     */
    public void marshal(Vector scopeNSList, Vector scopeAttrList, SoapMap soapMap, StringWriter sink) throws SoapException
    {
        
        // A stored DOM node takes precedence over a descriptor and bypasses the scope lists
        // entirely.
        if(xmlContent != null) 
        {
            trace("> marshal(): xmlContent");
            DOM2Writer.serializeAsXML(xmlContent,sink);
            trace("< marshal(): xmlContent");
            return;
        }
        else if(_sd == null) 
        {
            return;
        }
        
        
        trace("> marshal(): " + _sd.getMethodName());
        setCurrentScope(null,scopeNSList,scopeAttrList);
        Iterator params = null;
    	// The start and end tags use _prefix and the element name given at construction; for
    	// example, prefix m and name add give <m:add ...>.
    	writeOpen(sink,_prefix);
        if(_attrList.size() > 0 || _nsList.size() > 0) {
            sink.write(" ");
            writeAttributes(sink,_nsList);
            writeAttributes(sink,_attrList);
        }        
        writeCloseBracket(sink);

        // A response writes the return value first, on its own line, then the out parameters; a
        // request writes only the in parameters. Parameters appear in the order the descriptor's
        // iterator yields them.
        if(_sd.getIsResponse()) 
        {
            params = _sd.getOutParameters();
            if(_sd.getRtn() != null) {
                _sd.getRtn().marshal(scopeNSList,scopeAttrList,soapMap, sink);
                sink.write(SoapConstants.LINE_SEPARATOR);
            }
        }
        else 
        {
            params = _sd.getInParameters();
        }
        
        if(params != null) {
            while(params.hasNext()) 
            {
                Parameter param = (Parameter)params.next();
                param.marshal(scopeNSList,scopeAttrList,soapMap, sink);
            }
        }
        
        
        writeClose(sink,_prefix);
        trace("< marshal(): " + _sd.getMethodName());
    }
    
    /**
	 * See Element
     */
    public void unmarshal(org.w3c.dom.Element bodyEntryElem, ServiceDescriptor sd, SoapMap soapMap, Vector scopeNSList,Vector scopeAttrList) throws SoapException
    {
        trace(">bodyEntry unmarshal");
        // Without a descriptor, the element is just kept as xmlContent, so a later marshal
        // serializes that node.
        if(sd != null) 
        {
            debug("> unmarshal():" + sd.getMethodName());
         try
        {    
            // Reads declarations and attributes from the DOM node and pushes them to the front of
            // the scope lists that each parameter's unmarshal receives.
            setCurrentScope(bodyEntryElem,scopeNSList,scopeAttrList);
            //For each child element call unmarshal() on the corresponding param
            Iterator parms = null;
            Parameter p = null;
            // Children are matched to parameters by position, not by name, starting from the first
            // child element.
            org.w3c.dom.Element parmElem = WebServicesParser.getFirstChildElement(bodyEntryElem);
            if(sd.getIsResponse())
            {
                // Only element children are counted, so text between tags is ignored. For a
                // response, the return child, if any, is taken first, and the out-parameter
                // iterator then covers the remaining children.
                if(WebServicesParser.countKids(bodyEntryElem,org.w3c.dom.Element.ELEMENT_NODE) != sd.countResponseParameters()) 
                {
                    logError("BADPARAMSET",null);
                    throw new SoapException("BADPARAMSET");  
                }
                
                Parameter rtn = sd.getRtn();            
                if(sd.hasReturn()) 
                {
                    if(parmElem == null){
                        logError("BADPARAMSET",null);
                        throw new SoapException("BADPARAMSET");
                    }
                    else {
                        rtn.unmarshal(parmElem,sd,soapMap,scopeNSList,scopeAttrList);
                        parmElem = WebServicesParser.getNextSiblingElement(parmElem);
                    }
                }
                parms = sd.getOutParameters();            
            }
            else
            {
                parms = sd.getInParameters();
                // For example, a request whose descriptor has two in parameters but whose entry
                // holds three child elements fails here with BADPARAMSET before any parameter is
                // read.
                if(WebServicesParser.countKids(bodyEntryElem,org.w3c.dom.Element.ELEMENT_NODE) != sd.countInParameters()) 
                {
                    logError("BADPARAMSET",null);
                    throw new SoapException("BADPARAMSET");  
                }
            }
            while(parms.hasNext())
            {
                try 
                {
                    // Stops with BADPARAMSET if the children run out before the parameters do.
                    if(parmElem == null)
                    {
                        logError("BADPARAMSET",null);
                        throw new SoapException("BADPARAMSET");
                    }
            
                    p = (Parameter)parms.next();
                    p.unmarshal(parmElem,sd,soapMap,scopeNSList,scopeAttrList);
                    parmElem = WebServicesParser.getNextSiblingElement(parmElem);
                }
                catch(NoSuchElementException nsee) 
                {
                    logError("BADPARAMSET",null);
                    throw new SoapException("BADPARAMSET");
                }
            }
            
            // Pops the declarations and attributes pushed by setCurrentScope before returning to
            // the caller.
            restoreParentScope(scopeNSList,scopeAttrList);
            trace("< unmarshal():" + sd.getMethodName());
        }
        catch(SoapException se)
        {
            // Any SoapException, including those from parameters, pops the scope once before
            // propagating.
            restoreParentScope(scopeNSList,scopeAttrList);
            throw se;
        }

        }
        else {
            debug("> unmarshal(): xmlContent");
            this.xmlContent = bodyEntryElem;
            trace("< unmarshal(): xmlContent");
            return;
        }
    }
}
