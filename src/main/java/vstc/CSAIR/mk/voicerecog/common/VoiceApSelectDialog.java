/*
 * A bottom-anchored dialog that lists Wi-Fi networks and returns the SSID the user taps.
 * showDialog shows the window, copies the given beans into wifiLists and attaches a fresh
 * VoiceApConnAdapter over that list. The item-click handler indexes the same wifiLists, so rows
 * and positions always match. Tapping a row cancels the dialog and then passes the SSID to the
 * optional listener.
 */
package vstc.CSAIR.mk.voicerecog.common;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import elle.home.hal.WifiAdmin;

import java.util.ArrayList;
import java.util.List;

import vstc.CSAIR.client.R;
import vstc.CSAIR.mk.voicerecog.bean.VoiceApBean;

/**
 * wifi选择dialog
 */
public class VoiceApSelectDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private ListView dws_listview;
    private VoiceApConnAdapter wcAdapter;
    /**
     * The single backing list shared by the adapter and the click handler. It is refilled in place
     * by showDialog.
     */
    private ArrayList<VoiceApBean> wifiLists = new ArrayList<>();
    private ActionListenner okListenner;

    public VoiceApSelectDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_voice_ap_select);

        Window win = this.getWindow();
        // Anchors the dialog to the bottom of the screen at full width, with a slide-style window
        // animation.
        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = win.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.alpha = 1.0f;
        win.setWindowAnimations(R.style.wifiselectAnim);

        mContext = context;
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        dws_listview = findViewById(R.id.dws_listview);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }

    }

    private void initValues() {

    }

    //Query wifi list whose frequency starts with "2"
    private void initWiFiLists() {
        WifiAdmin wifiAdmin = new WifiAdmin(mContext);
        List<ScanResult> tempList = wifiAdmin.getWifiList();
        int nums = tempList.size();
        for(int i = 0;i < nums;i++){
            String fre = tempList.get(i).frequency + "";
            if(fre.startsWith("2")){
                VoiceApBean voiceApBean = new VoiceApBean();
                voiceApBean.setSSID(tempList.get(i).SSID);
                wifiLists.add(voiceApBean);
            }

        }
    }

    private void initListener() {
        dws_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Closes before calling back. The position indexes wifiLists, which is the list
                // the adapter shows.
                cancelDialog();
                if (okListenner != null)
                    okListenner.sureSSID(wifiLists.get(position).SSID);
            }

        });
    }

    /**
     * 关闭dialog
     */
    public void cancelDialog() {
        // The guard makes a second call harmless when the dialog is already closed.
        if (isShowing())
            this.cancel();
    }

    /**
     * Copies the beans instead of keeping the caller's list, so the caller can change or reuse it
     * without changing the rows. The argument must be non-null, because addAll throws on null.
     */
    public void showDialog(ArrayList<VoiceApBean> voiceApBeans) {
        this.show();

        wifiLists.clear();
        wifiLists.addAll(voiceApBeans);
        wcAdapter = new VoiceApConnAdapter(mContext, wifiLists);
        dws_listview.setAdapter(wcAdapter);
    }

    public void setOkListenner(ActionListenner okListenner) {
        this.okListenner = okListenner;
    }

    public interface ActionListenner {
        void sureSSID(String ssid);
    }

}
