/*
 * Drives a Bluetooth Low Energy exchange with a nearby device: a timed scan reports named devices,
 * then a JSON command (scan, Wi-Fi config with SSID and password, or bind with a user id) is
 * written to the first characteristic of the service whose UUID starts with 000000ff. Replies that
 * arrive by read or notification are appended to one shared buffer, and checkState searches it for
 * fixed state and bind strings and forwards matches to the registered BlueInterface. Two transport
 * paths exist: sendData(Context, device) uses platform BluetoothGatt callbacks and caches the
 * connection per MAC address, while sendData(device) uses RxAndroidBle streams. Callers take the
 * shared instance from L(), call initBlueClient, set Wi-Fi and user id, then call setCmd before
 * sending, because setCmd copies those values into the command text at that moment.
 */
package blue;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Pair;

import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.RxBleDeviceServices;
import com.polidea.rxandroidble2.scan.ScanResult;
import com.polidea.rxandroidble2.scan.ScanSettings;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.device.smart.publicfun.LogPrintf;

/**
 * Process-wide singleton holding the BLE client, the active scan and send subscriptions, the
 * pending command text and the reply buffer, all shared by both send paths.
 */
public class BlueManager {
    public static final String D2C = "DoorBell";
    public static final String SMOKE = "SmokeAlarm";

    /**
     * volatile so the double-checked locking in L() never hands out a partly constructed instance
     * to another thread.
     */
    private volatile static BlueManager instance = null;

    /**
     * Command codes accepted by setCmd; any other value leaves cmdDevice and configStatus
     * unchanged and still returns the instance.
     */
    public static final int CMD_SCAN = 1;
    public static final int CMD_CONFIG = 2;
    public static final int CMD_BIND = 3;

    /**
     * Device states reported through SendBlueStateCmdCallback; init, connecting, connected and
     * connecterror correspond to state values 0 to 3 in a reply, and no is only the local default
     * in checkState, which is never reported.
     */
    public enum STATECMD {
        init,
        connecting,
        connected,
        connecterror,
        no
    }

    /**
     * Progress of the configuration flow: initBlueClient sets init, startBlueScan sets search,
     * setCmd sets scan, config or bind, and error and free are reached here only through
     * setConfigStatus.
     */
    public enum CONFIGSTATUS {
        init,
        search,
        scan,
        config,
        bind,
        error,
        free
    }

    ;

    /**
     * Also decides logging in sendData(device), where the command text is replaced by a
     * placeholder while the status is config.
     */
    private CONFIGSTATUS configStatus = CONFIGSTATUS.init;

    /**
     * Created in initBlueClient, or lazily in startBlueScan if initBlueClient was never called.
     */
    private RxBleClient mRxBleClient;
    private Disposable mScanSubscription;
    /**
     * Set only by sendData(device); cancelBleSendData disposes it and release drops the reference.
     */
    private Disposable mSendDataSubscription;
    private BlueInterface mBlueInterface;

    /**
     * Holds every reply chunk since the last cleanMsg, so text split across several notifications
     * can still be matched as a whole; cleared at the start of each scan and each send.
     */
    private StringBuilder msgResultBuilder = new StringBuilder();

    private String wifiName = "";
    private String wifiPwd = "";
    private int userid = 0;
    /**
     * The exact JSON text written to the device; empty until setCmd runs, and read by both send
     * paths when they write.
     */
    private String cmdDevice = "";

    /**
     * Each reply appears twice with its keys in both orders, since the device may serialise either
     * way; indices 0/1 to 6/7 are state 0 to 3 and 8/9 are a successful bind. The bind entries
     * have no braces so they match inside a larger object; for example a buffer holding
     * {"cmd":"state","state":2} contains entry 5 and yields connected. Matching is on exact text,
     * so a reply written with spaces after the colons matches nothing.
     */
    private final String[] stateCmd = {
            "{\"state\":0,\"cmd\":\"state\"}", "{\"cmd\":\"state\",\"state\":0}",
            "{\"state\":1,\"cmd\":\"state\"}", "{\"cmd\":\"state\",\"state\":1}",
            "{\"state\":2,\"cmd\":\"state\"}", "{\"cmd\":\"state\",\"state\":2}",
            "{\"state\":3,\"cmd\":\"state\"}", "{\"cmd\":\"state\",\"state\":3}",
            "\"code\":200,\"cmd\":\"bind\"", "\"cmd\":\"bind\",\"code\":200"
    };

