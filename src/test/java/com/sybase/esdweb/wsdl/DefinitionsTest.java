/*
 * Exercises WSDL reading and writing in two directions. A WSDL text is parsed with WsdlParser into
 * a Definitions, marshalled back, and the listing WsdlDocument gives for the written file is
 * compared with that of the source. A Definitions is also built in code from parts, messages, a
 * port type, a SOAP binding and service ports, then marshalled as one file or as an interface file
 * plus an implementation file. listing() is the shared yardstick: a sorted string of service,
 * signature and endpoints, so equal listings mean both files describe the same callable services.
 * The split form is read through a local HTTP server, because the implementation imports the
 * interface by URL.
 */
package com.sybase.esdweb.wsdl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sybase.esdweb.soap.encoding.SoapMap;
import com.sybase.esdweb.util.QName;
import com.sybase.esdweb.wsdl.elements.Binding;
import com.sybase.esdweb.wsdl.elements.BindingOperation;
import com.sybase.esdweb.wsdl.elements.Definitions;
import com.sybase.esdweb.wsdl.elements.Parameter;
import com.sybase.esdweb.wsdl.elements.Part;
import com.sybase.esdweb.wsdl.elements.Port;
import com.sybase.esdweb.wsdl.elements.PortTypeOperation;
import com.sybase.esdweb.wsdl.extensions.soap.SoapBinding;
import com.sybase.esdweb.wsdl.extensions.soap.SoapBody;
import com.sybase.esdweb.wsdl.extensions.soap.SoapOperation;
import com.sybase.esdweb.wsdl.util.WebService;
import com.sybase.esdweb.wsdl.util.WsdlDatatypeUtils;
import com.sybase.esdweb.wsdl.util.WsdlParser;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The WSDL the client proxy Viewer shows, parsed and written back, and a WSDL built in code with
 * Definitions and written as one file, or as an interface and an implementation.
 */
