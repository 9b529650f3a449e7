/*
 * Reads the target device from the intent, prefills the network name with the phone's current one,
 * and binds AutoService so that send can hand it a broadcast packet. The packet's listener reports
 * back on the main thread, where the button is enabled again and the screen either closes on the
 * acknowledgement or shows the timeout message. send depends on the binding having completed:
 * until onServiceConnected runs, autoBinder is null and a press only shows the timeout message.
 */
package vstc.device.smart.activity.search;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import elle.home.database.OneDev;
import elle.home.protocol.BasicPacket;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PacketCheck;
import elle.home.publicfun.PublicDefine;

import java.net.InetAddress;
import java.net.UnknownHostException;

import vstc.device.smart.R;
import vstc.device.smart.activity.SmartGlobalActivity;
import vstc.device.smart.service.AutoService;
import vstc.device.smart.utils.StringUtils;
import vstc.device.smart.utils.wifi.WifiUtils;
import vstc.device.smart.widgets.ToastUtils;

/**
 * Gives a device that is already added (extra "dev", a OneDev) new router settings: the name and
 * password typed here go to it in the Wi-Fi settings packet over the LAN. The device confirms
 * with xdata[0] == 4; then the screen closes.
 */
public class SmartConfigWifiActivity extends SmartGlobalActivity implements View.OnClickListener {

    private OneDev dev;
    private EditText ssidEt;
    private EditText pwdEt;
    private Button sendBtn;
    private AutoService.AutoBinder autoBinder;
    /**
     * The listener's result is posted here so that the button change and finish run on the main
     * looper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            autoBinder = (AutoService.AutoBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            autoBinder = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_activity_config_wifi);
        dev = (OneDev) getIntent().getSerializableExtra("dev");
        // An empty OneDev keeps the later reads of devname and packWifiConfigSet off a null
        // reference; the name then shows as empty.
        if (dev == null) {
            dev = new OneDev();
        }
        ImageButton back = (ImageButton) findViewById(R.id.acw_back_ib);
        TextView name = (TextView) findViewById(R.id.acw_name_tv);
        ssidEt = (EditText) findViewById(R.id.acw_ssid_et);
        pwdEt = (EditText) findViewById(R.id.acw_pwd_et);
        sendBtn = (Button) findViewById(R.id.acw_send_btn);
        name.setText(dev.devname == null ? "" : dev.devname);
        ssidEt.setText(WifiUtils.getCurrentSSID(this));
        back.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
        // Binding is asynchronous: autoBinder stays null until onServiceConnected, and send checks
        // for that.
        bindService(new Intent(this, AutoService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        // Unbinding before super.onDestroy pairs with the bind in onCreate, so the service bound
        // with BIND_AUTO_CREATE is released once this screen goes.
        unbindService(connection);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.acw_back_ib) {
            finish();
        } else if (v.getId() == R.id.acw_send_btn) {
            send();
        }
    }

    private void send() {
        // The name is trimmed, so a name made only of spaces counts as empty; the password is sent
        // as typed, spaces included, and may be empty.
        String ssid = ssidEt.getText().toString().trim();
        String pwd = pwdEt.getText().toString();
        if (StringUtils.isEmpty(ssid)) {
            ToastUtils.showToast(this, R.string.smart_wifi_name_empty);
            return;
        }
        if (autoBinder == null) {
            ToastUtils.showToast(this, R.string.smart_login_time_timeout);
            return;
        }
        try {
            // Sent to the broadcast address on PublicDefine.LOCAL_PORT, so the packet does not
            // need the device's own IP address.
            BasicPacket packet = new BasicPacket(InetAddress.getByName("255.255.255.255"), PublicDefine.LOCAL_PORT);
            packet.setImportance(2);
            packet.setPacketRemote(false);
            packet.setListener(new OnRecvListener() {
                @Override
                public void OnRecvData(final PacketCheck check) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Enabled again on any reply, so a failed attempt can be retried.
                            sendBtn.setEnabled(true);
                            // Only a reply with at least one data byte, whose first byte equals
                            // WIFI_SET_ACK, counts as success. A null check, no data or another
                            // byte shows the timeout message and keeps the screen open.
                            if (check != null && check.xdatalen > 0 && check.xdata[0] == BasicPacket.WIFI_SET_ACK) {
                                ToastUtils.showToast(SmartConfigWifiActivity.this, R.string.smart_config_wifi_success);
                                finish();
                            } else {
                                ToastUtils.showToast(SmartConfigWifiActivity.this, R.string.smart_login_time_timeout);
                            }
                        }
                    });
                }
            });
            packet.packWifiConfigSet(dev, ssid, pwd);
            // Disabled before queuing, so repeated presses do not queue duplicates while the reply
            // is awaited.
            sendBtn.setEnabled(false);
            autoBinder.addPacketToSend(packet);
        } catch (UnknownHostException e) {
            ToastUtils.showToast(this, R.string.smart_login_time_timeout);
        }
    }
}
