/*
 * Full-screen dialog that pairs a device picture chosen by type with hint lines chosen by mode,
 * and reports one of three taps as an int code. The type selects a doorbell ("D1" to "D3"), "DB1"
 * or "IPC" image in a language-dependent version. The mode selects search hints or connect hints,
 * and connect hints add a fourth line. Nothing is reported until setOnSelectListenner wires the
 * confirm, restart and cancel views to OK, RESTART and CACLE.
 */
package vstc.CSAIR.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.LanguageUtil;
import com.common.util.LocaleUtils;

import java.util.ArrayList;

import vstc.CSAIR.bean.BindSmartBean;
import vstc.CSAIR.client.R;

public class BindWifiNewDialog extends Dialog implements OnClickListener{
	private static final String TAG = "BindWifiDialog";
	private Context mContext;
	private LinearLayout idbs_index_container;
	private ArrayList<BindSmartBean> doorBellLists;
	private String type="D1";
	/**
	 * Compared against MODE_SEARCH_WIFI and MODE_CONNECT_WIFI; the default 1 equals
	 * MODE_SEARCH_WIFI, so the one-argument constructor shows the search hints.
	 */
	private int mode=1;
	public static int MODE_SEARCH_WIFI=1;
	public static int MODE_CONNECT_WIFI=2;
	/**
	 * Result codes passed to onFinsh are 1, 2 and 3. They overlap the MODE values 1 and 2, so the
	 * listener can only tell them apart by where the value came from.
	 */
	public static int OK=1;
	public static int RESTART=2;
	public static int CACLE=3;

	private TextView wifi_text1;
	private TextView wifi_text2;
	private TextView wifi_text3;
	private TextView wifi_text4;
	private TextView wifi_restart_tv;
	private TextView dd_set_tv;
	private ImageView imageView1;
	private ImageView iv_dialog_cancle;
	public BindWifiNewDialog(Context context) {
		super(context,R.style.Theme_Light_FullScreenDialogAct);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		LocaleUtils.initLan(context);
		setContentView(R.layout.dialog_bind_new_wifi);
		this.mContext = context;
		initViews();
		initValues();
		initListener();
	}
	public BindWifiNewDialog(Context context,String type,int mode) {
		super(context,R.style.Theme_Light_FullScreenDialogAct);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		LocaleUtils.initLan(context);
		setContentView(R.layout.dialog_bind_new_wifi);
		this.mContext = context;
		this.type=type;
		this.mode=mode;
		initViews();
		initValues();
		initListener();
	}
	private void initViews() {
		wifi_text1=(TextView) this.findViewById(R.id.wifi_text1);
		wifi_text2=(TextView) this.findViewById(R.id.wifi_text2);
		wifi_text3=(TextView) this.findViewById(R.id.wifi_text3);
		wifi_text4=(TextView) this.findViewById(R.id.wifi_text4);
		wifi_restart_tv=(TextView) this.findViewById(R.id.wifi_restart_tv);
		dd_set_tv=(TextView) this.findViewById(R.id.dd_set_tv);
		
		imageView1=(ImageView) this.findViewById(R.id.imageView1);
		iv_dialog_cancle=(ImageView) this.findViewById(R.id.iv_dialog_cancle);
	}
	private void initValues() {
		// All three doorbell types share one image pair. A type other than these five leaves
		// imageView1 without a background.
		if(type.equals("D1")||type.equals("D2")||type.equals("D3")){
			if(LanguageUtil.isLunarSetting()){
				imageView1.setBackgroundResource(R.drawable.dev_check_img_d1_new);
			}else{
				imageView1.setBackgroundResource(R.drawable.dev_check_img_d1_new_en);
			}
		}else if(type.equals("DB1")){
			if(LanguageUtil.isLunarSetting()){
				imageView1.setBackgroundResource(R.drawable.dev_check_img_db1_new);
			}else{
				imageView1.setBackgroundResource(R.drawable.dev_check_img_db1_new_en);
			}
		}else if(type.equals("IPC")){
			if(LanguageUtil.isLunarSetting()){
				imageView1.setBackgroundResource(R.drawable.bind_wifi_ipc);
			}else{
				imageView1.setBackgroundResource(R.drawable.bind_wifi_ipc_en);
			}
		}
		
		if(mode==MODE_SEARCH_WIFI){
			wifi_text1.setText(com.common.R.string.smart_wifi_hind1);
			wifi_text2.setText(com.common.R.string.smart_wifi_hind2);
			wifi_text3.setText(com.common.R.string.smart_wifi_hind3);
			wifi_text4.setVisibility(View.GONE);
		}else if(mode==MODE_CONNECT_WIFI){
			wifi_text1.setText(com.common.R.string.smart_connect_wifi_hind1);
			wifi_text2.setText(com.common.R.string.smart_wifi_hind2);
			wifi_text3.setText(com.common.R.string.smart_connect_wifi_hind3);
			wifi_text4.setVisibility(View.VISIBLE);
			wifi_text4.setText(com.common.R.string.smart_connect_wifi_hind4);
		}else{
			wifi_text1.setText(com.common.R.string.smart_wifi_hind1);
			wifi_text2.setText(com.common.R.string.smart_wifi_hind2);
			wifi_text3.setText(com.common.R.string.smart_wifi_hind3);
			wifi_text4.setVisibility(View.GONE);
		}
		
	}
	private void initListener() {
		
	}
	public void cancelDialog(){
		if (isShowing()) {
			cancel();
		}
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		default:
			break;
		}
	}
	/**
	 * Replaces the three click listeners on each call, so only the last listener passed is used;
	 * taps only notify it and never close the dialog.
	 */
	public void setOnSelectListenner(final onSelectListennner listenner){

		dd_set_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(listenner!=null)listenner.onFinsh(OK);
			}
		});
		wifi_restart_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listenner!=null)listenner.onFinsh(RESTART);
			}
		});
		iv_dialog_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(listenner!=null)listenner.onFinsh(CACLE);
			}
		});
	}
	/**
	 * pos is OK for dd_set_tv, RESTART for wifi_restart_tv and CACLE for iv_dialog_cancle.
	 */
	public interface onSelectListennner{
		public void onFinsh(int pos);
	}
}
