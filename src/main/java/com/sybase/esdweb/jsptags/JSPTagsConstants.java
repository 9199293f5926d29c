/*
 * Gathers the element names, attribute names and marker values that the configuration readers
 * share. OperationOverride, ServiceNode, TLDNode and VariableOverride implement this interface so
 * they can use these names unqualified. They compare attribute names with compareToIgnoreCase, so
 * the letter case written in the configuration does not matter.
 */
package com.sybase.esdweb.jsptags;

public interface JSPTagsConstants {

  // elements that the conf can have
  public static final String CREATE_TLD           = "create_tld";
  public static final String SERVICE              = "service";
  public static final String OPERATION            = "operation";
  /**
   * Singular despite the plural constant name; OperationOverride compares each child node name
   * with it, ignoring case.
   */
  public static final String ENDPOINTS            = "endpoint";
  public static final String VARIABLE             = "variable";

  // attributes in the conf file of these element
  public static final String JAR_LOCATION         = "jar_location";
  public static final String TLD_LOCATION         = "tld_location";
  public static final String WSDL_FILE            = "wsdl_file";

  /**
   * Starts with a capital, unlike the other attribute names; ServiceNode matches it ignoring case,
   * so name or NAME also works.
   */
  public static final String SERVICE_NAME         = "Name";
  public static final String JAR_NAME             = "jar_name";
  public static final String TLD_NAME             = "tld_name";
  public static final String PACKAGE              = "package";
  public static final String JDK	= "jdk";

  public static final String OPERATION_NAME       = "name";
  public static final String USER_DEFINED_NAME    = "userTagName";

  /**
   * Same value as OPERATION_NAME; each is read only from its own kind of element, so the shared
   * value does not clash.
   */
  public static final String VARIABLE_NAME        = "name";
  public static final String USER_DEFINED_VARIABLE_NAME =
      "userDefinedName";
  public static final String RETURN_VAR_NAME = "returnValue";

  public static final String TEI_EXTENSION        = "_tei";

  public static final String IN_PARAMETER       = "in";
  public static final String OUT_PARAMETER      = "out";
  public static final String INOUT_PARAMETER     = "inout";
  public static final String RETURN_PARAMETER   = "return";
  public static final String PRIMITIVE_HOLDER   = "_primitive";

  public static final char SUBSTITUTION_CHAR = '_';

  public final static char FORE_SLASH = '/';
  public final static char BACK_SLASH = '\\';

  public final static String QUOTE = "\"";

  public static final int GENERATE_OPERATION        = 0;
  public static final int IGNORE_OPERATION           = 1;
  public static final int USER_SPECIFIED_OPERATION   = 2;

  public static final String BEAN_EXTENSION = "BeanInfo";

}
