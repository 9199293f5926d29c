/*
 * Builds three static tables from the soapable packages that a JaguarServiceInterrogator reports,
 * keyed by "package/component/method", which give the Java interface name, activator type and bind
 * name for each matched method. buildMap must run first. Before it does, getInterfaceName returns
 * an empty string and getActivatorType and getBindName throw a SoapException. Each buildMap call
 * replaces all three tables. Interface names arrive with "::" separators and are stored in dot
 * notation.
 */
package com.sybase.esdweb.util;

import com.sybase.esdweb.soap.encoding.SoapMap;
import com.sybase.esdweb.soap.util.SoapException;
import com.sybase.jaguar.management.JComponent;
import com.sybase.jaguar.management.JInterface;
import com.sybase.jaguar.util.JException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
*
* Holds the Map between Service keys and their interface names, activator types
* and bind names.
* 
* Only static members are used so that no instantiation of the class need take
* place.
* 
*/
public class ServiceInterfaceMap extends WebServicesCommon implements InterrogatorConstants
{
    private static SoapMap soapMap = null;
	/**
	 * The three tables share keys, because buildMap always puts an entry into all three together.
	 */
	private static Hashtable serviceInterfaceMap 	= null;
    private static Hashtable serviceActivatorMap 	= null;
    private static Hashtable serviceBindNameMap 	= null;

 	public static void buildMap( SoapMap inSM ) throws WebServicesException
  	{
 		String[] key  = new String[ 1 ];
 		String[] data = new String[ 1 ];
 		
 		JaguarServiceInterrogator jsi = new JaguarServiceInterrogator( inSM );
 		Vector packages               = null;
 		Enumeration componentIFs	     = null;
 		Enumeration methodNames		  = null;
 		soapMap 				  = inSM;

		serviceInterfaceMap 	    = new Hashtable();
		serviceActivatorMap 	    = new Hashtable();
		serviceBindNameMap		   	= new Hashtable();
		packages					= jsi.getSoapablePackages();

		/*
		Package (folder)
			.
			.
			.
        		Components
            		.
            		.
            		.
            		Interfaces
		               .  
		               .    
		               . 	   
		               Methods
		*/
		
		JaguarPackage pkg		= null;
		
		// The walk goes package, then component, then interface, then IDL method name, and keeps
		// only the methods that the package lists for that component.
		for( Iterator iPackages = packages.iterator(); iPackages.hasNext(); )
		{
    		pkg = (JaguarPackage) iPackages.next();
    		String[] componentNames = pkg.getComponentNames();
    		int cnt = componentNames.length;		// number of components stored in pkg
    		
    		for ( int ndx = 0; ndx < cnt; ndx++ )
			{
   				StringBuffer pkgCmpntName = new StringBuffer( pkg.getPackageName() );	
				pkgCmpntName.append( "/" );
				pkgCmpntName.append( componentNames[ ndx ] );
				
				JComponent jComponent = jsi.getJComponent( pkgCmpntName.toString() );

				// Components the interrogator cannot resolve are skipped without error.
				if ( jComponent != null )
				{
   					String activatorType 		= jsi.getActivatorType( jComponent );
   					// bindName starts as "package/component". For ejb activators it can be
   					// replaced by the component's own bind name, and that value then carries over
   					// to the component's later methods.
   					String bindName			 	= pkgCmpntName.toString();
   					String[] cmpMthdNames 		= pkg.getComponentMethodNames( jComponent.getName() );
   					JInterface jInterface   	= null;
                    // The label lets a JException on one interface skip just that interface rather
                    // than the whole component.
                    components:
   					for ( componentIFs = jComponent.getInterfaces(); componentIFs.hasMoreElements() ; )
					{
						jInterface = (JInterface) componentIFs.nextElement();	
						methodNames = null;
						try
						{
							methodNames = jInterface.getMethodIDLNames();
						}
						catch ( JException je )
						{
							je.printStackTrace();
							continue components;
						}
						String temp = null;
                        for( ; methodNames.hasMoreElements(); )
						{
							int cnt1 = cmpMthdNames.length;
							temp = (String) methodNames.nextElement();

							for ( int i = 0; i < cnt1; i++ )
							{
								// Matching is by suffix. For example, the IDL name
								// "Mod::Ifc::deposit" matches the listed method "deposit" and
								// yields the key "pkg/comp/deposit". The break stops at the first
								// match, and a later interface with the same method overwrites the
								// entry.
								if ( temp.endsWith( "::" + cmpMthdNames[ i ] ) )
								{
									StringBuffer mapKey = new StringBuffer( pkgCmpntName.toString() );
									mapKey.append( "/" );
									mapKey.append( cmpMthdNames[ i ] );
	                               	String javaInterfaceName = null;

									// Activator types beginning with "ejb" store the dotted home
									// interface name instead of the interface's own name.
									if (  activatorType.startsWith( "ejb" ) )
									{
										/*
									     * for ejb activator types, use the
									     * component's bind name if it has one
									     * and its home interface.
									     */
										
										String name = jsi.getBindName( jComponent );
										
										if ( name != null && name.length() != 0 )
										{
											bindName 			   = name;
									  	}
										
										javaInterfaceName = getEjbHomeInterfaceName( jComponent.getHomeInterface() );
									}
									else
									{
										javaInterfaceName = getJavaInterfaceName( jInterface );
									}

									serviceInterfaceMap.put( mapKey.toString(),	javaInterfaceName	);
									serviceActivatorMap.put( mapKey.toString(), activatorType 		);
									serviceBindNameMap.put( mapKey.toString(), bindName				);
									break;
								}
							}
						}
                    }
				}
			}
		}
		return;
   	}
 
