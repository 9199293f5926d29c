/*
 * Writes a small line-based repository description to a temporary file, points the repository-file
 * system property at it, runs ServiceInterfaceMap.main and searches what it prints for key=value
 * entries. The second test empties the class's private static map through reflection and expects
 * both lookups to throw a SoapException with the Server fault code, then writes the map back. Both
 * tests change JVM-wide state, a system property, System.out or a static field, and undo it in
 * finally blocks.
 */
package com.sybase.esdweb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sybase.esdweb.soap.util.SoapException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The main of ServiceInterfaceMap on a repository file for the repository stand-in, and the fault
 * of a lookup before any map is built.
 */
public class ServiceInterfaceMapTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void mainPrintsEverySendableMethod() throws Exception {
        File repo = tmp.newFile("repo.txt");
        // Each line declares a package, an interface, a method with its return type, a parameter
        // with its mode, or a component with its type, interfaces and optional extra keys; as
        // written here, param lines follow the method they belong to.
        Files.write(repo.toPath(), Arrays.asList(
            "package Bank",
            "package CtsSystem internal",
            "interface Bank::Account",
            "method history sequence<string>",       // not sendable, listed first
            "param inout long long since",
            "method deposit void",
            "param in double amount",
            "method transfer boolean",
            "param in string toAccount",
            "param in unsigned long cents",
            "param out string receipt",
            "interface Bank::TellerRemote",
            "method greet string",
            "param in string name",
            "component Bank/Account type=java interfaces=Bank::Account",
            "component Bank/Teller type=ejb control=JaguarEJB::StatelessSessionBean interfaces=Bank::TellerRemote"
                + " home=Bank::TellerHome com.sybase.jaguar.component.bind.naming=bank/Teller",
            "component CtsSystem/Admin type=java interfaces=Bank::Account"));
        // setProperty returns the previous value, or null when none was set, so the finally block
        // can either clear the property or put the old value back.
        String oldFile = System.setProperty("jaguar.repository.file", repo.getPath());
        PrintStream oldOut = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            System.setOut(new PrintStream(out, true));
            // main takes no arguments here and reads the repository file through the property set
            // above; everything it prints lands in the buffer.
            ServiceInterfaceMap.main(new String[0]);
        } finally {
            System.setOut(oldOut);
            if (oldFile == null)
                System.clearProperty("jaguar.repository.file");
            else
                System.setProperty("jaguar.repository.file", oldFile);
        }
        String printed = out.toString();
        // Each entry is component path, method and a value: for Bank/Teller the home
        // Bank::TellerHome prints as Bank.TellerHome, its type with its control key prints joined
        // by a dot, and its naming key prints bank/Teller, while Bank/Account has no naming key
        // and prints its own path Bank/Account.
        for (String entry : new String[] {
                "Bank/Account/deposit=Bank.Account", "Bank/Account/transfer=Bank.Account",
                "Bank/Teller/greet=Bank.TellerHome", "Bank/Account/deposit=java",
                "Bank/Teller/greet=ejb.JaguarEJB::StatelessSessionBean",
                "Bank/Account/transfer=Bank/Account", "Bank/Teller/greet=bank/Teller" })
            assertTrue(printed, printed.contains(entry));
        // history carries the not-sendable note above and CtsSystem is the package declared
        // internal, so neither name may appear anywhere in the output.
        assertFalse(printed, printed.contains("history") || printed.contains("CtsSystem"));
    }

    @Test
    public void lookupBeforeAnyMapIsAServerFault() throws Exception {
        // setAccessible opens the private field; get and set take null because the field is
        // static, and the built map saved here is written back in the finally of the second
        // lookup.
        Field f = ServiceInterfaceMap.class.getDeclaredField("serviceInterfaceMap");
        f.setAccessible(true);
        Object built = f.get(null);
        f.set(null, null);
        try {
            // P/C/m has the package/component/method shape of the keys main prints; with no map at
            // all the call must throw rather than return.
            ServiceInterfaceMap.getActivatorType("P/C/m");
            fail();
        } catch (SoapException se) {
            assertEquals("Server", se.getFaultCode());
        }
        try {
            ServiceInterfaceMap.getBindName("P/C/m");
            fail();
        } catch (SoapException se) {
            assertEquals("Server", se.getFaultCode());
        } finally {
            f.set(null, built);
        }
    }
}
