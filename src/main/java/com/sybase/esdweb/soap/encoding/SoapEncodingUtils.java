package com.sybase.esdweb.soap.encoding;

import com.sybase.esdweb.soap.elements.Attribute;
import com.sybase.esdweb.soap.util.SoapException;
import com.sybase.esdweb.util.QName;
import com.sybase.esdweb.util.WebServicesCommon;
import com.sybase.esdweb.util.WebServicesParser;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * SoapEncodingUtils provides a repository for static utility methods which
 * are used across one more more classes in the encoding package.
 **/
public class SoapEncodingUtils extends WebServicesCommon {

  /**
   * Writes an XML element header to the given buffer.  Outputs any
   * namespace and encodingType attributes as well.  The element tagname
   * is set equal to the current parameter name; only the start tag of the
   * element is output (self-closed when the element is null).
   * @param encStyle encoding style for the element
   * @param e class to be represented in SOAP encoding
   * @param parmName name of the parameter
   * @param buf output buffer
   * @param nsList vector that accumulates namespace declarations
   * @param soapMap instance of a SoapMap
   * @param arrayElementType used for writing array, if not null use 'ID:type'
   * @param length used for writing array, number of array elements
   * @param isNull true if element is null
   * @throws SoapException on an unmaintained data structure
   *
   * The method consults a few different sources of information to create the
   * XML element header with encoding style and namespace attributes.  These
   * attributes are representative of the context of the element and are needed
   * to interpret the element once it is sent through Soap:
   * <ul>
   * <li><b>nsList</b>: A list of the active namespaces (some of which came from
   * parsing the parent elements, and some of which needed to be added in
   * order to further describe this element).  The full list of all
   * acceptable namespaces is not generally used, as we don't really know
   * that some of these namespaces will be.  However, if a namesapce is included,
   * that is already in nsList, the method does not re-write that namespace.
   * This could occur either in serializing method arguments, or in the case
   * of serializing the contents of arrays.
   * <li><b>arrayElementType</b>: this argument is null if this element is not an
   * array.  When the method is being called to serialize the contents of an
   * array, the caller provides the most derived type of all the array elements,
   * and an arrayType attribute is output based on this type and information
   * about the array itself.
   * </ul>
   * Given these sources of information (and perhaps others), this routine
   * might create a tag, such as:
   * <pre>
   * &lt;test SOAP-ENV:encodingStyle="urn:example:constraint"
   * xmlns:ESDWS="..."
   * xmlns:SOAP-ENV="http://schemas.xmlsoap.org/soap/envelope/"
   * xmlns:xsi="http://www.w3.org/1999/XMLSchema-instance"
   * xsi:type="ESDWS:test" /&gt;
   * </pre>
   * The namespaces which observed on this element (sorted in alphabetical
   * order):
   * <ul>
   * <li><b>ESDWS</b>: A prefix used to represent the namespace for this WSDL
   * file.
   * <li><b>SOAP-ENV</b>: A prefix used to represent the static namespace for
   * SOAP
   * <li><b>xsi</b>: A prefix used to represent the Instance of the schema, which
   * is in a static namespace which may vary depending on the version of SOAP
   * being used.
   * </ul>
   **/
  public static void writeXMLElementHeader(String encStyle, Class e,
    Object parmName,
    Writer buf, Vector nsList,
    SoapMap soapMap,
    QName arrayElementType,
    String length, boolean isNull)
    throws SoapException, IOException {

    // Writes only the start tag. When isNull is true the tag is closed with "/>", so the caller
    // must not write an end tag. nsList is updated in place with every namespace this class
    // needed, so later siblings and children find them already declared.
    trace("> writeXMLElementHeader");

    // The SoapMap supplies the declarations this class may need; a null vector means it needs none
    // beyond nsList.
    Vector uencNs = soapMap.getEncodingNamespaces(e);
    String currentXmlSchema = getCurrentXmlSchema(nsList);
    String currXmlSchemaInst =
      SoapMap.getAssociatedSchemaInstance(currentXmlSchema);

    debug(" currentXmlSchema --> " + currentXmlSchema);
    debug("currXmlSchemaINst --> " + currXmlSchemaInst);

    // If this class needs namespaces beyond those in this vector, they will
    // get written to localNamespaces as an intermediate step.
    StringWriter localNamespaces = null;

    // Declarations are buffered, not written, because the tag name has not been output yet. They
    // go inside the start tag after the type and encodingStyle attributes.
    if (uencNs != null) {
      for (int i = 0;i < uencNs.size();i++) {
        Attribute a = (Attribute)uencNs.get(i);

        // A candidate is skipped when its URI is already in nsList under any prefix, so repeated
        // calls for array items or method arguments do not declare it again.
        if (!namespaceUriAlreadyDefined(nsList, a)) {
          if (localNamespaces == null) localNamespaces = new StringWriter();
          a.marshal(localNamespaces);
          nsList.add(a);

        }

      }

    }

    // This must follow the namespace loop: the type is resolved against nsList, which may now hold
    // this element's own declarations.
    QName elementType = soapMap.queryElementType(e, nsList, encStyle);

    buf.write('<' + parmName.toString());

    // the xsi namespace prefix should be the same, regardless of the
    // version of the xsi:schema that we're working with. If its there,
    // use it, otherwise use the schema namespace preifx.
    String xsiNSPrefix = getPrefixFromAttributeList(currXmlSchemaInst, nsList);
    // If no schema-instance namespace is in scope, the prefix bound to the schema namespace itself
    // is used.
    if (xsiNSPrefix == null) {
      xsiNSPrefix = getPrefixFromAttributeList(currentXmlSchema, nsList);
    }

    String elementTypeNSPrefix = getPrefixFromAttributeList(
      elementType.getNamespaceURI(), nsList);
    buf.write(' ' + xsiNSPrefix + ":type=\"" + elementTypeNSPrefix + ':'
      + elementType.getLocalPart() + '"');

    // A null encStyle means the SOAP encoding style is written explicitly. Any other non-null
    // style is written, except on elements named "item" or "inner_array". SOAP encoding passed
    // explicitly is never written.
    if (encStyle == null) {
      String soapEnvNSPrefix =
        getPrefixFromAttributeList("http://schemas.xmlsoap.org/soap/envelope/", nsList);
      buf.write(' ' + soapEnvNSPrefix + ':' + "encodingStyle=\"" +
        "http://schemas.xmlsoap.org/soap/encoding/" + '"');

    }else if ((!encStyle.equals("http://schemas.xmlsoap.org/soap/encoding/"))
      && (!parmName.equals("item")) && (!parmName.equals("inner_array"))) {
      String soapEnvNSPrefix =
        getPrefixFromAttributeList("http://schemas.xmlsoap.org/soap/envelope/", nsList);
      buf.write(" " + soapEnvNSPrefix + ":encodingStyle=\"" + encStyle +'"');

    }

    if (localNamespaces != null) {
      buf.write(" ");
      buf.write(localNamespaces.toString());

    }

    if (arrayElementType != null) {

      String arrayTypeValue = null;
      if (!arrayElementType.equals(new QName(
        SoapMap.getCurrentSchemaURI(nsList), "ur-type"))) {

        // Looks up the namespace qualifier prefix of the element type; the
        // result is not used.
        getPrefixFromAttributeList(arrayElementType.getNamespaceURI(),
                nsList);

        // Do not include trailing square brackets on len, as we want to put
        // the format of an array of arrays as something like:
        // soap-enc:arrayType="ESDWS:InnerArray[2][2]"
        String innerAryDim = "";
        // Here e must be an array class; for a non-array, getComponentType returns null and the
        // isArray call fails. The loop strips nested levels down to the innermost type, adding
        // "[]" per extra level. Example: for e = int[][][], the component int[][] gives
        // innerAryDim "[][]" and currType int, so with length "3" the value reads
        // "<prefix>:<local>[][][3]".
        Class currType = e.getComponentType();
        while (currType.isArray()) {
          innerAryDim += "[]";
          currType = currType.getComponentType();

        }
        QName currQType = soapMap.queryElementType(currType,
          nsList, encStyle);
        String currQTypeNSPrefix = getPrefixFromAttributeList(
          currQType.getNamespaceURI(), nsList);

        arrayTypeValue = currQTypeNSPrefix + ':'
          + currQType.getLocalPart() + innerAryDim + "[" + length + "]";

      }else {
        // For the ur-type the declared element type is used as is, e.g. "<prefix>:ur-type[4]" for
        // length "4", with no nested dimensions.
        arrayTypeValue =
          getPrefixFromAttributeList(arrayElementType.getNamespaceURI(),
          nsList) + ':'
          + arrayElementType.getLocalPart() + "[" + length + "]";

      }
      // The arrayType attribute uses whichever prefix nsList binds to the SOAP encoding namespace.
      buf.write(' ' + getPrefixFromAttributeList(
        "http://schemas.xmlsoap.org/soap/encoding/", nsList) + ":arrayType=\"" 
        + arrayTypeValue + '"');

    }

    // The "/" written here together with the '>' below makes a null element self-closing.
    if (isNull) {
      buf.write(' ' + xsiNSPrefix + ":null=\"true\"/");
    }

    buf.write('>');

    trace("< writeXMLElementHeader");

  }

