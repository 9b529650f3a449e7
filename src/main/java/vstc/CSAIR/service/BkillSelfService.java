/*
 * Relaunches an app package after a delay. onStartCommand reads the package name from the intent
 * and posts a runnable on a Handler. The runnable then gets that package's launch intent, starts
 * it, and stops this service.
 */
package vstc.CSAIR.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import vstc.CSAIR.utils.LogTools;

public class BkillSelfService extends Service {

    /**
     * Created while the service object is constructed, which happens on the main thread, so the
     * posted runnable runs on the main looper.
     */
    private Handler handler = new Handler();
    private String PackageName;
    private static long stopDelayed = 1L;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogTools.print("restartApp___:onStartCommand() ");
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // The "Delayed" extra is stored but the post below always waits 1000 ms; a null intent
        // after a system restart stops the service above.
        stopDelayed = intent.getLongExtra("Delayed", 50L);
        PackageName = intent.getStringExtra("PackageName");
        // 延时后重新启动应用并结束本服务
        handler.postDelayed(new Runnable() {
            public void run() {
                Intent i = getPackageManager().getLaunchIntentForPackage(PackageName);

                BkillSelfService.this.startActivity(i);
                BkillSelfService.this.stopSelf();
            }
        }, 1000L);
        // The default return value asks the system to restart the service with a null intent, and
        // the null check above handles that case.
        return super.onStartCommand(intent, flags, startId);
    }

    // 必须实现的方法
    @Override
    public IBinder onBind(Intent intent) {
        LogTools.print("restartApp___:onBind() ");
        return null;
    }

    /**
     * 服务销毁的时候调用
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogTools.print("restartApp___:onDestroy() ");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        LogTools.print("restartApp___:onCreate() ");
    }
}
