package com.sybase.esdweb.util;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 *
 * This an utility. It localizes strings which have localized
 * templates in a resource bundle.
 *
*/
public class Localizer
{
    /**
     * The sub portion of the package which indicates
     * the package contains localizable classes.
     */ 
    private static final String BASE_PKGE = "com.sybase.";
    /**
     * Suffix appended to derive the MessageBundle class names
     * for a package which has localizable strings.
     */
    private static final String BUNDLE_SUFFIX = "MessageBundle";
    /** 
     * Static Locale, used if no bundle can be found
     * for the requested locale
     */
    private static final Locale LAST_RESORT_LOCALE = new Locale("en", "US");


    /**
     * Used by the overloads that take no Locale; setLocale replaces it.
     */
    private static Locale CURRENT_LOCALE = Locale.getDefault();

 	/**
 	 * Keys are the bundle key followed by the locale, e.g. "is.util.log" + "en_US". Each value is
 	 * the last bundle that resolved a message for that pair.
 	 */
 	private static Hashtable CURRENT_BUNDLES = new Hashtable();	// cache bundle to optimize performance 

	/**
	 * Cache used only by getEnglishLocalizedString; setLocale does not clear it.
	 */
	private static Hashtable OTHER_BUNDLES = new Hashtable();	// cache bundle to optimize performance 

    /**
     * Sets the the default Locale for this application
     * After this is set, getLocalizedMessage will resolve
     * using this locale without a Locale argument passed
    */
    public static void setLocale(Locale newLocale)
    {
	  	CURRENT_LOCALE = newLocale;			// save it
		CURRENT_BUNDLES = new Hashtable();	// now empty the "cache of bundles" so new ones will be loaded
  	}
    /** 
     * Get a localized String from MessageBundle 
     * using the en_US locale and a separate bundle cache.
     *
     * @param    className   the className which has no extension, 
	 *						 ie Localizer.getLocalizedString( this.getClass().getName(), 
     * @param    key         the String that locates the text to be localized.
     * @param	 args		 the args to be inserted in the text localized.
     * @return   string      the translated string.
	 *
	 @usage Calling routine class name MUST be responsible for guaranteeing  
	 * uniqueness of message file names across other localization bundle files
	 * including those in localizations jars, otherwise after a successful resolve
	 * of a bundle in this class, it will not find and error on message indexes
	 * located in a bundle with identical name known by a different className
	 * unless they appear in the same (e.g. override) bundle.
     */
	public static String getEnglishLocalizedString(String className, String key, Object[] args){
		Locale	_english_locale = new Locale("en", "US");
		return getLocalizedString(    className,  key,  args,  _english_locale, OTHER_BUNDLES);
	}

    /** 
     * Get a localized String from MessageBundle 
     * @param    className   the className which has no extension
     * @param    key         the String that locates the text to be localized.
     * @return   string      the translated string.
     */
	public static String getLocalizedString(String className, String key){
		return getLocalizedString(className,  key,  null,  CURRENT_LOCALE, CURRENT_BUNDLES);
	}
    /** 
     * Get a localized String from MessageBundle 
     * {0}, {1}, etc. in the format are replaced by the arguments at those positions.
     *		eg. name="{0} is over {1}"
     *
     * @param    key         the String that locates the text to be localized.
     * @return   string      the translated string.
     */
	public static String getLocalizedString(String className, String key, Object[] args)
	{
		return getLocalizedString(className,  key,  args,  CURRENT_LOCALE, CURRENT_BUNDLES);
	}

    /**
     * Get a localized String from MessageBundle
     * For specific language and country
	 * 
     * @param    key         the String that locates the text to be localized.
     * @param    locale      the Locale object
     * @return   string      the translated string.
     */
    public static String getLocalizedString(String className,  String key, Object[] args, Locale locale)
    {
  		return getLocalizedString(className,  key,  args,  locale, CURRENT_BUNDLES);
    }

