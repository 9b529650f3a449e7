/*
 * Holds brightness as a raw byte, which the setting command and the parsed status message both use
 * unchanged.
 */
package com.mirobex.smartdevice.Status;

/**
 * Brightness, one value byte, 0-100.
 */
public class LumStatus extends DeviceStatus {

    private byte lum;

    public LumStatus() {
        this((byte) 0);
    }

    public LumStatus(byte lum) {
        this.lum = lum;
    }

    public int getLum() {
        // Stored signed, read unsigned: a byte of 200 is held as -56 and returned as 200.
        return lum & 0xFF;
    }

    @Override
    public byte[] getPayload() {
        return new byte[]{TYPE_LUM, lum};
    }

    @Override
    public int convertPayload(byte[] payload) {
        // Null or empty input uses 0 bytes and keeps the old value.
        if (payload == null || payload.length < 1) {
            return 0;
        }
        lum = payload[0];
        return 1;
    }
}
