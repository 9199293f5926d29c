/*
 * Builds one WSDL text with add and scale operations, holding OUTPART and ORDER placeholders that
 * each test replaces, to add an output part or a parameterOrder, or removes. WsdlDocument and
 * PbWsdlDocument read it from a path and from a file: URL, and both ways must give the same
 * services, signatures, ports and parameter modes. Further tests cover a second port on one
 * binding with a server value type, an unknown service name, an import found by bare file name
 * through a system property, and parameter ordering.
 */
package com.sybase.esdweb.wsdl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sybase.esdweb.wsdl.util.WebService;
import com.sybase.esdweb.wsdl.util.WsdlException;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A WSDL read from its file name and from a file: URL lists its service, operations,
 * signatures and endpoints.
 */
public class WsdlDocumentTest
{
    /**
     * Signatures as the readers print them: return type, method name, then type and name of each
     * part, comma-separated without spaces.
     */
    static final String ADD = "int add(int a,int b)";
    /**
     * value sits in both scaleRequest and scaleResponse, so it is inout and prints as a
     * DoubleHolder; scale has no return part, so it returns void.
     */
    static final String SCALE = "void scale(double factor,org.omg.CORBA.DoubleHolder value)";

    /**
     * OUTPART lies inside scaleResponse and ORDER inside the scale operation's start tag, so
     * replacing both with an empty string yields a plain WSDL.
     */
    static final String WSDL =
        "<?xml version=\"1.0\"?>\n"
        + "<definitions name=\"Calc\" targetNamespace=\"urn:calc\" xmlns=\"http://schemas.xmlsoap.org/wsdl/\"\n"
        + "  xmlns:tns=\"urn:calc\" xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\"\n"
        + "  xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">\n"
        + " <message name=\"addRequest\"><part name=\"a\" type=\"xsd:int\"/><part name=\"b\" type=\"xsd:int\"/></message>\n"
        + " <message name=\"addResponse\"><part name=\"addResult\" type=\"xsd:int\"/></message>\n"
        + " <message name=\"scaleRequest\"><part name=\"factor\" type=\"xsd:double\"/><part name=\"value\" type=\"xsd:double\"/></message>\n"
        + " <message name=\"scaleResponse\"><part name=\"value\" type=\"xsd:double\"/>OUTPART</message>\n"
        + " <portType name=\"CalcPortType\">\n"
        + "  <operation name=\"add\"><input message=\"tns:addRequest\"/><output message=\"tns:addResponse\"/></operation>\n"
        + "  <operation name=\"scale\"ORDER><input message=\"tns:scaleRequest\"/><output message=\"tns:scaleResponse\"/></operation>\n"
        + " </portType>\n"
        + " <binding name=\"CalcBinding\" type=\"tns:CalcPortType\">\n"
        + "  <soap:binding style=\"rpc\" transport=\"http://schemas.xmlsoap.org/soap/http\"/>\n"
        + op("add") + op("scale")
        + " </binding>\n"
        + " <service name=\"CalcService\"><documentation>Calculator</documentation><port name=\"CalcPort\" binding=\"tns:CalcBinding\">\n"
        + "  <soap:address location=\"http://localhost:8080/calc\"/></port></service>\n"
        + "</definitions>\n";

