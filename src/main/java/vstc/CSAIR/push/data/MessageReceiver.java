/*
 * Turns incoming push events into alarm screens, pop-ups and status-bar notifications, and maps
 * numeric event and sensor codes to localized text. The show and start methods first check which
 * activity is on top. If the matching alarm activity is already showing, they hand it the new
 * event through its static updateEvent; otherwise they start it with the event packed into intent
 * extras. Camera credentials for these screens are read from the local camera table through
 * DatabaseUtil. A static notification and NotificationManager are created by BeginDownNotification
 * and reused by the baby-cry path, so that method must run before the path can post a
 * notification. getXGPushNotification routes raw pushes to one of several handler classes chosen
 * by eventMsg.
 */
package vstc.CSAIR.push.data;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.common.R;
import com.common.util.MySharedPreferenceUtil;
import com.mirobex.msg_center.bean.PushBean;

import java.util.List;

import org.json.JSONObject;

import vstc.CSAIR.bean.affair.AlarmAffiar;
import vstc.CSAIR.bean.affair.DorrBellAffiar;
import vstc.CSAIR.mk.cameraplay.PushPlayAcitvity;
import vstc.CSAIR.push.ActivityManagerUtils;
import vstc.CSAIR.push.BabyAlarmActivity;
import vstc.CSAIR.push.DoorBellAlarmActivity;
import vstc.CSAIR.push.LockAlarmActivity;
import vstc.CSAIR.push.PushCallbackActivity;
import vstc.CSAIR.push.TakePicDoorBellPushActivity;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utilss.DatabaseUtil;
import vstc.CSAIR.utilss.MNotification;
import vstc.CSAIR.widgets.PopWindowManager;

public class MessageReceiver{
	
    /**
     * Shared with showBabyWindowDiolog; stays null until BeginDownNotification assigns it.
     */
    private static MNotification notification;
    /**
     * Assigned in BeginDownNotification together with notification; the baby-cry notification path
     * posts through it.
     */
    private static NotificationManager newsMessageMgr; 
    public static final String LogTag = "TPushReceiver";
    /**
     * Static listener slot that holds at most one registered callback;
     * setStopLockAlarmInterfaceToNull clears it so the previous holder is no longer referenced.
     */
    public static StopLockAlarmInterface mStopLockAlarmInterface;
	
    public static void setStopLockAlarmInterface(StopLockAlarmInterface ssi){
		mStopLockAlarmInterface = ssi;    	
    }
    
    public static void setStopLockAlarmInterfaceToNull(){
    	mStopLockAlarmInterface=null;
    }
	
	/**
	 * Callback a holder registers so it can be told to stop a running lock alarm.
	 */
	public static interface StopLockAlarmInterface{
    	public abstract void stopAlarm();
    }

    private Intent intent = new Intent("com.qq.xgdemo.activity.UPDATE_LISTVIEW");
	private static Dialog local;
  private static Handler handler;
    private int pushID = 0;
    /**
     * Codes 21, 22 and 23 are matched as decimal text before any conversion. Every other code is
     * parsed as a decimal int and matched on its lowercase hex form, so "18" becomes "12" (motion
     * alarm) and "20" becomes "14" (doorbell). Non-numeric input throws NumberFormatException, and
     * an unmatched code returns the literal "0".
     */
    public static String getDZ(Context context,String dz){
    	LogTools.e("getDZ*******",dz);
		if(dz.equals("21")){
			return context.getResources().getString(R.string.c_device_hyperthermia);
		}else if(dz.equals("22")){
			return context.getResources().getString(R.string.c_device_lowtemperature);
		}else if(dz.equals("23")){
			return context.getResources().getString(R.string.c_device_lowvoltage);
		}

		// Integer.toHexString emits lowercase letters, which is why the branches below compare
		// against "a" to "e" and not uppercase.
		String ZString=Integer.toHexString(Integer.parseInt(dz));
		if(ZString.equals("0")){
			return context.getResources().getString(R.string.m0);
		}else if(ZString.equals("1")){
			return context.getResources().getString(R.string.sensor_Alarm);
		}else if(ZString.equals("2")){
			return context.getResources().getString(R.string.sensor_Lowbattery);
		}else if(ZString.equals("5")){
			return context.getResources().getString(R.string.sensor_list_Arming);
		}else if(ZString.equals("6")){
			return context.getResources().getString(R.string.sensor_list_disArming);
		}else if(ZString.equals("7")){
			return context.getResources().getString(R.string.sensor_sos);
		}else if(ZString.equals("8")){
			return context.getResources().getString(R.string.sensor_code);
		}else if(ZString.equals("10")){
			return context.getResources().getString(R.string.sensor_Delete_all_sensors);
		}else if(ZString.equals("11")){
			return context.getResources().getString(R.string.sensor_stop_code);
		}else if(ZString.equals("12")){
			return context.getResources().getString(R.string.alerm_motion_alarm);
		}else if(ZString.equals("13")){
			return context.getResources().getString(R.string.sdcard_video_gpio);
		}else if(ZString.equals("a")){
			return context.getResources().getString(R.string.sensor_Doorbell);
		}else if(ZString.equals("b")){
			return context.getResources().getString(R.string.sensor_open);
		}else if(ZString.equals("c")){
			return context.getResources().getString(R.string.alerm_motion_alarm);
		}else if(ZString.equals("d")){
			return context.getResources().getString(R.string.sensor_CameraGroups);
		}else if(ZString.equals("e")){
			return context.getResources().getString(R.string.sensor_cancel_alarm);
		}else if(ZString.equals("14")){
			return context.getResources().getString(R.string.sensor_Doorbell);
		}else if(ZString.equals("18")){
			return context.getResources().getString(R.string.sensor_babycry);
		}

		return "0";
	}

