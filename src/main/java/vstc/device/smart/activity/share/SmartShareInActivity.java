/*
 * Shows the users who share one smart device and lets the owner remove them or move on to a screen
 * that shares the device with someone new. The device comes from intent extras, either as loose
 * name, mac, type and ver values or as a serialized OneDev that overrides them. onCreate runs
 * initViews, then initValues, then initListener, and the order matters because initValues wires
 * the list view that initViews looks up. The list load and the delete are HTTP posts whose
 * callbacks only report back through rHandler message codes. The swipe menu, the callbacks and
 * rHandler all share shareAccountLists as the one list of rows.
 */
package vstc.device.smart.activity.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import elle.home.database.HelperBenond;
import elle.home.database.OneDev;

import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import vstc.device.smart.R;
import vstc.device.smart.activity.SmartGlobalActivity;
import vstc.device.smart.bean.SmartD1ShareUserBean;
import vstc.device.smart.db.SmartSharedPreferenceDefine;
import vstc.device.smart.publicfun.LogPrintf;
import vstc.device.smart.remote.RemoteBp;
import vstc.device.smart.utils.ScreenUtil;
import vstc.device.smart.utils.okhttp.BaseCallback;
import vstc.device.smart.utils.okhttp.OkHttpHelper;
import vstc.device.smart.utils.okhttp.ParamsForm;
import vstc.device.smart.widgets.MySwipeMenuListView;
import vstc.device.smart.widgets.ShareAccountAdapter;
import vstc.device.smart.widgets.SwipeMenu;
import vstc.device.smart.widgets.SwipeMenuCreator;
import vstc.device.smart.widgets.SwipeMenuItem;
import vstc.device.smart.widgets.SwipeMenuListView;
import vstc.device.smart.widgets.ToastUtils;

/**
 * 类名称：SmartShareInActivity
 * 类描述：分享界面
 */
public class SmartShareInActivity extends SmartGlobalActivity implements View.OnClickListener {
	private final String TAG = "takepicshare";
	/**
	 * mac is the device address as a string; when a OneDev is passed it becomes the decimal text
	 * of devOne.mac.
	 */
	private String takepicName, mac;
	private OneDev devOne;
	private Byte type;
	private Byte ver;
	/**
	 * Device key in the form "mac#type#ver". For mac "A1", type 3 and ver 0 it is "A1#3#0".
	 */
	private String uid;
	private String authkey;
	private String userid;
	private String accountName;
	/**
	 * Holds only the other users sharing the device. Indexes here match list positions because the
	 * adapter is built from this same list.
	 */
	private ArrayList<SmartD1ShareUserBean> shareAccountLists = new ArrayList<>();
	/**
	 * Message codes sent to rHandler by the HTTP callbacks to say how a load or a delete ended.
	 */
	private final int GET_D1_SHARE_USER_FAILURE = 1000;
	private final int GET_D1_SHARE_USER_SUCCESS = 1001;
	private final int DELETE_D1_SHARE_USER_FAILURE = 1002;
	private final int DELETE_D1_SHARE_USER_FAILURE_DENY = 1003;
	private final int DELETE_D1_SHARE_USER_SUCCESS = 1004;
	private final int DELETE_SUCCESS = 1005; // 删除完成以后
	private Context mContext;
	private RelativeLayout atds_back_relative;
	private LinearLayout atds_code_share_layout;
	private TextView atds_code_share_tv, atds_hint_tv;
	private TextView atds_tv;
	private ShareAccountAdapter shareAccountAdapter;
	private MySwipeMenuListView atds_listview;

	/**
	 * Starts as "" so that if the type lookup throws, the request still goes out keyed by uid.
	 */
	private String smartType = "";
	private LinearLayout user_ll;
	private ScrollView atds_scrollView;

