/*
 * Runs the SOAP client end to end. A SoapEndpoint serving SampleService is started once for the
 * class on a free port. Each test writes a WSDL into a temporary folder, points a SoapProxy at it
 * and calls operations with Vectors of arguments. The WSDL defines two portType/binding/service
 * sets that differ only in body namespace, soapAction and address. setPorts can override the
 * address, so calls can be aimed at the live endpoint, a closed port, a hand-written socket server
 * or a TLS endpoint. Holders in the argument list receive out values. Faults and unknown
 * operations come back as exceptions whose message getError also returns.
 */
package com.sybase.esdweb.soap.proxy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sybase.esdweb.soap.encoding.SoapMap;
import com.sybase.esdweb.soap.message.ClientRequest;
import com.sybase.esdweb.soap.service.ServiceDescriptor;
import com.sybase.esdweb.soap.transport.HttpTransport;
import com.sybase.esdweb.soap.util.SoapException;
import com.sybase.esdweb.util.WebServicesException;
import com.sybase.esdweb.wsdl.elements.BindingOperation;
import com.sybase.esdweb.wsdl.util.SoapBindingInfo;

import endpoint.SampleService;
import endpoint.SoapEndpoint;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.StringHolder;

/**
 * Rpc/encoded operations called through SoapProxy, over HTTP and HTTPS, against the
 * stand-in endpoint of stubs/ serving endpoint.SampleService.
 */
public class SoapProxyTest
{
    /** operation, input parts, output parts */
    static final String[][] OPS = {
        {"add", "a:xsd:int b:xsd:int", "addResult:xsd:int"},
        {"repeat", "text:xsd:string times:xsd:int", "repeatResult:xsd:string"},
        {"divide", "a:xsd:double b:xsd:double", "divideResult:xsd:double"},
        {"sum", "values:tns:ArrayOfint", "sumResult:xsd:int"},
        {"squares", "values:tns:ArrayOfint", "squaresResult:tns:ArrayOfint"},
        {"split", "text:xsd:string separator:xsd:string", "splitResult:tns:ArrayOfstring"},
        {"reverse", "data:xsd:base64Binary", "reverseResult:xsd:base64Binary"},
        {"twice", "value:xsd:int", "value:xsd:int"},
        {"shout", "text:xsd:string", "text:xsd:string"},
        {"minMax", "values:tns:ArrayOfint", "min:xsd:int max:xsd:int"},
    };

