/*
 * Holds the connection state that subclasses and callers share: the destination string, the parsed
 * url, credentials, a property list and the last SOAP action. It declares setDestination, send and
 * makeConnection for subclasses to supply. setURL replaces url without touching destination, so
 * the two can differ.
 */
package com.sybase.esdweb.soap.transport;

import com.sybase.esdweb.soap.util.SoapException;
import com.sybase.esdweb.util.WebServicesCommon;

import java.net.Socket;
import java.net.URL;
import java.util.Properties;

public abstract class Transport extends WebServicesCommon {
  protected Properties propList = null;
  protected String userName = null;
  protected String password = null;
  protected String destination = null;
  protected String soapAction = null;
  protected URL url = null;

  public Transport() throws SoapException {
  }

  public void setURL(URL url) throws SoapException {
    this.url = url;
  }

  public URL getUrl() {
    return url;
  }

  // Method will be overriden
  public abstract void setDestination(String dest) throws SoapException;

  public String getDestination() {
    return destination;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public String getUserName() {
    return userName;
  }

  public String getPassword() {
    return password;
  }

  public abstract String send(String soapPayload, String soapAction)
    throws SoapException;

  /**
   * Package-private here; SoapTransport redeclares it as public.
   */
  abstract Socket makeConnection() throws SoapException;
}
