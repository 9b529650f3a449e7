package vstc.CSAIR.utilss;

import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;

/**
 * The phone's ringtones that an alarm can use.
 */
public class RingtoneUtil {

    private final Context mContext;

    public RingtoneUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The phone's default alarm sound (the notification sound when it has none) as a URI text.
     */
    public String getDefaultRingtonePath() {
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_ALARM);
        if (uri == null) {
            uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
        return uri == null ? "" : uri.toString();
    }
}
