package vstc.CSAIR.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.common.R;
import vstc.CSAIR.able.ConstantDividerDao;
import vstc.CSAIR.activity.CDeviceWeakPwdSettingActivity;
import vstc.CSAIR.activity.CFirmWareUpgradeActivity;
import vstc.CSAIR.activity.IHomeMainActivity;
import vstc.CSAIR.activity.ISDVideoPlayActivity;
import vstc.CSAIR.activity.ITFPlayActivity;
import vstc.CSAIR.activity.SAlarmSettingActivity;
import vstc.CSAIR.activity.SFirmWareUpgradeActivity;
import vstc.CSAIR.activity.SStorageSettingActivity;
import vstc.CSAIR.activity.STimingDefenseActivity;
import vstc.CSAIR.activity.SWifiSettingActivity;
import vstc.CSAIR.client.camerset.OneUpgradeFirmwareActivity;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.mk.utils.CameraForceUpdateTools;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utilss.ErrResultAllInterface;
import vstc2.nativecaller.dao.CameraMainDao;
import vstc2.nativecaller.dao.CameraPlayDao;
import vstc2.nativecaller.dao.CameraSettingDao;

/**
 * 类似一个广播的作用来处理                                          <br/>
 * 摄像头对手机传来的数据，初始化后处于后台状态                                 <br/>
 * 以分发到其它位置当需要的时候。
 *
 */
@SuppressLint("NewApi")
public class BridgeService extends Service implements ConstantDividerDao, ErrResultAllInterface,IHomeMainActivity.RegisPushInterface,CustomProgressDialog.OnTimeOutListener{

	/**
	 * These static callback slots outlive any single screen. Each one holds at most one listener,
	 * set through its static setter. A second registration replaces the first.
	 */
	private static CallBack_AlarmParamsInterface alarmParamsInterface;
	private static PlayBackTFInterface playBackTFInterface;							// SD卡录像接口
	private DownLoadService.DownLoadBinder mDownLoadBinder = null;
	public static RTMPVideoCallback mRtmpVideoCallback;
	private static CloudPlayerCallback mCloudPlayerCallback;
	public static CloudAudioInterface mCloudAudioInterface;

	private CameraMainDao cameraMainDao;
	private CFirmWareUpgradeActivity camerListViewActivity;
	private OneUpgradeFirmwareActivity oneUpgradeFirmwareActivity;
	private CameraPlayDao cameraPlayActivity;
	private IHomeMainActivity homeMainActivity;
	private static SDCardInterface sCardInterface;
	private SAlarmSettingActivity alermActivity;
	private SWifiSettingActivity cameraSetWifiActivity;
	private CDeviceWeakPwdSettingActivity cameraSetCameraPasswordActivity;
	private SStorageSettingActivity storageSettingActivity;
	private STimingDefenseActivity sTimingDefenseActivity;

	private SFirmWareUpgradeActivity othersSettingActivity;
	private CameraSettingDao cameraSettingDao;
	private ISDVideoPlayActivity playBackActivity;
	private ITFPlayActivity tfPlayActivity;
	/**
	 * Static and shared by every screen. It is written only by CallBack_TFCardRecord and keeps its
	 * last value until the next progress report arrives.
	 */
	public static boolean downloading;
	private boolean isTakepic = false;

	public static interface PlayBackTFInterface {
		public void callBackRecordFileSearchResult(String did, String strFileName,
				int nIsAllRecordSearchOver, int nIsShowDate, int nRecordFileNumber, int nRecordFileIndex,
				int nYear, int nMonth);
	}

	public static interface RTMPVideoCallback{
		/**
		 * @param buf  数据
		 * @param frametype  数据类型
		 */
		public void call(String did,byte[]buf,int frametype,int codec_id,int flags,int pts,int width,int height,int reserve1,int reserve2);
	}

	public static interface CloudPlayerCallback{
		public void playBack(String did,byte[] buf, int param, int total,
							 int offsettime, int playid, int reserve1, float reserve2, float reserve3);
	}

	public static DoorBellCallBackInterface doorbellInterface;

	/**
	 * 报警参数接口；
	 *
	 */
	public static interface CallBack_AlarmParamsInterface{

