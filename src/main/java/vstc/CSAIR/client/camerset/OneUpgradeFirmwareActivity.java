/*
 * Builds a list of cameras whose firmware version differs from the version a web lookup reports,
 * and lets the user start a one-key upgrade from that list. If the intent carries no list, it
 * clears the stored upgrade rows and, after half a second, asks the bound BridgeService for system
 * data of each camera whose pppp_status is 2. System versions arriving through
 * CallBack_CameraStatusParams go to upgreadHandler, which queues one GetFirmwareData lookup per
 * camera id on a thread pool. Each differing result is posted to handler, which appends it to the
 * adapter's list and inserts a database row. Leaving by the back key or back button broadcasts the
 * current list before finishing.
 */
package vstc.CSAIR.client.camerset;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.common.content.ContentCommon;
import com.common.data.LocalCameraData;
import com.common.util.LanguageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.adapter.OneUpgradeFirmwareAdapter;
import vstc.CSAIR.bean.FrimwareUpgradeInfo;
import vstc.CSAIR.client.R;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utilss.DatabaseUtil;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.VscamApi;

public class OneUpgradeFirmwareActivity extends GlobalActivity implements CustomProgressDialog.OnTimeOutListener {
	public static final String ConnectionURL = "http://api.camera-service.example/2.0/services/Checkfirmware?wsdl";
	private RelativeLayout rlback;

	private static final String guid = "{00000000-0000-0000-0000-000000000000}";
	private static final String getUpdateInfo = "firmware";

