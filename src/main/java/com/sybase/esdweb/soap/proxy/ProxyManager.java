package com.sybase.esdweb.soap.proxy;

import com.sybase.esdweb.soap.message.ClientRequest;
import com.sybase.esdweb.soap.message.ClientResponse;
import com.sybase.esdweb.soap.service.ServiceDescriptor;
import com.sybase.esdweb.soap.transport.Transport;
import com.sybase.esdweb.soap.transport.TransportFactory;
import com.sybase.esdweb.soap.util.SoapException;
import com.sybase.esdweb.util.WebServicesCommon;
import com.sybase.esdweb.util.WebServicesException;
import com.sybase.esdweb.util.WebServicesUtils;
import com.sybase.esdweb.wsdl.WsdlDocument;
import com.sybase.esdweb.wsdl.util.WsdlException;
import com.sybase.esdweb.wsdl.util.WsdlInfo;

import java.io.StringWriter;
import java.net.URL;
import java.util.Vector;

/**
 * This class takes in a WSDL and starts all Soap processing requests, retuning information that is used by
 * any Service Proxy Class that is instantiated.  It is a bridge between the Service Proxy classes and 
 * the real Soap engine.
 */
public class ProxyManager extends WebServicesCommon
{
	/** wsdl filename */
	private String wsdlFilename = "";
	/** name of the method being invoked */
	private String methodName = "";
	/** the WsdlDocument that is used in this execution */
	private WsdlDocument wsdlDocument = null;
	/** service name (portType ) that is going to be used */ 
	private String serviceName = "";
    /** true when the user has provided the soap destinations */
    private boolean userDestination = false;
    /**  vector of strings, each representing a soap destination */
	private Vector destinations = new Vector();
	/** user specified debug status */
	private boolean debugStatus = false;
	/** the error text information for this request */
	private String errText = "";  

    /**
    * Class contructor.
    */
    public ProxyManager()
    throws WebServicesException
    {
        // Shows which DocumentBuilderFactory is configured before the props are loaded.
        WebServicesCommon.debug("JAXP: " +System.getProperty("javax.xml.parsers.DocumentBuilderFactory"));
        
        // Only the "Can't process proxy props." subtype is logged as a warning and ignored; any
        // other failure stops construction.
        try 
        {
        	// load up any properties set by the user
			WebServicesUtils.loadClientProxyProps();
		} 
        catch( WebServicesException wse ) 
        {
        	// invalid props are treated as a non-fatal error, anything else is rethrown
        	if( ! wse.getSubType().equals( "Can't process proxy props." ))
        	{
        		throw wse;
        	}
        	// we have to log this
        	logWarning( "EXCEPTION_WRAPPER", wse.getMessage() );
		} 

        WebServicesCommon.trace( "< ProxyManager::constructor()");
    }

    /**
    * Class contructor.  Instantiate with WSDL filename.
    */
    public ProxyManager( String wsdlFilename )
    throws WebServicesException
    {
    	// Runs the no-arg constructor first, so the client proxy props are loaded before the WSDL
    	// is read.
    	this();
    	WebServicesCommon.trace( "> ProxyManager::constructor( " +wsdlFilename + ")" );
        setWsdlFilename( wsdlFilename );
    }

    /**
    * Class contructor.  Instantiate with WSDL URL.
    */
    public ProxyManager( URL wsdlUrl )
    throws WebServicesException
    {
    	// Loads the client proxy props first, as the other constructors do; the whole URL is
    	// kept, and FileUtils reads http: and file: URLs as they are.
    	this();
    	WebServicesCommon.trace( "> ProxyManager::constructor( " +wsdlUrl + ")" );
        setWsdlFilename( wsdlUrl.toString());
    }