  /**
   * Searches the supplied list of <code>Attribute</code> objects for an
   * attribute named 'encodingStyle' and returns its value. Returns the empty
   * string if there is no encodingStyle attribute in the list.
   * @param attrList list of namespace <code>Attribute</code>s.
   * @return the value of the named namespace
   */
  public static String getEncodingStyles(Vector attrList) {

    // Matches on the attribute name only, ignoring any prefix, and the first match in list order
    // wins. Absence is signalled by an empty string, not null. Every list entry must be an
    // Attribute or the cast fails.
    String labelToFind = "encodingStyle";
    Iterator listIter = attrList.iterator();

    while (listIter.hasNext()) {
      Attribute a = (Attribute)listIter.next();
      if (a.getName().equals(labelToFind)) return a.getValue();
    }

    return "";

  }

  /**
   * Determines if the namespace attribute specified by the uncNsAttr argument
   * is already defined in the attribute list supplied by the nsList argument.
   * @param nsList list of <code>Attribute</code>s defining namespaces.
   * @param uncNsAttr the <code>Attribute</code> to check for.
   */

  public static boolean namespaceUriAlreadyDefined(Vector nsList,
    Attribute uncNsAttr) {

    // If the namespace attribute in uencNsAttr has the same URI as any
    // attribute in nsList, then this uenNsAttr has effectively been
    // defined, even if it has a different prefix.
    for (int i = 0;i < nsList.size();i++) {
      Attribute a = (Attribute)nsList.get(i);
      String aValue = a.getValue();

      // If an attribute with a known xml schema URI has already been
      // added to nsList, don't add any more schema URIs, reference the one
      // already defined.
      if ((SoapMap.isKnownSchemaVersion(aValue)
        && SoapMap.isKnownSchemaVersion(uncNsAttr.getValue()))
        || aValue.equals(uncNsAttr.getValue())) {
        return true;

      }
    }

    return false;

  }

