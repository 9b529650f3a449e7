/*
 * A started service that only logs. Each lifecycle callback writes one line under the push tag,
 * and onStartCommand also logs the alert, date and flag extras of the start intent. It keeps no
 * state and does no work on the message it is started with.
 */
package vstc.CSAIR.push.data;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.mirobex.msg_center.bean.PushBean;

import vstc.CSAIR.utils.LogTools;

public class FBService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        LogTools.debug("push", "FB ：onCreate");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        LogTools.debug("push", "FB ：onStart");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent (possible when a sticky service is restarted) carries no extras to log.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String alert = intent.getStringExtra("alert");
        String date = intent.getStringExtra("date");
        // flag reads as true when the extra is absent.
        boolean flag = intent.getBooleanExtra("flag", true);
        PushBean pushBean = intent.getParcelableExtra("pushBean");
        LogTools.debug("push", "FB ：onStartCommand alert=" + alert);
        LogTools.debug("push", "FB ：onStartCommand date=" + date);
        LogTools.debug("push", "FB ：onStartCommand flag=" + flag);
        // The base onStartCommand calls onStart, so each start with a non-null intent logs its
        // extras first and then the onStart line.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogTools.debug("push", "FB ：onDestroy");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service can only be started.
        return null;
    }
}
