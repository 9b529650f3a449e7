/*
 * Lets a user register a 4G camera by hand, from an ID typed in or passed in the launching intent
 * as plain text or as JSON with an "ID" field. On Add, the input is checked, dashes and spaces are
 * stripped, and a connection is started through DualauthenticationManager. The inner msgCallBack
 * turns each connection outcome into a call to addCamera4G, as a major or a general camera.
 * addCamera4G uploads through CameraUpdateToos and then shows a dialog or returns to
 * ScanAddActivity. The validated input is kept in resultName, resultUid and resultPwd before
 * connecting because the callbacks read it later. The manager's service is bound in onCreate and
 * unbound in onDestroy.
 */
package vstc.CSAIR.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.common.data.LocalCameraData;
import com.common.util.IntentUtil;
import com.common.util.MySharedPreferenceUtil;
import com.common.view.dialog.CommonDialog;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.activity.addcamera.HandaddInstructionActivity;
import vstc.CSAIR.activity.addcamera.ScanAddActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.mk.dualauthentication.crl.CameraUpdateBean;
import vstc.CSAIR.mk.dualauthentication.crl.CameraUpdateToos;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationManager;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.CSAIR.mk.dualauthentication.crl.VuidUtils;
import vstc.CSAIR.mk.dualauthentication.view.DualAuthenticationDescriptionNewDialog;
import vstc.CSAIR.mk.dualauthentication.view.DualAuthenticationMinorDialog;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.utils.ToastUtils;

import vstc2.utils.SystemUtil;

/**
 * Serves as its own click listener and as the progress dialog's timeout listener, and overrides
 * the reqFail and reqSuccess hooks of GlobalActivity.
 */
public class AHandAdd4GDeviceActivity extends GlobalActivity implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener {

	private static final String TAG ="AHandAddCameraActivity";
	private Button ok;
	private Button scan;

	private EditText et_did;
	private EditText et_pwd;
	private EditText et_name;
	/**
	 * Created once in initViews, shown while the connection runs, and cancelled in each callback
	 * path that reports a result.
	 */
	private CustomProgressDialog cProgressDialog;

	private String cameraNickName;
	private String name;
	private RelativeLayout back;

	private Intent data;
	private int guide_show_flag;
	/**
	 * Read from the intent with a default of 1. A value of 1 shows the scan button; a value of 2
	 * sends the user straight home when the ID is already registered.
	 */
	private int add_way;
	private int mCameraType;
	/**
	 * Raw intent value, which may be a plain ID or JSON text; onClick declares a local of the same
	 * name that hides this field.
	 */
	private String did;

