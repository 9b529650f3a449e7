/*
 * Shows a full-width dialog, anchored to the bottom of the screen, that lists scanned Wi-Fi
 * networks whose frequency starts with "2", and puts the chosen SSID into a caller's text field.
 * The list is built once in the constructor from a WifiAdmin scan. showDialog must be called
 * before any item is tapped, because it supplies the two EditText targets and attaches the
 * adapter. A tap copies the SSID, clears the password field and closes the dialog.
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

import elle.home.hal.WifiAdmin;

import java.util.ArrayList;
import java.util.List;

import vstc.CSAIR.adapter.WifiConnAdapter;
import vstc.CSAIR.bean.WifiVo;
import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.LogTools;

public class WiFiSelectDialog extends Dialog implements View.OnClickListener{
	private static final String TAG = "WiFiSelectDialog";
	private Context mContext;
	private ListView dws_listview;
	/**
	 * Filled once at construction and never cleared, so it holds the scan from that moment; both
	 * the adapter and the item clicks index into it.
	 */
	private ArrayList<WifiVo> wifiLists = new ArrayList<>();
	private WifiConnAdapter wcAdapter;
	private EditText asw_wifi_account_et;
	private EditText asw_wifi_account_pwd;

	public WiFiSelectDialog( Context context) {
		super(context, R.style.Theme_Light_FullScreenDialogAct);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.dialog_wifi_select);
		Window window = this.getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = WindowManager.LayoutParams.FILL_PARENT;
		// 这句就是设置dialog横向满屏了。
		wl.alpha = 1.0f;
		// 设置窗口的透明度
		window.setWindowAnimations(R.style.wifiselectAnim);
		// 设置窗口弹出动画
		this.mContext = context;

		// initViews must run before initListener, which attaches the click listener to
		// dws_listview.
		initViews();
		initValues();
		initListener();
	}

	private void initViews() {
		dws_listview = (ListView) this.findViewById(R.id.dws_listview);
	}

	private void initValues() {
		// 刷新wifi列表
		initWiFiLists();
	}

	private void initWiFiLists() {
		// 初始化wifi列表（用于wifi配置）
		// 1.获取所有可连接的wifi列表
		WifiAdmin mWifiAdmin = new WifiAdmin(mContext);
		List<ScanResult> listResult = mWifiAdmin.getWifiList();
		int listSize = listResult.size();
		LogTools.d(TAG, "长度：" + listSize);
		boolean isWifaStart = false;

		for (int i = 0; i < listSize; i++) {
			// Frequency is in MHz and only its leading decimal digit is tested, so 2437 is kept
			// and 5180 is dropped.
			isWifaStart = (listResult.get(i).frequency + "").startsWith("2");

			if (isWifaStart) {//仅显示2.4 wifi
				WifiVo wifiVo = new WifiVo();
				wifiVo.setSSID(listResult.get(i).SSID);
				LogTools.d(TAG, "SSID：" + wifiVo.SSID);
				wifiLists.add(wifiVo);
			}
		}
	}

	private void initListener() {
		dws_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Position i indexes wifiLists directly, which matches the adapter built from the
				// same list in showDialog.
				asw_wifi_account_et.setText(wifiLists.get(i).SSID);
				asw_wifi_account_et.setSelection(wifiLists.get(i).SSID.length());
				asw_wifi_account_pwd.setText("");
				cancelDialog();
			}
		});
	}

	public void cancelDialog(){
		// Cancelling only while the dialog is showing means a call on a hidden dialog does
		// nothing.
		if(WiFiSelectDialog.this.isShowing()){
			WiFiSelectDialog.this.cancel();
		}
	}

	public void showDialog( final EditText asw_wifi_account_et,final EditText asw_wifi_account_pwd){
		WiFiSelectDialog.this.show();
		this.asw_wifi_account_et = asw_wifi_account_et;
		this.asw_wifi_account_pwd = asw_wifi_account_pwd;
		// Each call builds a new adapter over the same wifiLists.
		wcAdapter = new WifiConnAdapter(mContext, wifiLists);
		dws_listview.setAdapter(wcAdapter);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
	}
}
