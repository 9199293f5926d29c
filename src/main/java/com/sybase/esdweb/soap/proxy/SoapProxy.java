package com.sybase.esdweb.soap.proxy;

import com.sybase.esdweb.soap.util.SoapException;
import com.sybase.esdweb.util.WebServicesException;

import java.net.URL;
import java.util.Vector;

/**
 * This class is used as a base class for all generated proxy  modules.
 * It uses ProxyManager for the actual work and acts primarily as a ProxyManager wrapper--there
 * are no new methods defined.
 */
public class SoapProxy
{
	/**
	 * All state, including the last error, lives here. Every method delegates to it.
	 */
	private ProxyManager proxyManager = null;

    /**
     * No WSDL is loaded yet. setWsdlFilename must be called before invokeService, or it fails with
     * MISSINGFILENAME.
     */
    public SoapProxy()
    throws WebServicesException
    {
    	this.proxyManager  = new ProxyManager();
    }

    public SoapProxy( String wsdlFilename )
    throws WebServicesException
    {
    	this.proxyManager  = new ProxyManager( wsdlFilename );
    }

    /**
     * Instantiate with the URL of the WSDL file.
     */
    public SoapProxy( URL wsdlFileURL )
    throws WebServicesException
    {
        // The whole URL is read, after the client proxy props are loaded.
        this.proxyManager  = new ProxyManager( wsdlFileURL );
    }

    public Object invokeService( String name, Vector params )
    throws SoapException, WebServicesException
    {

    	// Returns the return value from the first destination that succeeds.
    	return this.proxyManager.invokeService( name, params );
    }

    public void setWsdlFilename( String filename )
    throws WebServicesException
    {
    	this.proxyManager.setWsdlFilename( filename );
    }

    public void setServiceName( String serviceName )
    {
    	this.proxyManager.setServiceName( serviceName );
    }

    public void setUserEncodingPropsLocation( String uencFileLoc )
    {
    	this.proxyManager.setUserEncodingPropsLocation( uencFileLoc );
    }

    public void setCacertFile( String cacertFile )
    {
    	this.proxyManager.setCacertFile( cacertFile );
    }

    /**
     * Sets a JVM-wide system property, so it affects every proxy in the process.
     */
    public void setJaxpDocumentBuilderFactoryImpl( String jaxpDBF )
    {
    	this.proxyManager.setJaxpDocumentBuilderFactoryImpl( jaxpDBF );
    }

    /**
     * Adds to the destinations already set. Null or empty goes back to the WSDL endpoints.
     */
    public void setPorts( String[] ports )
    {
    	this.proxyManager.setPorts( ports );
    }

    public String getServiceName()
    {
    	return this.proxyManager.getServiceName();
    }

    public String getError()
    {
    	return this.proxyManager.getError();
    }
}
