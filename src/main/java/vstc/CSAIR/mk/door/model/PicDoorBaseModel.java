/*
 * Keeps the connection settings that door packets are addressed with, shared with subclasses
 * through protected fields. The ip field is set either at once to the broadcast address or, in the
 * remote case, by a task on the common thread pool that resolves NETIP, so the field keeps its
 * earlier value until that task finishes. Subclasses read ip, port, isRemote, mac and autoBinder
 * when building packets, so these setters must run before any packet is sent.
 */
package vstc.CSAIR.mk.door.model;

import java.net.InetAddress;
import java.net.UnknownHostException;

import vstc.CSAIR.mk.utils.ThreadPoolExecutorFactory;
import vstc.device.smart.service.SmartHomeService;

public abstract class PicDoorBaseModel implements IPicDoorBaseModel {
    protected SmartHomeService.AutoBinder autoBinder;

    protected InetAddress ip;
    protected boolean isRemote;
    protected byte[] mac;
    protected int port;

    @Override
    public void setIp(String ip) {
        try {
            // Only a string containing IN_NETIP is used as given; any other value resolves NETIP
            // in the background rather than the passed string.
            if (ip.contains(IN_NETIP)){
                this.ip = InetAddress.getByName(IN_NETIP);
            }else {
                ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            PicDoorBaseModel.this.ip = InetAddress.getByName(NETIP);
                        } catch (UnknownHostException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setIsRemote(boolean isRemote) {
        this.isRemote = isRemote;
        try {
            // Local mode resolves the broadcast literal on the caller's thread, which needs no
            // name lookup; remote mode moves the NETIP lookup to the pool.
            if (!this.isRemote){
                ip = InetAddress.getByName(IN_NETIP);
            }else{
                ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            PicDoorBaseModel.this.ip = InetAddress.getByName(NETIP);
                        } catch (UnknownHostException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setMac(byte[] mac) {
        // A null MAC is stored as a one-byte array, so packet builders never receive null.
        this.mac = mac != null ? mac : new byte[]{0};
    }

    @Override
    public void setPort(int port) {
        this.port = port;
    }

    @Override
    public void setSmartHomeServiceAutoBinder(SmartHomeService.AutoBinder autoBinder) {
        this.autoBinder = autoBinder;
    }
}
