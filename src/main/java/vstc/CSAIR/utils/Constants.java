/*
 * Holds ScreenWidth, a mutable static int that reads zero until assigned.
 */
package vstc.CSAIR.utils;

public class Constants {

    public static int ScreenWidth;

}
