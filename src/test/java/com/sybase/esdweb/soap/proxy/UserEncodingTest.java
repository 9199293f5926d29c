/*
 * Checks client-side registration of custom types. A user.encoding.props file written to a
 * temporary folder lists entries of class, serializer, deserializer and encoding style. Its
 * directory goes either to SoapProxy or to the system property soap.client.proxy.user.encoding.
 * The first test writes a one-service WSDL whose messages use an Item bean and the esd Decimal and
 * Timestamp types, then calls a live SoapEndpoint. The second builds a SoapMap from a file with
 * one bad entry and reads the test log. Each instance keeps the property's earlier value and puts
 * it back after its test.
 */
package com.sybase.esdweb.soap.proxy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sybase.esdweb.soap.encoding.SoapMap;

import BCD.Decimal;
import MJD.Timestamp;
import endpoint.Item;
import endpoint.SampleService;
import endpoint.SoapEndpoint;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A bean registered in user.encoding.props, and the server's BCD/MJD value types, in calls
 * through SoapProxy to the stand-in endpoint serving endpoint.SampleService.
 */
public class UserEncodingTest
{
    /**
     * Same part format as SoapProxyTest.OPS. The tns type names the bean's class, and the esd
     * types name the server's value types.
     */
    static final String[][] OPS = {
        {"restock", "item:tns:endpoint.Item count:xsd:int", "restockResult:tns:endpoint.Item"},
        {"increment", "d:esd:BCD.Decimal", "incrementResult:esd:BCD.Decimal"},
        {"nextDay", "t:esd:MJD.Timestamp", "nextDayResult:esd:MJD.Timestamp"},
    };
    static final String BEAN = "com.sybase.esdweb.soap.encoding.BeanSerializer";
    /**
     * One entry with four comma-separated fields: the class, BeanSerializer for writing,
     * BeanSerializer for reading, and SOAP encoding.
     */
    static final String ITEM = "endpoint.Item," + BEAN + "," + BEAN + ",http://schemas.xmlsoap.org/soap/encoding/";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A field initializer runs when each instance is created, before its test, so this holds the
     * value in force before the test changed it.
     */
    String saved = System.getProperty("soap.client.proxy.user.encoding");

    @After
    public void restoreLocation()
    {
        if (saved == null)
        {
            System.clearProperty("soap.client.proxy.user.encoding");
        }
        else
        {
            System.setProperty("soap.client.proxy.user.encoding", saved);
        }
    }

    /** A directory holding a user.encoding.props with these definitions. */
    File props(String encodings) throws Exception
    {
        File dir = tmp.newFolder();
        // One line, soap.user.encodings, whose value holds ';'-separated entries, as the second
        // test shows.
        Files.write(new File(dir, "user.encoding.props").toPath(), ("soap.user.encodings=" + encodings + "\n").getBytes("UTF-8"));
        return dir;
    }

    @Test
    public void aBeanADecimalAndATimestampGoOutAndComeBack() throws Exception
    {
        SoapEndpoint endpoint = new SoapEndpoint(0, SampleService.class.getName(), null, null).start();
        StringBuilder w = new StringBuilder("<?xml version=\"1.0\"?>\n"
            + "<definitions name=\"Sample\" targetNamespace=\"urn:sample\" xmlns=\"http://schemas.xmlsoap.org/wsdl/\"\n"
            + " xmlns:tns=\"urn:sample\" xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\"\n"
            + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:esd=\"urn:esdweb-types\">\n");
        StringBuilder portType = new StringBuilder("<portType name=\"P\">");
        StringBuilder binding = new StringBuilder("<binding name=\"B\" type=\"tns:P\">"
            + "<soap:binding style=\"rpc\" transport=\"http://schemas.xmlsoap.org/soap/http\"/>");
        String body = "<soap:body use=\"encoded\" namespace=\"urn:sample\" encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"/>";
        for (String[] op : OPS)
        {
            w.append(SoapProxyTest.message(op[0] + "Request", op[1])).append(SoapProxyTest.message(op[0] + "Response", op[2]));
            portType.append("<operation name=\"" + op[0] + "\"><input message=\"tns:" + op[0] + "Request\"/>"
                + "<output message=\"tns:" + op[0] + "Response\"/></operation>");
            binding.append("<operation name=\"" + op[0] + "\"><soap:operation soapAction=\"urn:sample#" + op[0] + "\"/>"
                + "<input>" + body + "</input><output>" + body + "</output></operation>");
        }
        w.append(portType).append("</portType>\n").append(binding).append("</binding>\n")
         .append("<service name=\"Sample\"><port name=\"Port\" binding=\"tns:B\"><soap:address location=\"http://localhost:"
             + endpoint.getPort() + "/sample\"/></port></service>\n</definitions>\n");
        File wsdl = tmp.newFile("sample.wsdl");
        Files.write(wsdl.toPath(), w.toString().getBytes("UTF-8"));
        try
        {
            // The location is read when the WSDL's type map is built, so it is set first.
            SoapProxy proxy = new SoapProxy();
            // props(ITEM) returns the directory, not the file inside it.
            proxy.setUserEncodingPropsLocation(props(ITEM).getPath());
            proxy.setWsdlFilename(wsdl.getPath());
            proxy.setServiceName("Sample");

            Item item = new Item();
            item.setName("bolt");
            item.setCount(5);
            // The bean goes out with count 5 and comes back as a new Item with 5 + 3 = 8 and the
            // same name.
            Item restocked = (Item) proxy.invokeService("restock", SoapProxyTest.args(item, 3));
            assertEquals("bolt", restocked.getName());
            assertEquals(8, restocked.getCount());

            Decimal d = (Decimal) proxy.invokeService("increment", SoapProxyTest.args(new Decimal(new byte[] {1, (byte) 0xff})));
            // Sending {1, 0xff} and getting back {2, 0} shows the increment carrying out of the
            // last byte into the one before it.
            assertArrayEquals(new byte[] {2, 0}, d.value);

            // Only dateValue moves, 60000.0 to 60001.0. The time part 0.25 comes back unchanged,
            // compared with zero tolerance.
            Timestamp t = (Timestamp) proxy.invokeService("nextDay", SoapProxyTest.args(new Timestamp(60000.0, 0.25)));
            assertEquals(60001.0, t.dateValue, 0);
            assertEquals(0.25, t.timeValue, 0);
        }
        finally
        {
            endpoint.close();
        }
    }

    /** An entry naming a missing class is logged (to the test log of esdweblogger.props) and skipped. */
    @Test
    public void aMissingClassIsLoggedAndTheOtherEntriesRegister() throws Exception
    {
        // The bad entry comes first and ITEM after a ';', so ITEM registering shows that a failed
        // entry does not stop the rest.
        System.setProperty("soap.client.proxy.user.encoding", props("no.such.Bean," + BEAN + "," + BEAN + ",urn:x;" + ITEM).getPath());
        // The property is set before the map is built, and typeIsMapped returning true shows that
        // the constructor read the file.
        SoapMap map = new SoapMap();
        assertTrue(map.typeIsMapped(Item.class));
        // The log file sits in java.io.tmpdir under a fixed name.
        String log = new String(Files.readAllBytes(new File(System.getProperty("java.io.tmpdir"), "esdweb-test.log").toPath()));
        assertTrue(log, log.contains("Encountered ClassNotFoundException for no.such.Bean. No mapping created for type: no.such.Bean"));
    }
}