    /**
     * Builds a binding operation whose soapAction is urn:calc# plus the name, with encoded bodies
     * on input and output.
     */
    static String op(String name)
    {
        String body = "<soap:body use=\"encoded\" namespace=\"urn:calc\""
            + " encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"/>";
        return "  <operation name=\"" + name + "\"><soap:operation soapAction=\"urn:calc#" + name + "\"/>"
            + "<input>" + body + "</input><output>" + body + "</output></operation>\n";
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * tmp.newFile fails when the file exists, so each test calls this once; the name calc.wsdl is
     * the one the import test relies on.
     */
    File write(String wsdl) throws Exception
    {
        File f = tmp.newFile("calc.wsdl");
        Files.write(f.toPath(), wsdl.getBytes("UTF-8"));
        return f;
    }

    @Test
    public void listsServiceOperationsAndEndpoints() throws Exception
    {
        File f = write(WSDL.replace("OUTPART", "").replace("ORDER", ""));
        // The same checks run once per reader, so path and URL reading must agree.
        WsdlDocument[] docs = { new WsdlDocument(f.getAbsolutePath()), new WsdlDocument(f.toURI().toURL()) };
        for (int i = 0; i < docs.length; i++)
        {
            Hashtable all = docs[i].getAllWebServicesData();
            assertEquals(1, all.size());
            Vector ops = (Vector) all.get("CalcService");
            // Operation order is not assumed, so the expected signature is picked by method name.
            assertEquals(2, ops.size());
            for (int j = 0; j < 2; j++)
            {
                WebService ws = (WebService) ops.get(j);
                assertEquals("CalcService", ws.getServiceName());
                assertEquals(ws.getMethodName().equals("add") ? ADD : SCALE, ws.getMethodSignature());
                assertEquals("[http://localhost:8080/calc]", ws.getEndPoints().toString());
            }
            // the inout part is listed once, as inout
            Vector params = docs[i].getWebServiceParameters("CalcService", SCALE);
            // value appears in the request and in the response yet yields a single Parameter, at
            // index 1 after factor.
            assertEquals(2, params.size());
            assertEquals("inout", ((com.sybase.esdweb.soap.elements.Parameter) params.get(1)).getMode());
        }

        PbWsdlDocument[] pbs = { new PbWsdlDocument(f.getAbsolutePath()), new PbWsdlDocument(f.toURI().toURL()) };
        for (int i = 0; i < pbs.length; i++)
        {
            // Each service name is joined with its documentation text by a semicolon.
            assertArrayEquals(new String[] {"CalcService;Calculator"}, pbs[i].getServiceNames());
            String[] sigs = pbs[i].getWebServices("CalcService");
            assertEquals(2, sigs.length);
            // Order is not assumed here either: add's signature starts with int, scale's with
            // void.
            assertEquals(sigs[0].startsWith("int") ? ADD : SCALE, sigs[0]);
            assertEquals(sigs[1].startsWith("int") ? ADD : SCALE, sigs[1]);
            assertArrayEquals(new String[] {"CalcPort"}, pbs[i].getServiceSoapPorts("CalcService"));
            // Each entry joins a port name and its address with a semicolon.
            assertArrayEquals(new String[] {"CalcPort;http://localhost:8080/calc"},
                              pbs[i].getWebServiceSoapPorts("CalcService", ADD));
            // Each entry is name;mode, and add's response part is reported as return; scale has no
            // return, and value's output is folded into its inout.
            assertArrayEquals(new String[] {"a;in", "b;in", "addResult;return"},
                              pbs[i].getWebServiceParamInfo("CalcService", ADD));
            assertArrayEquals(new String[] {"factor;in", "value;inout"},
                              pbs[i].getWebServiceParamInfo("CalcService", SCALE));
        }
    }

    /** A service with two ports on one binding, read through a URL, with a part of a server value type. */
    @Test
    public void portsOfOneBindingListEachOperationOnce() throws Exception
    {
        // The esd prefix is bound so that b takes the server type BCD.Decimal, and CalcPort2 uses
        // the same binding at port 8081.
        File f = write(WSDL.replace("OUTPART", "").replace("ORDER", "")
            .replace("xmlns:tns=\"urn:calc\"", "xmlns:tns=\"urn:calc\" xmlns:esd=\"urn:esdweb-types\"")
            .replace("<part name=\"b\" type=\"xsd:int\"/>", "<part name=\"b\" type=\"esd:BCD.Decimal\"/>")
            .replace("</port></service>", "</port><port name=\"CalcPort2\" binding=\"tns:CalcBinding\">"
                + "<soap:address location=\"http://localhost:8081/calc\"/></port></service>"));
        Vector ops = new WsdlDocument(f.toURI().toURL()).getWebServicesData("CalcService");
        // Two ports on one binding still give two operations, not four, and add carries both
        // endpoints.
        assertEquals(2, ops.size());
        // The server type prints under its name BCD.Decimal in the signature and is also accepted
        // as the key for the parameter info below.
        assertEquals("int add(int a,BCD.Decimal b)", ((WebService) ops.get(0)).getMethodSignature());
        assertEquals(2, ((WebService) ops.get(0)).getEndPoints().size());
        assertArrayEquals(new String[] {"a;in", "b;in", "addResult;return"},
                          new PbWsdlDocument(f.toURI().toURL()).getWebServiceParamInfo("CalcService", "int add(int a,BCD.Decimal b)"));
    }

    /** A service name the WSDL lacks is a WsdlException for the calls that take a signature too. */
    @Test
    public void missingServiceIsAWsdlException() throws Exception
    {
        File f = write(WSDL.replace("OUTPART", "").replace("ORDER", ""));
        PbWsdlDocument pb = new PbWsdlDocument(f.getAbsolutePath());
        WsdlDocument doc = new WsdlDocument(f.getAbsolutePath());
        // Each pass makes one call with the unknown name Calc; fail runs only if that call
        // returns, and its AssertionError is not a WsdlException, so the catch does not swallow
        // it.
        for (int i = 0; i < 3; i++)
        {
            try
            {
                if (i == 0) pb.getWebServiceSoapPorts("Calc", ADD);
                if (i == 1) pb.getWebServiceParamInfo("Calc", ADD);
                if (i == 2) doc.getWebServiceParameters("Calc", ADD);
                fail("call " + i);
            }
            catch (WsdlException expected)
            {
            }
        }
    }

    /** A WSDL that imports another by its bare file name, found in the interface folder. */
    @Test
    public void importsAWsdlByItsFileName() throws Exception
    {
        // Writes calc.wsdl, the bare name the implementation file's import gives as its location.
        write(WSDL.replace("OUTPART", "").replace("ORDER", ""));
        File impl = tmp.newFile("impl.wsdl");
        Files.write(impl.toPath(), ("<definitions name=\"CalcImpl\" targetNamespace=\"urn:calcImpl\" xmlns=\"http://schemas.xmlsoap.org/wsdl/\">"
            + "<import namespace=\"urn:calc\" location=\"calc.wsdl\"/></definitions>").getBytes("UTF-8"));
        // The property names the folder where a bare import name is looked up; it is cleared
        // afterwards so other tests do not resolve against this folder.
        System.setProperty("soap.client.proxy.wsdl.interface", tmp.getRoot().getPath());
        try
        {
            // The implementation file declares no service itself, so CalcService and its two
            // operations come from the imported calc.wsdl.
            assertEquals(2, ((Vector) new WsdlDocument(impl.getAbsolutePath()).getAllWebServicesData().get("CalcService")).size());
        }
        finally
        {
            System.clearProperty("soap.client.proxy.wsdl.interface");
        }
    }

    /** With parameterOrder, the inout part leaves the outputs, so the out part after it is its own. */
    @Test
    public void parameterOrderKeepsOutPartsInStep() throws Exception
    {
        // count is an extra output part; with parameterOrder factor value count, value is matched
        // as both input and output, so count must not be taken for value.
        File f = write(WSDL.replace("OUTPART", "<part name=\"count\" type=\"xsd:int\"/>")
                           .replace("ORDER", " parameterOrder=\"factor value count\""));
        PbWsdlDocument pb = new PbWsdlDocument(f.getAbsolutePath());
        // count, an out int, prints as an IntHolder after value, in the order parameterOrder
        // gives.
        String sig = "void scale(double factor,org.omg.CORBA.DoubleHolder value,org.omg.CORBA.IntHolder count)";
        assertArrayEquals(new String[] {"factor;in", "value;inout", "count;out"},
                          pb.getWebServiceParamInfo("CalcService", sig));
    }
}
