package vstc.CSAIR.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.View;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import vstc.CSAIR.data.RecoderDownInfo;
import vstc.CSAIR.db.RecoderDownDBManager;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.mk.cameraplay.model.MediaPlayerModel;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationData;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utilss.AudioPlayer;
import vstc.CSAIR.utilss.CustomBuffer;
import vstc.CSAIR.widgets.SurfaceViewLayout;
import vstc.CSAIR.widgets.SystemBarTintManager;

import vstc2.nativecaller.NativeCaller;

public class ITFPlayActivity extends Activity implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener,
		BridgeService.PlayBackTFInterface, SurfaceViewLayout.MediaPlayViewCallBack, MediaPlayerModel.MediaPlayCallBack,
		BridgeService.SDCardInterface {
	private RecoderDownDBManager dbManager;
	private Context mContext;
	private String strDid;
	private TFPlayRecoderCache mTFPlayRecoderCache;
	private Handler mFileHandler;
	private Handler mHandler;

	private boolean timeLock;
	private int old_years, old_months, old_days, old_hours, old_mins, old_secs;

	private double memorySizeTotal, memorySizeVival;

	class MyCountDownTimer extends CountDownTimer {

		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			long time = millisUntilFinished / 1000;
		}

		@Override
		public void onFinish() {
			timeLock = false;
		}
	}

	/**
	 * Returns "ok" if any stored row for this device and name has status "ok", otherwise "no". The
	 * database is closed on both return paths, so every caller gets a closed manager back.
	 */
	private String checkDBFileStautsForName(String name) {
		if (dbManager != null)
			dbManager.open();
		List<RecoderDownInfo> listUid = new ArrayList<RecoderDownInfo>();

		// This dereferences dbManager even when the null check above skipped open().
		listUid = dbManager.searchDataForUid(strDid);

		if (!listUid.isEmpty()) {
			for (RecoderDownInfo info : listUid) {

			}
		}
		List<RecoderDownInfo> listTip = new ArrayList<RecoderDownInfo>();

		listTip = dbManager.searchDataForUidAndName(strDid, name);
		if (!listTip.isEmpty()) {
			for (RecoderDownInfo info : listTip) {
				if (info.status.equals("ok")) {
					dbManager.close();
					return "ok";
				}
			}
		}
		dbManager.close();
		return "no";
	}

	/**
	 * Drops the stored download row for uid and name unless a matching "<uid>_<name>.mp4" file
	 * exists in DCIM/Eye4 on external storage. If the folder cannot be listed, the error is caught
	 * and the row is treated as orphaned.
	 */
	private void tfRecorderCheck(String uid, String name) {

		if (dbManager == null)
			return;

		dbManager.open();
		// Stays true unless a matching recorded file is found
		boolean isDelete = true;
		try {
			/* 检测已录制的文件 */
			String sdFile = "/DCIM/Eye4";
			File folder = new File(Environment.getExternalStorageDirectory(),
					sdFile);
			if (!folder.exists())
				;
			// 得到文件夹里面所有东西
			File[] files = folder.listFiles();
			// 遍历文件夹得到文件
			for (File file2 : files) {
				if (file2.isDirectory()) {

				} else {
					String videoName = file2.getName();
					if (videoName.endsWith(".mp4")) {
						try {

							// For a file name such as "ABC_20150804.mp4" the tip is "20150804" and
							// the uid is "ABC". Names without "_" throw here, and that file is
							// skipped.
							String tip = videoName.substring(
									videoName.indexOf("_") + 1,
									videoName.indexOf("."));

							String file_uid = videoName.substring(0,
									videoName.indexOf("_"));

							if (file_uid.equals(uid) && tip.equals(name)) {
								isDelete = false;
								// Stop at the first match. Otherwise a later non-matching file
								// would set the flag back to true.
								break;
							} else {
								isDelete = true;
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			isDelete = true;
		}
		if (isDelete) {
			List<RecoderDownInfo> list = new ArrayList<RecoderDownInfo>();

			list = dbManager.searchDataForUidAndName(uid, name);
			if (!list.isEmpty()) {
				dbManager.deleteDataForUidAndName(uid, name);
			}
		}
		dbManager.close();
	}

	/* Buffer和Audio */
	private CustomBuffer AudioBuffer = null;
	private AudioPlayer audioPlayer = null;


	private boolean h264Orh265 = false;
	private boolean audioStart = false;
	/**
	 * Starts native recording of the playback stream to DCIM/Eye4/<did>_<recoderName>.mp4. This is
	 * the same naming that tfRecorderCheck looks for.
	 */
	private void tfRecorderToFile() {
		String sdFile = "/DCIM/Eye4";
		File folder = new File(Environment.getExternalStorageDirectory(),
				sdFile);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		String videoStatus = mTFPlayRecoderCache.recoderName;
		String fileName = strDid + "_" + videoStatus;
		File newPath = new File(folder, fileName);
		String path = newPath.getAbsolutePath() + ".mp4";
		NativeCaller.StrarRecordPlayBack(strDid, path);
	}

	private void cleanExternalCache(Context context) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			deleteFilesByDirectory(context.getExternalCacheDir());
		}
	}

	private void cleanInternalCache(Context context) {
		deleteFilesByDirectory(context.getCacheDir());
	}

	/**
	 * Deletes only the direct children. Non-empty subdirectories are left in place because
	 * File.delete fails on them.
	 */
	private void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.exists() && directory.isDirectory()) {
			for (File item : directory.listFiles()) {
				item.delete();
			}
		}
	}

	/**
	 * Formats a playback offset of the given seconds as an absolute "yyyy-MM-dd HH:mm:ss" time by
	 * adding it to the 14-digit videotime of the current recording. Each field carries at most
	 * once, so for example a start of 23:59:50 plus 15 seconds gives seconds 05 and minute 60; 60
	 * is not wrapped again, so the result reads 23:60:05.
	 */
	private String showTime(int second) {
		int time = second;
		int houers = 0;
		int min = 0;
		int sec = 0;
		String strYears = mTFPlayRecoderCache.videotime.substring(0, 4);
		String strMonths = mTFPlayRecoderCache.videotime.substring(4, 6);
		String strDays = mTFPlayRecoderCache.videotime.substring(6, 8);
		String strHours = mTFPlayRecoderCache.videotime.substring(8, 10);
		String strMins = mTFPlayRecoderCache.videotime.substring(10, 12);
		String strSec = mTFPlayRecoderCache.videotime.substring(12, 14);
		old_secs = Integer.parseInt(strSec);
		old_mins = Integer.parseInt(strMins);
		old_hours = Integer.parseInt(strHours);
		old_days = Integer.parseInt(strDays);
		old_months = Integer.parseInt(strMonths);
		old_years = Integer.parseInt(strYears);
		sec = time % 60;
		min = time / 60;

		houers = min / 60;
		min = min - houers * 60;

		String strTime;
		String strTimeSec = "";
		String strTimeMin = "";
		String strTimeHouers = "";
		// The sum is at most 59+59=118, so subtracting 60 once is enough for seconds, and the
		// carry adds one minute.
		if ((old_secs + sec) < 10) {
			strTimeSec = "0" + (old_secs + sec);
		} else {
			if ((old_secs + sec) >= 60) {
				if ((old_secs + sec - 60) < 10) {
					strTimeSec = "0"
							+ (old_secs + sec - 60);
				} else {
					strTimeSec = ""
							+ (old_secs + sec - 60);
				}
				old_mins = old_mins + 1;
			} else {
				strTimeSec = "" + (old_secs + sec);
			}
		}
		if ((old_mins + min) < 10) {
			strTimeMin = "0" + (old_mins + min);
		} else {
			if ((old_mins + min) >= 60) {
				if ((old_mins + min - 60) < 10) {
					strTimeMin = "0"
							+ (old_mins + min - 60);
				} else {
					strTimeMin = ""
							+ (old_mins + min - 60);
				}
				old_hours = old_hours + 1;
			} else {
				strTimeMin = (old_mins + min) + "";
			}
		}
		if ((old_hours + houers) < 10) {
			strTimeHouers = "0" + (old_hours + houers);
		} else {
			// A day rollover shows the hour as "00" whatever the excess is, and it advances the
			// day by one only, using the length of the month taken from videotime.
			if ((old_hours + houers) >= 24) {
				switch (old_months) {
					case 1:
					case 3:
					case 5:
					case 7:
					case 8:
					case 10:
					case 12:
						if (old_days == 31) {
							old_days = 1;
							old_months++;
						} else {
							old_days++;
						}
						break;
					case 4:
					case 6:
					case 9:
					case 11:
						if (old_days == 30) {
							old_days = 1;
							old_months++;
						} else {
							old_days++;
						}
						break;
					// Only month 2 can reach here for a valid videotime. The leap test uses the
					// year of the recording start.
					default:
						if (ITFPlayActivity.isLeapYear(strYears
								+ "-" + strMonths + "-"
								+ strDays)) {
							if (old_days == 29) {
								old_days = 1;
								old_months++;
							} else {
								old_days++;
							}
						} else {
							if (old_days == 28) {
								old_days = 1;
								old_months++;
							} else {
								old_days++;
							}
						}
						break;
				}
				strTimeHouers = "00";
			} else {
				strTimeHouers = ""
						+ (old_hours + houers);
			}
		}

		// The year is taken unchanged from videotime, so a rollover past December 31 gives month
		// 13 in the same year.
		strTime = strYears
				+ "-"
				+ ((old_months < 10) ? ("0" + old_months) : old_months)
				+ "-"
				+ ((old_days < 10) ? ("0" + old_days) : old_days)
				+ " " + strTimeHouers + ":" + strTimeMin + ":" + strTimeSec;
		return strTime;
	}

	/**
	 * Same arithmetic as showTime, but only "HH:mm:ss" is returned. The day and month carry still
	 * updates the old_* fields as a side effect.
	 */
	private String showTimeShort(int second) {
		int time = second;
		int houers = 0;
		int min = 0;
		int sec = 0;
		String strYears = mTFPlayRecoderCache.videotime.substring(0, 4);
		String strMonths = mTFPlayRecoderCache.videotime.substring(4, 6);
		String strDays = mTFPlayRecoderCache.videotime.substring(6, 8);
		String strHours = mTFPlayRecoderCache.videotime.substring(8, 10);
		String strMins = mTFPlayRecoderCache.videotime.substring(10, 12);
		String strSec = mTFPlayRecoderCache.videotime.substring(12, 14);
		old_secs = Integer.parseInt(strSec);
		old_mins = Integer.parseInt(strMins);
		old_hours = Integer.parseInt(strHours);
		old_days = Integer.parseInt(strDays);
		old_months = Integer.parseInt(strMonths);
		old_years = Integer.parseInt(strYears);
		min = time / 60;

		houers = min / 60;
		min = min - houers * 60;
		sec = time % 60;

		String strTime;
		String strTimeSec = "";
		String strTimeMin = "";
		String strTimeHouers = "";
		if ((old_secs + sec) < 10) {
			strTimeSec = "0" + (old_secs + sec);
		} else {
			if ((old_secs + sec) >= 60) {
				if ((old_secs + sec - 60) < 10) {
					strTimeSec = "0"
							+ (old_secs + sec - 60);
				} else {
					strTimeSec = ""
							+ (old_secs + sec - 60);
				}
				old_mins = old_mins + 1;
			} else {
				strTimeSec = "" + (old_secs + sec);
			}
		}
		if ((old_mins + min) < 10) {
			strTimeMin = "0" + (old_mins + min);
		} else {
			if ((old_mins + min) >= 60) {
				if ((old_mins + min - 60) < 10) {
					strTimeMin = "0"
							+ (old_mins + min - 60);
				} else {
					strTimeMin = ""
							+ (old_mins + min - 60);
				}
				old_hours = old_hours + 1;
			} else {
				strTimeMin = (old_mins + min) + "";
			}
		}
		if ((old_hours + houers) < 10) {
			strTimeHouers = "0" + (old_hours + houers);
		} else {
			if ((old_hours + houers) >= 24) {
				switch (old_months) {
					case 1:
					case 3:
					case 5:
					case 7:
					case 8:
					case 10:
					case 12:
						if (old_days == 31) {
							old_days = 1;
							old_months++;
						} else {
							old_days++;
						}
						break;
					case 4:
					case 6:
					case 9:
					case 11:
						if (old_days == 30) {
							old_days = 1;
							old_months++;
						} else {
							old_days++;
						}
						break;
					default:
						if (isLeapYear(strYears
								+ "-" + strMonths + "-"
								+ strDays)) {
							if (old_days == 29) {
								old_days = 1;
								old_months++;
							} else {
								old_days++;
							}
						} else {
							if (old_days == 28) {
								old_days = 1;
								old_months++;
							} else {
								old_days++;
							}
						}
						break;
				}
				strTimeHouers = "00";
			} else {
				strTimeHouers = ""
						+ (old_hours + houers);
			}
		}

		strTime = strTimeHouers + ":" + strTimeMin + ":" + strTimeSec;

		return strTime;
	}

	/**
	 * Reformats a yyyyMMddHHmmss string, such as 20150804102133, into "2015-08-04 10:21:33". The
	 * input needs at least 14 characters.
	 */
	private String getTime(String str) {
		//2015-08-04 10:21:33
		StringBuffer sb = new StringBuffer();
		sb.append(str.substring(0, 4))
				.append("-").append(str.substring(4, 6))
				.append("-").append(str.substring(6, 8)).append(" ")
				.append(str.substring(8, 10)).append(":")
				.append(str.substring(10, 12)).append(":")
				.append(str.substring(12, 14));
		return sb.toString();
	}

	private String getSystemVer(String did) {
		SharedPreferences settings = mContext.getSharedPreferences(
				"system_firm", Context.MODE_PRIVATE);
		// A device with no stored firmware version reads as "0".
		String deviceFmVer = settings.getString(did, "0");
		return deviceFmVer;
	}

	private boolean isZh() {
		Locale locale = mContext.getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		// Both string comparisons are on literals, so the result depends only on whether the
		// language code ends in "zh".
		if (language.endsWith("zh")
				&& ("VSTC".equalsIgnoreCase("vstc") || "VSTC"
				.equalsIgnoreCase("OEM")))
			return true;
		else
			return false;
	}

	public String getCameraId() {
		return strDid;
	}


	/**
	 * The looper of the file handler is always quit first. If playback never started, only the
	 * low-power keep-alive and finish run. Otherwise the audio is stopped and playback is either
	 * paused (mode 2, used only for the non-h264Orh265 case) or stopped before pending messages
	 * are cleared.
	 */
	private void exit(boolean lowPower, boolean isUsePauseMode) {
		if (mFileHandler != null) {
			mFileHandler.getLooper().quit();
		}
		if (mTFPlayRecoderCache.playFlag == false) {
			if (lowPower) {
				LogTools.debug("common", "Lowpower：keep low devices did=" + strDid);
				// Keeps the low-power device awake for 10 (the unit is defined by
				// DualauthenticationUtils) before the activity closes.
				DualauthenticationUtils.keepLowDevices(strDid, 10);
				finish();
			}
			return;
		}
		mTFPlayRecoderCache.firstTime = 0;
		StopAudio();
		if (isUsePauseMode && !h264Orh265) {
			NativeCaller.PausePlayBack(strDid, 2);
		} else {
			NativeCaller.StopPlayBack(strDid);
		}
		mHandler.removeCallbacksAndMessages(null);
		if (lowPower) {
			LogTools.debug("common", "Lowpower：keep low devices did=" + strDid);
			DualauthenticationUtils.keepLowDevices(strDid, 10);
			finish();
		}
	}

	/**
	 * Uses the Gregorian rule: divisible by 400, or by 4 but not by 100. For example 2000 is a
	 * leap year and 1900 is not. The date must parse as "yyyy-MM-dd".
	 */
	public static boolean isLeapYear(String date) {

		Date d = strToDate(date);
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

	public static Date strToDate(String strDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		ParsePosition pos = new ParsePosition(0);
		// The parse with a ParsePosition returns null instead of throwing on bad input, which
		// makes isLeapYear fail at setTime.
		Date strtodate = formatter.parse(strDate, pos);
		return strtodate;
	}

	/**
	 * Reads the flags at index 1 (date) and 2 (time) and an optional manual flag at index 3.
	 * Manual "1" always wins with 4. Otherwise both flags give 3, date only gives 2, time only
	 * gives 5, and anything else gives 1. The event needs at least 3 characters.
	 */
	public int getModel(String event) {
		int showtime = 1;
		String date = event.substring(1, 2);
		String time = event.substring(2, 3);
		String manul;
		if (event.length() > 3) {
			manul = event.substring(3, 4);
		} else {
			manul = "0";
		}

		if (date.equals("1") && time.equals("1")) {
			showtime = 3;
		} else if (date.equals("1") && time.equals("0")) {
			showtime = 2;
		} else if (date.equals("0") && time.equals("1")) {
			showtime = 5;
		} else {
			showtime = 1;
		}
		if (manul.equals("1")) {
			return 4;
		} else {
			return showtime;
		}
	}

	public String getTip(String str) {
		return str.substring(str.indexOf("_") + 1, str.indexOf("."));
	}


	public int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest value. For example 30px at density 2.0
		// becomes 15dp.
		return (int) (pxValue / scale + 0.5f);
	}

	public int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * Sets timeLock for 1.5 s. onFinish clears it, but cancelTimer does not, so a cancelled timer
	 * leaves the lock set.
	 */
	private void startTimer() {
		if(timer == null){
			timer = new MyCountDownTimer(1500, 500);
		}
		timeLock = true;
		timer.start();
	}

	private void cancelTimer(){
		if(timer != null){
			timer.cancel();
			timer = null;
		}
	}
	private MyCountDownTimer timer;

	private void getTotalMemory() {
		String memInfoPath = "/proc/meminfo";
		long initialMemory = 0;
		try {
			FileReader localFileReader = new FileReader(memInfoPath);
			BufferedReader localBufferedReader = new BufferedReader(
					localFileReader, 8192);
			// 第一行为总内存, 单位 kB
			String firstLine = localBufferedReader.readLine();
			// A /proc/meminfo first line such as "MemTotal: 3915284 kB" splits into the value at
			// index 1. Dividing by 1000 twice gives about 3.9 (decimal GB).
			String[] arrayOfString = firstLine.split("\\s+");
			int totalKb = Integer.valueOf(arrayOfString[1]);
			memorySizeTotal = totalKb / 1000.0 / 1000.0;
		} catch (IOException e) {
		}
		Formatter.formatFileSize(getBaseContext(), initialMemory);
	}

	private void getAvailMemory() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// The bytes are converted to binary GiB, so this uses a different unit base than
		// memorySizeTotal.
		memorySizeVival = (double) mi.availMem / 1024.0 / 1024.0 / 1024.0;
		Formatter.formatFileSize(getBaseContext(), mi.availMem);
	}

	protected void setTileBarColor() {
		int color = getResources().getColor(vstc.CSAIR.client.R.color.color_startcode_bg);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		// Navigation bar tinting is turned off for these device models, and only the status bar
		// tint resource is reset for them.
		if (!Build.MODEL.contains("MX4") && !Build.MODEL.contains("vivo") && !Build.MODEL.contains("MX3")
				&& !Build.MODEL.contains("M355") && !Build.MODEL.contains("EVA-AL00")
				&& !Build.MODEL.contains("TIT-AL00") && !Build.MODEL.contains("SM-C7000")
				&& !Build.MODEL.contains("STF-AL") && !Build.MODEL.contains("LG-L70")
				&& !Build.MODEL.contains("VKY-AL0") && !Build.MODEL.contains("AL00") && !Build.MODEL.contains("E5823")) {
			tintManager.setNavigationBarTintEnabled(true);
		} else {
			tintManager.setStatusBarTintResource(0);
		}
		tintManager.setTintColor(color);
	}

	private boolean isShareDevice(String did) {
		return DualauthenticationData.getInstance().getPermission(did) != null
				&& DualauthenticationData.getInstance().getPermission(did).equals("camera_minor");
	}

	private void StartAudio() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();
				// This locks the thread object itself, so the start and stop threads do not
				// exclude each other and can run in either order.
				synchronized (this) {
					AudioBuffer.ClearAll();
					audioPlayer.AudioPlayStart();
					audioStart = true;
				}
			}
		};
		thread.start();
	}

	private void StopAudio() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();
				synchronized (this) {
					audioPlayer.AudioPlayStop();
					AudioBuffer.ClearAll();
					audioStart = false;
				}
			}
		};
		thread.start();
	}

	public void CallBack_PlaybackVideoData(String did, byte[] buf,int h26x, int h, int w,
										   int fsp, int n, int loginUserChannel,
										   int timestamp, int width) {
	}

	/**
	 * yyyyMMddHHmmss 转成 HH:mm:ss
	 */
	public String getShortTime(String str) {
		StringBuffer sb = new StringBuffer();
		// Only the first 14 characters are used, so trailing text after the timestamp is ignored.
		String timestamp = str.substring(0, 14);
		String year = timestamp.substring(0, 4);
		String month = timestamp.substring(4, 6);
		String day = timestamp.substring(6, 8);
		String hour = timestamp.substring(8, 10);
		String minue = timestamp.substring(10, 12);
		String second = timestamp.substring(12, 14);
		sb.append(hour).append(":").append(minue).append(":").append(second);
		return sb.toString();
	}

	public static void sendPtzControl(int ptzCommand) {
	}

	@Override
	public void backOnStartTrackingTouch() {
	}

	@Override
	public void backOnProgressChanged() {
	}

	@Override
	public void backSurfaceChanged() {
	}

	@Override
	public void backSurfaceDestroyed() {
	}

	@Override
	public void setStartTimeView(String startTime) {

	}

	@Override
	public void callBackSetSystemParamsResult(String did, int paramType, int result) {
	}

}
