/*
 * Declares an empty public class with no members or supertype.
 */
package vstc.CSAIR.client.wxapi;

public class WXEntryActivity {
}
