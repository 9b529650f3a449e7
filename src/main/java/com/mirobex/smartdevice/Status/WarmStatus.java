package com.mirobex.smartdevice.Status;

import android.graphics.Color;

/**
 * Colour of a warm/cold white bulb: two value bytes, the warm and the cold channel (0-255 each).
 */
public class WarmStatus extends DeviceStatus {

    private int warm;
    private int cold;

    public WarmStatus(int warm, int cold) {
        this.warm = warm & 0xFF;
        this.cold = cold & 0xFF;
    }

    /**
     * The light's colour as shown in the app: full warm is orange-white (255, 200, 120), full
     * cold plain white, mixed by the two channels.
     */
    public int getColorValue() {
        int total = warm + cold;
        if (total == 0) {
            return Color.rgb(255, 255, 255);
        }
        int r = 255;
        int g = (200 * warm + 255 * cold) / total;
        int b = (120 * warm + 255 * cold) / total;
        return Color.rgb(r, g, b);
    }

    @Override
    public byte[] getPayload() {
        return new byte[]{TYPE_WARM, (byte) warm, (byte) cold};
    }

    @Override
    public int convertPayload(byte[] payload) {
        if (payload == null || payload.length < 2) {
            return 0;
        }
        warm = payload[0] & 0xFF;
        cold = payload[1] & 0xFF;
        return 2;
    }
}
