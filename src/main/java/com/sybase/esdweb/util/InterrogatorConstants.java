package com.sybase.esdweb.util;

/**
 * These codes select switch cases, so every option needs its own value. A new option needs an
 * unused number.
 */
public interface InterrogatorConstants
{

    // these are unique values per option that differentiate one option from another
    // basically, these are values for the switch-case statements used for
    // processing arguments
    public static final int INGORE_OPTION = 0;  // "-" argument (if it starts with '-' then it is not a filename)
    public static final int NOT_AN_OPTION = 1;
    public static final int VERSION_OPTION = 2;
    public static final int HELP_OPTION = 3;
    public static final int APPEND_OPTION = 4;
    public static final int INFILE_OPTION = 5;
    public static final int OUTFILE_OPTION = 6;
    public static final int DEBUG_OPTION = 7;
    public static final int TRACE_OPTION = 8;
    public static final int DEFNAME_OPTION = 9;
    public static final int ENTITYFILE_OPTION = 10;
    public static final int EXTTYPE_OPTION = 11;
    public static final int TNS_OPTION = 12;
    public static final int SOAPADDR_OPTION = 13;

    // entity types
    public static final String PKG = "Package";
    /**
     * JagEntity matches these names ignoring case, and treats a name with no type prefix as
     * Method.
     */
    public static final String CMPNT = "Component";
    public static final String MTHD = "Method";

}
