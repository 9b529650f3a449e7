/*
 * Shows and updates a download-progress notification for a bound client. onBind stores the
 * download parameters from the intent and starts a looper thread, whose Handler mYHandler does all
 * notification work in order. It also registers a receiver for taps on the notification and builds
 * the notification builder, then sends STARTNOTIFI. STARTNOTIFI posts the notification and starts
 * a camera-status watchdog. The client reports progress through
 * DownLoadBinder.setDownLoadProgress. SUCCESS, ERROR and STOPNOTIFI each cancel notification id 3,
 * quit the looper and pass "unBinder" to the Callback. Several flags are shared between the
 * caller's thread, the receiver and the looper thread.
 */
package vstc.CSAIR.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.common.data.LocalCameraData;

import java.util.ArrayList;
import java.util.Map;

import vstc.CSAIR.client.R;
import vstc.CSAIR.data.RecoderDownInfo;
import vstc.CSAIR.db.RecoderDownDBManager;
import vstc.CSAIR.utils.LogTools;

// 下载服务类
public class DownLoadService extends Service {
	/**
	 * Returned from onBind. Its methods run on the caller's thread and only queue messages for
	 * mYHandler.
	 */
	DownLoadBinder binder = new DownLoadBinder();
	
	private static final String TYPE="type";

    /**
     * Assigned on MyThread and read by onBind's spin loop and by binder callers, hence volatile.
     * It stays null until MyThread has prepared its Looper.
     */
    private volatile Handler mYHandler;
    /**
     * Values for msg.what in mYHandler's switch. PROGRESS messages carry a "pos" float in their
     * Bundle.
     */
    private final static int PROGRESS = 0;
    private final static int SUCCESS = 1;
    private final static int ERROR = 2;
    private final static int STARTNOTIFI = 3;
    private final static int STOPNOTIFI = 4;
    /**
     * Camera id matched against each entry's "cameraid" in checkCameraStatus, and stored as uid in
     * recording database rows.
     */
    private String strDid;
    private String strUser;
    private String strPwd;
    private String strName;
    private String path;
    /**
     * File name that the SUCCESS branch records in the database.
     */
    private String mess;
    private String nameFile;
    private String mTime;
	private int size;
	private int mpos;
	
	//######状态栏#####
    private MyThread mYThread;
    private SoundAndVibrateUtil mSoundAndVibrateUtil;
    private RecoderDownDBManager dbManager;
    private static final int NOTIFICATION_ID = 101;
    private Notification notif;
    private Notification.Builder notifBuilder;  
    private NotificationManager manager;
    private NotificationCompat.Builder mBuilder;
    private MyBroadcastReceiver mBroadcastReceiver;
    private static final String TAG="DownLoadService";
    /**
     * Set true by a notification tap so that later PROGRESS messages no longer update the
     * notification. It is reset on STARTNOTIFI and in onDestroy.
     */
    private boolean lockDownload=false;
    /**
     * Loop condition of MyRunnable. It is true after STARTNOTIFI and cleared by a notification tap
     * or by completion.
     */
    private boolean threadRun=false;
    /**
     * Must be set through setCallback before SUCCESS, ERROR or STOPNOTIFI is handled, because
     * those branches call it without a null check.
     */
    public Callback callback;
    private int countSend=0;
    /**
     * Static, so it is shared across instances. It is set true when the camera is seen offline and
     * cleared by STOPNOTIFI and onDestroy.
     */
    private static boolean downloadReceive=false;

	@Override
	public void onCreate() {
		super.onCreate();
		LogTools.e(TAG,"onCreate");
		
	}

	@Override
	public void onStart(Intent intent,int startId) {
		super.onStart(intent, startId);
		LogTools.e(TAG,"onStart");
		
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogTools.e(TAG,"onStartCommand");
		
		return super.onStartCommand(intent, flags, startId);
	}
	 
		@Override
		public void onDestroy() {
			super.onDestroy();
			// The receiver was registered in onBind. The two flags are reset so a later bind
			// starts from the unlocked state.
			unregisterReceiver(mBroadcastReceiver);
			lockDownload=false;
			downloadReceive=false;
			
			LogTools.e(TAG,"onDestroy");
			
		}

