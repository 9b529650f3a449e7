/*
 * Runs a timed LAN camera search and hands the cameras it finds to the next screen. A one-second
 * timer ticks for about a minute, and on every third tick the cameras reported by LANCamera are
 * filtered and added to listItems. Each added camera is probed over HTTP on a ten-thread pool by
 * checkLine, and the results come back on the main thread through restartHandler, updateVerHandler
 * and updateWifiHandler, which store them per camera id in cameraListsBackup. Once the tick count
 * passes sixty, the search stops and updateCameraInfo merges the backup into listItems. The list
 * then goes to CardSonicActivity, or the timeout dialog is shown if the list is empty. Handler
 * message 1 restarts the whole cycle; it is posted from onCreate and from onActivityResult.
 */
package vstc.CSAIR.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.content.ContentCommon;
import com.common.data.LocalCameraData;
import com.common.view.SearchViewEye4;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.activity.addcamera.ScanAddActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.data.LANCamera;
import vstc.CSAIR.dialog.SearchTimeOutDialog;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationData;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.CSAIR.smart.CardSonicActivity;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.widgets.common.SwitchOperateDialog;

import vstc2.nativecaller.dao.CameraSettingStatusDao;

/**
 * Implements CameraSettingStatusDao with an empty callback; all camera data here comes from
 * LANCamera and the HTTP probes below.
 */