	private Context mContext ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_handadd_4g);
		mContext = this;
		// Bound before any view work so connections can start from the first click; the matching
		// unbind is in onDestroy.
		DualauthenticationManager.getInstance().msgBindService(mContext);
		initViews();
		initValues();
		getDataFrom();
		initListener();
	}

	private void initViews() {
		scan = (Button) findViewById(R.id.two_code);
		// 2 * 60 * 1000 = 120000 ms, so the dialog reports a timeout after two minutes;
		// startAddCamera sets the same value again each time it shows the dialog.
		cProgressDialog = CustomProgressDialog.createDialog(mContext, 2 * 60 * 1000, this );

		et_name = (EditText) findViewById(R.id.editDevName);
		et_pwd = (EditText) findViewById(R.id.editPwd);
		et_did = (EditText) findViewById(R.id.editDID);

		back = (RelativeLayout)findViewById(R.id.back);
		back.setOnClickListener(this);

		ok = (Button) findViewById(R.id.btnAdd);
		ok.setOnClickListener(this);
		scan.setOnClickListener(this);
		findViewById(R.id.ahc_guide_h5_tv).setOnClickListener(this);
	}

	private void initValues() {
		Intent intent = getIntent();
		mCameraType = intent.getIntExtra("camera_type", 0);
		guide_show_flag = intent.getIntExtra("guide_show_flag", 0);
		add_way = intent.getIntExtra("add_way", 1);
		if (add_way == 1) {
			scan.setVisibility(View.VISIBLE);
		} else {
			scan.setVisibility(View.GONE);
		}
	}

	private void getDataFrom() {
		Intent intent = getIntent();
		cameraNickName  = intent.getStringExtra("name");
		did = intent.getStringExtra("did");

		// Plain-ID branch: the ID must be non-empty and pass uidFormat before it is copied into
		// the field.
		if(did != null && !did.equals("") && StringUtils.uidFormat(did)) {
			et_did.setText(did);
			// 创建默认设备名称(如"设备1号")
			name = getString(com.common.R.string.camera_4g);
			// Tries suffixes 1 to 99 and keeps the first name not already used; for example, if
			// suffixes 1 and 2 exist, 3 is chosen. If all 99 are taken, the bare string without a
			// number remains.
			for (int i = 1; i < 100; i++) {
				if (!LocalCameraData.getCameraSameName(getString(com.common.R.string.camera_4g)+i)){
					name = getString(com.common.R.string.camera_4g)+i;
					break;
				}
			}
			et_name.setText(name);
		} else if (did != null && (did.startsWith("{") || did.contains("{"))) {
			JSONObject json;
			try {
				json = new JSONObject(did);
				String wifiInfo = json.optString("WiFi");
				String dt = json.optString("DT");
				String decode = json.optString("ID");

				et_did.setText(decode);
				// 创建默认设备名称(如"设备1号")
				name = getString(com.common.R.string.camera_4g);
				for (int i = 1; i < 100; i++) {
					if (!LocalCameraData.getCameraSameName(getString(com.common.R.string.camera_4g)+i)){
						name = getString(com.common.R.string.camera_4g)+i;
						break;
					}
				}
				et_name.setText(name);
				if (did != null) {
					did = did.toUpperCase();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void startCameraConnect(String startUid, String pwd) {

		// For a vuid, "0" goes in the uid slot and the vuid is passed separately with 0L; a normal
		// ID uses the shorter resetPPPP overload. Both paths register a fresh msgCallBack.
		if (VuidUtils.isVuid(startUid)) {
			LogTools.debug("camera_config", "1 p2p：(vuid) vuid="+ startUid);
			DualauthenticationManager.getInstance().checkBind().setUid(startUid,31, new msgCallBack()).resetPPPP(mContext,"0",pwd, startUid,0L);
		} else {
			LogTools.debug("camera_config", "1 p2p：(uid) startUid="+ startUid);
			DualauthenticationManager.getInstance().checkBind().setUid(startUid,31, new msgCallBack()).resetPPPP(mContext,startUid,pwd);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ahc_guide_h5_tv) {
			Intent intent = new Intent(mContext, HandaddInstructionActivity.class);
			startActivity(intent);
		} else if (id == R.id.back) {
			finish();
		} else if (id == R.id.btnAdd) {
			String did = et_did.getText().toString().trim();
			// DB1-4G
			if (LocalCameraData.CheckCameraInfo(did)) {
				MySharedPreferenceUtil.saveModel(mContext, getUID(did.toUpperCase()), "DB1-4G");
				startAddCamera();
			} else {
				CommonDialog commonDialog = new CommonDialog(mContext, new CommonDialog.OnCloseListener() {
					@Override
					public void onClick(Dialog dialog, boolean isUpdate) {

					}
				});
				commonDialog.setContent(getString(com.common.R.string.dualauthentication_user_hint1)).show();
			}
		} else if (id == R.id.two_code) {
			// A true return from reqPermission ends the click; each permission is checked in turn
			// before the scanner opens.
			if (reqPermission("custom_camera_mix")) {
				return;
			}
			if (reqPermission("location_auto")) {
				return;
			}
			cameraNickName = et_name.getText().toString().trim();
			Intent it1 = new Intent(AHandAdd4GDeviceActivity.this, ATwoDimensionCodeScanActivity.class);
			it1.putExtra("cameraNickName", cameraNickName);
			it1.putExtra("BMW_HAND_ADD", true);
			startActivity(it1);
			// This screen finishes, so the scanner replaces it in the back stack.
			finish();
		}
	}

	private void initListener() {

	}


	@Override
	public void onTimeOut(Dialog dialog) {

	}

	@Override
	public void reqFail() {
		// A failed request closes the screen.
		finish();
	}

	@Override
	public void reqSuccess() {

	}

	/**
	 * Snapshot of the validated input, written just before startCameraConnect and read by
	 * msgCallBack when it adds the camera.
	 */
	private String resultName;
	private String resultUid;
	private String resultPwd;

	private void startAddCamera() {
		String name = et_name.getText().toString().trim();// name
		String uid = et_did.getText().toString().trim();
		if (uid != null) {
			uid = uid.toUpperCase();
		}
		String pwd = et_pwd.getText().toString().trim();

		LogTools.debug("camera_config", "name="+this.name+", uid="+uid);

		// Checks run in this order: the 64-camera limit, empty name, empty ID, empty password, an
		// already registered ID, then the ID format.
		int camerasize = LocalCameraData.listItems.size();
		if(camerasize >= 64) {
			ToastUtils.showToast(mContext, getString(com.common.R.string.add_camera_more64));
		} else if (name.length() == 0) {
			ToastUtils.showToast(mContext, getString(com.common.R.string.input_camera_name));
		} else if (uid.length() == 0) {
			ToastUtils.showToast(mContext, getString(com.common.R.string.input_camera_id));
		} else if (pwd.length() == 0) {
			ToastUtils.showToast(mContext, getString(com.common.R.string.pwd_no_empty));
		} else if(!LocalCameraData.CheckCameraID(getUID(uid))) {
			ToastUtils.showToast(mContext, getString(com.common.R.string.add_netcamera_isexists));
			if (add_way == 2) {
				goHome(1);
			}
		} else if (StringUtils.uidFormat(uid) || VuidUtils.isVuid(uid)) {
			// 链接p2p
			cProgressDialog.show();
			cProgressDialog.setTimeOut(2 * 60 * 1000, null);
			resultName = name;
			resultUid = getUID(uid);
			resultPwd = pwd;
			// The stripped ID is used for the connection, so the callbacks get, for example,
			// "AB123" rather than "AB-123".
			startCameraConnect(resultUid, resultPwd);
		} else {
			ToastUtils.showToast(mContext, getString(com.common.R.string.uid_format_error));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinds the service bound in onCreate, and dismisses a dialog still on screen so its
		// window is not left attached to a destroyed activity.
		DualauthenticationManager.getInstance().msgUnBindService(mContext);

		if (cProgressDialog != null && cProgressDialog.isShowing()) {
			cProgressDialog.dismiss();
		}
	}

	/**
	 * Copies every character except '-' and ' ', so "ABC-123 45" becomes "ABC12345". Input made
	 * only of dashes and spaces gives an empty string.
	 */
	public String getUID(String text) {
		String result =new String();
		for(int i = 0; i < text.length() ; i++)
		{
			if((text.charAt(i) != '-') && (text.charAt(i) != ' '))
				result = result + text.charAt(i);
		}
		return result;
	}

	/**
	 * Every handled status stops the manager first. Success adds the camera as a major camera with
	 * the callback's password. No-support, offline, invalid and timeout add it as a general camera
	 * with resultPwd. A major password error shows a toast, and a minor password error looks up
	 * the owning user.
	 */
	class msgCallBack implements DualauthenticationManager.dualauthenticationCallBack {

		public void resultCallBack(DualauthenticationManager.DUALAUTHENTICATION_STATUS status, String startUid, String password) {
			if (status == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_major_pwd_error) {
				DualauthenticationManager.getInstance().stop();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						cProgressDialog.cancel();
						ToastUtils.showCustomToast(mContext, mContext.getResources().getString(com.common.R.string.dualauthentication_major_hint_pwd_error),500);
					}
				});
			}else if (status == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_minor_pwd_error) {
				DualauthenticationManager.getInstance().stop();
				// 次摄像头密码错误，获取次摄像头所属用户名。
				DualauthenticationUtils.checkMinorUserAdd(MySharedPreferenceUtil.getString(mContext, "userid", ""), "", startUid, "888888", true, new DualauthenticationUtils.callBackGetManagerUserid() {
					@Override
					public void CallbackUserid(String minorUserId) {
						if (minorUserId.length()>0) {
							DualauthenticationUtils.getUserInfo(minorUserId, new DualauthenticationUtils.callBackGetUserName() {
								@Override
								public void CallbackUserName(String userName, String avatar) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											cProgressDialog.cancel();
											DualAuthenticationMinorDialog DMinorDialog = new DualAuthenticationMinorDialog(mContext, userName,avatar, new DualAuthenticationMinorDialog.onSelectListennner() {
												@Override
												public void onFinsh(int index) {
												}
											});
											DMinorDialog.showDialog();
										}
									});
								}
							});
						}

					}
				});

			}else if (status == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_status_success) {
				DualauthenticationManager.getInstance().stop();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						//绑定设备，摄像头为主摄像头
						addCamera4G(resultName, startUid, password, true);
					}
				});

			}else if (status == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_no_support) {
				DualauthenticationManager.getInstance().stop();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						//绑定设备，摄像头为公共摄像头
						addCamera4G(resultName, startUid, resultPwd, false);

					}
				});

			}

		}

		public void offline(String startUid) {
			DualauthenticationManager.getInstance().stop();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					//绑定设备，摄像头为公共摄像头
					addCamera4G(resultName, startUid, resultPwd, false);
				}
			});
		}

		public void invalid(String startUid) {
			DualauthenticationManager.getInstance().stop();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					//绑定设备，摄像头为公共摄像头
					addCamera4G(resultName, startUid, resultPwd, false);
				}
			});
		}

		public void timeOut(String startUid) {
			DualauthenticationManager.getInstance().stop();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					//绑定设备，摄像头为公共摄像头
					addCamera4G(resultName, startUid, resultPwd, false);
				}
			});
		}

		@Override
		public void saveTempUidTime(String vuid, String tempUid, long timestamp) {

		}
	}


	/**
	 * Builds a CameraUpdateBean of type "camera_major" or "camera_general", with the model stored
	 * for startUid, and passes it with the argument 5. The reply code then selects the branch:
	 * 200, 550 or anything else.
	 */
	private void addCamera4G(final String name, final String startUid, final String password, boolean isMajorCamera) {
		if (isMajorCamera) {
			// 主摄像头
			CameraUpdateBean cameraMajor = new CameraUpdateBean(startUid,password,name, "camera_major",false
					,MySharedPreferenceUtil.getModel(BaseApplication.getContext(), startUid));
			CameraUpdateToos.getInstance().addCameraMessage(cameraMajor,5, new CameraUpdateToos.AddCallBack() {
				@Override
				public void callBack(final int code) {

					LogTools.debug("camera_config","4 bind camera ：bind dualauthentication add callback code="+code);
					// For a major camera, both 200 and any code other than 550 show the
					// description dialog, and closing it goes home.
					if (code == 200) {
						// 添加成功
						runOnUiThread(new Runnable() {
							@Override
							public void run() {

								if(cProgressDialog!=null && cProgressDialog.isShowing()){
									cProgressDialog.cancel();
								}
								DualAuthenticationDescriptionNewDialog dialog = new DualAuthenticationDescriptionNewDialog(AHandAdd4GDeviceActivity.this, name, new DualAuthenticationDescriptionNewDialog.onSelectListennner() {
									@Override
									public void onFinsh(int index) {
										goHome(1);
									}
								});
								dialog.showDialog();
							}
						});
					}  else if (code == 550) {
						//如果code是550 说明绑定的摄像头是次摄像头走次摄像头逻辑
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(cProgressDialog!=null && cProgressDialog.isShowing()){
									cProgressDialog.cancel();
								}
								DualauthenticationUtils.checkMinorUserAdd(MySharedPreferenceUtil.getString(AHandAdd4GDeviceActivity.this, "userid", ""), name, startUid, password, true, new DualauthenticationUtils.callBackGetManagerUserid() {
									@Override
									public void CallbackUserid(String userid) {
										if (userid.length()>0) {
											DualauthenticationUtils.getUserInfo(userid, new DualauthenticationUtils.callBackGetUserName() {
												@Override
												public void CallbackUserName(String userName, String avatar) {
													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															DualAuthenticationMinorDialog DMinorDialog = new DualAuthenticationMinorDialog(AHandAdd4GDeviceActivity.this, userName, avatar, new DualAuthenticationMinorDialog.onSelectListennner() {
																@Override
																public void onFinsh(int index) {

																}
															});
															DMinorDialog.showDialog();
														}
													});
												}
											});
										}
									}
								});
							}
						});
					} else {
						// 添加失败
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(cProgressDialog!=null && cProgressDialog.isShowing()){
									cProgressDialog.cancel();
								}
								DualAuthenticationDescriptionNewDialog dialog = new DualAuthenticationDescriptionNewDialog(AHandAdd4GDeviceActivity.this, name, new DualAuthenticationDescriptionNewDialog.onSelectListennner() {
									@Override
									public void onFinsh(int index) {
										goHome(1);
									}
								});
								dialog.showDialog();
							}
						});
					}
				}

				@Override
				public void failed() {
					// Acts only if the activity is still alive; it then cancels the progress
					// dialog and shows a toast.
					if (SystemUtil.checkActivityIsSurvive(AHandAdd4GDeviceActivity.this)) {
						LogTools.debug("camera_config", "4 bind camera ：bind dualauthentication add callback failed");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (cProgressDialog != null && cProgressDialog.isShowing()) {
									cProgressDialog.cancel();
								}
								ToastUtils.showToast(AHandAdd4GDeviceActivity.this, getString(com.common.R.string.syretro_click_check_toast1));

							}
						});
					}
				}
			});
		} else {
			// 公共摄像头
			CameraUpdateBean cameraGeneral= new CameraUpdateBean(startUid,password,name, "camera_general",false
					,MySharedPreferenceUtil.getModel(BaseApplication.getContext(), startUid));
			CameraUpdateToos.getInstance().addCameraMessage(cameraGeneral, 5, new CameraUpdateToos.AddCallBack() {
				@Override
				public void callBack(final int code) {
					LogTools.debug("camera_config","4 bind camera ：bind public add callback code="+code);
					// For a general camera, 200 skips any dialog and returns home straight away.
					if (code == 200) {
						// 添加成功
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(cProgressDialog!=null && cProgressDialog.isShowing()){
									cProgressDialog.cancel();
								}
							}
						});

						goHome(1);
					} else if (code == 550) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (cProgressDialog != null && cProgressDialog.isShowing()) {
									cProgressDialog.cancel();
								}
								//首先判断摄像头是否属于当前用户的摄像头 如果属于给提示不属于给相关提示
								DualauthenticationUtils.checkMinorUserAdd(MySharedPreferenceUtil.getString(AHandAdd4GDeviceActivity.this, "userid", ""), name, startUid, password, false, new DualauthenticationUtils.callBackGetManagerUserid() {
									@Override
									public void CallbackUserid(String userid) {
										if (userid.length()>0) {
											DualauthenticationUtils.getUserInfo(userid, new DualauthenticationUtils.callBackGetUserName() {
												@Override
												public void CallbackUserName(String userName, String avatar) {
													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															DualAuthenticationMinorDialog DMinorDialog = new DualAuthenticationMinorDialog(AHandAdd4GDeviceActivity.this, userName, avatar, new DualAuthenticationMinorDialog.onSelectListennner() {
																@Override
																public void onFinsh(int index) {

																}
															});
															DMinorDialog.showDialog();
														}
													});

												}
											});
										}
									}
								});
							}
						});

					} else {
						// 添加失败
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(cProgressDialog!=null && cProgressDialog.isShowing()){
									cProgressDialog.cancel();
								}
							}
						});
						// Any code other than 200 or 550 also returns home after cancelling the
						// dialog.
						goHome(1);
					}
				}

				@Override
				public void failed() {
					// Same liveness check as the major path before touching the UI.
					if (SystemUtil.checkActivityIsSurvive(AHandAdd4GDeviceActivity.this)) {
						LogTools.debug("camera_config", "4 bind camera ：bind public add callback failed");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(cProgressDialog!=null && cProgressDialog.isShowing()){
									cProgressDialog.cancel();
								}
								ToastUtils.showToast(AHandAdd4GDeviceActivity.this, getString(com.common.R.string.syretro_click_check_toast1));
							}
						});
					}
				}
			});
		}
	}

	/**
	 * Opens ScanAddActivity with the given startTask value; CLEAR_TOP removes activities above an
	 * existing instance, and finish removes this one. Every call here passes 1.
	 */
	private void goHome(int flag) {
		Intent it = new Intent(AHandAdd4GDeviceActivity.this, ScanAddActivity.class);
		it.putExtra("startTask", flag);
		// 清空Activity栈
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed finishes this screen first; ScanAddActivity is then started with
		// BMW_HAND_ADD set to true.
		IntentUtil.startActivity(this, ScanAddActivity.class, "BMW_HAND_ADD", true);
	}


}
