package vstc.CSAIR.utilss;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * A Notification filled field by field (icon, tickerText, when, flags, defaults), with the
 * setLatestEventInfo step that newer Android no longer has: title, text and the tap action.
 */
public class MNotification extends Notification {

    public MNotification() {
        super();
    }

    /**
     * Sets the expanded view's title and text and what a tap opens.
     */
    public void setLatestEventInfo(Context context, CharSequence contentTitle, CharSequence contentText,
                                   PendingIntent contentIntent) {
        extras.putCharSequence(Notification.EXTRA_TITLE, contentTitle);
        extras.putCharSequence(Notification.EXTRA_TEXT, contentText);
        this.contentIntent = contentIntent;
    }
}
