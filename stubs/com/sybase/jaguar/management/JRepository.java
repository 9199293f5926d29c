// Stand-in for the application server's repository API: reads an in-memory repository from a
// user-written file named by the system property jaguar.repository.file.
package com.sybase.jaguar.management;

import com.sybase.jaguar.util.JException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The component repository, loaded from a plain text file with one entry a line (blank lines and
 * lines starting with # are skipped):
 * <pre>
 * package NAME [internal]
 * interface IDL::FULL::NAME
 * method NAME RETURN-TYPE               (method of the last interface)
 * param in|inout|out TYPE NAME          (next parameter of the last method)
 * component PACKAGE/NAME [KEY=VALUE ...]
 * </pre>
 * IDL types may contain spaces ("unsigned long"). Component keys read by {@link JComponent} are
 * type, control, home, javaPackage and javaClass; interfaces=A,B lists interfaces already
 * declared; any other key is a component property. A component's package must come first.
 */
public class JRepository {
    /** System property naming the repository file. */
    public static final String FILE_PROPERTY = "jaguar.repository.file";

    private final Map<String, JPackage> packages = new LinkedHashMap<>();

    /**
     * The arguments of the real API are kept but ignored.
     *
     * @throws JException if the file is not named, cannot be read or has a bad line
     */
    public JRepository(String name, String mode) throws JException {
        String file = System.getProperty(FILE_PROPERTY);
        if (file == null)
            throw new JException("System property " + FILE_PROPERTY + " names no repository file");
        List<String> lines;
        try {
            lines = Files.readAllLines(Paths.get(file));
        } catch (IOException | RuntimeException e) {
            throw new JException("Cannot read repository file " + file + ": " + e);
        }
        Map<String, JInterface> interfaces = new HashMap<>();
        JInterface lastInterface = null;
        JMethod lastMethod = null;
        for (int n = 1; n <= lines.size(); n++) {
            String[] w = lines.get(n - 1).trim().split("\\s+");
            String bad = file + " line " + n + ": ";
            if (w[0].isEmpty() || w[0].startsWith("#"))
                continue;
            if (w[0].equals("package") && (w.length == 2 || w.length == 3 && w[2].equals("internal"))) {
                packages.put(w[1], new JPackage(w[1], w.length == 3));
            } else if (w[0].equals("interface") && w.length == 2) {
                lastInterface = new JInterface(w[1]);
                interfaces.put(w[1], lastInterface);
                lastMethod = null;
            } else if (w[0].equals("method") && w.length >= 3 && lastInterface != null) {
                lastMethod = new JMethod(w[1], String.join(" ", Arrays.copyOfRange(w, 2, w.length)));
                lastInterface.methods.add(lastMethod);
            } else if (w[0].equals("param") && w.length >= 4 && lastMethod != null
                       && w[1].matches("in|inout|out")) {
                String type = String.join(" ", Arrays.copyOfRange(w, 2, w.length - 1));
                lastMethod.parameters.add(new JParameter(w[w.length - 1], w[1], type,
                                                         lastMethod.parameters.size() + 1));
            } else if (w[0].equals("component") && w.length >= 2 && w[1].indexOf('/') > 0) {
                String[] pkgCmpnt = w[1].split("/", 2);
                JPackage pkg = packages.get(pkgCmpnt[0]);
                if (pkg == null)
                    throw new JException(bad + "package " + pkgCmpnt[0] + " is not declared above");
                JComponent component = new JComponent(pkgCmpnt[1]);
                for (String pair : Arrays.copyOfRange(w, 2, w.length)) {
                    int eq = pair.indexOf('=');
                    if (eq < 1)
                        throw new JException(bad + "expected KEY=VALUE, found " + pair);
                    component.properties.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
                for (String ifName : component.properties.getOrDefault("interfaces", "").split(",")) {
                    if (ifName.isEmpty())
                        continue;
                    if (!interfaces.containsKey(ifName))
                        throw new JException(bad + "interface " + ifName + " is not declared above");
                    component.interfaces.add(interfaces.get(ifName));
                }
                pkg.components.put(component.getName(), component);
            } else {
                throw new JException(bad + "unrecognised or incomplete line: " + lines.get(n - 1));
            }
        }
    }

    public Enumeration<JPackage> getPackages() {
        return Collections.enumeration(packages.values());
    }

    /**
     * @return the package, or null if there is none of that name
     */
    public JPackage getPackage(String name) {
        return packages.get(name);
    }
}