		public void CallBack_AlarmParams(String did, int alarm_audio,
										 int defense_enable, int cloud_service_enable, int p2p_alarm_enable, int email_alarm_enable,
										 int email_alarm_interval, int flash_alarm_enable, int alarm_input_map,
										 int alarm_output_map, int alarm_input_type, int output_time, int push_msg_type,
										 int ex_led_enable, int sche_switch, int sche_plan_enable, int sche_entity_map,
										 int sche_plan_pre, int sche_plan_time, int alarm_param1, int alarm_param2,
										 int alarm_param3, int alarm_param4, int alarm_param5, int alarm_param6,
										 int alarm_param7, int alarm_param8, int alarm_param9, int alarm_param10,
										 int alarm_param11, int alarm_param12, int alarm_param13, int alarm_param14,
										 int alarm_param15, int alarm_param16, int defense_plan1, int defense_plan2,
										 int defense_plan3, int defense_plan4, int defense_plan5, int defense_plan6, int defense_plan7,
										 int defense_plan8, int defense_plan9, int defense_plan10, int defense_plan11, int defense_plan12,
										 int defense_plan13, int defense_plan14, int defense_plan15, int defense_plan16, int defense_plan17,
										 int defense_plan18, int defense_plan19, int defense_plan20, int defense_plan21);
		
	}
	
	/**
	 * SD卡参数接口；
	 *
	 */
	public static interface SDCardInterface {
		public void callBackRecordSchParams(String did, int enable, int recordTime, 
				int nPlan0, int nPlan1, int nPlan2, int nPlan3, int nPlan4, int nPlan5, 
				int nPlan6, int nPlan7, int nPlan8, int nPlan9, int nPlan10, int nPlan11,
				int nPlan12, int nPlan13, int nPlan14, int nPlan15, int nPlan16,
				int nPlan17, int nPlan18, int nPlan19, int nPlan20, int nPlan21, int nPlan22,
				int nPlan23, int nPlan24, int nPlan25, int nPlan26, int nPlan27);
		public void callBackSetSystemParamsResult(String did, int paramType, int paramValue);
	}

	/**
	 * cloud Audio 接口
	 *
	 */
	public static interface CloudAudioInterface {
		public void CloudAudioCallback(String did, byte[] pcm, int len,
									   int nchannel, int nSamples, int nBit, int reserve1, int reserve2, int reserve3,
									   int reserve4);
	}
	
	
	/**
	 *  摄像头参数回调；
	 */
	public void CallBack_CameraParams(String did, int param1, int param2,
			int param3, int param4, int param5, int param6, int param7, int param8){	
		if( cameraPlayActivity!= null ){
			cameraPlayActivity.setCameraParamNotify(did, param1, param2, param3, param4, param5, param6, param7, param8);

		}
		if( cameraSettingDao != null ){
			cameraSettingDao.setCameraParamNotify(did, param1, param2, param3, param4, param5, param6, param7, param8);

		}

	}
	

	 
	/**
	 * 由摄像头的回调数据；
	 * 拿到WiFi参数；
	 */
	public void CallBack_WifiParams(String did, int enable, String ssid,
			int channel, int mode, int auth, int encrype, int keyformat,
			int defkey, String key1, String key2, String key3, String key4,
			int key1_bits, int key2_bits, int key3_bits, int key4_bits,
			String wpa_psk) {
		
		Log.e("did","****"+did+"ssid****"+ssid+"channel***"+channel);
		// Wi-Fi parameters reach only the Wi-Fi setting screen. When it is not set, they are
		// logged and dropped.
		if(cameraSetWifiActivity!=null){
			cameraSetWifiActivity.CallBack_WifiParams(did,enable,ssid,channel,mode
					,auth,encrype,keyformat,defkey,key1,key2,key3,key4,key1_bits,key2_bits
					,key3_bits,key4_bits,wpa_psk);	
		}
	}
	
	
	
