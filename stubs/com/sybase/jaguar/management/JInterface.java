// Stand-in for the application server's repository API, which here reads an in-memory
// repository from a user-written file (see JRepository).
package com.sybase.jaguar.management;

import com.sybase.jaguar.util.JException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * An IDL interface, named by its full IDL name (e.g. "Bank::Account").
 */
public class JInterface extends JEntity {
    final List<JMethod> methods = new ArrayList<>();

    JInterface(String fullName) {
        super(fullName);
    }

    public String getFullName() {
        return getName();
    }

    /**
     * @return the IDL name of each method: the interface's full name + "::" + the method name
     */
    public Enumeration<String> getMethodIDLNames() throws JException {
        List<String> names = new ArrayList<>();
        for (JMethod m : methods)
            names.add(getName() + "::" + m.getName());
        return Collections.enumeration(names);
    }
}
