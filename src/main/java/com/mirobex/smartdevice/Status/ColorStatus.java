package com.mirobex.smartdevice.Status;

import android.graphics.Color;

/**
 * Colour of a colour bulb: four value bytes, red, green, blue and white (0-255 each).
 */
public class ColorStatus extends DeviceStatus {

    private int red;
    private int green;
    private int blue;
    private int white;

    public ColorStatus(int red, int green, int blue, int white) {
        this.red = red & 0xFF;
        this.green = green & 0xFF;
        this.blue = blue & 0xFF;
        this.white = white & 0xFF;
    }

    /** The colour as an opaque ARGB int. */
    public int getColorValue() {
        return Color.rgb(red, green, blue);
    }

    public int getWhite() {
        return white;
    }

    @Override
    public byte[] getPayload() {
        return new byte[]{TYPE_COLOR, (byte) red, (byte) green, (byte) blue, (byte) white};
    }

    @Override
    public int convertPayload(byte[] payload) {
        if (payload == null || payload.length < 4) {
            return 0;
        }
        red = payload[0] & 0xFF;
        green = payload[1] & 0xFF;
        blue = payload[2] & 0xFF;
        white = payload[3] & 0xFF;
        return 4;
    }
}
