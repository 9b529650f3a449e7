/*
 * Models a light whose state is a switch, a two-value warm status, a luminance and a boolean light
 * mode, decoded from device data in that order. Commands for each part go out through
 * actionDeviceStatus. The held status objects change only when statusHandler decodes a report.
 */
package com.mirobex.smartdevice.Device;

import android.graphics.Color;

import com.mirobex.smartdevice.Status.LightMode;
import com.mirobex.smartdevice.Status.LumStatus;
import com.mirobex.smartdevice.Status.WarmStatus;

public class WarmLightDevice extends LightDevice {

    private WarmStatus warmStatus;
    private LumStatus lumStatus;
    private LightMode lightMode;

    public WarmLightDevice(String deviceId, String deviceName, String devicePassword) {
        // No device type is set here, so it keeps the "WS01" type from the SocketDevice
        // constructor.
        super(deviceId, deviceName, devicePassword);
        lumStatus = new LumStatus((byte) 0);
        warmStatus = new WarmStatus(0, 0);
        lightMode = new LightMode(false);

    }

    public WarmStatus getWarmStatus() {
        return warmStatus;
    }

    public LightMode getLightMode() {
        return lightMode;
    }

    /**
     * Returns this class's own lumStatus, which statusHandler updates, not the LightDevice field.
     */
    @Override
    public LumStatus getLumStatus() {
        return lumStatus;
    }


    /**
     * 设置颜色
     */
    public boolean actionColor(byte r, byte g, Callback<Void> callback) {
        return actionDeviceStatus(new WarmStatus(r, g), callback);
    }

    @Override
    public boolean actionLum(byte lum, Callback<Void> callback) {
        return actionDeviceStatus(new LumStatus(lum), callback);
    }

    public boolean actionLightMode(boolean mode, Callback<Void> callback) {
        return actionDeviceStatus(new LightMode(mode), callback);
    }


    /**
     * Each stage reads only if bytes remain after the earlier ones. The mode check sits outside
     * the luminance block, but result grows only when luminance was read, so it cannot run without
     * it. E.g. if switch, warm and luminance use 1, 2 and 1 bytes, a 4-byte payload updates those
     * three and leaves the mode unchanged.
     */
    @Override
    public int statusHandler(byte[] payload) {
        int result = 1;
        if (payload != null && payload.length > 0) {
            result = switchStatus.convertPayload(payload);
            changeDeviceStatus(switchStatus);
            if (payload.length > result) {
                byte[] colorStatusBackTemp = new byte[payload.length - result];
                System.arraycopy(payload, result, colorStatusBackTemp, 0, payload.length - result);
                result += warmStatus.convertPayload(colorStatusBackTemp);
                changeDeviceStatus(warmStatus);
                if (payload.length > result) {
                    byte[] lumStatusBackTemp = new byte[payload.length - result];
                    System.arraycopy(payload, result, lumStatusBackTemp, 0, payload.length - result);
                    result += lumStatus.convertPayload(lumStatusBackTemp);
                    changeDeviceStatus(lumStatus);
                }

                if (payload.length > result) {
                    byte[] wlightStatusBackTemp = new byte[payload.length - result];
                    System.arraycopy(payload, result, wlightStatusBackTemp, 0, payload.length - result);
                    result += lightMode.convertPayload(wlightStatusBackTemp);
                    changeDeviceStatus(lightMode);
                }

            }
        }
        return result;
    }

    @Override
    public int getLightColor() {
        // While off, a fixed grey is shown instead of the warm colour.
        if(switchStatus.isSwitchOn()){
            return warmStatus.getColorValue();
        }
        return Color.rgb(217,217,217);
    }


}
