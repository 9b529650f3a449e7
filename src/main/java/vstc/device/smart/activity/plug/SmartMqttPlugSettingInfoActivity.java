/*
 * Shows the details of one smart device passed in the intent as "dev", and lets the user rename,
 * share, open instructions for, or delete it. onCreate binds AutoService and fills gridDevItems
 * from the local database before initViews reads the device, picks which rows to show by dev.type,
 * and posts DEVICE_INFO_GET. rHandler is the hub for all asynchronous results: device-info
 * requests retry until they turn into DEVICE_UPDATE_MAC, which shows the version. The HTTP delete
 * result comes back as DELETE_SUCCESS or DELETE_FAILURE, and success clears local records and
 * finishes with RESULT_OK. Deletion only starts from the confirm dialog built by showDevDialog,
 * whose dialog field is shared with onPause.
 */
package vstc.device.smart.activity.plug;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.common.bean.TechnicalBean;
import com.common.util.IntentUtil;
import com.common.util.LanguageUtil;
import com.common.util.Utils;
import com.common.view.webview.CommonWebView;
import com.mirobex.smartdevice.Device.SmartDevice;
import com.mirobex.smartdevice.SmartDeviceManager;

import elle.home.database.DevLocationInfo;
import elle.home.database.HelperBenond;
import elle.home.database.OneDev;
import elle.home.protocol.BasicPacket;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PacketCheck;
import elle.home.publicfun.DataExchange;
import elle.home.publicfun.PublicDefine;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

import vstc.device.smart.R;
import vstc.device.smart.activity.SmartGlobalActivity;
import vstc.device.smart.activity.rename.SmartMqttReNameActivity;
import vstc.device.smart.activity.share.SmartShareInActivity;
import vstc.device.smart.db.SmartSharedPreferenceDefine;
import vstc.device.smart.publicfun.LogPrintf;
import vstc.device.smart.remote.RemoteBp;
import vstc.device.smart.service.AutoService;
import vstc.device.smart.utils.StringUtils;
import vstc.device.smart.utils.okhttp.BaseCallback;
import vstc.device.smart.utils.okhttp.JSONUtils;
import vstc.device.smart.utils.okhttp.OkHttpHelper;
import vstc.device.smart.utils.okhttp.ParamsForm;
import vstc.device.smart.widgets.ToastUtils;

public class SmartMqttPlugSettingInfoActivity extends SmartGlobalActivity{
	public final String TAG = "WifiSingleGoodsDetailActivity";
	
	private ImageButton backbtn;
	private ImageView addlogo;
	private RelativeLayout btn_version;
	private RelativeLayout btn_user;
	private TextView text_version;
	private TextView resetTextView;
	private TextView title_name_info;
	private TextView title_name_mac;

