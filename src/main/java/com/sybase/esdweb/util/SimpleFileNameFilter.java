/*
 * Accepts file names with a plain suffix test against a pattern fixed at construction, and logs
 * each decision through debug.
 */
package com.sybase.esdweb.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * FilenameFilter implementation that accepts names ending
 * with the filter pattern.
 */
public class SimpleFileNameFilter extends WebServicesCommon implements FilenameFilter 
{
  private String pattern = "";

  /**
   * Constructor.
   */
  public SimpleFileNameFilter( String filter ) throws WebServicesException
  {
  	// A null filter throws. An empty pattern accepts every name, since endsWith("") is true.
  	if ( filter != null )
  	{
  		pattern = filter;
  		debug( "filter is: " + filter );
  	}
  	else
  	{
  		throw new WebServicesException( "Null is not a valid filter; "
  							+ "please supply a matching pattern." );
  	}
  }

  public boolean accept(File dir, String name)
  {
    debug( "accept name = " + name );

    // The directory is ignored and the match is case-sensitive. For example, ".xml" accepts
    // "a.xml" but not "a.XML".
    if ( name.endsWith( pattern ) )
    {
    	debug( "name matches pattern" );
     	return true;
    }
    else
    {
    	debug( "name does not match pattern" );
    	return false;
	}
  }
}
