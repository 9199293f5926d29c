/*
 * Bundle keys for the viewer's title, labels, mnemonics and error-message fragments, each prefixed
 * WEBSERVICES.SOAP.PROXY.VIEWER. Viewer implements this interface so that it can use the names
 * unqualified.
 */
package com.sybase.esdweb.soap.proxy.viewer;

/**
 * Interface fields are implicitly public static final, so these are compile-time constants; the
 * interface is package-private, so only this package can implement it.
 */
interface ResourceKeys {
  final String VIEWER_TITLE                  = "WEBSERVICES.SOAP.PROXY.VIEWER.VIEWER_TITLE";

  final String VIEW_LABEL                    = "WEBSERVICES.SOAP.PROXY.VIEWER.VIEW_LABEL";
  final String VIEW_WSDL_FILE                = "WEBSERVICES.SOAP.PROXY.VIEWER.VIEW_WSDL_FILE";
  /**
   * Keys ending in _MNEMONIC are read with getChar, so only the first character of their values is
   * used.
   */
  final String VIEW_WSDL_FILE_MNEMONIC       = "WEBSERVICES.SOAP.PROXY.VIEWER.VIEW_WSDL_FILE_MNEMONIC";
  final String VIEW_TEMPLATE_FILE            = "WEBSERVICES.SOAP.PROXY.VIEWER.VIEW_TEMPLATE_FILE";
  final String VIEW_TEMPLATE_FILE_MNEMONIC   = "WEBSERVICES.SOAP.PROXY.VIEWER.VIEW_TEMPLATE_FILE_MNEMONIC";
  final String VIEW_RETRIEVE                 = "WEBSERVICES.SOAP.PROXY.VIEWER.VIEW_RETRIEVE";
  final String VIEW_RETRIEVE_MNEMONIC        = "WEBSERVICES.SOAP.PROXY.VIEWER.VIEW_RETRIEVE_MNEMONIC";
  final String VIEW_CLOSE                    = "WEBSERVICES.SOAP.PROXY.VIEWER.VIEW_CLOSE";
  final String VIEW_CLOSE_MNEMONIC           = "WEBSERVICES.SOAP.PROXY.VIEWER.VIEW_CLOSE_MNEMONIC";
  final String VIEW_HELP                     = "WEBSERVICES.SOAP.PROXY.VIEWER.VIEW_HELP";
  final String VIEW_HELP_MNEMONIC            = "WEBSERVICES.SOAP.PROXY.VIEWER.VIEW_HELP_MNEMONIC";
  final String VIEW_ERROR1A                  = "WEBSERVICES.SOAP.PROXY.VIEWER.VIEW_ERROR1A";
  final String VIEW_ERROR1B                  = "WEBSERVICES.SOAP.PROXY.VIEWER.VIEW_ERROR1B";
  final String VIEW_ERROR2A                  = "WEBSERVICES.SOAP.PROXY.VIEWER.VIEW_ERROR2A";
  final String VIEW_ERRORJAVA                = "WEBSERVICES.SOAP.PROXY.VIEWER.VIEW_ERRORJAVA";
  final String VIEW_ERRORTITLE               = "WEBSERVICES.SOAP.PROXY.VIEWER.VIEW_ERRORTITLE";
}
