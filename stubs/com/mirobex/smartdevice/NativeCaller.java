/*
 * Stand-in for the native library that talks to the MQTT smart devices (plugs and bulbs) through
 * the vendor's cloud. That library cannot be had here. This stand-in keeps the devices in this
 * process: a device added with addSmartDevice reports its state, then comes online, shortly after; it
 * keeps the state that actionDevice gives it and its timer list, and answers through the module's own callbacks
 * (AddSmartDeviceListener, and the SmartDeviceListener registered with setSmartDeviceListener:
 * connectState, publishMessage, responseMessage), on a background thread as native code would;
 * the answer to an add comes ADD_ANSWER_MS later, as after a round trip to the cloud (the module
 * registers the device only once addSmartDevice has returned), and the answers to actionDevice and
 * requestDevice ANSWER_MS later (the module arms its timeouts once these calls have returned).
 * It opens no network connection.
 */
package com.mirobex.smartdevice;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NativeCaller {

    public interface SmartDeviceListener {
        /** 0 online, 1 offline, 2 not connected, 3 disconnected, 4 connect error, 5 wrong password. */
        void connectState(String device_id, int state);

        /** A status message of the device: its state values one after the other. */
        void publishMessage(String device_id, byte[] data);

        /** The answer to requestDevice. */
        void responseMessage(String device_id, byte[] data);
    }

    public interface AddSmartDeviceListener {
        void addSmartDevice(boolean success, String device_id, String mqtt_address);
    }

    /** Status type bytes, as in com.mirobex.smartdevice.Status.DeviceStatus. */
    private static final byte SWITCH = 16;
    private static final byte COLOR = 17;
    private static final byte LUM = 18;
    private static final byte WARM = 19;
    private static final byte MODE = 20;
    /** Firmware version the stand-in devices report. */
    private static final String VERSION = "1.0.0";

    private static final long ADD_ANSWER_MS = 200;
    private static final long ANSWER_MS = 100;
    private static final ScheduledExecutorService callbacks = Executors.newSingleThreadScheduledExecutor();
    private static final Map<String, Device> devices = new HashMap<>();
    private static int userId;
    private static String token;
    private static SmartDeviceListener listener;

    private static class Device {
        String password;
        /** Values by status type, in the order the device reports them. */
        final Map<Byte, byte[]> state = new LinkedHashMap<>();
        byte[] tasks = new byte[0];

        Device(String password) {
            this.password = password;
            state.put(SWITCH, new byte[]{0});
        }

        byte[] statusMessage() {
            int len = 0;
            for (byte[] v : state.values()) {
                len += v.length;
            }
            byte[] out = new byte[len];
            int pos = 0;
            for (Byte type : new Byte[]{SWITCH, COLOR, WARM, LUM, MODE}) {
                byte[] v = state.get(type);
                if (v != null) {
                    System.arraycopy(v, 0, out, pos, v.length);
                    pos += v.length;
                }
            }
            return out;
        }
    }

    private static void post(Runnable r) {
        callbacks.schedule(r, ANSWER_MS, TimeUnit.MILLISECONDS);
    }

    public static synchronized boolean setUserId(int id) {
        if (id <= 0) {
            return false;
        }
        userId = id;
        return true;
    }

    public static synchronized boolean setToken(String t) {
        if (t == null || t.isEmpty()) {
            return false;
        }
        token = t;
        return true;
    }

    public static synchronized void setSmartDeviceListener(SmartDeviceListener l) {
        listener = l;
    }

    private static synchronized SmartDeviceListener listener() {
        return listener;
    }

    public static boolean addSmartDevice(final String deviceId, String password, String logo,
                                         final AddSmartDeviceListener addListener) {
        synchronized (NativeCaller.class) {
            if (deviceId == null || deviceId.isEmpty() || userId == 0 || token == null) {
                return false;
            }
            if (!devices.containsKey(deviceId)) {
                devices.put(deviceId, new Device(password));
            }
        }
        callbacks.schedule(new Runnable() {
            @Override
            public void run() {
                if (addListener != null) {
                    addListener.addSmartDevice(true, deviceId, "");
                }
                SmartDeviceListener l = listener();
                byte[] status;
                synchronized (NativeCaller.class) {
                    Device d = devices.get(deviceId);
                    if (d == null) {
                        return;
                    }
                    status = d.statusMessage();
                }
                if (l != null) {
                    l.publishMessage(deviceId, status);
                    l.connectState(deviceId, 0);
                }
            }
        }, ADD_ANSWER_MS, TimeUnit.MILLISECONDS);
        return true;
    }

    public static synchronized boolean removeSmartDevice(String deviceId) {
        return deviceId != null && devices.remove(deviceId) != null;
    }

    public static synchronized boolean setDevicePassword(String deviceId, String password) {
        Device d = devices.get(deviceId);
        if (d == null) {
            return false;
        }
        d.password = password;
        return true;
    }

    /** Sets one status: payload is its type byte and values (DeviceStatus.getPayload()). */
    public static boolean actionDevice(final String deviceId, byte[] payload) {
        final byte[] status;
        synchronized (NativeCaller.class) {
            Device d = devices.get(deviceId);
            if (d == null || payload == null || payload.length < 2) {
                return false;
            }
            d.state.put(payload[0], Arrays.copyOfRange(payload, 1, payload.length));
            status = d.statusMessage();
        }
        post(new Runnable() {
            @Override
            public void run() {
                SmartDeviceListener l = listener();
                if (l != null) {
                    l.publishMessage(deviceId, status);
                }
            }
        });
        return true;
    }

    /**
     * A request: 01 + md5 sets the password (answer 01 00); 02 + tasks stores the timer list and
     * 03 reads it (answer 02 + tasks); 05 asks for the device info (answer 05 + JSON
     * {"device_id":..,"version":..}).
     */
    public static boolean requestDevice(final String deviceId, byte[] command) {
        final byte[] answer;
        synchronized (NativeCaller.class) {
            Device d = devices.get(deviceId);
            if (d == null || command == null || command.length == 0) {
                return false;
            }
            switch (command[0]) {
                case 0x01:
                    answer = new byte[]{0x01, 0x00};
                    break;
                case 0x02:
                    d.tasks = Arrays.copyOfRange(command, 1, command.length);
                    answer = withHead((byte) 0x02, d.tasks);
                    break;
                case 0x03:
                    answer = withHead((byte) 0x02, d.tasks);
                    break;
                case 0x05:
                    answer = withHead((byte) 0x05, ("{\"device_id\":\"" + deviceId + "\",\"version\":\""
                            + VERSION + "\"}").getBytes(StandardCharsets.UTF_8));
                    break;
                default:
                    return false;
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                SmartDeviceListener l = listener();
                if (l != null) {
                    l.responseMessage(deviceId, answer);
                }
            }
        });
        return true;
    }

    private static byte[] withHead(byte head, byte[] body) {
        byte[] out = new byte[body.length + 1];
        out[0] = head;
        System.arraycopy(body, 0, out, 1, body.length);
        return out;
    }
}
