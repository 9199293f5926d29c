/*
 * Runs GenerateJSPTags once, over an input file naming three services of one generated WSDL,
 * against a local SOAP endpoint that serves Calc. The tests then check the results of that single
 * run. They inspect the TLD and jar files written, load tag classes from the jars, and drive those
 * tags through their BeanInfo. Both tests share the endpoint and the temporary folder, which are
 * created before any test runs and released after all have finished.
 */
package com.sybase.esdweb.jsptags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import endpoint.SoapEndpoint;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarFile;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.omg.CORBA.IntHolder;

/**
 * One input with two services of one WSDL gives a TLD and a jar per service, and a tag
 * loaded from its jar calls the stand-in endpoint and returns the value it computed; a third
 * service whose listed operation it does not offer gets neither.
 */
public class GenerateJSPTagsTest
{
    /** The class the stand-in endpoint serves. */
    public static class Calc
    {
        /**
         * With a=17 and b=5, which every tag call below uses, this returns 22.
         */
        public int add(int a, int b) { return a + b; }
        /**
         * For 17 and 5 this returns 3 and sets remainder.value to 2; b of 0 throws
         * ArithmeticException from the division.
         */
        public int divide(int a, int b, IntHolder remainder) { remainder.value = a % b; return a / b; }
    }

    /**
     * One portType with three rpc/encoded operations and one binding, shared by three services, so
     * each service offers add, divide and echo.
     */
    static final String WSDL =
        "<?xml version=\"1.0\"?>\n"
        + "<definitions name=\"Calc\" targetNamespace=\"urn:calc\" xmlns=\"http://schemas.xmlsoap.org/wsdl/\"\n"
        + "  xmlns:tns=\"urn:calc\" xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\"\n"
        + "  xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">\n"
        + " <message name=\"ab\"><part name=\"a\" type=\"xsd:int\"/><part name=\"b\" type=\"xsd:int\"/></message>\n"
        + " <message name=\"addResponse\"><part name=\"addResult\" type=\"xsd:int\"/></message>\n"
        + " <message name=\"divideResponse\"><part name=\"divideResult\" type=\"xsd:int\"/>"
        + "<part name=\"remainder\" type=\"xsd:int\"/></message>\n"
        + " <message name=\"echo\"><part name=\"s\" type=\"xsd:string\"/></message>\n"
        + " <portType name=\"CalcPortType\">\n"
        + "  <operation name=\"add\"><input message=\"tns:ab\"/><output message=\"tns:addResponse\"/></operation>\n"
        + "  <operation name=\"divide\"><input message=\"tns:ab\"/><output message=\"tns:divideResponse\"/></operation>\n"
        + "  <operation name=\"echo\"><input message=\"tns:echo\"/><output message=\"tns:echo\"/></operation>\n"
        + " </portType>\n"
        + " <binding name=\"CalcBinding\" type=\"tns:CalcPortType\">\n"
        + "  <soap:binding style=\"rpc\" transport=\"http://schemas.xmlsoap.org/soap/http\"/>\n"
        + op("add") + op("divide") + op("echo")
        + " </binding>\n"
        + service("CalcService") + service("OtherService") + service("NoneService")
        + "</definitions>\n";

    /**
     * CalcService lists two operations and renames the add tag and its result; OtherService lists
     * none and names no jar or tld; NoneService lists only subtract, which the portType does not
     * have.
     */
    static final String INPUT =
        "<jsptags>\n"
        + " <create_tld wsdl_file=\"DIR/calc.wsdl\" tld_location=\"DIR/tld\" jar_location=\"DIR/jar\"/>\n"
        + " <service name=\"CalcService\" package=\"calc.tags\" jar_name=\"calc.jar\" tld_name=\"calc.tld\">\n"
        + "  <operation name=\"int add(int a,int b)\" userTagName=\"plus\">\n"
        + "   <variable name=\"CalcService_add_returnValue\" userDefinedName=\"sum\"/>\n"
        + "  </operation>\n"
        + "  <operation name=\"int divide(int a,int b,org.omg.CORBA.IntHolder remainder)\"/>\n"
        + " </service>\n"
        + " <service name=\"OtherService\" package=\"other.tags\"/>\n"
        + " <service name=\"NoneService\"><operation name=\"int subtract(int a,int b)\"/></service>\n"
        + "</jsptags>\n";

    /**
     * Builds one binding operation whose soapAction is urn:calc# plus the name, for example
     * urn:calc#add, with the same encoded body for input and output.
     */
    static String op(String name)
    {
        String body = "<soap:body use=\"encoded\" namespace=\"urn:calc\""
            + " encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"/>";
        return "  <operation name=\"" + name + "\"><soap:operation soapAction=\"urn:calc#" + name + "\"/>"
            + "<input>" + body + "</input><output>" + body + "</output></operation>\n";
    }

    /**
     * Builds a service with one port on CalcBinding; the port name is the service name plus Port,
     * such as CalcServicePort.
     */
    static String service(String name)
    {
        return " <service name=\"" + name + "\"><port name=\"" + name + "Port\" binding=\"tns:CalcBinding\">"
            + "<soap:address location=\"http://localhost:PORT/calc\"/></port></service>\n";
    }