	@Override
	public IBinder onBind(Intent intent) {
		strDid = intent.getStringExtra("did");
		strUser = intent.getStringExtra("user");
		strPwd = intent.getStringExtra("pwd");
		strName = intent.getStringExtra("name");
		path = intent.getStringExtra("path");
		mess = intent.getStringExtra("mess");
		// Both values are 0 when the extras are missing.
		size = intent.getIntExtra("size", 0);
		mpos = intent.getIntExtra("mpos", 0);
		nameFile = intent.getStringExtra("nameFile");
		mTime = intent.getStringExtra("mTime");
		LogTools.e(TAG,"onBind---strDid="+strDid);
		LogTools.e(TAG,"onBind---strUser="+strUser);
		LogTools.e(TAG,"onBind---strName="+strName);
		LogTools.e(TAG,"onBind---mess="+mess);
      
        //########状态栏###########
        mYThread = new MyThread();
        mYThread.setName("DownloadThread");
        // mYHandler is created on this thread, so the STARTNOTIFI send below waits until it exists.
        mYThread.start();
       
        mSoundAndVibrateUtil = new SoundAndVibrateUtil();
        mBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.android.eye.download.tfrecord.click");
        intentFilter.addAction("com.android.eye.download.tfrecord.clear");
        registerReceiver(mBroadcastReceiver, intentFilter);
        manager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

        

        mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setSmallIcon(R.drawable.eye4);
        mBuilder.setTicker(getResources().getString(com.common.R.string.download_video_notiication));
        mBuilder.setContentTitle(getResources().getString(com.common.R.string.download_video_notiication));
        mBuilder.setContentText(getResources().getString(com.common.R.string.downloadprogress));
        mBuilder.setWhen(System.currentTimeMillis());

        // A maximum of 10000 lets the PROGRESS branch show a fraction in hundredths of a percent.
        mBuilder.setProgress(10000, 0, false);
        Notification build = mBuilder.build();
        build.flags |= Notification.FLAG_AUTO_CANCEL;
        mBuilder.setAutoCancel(true);
        mBuilder.setDefaults(Notification.FLAG_ONLY_ALERT_ONCE);

        Intent clickIntent = new Intent("com.android.eye.download.tfrecord.click");
        clickIntent.putExtra("type", 3);
        // Both PendingIntents use request code 0 but different actions, so they stay distinct.
        // FLAG_ONE_SHOT lets each one fire only once.
        PendingIntent clickPendingIntent= PendingIntent.getBroadcast(this, 0, clickIntent, PendingIntent.FLAG_ONE_SHOT);
        mBuilder.setContentIntent(clickPendingIntent);

        Intent deleteIntent = new Intent("com.android.eye.download.tfrecord.clear");
        deleteIntent.putExtra("type", 3);
        PendingIntent  deletePendingIntent = PendingIntent.getBroadcast(this, 0, deleteIntent, PendingIntent.FLAG_ONE_SHOT);
        mBuilder.setDeleteIntent(deletePendingIntent);
        
        // Spins until MyThread has created mYHandler, because a message can only be sent once that
        // Handler exists.
        while(mYHandler==null)
        {
        	Thread.yield();
        }
        // Handled on the looper thread. It shows the notification, clears lockDownload and starts
        // the watchdog timer.
        mYHandler.sendEmptyMessage(STARTNOTIFI);

		return binder;
	}

