/*
 * Drives the two Bluetooth LE steps of adding a device: a scan whose results are filtered by their
 * advertised name, and a GATT session that writes the router credentials. The scanner and gatt
 * fields hold the running scan and connection so that stopScan and stopBleConfig can end them.
 * configMac and configData carry the target across the asynchronous GATT callbacks, and configData
 * stays non-null only while an attempt is undecided.
 */
package com.mirobex.smartdevice.Utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * Gives a device its router over Bluetooth LE. startScan() looks for devices that advertise the
 * name "MAC#TYPE#VERSION" (MAC as 12 hex digits, TYPE "PD" doorbell or "SA" smoke alarm) and
 * reports each through getBleDevID. startBleConfig() connects to one of them, writes
 * {"ssid":..,"pwd":..} to the first characteristic of its service 0x00FF and reports the result
 * through bleWiFiConfigOkID / bleWiFiConfigFailID.
 */
public class BleConfig {

    public interface BleConfigCBS {
        void isSupportBooth(boolean isSupport);

        void isBroadCast(boolean isBroadCast);

        void getBleDevID(String macAddres, String devType);

        void bleWiFiConfigIngID(String DeviceMacAdres);

        void bleWiFiConfigOkID(String DeviceMacAdres);

        void bleWiFiConfigFailID(String DeviceMacAdres);
    }

    private final Context context;
    private final BleConfigCBS cbs;
    private BluetoothLeScanner scanner;
    private BluetoothGatt gatt;
    private String configMac;
    private byte[] configData;

    public BleConfig(Context context, BleConfigCBS cbs) {
        this.context = context.getApplicationContext();
        this.cbs = cbs;
    }

    /**
     * Looked up on every call, so it is null when the system has no Bluetooth manager, and each
     * caller checks for that.
     */
    private BluetoothAdapter adapter() {
        BluetoothManager bm = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return bm == null ? null : bm.getAdapter();
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // Advertisements without a device name are ignored.
            String name = result.getScanRecord() == null ? null : result.getScanRecord().getDeviceName();
            if (name == null) {
                return;
            }
            // Example: "A1B2C3D4E5F6#PD#1" splits into the MAC and type "PD", and the MAC is
            // upper-cased before it is reported; names with fewer than two parts, or whose first
            // part is not 12 hex digits, are dropped.
            String[] parts = name.split("#");
            if (parts.length >= 2 && parts[0].matches("[0-9A-Fa-f]{12}")) {
                cbs.getBleDevID(parts[0].toUpperCase(Locale.US), parts[1]);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            // Only a failed scan start is reported, as isBroadCast(false).
            cbs.isBroadCast(false);
        }
    };

    /** 1 when the scan runs; 0 when the phone has no Bluetooth LE or it is switched off. */
    public int startScan() {
        BluetoothAdapter adapter = adapter();
        // Returns 0 before touching the scanner when the adapter is missing, switched off, or
        // gives no LE scanner.
        if (adapter == null || !adapter.isEnabled() || adapter.getBluetoothLeScanner() == null) {
            return 0;
        }
        try {
            scanner = adapter.getBluetoothLeScanner();
            scanner.startScan(scanCallback);
            return 1;
        } catch (SecurityException e) {
            // A missing scan permission gives -1 and leaves no scanner for stopScan.
            scanner = null;
            return -1;
        }
    }

    public void stopScan() {
        if (scanner != null) {
            try {
                scanner.stopScan(scanCallback);
            } catch (SecurityException | IllegalStateException e) {
                // the adapter went off or the permission was taken back
            }
            // Cleared even when stopping threw, so a second stopScan does nothing.
            scanner = null;
        }
    }

    /** 1 when the connection to the device is under way, -1 when it cannot be started. */
    public int startBleConfig(String mac, String ssid, String pwd) {
        BluetoothAdapter adapter = adapter();
        // Only the length of mac is checked here; non-hex characters surface below as an
        // IllegalArgumentException from getRemoteDevice and give -1.
        if (adapter == null || mac == null || mac.length() != 12) {
            return -1;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("ssid", ssid == null ? "" : ssid);
            json.put("pwd", pwd == null ? "" : pwd);
        } catch (JSONException e) {
            return -1;
        }
        // Kept in fields because the write happens later, in onServicesDiscovered; a previous
        // attempt's values are overwritten.
        configMac = mac;
        configData = json.toString().getBytes(Charset.forName("UTF-8"));
        // Builds the colon form the adapter expects: "a1b2c3d4e5f6" becomes "A1:B2:C3:D4:E5:F6".
        StringBuilder address = new StringBuilder();
        for (int i = 0; i < 12; i += 2) {
            if (i > 0) {
                address.append(':');
            }
            address.append(mac.substring(i, i + 2).toUpperCase(Locale.US));
        }
        try {
            BluetoothDevice device = adapter.getRemoteDevice(address.toString());
            // With autoConnect false, a direct connection is requested now; its progress arrives
            // in gattCallback.
            gatt = device.connectGatt(context, false, gattCallback);
        } catch (IllegalArgumentException | SecurityException e) {
            return -1;
        }
        return gatt == null ? -1 : 1;
    }

    public void stopBleConfig() {
        if (gatt != null) {
            try {
                gatt.disconnect();
                gatt.close();
            } catch (SecurityException e) {
                // permission taken back
            }
            gatt = null;
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // Once connected, progress is reported and services are looked up; the write waits for
            // onServicesDiscovered.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                cbs.bleWiFiConfigIngID(configMac);
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED && configData != null) {
                configData = null;
                cbs.bleWiFiConfigFailID(configMac);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattCharacteristic target = null;
            for (BluetoothGattService service : g.getServices()) {
                // Finds service 0x00FF by the leading digits of its lower-case UUID string and
                // takes that service's first characteristic.
                if (service.getUuid().toString().startsWith("000000ff") && !service.getCharacteristics().isEmpty()) {
                    target = service.getCharacteristics().get(0);
                    break;
                }
            }
            if (target == null || configData == null) {
                configData = null;
                cbs.bleWiFiConfigFailID(configMac);
                return;
            }
            target.setValue(configData);
            // False means the write was not queued, so no onCharacteristicWrite follows and the
            // failure is reported here.
            if (!g.writeCharacteristic(target)) {
                configData = null;
                cbs.bleWiFiConfigFailID(configMac);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            // Cleared before reporting so that the disconnect which may follow is not reported as
            // a second failure.
            configData = null;
            if (status == BluetoothGatt.GATT_SUCCESS) {
                cbs.bleWiFiConfigOkID(configMac);
            } else {
                cbs.bleWiFiConfigFailID(configMac);
            }
        }
    };
}
