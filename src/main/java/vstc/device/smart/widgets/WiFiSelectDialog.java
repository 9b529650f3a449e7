/*
 * Shows a bottom-anchored, full-screen dialog that lists the names of the Wi-Fi networks WifiAdmin
 * returned when the dialog was built, and copies the tapped name into a caller's account field.
 * The list is filled once in the constructor. showDialog must then supply the two EditTexts before
 * any item is tapped, because the click handler writes to them. Picking a network fills the
 * account field, moves the cursor to its end, clears the password field and closes the dialog.
 */
package vstc.device.smart.widgets;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import vstc.device.smart.R;
import vstc.device.smart.bean.SmartWifiVoBean;
import vstc.device.smart.utils.wifi.WifiAdmin;

public class WiFiSelectDialog extends Dialog implements View.OnClickListener
{
    private static final String TAG = "WiFiSelectDialog";
    /**
     * Filled only in the constructor and shared with every adapter that showDialog creates, so
     * list positions match adapter positions.
     */
    private ArrayList<SmartWifiVoBean> wifiLists = new ArrayList<>();
    private EditText asw_wifi_account_et;
    private EditText asw_wifi_account_pwd;

    private WifiConnAdapter wcAdapter;
    private Context mContext;
    private ListView dws_listview;

    public WiFiSelectDialog(Context context)
    {
        super(context, R.style.BaseDialog_FullScreenDialogAct);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.smart_dialog_wifi_select);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.alpha = 1.0f;
        window.setWindowAnimations(R.style.Animation_WifiselectAnim);
        this.mContext = context;
        initViews();
        initValues();
        initListener();
    }

    private void initViews()
    {
        dws_listview = findViewById(R.id.dws_listview);
    }

    private void initValues()
    {
        initWiFiLists();
    }

    private void initWiFiLists()
    {
        WifiAdmin wifiAdmin = new WifiAdmin(mContext);
        List<ScanResult> wifiLists0 = wifiAdmin.getWifiList();
        for(int x=0;x<wifiLists0.size();x++){
            // keep only 2.4 GHz networks
            String string = wifiLists0.get(x).frequency + "";
            if(string.startsWith("2")){
                SmartWifiVoBean wifiVo = new SmartWifiVoBean();
                wifiVo.setSSID(wifiLists0.get(x).SSID);
                wifiLists.add(wifiVo);
            }
        }
    }

    private void initListener()
    {
        dws_listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // i indexes wifiLists directly, which works because the adapter shows that same
                // list in the same order.
                asw_wifi_account_et.setText(wifiLists.get(i).SSID);
                asw_wifi_account_et.setSelection(wifiLists.get(i).SSID.length());
                asw_wifi_account_pwd.setText("");
                cancelDialog();
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()){

        }
    }

    /**
     * Cancels only while showing, so calling it on a hidden dialog does nothing.
     */
    public void cancelDialog()
    {
        if (isShowing())
        {
            cancel();
        }
    }

    public void showDialog(EditText asw_wifi_account_et, EditText asw_wifi_account_pwd)
    {
        show();
        this.asw_wifi_account_et = asw_wifi_account_et;
        this.asw_wifi_account_pwd = asw_wifi_account_pwd;
        // A new adapter is made on each call, but it wraps the same list, so reopening shows the
        // networks found at construction rather than a fresh scan.
        wcAdapter = new WifiConnAdapter(mContext,wifiLists);
        dws_listview.setAdapter(wcAdapter);
    }
}
