/*
 * Keeps the app's list of smart devices and connects it to the native layer in NativeCaller. A
 * single shared instance from getInstance registers itself as the native listener once
 * initSmartDeviceManager has passed a user id and token. After that it receives connection changes
 * and messages and forwards each one to the device with the matching id. Device registration runs
 * one device at a time: each native add answers through a callback that posts the next step to the
 * main thread. Both lists are only modified while holding that list's own lock.
 */
package com.mirobex.smartdevice;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mirobex.smartdevice.Device.ColorLightDevice;
import com.mirobex.smartdevice.Device.SmartDevice;
import com.mirobex.smartdevice.Device.SocketDevice;
import com.mirobex.smartdevice.Device.WarmLightDevice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import vstc.device.smart.publicfun.LogPrintf;
import vstc.device.smart.remote.RemoteBp;

public class SmartDeviceManager implements NativeCaller.SmartDeviceListener {

    /**
     * Native callbacks post here so the next chain step and caller listeners run on the main
     * looper.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private static SmartDeviceManager deviceManager = new SmartDeviceManager();

    /**
     * Devices known to the app, one per id when added through addSmartDevice; guarded by locking
     * on this list itself.
     */
    private final ArrayList<SmartDevice> smartDevices = new ArrayList<>();
    /**
     * Device ids kept by the three NativeStatus methods, which add an id only if it is not already
     * present.
     */
    private final ArrayList<String> smartDevicesNativeStatus = new ArrayList<>();

    private boolean mStatus = true;
    /**
     * Set only after both native credential calls succeed; once true, later init calls return true
     * without sending credentials again.
     */
    private boolean isInit = false;

    public static SmartDeviceManager getInstance() {
        return deviceManager;
    }

