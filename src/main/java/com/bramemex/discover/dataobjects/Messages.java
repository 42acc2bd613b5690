/*
 * Loads three localized strings from this package's messages resource bundle into public static
 * fields once, when the class is first initialized.
 */
package com.bramemex.discover.dataobjects;

public class Messages
{
    private static final String BUNDLE_NAME = "com.bramemex.discover.dataobjects.messages";
    public static String Error;
    public static String MV_Servers;
    public static String MV_Web_Service_Providers;  

    /**
     * A missing bundle or key throws MissingResourceException here, which makes class
     * initialization fail.
     */
    static
    {
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle(BUNDLE_NAME);
        Error = bundle.getString("Error");
        MV_Servers = bundle.getString("MV_Servers");
        MV_Web_Service_Providers = bundle.getString("MV_Web_Service_Providers");
    }

    private Messages()
    {
    }
}