    /**
     * Requires a WSDL filename and a non-empty method name. Tries each destination in order and
     * returns the first successful return value. A server-reported error, or a failure on the last
     * destination, is rethrown. The message of the thrown error is kept for getError().
     */
    public Object invokeService( String methodName, Vector params )
    throws SoapException, WebServicesException
    {
    	WebServicesCommon.trace( "> ProxyManager::invokeService : " +methodName );
    	
    	Object rtn = null;
    	Transport transport = null;
        ClientResponse response = null;
        String destination = "";
        SoapException se = null;
        int ndx = 0;
        
        if( wsdlFilename == null || wsdlFilename.equals( "" ))
    	{
    		throw new WebServicesException ( "MISSINGFILENAME", new String[]{"WSDL"});
    	}
        
        this.methodName = methodName;
 		if( this.methodName == null || this.methodName.equals( "" ))
 		{
 			throw new SoapException ( "MISSINGSRVCNAME" );
 		}
 		
	    // Normally loaded already by setWsdlFilename; loaded here only if that did not happen.
	    if( this.wsdlDocument == null )
	    {
	    	WebServicesCommon.trace( "loading the wsdl..." );
	    	this.wsdlDocument = loadWsdl();
	    }
	    
	    if( this.wsdlDocument == null )
	    {
	    	WebServicesCommon.debug( "cant load wsdl file: " +this.wsdlFilename );
	    	throw new WebServicesException( "CANTLOADWSDL" , wsdlFilename);
	    }
	    else
	    {
	    	WsdlInfo wsdlInfo = null;
	    	
	    	try
	    	{
	    		// Applied on every call, so a setServiceName between calls takes effect on the
	    		// next call.
	    		this.wsdlDocument.setServiceName( this.serviceName );
	    		wsdlInfo = wsdlDocument.getSoapInfo( this.methodName, params );
	    	}
	    	catch( WsdlException we )
	    	{
	    		WebServicesCommon.debug( "caught wsdl exception" );
	    		WebServicesException wsdlex =  new WebServicesException( "WRAPPER_EXCEPTION" , new String[] {we.getMessage()});
	    		this.errText = wsdlex.getMessage() ;
	    		throw wsdlex;
	    	}
		    
		    try
		    {
		    	if( wsdlInfo != null )
		    	{
		    	    WebServicesCommon.debug( "Got wsdlInfo--not null" );
		    		
			    	// Has no effect once the caller has supplied ports through setPorts(String[]).
			    	setPorts( wsdlInfo.getEndpoints());

			        int numEndpoints = this.destinations.size();
			        if( numEndpoints == 0 )
			        {
			        	//	there is no good reason to be running this,
					    // so just throw an exception
			    		throw new SoapException( "MISSINGSOAPADDR" , new String[]{methodName});
			        }
					WebServicesCommon.debug( "number Endpoints: " +numEndpoints );
					
					for( ndx = 0; ndx < numEndpoints; ++ndx )
					{
						
						WebServicesCommon.debug( "processing endpoint " +ndx );
					    WebServicesCommon.debug( "proxy sa: " +wsdlInfo.getSoapAction());
						destination = (String)this.destinations.get( ndx );
						
			        	
						// Built again for each destination, so every attempt gets its own request.
						ClientRequest request =  buildSoapRequest( this.methodName, params, wsdlInfo );
			        	if ( request == null )
			        	{
			        		// just throw an exception -- nothing much makes sense to do
					        // if the request can't be created
			        		throw new SoapException ( "SOAPREQUESTNOTCREATED" , new String[]{methodName});
			        	}
			        	
				        // now send
				        transport = TransportFactory.getTransport( getTransportType( destination ) );
				        transport.setDestination( destination );
				        
			
						try
						{
							 // almost of all processing errors will be thrown here
							 // we attempt to behave reasonably by processing all available endpoints 
							response = request.send( transport );
							rtn = response.getReturn();

							WebServicesCommon.debug( "return value is: " +response.getReturn());
							return rtn;
						}
						catch( SoapException se1 )
						{
							WebServicesCommon.debug( "subtype: " +se1.getSubType());
							logWarning( "EXCEPTION_WRAPPER", se1.getMessage());
							// A "Error occurred on Server" subtype is not retried on other
							// destinations. Any other failure moves on to the next one unless this
							// was the last.
							if( se1.getSubType().equals( "Error occurred on Server" ) || ndx == numEndpoints - 1 )
							{
								WebServicesCommon.debug( "Ran out of endpoints" );
								
								// this soap err msg should be clear and know what went wrong.
								
								this.errText =  se1.getMessage() ;
								throw se1;
							}
							WebServicesCommon.debug( "trying another endpoint" );
						}
					} 
		    	}
		    	else
		    	{
		    		WebServicesCommon.debug( "Unable to find service" );
		    		SoapException se2 = new SoapException("PROXYSRVCNOTFOUND" , new String[] {methodName,this.wsdlFilename});
		    		this.errText = se2.getMessage();
		    		throw se2; 
		    	} 
    	   }
		   catch( SoapException e )
		   {
			  // Record the message before rethrowing so getError() reports this failure.
			  this.errText = e.getMessage();
			  WebServicesCommon.debug( this.errText );
			  throw e;
		   }
		   catch( WebServicesException e )
		   {
			  this.errText = e.getMessage();
			  WebServicesCommon.debug( this.errText );
			  throw e;
		   }
		   return "";
	    }   
    }
    
    /**
     * Wraps a WsdlException in a WRAPPER_EXCEPTION WebServicesException.
     */
    private WsdlDocument loadWsdl()
    throws WebServicesException
    {
        WebServicesCommon.trace( "> ProxyManager::loadWsdl" );
    	WsdlDocument doc = null;
		try
		{
			doc = new WsdlDocument( this.wsdlFilename );
		}
		catch( WsdlException we )
		{
			throw new WebServicesException("WRAPPER_EXCEPTION", new String[] {we.getMessage()});
	
		}
    	return doc;
    }
    
