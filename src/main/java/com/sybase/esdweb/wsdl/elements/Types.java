package com.sybase.esdweb.wsdl.elements;

import com.sybase.esdweb.util.DOM2Writer;
import com.sybase.esdweb.util.QName;
import com.sybase.esdweb.util.WebServicesCommon;
import com.sybase.esdweb.util.WebServicesConstants;
import com.sybase.esdweb.util.WebServicesException;
import com.sybase.esdweb.util.WebServicesParser;
import com.sybase.esdweb.wsdl.util.WsdlException;

import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * This class provides a container for schema elements in WSDL.
 * A schema element is simply a collection of element declarations.
 * A WSDL type element is any kind of container that may contain any number of
 * schemas in any representation language.  The
 * only requirement for the WSDL document is that the container itself is wrapped in
 * an XML schema extensibility element.  This class is provided as a default container
 * for readers that do not provide their own recognizable container.
 * <BR>
 * Currently, this container only supports the following types as children:
 * <UL>
 * <LI>xsd:schema elements
 * <LI>xtypes:schema elements (wsdl element)
 * </UL>
 * <p>
 * Here is a table that shows the allowed contents of this element in tabular
 * form.
 *
 * <table border=1>
 * <tr bgcolor="#eeeeee">
 *   <td colspan=2>Types</td>
 *   <td>Required?</td>
 *   <td>Array?</td>
 *   <td>Allowed values</td>
 *   <td>Methods</td>
 * </tr>
 * <tr>
 *   <td></td>
 *   <td>schemas</td>
 *   <td>No</td>
 *   <td>Yes</td>
 *   <td>Instance of<br>
 *     {@link Types.Schema Types.Schema}<br>
 *   </td>
 *   <td> {@link #addSchemas(java.util.Hashtable) addSchemas}
 *        <br>{@link #getSchemas getSchemas}
 *   </td>
 * </tr>
 * <tr>
 *   <td></td>
 *   <td>documentation</td>
 *   <td>No</td>
 *   <td>Yes</td>
 *   <td>Any valid String</td>
 *   <td>{@link #addDocumentation(java.lang.String) addDocumentation}
 *       <br>{@link #getDoc(int) getDoc(documentationIndex)}
 *       <br>{@link #getDoc()  getDoc() }
 *   </td>
 * </tr>
 *</table>
 * </p>
 */
public class Types extends WsdlElement  {
    /**
     * DOM Elements written verbatim after the schemas by marshal; unmarshal never fills this list.
     */
    Vector otherTypesElements = null;
    /**
     * Keyed by target namespace; a second schema with the same namespace replaces the first.
     */
    Hashtable schemas = null;

    /**
     * Default constructor.
     */
    public Types() {
        name = "types";
        schemas = new Hashtable();
        otherTypesElements = new Vector();
    }

    /**
     * A types element is optional in WSDL, so there is nothing to check.
     */
    public boolean isValid() {
        return true;
    }
    public void setOtherTypesElements(
            java.util.Vector newOTEs) {
        // Appends to the current list rather than replacing it. Entries must be Elements, or
        // marshal fails on the cast.
        otherTypesElements.addAll(newOTEs);
    }

    public java.util.Vector getOtherTypesElements() {
        // Returns the live list; changes made through it change what marshal writes.
        return otherTypesElements;
    }

    /**
     * A namespace with no schema yet gets a new one under targetNamespace; otherwise the type is
     * added to that namespace's schema. Hashtable rejects a null targetNamespace.
     */
    public void addToSchema(String typeName, String schemaType, String targetNamespace) {
        Schema s = null;
        if(!schemas.containsKey(targetNamespace)) {
            s = new Schema();
            s.targetNamespace = targetNamespace;
            s.addType(typeName, schemaType);
            schemas.put(targetNamespace, s);
        }
        else {
            s = (Schema)schemas.get(targetNamespace);
            s.addType(typeName, schemaType);
        }
    }

    /**
     * Adds a list of references to Schema instances to the
     * schemas associated with this <code>Types</code> instance, keyed by
     * target namespace. A schema with the same target namespace as an
     * existing one replaces it.
     *
     * @param schemas The list of references to schemas.
     */
    public void addSchemas(java.util.Hashtable schemas) {
        WebServicesCommon.debug(">addSchemas");
        // The keys of the argument are ignored; each schema is stored under its own target
        // namespace, so a later one with the same namespace replaces an earlier one, whether from
        // this call or already held.
        Iterator schemasI = schemas.values().iterator();
        while(schemasI.hasNext()) {
            Schema tmp = (Schema)schemasI.next();
            this.schemas.put(tmp.getTargetNamespace(), tmp);
            WebServicesCommon.debug("added schema: "+tmp.getTargetNamespace());
        }
    }

    /**
     * Retrieves the references to the schemas defined in the WSDL defintions
     *
     */
    public java.util.Hashtable getSchemas() {
        // Returns the live table, not a copy.
        return schemas;
    }

    /**
     * Looks up wsdlTypeDecl by name in each schema, finds the first descendant whose tag ends with
     * "attribute", and returns the local part of its arrayType value. Returns "" when no schema
     * yields a non-empty value. Schemas are visited in Hashtable order, so if several define the
     * name, which one answers is not fixed.
     */
    public String getDatatypeForWsdlArray(String wsdlTypeDecl) {
        WebServicesCommon.debug("> getDatatypeForWsdlArray("+wsdlTypeDecl+")");
        String value = "";


        String wsdlPfx = "";
        String uri;
        String key;
        Enumeration nsEnum = BaseElement.namespaces.keys();
        while (nsEnum.hasMoreElements()) {
            key = (String)nsEnum.nextElement();
            uri = (String)BaseElement.namespaces.get(key);
            if(uri.equals("http://schemas.xmlsoap.org/wsdl/")) {
                wsdlPfx = key;
                break;
            }
        }

        if( wsdlPfx == null || wsdlPfx.equals("")) wsdlPfx = "";
        else wsdlPfx += ":";

        WebServicesCommon.debug("wsdlPfx: "+wsdlPfx);

        Iterator schemasI = schemas.values().iterator();
        Element elem = null;
        Attr item = null;
        Element dataType = null;

        while(schemasI.hasNext()) {
            Schema schema = (Schema)schemasI.next();
            WebServicesCommon.debug("Schema types hashtable is: ");
            WebServicesCommon.debug(schema.toString());
            // Exact match on the name attribute recorded by Schema.unmarshal or addType.
            dataType = (Element) schema.getTypes().get(wsdlTypeDecl);

            if (dataType !=null) {
                // Only the first such descendant is examined; later attribute declarations in the
                // same type are not searched.
                elem = getAttrElement(dataType);
                if (elem != null) {
                    WebServicesCommon.debug("found attribute element: "+elem.getTagName());
                    NamedNodeMap attrs = elem.getAttributes();
                    if (attrs != null) {
                        int len = attrs.getLength();
                        WebServicesCommon.debug("num attrs: "+len);
                        for (int ndx=0; ndx < len; ndx++) {
                            item = (Attr) attrs.item(ndx);
                            WebServicesCommon.debug("attr name: "+item.getLocalName());
                            // Matched by local name, so a prefixed arrayType attribute is found
                            // whatever prefix the document uses.
                            if (item.getLocalName().equals("arrayType")) {
                                QName qname = new QName(item.getValue());
                                WebServicesCommon.debug("qname: "+qname.toString());
                                value = qname.getLocalPart();
                                // An empty local part is not accepted; the search goes on through
                                // the remaining attributes and schemas.
                                if( !value.equals(""))
                                    return value;
                            }
                        }
                    }
                    else WebServicesCommon.debug("no attr found");
                }
            }
        }
        WebServicesCommon.debug("< getDatatypeForWsdlArray("+value+")");
        return value;
    }


    /*
     * Searches the children of dataType, depth first, for the first element
     * whose tag name ends with "attribute".
     * @return Element
     * @param dataType
     */
    private Element getAttrElement(Element dataType) {
        try {
            WebServicesCommon.debug("found a datatype: "+ dataType.getTagName());

            Element child = WebServicesParser.getFirstChildElement(dataType);
            Element tmpChild = null;
            boolean found = false;

            // When the recursive call finds a match it becomes child, and the next pass returns it
            // because its tag ends with "attribute"; the result is the first match in document
            // order.
            while(child!= null && !found) {
                String name = child.getTagName();
                WebServicesCommon.debug("child: "+child.getTagName());
                if ( name.endsWith("attribute") ) {
                    return child;
                }
                else {
                    tmpChild = getAttrElement(child);
                    if (tmpChild == null)
                        child = WebServicesParser.getNextSiblingElement(child);
                    else
                        child = tmpChild;
                }
            }
        }
        catch(Exception e) {
            // Any exception is printed and treated as no match.
            e.printStackTrace();
        }
        return null;
    }

    private Element getAttrElementRecur(Element dataType) {
        WebServicesCommon.debug("found a datatype: "+ dataType.getTagName());
        Element child = WebServicesParser.getFirstChildElement(dataType);
        while(child!= null) {
            String name = child.getTagName();
            WebServicesCommon.debug("child: "+child.getTagName());
            if ( name.endsWith("attribute") ) {
                return child;
            }
            else {
                child =getAttrElement(child);
                child = WebServicesParser.getNextSiblingElement(child);
            }
        }
        return child;
    }
    /**
     * Marshals this <code>Types</code> instance into XML.
     */
    public void marshal(StringWriter sw, String tnsAbstract, String tnsImpl, String indent) {
        WebServicesCommon.debug("> marshal");
        // With neither schemas nor other elements nothing is written, not even an empty types
        // element.
        if(schemas.size() == 0 && otherTypesElements.size() == 0) {
            WebServicesCommon.debug("< marshal (no schemas found)");
        }
        else {
            open(sw, tnsAbstract, tnsImpl, indent);
            // open leaves the start tag unterminated; this ends it.
            sw.write(">"+WebServicesConstants.LINE_SEPARATOR);

            if(schemas.size() > 0) {
                Iterator schemasI = schemas.values().iterator();
                while(schemasI.hasNext()) {
                    Schema schema = (Schema)schemasI.next();
                    schema.marshal(sw, tnsAbstract, tnsImpl, indent+"    ");
                }
            }
            
            if( otherTypesElements.size()!=0) {
                // A fresh StringWriter per element, so each serialized element reaches sw once;
                // reusing one would repeat every earlier element.
                StringWriter swElem = new StringWriter();
                String step = indent + "    ";
                Iterator ote = otherTypesElements.iterator();
                while(ote.hasNext()){
                    DOM2Writer.serializeAsXML((Element)ote.next(), step, swElem);
                    sw.write(swElem.toString());
                    swElem = new StringWriter();
                }
            }

            close(sw, tnsAbstract, "", indent);
            WebServicesCommon.debug("< marshal");
        }
    }

    /**
     * Fills in values for the member variables of this instance using the
     * supplied XML representation of this <code>Types</code> instance.
     *
     * @param xmlElement The root XML element of the <code>types</code>
     *                   element hierarchy that was generated by someone else
     *                   using Code
     *                   Generation for Web Services.
     */
    public void unmarshal(Element xmlElement)
      throws WsdlException {
        WebServicesCommon.debug("> unmarshal");
        String tagName;
        Schema schema = null;


        // Unmarshal adds to existing content rather than clearing it.
        Element childXml = WebServicesParser.getFirstChildElement(xmlElement);
        while(childXml != null) {
            tagName = childXml.getTagName();
            WebServicesCommon.debug("getTagName: " +tagName);
            if(tagName.endsWith("documentation")) {
                getDoc(childXml);
            }
            else {
                // Exact "schema" or any prefix followed by ":schema"; a tag merely ending in
                // "schema" does not count. Other children are skipped without error.
                if(tagName.equals("schema") || tagName.endsWith(":schema")) {
                    schema = new Schema();
                    schema.unmarshal(childXml);
                    // A schema with the same target namespace as an earlier one replaces it.
                    schemas.put(schema.getTargetNamespace(), schema);
                }
                WebServicesCommon.debug("num schemas: " +getSchemas().size());
            }

            childXml = WebServicesParser.getNextSiblingElement(childXml);
        }
        WebServicesCommon.debug("< unmarshal");
    }

    /**
     * This class is a simple container for XML schema that<ul>
     * <li>contains a number of schema elements
     * <li>declares a targetNamespace
     * </ul>
     */
    public class Schema extends WsdlElement {

        /**
         * Schema is an inner, non-static class, so each instance belongs to a Types instance;
         * outside this class it is created as types.new Schema().
         */
        private String  targetNamespace = null;
        /**
         * Maps a type name to the DOM Element of its declaration; the same name replaces the
         * earlier entry.
         */
        private Hashtable       localTypes = null;

        /**
        * Default constructor.
        */
        public Schema() {
            localTypes = new Hashtable();
        }

        public boolean isEmpty() {
            return localTypes.isEmpty();
        }

        /**
         * schemaType is XML text; if parsing fails the error goes to standard error and the type
         * is not added, with no exception to the caller.
         */
        public void addType(String typeName, String schemaType) {
            try{
                WebServicesParser parser =   new WebServicesParser();
                localTypes.put(typeName, parser.parseXmlString(schemaType));
            } catch(WebServicesException we){we.printStackTrace(System.err);}
        }

        public String getTargetNamespace() { return targetNamespace; }
       
        private Hashtable getTypes() { return localTypes; }

        public void marshal(StringWriter sw, String tnsAbstract, String tnsImpl, String indent) {
            WebServicesCommon.debug("> marshal");
            if(localTypes!=null) {
                // The schema's own targetNamespace is written; one added in code under an empty
                // namespace is written under tnsAbstract. The default namespace is XML Schema, so
                // unprefixed declarations inside resolve to it.
                sw.write(indent
                            + "<schema"
                            + " targetNamespace=\""
                            + (targetNamespace == null || targetNamespace.equals("") ? tnsAbstract : targetNamespace) + "\""
                            + WebServicesConstants.LINE_SEPARATOR
                            + indent + "      xmlns=\""
                            + "http://www.w3.org/2001/XMLSchema"
                            + "\">"
                            + WebServicesConstants.LINE_SEPARATOR);
 
                String step = indent;
                StringWriter swElem = new StringWriter();
                Element schemaEntry;
                // Hashtable order: declarations are not written in the order they were read or
                // added.
                Enumeration lTypes = localTypes.elements();
                while(lTypes.hasMoreElements()){
                    schemaEntry = (Element)lTypes.nextElement();
                    DOM2Writer.serializeAsXML(schemaEntry, step, swElem);
                    sw.write(swElem.toString());
                    // A fresh writer per entry, for the same reason as in Types.marshal.
                    swElem = new StringWriter();
                }
                sw.write(indent+"</schema>" +WebServicesConstants.LINE_SEPARATOR);
                WebServicesCommon.debug("< marshal");
            }else {
                WebServicesCommon.debug("< marshal(null)");
            }
        }

        public void unmarshal(Element schemaElement)
            throws WsdlException{
            WebServicesCommon.debug("> unmarshal");
            Element typeElement;
            String tagName;
            String tmpTns, typeName;

            // Required attribute: targetNamespace
            tmpTns = schemaElement.getAttribute("targetNamespace");
            // getAttribute returns "" when the attribute is absent, so this covers both cases.
            if( tmpTns.equals("") ) {
                String[] args = {"targetNamespace", "schema"};
                throw new WsdlException("REQATTRMISSING", args);
            }
            targetNamespace = tmpTns;
            typeElement = WebServicesParser.getFirstChildElement(schemaElement);
            while(typeElement != null) {
                tagName = typeElement.getTagName();
                WebServicesCommon.debug("Type child tag name: "+tagName);

                // Ignore import elements
                if(tagName.endsWith("import")) {
                    // Must advance before continue, or the loop would see the same element
                    // forever.
                    typeElement = WebServicesParser.getNextSiblingElement(typeElement);
                    continue;
                }

                // Every other child needs a name attribute; a nameless one aborts the unmarshal,
                // keeping the types read so far.
                typeName = typeElement.getAttribute("name");

                if(typeName.equals("")) {
                    String[] args = {"name", typeElement.getTagName()};
                    throw new WsdlException("REQATTRMISSING", args);
                }

                WebServicesCommon.debug("Add type: " +typeName +" "+typeElement.getTagName());
                // The DOM element itself is kept, still part of the parsed document.
                localTypes.put(typeName, typeElement);
                WebServicesCommon.debug("num localTypes: " +localTypes.size());

                typeElement = WebServicesParser.getNextSiblingElement(typeElement);
            } // end:while
            WebServicesCommon.debug("< unmarshal");
        }
        
        public String toString(){
            // Namespace on the first line, then one indented line per type name, for debug output.
            StringBuffer sb = new StringBuffer(targetNamespace);
            sb.append(WebServicesConstants.LINE_SEPARATOR);
            Enumeration typeEnum = localTypes.keys();
            while(typeEnum.hasMoreElements()){
                sb.append("    ");
                sb.append((String)typeEnum.nextElement());
                sb.append(WebServicesConstants.LINE_SEPARATOR);
            }
            return sb.toString();
        }
    } // end:Schema
}
