/*
 * Models a colour light whose state is a switch, a colour and a luminance, decoded from device
 * data in that order. Commands build a fresh status object and go out through actionDeviceStatus.
 * The held status objects change only when statusHandler decodes a report.
 */
package com.mirobex.smartdevice.Device;

import android.graphics.Color;

import com.mirobex.smartdevice.Status.ColorStatus;
import com.mirobex.smartdevice.Status.LumStatus;

public class ColorLightDevice extends LightDevice {
    private ColorStatus colorStatus;
    private LumStatus lumStatus;

    public ColorLightDevice(String deviceId, String deviceName, String devicePassword) {
        super(deviceId, deviceName, devicePassword);
        // Replaces the "WS01" type set by the SocketDevice constructor.
        setDeviceType("WL01");
        lumStatus = new LumStatus((byte) 0);
        colorStatus = new ColorStatus(0, 0, 0, 0);
    }


    public ColorStatus getColorStatus() {
        return colorStatus;
    }

    /**
     * Returns this class's own lumStatus, which statusHandler updates, not the LightDevice field.
     */
    @Override
    public LumStatus getLumStatus() {
        return lumStatus;
    }

    public boolean actionColor(byte r, byte g, byte b, Callback<Void> callback) {
        return actionDeviceStatus(new ColorStatus(r, g, b, 0), callback);
    }

    @Override
    public boolean actionLum(byte lum, Callback<Void> callback) {
        return actionDeviceStatus(new LumStatus(lum), callback);
    }

    /**
     * result is the running count of bytes used, and each later status reads only the tail left
     * after it. E.g. if the switch uses 1 byte and the colour 4, a 6-byte payload leaves 1 byte
     * for luminance; a null or empty payload returns 1 and changes nothing.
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
                result += colorStatus.convertPayload(colorStatusBackTemp);
                changeDeviceStatus(colorStatus);
                if (payload.length > result) {
                    byte[] lumStatusBackTemp = new byte[payload.length - result];
                    System.arraycopy(payload, result, lumStatusBackTemp, 0, payload.length - result);
                    result += lumStatus.convertPayload(lumStatusBackTemp);
                    changeDeviceStatus(lumStatus);
                }

            }
        }
        return result;
    }
    @Override
    public int getLightColor() {
        // While off, a fixed grey is shown instead of the last reported colour.
        if(switchStatus.isSwitchOn()){
            return colorStatus.getColorValue();
        }
        return Color.rgb(217,217,217);
    }
}