    /**
     * Get a localized String from MessageBundle
     * @param    key         the String that locates the text to be localized.
     * @param	 args	     a object array of args to be inserted in the text.
     * @return   string      the translated string.
     */
    private static String getLocalizedString(String className,  String key, Object[] args, Locale locale, Hashtable bundles)
    {
        Assert.assertTrueWithMessage( className != null , "Check className argument in calling utility" );
		String format = findBundle( key, className, locale, bundles );
		String text = null;

        if (format == null)
        {	// Failed to get a resolution of message

        	String errText = "Could not resolve message for index "+"'"+key+"'";

			System.out.println(errText);

			// For an unresolved message the key is returned with the args appended directly, e.g.
			// key "LOGIC" with arg "x" gives "LOGICx".
			text = key;

			if (args != null)
				for (int i = 0; i < args.length; i++)
				{ // append the args to the key
					text += args[i];
				}

            return text;
        }

        if (args != null)
        {	// insure the message format was correct with args
			for (int i = 0; i < args.length; i++)
			{
                                    // CONVERT any THROWABLES args to relevant text
				if (args[i] instanceof java.lang.Throwable)
				{
					Throwable jstarThr = (Throwable)args[i];
					// This writes into the caller's array, so after the call it holds the messages
					// instead of the Throwables.
					args[i] = jstarThr.getLocalizedMessage();	// store exception message instead of object
				}
			}

			Exception exMsg = null;

			try {
				text = MessageFormat.format(format, args);
			}
            catch (Exception ex)
			{	// catch any exception
				exMsg = ex;       // save exception
			}
			// A result equal to the text "null" is handled like a thrown exception.
			if ((exMsg != null) || (text == null) || (text.equals("null")))
			{	// yes, the message format is in error, so signal FATAL error


				String errText = "Localization MessageFormat failed for locale "+locale+",\n"
								+"for message index "+key+",\n"
								+"with format: "+format+",\n" +
								"from className "+className+",\n" 
				                +"with Exception "+exMsg+",\n"
				                +"CHECK format for correct arg #, correct type, # args passed, arg type passed";

                Assert.assertTrueWithMessage( false, errText);	// SIGNAL FATAL ERROR

				System.out.println(errText);

                // The fallback text is the raw format followed by each arg, separated by spaces.
                text = format;

				for (int i = 0; i < args.length; i++)
					text += " " + args[i];
                return text;
           }
        }
        else
        {
            text = format;
        }
        return text;
    }
    /** 
     * Finds the proper resource bundle and returns the format for the key
     * @param    className   base className to derive bundle name from
     * @param    locale      locale passed by calling routine
     */
    private static String findBundle(String key, String className,
                                     Locale locale, Hashtable bundles)
    {
        String format = null;

        Assert.assertTrueWithMessage( (className != null), "Class name can't be null" );
        String bundleKey = null;

        // The bundle key is the package of className, without a leading "com.sybase.". For
        // example, "com.sybase.is.util.log.TraceFlag" gives "is.util.log", and "org.x.Y" gives
        // "org.x".
        int to = className.lastIndexOf( "." );
        if ( className.startsWith( BASE_PKGE ) )
            bundleKey = className.substring( BASE_PKGE.length(), to );
        else
            bundleKey = className.substring( 0, to );

		ListResourceBundle bundle = null;

/*	Look for the bundle in the cached hashtable of Bundles already loaded
    then look for new ones of this locale. In addition,  provide access for files that exist in different jars
    with identical key names by definition at the package/subdirectory level.
*/
 
        if ( bundles.containsKey( bundleKey + locale) )
        {
            bundle = (ListResourceBundle)bundles.get( bundleKey + locale);

            format = findFormat( bundle, key , format, locale );
            if (format != null)
            	return format;
        }

        try
        {	/*	Load the localization bundles for the classname,
				then build and cache them to see where key begins
			*/
            ListResourceBundle[] loadedBundles  = loadBundles( bundleKey, locale, bundles );

			/*
				Iterate through bundles 
			*/

			for (int i = 0; i < loadedBundles.length; i++ )

				if (  loadedBundles[i] != null)
				{
					bundle = loadedBundles[i];

					format = findFormat( bundle, key , format, locale );

					if (format != null)
					{
						bundles.put( bundleKey + locale, bundle );		// cache the bundle that resolved the key

						return format;
					}

				}
        }
        catch ( Exception ex )
        {//null out the exception return
            String errText = "Could not find resource bundle for "+"locale "+"'"+locale
                     		+"'"+" for className "+"'"+className+"'"
							+" :"+ex.toString();

            System.out.println(errText);

            // Any failure while loading or searching ends in null, which the caller turns into the
            // key-plus-args text.
            return null;
        }
		return format;
    }

    //-----------------------------------------------------------------------
    //- private method
    //-----------------------------------------------------------------------
    /**
     * method findFormat
     * @param key resource string key
     * @param locale the locale
     * @returns the requested format
     */
    private static String findFormat(ListResourceBundle bundle, String key, String format,  Locale locale)
	{
		String errText = null;

		try
        {
            // getString throws for a missing key or a non-String value, and both cases become
            // null. The format passed in is never read.
            format = bundle.getString( key );

        }
        catch ( Exception ex )
        {
			format = null;

            errText = "Could not find keyed entry in resource bundle"+" "
									 +bundle.toString()+" for locale "
									 +"'"+locale+"'"+" for message index "
									 +"'"+key+"'";

            System.out.println(errText);
        }
		return format;
	}