	/**
	 * 摄像机的密码；
	 */
	public void CallBack_UserParams(String did, String user1, String pwd1,
			String user2, String pwd2, String user3, String pwd3) {
		// The user names and passwords for all three accounts are passed through unchanged. Only
		// the password screen receives them.
		if(cameraSetCameraPasswordActivity!=null){
			
			
			cameraSetCameraPasswordActivity.CallBack_UserParams(did,user1,pwd1,user2,pwd2
					,user3,pwd3);
		}		
		
	}	

	
	/**
	 * 相机的日期时间；
	 *  
	 */
	public void CallBack_DatetimeParams(String did, int year, int month,
			int day, String time) {

		// The date and time go to both the play screen and the home screen when they are set. The
		// order is play screen first.
		if(cameraPlayActivity!=null){
			cameraPlayActivity.CallBack_DatetimeParams(did,year,month,day,time);
		}
		if (homeMainActivity != null){

			homeMainActivity.CallBack_DatetimeParams(did,year,month,day,time);
		}
	}

	/**
	 * 通过设备呼叫回去的图片；
	 */
	
    public void PPPPSnapshotNotify1(String did, byte[] imgBuf, int avChannel){

		homeMainActivity.setPPPPSnapshotNotify(did, imgBuf, avChannel);
    }

	/**
	 * 截图指令回调；
	 */
	public void CallBack_Snapshot(String did, byte[] picData, int channel){
    	
		// picData.length is read before anything else, so picData must not be null here.
		LogTools.print("CallBack_Snapshot--- did ="+did+"***"+picData.length +"***"+ channel);
    		if(homeMainActivity!=null){
    			homeMainActivity.setPPPPSnapshotNotify( did, picData, channel);
    		}
    		// isTakepic starts out false, so pictures go to getSensorAlrmPic only after that flag
    		// is set to true. The home screen gets the snapshot before this step either way.
    		if(isTakepic){//截图；
    			getSensorAlrmPic(did, picData, channel);
    		}

    	// The doorbell listener receives every snapshot from every device, no matter what the two
    	// checks above decided.
    	if (doorbellInterface!=null){
			Log.i("info", "门铃抓图!" + did);
			doorbellInterface.getDoorBellData(did,picData, channel);
		}
    }

	/**
	 * Replaces any earlier doorbell listener. There is a single static slot, so only one listener
	 * can be active at a time.
	 */
	public static void setDoorBell(DoorBellCallBackInterface doorbellInterface){
		BridgeService.doorbellInterface =doorbellInterface;

	}
	/**
	 * Clears the static doorbell slot. A listener that is not cleared stays reachable after its
	 * screen is gone.
	 */
	public static void setDoorBellToNull(){
		Log.i("info","service setDoorBellToNull");
		BridgeService.doorbellInterface=null;

	}

	
	/**
	 * 获取设备状态参数（固件升级用）；
	 */
	public void CallBack_CameraStatusParams(String did, String deviceVer,
			String ip, String port, String webPort, String feature,
			int cpuTemp, int envTemp, int onlineCount, int nReserve){
		// The device id is lowercased first, so the prefix check ignores case: both "VSTD..." and
		// "vstd..." ids go through the forced update. This step runs before any listener is
		// notified. The call to did.toLowerCase() requires a non-null did.
		if(did.toLowerCase().startsWith("vstd")){
			CameraForceUpdateTools.forceUpdateVstdTo113(getApplicationContext(),did,deviceVer);
		}
		if(cameraMainDao !=null){
			cameraMainDao.CallBack_CameraStatusParams(did, deviceVer, webPort, feature);
		}
		if(cameraSettingDao != null ){
			cameraSettingDao.CallBack_CameraStatusParams(did, deviceVer, webPort, feature);
		}
		// These receivers form a priority chain, so only the first non-null one gets the status.
		// Reordering the branches changes which screen sees the firmware data. The two DAOs above
		// are outside the chain and always receive it when set.
		if(othersSettingActivity!=null){
			Log.i("info","othersSettingActivity");
			othersSettingActivity.CallBack_CameraStatusParams(did, deviceVer, webPort, feature);
		}else if(camerListViewActivity!=null){
			camerListViewActivity.CallBack_CameraStatusParams(did, deviceVer, ip, port
					, webPort, feature, cpuTemp, envTemp, onlineCount, nReserve);
		}else if(oneUpgradeFirmwareActivity!=null){
			oneUpgradeFirmwareActivity.CallBack_CameraStatusParams(did, deviceVer, ip, port
					, webPort, feature, cpuTemp, envTemp, onlineCount, nReserve);
		}
	}
	
	