  /**
   * Search for a <code>Namespace</code> based on the namespace value using a
   * linear search of the supplied list of <code>Attributes</code>. The found
   * <code>Attribute</code>'s name is returned. If no <code>Attribute</code> is
   * found, returns <code>null</code>.
   * @param targetValue the value associated with the desired namespace.
   * @param attrList list of <code>Attribute</code>s defining namespaces
   * @return the name of the namespace <code>Attribute</code> specified by the
   * corresponding value.
   **/
  public static String getPrefixFromAttributeList(String targetValue,
    Vector attrList) {

    // Returns the first match in list order. addAttrToList inserts at the front, so a declaration
    // read later takes precedence over an earlier one with the same URI. Null means the URI is not
    // in scope.
    Iterator listIter = attrList.iterator();

    while (listIter.hasNext()) {
      Attribute a = (Attribute)listIter.next();
      if (a.getValue().equals(targetValue)) {
        return a.getName();

      }
    }

    return null;

  }

  /**
   * Returns an instance of <code>QName</code>. The <code>QName</code> is created
   * by looking up the namespace (for attrType) in the supplied list of
   * Attributes and using that value as the namespace, and using the localPart
   * of the attrType (after removing the reference to the namespace).
   * @param attrType
   * @param attrList list of attributes
   * @return the newly constructed <code>QName</code>
   */
  public static QName getDeclaredType(String attrType, Vector attrList) {

    // Separate the attribute value into namespaceURI prefix and localName
    // components.
    String typePfx = attrType.substring(0, attrType.indexOf(":"));
    // attrType must contain ':'; without it the prefix substring above throws
    // StringIndexOutOfBoundsException. Example: "xsd:int" gives prefix "xsd" and local part "int".
    // An unknown prefix is passed on as a null namespace URI.
    String typeName = attrType.substring(attrType.indexOf(":") + 1);
    return new QName(getValueFromAttributeList(typePfx,
      attrList), typeName);

  }

