package com.sybase.esdweb.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

/**
*
* A class to allow programmatic creation of a jar file.  This class provides
* the ability to create one or more jar (Java Archive) files.
*
*/
public class JarFile
{
	private File	jarFile			= null;
	private String	jarFilename		= "default.jar";
	private Hashtable jarFiles			= null;
	private String	jarLocation		= "";
    /**
    * Only constructor for the JarFile.  At the minimum, the name of the jar file must be supplied.
    */
    public JarFile( String filename )
    {
		// The File is built from the name once, here; a later setJarFilename changes the name used
		// in error messages but not the File that getJarFile returns.
		setJarFilename( filename );
		jarFiles = new Hashtable();
		jarFile = new File( jarFilename );
    }

    /**
    * Set the name of the jar file.
    */
    public void setJarFilename( String name )
    {
		if ( name != null )
			jarFilename = name;
    }

    /**
    * Set the jar files.
    */
    public void setJarFiles( Hashtable files ) throws WebServicesException
    {
		if ( files != null )
			jarFiles = files;
		else
			throw new WebServicesException( "JARFILENAMESNULL" );
    }

    /**
    * Set the jar file location.
    */
    public void setJarLocation( String dir )
    {
		if ( dir != null )
			jarLocation = dir;
    }

	/**
	* Accessor to retrieve the jar files.
	*/
	public Hashtable getJarFiles()
	{
		return ( jarFiles );
	}

	/**
	* Accessor to retrieve the jar filename.
	*/
	public String getJarFilename()
	{
		return ( jarFilename );
	}

	/**
	* Accessor to retrieve the jar file.
	*/
	public File getJarFile()
	{
		// With a location set, the jar is written there.
		if ( jarLocation.length() > 0 )
			return ( new File( jarLocation, jarFile.getPath() ) );
		return ( jarFile );
	}

    /**
    * Writes the given files (entry name to File) into the jar file, replacing any existing one.
    */
	public void writeJarFile( File jarFile, Hashtable files )
		throws WebServicesException
	{
		JarOutputStream jarOStream = null;
		File			file	   = null;

		try
		{
			// Any existing archive at this path is removed first, so the result holds only the
			// entries given in files.
			if ( jarFile.exists() )
				jarFile.delete();

			jarFile.createNewFile();

			jarOStream = new JarOutputStream( new FileOutputStream( jarFile ) );
			jarOStream.setMethod( JarOutputStream.DEFLATED );

			// Each key becomes the entry name inside the archive, and each value is the file whose
			// bytes are copied. Hashtable order decides the order of the entries.
			for ( Iterator fileIterator = files.keySet().iterator(); fileIterator.hasNext(); )
			{
				String filename = (String)fileIterator.next();
				file = (File)files.get( filename );
				addFileToJar( jarOStream, new FileInputStream( file ), filename );
			}

			jarOStream.close();
		}
		catch ( FileNotFoundException fnfe )
		{
			fnfe.printStackTrace();
			// file is still null when the archive itself could not be opened.
			throw new WebServicesException( "JARFILEELEMNOTFOUND", file == null ? jarFilename : file.getName() );
		}
		catch ( IOException ioe )
		{
			ioe.printStackTrace();
			throw new WebServicesException( "JARFILEWRITEIOE", jarFilename );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			throw new WebServicesException( "JARFILEWRITEUNEXP" );
 		}
 	}

    /**
    * Used internally to accumulate and add files to Jar file.
    */
	public void addFileToJar( JarOutputStream joStream, FileInputStream fiStream, String filename )
		throws WebServicesException
	{
		try
		{
			ZipEntry ze = new ZipEntry( filename );
			joStream.putNextEntry( ze );
			byte[] buff	= new byte[ 2048 ];
			int readBytes = 0;

			// The first pass writes zero bytes because readBytes starts at 0. After that, each
			// pass writes the chunk read on the previous pass, and the -1 end marker is never
			// written.
			do
			{
				joStream.write( buff, 0, readBytes );
				readBytes = fiStream.read( buff, 0, buff.length );

			} while( readBytes != -1 );

			fiStream.close();
		}
		catch ( IOException ioe )
		{
			ioe.printStackTrace();
			throw new WebServicesException( "JARFILEADDIOE", new String[] { filename, jarFilename } );
		}
	}

    /**
    * Main routine used for testing
    */
    public static void main( String[] args )
    {
    	int	argCnt = args.length;
    	
    	if ( argCnt < 2 )
    	{
    		System.out.println( "Usage: java jar <jarFilename> <files to jar> -l <jar file location> " );
    		System.exit( 1 );
    	}

    	try
    	{
    		JarFile jar = new JarFile( args[ 0 ] );
    		Hashtable jarFiles = new Hashtable();
    		
    		for ( int ndx = 1; ndx < argCnt; ndx++ )
    		{
    			// A "-l" followed by a value sets the location and skips that value; a trailing
    			// "-l" is taken as a file name.
    			if ( args[ ndx ].equals( "-l" ) && ( ndx + 1 < argCnt ) )
    			{
    				jar.setJarLocation( args[ ndx + 1 ] );
    				ndx++;
    			}
    			else
    			{
    				File file = new File( args[ ndx ] );
    				// Keying by the argument string turns a repeated path into a single entry.
    				jarFiles.put( args[ ndx ], file );
    			}
    		}

    		jar.setJarFiles( jarFiles );
    		jar.writeJarFile( jar.getJarFile(), jar.getJarFiles() );
    	}
    	catch ( WebServicesException we )
    	{
    		we.printStackTrace();
    	}
    }
}
