/*
 * Shows a bottom-anchored, full-width list of found camera access points and, when one is tapped,
 * opens the password activity for its SSID. The constructor builds the window and wires the item
 * click. The list data and the owning search activity arrive only in showDialog, so showDialog
 * must run before any tap is handled. The same list backs both the adapter and the click lookup,
 * so a tapped position maps straight to its entry.
 */
package vstc.CSAIR.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.common.util.LocaleUtils;

import java.util.ArrayList;

import vstc.CSAIR.activity.apcamera.ApInputPwdActivity;
import vstc.CSAIR.activity.apcamera.ApSearchActivity;
import vstc.CSAIR.adapter.IpcListAdapter;
import vstc.CSAIR.bean.IPCBean;
import vstc.CSAIR.client.R;

public class ApIpcListDialog extends Dialog implements View.OnClickListener{

	private static final String TAG = "ApIpcListDialog";
	private Context mContext;
	private ListView dail_listview;

	private IpcListAdapter ipcAdapter;
	private ArrayList<IPCBean> apCameraLists;
	private ApSearchActivity apSearchActivity;


	public ApIpcListDialog(Context context) {
		super(context, R.style.Theme_Light_FullScreenDialogAct);
		Window window = getWindow();
		window.setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		LocaleUtils.initLan(context);
		setContentView(R.layout.dialog_ap_ipc_list);
		Window winM = this.getWindow(); // 得到对话框
		// Anchors the dialog to the screen bottom and stretches it to full width, with the
		// wifiselectAnim window animation on show and hide.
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
		dail_listview = (ListView)findViewById(R.id.dail_listview);
	}


	private void initValues(){

	}

	private void initListener() {
		dail_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Passes the tapped entry's SSID under the "IPCSSID" key. The dialog is then
				// cancelled only while the search activity is not finishing.
				Intent intent  = new Intent(mContext,ApInputPwdActivity.class);
				intent.putExtra("IPCSSID",apCameraLists.get(position).SSID);
				mContext.startActivity(intent);
				if(!apSearchActivity.isFinishing()){
					cancelDialog();
				}
			}
		});

	}

	public void cancelDialog(){
		if(this.isShowing()){
			this.cancel();
		}
	}

	/**
	 * Shows the dialog first, then stores the list and activity and attaches a fresh adapter, so
	 * the rows appear once the adapter is set.
	 */
	public void showDialog(ArrayList<IPCBean> ipcLists, ApSearchActivity apSearchActivity){
		ApIpcListDialog.this.show();
		this.apCameraLists = ipcLists;
		this.apSearchActivity = apSearchActivity;
		ipcAdapter=new IpcListAdapter(mContext,ipcLists);
		dail_listview.setAdapter(ipcAdapter);
	}

	@Override
	public void onClick(View view) {
		int vId = view.getId();
	}

}