    /**
     * Maps a MAC address to its open platform GATT connection; an entry is added right after
     * connectGatt and removed on a disconnect callback, and its presence makes sendData(Context,
     * device) write directly instead of connecting.
     */
    private HashMap<String, BluetoothGatt> deviceMap = new HashMap<String, BluetoothGatt>();

    private BlueManager() {
    }

    /**
     * Double-checked locking: the unsynchronised check avoids locking once the instance exists,
     * and the second check inside the lock stops two threads from each creating one.
     */
    public static BlueManager L() {
        if (instance == null) {
            synchronized (BlueManager.class) {
                if (instance == null) {
                    instance = new BlueManager();
                }
            }
        }
        return instance;
    }

    /**
     * Uses the application context so the client does not keep a shorter-lived context alive;
     * returns whether a client object was obtained.
     */
    public boolean initBlueClient(Context context, BlueInterface blueInterface) {
        mBlueInterface = blueInterface;
        mRxBleClient = RxBleClient.create(context.getApplicationContext());
        RxBleClient.setLogLevel(2);
        configStatus = CONFIGSTATUS.init;//恢复初始状态
        return (mRxBleClient != null) ? true : false;
    }

    public CONFIGSTATUS getConfigStatus() {
        return configStatus;
    }

    /**
     * Like the other setters, returns the shared instance so calls can be chained.
     */
    public BlueManager setConfigStatus(CONFIGSTATUS status) {
        configStatus = status;
        return instance;
    }

    public BlueManager setConfigWifi(String name, String pwd) {
        wifiName = name;
        wifiPwd = pwd;
        return instance;
    }

    public BlueManager setConfigUserid(String userid) {
        // Integer.parseInt throws NumberFormatException for null or non-numeric text, leaving the
        // previous id in place.
        this.userid = Integer.parseInt(userid);
        return instance;
    }

