/*
 * Stores incoming push messages in a local database, keyed by the "time" field of their JSON
 * payload, and skips a message if one with the same time is already stored. showPushMsg treats its
 * three push-source codes the same way and ignores any other code. The database helper is created
 * from the first context passed in and reused after that. The static check and insert methods use
 * a content provider URI instead of that helper.
 */
package vstc.CSAIR.utils.push;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import vstc.CSAIR.db.PushDbHelper;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.widgets.recordsliderview.utils.JSONUtils;

public class ShowPushUtils {

    public static ShowPushUtils ins;

    private PushDbHelper helper;

    /**
     * Creates the shared instance on the first call. The null check is repeated under the class
     * lock so that two threads racing here don't both construct one.
     */
    public static ShowPushUtils getIns()
    {
        if (ins == null)
        {
            synchronized (ShowPushUtils.class) {
                if (ins == null) {
                    ins = new ShowPushUtils();
                }
            }
        }
        return ins;
    }



    public void showPushMsg(Context context, int pushType, String customContent) {
        LogTools.e("PUSH","ShowPushUtils---showPushMsg---pushType="+pushType);
        LogTools.e("PUSH","ShowPushUtils---showPushMsg---customContent="+customContent);
        // Each branch does the same thing: it reads "time" from the payload and inserts the
        // message only if no row already exists for that time.
        if (pushType == MQTT)
        {
            checkDbHelper(context);

            String time = JSONUtils.getString(customContent,"time");
            LogTools.e("PUSH","ShowPushUtils---showPushMsg---time="+time);
            if (!helper.isExit(time))
            {
                helper.inset(time,customContent);
            }
        }else if (pushType == GOOGLE)
        {
            checkDbHelper(context);

            final String time = JSONUtils.getString(customContent,"time");
            if (!helper.isExit(time))
            {
                helper.inset(time,customContent);
            }
        }else if (pushType == GE_TUI)
        {
            checkDbHelper(context);
            String time = JSONUtils.getString(customContent,"time");
            LogTools.e("PUSH","ShowPushUtils---showPushMsg---time="+time);
            if (!helper.isExit(time))
            {
                helper.inset(time,customContent);
            }
        }
    }

    /**
     * The helper keeps the context from the first call; contexts passed in later are ignored.
     */
    private void checkDbHelper(Context context)
    {
        if (helper == null)
        {
            helper = new PushDbHelper(context);
        }
    }

    /**
     * showPushMsg compares against these with ==, and they are public and non-final, so
     * reassigning one changes which pushType values get stored.
     */
    public static int GE_TUI = 0x1001;
    public static int MQTT = 0x1002;
    public static int GOOGLE = 0x1003;



    private static final String PROVIDER_NAME = "vstc.CSAIR.push.PushContenProvider";

    /**
     * Passes the time as the only selection argument with a null selection string and returns true
     * if the provider returns any row. The cursor is closed before returning.
     */
    public static boolean check(Context context, String time)
    {
        Uri muri = Uri.parse("content://" + PROVIDER_NAME + "/MSGTABLE/" + 1);
        ContentResolver  resolver = context.getContentResolver();
        Cursor cursor = resolver.query(muri, null, null, new String[]{time}, null);
        boolean found = cursor != null && cursor.getCount() > 0;
        if (cursor != null)
        {
            cursor.close();
        }
        return found;

    }

    /**
     * Writes one row with the given time and content to the same provider URI that check queries.
     */
    public static void insert(Context context,String time,String content)
    {
        ContentResolver  resolver = context.getContentResolver();
        Uri muri = Uri.parse("content://" + PROVIDER_NAME + "/MSGTABLE/" + 1);

        ContentValues values = new ContentValues();
        values.put("time", time);
        values.put("content",content);

        resolver.insert(muri, values);
    }

}
