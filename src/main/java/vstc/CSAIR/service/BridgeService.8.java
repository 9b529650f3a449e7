package vstc.CSAIR.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.common.R;
import com.common.data.LocalCameraData;
import com.common.util.MySharedPreferenceUtil;
import java.text.SimpleDateFormat;
import java.util.Date;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.able.ConstantDividerDao;
import vstc.CSAIR.activity.BLoginByDralenex;
import vstc.CSAIR.activity.BLoginFastActivity;
import vstc.CSAIR.activity.BStartActivity;
import vstc.CSAIR.activity.IHomeMainActivity;
import vstc.CSAIR.client.camerset.AlarmLogActivity;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.push.PushMessage;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utilss.DatabaseUtil;
import vstc.CSAIR.utilss.ErrResultAllInterface;
import vstc.CSAIR.utilss.RingtonePlayUtil;
import vstc.CSAIR.utilss.SettingData;
import vstc.CSAIR.utilss.StopPlayBroadcast;

/**
 * Bridges device and native callbacks to UI listeners held in static fields; each listener slot
 * keeps only the last one set, and a null slot makes that callback a no-op.
 */
@SuppressLint("NewApi")
public class BridgeService extends Service implements
		ConstantDividerDao,
		ErrResultAllInterface,
		IHomeMainActivity.RegisPushInterface,
		CustomProgressDialog.OnTimeOutListener{
	public static SettingData settingData;
	private NotificationManager mCustomMgr;
	public static RingtonePlayUtil ringTonePlayUtil;
	private DatabaseUtil dbUtil = null;
	private static CallBackJsonInterface jsonInterface;
	private static VideoInterface videoInterface;
	private static PlayBackTFInterface playBackTFInterface;
	private static PictureInterface pictureInterface;
	public static DB1NotifyInterface db1NotifyInterface;
	public static supportCloudStorage isSupportListenner;
	public static UpdatePushUser mUpdatePushUser;
	private Notification mNotify2 ;
	private static long startTime;
	private CustomProgressDialog progressDialog;
	private String TAG = BridgeService.class.getSimpleName();
	private IHomeMainActivity homeMainActivity;
	public static void setIsSupportListenner(
			supportCloudStorage isSupportListenner) {
		BridgeService.isSupportListenner = isSupportListenner;
	}

	public static void setPictureInterface(PictureInterface pictureInterface) {
		BridgeService.pictureInterface = pictureInterface;
	}
	public static void setVideoInterface(VideoInterface videoInterface) {
		BridgeService.videoInterface = videoInterface;
	}
	public static void setPlayBackTFInterface(
			PlayBackTFInterface playBackTFInterface) {
		BridgeService.playBackTFInterface = playBackTFInterface;
	}
	public interface supportCloudStorage{
    	public void isSupport();
    } 
	public interface PictureInterface{
    	void BSMsgNotifyData(String did, int type, int param);
    } 
    public interface VideoInterface{
    	 void BSMsgNotifyData(String did, int type, int param);
    } 

    public interface PlayBackTFInterface{
    	void callBackRecordFileSearchResult(String did, String record_file_name,int record_file_size, int record_start_time,int record_type, int available, int total, int status);
    } 

	public interface DB1NotifyInterface{
		 void lowpowerDevMag(String did, int type);
	}
	/**
     * 更新xinge推送用户信息回调
     */
    public static interface UpdatePushUser{
    	public void onFinish();
    	
    	public void onFailed();
    }
    
    public static void setmUpdatePushUser(UpdatePushUser mUpdatePushUser){
    	BridgeService.mUpdatePushUser = mUpdatePushUser;
    }
    public static interface CallBackJsonInterface{
    	public void callBackJsonInterface(String json);
    }
    public void CallBackTransJson(String did,String json) {
		LogTools.LogWe("service callback json:"+json);
		if(null!=jsonInterface){
			jsonInterface.callBackJsonInterface(json);
		}
	}
    public void CallBackTransJson(String json){
		LogTools.LogWe("service callback json:"+json);
		if(null!=jsonInterface){
			jsonInterface.callBackJsonInterface(json);
		}
	}
    public static void setCallBackJsonInterface(CallBackJsonInterface jsonface){
    	jsonInterface = jsonface;
    }

	/**
	 * Builds and posts the notification. For an alarm it returns null when the serial is not in
	 * the camera table, or when foreground push is off; the alarm log row is written before the
	 * push check, so it is kept either way.
	 */
	private Notification getNotification(String content, String SerialNo, boolean isAlarm){
		Date currentTime = new Date();
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String currentTimeStr = format.format(currentTime);
		Intent intent;
		String logContent="";
		String deviecName="";
		if(isAlarm){
			boolean isHaveDevice=false;
			dbUtil.open();
			Cursor allCameras = dbUtil.fetchAllCameras();
			if(allCameras!=null){
				// Stops at the first row whose serial matches; deviecName then holds that camera's
				// name.
				while(allCameras.moveToNext()&&!isHaveDevice){
					deviecName=allCameras.getString(1);
					String serialNo=allCameras.getString(2);
					String getAlarmId=allCameras.getString(3);
					String getAlarmKey=allCameras.getString(4);
					if(SerialNo.equals(serialNo)){
						isHaveDevice=true;
					}
				}
			}
			if(!isHaveDevice){
				return null;
			}
			dbUtil.insertAlarmLogToDB(SerialNo, content, currentTimeStr);
			allCameras.close();
			dbUtil.close();
			boolean pushForeground=getPushStatus();
			if(!pushForeground){
				return null;
			}
			logContent = deviecName+" "+content;
			Intent intent_alarm = new Intent();
			intent_alarm.setAction("com.intent.ALARM");
			intent_alarm.putExtra("camera_name", deviecName);
			intent_alarm.putExtra("content", content);
			sendBroadcast(intent_alarm);
			intent = new Intent(this,AlarmLogActivity.class);
			intent.putExtra("cameraid", SerialNo);
			intent.putExtra("camera_name", deviecName);
			intent.putExtra("log_content",content);
		}else{
			logContent = getResources().getString(R.string.app_name)+" "+content;
			deviecName = getResources().getString(R.string.app_name);
				intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.setClass(BridgeService.this, BStartActivity.class);
		}
		
		// The drawable id doubles as the notification id and the PendingIntent request code, so
		// each new notification replaces the previous one, and FLAG_UPDATE_CURRENT replaces the
		// extras of the earlier intent.
		mNotify2 = new Notification(vstc.CSAIR.client.R.drawable.eye4, logContent, System.currentTimeMillis());
		mNotify2.flags=Notification.FLAG_AUTO_CANCEL;
		PendingIntent contentIntent = PendingIntent.getActivity(this, vstc.CSAIR.client.R.drawable.eye4, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		RemoteViews remoteView = new RemoteViews(getPackageName(), vstc.CSAIR.client.R.layout.notification_layout);
		mNotify2.contentIntent =contentIntent;
		RemoteViews contentView = new RemoteViews(getPackageName(), vstc.CSAIR.client.R.layout.alarm_ring_notification);  
		Intent intented=new Intent(this,StopPlayBroadcast.class);
		intented.setAction("android.broadcast.stopplay");
		PendingIntent intenting=PendingIntent.getBroadcast(this, 0, intented, PendingIntent.FLAG_UPDATE_CURRENT);
		contentView.setOnClickPendingIntent(vstc.CSAIR.client.R.id.stopCurrentAlert,intenting);
		mNotify2.contentView=contentView;
		mNotify2.contentView.setTextViewText(vstc.CSAIR.client.R.id.no_title, deviecName);
		// content must be non-null here, since equals is called on it before the null check below.
		if(content.equals(getResources().getString(R.string.alerm_motion_alarm))){
			content=(String) getText(R.string.motionalarm);
		}
		if (content == null)
			content = " ";
		
		mNotify2.contentView.setTextViewText(vstc.CSAIR.client.R.id.no_content, content);
		mNotify2.contentView.setTextViewText(vstc.CSAIR.client.R.id.no_time, currentTimeStr);
        mNotify2.contentView.setImageViewResource(vstc.CSAIR.client.R.id.no_img, vstc.CSAIR.client.R.drawable.eye4);  
		
		mNotify2.defaults=Notification.DEFAULT_SOUND;
		
		//根据设置的警报方式设置警报音
		if(isAlarm){
			// alertWayArrayName[0] and [1] play looping with modes 0 and 1; any other setting
			// plays once with mode 3. settingData and ringTonePlayUtil must already be set.
			if(settingData.alertWay.equals(settingData.alertWayArrayName[0])){
				ringTonePlayUtil.setLoop(true);
				ringTonePlayUtil.playRingtone(settingData.ringtonePath, 0);
			}else if(settingData.alertWay.equals(settingData.alertWayArrayName[1])){
				ringTonePlayUtil.setLoop(true);
				ringTonePlayUtil.playRingtone(settingData.ringtonePath, 1);
			}else{
				ringTonePlayUtil.setLoop(false);
				ringTonePlayUtil.playRingtone(settingData.ringtonePath, 3);
			}
		}
		mCustomMgr.notify(vstc.CSAIR.client.R.drawable.eye4, mNotify2);
		return mNotify2;
	}
	
	/**
	 * 获取前台推送的状态
	 */
	private boolean getPushStatus(){
		// Defaults to true, so push stays on until "open" is stored as false.
		SharedPreferences sp = getSharedPreferences("startPush", 0);
		return sp.getBoolean("open", true);
	}

	/**
	 * Records the sign-out start time, then clears state with isSignOut false.
	 */
	public static void SignOut(Context mContext,boolean isJumpLogin,boolean isChangeAccount) {
		startTime = System.currentTimeMillis();
		SignOut(mContext, isJumpLogin, false , isChangeAccount);
	}

	/**
	 * 清除本地缓存信息
	 * @param mContext Context
	 * @param isJumpLogin 是否跳转到登录页面
	 * @param isSignOut 是否登出
	 */
	public static void SignOut( Context mContext,boolean isJumpLogin,boolean isSignOut,boolean isChangeAccount) {
		// Clears account, lock and third-party login data before exiting the app; the login screen
		// is only started when isJumpLogin is set.
		MySharedPreferenceUtil.putInt(mContext, "upgrade_count", 0);
		MySharedPreferenceUtil.putString(mContext, "lock_pwd", null);
		MySharedPreferenceUtil.putBoolean(mContext, "start_home", false);
		MySharedPreferenceUtil.putString(mContext, "account", null);
		MySharedPreferenceUtil.putBoolean(mContext, "changeuser", false);
		MySharedPreferenceUtil.putBoolean(mContext, "thridQQ", false);
		MySharedPreferenceUtil.putString(mContext, "accountname", null);
		mContext.getSharedPreferences("login_type",Context.MODE_PRIVATE).edit().putString("login_type", "").commit();
		mContext.getSharedPreferences("sinaInfo",Context.MODE_PRIVATE).edit().clear().commit();
		mContext.getSharedPreferences("qq_username",Context.MODE_PRIVATE).edit().clear().commit();
		mContext.getSharedPreferences("userinfo",Context.MODE_PRIVATE).edit().putString("userpwd", "").commit();
		PushMessage.clearDate();
		
	       String accountId=MySharedPreferenceUtil.getString(mContext, "accountname", "-1");
	       accountId.equals("-1");
			
		BaseApplication.getInstance().exit();
		if(isJumpLogin) {
			Intent intent; 
			String brandString = "VSTC";
			if ("VSTC".equals(brandString)) {
				intent = new Intent(mContext, BLoginFastActivity.class);
			} else if ("GENIUS".equals(brandString)) {
				intent = new Intent(mContext, BLoginByDralenex.class);
			} else {
				intent = new Intent(mContext, BLoginByDralenex.class);
			}
			if(isSignOut){
				intent.putExtra("remove",true);
			}
			if(isChangeAccount){
				intent.putExtra("pwdCheck", true);
			}
			// NEW_TASK is needed because mContext may not be an Activity, and the app's activities
			// have just been closed by exit().
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("isLogin", "1");
			mContext.startActivity(intent);
		}
	}
	/**
	 * 全角转半角
	 * @param src 原字符串
	 * @return 半角
	 */
	public static String ToDBC(String src) {
		char[] c = src.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}
	/**
	 * 清空第三方登录信息
	 */
	private void clearLoginInfo() {
		getSharedPreferences("sinaInfo",Context.MODE_PRIVATE).edit().clear().commit();
		getSharedPreferences("qq_username",Context.MODE_PRIVATE).edit().clear().commit();
		getSharedPreferences("userinfo",Context.MODE_PRIVATE).edit().putString("userpwd", "").commit();
	}
	/**
	 * 清空登录信息
	 */
	public void clearLocationUserinfo(){
		MySharedPreferenceUtil.putString(this, "account", null);
		MySharedPreferenceUtil.putBoolean(this, "changeuser", false);
		MySharedPreferenceUtil.putBoolean(this, "thridQQ", false);
	}
	/**
	 * 保存登录方式到本地
	 */
	private void saveLoginType(String type) {
		getSharedPreferences("login_type",Context.MODE_PRIVATE).edit().putString("login_type", type).commit();
	}
	@Override
	public void lastLoginInfo(String time, int result ,String userName) {
		// Hands the result to resultErrHandler as what=1 so it is handled on that handler's
		// thread.
		Message msg = resultErrHandler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putString("time", time);
		bundle.putInt("type", result);
		bundle.putString("name", userName);
		msg.obj = bundle;
		msg.what=1;
		msg.sendToTarget();
	}
	
	private void startProgressDialog(){
        if(progressDialog == null){
            // Created lazily and dropped on stop, so the next start builds a fresh dialog.
            progressDialog = CustomProgressDialog.createDialog(this,0L,this);
        }
        progressDialog.show();
    }
	
    private void stopProgressDialog(){
        if(progressDialog != null){
            progressDialog.dismiss();
            progressDialog=null;
        }
    }
	
	private Handler regisXGpush = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			new Thread(new Runnable() {
				public void run() {
			        String accountId=MySharedPreferenceUtil.getString(BridgeService.this, "accountname", "-1");
			        accountId.equals("-1");
				}
			}).start();
		};
	};
	
	@Override
	public void regisPush() {
		// Work is posted to the handler, which then starts a background thread.
		regisXGpush.sendEmptyMessage(1);
	}
	
	/**
	 * TYPE_TOAST lets the dialog show from this Service, which has no activity window. Width is
	 * 88% of screenWidth, for example 1080 gives 950.
	 */
	public void showAddNoteDialog(int screenWidth) {
		final Dialog dialog = new Dialog(this, vstc.CSAIR.client.R.style.WrongPwdDialog);
		dialog.setContentView(vstc.CSAIR.client.R.layout.addcamera_shownote_dialog);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = (int) (screenWidth * 0.88); // 宽度
		dialogWindow.setAttributes(lp);
		dialog.setCancelable(false);
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
		dialog.show();
		TextView tv = (TextView) dialog.findViewById(vstc.CSAIR.client.R.id.dia_title);
		TextView cancel = (TextView) dialog.findViewById(vstc.CSAIR.client.R.id.dia_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}
	/**
	 * True only when the top task's activity class is the lock or doorbell alarm screen; needs at
	 * least one running task.
	 */
	private boolean isRunningForeground(final Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ComponentName runningActivity = manager.getRunningTasks(1).get(0).topActivity;
		String packageName = runningActivity.getClassName();
		boolean isActivity = false;// 判断当前前台是否是推送所指定的界面
		if (!TextUtils.isEmpty(packageName)) {
			if (packageName.equals("vstc.CSAIR.client.LockAlarmActivity")||packageName.equals("vstc.CSAIR.client.DoorBellAlarmActivity")) {
				isActivity = true;
			}
		}
		return isActivity;
	}
	/**
	 * Same check as isRunningForeground, for the baby alarm screen.
	 */
	private static boolean isBabyRunningForeground(final Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ComponentName runningActivity = manager.getRunningTasks(1).get(0).topActivity;
		String packageName = runningActivity.getClassName();
		boolean isActivity = false;// 判断当前前台是否是推送所指定的界面
		if (!TextUtils.isEmpty(packageName)) {
			if (packageName.equals("vstc.CSAIR.client.BabyAlarmActivity")) {
				isActivity = true;
			}
		}
		return isActivity;
	}

	/**
	 * Maps sensor type codes to labels; unknown codes return "0". type must be non-null.
	 */
	public static String getType(Context context, String type) {
		LogTools.LogWe("tpye:"+type);
		if (type.equals("1")) {
			return context.getResources().getString(R.string.sensor_type_door);
		}
		if (type.equals("2")) {
			return context.getResources().getString(R.string.sensor_type_infrared);
		}
		if (type.equals("3")) {
			return context.getResources().getString(R.string.sensor_type_smoke);
		}
		if (type.equals("4")) {
			return context.getResources().getString(R.string.sensor_type_gas);
		}
		if (type.equals("7")) {
			return context.getResources().getString(R.string.smart_sensor_type_remote);
		}
		if (type.equals("8")) {
			return context.getResources().getString(R.string.sensor_type_siren);
		}
		if (type.equals("10")) {
			return context.getResources().getString(R.string.sensor_type_camera);
		}
		if (type.equals("11")) {
			return context.getResources().getString(R.string.sensor_type_curtain);
		}
		return "0";
	}

	/**
	 * Returns the name of the first sensor matching area, group and id, or "^" when none match or
	 * the cursor is null.
	 */
	public static String getDBSensorList(Context mContext,int area_id, int group_id, int sensor_id){
		DatabaseUtil databseUtil = new DatabaseUtil(mContext);
		databseUtil.open();
		Cursor cur = databseUtil.getAllNVSSensorFromDb();
		String name = "^";
		if(null != cur){
			while (cur.moveToNext()) {
				String camSer = cur.getString(0);
				int gwId = cur.getInt(1);
				String sensorName = cur.getString(2);
				int type = cur.getInt(3);
				int areaId = cur.getInt(4);
				int groupId = cur.getInt(5);
				int id = cur.getInt(6);
				LogTools.e("db query sensorlist:"+camSer+",id:"+gwId+",name:"+sensorName+",type:"+type);
				if(areaId == area_id && groupId == group_id && id == sensor_id){
					name = sensorName;
					return name;
				}
			}
		}
		return name;
	}
	  /**
	    * 设备状态回调的接口
	    * @param devId 设备号
	    * @param event_type  设备状态事件
	    */
	    public void CallBack_LowpowerDevMag(String devId, int event_type) {
	        
			// Posted before the registration check below, so a -2 event is reported to the handler
			// even for devices not in LowerPowerDevices.
			if(event_type == -2){
				Message msg = resultErrHandler.obtainMessage();
				msg.what = 1001;
				msg.obj = devId;
				msg.sendToTarget();
			}
    		
    		// Devices not registered as low-power only lose any pinned suspend state; their stored
    		// status is left unchanged.
    		if(!LocalCameraData.LowerPowerDevices.containsKey(devId))
    		{
    			if(LocalCameraData.LowerPowerDevicesFix.containsKey(devId))
    				LocalCameraData.LowerPowerDevicesFix.remove(devId);
    			return;	
    		}
    			
       		// Event 30 pins the device in LowerPowerDevicesFix, replacing any earlier pinned
       		// value.
       		if (event_type == 30) {
					// 再发送一个挂起状态过来那么一直是挂起状态
					if(LocalCameraData.LowerPowerDevicesFix.containsKey(devId))
						LocalCameraData.LowerPowerDevicesFix.remove(devId);
					
					LocalCameraData.LowerPowerDevicesFix.put(devId, event_type);
					
    		}     		
			// While pinned at 30, only -3, -2 or 40 release the pin; any other event is rewritten
			// to 30. For example, a pinned device sending 11 is treated as 30 and maps to 21, not
			// 6.
			if (LocalCameraData.LowerPowerDevicesFix.containsKey(devId)) 
			{
				if (LocalCameraData.LowerPowerDevicesFix.get(devId) == 30) {
					// 挂起才算做出去
					if (event_type == -3
							|| event_type == -2 || event_type == 40)
						// 挂起解除
						LocalCameraData.LowerPowerDevicesFix.remove(devId);
					else
						// 被挂起在这里就要过滤掉,便于查找在线状态
						event_type = 30;

				}
			}
														
    		LogTools.debug("common", "CallBack_LowpowerDevMag ---2---"+ devId+"status "+ event_type);

    		// -2 and 40 end here, after possibly releasing the pin, so the stored status and the
    		// listeners are not updated for them.
    		if (event_type == -2 || event_type == 40){
    			return ;
    			}
    		
    		// Mapping: 10 or 30 gives 21, 11 gives 6, 12 and 22 keep 22, 13 gives 23, and anything
    		// else, including -3, gives 0.
    		int status = 22;
			if (event_type == 10 || event_type == 30) {
				LogTools.d(TAG, "DB1  在线");
				status = 21;
			} else if (event_type == 11) {
				LogTools.d(TAG, "DB1  离线");
	    		status = 6;
			} else if (event_type == 12) {
				LogTools.d(TAG, "DB1  休眠");
			}
			else if (event_type == 22) {
			LogTools.d(TAG, "DB1  服务器主动推过来的休眠");
						}else if (event_type == 13){
							LogTools.d(TAG, "DB1  服务器主动推过来的休眠");
							 status = 23;
						}else{
							status = 0;
						}
			if (db1NotifyInterface!=null) {
				db1NotifyInterface.lowpowerDevMag(devId, status);
				// With a DB1 listener set, -3 stops after notifying it, so the home screen and
				// LowerPowerDevices are not updated; without one it carries on as status 0.
				if(event_type == -3) return ;
			}
    		
		      	if(homeMainActivity!=null){
					int PPPPStatus = status;
					// The home screen uses 2 for online, so 21, or a pinned 30, becomes 2 before
					// the check.
					if (status == 21 || event_type == 30) {
						PPPPStatus = 2;
					}
					// Only online (2) or offline (6) are forwarded, never while the stored camera
					// status is 8, and only when it differs from the stored status.
					if(LocalCameraData.getCameraStatus(devId)!= 8
							&&(PPPPStatus== 2||PPPPStatus== 6)){
						if(LocalCameraData.getCameraStatus(devId)!=PPPPStatus){
							homeMainActivity.setPPPPMsgNotifyData(false, devId, 0, PPPPStatus);
						}
					}
			}
			
			// Stored last, so the comparisons above still see the previous status.
			LocalCameraData.LowerPowerDevices.put(devId, status);
			
		}

}
