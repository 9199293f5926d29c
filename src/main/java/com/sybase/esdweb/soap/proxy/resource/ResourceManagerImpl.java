/*
 * Looks up localized strings, ints and chars in resource bundles found by walking a class's
 * superclass chain, and falls back to a caller-supplied default. Every overload funnels into
 * getString(Class, String, String). The formatted, int and char variants pass their default
 * through it as text, then format the result, parse it or take its first character. The locale and
 * bundle base name are static, so setLocale and setBundleName affect every instance and must be
 * called before the lookups that should use them.
 */
package com.sybase.esdweb.soap.proxy.resource;

import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

public class ResourceManagerImpl implements ResourceManager
{
    /**
     * The class whose package holds the last bundle searched; the walk stops at its superclass.
     */
    private Class _defaultClass;
    private static Locale _locale;
    private static ClassLoader _classLoader;
    private static String _bundleName = "Resources";

    public static void setLocale( Locale loc ){
        _locale = loc;
    }

    public static void setClassLoader( ClassLoader loader ){
        _classLoader = loader;
    }

    public static void setBundleName( String bundleName ){
        _bundleName = bundleName;
    }

    public ResourceManagerImpl( Class defaultClass ){
        _defaultClass = defaultClass;
    }

 	/**
 	 * Each class's bundle base name is its package plus _bundleName: for example,
 	 * com.sybase.esdweb.soap.proxy.viewer.Viewer with "Resources" gives
 	 * com.sybase.esdweb.soap.proxy.viewer.Resources. A missing bundle or key throws
 	 * MissingResourceException, which the empty catch swallows so the walk moves on to the
 	 * superclass. If the caller's chain never passes _defaultClass, the search is retried from
 	 * _defaultClass before the default is returned with a warning.
 	 */
 	public String getString(Class callerClass, String key, String defaultValue){
	    Class stopClass = _defaultClass.getSuperclass();;

	    Class startClass = (callerClass != null ? callerClass : _defaultClass);

		ResourceBundle resources = null;

		boolean	globalDone = false;

		for(Class c = startClass; c != stopClass && c != null;	c = c.getSuperclass()){

			globalDone = (c == _defaultClass);
			try{
				StringBuffer resFileName = new StringBuffer(c.getName().substring(0,c.getName().lastIndexOf(".")));
				resFileName.append(".");
				resFileName.append(_bundleName);
				
				Locale loc = _locale;
				if (loc == null) loc = Locale.getDefault();

				resources = ResourceBundle.getBundle(resFileName.toString(), loc);
				
				if(resources != null){
					String value = resources.getString(key);
					if(value != null){
						return value;
					}
				}
			}
			catch(Exception ex){ }
		}
		if(!globalDone)
			return(getString(null,key,defaultValue));

    	System.out.println("Warning: Cannot find resource for " + key);
		
		return defaultValue;
	}

	public String getString(String key, String defaultValue){
		return(getString(null,key,defaultValue));
	}

	public String getString(Class callerClass, String key){
		return(getString(callerClass,key,(String)null));
	}
	                   

	public String getString(String key){
		return(getString((Class)null,key,(String)null));
	}

	public String getString(Class callerClass, String key, String defaultFormat, Object[] arguments){
		
		// The arguments array is rewritten in place: null becomes "null", and anything but a
		// String, Number or Date becomes its toString(). With no format found and no default,
		// null is returned, as the unformatted lookup does.
		String format = getString(callerClass,key,defaultFormat);
		if(format == null)
			return null;
		// A malformed pattern makes the MessageFormat constructor throw IllegalArgumentException,
		// which is not caught here.
		MessageFormat f = new MessageFormat(format);
    	for(int i=0;i<arguments.length;i++){
   			if(arguments[i]==null)
                     arguments[i] = "null";
			else
			 	if(!(arguments[i] instanceof String) &&
				   !(arguments[i] instanceof Number) &&
				   !(arguments[i] instanceof Date)) 
				     arguments[i] = arguments[i].toString(); 
            
		}
		return f.format(arguments);
	}
	public String getString( String key, String defaultFormat, Object[] arguments )
	{
		return(getString(null,key,defaultFormat,arguments));
	}
		           
	public String getString(Class callerClass, String key, Object[] arguments){
		return(getString(callerClass,key,null,arguments));
	}
	public String getString(String key, Object[] arguments){
		return(getString(null,key,null,arguments));
	}

	public int getInt(Class callerClass, String key, int defaultInt){
		// The default goes in as text, so a missing key comes back as that text and parses back to
		// defaultInt (default 5 gives "5", which gives 5). Only a non-numeric value reaches the
		// catch.
		String s = getString(callerClass,key,new Integer(defaultInt).toString());

		Integer i = null;
		
		try{
		    i = new Integer(s);
		}
		catch(Exception ex){
			System.out.println("Warning: Cannot create int for resource " 
								                                   + key);
			return defaultInt;
		}

		return i;
	}
	public int getInt(String key, int defaultInt){
		return(getInt(null,key,defaultInt));
	}
	public int getInt(Class callerClass, String key){
		return(getInt(callerClass,key,0));
	}
	public int getInt(String key){
		return(getInt(null,key,0));
	}

	public char getChar(Class callerClass, String key, char defaultChar){
		String s = getString(callerClass,key,new Character(defaultChar).toString());

		char c = 0;
		
		try{
		    // An empty value makes charAt(0) throw, so defaultChar is returned; a longer value
		    // keeps only its first character.
		    c = s.charAt(0);
		}
		catch(Exception ex){
			System.out.println("Warning: Cannot create char for resource " 
									                                + key);
			return defaultChar;
		}

		return c;
	}
	public char getChar(String key, char defaultChar){
		return(getChar(null,key,defaultChar));
	}
	public char getChar(Class callerClass, String key){
		return (getChar(callerClass,key,(char)0));
	}
	public char getChar(String key){
		return (getChar(null,key,(char)0));
	}

}
