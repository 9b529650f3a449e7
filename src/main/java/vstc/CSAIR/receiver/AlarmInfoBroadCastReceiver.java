/*
 * Receives a broadcast and gates it on the push on/off setting kept in shared preferences.
 */
package vstc.CSAIR.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;

public class AlarmInfoBroadCastReceiver extends BroadcastReceiver {

    private Context con;
    private View view;
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String img = (String) msg.obj;

        }
    };

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (!getPushStatus(context)) {
            return;
        }

    }

    /**
     * Reads the boolean open from the private preferences file startPush. A missing key counts as
     * enabled, so push stays on until it is set to false.
     */
    private boolean getPushStatus(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("startPush", Context.MODE_PRIVATE);
        return prefs.getBoolean("open", true);
    }


}
