package com.sybase.esdweb.util;

/**
 * A specific exception to be thrown out of this code
 */
public class WebServicesException extends Exception
{
    /**
     * Namespace passed to Localizer for every message lookup. Changing it changes which resources
     * are found.
     */
    private static String CLASS_NAME = "com.sybase.esdweb.WebServicesException";
    /**
     * Starts empty rather than null, so getSubType returns "" until a value is set.
     */
    private String subType = "";
    
    /**
     * Construct an exception whose message is localized from the
     * given resource
     * @param resourceName  key of the localized message
     */    
    public WebServicesException(String resourceName)
    {
        super( Localizer.getLocalizedString(CLASS_NAME,resourceName));
    }
    
    /**
     * Construct an exception whose message is localized from the
     * given resource with macro substitution
     * @param resourceName  key of the localized message
     * @param obj           argument to use for macro substitution
     */    
    public WebServicesException(String resourceName, Object obj)
    {
        // The single argument is wrapped in a one-element array so it fills the first substitution
        // slot.
        super( Localizer.getLocalizedString(CLASS_NAME, resourceName, new Object[] {obj}));
    }
    
    /**
     * Construct an exception whose message is localized from the
     * given resource with macro substitution
     * @param resourceName  key of the localized message
     * @param objs          arguments to use for macro substitution
     */    
    public WebServicesException(String resourceName, Object [] objs)
    {
        super( Localizer.getLocalizedString(CLASS_NAME,resourceName,objs));
    }
    
    /**
     * @param resourceName key of the localized message
     * @return the new exception
     */
    public static WebServicesException createLocalizedException(String resourceName)
    {
        return new WebServicesException( resourceName );
    }
    
    /**
     * @param resourceName key of the localized message
     * @param objs values for macro substitution
     * @return the new exception
     */
    public static WebServicesException createLocalizedException(String resourceName,Object objs[])
    {
        return new WebServicesException( resourceName, objs );
    }
    

    /**
     * @return Returns the subType.
     */
    public String getSubType()
    {
        return subType;
    }
    /**
     * @param subType The subType to set.
     */
    public void setSubType(String subType)
    {
        // There is no check here, so null can be stored and later returned by getSubType.
        this.subType = subType;
    }
}
