// Stand-in for the application server's repository API, which here reads an in-memory
// repository from a user-written file (see JRepository).
package com.sybase.jaguar.management;

/**
 * A method parameter.
 */
public class JParameter extends JEntity {
    private final String mode;
    private final String type;
    private final String number;

    JParameter(String name, String mode, String type, int number) {
        super(name);
        this.mode = mode;
        this.type = type;
        this.number = String.valueOf(number);
    }

    /** @return "in", "inout" or "out" */
    public String getMode() {
        return mode;
    }

    /** @return the IDL type */
    public String getType() {
        return type;
    }

    /** @return the 1-based position in the method's parameter list, as a decimal string */
    public String getParamNumber() {
        return number;
    }
}
