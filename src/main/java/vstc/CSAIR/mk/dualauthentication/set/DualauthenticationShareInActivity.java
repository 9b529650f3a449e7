/*
 * Lists the accounts a camera is shared with, lets the owner remove one with a swipe-to-delete
 * menu, and opens a screen for sharing it with another account. Start-up reads the camera extras
 * and the login key, then fetches the shared user ids from the cloud service. It then runs one
 * profile lookup per id on a thread pool and collects the results into shareAccountLists on the
 * main thread. rHandler is the single place that turns request outcomes into toasts and list or
 * empty-state updates. Deletions go through the same handler, which rebuilds the adapter from the
 * shared list.
 */
package vstc.CSAIR.mk.dualauthentication.set;

import android.app.Dialog;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.R;
import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;
import com.dralenex.swipemenulistview.MySwipeMenuListView;
import com.dralenex.swipemenulistview.SwipeMenu;
import com.dralenex.swipemenulistview.SwipeMenuCreator;
import com.dralenex.swipemenulistview.SwipeMenuItem;
import com.dralenex.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.adapter.ShareAccountAdapter;
import vstc.CSAIR.bean.D1ShareUser;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.mk.utils.ThreadPoolExecutorFactory;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ToastUtils;
import vstc.device.smart.utils.ScreenUtil;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

public class DualauthenticationShareInActivity extends GlobalActivity implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener {
	private Context mContext;
	
	private ScrollView atds_scrollView;
	private TextView share_title_text;
	private ImageView share_title_line;
	
	private TextView tv_user;
	private ImageView iv_line;
	private MySwipeMenuListView atds_listview;
	private TextView atds_hint_tv;
	
	private RelativeLayout atds_back_relative;
	
	private TextView atds_tv;
	private LinearLayout atds_code_share_layout;
	
	private String name;
	private String uid;
	private String pwd;
	
	private String userid;
	private String authkey;
	private LoginTokenDB loginDB;
	/**
	 * Rows shown in atds_listview, in arrival order. Entries are added and removed only inside
	 * runOnUiThread blocks, and every adapter is built from this same list object.
	 */
	private ArrayList<D1ShareUser> shareAccountLists = new ArrayList<D1ShareUser>();
	private ShareAccountAdapter shareAccountAdapter;
	
	/**
	 * Message codes handled by rHandler; a message with any other what value falls to its default
	 * branch and shows the timeout toast.
	 */
	private final int GET_D1_SHARE_USER_FAILURE = 1000;
    private final int GET_D1_SHARE_USER_SUCCESS = 1001;
    private final int DELETE_D1_SHARE_USER_FAILURE = 1002;
	private final int DELETE_D1_SHARE_USER_FAILURE_DENY = 1003;
    private final int DELETE_D1_SHARE_USER_SUCCESS = 1004;
    private final int DELETE_SUCCESS = 1005;
    
    private CustomProgressDialog cProgressDialog;
    /**
     * Number of ids in the last share-list response, including the current user and any empty ids,
     * so it can exceed the number of rows that will ever be added.
     */
    private int userShareNum = 0;

	/**
	 * Looks up the platform "status_bar_height" dimension by name and returns its pixel size, or 0
	 * if the resource is not found.
	 */
	public int getStatusBarHeight(Context context) {  
	    int result = 0;  
	    int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");  
	    if (resourceId > 0) {  
	        result = context.getResources().getDimensionPixelSize(resourceId);  
	    }  
	    return result;  
	}

