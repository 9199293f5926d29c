package com.sybase.esdweb.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;

/**
 * Static helpers for locating, reading and writing files. Failures are reported as
 * WebServicesException keys carrying the file name.
 */
public class FileUtils
    extends WebServicesCommon
{

    /**
    * Reads the named resource. If referenced by filename,
    * try to locate this resource where the WSDL was found
    * and then try the ejb classpath.
    */
    public static InputStream readFile(String fileId, String[] dirs)
        throws FileNotFoundException
    {
        // determine if fileId is a fqn file name
        URL u = getFullyQualifiedFileURL(fileId);

        // if the file isn't in the current directory (~wsdl location)
        // check the supplied ejbclasspath
        if (u == null)
        {
            // A fresh loader is built on every call from dirs plus the working directory.
            URLClassLoader ucl = createNewURLClassLoader(dirs);
            u = ucl.findResource(fileId);
            // findResource only searches the loader's own URLs.
            // if that fails, try getResource, which defers to the parent first
            if (u == null)
                u = ucl.getResource(fileId);
            // The URL is opened on its own below, so the loader's jar files can be closed now.
            try { ucl.close(); } catch (IOException ioe) { }

            // Neither lookup found the name, so this reports it instead of returning null.
            if (u == null)
                throw new FileNotFoundException(fileId);
        }

        try
        {
            // The caller owns the returned stream. Any failure while opening it ends in the
            // FileNotFoundException below, so a missing resource and an unreadable one look the
            // same to callers.
            URLConnection uc = u.openConnection();
            return uc.getInputStream();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        throw new FileNotFoundException(fileId);
    }

    /**
     * The array has one slot more than dirs, and the last slot always holds the working directory.
     * A null dirs gives a loader over the working directory alone.
     */
    private static URLClassLoader createNewURLClassLoader(String[] dirs)
    {
        URL[] urls = null;
        int numDir = dirs == null ? 0 : dirs.length;
        urls = new URL[numDir + 1];

        for (int i = 0; i < numDir; i++)
        {
            String dir = null;

            try
            {
                // Entries that already carry a protocol are used as given.
                urls[i] = new URL(dirs[i]);
            }
            catch (MalformedURLException mue)
            {
                // is dir of fqn file name but is missing protocol designator
                // defaults to file
                dir = dirs[i];
                // URLClassLoader treats a URL ending in '/' as a directory and anything else as a
                // JAR. So "/opt/ejb" becomes "file:/opt/ejb/", while "lib/a.jar" stays
                // "file:lib/a.jar".
                if (!(dir.endsWith(".jar") || (dir.endsWith("/"))))
                    dir = dir + "/"; // hack make sure ends with '/'

                try
                {
                    urls[i] = new URL("file:" + dir);
                }
                catch (MalformedURLException mue2)
                {
                    mue2.printStackTrace();
                }
            }
        }

        try
        {
            System.out.println("user.dir is: " + System.getProperty("user.dir"));
            // Placed after dirs, so the supplied directories are searched before the working
            // directory.
            urls[numDir] = new URL("file:" + System.getProperty("user.dir") + "/");
        }
        catch (MalformedURLException mue)
        {
            mue.printStackTrace();
        }

        // The parent is this class's own loader, which getResource consults before any of these
        // URLs.
        return new URLClassLoader(urls, FileUtils.class.getClassLoader());
    }

    /**
     * Line terminators are dropped and the lines are joined, so "a\nb" comes back as "ab". Returns
     * null if reading fails partway.
     */
    public static String readInputStream(InputStream is)
    {
        BufferedReader in = new BufferedReader(new InputStreamReader(is));

        StringBuffer sb = new StringBuffer();

        try
        {
            for ( boolean eof = false; !eof; )
            {
                String line = in.readLine();
                if (line == null)
                    eof = true;
                else
                    sb.append(line);
            }

            return sb.toString();
        }
        catch (IOException ioe)
        {
            System.out.println("< readInputStream (exception)");
        }
        return null;
    }

    /***********************************************************************
     * Determines if file identifier is a fully qualified name.
     */
    private static URL getFullyQualifiedFileURL(String fileId)
    {
        URL u = null;

        try
        {
            // see if fully qualified file URL
            u = new URL(fileId);

            // if not a file or http type, then treat as non fqn (i.e. null)
            if (u.getProtocol().equals("file") ||
                u.getProtocol().equals("http"))
                return u;
            
            // Other protocols, such as jar: or ftp:, fall through to the path-token test below.
            u = null;
        }
        catch(MalformedURLException mue)
        {
            // ignore 
        }

        // not a fqn
        // if the path token is in the expected place for the given os,
        // treat it as fully qualified (fqn) and create URL
        try
        {
            // OS 1 requires PATH_TOKEN at index 1 and OS 0 requires it at index 0. Any other name
            // yields null, which sends readFile to the classpath search.
            if (WebServicesConstants.OS == WebServicesConstants.WINNT &&
                fileId.indexOf(WebServicesConstants.PATH_TOKEN) == 1)
            {
                u = new URL("file:" + fileId);
            }
            else if (WebServicesConstants.OS == WebServicesConstants.UNIX &&
                fileId.startsWith(WebServicesConstants.PATH_TOKEN))
            {
                u = new URL("file:" + fileId);
            }
        }
        catch(MalformedURLException mue2)
        {
            mue2.printStackTrace();
        }

        return u;
    }

    /***********************************************************************
    * Opens the file and returns a BufferedReader associated with it.
    */
    public static BufferedReader getFileReader(File file)
                                                      throws WebServicesException
    {
        // A missing file surfaces as RCANTFINDWSDLFILE with the bare file name, not the full path.
        BufferedReader br = null;
        try
        {
            br = new BufferedReader(new FileReader(file));
        }
        catch(FileNotFoundException fnfe)
        {
            throw new WebServicesException("RCANTFINDWSDLFILE", file.getName());
        }
        return br;
    }


    /***********************************************************************
    * Writes the contents of the BufferedReader to a file referenced by 'filename'
    * The file is created first; if it already exists nothing is written.
    */
    public static boolean writeFile(String filename, BufferedReader reader)
        throws WebServicesException
    {
        // filename must not be null. An empty name is rejected before the disk is touched.
        if(filename.equals(""))
        {
            throw new WebServicesException("MISSINGFILENAME", "");
        }

        try
        {
            File f = new File(filename);
            // createNewFile returns false when the file already exists. The existing content is
            // then left untouched, and the false result tells the caller nothing was written.
            boolean writeStatus = f.createNewFile();
            if(writeStatus)
            {
                BufferedWriter writer = getFileWriter(f);
                String temp = "";
                // Each line is rewritten with the platform line separator, so the source's own
                // separators are not preserved.
                while((temp = reader.readLine()) != null)
                {
                    writer.write(temp);
                    writer.newLine();
                }
                writer.flush();
                try
                {
                    // A failure on close is ignored because the data has already been flushed.
                    writer.close();
                }catch(IOException ioe)
                {
                    // ignore
                }
            }

            return writeStatus;
        }catch(FileNotFoundException fnfe)
        {
            throw new WebServicesException("WCANTFINDWSDLFILE", filename);
        }catch(IOException ioe)
        {
            throw new WebServicesException("CANTWRITEWSDLFILE", filename);
        }
    }


    /***********************************************************************
    * Writes the contents of the String to a file referenced by 'filename'
    *
    * The file is created first; if it already exists nothing is written.
    */
    public static boolean writeFile(String filename, String text)
        throws WebServicesException
    {
        if(filename.equals(""))
        {
            throw new WebServicesException("MISSINGFILENAME", "");
        }
        try
        {
            File f = new File(filename);
            boolean writeStatus = f.createNewFile();
            if(writeStatus)
            {
                BufferedWriter writer = getFileWriter(f);
                // The text is written exactly as given, with no trailing newline added.
                writer.write(text);
                writer.flush();
                try
                {
                    writer.close();
                }
                catch(IOException ioe)
                {
                    // ignore
                }
            }
            return writeStatus;
        }catch(FileNotFoundException fnfe)
        {
            throw new WebServicesException("WCANTFINDWSDLFILE", filename);
        }catch(IOException ioe)
        {
            throw new WebServicesException("CANTWRITEWSDLFILE", filename);
        }
    }

    /***********************************************************************
    * Opens the file referenced by filename and returns
    * a BufferedWriter associated with that file.
    */
    public static BufferedWriter getFileWriter(File file)
        throws WebServicesException
    {
        BufferedWriter bw = null;
        try
        {
            // FileWriter truncates an existing file. writeFile only calls this after createNewFile
            // has made a new one.
            bw = new BufferedWriter(new FileWriter(file));
        }catch(FileNotFoundException fnfe)
        {
            throw new WebServicesException("WCANTFINDWSDLFILE", file.getName());
        }catch(IOException ioe)
        {
            throw new WebServicesException("CANTWRITEWSDLFILE", file.getName());
        }

        return bw;
    }


    /***********************************************************************
    * Returns the name part of 'filename' prefixed with 'location',
    * adding a file separator between them if 'location' doesn't end with one.
    */
    public static String buildFileName(String filename, String location)
    {
        // Only the last name component of filename is kept. For example, "a/b/x.wsdl" with
        // location "out" gives "out" + separator + "x.wsdl".
        File f = new File(filename);
        if(location.endsWith(WebServicesConstants.FILE_SEPARATOR))
        {
            filename = location+f.getName();
        }else{
            filename = location+WebServicesConstants.FILE_SEPARATOR+f.getName();
        }
        return filename;
    }

}
