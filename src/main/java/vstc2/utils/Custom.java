package vstc2.utils;

/**
 * Build values the network layer sends with its requests.
 */
public class Custom {
    /** Vendor id sent as "oemid"; VscamApi.setOemId replaces it. */
    public static String oemid = "VSTC";

    /**
     * App version sent in the "client_version" header. Empty until the splash screen copies it in;
     * never null, since a null header value is refused.
     */
    public static String Appversion = "";
}