    /**
     * Created during field initialisation, so it is bound to the main looper and messages sent
     * from network callbacks run on the main thread. Some callers call dispatchMessage directly
     * from runOnUiThread, which handles the message at once instead of queueing it.
     */
    protected Handler rHandler = new Handler()
    {
        @Override
        public void dispatchMessage(Message msg)
        {
            switch (msg.what)
            {
                case GET_D1_SHARE_USER_FAILURE:
                case DELETE_D1_SHARE_USER_FAILURE:
                    ToastUtils.showToast(mContext, getString(R.string.smart_login_time_timeout));
                    break;
				case GET_D1_SHARE_USER_SUCCESS:
					// Only this success branch cancels the progress dialog; the failure codes
					// leave it showing.
					if (cProgressDialog != null) cProgressDialog.cancel();
					if (shareAccountLists.size() == 0) userInfoShow(false);
					else {
						// A fresh adapter is set on each update rather than notifying the old one,
						// so the rows always reflect the current contents of shareAccountLists.
						shareAccountAdapter = new ShareAccountAdapter(mContext, shareAccountLists);
						atds_listview.setAdapter(shareAccountAdapter);
						userInfoShow(true);
					}
					break;
				case DELETE_D1_SHARE_USER_FAILURE_DENY:
                    ToastUtils.showToast(mContext, getString(R.string.smart_delete_deny));
					break;
				// The row has already been removed from shareAccountLists before this runs;
				// removing the last one switches to the empty-state layout.
				case DELETE_D1_SHARE_USER_SUCCESS:
                    ToastUtils.showToast(mContext, getString(R.string.smart_sensor_delete_success));
					if (shareAccountLists.size() == 0) userInfoShow(false);
					else {
						shareAccountAdapter = new ShareAccountAdapter(mContext, shareAccountLists);
						atds_listview.setAdapter(shareAccountAdapter);
					}
					break;
				case DELETE_SUCCESS:
                    ToastUtils.showToast(mContext, getString(R.string.smart_sensor_delete_success));
					break;
                default:
                    ToastUtils.showToast(mContext, getString(R.string.smart_login_time_timeout));
                    break;
            }
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(vstc.CSAIR.client.R.layout.dualauthentication_camera_share_activity);
		// From Lollipop the window colours the status bar itself. Between KitKat and Lollipop, a
		// view of the status bar's height is added to the content root and painted the theme
		// colour instead. Before KitKat, neither branch runs.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { 
			this.getWindow().setStatusBarColor(getResources().getColor(vstc.CSAIR.client.R.color.smart_theme_blue)); 
		}
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);  
			View statusBarView = new View(this);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(this));  
			statusBarView.setBackgroundColor(getResources().getColor(vstc.CSAIR.client.R.color.smart_theme_blue));
			contentView.addView(statusBarView, lp);  
		}
		mContext = this;
		initViews();
		initValues();
		initListener();
	}
	
	private void initViews() {
		atds_back_relative = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.atds_back_relative);
		share_title_text = (TextView) findViewById(vstc.CSAIR.client.R.id.share_title_text);
		share_title_line = (ImageView) findViewById(vstc.CSAIR.client.R.id.share_title_line);
		atds_code_share_layout = (LinearLayout) findViewById(vstc.CSAIR.client.R.id.atds_code_share_layout);
		atds_scrollView = (ScrollView) findViewById(vstc.CSAIR.client.R.id.atds_scrollView);
		tv_user = (TextView) findViewById(vstc.CSAIR.client.R.id.tv_user);
		iv_line = (ImageView) findViewById(vstc.CSAIR.client.R.id.iv_line);
		atds_listview = (MySwipeMenuListView) findViewById(vstc.CSAIR.client.R.id.atds_listview); 
		atds_hint_tv = (TextView) findViewById(vstc.CSAIR.client.R.id.atds_hint_tv); 
        // The dialog is given a 10000 ms timeout and this activity as its listener, so the timeout
        // arrives in onTimeOut.
        cProgressDialog = CustomProgressDialog.createDialog(mContext, 10000L, this);
	}
	
	/**
	 * Toggles between two states. With true, the titled list is shown with the shared-account hint
	 * on a grey background. With false, the list and its title are hidden, the divider is shown,
	 * and the no-share hint is shown on white.
	 */
	private void userInfoShow(boolean is_exist) {
		if (is_exist) {
			share_title_text.setVisibility(View.VISIBLE);
			share_title_line.setVisibility(View.VISIBLE);
			iv_line.setVisibility(View.GONE);
			atds_listview.setVisibility(View.VISIBLE);
			atds_hint_tv.setText(R.string.dualauthentication_add_dev_success_hint1);
			atds_hint_tv.setBackgroundColor(getResources().getColor(vstc.CSAIR.client.R.color.smart_bg_f0));
		} else {
			share_title_text.setVisibility(View.GONE);
			share_title_line.setVisibility(View.GONE);
			iv_line.setVisibility(View.VISIBLE);
			atds_listview.setVisibility(View.GONE);
			atds_hint_tv.setText(R.string.no_share_hint);
			atds_hint_tv.setBackgroundColor(getResources().getColor(vstc.CSAIR.client.R.color.smart_bg_white));
		}
	}
	
	private void initValues() {
		Intent intent = getIntent();
		name = intent.getStringExtra("camera_name");
		uid = intent.getStringExtra("cameraid");
		pwd = intent.getStringExtra("camera_pwd");
		
		// Falls back to an empty string, in which case no id from the server matches it and the
		// current user is not filtered out of the list.
		userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
		// The key held in LoginData is used unless it is null or "-1". Otherwise, the last stored
		// token for the saved account name is read from LoginTokenDB, which is opened only for
		// that one query.
		if (LoginData.LOGIN_SUCESS_AUTHKEY_NEW == null || LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1")) {
			loginDB = new LoginTokenDB(getApplicationContext());
			loginDB.open();
			authkey = loginDB.getLastLoginToken("dralenex", MySharedPreferenceUtil.getString(mContext, "accountname", ""));
			loginDB.close();
		} else authkey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
		LogTools.debug("set", "uid="+uid+", name="+name+", userid="+userid);

		SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
            	LogTools.debug("set", "SwipeMenuCreator");
                // create "delete" item
                SwipeMenuItem openItem = new SwipeMenuItem(mContext);
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x00, 0x00)));
                // set item width
                openItem.setWidth(ScreenUtil.dipConvertPx(mContext, 90.0F));
                // set item title
                openItem.setTitle(getString(R.string.smart_delete_camera));
                // set item title fontsize
                openItem.setTitleSize(18);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);
            }
        };
        atds_listview.setMenuCreator(creator);
        atds_listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
            	// The menu position is used directly as an index into shareAccountLists; this
            	// matches the visible rows because each adapter is built from that list.
            	String del_userid = shareAccountLists.get(position).id;
            	LogTools.debug("set", "atds_listview position="+position+", index="+index+", del_userid="+del_userid);

            	deleteShareD1User(del_userid, position);
            }
        });
        
        // Called last so the swipe menu and its click listener are in place before any rows can be
        // shown.
        getShareD1User();
	}
	
	private void initListener() {
		atds_back_relative.setOnClickListener(this);
		atds_code_share_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == vstc.CSAIR.client.R.id.atds_back_relative) {
			finish();
		} else if (id == vstc.CSAIR.client.R.id.atds_code_share_layout) {
			// Forwards the same three camera extras this activity received.
			Intent doIntent = new Intent(mContext, DualauthenticationShareInDoActivity.class);
			doIntent.putExtra("camera_name", name);
			doIntent.putExtra("cameraid", uid);
			doIntent.putExtra("camera_pwd", pwd);
			startActivity(doIntent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Dismissed only if still showing, so the dialog's window is not left attached to the
        // finished activity.
        if (cProgressDialog != null && cProgressDialog.isShowing()) {
        	cProgressDialog.dismiss();
		}
	}
	
    /**
     * 获取分享用户列表
     */
    private void getShareD1User() {
        // The dialog stays up while ids and profiles are fetched and is cancelled when
        // GET_D1_SHARE_USER_SUCCESS is handled.
        if (cProgressDialog != null) cProgressDialog.show();
        String rParams = ParamsForm.getShareV2User(authkey, userid, uid );
        LogTools.debug("set", "rParams="+rParams);
        VscamApi.L().runPost("https://api.camera-cloud.example/device/v2/user/show", rParams, new ApiCallBack() {

			@Override
			public void onFailure(String reason) {
				rHandler.sendEmptyMessage(GET_D1_SHARE_USER_FAILURE);
			}

			@Override
			public void onResponse(int code, String json) {
				LogTools.debug("set", "code="+code+", json="+json);
				// The body of a 200 response is parsed as a JSON array of user ids; any other code
				// shows the timeout toast.
				if(code == 200) {
					try {
						JSONArray jsonArray = new JSONArray(json);
						// Example: ids ["a","me","b"] with userid "me" gives 3 here. Lookups run
						// for "a" and "b", and the list is shown when its size reaches 2.
						userShareNum = jsonArray.length();
						LogTools.debug("set", "jsonArray="+jsonArray.toString()+", len="+jsonArray.length());
						for (int i = 0; i < jsonArray.length(); i++) {
							LogTools.debug("set", "jsonArray="+jsonArray.optString(i));
							// Empty ids and the current user's own id get no lookup and no row.
							if(jsonArray.optString(i) != null && !jsonArray.optString(i).isEmpty() && !userid.equals(jsonArray.optString(i))) {
								final String shareUserid = jsonArray.optString(i);
								Runnable runnable = new Runnable() {
									@Override
									public void run() {
										String rParamsUser = ParamsForm.getUserBaseShareInfoParams(shareUserid);
										LogTools.debug("set", "rParamsUser="+rParamsUser);
										VscamApi.L().runPost("https://api.camera-cloud.example/user/summary", rParamsUser, new ApiCallBack() {
			
											@Override
											public void onFailure(String reason) {
											}
					
											@Override
											public void onResponse(int code, String json) {
												LogTools.debug("set", "code="+code+", json="+json);
												try{
													JSONObject jsonObj = new JSONObject(json);
													final D1ShareUser shareUser = new D1ShareUser();
													shareUser.setId(shareUserid);
													// A realname is used only when longer than three
													// characters. Otherwise, a non-empty name is used,
													// so "Bob" (3 characters) falls back to the name
													// field. The avatar stays unset when absent or
													// empty.
													if(jsonObj.has("realname") && jsonObj.optString("realname") != null && jsonObj.optString("realname").length() > 3) {
														shareUser.setRealname(jsonObj.optString("realname"));
													} else if(jsonObj.has("name") && jsonObj.optString("name") != null && !jsonObj.optString("name").isEmpty()) {
														shareUser.setRealname(jsonObj.optString("name"));
													}
													if(jsonObj.has("avatar") && jsonObj.optString("avatar") != null && !jsonObj.optString("avatar").isEmpty()) {
														shareUser.setAvatar(jsonObj.optString("avatar"));
													}
													// The entry is added on the main thread, so the list
													// is only changed where it is also read.
													runOnUiThread(new Runnable() {
														@Override
														public void run() {
													shareAccountLists.add(shareUser);
													// The fetch is treated as complete when one fewer
													// than the listed ids has arrived, on the assumption
													// that exactly one entry is the current user, who is
													// skipped. If the current user is absent or an id is
													// empty, this fires one entry early. Failed lookups
													// are never counted, so in that case it never fires.
													// Once the list has been shown, each later entry
													// shows it again at once.
													if(shareAccountLists.size() == (userShareNum - 1) || cProgressDialog == null || !cProgressDialog.isShowing()) {
														LogTools.debug("set", "result size="+shareAccountLists.size() +", userShareNum="+userShareNum);
														rHandler.dispatchMessage(rHandler.obtainMessage(GET_D1_SHARE_USER_SUCCESS));
													}
														}
													});
												} catch (Exception e) {
													e.printStackTrace();
													LogTools.debug("set", "e="+e);
												}
											}
										});
									}
								};
								// Each lookup runs on the shared pool, so profiles can return, and
								// rows be added, in any order.
								ThreadPoolExecutorFactory.getCommonThreadPool().execute(runnable);
							}
						}
			        } catch (Exception e) {
						e.printStackTrace();
						LogTools.debug("set", "e="+e);
			        }
					// Queued after every lookup has been submitted, even if parsing threw. It
					// makes the list appear within five seconds whether or not the count check
					// above ever matches. By then, any rows that have arrived are shown, or the
					// empty state if none have.
					rHandler.sendEmptyMessageDelayed(GET_D1_SHARE_USER_SUCCESS,5000);
				} else {
					rHandler.sendEmptyMessage(GET_D1_SHARE_USER_FAILURE);
				}
			}
        });
    }
    
    /**
     * 删除分享设备用户
     */
    private void deleteShareD1User(final String del_userid, final int position) {
        // The position argument is not used in the request; the row to remove is later found by
        // id.
        final String rParams = ParamsForm.deleteSharev2User(userid, authkey, uid, del_userid);
        LogTools.debug("set", "rParams="+rParams);
        VscamApi.L().runPost("https://api.camera-cloud.example/share/user/delete", rParams, new ApiCallBack() {

			@Override
			public void onFailure(String reason) {
				rHandler.sendEmptyMessage(DELETE_D1_SHARE_USER_FAILURE);
			}

			@Override
			public void onResponse(int code, String json) {
				LogTools.debug("set", "code="+code+", json="+json);
				if(code == 200) {
					// Deleting the current user's own share ends this screen instead of updating
					// the list.
					if(del_userid.equals(userid)) {
						rHandler.sendEmptyMessage(DELETE_SUCCESS);
						// -1 is Activity.RESULT_OK, reported to the caller before finishing.
						setResult(-1);
						finish();
					} else {
						// The entry is removed by its id on the main thread, and the list is
						// shown again at once.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Only the first row with a matching id is removed; if none
								// matches, the list is unchanged but the success toast still
								// shows.
								for (int i = 0; i < shareAccountLists.size(); i++) {
									if (del_userid.equals(shareAccountLists.get(i).id)) {
										shareAccountLists.remove(i);
										break;
									}
								}
								rHandler.dispatchMessage(rHandler.obtainMessage(DELETE_D1_SHARE_USER_SUCCESS));
							}
						});
					}
				} else if(code == 550) {
					rHandler.sendEmptyMessage(DELETE_D1_SHARE_USER_FAILURE_DENY);
				} else {
					rHandler.sendEmptyMessage(DELETE_D1_SHARE_USER_FAILURE);
				}
			}
        });
    }

	/**
	 * Nothing is done on the dialog's timeout here; the dialog is otherwise closed only by the
	 * share-list success branch of rHandler or by onDestroy.
	 */
	@Override
	public void onTimeOut(Dialog d) {
	}
}
