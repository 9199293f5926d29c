/*
 * Holds a single set of connection and security settings as static strings that every caller sees.
 * A caller stores values with establishSettings, reads them back through the getters, and can get
 * them all as text from peek. Because the fields are static, they persist across calls. Each
 * getter returns null until a non-null value has been stored for its field. Every value is kept
 * exactly as passed in and is never parsed or checked, including the ones that look numeric, such
 * as RetryCount or ProxyPort.
 */
package com.sybase.esdweb.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Holder class for soap settings (contexts)
 */
public class EjbContextSettings
{
    /**
     * All state and methods are static, so an instance carries nothing of its own and is not
     * needed to use the settings.
     */
    public EjbContextSettings()
    {
    }

    /**
     * Merges the arguments into the stored settings rather than replacing them all. A null
     * argument leaves that field's previous value in place, so a caller can pass null for any
     * setting it does not want to change. For example, establishing providerUrl "a" and later
     * calling again with providerUrl null still leaves "a". There is no way through this method to
     * reset a field back to null.
     */
    public static void establishSettings(String providerUrl,
                                  String securityPrincipal,
                                  String securityCredentials,
                                  String GCInterval,
                                  String httpTunnel,
                                  String httpUsePost,
                                  String IdleConnectionTimeout,
                                  String RetryCount,
                                  String RetryDelay,
                                  String socketReuseLimit,
                                  String ProxyHost,
                                  String ProxyPort,
                                  String SSLCallback,
                                  String pin,
                                  String certificateLabel,
                                  String qop,
                                  String useEntrustID,
                                  String entrustUserProfile,
                                  String entrustPassword,
                                  String entrustIniFile,
                                  String userData,
                                  String WebProxyHost,
                                  String WebProxyPort,
                                  String HttpExtraHeader)
    {
        // Each field is tested and assigned on its own, so one call can update any mix of fields.
        // An empty string is accepted here and stored like any other value.
        if (providerUrl!=null)
            EjbContextSettings.providerUrl = providerUrl;

        if (securityPrincipal!=null)
            EjbContextSettings.securityPrincipal = securityPrincipal;

        if (securityCredentials!=null)
            EjbContextSettings.securityCredentials = securityCredentials;

        if (GCInterval!=null)
            EjbContextSettings.GCInterval = GCInterval;

        if (httpTunnel!=null)
            EjbContextSettings.httpTunnel = httpTunnel;

        if (httpUsePost!=null)
            EjbContextSettings.httpUsePost = httpUsePost;

        if (IdleConnectionTimeout!=null)
            EjbContextSettings.IdleConnectionTimeout = IdleConnectionTimeout;

        if (RetryCount!=null)
            EjbContextSettings.RetryCount = RetryCount;

        if (RetryDelay!=null)
            EjbContextSettings.RetryDelay = RetryDelay;

        if (socketReuseLimit!=null)
            EjbContextSettings.socketReuseLimit = socketReuseLimit;

        if (ProxyHost!=null)
            EjbContextSettings.ProxyHost = ProxyHost;

        if (ProxyPort!=null)
            EjbContextSettings.ProxyPort = ProxyPort;

        if (SSLCallback!=null)
            EjbContextSettings.SSLCallback = SSLCallback;

        if (pin!=null)
            EjbContextSettings.pin = pin;

        if (certificateLabel!=null)
            EjbContextSettings.certificateLabel = certificateLabel;

        if (qop!=null)
            EjbContextSettings.qop = qop;

        if (useEntrustID!=null)
            EjbContextSettings.useEntrustID = useEntrustID;

        if (entrustUserProfile!=null)
            EjbContextSettings.entrustUserProfile = entrustUserProfile;

        if (entrustPassword!=null)
            EjbContextSettings.entrustPassword = entrustPassword;

        if (entrustIniFile!=null)
            EjbContextSettings.entrustIniFile = entrustIniFile;

        if (userData!=null)
            EjbContextSettings.userData = userData;

        if (WebProxyHost!=null)
            EjbContextSettings.WebProxyHost = WebProxyHost;

        if (WebProxyPort!=null)
            EjbContextSettings.WebProxyPort = WebProxyPort;

        // HttpExtraHeader alone also ignores the empty string. This means the field only ever
        // holds null or a non-empty header, and once set it cannot be cleared by passing "".
        if ((HttpExtraHeader!=null) && (!HttpExtraHeader.equals("")))
            EjbContextSettings.HttpExtraHeader = HttpExtraHeader;
    }

    /**
     * Each getter returns the last non-null value stored by establishSettings, or null if none was
     * ever stored. No default values are filled in.
     */
    public static String getProviderUrl()
    {
        return providerUrl;
    }

