/*
 * Opens a plain TCP socket to the host and port of the parsed destination URL, so that
 * SoapTransport.send can write an HTTP POST over it. A URL with no explicit port falls back to 80.
 * Socket failures are rethrown as SoapException, with a sub-type naming the original exception
 * class.
 */
package com.sybase.esdweb.soap.transport;

import com.sybase.esdweb.soap.util.SoapException;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

/*
 *
 * This class implements a generic http transport
 * connection. It makes the socket connection using
 * the url and port number that is passed in.
 *
 */

public class HttpTransport extends SoapTransport {
  private static int DEFAULT_PORT = 80;

  public HttpTransport() throws SoapException {
    trace(">< HttpTransport constructor");
  }

  public HttpTransport(String destination) throws SoapException {
    super(destination);
    trace(">< HttpTransport constructor");
  }

  /**
   * Reads the inherited url field, so setDestination, setURL or the one-argument constructor must
   * have set it before this is called.
   */
  public Socket makeConnection() throws SoapException {
    Socket soc = null;
    try {
      debug("Host Name: " + url.getHost());
      debug("Port Name: " + url.getPort());
      int port = url.getPort();
      if (port == -1) {
        port = DEFAULT_PORT;
      }
      soc = new Socket(url.getHost(), port);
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
    }
    return soc;
  }

  public int getDefaultPort() {
    return DEFAULT_PORT;
  }
}