	/**
	 * Callers pass the method name as serviceName. serviceParams must not be null, because its
	 * size is read below.
	 */
	private ClientRequest buildSoapRequest( String serviceName, Vector serviceParams, WsdlInfo wsdlInfo  )
	throws SoapException
    {
        ServiceDescriptor sd = null;
        String soapAction = wsdlInfo.getSoapAction();
        
        WebServicesCommon.debug( "building NON EAServer Request: " +soapAction );
        sd = new ServiceDescriptor( "", serviceName, wsdlInfo.getParameters());
        sd.setRtn( wsdlInfo.getReturn());
        sd.setSoapMap( this.wsdlDocument.getSoapMap());
        sd.setBindingInfo(wsdlInfo.getBindingInfo());
        WebServicesCommon.debug( "num serviceParams " +serviceParams.size());
        sd.setParameterValues( serviceParams );
        sd.setNamespacesList( wsdlInfo.getNamespaces());

        ClientRequest request = new ClientRequest();
        StringWriter sink = new StringWriter();
        request.createRequestMessage( sd, this.wsdlDocument.getSoapMap(), sink);
        return request;
    }

	public String getError()
	{
		return this.errText;
	}
	
	public String getServiceName()
	{
		return this.serviceName;
	}

    private String getTransportType( String destination )
    {
    	WebServicesCommon.trace( ">getTransportType" );
		int position = destination.indexOf( ":" );
	
		if( position > 0 )
		{
			WebServicesCommon.debug( "proxy dest: " +destination);
			return destination.substring( 0, position);
		}
		else
		{
			return "";
		}
    }

	// -------------------------------
	// SETS
	// -------------------------------

	public void setWsdlFilename( String filename )
	throws WebServicesException
	{
		// Parses the WSDL at once, so a bad file fails here rather than on invokeService. This
		// replaces any document loaded before.
		if( filename == null || filename.equals( "" ))
        {
            throw new WebServicesException("MISSINGFILENAME", new String[]{"WSDL"});
        }
		this.wsdlFilename = filename;
		
	    this.wsdlDocument =  loadWsdl();
	}
    
	public void setServiceName( String serviceName )
	{
		this.serviceName = serviceName;
	}

	/**
	 * Sets a JVM-wide system property, so it affects every proxy in the process. Null is stored as
	 * "".
	 */
	public void setUserEncodingPropsLocation( String uencFileLoc )
	{
		if( uencFileLoc != null )
		{
			System.setProperty( "soap.client.proxy.user.encoding", uencFileLoc );	
		}
		else
		{
			System.setProperty( "soap.client.proxy.user.encoding", "" );
		}
	}

	/**
	 * JVM-wide, like the encoding location above. Null is stored as "".
	 */
	public void setCacertFile( String cacertFile )
	{
		if( cacertFile != null )
		{
			System.setProperty( "soap.cacerts.filename", cacertFile );	
		}
		else
		{
			System.setProperty( "soap.cacerts.filename", "" );
		}
	}

	/**
	 * JVM-wide. Null is stored as "".
	 */
	public void setJaxpDocumentBuilderFactoryImpl( String jaxpDBF )
	{
		if( jaxpDBF != null )
		{
			System.setProperty( "javax.xml.parsers.DocumentBuilderFactory", jaxpDBF );	
		}
		else
		{
			System.setProperty( "javax.xml.parsers.DocumentBuilderFactory", "" );
		}
	}

	/**
	 * Ports are appended to the current destinations, not swapped in, and duplicates are kept.
	 * Null or empty clears the list and lets the WSDL endpoints be used again.
	 */
	public void setPorts( String[] ports )
	{
		WebServicesCommon.trace( ">setPorts(String[] array" );
	    if( ports == null || ports.length == 0 )
	    {
	    	this.destinations.removeAllElements();
	    	this.userDestination = false;
	    }
	    else
	    {
	    	int size = ports.length;
	    	for( int ndx = 0; ndx < size; ++ndx )
	    	{
	    	    this.destinations.add( ports[ndx] );
	    	}
	    	this.userDestination = true;
	    }
	}

	/**
	 * Takes the WSDL endpoints only when no user ports are set. The vector is stored as is, not
	 * copied. Null becomes an empty list.
	 */
	private void setPorts( Vector ports )
	{
		WebServicesCommon.trace( ">setPorts( Vector ports )" );
	    if( ! this.userDestination )
	    {
	        if( ports != null )
	        {
	            this.destinations = ports;
	        }
	        else
	        {
		        this.destinations = new Vector();
	        }
	    }
	    WebServicesCommon.debug( "number of ports is: " +this.destinations.size());
	}

}
