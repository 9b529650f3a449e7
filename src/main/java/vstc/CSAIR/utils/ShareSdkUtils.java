/*
 * Declares an empty public class with no fields or methods.
 */
package vstc.CSAIR.utils;

public class ShareSdkUtils {
}