	/**
	 * 扫描到的WIFI信息；
	 */
	public void CallBack_WifiScanResult(String did, String wifi_name,
			String encryption_mode, int status, int channel, int power,
			int authentication, int encryption, int wifi_pwd_num) {
		Log.e("ddd","CallBack_WifiScanResult");
		// Scan results reach only the Wi-Fi setting screen, one network per call.
		if(cameraSetWifiActivity!=null){
		
			cameraSetWifiActivity.CallBack_WifiScanResult(did,wifi_name,encryption_mode, status, channel, power,
			 authentication, encryption, wifi_pwd_num);			
		}
	}	
	
		
	/**
	 * 报警回调函数；
	 */
	public void CallBack_AlarmParams(
			String did, int alarm_audio, int defense_enable,
			int cloud_service_enable, int p2p_alarm_enable, int email_alarm_enable,
			int email_alarm_interval, int flash_alarm_enable, int alarm_input_map,
			int alarm_output_map, int alarm_input_type, int output_time, int push_msg_type,
			int ex_led_enable, int sche_switch, int sche_plan_enable, int sche_entity_map,
			int sche_plan_pre, int sche_plan_time, int alarm_param1, int alarm_param2,
			int alarm_param3, int alarm_param4, int alarm_param5, int alarm_param6,
			int alarm_param7, int alarm_param8, int alarm_param9, int alarm_param10,
			int alarm_param11, int alarm_param12, int alarm_param13, int alarm_param14,
			int alarm_param15, int alarm_param16, int defense_plan1, int defense_plan2,
			int defense_plan3, int defense_plan4, int defense_plan5, int defense_plan6,
			int defense_plan7, int defense_plan8, int defense_plan9, int defense_plan10,
			int defense_plan11, int defense_plan12, int defense_plan13, int defense_plan14,
			int defense_plan15, int defense_plan16, int defense_plan17, int defense_plan18,
			int defense_plan19, int defense_plan20, int defense_plan21,
			int reserve) {
		LogTools.LogWe("CallBack_AlarmParams"+
				"alarm_audio:" + alarm_audio +
				",defense_plan1:" + defense_plan1 +
				"defense_plan2:" + defense_plan2 +
				"defense_plan3:" + defense_plan3 +
				"defense_plan4:" + defense_plan4 +
				"defense_plan5:" + defense_plan5 +
				"defense_plan6:" + defense_plan6 +
				"defense_plan7:" + defense_plan7 +
				"defense_plan8:" + defense_plan8 +
				"defense_plan9:" + defense_plan9 +
				"defense_plan10:" + defense_plan10 +
				"defense_plan11:" + defense_plan11 +
				"defense_plan12:" + defense_plan12 +
				"defense_plan13:" + defense_plan13 +
				"defense_plan14:" + defense_plan14 +
				"defense_plan15:" + defense_plan15 +
				"defense_plan16:" + defense_plan16 +
				"defense_plan17:" + defense_plan17 +
				"defense_plan18:" + defense_plan18 +
				"defense_plan19:" + defense_plan19 +
				"defense_plan20:" + defense_plan20 +
				"defense_plan21:" + defense_plan21 +
				",alarm_audio:" + alarm_audio);

		// The same alarm parameters are forwarded in order to four receivers: the alarm screen,
		// storage screen, timing-defense screen and the static listener. The trailing reserve
		// value is not passed to any of them.
		if(alermActivity !=null){
			alermActivity.CallBack_AlarmParams(did,alarm_audio,defense_enable,cloud_service_enable
				,p2p_alarm_enable,email_alarm_enable,email_alarm_interval,flash_alarm_enable,alarm_input_map
				,alarm_output_map,alarm_input_type,output_time,push_msg_type,ex_led_enable,sche_switch
				,sche_plan_enable,sche_entity_map,sche_plan_pre,sche_plan_time,alarm_param1,alarm_param2
				,alarm_param3,alarm_param4,alarm_param5,alarm_param6,alarm_param7,alarm_param8
				,alarm_param9,alarm_param10,alarm_param11,alarm_param12,alarm_param13,alarm_param14
				,alarm_param15,alarm_param16,defense_plan1,defense_plan2
				,defense_plan3,defense_plan4,defense_plan5,defense_plan6,defense_plan7,defense_plan8
				,defense_plan9,defense_plan10,defense_plan11,defense_plan12,defense_plan13,defense_plan14
				,defense_plan15,defense_plan16,defense_plan17,defense_plan18,defense_plan19,defense_plan20
				,defense_plan21);
		}
		if(storageSettingActivity!=null){
			storageSettingActivity.CallBack_AlarmParams(did,alarm_audio,defense_enable,cloud_service_enable
					,p2p_alarm_enable,email_alarm_enable,email_alarm_interval,flash_alarm_enable,alarm_input_map
					,alarm_output_map,alarm_input_type,output_time,push_msg_type,ex_led_enable,sche_switch
					,sche_plan_enable,sche_entity_map,sche_plan_pre,sche_plan_time,alarm_param1,alarm_param2
					,alarm_param3,alarm_param4,alarm_param5,alarm_param6,alarm_param7,alarm_param8
					,alarm_param9,alarm_param10,alarm_param11,alarm_param12,alarm_param13,alarm_param14
					,alarm_param15,alarm_param16,defense_plan1,defense_plan2
					,defense_plan3,defense_plan4,defense_plan5,defense_plan6,defense_plan7,defense_plan8
					,defense_plan9,defense_plan10,defense_plan11,defense_plan12,defense_plan13,defense_plan14
					,defense_plan15,defense_plan16,defense_plan17,defense_plan18,defense_plan19,defense_plan20
					,defense_plan21);
		}
		if(sTimingDefenseActivity!=null){
			sTimingDefenseActivity.CallBack_AlarmParams(did,alarm_audio,defense_enable,cloud_service_enable
					,p2p_alarm_enable,email_alarm_enable,email_alarm_interval,flash_alarm_enable,alarm_input_map
					,alarm_output_map,alarm_input_type,output_time,push_msg_type,ex_led_enable,sche_switch
					,sche_plan_enable,sche_entity_map,sche_plan_pre,sche_plan_time,alarm_param1,alarm_param2
					,alarm_param3,alarm_param4,alarm_param5,alarm_param6,alarm_param7,alarm_param8
					,alarm_param9,alarm_param10,alarm_param11,alarm_param12,alarm_param13,alarm_param14
					,alarm_param15,alarm_param16,defense_plan1,defense_plan2
					,defense_plan3,defense_plan4,defense_plan5,defense_plan6,defense_plan7,defense_plan8
					,defense_plan9,defense_plan10,defense_plan11,defense_plan12,defense_plan13,defense_plan14
					,defense_plan15,defense_plan16,defense_plan17,defense_plan18,defense_plan19,defense_plan20
					,defense_plan21);
		}
		if(alarmParamsInterface != null){


			alarmParamsInterface.CallBack_AlarmParams(did,alarm_audio,defense_enable,cloud_service_enable
					,p2p_alarm_enable,email_alarm_enable,email_alarm_interval,flash_alarm_enable,alarm_input_map
					,alarm_output_map,alarm_input_type,output_time,push_msg_type,ex_led_enable,sche_switch
					,sche_plan_enable,sche_entity_map,sche_plan_pre,sche_plan_time,alarm_param1,alarm_param2
					,alarm_param3,alarm_param4,alarm_param5,alarm_param6,alarm_param7,alarm_param8
					,alarm_param9,alarm_param10,alarm_param11,alarm_param12,alarm_param13,alarm_param14
					,alarm_param15,alarm_param16,defense_plan1,defense_plan2
					,defense_plan3,defense_plan4,defense_plan5,defense_plan6,defense_plan7,defense_plan8
					,defense_plan9,defense_plan10,defense_plan11,defense_plan12,defense_plan13,defense_plan14
					,defense_plan15,defense_plan16,defense_plan17,defense_plan18,defense_plan19,defense_plan20
					,defense_plan21);
		}
	}