	public class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null || context == null)
				return;
			LogTools.e(TAG,"MyBroadcastReceiver---onReceive---intent="+intent);
			String action = intent.getAction();
			// Only the click action is acted on; the clear action is received and then returns
			// without doing anything. A tap stops progress updates, and STOPNOTIFI is scheduled 2
			// s later.
			if (action.equals("com.android.eye.download.tfrecord.click")) {
                {
                    lockDownload=true;
                    threadRun=false;
                    if(mYHandler!=null)
                    {
                        mYHandler.sendEmptyMessageDelayed(STOPNOTIFI,2000);
                    }
                    return;

                }


            } 
		}
	}

    /**
     * 提供一个Callback接口，需要依赖接口，让其他调用者实现
     * */
    public interface Callback{
        public void onDataChange(String params);
    }
    
    private Handler handlerCloseWindow;
    /**
     * Runs on the looper thread through handlerCloseWindow. It reposts itself first, so while the
     * camera stays online it runs every 5 s. When the camera is offline it retitles the
     * notification, schedules ERROR 4 s later, and KillTimer removes the repost that was just
     * queued, so the check stops.
     */
    Runnable cameraStatusWatchdog = new Runnable(){
        @Override
        public void run() {

        	handlerCloseWindow.postDelayed(cameraStatusWatchdog, 5000);
            int Status=checkCameraStatus();
            if(Status==-1)
            {
            	countSend=0;
  
            	downloadReceive=true;
                mBuilder.setContentTitle("摄像机离线!");
        		manager.notify(3, mBuilder.build());

                	
                if(mYHandler!=null)
                {
                    mYHandler.sendEmptyMessageDelayed(ERROR,4000);
                }
                
                KillTimer();

            }
            else {
            	countSend=0;
            }

        }
    };
    
    /**
     * Removes any pending watchdog run so only one chain exists. The first check comes 4 s later,
     * and each later check comes every 5 s.
     */
    private void SetTimer()
    {
    	handlerCloseWindow.removeCallbacks(cameraStatusWatchdog);
    	handlerCloseWindow.postDelayed(cameraStatusWatchdog, 4000);
    }
    
    private void KillTimer()
    {
    	handlerCloseWindow.removeCallbacks(cameraStatusWatchdog);
    }
    
    /**
     * Returns at the first entry whose "cameraid" equals strDid: 0 for pppp_status 2 or 21,
     * otherwise -1. An empty list or no match also gives -1. For example, status 21 gives 0 and
     * status 8 gives -1. A missing "pppp_status" value throws when it is unboxed to int.
     */
    private int checkCameraStatus() {
        int length = LocalCameraData.listItems.size();
        if(length==0)
        {
            return -1;
        }
        int status_will = 0;
        for(int j=0;j<length;j++){
            Map<String, Object> temp = LocalCameraData.listItems.get(j);
            if(((String)temp.get("cameraid")).equals(strDid)){
                status_will = (Integer)temp.get("pppp_status");
                switch (status_will){
                    case 6:
                    case 0:
                    case 1:
                    case -1:
                    case 8:
                    case 9:
                    case 10:
                    case 20:
                        return -1;
                    case 2:
                    case 21:
                        return 0;
                    default:
                        return -1;
                }
            }
        }
        return -1;
    }

    /**
     * Prepares a Looper and then creates mYHandler on it, so every message is handled one at a
     * time on this thread until quit() is called.
     */
    private class MyThread extends Thread {
        @Override
        public void run() {
            Looper.prepare(); // 初始化 Looper

            mYHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {

                        case PROGRESS:
                           
                            if(!lockDownload)
                            {
                                Bundle bundle = msg.getData();
                                float pos = bundle.getFloat("pos");
                                // For example, pos 0.4567 gives progress 4567 and p 45, so the
                                // notification shows "45%".
                                int progress = (int) (10000 * pos);
                                int p = progress / 100;
                                mBuilder.setProgress(10000, progress, false);
                                mBuilder.setContentText(p + "%");
                                manager.notify(3, mBuilder.build());

                            }
                            break;
                        // Marks the file named by mess as finished in the database, tells the
                        // client, and tears down the notification and the looper.
                        case SUCCESS:
                            
                        	if(dbManager==null)
        					{
        						dbManager = new RecoderDownDBManager(DownLoadService.this);
        					}
                        	
                            updateCurentRecoderDBFile(mess);
                            callback.onDataChange("unBinder");
                            manager.cancel(3);
        			        
        					if(mYHandler!=null)
        					{
        						// Quitting drops every queued message, including delayed ERROR or
        						// STOPNOTIFI messages, and later sends to mYHandler are not
        						// delivered.
        						mYHandler.getLooper().quit();
        					}

                            break;
                        case ERROR:
                            callback.onDataChange("unBinder");
                            manager.cancel(3);
        			        
        					if(mYHandler!=null)
        					{
        						mYHandler.getLooper().quit();
        					}
                            break;
                        case STARTNOTIFI:
                        	manager.notify(3, mBuilder.build());
                            lockDownload=false;
                            threadRun=true;
                            
                            // Created after Looper.prepare on this thread, so the watchdog runs
                            // here and not on the main thread.
                            handlerCloseWindow = new Handler();
                            SetTimer();
                            break;
                        case STOPNOTIFI:
                        	if(mYHandler!=null)
        					{
        						mYHandler.getLooper().quit();
        					}
                            manager.cancel(3);
                            downloadReceive=false;
                            callback.onDataChange("unBinder");
                            break;

                    }
                }
            };
            Looper.loop();
        }
    }

    /**
     * Polls while threadRun is true, checking camera status every 5 s. After 10 offline checks in
     * a row, about 50 s, it schedules ERROR 4 s later. Any online check resets the count to 0.
     */
    public class MyRunnable implements Runnable {

        @Override
        public void run() {
        	
        	int count=0;
        	long startTime=System.currentTimeMillis();
        	while(threadRun)
        	{
        		long endTime=System.currentTimeMillis();
        		long timecha=endTime-startTime;
        		if(timecha>5000)
        		{
        			int Status=checkCameraStatus();
        			if(Status==-1)
        			{
        				count++;
        				if(count>=10)
        				{
        					count=0;
        					downloadReceive=true;
                        	
        					LogTools.e(TAG,"run---error");
                        	
        					if(mYHandler!=null)
        					{
        						mYHandler.sendEmptyMessageDelayed(ERROR,4000);
        					}

        				}
        			}
        			else {
        				count=0;
        			}
        			// The next interval is measured from this check, not from the start.
        			startTime=endTime;
        		}
        	}

        }
    }

    
    /**
     * Cancels the notification and quits the looper. Returning the default value means onRebind is
     * not called on a later bind.
     */
    @Override
    public boolean onUnbind(Intent intent) {//在解除绑定之后，onDestory之前调用
    	LogTools.e(TAG,"onUnbind");
    	if(manager!=null)
    	manager.cancel(3);
        if(mYHandler!=null)
        {
        	Looper looper=mYHandler.getLooper();
        	looper.quit();
        }

        return super.onUnbind(intent);
    }

    public class DownLoadBinder extends Binder {

		/**
		 * 提供下载功能维持录像提示
		 * 
		 * @param name
		 *            下载的文件名
		 * @param pos
		 *            下载进度，1 表示下载完成
		 * @param error
		 *            错误码
		 */
		public void setDownLoadProgress(String name,float pos,int error) {
			// Completion needs exactly 1f; for example 0.9999f is still reported as progress.
			// Clearing threadRun ends MyRunnable's loop.
			if(pos==1f)
			{
                threadRun=false;
				if(mYHandler!=null)
				{
					mYHandler.sendEmptyMessage(SUCCESS);
				}
				return;
			}

            // If the service has not finished onBind, mYHandler is null and this progress value is
            // dropped.
            Message msg=new Message();
            Bundle bundle=new Bundle();
            bundle.putFloat("pos", pos);
            msg.setData(bundle);
            msg.what=PROGRESS;
			if(mYHandler!=null)
			{
				mYHandler.sendMessage(msg);
			}
		}

		/**
		 * Lets the bound client reach the service, for example to call setCallback.
		 */
		public DownLoadService getService() {
			return DownLoadService.this;
		}

	}
    
    /**
     * Sets sound and vibration options on a notification builder.
     */
    public class SoundAndVibrateUtil {

        /**
         * 手机状态改变，改变提醒方式
         * @param mBuilder
         * @param context
         */
        public void setAlarmParams(NotificationCompat.Builder mBuilder, Context context){

            AudioManager audioManager = (AudioManager)context.getSystemService(AUDIO_SERVICE);
            switch (audioManager.getRingerMode()) {
                case AudioManager.RINGER_MODE_SILENT:
                    break;

                case AudioManager.RINGER_MODE_VIBRATE:
                    if (mBuilder != null) {
                        mBuilder.setSound(null);
                        mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
                    }
                    break;

                case AudioManager.RINGER_MODE_NORMAL:
                    if (mBuilder != null) {
                        mBuilder.setDefaults(Notification.DEFAULT_SOUND);//设置默认的提示音
                    }
                    break;

                default:
                    break;
            }
        }

        /**
         * Removes both the sound and the vibration pattern from the builder.
         */
        public void setAutoParams(NotificationCompat.Builder mBuilder, Context context) {

            if (mBuilder != null) {
                mBuilder.setSound(null);
                mBuilder.setVibrate(null);
            }

        }
    }

	/**
	 * Opens the database and looks up rows by strDid and name. With no rows it inserts one with
	 * status "ok" and format "mp3". Otherwise it updates each returned row whose name equals name
	 * exactly. It then closes the database and nulls dbManager, so the next call opens a new
	 * manager.
	 */
	private void updateCurentRecoderDBFile(String name) {
		if (dbManager == null) {
			dbManager = new RecoderDownDBManager(DownLoadService.this);
		}

		if (dbManager != null) {
			dbManager.open();
		}
		LogTools.e(TAG,"updateCurentRecoderDBFile---name="+name);
		RecoderDownInfo info = null;
		ArrayList<RecoderDownInfo> lst = new ArrayList<RecoderDownInfo>();
		lst = dbManager.searchDataForUidAndName(strDid, name);

		if (lst.isEmpty()) {
			info = new RecoderDownInfo();
			info.name = name;
			info.uid = strDid;
			info.status = "ok";
			info.format="mp3";
			dbManager.add(info);
			LogTools.e(TAG,"updateCurentRecoderDBFile---dbManager.add");
		} else {

			for (RecoderDownInfo downinfo : lst) {
				if (downinfo.name.equals(name)) {
					info = new RecoderDownInfo();
					info.name = name;
					info.uid = strDid;
					info.status = "ok";
					info.format="mp3";
					dbManager.updateDataForUidAndName(info.uid, downinfo.name,
							info);
					LogTools.e(TAG,"updateCurentRecoderDBFile---dbManager.updateDataForUidAndName");
				}
			}
		}
		dbManager.close();
		dbManager = null;
	}
	
	/**
	 * Must be called before any terminal message is handled, because those branches call the
	 * callback directly.
	 */
	public void setCallback(Callback callBack) {
        this.callback = callBack;
    }

}
