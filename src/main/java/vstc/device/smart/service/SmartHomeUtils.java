/*
 * Sends control packets for lights, curtains and plugs over UDP through one lazily created shared
 * instance. init, or reInit (which also does initMac's work), creates a ProtocolDataList packet
 * queue and a UdpThread that is given that queue and started. Each control method builds a packet
 * for the given address and port, sets the remote flag and importance 2, and adds it to the queue.
 * A control method called before init meets a null queue; the exception is caught and the method
 * returns false. destroy stops the queue's timer and the thread.
 */
package vstc.device.smart.service;

import android.content.Context;

import elle.home.hal.UdpThread;
import elle.home.hal.UserData;
import elle.home.hal.sdk.UdpCheckDevLine;
import elle.home.protocol.CurtainControlPacket;
import elle.home.protocol.LightControlPacket;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PlugControlPacket;
import elle.home.protocol.ProtocolDataList;
import elle.home.publicfun.DataExchange;
import elle.home.publicfun.PublicDefine;

import java.net.InetAddress;

/**
 * 局域网智能设备控制工具类
 */
public class SmartHomeUtils {
    private static final String TAG = "SmartHomeUtils";
    private static SmartHomeUtils instance = null;

    /**
     * Set only by initMac and reInit; its uuid becomes the phone MAC through
     * PublicDefine.setPhoneMac.
     */
    private UserData userdata;
    private ProtocolDataList datalist;
    private UdpThread udpthread;
    private UdpCheckDevLine udpcheckline;

    private SmartHomeUtils() {

    }

    public static SmartHomeUtils getInstance() {
        if (instance == null) {
            instance = new SmartHomeUtils();
        }
        return instance;
    }

    public void initMac(Context context){
        //获取Uuid
        userdata = new UserData(context);
        PublicDefine.setPhoneMac(userdata.getUuid());
    }

    /**
     * 初始化
     * @param context
     */
    public void init(Context context) {
        // Calling init again replaces the queue and thread without stopping the earlier ones.
        // destroy stops only the pair currently held.
        datalist = new ProtocolDataList();
        udpthread = new UdpThread();

        udpthread.setDataList(datalist);
        udpthread.startThread();
    }

    /**
     * Does the same work as initMac followed by init.
     */
    public void reInit(Context context) {
        //获取Uuid
        userdata = new UserData(context);
        PublicDefine.setPhoneMac(userdata.getUuid());

        datalist = new ProtocolDataList();
        udpthread = new UdpThread();

        udpthread.setDataList(datalist);
        udpthread.startThread();
    }

    /**
     * The fields stay set afterwards, so a later control call still calls addOnePacketToSend on
     * the stopped queue.
     */
    public void destroy() {
        if (datalist != null) {
            datalist.StopTimer();
        }
        if (udpthread != null) {
            udpthread.stopThread();
        }
    }

    /**
     * 灯-开关-开启/关闭
     * @param open
     * @param address
     * @param port
     * @param remote
     * @param partnerId
     * @return
     */
    public boolean toggleBulbSwitch(boolean open, InetAddress address, int port, boolean remote, long partnerId) {
        // A true result means the packet was queued, not that the light answered; no receive
        // listener is passed. partnerId is packed into eight bytes by
        // DataExchange.longToEightByte.
        try {
            LightControlPacket pack = new LightControlPacket(address, port);
            pack.setPacketRemote(remote);
            pack.setImportance(2);
            if (open) {
                pack.lightOpen(DataExchange.longToEightByte(partnerId), null);
            } else {
                pack.lightClose(DataExchange.longToEightByte(partnerId), null);
            }
            datalist.addOnePacketToSend(pack);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 灯-查询状态
     * @param open
     * @param address
     * @param port
     * @param remote
     * @param partnerId
     * @param listener
     * @return
     */
    public boolean checkBulb(boolean open, InetAddress address, int port, boolean remote, long partnerId, OnRecvListener listener) {
        try {
            LightControlPacket pack = new LightControlPacket(address, port);
            // The listener given here is how the caller receives the light's reply to the status
            // query.
            pack.lightCheck(DataExchange.longToEightByte(partnerId), listener);
            pack.setPacketRemote(remote);
            pack.setImportance(2);
            datalist.addOnePacketToSend(pack);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 窗帘-开启/关闭/停止
     * @param controlType 控制类型：1开启；2关闭；3停止
     * @param address
     * @param port
     * @param remote
     * @param partnerId
     * @return
     */
    public boolean toggleCurtainSwitch(int controlType, InetAddress address, int port, boolean remote, long partnerId) {
        try {
            CurtainControlPacket pack = new CurtainControlPacket(address, port);
            pack.setPacketRemote(remote);
            pack.setImportance(2);
            // For a controlType other than 1, 2 or 3, no command method runs, but the packet is
            // still queued and true is returned.
            if (controlType == 1) {
                pack.curtainOn(DataExchange.longToEightByte(partnerId), null);
            } else if (controlType == 2) {
                pack.curtainOff(DataExchange.longToEightByte(partnerId), null);
            } else if (controlType == 3) {
                pack.curtainStop(DataExchange.longToEightByte(partnerId), null);
            }
            datalist.addOnePacketToSend(pack);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 插座开关-开启/关闭
     * @param open
     * @param address
     * @param port
     * @param remote
     * @param partnerId
     * @return
     */
    public boolean togglePlugSwitch(boolean open, InetAddress address, int port, boolean remote, long partnerId) {
        // Follows the same steps as toggleBulbSwitch, using PlugControlPacket's plugOn and
        // plugOff.
        try {
            PlugControlPacket pack = new PlugControlPacket(address, port);
            pack.setPacketRemote(remote);
            pack.setImportance(2);
            if (open) {
                pack.plugOn(DataExchange.longToEightByte(partnerId), null);
            } else {
                pack.plugOff(DataExchange.longToEightByte(partnerId), null);
            }
            datalist.addOnePacketToSend(pack);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
