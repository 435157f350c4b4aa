package com.galvatec;

/**
 * State shared between the main page and PortalLogin.
 */
public class Common {

    /**
     * The page PortalLogin opens, such as "LIC WEB" or "CWS".
     */
    public static String LIC_Web_Type = "";

    /**
     * Shown in place of a page that failed to load.
     */
    public static String internetGone = "<html><body style=\"text-align:center;padding-top:40%\">"
            + "<h3>No Internet Connection</h3><p>Please check your connection and try again.</p></body></html>";
}
