/*
 * Takes the alarm notification's stop action and stops the shared RingtonePlayUtil's sound and
 * vibration; other actions are ignored, and when nothing is playing the stop changes nothing.
 */
package vstc.CSAIR.utilss;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The alarm notification's stop button ("android.broadcast.stopplay"): stops the alarm sound.
 */
public class StopPlayBroadcast extends BroadcastReceiver {

    public static final String ACTION_STOP_PLAY = "android.broadcast.stopplay";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_STOP_PLAY.equals(intent.getAction())) {
            RingtonePlayUtil.getInstance(context).stopRingtone();
        }
    }
}
