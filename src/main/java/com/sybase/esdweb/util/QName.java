package com.sybase.esdweb.util;

/**
*
* A simple qualified name made of a namespaceURI (prefix) and a local part.
*
*/
public class QName
{
 	private String namespaceURI     = "";
 	private String localPart        = "";
 	
    /**
     * 
     * Default constructor.  Sets the namespaceURI and localPart attributes to the empty string.
     */
 	public QName() 
 	{
 		return;
 	}

    /**
     * 
     * Constructor.  This constructor takes a string value of a QName string, breaks out into
     * its component parts and sets the namespaceURI and localPart attributes.
     * 
     * @param     name the prefixName(namespaceURI):Name(localPart) value for the instance.
     */
 	public QName( String name )
 	{ 
 		// A null or empty name leaves both parts as the empty string, the same as the default
 		// constructor.
 		if ( name == null )
 			return;

 		if ( name.equals( "" ) )
 			return;

 		// Only the first colon splits the name: "a:b:c" gives namespaceURI "a" and localPart
 		// "b:c".
 		int ndx = name.indexOf( ":" );

 		if ( ndx == -1 )
 		{
 			namespaceURI = "";
 			localPart = name;
 		}
 		else
 		{
 			namespaceURI = name.substring( 0, ndx );
 			localPart    = name.substring( ndx + 1 );
 		}	
 	}

    /**
     * 
     * Constructor.  Takes all values for the QName instance and sets the appropriate attributes.
     * 
     * @param     namespaceURI the namespaceURI value for the instance.
     * @param     localPart the local part value for the instance.
     */
 	public QName( String namespaceURI, String localPart ) 
 	 { 
 		setNamespaceURI( namespaceURI );
 		setLocalPart( localPart );
 	 }
 	
    /**
     * 
     * Set the namespaceURI attribute.
     * 
     * @param     namespaceURI the namespaceURI value for the instance.
     */
 	public void setNamespaceURI( String namespaceURI )
 	{
  		// Null is stored as the empty string, so the fields are never null and equals and toString
  		// can call methods on them.
  		if ( namespaceURI == null )
  			this.namespaceURI = "";
  		else
  			this.namespaceURI = namespaceURI;
 	}
  	
    /**
     * 
     * Get the namespaceURI for the instance.
     * 
     * @return namespaceURI The value of the namespaceURI attribute.
     */
 	public String getNamespaceURI()
 	{
 		return ( namespaceURI );
 	}
 	
    /**
     * 
     * Set the localPart attribute.
     * 
     * @param     localPart the localPart value for the instance.
     */
 	public void setLocalPart( String localPart )
 	{
   		if ( localPart == null )
  			this.localPart = "";
  		else
  			this.localPart = localPart;
 		
	}
    /**
     * 
     * Get the localPart for the instance.
     * 
     * @return localPart the value of the localPart attribute.
     */
 	public String getLocalPart()
 	{
 		return ( localPart );
 	}
  	
    /**
     * 
     * Compare two QNames to see if they can "equal" each other.
     * 
     * @param     qElem the QName to be compared.
     * @return true or false acccording to whether the supplied QName
     * matches the current QName.
     */
 	public boolean equals( QName qElem )
 	{
 		// the other value is null
 		if ( qElem == null )
 			return ( false );
 		
 		// namespaceURIs don't match
 		if ( !namespaceURI.equals( qElem.getNamespaceURI() ) )
 			return ( false );
 		
 		// local part is different
 		if ( !localPart.equals( qElem.getLocalPart() ) )
 			return ( false );
 		
 		// Both parts must match exactly, with case counting. This overloads rather than overrides
 		// Object.equals, and hashCode is inherited, so collections compare QNames by identity.
 		return ( true );
 	}
 	
    /**
     * 
     * Convert the current QName instance into its String representation,
     * namespaceURI:localPart, or just localPart when there is no namespaceURI.
     * 
     * @return The String representation of the QName.
     */
 	public String toString()
 	{
 		// QName(String) parses this output back only when namespaceURI has no colon. For example,
 		// "urn:x" with "y" gives "urn:x:y", which parses as "urn" and "x:y".
 		if ( namespaceURI.equals( "" ) )
 			return ( localPart );
 		else
 			return ( namespaceURI + ":" + localPart );	
 		
 	}
}