	private Context context;
	private BridgeService bridgeService;
	private CustomProgressDialog LoginProgressDialog;
	private String oemID;
	private String language;
	private FrimwareUpgradeInfo frmware;
	private RelativeLayout rlOneup;
	/**
	 * Smaller of the screen width and height, set in getDataFor; a quarter of it is passed to the
	 * adapter.
	 */
	int wh;
	private ArrayList<FrimwareUpgradeInfo> frmwares;
	private ListView lvUpgradelist;
	private Button btnOneUp;
	private ExecutorService pool = Executors.newFixedThreadPool(3);
	private static final String serviceNameSpace = "http://127.0.0.1/";
	/**
	 * Runs the GetFirmwareData lookups, at most five at once.
	 */
	private ExecutorService upgradeFirmware = Executors.newFixedThreadPool(5);
	private OneUpgradeFirmwareAdapter firmwareAdapter;
	private DatabaseUtil dbUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upgrade_firmware_one);
		BaseApplication.getInstance().addActivity(this);
		context = OneUpgradeFirmwareActivity.this;
		// Becomes the last path segment of the firmware lookup URL.
		language = LanguageUtil.isChinese() ? "CN" : "EN";
		dbUtil = new DatabaseUtil(context);
		Intent ibd = new Intent(this, BridgeService.class);
		// Binding completes later; bridgeService stays null until conn.onServiceConnected runs.
		bindService(ibd, conn, Context.BIND_AUTO_CREATE);
		// initView must run first because getDataFor reads rlOneup and lvUpgradelist.
		initView();
		getDataFor();
	}

	private void initView() {
		rlOneup = findViewById(R.id.rl_oneup);
		btnOneUp = findViewById(R.id.btn_onup);
		lvUpgradelist = findViewById(R.id.lv_upgrade);
		rlback = findViewById(R.id.rlback);
		btnOneUp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (firmwareAdapter != null) {
					firmwareAdapter.oneKeyUpgrade();
					// The one-key bar is hidden once the adapter has started the upgrade.
					rlOneup.setVisibility(View.GONE);
					firmwareAdapter.notifyDataSetChanged();
				}

			}
		});
		rlback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hands the list, with whatever statuses the adapter has set, back to the receiver
				// of this action.
				Intent mIntent = new Intent("com.uptopupgrade");
				mIntent.putParcelableArrayListExtra("firmware", frmwares);
				context.sendBroadcast(mIntent);
				OneUpgradeFirmwareActivity.this.finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears BridgeService's static reference for this screen before the binding is dropped.
		BridgeService.setOneUpgradePPPPNotifyInterfaceToNull();
		if (bridgeService != null) {
			bridgeService.unbindSetNull("OneUpgradeFirmwareActivity");
		}
		unbindService(conn);
		checkSameDid = null;
	}

	/**
	 * Fills frmwares either from the caller's intent or, when none was passed, starts a fresh
	 * check, then attaches the list to the adapter.
	 */
	private void getDataFor() {
		frmwares = getIntent().getParcelableArrayListExtra("firmware");
		if (frmwares == null) {
			frmwares = new ArrayList<FrimwareUpgradeInfo>();
			dbUtil.open();
			// Clears the stored upgrade table, so the only rows are the ones handler inserts
			// during this check.
			dbUtil.delUpgrade();
			dbUtil.close();
			Thread get = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Half a second gives the asynchronous binding time to finish; if it has
						// not, ycHandler skips the request because bridgeService is still null.
						Thread.sleep(500);
						ycHandler.sendEmptyMessage(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			});
			get.start();
		} else {
			// The one-key bar is shown if any entry has a status other than 2, e.g. statuses [2,
			// 1] show it and [2, 2] leave it hidden.
			for (int i = 0; i < frmwares.size(); i++) {
				if (frmwares.get(i).getStatu() != 2) {
					rlOneup.setVisibility(View.VISIBLE);
				}
			}
		}
		int wi = getWindowManager().getDefaultDisplay().getWidth();
		int he = getWindowManager().getDefaultDisplay().getHeight();
		// For a 1080x1920 display, wh is 1080 and the adapter receives 270.
		wh = wi > he ? he : wi;
		firmwareAdapter = new OneUpgradeFirmwareAdapter(this, frmwares, this,
				wh / 4);
		lvUpgradelist.setAdapter(firmwareAdapter);
		firmwareAdapter.notifyDataSetChanged();
	}

	private boolean isConnection = false;
	private ServiceConnection conn = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName name) {
		}

		public void onServiceConnected(ComponentName name, IBinder service) {
			isConnection = true;
			BridgeService.ControllerBinder controserBinder = (BridgeService.ControllerBinder) service;
			bridgeService = controserBinder.getBridgeService();
		}
	};

	/**
	 * Runs on the main thread after the delay. For each camera in LocalCameraData.listItems with
	 * pppp_status 2, it shows the progress dialog and requests system data with code 13 from the
	 * service.
	 */
	Handler ycHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			for (int i = 0; i < LocalCameraData.listItems.size(); i++) {

				Map<String, Object> map = LocalCameraData.listItems.get(i);
				String did = (String) map.get("cameraid");
				int pppp_status = (Integer) map.get("pppp_status");
				switch (pppp_status) {
				case 2:
					startProgressDialog();
					if (bridgeService != null) {
						bridgeService.getCameraSystemData(
								OneUpgradeFirmwareActivity.this, did, 13);
					}
					break;
				default:
					break;
				}
			}
		}
	};
	/**
	 * Camera ids already queued for a lookup, so each camera is checked at most once while this
	 * screen lives.
	 */
	private List<String> checkSameDid = new ArrayList<String>();
	/**
	 * Moves each received version onto the upgradeFirmware pool, so network lookups stay off this
	 * handler's thread.
	 */
	private Handler upgreadHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				Bundle data = (Bundle) msg.obj;
				String localver = data.getString("sysver");
				String did = data.getString("did");
				upgradeFirmware.execute(new GetFirmwareData(localver, did));
			}

		};
	};

	/**
	 * An empty or null oemid is stored as "OEM". oemID is updated before the duplicate check, so
	 * repeated calls still refresh it. A second call for the same did returns without queuing
	 * another lookup.
	 */
	public void CallBack_CameraStatusParams(String did, String sysver,
			String appver, String ddnsserver, String dataver, String oemid,
			int total, int cardstatus, int cardleftsize, int cardsize) {
		LogTools
				.logW("CallBack_CameraStatusParams" + appver + "==sysver:"
						+ sysver + "==devid:" + ddnsserver + "==appver:"
						+ dataver + "===oemid:" + oemid);
		this.oemID = oemid;
		if (this.oemID == null || this.oemID.equals("")) {
			this.oemID = "OEM";
		}
		for (int i = 0; i < checkSameDid.size(); i++) {
			if (checkSameDid.get(i).equals(did)) {
				return;
			}
		}
		Bundle data = new Bundle();
		data.putString("sysver", sysver);
		data.putString("did", did);
		checkSameDid.add(did);
		Message msg = upgreadHandler.obtainMessage();
		msg.what = 1;
		msg.obj = data;
		msg.sendToTarget();
	}

	@Override
	public void onTimeOut(Dialog dialog) {

	}

	/**
	 * Looks up the server firmware for one camera and, if the version differs, builds a
	 * FrimwareUpgradeInfo carrying that camera's name and credentials.
	 */
	class GetFirmwareData implements Runnable {
		private String localSysVer;
		private String did;
		private String serverVer;
		private String downloadServer;
		private String filePathSys;
		FrimwareUpgradeInfo frmware;
		private String cameraName;
		private String cameraUser;
		private String cameraPwd;

		/**
		 * Copies name, user and password from every listItems entry whose cameraid matches, so the
		 * last match wins and they stay null when none match.
		 */
		public GetFirmwareData(String sysver, String did) {
			this.localSysVer = sysver;
			this.did = did;
			for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
				if (LocalCameraData.listItems.get(i).get("cameraid")
						.equals(did)) {
					cameraName = (String) LocalCameraData.listItems.get(i).get(
							"camera_name");
					cameraUser = (String) LocalCameraData.listItems.get(i).get(
							"camera_user");
					cameraPwd = (String) LocalCameraData.listItems.get(i).get(
							"camera_pwd");
				}
			}
		}

		@Override
		public void run() {
			// With localSysVer "1.0.5" and language "EN", the loop appends "/firmware/1.0.5/EN" to
			// ContentCommon.ConnectionURLNew.
			String[] urls = new String[] { getUpdateInfo, localSysVer, language };
			StringBuffer url = new StringBuffer();
			for (int i = 0; i < urls.length; i++) {
				url.append("/" + urls[i]);
			}
			VscamApi.getInstance().runGet(
					ContentCommon.ConnectionURLNew + url.toString(),
					new ApiCallBack() {

						@Override
						public void onResponse(int code, String result) {
							// An empty reply ends the check for this camera and closes the dialog.
							if (result == null || result.equals("")) {
								stopProgressDialog();
								return;
							}
							try {
								JSONObject obj = new JSONObject(result);
								String name = obj.optString("name");
								String downloadFile = obj.optString("download_file");
								String server = obj.optString("download_server");
								// All three fields must be non-blank; otherwise the response is
								// dropped without creating an entry.
								if (name.trim().length() == 0
										|| downloadFile.trim().length() == 0
										|| server.trim().length() == 0) {
									return;
								} else {
									downloadServer = server;
									filePathSys = downloadFile;
									// Only inequality is tested, not ordering, so any differing
									// version string, older or newer, produces an upgrade entry.
									if (!localSysVer.equals(name)) {
										LogTools.LogWe("did:" + did
												+ "需要升级更新");
										if (downloadServer.length() != 0
												&& filePathSys.length() != 0) {
											frmware = new FrimwareUpgradeInfo();
											frmware.setDid(did);
											frmware.setDownServer(downloadServer);
											frmware.setFilePath(filePathSys);
											frmware.setLocalVer(localSysVer);
											frmware.setServerVer(name);
											frmware.setName(cameraName);
											frmware.setStatu(1);
											frmware.setUser(cameraUser);
											frmware.setPwd(cameraPwd);
											LogTools.LogWe("插入一条数据到升级列表:"
													+ did);
											// The entry is handed to handler, so frmwares and the
											// adapter are changed only on the thread that created
											// handler.
											Message msg = handler
													.obtainMessage();
											msg.what = 2;
											msg.obj = frmware;
											msg.sendToTarget();
										}
									}

									LogTools.i("info", "serverVer:" + serverVer
											+ ",serverPath:" + downloadServer
											+ ",downfilepath:" + filePathSys);

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(String failure) {
							stopProgressDialog();
						}
					});
		}
	}

	/**
	 * Adds each new entry to the shared list, refreshes the list view and stores the entry as a
	 * row through insertNeedUpgrade, opening and closing the database around the insert.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 2) {
				stopProgressDialog();
				FrimwareUpgradeInfo f = (FrimwareUpgradeInfo) msg.obj;
				frmwares.add(f);
				firmwareAdapter.notifyDataSetChanged();
				LogTools.LogWe("f:" + f.toString());
				dbUtil.open();
				ContentValues values = new ContentValues();
				values.put("checkid", "-1");
				values.put("did", f.getDid());
				values.put("localver", f.getLocalVer());
				values.put("serverver", f.getServerVer());
				values.put("downserver", f.getDownServer());
				values.put("filePath", f.getFilePath());
				values.put("name", f.getName());
				values.put("user", f.getUser());
				values.put("pwd", f.getPwd());
				dbUtil.insertNeedUpgrade(values);
				LogTools.LogWe("did:" + f.getDid() + "插入数据");
				dbUtil.close();

			}
		};
	};
	private String serverVer = null;

	/**
	 * Back broadcasts the list and finishes. The event still goes to super, so other keys keep
	 * their default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent mIntent = new Intent("com.uptopupgrade");
			mIntent.putParcelableArrayListExtra("firmware", frmwares);
			context.sendBroadcast(mIntent);
			OneUpgradeFirmwareActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The dialog is created lazily and shown only if hidden, so calls for several cameras in
	 * ycHandler show a single dialog.
	 */
	private void startProgressDialog() {
		if (LoginProgressDialog == null) {
			LoginProgressDialog = CustomProgressDialog.createDialog(context,
					0L, OneUpgradeFirmwareActivity.this);
			LoginProgressDialog.setCanceledOnTouchOutside(false);
		}
		if (!LoginProgressDialog.isShowing()) {
			LoginProgressDialog.show();
		}
	}

	/**
	 * Clearing the reference makes the next startProgressDialog build a new dialog.
	 */
	private void stopProgressDialog() {
		if (LoginProgressDialog != null) {
			LoginProgressDialog.dismiss();
			LoginProgressDialog = null;
		}
	}

}