	/**
	 * Stores the static alarm-parameter listener. It replaces the previous one and stays until
	 * setCallBack_AlarmParamsInterfaceToNull is called.
	 */
	public static void setCallBack_AlarmParamsInterface(CallBack_AlarmParamsInterface callback_AlarmParamsInterface){

			alarmParamsInterface=callback_AlarmParamsInterface;
	}

	public static void setCallBack_AlarmParamsInterfaceToNull(){

		alarmParamsInterface=null;
	}

	/**
	 * 报警回调
	 */
	public void CallBack_AlarmNotify(String did, int alarm_type) {
		LogTools.LogWe("callBack_AlarmNotify did:"+did+" alarmtype:"+alarm_type);
		LogTools.e("callBack_AlarmNotify did:"+did+" alarmtype:"+alarm_type);

		// Alarm type 24 is only logged and never reaches the switch. Every other type goes through
		// the switch, and unlisted types fall to the default branch.
		if (alarm_type != 24) {
				switch (alarm_type) {
					// Motion alarms build a message with "info" and "did" keys. The "info" text
					// comes from the app's string resources.
					case 1: {
						// 移动侦测报警
						String strAlermNV = getResources().getString(R.string.alerm_motion_alarm);
						Message message = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("info", strAlermNV);
						bundle.putString("did", did);
						message.setData(bundle);
						break;
					}
					// GPIO alarms use the same "info" and "did" bundle layout as motion alarms.
					// Only the resource string differs.
					case 2: {
						// GPIO报警
						String strAlermNV = getResources().getString(R.string.alerm_gpio_alarm);
						Message message = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("info", strAlermNV);
						bundle.putString("did", did);
						message.setData(bundle);
						break;
					}
					default:
						/** 其他报警 */
						Log.d("tag", "other 报警");
						break;
				}
		} else {
			Log.e("vst","CallBack_AlarmNotify action18");
		}
	}
	
