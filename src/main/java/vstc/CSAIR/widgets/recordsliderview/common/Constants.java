/*
 * Process-wide mutable statics; each starts at a default (false, empty, 0, null) until other code
 * assigns it.
 */
package vstc.CSAIR.widgets.recordsliderview.common;

import vstc.CSAIR.bean.results.MsgSelectorBean;

public class Constants {
    /**
     * 是否为google手机
     */
    public  static boolean isGooglePhone = false;
    public  static String firstLanguages = "";
    public static int SCREENWIDTH = 0;
    public static int SCREENHIGHT = 0;

    public static MsgSelectorBean msgSelectorBean;
}