    /**
     * Rejects a zero id, an empty token or the token "-1". Then it calls setUserId, and setToken
     * only if that succeeded, and registers this instance as listener only if both did. If
     * setToken fails, isInit stays false, so the next call retries both. Any exception gives
     * false.
     */
    public boolean initSmartDeviceManager(int user_id, String user_token) {
        try {
            if (user_id == 0 || TextUtils.isEmpty(user_token) || user_token.equals("-1")) {
                return false;
            }

            if (isInit) {
                return true;
            }

            LogPrintf.info("smart_service", "user_id=" + user_id + ", isInit=" + isInit);

            boolean status = false;

            boolean set = NativeCaller.setUserId(user_id);
            if (set) {
                set = NativeCaller.setToken(user_token);

                if (set) {
                    NativeCaller.setSmartDeviceListener(deviceManager);
                    isInit = true;
                    status = true;
                }
            }
            return status;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public String getSmartDeviceNativeStatus(String deviceId) {
        try {
            if (TextUtils.isEmpty(deviceId)) {
                return null;
            }

            // Returns the stored string equal to deviceId, or null when absent, when the id is
            // empty, or on an exception.
            synchronized (smartDevicesNativeStatus) {
                String temp = null;
                Iterator it = smartDevicesNativeStatus.iterator();
                while (it.hasNext()) {
                    String d = (String) it.next();
                    if (d.equals(deviceId)) {
                        temp = d;
                    }
                }

                return temp;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public void removeSmartDeviceNativeStatus(String deviceId) {
        try {
            String temp = getSmartDeviceNativeStatus(deviceId);
            if (temp != null) {
                synchronized (smartDevicesNativeStatus) {
                    smartDevicesNativeStatus.remove(temp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addSmartDeviceNativeStatus(String deviceId) {
        try {
            String temp = getSmartDeviceNativeStatus(deviceId);
            if (temp == null) {
                synchronized (smartDevicesNativeStatus) {
                    smartDevicesNativeStatus.add(deviceId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans the whole list by id under its lock; returns null for an empty id, no match, or an
     * exception.
     */
    public SmartDevice getSmartDevice(String deviceId) {
        SmartDevice temp = null;
        try {
            if (TextUtils.isEmpty(deviceId)) {
                return null;
            }

            synchronized (smartDevices) {
                Iterator<SmartDevice> it = smartDevices.iterator();
                while (it.hasNext()) {
                    SmartDevice d = it.next();
                    if (d.getDeviceId().equals(deviceId)) {
                        temp = d;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return temp;
    }

    /**
     * Returns a new list, so callers can change it without affecting the manager's own list.
     */
    public List<SmartDevice> getSmartDevices() {
        List<SmartDevice> temp = new ArrayList<>();
        temp.addAll(smartDevices);

        return temp;
    }

    public void addSmartDevice(SmartDevice device) {
        try {
            SmartDevice temp = getSmartDevice(device.getDeviceId());
            if (temp == null) {
                synchronized (smartDevices) {
                    smartDevices.add(device);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters every device from the native layer, then empties the list, all under the lock.
     */
    public void removeSmartDevice() {
        try {
            synchronized (smartDevices) {
                for (SmartDevice d : smartDevices) {
                    NativeCaller.removeSmartDevice(d.getDeviceId());
                }
                smartDevices.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the device locally first, then natively, and returns the native result. The local
     * removal stands even when the native call returns false. An empty id or an exception gives
     * false.
     */
    public boolean removeSmartDevice(String deviceId) {

        LogPrintf.info("smart_service", "device_id=" + deviceId);

        boolean status = false;

        try {

            SmartDevice device = getSmartDevice(deviceId);

            if (device != null) {
                synchronized (smartDevices) {
                    smartDevices.remove(device);
                }
            }

            if (TextUtils.isEmpty(deviceId)) {
                return false;
            }

            boolean bl = NativeCaller.removeSmartDevice(deviceId);

            status = bl;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return status;
    }

    /**
     * Local removal only; the native layer is not called.
     */
    public void removeSmartDevice(SmartDevice device) {
        if (device != null) {
            synchronized (smartDevices) {
                smartDevices.remove(device);
            }
        }
    }

    /**
     * Consumes the list one device at a time, so the caller's list is left empty. The head is
     * marked connecting. If its id is unknown, it is stored and registered natively; then it is
     * removed from the list and the rest follows. For example, with [A, B] where A is known, A is
     * dropped at once and B is registered; B's callback then posts a call with an empty list,
     * which returns.
     */
    public void addSmartDevice(final List<SmartDevice> array) {

        if (array == null || array.size() == 0) {
            return;
        }

        final SmartDevice device = array.get(0);
        device.changeConnect(SmartDevice.OnlineStatus.device_connecting);

        SmartDevice temp = getSmartDevice(device.getDeviceId());
        // Lazy init happens only when a new device is about to be registered natively.
        if (temp == null) {
            // Lazy init reads stored credentials; a non-numeric user id leaves the manager
            // uninitialised, as a zero id does.
            if (!isInit) {
                String userId = RemoteBp.getUserId();
                String token = RemoteBp.getToken();
                try {
                    initSmartDeviceManager(Integer.parseInt(userId), token);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            addSmartDevice(device);

            // Native removal runs before the add, so the id is registered afresh.
            NativeCaller.removeSmartDevice(device.getDeviceId());

            // The callback marks the device as errored on failure, but in either case it posts the
            // next step to the main thread. The chain therefore advances only after the native
            // layer answers.
            boolean ll = NativeCaller.addSmartDevice(device.getDeviceId(), device.getDevicePassword(), "eye4", new NativeCaller.AddSmartDeviceListener() {
                @Override
                public void addSmartDevice(boolean z, String s, String s1) {
                    if (!z) {
                        device.changeConnect(SmartDevice.OnlineStatus.device_connect_err);
                    }

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            array.remove(device);
                            SmartDeviceManager.this.addSmartDevice(array);
                        }
                    });
                }
            });

            // A false return means no callback is waited for, so the chain advances at once.
            if (!ll) {
                device.changeConnect(SmartDevice.OnlineStatus.device_connect_err);
                array.remove(device);
                addSmartDevice(array);
            }

        } else {
            array.remove(device);
            addSmartDevice(array);
        }
    }

    /**
     * Same one-at-a-time chain as addSmartDevice(List), but for devices already held: no duplicate
     * check and no local add, only native re-registration. Any exception, including a
     * NumberFormatException from a non-numeric stored user id, is caught and ends this pass.
     */
    private void refreshSmartDevice(final List<SmartDevice> array) {
        try {

            if (array == null || array.size() == 0) {
                return;
            }

            if (!isInit) {
                String userId = RemoteBp.getUserId();
                String token = RemoteBp.getToken();
                initSmartDeviceManager(Integer.parseInt(userId), token);
            }

            final SmartDevice device = array.get(0);

            NativeCaller.removeSmartDevice(device.getDeviceId());

            boolean ll = NativeCaller.addSmartDevice(device.getDeviceId(), device.getDevicePassword(), "eye4", new NativeCaller.AddSmartDeviceListener() {
                @Override
                public void addSmartDevice(boolean z, String s, String s1) {
                    if (!z) {
                        device.changeConnect(SmartDevice.OnlineStatus.device_connect_err);
                    }

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            array.remove(device);
                            refreshSmartDevice(array);
                        }
                    });
                }
            });

            if (!ll) {
                device.changeConnect(SmartDevice.OnlineStatus.device_connect_err);
                array.remove(device);
                refreshSmartDevice(array);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects devices that are neither online nor connecting and marks them connecting under the
     * lock. It then re-registers them outside the lock. With one offline and one online device,
     * only the offline one is re-registered.
     */
    public void refreshSmartDevice() {

        List<SmartDevice> array = new ArrayList<>();

        synchronized (smartDevices) {
            for (SmartDevice d : smartDevices) {
                if (d.getConnectStatus() != SmartDevice.OnlineStatus.device_online && d.getConnectStatus() != SmartDevice.OnlineStatus.device_connecting) {
                    d.changeConnect(SmartDevice.OnlineStatus.device_connecting);
                    array.add(d);
                }
            }
        }

        refreshSmartDevice(array);
    }

    /**
     * If the id is already known, returns that device without calling the native layer. Otherwise
     * it registers natively and, if the call is accepted, builds and stores the device. Returns
     * null for an empty or "-1" token, a rejected native call, an unknown type, or an exception,
     * such as a non-numeric stored user id.
     */
    public SmartDevice addSmartDevice(final String deviceId, String deviceType, String deviceLogo, final String Pwd, final NativeCaller.AddSmartDeviceListener listener, String user_token) {

        LogPrintf.info("smart_service", "device_id=" + deviceId + ", device_type=" + deviceType + ", listener=" + listener);

        try {
            if (TextUtils.isEmpty(user_token) || user_token.equals("-1")) {
                return null;
            }
            if (!isInit) {
                String userId = RemoteBp.getUserId();
                initSmartDeviceManager(Integer.parseInt(userId), user_token);
            }

            SmartDevice temp = getSmartDevice(deviceId);

            LogPrintf.info("smart_service", "get device=" + temp);

            if (temp == null) {

                boolean bl = NativeCaller.addSmartDevice(deviceId, Pwd, "eye4", new NativeCaller.AddSmartDeviceListener() {
                    @Override
                    public void addSmartDevice(final boolean z, final String s, final String s1) {
                        // The result is reported on the main thread. On failure the reported id is
                        // removed locally and natively before the caller's listener, if any,
                        // receives the result.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                LogPrintf.info("smart_service", "NativeCaller success=" + z);
                                if (!z) {
                                    removeSmartDevice(s);
                                }

                                if (listener != null) {
                                    listener.addSmartDevice(z, s, s1);
                                }
                            }
                        });
                    }
                });
                LogPrintf.info("smart_service", "bl=" + bl);
                if (bl) {
                    // Only reached when the native call returned true, so a device object is built
                    // and stored only for accepted requests.
                    SmartDevice device = newSmartDevice(deviceId, deviceType, deviceLogo, Pwd);

                    if (device != null) {
                        addSmartDevice(device);
                        return device;
                    } else {
                        return null;
                    }
                }
            } else {
                return temp;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Maps type codes to classes: WW01 warm light, WC01 color light, WS01 socket. An unknown type
     * gives null, and so does a null type, since the string switch throws and the catch returns
     * null.
     */
    public SmartDevice newSmartDevice(String deviceId, String deviceType, String deviceLogo, String pwd) {
        SmartDevice device = null;
        try {
            switch (deviceType) {
                case "WW01":
                    device = new WarmLightDevice(deviceId, deviceLogo, pwd);
                    break;
                case "WC01":
                    device = new ColorLightDevice(deviceId, deviceLogo, pwd);
                    break;
                case "WS01":
                    device = new SocketDevice(deviceId, deviceLogo, pwd);
                    break;
                default:
                    return null;
            }

            device.setDeviceType(deviceType);
            return device;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Codes 0-5 map to online, offline, none_connect, disconnect, connect_err and password_err.
     * Other codes and unknown ids are ignored.
     */
    @Override
    public void connectState(String device_id, int state) {
        try {
            SmartDevice device = getSmartDevice(device_id);
            if (device != null) {
                switch (state) {
                    case 0:
                        LogPrintf.info("smart_service", "device_id=" + device_id + ", device_online");
                        device.changeConnect(SmartDevice.OnlineStatus.device_online);
                        break;
                    case 1:
                        LogPrintf.info("smart_service", "device_id=" + device_id + ", device_offline");
                        device.changeConnect(SmartDevice.OnlineStatus.device_offline);
                        break;
                    case 2:
                        LogPrintf.info("smart_service", "device_id=" + device_id + ", device_none_connect");
                        device.changeConnect(SmartDevice.OnlineStatus.device_none_connect);
                        break;
                    case 3:
                        LogPrintf.info("smart_service", "device_id=" + device_id + ", device_disconnect");
                        device.changeConnect(SmartDevice.OnlineStatus.device_disconnect);
                        break;
                    case 4:
                        LogPrintf.info("smart_service", "device_id=" + device_id + ", device_connect_err");
                        device.changeConnect(SmartDevice.OnlineStatus.device_connect_err);
                        break;
                    case 5:
                        LogPrintf.info("smart_service", "device_id=" + device_id + ", device_password_err");
                        device.changeConnect(SmartDevice.OnlineStatus.device_password_err);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Incoming data goes to commandHandler of the matching device; responseMessage below sends
     * data to responseHandler instead.
     */
    @Override
    public void publishMessage(String device_id, byte[] data) {
        try {
            SmartDevice device = getSmartDevice(device_id);

            LogPrintf.info("smart_service", "device_id=" + device_id);

            if (device != null) {
                device.commandHandler(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void responseMessage(String device_id, byte[] data) {
        try {
            SmartDevice device = getSmartDevice(device_id);

            LogPrintf.info("smart_service", "device_id=" + device_id);

            if (device != null) {
                device.responseHandler(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type code to name; unknown codes give null. nameConvType is the inverse mapping. A null
     * argument to either throws NullPointerException from the string switch.
     */
    public String typeConvName(String deviceType) {
        String deviceName = null;
        switch (deviceType) {
            case "WS01":
                deviceName = "SOCKET";
                break;
            case "WC01":
                deviceName = "COLOR";
                break;
            case "WW01":
                deviceName = "WARM";
                break;
            default:
                break;
        }

        return deviceName;
    }

    public String nameConvType(String deviceName) {
        String deviceType = null;
        switch (deviceName) {
            case "SOCKET":
                deviceType = "WS01";
                break;
            case "COLOR":
                deviceType = "WC01";
                break;
            case "WARM":
                deviceType = "WW01";
                break;
            default:
                break;
        }

        return deviceType;
    }

    /**
     * Checks the text before the first "_" against the known names: "SOCKET_01" gives "SOCKET",
     * which maps to WS01, so true. "abc" and "FOO_1" give false. A null id throws.
     */
    public boolean isDevice(String deviceId) {
        String[] arr = deviceId.split("_");
        if (arr.length > 1) {
            if (nameConvType(arr[0]) != null) {
                return true;
            }
        }
        return false;
    }

}
