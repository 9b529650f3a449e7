/*
 * Shows the accounts that a doorbell device, identified by the uid extra, is shared with, and lets
 * the user unshare an account by swiping its row. onCreate binds the views, reads the intent
 * extras and stored account values, looks up the last login token to use as the auth key, and then
 * requests the share list. The list request and the delete request both report back only by
 * posting a message code to rHandler. rHandler then shows toasts and switches between the list and
 * the not-shared layout. The fetch callback, the swipe handler and the adapter all use
 * shareAccountLists, so a row position from the list view indexes straight into that list.
 * Deleting an entry whose id equals the stored user id runs local cleanup and closes the screen
 * with RESULT_OK.
 */
package vstc.CSAIR.activity.versionup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.R;
import com.common.util.MySharedPreferenceUtil;
import com.example.syretro.dao.SceneDao;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.dralenex.swipemenulistview.MySwipeMenuListView;
import com.dralenex.swipemenulistview.SwipeMenu;
import com.dralenex.swipemenulistview.SwipeMenuCreator;
import com.dralenex.swipemenulistview.SwipeMenuItem;
import com.dralenex.swipemenulistview.SwipeMenuListView;

import elle.home.database.HelperBenond;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.adapter.ShareAccountAdapter;
import vstc.CSAIR.bean.D1ShareUser;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.smart.bellshare.TakePicDoorBellCodeShareDialog;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ScreenUtils;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.widgets.recordsliderview.utils.MyDBUtils;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

