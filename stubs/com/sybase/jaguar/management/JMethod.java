// Stand-in for the application server's repository API, which here reads an in-memory
// repository from a user-written file (see JRepository).
package com.sybase.jaguar.management;

import com.sybase.jaguar.util.JException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * A method of an interface, with its IDL return type and parameters in declared order.
 */
public class JMethod extends JEntity {
    private final String returnType;
    final List<JParameter> parameters = new ArrayList<>();

    JMethod(String name, String returnType) {
        super(name);
        this.returnType = returnType;
    }

    public String getReturnType() throws JException {
        return returnType;
    }

    /** @return the number of parameters, as a decimal string */
    public String getNumParameters() {
        return String.valueOf(parameters.size());
    }

    public Enumeration<JParameter> getParameters() {
        return Collections.enumeration(parameters);
    }
}
