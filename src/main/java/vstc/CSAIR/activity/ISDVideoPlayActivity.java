/*
 * Plays back one recorded file from a camera's storage, driven by a device id, file path, 14-digit
 * timestamp, byte size and credentials read from the launching intent. Binding to BridgeService
 * hands this activity to the service, after which the callbacks CallBack_PlaybackVideoData,
 * CallBackOriFramLen and setPPPPMsgNotifyData post work to Handlers created on the UI thread.
 * Video frames go through mHandler to an H.264 fragment or an image fragment, and audio frames go
 * into a CustomBuffer read by AudioPlayer. Progress is counted in bytes: receiveSize grows with
 * each frame and drives the seek bar and the end check, while seeking or switching files restarts
 * the stream at a byte offset through setHandler. receiveSize, cacheReceive, firstTime, remove_num
 * and isPlaying are shared by the handlers, the seek bar listener and the click handlers.
 */
package vstc.CSAIR.activity;

import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.common.R;
import com.common.util.LocaleUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.bean.PlayBackBean;
import vstc.CSAIR.sdvideo.AndroidUtils;
import vstc.CSAIR.sdvideo.PlayVideoFragment;
import vstc.CSAIR.sdvideo.PlayVideoImageFragment;
import vstc.CSAIR.sdvideo.PlayViewHolder;
import vstc.CSAIR.sdvideo.PlayViewImageHolder;
import vstc.CSAIR.sdvideo.SdBaseActivity;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utilss.AudioPlayer;
import vstc.CSAIR.utilss.CustomBuffer;
import vstc.CSAIR.utilss.CustomBufferData;
import vstc.CSAIR.utilss.CustomBufferHead;
import vstc2.widget.SystemBarTintManager;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.PPPManager;

