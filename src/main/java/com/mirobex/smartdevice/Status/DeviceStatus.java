package com.mirobex.smartdevice.Status;

/**
 * One piece of a smart device's state. getPayload() is the command that sets it: the type byte
 * (TYPE_*) and then the values. convertPayload() reads the values alone, as they follow each
 * other in the device's status message, and returns how many bytes it took.
 */
public abstract class DeviceStatus {

    public static final byte TYPE_SWITCH = 16;
    public static final byte TYPE_COLOR = 17;
    public static final byte TYPE_LUM = 18;
    public static final byte TYPE_WARM = 19;
    public static final byte TYPE_MODE = 20;

    public abstract byte[] getPayload();

    public abstract int convertPayload(byte[] payload);
}