  /**
   * Returns the String value of attribute <code>targetPrefix</code> using a
   * linear search of <code>attrList</code>.
   * @param targetPrefix the name of the desired attribute.
   * @param attrList list of attributes to search through
   * @return the value of the attribute if found in the attribute list.
   **/
  public static String getValueFromAttributeList(String targetPrefix,
    Vector attrList) {

    // Matches by attribute name and the first entry wins, so the most recently prepended
    // declaration shadows older ones. Null when the prefix is not found.
    Iterator listIter = attrList.iterator();

    while (listIter.hasNext()) {
      Attribute a = (Attribute)listIter.next();
      if (a.getName().equals(targetPrefix)) {
        return a.getValue();

      }
    }

    return null;

  }

  /**
   * Returns the base component type for the supplied parent type.
   * @param parentType Class type for which to get the component type.
   * @return the component type for the supplied parent type.
   * @see java.lang.Class#getComponentType
   */
  public static Class getComponentType(Class parentType) {

    // Strips one array level only: int[][] gives int[], and a non-array class is returned
    // unchanged.
    Class compType = null;
    if (parentType.isArray()) {
      compType = parentType.getComponentType();
    }else {
      compType = parentType;
    }
    return compType;

  }

  /**
   * Gets the 'xmlns' attributes declared directly on the <code>Element</code>
   * supplied by the <code>elem</code> argument, and populates the supplied
   * <code>Vector</code> argument with these attributes, removing duplicates.
   * @param elem the element to get the namespaces from
   * @param nsList the list to populate with the <code>Attribute</code>s.
   */
  public static void getLocalNamespaces(Element elem, Vector nsList) {

    // Only prefixed declarations such as xmlns:abc are collected. A default xmlns attribute has no
    // prefix in a namespace-aware DOM and is skipped. A null attribute map counts as no
    // attributes.
    NamedNodeMap attrs = elem.getAttributes();
    int len = (attrs != null) ? attrs.getLength() : 0;
    for (int i = 0;i < len;i++) {
      Attr attr = (Attr)attrs.item(i);
      String name = attr.getPrefix();

      if (name != null && name.equals("xmlns")) {
        trace("namespace: " + name);
        // An entry with the same node name gets the new value instead of a second entry, so nsList
        // keeps one binding per declared prefix.
        addAttrToList(nsList, attr);

      }
    }

  }

