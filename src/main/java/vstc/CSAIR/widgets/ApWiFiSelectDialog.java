/*
 * Shows a bottom-anchored list of nearby 2.4 GHz Wi-Fi networks and, when one is tapped, copies
 * its SSID into a text field owned by the caller. The network list is read once, in the
 * constructor through WifiAdmin, and kept in ipcWifiLists for every later showDialog. showDialog
 * hands over the SSID and password fields and binds an adapter. An item tap fills the SSID field,
 * clears the password field and closes the dialog.
 */
package vstc.CSAIR.widgets;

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

import com.common.util.LocaleUtils;

import elle.home.hal.WifiAdmin;

import java.util.ArrayList;
import java.util.List;

import vstc.CSAIR.adapter.IpcWiFiListAdapter;
import vstc.CSAIR.bean.IPCWiFiBean;
import vstc.CSAIR.client.R;

public class ApWiFiSelectDialog extends Dialog implements View.OnClickListener{
	private static final String TAG = "ApWiFiSelectDialog";
	private Context mContext;
	private ListView daws_listview;

	private IpcWiFiListAdapter ipcWiFiListAdapter;
	/**
	 * Filled only during construction; showing the dialog again reuses this list without reading
	 * the networks again.
	 */
	private ArrayList<IPCWiFiBean> ipcWifiLists = new ArrayList<IPCWiFiBean>();
	private EditText aasw_wifi_account_et;
	private EditText aasw_wifi_account_pwd;


	public ApWiFiSelectDialog(Context context) {
		super(context, R.style.Theme_Light_FullScreenDialogAct);
		Window window = getWindow();
		window.setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		LocaleUtils.initLan(context);
		setContentView(R.layout.dialog_ap_wifi_select);
		Window winM = this.getWindow(); // 得到对话框
        winM.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wlpm = winM.getAttributes();
        wlpm.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlpm.alpha = 1.0f; // 设置透明度
        winM.setWindowAnimations(R.style.wifiselectAnim); // 设置窗口动画

		mContext = context;
		initViews();
		initValues();
		initListener();

	}

	private void initViews() {
		daws_listview = (ListView)findViewById(R.id.daws_listview);
	}

	private void initValues(){
		initWiFiLists();
	}

	/**
	 *  获取本地WiFi列表
     */
	private void initWiFiLists(){
		// Called once from the constructor, so the list holds whatever getWifiList returns at that
		// time.
		WifiAdmin mWifiAdmin = new WifiAdmin(mContext);
		List<ScanResult> WiFiLists = mWifiAdmin.getWifiList();
		for (int i = 0;i<WiFiLists.size();i++){
			// A network is kept when its frequency text starts with "2" (e.g. 2412 MHz, the 2.4
			// GHz band) and its SSID does not start with "IPC"; 5 GHz-style networks and networks
			// named "IPC..." are dropped. Duplicate SSIDs are not merged.
			if(((WiFiLists.get(i).frequency+"").startsWith("2") && !WiFiLists.get(i).SSID.startsWith("IPC"))){
				IPCWiFiBean wiFiBean = new IPCWiFiBean();
				wiFiBean.setSSID(WiFiLists.get(i).SSID);
				ipcWifiLists.add(wiFiBean);
			}
		}
	}

	private void initListener() {
		daws_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes ipcWifiLists, the same list the adapter shows. The cursor
				// goes to the end of the SSID, and the password field is emptied so a password
				// typed for another network is not kept.
				aasw_wifi_account_et.setText(ipcWifiLists.get(position).SSID);
				aasw_wifi_account_et.setSelection(ipcWifiLists.get(position).SSID.length());
				aasw_wifi_account_pwd.setText("");
				cancelDialog();
			}
		});

	}

	public void cancelDialog(){
		if(this.isShowing()){
			this.cancel();
		}
	}

	/**
	 * Must run before any tap, since the click handler writes into the two fields stored here.
	 */
	public void showDialog(EditText aasw_wifi_account_et, EditText aasw_wifi_account_pwd){
		ApWiFiSelectDialog.this.show();
		this.aasw_wifi_account_et = aasw_wifi_account_et;
		this.aasw_wifi_account_pwd = aasw_wifi_account_pwd;
		ipcWiFiListAdapter=new IpcWiFiListAdapter(mContext,ipcWifiLists);
		daws_listview.setAdapter(ipcWiFiListAdapter);
	}

	@Override
	public void onClick(View view) {
		int vId = view.getId();
	}

}