public class DefinitionsTest
{
    /**
     * The SOAP encoding namespace, used both in the WSDL text and in the SoapBody objects built in
     * code, so both paths carry the same body.
     */
    static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
    static final String BODY = "<soap:body use=\"encoded\" namespace=\"urn:calc\" encodingStyle=\"" + ENC + "\"/>";
    /**
     * sum takes an int and an ArrayOfInt that the schema restricts to xsd:int[], and returns a
     * string; the listing shows these as int, int[] and java.lang.String.
     */
    static final String WSDL =
        "<?xml version=\"1.0\"?>\n"
        + "<definitions name=\"Calc\" targetNamespace=\"urn:calc\" xmlns=\"http://schemas.xmlsoap.org/wsdl/\"\n"
        + "  xmlns:tns=\"urn:calc\" xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\"\n"
        + "  xmlns:soapenc=\"" + ENC + "\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">\n"
        + " <types><xsd:schema targetNamespace=\"urn:calc\">\n"
        + "  <xsd:complexType name=\"ArrayOfInt\"><xsd:complexContent><xsd:restriction base=\"soapenc:Array\">\n"
        + "   <xsd:attribute ref=\"soapenc:arrayType\" wsdl:arrayType=\"xsd:int[]\" xmlns:wsdl=\"http://schemas.xmlsoap.org/wsdl/\"/>\n"
        + "  </xsd:restriction></xsd:complexContent></xsd:complexType>\n"
        + " </xsd:schema></types>\n"
        + " <message name=\"sumRequest\"><part name=\"a\" type=\"xsd:int\"/><part name=\"b\" type=\"tns:ArrayOfInt\"/></message>\n"
        + " <message name=\"sumResponse\"><part name=\"sumResult\" type=\"xsd:string\"/></message>\n"
        + " <portType name=\"CalcPortType\">\n"
        + "  <operation name=\"sum\"><input message=\"tns:sumRequest\"/><output message=\"tns:sumResponse\"/></operation>\n"
        + " </portType>\n"
        + " <binding name=\"CalcBinding\" type=\"tns:CalcPortType\">\n"
        + "  <soap:binding style=\"rpc\" transport=\"http://schemas.xmlsoap.org/soap/http\"/>\n"
        + "  <operation name=\"sum\"><soap:operation soapAction=\"urn:calc#sum\"/>\n"
        + "   <input>" + BODY + "</input><output>" + BODY + "</output></operation>\n"
        + " </binding>\n"
        + " <service name=\"CalcService\"><port name=\"CalcPort\" binding=\"tns:CalcBinding\">\n"
        + "  <soap:address location=\"http://localhost:8080/calc\"/></port></service>\n"
        + "</definitions>\n";
    /**
     * What listing() gives for WSDL: one service, one signature and a one-element endpoint list;
     * tests derive variants with replace, such as adding a second endpoint before the closing
     * brackets.
     */
    static final String LISTING = "[CalcService java.lang.String sum(int a,int[] b) [http://localhost:8080/calc]]";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds the path directly rather than through tmp.newFile, which fails when the file already
     * exists.
     */
    File write(String name, String text) throws Exception
    {
        File f = new File(tmp.getRoot(), name);
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    /** Services, signatures and endpoints that WsdlDocument reads from the file. */
    static String listing(File f) throws Exception
    {
        // Keys are service names and values are vectors of WebService entries; the TreeSet sorts
        // the lines, so table and operation order cannot change the result, and equal lines
        // collapse into one.
        Hashtable all = new WsdlDocument(f.getAbsolutePath()).getAllWebServicesData();
        TreeSet lines = new TreeSet();
        for (Iterator i = all.keySet().iterator(); i.hasNext(); )
        {
            String service = (String) i.next();
            for (Iterator j = ((Vector) all.get(service)).iterator(); j.hasNext(); )
            {
                WebService ws = (WebService) j.next();
                // getEndPoints prints as a bracketed list, which gives the inner brackets of
                // LISTING.
                lines.add(service + " " + ws.getMethodSignature() + " " + ws.getEndPoints());
            }
        }
        return lines.toString();
    }

    @Test
    public void viewerWritesTheWsdlBack() throws Exception
    {
        File in = write("calc.wsdl", WSDL);
        // what Viewer.loadDefinitions does
        Definitions defn = new Definitions();
        // loadAllServices fills the Definitions passed in; marshal with three empty strings still
        // writes the parsed targetNamespace, as checked below.
        new WsdlParser(in.getAbsolutePath()).loadAllServices(defn);
        StringWriter sw = new StringWriter();
        defn.marshal(sw, "", "", "");
        String out = sw.toString();

        assertTrue(out, out.contains("targetNamespace=\"urn:calc\""));
        assertTrue(out, out.contains("<soap:address ") && out.contains("<soap:binding ")
                   && out.contains("<soap:operation ") && out.contains("<soap:body "));
        assertTrue(out, out.contains("binding=\"tns:CalcBinding\"") && out.contains("type=\"xsd:int\""));
        // No name may be written with a null prefix.
        assertFalse(out, out.contains("null:"));
        assertEquals(LISTING, listing(in));
        // The written text must list the same as the source, so the round trip keeps each service,
        // signature and endpoint.
        assertEquals(LISTING, listing(write("back.wsdl", out)));
    }

    /**
     * An operation listed twice, one without SOAP bodies, a second schema, a service's documentation
     * and extension, and an &amp; or a quote in a location, of soap:address or of another
     * namespace's element: each is written back.
     */
    @Test
    public void viewerWritesEveryPartBack() throws Exception
    {
        // loc is escaped as XML: once parsed it reads as ?a=1&b="2", the endpoint the final
        // listing expects, and written back the same escapes must reappear.
        String loc = "http://localhost:8080/calc?a=1&amp;b=&quot;2&quot;";
        // Each replace adds one feature: an http namespace and a second port with an http:address,
        // an ext namespace, a second schema under urn:other, a repeated sum binding operation, a
        // reset operation with bare input, output and a fault, escaped service documentation, and
        // an ext:note element inside the service.
        File in = write("calc.wsdl", WSDL.replace("xmlns:soap=", "xmlns:http=\"http://schemas.xmlsoap.org/wsdl/http/\" xmlns:soap=")
            .replace("http://localhost:8080/calc", loc).replace("</port></service>", "</port><port name=\"CalcHttpPort\""
                + " binding=\"tns:CalcBinding\"><http:address location=\"" + loc + "\"/></port></service>")
            .replace("xmlns:tns=\"urn:calc\"", "xmlns:tns=\"urn:calc\" xmlns:ext=\"urn:ext\"")
            .replace("</xsd:schema></types>", "</xsd:schema>\n <xsd:schema targetNamespace=\"urn:other\"><xsd:simpleType name=\"Label\">"
                + "<xsd:restriction base=\"xsd:string\"/></xsd:simpleType></xsd:schema></types>")
            .replace(" </binding>", "  <operation name=\"sum\"><soap:operation soapAction=\"urn:calc#sum\"/>\n   <input>" + BODY
                + "</input><output>" + BODY + "</output></operation>\n  <operation name=\"reset\"><input/><output/><fault name=\"busy\"/></operation>\n </binding>")
            .replace("<service name=\"CalcService\">", "<service name=\"CalcService\"><documentation>a &amp; b &lt; c</documentation>")
            .replace("</port></service>", "</port><ext:note text=\"kept\"/></service>"));
        Definitions defn = new Definitions();
        new WsdlParser(in.getAbsolutePath()).loadAllServices(defn);
        StringWriter sw = new StringWriter();
        defn.marshal(sw, "", "", "");
        String out = sw.toString();

        assertTrue(out, out.contains("<http:address location=\"" + loc + "\"/>"));
        assertTrue(out, out.contains("<schema targetNamespace=\"urn:other\"") && out.contains("<schema targetNamespace=\"urn:calc\""));
        assertTrue(out, out.contains("documentation>a &amp; b &lt; c</"));
        assertTrue(out, out.contains("<ext:note text=\"kept\"/>"));
        // The expected listing still has one sum line with one endpoint, the decoded location,
        // despite the second port, the repeated sum and the added reset.
        assertEquals(LISTING.replace("8080/calc", "8080/calc?a=1&b=\"2\""), listing(write("back.wsdl", out)));
    }

    /**
     * getWsdlDatatype maps a Java class to a WSDL type name, registering array types in defn on
     * the way: int[].class registers ArrayOfInt, which a later test reads back as int[].
     */
    static Part part(Definitions defn, SoapMap map, String name, Class type) throws Exception
    {
        QName t = WsdlDatatypeUtils.getWsdlDatatype(type, defn, map);
        return new Part(name, t.getNamespaceURI(), t.getLocalPart());
    }

    /** A Definitions with the service CalcService, a port for each listener, and its operation String sum(int, int[]). */
    static Definitions build(String... listeners) throws Exception
    {
        // The name Calc becomes CalcPortType and CalcBinding in the lookups and output checked by
        // the tests below.
        Definitions defn = new Definitions("Calc");
        SoapMap map = new SoapMap();
        Vector in = new Vector();
        in.add(part(defn, map, "a", int.class));
        in.add(part(defn, map, "b", int[].class));
        Vector out = new Vector();
        out.add(part(defn, map, "sumResult", String.class));
        // addMessage returns the message name it made from the operation name and suffix; sum with
        // Request gives sumRequest, the name a later test refers to.
        String inMsg = defn.addMessage("sum", "Request", null, in);
        String outMsg = defn.addMessage("sum", "Response", null, out);
        // The parameters point at the messages under the tnsa prefix, the prefix the marshalled
        // binding uses for its port type, as one test below checks.
        String portType = defn.addPortType("Calc", new PortTypeOperation("request-response", "sum",
            new Parameter("sum", new QName("tnsa", inMsg), "in"),
            new Parameter("sum", new QName("tnsa", outMsg), "out"), null));

        Vector soapOps = new Vector();
        soapOps.add(new SoapOperation("urn:calc#sum", null));
        // The operation carries the soap:operation; a SOAP body is then added to its input and to
        // its output separately, matching BODY in the parsed text.
        BindingOperation op = new BindingOperation("sum", null, null, null, soapOps);
        op.getInput().addExtensibilityElement(new SoapBody(ENC, null, "encoded", "urn:calc"));
        op.getOutput().addExtensibilityElement(new SoapBody(ENC, null, "encoded", "urn:calc"));
        Binding binding = new Binding("Calc", portType);
        binding.addExtensibilityElement(new SoapBinding("rpc", "http://schemas.xmlsoap.org/soap/http"));
        binding.addOperation(op);
        defn.addBinding(binding);

        // createServicePorts makes the ports for the listeners and returns them in a table; the
        // service is given the table's keys, one per port made.
        Hashtable ports = defn.createServicePorts("CalcService", listeners);
        defn.addService("CalcService", new Vector(ports.keySet()));
        return defn;
    }

    /** Each listener keeps its own port, and the binding in one file names its portType by prefix. */
    @Test
    public void listenersKeepTheirPortsAndTheBindingItsType() throws Exception
    {
        StringWriter one = new StringWriter();
        // With urn:calc as target namespace and two listeners, the expected listing gains the
        // second endpoint after the first.
        build("http://localhost:8080/calc", "http://localhost:8081/calc").marshal(one, "urn:calc", "", "");
        assertTrue(one.toString(), one.toString().contains("<wsdl:binding name=\"CalcBinding\" type=\"tnsa:CalcPortType\">"));
        assertEquals(LISTING.replace("]]", ", http://localhost:8081/calc]]"), listing(write("one.wsdl", one.toString())));
    }

    /** Operations without an output, or added twice, a port without an address, and types under two namespaces. */
    @Test
    public void buildsPartlyEmptyOperationsPortsAndTypes() throws Exception
    {
        Definitions defn = build("http://localhost:8080/calc");
        // log is a one-way operation with no output, reusing the sumRequest message that build
        // created.
        Parameter in = new Parameter("log", new QName("tnsa", "sumRequest"), "in");
        defn.addPortType("Calc", new PortTypeOperation("one-way", "log", in));
        defn.addPortType("Calc", new PortTypeOperation("one-way", "log", in));
        // sum plus log added twice would make three; two means the repeated operation is not
        // stored again.
        assertEquals(2, defn.getPortType("CalcPortType").getOperations().size());

        BindingOperation log = new BindingOperation("log");
        log.addInputExtension(new SoapBody(ENC, null, "encoded", "urn:calc"));
        log.addOutputExtension(new SoapBody(ENC, null, "encoded", "urn:calc"));
        defn.getBinding("CalcBinding").addOperation(log);
        // The same holds for the binding: sum plus one log gives two operations.
        defn.getBinding("CalcBinding").addOperation(log);
        assertEquals(2, defn.getBinding("CalcBinding").getOperations().size());

        // comparePort answers true for a new Port with the same name and binding as the one added
        // just before.
        defn.addPort(new Port("Log", "CalcBinding"));
        assertTrue(defn.comparePort(new Port("Log", "CalcBinding")));

        // Label is filed under urn:other, which marshal writes as a schema of its own beside
        // urn:calc.
        defn.getTypes().addToSchema("Label", "<simpleType name=\"Label\"/>", "urn:other");
        assertEquals("int[]", defn.getTypes().getDatatypeForWsdlArray("ArrayOfInt"));
        StringWriter sw = new StringWriter();
        defn.marshal(sw, "urn:calc", "", "");
        assertTrue(sw.toString(), sw.toString().contains("<schema targetNamespace=\"urn:other\""));
    }

    @Test
    public void buildsAndWritesAWsdl() throws Exception
    {
        // the implementation file imports the interface file by URL, served here
        File dir = tmp.newFolder("ifc");
        // Port 0 lets the system pick a free port; the handler answers any path with the file of
        // the same last segment from dir.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", ex -> {
            String name = new File(ex.getRequestURI().getPath()).getName();
            byte[] b = Files.readAllBytes(new File(dir, name).toPath());
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        try
        {
            // The target namespace is a URL on this server whose last segment matches the
            // interface file's base name written below.
            String tns = "http://localhost:" + server.getAddress().getPort() + "/DefinitionsTestCalc";
            StringWriter one = new StringWriter();
            build("http://localhost:8080/calc").marshal(one, tns, "", "");
            File oneFile = write("one.wsdl", one.toString());

            Definitions defn = build("http://localhost:8080/calc");
            StringWriter ifc = new StringWriter();
            // The interface text must sit in dir before the implementation file is listed, since
            // reading that file fetches the import over HTTP.
            defn.marshalAbstract(ifc, tns, tns + "Impl", "");
            Files.write(new File(dir, "DefinitionsTestCalc.wsdl").toPath(), ifc.toString().getBytes("UTF-8"));
            StringWriter impl = new StringWriter();
            defn.marshalImpl(impl, tns, tns + "Impl", "");
            File implFile = write("impl.wsdl", impl.toString());

            assertFalse(one.toString(), one.toString().contains("null:"));
            assertEquals(LISTING, listing(oneFile));
            // The single file and the split pair must give the same listing, so splitting loses no
            // service, operation or endpoint.
            assertEquals(LISTING, listing(implFile));
        }
        finally
        {
            server.stop(0);
        }
    }
}