	/**
	 * Looks up the platform dimension "status_bar_height" by name. It returns 0 when the resource
	 * id is not found.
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
		setContentView(R.layout.smart_activity_takepic_doorbell_sharenew);
        // On Lollipop and later the window colours the status bar itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.smart_theme_blue));
        }
        // KitKat cannot colour the status bar directly, so a view in the theme colour and of
        // status-bar height is added on top of the content area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // 状态栏着色
            ViewGroup view = (ViewGroup) findViewById(android.R.id.content);
            View mStatusBarTintView = new View(this);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(this));
            mStatusBarTintView.setBackgroundColor(getResources().getColor(R.color.smart_theme_blue));
            view.addView(mStatusBarTintView, lp);
        }
		// mContext must be set before initValues, which uses it for the type lookup and the swipe
		// menu.
		mContext = this;
		initViews();
		initValues();
		initListener();
	}

	private void initViews() {
		atds_back_relative = (RelativeLayout) findViewById(R.id.atds_back_relative);
		atds_code_share_layout = (LinearLayout) findViewById(R.id.atds_code_share_layout);
		atds_code_share_tv = (TextView) findViewById(R.id.atds_code_share_tv);
		atds_tv = (TextView) findViewById(R.id.atds_tv);
		atds_hint_tv = (TextView) findViewById(R.id.atds_hint_tv);
		user_ll = (LinearLayout) findViewById(R.id.user_ll);
		atds_listview = (MySwipeMenuListView) findViewById(R.id.atds_listview);
	}

	/**
	 * Reads the device identity, installs the delete swipe menu and starts the first load of
	 * shared users. authkey must be set before getShareD1User runs, since the request is built
	 * from it.
	 */
	private void initValues() {
		Intent intent = getIntent();
		takepicName = intent.getStringExtra("takepicName");
		mac = intent.getStringExtra("mac");
		// A missing extra gives 0 for type and ver. Concatenating a byte gives its signed decimal
		// value, so type -96 appears as "-96" in uid.
		type = intent.getByteExtra("type", (byte) 0);
		ver = intent.getByteExtra("ver", (byte) 0);
		uid = mac + "#" + type + "#" +ver;
		devOne = (OneDev) getIntent().getSerializableExtra("dev");
		// A serialized OneDev takes priority over the loose extras, and ver is forced to 0. For
		// devOne.mac 255 and type 5, mac becomes "255" and uid becomes "255#5#0".
		if (devOne != null) {
			takepicName = devOne.devname;
			mac = "" + devOne.mac;
			type = devOne.type;
			ver = (byte) 0;
			uid = devOne.mac + "#" + devOne.type + "#" +ver;
		}

		// Any failure to read the stored type is swallowed and smartType keeps its default.
		try {
			smartType = SmartSharedPreferenceDefine.getSmartType(mContext, mac);
		} catch (Exception e) {
			e.printStackTrace();
		}
		userid = RemoteBp.getUserId();

		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// Builds one red "delete" item, 90 dp wide and converted to pixels for the screen,
				// for every row.
				SwipeMenuItem openItem = new SwipeMenuItem(mContext);
				openItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x00, 0x00)));
				openItem.setWidth(ScreenUtil.dipConvertPx(mContext, 90));
				openItem.setTitle(getString(R.string.smart_delete_camera));
				openItem.setTitleSize(18);
				openItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(openItem);
			}
		};

		atds_listview.setMenuCreator(creator);
		atds_listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				String del_userid = shareAccountLists.get(position).id;
				deleteShareD1User(del_userid, position);
			}
		});
		authkey = RemoteBp.getToken();
		getShareD1User();
	}

	private void initListener() {
		atds_back_relative.setOnClickListener(this);
		atds_code_share_tv.setOnClickListener(this);
		atds_code_share_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// 返回
		if (id == R.id.atds_back_relative) {
			finish();
		} else if (id == R.id.atds_code_share_layout) {
			Intent intent;
			// Chooses which extras go to SmartShareInDoActivity. Types -112 and -96 get a hex
			// device id and the stored password for that id. Every other device gets its name and
			// the uid key.
			if (devOne != null) {
				if (devOne.type == -112) {

					// The device id is the upper-case hex of the numeric mac, so 255 becomes "FF".
					// The same string is the key for the stored password.
					String didTemp = Long.toHexString(devOne.mac).toUpperCase();
					String appKey = SmartSharedPreferenceDefine.getDevNewPwd(getApplicationContext(), didTemp);

					intent = new Intent(SmartShareInActivity.this, SmartShareInDoActivity.class);
					intent.putExtra("userid", userid);
					intent.putExtra("type", devOne.type);
					intent.putExtra("pwd", appKey);
					intent.putExtra("did", didTemp);
					intent.putExtra("mac", mac);
					LogPrintf.info("device", " type=" + devOne.type + ", mac="+mac + ", did=" + didTemp);
					startActivity(intent);
				} else if (devOne.type == -96) {

					String did = Long.toHexString(devOne.mac).toUpperCase();
					String appKey = SmartSharedPreferenceDefine.getDevNewPwd(getApplicationContext(), did);

					intent = new Intent(SmartShareInActivity.this, SmartShareInDoActivity.class);
					intent.putExtra("userid", userid);
					intent.putExtra("type", devOne.type);
					intent.putExtra("pwd", appKey);
					intent.putExtra("did", did);
					intent.putExtra("mac", mac);
					startActivity(intent);
				} else {
					intent = new Intent(SmartShareInActivity.this, SmartShareInDoActivity.class);
					intent.putExtra("userid", userid);
					intent.putExtra("type", devOne.type);
					intent.putExtra("devname", takepicName);
					intent.putExtra("uid", uid);
					intent.putExtra("mac", mac);
					startActivity(intent);
				}
			} else {
				// Without a OneDev, the values from the loose extras are passed on, including the
				// intent's type and ver.
				intent = new Intent(SmartShareInActivity.this, SmartShareInDoActivity.class);
				intent.putExtra("userid", userid);
				intent.putExtra("type", type);
				intent.putExtra("devname", takepicName);
				intent.putExtra("uid", uid);
				intent.putExtra("mac", mac);
				startActivity(intent);
			}
		}
	}

	protected Handler rHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
				case GET_D1_SHARE_USER_FAILURE:
				case DELETE_D1_SHARE_USER_FAILURE:
					ToastUtils.showToast(mContext, getString(R.string.smart_login_time_timeout));
					break;
				case GET_D1_SHARE_USER_SUCCESS:
					// An empty list hides the user section, its title and the hint. Otherwise the
					// adapter is rebuilt over the current list.
					if(shareAccountLists.size() == 0){
						user_ll.setVisibility(View.GONE);
						atds_tv.setVisibility(View.GONE);
						atds_hint_tv.setVisibility(View.GONE);
					}else {
						user_ll.setVisibility(View.VISIBLE);
						atds_tv.setVisibility(View.VISIBLE);
						atds_hint_tv.setVisibility(View.VISIBLE);
						shareAccountAdapter = new ShareAccountAdapter(mContext, shareAccountLists);
						atds_listview.setAdapter(shareAccountAdapter);
						shareAccountAdapter.notifyDataSetChanged();
					}
					break;
				case DELETE_D1_SHARE_USER_FAILURE_DENY:
					ToastUtils.showToast(mContext, getString(R.string.smart_delete_deny));
					break;
				case DELETE_D1_SHARE_USER_SUCCESS:
					ToastUtils.showToast(mContext, getString(R.string.smart_sensor_delete_success));
					// Runs after the deleted row has left the list, so removing the last row hides
					// the section.
					if(shareAccountLists.size() == 0){
						user_ll.setVisibility(View.GONE);
						atds_tv.setVisibility(View.GONE);
						atds_hint_tv.setVisibility(View.GONE);
					}else {
						user_ll.setVisibility(View.VISIBLE);
						atds_tv.setVisibility(View.VISIBLE);
						atds_hint_tv.setVisibility(View.VISIBLE);
						shareAccountAdapter = new ShareAccountAdapter(mContext, shareAccountLists);
						atds_listview.setAdapter(shareAccountAdapter);
					}
					break;
				// Sent only when the deleted id is the current user's own id. It gives the toast
				// alone because the screen is closing.
				case DELETE_SUCCESS:
					ToastUtils.showToast(mContext, getString(R.string.smart_sensor_delete_success));
					break;
				default:
					ToastUtils.showToast(mContext, getString(R.string.smart_login_time_timeout));
					break;
			}
		}
	};

	/**
	 * @method 获取d1分享用户
	 */
	private void getShareD1User() {
		ParamsForm.getShareD1User(authkey, userid, uid);
		String rParams;
		if(smartType.equals("BLUE_SMOKE") || smartType.equals("D2C")){
			rParams = ParamsForm.getShareD1User(authkey, userid, mac);
		} else {
			rParams = ParamsForm.getShareD1User(authkey, userid, uid);
		}
		LogPrintf.info("device", "get share user request");

		OkHttpHelper.getInstance().post("https://api.vendor.example/device/D1/user/show", rParams, RemoteBp.getVersion(), new BaseCallback() {

			@Override
			public void onFailure(Request request, Exception e) {
				LogPrintf.info("device", "get share user onFailure e="+e);
				rHandler.sendEmptyMessage(GET_D1_SHARE_USER_FAILURE);
			}

			@Override
			public void onResponse(int code, String json) {
				LogPrintf.info("device", "get share user onResponse code="+code + ", json=" +json);
				// Any status other than 200 is treated as a failure, and the body is not read.
				if (code != 200) {
					rHandler.sendEmptyMessage(GET_D1_SHARE_USER_FAILURE);
					return;
				}
				try {
					// The body must be a JSON array of user objects. Entries whose id is the
					// current user's are skipped, so the list holds only the other users.
					JSONArray jsonArray = new JSONArray(json);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						if(userid.equals(jsonObject.optString("id"))){
							continue;
						}
						SmartD1ShareUserBean bean = new SmartD1ShareUserBean();
						bean.setId(jsonObject.optString("id"));
						bean.setRealname(jsonObject.optString("realname"));
						bean.setAvatar(jsonObject.optString("avatar"));
						shareAccountLists.add(bean);
					}
				} catch (Exception e) {
					e.printStackTrace();
					LogPrintf.info("device", "get share user onResponse e="+e);
				}
				// Success is sent even when the array was empty or failed to parse, which lets the
				// handler hide the section.
				rHandler.sendEmptyMessage(GET_D1_SHARE_USER_SUCCESS);
			}
		});
	}

	/**
	 * @method 删除d1分享用户
	 */
	private void deleteShareD1User(final String del_userid, final int position) {
		final SmartD1ShareUserBean delUser = shareAccountLists.get(position);
		ParamsForm.deleteShareD1User(authkey, userid, uid, del_userid);
		String rParams;
		// Uses the same mac-or-uid key rule as the load request.
		if(smartType.equals("BLUE_SMOKE") || smartType.equals("D2C")){
			rParams = ParamsForm.deleteShareD1User(authkey, userid, mac, del_userid);
		} else {
			rParams = ParamsForm.deleteShareD1User(authkey, userid, uid, del_userid);
		}

		LogPrintf.info("device", "delete share user request");

		OkHttpHelper.getInstance().post("https://api.vendor.example/device/D1/user/delete", rParams, RemoteBp.getVersion(), new BaseCallback() {

			@Override
			public void onFailure(Request request, Exception e) {
				LogPrintf.info("device", "delete share user onFailure e=" + e);
				rHandler.sendEmptyMessage(DELETE_D1_SHARE_USER_FAILURE);
			}

			@Override
			public void onResponse(int code, String json) {
				LogPrintf.info("device", "delete share user onResponse code=" + code + ", json=" + json);
				if (code != 200) {
					// Status 550 means the server refused the delete and shows the "deny" toast.
					// Every other non-200 status shows the timeout toast.
					if(code == 550){
						rHandler.sendEmptyMessage(DELETE_D1_SHARE_USER_FAILURE_DENY);
						return;
					}
					rHandler.sendEmptyMessage(DELETE_D1_SHARE_USER_FAILURE);
					return;
				}
				// If the deleted id is the current user's own id, the local device record, the
				// stored smart data and the message info for this mac are cleared, and the screen
				// closes.
				if (del_userid.equals(userid)) {
					rHandler.sendEmptyMessage(DELETE_SUCCESS);

					// 删除自己时，同时移除本地设备记录
					HelperBenond benond = new HelperBenond(mContext);
					// The device record and the stored data are removed by name, so they are
					// skipped when no name is known. The message info is keyed by mac alone and is
					// always cleared.
					if(takepicName != null){
						benond.delDev(mac, takepicName);
						RemoteBp.delSmartDb(takepicName);
					}

					RemoteBp.delMsgInfo(mac);

					// RESULT_OK tells the caller that this device was removed locally.
					setResult(RESULT_OK);
					finish();
				} else {
					// The row is removed here, inside the callback and before the handler message
					// is sent. The handler then rebuilds the adapter from the already shortened
					// list; the row is the one captured when the swipe item was tapped.
					shareAccountLists.remove(delUser);
					rHandler.sendEmptyMessage(DELETE_D1_SHARE_USER_SUCCESS);
				}
			}
		});
	}

}
