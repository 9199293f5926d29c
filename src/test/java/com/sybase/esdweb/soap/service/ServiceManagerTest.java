/*
 * Exercises the server side. Before each test a repository file describing package Bank, interface
 * Bank::Account and component Bank/Account is written, and ServiceInterfaceMap.buildMap fills the
 * shared SoapMap from it. During that call a system property points at the file. ServiceManager
 * looks up a SOAPAction string in that map and yields a ServiceDescriptor, which InboundMsg fills
 * from a request envelope. One test builds a request with ClientRequest and parses it back. The
 * others feed hand-written envelopes that lack the method or the Body, or carry an empty
 * two-dimensional array, or name a method the map does not know.
 */
package com.sybase.esdweb.soap.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sybase.esdweb.soap.encoding.SoapMap;
import com.sybase.esdweb.soap.message.ClientRequest;
import com.sybase.esdweb.soap.message.InboundMsg;
import com.sybase.esdweb.soap.util.SoapException;
import com.sybase.esdweb.util.ServiceInterfaceMap;
import com.sybase.esdweb.wsdl.elements.BindingOperation;
import com.sybase.esdweb.wsdl.util.SoapBindingInfo;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Server-side service lookup from a SOAPAction against the map built from the repository
 * stand-in, and the parsing of a request envelope into the descriptor.
 */
public class ServiceManagerTest {
    /**
     * Component and method, then mode,type,name entries, with the return type last. The descriptor
     * reports the types written here, so cents is int.
     */
    private static final String ACTION =
        "Bank/Account.transfer in,string,toAccount in,int,cents out,string,receipt return,boolean";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final SoapMap map = new SoapMap();

    @Before
    public void buildMap() throws Exception {
        File repo = tmp.newFile("repo.txt");
        // One directive per line: package, interface, method with return type, parameters with
        // mode, type and name, and the component with its interface.
        Files.write(repo.toPath(), Arrays.asList("package Bank", "interface Bank::Account",
            "method transfer boolean", "param in string toAccount", "param in unsigned long cents",
            "param out string receipt", "component Bank/Account type=java interfaces=Bank::Account"));
        // setProperty returns the previous value. The finally block restores it, or clears it if
        // there was none, even when buildMap throws.
        String oldFile = System.setProperty("jaguar.repository.file", repo.getPath());
        try {
            ServiceInterfaceMap.buildMap(map);
        } finally {
            if (oldFile == null)
                System.clearProperty("jaguar.repository.file");
            else
                System.setProperty("jaguar.repository.file", oldFile);
        }
    }

    @Test
    public void mappedActionGivesDescriptorThatReadsARequest() throws Exception {
        ServiceDescriptor sd = new ServiceManager(ACTION, map).getServiceDescriptor(0);
        // The full name turns both the '/' and the '.' of the action into slashes.
        assertEquals("Bank/Account/transfer", sd.getFullJagName());
        assertEquals("transfer", sd.getMethodName());
        // Three parameters, because the return value is kept apart and read through getRtn.
        assertEquals(3, sd.getParameterCount());
        assertEquals("cents", sd.getParameter(1).getName());
        assertEquals(int.class, sd.getParameter(1).getType());
        assertEquals(boolean.class, sd.getRtn().getType());

        sd.getParameter(0).setValue("acct-42");
        sd.getParameter(1).setValue(Integer.valueOf(1250));
        SoapBindingInfo bi = new SoapBindingInfo(null, new BindingOperation());
        bi.setInBodyNamespace("urn:bank");
        sd.setBindingInfo(bi);
        ClientRequest request = new ClientRequest();
        request.createRequestMessage(sd, map, new StringWriter());

        // A fresh descriptor, so the values checked below can only come from parsing the payload.
        ServiceDescriptor received = new ServiceManager(ACTION, map).getServiceDescriptor(0);
        InboundMsg in = new InboundMsg();
        in.setSoapMap(map);
        in.parseMessage(request.getPayload(), received);
        assertEquals("acct-42", received.getParameter(0).getValue());
        assertEquals(Integer.valueOf(1250), received.getParameter(1).getValue());
    }

    /** A Body that declares more namespaces than its Envelope, around the given content. */
    private static String envelope(String content) {
        // The namespaces are declared on the Body rather than the Envelope, so the parser must
        // resolve prefixes from the Body.
        return "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"><SOAP-ENV:Body"
            + " xmlns:m=\"urn:bank\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\""
            + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\""
            + " SOAP-ENV:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">" + content + "</SOAP-ENV:Body></SOAP-ENV:Envelope>";
    }

    @Test
    public void requestsWithoutTheMethodOrTheBodyAreRejected() throws Exception {
        String[][] cases = {
            {envelope("<m:withdraw/>"), "No valid method name found in Body element"},
            {envelope("").replace("Body", "Other"), "Required SOAP element \"Body\" missing from message"},
        };
        for (String[] c : cases) {
            InboundMsg in = new InboundMsg();
            in.setSoapMap(map);
            try {
                in.parseMessage(c[0], new ServiceManager(ACTION, map).getServiceDescriptor(0));
                fail();
            } catch (SoapException se) {
                assertEquals(c[1], se.getMessage());
            }
        }
    }

    @Test
    public void anEmptyArrayOfArraysIsRead() throws Exception {
        // A descriptor with a single Integer[][] parameter, built from its own action string.
        ServiceDescriptor sd = new ServiceManager("Bank/Account.transfer in,java.lang.Integer[][],grid return,boolean", map)
            .getServiceDescriptor(0);
        InboundMsg in = new InboundMsg();
        in.setSoapMap(map);
        // The arrayType "xsd:int[][0]" declares an outer array of zero int[] items, with no child
        // elements.
        in.parseMessage(envelope("<m:transfer><grid xsi:type=\"SOAP-ENC:Array\" SOAP-ENC:arrayType=\"xsd:int[][0]\"/></m:transfer>"), sd);
        assertEquals(0, ((Integer[][]) sd.getParameter(0).getValue()).length);
    }

    @Test
    public void unknownActionIsAClientFault() {
        try {
            // withdraw is not in the repository, so the constructor itself throws.
            new ServiceManager("Bank/Account.withdraw in,int,cents", map);
            fail();
        } catch (SoapException se) {
            assertEquals("Client", se.getFaultCode());
            assertEquals("Unable to find an activator for Web Service Bank/Account/withdraw. Ensure the Web"
                + " Service name is correct and contact the Web Service provider for an updated WSDL"
                + " document.", se.getMessage());
        }
    }
}