    /**
     * A class-level folder, so every WSDL, key store and trust store written during the run lives
     * there until the class finishes.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    static SoapEndpoint endpoint;
    static String address;

    @BeforeClass
    public static void startEndpoint() throws Exception
    {
        // Port 0 lets the system pick a free port, and getPort reports the one chosen. With no key
        // store and password the endpoint serves plain HTTP, unlike the TLS test.
        endpoint = new SoapEndpoint(0, SampleService.class.getName(), null, null).start();
        address = "http://localhost:" + endpoint.getPort() + "/sample";
    }

    @AfterClass
    public static void stopEndpoint() throws Exception
    {
        endpoint.close();
    }

    /** A WSDL of the sample service whose ports (one per portType P1, P2) have the given addresses. */
    static File wsdl(String address1, String address2) throws Exception
    {
        StringBuilder w = new StringBuilder("<?xml version=\"1.0\"?>\n"
            + "<definitions name=\"Sample\" targetNamespace=\"urn:sample\" xmlns=\"http://schemas.xmlsoap.org/wsdl/\"\n"
            + " xmlns:wsdl=\"http://schemas.xmlsoap.org/wsdl/\" xmlns:tns=\"urn:sample\" xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\"\n"
            + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\">\n"
            + "<types><xsd:schema targetNamespace=\"urn:sample\">\n");
        // Declares tns:ArrayOfint and tns:ArrayOfstring as SOAP-ENC:Array restrictions, which the
        // OPS parts sum, squares, split and minMax refer to.
        for (String item : new String[] {"int", "string"})
        {
            w.append("<xsd:complexType name=\"ArrayOf" + item + "\"><xsd:complexContent><xsd:restriction base=\"SOAP-ENC:Array\">"
                + "<xsd:attribute ref=\"SOAP-ENC:arrayType\" wsdl:arrayType=\"xsd:" + item + "[]\"/>"
                + "</xsd:restriction></xsd:complexContent></xsd:complexType>\n");
        }
        w.append("</xsd:schema></types>\n");
        for (String[] op : OPS)
        {
            // The messages are written once and shared by both portTypes.
            w.append(message(op[0] + "Request", op[1])).append(message(op[0] + "Response", op[2]));
        }
        for (int p = 1; p <= 2; p++)
        {
            // The body namespace is urn:p1 or urn:p2, so a response element is tied to the binding
            // that made the call. The hand-written answer in the unsized-array test uses urn:p1.
            String body = "<soap:body use=\"encoded\" namespace=\"urn:p" + p + "\" encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"/>";
            StringBuilder portType = new StringBuilder("<portType name=\"P" + p + "\">");
            StringBuilder binding = new StringBuilder("<binding name=\"B" + p + "\" type=\"tns:P" + p + "\">"
                + "<soap:binding style=\"rpc\" transport=\"http://schemas.xmlsoap.org/soap/http\"/>");
            for (String[] op : OPS)
            {
                portType.append("<operation name=\"" + op[0] + "\"><input message=\"tns:" + op[0] + "Request\"/>"
                    + "<output message=\"tns:" + op[0] + "Response\"/></operation>");
                // The soapAction joins the port's namespace and the operation, for example
                // "urn:p1#add".
                binding.append("<operation name=\"" + op[0] + "\"><soap:operation soapAction=\"urn:p" + p + "#" + op[0] + "\"/>"
                    + "<input>" + body + "</input><output>" + body + "</output></operation>");
            }
            w.append(portType).append("</portType>\n").append(binding).append("</binding>\n")
             .append("<service name=\"S" + p + "\"><port name=\"Port" + p + "\" binding=\"tns:B" + p + "\">"
                 + "<soap:address location=\"" + (p == 1 ? address1 : address2) + "\"/></port></service>\n");
        }
        // newFile creates a uniquely named file, so each call writes a separate WSDL.
        File f = tmp.newFile();
        Files.write(f.toPath(), w.append("</definitions>\n").toString().getBytes("UTF-8"));
        return f;
    }

    static String message(String name, String parts)
    {
        StringBuilder m = new StringBuilder("<message name=\"" + name + "\">");
        // Parts are separated by single spaces, and each is cut at its first colon.
        // "values:tns:ArrayOfint" gives the name values and the type tns:ArrayOfint.
        for (String part : parts.split(" "))
        {
            int colon = part.indexOf(':');
            m.append("<part name=\"" + part.substring(0, colon) + "\" type=\"" + part.substring(colon + 1) + "\"/>");
        }
        return m.append("</message>\n").toString();
    }

    static Vector args(Object... values)
    {
        // Arguments keep their order. Primitive literals arrive autoboxed, for example 2 as
        // Integer and 7.0 as Double.
        return new Vector(Arrays.asList(values));
    }

    /** A proxy for service S1, its WSDL naming a dead address, with the stand-in's address set by setPorts. */
    static SoapProxy proxy(String... ports) throws Exception
    {
        // Both WSDL addresses point at port 1, so these calls rely on the addresses passed to
        // setPorts.
        SoapProxy proxy = new SoapProxy(wsdl("http://localhost:1/none", "http://localhost:1/none").getPath());
        proxy.setServiceName("S1");
        // setPorts can take several addresses; aClosedPortIsPassedOver relies on the later ones
        // being tried after the first fails.
        proxy.setPorts(ports);
        return proxy;
    }

