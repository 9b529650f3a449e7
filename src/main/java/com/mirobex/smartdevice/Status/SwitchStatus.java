/*
 * Keeps the on/off byte exactly as given or received, so getPayload sends it back unchanged.
 */
package com.mirobex.smartdevice.Status;

/**
 * On or off; one value byte, 0 off.
 */
public class SwitchStatus extends DeviceStatus {

    private byte value;

    public SwitchStatus() {
        this((byte) 0);
    }

    public SwitchStatus(byte value) {
        this.value = value;
    }

    public boolean isSwitchOn() {
        // Any non-zero byte, 1 or 0x80 alike, counts as on.
        return value != 0;
    }

    @Override
    public byte[] getPayload() {
        return new byte[]{TYPE_SWITCH, value};
    }

    @Override
    public int convertPayload(byte[] payload) {
        // Null or empty input consumes nothing, returns 0 and leaves the value as it was.
        if (payload == null || payload.length < 1) {
            return 0;
        }
        value = payload[0];
        return 1;
    }
}