public class ISDVideoPlayActivity extends SdBaseActivity implements
		View.OnTouchListener, GestureDetector.OnGestureListener, View.OnClickListener {

	private String strDID;
	private byte[] videodata = null;
	private int videoDataLen = 0;// 视频数据的长度
	private SeekBar playSeekBar;
	private boolean isPlaySeekBar = false;
	private int receiveSize = 0;
	private int totalSize = 0;
	private Bitmap bitmap = null;
	private String strFilePath;
	private CustomBuffer AudioBuffer = null;
	private AudioPlayer audioPlayer = null;
	private int cacheReceive = 0;
	private TextView showtftime;
	private TextView startText;
	private TextView endText;
	private LinearLayout control;
	private RelativeLayout timeshow;
	private String videotime;
	private RelativeLayout topllt;// 头部栏
	private RelativeLayout bomllt;


	private TextView cameraname;// 摄像头名字
	private String cameraName;// 摄像头的名字
	private RelativeLayout playllt;

	private String strUser;
	private String strPwd;
	private ImageView backView;
	private Button upButton;
	private Button nextButton;
	private Button btnPlay;
	private TextView tv_back;


	private int hei;
	private int wid;

	private static final int AUDIO_BUFFER_START_CODE = 0x00FF00FF;

	private PlayVideoFragment mVideoFragment;
	private PlayVideoImageFragment mPlayVideoImageFragment;
	private PlayViewHolder mViewHolder;
	private PlayViewImageHolder mPlayViewImageHolder;

	private int color;
	private SystemBarTintManager mTintManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: getDataFromOther fills videotime and totalSize before findView reads
		// them, the buffer and player exist before StartAudio, and bindService comes last so
		// frames arrive after every view is found.
		super.onCreate(savedInstanceState);
		getDataFromOther();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		//多语言改变
		LocaleUtils.initLan(this);
		setContentView(vstc.CSAIR.client.R.layout.activity_playback);
		BaseApplication.getInstance().addActivity(this);
		color=getResources().getColor(com.pay.library.R.color.theme_color_systembar);
		mTintManager=new SystemBarTintManager(this);
		mTintManager.setStatusBarTintEnabled(true);
		mTintManager.setNavigationBarTintEnabled(true);
		applySelectedColor();

		// A third of the display width and a quarter of its height, so a 1080 x 1920 display gives
		// 360 and 480.
		MINLEN = getWindowManager().getDefaultDisplay().getWidth() / 3;
		MINHEIGHT = getWindowManager().getDefaultDisplay().getHeight() / 4;
		FragmentManager fm = getFragmentManager();
		mVideoFragment = (PlayVideoFragment) fm
				.findFragmentById(vstc.CSAIR.client.R.id.videoFragment);
		mPlayVideoImageFragment = (PlayVideoImageFragment) fm
				.findFragmentById(vstc.CSAIR.client.R.id.videoFragmentimage);
		firstTime = 0;
		if (mViewHolder != null) {
			mViewHolder.onReLayout();
			mViewHolder.setCameraId(strDID);

		}

		setClickListener(vstc.CSAIR.client.R.id.imageFullScreen,this);
		setClickListener(vstc.CSAIR.client.R.id.imageFullScreenimage,this);

		mVideoFragment.setCameraId(strDID);


		AudioBuffer = new CustomBuffer();
		audioPlayer = new AudioPlayer(AudioBuffer);
		findView();
		setListener();
		StartAudio();

		bindService(new Intent(this, BridgeService.class), mConn,
				Context.BIND_AUTO_CREATE);

	}

	/**
	 * A drag works in two steps: grabbing the bar stops the stream through message 2, and
	 * releasing it restarts from the chosen byte offset through a delayed message 1.
	 */
	private void setListener() {
		playSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Progress is a byte offset because findView sets the bar's max to totalSize;
				// startText shows it in thousands, so 2,500,000 displays "2500".
				receiveSize = seekBar.getProgress();
				// The buffered counter restarts from the seek point, so the secondary bar is drawn
				// from there again.
				cacheReceive = receiveSize;
				startText.setText(receiveSize / 1000 + "");
				playSeekBar.setSecondaryProgress(cacheReceive);
				setHandler.sendEmptyMessageDelayed(1, 500);

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				setHandler.sendEmptyMessage(2);
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				// The secondary (buffered) progress is capped at totalSize.
				if (cacheReceive < totalSize) {
					playSeekBar.setSecondaryProgress(cacheReceive);

				} else {
					playSeekBar.setSecondaryProgress(totalSize);
				}
			}
		});
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed here so it always goes through exit, which stops audio and the native
		// stream before finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	private void exit() {
		LogTools.LogWe("exit 1");
		firstTime = 0;
		// Audio is stopped on the UI thread first, and the native stop runs on a worker thread;
		// finish() does not wait for it.
		StopAudio();
		new Thread(new Runnable() {
			@Override
			public void run() {
				NativeCaller.StopPlayBack(strDID);
				mHandler.removeCallbacksAndMessages(null);

			}
		}).start();

		LogTools.LogWe("exit 2");
		finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch inside the top-left 120 x 70 pixel corner counts as a back press.
		if (event.getX() <= 120 && event.getY() <= 70) {
			exit();
			return false;
		}
		// Each finger lift toggles the seek bar, control row and time row together; isPlaySeekBar
		// starts false, so the first lift makes them visible.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (isPlaySeekBar) {
				isPlaySeekBar = false;
				playSeekBar.setVisibility(View.GONE);
				control.setVisibility(View.GONE);
				timeshow.setVisibility(View.GONE);
			} else {
				isPlaySeekBar = true;
				playSeekBar.setVisibility(View.VISIBLE);
				control.setVisibility(View.VISIBLE);
				timeshow.setVisibility(View.VISIBLE);
			}
		}

		return false;
	}

	private ArrayList<PlayBackBean> arrayList;
	private int position;
	private void getDataFromOther() {
		Intent intent = getIntent();
		strDID = intent.getStringExtra("did");
		strFilePath = intent.getStringExtra("filepath");
		videotime = intent.getStringExtra("videotime");
		// totalSize is -1 when the intent carries no size, and position defaults to index 0 of
		// arrayList.
		totalSize = intent.getIntExtra("size", -1);
		strUser = intent.getStringExtra("camera_user");
		strPwd = intent.getStringExtra("camera_pwd");
		cameraName = intent.getStringExtra("camera_name");

		arrayList = (ArrayList<PlayBackBean>) intent.getSerializableExtra("arrayList");
		position = intent.getIntExtra("position", 0);
	}

	private String getTime(String s) {

		// Expects at least 14 characters laid out as year(4) month(2) day(2) hour(2) minute(2)
		// second(2) and inserts separators; a shorter string throws
		// StringIndexOutOfBoundsException.
		String time = s.substring(0, 4) + "-" + s.substring(4, 6) + "-"
				+ s.substring(6, 8) + " " + s.substring(8, 10) + ":"
				+ s.substring(10, 12) + ":" + s.substring(12, 14);
		;
		return time;
	}

	private void findView() {
		control = (LinearLayout) findViewById(vstc.CSAIR.client.R.id.control);
		timeshow = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.showtime);
		playSeekBar = (SeekBar) findViewById(vstc.CSAIR.client.R.id.playback_seekbar);
		showtftime = (TextView) findViewById(vstc.CSAIR.client.R.id.showvideotimetf);
		showtftime.setText(getTime(videotime));

		// With max equal to the file size, every progress value in this class is a byte count.
		playSeekBar.setMax(totalSize);
		startText = (TextView) findViewById(vstc.CSAIR.client.R.id.startsize);
		startText.setText("0");
		endText = (TextView) findViewById(vstc.CSAIR.client.R.id.endsize);
		endText.setText(totalSize / 1000 + "");// 以KB为单位
		cameraname = (TextView) findViewById(vstc.CSAIR.client.R.id.cameraname);
		cameraname.setText(cameraName);

		topllt = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.llt_top);
		bomllt = (RelativeLayout) findViewById(R.id.bottom);

		backView = (ImageView)findViewById(vstc.CSAIR.client.R.id.back);
		backView.setOnClickListener(this);

		upButton = (Button) findViewById(vstc.CSAIR.client.R.id.btn_up);
		upButton.setOnClickListener(this);

		nextButton = (Button) findViewById(vstc.CSAIR.client.R.id.btn_next);
		nextButton.setOnClickListener(this);

		btnPlay = (Button) findViewById(vstc.CSAIR.client.R.id.btn_play);
		btnPlay.setOnClickListener(this);

		tv_back = (TextView) findViewById(vstc.CSAIR.client.R.id.tv_back);
		tv_back.setOnClickListener(this);

		playllt = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.play);

		// The layout is styled for the orientation current at creation; onConfigurationChanged
		// handles later changes.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			backView.setVisibility(View.VISIBLE);
			topllt.setBackgroundResource(vstc.CSAIR.client.R.drawable.carema_play_land_top);
			applyLandSelectedColor();
			playllt.setBackgroundColor(DEFAULT_LANDBG_COLOR);
		} else {
			applySelectedColor();
			backView.setVisibility(View.VISIBLE);
			topllt.setBackgroundResource(vstc.CSAIR.client.R.drawable.bg_blue_topbar);

			playllt.setBackgroundColor(DEFAULT_BG_COLOR);
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// In portrait the system bar tint is turned back on with the theme color. In landscape it
		// is turned off, and applyLandSelectedColor runs after applySelectedColor, so the tint
		// color ends as 0.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			backView.setVisibility(View.VISIBLE);
			topllt.setBackgroundResource(vstc.CSAIR.client.R.drawable.bg_blue_topbar);
			mTintManager.setStatusBarTintEnabled(true);
			mTintManager.setNavigationBarTintEnabled(true);

			playllt.setBackgroundColor(DEFAULT_LANDBG_COLOR);
			applySelectedColor();
		} else {
			mTintManager.setStatusBarTintEnabled(false);
			mTintManager.setNavigationBarTintEnabled(false);
			playllt.setBackgroundColor(DEFAULT_LANDBG_COLOR);
			applySelectedColor();
			applyLandSelectedColor();
			backView.setVisibility(View.VISIBLE);
			topllt.setBackgroundResource(vstc.CSAIR.client.R.drawable.carema_play_land_top);

		}
		if (mViewHolder != null) {
			mViewHolder.onReLayout();
		}
		super.onConfigurationChanged(newConfig);
	}

	public void CallBackOriFramLen(String did, int vlen) {
		// The frame length goes to cacheHandler, which adds it to cacheReceive, the buffered
		// amount drawn as secondary progress.
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putInt("oneFramesize", vlen);
		msg.setData(data);
		cacheHandler.sendMessage(msg);
	}

	/** 回放音视频数据回调 **/
	public void CallBack_PlaybackVideoData(String did, byte[] data, int isH264,
			int len, int width, int height, int time, int timeH, int readen,
			int timeL) {
		// readen is the frame type: 100 ends the file through setHandler message 3, and 6 marks
		// audio. For other frames firstTime latches the first timestamp other than 30, taken from
		// a frame with a positive size or from any non-H.264 frame; it stays latched until exit or
		// playNextFile zeroes it.
		LogTools.d("mmm", "时间：" + time+","+timeL);
		LogTools.e("playback  len:" + len + " width:" + width + " height:"
				+ height + ",264data:" + isH264 + "time " + time
				+ " FrameType " + readen);

		if (readen == 100) {
			setHandler.sendEmptyMessage(3);
			return;
		} else if (readen != 6){
			if (width > 0 && height > 0){
				if (firstTime == 0 && time != 30){
					firstTime = time;
				}
			}
			if (isH264 != 1 && firstTime == 0 && time != 30) {
				firstTime = time;
			}
		}


		// Audio is dropped while the player is stopped. Otherwise it is wrapped with its length
		// and the start code and queued, and its timeL still advances the byte progress; that
		// message has no "time", so getInt returns 0 and the time label is left alone.
		if (isH264 == 0 && readen == 6) {// 声音类型
			if (!audioPlayer.isAudioPlaying()) {
				return;
			}
			CustomBufferHead head = new CustomBufferHead();
			CustomBufferData cbufData = new CustomBufferData();
			head.length = len;
			head.startcode = AUDIO_BUFFER_START_CODE;
			cbufData.head = head;
			cbufData.data = data;
			AudioBuffer.addData(cbufData);

			Message msg = new Message();
			Bundle data2 = new Bundle();
			data2.putInt("oneFramesize", timeL);
			msg.setData(data2);
			audioHandler.sendMessage(msg);

		} else {

			// The native buffer goes to mHandler as msg.obj; what is 1 for H.264 and 2 for any
			// other format, which mHandler decodes as an image.
			Message msg = new Message();
			Bundle data1 = new Bundle();
			data1.putInt("height", height);
			data1.putInt("width", width);
			data1.putInt("len", len);
			data1//更新时间到handler
			.putInt("time", time);
			data1.putInt("oneFramesize", timeL);
			msg.obj = data;
			msg.setData(data1);
			if (isH264 == 1) {
				// 是h264
				msg.what = 1;
			} else {// 是mjpeg
				msg.what = 2;

			}

			/** 更新语音进度bar **/
			Message msg1 = new Message();
			Bundle data2 = new Bundle();
			data2.putInt("oneFramesize", timeL);
			data2.putInt("time", time);
			msg1.setData(data2);
			audioHandler.sendMessage(msg1);
			mHandler.sendMessage(msg);
		}

	}

	private ServiceConnection mConn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The service is given this activity through getPlayBackVideo; mBridgeService is kept
			// so onDestroy can call unbindSetNull.
			BridgeService.ControllerBinder controllerBinder = (BridgeService.ControllerBinder) service;
			LogTools.d("tag", "playback serviceconnnect");
			mBridgeService = controllerBinder.getBridgeService();
			mBridgeService.getPlayBackVideo(ISDVideoPlayActivity.this);
			LogTools.d("tag", "onServiceConnected()");
		}

	};
	private BridgeService mBridgeService;

	private Handler audioHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// timeL is the frame's byte count, added to receiveSize; the label shows time minus
			// firstTime, so it needs a latched firstTime and a later timestamp.
			Bundle data = msg.getData();
			int timeL = data.getInt("oneFramesize");
			int time = data.getInt("time");
			receiveSize += timeL;
			playSeekBar.setProgress(receiveSize);
			startText.setText(receiveSize / 1000 + "");
			if (time > 0
					&& time - firstTime > 0 && firstTime > 0) {

				// remove_num starts at 10 and is shared with mHandler, so eleven qualifying
				// updates are skipped before the time label first changes.
				if (remove_num < 0) {
					showtftime.setText(showTime(time - firstTime));
				} else {
					remove_num--;
				}
			}
			// Playback ends here when the running byte count equals totalSize; setHandler message
			// 3 is the other end-of-file path.
			if (receiveSize == totalSize) {
				LogTools.LogWe("play over");
				Toast.makeText(ISDVideoPlayActivity.this,getResources().getString(R.string.over_time),Toast.LENGTH_SHORT).show();
				exit();
			}
		}
	};

	private void StartAudio() {
		// Both start and stop lock the activity so clearing the buffer never interleaves with the
		// other call; start clears before playing, and stop halts the player before clearing.
		synchronized (ISDVideoPlayActivity.this) {
			AudioBuffer.ClearAll();
			audioPlayer.AudioPlayStart();
		}
	}

	private void StopAudio() {
		synchronized (ISDVideoPlayActivity.this) {
			audioPlayer.AudioPlayStop();
			AudioBuffer.ClearAll();

		}
	}



	/**
	 * Adds useTime seconds to the videotime start and formats the result. The old_* fields are
	 * reparsed on each call, so nothing carries over between calls.
	 */
	private String showTime(int useTime) {
		String showTimeString;
		String upAllTime = videotime;
		String year = upAllTime.substring(0, 4);
		String months = upAllTime.substring(4, 6);
		String day = upAllTime.substring(6, 8);
		String hour = upAllTime.substring(8, 10);
		String mins = upAllTime.substring(10, 12);
		String secs = upAllTime.substring(12, 14);
		old_secs = Integer.parseInt(secs);
		old_mins = Integer.parseInt(mins);
		old_hours = Integer.parseInt(hour);
		old_days = Integer.parseInt(day);
		old_months = Integer.parseInt(months);
		old_years = Integer.parseInt(year);
		// tempSec is the leftover seconds, tempSec1 the whole minutes and tempSec2 the whole
		// hours. Starting at 10:59:50 with useTime 75 gives 15, 1 and 0: seconds 65 become "05"
		// and carry into minutes, minutes 59+1+1 = 61 become "01" and carry into hours, and the
		// result is 11:01:05.
		int tempSec = useTime % (60);
		int tempSec1 = useTime / 60;
		int tempSec2 = tempSec1 / 60;
		String sTime = "";
		String m = "";
		String h = "";
		if (old_secs + tempSec < 10) {
			sTime = "0" + (old_secs + tempSec);
		} else if (old_secs + tempSec >= 60) {
			if (old_secs + tempSec - 60 >= 10) {
				sTime = (old_secs + tempSec - 60) + "";
			} else {
				sTime = "0" + (old_secs + tempSec - 60);
			}
			old_mins += 1;
		} else {
			sTime = "" + (old_secs + tempSec);
		}
		if (old_mins + tempSec1 < 10) {
			m = "0" + (old_mins + tempSec1);
		} else if (old_mins + tempSec1 >= 60) {
			if (old_mins + tempSec1 - 60 >= 10) {
				m = (old_mins + tempSec1 - 60) + "";
			} else {
				m = "0" + (old_mins + tempSec1 - 60);
			}
			old_hours += 1;
		} else {
			m = "" + (old_mins + tempSec1);
		}
		if (old_hours + tempSec2 < 10) {
			h = "0" + (old_hours + tempSec2);
		} else if (old_hours + tempSec2 >= 24) {
			if (old_months == 1 || old_months == 3 || old_months == 5
					|| old_months == 7 || old_months == 8 || old_months == 10
					|| old_months == 12) {
				if (old_days == 31) {
					old_months += 1;
					old_days = 1;
				} else {
					old_days += 1;
				}
			} else if (old_months == 4 || old_months == 6 || old_months == 9
					|| old_months == 11) {
				if (old_days == 30) {
					old_months += 1;
					old_days = 1;
				} else {
					old_days += 1;
				}
			} else {
				if (isLeapYear(year + "-" + months + "-" + day)) {
					if (old_days == 29) {
						old_months += 1;
						old_days = 1;
					} else {
						old_days += 1;
					}
				} else if (!(isLeapYear(year + "-" + months + "-" + day))) {
					if (old_days == 28) {
						old_months += 1;
						old_days = 1;
					} else {
						old_days += 1;
					}
				}

			}
			h = "00";// 如果到第二天，则时间显示为0点
		} else {
			h = "" + (old_hours + tempSec2);
		}
		// The year always comes from the original string, so a month pushed past 12 is printed as
		// 13 in the same year.
		showTimeString = year
				+ "-"
				+ (old_months < 10 ? ("0" + old_months) : old_months)
				+ "-"
				+ (old_days < 10 ? ("0" + old_days) : old_days)
				+ " "
				+ h
				+ ":"
				+ m + ":" + sTime;
		return showTimeString;
	}

	public static Date strToDate(String strDate) {
		// The string is parsed from position 0 as yyyy-MM-dd; SimpleDateFormat returns null when
		// parsing fails.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		ParsePosition pos = new ParsePosition(0);
		return formatter.parse(strDate, pos);
	}

	// 判断闰年
	public static boolean isLeapYear(String date) {
		/**
		 * 详细设计： 1.被400整除是闰年，否则： 2.不能被4整除则不是闰年 3.能被4整除同时不能被100整除则是闰年
		 * 3.能被4整除同时能被100整除则不是闰年
		 */
		Date d = strToDate(date);
		// Only the year of the parsed date is used: divisible by 400 is a leap year, divisible by
		// 100 but not 400 is not, and other years are leap years when divisible by 4.
		GregorianCalendar gc = (GregorianCalendar) Calendar.getInstance();
		gc.setTime(d);
		int year = gc.get(Calendar.YEAR);
		if ((year % 400) == 0)
			return true;
		else if ((year % 4) == 0) {
			if ((year % 100) == 0)
				return false;
			else
				return true;
		} else
			return false;
	}

	/**
	 * Message 2 is sent when the user grabs the seek bar: it drops queued frames, hides the video
	 * and stops playback. Message 1 is sent 500 ms after release, and by playNextFile: it asks the
	 * camera to play the file from the new position, shows that position and leaves the button in
	 * the paused state.
	 * Message 3 is end of file.
	 */
	private Handler setHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// The offset is receiveSize in bytes, and the user and password are sent twice
				// under two parameter names.
				String cmd = String.format(
						"livestream.cgi?streamid=4&filename=%s&offset=%d&loginuse=%s&loginpas=%s&user=%s&pwd=%s&",
						strFilePath, receiveSize, strUser, strPwd, strUser,
						strPwd);
				NativeCaller.TransferMessage(strDID, cmd, 1);

				playSeekBar.setProgress(receiveSize);
				isPlaying = false;
				btnPlay.setBackgroundResource(vstc.CSAIR.client.R.drawable.video_play_play_selector);
				break;
			case 2:
				// Queued frames are removed before the video view is hidden, so none redraws it
				// afterwards; the native stop runs on a worker thread.
				mHandler.removeCallbacksAndMessages(null);
				mVideoFragment.setViewVisible(false,strDID);
				new Thread(new Runnable() {
					@Override
					public void run() {
						NativeCaller.StopPlayBack(strDID);
					}
				}).start();

				break;
			case 3:
				Toast.makeText(ISDVideoPlayActivity.this,getResources().getString(R.string.over_time),Toast.LENGTH_SHORT).show();
				exit();
				break;
			}

		}
	};

	public String getCameraId() {
		return strDID;
	}

	/**
	 * The GestureDetector callbacks below report every event as unhandled and do nothing.
	 */
	public boolean onDown(MotionEvent e) {

		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {

		return false;
	}

	private Handler cacheHandler = new Handler() {
		// timef is the buffered frame's byte count; seeking resets the total to receiveSize, and
		// playNextFile resets it to 0.
		public void handleMessage(android.os.Message msg) {
			Bundle data = msg.getData();
			int timef = data.getInt("oneFramesize");
			cacheReceive = cacheReceive + timef;
		}
	};

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (mPlayViewImageHolder==null&&mPlayViewImageHolder!=null){
				mPlayViewImageHolder.onReLayout();
			}

			Bundle data = msg.getData();
			videodata = (byte[]) msg.obj;

			int width = data.getInt("width");// 如果是音频这个宽高和数据长度都为0
			int height = data.getInt("height");
			videoDataLen = data.getInt("len");
			int time = data.getInt("time");
			int timef = data.getInt("oneFramesize");

			// The same time-label gate as audioHandler, sharing the remove_num countdown.
			if (time > 0 && (time - firstTime > 0)
					&& firstTime > 0) {
				if (remove_num < 0) {
					showtftime.setText(showTime(time - firstTime));

				} else {
					remove_num--;
				}

			}

			PPPManager.VideoFrame frame;
			// The frame length is computed from the dimensions rather than taken from
			// videoDataLen: 1280 x 720 gives 1,382,400.
			int len = width * height * 3 / 2;
			switch (msg.what) {
			case 1:
				// For H.264 the image fragment and its image are hidden and the video fragment
				// shown before the frame is drawn.
				mPlayVideoImageFragment.setViewVisible(false);
				if (mPlayViewImageHolder != null) {
					mPlayViewImageHolder.hideImageView();//隐藏图片
				}
				mVideoFragment.setViewVisible(true,strDID);
				frame = new PPPManager.VideoFrame();
				frame.videoBuffer = videodata;
				frame.width = width;
				frame.height = height;
				frame.h264Data = 1;
				frame.length = len;
				frame.sampleTime = time;
				mVideoFragment.displayVideoFrame(frame);
				break;
			case 2:

				// For other frames the bytes are decoded with BitmapFactory; a frame that fails to
				// decode is skipped, and the image fragment keeps its last picture.
				mVideoFragment.setViewVisible(false,strDID);
				mPlayVideoImageFragment.setViewVisible(true);
				Bitmap vmap = BitmapFactory.decodeByteArray(videodata, 0,
						videoDataLen);
				LogTools.i("info","bmp:"+vmap);
				if (vmap == null) {
					return;
				}
				// In portrait the image is scaled to a 4:3 box of the display width, so a
				// width of 1080 gives 1080 x 810.
				int displayWidth = getWindowManager().getDefaultDisplay().getWidth();
				int displayHeight = getWindowManager().getDefaultDisplay()
						.getHeight();

				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					bitmap = Bitmap.createScaledBitmap(vmap,
							displayWidth, displayWidth * 3 / 4, true);
				} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					bitmap = Bitmap.createScaledBitmap(vmap,
							displayWidth, displayHeight, true);
				}
				mPlayVideoImageFragment.displayVideoBitmap(bitmap);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Scratch values for showTime, reparsed from videotime on each call.
	 */
	private int old_secs;
	private int old_mins;
	private int old_hours;
	private int old_days;
	private int old_months;
	private int old_years;
	/**
	 * 0 means no frame timestamp has been latched yet; the time label only changes once it is
	 * positive.
	 */
	private int firstTime = 0;// 取第一帧有时间的数据时间
	private boolean isPlaying = false;
	/**
	 * Countdown of time-label updates to skip after start, shared by audioHandler and mHandler.
	 */
	private int remove_num = 10;
	private int MINLEN = 100;
	private int MINHEIGHT = 20;
	/**
	 * ARGB values: an opaque light grey for portrait and a fully transparent white for landscape.
	 */
	private int DEFAULT_BG_COLOR = 0xfff3f3f3;
	private int DEFAULT_LANDBG_COLOR = 0x00ffffff;
	public static void sendPtzControl(int command) {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;

	}

	private Handler p2pHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {

			// Message 1 stops the native playback for this device.
			if (msg.what == 1) {
				NativeCaller.StopPlayBack(strDID);
			}

		}
	};

	@Override
	protected void onDestroy() {
		// The service connection is released, and the service is told which activity left through
		// unbindSetNull.
		super.onDestroy();
		unbindService(mConn);

		if (mBridgeService != null) {
			mBridgeService.unbindSetNull("ISDVideoPlayActivity");
		}

		LogTools.d("tag", "PlayBackActivity  onDestroy()");

	}

	public void onVideoViewTaped() {
		// In landscape the top and bottom bars are shown or hidden together, following the top
		// bar's current visibility.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏下切换头部栏和底部栏的显示
			if (topllt.getVisibility() == View.GONE) {
				topllt.setVisibility(View.VISIBLE);
				bomllt.setVisibility(View.VISIBLE);
			} else {
				topllt.setVisibility(View.GONE);
				bomllt.setVisibility(View.GONE);
			}
		} else if (mViewHolder != null) {
			mViewHolder.onVideoViewTaped();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case vstc.CSAIR.client.R.id.back:
			// In landscape, back leaves full screen instead of closing; in portrait it exits.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				onOptionsFullScreen();
			}else{
				exit();
			}

			break;
		case vstc.CSAIR.client.R.id.btn_next:// 下一个

			// "Next" moves toward index 0 and "up" toward the end of arrayList, so position always
			// stays within the list.
			if (position > 0) {
				position--;
				playNextFile(position);
			} else {
				showToast(getResources().getString(R.string.playvideo_no_nextone));
			}

			break;
		case vstc.CSAIR.client.R.id.btn_up:// 上一个
			if (position < arrayList.size() - 1) {
				position++;
				playNextFile(position);

			} else {
				showToast(getResources().getString(R.string.playvideo_no_next));
			}

			break;
		case vstc.CSAIR.client.R.id.btn_play: // 暂停或播放按钮
			// isPlaying and the button icon change together: PausePlayBack gets 0 when leaving the
			// playing state and 1 when entering it.
			if (isPlaying) {// 正在播放，点击暂停
				isPlaying = false;
				// 暂停
				NativeCaller.PausePlayBack(strDID, 0);
				btnPlay.setBackgroundResource(vstc.CSAIR.client.R.drawable.video_play_play_selector);
			} else {// 没在播放，点击播放
				isPlaying = true;
				NativeCaller.PausePlayBack(strDID, 1);

				btnPlay.setBackgroundResource(vstc.CSAIR.client.R.drawable.video_play_pause_selector);
			}
			break;
		case vstc.CSAIR.client.R.id.tv_back:


			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				onOptionsFullScreen();
			}else{
				exit();
			}
			break;
			case vstc.CSAIR.client.R.id.imageFullScreenimage:
				ImageFullScreen();
				break;
			case vstc.CSAIR.client.R.id.imageFullScreen:
				onOptionsFullScreen();
				break;
		}
	}



	/**
	 * Stops the current stream and drops queued frames. It then resets the counters and labels for
	 * the chosen entry, whose path must begin with a 14-char timestamp, and starts that file from
	 * its beginning through setHandler message 1.
	 */
	private void playNextFile(int positon) {
		mVideoFragment.setViewVisible(false,strDID);
		firstTime=0;
		NativeCaller.StopPlayBack(strDID);
		// Pending frames and progress messages of the old file are removed before the counters are
		// reset, so none is applied to the new file.
		mHandler.removeCallbacksAndMessages(null);
		audioHandler.removeCallbacksAndMessages(null);
		PlayBackBean bean = arrayList.get(positon);
		strFilePath = bean.getPath();
		videotime = bean.getPath().substring(0, 14);
		// The new size feeds both the seek bar max and audioHandler's end check.
		totalSize = bean.getSize();
		playSeekBar.setMax(totalSize);
		startText.setText("");
		endText.setText(totalSize / 1000 + "");// 以KB为单位
		showtftime.setText(getTime(videotime));
		receiveSize = 0;
		cacheReceive = 0;
		firstTime=0;
		LogTools.LogWe("strFilePath"+strFilePath+"********"+position);
		setHandler.sendEmptyMessage(1);
	}

	protected void onOptionsFullScreen() {

		// On a pad only the view holder switches full screen, and orientation is left as it is.
		if (AndroidUtils.isPad(this)) {
			if (mViewHolder != null) {
				mViewHolder.switchFullScreen();
			}
			return;
		}

		// Landscape returns to portrait by clearing the full-screen and no-limits flags and
		// restoring the tint; portrait goes to landscape by setting them and removing the tint.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			LogTools.i("info","横屏切换");
			//切换到竖屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			final WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);

			full(false);
			backView.setVisibility(View.VISIBLE);
			topllt.setBackgroundResource(vstc.CSAIR.client.R.drawable.carema_play_land_top);
			mTintManager.setStatusBarTintEnabled(true);
			mTintManager.setNavigationBarTintEnabled(true);
			playllt.setBackgroundColor(DEFAULT_LANDBG_COLOR);
			btnPlay.setFitsSystemWindows(true);
			applySelectedColor();
		}else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			LogTools.i("info","竖屏切换");
			// 切换为横屏

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			full(true);

			backView.setVisibility(View.VISIBLE);
			topllt.setBackgroundResource(vstc.CSAIR.client.R.drawable.bg_blue_topbar);

			mTintManager.setStatusBarTintEnabled(false);
			mTintManager.setNavigationBarTintEnabled(false);
			playllt.setBackgroundColor(DEFAULT_LANDBG_COLOR);
			applyLandSelectedColor();
		}
		if (mViewHolder != null) {
			mViewHolder.onReLayout();
		}

	}

	protected void ImageFullScreen() {
		// The same orientation toggle as onOptionsFullScreen, without the pad check, and the image
		// holder is laid out again afterwards.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			LogTools.i("info","横屏切换");
			//切换到竖屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			final WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);

			full(false);
			backView.setVisibility(View.VISIBLE);
			topllt.setBackgroundResource(vstc.CSAIR.client.R.drawable.carema_play_land_top);
			mTintManager.setStatusBarTintEnabled(true);
			mTintManager.setNavigationBarTintEnabled(true);
			playllt.setBackgroundColor(DEFAULT_LANDBG_COLOR);
			applySelectedColor();
		}else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			LogTools.i("info","竖屏切换");
			// 切换为横屏

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			full(true);

			backView.setVisibility(View.VISIBLE);
			topllt.setBackgroundResource(vstc.CSAIR.client.R.drawable.bg_blue_topbar);

			mTintManager.setStatusBarTintEnabled(false);
			mTintManager.setNavigationBarTintEnabled(false);
			playllt.setBackgroundColor(DEFAULT_LANDBG_COLOR);
			applyLandSelectedColor();
		}
		if (mPlayViewImageHolder!=null){
			mPlayViewImageHolder.onReLayout();
		}
	}

	/**
	 * 给窗口加上或去掉全屏显示属性
	 *
	 * @param enabled
	 */
	private void full(boolean enabled) {

		// Enabling adds FLAG_FULLSCREEN and lets the window draw under the system bars; disabling
		// removes both, bringing the status bar back.
		if (enabled) {//设置Activity全屏
			final WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(lp);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);


		} else {
			final WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);//恢复状态栏
		}


	}
	private void applySelectedColor(){
		// The theme color read in onCreate; applyLandSelectedColor sets the tint to 0 instead.
		mTintManager.setTintColor(color);

	}
	private  void applyLandSelectedColor(){
		mTintManager.setTintColor(0);
	}


	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The theme tint is applied again after state restore, even when the restored orientation
		// is landscape.
		applySelectedColor();
	}

	public void setPPPPMsgNotifyData(String did, int type, int param) {
		LogTools.logW("状态返回"+"setPPPPMsgNotifyData---did:"+did+",type:"+type+" param:"+param);
		// Only type 0 with param 11 triggers a stop. Removing any pending message 1 first folds
		// repeated notifications into a single stop.
		if (type == 0&&param==11) {
			p2pHandler.removeMessages(1);
			p2pHandler.sendEmptyMessage(1);
		}

	}
}