    @Test
    public void callsReturnTheComputedValues() throws Exception
    {
        SoapProxy proxy = proxy(address);
        assertEquals(5, proxy.invokeService("add", args(2, 3)));
        // "ab " three times gives "ab ab ab " with its trailing space.
        assertEquals("ab ab ab ", proxy.invokeService("repeat", args("ab ", 3)));
        assertEquals(3.5, proxy.invokeService("divide", args(7.0, 2.0)));
        assertEquals(10, proxy.invokeService("sum", args(new int[] {1, 2, 3, 4})));
        assertArrayEquals(new int[] {1, 4, 9}, (int[]) proxy.invokeService("squares", args(new int[] {1, -2, 3})));
        // The empty string between the two commas is kept as its own item, and the array comes
        // back typed Object[].
        assertArrayEquals(new String[] {"a", "b", "", "c"}, (Object[]) proxy.invokeService("split", args("a,b,,c", ",")));
        assertArrayEquals(new byte[] {3, 2, 1}, (byte[]) proxy.invokeService("reverse", args(new byte[] {1, 2, 3})));
    }

    @Test
    public void holdersGetTheirNewValues() throws Exception
    {
        SoapProxy proxy = proxy(address);
        IntHolder value = new IntHolder(21);
        // twice has a part named value both in and out, so the holder is sent as 21 and updated in
        // place to 42.
        proxy.invokeService("twice", args(value));
        assertEquals(42, value.value);

        IntHolder min = new IntHolder();
        IntHolder max = new IntHolder();
        // The array is input only. The output parts min and max fill the two holders in the order
        // they appear.
        proxy.invokeService("minMax", args(new int[] {5, -2, 9}, min, max));
        assertEquals(-2, min.value);
        assertEquals(9, max.value);

        // An unset string goes out as a null element (the stand-in reads it as "").
        StringHolder unset = new StringHolder();
        proxy.invokeService("shout", args(unset));
        assertEquals("", unset.value);
    }

    /** An answer whose array gives no length ("xsd:int[]") and holds a null item. */
    @Test
    public void anUnsizedArrayWithANullItemIsRead() throws Exception
    {
        String answer = "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\""
            + " xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\""
            + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" SOAP-ENV:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">"
            + "<SOAP-ENV:Body><m:squaresResponse xmlns:m=\"urn:p1\">"
            + "<return xsi:type=\"SOAP-ENC:Array\" SOAP-ENC:arrayType=\"xsd:int[]\"><item xsi:type=\"xsd:int\">1</item>"
            + "<item xsi:type=\"xsd:int\" xsi:null=\"true\"/><item xsi:type=\"xsd:int\">9</item></return>"
            + "</m:squaresResponse></SOAP-ENV:Body></SOAP-ENV:Envelope>";
        // A one-shot raw HTTP server on a free port, so the client reads exactly the answer text
        // above.
        ServerSocket server = new ServerSocket(0);
        new Thread(() -> {
            try (Socket s = server.accept())
            {
                // the request's header lines, then the answer; the client reads to the end
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
                // Headers end at the first empty line. The request body is not read before the
                // answer is written.
                while (!in.readLine().isEmpty())
                {
                }
                // The answer has no Content-Length. shutdownOutput then ends the response at end
                // of stream while the socket stays open for reading.
                s.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: text/xml\r\n\r\n" + answer).getBytes("UTF-8"));
                s.shutdownOutput();
                // Drains the request body before try-with-resources closes the socket.
                while (in.read() != -1)
                {
                }
            }
            catch (IOException e)
            {
                // the test fails on its own
            }
        }).start();
        try
        {
            SoapProxy proxy = proxy("http://localhost:" + server.getLocalPort() + "/sample");
            // The arrayType gives no size, so the length 3 comes from the items read. The item
            // marked xsi:null comes back as 0 in the int array.
            assertArrayEquals(new int[] {1, 0, 9}, (int[]) proxy.invokeService("squares", args(new int[] {1, -2, 3})));
        }
        finally
        {
            // Closing the server in finally also releases an accept that is still waiting; that
            // IOException is swallowed in the thread.
            server.close();
        }
    }