    /**
     * Freezes the current settings into cmdDevice and moves configStatus to the matching step. For
     * example, with Wi-Fi "home" and "pw", CMD_CONFIG yields an object with cmd "config", ssid
     * "home" and password "pw", and CMD_BIND with user id 42 yields cmd "bind" with the number 42;
     * later setter calls do not change the stored text until setCmd runs again.
     */
    public BlueManager setCmd(int cmd) {

        switch (cmd) {
            case CMD_SCAN: {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("cmd", "scan");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cmdDevice = obj.toString();
                configStatus = CONFIGSTATUS.scan;
            }
            break;
            case CMD_CONFIG: {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("cmd", "config");
                    obj.put("ssid", wifiName);
                    obj.put("password", wifiPwd);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cmdDevice = obj.toString();
                configStatus = CONFIGSTATUS.config;
            }
            break;
            case CMD_BIND: {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("cmd", "bind");
                    obj.put("userid", userid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cmdDevice = obj.toString();
                configStatus = CONFIGSTATUS.bind;
            }
            break;

        }
        return instance;
    }

    /**
     * Disposing stops the scan and, through doFinally in startBlueScan, still fires
     * SearchBlueDeviceOverCallback; nulling the field makes a repeated call a no-op.
     */
    public void cancelBlueScan() {
        if (mScanSubscription != null && !mScanSubscription.isDisposed()) {
            mScanSubscription.dispose();
            mScanSubscription = null;
        }
    }

    /**
     * Resets the buffer and cancels any earlier scan and Rx send before subscribing, so only one
     * scan runs and stale reply text cannot be matched against the new session.
     */
    public void startBlueScan(Context context) {
        configStatus = CONFIGSTATUS.search;
        if (mRxBleClient == null) {
            mRxBleClient = RxBleClient.create(context.getApplicationContext());
            RxBleClient.setLogLevel(2);
        }
        cleanMsg();
        cancelBlueScan();
        cancelBleSendData();
        if (null != mRxBleClient) {
            // Low-latency mode with all-matches callbacks reports every advertisement, so the same
            // device can be delivered many times; takeUntil ends the scan after 10 seconds by
            // completing the stream.
            mScanSubscription = mRxBleClient
                    .scanBleDevices(
                            new ScanSettings.Builder()
                                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                                    .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                                    .build()
                    )
                    .takeUntil(Observable.timer(10, TimeUnit.SECONDS))
                    .doFinally(new Action() {
                        // doFinally runs on completion, error or dispose, so the over callback
                        // fires for the timeout and for cancelBlueScan; on an error the error
                        // consumer fires the same callback as well.
                        @Override
                        public void run() throws Exception {
                            LogPrintf.info("blue_config", "scan：doFinally!!!!!!");
                            if (mBlueInterface != null) {
                                mBlueInterface.SearchBlueDeviceOverCallback();
                            }
                        }
                    })
                    .subscribe(
                            new Consumer<ScanResult>() {
                                // Devices with no name, or whose name is the literal text "null",
                                // are dropped; only named devices reach SearchBlueDeviceCallback.
                                @Override
                                public void accept(ScanResult scanResult) throws Exception {
                                    //扫描不到结果，回调一直不执行
                                    if (scanResult.getBleDevice().getBluetoothDevice().getName() != null &&
                                            !scanResult.getBleDevice().getBluetoothDevice().getName().equals("null")) {
                                        LogPrintf.info("blue_config", "scan：subscribe device name=" + scanResult.getBleDevice().getBluetoothDevice().getName());
                                        if (mBlueInterface != null) {
                                            mBlueInterface.SearchBlueDeviceCallback(scanResult);
                                        }

                                    }
                                }
                            },
                            new Consumer<Throwable>() {
                                // A scan failure ends the stream here, then doFinally runs too.
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    LogPrintf.info("blue_config", "scan：subscribe result=" + throwable.toString());
                                    if (mBlueInterface != null) {
                                        mBlueInterface.SearchBlueDeviceOverCallback();
                                    }
                                }
                            }
                    );
        }
    }

    /**
     * Disposing the Rx send chain also releases the connection opened by establishConnection;
     * platform GATT connections in deviceMap are left alone.
     */
    public BlueManager cancelBleSendData() {
        if (mSendDataSubscription != null && !mSendDataSubscription.isDisposed()) {
            mSendDataSubscription.dispose();
        }
        return instance;
    }

    /**
     * Only forgets the reference; a running send chain keeps going unless cancelBleSendData
     * disposed it beforehand.
     */
    public void release() {
        if (mSendDataSubscription != null) {
            mSendDataSubscription = null;
        }
    }

    /**
     * Closes the cached GATT for this MAC address; an unknown device is ignored and the map entry
     * itself stays in place.
     */
    public void close(RxBleDevice device) {
        if (deviceMap.containsKey(device.getMacAddress()))
            deviceMap.get(device.getMacAddress()).close();

    }