    //-----------------------------------------------------------------------
    //- public method
    //-----------------------------------------------------------------------
    /**
     * method getBundle
     * @param baseName
     * @param locale
     * @returns ListResourceBundle the bundle for the base name and locale
     */
    public static ListResourceBundle getBundle( String baseName, Locale locale )
        throws Exception
    {
        try
        {
            // The cast means only ListResourceBundle subclasses can be used. Any other bundle type
            // raises ClassCastException, which this method does not catch.
            return (ListResourceBundle)ResourceBundle.getBundle(baseName, locale);
        }
        catch(MissingResourceException mex)
        {

            try    // try to get bundle for viable language
            {
                // When no bundle matches the requested locale, the en_US bundle of the same base
                // name is tried before giving up.
                return (ListResourceBundle) ResourceBundle.getBundle( baseName, LAST_RESORT_LOCALE );
            }
            catch( Exception ex2)
            {
                String errText = "no bundle found for <" + baseName + ">";

                throw new Exception(errText);
            }
        }
    }


    //-----------------------------------------------------------------------
    //- private method
    //-----------------------------------------------------------------------
    /**
     * Loads the bundles named by the bundle key; entries that cannot be loaded stay null.
     */
    private static ListResourceBundle[] loadBundles( String bundleKey,
                                                       Locale locale, Hashtable bundles )
        throws Exception
    {
        String[] names = parseBundleKey(bundleKey);
        ListResourceBundle[] loadedBundles = null;

        loadedBundles = new ListResourceBundle [names.length];

        for (int i=0; i<names.length; i++)
        {
            try
            {
                // A level with no bundle stays null and is skipped by the caller, so a package
                // needs a bundle at only one level of its chain.
                loadedBundles[i] = getBundle( names[i], locale );
            }
            catch ( Exception ignore){}
            }

			/*
				Check to make sure we have a good (non-null) list of resource bundles, else throw FATAL Exception
			*/

			if (loadedBundles == null)
			{
	            String errText = "Cannot find any localization file(s) for: "+bundleKey;

                System.out.println(errText);
				throw new Exception(errText);
			}

        return loadedBundles;
    }

    /**
     * Builds the bundle class names for each package level of the bundle key,
     * e.g. com.sybase.pkg.PKGMessageBundle.
     */
    private static String[] parseBundleKey(String bundleKey)
    {
        Assert.assertTrueWithMessage( bundleKey != null , "Bundle key cannot be null" );
        StringTokenizer tokens =
            new StringTokenizer(bundleKey, ".");

        int num = tokens.countTokens();
        String names[] = new String[num];

        // The "com.sybase." prefix is always added, even for keys that came from classes outside
        // that package.
        String baseDir = BASE_PKGE;

        // The array is filled from the end, so index 0 is the deepest package. For "is.util.log":
        // names[2] = "com.sybase.is.ISMessageBundle", names[1] =
        // "com.sybase.is.util.UTILMessageBundle", names[0] =
        // "com.sybase.is.util.log.LOGMessageBundle".
        for (int i=num-1; i>-1; i--)
        {
            String root = tokens.nextToken();

            baseDir = baseDir + root + ".";

            names[i] = baseDir + root.toUpperCase() + BUNDLE_SUFFIX;

        }

        return names;
    }

    /**
     * Test routine
     *
     * Assumes bundles exist for the class:
     *		com.sybase.is.util.log.TraceFlag
     */
    public static void main(String[] args)
    {
        try
        {

			System.out.println("Main test routine for Localizer");
            System.out.println(
               Localizer.getLocalizedString("com.sybase.is.util.log.TraceFlag",
                                        "LOGIC",
                                        new Object[] { "Some logic error occurred" } ) );
                                         

			String	 arg1  = "arg1";
			String	 arg2  = "arg2";
			Object[] twoArgs = new Object[]{ arg1, arg2 };; 

             System.out.println(Localizer.getLocalizedString("com.sybase.is.util.log.TraceFlag",
            											"issTest1",
                                                        twoArgs,
                           								new Locale("es", "ES")));
		}
        catch (Exception ex)
		{
			System.out.println("Localizer.main ended with error");
			System.out.println(ex);
			ex.printStackTrace();
		}

        System.out.println("END of main test routine for Localizer");
    }
}