	/**
	 * Stores the single static SD-card listener, replacing any earlier one.
	 */
	public static void setSDCardInterface(SDCardInterface inteface){
		sCardInterface = inteface;
	}
	
	/**
	 * 回调的录像文件查找结果；
	 */
	public void CallBack_RecordFileSearchResult(String did, String filename,
			int isAllRecordSearchOver, int isShowDate, int recordFileNumber,
			int recordFileIndex, int year, int month) {
		Log.d("B_TAG", "CallBack_RecordFileSearchResult - " + filename);
        // Search results are passed one file per call. The isAllRecordSearchOver value tells the
        // listener whether more results will follow.
        if(playBackTFInterface != null){
			playBackTFInterface.callBackRecordFileSearchResult(did,filename,isAllRecordSearchOver
					,isShowDate,recordFileNumber,recordFileIndex,year,month);
		}
	}


	/**
	 * 回放视频数据回调；
	 */
	public void CallBack_PlaybackVideoData(String did,byte[] buf, int h264Data,
			int len, int width, int height, int timestamp, int channel,
			int offsettime, int type) {

			// Playback data fans out to every receiver that is set. The arguments are forwarded
			// positionally, in the same order to each one.
			if(playBackActivity != null){
			playBackActivity.CallBack_PlaybackVideoData(did,buf,h264Data
				,len,width,height,timestamp,channel,offsettime,type);
			}
		if(tfPlayActivity != null){
			tfPlayActivity.CallBack_PlaybackVideoData(did,buf,h264Data
					,len,width,height,timestamp,channel,offsettime,type);
		}
		if (mCloudAudioInterface != null){

			mCloudAudioInterface.CloudAudioCallback(did,buf,h264Data
					,len,width,height,timestamp,channel,offsettime,type);
		}
		if (mRtmpVideoCallback != null){
			mRtmpVideoCallback.call(did,buf,h264Data
					,len,width,height,timestamp,channel,offsettime,type);
		}
	}

	/**
	 * Replaces the static RTMP receiver. Passing null stops forwarding of playback frames to it.
	 */
	public static void setRtmpVideoCallback(RTMPVideoCallback rtmpVideoCallback){

			mRtmpVideoCallback=rtmpVideoCallback;
	}
	/**
	 * Replaces the static cloud-player receiver used by CallBack_TFCardPlayback. Passing null
	 * stops that forwarding.
	 */
	public static void setCloudPlayerCallBack(CloudPlayerCallback cloudPlayerCallback){
		mCloudPlayerCallback=cloudPlayerCallback;
	}