    /**
     * As a ClassRule the folder is created before generate() runs and is deleted after stop().
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    static SoapEndpoint endpoint;

    @BeforeClass
    public static void generate() throws Exception
    {
        // The endpoint must be running first, because its port is read back at 747 and written
        // into every soap:address.
        endpoint = new SoapEndpoint(0, Calc.class.getName(), null, null).start();
        File dir = tmp.getRoot();
        // INPUT points tld_location and jar_location at these two directories.
        new File(dir, "tld").mkdir();
        new File(dir, "jar").mkdir();
        Files.write(new File(dir, "calc.wsdl").toPath(), WSDL.replace("PORT", "" + endpoint.getPort()).getBytes("UTF-8"));
        Files.write(new File(dir, "input.xml").toPath(), INPUT.replace("DIR", dir.getPath()).getBytes("UTF-8"));
        // Generation happens only here, so every test reads the files made by this one run.
        assertEquals(1, new GenerateJSPTags(new File(dir, "input.xml")).process(0));
    }

    @AfterClass
    public static void stop() throws Exception
    {
        endpoint.close();
    }

    /** Loads a tag from its jar, sets a=17 and b=5 through its BeanInfo, calls invoke() and reads its properties. */
    static Map<String, Object> invoke(String jar, String tagClass) throws Exception
    {
        // The test's class loader is the parent, so classes the tag uses that are not in the jar,
        // such as IntHolder, resolve from the test class path.
        URL url = new File(tmp.getRoot(), "jar/" + jar).toURI().toURL();
        Class<?> c = new URLClassLoader(new URL[] {url}, GenerateJSPTagsTest.class.getClassLoader()).loadClass(tagClass);
        Object tag = c.getConstructor().newInstance();
        Map<String, PropertyDescriptor> props = new HashMap<>();
        // Introspector looks for the class named tag class plus BeanInfo, so the property names
        // come from the generated BeanInfo.
        for (PropertyDescriptor p : Introspector.getBeanInfo(c).getPropertyDescriptors())
            props.put(p.getName(), p);
        // The reflective call boxes 17 to an Integer, which the write method receives as its
        // parameter.
        props.get("a").getWriteMethod().invoke(tag, 17);
        props.get("b").getWriteMethod().invoke(tag, 5);
        c.getMethod("invoke").invoke(tag);
        Map<String, Object> values = new HashMap<>();
        // Only properties that have a read method are put in the map.
        for (PropertyDescriptor p : props.values())
            if (p.getReadMethod() != null)
                values.put(p.getName(), p.getReadMethod().invoke(tag));
        return values;
    }

    @Test
    public void tagFromItsJarReturnsTheComputedValue() throws Exception
    {
        String tld = new String(Files.readAllBytes(new File(tmp.getRoot(), "tld/calc.tld").toPath()), "ISO-8859-1");
        assertTrue(tld, tld.contains("<name>plus</name>") && tld.contains("<name-given>sum</name-given>"));
        // the out part is a page variable too
        assertTrue(tld, tld.contains("<name-given>remainder</name-given>"));
        // The result comes back under the property sum, the userDefinedName, and holds 17 + 5 =
        // 22.
        assertEquals(22, invoke("calc.jar", "calc.tags.add").get("sum"));

        // the out part after the return value keeps its own property and gets the endpoint's value
        Map<String, Object> divide = invoke("calc.jar", "calc.tags.divide");
        // Without a rename, the return property is named service_operation_returnValue; 17 / 5
        // gives 3, and 17 % 5 gives the remainder of 2.
        assertEquals(3, divide.get("CalcService_divide_returnValue"));
        assertEquals(2, ((IntHolder) divide.get("remainder")).value);

        try (JarFile jar = new JarFile(new File(tmp.getRoot(), "jar/calc.jar")))
        {
            String source = new String(jar.getInputStream(jar.getEntry("source/add.java")).readAllBytes(), "UTF-8");
            assertTrue(source, source.contains("pageContext.setAttribute (\"sum\",sum, PageContext.PAGE_SCOPE)"));
        }
    }

    @Test
    public void eachOfTwoServicesGetsItsTldAndJar() throws Exception
    {
        // Each row gives the jar and tld base name, the package path and the expected operations;
        // OtherService falls back to its service name and gets all three operations.
        String[][] services = { {"calc", "calc/tags/", "add divide"}, {"OtherService", "other/tags/", "add divide echo"} };
        for (String[] s : services)
        {
            Set<String> expected = new TreeSet<>();
            // There are five jar entries per operation, so calc expects 10 entries and
            // OtherService expects 15.
            for (String op : s[2].split(" "))
                expected.addAll(Arrays.asList(s[1] + op + ".class", s[1] + op + "BeanInfo.class",
                    s[1] + op + "BeanInfo$getSetMethods.class", "source/" + op + ".java", "source/" + op + "BeanInfo.java"));
            Set<String> names = new TreeSet<>();
            try (JarFile jar = new JarFile(new File(tmp.getRoot(), "jar/" + s[0] + ".jar")))
            {
                jar.stream().forEach(e -> names.add(e.getName()));
            }
            assertEquals(expected, names);
            String tld = new String(Files.readAllBytes(new File(tmp.getRoot(), "tld/" + s[0] + ".tld").toPath()), "ISO-8859-1");
            // Splitting on the tag open text yields one more piece than there are tags, for
            // example 3 pieces for 2 tags, hence the minus one.
            assertEquals(s[0], expected.size() / 5, tld.split("<tag>").length - 1);
        }
        assertEquals(22, invoke("OtherService.jar", "other.tags.add").get("OtherService_add_returnValue"));
        // NoneService lists only subtract, which the WSDL lacks, so no file is made for it.
        assertFalse(new File(tmp.getRoot(), "tld/NoneService.tld").exists() || new File(tmp.getRoot(), "jar/NoneService.jar").exists());
    }
}
