/*
 * Starts one UDP thread fed by a ProtocolDataList when the service is created and stops both when
 * it is destroyed. Bound clients push packets through AutoBinder into that list. Unlike
 * SmartHomeService, it runs no line checking.
 */
package vstc.device.smart.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import elle.home.hal.UdpThread;
import elle.home.hal.UserData;
import elle.home.protocol.BasicPacket;
import elle.home.protocol.ProtocolDataList;
import elle.home.publicfun.PublicDefine;

import vstc.device.smart.publicfun.LogPrintf;

/**
 * Sends single packets for the add, reset and infrared screens (Wi-Fi settings, factory reset,
 * infrared codes) and hands each reply to the packet's listener.
 */
public class AutoService extends Service {

    private final AutoBinder binder = new AutoBinder();
    private ProtocolDataList datalist;
    private UdpThread udpthread;

    @Override
    public void onCreate() {
        super.onCreate();
        LogPrintf.info("smart_service", "AutoService onCreate");
        PublicDefine.setPhoneMac(new UserData(this).getUuid());
        datalist = new ProtocolDataList();
        udpthread = new UdpThread();
        // The list is attached before the thread starts, so the thread has its source from its
        // first run.
        udpthread.setDataList(datalist);
        udpthread.startThread();
    }

    @Override
    public void onDestroy() {
        // The list's timer is stopped before the thread that serves the list.
        datalist.StopTimer();
        udpthread.stopThread();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class AutoBinder extends Binder {

        public AutoService getService() {
            return AutoService.this;
        }

        public void addPacketToSend(BasicPacket packet) {
            datalist.addOnePacketToSend(packet);
        }
    }
}
