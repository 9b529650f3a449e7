/*
 * Keeps native smart plugs registered with SmartDeviceManager by polling in a background thread.
 * startThread uses a Timer to start a CheckThread one second later. Every five seconds that thread
 * initialises the manager with the current user id and token, then copies the watched list. For
 * each device of type -112, it clears the manager's native-status flag when an instance exists;
 * when none does, it adds a "WS01" device carrying onlineListener. addOneDev and clearDevs fill
 * the watched list from other threads under this object's lock.
 */
package vstc.device.smart.service;

import com.mirobex.smartdevice.Device.SmartDevice;
import com.mirobex.smartdevice.Device.SocketDevice;
import com.mirobex.smartdevice.SmartDeviceManager;

import elle.home.database.OneDev;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import vstc.device.smart.publicfun.LogPrintf;
import vstc.device.smart.remote.RemoteBp;

/**
 * 智能设备状态检测
 */
public class SmartCheckLineThread {

    /**
     * Assigned on the Timer's thread one second after startThread. A stopThread call within that
     * second finds null, and the check thread still starts.
     */
    CheckThread checkThread;
    private List<OneDev> devs;
    /**
     * Given to each plug that this thread adds: told on the main thread when the plug comes online or goes offline.
     */
    SmartDevice.DeviceOnlineChangedListener onlineListener;

    /**
     * 开始服务
     */
    public void startThread() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                checkThread = new CheckThread();
                checkThread.start();
            }
        }, 1000);
    }

    /**
     * 停止服务
     */
    public void stopThread() {
        if (checkThread!=null){
            checkThread.stopThis();
        }
    }

    /**
     * 添加预监视设备
     *
     * @param dev
     */
    public synchronized void addOneDev(OneDev dev) {
        // Duplicates are skipped by device ID. The list is guarded by this object's lock, and
        // CheckThread reads a copy of it taken under the same lock.
        if (devs==null){
            devs = new ArrayList<>();
        }
        for (OneDev one:devs) {
            if (one.getDeviceID().equals(dev.getDeviceID())){
                return;
            }
        }
        devs.add(dev);
    }

    /**
     * 清空预监视设备
     */
    public synchronized void clearDevs() {
        if (devs != null) {
            devs.clear();
        }
    }

    /**
     * Returns -1 while no device has ever been added, and 0 once the list exists but is empty.
     */
    public int checkDevs() {
        if (devs!=null){
            return devs.size();
        }
        return -1;
    }

    public class CheckThread extends Thread {

        public boolean runFlag = true;
        /**
         * Shared by every missing device and every pass: each pass decrements it once per missing
         * device. Example: with one missing plug it reaches 0 on the 12th pass, about a minute at
         * five seconds per pass. With two missing plugs it reaches 0 on the 6th pass, while
         * handling the second plug, and then restarts at 12.
         */
        public int count = 12;

        /**
         * The loop checks runFlag only at the top, so the thread ends after finishing its current
         * pass and five-second sleep.
         */
        void stopThis() {
            runFlag = false;
        }

        @Override
        public void run() {
            super.run();
            // A stopThis call made before run starts is undone by this reset.
            runFlag = true;
            while (runFlag) {
                // Runs on every pass, so a changed user id or token is picked up. A user id that
                // is not a decimal integer makes parseInt throw, which ends the thread.
                boolean init = SmartDeviceManager.getInstance().initSmartDeviceManager(
                        Integer.parseInt(RemoteBp.getUserId()),
                        RemoteBp.getToken());
                if (init){
                    List<OneDev> devs;
                    synchronized (SmartCheckLineThread.this) {
                        // Iterating a copy leaves addOneDev and clearDevs free to change the list
                        // mid-pass; their changes show up on the next pass.
                        devs = SmartCheckLineThread.this.devs == null ? null : new ArrayList<>(SmartCheckLineThread.this.devs);
                    }
                    if (devs != null && !devs.isEmpty()) {
                        for (int i=0;i<devs.size();i++) {
                            LogPrintf.info("smart_service",
                                    "CheckThread devs size=" + devs.size() +
                                            ", uid=" + devs.get(i).getDeviceID() +
                                            ", name=" + devs.get(i).devname +
                                            ", pwd=***" +
                                            ", type=" + devs.get(i).type);
                            //-112原生智能设备
                            if (devs.get(i).type == -112) {
                                // The cast assumes the manager holds a SocketDevice for this id;
                                // any other SmartDevice subtype would throw ClassCastException.
                                SocketDevice device = (SocketDevice) SmartDeviceManager.getInstance().getSmartDevice(devs.get(i).getDeviceID());
                                LogPrintf.info("smart_service",
                                        "CheckThread device status=" + (device!=null?device.getConnectStatus():"null") + ", count=" + count);
                                if (device != null) {
                                    SmartDeviceManager.getInstance().removeSmartDeviceNativeStatus(devs.get(i).getDeviceID());
                                    if (device.getConnectStatus()==SmartDevice.OnlineStatus.device_online
                                            || device.getConnectStatus()==SmartDevice.OnlineStatus.device_none_connect
                                            || device.getConnectStatus()==SmartDevice.OnlineStatus.device_connecting){
                                        //在线,或非连接状态,或连接中
                                    }
                                }else {
                                    //不存在实例，需添加
                                    count--;
                                    // On every twelfth count-down, the current device is marked
                                    // through addSmartDeviceNativeStatus before it is added again.
                                    if (count<=0){
                                        count = 12;
                                        SmartDeviceManager.getInstance().addSmartDeviceNativeStatus(devs.get(i).getDeviceID());
                                    }
                                    // The token is fetched again here. The listener is attached
                                    // only when the manager returns a device.
                                    SmartDevice added = SmartDeviceManager.getInstance().addSmartDevice(devs.get(i).getDeviceID(), "WS01", devs.get(i).devname, devs.get(i).getCameraPassWord(), null, RemoteBp.getToken());
                                    if (added != null) {
                                        added.setOnlineChangedListener(onlineListener);
                                    }
                                }
                            }
                        }
                    }
                    // Both branches wait five seconds. An interrupt only prints a stack trace and
                    // the loop goes on, so runFlag is the sole way to end it.
                    try {
                        Thread.sleep(5 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }else {
                    try {
                        Thread.sleep(5 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }
}
