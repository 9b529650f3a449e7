/*
 * Builds the same list-and-thread pair as AutoService and adds a UdpCheckDevLine that works on the
 * same list; all three live from onCreate to onDestroy. Bound clients can queue packets, get the
 * check line itself and clear its devices through the binder.
 */
package vstc.device.smart.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import elle.home.hal.UdpThread;
import elle.home.hal.UserData;
import elle.home.hal.sdk.UdpCheckDevLine;
import elle.home.protocol.BasicPacket;
import elle.home.protocol.ProtocolDataList;
import elle.home.publicfun.PublicDefine;

import vstc.device.smart.publicfun.LogPrintf;

/**
 * Controls the LAN smart devices while a control screen is bound: sends their packets (see
 * ProtocolDataList) and keeps checking whether the devices added to its check line answer.
 */
public class SmartHomeService extends Service {

    private final AutoBinder binder = new AutoBinder();
    private ProtocolDataList datalist;
    private UdpThread udpthread;
    private UdpCheckDevLine udpcheckline;

    @Override
    public void onCreate() {
        super.onCreate();
        LogPrintf.info("smart_service", "SmartHomeService onCreate");
        PublicDefine.setPhoneMac(new UserData(this).getUuid());
        datalist = new ProtocolDataList();
        udpthread = new UdpThread();
        udpthread.setDataList(datalist);
        udpthread.startThread();
        // Created only after the thread is running, and given the same list that the thread
        // serves.
        udpcheckline = new UdpCheckDevLine(datalist);
        udpcheckline.startCheck();
    }

    @Override
    public void onDestroy() {
        // Shutdown runs in reverse order: the check line stops first, then the list timer, then
        // the thread.
        udpcheckline.stopCheck();
        datalist.StopTimer();
        udpthread.stopThread();
        LogPrintf.info("smart_service", "SmartHomeService onDestroy");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Same simple name as AutoService.AutoBinder but a distinct nested class, so a client bound
     * here must cast to SmartHomeService.AutoBinder.
     */
    public class AutoBinder extends Binder {

        public SmartHomeService getService() {
            return SmartHomeService.this;
        }

        public void addPacketToSend(BasicPacket packet) {
            datalist.addOnePacketToSend(packet);
        }

        public UdpCheckDevLine getUdpCheckLine() {
            return udpcheckline;
        }

        public void clearUdpCheckLine() {
            udpcheckline.clearDevs();
        }
    }
}