	private TextView info1;
	private TextView info2;
	private TextView info3;
	private TextView info4;
	private TextView title_type_info;
	private OneDev dev;
	private List<OneDev> oneDevs;
	private DevLocationInfo locatInfo;
	private AutoService.AutoBinder autoBinder;
	/**
	 * One map per listed device, with keys type, devname, mac and ver, filled by addData and read
	 * by position in infraAdapter. The row click casts type and ver back to Byte and mac to Long,
	 * so the boxed types stored here must match those casts.
	 */
	private ArrayList<HashMap<String,Object>> gridDevItems=new ArrayList<HashMap<String,Object>>();
	private Context mContext;
	private String userName;
	private String password;
	private String smartType;
	private String authkey;
	private String userid;
	private String mac;
	private ListView mInfraListView;
	private String devname;
	private TechnicalBean TechnicaModel;
	/**
	 * autoBinder is non-null only between connect and disconnect. sendResetPackage calls it
	 * without a check, so it needs the service to be connected first.
	 */
	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			autoBinder = (AutoService.AutoBinder) service;
		}
		@Override
		public void onServiceDisconnected(ComponentName name) {
			autoBinder = null;
		}
	};
	//判断是不是Zigbee设备
	private boolean isZigbeeDev;
	/**
	 * Looks up the platform's status bar height dimension by name and returns 0 when the
	 * identifier is not found, since getIdentifier then returns 0.
	 */
	public int getStatusBarHeight(Context context) {
		int result = 0;
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smart_activity_wifi_singlegoods_detailnew);
		// On Lollipop and later the window's status bar is coloured directly. On KitKat a plain
		// view of status-bar height with the same colour is added to the content root instead.
		// Older versions are left unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.setStatusBarColor(getResources().getColor(R.color.smart_bg_blue));
		}else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			ViewGroup contentView = findViewById(android.R.id.content);
			View systemBarTintView = new View(this);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(this));
			systemBarTintView.setBackgroundColor(getResources().getColor(R.color.smart_bg_blue));
			contentView.addView(systemBarTintView, layoutParams);
		}
		mContext=this;
		addlogo=(ImageView) this.findViewById(R.id.itemlogo);
		backbtn=(ImageButton)this.findViewById(R.id.title_btn_left);
		resetTextView=(TextView)this.findViewById(R.id.text_reset);
		final TextView listbtn=(TextView)this.findViewById(R.id.textView1);

		mInfraListView=(ListView)this.findViewById(R.id.list_infra);
		// addData must run before the adapter is set and before initViews, because both read
		// gridDevItems; the type 48 branch checks its size to show the divider.
		addData();
		mInfraListView.setAdapter(new infraAdapter());
		// Returning true consumes the gesture, so the up event arrives after the down: down
		// vibrates, and up or cancel closes the screen.
		backbtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					PublicDefine.vibratorNormal(mContext);
				}else if(event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL){
					finish();		
				}
				return true;
			}
		});
		initViews();
		Intent BIntent=new Intent(this, AutoService.class);
		// BIND_AUTO_CREATE starts AutoService if needed; onDestroy undoes this with unbindService.
		bindService(BIntent, connection, BIND_AUTO_CREATE);
		listbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onDelClick(v);
			}
		});

	}
	@SuppressLint("NewApi")
	private void initViews(){
		// The "dev" extra is required, because dev is dereferenced at once. did is the upper-case
		// hex of mac, for example mac 439041101 gives "1A2B3C4D", while the mac field below keeps
		// the decimal text "439041101".
		dev = (OneDev) getIntent().getSerializableExtra("dev");
		did = Long.toHexString(dev.mac).toUpperCase();
		devname = getIntent().getStringExtra("devname");

		title_name_info=(TextView)this.findViewById(R.id.title_name_info);
		title_name_info.setText(dev.devname);

		title_name_mac=(TextView)this.findViewById(R.id.title_name_mac);
		// The decimal mac string is the key used for HelperBenond lookups in onResume and on
		// delete, and it is what is passed to the rename screen.
		mac = dev.mac + "";

		btn_version = (RelativeLayout)this.findViewById(R.id.btn_version);
		text_version = (TextView) findViewById(R.id.text_version);

		/**
		 * 说明按钮显示
		 */
		btn_user = (RelativeLayout) this.findViewById(R.id.btn_user);

		// The instructions row is visible only when one of these two LanguageUtil checks holds;
		// otherwise it is removed from the layout.
		if(LanguageUtil.isLunarSetting() || LanguageUtil.isEnLanguage()){
			btn_user.setVisibility(View.VISIBLE);
		}else{
			btn_user.setVisibility(View.GONE);
		}
		intiModel();
		// The first device-info request is sent at once with did. Later retries are queued by the
		// handler itself.
		Message msg2 = new Message();
		Bundle data2 = new Bundle();
		data2.putString("did", did);
		msg2.setData(data2);
		msg2.what = DEVICE_INFO_GET;
		rHandler.sendMessage(msg2);
		title_type_info=(TextView)this.findViewById(R.id.title_type_info);
		ImageView line=(ImageView)this.findViewById(R.id.line);
		// dev.type selects the title, logo and which of the config, reset and share rows are
		// visible; any other value keeps the layout defaults. Types -96 and -112 are also the ones
		// sent to the v2 delete call and removed from SmartDeviceManager.
		switch (dev.type) {
		case -96:
			title_name_mac.setText("");
			title_type_info.setText(R.string.smart_title_type_info_light);
			addlogo.setBackgroundResource(R.drawable.smart_life_main_light);
			findViewById(R.id.btn_config).setVisibility(View.GONE);
			findViewById(R.id.btn_reset).setVisibility(View.GONE);
			findViewById(R.id.btn_share).setVisibility(View.VISIBLE);

			break;
		case -112:
			// Only type -112 shows the hex did through the format string; -96 shows nothing, and
			// the other types show the eight bytes of mac converted by DataExchange.
			title_name_mac.setText(String.format(mContext.getString(R.string.smart_mac_address), did));
			title_type_info.setText(R.string.smart_title_type_info_plug);
			addlogo.setBackgroundResource(R.drawable.smart_life_main_plug_new);
			findViewById(R.id.btn_config).setVisibility(View.GONE);
			findViewById(R.id.btn_reset).setVisibility(View.GONE);
			findViewById(R.id.btn_share).setVisibility(View.VISIBLE);
			break;
		case 48:
			title_name_mac.setText(DataExchange.dbBytesToString(DataExchange.longToEightByte(dev.mac)));
			title_type_info.setText(R.string.smart_title_type_info_infra);
			addlogo.setBackgroundResource(R.drawable.smart_life_main_infra);
			findViewById(R.id.btn_config).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_reset).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_share).setVisibility(View.GONE);
			mInfraListView.setVisibility(View.VISIBLE);
			View infra_hint = findViewById(R.id.infra_hint);	
			// The divider is shown only when at least one device is listed under this device.
			if(gridDevItems.size() != 0){
				line.setVisibility(View.VISIBLE);
			}
			infra_hint.setVisibility(View.VISIBLE);
			
			resetTextView.setText(R.string.smart_life_infra_hint7);
			break;
		case 49:
			title_name_mac.setText(DataExchange.dbBytesToString(DataExchange.longToEightByte(dev.mac)));
			title_type_info.setText(R.string.smart_title_type_info_infraair);
			addlogo.setBackgroundResource(R.drawable.smart_life_main_infra);
			findViewById(R.id.btn_config).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_reset).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_share).setVisibility(View.GONE);
			// These rows were just made visible above and are hidden again here together with img2
			// and img3, so for type 49 all four end up gone.
			View btnconfig1 = findViewById(R.id.btn_config);
			View btnreset = findViewById(R.id.btn_reset);	
			View img3=findViewById(R.id.img3);
			View img2 = findViewById(R.id.img2);		
			btnconfig1.setVisibility(View.GONE);
			btnreset.setVisibility(View.GONE);
			img2.setVisibility(View.GONE);
			img3.setVisibility(View.GONE);
			resetTextView.setText(R.string.smart_life_infra_hint7);
			break;
		case 16:
			title_name_mac.setText(DataExchange.dbBytesToString(DataExchange.longToEightByte(dev.mac)));
			title_type_info.setText(R.string.smart_title_type_info_plug);
			addlogo.setBackgroundResource(R.drawable.smart_life_main_plug);
			findViewById(R.id.btn_config).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_reset).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_share).setVisibility(View.GONE);
			break;
		case 32:
			title_name_mac.setText(DataExchange.dbBytesToString(DataExchange.longToEightByte(dev.mac)));
			title_type_info.setText(R.string.smart_title_type_info_light);
			addlogo.setBackgroundResource(R.drawable.smart_life_main_light);
			findViewById(R.id.btn_config).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_reset).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_share).setVisibility(View.GONE);
			break;
		case 80:
			title_name_mac.setText(DataExchange.dbBytesToString(DataExchange.longToEightByte(dev.mac)));
			title_type_info.setText(R.string.smart_title_type_info_curtain);
			addlogo.setBackgroundResource(R.drawable.smart_life_main_curtain);
			findViewById(R.id.btn_config).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_reset).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_share).setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}
	/**
	 * Parses the TechnicalSupport.json asset into TechnicalBean items and keeps the last one named
	 * "WS2". If none matches, TechnicaModel stays null and onUserClick falls back to
	 * getTheExplainUrl.
	 */
	public void intiModel(){
		String jsontech = Utils.getJson("TechnicalSupport.json",mContext);		
		List<TechnicalBean> techicles =  JSON.parseArray(jsontech,TechnicalBean.class);
		if(!TextUtils.isEmpty("WS2")){
			for (TechnicalBean processor : techicles) {
				if(processor.getName().equals("WS2")){
					TechnicaModel = processor;
				}

			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing queued DEVICE_INFO_GET messages stops the two-second retry chain after the
		// screen is gone.
		unbindService(connection);
		rHandler.removeMessages(DEVICE_INFO_GET);
	}

	/**
	 * Lists the devices in gridDevItems by name with a fixed icon. Each call inflates a new row.
	 */
	class infraAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return gridDevItems.size();
		}

		@Override
		public HashMap<String, Object> getItem(int position) {
			return gridDevItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View itemLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.smart_list_item_infra_devlist, parent, false);
			TextView view = (TextView)itemLayout.findViewById(R.id.infra_text);
			Drawable drawable = mContext.getResources().getDrawable(R.drawable.smart_devmanger_list_infraair);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			view.setCompoundDrawables(drawable,null,null,null);
			RelativeLayout infra_list = (RelativeLayout)itemLayout.findViewById(R.id.infra_list_layout);
			view.setText((String)gridDevItems.get(position).get("devname"));
			infra_list.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(SmartMqttPlugSettingInfoActivity.this,SmartMqttPlugSettingInfoActivity.class);
					// The current dev object is overwritten with the row's values and passed to a
					// new instance of this same screen. This screen then finishes, so it never
					// shows the changed fields.
					dev.type  = (Byte) gridDevItems.get(position).get("type");
					dev.devname = (String) gridDevItems.get(position).get("devname");
					dev.mac = (Long) gridDevItems.get(position).get("mac");
					dev.ver = (Byte) gridDevItems.get(position).get("ver");
					intent.putExtra("dev", dev);
					startActivity(intent);
					finish();
				}
			});

			return itemLayout;
		}


	}
	public void setUserPwd() {
		userName = RemoteBp.getUserName();
		password = RemoteBp.getUserPwd();
	}

	/**
	 * Loads every stored device and drops all whose type is not 49. It then keeps only those whose
	 * camera user name equals the logged-in user. The list is cleared before the loop, so a null
	 * userName leaves it empty.
	 */
	public void addData() {
		locatInfo = new DevLocationInfo(this);
		oneDevs = DevLocationInfo.getAllDev(this);
		
		Iterator<OneDev> it = oneDevs.iterator();
		while(it.hasNext()){
			OneDev dev = it.next();
			if(dev.type != 49){
				it.remove();
			}
		}
		
		setUserPwd();
		gridDevItems.clear();
		for (int i = 0; i < oneDevs.size(); i++) {
			if(userName == null){
				return;
			}
			if (oneDevs.get(i).getCameraUserName().equals(userName)) {
				System.out.println("--------------");
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("type",oneDevs.get(i).type);
				map.put("devname",oneDevs.get(i).devname);
				map.put("mac",oneDevs.get(i).mac);
				map.put("ver",oneDevs.get(i).ver);
				gridDevItems.add(map);
			}
		}
	}

	/**
	 * WIFI说明书
	 */
	public static String getExplainUrl(TechnicalBean tec){
		if(LanguageUtil.isLunarSetting()){
			return tec.getLink();
		}else{
			return tec.getLink_en();
		}

	}

	/**
	 * WiFi使用说明
	 */
	public static String getTheExplainUrl() {
		if(LanguageUtil.isLunarSetting()){
			return "https://www.vendor-cn.example/support";
		}else{
			return "https://www.vendor.example/support";
		}
	}
	
	private String did = "";
	/**使用说明**/
	public void onUserClick(View v) {
		if(TechnicaModel == null){
			IntentUtil.startActivity(mContext, CommonWebView.class, "title", getString(R.string.device_instruction),"url",getTheExplainUrl());
		}else{
			IntentUtil.startActivity(mContext, CommonWebView.class,"title",getString(R.string.device_instruction),"url",getExplainUrl(TechnicaModel));
		}
	}
	
	/** 删除按钮 **/
	public void onDelClick(View v) {
		LinearLayout layout = showDevDialog(R.string.smart_del_alert);
		TextView okBtn = (TextView) layout.findViewById(R.id.btn_ok);
		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				deleteFromService();
			}
		});

	}
	
	/** 分享按钮 **/
	public void onShareClick(View v) {
		Intent intent = new Intent(mContext, SmartShareInActivity.class);
		OneDev share_dev = new OneDev();	
		share_dev.mac = dev.mac;
		share_dev.type = dev.type;	
		share_dev.devname = dev.devname;
		intent.putExtra("dev", share_dev);
		startActivityForResult(intent, 1009);
	}
	
	public void onConfigClick(View v) {

	}
	/** 版本按钮 **/
	public void onVersionClick(View v) {

	}

	
	private void sendResetPackage() {
		try {
			BasicPacket reset=new BasicPacket(InetAddress.getByName("255.255.255.255"),PublicDefine.LOCAL_PORT);
			reset.setImportance(2);
			reset.setPacketRemote(false);
			reset.setListener(recvListener);
			if (isZigbeeDev) {
				reset.packZigbeeReset(dev);
			} else {
				reset.packReset(dev);
			}
			autoBinder.addPacketToSend(reset);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
	}
	/**
	 * smartType is set only for types 32, 16, 80, -96 and -112; other types keep whatever value
	 * the field already holds. deviceCode joins mac, type and ver with "#", for example
	 * "439041101#16#3". Types -96 and -112 instead use the v2 URL and params built from
	 * getDeviceID. Results are forwarded as rHandler messages.
	 */
	private void deleteFromService(){
		authkey = RemoteBp.getToken();
		userid = RemoteBp.getUserId();
		LogPrintf.info("device", "userid=" +userid);
		if(dev.type == 32){
			smartType = "B1";
		}else if(dev.type == 16){
			smartType = "S1";
		}else if(dev.type == 80){
			smartType = "C1";
		}else if(dev.type == -96){
			smartType = "WL01";
		}else if(dev.type == -112){
			smartType = "WS01";
		}
		String deviceCode=mac+"#"+dev.type + "#" + dev.ver;
		String deleteParam = ParamsForm.getdeleteDeviceParams(authkey, userid, smartType, deviceCode);
		String url = "https://api.vendor.example/device/delete";
		if(dev.type == -96 || dev.type == -112){
			url = "https://api.vendor.example/device/v2/delete";
			deleteParam = ParamsForm.getdeleteV2DeviceParams(authkey,userid,dev.getDeviceID());
		}
		OkHttpHelper.getInstance().post(url ,deleteParam,RemoteBp.getVersion(),
				new BaseCallback() {
					@Override
					public void onFailure(Request request, Exception e) {
						LogPrintf.info("device", "post request=" + request);
						rHandler.sendEmptyMessage(DELETE_FAILURE);

					}
					
					@Override
					public void onResponse(int code, String json) {
						LogPrintf.info("device", "post code=" + code + ", json=" + json);
						switch (code) {
						case 200:
							try {
								JSONObject jobject=new JSONObject(json);
								// A body that fails to parse is only printed, and the delete still
								// counts as a success.
								String device_mark = jobject.optString("device_mark");
								SmartSharedPreferenceDefine.saveDeviceMark(mContext,userid,device_mark);
							} catch (Exception e) {
								e.printStackTrace();
							}
							rHandler.sendEmptyMessage(DELETE_SUCCESS);
							break;
						// 404 is handled as success without saving a device mark, so local records
						// are still removed. Every other code reports failure.
						case 404:
							rHandler.sendEmptyMessage(DELETE_SUCCESS);
							break;
						default:
							rHandler.sendEmptyMessage(DELETE_FAILURE);
							break;
						}
					}
				});
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// A name stored locally under the decimal mac replaces the title when non-empty. This way
		// a rename done elsewhere shows on return.
		String dataName = new HelperBenond(this).getDataName("" + mac);
		if (!StringUtils.isEmpty(dataName)) {
			title_name_info.setText(dataName);
		}
	}
	
	/**
	 * Passes mac, the title as currently shown, type, ver and did. The result arrives as request
	 * 1014 with result code 1015.
	 */
	public void onReNameClick(View view) {
		Intent intent = new Intent(this, SmartMqttReNameActivity.class);
		intent.putExtra("mac",mac);
		TextView nametext = (TextView) findViewById(R.id.title_name_info);
		String name = nametext.getText().toString();
		intent.putExtra("devname",name);
		intent.putExtra("type", dev.type);
		intent.putExtra("ver", dev.ver);
		intent.putExtra("did", did +"");
		startActivityForResult(intent, 1014);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the rename result is handled; data is read without a null check, so the rename
		// screen must return an intent with "name".
		if (requestCode == 1014 && resultCode == 1015) {
			String name  = data.getStringExtra("name");
			title_name_info.setText(name);			
		}
		
	}
	/**
	 * Message codes for rHandler. DEVICE_UPDATE_MAC carries a "version" string in its bundle.
	 */
	private final int DELETE_FAILURE = 100;
	private final int DELETE_SUCCESS = 101;
	private final int DEVICE_INFO_GET = 102;
	private final int DEVICE_UPDATE_MAC = 103;
	/**
	 * Created while the activity is constructed, so it runs on the main thread's looper.
	 * Overriding dispatchMessage handles every message here directly.
	 */
	protected Handler rHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case DELETE_FAILURE:
				ToastUtils
						.showToast(
								mContext,
								getString(R.string.smart_login_time_timeout));
				break;
			case DELETE_SUCCESS:
				// Local clean-up: type 48 also drops its infra record. The device row is deleted
				// by mac and dev.devname, falling back to the intent's devname when that is null.
				HelperBenond helper=new HelperBenond(SmartMqttPlugSettingInfoActivity.this);
				if (dev.type == 48) {
					helper.delInfraDev(mac);
				}
				if(dev.devname != null){
					helper.delDev(mac, dev.devname);
				}
				else{
					helper.delDev(mac, devname);
				}
			// Only types -96 and -112 are held in SmartDeviceManager, keyed by their device ID.
			if(dev.type == -96 || dev.type == -112){
				SmartDeviceManager.getInstance().removeSmartDevice(dev.getDeviceID());
			}
				
				if(dev.devname != null){
					RemoteBp.delSmartDb(dev.devname);
				}else{
					if(devname != null){
						RemoteBp.delSmartDb(devname);
					}
				}
				
				Intent intent = new Intent();
				setResult(RESULT_OK,intent);
				finish();
				break;
			case DEVICE_INFO_GET:
				// When the manager has no device for this did, no request or retry is made, which
				// ends the chain.
				final String didDev = msg.getData().getString("did");
				SmartDevice device = SmartDeviceManager.getInstance().getSmartDevice(didDev);
				if (device != null) {
					device.requestDeviceInfo(new SmartDevice.Callback<byte[]>() {

						@Override
						public void callback(boolean success, byte[] bytes) {
							if (success) {
								// A success removes any retry already queued, so only one version
								// update follows.
								rHandler.removeMessages(DEVICE_INFO_GET);
								if (bytes != null) {
									try {
										// the first byte is skipped, the rest is JSON
										String json = new String(bytes, 1, bytes.length - 1, "UTF-8");

										String version = JSONUtils.getString(json, "version");
										Message msg = new Message();
										Bundle data = new Bundle();
										data.putString("version", version);
										msg.setData(data);
										msg.what = DEVICE_UPDATE_MAC;
										rHandler.sendMessage(msg);
									} catch (Exception e) {
									}
								}
							} else {
								if (isFinishing() || isDestroyed()) {
									return;
								}
								// retry after two seconds until the device answers
								Message msg = new Message();
								Bundle data = new Bundle();
								data.putString("did", didDev);
								msg.setData(data);
								msg.what = DEVICE_INFO_GET;
								// A failed request queues itself again every two seconds with the
								// same did. It stops on success, when the device is no longer
								// found in the manager, or when this screen closes.
								rHandler.sendMessageDelayed(msg, 2000);
							}
						}
					});
				}

				break;
			case DEVICE_UPDATE_MAC:
				// The version row becomes visible only once a version has been received.
				String version2 = msg.getData().getString("version");
				btn_version.setVisibility(View.VISIBLE);
				text_version.setText(String.format(mContext.getString(R.string.smart_version), version2));
				break;
			default:
				break;
			}
		}

	};
	/**
	 * Set by each showDevDialog call and used by its OK and cancel buttons and by onPause.
	 */
	Dialog dialog;
	/**
	 * A non-null packet check means the reset was answered. On the UI thread, through
	 * backbtn.post, the device is deleted from the database by name and the screen closes. A null
	 * result does nothing.
	 */
	OnRecvListener recvListener = new OnRecvListener() {

		@Override
		public void OnRecvData(PacketCheck packetcheck) {
			if (packetcheck != null) {
				backbtn.post(new Runnable() {

					@Override
					public void run() {
						dev.delFromDatabaseWithName(mContext);
						finish();
					}
				});
			} else {
				backbtn.post(new Runnable() {
					@Override
					public void run() {
					}
				});
			}
		}
	};
	/**
	 * Shows a non-cancelable dialog with the given hint and a working cancel button. The inflated
	 * view is returned so the caller can wire btn_ok. Each call replaces the dialog field.
	 */
	public LinearLayout showDevDialog(int hint_text_id) {

		LinearLayout dialogview = (LinearLayout) LayoutInflater
				.from(SmartMqttPlugSettingInfoActivity.this).inflate(R.layout.smart_dialog_del, null);
		dialog = new Dialog(SmartMqttPlugSettingInfoActivity.this,
				R.style.Dialog_LoadingDialog);
		dialog.setCancelable(false);
		dialog.setContentView(dialogview, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		dialog.show();
		TextView hint = (TextView) dialogview.findViewById(R.id.hint);
		hint.setText(hint_text_id);
		TextView cancelBtn = (TextView) dialogview
				.findViewById(R.id.btn_cancel);
		cancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();

			}
		});

		return dialogview;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The dialog cannot be cancelled by back, so it is dismissed here when the screen leaves
		// the foreground.
		if (dialog != null)
			dialog.dismiss();
	}

}