public class ALanNetSearchCameraDurationAllActivity extends Activity implements View.OnClickListener, CameraSettingStatusDao {
	/**
	 * Message code that makes the handler stop the LAN search; it is posted when the timer passes
	 * SEARCHTIMES_SUM.
	 */
	private static final int STOP_LAN = 106;
	private static final int START_LAN = 107;
	private LinearLayout back;
	private TextView tv_back;
	private SearchViewEye4 netView;
	private ImageView refreshView;
	private TextView tvRefreshView;
	private TextView tv_camera_setting;
	private SwitchOperateDialog exitLoginDialog;
	private TextView searchTipsTv;
	private SearchTimeOutDialog mSearchTimeOutDialog;
	/**
	 * Camera maps accepted by addCamera, with at most one entry per "cameraid". After the merge in
	 * updateCameraInfo they are serialized into the CardSonicActivity intent. Message 1 and finish
	 * clear this list.
	 */
	private List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
	/**
	 * One map per camera id, holding the probe results under camera_type, camera_version and
	 * camera_wifi. These results reach listItems only through updateCameraInfo.
	 */
	private List<Map<String, Object>> cameraListsBackup=new ArrayList<Map<String, Object>>();
	/**
	 * Password sent as the pwd query parameter, together with user admin, in every HTTP probe URL
	 * below.
	 */
	private String caremaPwd = "888888";
	/**
	 * Ten worker threads that run checkLine, GetVersion and checkSnapshot, so several cameras are
	 * probed at once.
	 */
	private ExecutorService executorService = Executors.newFixedThreadPool(10);
	/**
	 * Set to true when external storage is not mounted; checkSnapshot then writes into the app
	 * cache directory instead of external storage.
	 */
	private boolean isSd = false;
	/**
	 * Passed through unchanged from the start intent to the manual-add and retry screens.
	 */
	private int guide_show_flag=0;
	/******显示倒计时******/
	protected Timer timer = new Timer();  
	/**
	 * Task counting the current search. It is cancelled and replaced on every restart, so only one
	 * task increments SEARCHTIMES at a time.
	 */
	private searchTimerTask mSearchTimerTask;
	/**
	 * Tick limit. The stop check uses a strict greater-than, so the search ends on tick 61, about
	 * 61 seconds after a restart.
	 */
	private final int SEARCHTIMES_SUM=60;
	/**
	 * Ticks since the last restart. It is incremented on the Timer thread and read in the UI
	 * runnable that each tick posts.
	 */
	protected int SEARCHTIMES=0;
	/**
	 * When non-empty, searchCamera accepts only the camera whose id equals this value.
	 */
	private String jsonUid;
	private int mCmeratype;
	/**
	 * Chooses the tip texts, whether the dialog's reAdd opens manual add (only when 0), and
	 * whether updateCameraInfo drops cameras by their wifi value (only when 1). It defaults to 1.
	 */
	private int mLan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		// Keeps the screen on for the whole search, since the countdown runs for about a minute.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_lannetearch_camera_duration);
		BaseApplication.getInstance().addActivity(this);
		Intent startIntnet = getIntent();
		guide_show_flag = startIntnet.getIntExtra("guide_show_flag", 0);
		jsonUid = startIntnet.getStringExtra("jsonUid");
		mCmeratype = startIntnet.getIntExtra("camera_type",0);
		mLan = startIntnet.getIntExtra("lan_type",1);
		LogTools.debug("camera_config","jsonUid="+jsonUid+", mCmeratype="+mCmeratype+", mLan="+mLan);
		// findview must run first, because the timer task and the lines below use the views it
		// looks up.
		findview();
		// The first search starts 500 ms later, through message 1.
		handler.sendEmptyMessageDelayed(1, 500);
		String status = Environment.getExternalStorageState();
		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			isSd = true;
		}
		
		// tv_camera_setting is only assigned inside findview, so this check has to come after that
		// call.
		if(mLan==1)
		{
			tv_camera_setting.setText(com.common.R.string.search_alan);
		}
	}

	private void findview() {
		back = (LinearLayout) this.findViewById(R.id.back);
		back.setOnClickListener(this);
		tv_back = (TextView) this.findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);
		searchTipsTv = (TextView) this.findViewById(com.share_mob.sdk.R.id.tip_tv);
		// Values of mLan other than 1 and 0 show a countdown text that starts at 60; each timer
		// tick later replaces the number.
		if (mLan == 1) {
			searchTipsTv.setText(com.common.R.string.same_wlan_search_tip);
		} else if (mLan == 0) {

			searchTipsTv.setText(com.common.R.string.seek_camera_wifi);
		} else {
			searchTipsTv.setText(String.format(getString(com.common.R.string.smart_lannet_search_timeout), "60"));
		}
		refreshView = (ImageView) this.findViewById(R.id.search_refresh);
		tvRefreshView = (TextView) this.findViewById(R.id.tv_search_refresh);
		refreshView.setOnClickListener(this);
		netView = (SearchViewEye4) this.findViewById(R.id.search_net);
		// The search animation starts at once and is stopped by message 2. The view is not
		// clickable, so its click listener does not fire.
		netView.start();
		netView.setOnClickListener(this);
		netView.setClickable(false);
		tv_camera_setting = (TextView) findViewById(R.id.tv_camera_setting);
		//添加失败提示框
		mSearchTimeOutDialog = new SearchTimeOutDialog(this);
		// reAdd opens manual add with the same extras only when mLan is 0, and otherwise just
		// closes this screen. reTry opens ALanNetSearchCameraActivity with the same extras. Both
		// actions end with finish.
		mSearchTimeOutDialog.setOkListenner(new SearchTimeOutDialog.ActionListenner() {
			public void reAdd() {
				if(mLan==0)
				{
					//手动配置摄像头添加方式
					Intent intent1 = new Intent(ALanNetSearchCameraDurationAllActivity.this, AHandAddCameraActivity.class);
					intent1.putExtra("camera_type", mCmeratype);
					intent1.putExtra("guide_show_flag", guide_show_flag);
					intent1.putExtra("jsonUid", jsonUid);
					intent1.putExtra("lan_type",mLan);
					startActivity(intent1);
				}
				finish();
			}

			public void reTry() {
				Intent intent1 = new Intent(ALanNetSearchCameraDurationAllActivity.this, ALanNetSearchCameraActivity.class);
				intent1.putExtra("lan_type",mLan);
				intent1.putExtra("camera_type", mCmeratype);
				intent1.putExtra("jsonUid", jsonUid);
				intent1.putExtra("guide_show_flag", guide_show_flag);
				startActivity(intent1);
				finish();
			}
		});
	}

	/**
	 * Returns to ScanAddActivity with FLAG_ACTIVITY_CLEAR_TOP, which removes the activities above
	 * an existing instance; startTask is set to 1.
	 */
	private void goBackActivity() {
		//返回扫描二维码添加界面
		Intent intent = new Intent(this, ScanAddActivity.class);
		intent.putExtra("startTask", 1);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * All the shown exit paths end here, so the found list is cleared and the LAN search and its
	 * IP list are reset before the activity closes.
	 */
	@Override
	public void finish() {
		if (listItems != null) {
			listItems.clear();
		}
		LANCamera.stopSearchLanCamera();
		LANCamera.cleanIp();
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Navigates to ScanAddActivity, and then still lets super handle the key.
		case KeyEvent.KEYCODE_BACK:
			goBackActivity();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void setPPPPMsgNotifyData(String did, int type, int param) {
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.back:
			goBackActivity();
			break;
		case R.id.tv_back:
			goBackActivity();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 20 from the launched screen closes this activity. Any other result, whatever
		// the requestCode, restarts the search through message 1.
		if (20 == resultCode) {
			finish();
		} else {
			handler.sendEmptyMessage(1);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Message codes: 1 restarts the search, 2 shows the timeout dialog, 3 resumes the animation
	 * and drops a pending timeout, 7 opens CardSonicActivity, and STOP_LAN stops the LAN search.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Both lists are emptied so results from the previous round cannot mix into this
				// one.
				if (listItems != null) {
					listItems.clear();
				}
				if (cameraListsBackup != null) {
					cameraListsBackup.clear();
				}
				// The IP list is cleared and any running search is stopped before a fresh search
				// starts, so older results are not carried into the new round.
				LANCamera.cleanIp();
				LANCamera.stopSearchLanCamera();
				LANCamera.startSearchLANCamera();
				//每次重新搜索的时候要记录，调用计时器，启动倒计时
				if(mSearchTimerTask!=null){
					mSearchTimerTask.cancel();
					mSearchTimerTask = null;
				}
				SEARCHTIMES=0;
				mSearchTimerTask = new searchTimerTask();
				// A delay of 0 with a period of 1000 ms means the first tick runs immediately and
				// sets SEARCHTIMES to 1.
				timer.schedule(mSearchTimerTask, 0, 1000);
				break;
			case 2:
				netView.stop();
				if (!isFinishing()) {
					// A dialog that is already showing is cancelled first, and then the dialog is
					// shown again.
					if (mSearchTimeOutDialog != null && mSearchTimeOutDialog.isShowing()) {
						mSearchTimeOutDialog.cancelDialog();
					}
					mSearchTimeOutDialog.showDialog();
				}
				break;
			case 3:
				handler.removeMessages(2);
				netView.start();
				break;
			case 7:
				// Launches only when at least one camera survived the merge and the activity is
				// not finishing. The result returns to onActivityResult under request code 100.
				if (listItems.size() > 0 && !isFinishing()) {
					Intent intent = new Intent(ALanNetSearchCameraDurationAllActivity.this, CardSonicActivity.class);
					intent.putExtra("listobj", (Serializable) listItems);
					intent.putExtra("background", 0);
					intent.putExtra("lan_type",mLan);
					intent.putExtra("camera_type", mCmeratype);
					startActivityForResult(intent, 100);
				}
				break;
			case STOP_LAN:
				LANCamera.stopSearchLanCamera();
				break;
			}
		}
	};
	
	
	
	@Override
	protected void onDestroy() {
		// Cancels the task, removes any queued restart and cancels the timer. Setting the timer to
		// null means a later message 1 could not schedule on it.
		DualauthenticationUtils.reCheckDualauthenticationP2P(this);
		if(mSearchTimerTask!=null){
			mSearchTimerTask.cancel();
			mSearchTimerTask = null;
		}
		handler.removeMessages(1);
		if(timer!=null){
			timer.cancel();
			timer=null;
		}
		super.onDestroy();
	}
	
	/**
	 * 扫描网络搜索摄像头
	 */
	private void searchCamera() {
		// For each camera in LANCamera.localCameraIp: if CheckCameraInfo accepts its id, it is
		// added without dual-auth marking. Otherwise it is added with dual-auth only when its
		// permission is "camera_major" and its LocalCameraData status is not 2. The jsonUid filter
		// applies in both branches.
		if (LANCamera.localCameraIp != null && LANCamera.localCameraIp.size() > 0) {
			for (Map<String, Object> map : LANCamera.localCameraIp) {
				String did = (String) map.get("cameraid");
				if (LocalCameraData.CheckCameraInfo(did)) {
					if(!StringUtils.isEmpty(jsonUid)){
						if(jsonUid.equals(did)){
							addCamera(map,false);
						}
					}else{
						addCamera(map,false);
					}
				} else {
					try {
						// A null permission throws on equals; the catch below skips that camera
						// for this scan, and it is checked again on the next scan.
						String permission = DualauthenticationData.getInstance().getPermission(did);
						if (permission.equals("camera_major")) {//摄像头主人身份权限
							if (LocalCameraData.getCameraStatus(did) != 2) {
								if(!StringUtils.isEmpty(jsonUid)){
									if(jsonUid.equals(did)){
										addCamera(map,true);
									}
								}else{
									addCamera(map,true);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Adds a camera once, checking both its id and map equality against the existing entries. For
	 * a new camera it may mark dual-auth, deletes any cached image for that id, and queues
	 * checkLine with attempt count 0. The map needs a String "camera_addr" and an Integer
	 * "camera_port"; a missing port throws while unboxing.
	 */
	private void addCamera(Map<String, Object> map,boolean dualauth){
		String did = (String) map.get("cameraid");
		boolean isExist = false;
		for (int i = 0; i < listItems.size(); i++) {
			String strDID = (String) listItems.get(i).get("cameraid");
			if (did.equals(strDID)) {
				isExist = true;
				break;
			}
		}
		if (!listItems.contains(map) && isExist == false) {
			LogTools.debug("camera_config","##########add map#########"+" did="+did);
			listItems.add(map);
			if(dualauth){
				DualauthenticationData.getInstance().putDualAuthenticationCheckP2PToLocal(did, 1);
			}
			// The name check keeps the id from reaching outside the temp folder; for example
			// "../x" is rejected, so nothing is deleted for it.
			if (isPlainFileName(did)) {
				String imgPath = ContentCommon.BASE_SDCARD_TEMP + did;
				File file = new File(imgPath.replace("file://", ""));
				if (file.exists()) {
					file.delete();
				}
			}
			String camera_addr = (String) map.get("camera_addr");
			int camera_port = (Integer) map.get("camera_port");
			executorService.execute(new checkLine(did, camera_addr, camera_port, caremaPwd, 0));
		}
	}
	
	/**
	 * Sets camera_type on the backup entry with this id, or appends a new entry if none exists. It
	 * is called from restartHandler on the main thread, and the lock is on the activity.
	 */
	private void updateCameraType(String did, int type) {
		synchronized (this) {
			LogTools.debug("camera_config","##########update type#########"+" did="+did+", type="+type);
			boolean isExist = false;
			int camera_list_size = cameraListsBackup.size();
			for (int i = 0; i < camera_list_size; i++) {
				Map<String, Object> camera_map = cameraListsBackup.get(i);
				String strDID = (String) camera_map.get("cameraid");
				if (did.equals(strDID)) {
					isExist = true;
					camera_map.remove("camera_type");
					camera_map.put("camera_type", type);
					break;
				}
			}
			if(isExist == false){
				Map<String, Object> camera_map = new HashMap<String, Object>();
				camera_map.put("cameraid", did);
				camera_map.put("camera_type", type);
				cameraListsBackup.add(camera_map);
			}
		}
	}
	
	/**
	 * Works like updateCameraType but for camera_version. Since all three updaters search before
	 * appending, each id has at most one backup entry.
	 */
	private void updateCameraVersion(String did, String version) {
		LogTools.debug("camera_config","##########update version#########"+" did="+did+", version="+version);
		boolean isExist = false;
		int camera_list_size = cameraListsBackup.size();
		for (int i = 0; i < camera_list_size; i++) {
			Map<String, Object> camera_map = cameraListsBackup.get(i);
			String strDID = (String) camera_map.get("cameraid");
			if (did.equals(strDID)) {
				isExist = true;
				camera_map.remove("camera_version");
				camera_map.put("camera_version", version);
				break;
			}
		}
		if(isExist == false){
			Map<String, Object> camera_map = new HashMap<String, Object>();
			camera_map.put("cameraid", did);
			camera_map.put("camera_version", version);
			cameraListsBackup.add(camera_map);
		}
	}
	
	/**
	 * Works the same way for camera_wifi, which holds the device's externwifi value as reported by
	 * GetVersion.
	 */
	private void updateCameraWifi(String did, String wifi) {
		LogTools.debug("camera_config","##########update wifi#########"+" did="+did+", wifi="+wifi);
		boolean isExist = false;
		int camera_list_size = cameraListsBackup.size();
		for (int i = 0; i < camera_list_size; i++) {
			Map<String, Object> camera_map = cameraListsBackup.get(i);
			String strDID = (String) camera_map.get("cameraid");
			if (did.equals(strDID)) {
				isExist = true;
				camera_map.remove("camera_wifi");
				camera_map.put("camera_wifi", wifi);
				break;
			}
		}
		if(isExist == false){
			Map<String, Object> camera_map = new HashMap<String, Object>();
			camera_map.put("cameraid", did);
			camera_map.put("camera_wifi", wifi);
			cameraListsBackup.add(camera_map);
		}
	}
	
	/**
	 * The first loop only logs. It unboxes camera_type and hasvuid, so every list item must carry
	 * both keys or it throws.
	 */
	private void updateCameraInfo() {
		LogTools.debug("camera_config","scan device---------start");
		for (int i = 0; i < listItems.size(); i++) {
			Map<String, Object> tempMap = listItems.get(i);
			String strDID = (String) tempMap.get("cameraid");
			String strVersion = (String) tempMap.get("camera_version");
			int strType = (Integer)tempMap.get("camera_type");
			boolean hasVuid = (Boolean) tempMap.get("hasvuid");
			String tempUid = (String) tempMap.get("camera_vuid_tempuid");
			LogTools.debug("camera_config","strDID1="+strDID+", strVersion1="+strVersion+", strType1="+strType+", hasVuid="+hasVuid+", tempUid="+tempUid);
		}
		LogTools.debug("camera_config","scan device---------end");
		int camera_list_size = cameraListsBackup.size();
		// Copies the probe type into the matching list item, and the version too when one was
		// recorded. Each backup entry is unboxed as camera_type, so that key must be present in
		// it.
		for (int i = 0; i < camera_list_size; i++) {
			Map<String, Object> camera_map = cameraListsBackup.get(i);
			String strDID = (String) camera_map.get("cameraid");
			String strVersion = (String) camera_map.get("camera_version");
			int strType = (Integer)camera_map.get("camera_type");
			for (int j = 0; j < listItems.size(); j++) {
				Map<String, Object> tempMap = listItems.get(j);
				if(strDID.equals((String) tempMap.get("cameraid"))){
					if(strVersion != null){
						tempMap.remove("camera_version");
						tempMap.put("camera_version", strVersion);
					}
					tempMap.remove("camera_type");
					tempMap.put("camera_type", strType);
					break;
				}
			}
		}
		// In mode 1, a listed camera whose recorded wifi value equals "2" is removed before the
		// list is handed on.
		if(mLan==1)
		{
			for (int i = 0; i < camera_list_size; i++) {
				Map<String, Object> camera_map = cameraListsBackup.get(i);
				String strDID = (String) camera_map.get("cameraid");
				if (camera_map.containsKey("camera_wifi")) {
					String wifi = (String) camera_map.get("camera_wifi");
					// The removal goes through the iterator so the list can shrink during the
					// loop; the loop breaks after the first id match.
					for (Iterator<Map<String, Object>> iterator = listItems.iterator(); iterator.hasNext();) {
						Map<String, Object> item = iterator.next();
						if(strDID.equals((String) item.get("cameraid"))){
							if(wifi!=null&&wifi.equals("2"))
								iterator.remove();
							break;
						}
					}
				}
			}
		}
		LogTools.debug("camera_config","update device---------start");
		for (int i = 0; i < listItems.size(); i++) {
			Map<String, Object> tempMap = listItems.get(i);
			String strDID = (String) tempMap.get("cameraid");
			String strVersion = (String) tempMap.get("camera_version");
			int strType = (Integer)tempMap.get("camera_type");
			boolean hasVuid = (Boolean) tempMap.get("hasvuid");
			String tempUid = (String) tempMap.get("camera_vuid_tempuid");
			// Each remaining item gets camera_nopwdshow set to false before it is passed to
			// CardSonicActivity.
			tempMap.put("camera_nopwdshow", false);
			LogTools.debug("camera_config","strDID2="+strDID+", strVersion2="+strVersion+", strType2="+strType+", hasVuid="+hasVuid+", tempUid="+tempUid);
		}
		LogTools.debug("camera_config","update device---------end");
	}
	
	/**
	 * True only for a non-empty single path component: the name must equal its own File.getName(),
	 * so it contains no '/', and it must not be "." or ".." or contain a backslash. For example
	 * "ABC123" passes and "a/b" fails.
	 */
	private static boolean isPlainFileName(String name) {
		return name != null && name.length() > 0 && name.equals(new File(name).getName())
				&& !name.equals(".") && !name.equals("..") && name.indexOf('\\') < 0;
	}
	
	/**
	 * Reads the whole stream in 1024-byte chunks and closes both streams. It then decodes the
	 * bytes with the given charset; an unknown charset name throws.
	 */
	public static String readData(InputStream inSream, String charsetName) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inSream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inSream.close();
		return new String(data, charsetName);
	}
	
	/**
	 * On HTTP 200, downloads snapshot.cgi into <did>.jpg. The file goes in the app cache directory
	 * when isSd is set, and in eye4/temp on external storage otherwise. Failures are only logged.
	 */
	class checkSnapshot implements Runnable {
		private String did;
		private int port;
		private String ip;
		private String pwd;
		public checkSnapshot(String did, String ip, int port, String pwd) {
			this.did = did;
			this.ip = ip;
			this.port = port;
			this.pwd = pwd;
		}
		@Override
		public void run() {
			try {
				LogTools.debug("camera_config","checkSnapshot run did="+did+", ip="+ip+", port="+port);
				String finalUrl = "http://" + ip + ":" + port + "/snapshot.cgi?user=admin&pwd=" + pwd;
				URL url = new URL(finalUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(3000);
				int responseCode = conn.getResponseCode();
				if (responseCode == 200) {
					LogTools.debug("camera_config","checkSnapshot 200!!!!!!!!! did="+did);
					// Rejects ids that are not a plain file name, so the jpg is always written
					// inside the chosen folder.
					if (!isPlainFileName(did)) {
						LogTools.debug("camera_config","checkSnapshot error!!!!!!!!! did="+did);
						return;
					}
					InputStream inputStream = conn.getInputStream();
					File picFile = null;
					if (isSd) {
						File baseDir = getApplication().getCacheDir();
						picFile = new File(baseDir.getPath());
					} else {
						File baseDir = Environment.getExternalStorageDirectory();
						picFile = new File(baseDir, "eye4" + "/temp");
					}
					// Creates the folder on first use so the FileOutputStream below can open the
					// file.
					if (!picFile.exists()) {
						picFile.mkdirs();
					}
					picFile = new File(picFile, did + ".jpg");
					FileOutputStream fos = new FileOutputStream(picFile);
					byte[] buf = new byte[1024];
					int len = -1;
					while ((len = inputStream.read(buf)) != -1) {
						fos.write(buf, 0, len);
					}
					fos.close();
					inputStream.close();
				} else {
					LogTools.debug("camera_config","checkSnapshot error!!!!!!!!! did="+did);
				}
			} catch (Exception e) {
				LogTools.debug("camera_config","checkSnapshot error!!!!!!!!! did="+did+", e="+e);
			}
		}
	}
	
	/**
	 * Fetches get_status.cgi and parses its lines of the form "var key=value;" into a map. A
	 * sys_ver value is posted to updateVerHandler, and an externwifi value to updateWifiHandler.
	 */
	class GetVersion implements Runnable {
		private String did;
		private int port;
		private String ip;
		private String pwd;
		public GetVersion(String did, String ip, int port, String pwd) {
			this.did = did;
			this.ip = ip;
			this.port = port;
			this.pwd = pwd;
		}
		@Override
		public void run() {
			try {
				LogTools.debug("camera_config","GetVersion did="+did+", ip="+ip+", port="+port);
				String finalUrl = "http://" + ip + ":" + port + "/get_status.cgi?user=admin&pwd=" + pwd;
				URL url = new URL(finalUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(3000);
				int responseCode = conn.getResponseCode();
				if (responseCode == 200) {
					Map<String, String> device_map = new HashMap<String, String>();
					InputStream inputStream = conn.getInputStream();
					String infoStr = readData(inputStream, "ascii");
					LogTools.debug("camera_config","GetVersion 200!!!!!!!!! uid="+did);
					// Newlines, "var ", spaces and double quotes are stripped before splitting on
					// ';'. For example, var a="x y"; becomes a=xy, which gives key a and value xy.
					String tempStr = infoStr.replaceAll("[\n\r]", "").replace("var ", "").replace(" ", "").replace("\"", "");
					String[] infoStrList = tempStr.split(";");
					for (String s : infoStrList) {
						// The key is everything before the last '='. A piece with no '=' makes
						// substring throw, and the outer catch then drops the whole response.
						device_map.put(s.substring(0, s.lastIndexOf("=")).toString(), s.substring(s.lastIndexOf("=") + 1).toString());
					}
					if (device_map.get("sys_ver") != null) {
						Message msg=new Message();
						Bundle bd = new Bundle();
						bd.putString("did", did);
						bd.putString("ver", device_map.get("sys_ver"));
						LogTools.debug("camera_config","GetVersion 200!!!!!!!!! uid="+did+", version="+device_map.get("sys_ver"));
						msg.setData(bd);
						updateVerHandler.sendMessage(msg);
					}
					
					if (device_map.get("externwifi") != null) {
						Message msg=new Message();
						Bundle bd = new Bundle();
						bd.putString("did", did);
						bd.putString("wifi", device_map.get("externwifi"));
						LogTools.debug("camera_config","GetVersion 200!!!!!!!!! uid="+did+", wifi="+device_map.get("externwifi"));
						msg.setData(bd);
						updateWifiHandler.sendMessage(msg);
					}
					
				} else {
					LogTools.debug("camera_config","GetVersion error!!!!!!!!!!! uid="+did);
				}
			} catch (Exception e) {
				LogTools.debug("camera_config","GetVersion !!!!!!!!!! uid="+did+", e="+e);
			}
		}
	}
	
	/**
	 * Makes the same get_status.cgi request as GetVersion, but posts only sys_ver and ignores
	 * externwifi.
	 */
	class GetLan implements Runnable {
		private String did;
		private int port;
		private String ip;
		private String pwd;
		public GetLan(String did, String ip, int port, String pwd) {
			this.did = did;
			this.ip = ip;
			this.port = port;
			this.pwd = pwd;
		}
		@Override
		public void run() {
			try {
				LogTools.debug("camera_config","GetLan did="+did+", ip="+ip+", port="+port);
				String finalUrl = "http://" + ip + ":" + port + "/get_status.cgi?user=admin&pwd=" + pwd;
				URL url = new URL(finalUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(3000);
				int responseCode = conn.getResponseCode();
				if (responseCode == 200) {
					Map<String, String> device_map = new HashMap<String, String>();
					InputStream inputStream = conn.getInputStream();
					String infoStr = readData(inputStream, "ascii");
					LogTools.debug("camera_config","GetLan 200!!!!!!!!! uid="+did);
					String tempStr = infoStr.replaceAll("[\n\r]", "").replace("var ", "").replace(" ", "").replace("\"", "");
					String[] infoStrList = tempStr.split(";");
					for (String s : infoStrList) {
						device_map.put(s.substring(0, s.lastIndexOf("=")).toString(), s.substring(s.lastIndexOf("=") + 1).toString());
					}
					if (device_map.get("sys_ver") != null) {
						Message msg=new Message();
						Bundle bd = new Bundle();
						bd.putString("did", did);
						bd.putString("ver", device_map.get("sys_ver"));
						LogTools.debug("camera_config","GetLan 200!!!!!!!!! uid="+did+", version="+device_map.get("sys_ver"));
						msg.setData(bd);
						updateVerHandler.sendMessage(msg);
					}

				} else {
					LogTools.debug("camera_config","GetLan error!!!!!!!!!!! uid="+did);
				}
			} catch (Exception e) {
				LogTools.debug("camera_config","GetLan !!!!!!!!!! uid="+did+", e="+e);
			}
		}
	}
	
	/**
	 * Created on the main thread, so updateCameraVersion runs there rather than on a pool thread.
	 */
	public Handler updateVerHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String did = msg.getData().getString("did");
			String ver = msg.getData().getString("ver");
			updateCameraVersion(did, ver);
		}
	};
	
	/**
	 * Brings wifi values to the main thread for updateCameraWifi.
	 */
	public Handler updateWifiHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String did = msg.getData().getString("did");
			String wifi = msg.getData().getString("wifi");
			updateCameraWifi(did, wifi);
		}
	};
	
	/**
	 * Type 2 (parameters read) queues a snapshot download. Type 8 (auth failed) stops further
	 * probing. Type 0 (error) retries checkLine while num is at most 3. Trace: attempts start with
	 * 0, 1, 2 and 3; the fourth failure posts num 4, so retries end after four attempts.
	 */
	public Handler restartHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String did = msg.getData().getString("did");
			String ip = msg.getData().getString("ip");
			int port = msg.getData().getInt("port");
			int type = msg.getData().getInt("type");
			int num = msg.getData().getInt("num");

			if (type == 2) {
				executorService.execute(new checkSnapshot(did, ip, port, caremaPwd));
			} else if (type == 8) {
				
			} else if (type == 0 && num <= 3) {
				executorService.execute(new checkLine(did, ip, port, caremaPwd, num));
			}
			// Records the latest outcome for this id, so the backup ends up with the last type
			// reported: 2, 8 or 0.
			updateCameraType(did, type);
		}
	};
	
	
	/**
	 * Probes get_camera_params.cgi with 2-second connect and read timeouts. It turns the outcome
	 * into a type code and posts it to restartHandler after 500 ms, carrying the attempt count.
	 */
	class checkLine implements Runnable {
		private String did;
		private int port;
		private String ip;
		private String pwd;
		private int num =0;
		public checkLine(String did, String ip, int port, String pwd, int num) {
			this.did = did;
			this.ip = ip;
			this.port = port;
			this.pwd = pwd;
			this.num = num;
		}
		@Override
		public void run() {
			LogTools.debug("camera_config","checkLine did="+did+", ip="+ip+", port="+port);
			// Counts this attempt before the request, so a failure posts the new count that
			// restartHandler compares with 3.
			num++;
			String basisUrl = "http://" + ip + ":" + port + "/get_camera_params.cgi/?";
			String locationUrl = basisUrl + "user=admin&pwd=" + pwd;
			try {
				URL url = new URL(locationUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setReadTimeout(2000);
				conn.setDoInput(true);
				conn.setRequestMethod("GET");
				conn.setRequestProperty("Accept-Charset", "utf-8");
				conn.setConnectTimeout(2000);
				int responseCode = conn.getResponseCode();
				if (responseCode == 200) {
					InputStream inputStream = conn.getInputStream();
					String info = readData(inputStream, "ascii");
					// A 200 response whose body contains "Auth Failed" is still classed as type 8,
					// not as success.
					if (info.contains("Auth Failed")) {
						LogTools.debug("camera_config","checkLine Auth Failed!!!!!!!!!! uid="+did);
						Message msg=new Message();
						Bundle bd = new Bundle();
						bd.putString("did", did);
						bd.putString("ip", ip);
						bd.putInt("port", port);
						bd.putInt("type", 8);
						bd.putInt("num", 10);
						msg.setData(bd);
						restartHandler.sendMessageDelayed(msg, 500);
					} else {
						LogTools.debug("camera_config","checkLine OK!!!!!!!!!! uid="+did);
						Message msg=new Message();
						Bundle bd = new Bundle();
						bd.putString("did", did);
						bd.putString("ip", ip);
						bd.putInt("port", port);
						bd.putInt("type", 2);
						bd.putInt("num", 10);
						msg.setData(bd);
						// On success, GetVersion is queued immediately, while the snapshot follows
						// 500 ms later through restartHandler. num 10 takes this camera out of the
						// retry range.
						executorService.execute(new GetVersion(did, ip, port, caremaPwd));
						restartHandler.sendMessageDelayed(msg, 500);
					}
				} else {
					LogTools.debug("camera_config","checkLine error!!!!!!!!! uid="+did);
					Message msg=new Message();
					Bundle bd = new Bundle();
					bd.putString("did", did);
					bd.putString("ip", ip);
					bd.putInt("port", port);
					bd.putInt("type", 0);
					bd.putInt("num", num);
					msg.setData(bd);
					restartHandler.sendMessageDelayed(msg, 500);
				}
			} catch (Exception e) {
				LogTools.debug("camera_config","checkLine!!!!!!! uid="+did+", e="+e);
				Message msg=new Message();
				Bundle bd = new Bundle();
				bd.putString("did", did);
				bd.putString("ip", ip);
				bd.putInt("port", port);
				bd.putInt("type", 0);
				bd.putInt("num", num);
				msg.setData(bd);
				restartHandler.sendMessageDelayed(msg, 500);
			}
		}
	}
	
	/**
	 * Runs on the Timer thread. It increments the counter there and does all view work and list
	 * access in a runnable posted to the UI thread.
	 */
	class searchTimerTask extends TimerTask{

		@Override
		public void run() {
			SEARCHTIMES++;
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					// Remaining seconds = 60 − ticks, clamped at zero. For example, tick 61 gives
					// −1, which is shown as 0.
					int tipText = SEARCHTIMES;
					tipText = SEARCHTIMES_SUM-tipText;
					if(tipText<0){
						tipText =0;
					}
					if (mLan == 1) {
						searchTipsTv.setText(com.common.R.string.same_wlan_search_tip);
					} else if (mLan == 0) {
						searchTipsTv.setText(com.common.R.string.seek_camera_wifi);
					} else {
						searchTipsTv.setText(String.format(getString(com.common.R.string.smart_lannet_search_timeout), ""+tipText));
					}
					netView.setText(""+tipText);
					
					// Scans on ticks 3, 6, …, 60. addCamera ignores ids already in the list, so
					// repeated scans add only new cameras.
					if(SEARCHTIMES%3==0){
						searchCamera();
					}
					//停止搜索
					if(SEARCHTIMES>SEARCHTIMES_SUM){
						SEARCHTIMES=0;
						if(mSearchTimerTask!=null){
							mSearchTimerTask.cancel();
							mSearchTimerTask = null;
						}
						handler.sendEmptyMessage(STOP_LAN);
						updateCameraInfo();
						if (listItems!=null&&listItems.size() > 0) {
							Message msg = new Message();
							msg.what=7;
							handler.sendMessage(msg);
						}else{
							handler.sendEmptyMessage(2);
						}
					}
				}
			});
		}
	}
}