	/**
	 * Parses the type as decimal and matches its hex text, so "10" gives "a" and "16" gives "10",
	 * and both map to the camera label. Unmatched types return "0", and non-numeric input throws
	 * NumberFormatException.
	 */
	public static String getType(Context context,String type){
		LogTools.LogWe("tpye:"+type);
		String TypeString = Integer.toHexString(Integer.parseInt(type));
		if(TypeString.equals("1")){
			return context.getResources().getString(R.string.sensor_type_door);
		}else if(TypeString.equals("2")){
			return context.getResources().getString(R.string.sensor_type_infrared);
		}else if(TypeString.equals("3")){
			return context.getResources().getString(R.string.sensor_type_smoke);
		}else if(TypeString.equals("4")){
			return context.getResources().getString(R.string.sensor_type_gas);
		}else if(TypeString.equals("7")){
			return context.getResources().getString(R.string.smart_sensor_type_remote);
		}else if(TypeString.equals("8")){
			return context.getResources().getString(R.string.sensor_type_siren);
		}else if(TypeString.equals("9")){
			return context.getResources().getString(R.string.sensor_type_shock);
		}else if(TypeString.equals("10")){
			return context.getResources().getString(R.string.sensor_type_camera);
		}else if(TypeString.equals("11")){
			return context.getResources().getString(R.string.sensor_type_curtain);
		}else if(TypeString.equals("a")){
			return context.getResources().getString(R.string.sensor_type_camera);
		}else if(TypeString.equals("21")){
			return context.getResources().getString(R.string.c_device_hyperthermia);
		}else if(TypeString.equals("22")){
			return context.getResources().getString(R.string.c_device_lowtemperature);
		}else if(TypeString.equals("23")){
			return context.getResources().getString(R.string.c_device_lowvoltage);
		}else if(TypeString.equals("b")){
			return context.getResources().getString(R.string.sensor_type_curtain);
		}

		return "0";
	}
	
	/**
	 * Reads the class name of the top activity of the most recent task and reports true only when
	 * it is LockAlarmActivity or DoorBellAlarmActivity. The two show methods use this to decide
	 * between updating that screen in place and starting a new one.
	 */
	private static boolean isRunningForeground(Context context) {
		  ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		  String curPackageName = am.getRunningTasks(1).get(0).topActivity.getClassName();
		  boolean isForeground = false;
		  if(TextUtils.isEmpty(curPackageName))
		   return isForeground;
		  else{
			  if(curPackageName.equals("vstc.CSAIR.push.LockAlarmActivity") || curPackageName.equals("vstc.CSAIR.push.DoorBellAlarmActivity")) {
				  isForeground = true;
			  }
		  }
		  return isForeground;
		 }

