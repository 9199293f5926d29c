/*
 * Describes one package. It holds the package name, an array of its component names, and a table
 * that maps "package/component" keys to Vectors of method names. getComponentMethodNames builds
 * its key from the current packageName, so the table's keys must have been built with the same
 * name. The setters store the given references as they are. The class is Serializable, so the
 * table's contents must be serializable for the whole object to serialize.
 */
package com.sybase.esdweb.util;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

public class JaguarPackage implements Serializable
{

    public JaguarPackage(String packageName)
    {
        this.packageName = packageName;
    }

    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }
    
    public void setComponentNames(String [] componentNames)
    {
        this.componentNames = componentNames;
    }
    
    public void setComponentMethods(Hashtable componentMethods)
    {
        this.componentMethods = componentMethods;
    }
    
    public String getPackageName()
    {
        return this.packageName;
    }
    
    public String [] getComponentNames()
    {
        return this.componentNames;
    }
    
    public Hashtable getComponentMethods()
    {
        return this.componentMethods;
    }
    
    /**
     * Returns the method names of one component as a new array, or null when the table has no
     * entry for it. For example, packageName "pkgA" and componentName "compB" look up the key
     * "pkgA/compB". setComponentMethods must have been called first, because otherwise the table
     * is null and containsKey throws a NullPointerException.
     */
    public String [] getComponentMethodNames(String componentName)
    {
        String [] mNames = null;
        
        String key = packageName + "/" + componentName;
        
        if (componentMethods.containsKey(key))
        {
            // Each Vector element is cast to String, so an element of any other type causes a
            // ClassCastException. The names are copied into a new array, so changing the returned
            // array does not affect the stored Vector.
            Vector methodNames = (Vector)componentMethods.get(key);
            int numNames = methodNames.size();
            mNames = new String[numNames];
            for ( int ndx = 0; ndx < numNames; ndx++)
                mNames[ndx] = (String)methodNames.get(ndx);
                
            return mNames;
        }
        
        return mNames;
    }

    private String packageName = "";
    /**
     * Stays null until setComponentNames is called; the getter returns the same array reference
     * that was set.
     */
    private String [] componentNames;
    private Hashtable componentMethods = null;
}
