package vstc.CSAIR.mvp.helper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The cloud screens' time helper: the message centre's CTimeHelper (one shared GreemTime offset),
 * plus the name form of a time used for saved video files.
 */
public class CTimeHelper extends com.mirobex.msg_center.utils.CTimeHelper {

    /**
     * A time as it appears in a saved video's file name, "yyyyMMddHHmmss" (no characters that a
     * file name may not hold).
     */
    public static String long2stringVideo(long cc_time) {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(cc_time));
    }
}