  /**
   * Retrieves the 'namespace qualifed' attributes from the supplied
   * <code>Element</code>.
   * <p>Each <code>Node</code> in node list <code>attrs</code> of this
   * <code>Element</code> that is an <code>Attr</code> is also an instance of
   * the <code>Attribute</code> wrapper class.  These instances are added to
   * the supplied attribute list.
   * <p>Example:<br>
   * Assume the raw XML for an element, el, in this Soap Document is:
   * <pre>
   * &lt;soap:el xmlns="..."
   * xmlns:pqr="..."
   * xmlns:xyz="..."
   * xmlns:abc="..."
   * def="no NS prefix"
   * abc:def="abc namespace qualified"
   * xyz:def="xyz namespace qualified"
   * pqr:def="pqr qualified" /&gt;
   * </pre>
   * Then the attributes of interest (the ones whose prefixes are in this
   * Soap Document, in order):
   * <pre>
   * abc:def="abc namespace qualified"
   * xyz:def="xyz namespace qualified"
   * pqr:def="pqr qualified"
   * </pre>
   * @param elem 'parent' element of these attributes.
   * @param attrList list of <code>Attribute</code>s which resulted from
   * xmlns attributes.
   * @param nsList list of target namespaces to compare with those contained
   * in attrList.
   * @throws SoapException this element contains an attribute that is not
   * namespace qualified. Note that attributes with a name of 'xmlns' are
   * excluded from this list.
   */
  public static void getLocalAttributes(Element elem, Vector attrList,
    Vector nsList) throws SoapException {

    // Unprefixed attributes and xmlns declarations are ignored. Every other prefixed attribute
    // must use a prefix named in nsList, or BADATTRFMT is thrown with the attribute rendered as
    // prefix:name="value".
    NamedNodeMap attrs = elem.getAttributes();
    int len = (attrs != null) ? attrs.getLength() : 0;
    for (int i = 0;i < len;i++) {
      Attr attr = (Attr)attrs.item(i);
      String nsQual = attr.getPrefix();

      if (nsQual != null && !(nsQual.equals("xmlns"))) {
        for (int j = 0;j < nsList.size();j++) {
          if (nsQual.equals(((Attribute)nsList.elementAt(j)).getName())) {
            addAttrToList(attrList, attr);
            break;

          }
          // Reached only when no earlier entry matched, since a match breaks out of the loop
          // first.
          if (j == nsList.size() - 1) {
            String att = attr.getPrefix() + ":" + attr.getLocalName()
              + "=\"" + attr.getValue() + "\"";
            throw new SoapException("BADATTRFMT", att);

          }
        }

      }
    }

  }

  /**
   * Adds the supplied attribute to the front of the supplied attribute list.
   * If an attribute of the same name exists in the list, only its value is
   * updated.
   */
  private static void addAttrToList(Vector list, Attr attr) {

    Attribute a = null;
    for (int idx = 0;idx < list.size();idx++) {
      a = (Attribute)list.elementAt(idx);
      if (a.getNodeName().equals(attr.getNodeName())) {
        a.setValue(attr.getValue());
        return; // attribute with same namespace already exists

      }
    }
    // Prepending makes this entry the first hit for the linear searches in this class.
    list.add(0, new Attribute(attr.getPrefix(), attr.getLocalName(),
      attr.getValue()));

  }