    /**
     * With a cached connection the command is written at once and replies come back through the
     * callback registered when it connected. Otherwise a new connection runs this chain of
     * callbacks: connected, discover services, enable notifications and write descriptors, read
     * the characteristic after each descriptor write, then write the command when the read returns
     * "{}"; reads and notifications with other text feed checkState.
     */
    public void sendData(Context context, RxBleDevice device) {
        cleanMsg();
        if (deviceMap.containsKey(device.getMacAddress())) {
            BluetoothGatt g = deviceMap.get(device.getMacAddress());
            List<BluetoothGattService> gsList = g.getServices();
            BluetoothGattService bluetoothGattService = null;
            // If several services share the prefix, the last one in the list wins, matching the
            // other lookups in this class.
            for (int i = 0; i < gsList.size(); i++) {
                if (gsList.get(i).getUuid().toString().startsWith("000000ff")) {
                    bluetoothGattService = gsList.get(i);
                }
            }
            if (bluetoothGattService != null) {
                // Only the first characteristic of the service is used, for both writing and
                // notifications.
                BluetoothGattCharacteristic bluetoothGattCharacteristic = bluetoothGattService.getCharacteristics().get(0);
                bluetoothGattCharacteristic.setValue(cmdDevice);
                g.writeCharacteristic(bluetoothGattCharacteristic);
            }
        } else {
            // autoConnect is false, so this is a direct connection attempt; the GATT is stored
            // right after the call so a second sendData for the same MAC reuses it instead of
            // connecting again.
            BluetoothGatt blueGatt = device.getBluetoothDevice().connectGatt(context, false, new BluetoothGattCallback() {
                @Override
                public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                    super.onConnectionStateChange(gatt, status, newState);
                    LogPrintf.info("blue_config", "onConnectionStateChange(" + gatt + "," + status + "," + newState + ")");
                    // On disconnect the entry is dropped so the next sendData builds a fresh
                    // connection rather than writing through a dead one.
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        gatt.discoverServices();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        deviceMap.remove(device.getMacAddress());
                    }
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                    super.onServicesDiscovered(gatt, status);
                    LogPrintf.info("blue_config", "onServicesDiscovered(" + gatt + "," + status + ")");
                    // A failed discovery, or one without the expected service, starts discovery
                    // again at once, with no limit on attempts.
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        List<BluetoothGattService> gsList = gatt.getServices();
                        BluetoothGattService bluetoothGattService = null;
                        for (int i = 0; i < gsList.size(); i++) {
                            if (gsList.get(i).getUuid().toString().startsWith("000000ff")) {
                                bluetoothGattService = gsList.get(i);
                            }
                        }
                        if (bluetoothGattService != null) {
                            BluetoothGattCharacteristic bluetoothGattCharacteristic = bluetoothGattService.getCharacteristics().get(0);
                            // setCharacteristicNotification only enables delivery on the phone
                            // side; the device is told through the descriptor writes that follow,
                            // which go to every descriptor of the characteristic.
                            boolean bSetCharacteristic = gatt.setCharacteristicNotification(bluetoothGattCharacteristic, true);
                            LogPrintf.info("blue_config", "setCharacteristicNotification(" + bSetCharacteristic + ")");
                            if (bSetCharacteristic) {
                                List<BluetoothGattDescriptor> list = bluetoothGattCharacteristic.getDescriptors();
                                if (list != null && list.size() > 0) {
                                    for (BluetoothGattDescriptor descriptor : list) {
                                        LogPrintf.info("blue_config", "BluetoothGattDescriptor(" + descriptor + ")");
                                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                        gatt.writeDescriptor(descriptor);
                                    }
                                }
                            }
                        } else {
                            gatt.discoverServices();
                        }

                    } else {
                        gatt.discoverServices();
                    }
                }

                @Override
                public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                    super.onDescriptorWrite(gatt, descriptor, status);
                    LogPrintf.info("blue_config", "onDescriptorWrite(" + gatt + "," + descriptor + "," + status + ")");
                    // Each finished descriptor write triggers a read of its characteristic
                    // whatever the status, and that read decides in onCharacteristicRead whether
                    // to send the command.
                    gatt.readCharacteristic(descriptor.getCharacteristic());
                }