	private static String getJavaInterfaceName( JInterface jinterface )
	{
		int i;
		/*
		 * The JComponent method returns java class Interface names
		 *  as full path names :
		 * e.g. com::mystuff::mybundle::Deposit.  Change it to dot
		 *  notation for document/literal.
		 */

		StringBuffer jiName = new StringBuffer( jinterface.getFullName() );
		// Each pass rescans from the start and replaces one "::" with ".". For example,
		// "com::mystuff::Deposit" becomes "com.mystuff::Deposit", then "com.mystuff.Deposit", and
		// the loop stops when no "::" is left.
		rename:
		while ( true )
		{
			String temp = jiName.toString();
			i = temp.indexOf( "::" );

			if ( i > -1 )
			{
				jiName.replace( i, ( i + 2 ), "." );
			}
			else
			{
				break rename;
			}
		}
		return jiName.toString();

	}

	private static String getEjbHomeInterfaceName( String ejbHomeIfc )
	{
		int i;
		StringBuffer ejbHomeName = new StringBuffer( ejbHomeIfc );
		// Same conversion as getJavaInterfaceName, applied to the home interface string.
		rename:
		while ( true )
		{
			String temp = ejbHomeName.toString();
			i = temp.indexOf( "::" );

			if ( i > -1 )
			{
				ejbHomeName.replace( i, ( i + 2 ), "." );
			}
			else
			{
				break rename;
			}
		}
		return ejbHomeName.toString();
	}


 	/**
 	 * Returns "" before any build, and null for a key that the built map lacks.
 	 */
 	public static String getInterfaceName( String key )
	{
		if ( serviceInterfaceMap == null )		// no mapper built yet
			return "";
		
		return (String) serviceInterfaceMap.get( key );
	}

	/**
	 * Returns a non-empty activator type. Otherwise, a key with a stored interface name gives a
	 * "Server" MISSINGACTIVATORTYPE fault, and an unknown key gives a "Client" WEBSERVICENOTFOUND
	 * fault.
	 */
	public static String getActivatorType( String key )			
		throws SoapException
	{
		String activatorType = null;

   		// Only the interface table is checked, since buildMap assigns all three tables together.
   		if ( serviceInterfaceMap == null )		// no mapper built yet
   		{
			SoapException se = new SoapException( "MISSINGACTIVATORMAP", key, "Server" );
			se.setSubType( "Error occurred on Server" );
			throw se;
  		}

		activatorType = (String) serviceActivatorMap.get( key );

		if ( activatorType != null && !activatorType.equals( "" ) )
			return activatorType;

		String interfaceName = (String) serviceInterfaceMap.get( key );

		if ( interfaceName != null && !interfaceName.equals( "" ) )
		{
			SoapException se = new SoapException( "MISSINGACTIVATORTYPE", key, "Server" );
			se.setSubType( "Error occurred on Server" );
			throw se;
		}
		else
		{
			SoapException se = new SoapException( "WEBSERVICENOTFOUND", key, "Client" );
			se.setSubType( "Error occurred on Server" );
			throw se;
		}
		
	}

	/**
	 * Follows the same rules and uses the same fault codes as getActivatorType, but reads the bind
	 * name table.
	 */
	public static String getBindName( String key )					
		throws SoapException
	{
		String bindName = null;

   		if ( serviceInterfaceMap == null )		// no mapper built yet
   		{
    		SoapException se = new SoapException( "MISSINGACTIVATORMAP", key, "Server" );
			se.setSubType( "Error occurred on Server" );
			throw se;
  		}

		bindName = (String) serviceBindNameMap.get( key );

		if ( bindName != null && !bindName.equals( "" ) )
			return bindName;

		String interfaceName = (String) serviceInterfaceMap.get( key );

		if ( interfaceName != null && !interfaceName.equals( "" ) )
		{
			SoapException se = new SoapException( "MISSINGACTIVATORTYPE", key, "Server" );
			se.setSubType( "Error occurred on Server" );
			throw se;
		}
		else
		{
			SoapException se = new SoapException( "WEBSERVICENOTFOUND", key, "Client" );
			se.setSubType( "Error occurred on Server" );
			throw se;
		}
	}

    /**
     * Must follow buildMap, because the tables are null until then. The output is the three
     * tables' toString values joined with nothing between them.
     */
    public static String getString()
    {
    	return new StringBuffer().append( serviceInterfaceMap.toString() )
								 .append( serviceActivatorMap.toString() )
								 .append( serviceBindNameMap.toString() ).toString();
    }

    /**
     * Builds the map from a new, empty SoapMap and prints the tables.
     */
    public static void main( String[] args )
    {
    	try
		{
			SoapMap soapMap = new SoapMap();
        	buildMap( soapMap );
        	
        	System.out.println( ServiceInterfaceMap.getString() );
		 }
    	catch ( WebServicesException we )
    	{
    		System.out.println( we.getMessage() );
    	}
	}
}
