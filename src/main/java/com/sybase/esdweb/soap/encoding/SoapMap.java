/*
 * Keeps per-instance registries that pair Java classes with XML type QNames, and each pair with
 * the serializer or deserializer that converts it, then answers lookups against them during SOAP
 * encoding and decoding. The constructor fills the registries through mapTypes in a fixed order:
 * built-in types for three XML Schema namespaces and the SOAP encoding namespace, arrays and DOM
 * elements, byte arrays, optional vendor types, and finally definitions read from a user
 * properties file. mapTypes writes string keys built by getKey into four hashtables and also
 * records, per class, xmlns attributes for the encoding style and for the QName namespace. The
 * query methods walk a whitespace-separated list of encoding style URIs in order, and serializer
 * and element-type lookups also walk a list of namespace attributes; the first registry hit is
 * returned, otherwise SoapException is thrown. Static helpers answer questions about the known
 * schema and schema-instance namespaces.
 */
package com.sybase.esdweb.soap.encoding;

import com.sybase.esdweb.soap.elements.Attribute;
import com.sybase.esdweb.soap.util.SoapConstants;
import com.sybase.esdweb.soap.util.SoapException;
import com.sybase.esdweb.util.FileUtils;
import com.sybase.esdweb.util.QName;
import com.sybase.esdweb.util.WebServicesCommon;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class SoapMap extends WebServicesCommon {
  /**
   * Maps each known XML Schema namespace to its matching schema-instance namespace;
   * isKnownSchemaVersion tests the keys and isKnownSchemaInstance tests the values.
   */
  private static Hashtable KNOWN_XML_SCHEMAS = new Hashtable();
  /**
   * Set by mapSybaseTypes only when the probe class loads; queryElementType then looks that class
   * up as byteArrayClass, so it is typed through the byte-array mappings.
   */
  private Class binHolderClassType = null;  // BCD.BinaryHolder
  /**
   * Set by mapSybaseTypes when the second probe class loads; otherwise it stays null.
   */
  private Class xdtDateClassType = null;  // XDT.DateInfo
  /**
   * Serializer registry keyed by the three-part getKey string: encoding style, QName namespace and
   * Java class.
   */
  private Hashtable sReg = new Hashtable();
  /**
   * Deserializer registry keyed by the two-part getKey string: encoding style and QName.
   * xml2JavaReg uses exactly the same keys.
   */
  private Hashtable dsReg = new Hashtable();
  /**
   * Holds the Java class to build for each deserializer key; a later mapTypes call with the same
   * QName and style replaces the earlier class.
   */
  private Hashtable xml2JavaReg = new Hashtable();
  /**
   * Holds the QName to emit for each serializer key; mapTypes writes it together with the sReg
   * entry, so both tables share their key set.
   */
  private Hashtable java2XMLReg = new Hashtable();
  /**
   * Keyed by Java class alone, holding an xmlns attribute whose value is the encoding style URI
   * last registered for that class; presence here is what typeIsMapped reports.
   */
  private Hashtable encStylesReg = new Hashtable();
  /**
   * Keyed by Java class alone, holding an xmlns attribute for the namespace of the class's last
   * registered QName, with the prefix xsd, SOAP-ENC or a generated xsdN.
   */
  private Hashtable serUriReg = new Hashtable();
  /**
   * Next numeric suffix for generated xsdN prefixes. It grows by one for every mapping under a
   * style other than SOAP encoding and for every new unknown namespace, and is never reset for the
   * life of the instance.
   */
  private int uencIdtag = 1;

  // Create basic serializers and deserializers
  private SoapPrimitiveSerializer ser = new SoapPrimitiveSerializer();
  /**
   * Each of these objects is registered under many keys, so one instance serves every mapping that
   * names it; ser, for example, covers every built-in wrapper, primitive and void type in all four
   * schema sets.
   */
  private SoapPrimitiveDeserializer deser = new SoapPrimitiveDeserializer();
  private StringSerializer strSer = new StringSerializer();
  private ArraySerializer arySer = new ArraySerializer();
  private ArrayDeserializer aryDes = new ArrayDeserializer();
  private Base64Serializer b64Ser = new Base64Serializer();
  private EAServerBase64Serializer eab64Ser = new EAServerBase64Serializer();
  private CorbaHolderSerializer chSer = new CorbaHolderSerializer();
  private XmlElementSerializer xmlSer = new XmlElementSerializer();

  static {
    // Only these three namespace pairs are known; any other namespace is unknown to the static
    // helpers and gets a generated prefix in mapTypes.
    KNOWN_XML_SCHEMAS.put("http://www.w3.org/1999/XMLSchema", "http://www.w3.org/1999/XMLSchema-instance");
    KNOWN_XML_SCHEMAS.put("http://www.w3.org/2000/10/XMLSchema", "http://www.w3.org/2000/10/XMLSchema-instance");
    KNOWN_XML_SCHEMAS.put("http://www.w3.org/2001/XMLSchema", "http://www.w3.org/2001/XMLSchema-instance");
  }

  /**
   * These static Class fields are lazily filled caches: each use site loads the class through
   * loadClass on first need and reuses it afterwards, and because they are static they are shared
   * by all SoapMap instances.
   */
  static Class arrayClass;

  static Class elementClass;

  static Class serializerClass;

  static Class deserializerClass;

  static Class beanSerializerClass;

  static Class vectorClass;

  static Class enumerationClass;

  static Class stringClass;

  static Class booleanClass;

  static Class doubleClass;

  static Class floatClass;

  static Class longClass;

  static Class integerClass;

  static Class shortClass;

  static Class byteClass;

  static Class voidClass;

  static Class booleanHolderClass;

  static Class byteHolderClass;

  static Class doubleHolderClass;

  static Class floatHolderClass;

  static Class intHolderClass;

  static Class longHolderClass;

  static Class shortHolderClass;

  static Class stringHolderClass;

  static Class objectClass;

  /**
   * The SoapMap class is used as a storage place for maps between serializers
   * and Java types and between deserializers and XML types.
   */

  public SoapMap() {
    // Push the basic schema types
    map1999XmlSchemaTypes();
    // Each schema set adds its own serializer and deserializer keys, because those keys carry the
    // QName's namespace. encStylesReg and serUriReg are keyed by class alone, however, so for
    // classes such as String the set mapped last decides the recorded prefixes.
    map2000XmlSchemaTypes();
    mapSoapSchemaTypes();
    map2001XmlSchemaTypes();

    // push the array serializer and the literal XML element serializer
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.arrayQName, ((arrayClass == null) ? (arrayClass = loadClass("java.lang.reflect.Array")) : arrayClass), arySer, aryDes);
    // java.lang.reflect.Array, mapped just above, is the single class key for every array, Vector
    // and Enumeration in the query methods. DOM elements use their own encoding style URI, which
    // is not SOAP encoding, so mapTypes gives the class a generated xsdN prefix. getKey also
    // reduces every Element subtype to the same key suffix, so this one entry covers them all.
    mapTypes("http://xml.apache.org/xml-soap/literalxml", SoapConstants.elementQName, ((elementClass == null) ? (elementClass = loadClass("org.w3c.dom.Element")) : elementClass), xmlSer, xmlSer);

    // Push the byte array types
    mapByteArrayTypes();

    // Runs after the built-in mappings, so vendor mappings replace any same-keyed built-in
    // entries. It also runs before mapUserDefinedTypes, so the classes it registers can no longer
    // be redefined from the properties file.
    mapSybaseTypes();

    // Last step: user definitions are refused for any class already in encStylesReg, so they can
    // add new classes but never override a built-in or vendor mapping.
    mapUserDefinedTypes();

    // The whole registry dump is built as a string on every construction, whatever debug then does
    // with it.
    debug("SOAP_MAP " + this.toString());
    WebServicesCommon.trace("<SoapMap");
  }

  private void mapByteArrayTypes() {
    // Both byte array classes are mapped to each base64Binary QName. The deserializer key depends
    // only on QName and style, so the second call of each pair replaces the first in xml2JavaReg,
    // and these QNames deserialize to bigByteArrayClass.
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", new QName("http://www.w3.org/1999/XMLSchema", "base64Binary"), SoapConstants.byteArrayClass, b64Ser, b64Ser);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", new QName("http://www.w3.org/1999/XMLSchema", "base64Binary"), SoapConstants.bigByteArrayClass, b64Ser, b64Ser);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", new QName("http://www.w3.org/2000/10/XMLSchema", "base64Binary"), SoapConstants.byteArrayClass, b64Ser, b64Ser);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", new QName("http://www.w3.org/2000/10/XMLSchema", "base64Binary"), SoapConstants.bigByteArrayClass, b64Ser, b64Ser);

    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.base64QName, SoapConstants.byteArrayClass, b64Ser, b64Ser);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.base64QName, SoapConstants.bigByteArrayClass, b64Ser, b64Ser);

    // This pair puts the QName in the SOAP encoding namespace, which yields the key
    // querySerializer builds for byte arrays (SOAP encoding as both namespace and style), so byte
    // arrays reach b64Ser there.
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", new QName("http://schemas.xmlsoap.org/soap/encoding/", "base64Binary"), SoapConstants.byteArrayClass, b64Ser, b64Ser);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", new QName("http://schemas.xmlsoap.org/soap/encoding/", "base64Binary"), SoapConstants.bigByteArrayClass, b64Ser, b64Ser);
  }

  /**
   * The method is used to map a Java/XML type pair to the registries in the
   * SoapMap object. Serializers are registered and accessed based on their
   * Java class and the namespace of the QName they serialize to;
   * deserializers are registered based on the QName. So, for example, <br>
   * <br>
   * Class: java.lang.String <br>
   * QName: {"http://www.w3.org/2001/XMLSchema", "string"} <br>
   * Serializer: StringSerializer <br>
   * <br>
   * The following rules are applied to the serialization namespace registry:
   * <ul>
   * <li>Known XML schema namespaces get the alias name 'xsd'
   * <li>The SOAP encoding namespace gets the alias name 'SOAP-ENC'
   * <li>For all others an existing alias for the same namespace is reused,
   * otherwise the next available 'uencIdtag' value is assigned
   * </ul>
   * 
   * @param encodingStyleURI
   *          the encoding style of the mapping.
   * @param qName
   *          the QName object that the serializer converts the Java type to.
   * @param javaType
   *          the Java class that the serializer converts to XML.
   * @param ser
   *          the Serializer to map, or null.
   * @param deser
   *          the Deserializer to map, or null.
   */

  public void mapTypes(final String encodingStyleURI, final QName qName, final Class javaType, final Serializer ser, final Deserializer deser) {
    // A null javaType makes the call do nothing; qName and encodingStyleURI are dereferenced
    // below, so they must not be null.
    if (javaType != null) {
      final String java2XMLKey = this.getKey(javaType, qName.getNamespaceURI(), encodingStyleURI);
      final String xml2JavaKey = this.getKey(qName, encodingStyleURI);

      // Registering the same class, namespace and style twice replaces both the serializer and its
      // QName; a null serializer leaves any existing entry in place.
      if (ser != null) {
        this.sReg.put(java2XMLKey, ser);
        java2XMLReg.put(java2XMLKey, qName);
      }

      // Deserializers are keyed only by QName and style, so when two classes with deserializers
      // share one QName, the later class stays in xml2JavaReg. The schema methods pass null here
      // for wrapper and holder classes, so each primitive QName resolves to the primitive class.
      if (deser != null) {
        this.dsReg.put(xml2JavaKey, deser);
        this.xml2JavaReg.put(xml2JavaKey, javaType);
      }

      // Create a namespace tag for encoding style
      if (!encodingStyleURI.equals("http://schemas.xmlsoap.org/soap/encoding/")) {
        // Encoding-style prefixes are never reused: every call whose style is not SOAP encoding
        // consumes a new number, even for a style seen before, and the first such call gets
        // xmlns:xsd1.
        this.encStylesReg.put(javaType, new com.sybase.esdweb.soap.elements.Attribute("xmlns", "xsd" + uencIdtag++, encodingStyleURI));
      } else {
        this.encStylesReg.put(javaType, new com.sybase.esdweb.soap.elements.Attribute("xmlns", "SOAP-ENC", encodingStyleURI));
      }

      // Create a namespace for serialization rules
      final String newNamespace = qName.getNamespaceURI();

      // All known schema namespaces share the prefix xsd and the SOAP encoding namespace uses
      // SOAP-ENC; neither case consumes a number.
      if (isKnownSchemaVersion(newNamespace)) {
        this.serUriReg.put(javaType, new com.sybase.esdweb.soap.elements.Attribute("xmlns", "xsd", newNamespace));
      } else if (newNamespace.equals("http://schemas.xmlsoap.org/soap/encoding/")) {
        this.serUriReg.put(javaType, new com.sybase.esdweb.soap.elements.Attribute("xmlns", "SOAP-ENC", "http://schemas.xmlsoap.org/soap/encoding/"));
      } else {
        // loop through the current set of namespaces that have been added.
        // if the namespace is one of the already established values then
        // reuse its tag
        boolean addNew = true;

        // Scans every class's namespace attribute for one with the same URI. Example: with the
        // counter at 1, mapping class X with style urn:e and namespace urn:a gives xsd1 for the
        // style and xsd2 for the namespace. A later class Y in urn:a under SOAP encoding gets
        // SOAP-ENC and reuses xsd2, which leaves the counter at 3.
        final Enumeration attrs = this.serUriReg.elements();

        while (attrs.hasMoreElements()) {
          final Attribute a = (Attribute) attrs.nextElement();

          if (newNamespace.equals(a.getValue())) {
            addNew = false;
            this.serUriReg.put(javaType, new com.sybase.esdweb.soap.elements.Attribute("xmlns", a.getName(), newNamespace));

            break;
          }
        }

        // Only reached when no class yet records this namespace. The counter is shared with
        // encoding-style prefixes, so the numbers of either kind need not be consecutive.
        if (addNew) {
          final String newTag = "xsd" + uencIdtag++;
          this.serUriReg.put(javaType, new com.sybase.esdweb.soap.elements.Attribute("xmlns", newTag, newNamespace));
        }

      }
    }
  }

  private void mapSybaseTypes() {
    // Vendor support is optional. Each block probes for a class by name and, only if it loads,
    // records that class and lets the matching types serializer register its mappings by calling
    // back into mapTypes on this map.
    try {
      binHolderClassType = Class.forName("BCD.BinaryHolder");

      final SybaseTypesSerializer sts = new SybaseTypesSerializer();
      sts.mapTypes(this);
    } catch (final ClassNotFoundException cnfe) {
      WebServicesCommon.trace("SoapMap() - Test class BCD.BinaryHolder not found. " + "No SybaseTypeSerializer class not loaded.");
    }
    try {
      // This probe does not depend on the first one, so either vendor set can be mapped without
      // the other.
      xdtDateClassType = Class.forName("XDT.DateInfo");

      final SybaseXmlTypesSerializer sxts = new SybaseXmlTypesSerializer();
      sxts.mapTypes(this);
    } catch (final ClassNotFoundException cnfe) {
      WebServicesCommon.trace("SoapMap() - Test class BCD.BinaryHolder not found. " + "No SybaseXmlTypeSerializer class not loaded.");
    }

  }

  private void mapUserDefinedTypes() {
    // Reads user.encoding.props from the directory named by the soap.client.proxy.user.encoding
    // system property, or from user.dir when that property is unset, and registers each definition
    // listed in its soap.user.encodings property. An IOException ends the method with only a trace
    // message and no user types mapped.
    WebServicesCommon.trace("> mapUserDefinedTypes()");

    StringBuffer faultMsg = new StringBuffer();
    Properties propList = new Properties();
    QName elementType = null;

    try {
      String[] dirs = { System.getProperty("soap.client.proxy.user.encoding", System.getProperty("user.dir")) };
      InputStream inputStream = FileUtils.readFile("user.encoding.props", dirs);

      try {
        // The finally block closes the stream even when load throws; the exception still reaches
        // the outer handlers.
        propList.load(inputStream);
      } finally {
        inputStream.close();
      }

      String userTypeDefs = propList.getProperty("soap.user.encodings");
      // Without this property only the built-in and vendor types are mapped.
      if (userTypeDefs != null) {
        // Definitions are separated by ';'. StringTokenizer returns no empty tokens, so stray
        // separators such as ";;" add nothing.
        StringTokenizer ets = new StringTokenizer(userTypeDefs, ";");
        while (ets.hasMoreTokens()) {

          // Each definition is: javaClass,serializer,deserializer,serializationRuleURI[,encodingStyleURI]
          String encodingStyleURI = "http://schemas.xmlsoap.org/soap/encoding/";
          String serializationRuleURI = null;
          String javaClassName = null;
          Class javaClass = null;
          Class serClass = null;
          Class desClass = null;

          StringTokenizer etts = new StringTokenizer(ets.nextToken(), ",");
          int numTokens = etts.countTokens();
          // Any field count other than four or five is refused. The fields are rejoined with
          // commas for the warning and the definition is skipped, and the rest of the list is
          // still processed.
          if (numTokens != 4 && numTokens != 5) {
            StringBuffer badDefn = new StringBuffer();
            for (int k = 0; k < (numTokens - 1); ++k) {
              badDefn.append(etts.nextToken() + ",");
            }
            badDefn.append(etts.nextToken());

            // Generate log message for mal-formed definition
            logWarning("INVALID_UENC_PROP", badDefn.toString());
            continue;
          }

          try {
            javaClassName = etts.nextToken();
            // An unknown class name logs INSTANTIATION_ERROR and skips only this definition.
            javaClass = Class.forName(javaClassName);

            // Any class already in encStylesReg, whether built in or from an earlier definition,
            // is refused with ENCODING_ALREADY_DEFINED, so the first definition for a class wins.
            if (encStylesReg.containsKey(javaClass)) {
              // Generate log message of already mapped type
              String[] args = { javaClass.getName(), ((com.sybase.esdweb.soap.elements.Attribute) encStylesReg.get(javaClass)).getValue() };
              logWarning("ENCODING_ALREADY_DEFINED", args);
              continue;
            }
          } catch (ClassNotFoundException cnfe) {
            // Generate log message for unknown Java class
            String[] args = { "ClassNotFoundException", javaClassName, javaClassName };
            logWarning("INSTANTIATION_ERROR", args);
            continue;
          }

          String classToken = null;
          try {
            // classToken is reassigned before each lookup, so the ClassNotFoundException handler
            // below reports whichever of the two names failed.
            classToken = etts.nextToken();
            serClass = Class.forName(classToken);

            classToken = etts.nextToken();
            desClass = Class.forName(classToken);

            serializationRuleURI = etts.nextToken();
            // With four fields the fifth token is absent; the NoSuchElementException is ignored
            // and the SOAP encoding default set above is kept.
            try {
              encodingStyleURI = etts.nextToken();
            } catch (NoSuchElementException nsee) {
            }

            // If BeanSerializer with the SOAP encoding rule then serialize as
            // struct otherwise as whatever is passed
            if ((serializerClass == null ? (serializerClass = loadClass("com.sybase.esdweb.soap.encoding.Serializer"))
                : serializerClass).isAssignableFrom(serClass)) {
              // The deserializer class must implement Deserializer just as the serializer class
              // must implement Serializer; otherwise the definition is skipped with
              // INTERFACE_NOT_IMPL and nothing is instantiated.
              if ((deserializerClass == null ? (deserializerClass = loadClass("com.sybase.esdweb.soap.encoding.Deserializer"))
                  : deserializerClass).isAssignableFrom(desClass)) {
                elementType = null;
                // Only the exact BeanSerializer class, tested with == so subclasses do not count,
                // paired with the SOAP encoding rule URI maps to the struct QName. Every other
                // combination uses the rule URI as namespace and the full class name as local
                // part; for example, rule urn:points with class demo.Point gives namespace
                // urn:points and local part demo.Point.
                if (serClass == (beanSerializerClass == null ? (beanSerializerClass = loadClass("com.sybase.esdweb.soap.encoding.BeanSerializer"))
                    : beanSerializerClass)
                    && serializationRuleURI.equals("http://schemas.xmlsoap.org/soap/encoding/")) {
                  elementType = SoapConstants.structQName;
                } else {
                  elementType = new QName(serializationRuleURI, javaClass.getName());
                }

                // Both helpers come from Class.newInstance, which needs a no-argument constructor;
                // a missing or inaccessible one lands in the InstantiationException or
                // IllegalAccessException handler and skips only this definition.
                mapTypes(encodingStyleURI, // Encoding style
                    elementType, // QName of serialized XML
                    javaClass, // Java Type
                    (Serializer) serClass.newInstance(), // Serializer for
                                                          // Class
                    (Deserializer) desClass.newInstance()); // Deserializer
                                                            // for Class

                debug("Created type map for:   " + javaClassName);
                debug("Encoding style URI:     " + encodingStyleURI);
                debug("Serialization rule URI: " + serializationRuleURI);
                debug("        with Serialzer: " + serClass.getName());
                debug("      with Deserialzer: " + desClass.getName());

              } else {
                String[] args = { desClass.getName(), "Deserializer", javaClass.getName() };
                logWarning("INTERFACE_NOT_IMPL", args);
              }
            } else {
              // Generate log message for class not implementing correct
              // serializer.
              String[] args = { serClass.getName(), "Serializer", javaClass.getName() };
              logWarning("INTERFACE_NOT_IMPL", args);
            }
          } catch (ClassNotFoundException cnfe) {
            String[] args = { "ClassNotFoundException", classToken, javaClassName };
            logWarning("INSTANTIATION_ERROR", args);
          } catch (InstantiationException ie) {
            String[] args = { "InstantiationException", javaClassName, javaClass.getName() };
            logWarning("INSTANTIATION_ERROR", args);
          } catch (IllegalAccessException iae) {
            String[] args = { "IllegalAccessException", javaClassName, javaClass.getName() };
            logWarning("INSTANTIATION_ERROR", args);
          }
        }
      }
    } catch (IOException e) {
      WebServicesCommon.trace("Caught IOException: " + e.getMessage());
    } catch (Exception e) {
      // Any other exception, including one thrown by a constructor run through newInstance, leaves
      // the loop and ends processing of every remaining definition; only its message reaches
      // debug.
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw);
      e.printStackTrace(pw);
      debug("Caught Exception: " + e.getMessage());
    }

    WebServicesCommon.trace("< mapUserDefinedTypes()");
  }

  /**
   * The method querys the serializer registry based on the object javaType. <br>
   * <br>
   * 
   * @param javaType
   *          the Class to look up.
   * @param nsList
   *          the namespaces to try.
   * @param encodingStyles
   *          the encoding styles to try.
   * @return the Serializer for the type.
   * @throws SoapException
   *           if no serializer is found
   */
  public Serializer querySerializer(final Class javaType, final Vector nsList, final String encodingStyles) throws SoapException {
    Serializer s = null;
    String encodingStyleURI = null;
    String java2XMLKey = null;

    WebServicesCommon.trace("> querySerializer()");

    // A null type or a null style list is refused at once with the same NOSERIALIZER error used
    // when nothing is found.
    if ((javaType == null) || (encodingStyles == null)) {
      final String[] args = { "" + javaType, encodingStyles };
      throw new SoapException("NOSERIALIZER", args);
    }

    debug("javaType = " + javaType);
    debug("encodingStyles = " + encodingStyles);

    // Encoding styles are whitespace-separated URIs tried in order; an empty string yields no
    // tokens and goes straight to the NOSERIALIZER throw at the end.
    StringTokenizer st = new StringTokenizer(encodingStyles);

    while (st.hasMoreTokens()) {
      encodingStyleURI = st.nextToken();

      // Arrays, vectors and enumerations first try a serializer specific to
      // the encoding style and otherwise use the default array serializer

      if (javaType.isArray() || javaType.equals(((vectorClass == null) ? (vectorClass = loadClass("java.util.Vector")) : vectorClass))
          || ((enumerationClass == null) ? (enumerationClass = loadClass("java.util.Enumeration")) : enumerationClass).isAssignableFrom(javaType)) {
        // This branch takes any array, exactly java.util.Vector (not its subclasses), and any
        // implementation of Enumeration.
        debug("special type: array, vector or enum");

        // first try to get a user defined encoding rule
        if (!encodingStyleURI.equals("http://schemas.xmlsoap.org/soap/encoding/")) {
          // For a style other than SOAP encoding, the two-part key of class and style is tried
          // first; on a miss the search goes on to the SOAP encoding lookup below.
          java2XMLKey = getKey(javaType, encodingStyleURI);
          s = (Serializer) this.sReg.get(java2XMLKey);

          if (s != null) {
            WebServicesCommon.trace("< querySerializer(1)" + s.toString());

            return s;
          }
        }

        // Check if the serializer exists using the SOAP encoding style
        debug("no specific serializer");

        // This lookup ignores the current style. Every array type uses the serializer registered
        // for Array with SOAP encoding as both namespace and style, except byte arrays, which use
        // byteArrayClass's entry from mapByteArrayTypes, so byte[] and bigByteArrayClass share one
        // serializer here.
        Class arrayType = ((arrayClass == null) ? (arrayClass = loadClass("java.lang.reflect.Array")) : arrayClass);

        if ((javaType == SoapConstants.byteArrayClass) || (javaType == SoapConstants.bigByteArrayClass)) {
          debug("Getting bytearrayclass for serializer");
          arrayType = SoapConstants.byteArrayClass;
        }

        debug("calling sReg.get with arrayType: " + arrayType);
        debug("encoding: " + "http://schemas.xmlsoap.org/soap/encoding/");
        // If this also misses, the outer loop moves to the next encoding style and repeats the
        // same steps.
        s = (Serializer) this.sReg.get(getKey(arrayType, "http://schemas.xmlsoap.org/soap/encoding/", "http://schemas.xmlsoap.org/soap/encoding/"));

        if (s != null) {
          WebServicesCommon.trace("< querySerializer(2)" + s.toString());

          return s;
        }

      } else {
        debug("regular java type");
        // Ordinary types try each attribute value as the namespace part of the key, in vector
        // order, combined with the current style, so nsList must be non-null here. A vector from
        // getEncodingNamespaces supplies the class's encoding style URI first and its QName
        // namespace second.
        Iterator nsListIter = nsList.iterator();

        while (nsListIter.hasNext()) {
          com.sybase.esdweb.soap.elements.Attribute a = (com.sybase.esdweb.soap.elements.Attribute) nsListIter.next();
          s = (Serializer) this.sReg.get(getKey(javaType, a.getValue(), encodingStyleURI));

          if (s != null) {
            WebServicesCommon.trace("< querySerializer(3)" + s.toString());

            return s;
          }
        }
      }
    }

    // No serializer in SoapMap Object do not continue
    final String[] args = { "" + javaType, encodingStyles };

    // Reached only after every style, and for ordinary types every namespace, has missed.
    throw new SoapException("NOSERIALIZER", args);
  }

  /**
   * Get the Deserializer that supports this QName type xml
   * 
   * @param QName
   *          elementType the element QName type
   * @param String
   *          encodingStyles the encoding styles to try
   * 
   * @return Deserializer
   */

  public Deserializer queryDeserializer(final QName elementType, final String encodingStyles) throws SoapException {
    Deserializer ds = null;
    boolean isSchemaType = false;
    QName tokenedElementType = null;

    WebServicesCommon.trace("> ");

    if (elementType != null) {
      debug("QName: " + elementType.toString() + "  " + encodingStyles);

      isSchemaType = isKnownSchemaVersion(elementType.getNamespaceURI());
    }

    String xml2JavaKey = null;

    String encStyle = null;
    // No namespace list is needed here because the QName already carries its namespace; the key is
    // the style plus the QName, tried for each style in order.
    StringTokenizer st = new StringTokenizer(encodingStyles);

    // process all encoding styles in the order of the encodingStyle attribute
    while (st.hasMoreTokens()) {
      encStyle = st.nextToken();
      xml2JavaKey = getKey(elementType, encStyle);
      ds = (Deserializer) this.dsReg.get(xml2JavaKey);

      if (ds != null) {
        WebServicesCommon.trace("< queryDeserializer(1)");

        return ds;
      }
    }

    // If no deserializer found
    if (ds != null) {
      WebServicesCommon.trace("< queryDeserializer(2)");

      return ds;
    } else {
      // Reaching this point means every style missed; the NODESERIALIZER message carries the QName
      // and the full style list.
      final String[] args = { elementType.toString(), encodingStyles };

      throw new SoapException("NODESERIALIZER", args);
    }
  }

  /**
   * Get the local part of the element type for this Java type, with "[]"
   * appended for each array dimension
   * 
   * @param Class
   *          javaType the java class used for mapping
   * @param String
   *          encodingStyles the encoding styles to try
   * 
   * @return String
   */
  public String queryElementLocalPart(final Class javaType, final String encodingStyles) throws SoapException {
    // Example: for int[][] the loop strips down to int and appends "[]" once per dimension, so the
    // result is the local part found for int followed by "[][]". The component class is looked up
    // with its own namespaces, so it must have a serUriReg entry, which getEncodingNamespaces
    // reads.
    if (javaType.isArray()) {
      StringBuffer aryBoxes = new StringBuffer("[]");
      Class compType = javaType.getComponentType();
      while (compType.isArray()) {
        aryBoxes.append("[]");
        compType = compType.getComponentType();
      }
      Vector nsList = this.getEncodingNamespaces(compType);
      QName compQName = this.queryElementType(compType, nsList, encodingStyles);
      return compQName.getLocalPart() + aryBoxes.toString();
    }
    // Non-array types go straight to queryElementType with their own namespaces;
    // getEncodingNamespaces resolves Vector and Enumeration types to Array's entries.
    Vector nsList = this.getEncodingNamespaces(javaType);
    return this.queryElementType(javaType, nsList, encodingStyles).getLocalPart();
  }

  /**
   * Get the Element QName that supports this Java type
   * 
   * @param Class
   *          javaType the java class used for mapping
   * @param Vector
   *          nsList the namespaces to try
   * @param String
   *          encodingStyles the encoding styles to try
   * 
   * @return QName
   */
  public QName queryElementType(final Class javaType, final Vector nsList, final String encodingStyles) throws SoapException {
    // For each style the method first picks a lookup class, then builds three-part keys from it
    // with each namespace in nsList; the first QName found in java2XMLReg is returned.
    WebServicesCommon.trace("> " + javaType.getName() + "  " + javaType.toString());
    WebServicesCommon.trace("encodingStyles " + encodingStyles);

    QName elementType = null;
    Class elemType = null;
    String encodingStyleURI = null;
    StringTokenizer st = new StringTokenizer(encodingStyles);

    while (st.hasMoreTokens()) {
      encodingStyleURI = st.nextToken();

      // Arrays, vectors and enumerations in SOAP encoding are looked up as
      // generic arrays (or byte arrays)

      if (!(javaType.isArray() || javaType.equals(((vectorClass == null) ? (vectorClass = loadClass("java.util.Vector")) : vectorClass))
          || ((enumerationClass == null) ? (enumerationClass = loadClass("java.util.Enumeration")) : enumerationClass).isAssignableFrom(javaType))
          || !encodingStyleURI.equals("http://schemas.xmlsoap.org/soap/encoding/")) {
        // Reached for ordinary types, and also for collections when the style is not SOAP
        // encoding. The probe holder class becomes byteArrayClass, any DOM Element becomes
        // Element, and anything else is looked up as itself, so a byte array under another style
        // keeps its own class.
        if ((this.binHolderClassType != null) && (javaType == this.binHolderClassType)) {
          elemType = SoapConstants.byteArrayClass;
        }
        else {
          if (((elementClass == null) ? (elementClass = loadClass("org.w3c.dom.Element")) : elementClass).isAssignableFrom(javaType)) {
            elemType = ((elementClass == null) ? (elementClass = loadClass("org.w3c.dom.Element")) : elementClass);
          } else {
            debug("setting elemType to javaType");
            elemType = javaType;
          }
        }
      } else if ((javaType != SoapConstants.byteArrayClass) && (javaType != SoapConstants.bigByteArrayClass)) {
        elemType = ((arrayClass == null) ? (arrayClass = loadClass("java.lang.reflect.Array")) : arrayClass);
      } else {
        elemType = SoapConstants.byteArrayClass;
      }

      // Look up the element type in each of the given namespaces

      if (nsList != null) {
        // A null nsList skips straight to the fallback below.
        Iterator nsListIter = nsList.iterator();

        while (nsListIter.hasNext()) {
          com.sybase.esdweb.soap.elements.Attribute a = (com.sybase.esdweb.soap.elements.Attribute) nsListIter.next();

          debug("namespace: " + a.getName() + ":" + a.getValue());

          String java2XmlKey = getKey(elemType, a.getValue(), encodingStyleURI);

          debug("java2XmlKey: " + java2XmlKey);

          elementType = (QName) java2XMLReg.get(java2XmlKey);

          if (elementType != null) {
            WebServicesCommon.trace("<queryElementType(1) " + elementType);

            return elementType;
          }
        }
      }
    }

    // Fall back to the 2001 schema with SOAP encoding
    debug("using Soap encoding as default encoding namespace");

    // Fallback after every style and namespace has missed. It uses the lookup class chosen for the
    // last style tried and assumes the 2001 schema namespace with SOAP encoding; if that misses
    // too, NODTMAPPING is thrown.
    final String java2XmlKey = getKey(elemType, "http://www.w3.org/2001/XMLSchema", "http://schemas.xmlsoap.org/soap/encoding/");

    debug("java2XmlKey: " + java2XmlKey);

    elementType = (QName) java2XMLReg.get(java2XmlKey);

    if (elementType != null) {
      WebServicesCommon.trace("<queryElementType(2) " + elementType);

      return elementType;
    } else {
      throw new SoapException("NODTMAPPING", new String[] { javaType.toString(), encodingStyles });
    }
  }

  /**
   * Get the Java Type that maps to the XML Type
   * 
   * @param QName
   *          qType the element QName to be mapped
   * @param String
   *          encodingStyleURI the encoding style of the mapping
   * 
   * @return Class
   */

  public Class queryJavaType(final QName qType, final String encodingStyleURI) throws SoapException {
    Class javaType = null;

    WebServicesCommon.trace(">  " + qType.toString() + " " + encodingStyleURI);

    String xml2JavaKey = getKey(qType, encodingStyleURI);
    // Writes every key of xml2JavaReg to standard output on each call, before the lookup.
    Enumeration e = xml2JavaReg.keys();
    while (e.hasMoreElements()) {
      System.out.println(e.nextElement());
    }
    debug("xml2JavaKey: " + xml2JavaKey);

    // Only QNames registered with a non-null deserializer have an entry here, so a QName mapped
    // with a null deserializer ends in BADJAVANOMAP even though it has a serializer.
    javaType = (Class) this.xml2JavaReg.get(xml2JavaKey);

    if (javaType != null) {
      WebServicesCommon.trace("< queryJavaType()");

      return javaType;
    }

    throw new SoapException("BADJAVANOMAP", qType.getLocalPart());
  }

  /**
   * Checks whether an encoding style has been registered for a Java Class.
   * 
   * @param java.lang.Class
   *          The Java class to check.
   * @return boolean True if the class is mapped, otherwise false.
   */
  public boolean typeIsMapped(final Class javaClass) {
    // Vector is checked through Array's entry, matching how the query methods key collections,
    // while other arrays and Enumeration types are checked under their own class. Object is mapped
    // with neither helper, so typeIsMapped(Object.class) is true even though querySerializer finds
    // no serializer for it.
    if (javaClass == ((vectorClass == null) ? (vectorClass = loadClass("java.util.Vector")) : vectorClass)) {
      return this.encStylesReg.containsKey(((arrayClass == null) ? (arrayClass = loadClass("java.lang.reflect.Array")) : arrayClass));
    }

    return this.encStylesReg.containsKey(javaClass);
  }

  /**
   * Checks whether an encoding style has been registered for a Java Class.
   * 
   * @param java.lang.String
   *          The fully qualified name of Java class to check.
   * @return boolean True if the class is mapped, otherwise false.
   */
  public boolean typeIsMapped(final String className) {
    try {
      // Class.forName initializes the named class. A missing class, or a LinkageError such as a
      // failing static initializer, makes the answer false instead of propagating.
      final boolean mapped = typeIsMapped(Class.forName(className));
      WebServicesCommon.trace("< typeIsMapped()");

      return mapped;
    } catch (final ClassNotFoundException e) {
      WebServicesCommon.trace("< typeIsMapped() - ClassNotFoundException");

      return false;
    } catch (final LinkageError le) {
      WebServicesCommon.trace("< typeIsMapped() - LinkageError: " + le.getMessage());

      return false;
    }
  }

  /**
   * Get the encoding style registered for the Java class
   * 
   * @param javaClass
   *          the Java class
   * 
   * @return a String representing the encoding style URI
   */
  public String getEncodingStyle(final Class javaClass) {
    WebServicesCommon.trace("> getEncodingStyle()");

    String style = null;
    Class classKey = null;

    if (javaClass.isArray() || (javaClass == ((vectorClass == null) ? (vectorClass = loadClass("java.util.Vector")) : vectorClass))
        || ((enumerationClass == null) ? (enumerationClass = loadClass("java.util.Enumeration")) : enumerationClass).isAssignableFrom(javaClass)) {
      // Arrays, Vector and Enumeration types all share Array's encoding style.
      classKey = ((arrayClass == null) ? (arrayClass = loadClass("java.lang.reflect.Array")) : arrayClass);
    } else {
      classKey = javaClass;
    }

    WebServicesCommon.trace("< getEncodingStyle()");

    // The class, or Array for collections, must be mapped: for an unmapped class es is null and
    // getValue throws NullPointerException.
    final com.sybase.esdweb.soap.elements.Attribute es = (com.sybase.esdweb.soap.elements.Attribute) encStylesReg.get(classKey);

    return es.getValue();
  }

  /**
   * Get the serialization URI for the Java class
   * 
   * @param javaClass
   *          the Java class
   * @param nsList
   *          Vector of namespaces (from soap message)
   * 
   * @return a String representing the serialization URI, or null
   */
  public String getSerializationURI(Class javaClass, Vector nsList) {
    WebServicesCommon.trace("> getSerializationURI()");

    try {
      // Only the encoding style registered for the class is tried. Any failure, such as an
      // unmapped class in getEncodingStyle or a missing QName in queryElementType, is turned into
      // a null result.
      return this.queryElementType(javaClass, nsList, getEncodingStyle(javaClass)).getNamespaceURI();
    } catch (final Exception e) {
      WebServicesCommon.trace(e.getMessage());
      WebServicesCommon.trace("< getSerializationURI() - null");

      return null;
    }
  }

  /**
   * Get the namespaces used in the encoding
   * 
   * @return a Vector
   */
  public Vector getEncodingNamespaces(final Class javaClass) {
    WebServicesCommon.trace("> getEncodingNamespaces()");

    Class classKey = null;

    if (javaClass.isArray() || (javaClass == ((vectorClass == null) ? (vectorClass = loadClass("java.util.Vector")) : vectorClass))
        || ((enumerationClass == null) ? (enumerationClass = loadClass("java.util.Enumeration")) : enumerationClass).isAssignableFrom(javaClass)) {
      classKey = ((arrayClass == null) ? (arrayClass = loadClass("java.lang.reflect.Array")) : arrayClass);
    } else {
      classKey = javaClass;
    }

    // mapTypes always writes both entries together, so a mapped class yields exactly two
    // attributes: the encoding style first, then the QName namespace, the order in which
    // querySerializer and queryElementType try them. An unmapped class makes a.getValue throw
    // NullPointerException below.
    final Vector v = new Vector();
    v.add(encStylesReg.get(classKey));

    final com.sybase.esdweb.soap.elements.Attribute a = (com.sybase.esdweb.soap.elements.Attribute) serUriReg.get(classKey);
    debug("attr value: " + a.getValue());
    v.add(a);

    WebServicesCommon.trace("< getEncodingNamespaces()");

    return v;
  }

  /*
   * Build a key to be found in the registry based on the encoding and object
   * passed in
   */
  public String getKey(final Object elem, final String encStyleURI) {
    // Any Class assignable to org.w3c.dom.Element collapses to the suffix "Element", so every DOM
    // element implementation shares the constructor's single Element mapping; other objects,
    // QNames included, contribute their toString text.
    if ((elem instanceof Class) && ((elementClass == null) ? (elementClass = loadClass("org.w3c.dom.Element")) : elementClass).isAssignableFrom((Class) elem)) {
      return encStyleURI + ":" + "Element";
    }

    return encStyleURI + ":" + elem.toString();
  }

  public String getKey(final Object elem, final String namespaceURI, final String encStyleURI) {
    // The three-part form is style, ':', namespace, '#', then the class text, and keys sReg and
    // java2XMLReg. The two-part form above omits the namespace and keys dsReg and xml2JavaReg.
    if ((elem instanceof Class) && ((elementClass == null) ? (elementClass = loadClass("org.w3c.dom.Element")) : elementClass).isAssignableFrom((Class) elem)) {
      return encStyleURI + ":" + namespaceURI + "#" + "Element";
    }

    return encStyleURI + ":" + namespaceURI + "#" + elem.toString();
  }

  /**
   * The method prints the registries stored in SoapMap.
   */
  public String toString() {
    // Dump format: one "QName;serializer" line per serializer entry, with "null" when no QName is
    // stored, then for each deserializer its key on its own line, a "class;deserializer" line and
    // a blank line. Order follows hashtable enumeration, so it is not sorted.
    final StringWriter sw = new StringWriter();
    final PrintWriter pw = new PrintWriter(sw);

    pw.println("Serializer Registry");

    Enumeration e = sReg.keys();

    while (e.hasMoreElements()) {
      final String key = (String) e.nextElement();
      final String ser = sReg.get(key).toString();
      String qname = "null";

      if (java2XMLReg.containsKey(key)) {
        qname = java2XMLReg.get(key).toString();
      }

      pw.println(qname + ";" + ser);
    }

    pw.println("Deserializer Registry");

    e = dsReg.keys();

    while (e.hasMoreElements()) {
      final String key = (String) e.nextElement();
      pw.println(key);

      final String des = dsReg.get(key).toString();
      String cname = "null";

      if (xml2JavaReg.containsKey(key)) {
        cname = xml2JavaReg.get(key).toString();
      }

      pw.println(cname + ";" + des);
      pw.println(" ");
    }

    return sw.toString();
  }

  /**
   * The method checks if namespace corresponds to a schema
   */
  public static boolean isKnownSchemaVersion(final String testURI) {
    // Null is answered before the lookup because Hashtable.containsKey throws NullPointerException
    // for a null key.
    if (testURI == null) {
      return false;
    }

    return KNOWN_XML_SCHEMAS.containsKey(testURI);
  }

  /**
   * The method returns the first known schema URI in the namespace list, or
   * the 2001 schema URI if there is none
   */
  public static String getCurrentSchemaURI(final Vector nsList) {
    Iterator nsListIter = nsList.iterator();

    while (nsListIter.hasNext()) {

      com.sybase.esdweb.soap.elements.Attribute a = (com.sybase.esdweb.soap.elements.Attribute) nsListIter.next();
      String nsUri = a.getValue();

      if (isKnownSchemaVersion(nsUri)) {
        return nsUri;
      }
    }

    return "http://www.w3.org/2001/XMLSchema";
  }

  /**
   * The method checks if namespace corresponds to a schema instance
   */
  public static boolean isKnownSchemaInstance(final String testURI) {
    if (testURI == null) {
      return false;
    }

    // Hashtable.contains searches values, not keys, so this is true for the three schema-instance
    // URIs and false for the schema URIs themselves.
    return KNOWN_XML_SCHEMAS.contains(testURI);

  }

  /**
   * The method gets the schema instance associated with the xml schema URI.
   */
  public static String getAssociatedSchemaInstance(final String xsdURI) {
    // Returns null for any URI that is not one of the three known schema namespaces.
    return (String) KNOWN_XML_SCHEMAS.get(xsdURI);
  }

  private void map1999XmlSchemaTypes() {
    // Every mapping in this set uses SOAP encoding as its style. String gets one helper for both
    // directions, while each wrapper gets only a serializer and its primitive gets both, so a
    // QName from this set deserializes to the primitive type, for example int rather than Integer.
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.string1999QName, ((stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass), strSer, strSer);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.boolean1999QName, ((booleanClass == null) ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass), ser, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.boolean1999QName, Boolean.TYPE, ser, deser);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.double1999QName, ((doubleClass == null) ? (doubleClass = loadClass("java.lang.Double")) : doubleClass), ser, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.double1999QName, Double.TYPE, ser, deser);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.float1999QName, ((floatClass == null) ? (floatClass = loadClass("java.lang.Float")) : floatClass), ser, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.float1999QName, Float.TYPE, ser, deser);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.long1999QName, ((longClass == null) ? (longClass = loadClass("java.lang.Long")) : longClass), ser, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.long1999QName, Long.TYPE, ser, deser);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.int1999QName, ((integerClass == null) ? (integerClass = loadClass("java.lang.Integer")) : integerClass), ser, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.int1999QName, Integer.TYPE, ser, deser);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.short1999QName, ((shortClass == null) ? (shortClass = loadClass("java.lang.Short")) : shortClass), ser, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.short1999QName, Short.TYPE, ser, deser);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.byte1999QName, ((byteClass == null) ? (byteClass = loadClass("java.lang.Byte")) : byteClass), ser, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.byte1999QName, Byte.TYPE, ser, deser);

    // *** Consider if mapping empty to lang void is correct ***
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.void1999QName, ((voidClass == null) ? (voidClass = loadClass("java.lang.Void")) : voidClass), ser, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.void1999QName, Void.TYPE, ser, deser);

    // Map the holder types
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.boolean1999QName, ((booleanHolderClass == null) ? (booleanHolderClass = loadClass("org.omg.CORBA.BooleanHolder")) : booleanHolderClass), chSer, null);
    // The holder classes reuse the plain QNames but have only a serializer, so they never change
    // what a QName deserializes to. They load through loadClass, which turns a missing class into
    // NoClassDefFoundError and makes the constructor fail.
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.byte1999QName, ((byteHolderClass == null) ? (byteHolderClass = loadClass("org.omg.CORBA.ByteHolder")) : byteHolderClass), chSer, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.double1999QName, ((doubleHolderClass == null) ? (doubleHolderClass = loadClass("org.omg.CORBA.DoubleHolder")) : doubleHolderClass), chSer, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.float1999QName, ((floatHolderClass == null) ? (floatHolderClass = loadClass("org.omg.CORBA.FloatHolder")) : floatHolderClass), chSer, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.int1999QName, ((intHolderClass == null) ? (intHolderClass = loadClass("org.omg.CORBA.IntHolder")) : intHolderClass), chSer, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.long1999QName, ((longHolderClass == null) ? (longHolderClass = loadClass("org.omg.CORBA.LongHolder")) : longHolderClass), chSer, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.short1999QName, ((shortHolderClass == null) ? (shortHolderClass = loadClass("org.omg.CORBA.ShortHolder")) : shortHolderClass), chSer, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.string1999QName, ((stringHolderClass == null) ? (stringHolderClass = loadClass("org.omg.CORBA.StringHolder")) : stringHolderClass), chSer, null);

    // Map java.lang.Object without serializer or deserializer
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.object1999QName, ((objectClass == null) ? (objectClass = loadClass("java.lang.Object")) : objectClass), null, null);
  }

  private void map2000XmlSchemaTypes() {
    // Same pattern as map1999XmlSchemaTypes with the 2000 QNames. For each class, the calls here
    // replace the encStylesReg and serUriReg entries written by the 1999 set.
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.string2000QName, ((stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass), strSer, strSer);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.boolean2000QName, ((booleanClass == null) ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass), ser, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.boolean2000QName, Boolean.TYPE, ser, deser);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.double2000QName, ((doubleClass == null) ? (doubleClass = loadClass("java.lang.Double")) : doubleClass), ser, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.double2000QName, Double.TYPE, ser, deser);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.float2000QName, ((floatClass == null) ? (floatClass = loadClass("java.lang.Float")) : floatClass), ser, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.float2000QName, Float.TYPE, ser, deser);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.long2000QName, ((longClass == null) ? (longClass = loadClass("java.lang.Long")) : longClass), ser, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.long2000QName, Long.TYPE, ser, deser);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.int2000QName, ((integerClass == null) ? (integerClass = loadClass("java.lang.Integer")) : integerClass), ser, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.int2000QName, Integer.TYPE, ser, deser);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.short2000QName, ((shortClass == null) ? (shortClass = loadClass("java.lang.Short")) : shortClass), ser, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.short2000QName, Short.TYPE, ser, deser);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.byte2000QName, ((byteClass == null) ? (byteClass = loadClass("java.lang.Byte")) : byteClass), ser, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.byte2000QName, Byte.TYPE, ser, deser);

    // *** Consider if mapping empty to lang void is correct ***
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.void2000QName, ((voidClass == null) ? (voidClass = loadClass("java.lang.Void")) : voidClass), ser, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.void2000QName, Void.TYPE, ser, deser);

    // Map the holder types
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.boolean2000QName, ((booleanHolderClass == null) ? (booleanHolderClass = loadClass("org.omg.CORBA.BooleanHolder")) : booleanHolderClass), chSer, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.byte2000QName, ((byteHolderClass == null) ? (byteHolderClass = loadClass("org.omg.CORBA.ByteHolder")) : byteHolderClass), chSer, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.double2000QName, ((doubleHolderClass == null) ? (doubleHolderClass = loadClass("org.omg.CORBA.DoubleHolder")) : doubleHolderClass), chSer, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.float2000QName, ((floatHolderClass == null) ? (floatHolderClass = loadClass("org.omg.CORBA.FloatHolder")) : floatHolderClass), chSer, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.int2000QName, ((intHolderClass == null) ? (intHolderClass = loadClass("org.omg.CORBA.IntHolder")) : intHolderClass), chSer, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.long2000QName, ((longHolderClass == null) ? (longHolderClass = loadClass("org.omg.CORBA.LongHolder")) : longHolderClass), chSer, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.short2000QName, ((shortHolderClass == null) ? (shortHolderClass = loadClass("org.omg.CORBA.ShortHolder")) : shortHolderClass), chSer, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.string2000QName, ((stringHolderClass == null) ? (stringHolderClass = loadClass("org.omg.CORBA.StringHolder")) : stringHolderClass), chSer, null);

    // Map java.lang.Object without serializer or deserializer
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.object2000QName, ((objectClass == null) ? (objectClass = loadClass("java.lang.Object")) : objectClass), null, null);
  }

  private void map2001XmlSchemaTypes() {
    // Same pattern again with the 2001 QNames. As the last of the four sets in the constructor,
    // its class-keyed entries are the ones kept unless a later step maps the class again.
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.string2001QName, ((stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass), strSer, strSer);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.boolean2001QName, ((booleanClass == null) ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass), ser, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.boolean2001QName, Boolean.TYPE, ser, deser);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.double2001QName, ((doubleClass == null) ? (doubleClass = loadClass("java.lang.Double")) : doubleClass), ser, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.double2001QName, Double.TYPE, ser, deser);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.float2001QName, ((floatClass == null) ? (floatClass = loadClass("java.lang.Float")) : floatClass), ser, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.float2001QName, Float.TYPE, ser, deser);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.long2001QName, ((longClass == null) ? (longClass = loadClass("java.lang.Long")) : longClass), ser, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.long2001QName, Long.TYPE, ser, deser);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.int2001QName, ((integerClass == null) ? (integerClass = loadClass("java.lang.Integer")) : integerClass), ser, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.int2001QName, Integer.TYPE, ser, deser);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.short2001QName, ((shortClass == null) ? (shortClass = loadClass("java.lang.Short")) : shortClass), ser, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.short2001QName, Short.TYPE, ser, deser);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.byte2001QName, ((byteClass == null) ? (byteClass = loadClass("java.lang.Byte")) : byteClass), ser, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.byte2001QName, Byte.TYPE, ser, deser);

    // *** Consider if mapping empty to lang void is correct ***
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.void2001QName, ((voidClass == null) ? (voidClass = loadClass("java.lang.Void")) : voidClass), ser, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.void2001QName, Void.TYPE, ser, deser);

    // Map the holder types
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.boolean2001QName, ((booleanHolderClass == null) ? (booleanHolderClass = loadClass("org.omg.CORBA.BooleanHolder")) : booleanHolderClass), chSer, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.byte2001QName, ((byteHolderClass == null) ? (byteHolderClass = loadClass("org.omg.CORBA.ByteHolder")) : byteHolderClass), chSer, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.double2001QName, ((doubleHolderClass == null) ? (doubleHolderClass = loadClass("org.omg.CORBA.DoubleHolder")) : doubleHolderClass), chSer, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.float2001QName, ((floatHolderClass == null) ? (floatHolderClass = loadClass("org.omg.CORBA.FloatHolder")) : floatHolderClass), chSer, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.int2001QName, ((intHolderClass == null) ? (intHolderClass = loadClass("org.omg.CORBA.IntHolder")) : intHolderClass), chSer, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.long2001QName, ((longHolderClass == null) ? (longHolderClass = loadClass("org.omg.CORBA.LongHolder")) : longHolderClass), chSer, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.short2001QName, ((shortHolderClass == null) ? (shortHolderClass = loadClass("org.omg.CORBA.ShortHolder")) : shortHolderClass), chSer, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.string2001QName, ((stringHolderClass == null) ? (stringHolderClass = loadClass("org.omg.CORBA.StringHolder")) : stringHolderClass), chSer, null);

    // Map java.lang.Object without serializer or deserializer
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.object2001QName, ((objectClass == null) ? (objectClass = loadClass("java.lang.Object")) : objectClass), null, null);
  }

  private void mapSoapSchemaTypes() {
    // Same pattern with the SOAP encoding QNames; the constructor runs this set third, between the
    // 2000 and 2001 sets.
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.stringSoapQName, ((stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass), strSer, strSer);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.booleanSoapQName, ((booleanClass == null) ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass), ser, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.booleanSoapQName, Boolean.TYPE, ser, deser);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.doubleSoapQName, ((doubleClass == null) ? (doubleClass = loadClass("java.lang.Double")) : doubleClass), ser, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.doubleSoapQName, Double.TYPE, ser, deser);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.floatSoapQName, ((floatClass == null) ? (floatClass = loadClass("java.lang.Float")) : floatClass), ser, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.floatSoapQName, Float.TYPE, ser, deser);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.longSoapQName, ((longClass == null) ? (longClass = loadClass("java.lang.Long")) : longClass), ser, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.longSoapQName, Long.TYPE, ser, deser);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.intSoapQName, ((integerClass == null) ? (integerClass = loadClass("java.lang.Integer")) : integerClass), ser, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.intSoapQName, Integer.TYPE, ser, deser);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.shortSoapQName, ((shortClass == null) ? (shortClass = loadClass("java.lang.Short")) : shortClass), ser, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.shortSoapQName, Short.TYPE, ser, deser);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.byteSoapQName, ((byteClass == null) ? (byteClass = loadClass("java.lang.Byte")) : byteClass), ser, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.byteSoapQName, Byte.TYPE, ser, deser);

    // *** Consider if mapping empty to lang void is correct ***
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.voidSoapQName, ((voidClass == null) ? (voidClass = loadClass("java.lang.Void")) : voidClass), ser, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.voidSoapQName, Void.TYPE, ser, deser);

    // Map the holder types
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.booleanSoapQName, ((booleanHolderClass == null) ? (booleanHolderClass = loadClass("org.omg.CORBA.BooleanHolder")) : booleanHolderClass), chSer, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.byteSoapQName, ((byteHolderClass == null) ? (byteHolderClass = loadClass("org.omg.CORBA.ByteHolder")) : byteHolderClass), chSer, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.doubleSoapQName, ((doubleHolderClass == null) ? (doubleHolderClass = loadClass("org.omg.CORBA.DoubleHolder")) : doubleHolderClass), chSer, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.floatSoapQName, ((floatHolderClass == null) ? (floatHolderClass = loadClass("org.omg.CORBA.FloatHolder")) : floatHolderClass), chSer, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.intSoapQName, ((intHolderClass == null) ? (intHolderClass = loadClass("org.omg.CORBA.IntHolder")) : intHolderClass), chSer, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.longSoapQName, ((longHolderClass == null) ? (longHolderClass = loadClass("org.omg.CORBA.LongHolder")) : longHolderClass), chSer, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.shortSoapQName, ((shortHolderClass == null) ? (shortHolderClass = loadClass("org.omg.CORBA.ShortHolder")) : shortHolderClass), chSer, null);
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.stringSoapQName, ((stringHolderClass == null) ? (stringHolderClass = loadClass("org.omg.CORBA.StringHolder")) : stringHolderClass), chSer, null);

    // Map java.lang.Object without serializer or deserializer
    mapTypes("http://schemas.xmlsoap.org/soap/encoding/", SoapConstants.objectSoapQName, ((objectClass == null) ? (objectClass = loadClass("java.lang.Object")) : objectClass), null, null);
  }

  static Class loadClass(String className) {
    try {
      // The checked ClassNotFoundException is rethrown as NoClassDefFoundError, an Error, so the
      // lazy caches can be filled inside expressions with no throws clause, and a missing class
      // aborts whatever call needed it.
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