  /**
   * getAttributeAsQName is a way for us to retrieve an attribute with a name
   * that may or may not be qualified with a namespace. The name of an
   * attribute that may or may not be namespace qualified is passed in by the
   * caller with the possible namespaces in which it could be in and the local
   * part.  The method will then try to get the attribute in each of those
   * namespaces with that localpart, in order.  If the attribute is required
   * and none is found, a SoapException is thrown.  The value of the attribute
   * must be namespace qualified; its prefix is resolved against the element
   * and the result is returned as a QName.
   * @param elem the Element that the attribute resides in
   * @param possibleURIs a string array that contains the acceptable namespaces
   * for this attribute
   * @param localPart the name of the attribute without the namespace URI
   * @param isRequired this boolean is true is the attribute is a required
   * attribute and false otherwise.
   * @return the value of the named attribute as a QName.
   * @exception SoapException Thrown when retrieving an attribute that is a
   * required attribute based on the Soap specs and yet that attribute cannot be
   * found in the Element residing in the WorkRequest, or when its value is not
   * namespace qualified.
   * <p><i>The following code snippet provides an example of how this method
   * is used:</i><br>
   * <pre>
   * QName retQName = SoapEncodingUtils.getAttributeAsQName(errElement,
   *    SpecialAttrUriList, "SpecialAttrUri", false);</pre>
   */
  public static QName getAttributeAsQName(Element elem, String[] possibleURIs,
    String localPart, boolean isRequired) throws SoapException {

    Attr attr = null;
    // If any argument is null, null is returned without consulting isRequired.
    if (elem != null && possibleURIs != null && localPart != null) {
      // URIs are tried in array order; the first namespace holding the attribute wins.
      for (int i = 0;i < possibleURIs.length;i++) {
        attr = elem.getAttributeNodeNS(possibleURIs[i], localPart);
        // If found move on or try the next one
        if (attr != null) break;
      }

      // Did anything work?
      if (attr == null) {
        if (isRequired) {
          debug("isRequired is true so throw exception");
          throw new SoapException("BADNOREQDATTR", ":" + localPart);
        }
        debug("return null");
        return null;
      }
      attr.getNamespaceURI();

      String attrValue = attr.getValue();
      if (attrValue != null) {
        // Example: value "ns1:Foo" with xmlns:ns1 in scope on the element gives a QName of that
        // URI and local part "Foo". A value without ':' or with an undeclared prefix throws
        // BADNONSQUAL.
        int index = attrValue.indexOf(':');
        if (index != -1) {
          String attrValuePrefix = attrValue.substring(0, index);
          String attrValueLocalPart = attrValue.substring(index + 1);
          String attrValueNamespaceURI =
            WebServicesParser.getNamespaceURIFromPrefix(elem, attrValuePrefix);
          if (attrValueNamespaceURI != null) {
            return new QName(attrValueNamespaceURI, attrValueLocalPart);
          }else {
            throw new SoapException("BADNONSQUAL", attrValuePrefix);
          }
        }else {
          throw new SoapException("BADNONSQUAL", ":" + localPart);
        }
      }else {
        if (isRequired) {
          throw new SoapException("BADNOREQDATTR", ":" + localPart);
        }else {
          return null;
        }
      }
    }else {
      return null;
    }

  }

  /**
   * <p>This method can be used to retrieve an attribute with a name
   * that may or may not be qualified with a namespace. The name of an
   * attribute that may or may not be namespace qualified is passed in by the
   * caller with the possible namespaces in which it could be in and the local
   * part. The method will then try to get the attribute in each of those
   * namespaces with that localpart, in order.</p>
   * <p>If the attribute is required and none is found, a SoapException is
   * thrown.</p>
   * <p>You should not call this method intending to retrieve a<br>
   * QName <i>also refer</i> to getAttributeAsQName.</p>
   * @param elem the Element that the attribute resides in
   * @param possibleURIs a string array that contains the acceptable namespaces
   * for this attribute
   * @param localPart the name of the attribute without the namespace URI
   * @param isRequired this boolean is true is the attribute is a required
   * attribute and false otherwise.
   * @return the value of the named attribute as a String.
   * @exception SoapException
   * @see getAttributeAsQName
   */
  public static String getAttributeAsString(Element elem,
    String[] possibleURIs, String localPart, boolean isRequired)
    throws SoapException {

    Attr attr = null;
    // Same lookup rules as getAttributeAsQName, including null for any null argument.
    if (elem != null && possibleURIs != null && localPart != null) {
      for (int i = 0;i < possibleURIs.length;i++) {
        attr = elem.getAttributeNodeNS(possibleURIs[i], localPart);
        // If found move on or try the next one
        if (attr != null) break;
      }

      // Did anything work?
      if (attr == null) {
        if (isRequired) {
          debug("isRequired is true so throw exception");
          throw new SoapException("BADNOREQDATTR", ":" + localPart);
        }
        debug("return null");
        return null;
      }
      // The value is returned as is, with no prefix resolution.
      return attr.getValue();
    }else {
      return null;
    }

  }