	/**
	 * Same top-activity check as isRunningForeground, but true only when BabyAlarmActivity is on
	 * top.
	 */
	private static boolean isBabyRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		String curPackageName = am.getRunningTasks(1).get(0).topActivity.getClassName();
		boolean isForeground = false;
		if(TextUtils.isEmpty(curPackageName))
			return isForeground;
		else{
			if(curPackageName.equals("vstc.CSAIR.push.BabyAlarmActivity")) {
				isForeground = true;
			}
		}
		return isForeground;
	}
	/**
	 * Same top-activity check, true only when TakePicDoorBellPushActivity is on top. startD1 uses
	 * it to choose between updateEvent and a new launch.
	 */
	private static boolean isD1RunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		String curPackageName = am.getRunningTasks(1).get(0).topActivity.getClassName();
		boolean isForeground = false;
		if(TextUtils.isEmpty(curPackageName))
			return isForeground;
		else{
			if(curPackageName.equals("vstc.CSAIR.push.TakePicDoorBellPushActivity")) {
				isForeground = true;
			}
		}
		return isForeground;
	}
	/**
	 * Compares the package of the top activity with this app's package. It says whether the app,
	 * not any particular screen, is in front.
	 */
	public static boolean AppisRunningTop(Context context) {
		ActivityManager mActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = mActivityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
		if(packageName != null && 
				packageName.equals(context.getPackageName())) return true;
		else return false;
	}
	public static boolean isServiceRunning(Context context,String mServiceClassName) {
		final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 30 running services are examined, so a matching service beyond that count
		// is reported as not running.
		List<ActivityManager.RunningServiceInfo> servicesList = activityManager.getRunningServices(30);
		if(servicesList.size()<=0)
		{
			return false;
		}
		boolean isrun = false;
		for(int i = 0;i<servicesList.size();i++)
		{
			ActivityManager.RunningServiceInfo si = servicesList.get(i);
			// The match is on the exact fully qualified class name, so the caller must pass the
			// complete name.
			if(si.service.getClassName().equals(mServiceClassName))
			{
				isrun = true;
				break;
			}
		}
		return isrun;
	}
	
	/**
	 * Returns null when the package manager cannot find this package, so callers must handle a
	 * null result.
	 */
	public static String getVersionName(Context context)
	{
		PackageManager pm = context.getPackageManager();
		String versionName =null;
		try {
			versionName= pm.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		return versionName;

	}
	@SuppressWarnings("deprecation")
	public static void setParams(android.view.ViewGroup.LayoutParams param) {
		// Only the screen width is applied.
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		int width = dm.widthPixels;

		//设置Dialog对象的属性
		param.width = width;
	}
	/**
	 * Builds the shared notification, stores it and its manager in the static fields, and posts it
	 * under the app_name resource id. A later notify with that same id, as in
	 * showBabyWindowDiolog, replaces this entry instead of adding one.
	 */
	public static void BeginDownNotification(Context context) {
		newsMessageMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new MNotification();
		// 设置显示在手机最上边的状态栏的图标
		notification.icon =vstc.CSAIR.client.R.drawable.eye4;
		// 当当前的notification被放到状态栏上的时候，提示内容
		notification.tickerText = context.getString(R.string.backupdatetip);
		notification.when = System.currentTimeMillis();
		notification.flags |=Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.defaults = Notification.DEFAULT_VIBRATE;
		notification.defaults = Notification.DEFAULT_SOUND;
		// Each assignment to defaults overwrites the one before it, so only DEFAULT_ALL is in
		// effect afterwards.
		notification.defaults = Notification.DEFAULT_ALL;
		// 下面需要再通知栏里面添加一条消息
		String tag = context.getString(R.string.app_name);
		String content = context.getString(R.string.backupdatetip);
		Intent it = new Intent();
		// 定义intent相关属性
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				it, Intent.FLAG_ACTIVITY_NEW_TASK);
		notification.setLatestEventInfo(context, tag, content, contentIntent);
		newsMessageMgr.notify(R.string.app_name, notification);
	}
   /**
    * Scans every stored sensor row and returns the name of the first one whose device id matches
    * did, or "0" when none matches or the cursor is null. The base id is index1*10000 +
    * index2*100, so index1=1 and index2=2 give 10200. With offset 3, a did of either 10200 or
    * 10203 selects that row.
    */
   public static String getDBSensorList(Context context, int did){
		DatabaseUtil dbu = new DatabaseUtil(context);
		dbu.open();
		String sensorlist="0";
		Cursor mSensorCursor = dbu.getAllNVSSensorFromDb();
		if(mSensorCursor != null){
			while (mSensorCursor.moveToNext()) {
				String uid = mSensorCursor.getString(0);
				int sid = mSensorCursor.getInt(1);
				String name = mSensorCursor.getString(2);
				int type = mSensorCursor.getInt(3);
				int index1 = mSensorCursor.getInt(4);
				int index2 = mSensorCursor.getInt(5);
				int offset = mSensorCursor.getInt(6);
				LogTools.e("db query sensorlist:"+uid+",id:"+sid+",name:"+name+",type:"+type);
				int did1=index1*10000+index2*100;
				if(did1==did){
					sensorlist=name;
					break;
				}else if((did1+offset)==did){
					sensorlist=name;
					break;
				}
			}
		}
		return sensorlist;
	}

	/**
	 * The work is posted to the main looper so it can run safely from a background push thread.
	 * Any dialog held in local is dismissed before PopWindowManager shows the new pop-up.
	 */
	public static void showTopDiolog(final  Context context,String name,String event,boolean event_type){
		handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable(){
			@Override
			public void run() {
				if(local!=null&&local.isShowing()){
					local.dismiss();
				}
				PopWindowManager.setPopWindowManager(context,name,event,event_type);
			}
		});
	}

	/**
	 * Loops through every camera row, so user and pwd end up taken from the last row, whatever id
	 * the event carries.
	 */
	public static void showWindowDiolog(Context context, int eventMsg, boolean isRunning, String CustomContent, String id, String cmd, String memory, String time, String name, int sid) {
		DatabaseUtil dbu = new DatabaseUtil(context);
		dbu.open();
		Cursor ve = dbu.fetchAllCameras();
		String user = null;
		String pwd = null;
		if (ve != null) {
			while (ve.moveToNext()) {
				ve.getString(1);
				ve.getString(2);
				user = ve.getString(3);
				pwd = ve.getString(4);
			}
		}

		ve.close();
		dbu.close();
		boolean isRunningForeground = isRunningForeground(context);
		// When a lock or doorbell alarm screen is already on top, the event is passed to
		// LockAlarmActivity.updateEvent instead of starting a second screen. A null time skips the
		// update entirely.
		if (isRunningForeground) {
			if (time != null) {
				LockAlarmActivity.updateEvent(id, user, pwd, time, getDZ(context, cmd), name);
			}
		} else {
			Intent jnotifiy = new Intent(context, LockAlarmActivity.class);
			jnotifiy.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The cmd code travels as raw text inside AlarmAffiar; getDZ translates it only on the
			// update path above.
			jnotifiy.putExtra("alarm", new AlarmAffiar(id, user, pwd, name, time, cmd));
			jnotifiy.putExtra("tfcard", memory);
			jnotifiy.putExtra("pushType", eventMsg);
			jnotifiy.putExtra("run", isRunning);
			jnotifiy.putExtra("customContent", CustomContent);
			context.startActivity(jnotifiy);
		}
	}

	/**
	 * 门铃报警的Activity显示
	 *
	 * @param context
	 */
	public static void showDoorWindowDiolog(Context context, int eventMsg, boolean isRunning, String Msg, String site, String content, String time, String imgurl, String memory) {
		// Both branches look up credentials for the camera whose uid matches site; they differ
		// only in what happens afterwards. On top, the open screen is updated; otherwise
		// DoorBellAlarmActivity is started. In both cases a null content means no screen is
		// updated or started.
		boolean isRunningForeground = isRunningForeground(context);
		DatabaseUtil dbu = new DatabaseUtil(context);
		String user = null;
		String pwd = null;
		if (isRunningForeground) {
			dbu.open();
			Cursor ve = dbu.fetchAllCameras();
			if (ve != null) {
				while (ve.moveToNext()) {
					ve.getString(1);
					String uid = ve.getString(2);
					user = ve.getString(3);
					pwd = ve.getString(4);
					// The loop stops at the row whose uid equals site, so its credentials are used;
					// with no match, they come from the last camera row.
					if (site.equalsIgnoreCase(uid)) {
						break;
					}
				}
			}

			ve.close();
			dbu.close();
			if (content != null) {
				// The event label is always the doorbell string, whatever code came with the push.
				DoorBellAlarmActivity.updateEvent(site, user, pwd, content, context.getResources().getString(R.string.sensor_Doorbell), time);
			}
		} else {
			dbu.open();
			Cursor ve = dbu.fetchAllCameras();
			if (ve != null) {
				while (ve.moveToNext()) {
					ve.getString(1);
					String uid = ve.getString(2);
					user = ve.getString(3);
					pwd = ve.getString(4);
					if (site.equalsIgnoreCase(uid)) {
						break;
					}
				}
			}

			ve.close();
			dbu.close();

			if (content != null) {
				Intent jnotifiy = new Intent(context, DoorBellAlarmActivity.class);
				jnotifiy.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				jnotifiy.putExtra("doorbell", new DorrBellAffiar(site, user, pwd, time, content, context.getResources().getString(R.string.sensor_Doorbell)));
				jnotifiy.putExtra("imgurl", imgurl);
				jnotifiy.putExtra("tfcard", memory);
				jnotifiy.putExtra("pushType", eventMsg);
				jnotifiy.putExtra("run", isRunning);
				jnotifiy.putExtra("customContent", Msg);
				context.startActivity(jnotifiy);
			}
		}
	}

	/**
	 * 哭声警报的Activity显示
	 *
	 * @param context
	 */
	public static void showBabyWindowDiolog(Context context, int eventMsg, boolean isRunning, String site, String content, String time) {
		// The per-device preference key is site followed by "_baby_push_type", and it defaults to
		// false. While it is false, no alarm screen is shown and only the system-notification
		// branch below can run.
		boolean isOpen = MySharedPreferenceUtil.getBoolean(context, site+"_baby_push_type", false);
		if(isOpen){
			LogTools.e("window");
			DatabaseUtil dbu = new DatabaseUtil(context);
			boolean isRunningForeground = isBabyRunningForeground(context);
			String user = null;
			String pwd = null;
			if (isRunningForeground) {
				dbu.open();
				Cursor ve = dbu.fetchAllCameras();
				if (ve != null) {
					// Unlike the doorbell path, rows are not matched against site here, so the
					// last camera row's credentials are used.
					while (ve.moveToNext()) {
						user = ve.getString(3);
						pwd = ve.getString(4);
					}
				}

				ve.close();
				dbu.close();
				if (content != null) {
					BabyAlarmActivity.updateEvent(site, user, pwd, content, context.getResources().getString(R.string.sensor_babycry), time);
				}
			} else {
				dbu.open();
				Cursor ve = dbu.fetchAllCameras();
				if (ve != null) {
					while (ve.moveToNext()) {
						ve.getString(2);
						user = ve.getString(3);
						pwd = ve.getString(4);
					}
				}

				ve.close();
				dbu.close();

				if (content != null) {
					// The extras are passed as separate values here rather than one bundled
					// object. The "data" key carries the time and "name" carries content.
					Intent jnotifiy = new Intent(context, BabyAlarmActivity.class);
					jnotifiy.putExtra("did",site);
					jnotifiy.putExtra("user",user);
					jnotifiy.putExtra("pwd",pwd);
					jnotifiy.putExtra("data",time);
					jnotifiy.putExtra("name",content);
					jnotifiy.putExtra("event",context.getResources().getString(R.string.sensor_babycry));
					jnotifiy.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(jnotifiy);
				 }
			}
		} else{
			// Reached only when the baby push preference is off, and then only for eventMsg 0;
			// every other eventMsg does nothing. It relies on notification and newsMessageMgr
			// having been set by BeginDownNotification, and it reuses the app_name id, so it
			// replaces the notification already posted.
			if(eventMsg==0) {
				LogTools.e("syste");
				notification.defaults |= Notification.DEFAULT_SOUND;
				notification.flags = Notification.FLAG_AUTO_CANCEL;

				Intent notificationIntent = new Intent();
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				notificationIntent.putExtra("isNotifiy", "isNotifiy");
				PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
						notificationIntent, Intent.FLAG_ACTIVITY_NEW_TASK);

				notification.setLatestEventInfo(context, content,
						content, contentIntent);
				newsMessageMgr.notify(R.string.app_name, notification);
			}
		}


	}
	/**
	 * 三方消息分类Activity显示
	 *
	 * @param customContent
	 */
	public static void getXGPushNotification(Context context,String customContent,int eventMsg,int run,String content,String type,String id){
		// Dispatches on eventMsg alone. Values 0, 1 and 3 each have their own handler, while 2, 7
		// and 8 all share HuaHandle. Any other value is ignored and produces no notification or
		// screen.
		if(eventMsg==0){
			GeHandle.deal(context,customContent,eventMsg,run,content,type,id);
		}else if(eventMsg==1){
			MiHandle.deal(context,customContent,eventMsg,run,content,type,id);
		}else if(eventMsg==2){
			HuaHandle.deal(context,customContent,eventMsg,run,content,type,id);
		}else if(eventMsg==3){
			GoogleHandle.deal(context,customContent,eventMsg,run,content,type,id);
		}else if(eventMsg==7){
			HuaHandle.deal(context,customContent,eventMsg,run,content,type,id);
		}else if(eventMsg==8){
			HuaHandle.deal(context,customContent,eventMsg,run,content,type,id);
		}
	}

  /**
   * D1拍照的Activity显示
   *
   * @param context
   * @param content
   */
  private static void startD1(Context context, String content, int eventMsg, boolean isRunning, String time, String name, String customerCustomId) {
    // content must be JSON holding uid and imgurl; the update path also requires dz. In the
    // foreground branch a missing key or bad JSON throws inside the try, and the catch lets the
    // update be skipped without any log.
    boolean isRunningForeground = isD1RunningForeground(context);
    if (isRunningForeground) {
      String uid = null;
      String url = null;
      String dzCode = null;
      try {
        JSONObject object = new JSONObject(content);
        uid = object.getString("uid");
        url = object.getString("imgurl");
        dzCode = object.getString("dz");
        LogTools.d("api", "d1 updateEvent");
        TakePicDoorBellPushActivity.updateEvent(uid, time, url, customerCustomId, name, dzCode);
      } catch (Exception e) {

      }
    } else {
      try {
        JSONObject object = new JSONObject(content);
        String uid = object.getString("uid");
        String imgurl = object.getString("imgurl");
        Intent intent = new Intent(context, TakePicDoorBellPushActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("time", time);
        intent.putExtra("imgurl", imgurl);
        intent.putExtra("event", name);
        intent.putExtra("uid", uid);
        // customerCustomId is sent under the key "alert", while the raw JSON is also passed whole
        // as customContent.
        intent.putExtra("alert", customerCustomId);
        intent.putExtra("pushType", eventMsg);
        intent.putExtra("run", isRunning);
        intent.putExtra("customContent", content);
        context.startActivity(intent);

      } catch (Exception e) {
        e.printStackTrace();
      }

    }
  }
   /**
    * Push的Activity显示
    *
    * @param context
    * @param eventMsg
    * @param isRunning
    * @param pushBean
    */
	private static void startPushPlay(Context context, int eventMsg, boolean isRunning, PushBean pushBean) {
           // A non-null update handler means PushPlayAcitvity is already running. In that case the
           // PushBean is delivered to it as a Message instead of starting a second instance.
           if(PushPlayAcitvity.getUpdateHandlerIntance()!=null){
        	   android.os.Message message=new Message();
   	    		message.obj=pushBean;
   	    		LogTools.e("ALLPUSH", "MessageReceiver---startPushPlay---PushPlayAcitvity.getUpdateHandlerIntance")  ;
				PushPlayAcitvity.getUpdateHandlerIntance().sendMessage(message);
				
			}else {
				Intent intent =new Intent(context,PushPlayAcitvity.class);
				intent.putExtra("pushBean", pushBean);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				LogTools.e("ALLPUSH", "MessageReceiver---startPushPlay---PushPlayAcitvity")  ;
				context.startActivity(intent);
				
			}
	   		// Only after a push with eventMsg 1 arrives while the app is not running is
	   		// PushCallbackActivity closed through ActivityManagerUtils, once the play screen has
	   		// been reached.
	   		if(eventMsg==1 && isRunning==false){
		      	ActivityManagerUtils.getInstance().finishActivityclass(PushCallbackActivity.class);
	        }
	}
	
	/**
	 * 当前设备是否锁屏
	 */
	private static boolean getScreenState(Context context) {
		boolean flag = false;
		KeyguardManager mKeyguardManager = (KeyguardManager ) context.getSystemService(Context.KEYGUARD_SERVICE);
		if(mKeyguardManager.inKeyguardRestrictedInputMode()){
			flag = true;
		}else{
			flag = false;
		}
		return flag;
	}

}
