/*
 * Holds the state shared by outbound and inbound messages: the descriptor, output sink, encoding
 * map and envelope, which subclasses fill while building or parsing a message.
 */
package com.sybase.esdweb.soap.message;

import com.sybase.esdweb.soap.elements.Envelope;
import com.sybase.esdweb.soap.encoding.SoapMap;
import com.sybase.esdweb.soap.service.ServiceDescriptor;
import com.sybase.esdweb.util.WebServicesCommon;

import java.io.StringWriter;

/**Very simple base class from which ClientRequest and ClientResponse are descended.
**/
public class SoapMessage extends WebServicesCommon {
	protected ServiceDescriptor _serviceDescriptor;
	protected StringWriter _sink;
	protected SoapMap _soapMap;
	protected Envelope _envelope = null;


	public void setSoapMap(SoapMap soapMap){
		_soapMap = soapMap;
	}

    public SoapMap getSoapMap(){
        return _soapMap;
    }

}
