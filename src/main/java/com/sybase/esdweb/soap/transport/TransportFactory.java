/*
 * Maps a case-insensitive transport name, http or https, to a new transport with no destination
 * set; a null or empty name throws MISSINGTRANSPORTTYPE, and any other name throws
 * INVALIDTRANSPORTTYPE.
 */
package com.sybase.esdweb.soap.transport;

import com.sybase.esdweb.soap.util.SoapException;

public class TransportFactory {

	public static SoapTransport getTransport(String transportFlag) throws SoapException {

		if (transportFlag == null || transportFlag.equals("")) {
			throw new SoapException("MISSINGTRANSPORTTYPE");
		} else if (transportFlag.equalsIgnoreCase("http")) {
			return new HttpTransport();
		} else if (transportFlag.equalsIgnoreCase("https")) {
			return new HttpsTransport();
		} else {
			throw new SoapException("INVALIDTRANSPORTTYPE", transportFlag);
		}

	}

}
