/*
 * An Android service that runs a SmartCheckLineThread from creation to destruction. It broadcasts
 * ComDefine.DEVICE_UPDATE_IP_PORT whenever a plug added by that thread changes online state. Bound
 * clients use AutoBinder to read how many devices are watched and to replace the watched list.
 */
package vstc.device.smart.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.mirobex.smartdevice.Device.SmartDevice;

import elle.home.database.OneDev;

import java.util.List;

import vstc.device.smart.publicfun.ComDefine;
import vstc.device.smart.publicfun.LogPrintf;

public class SmartService extends Service {

    AutoBinder binder = new AutoBinder();
    SmartCheckLineThread checkThread;

    @Override
    public void onCreate() {
        super.onCreate();
        LogPrintf.info("smart_service","onCreate");

        //启动局域网设备状态检测线程
        checkThread = new SmartCheckLineThread();
        // The home redraws its device rows on this broadcast: a plug the thread added came online or went offline.
        checkThread.onlineListener = new SmartDevice.DeviceOnlineChangedListener() {
            @Override
            public void onlineChanged(SmartDevice smartDevice, SmartDevice.OnlineStatus onlineStatus) {
                sendBroadcast(new Intent(ComDefine.DEVICE_UPDATE_IP_PORT));
            }
        };
        checkThread.startThread();
    }

    @Override
    public void onDestroy() {
        //关闭局域网设备状态检测线程
        checkThread.stopThread();
        LogPrintf.info("smart_service","onDestroy");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogPrintf.info("smart_service","onBind");
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Keeps Service's default start behaviour; nothing in the start intent is read here.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogPrintf.info("smart_service","onUnbind");
        return super.onUnbind(intent);
    }

    public class AutoBinder extends Binder {
        public SmartService getService() {
            return SmartService.this;
        }

        /**
         * A result of -1 means no device has been added since the service was created.
         */
        public int getCheckLineSize(){
            return checkThread.checkDevs();
        }

        //更新检测的设备，type=-112原生智能设备
        public void updateCheckLine(List<OneDev> devs){
            // Clears before adding, so the watched list is replaced, not merged. The check thread
            // may see the emptied list for one pass in between. A null list throws at isEmpty.
            checkThread.clearDevs();
            if (!devs.isEmpty()){
                for (int i=0;i<devs.size();i++){
                    // Keeps only type -112 devices, the one type CheckThread acts on.
                    if (devs.get(i).type==-112){
                        checkThread.addOneDev(devs.get(i));
                    }
                }
            }
        }
    }
}
