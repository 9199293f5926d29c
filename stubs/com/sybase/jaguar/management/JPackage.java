// Stand-in for the application server's repository API, which here reads an in-memory
// repository from a user-written file (see JRepository).
package com.sybase.jaguar.management;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A repository package: a named group of components, kept in file order.
 */
public class JPackage extends JEntity {
    private final boolean internal;
    final Map<String, JComponent> components = new LinkedHashMap<>();

    JPackage(String name, boolean internal) {
        super(name);
        this.internal = internal;
    }

    public boolean isInternalPackage() {
        return internal;
    }

    public Enumeration<JComponent> getComponents() {
        return Collections.enumeration(components.values());
    }

    public Enumeration<String> getComponentNames() {
        return Collections.enumeration(components.keySet());
    }

    /**
     * @return the component, or null if the package has none of that name
     */
    public JComponent getComponent(String name) {
        return components.get(name);
    }
}
