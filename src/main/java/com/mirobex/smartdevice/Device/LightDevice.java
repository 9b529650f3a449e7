/*
 * Common base for lights: adds a luminance status and command on top of the socket's switch, and
 * leaves the display colour to subclasses.
 */
package com.mirobex.smartdevice.Device;

import com.mirobex.smartdevice.Status.DeviceStatus;
import com.mirobex.smartdevice.Status.LumStatus;
import com.mirobex.smartdevice.Status.SwitchStatus;

public abstract class LightDevice extends SocketDevice {
    private LumStatus lumStatus;

    public LightDevice(String deviceId, String deviceName, String devicePassword) {
        super(deviceId, deviceName, devicePassword);
        lumStatus = new LumStatus((byte) 0);
    }


    public LumStatus getLumStatus() {
        return lumStatus;
    }

    public boolean actionLum(byte lum, Callback<Void> callback) {
        return actionDeviceStatus(new LumStatus(lum), callback);
    }

    /**
     * A light's timer tasks can carry a switch or a luminance status, given as fresh default
     * instances.
     */
    @Override
    public DeviceStatus[] getTimeTaskEvent() {
        return new DeviceStatus[]{new SwitchStatus(), new LumStatus()};
    }

    public abstract int getLightColor();
}
