/*
 * Sends one SOAP request per call as an HTTP/1.1 POST to the path of the destination URL, over a
 * socket that the subclass's makeConnection supplies, and returns the raw server reply. The url
 * field must be set first, through setDestination, the one-argument constructor or setURL, because
 * both the connection and the request line read it. The request asks the server to close the
 * connection, and the whole reply is read until end of stream, so each send opens and closes its
 * own socket. Any failure inside send surfaces as a SOCKETIOEXCEPTION SoapException.
 */
package com.sybase.esdweb.soap.transport;

import com.sybase.esdweb.soap.util.SoapException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;

/*
 *
 * This is the parent class for all soap protocol
 * implementations (http, https).
 *
 */
public abstract class SoapTransport extends Transport {

  public SoapTransport(String dest) throws SoapException {
    trace("> SoapTransport( dest ) ");
    setDestination(dest);
  }

  public SoapTransport() throws SoapException {
    trace(">< SoapTransport( ) ");
  }

  /**
   * Keeps the raw string in destination and parses it into url; a malformed string throws
   * MALFORMEDURL after destination has already been replaced.
   */
  public void setDestination(String dest) throws SoapException {
    trace(">setDestination");
    destination = dest;

    try {
      url = new URL(dest);
    } catch (MalformedURLException mue) {
      throw new SoapException("MALFORMEDURL", dest);
    }
    trace("< setDestination");
  }

  public String send(String soapPayload, String soapAction)
    throws SoapException {
    trace(">send");
    PrintWriter out = null;
    BufferedReader in = null;
    Socket socket = null;
    StringBuffer responseBuffer = null;
    this.soapAction = soapAction;

    try {

      socket = makeConnection();

      if (socket == null) {
        throw new SoapException("SOCKETNULL");
      }
      in =
        new BufferedReader(
                           new InputStreamReader(socket.getInputStream(), "UTF8"));
      out =
        new PrintWriter(
                        new OutputStreamWriter(socket.getOutputStream(), "UTF8"));

      debug("writing socket output stream");
      // Output HTTP header
      debug("");
      out.println("POST " + url.getFile() + " HTTP/1.1");
      debug("POST " + url.getFile() + " HTTP/1.1");
      out.println("Connection: close");
      debug("Connection: close ");
      out.println("Host: " + url.getHost());
      debug("Host: " + url.getHost());
      out.println("Content-type: text/xml; charset=\"utf-8\"");
      debug("Content-type: text/xml; charset=\"utf-8\"");
      // Content-length counts UTF-8 bytes, not chars, to match the writer's encoding; for example
      // "é" is 1 char but 2 bytes.
      int len = soapPayload.getBytes("UTF8").length;
      out.println("Content-length:" + len);
      debug("Content-length:" + len);
      // A null action still sends the header, with an empty quoted value, rather than leaving it
      // out.
      if (this.soapAction == null) {
        out.println("SOAPAction: \"\"");
        debug("SOAPAction: \"\"");
      } else {
        out.println("SOAPAction:" + "\"" + this.soapAction + "\"");
        debug("SOAPAction:" + "\"" + this.soapAction + "\"");
      }

      // Send an empty line to signal end of HTTP header
      out.println();
      // Output SOAP XML
      out.println(soapPayload);
      debug(soapPayload);
      out.flush();

      // Received from server
      responseBuffer = new StringBuffer();
      char[] chunk = new char[4096];
      int n;
      // The status line, headers and body are kept as they came, line ends included.
      while ((n = in.read(chunk)) != -1) {
        responseBuffer.append(chunk, 0, n);
        // We continue to read regardless of what is in the header.
      }

      try {
        in.close();
        socket.close();
      } catch (Exception ioe) {
        // ignore will try to close.
      }
      // Reading until end of stream depends on the server closing the socket as asked by
      // Connection: close; a reply with no bytes at all is rejected.
      if (responseBuffer.toString().length() <= 0) {
        throw new SoapException("EMPTYRESPONSE");
      }
    } catch (Exception e) {
      // This also rewraps the SoapExceptions thrown above, such as SOCKETNULL and EMPTYRESPONSE,
      // so callers see their text only as the argument of SOCKETIOEXCEPTION.
      throw new SoapException("SOCKETIOEXCEPTION", e.getMessage());
    }
    return responseBuffer.toString();
  }

  public abstract Socket makeConnection() throws SoapException;
}