    public static String getSecurityPrincipal()
    {
        return securityPrincipal;
    }

    public static String getSecurityCredentials()
    {
        return securityCredentials;
    }

    public static String getGCInterval()
    {
        return GCInterval;
    }

    public static String getHttpTunnel()
    {
        return httpTunnel;
    }

    public static String getHttpUsePost()
    {
        return httpUsePost;
    }

    public static String getIdleConnectionTimeout()
    {
        return IdleConnectionTimeout;
    }

    public static String getRetryCount()
    {
        return RetryCount;
    }

    public static String getRetryDelay()
    {
        return RetryDelay;
    }

    public static String getSocketReuseLimit()
    {
        return socketReuseLimit;
    }

    public static String getProxyHost()
    {
        return ProxyHost;
    }

    public static String getProxyPort()
    {
        return ProxyPort;
    }

    public static String getSSLCallback()
    {
        return SSLCallback;
    }

    public static String getPin()
    {
        return pin;
    }

    public static String getCertificateLabel()
    {
        return certificateLabel;
    }

    public static String getQop()
    {
        return qop;
    }

    public static String getUseEntrustID()
    {
        return useEntrustID;
    }

    public static String getEntrustUserProfile()
    {
        return entrustUserProfile;
    }

    public static String getEntrustPassword()
    {
        return entrustPassword;
    }

    public static String getEntrustIniFile()
    {
        return entrustIniFile;
    }

    public static String getUserData()
    {
        return userData;
    }

    public static String getWebProxyHost()
    {
        return WebProxyHost;
    }

    public static String getWebProxyPort()
    {
        return WebProxyPort;
    }

    public static String getHttpExtraHeader()
    {
        return HttpExtraHeader;
    }

    /**
     * Builds a multi-line report with one "name: value" line per field, in the same order as the
     * declarations. String concatenation turns an unset field into the text "null". Every field is
     * written exactly as stored, including the credential, pin and password fields.
     */
    public static String peek()
    {
        // The PrintWriter writes into the in-memory StringWriter, and each println ends its line
        // with the platform line separator.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        pw.println("providerUrl: " + providerUrl);
        pw.println("securityPrincipal: " + securityPrincipal);
        pw.println("securityCredentials: " + securityCredentials);
        pw.println("GCInterval: " + GCInterval);
        pw.println("httpTunnel: " + httpTunnel);
        pw.println("httpUsePost: " + httpUsePost);
        pw.println("IdleConnectionTimeout: " + IdleConnectionTimeout);
        pw.println("RetryCount: " + RetryCount);
        pw.println("RetryDelay: " + RetryDelay);
        pw.println("socketReuseLimit: " + socketReuseLimit);
        pw.println("ProxyHost: " + ProxyHost);
        pw.println("ProxyPort: " + ProxyPort);
        pw.println("SSLCallback: " + SSLCallback);
        pw.println("pin: " + pin);
        pw.println("certificateLabel: " + certificateLabel);
        pw.println("qop: " + qop);
        pw.println("useEntrustID: " + useEntrustID);
        pw.println("entrustUserProfile: " + entrustUserProfile);
        pw.println("entrustPassword: " + entrustPassword);
        pw.println("entrustIniFile: " + entrustIniFile);
        pw.println("userData: " + userData);
        pw.println("WebProxyHost: " + WebProxyHost);
        pw.println("WebProxyPort: " + WebProxyPort);
        pw.println("HttpExtraHeader: " + HttpExtraHeader);

        // A PrintWriter built on a Writer adds no buffer of its own, so the StringWriter already
        // holds every line and no flush is needed before reading it.
        return sw.toString();
    }

    /**
     * Every field starts as null and only changes when establishSettings receives a non-null
     * argument for it. The fields are static, so one copy is shared by all code using this class
     * in the same class loader.
     */
    private static String providerUrl = null;
    private static String securityPrincipal = null;
    private static String securityCredentials = null;
    private static String GCInterval = null;
    private static String httpTunnel = null;
    private static String httpUsePost = null;
    private static String IdleConnectionTimeout = null;
    private static String RetryCount = null;
    private static String RetryDelay = null;
    private static String socketReuseLimit = null;
    private static String ProxyHost = null;
    private static String ProxyPort = null;
    private static String SSLCallback = null;
    private static String pin = null;
    private static String certificateLabel = null;
    private static String qop = null;
    private static String useEntrustID = null;
    private static String entrustUserProfile = null;
    private static String entrustPassword = null;
    private static String entrustIniFile = null;
    private static String userData = null;
    private static String WebProxyHost = null;
    private static String WebProxyPort = null;
    /**
     * Because of the extra empty-string check in establishSettings, this field is either null or a
     * non-empty string.
     */
    private static String HttpExtraHeader = null;
}
