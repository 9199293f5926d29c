package com.sybase.esdweb.soap.proxy.resource;

/**
 * Key-based lookup of localized values. Each value type has four overloads: with or without a
 * class that picks where the search starts, and with or without a fallback used when no bundle
 * holds the key. The formatted variants also take arguments that are substituted into the pattern
 * found.
 */
public interface ResourceManager
{
   /**
    * Returns a String.
    */
    String getString( Class callerClass, String key, String defaultString );

   /**
    * Returns a String.
    */
    String getString( String key, String defaultString );

   /**
    * Returns a String.
    */
    String getString( Class callerClass, String key );

   /**
    * Returns a String.
    */
    String getString( String key );

   /**
    * Returns a formatted String.
    */
    String getString( Class callerClass, String key, String defaultFormat,
	                                                    Object[] arguments );

   /**
    * Returns a formatted String.
    */
    String getString( String key, String defaultFormat, Object[] arguments );
	           
   /**
    * Returns a formatted String.
    */
    String getString( Class callerClass, String key, Object[] arguments );

   /**
    * Returns a formatted String.
    */
    String getString( String key, Object[] arguments );

   /**
    * Returns an int.
    */
    int getInt( Class callerClass, String key, int defaultInt );

   /**
    * Returns an int.
    */
    int getInt( String key, int defaultInt );

   /**
    * Returns an int.
    */
    int getInt( Class callerClass, String key );

   /**
    * Returns an int.
    */
    int getInt( String key );

   /**
    * Returns a char.
    */
    char getChar( Class callerClass, String key, char defaultChar );

   /**
    * Returns a char.
    */
    char getChar( String key, char defaultChar );

   /**
    * Returns a char.
    */
    char getChar( Class callerClass, String key );

   /**
    * Returns a char.
    */
    char getChar( String key );
};