    @Test
    public void faultsAndMissingOperationsFailWithTheirMessages() throws Exception
    {
        SoapProxy proxy = proxy(address);
        try
        {
            // Dividing by zero makes the endpoint answer with a SOAP fault instead of a result.
            proxy.invokeService("divide", args(1.0, 0.0));
            fail();
        }
        catch (SoapException e)
        {
            assertEquals("SOAP-ENV:Server", e.getFaultCode());
            assertEquals("cannot divide 1.0 by zero", e.getFaultString());
            // getError keeps the full message of the last failure, which contains the fault
            // string.
            assertEquals(e.getMessage(), proxy.getError());
            assertTrue(proxy.getError().contains("cannot divide 1.0 by zero"));
        }
        try
        {
            // An operation missing from the WSDL fails before any call is made, with a
            // WebServicesException that names it.
            proxy.invokeService("nosuch", args(1));
            fail();
        }
        catch (WebServicesException e)
        {
            assertTrue(e.getMessage(), e.getMessage().contains("nosuch"));
            assertEquals(e.getMessage(), proxy.getError());
        }
    }

    @Test
    public void aClosedPortIsPassedOver() throws Exception
    {
        ServerSocket closed = new ServerSocket(0);
        // Closing the socket right away frees the port, so connecting to it is refused. The proxy
        // must then move on to the second address.
        closed.close();
        assertEquals(5, proxy("http://localhost:" + closed.getLocalPort() + "/sample", address).invokeService("add", args(2, 3)));
    }

    /** Both portTypes have the operations; service S1 must take the address of its own binding. */
    @Test
    public void theCallTakesItsOwnPortTypesBinding() throws Exception
    {
        // S1 gets the live address and S2 a dead one. add is in both portTypes, so only S1's own
        // binding leads to the answer 5.
        SoapProxy proxy = new SoapProxy(wsdl(address, "http://localhost:1/none").getPath());
        proxy.setServiceName("S1");
        assertEquals(5, proxy.invokeService("add", args(2, 3)));
    }