                @Override
                public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                    super.onCharacteristicRead(gatt, characteristic, status);
                    LogPrintf.info("blue_config", "onCharacteristicRead(" + gatt + "," + characteristic + "," + status + ")");
                    LogPrintf.info("blue_config", "onCharacteristicRead(" + characteristic.getStringValue(0) + ")");
                    // A read value of exactly "{}" is the cue to write cmdDevice; any other text
                    // is kept as reply data and checked.
                    if (characteristic.getStringValue(0).equals("{}")) {
                        characteristic.setValue(cmdDevice);
                        gatt.writeCharacteristic(characteristic);
                    } else {
                        msgResultBuilder.append(characteristic.getStringValue(0));
                        checkState();
                    }
                }

                @Override
                public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                    super.onCharacteristicWrite(gatt, characteristic, status);
                    LogPrintf.info("blue_config", "onCharacteristicWrite(" + gatt + "," + characteristic + "," + status + ")");
                }

                // Notification payloads are appended in arrival order, so a reply split over
                // several notifications is matched once its last part arrives.
                @Override
                public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                    super.onCharacteristicChanged(gatt, characteristic);
                    LogPrintf.info("blue_config", "onCharacteristicChanged(" + gatt + "," + characteristic + ")");
                    LogPrintf.info("blue_config", "onCharacteristicChanged(" + characteristic.getStringValue(0) + ")");
                    msgResultBuilder.append(characteristic.getStringValue(0));
                    checkState();
                }
            });
            deviceMap.put(device.getMacAddress(), blueGatt);
        }
    }

    /**
     * Rx path: connect, discover services within 20 seconds, enable notifications on the first
     * characteristic of the matching service, then write the command once notifications are
     * active. Every notification is decoded as UTF-8, appended and checked; a failure anywhere
     * waits 2 seconds and reports SendOver with the current status. The subscription is kept in
     * mSendDataSubscription so cancelBleSendData can stop it.
     */
    public void sendData(RxBleDevice device) {
        cleanMsg();
        // Start time for the elapsed seconds logged on each reply and when the chain ends.
        final long t_start = System.currentTimeMillis();

        // the config command carries the Wi-Fi password, so it is not written to the log
        LogPrintf.info("blue_config", "send：device=" + device.toString() + ", cmdDevice="
                + (configStatus == CONFIGSTATUS.config ? "<hidden>" : cmdDevice));
        try {
            // The connection stays open only while this subscription is alive.
            mSendDataSubscription = device.establishConnection(false)
                    .flatMap(new Function<RxBleConnection, ObservableSource<Pair<RxBleConnection, RxBleDeviceServices>>>() {
                        @Override
                        public ObservableSource<Pair<RxBleConnection, RxBleDeviceServices>> apply(final RxBleConnection rxBleConnection) throws Exception {
                            // Pairs the connection with the discovered services so the next steps
                            // can use both.
                            return rxBleConnection.discoverServices(20L, TimeUnit.SECONDS)
                                    .map(
                                            new Function<RxBleDeviceServices, Pair<RxBleConnection, RxBleDeviceServices>>() {
                                                @Override
                                                public Pair<RxBleConnection, RxBleDeviceServices> apply(RxBleDeviceServices rxBleDeviceServices) throws Exception {
                                                    return new Pair<>(rxBleConnection, rxBleDeviceServices);
                                                }
                                            })
                                    .toObservable();
                        }
                    })
                    .flatMap(new Function<Pair<RxBleConnection, RxBleDeviceServices>, ObservableSource<Observable<byte[]>>>() {
                        // Picks the last matching service and its first characteristic; if no
                        // service matches, the dereference throws inside the chain and the flow
                        // ends in the error consumer below.
                        @Override
                        public ObservableSource<Observable<byte[]>> apply(Pair<RxBleConnection, RxBleDeviceServices> rxBleConnectionRxBleDeviceServicesPair) throws Exception {
                            RxBleConnection rxBleConnection = rxBleConnectionRxBleDeviceServicesPair.first;
                            List<BluetoothGattService> serviceList = (rxBleConnectionRxBleDeviceServicesPair.second).getBluetoothGattServices();
                            BluetoothGattService bluetoothGattService = null;
                            for (int i = 0; i < serviceList.size(); i++) {
                                if (serviceList.get(i).getUuid().toString().startsWith("000000ff")) {
                                    bluetoothGattService = serviceList.get(i);
                                }
                            }
                            List<BluetoothGattCharacteristic> characteristicList = bluetoothGattService.getCharacteristics();
                            for (int i = 0; i < characteristicList.size(); i++) {
                            }

                            final BluetoothGattCharacteristic characteristic = characteristicList.get(0);
                            // Emits an inner Observable of notification payloads once
                            // notifications are enabled on the device.
                            return rxBleConnection.setupNotification(characteristic);
                        }
                    }, new BiFunction<Pair<RxBleConnection, RxBleDeviceServices>, Observable<byte[]>, Observable<byte[]>>() {
                        // Result selector that runs when the notification setup emits, so the
                        // command is written only after replies can be received; it returns the
                        // notification stream unchanged.
                        @Override
                        public Observable<byte[]> apply(Pair<RxBleConnection, RxBleDeviceServices> rxBleConnectionRxBleDeviceServicesPair, Observable<byte[]> observable) throws Exception {
                            final RxBleConnection rxBleConnection = rxBleConnectionRxBleDeviceServicesPair.first;
                            List<BluetoothGattService> serviceList = (rxBleConnectionRxBleDeviceServicesPair.second).getBluetoothGattServices();
                            BluetoothGattService bluetoothGattService = null;
                            for (int i = 0; i < serviceList.size(); i++) {
                                if (serviceList.get(i).getUuid().toString().startsWith("000000ff")) {
                                    bluetoothGattService = serviceList.get(i);
                                }
                            }
                            List<BluetoothGattCharacteristic> characteristicList = bluetoothGattService.getCharacteristics();
                            for (int i = 0; i < characteristicList.size(); i++) {
                            }
                            final BluetoothGattCharacteristic characteristic = characteristicList.get(0);

                            // these two calls return Singles that are never subscribed
                            rxBleConnection.readCharacteristic(characteristic);

                            rxBleConnection.writeCharacteristic(characteristic, cmdDevice.getBytes("utf-8"));

                            // Batch size equals the command's full byte length, so the long write
                            // sends it as one batch; the ack strategy passes acknowledgements
                            // through unchanged, and after each written batch the characteristic
                            // is read.
                            rxBleConnection.createNewLongWriteBuilder()
                                    .setBytes(cmdDevice.getBytes())
                                    .setCharacteristic(characteristic)
                                    .setMaxBatchSize(cmdDevice.getBytes().length)
                                    .setWriteOperationRetryStrategy(new RxBleConnection.WriteOperationRetryStrategy() {
                                        @Override
                                        public ObservableSource<LongWriteFailure> apply(Observable<LongWriteFailure> observable) {
                                            return observable
                                                    .doOnNext(new Consumer<LongWriteFailure>() {
                                                        @Override
                                                        public void accept(LongWriteFailure longWriteFailure) throws Exception {
                                                        }
                                                    });
                                        }
                                    })
                                    .setWriteOperationAckStrategy(new RxBleConnection.WriteOperationAckStrategy() {
                                        @Override
                                        public ObservableSource<Boolean> apply(Observable<Boolean> observable) {
                                            return observable;
                                        }
                                    })
                                    .build()
                                    .doOnNext(new Consumer<byte[]>() {
                                        @Override
                                        public void accept(byte[] bytes) throws Exception {

                                        }
                                    })
                                    .flatMap(new Function<byte[], ObservableSource<byte[]>>() {
                                        @Override
                                        public ObservableSource<byte[]> apply(byte[] bytes) throws Exception {
                                            return rxBleConnection.readCharacteristic(characteristic).toObservable();
                                        }
                                    }).subscribe(new Observer<byte[]>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(byte[] bytes) {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });

                            // Hands the notification stream back so the next flatMap can flatten
                            // it into individual payloads.
                            return observable;
                        }
                    }).flatMap(new Function<Observable<byte[]>, ObservableSource<byte[]>>() {
                        @Override
                        public ObservableSource<byte[]> apply(final Observable<byte[]> observable) throws Exception {
                            return observable;
                        }
                    })
                    .doOnNext(new Consumer<byte[]>() {
                        @Override
                        public void accept(byte[] bytes) throws Exception {
                        }
                    })
                    .doFinally(new Action() {
                        // t_total comes from whole-millisecond division before widening to double,
                        // so 2500 ms logs as 2.0 seconds.
                        @Override
                        public void run() throws Exception {
                            double t_total = ((System.currentTimeMillis() - t_start) / 1000);
                            LogPrintf.info("blue_config", "send：doFinally!!!!!! run---ConnectionState=" + device.getConnectionState()
                                    + ", 总耗时=" + Double.toString(t_total) + "s, result=" + msgResultBuilder.toString());
                        }
                    })
                    .map(new Function<byte[], String>() {
                        @Override
                        public String apply(byte[] bytes) throws Exception {
                            // Each notification is decoded on its own before being appended to the
                            // buffer.
                            return new String(bytes, "utf-8");
                        }
                    })
                    .subscribe(
                            new Consumer<String>() {
                                // Appends the decoded chunk and rechecks the whole buffer, so a
                                // state may be reported again on later chunks.
                                @Override
                                public void accept(String bytes) throws Exception {
                                    double t_total = ((System.currentTimeMillis() - t_start) / 1000);
                                    LogPrintf.info("blue_config", "send：subscribe accept---" +
                                            "耗时=" + Double.toString(t_total) + "s, bytes=" + bytes);
                                    msgResultBuilder.append(bytes);
                                    checkState();
                                }
                            },
                            new Consumer<Throwable>() {
                                // Reports SendOver after a 2-second sleep on a newly started
                                // thread, so that callback arrives off the Rx thread and carries
                                // the step that was running.
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    LogPrintf.info("blue_config", "send：Consumer accept---出错--请查看具体错误,自行处理相应逻辑=" + throwable.toString());
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Thread.sleep(2000);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            if (mBlueInterface != null) {
                                                mBlueInterface.SendOver(configStatus);
                                            }
                                        }
                                    }).start();
                                }
                            }
                    );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans the whole buffer each time, reporting states in the order init, connecting, connected,
     * connecterror, so one check can fire several callbacks. Because the buffer is not cleared
     * between chunks, an earlier match fires again: after {"cmd":"state","state":1} and then
     * {"cmd":"state","state":2} arrive, the second check reports connecting and then connected.
     */
    private void checkState() {
        String msg = msgResultBuilder.toString();
        STATECMD state = STATECMD.no;

        if ((msg.indexOf(stateCmd[0]) >= 0) || (msg.indexOf(stateCmd[1]) >= 0)) {
            state = STATECMD.init;
            if (mBlueInterface != null) {
                mBlueInterface.SendBlueStateCmdCallback(state);
            }
        }
        if ((msg.indexOf(stateCmd[2]) >= 0) || (msg.indexOf(stateCmd[3]) >= 0)) {
            state = STATECMD.connecting;
            if (mBlueInterface != null) {
                mBlueInterface.SendBlueStateCmdCallback(state);
            }
        }
        if ((msg.indexOf(stateCmd[4]) >= 0) || (msg.indexOf(stateCmd[5]) >= 0)) {
            state = STATECMD.connected;
            if (mBlueInterface != null) {
                mBlueInterface.SendBlueStateCmdCallback(state);
            }
        }
        if ((msg.indexOf(stateCmd[6]) >= 0) || (msg.indexOf(stateCmd[7]) >= 0)) {
            state = STATECMD.connecterror;
            if (mBlueInterface != null) {
                mBlueInterface.SendBlueStateCmdCallback(state);
            }
        }

        // Bind replies parse the entire buffer as one JSON object, so this succeeds only when the
        // buffer holds just that object; otherwise the parse exception is printed and no callback
        // fires.
        if ((msg.indexOf(stateCmd[8]) >= 0) || (msg.indexOf(stateCmd[9]) >= 0)) {
            //单独做绑定信息返回处理
            try {
                JSONObject jsonObject = new JSONObject(msg);
                if (mBlueInterface != null) {
                    mBlueInterface.BindBlueDeviceCallback(jsonObject.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * setLength(0) empties the buffer while keeping its allocated capacity.
     */
    private void cleanMsg() {
        msgResultBuilder.setLength(0);
    }

    /**
     * Callbacks into the caller; SendOver arrives on a newly started thread, and the GATT path
     * reports from its GATT callbacks rather than from the caller's thread.
     */
    public interface BlueInterface {

        // 蓝牙搜索到设备回调
        void SearchBlueDeviceCallback(ScanResult scanResult);

        // 蓝牙搜索到设备结束回调
        void SearchBlueDeviceOverCallback();

        // 蓝牙返回消息回调
        void SendBlueStateCmdCallback(STATECMD state);

        // 蓝牙发送结束回调
        void SendOver(CONFIGSTATUS command);

        // 蓝牙发送数据绑定结束回调
        void BindBlueDeviceCallback(String details);

    }

}
