package com.mirobex.smartdevice.Status;

/**
 * Light mode of a warm bulb: one value byte, 1 for the changing-colour mode, 0 for steady light.
 */
public class LightMode extends DeviceStatus {

    private boolean mode;

    public LightMode(boolean mode) {
        this.mode = mode;
    }

    public boolean getMode() {
        return mode;
    }

    @Override
    public byte[] getPayload() {
        return new byte[]{TYPE_MODE, (byte) (mode ? 1 : 0)};
    }

    @Override
    public int convertPayload(byte[] payload) {
        if (payload == null || payload.length < 1) {
            return 0;
        }
        mode = payload[0] != 0;
        return 1;
    }
}
