// Stand-in for the application server's repository API, which here reads an in-memory
// repository from a user-written file (see JRepository).
package com.sybase.jaguar.management;

import com.sybase.jaguar.util.JException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * A component. Its attributes are the key=value pairs of its repository line; its methods are
 * those of its interfaces, in order.
 */
public class JComponent extends JEntity {
    final List<JInterface> interfaces = new ArrayList<>();

    JComponent(String name) {
        super(name);
    }

    /** @return the "type" attribute (java, pb or ejb), or "" if absent */
    public String getComponentType() {
        return properties.getOrDefault("type", "");
    }

    /** @return the "control" attribute, or "" if absent */
    public String getControlInterface() {
        return properties.getOrDefault("control", "");
    }

    /** @return the "home" attribute, or "" if absent */
    public String getHomeInterface() {
        return properties.getOrDefault("home", "");
    }

    /** @throws JException if the "javaPackage" attribute is absent */
    public String getJavaPackageName() throws JException {
        return required("javaPackage");
    }

    /** @throws JException if the "javaClass" attribute is absent */
    public String getJavaClassName() throws JException {
        return required("javaClass");
    }

    public Enumeration<JInterface> getInterfaces() {
        return Collections.enumeration(interfaces);
    }

    public Enumeration<JMethod> getMethods() throws JException {
        List<JMethod> methods = new ArrayList<>();
        for (JInterface i : interfaces)
            methods.addAll(i.methods);
        return Collections.enumeration(methods);
    }

    /**
     * @return the first method of that name in the component's interfaces, or null
     */
    public JMethod getMethod(String name) {
        for (JInterface i : interfaces)
            for (JMethod m : i.methods)
                if (m.getName().equals(name))
                    return m;
        return null;
    }

    private String required(String key) throws JException {
        String value = getProperty(key);
        if (value == null)
            throw new JException("Component " + getName() + " has no " + key);
        return value;
    }
}
