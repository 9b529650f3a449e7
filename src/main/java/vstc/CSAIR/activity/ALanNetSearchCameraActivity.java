/*
 * Runs one step of adding a camera by network cable or LAN search, driven by the extras
 * camera_type, lan_type, jsonUid and guide_show_flag read in onCreate. findView uses the camera
 * type and lan mode to pick the title, picture, tip text and button label, and when lan_type is
 * nonzero it may show a guide dialog while onCreate plays a voice prompt in the user's language.
 * Pressing the bottom button stops that prompt and goes to NoConnectWifiActivity when Wi-Fi is
 * down, or forwards the same four extras to ALanNetSearchCameraDurationAllActivity. In mode 0 the
 * back key returns to AHandAddCameraActivity, and finish() always stops the prompt through the
 * shared LinkCameraMediaplay instance.
 */
package vstc.CSAIR.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.LanguageUtil;
import com.common.util.MySharedPreferenceUtil;

import java.util.Locale;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.activity.addcamera.LannetGuideDialog;
import vstc.CSAIR.activity.addcamera.LannetInstructionActivity;
import vstc.CSAIR.activity.wirelessConfiguration.NoConnectWifiActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.LinkCameraMediaplay;

public class ALanNetSearchCameraActivity extends GlobalActivity implements View.OnClickListener {
	private static final String TAG = "addCamera-" + ALanNetSearchCameraActivity.class.getSimpleName();

	private Context mContext;

	/**
	 * Camera type from the intent (default 0): 0, 1 and 2 each get their own texts and pictures in
	 * findView, and any other value leaves the layout's own content.
	 */
	private int mCmeratype;
	// 是否有线
	private int mLan;
	private String jsonUid;
	private LannetGuideDialog lannetGuideDialog;
	private Button btnButtom;
	private TextView tvTop;
	private ImageView ivCameraTip;
	private RelativeLayout rlBack;
	private TextView tv_title;
	private ImageView guide_h5_tv;