public class CamereShareActivity extends GlobalActivity implements
		View.OnClickListener {
	private final String TAG = "takepicshare";
	private Context mContext;

	private RelativeLayout atds_back_relative;
	private TextView atds_code_share_tv;
	private TextView atds_tv, atds_hint_tv;
	private ScrollView atds_scrollView;
	private MySwipeMenuListView atds_listview;
	private String uid, pwd, takepicName;
	private TakePicDoorBellCodeShareDialog takePicDoorBellCodeShareDialog;
	private String mac;
	private Byte type, ver;
	private ShareAccountAdapter shareAccountAdapter;
	/**
	 * Filled by the list-request callback and shortened by a successful delete of another user;
	 * every adapter set on atds_listview is built over this list.
	 */
	private ArrayList<D1ShareUser> shareAccountLists = new ArrayList<D1ShareUser>();
	private LoginTokenDB loginDB;
	private String authkey;
	private String userid;
	private String accountName;
	/**
	 * Message codes posted to rHandler; each network outcome sends exactly one of them.
	 */
	private final int GET_D1_SHARE_USER_FAILURE = 1000;
	private final int GET_D1_SHARE_USER_SUCCESS = 1001;
	private final int DELETE_D1_SHARE_USER_FAILURE = 1002;
	private final int DELETE_D1_SHARE_USER_FAILURE_DENY = 1003;
	private final int DELETE_D1_SHARE_USER_SUCCESS = 1004;
	private final int DELETE_SUCCESS = 1005;
	/**
	 * The Handler is a field of the activity, so it is built on the main thread and runs messages
	 * there, which lets the network callbacks update views through it. It overrides
	 * dispatchMessage, so every message is handled here, and any code not listed falls through to
	 * the generic network-failure toast.
	 */
	protected Handler rHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case GET_D1_SHARE_USER_FAILURE:
				ToastUtils.showToast(mContext, getString(R.string.net_connetcion_falie));
			
				break;
			case GET_D1_SHARE_USER_SUCCESS:
				// The list is filled by getShareD1User before this code is sent; an empty result
				// switches to the "not shared" layout. A non-empty list is given an adapter
				// here.
				if (shareAccountLists.size() == 0) {
					atds_scrollView.setVisibility(View.GONE);
					atds_tv.setVisibility(View.VISIBLE);
					atds_hint_tv.setVisibility(View.GONE);
					findViewById(vstc.CSAIR.client.R.id.v_devider_01).setVisibility(View.VISIBLE);
					findViewById(vstc.CSAIR.client.R.id.tv_not_share_tip).setVisibility(View.VISIBLE);
					findViewById(vstc.CSAIR.client.R.id.ll_share_title).setVisibility(View.GONE);
				} else {
					atds_scrollView.setVisibility(View.VISIBLE);
					atds_tv.setVisibility(View.VISIBLE);
					shareAccountAdapter = new ShareAccountAdapter(mContext, shareAccountLists);
					atds_listview.setAdapter(shareAccountAdapter);
				}
				break;
				case DELETE_D1_SHARE_USER_FAILURE:
					ToastUtils.showToast(mContext, getString(R.string.net_connetcion_falie));
					break;
			case DELETE_D1_SHARE_USER_FAILURE_DENY:
				ToastUtils.showToast(mContext, getString(R.string.delete_deny));
				break;
			// By now the callback has already removed the user from the list. For example, if one
			// user was shown and is deleted, the size is 0 and the not-shared layout appears;
			// otherwise a fresh adapter is set over the shortened list.
			case DELETE_D1_SHARE_USER_SUCCESS:
				ToastUtils.showToast(mContext, getString(R.string.sensor_delete_success));
				if (shareAccountLists.size() == 0) {
					atds_scrollView.setVisibility(View.GONE);
					atds_tv.setVisibility(View.VISIBLE);
					atds_hint_tv.setVisibility(View.GONE);
					findViewById(vstc.CSAIR.client.R.id.v_devider_01).setVisibility(View.VISIBLE);
					findViewById(vstc.CSAIR.client.R.id.tv_not_share_tip).setVisibility(View.VISIBLE);
					findViewById(vstc.CSAIR.client.R.id.ll_share_title).setVisibility(View.GONE);
				} else {
					
					atds_scrollView.setVisibility(View.VISIBLE);
					atds_tv.setVisibility(View.VISIBLE);
					shareAccountAdapter = new ShareAccountAdapter(mContext, shareAccountLists);
					atds_listview.setAdapter(shareAccountAdapter);
				}
				break;
				// Sent only when the deleted id equals the stored user id; the activity finishes
				// right after, so only the toast is needed.
				case DELETE_SUCCESS:
					ToastUtils.showToast(mContext, getString(R.string.sensor_delete_success));
							
					break;
		
			default:
				ToastUtils.showToast(mContext, getString(R.string.net_connetcion_falie));
				break;
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(vstc.CSAIR.client.R.layout.activity_camera_easy_share);
		BaseApplication.getInstance().addActivity(this);
		this.mContext = this;
		// Order matters: initValues attaches the swipe menu to the list view that initViews finds,
		// and getShareD1User needs authkey and userid from initValues.
		initViews();
		initValues();
		initListener();
		getShareD1User();
	}

	private void initViews() {
		atds_back_relative = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.atds_back_relative);
		atds_code_share_tv = (TextView) findViewById(vstc.CSAIR.client.R.id.atds_code_share_tv);
		atds_tv = (TextView) findViewById(vstc.CSAIR.client.R.id.atds_tv);
		atds_hint_tv = (TextView) findViewById(vstc.CSAIR.client.R.id.atds_hint_tv);
		atds_scrollView = (ScrollView) findViewById(vstc.CSAIR.client.R.id.atds_scrollView);
		atds_listview = (MySwipeMenuListView) findViewById(vstc.CSAIR.client.R.id.atds_listview);

	}

	/**
	 * 用于进入此页面
	 */
	public static Intent newIntent(Context context, String uid, String pwd,
			String name) {
		// The extra keys must match the ones initValues reads back, so renaming a key means
		// changing both places.
		Intent intent = new Intent();
		intent.setClass(context, CamereShareActivity.class);
		intent.putExtra("uid", uid);
		intent.putExtra("pwd", pwd);
		intent.putExtra("name", name);
		return intent;
	}

	private void initValues() {
		Intent intent = getIntent();
		takepicName = intent.getStringExtra("name");
		pwd = intent.getStringExtra("pwd");
		uid = intent.getStringExtra("uid");
		// Falls back to an empty string when nothing is stored; both the list filter and the
		// self-delete check compare against this value.
		userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
		takePicDoorBellCodeShareDialog = new TakePicDoorBellCodeShareDialog(
				mContext, takepicName);
		// Every row gets the same single red delete button, 90 dp wide, so onMenuItemClick does
		// not need to check index.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
				// set item background
				deleteItem
						.setBackground(new ColorDrawable(Color.rgb(0xFF, 0, 0)));
				// set item width
				deleteItem
						.setWidth(ScreenUtils.dipConvertPx(mContext, 90.0F));
				// set item title
				deleteItem.setTitle(getString(R.string.smart_del_alert2));
				// set item title fontsize
				deleteItem.setTitleSize(18);
				// set item title font color
				deleteItem.setTitleColor(Color.WHITE);

				// add to menu
				menu.addMenuItem(deleteItem);

			}
		};
		atds_listview.setMenuCreator(creator);
		// listener item click event
		atds_listview
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						D1ShareUser d1ShareUser;
						String del_userid;
						// The position comes from the list view backed by shareAccountLists, so it
						// selects the user shown in the tapped row.
						d1ShareUser = shareAccountLists.get(position);
						del_userid = d1ShareUser.getId();
						LogTools.d(TAG, "当前删除的用户id：" + del_userid);
						deleteShareD1User(del_userid, position);
					}
				});

		accountName = MySharedPreferenceUtil.getString(mContext, "accountname",
				"");
		loginDB = new LoginTokenDB(getApplicationContext());
		loginDB.open();
		// The login database is opened only for this lookup and then closed; authkey goes into
		// both the list and delete request bodies.
		authkey = loginDB.getLastLoginToken("dralenex", accountName);
		loginDB.close();
	}

	private void initListener() {
		atds_back_relative.setOnClickListener(this);
		atds_code_share_tv.setOnClickListener(this);
		findViewById(vstc.CSAIR.client.R.id.ll_share_layout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case vstc.CSAIR.client.R.id.atds_back_relative:
			finish();
			break;
		case vstc.CSAIR.client.R.id.ll_share_layout:
		case vstc.CSAIR.client.R.id.atds_code_share_tv:
			// Both the share row and the code-share text open the same manager screen, passing the
			// device uid, password and name.
			startActivity(CameraEasyShareManagerActivity.newIntent(this, uid, pwd,takepicName));
			break;
		default:
			break;
		}
	}

	/**
	 * 获取分享的用户列表
	 */
	private void getShareD1User() {
		// The request body is built from the auth key, the logged-in user id and the device uid.
		String getShareD1User = ParamsForm.getShareD1User(authkey,
				userid, uid);
		VscamApi.getInstance().runPost("https://api.vendor-cloud.example/device/D1/user/show",
				getShareD1User, new ApiCallBack() {

					@Override
					public void onResponse(int code, String res) {
						// Any status other than 200 counts as a failure and leaves the list
						// untouched.
						if (code != 200) {
							rHandler.sendEmptyMessage(GET_D1_SHARE_USER_FAILURE);
						} else {
							try {
								// The response must be a JSON array of user objects. Entries whose
								// id equals userid are skipped, so a three-element array that
								// includes the current user gives two rows.
								JSONArray array = new JSONArray(res);
								for (int i = 0; i < array.length(); i++) {
									JSONObject object = array.getJSONObject(i);
									if (!userid.equals(object.optString("id"))) {
										D1ShareUser d1ShareUser = new D1ShareUser();
										d1ShareUser.setId(object.optString("id"));
										d1ShareUser.setRealname(object
												.optString("realname"));
										d1ShareUser.setAvatar(object.optString("avatar"));
										shareAccountLists.add(d1ShareUser);
									}
								}
							} catch (Exception e) {
								// A parse error stops the loop partway, but the success code is
								// still sent, so the users parsed before the error stay in the
								// list.
								e.printStackTrace();
							}
							rHandler.sendEmptyMessage(GET_D1_SHARE_USER_SUCCESS);
						}
					}

					@Override
					public void onFailure(String err) {
						rHandler.sendEmptyMessage(GET_D1_SHARE_USER_FAILURE);
					}

				});
	}

	/**
	 * 删除分享的用户列表
	 */
	private void deleteShareD1User(final String del_userid, final int position) {
		// The user object is captured before the request, so the later removal goes by object
		// rather than by a position that could have changed.
		final D1ShareUser delUser = shareAccountLists.get(position);
		String params = ParamsForm.deleteShareD1User(authkey, userid, uid, del_userid);
		// the request parameters carry the auth key, so they are not logged
		LogTools.d(TAG, "删除分享的用户列表");
		VscamApi.getInstance().runPost("https://api.vendor-cloud.example/device/D1/user/delete",
			params, new ApiCallBack() {
				
				@Override
				public void onResponse(int code, String json) {
					LogTools.d(TAG, "删除分享的用户列表 :--code:"+code+",json:"+json);
					if (code != 200) {
						// Status 550 gets its own denied toast; every other non-200 status gets
						// the generic failure toast.
						if (code == 550) {
							rHandler
									.sendEmptyMessage(DELETE_D1_SHARE_USER_FAILURE_DENY);
						} else {
							rHandler
									.sendEmptyMessage(DELETE_D1_SHARE_USER_FAILURE);
						}
						
					} else {
						LogTools.d(TAG, "del_userid:"+del_userid+",userid:"+userid);
						// When the deleted id is the logged-in user's own, the code runs the local
						// device cleanup helpers, returns RESULT_OK and closes the screen instead
						// of refreshing the list.
						if (del_userid.equals(userid)) {
							rHandler
							.sendEmptyMessage(DELETE_SUCCESS);
							HelperBenond helperBenond =new HelperBenond(mContext);
							new SceneDao(mContext).getAll(mContext);
							// The database named after the device is dropped only when the name
							// extra was supplied.
							if(null!=takepicName){
								helperBenond.delDev(mac, takepicName);
								DbUtils utils = DbUtils.create(mContext,takepicName);
								try {
									utils.dropDb();
								} catch (DbException e) {
									e.printStackTrace();
								}
							}
							
							MyDBUtils.getDbUtils(mContext).deleteFromUid(mac);
							setResult(RESULT_OK);
							finish();
						} else {
							// The entry is removed before the success code is posted, so the
							// handler sees the shortened size when it chooses the layout.
							shareAccountLists.remove(delUser);
							rHandler
							.sendEmptyMessage(DELETE_D1_SHARE_USER_SUCCESS);
						}
						
					}
				}
				
				@Override
				public void onFailure(String msg) {
					// A transport failure shows the same toast as a non-200 status other than 550.
					LogTools.d(TAG, "删除分享的用户列表 -- onFailure");
					rHandler
					.sendEmptyMessage(DELETE_D1_SHARE_USER_FAILURE);
					
				}
			});
		
	}
}
