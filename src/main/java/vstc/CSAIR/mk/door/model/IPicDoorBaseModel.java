/*
 * Declares the connection setup shared by the door models: target address, remote flag, MAC bytes,
 * port and the binder that sends packets.
 */
package vstc.CSAIR.mk.door.model;

import vstc.device.smart.service.SmartHomeService;

public interface IPicDoorBaseModel {
    public static final String IN_NETIP = "255.255.255.255";
    public static final String NETIP = "door-control.example";
    /**
     * Local and remote ports share the same value, 30002.
     */
    public static final int IN_NETPROT = 30002;//30002
    public static final int NETPROT = 30002;//30002

    void setIp(String ip);

    void setIsRemote(boolean isRemote);

    void setMac(byte[] mac);

    void setPort(int port);

    void setSmartHomeServiceAutoBinder(SmartHomeService.AutoBinder autoBinder);
}