  /**
   * getAttributeValue returns the value of the named attribute as a QName.
   * The attribute is looked up in the namespace given by
   * attrNameNamespaceURI with the name given by attrNameLocalPart.  Its value
   * must be namespace qualified; the prefix is resolved against the element.
   * If the attribute is not found, the method either throws an exception or
   * returns null depending on the isRequired argument.
   *
   * @param elem the Element that the attribute resides in
   * @param attrNameNamespaceURI the namespace the attribute resides in
   * @param attrNameLocalPart the name of the attribute without the namespace
   * @param elDesc
   * @param isRequired this boolean is true is the attribute is a required
   * attribute and false otherwise
   * @return the value of the named attribute as a QName
   * @exception SoapException Thrown when retrieving an attribute that is a
   * required attribute based on the Soap specs and yet that attribute cannot
   * be found in the Element residing in the WorkRequest, or when its value is
   * not namespace qualified
   */
  public static QName getAttributeValue(Element elem, String attrNameNamespaceURI,
    String attrNameLocalPart, String elDesc, boolean isRequired) throws SoapException {
    String attrValue = WebServicesParser.getAttributeNS(elem, attrNameNamespaceURI, attrNameLocalPart);

    if (attrValue != null) {

      // The attribute is in the attrNameNamespaceURI namespace; resolve the
      // prefix of its value.

      int index = attrValue.indexOf(':');
      // Example: "tns:Item" resolves "tns" through the element's in-scope declarations. An
      // undeclared prefix throws BADNONSQUAL naming that prefix.
      if (index != -1) {
        String attrValuePrefix = attrValue.substring(0, index);
        String attrValueLocalPart = attrValue.substring(index + 1);
        String attrValueNamespaceURI =
          WebServicesParser.getNamespaceURIFromPrefix(elem, attrValuePrefix);
        if (attrValueNamespaceURI != null) {
          return new QName(attrValueNamespaceURI, attrValueLocalPart);
        }else {
          throw new SoapException("BADNONSQUAL",attrValuePrefix);
        }
      }else {


        // A value with no ':' is rejected; the message names the attribute, since the value has no
        // prefix to report.
        throw new SoapException("BADNONSQUAL", attrNameNamespaceURI + ":" +
            attrNameLocalPart);
      }
      
    }
    else {
      if (isRequired) {
        throw new SoapException("BADNOREQDATTR", attrNameNamespaceURI + ":"
            + attrNameLocalPart);
      }
      else {
        return null;
      }

    }

  }

  /**
   * getArrayOffset retrieves the 'soapenc:offset' attribute on an element of
   * the soapenc:array type (not an array).  If this attribute is specified,
   * and if it is greater than the offsetLimit passed in by the caller, it
   * throws a SoapException.  So the caller can say that any offset generated
   * in the array must be within the size of the array as it was defined in
   * the array attribute.
   * @param arrayElem element representing the array
   * @param offsetLimit upper limit of valid array offset, generally the
   * length of the array itself, or -1 to specify no limit
   * @throws SoapException on a badly formed offset, or invalid offset
   **/
  public static int getArrayOffset(Element arrayElem, int offsetLimit)
    throws SoapException {

    // So first we check their format of the of the offset attribute,
    // they need a '[' and a ']' for sure, plus an integer inbetween
    int offset = getPositionByAttribute(arrayElem, "offset");

    // An absent attribute maps to position 0. The check is strict, so an offset equal to
    // offsetLimit is accepted, and -1 disables it. Example: "[2]" with limit 5 returns 2.
    if (offset == -1) {
      // No offset means the first position
      return 0;
    }else if (offsetLimit != -1 && offset > offsetLimit) {
      throw new SoapException("BADARRAYBOUNDS");
    }

    return offset;

  }

