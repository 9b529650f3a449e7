/*
 * Holds one device's identity, connection state, timer task list and listeners, and passes
 * commands to the native layer through NativeCaller. Outgoing commands go through publish or
 * requestDevice and register a one-shot CallbackRunnable. That runnable is posted to the main
 * thread on a reply, on a 5-second timeout or on a connection change. Incoming data enters through
 * commandHandler, which subclasses decode in statusHandler, and through responseHandler, which
 * completes the pending request. Listener calls and callbacks all run on the main looper via the
 * shared mainHandler.
 */
package com.mirobex.smartdevice.Device;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mirobex.smartdevice.DeviceTimeTask;
import com.mirobex.smartdevice.NativeCaller;
import com.mirobex.smartdevice.Status.DeviceStatus;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class SmartDevice {
    /**
     * Shared by every device; everything posted here runs on the Android main thread, so callbacks
     * and listeners may touch the UI.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());
    protected String deviceId;
    private String device_name;
    private String device_type;
    private String device_password;
    private int deviceVer;
    private DeviceOnlineChangedListener connectChangedListener;
    /**
     * Guards connectChangedListener so that replacing it and dispatching to it never overlap;
     * statusChangedListenerLock does the same for the status listener.
     */
    private final Object onlineChangedListenerLock = new Object();
    private DeviceStatusChangedListener statusChangedListener;
    private final Object statusChangedListenerLock = new Object();

    public SmartDevice(String deviceId, String deviceName, String devicePassword) {
        this.deviceId = deviceId;
        this.device_name = deviceName;
        this.device_password = devicePassword;
    }


    /**
     * Filled only by convertTimeTaskList from device replies; the getter hands out this same
     * mutable list.
     */
    public List<DeviceTimeTask> timeTaskList = new ArrayList<>();

    public List<DeviceTimeTask> getTimeTaskList() {
        return timeTaskList;
    }

    /**
     * Parses back-to-back task records: each DeviceTimeTask reports how many bytes it used, and
     * the rest is copied forward. E.g. a 12-byte payload whose records use 6 bytes each yields two
     * tasks. Parsing stops on an empty remainder or a used length of zero or less; the list is
     * cleared first, so an empty payload leaves it empty.
     */
    public void convertTimeTaskList(byte[] payload) {
        timeTaskList.clear();
        while (payload.length > 0) {
            DeviceTimeTask timeTask = new DeviceTimeTask();
            int len = timeTask.convertPayload(payload);
            if (len <= 0) {
                break;
            }
            timeTaskList.add(timeTask);
            byte[] payloadTemp = new byte[payload.length - len];
            System.arraycopy(payload, len, payloadTemp, 0, payloadTemp.length);
            payload = payloadTemp;
        }
    }

    public String getDeviceType() {
        return device_type;
    }

    public void setDeviceType(String deviceType) {
        this.device_type = deviceType;
    }

    public String getDevicePassword() {
        return device_password;
    }

    public void setDevicePassword(String devicePassword) {
        // The local password changes only if the native layer accepts the new one.
        if (NativeCaller.setDevicePassword(deviceId, devicePassword)) {
            this.device_password = devicePassword;
        }
    }

    public int getDeviceVer() {
        return deviceVer;
    }

    public void setDeviceVer(int deviceVer) {
        this.deviceVer = deviceVer;
    }

    public String getDeviceName() {
        return device_name;
    }

    public void setDeviceName(String deviceName) {
        this.device_name = deviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }


    public void setOnlineChangedListener(DeviceOnlineChangedListener connectChangedListener) {
        synchronized (onlineChangedListenerLock) {
            this.connectChangedListener = connectChangedListener;
        }
    }

    public void setStatusChangedListener(DeviceStatusChangedListener statusChangedListener) {
        synchronized (statusChangedListenerLock) {
            this.statusChangedListener = statusChangedListener;
        }
    }

    public abstract boolean basicAction( Callback<Void> callback);

    public abstract DeviceStatus[] getTimeTaskEvent();

    protected abstract int statusHandler(byte[] payload);

    /**
     * Returns false without ever calling the callback when offline, or when the status or its
     * payload is null. After a successful publish the callback gets false after 5 s unless
     * commandHandler reports success first; on a failed publish it gets false at once. Each call
     * replaces the pending action callback, so an earlier one can then finish only through its own
     * timeout.
     */
    boolean actionDeviceStatus(DeviceStatus deviceStatus, Callback<Void> callback) {
        if (connectStatus != OnlineStatus.device_online) return false;
        if (deviceStatus == null) return false;
        byte[] payload = deviceStatus.getPayload();
        if (payload == null) return false;
        mqttActionStatusCallback = new CallbackRunnable<>(callback);
        if (publish(payload)) {
            mainHandler.postDelayed(mqttActionStatusCallback.setCallback(false), 5000);
            return true;
        } else {
            mainHandler.post(mqttActionStatusCallback.setCallback(false));
            return false;
        }
    }


    private OnlineStatus connectStatus = OnlineStatus.device_none_connect;

    public OnlineStatus getConnectStatus() {
        return connectStatus;
    }

    /**
     * Pending request callback, completed by responseHandler, its timeout or changeConnect; both
     * start with a null callback so early posts do nothing.
     */
    CallbackRunnable<byte[]> mqttRequestCallback = new CallbackRunnable<>(null);
    private CallbackRunnable<Void> mqttActionStatusCallback = new CallbackRunnable<>(null);

    /**
     * Always returns true; a native failure is reported through the callback with false instead.
     */
    public boolean requestDevice(byte[] commandAction, Callback<byte[]> callback) {
        mqttRequestCallback = new CallbackRunnable<>(callback);
        if (NativeCaller.requestDevice(deviceId, commandAction)) {
            mainHandler.postDelayed(mqttRequestCallback.setCallback(false), 5000);
        } else {
            mainHandler.post(mqttRequestCallback.setCallback(false));
        }
        return true;
    }
    /**
     * Each char is cut to its low 8 bits before hashing, so only Latin-1 text hashes as its
     * characters. Returns the 16-byte MD5 digest, or null if MD5 is unavailable.
     */
    public byte[] backMD5(String strObj) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        char[] charArray = strObj.toCharArray();
        byte[] byteArray = new byte[charArray.length];
        for (int i = 0; i < charArray.length; i++)
            byteArray[i] = (byte) charArray[i];
        return md.digest(byteArray);
    }
    public boolean requestEditPassword(String password, Callback<byte[]> callback) {
        byte[] MD5Bytes = backMD5(password);
        if(MD5Bytes==null)
            return false;
        // The command is one lead byte 1 followed by the digest, 17 bytes in all.
        byte[] commandAction = new byte[MD5Bytes.length + 1];
        commandAction[0] = 01;
        System.arraycopy(MD5Bytes, 0, commandAction, 1, MD5Bytes.length);
        return requestDevice(commandAction, callback);
    }
    /**
     * 请求设备信息
     */
    public boolean requestDeviceInfo(Callback<byte[]> callback) {
        byte[] commandAction = new byte[1];
        commandAction[0] = 05;
        return requestDevice(commandAction, callback);
    }


    boolean publish(byte[] command) {
        return NativeCaller.actionDevice(deviceId, command);
    }

    /**
     * Dispatch is posted, so a listener set after this call but before the post runs still
     * receives the change.
     */
    void changeDeviceStatus(final DeviceStatus deviceStatus) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (statusChangedListenerLock) {
                    if (statusChangedListener != null)
                        statusChangedListener.statusChanged(SmartDevice.this, deviceStatus);
                }

            }
        });
    }

    private void changeConnectStatus(final OnlineStatus onlineStatus) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (onlineChangedListenerLock) {
                    if (connectChangedListener != null)
                        connectChangedListener.onlineChanged(SmartDevice.this, onlineStatus);
                }
            }
        });
    }

    /**
     * Only a real change notifies the listener; it also fails any pending action and request
     * callbacks, which do nothing if they have already run.
     */
    public void changeConnect(OnlineStatus connectStatus) {
        if (connectStatus != this.connectStatus) {
            this.connectStatus = connectStatus;
            changeConnectStatus(connectStatus);
            mainHandler.post(mqttActionStatusCallback.setCallback(false));
            mainHandler.post(mqttRequestCallback.setCallback(false));
        }

    }


    /**
     * The byte count returned by statusHandler decides how far the rest of the payload is shifted
     * to the front; the pending action callback is then completed with success.
     */
    public void commandHandler(byte[] payload) {
        Log.d("SmartDevice", "commandHandler: " + Arrays.toString(payload));
        int result = statusHandler(payload);
        System.arraycopy(payload, result, payload, 0, payload.length - result);
        mainHandler.post(mqttActionStatusCallback.setCallback(true));
    }

    public void responseHandler(byte[] payload) {
        Log.d("SmartDevice", "responseHandler: " + Arrays.toString(payload));
        // Hands the whole payload to the pending request callback with success.
        mainHandler.post(mqttRequestCallback.setCallback(true).setValue(payload));
    }

    @Override
    public String toString() {
        return "SmartDevice{" +
                "deviceId='" + deviceId + '\'' +
                ", device_name='" + device_name + '\'' +
                ", deviceVer=" + deviceVer +
                '}';
    }


    /**
     * One-shot wrapper: run calls the callback once and then drops it. When the same instance is
     * posted for both a reply and a timeout, only the first to run is heard. setCallback and
     * setValue change shared fields, so run sees whatever was set last before it runs.
     */
    protected class CallbackRunnable<T> implements Runnable {
        private Callback<T> callback;
        private boolean onSuccess;
        private T value;

        CallbackRunnable(Callback<T> callback) {
            this.callback = callback;
        }

        CallbackRunnable<T> setCallback(boolean onSuccess) {
            this.onSuccess = onSuccess;
            return this;
        }

        CallbackRunnable<T> setValue(T value) {
            this.value = value;
            return this;
        }

        @Override
        public void run() {
            if (callback != null)
                callback.callback(onSuccess, value);
            callback = null;
        }
    }

    public interface Callback<T> {
        void callback(boolean whetherSucceed, T value);
    }

    public interface DeviceOnlineChangedListener {

        void onlineChanged(SmartDevice smartDevice, OnlineStatus onlineStatus);

    }

    public interface DeviceStatusChangedListener {

        void statusChanged(SmartDevice smartDevice, DeviceStatus deviceStatus);

    }

    public enum OnlineStatus {
        device_online,    //在线
        device_offline,  //离线
        device_none_connect,    //未连接
        device_disconnect,
        device_connect_err,
        device_password_err,
        device_connecting,
        ;

        /**
         * Returns the Chinese display label, not the constant name; use name() where a stable key
         * is needed.
         */
        @Override
        public String toString() {
            switch (this) {
                default:
                case device_online: {
                    return "在线";
                }
                case device_offline: {
                    return "离线";
                }
                case device_none_connect: {
                    return "未连接";
                }
                case device_connect_err: {
                    return "连接出错";
                }
                case device_disconnect: {
                    return "断开连接";
                }
                case device_password_err: {
                    return "密码错误";
                }
                case device_connecting: {
                    return "正在连接";
                }
            }
        }
    }
}
