/*
 * Opens a TLS socket to the destination URL's host, defaulting to port 443, for SoapTransport.send
 * to write its HTTP request over. Each constructor first calls setSecurityValues. makeConnection
 * then builds the socket from the default SSLSocketFactory and turns on HTTPS endpoint
 * identification before returning it. Host, I/O and all other failures are rethrown as
 * SoapException, each with its own template key and sub-type.
 */
package com.sybase.esdweb.soap.transport;

import com.sybase.esdweb.soap.util.SoapException;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class HttpsTransport extends SoapTransport {

  private static int DEFAULT_PORT = 443;

  public HttpsTransport() throws SoapException {
    setSecurityValues();
  }

  public HttpsTransport(String destination) throws SoapException {
    super(destination);
    setSecurityValues();
  }

  /**
   * Runs on every construction and changes JVM-wide settings: the protocol handler property and,
   * when soap.cacerts.filename is set, the trust store.
   */
  private void setSecurityValues() throws SoapException {

    try {
      System.setProperty("java.protocol.handler.pkgs", "com.sun.net.ssl.internal.www.protocol");

      // Check to see if a cacerts filename has been specified
      String cacerts = System.getProperty("soap.cacerts.filename");
      debug("Cacerts: " + cacerts);
      // Only a present property changes the trust store; when it is absent the JVM keeps whatever
      // trust store it was already configured with.
      if (cacerts != null) {
        debug("using the " + cacerts + " file");
        System.setProperty("javax.net.ssl.trustStore", cacerts);
      } else {
        debug("using default cacerts file");
      }
    } catch (Exception e) {
      throw new SoapException(e.getMessage());
    }

  }

  public Socket makeConnection() throws SoapException {
    trace(">Https makeConnection");
    SSLSocket sslSocket = null;
    try {
      int port = url.getPort();
      if (port == -1) {
        port = DEFAULT_PORT;
      }
      debug("https host is "+url.getHost());
      debug("https port is "+port);
      // The casts are needed because getDefault and createSocket are declared with the general
      // SocketFactory and Socket types.
      SSLSocketFactory sslSocketFactory =
        (SSLSocketFactory) SSLSocketFactory.getDefault();
      sslSocket =
        (SSLSocket) sslSocketFactory.createSocket(url.getHost(), port);
      // The handshake checks the server's certificate against the host name of the URL.
      SSLParameters sslParameters = sslSocket.getSSLParameters();
      sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
      sslSocket.setSSLParameters(sslParameters);
      debug("created https socket");
    } catch (UnknownHostException uhe) {
      SoapException se = new SoapException("UNKNOWNHOST", url.getHost());
      se.setSubType("UnknownHostException");
      throw se;
    }
    catch (IOException ioe) {
      SoapException se =
        new SoapException("SOCKETIOEXCEPTION", ioe.getMessage());
      se.setSubType("IOException");
      throw se;
    } catch (Exception e) {
      e.printStackTrace();
      SoapException se =
        new SoapException("EXCEPTION_WRAPPER", e.getMessage());
      se.setSubType("Error occurred on Server");
      throw se;
    }
    return sslSocket;
  }
}