	public void CallBack_TFCardPlayback(String did,byte[] buf, int h264Data,
										int len, int width, int height, int timestamp,
										float offsettime, float totaltime){
		// TF-card playback frames go to up to three receivers in turn: the TF play screen, the
		// play DAO, then the cloud player.
		if(tfPlayActivity != null){
			tfPlayActivity.CallBack_Activity_TFCardPlayback(did,buf,h264Data
					,len,width,height,timestamp,offsettime,totaltime);
		}
		if(cameraPlayActivity!=null){
			cameraPlayActivity.tfCardPlay(did,buf,h264Data,len,width,height,timestamp,offsettime,totaltime);
		}

		// The arguments map positionally onto playBack: h264Data becomes param, len becomes total,
		// and so on. The two float times fill offsettime and playid after widening rules.
		if (mCloudPlayerCallback != null ){
			mCloudPlayerCallback.playBack(did,buf,h264Data,len,width,height,timestamp,offsettime,totaltime);
		}


	}
	/**
	 * TF卡录像；
	 */
	public void CallBack_TFCardRecord(String did, float pos, int nError) {
		LogTools.print("tfVideoRecordCallback service pos:"+pos+"___nError;"+nError);
		// Only a position of exactly 1.0f clears the shared downloading flag. Every other value
		// sets it, including reports that carry a non-zero nError. The comparison is exact float
		// equality, so a value such as 0.9999f still counts as downloading.
		if (pos == 1.0f){
			downloading = false;
		}else{
			downloading = true;
		}
		// Progress reaches the play DAO, the TF play screen and the download binder. Each gets the
		// same pos and nError, after the shared flag has been updated above.
		if(cameraPlayActivity != null){
			cameraPlayActivity.tfCardRecord(did,pos,nError);
		}
		if(tfPlayActivity!=null) {
			tfPlayActivity.CallBack_Activity_TFCardRecord(did, pos, nError);
		}
		if(mDownLoadBinder != null){
			mDownLoadBinder.setDownLoadProgress(did,pos,nError);
		}

	}
	
	/***
	 * 原始帧长度回调；
	 */
	public void CallBackOriFramLen(String did, int nFramLen) {
		// The original frame length goes to both playback screens when each is set.
		if(playBackActivity!=null){
			playBackActivity.CallBackOriFramLen(did,nFramLen);
		}
		if(tfPlayActivity != null){
			tfPlayActivity.CallBackOriFramLen(did,nFramLen);
		}
	}

	/**
	 * The SD-card listener receives every schedule value. The play DAO receives only the total
	 * size, used size and nReserve1.
	 */
	public void CallBack_RecordSchParams(String did, int nIsDoubleStream, int nFileDivTime,
										 int nSchedule0, int nSchedule1, int nSchedule2, int nSchedule3,
										 int nSchedule4, int nSchedule5, int nSchedule6, int nSchedule7,
										 int nSchedule8, int nSchedule9, int nSchedule10, int nSchedule11,
										 int nSchedule12, int nSchedule13, int nSchedule14, int nSchedule15,
										 int nSchedule16, int nSchedule17, int nSchedule18, int nSchedule19,
										 int nSchedule20, int nSchedule21, int nSdCardState, int nSdCardFormatPrecent,
										 int nSdCardTotalSize, int nSdCardUseSize, int nReserve1, int nReserve2) {

		if(sCardInterface != null){
		
			sCardInterface.callBackRecordSchParams(did,nIsDoubleStream,nFileDivTime,
				nSchedule0,nSchedule1,nSchedule2,nSchedule3,nSchedule4,nSchedule5,nSchedule6,nSchedule7,
				nSchedule8,nSchedule9,nSchedule10,nSchedule11,nSchedule12,nSchedule13,nSchedule14,nSchedule15,
				nSchedule16,nSchedule17,nSchedule18,nSchedule19,nSchedule20,nSchedule21,nSdCardState,
				nSdCardFormatPrecent,nSdCardTotalSize,nSdCardUseSize,nReserve1,nReserve2);
			
		}
		if (cameraPlayActivity!=null) {
			cameraPlayActivity.callBack_RecordSchParams(did,nSdCardTotalSize,nSdCardUseSize,nReserve1);
		}
	}
}