  /**
   * getArrayPosition retrieves an Object[] whose first element is the Integer
   * position of the element within the array and whose second element is the
   * Boolean which is true if this element specifies its own position
   * (implicitly, within its parent array) and false if the element must be
   * assumed to exactly follow the previous element in the array.
   * @param arrayElem element representing the array
   * @param declLen the declared length of the array
   * @param isSparse true if the status of the array is known to contain
   * element positions.
   * @return an Object[] array.  See above
   * @throws SoapException on a badly format, or impossible element position
   **/
  public static Object[] getArrayPosition(Element arrayElem, int declLen,
    boolean isSparse) throws SoapException {

    int pos = getPositionByAttribute(arrayElem, "position");

    // Without a position the returned 0 is only a placeholder; the false flag tells the caller to
    // place the element after the previous one. In a sparse array every element must carry a
    // position.
    if (pos == -1) {
      if (isSparse) {
        throw new SoapException("BADSPARSEARRAY");
      }

      return new Object[] {
        new Integer(0), new Boolean(false)};

    }
    // Valid positions are 0 to declLen-1. For pos 5 and declLen 5 the message arguments are "5"
    // and "4".
    if (pos >= declLen) {
      String[] args = new String[] {
        pos + "", declLen-1 + ""};
      throw new SoapException("BADOFFSETRANGE", args);
    }

    return new Object[] {
        new Integer(pos), new Boolean(true)};

  }

  /**
   * getCurrentXmlSchema - retreives the current XmlSchema namespace
   * from the given Vector nsList.
   * @return the current XmlSchema namespace or null if namespace
   *         was not found.
   **/
  public static String getCurrentXmlSchema(Vector nsList) {
    // Returns the first known schema URI in list order, or null when none is present.
    Iterator nsIter = nsList.iterator();
    while (nsIter.hasNext()) {
      Attribute a = (Attribute)nsIter.next();
      String aValue = a.getValue();
      if (SoapMap.isKnownSchemaVersion(aValue)) {
        return aValue;
      }
    }
    return null;
  }

  /**
   * getPositionByAttribute looks up an element for the 'soapenc:position'
   * generally, or 'soapenc:offset' attribute on an element, to determine the
   * its position within its parent array.
   * <br>It returns either a numeric position attribute, or -1 if the attribute
   * cannot be found.
   * @param elem element to check for the position attribute
   * @param attr the attribute to look for
   * @throws SoapException on a badly formed postion value
   */
  private static int getPositionByAttribute(Element elem, String attr)
    throws SoapException {

    // This is expected to look up either soapenc:postion or soapenc:offset,
    // if they aren't found, we don't throw a soapexception.
    String pos = WebServicesParser.getAttributeNS(elem,
      "http://schemas.xmlsoap.org/soap/encoding/", attr);

    // -1 is reserved for "absent", so any value returned from a present attribute is never
    // negative.
    if (pos == null) return -1;

    // The number is taken between the first '[' and the last ']'. Example: "[3]" gives 3. "[1,2]"
    // or "[]" fails integer parsing and throws BADOFFSETFMT. "[-1]" parses but throws
    // BADOFFSETRANGE.
    int lbr = pos.indexOf("[");
    int rbr = pos.lastIndexOf("]");

    if (lbr == -1 || rbr == -1 || lbr >= rbr) {
      throw  new SoapException("BADOFFSETFMT", pos);
    }

    try {

      Integer idx = new Integer(pos.substring(lbr+1, rbr));
      if (idx.intValue() < 0) {
        throw new SoapException("BADOFFSETRANGE", idx);
      }
      return idx;

    }catch (NumberFormatException e) {
      throw  new SoapException("BADOFFSETFMT", pos);
    }

  }

}