    /**
     * The WSDL read from an http URL, with a second service on S1's binding whose endpoint has no
     * methods: the call keeps to S1's address, and markup and line ends in strings come back whole.
     */
    @Test
    public void theCallPathKeepsTheNamedServiceAndTheText() throws Exception
    {
        // An endpoint serving Object, which lacks SampleService's methods. A call sent to it
        // instead of S1's address would not return 5.
        SoapEndpoint other = new SoapEndpoint(0, Object.class.getName(), null, null).start();
        // Adds service S3 on the same binding B1 as S1, so binding B1 now has two services with
        // different addresses.
        String text = new String(Files.readAllBytes(wsdl(address, "http://localhost:1/none").toPath()), "UTF-8")
            .replace("</definitions>", "<service name=\"S3\"><port name=\"Port3\" binding=\"tns:B1\"><soap:address location=\"http://localhost:"
                + other.getPort() + "/other\"/></port></service></definitions>");
        HttpServer http = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        http.createContext("/calc.wsdl", exchange -> {
            byte[] body = text.getBytes("UTF-8");
            // The exact body length is sent as the content length before the body is written.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        try
        {
            // This proxy is built from a URL rather than a file path.
            SoapProxy proxy = new SoapProxy(new URL("http://localhost:" + http.getAddress().getPort() + "/calc.wsdl"));
            proxy.setServiceName("S1");
            assertEquals(5, proxy.invokeService("add", args(2, 3)));
            StringHolder shouted = new StringHolder("R&D <x>");
            proxy.invokeService("shout", args(shouted));
            // The ampersand and angle brackets must be escaped going out and unescaped coming
            // back. Only x changes case when shouted.
            assertEquals("R&D <X>", shouted.value);
            // Line feeds inside a string survive the round trip.
            assertEquals("a\nb\n", proxy.invokeService("repeat", args("a\nb\n", 1)));
        }
        finally
        {
            http.stop(0);
            other.close();
        }
    }

    /** A request built once and sent twice reads both answers. */
    @Test
    public void aRequestSentTwiceReadsBothAnswers() throws Exception
    {
        SoapMap map = new SoapMap();
        // The string names the class and method, then one space-separated mode,type,name entry per
        // parameter, with the return type last.
        ServiceDescriptor sd = new ServiceDescriptor("Sample.add in,int,a in,int,b return,int", map);
        sd.getParameter(0).setValue(4);
        sd.getParameter(1).setValue(5);
        // Only the body namespace is set on an otherwise empty binding.
        SoapBindingInfo bi = new SoapBindingInfo(null, new BindingOperation());
        bi.setInBodyNamespace("urn:sample");
        sd.setBindingInfo(bi);
        ClientRequest request = new ClientRequest();
        // The message is built once into a StringWriter. The two sends below reuse it, and each
        // must read its own answer, 4 + 5 = 9.
        request.createRequestMessage(sd, map, new StringWriter());
        assertEquals(9, request.send(new HttpTransport(address)).getReturn());
        assertEquals(9, request.send(new HttpTransport(address)).getReturn());
    }

    /** The JVM reads the trust store at its first TLS connection, which is this one. */
    @Test
    public void callsOverHttpsWithACacertFile() throws Exception
    {
        File keyStore = new File(tmp.getRoot(), "server.p12");
        File cert = new File(tmp.getRoot(), "server.cer");
        File trustStore = new File(tmp.getRoot(), "trust.jks");
        // Makes an EC key pair for CN=localhost, exports its certificate and imports it into a JKS
        // trust store. The endpoint uses the key store and the client uses the trust store.
        keytool("-genkeypair", "-alias", "soap", "-keyalg", "EC", "-dname", "CN=localhost", "-validity", "2",
                "-keystore", keyStore.getPath(), "-storepass", "secret");
        keytool("-exportcert", "-alias", "soap", "-keystore", keyStore.getPath(), "-storepass", "secret", "-file", cert.getPath());
        keytool("-importcert", "-noprompt", "-alias", "soap", "-file", cert.getPath(),
                "-keystore", trustStore.getPath(), "-storetype", "JKS", "-storepass", "secret");

        // These system properties are saved before the HTTPS calls and restored in finally, so
        // nothing set on the TLS path outlives this test.
        String[] keys = {"soap.cacerts.filename", "javax.net.ssl.trustStore", "java.protocol.handler.pkgs"};
        String[] saved = new String[keys.length];
        for (int i = 0; i < keys.length; i++)
        {
            saved[i] = System.getProperty(keys[i]);
        }
        // Giving a key store path and password makes this endpoint serve HTTPS.
        SoapEndpoint tls = new SoapEndpoint(0, SampleService.class.getName(), keyStore.getPath(), "secret").start();
        try
        {
            SoapProxy proxy = proxy("https://localhost:" + tls.getPort() + "/sample");
            proxy.setCacertFile(trustStore.getPath());
            assertEquals(5, proxy.invokeService("add", args(2, 3)));
            try
            {
                // The certificate names localhost, not 127.0.0.1.
                proxy("https://127.0.0.1:" + tls.getPort() + "/sample").invokeService("add", args(2, 3));
                fail();
            }
            catch (SoapException e)
            {
                // The name mismatch shows up as an SSLHandshakeException inside a SoapException
                // message.
                assertTrue(e.getMessage(), e.getMessage().contains("SSLHandshakeException"));
            }
        }
        finally
        {
            tls.close();
            for (int i = 0; i < keys.length; i++)
            {
                if (saved[i] == null)
                {
                    System.clearProperty(keys[i]);
                }
                else
                {
                    System.setProperty(keys[i], saved[i]);
                }
            }
        }
    }

    static void keytool(String... args) throws Exception
    {
        String[] command = new String[args.length + 1];
        // Uses the keytool of the running JDK's java.home, so it does not depend on PATH.
        command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        System.arraycopy(args, 0, command, 1, args.length);
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        // stderr is merged into stdout and all of it is read before waitFor, so the process cannot
        // block on a full pipe. The text becomes the failure message if the exit code is not 0.
        String output = new String(p.getInputStream().readAllBytes(), "UTF-8");
        assertEquals(output, 0, p.waitFor());
    }
}