	/**
	 * Stopping playback here covers every exit that calls finish(), such as the back view and the
	 * forward path after the bottom button.
	 */
	@Override
	public void finish() {
		super.finish();
		LinkCameraMediaplay.getInstance().stopPlayerMedia();
	}
    /**
     * Never read here: it is only taken from the intent and passed on to the next screen, both
     * forward and back.
     */
    private int guide_show_flag = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lannetsearch_camera);
		BaseApplication.getInstance().addActivity(this);
		mContext = this;
		Intent intent = getIntent();
		// These fields must be set before findView runs, because findView chooses its branches
		// from mLan and mCmeratype.
		jsonUid = intent.getStringExtra("jsonUid");
		mCmeratype = intent.getIntExtra("camera_type", 0);
		mLan = intent.getIntExtra("lan_type", 0);
		guide_show_flag = intent.getIntExtra("guide_show_flag",0);
		findView();
		// The prompt plays only in cable mode (lan_type nonzero). The lunar setting is checked
		// first, then Russian, then Korean, and any other language falls back to the English clip.
		if(mLan!=0) {
			if (LanguageUtil.isLunarSetting()) {
				LinkCameraMediaplay.getInstance().startPlayerMedia(this, R.raw.conect_cable);
			} else if (LanguageUtil.isRueeLanguage()) {
				LinkCameraMediaplay.getInstance().startPlayerMedia(this, R.raw.conect_cable_ru);
			} else if (LanguageUtil.isKRLanguage()) {
				LinkCameraMediaplay.getInstance().startPlayerMedia(this, R.raw.conect_cable_kr);
			} else {
				LinkCameraMediaplay.getInstance().startPlayerMedia(this, R.raw.conect_cable_en);
			}
		}
		initViews();
		initValues();
		initListener();
	}
	private void findView() {
		tvTop=(TextView) findViewById(R.id.add_camera_lan_tip);
		btnButtom=(Button)findViewById(R.id.btn_add_camera_main_lan_buttom);
		ivCameraTip=(ImageView)findViewById(R.id.add_camera_gifiv);
		rlBack=(RelativeLayout)findViewById(R.id.back);
		tv_title = findViewById(com.pay.library.R.id.tv_title);
		guide_h5_tv = findViewById(R.id.guide_h5_tv);
		if (mLan != 0) {
			lannetGuideDialog = new LannetGuideDialog(mContext, mCmeratype);
			// The guide appears only while the "lannet_guide" preference is false, which is also
			// the default when the preference is missing.
			if (!MySharedPreferenceUtil.getBoolean(mContext,"lannet_guide", false)) {
				lannetGuideDialog.showDialog();
			}
		}
		if(mCmeratype==0) {
			if(mLan==1){
				tv_title.setText(com.common.R.string.connect_to_net_title);
				ivCameraTip.setImageResource(R.drawable.camera_lan_tip10);
				btnButtom.setText(com.common.R.string.connect_to_net_already);
				// The last four characters of the tip are coloured white: for a tip 20 characters
				// long the span covers indexes 16 to 20.
				SpannableStringBuilder spanStr = new SpannableStringBuilder(
						getResources().getString(com.common.R.string.add_camera_sonic_tip));
				spanStr.setSpan(new ForegroundColorSpan(
								Color.WHITE),
						getResources().getString(com.common.R.string.add_camera_sonic_tip).toString().length() - 4,
						getResources().getString(com.common.R.string.add_camera_sonic_tip).toString().length(),
						Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				tvTop.setText(spanStr);
			}else if(mLan==0){
				tv_title.setText(com.common.R.string.lan_config);
				ivCameraTip.setImageResource(R.drawable.camera_search_bind_icon_white);
				btnButtom.setText(com.common.R.string.next);
				tvTop.setText(com.common.R.string.lannet_instruction_hint2);
				guide_h5_tv.setVisibility(View.GONE);
			}
		}else if(mCmeratype==1){
			tv_title.setText(com.common.R.string.lan_config);
			ivCameraTip.setImageResource(R.drawable.ic_wireless_door1);
			tvTop.setText(com.common.R.string.add_door_sonic_tip);
			btnButtom.setText(com.common.R.string.next);

			// This is the same view as guide_h5_tv, found again by id, so the instruction link is
			// hidden for this type.
			findViewById(R.id.guide_h5_tv).setVisibility(View.GONE);
		}else if (mCmeratype==2) {
			// In cable mode this type sets the picture, button and coloured tip but leaves
			// tv_title unchanged.
			if(mLan==1){
				ivCameraTip.setImageResource(R.drawable.ic_wireles_o10_lan);
				btnButtom.setText(com.common.R.string.connect_to_net_already);
				SpannableStringBuilder spanStr = new SpannableStringBuilder(
						getResources().getString(com.common.R.string.add_camera_sonic_tip));
				spanStr.setSpan(new ForegroundColorSpan(
					Color.WHITE),
					getResources().getString(com.common.R.string.add_camera_sonic_tip).toString().length() - 4,
					getResources().getString(com.common.R.string.add_camera_sonic_tip).toString().length(),
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				tvTop.setText(spanStr);
			}else if(mLan==0){
				tv_title.setText(com.common.R.string.lan_config);
				ivCameraTip.setImageResource(R.drawable.ic_wireles_o10_lan);
				btnButtom.setText(com.common.R.string.next);
				tvTop.setText(com.common.R.string.lannet_instruction_hint2);
				guide_h5_tv.setVisibility(View.GONE);
			}
		}
		btnButtom.setOnClickListener(this);
		rlBack.setOnClickListener(this);
	}

	private void initViews() {
	}

	private void initListener() {
		guide_h5_tv.setOnClickListener(this);
	}

	private void initValues() {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Returns true when the locale's language code ends with "zh", and prints that code to
	 * standard output.
	 */
	private boolean isZh() {
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		System.out.println(language + ">>>>>>>>>>>>>>>>>>>>>>>>>>");
		if (language.endsWith("zh"))
			return true;
		else
			return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.btn_add_camera_main_lan_buttom:
				// When reqPermission returns true, nothing else happens on this click, so the
				// prompt keeps playing and no screen opens.
				if (reqPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
					return;
				}
				LinkCameraMediaplay.getInstance().stopPlayerMedia();
				if (!isWifiConnected(ALanNetSearchCameraActivity.this)) {
					startActivity(new Intent(ALanNetSearchCameraActivity.this,
							NoConnectWifiActivity.class));
				} else {
					Intent intent = new Intent(ALanNetSearchCameraActivity.this,
							ALanNetSearchCameraDurationAllActivity.class);
					intent.putExtra("lan_type", mLan);
					intent.putExtra("camera_type", mCmeratype);
					intent.putExtra("jsonUid", jsonUid);
					intent.putExtra("guide_show_flag",guide_show_flag);
					startActivity(intent);
					finish();
				}
				break;
			case R.id.guide_h5_tv:
				Intent intent = new Intent(mContext, LannetInstructionActivity.class);
				startActivity(intent);
				break;
		}
	}


	/**
	 * Asks ConnectivityManager for the Wi-Fi NetworkInfo and returns true only when that network
	 * reports itself connected.
	 */
	public static boolean isWifiConnected(Context context) {

		ConnectivityManager cManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo netInfo = cManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		if (netInfo.isConnected()) {

			return true;

		}

		return false;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mode 1 adds nothing to the default back handling. Mode 0 opens the manual add screen
		// with the same extras and finishes, and any other mLan value adds nothing. The key is
		// then still passed to the default handler in every case.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(this.mLan==1){

			}else if(this.mLan==0){
				Intent intent=new Intent(this, AHandAddCameraActivity.class);
				intent.putExtra("lan_type",mLan);
				intent.putExtra("camera_type",mCmeratype);
				intent.putExtra("jsonUid", jsonUid);
				intent.putExtra("guide_show_flag",guide_show_flag);
				startActivity(intent);
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
