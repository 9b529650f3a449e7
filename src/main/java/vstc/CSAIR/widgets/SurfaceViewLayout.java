/*
 * Builds a video player view in code: a full-size SurfaceView, a black cover, a loading spinner
 * and an inflated bottom control bar, stacked in that order so the bar draws on top. Clicks, seek
 * bar changes and surface lifecycle events go out through MediaPlayViewCallBack. The callback must
 * be set before any of these events fire, because every listener calls it without a null check.
 * Seek bar moves are posted to updateTimeHandler, which turns a progress value into a clock time.
 * It adds the progress-derived seconds to the recording's start time, which comes from
 * setTitleTime. setSeekBarMax has to come before setTitleTime, since the per-second scale is
 * worked out from the maximum.
 */
package vstc.CSAIR.widgets;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Calendar;

import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.LogTools;

public class SurfaceViewLayout extends FrameLayout {
	
	private static final String TAG = "SurfaceViewLayout";
	
	private Context mContext;
	private SurfaceView mSurfaceView;
	private SeekBar mSeekBar;
	private ImageView mPlayPause,mPlayFullScreen;
	private TextView mediaplay_starttime,mediaplay_titletime,mediaplay_timeprogress_textview;
	private LinearLayout mediaplay_timeprogress_layout;
	private int mMaxProgress;
	private ProgressBar mProgressBar;
	private RelativeLayout mRelativeLayoutBottom;
	private ImageView mImageViewBack;
	private MediaPlayViewCallBack mMediaPlayViewCallBack;
	private boolean isStarck = false;
	private int value;
	private boolean isPlaying = false;
	private static final int START_STARCK = 1;
	private static final int STARCKING = 2;
	private static final int STOP_STARCK = 3;
	private String totalTime;
	private int timeTotalSize;
	private int fileTotalSize;
	private String fileTime;
	private String fileYMD,changeFileYMD,oldFileYMD;
	private Calendar calendar;
	private boolean changeTimeCalendar = false;
	/**
	 * Runs on the thread that built the view. It converts progress to seconds with value, adds the
	 * file's start offset, and splits the sum into hours, minutes and seconds. Example: value 100,
	 * progress 1500 and a fileTime ending in 235950 give 15 + 86390 = 86405 seconds, so hourTime =
	 * 1440, hou = 24, min = 0 and sec = 5. The clock then reads 00:00:05 on the following day.
	 */
	private Handler updateTimeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int progress = msg.getData().getInt("time");
			int progressTime = progress/value;
			int newTime = progressTime + fileTotalSize;
			int hourTime = newTime/60;
			int hou = hourTime/60;
			int min = hourTime - hou*60;
			int sec = newTime%60;
			String hou_ = hou+"";
			// Past 24 hours, the hour is set to zero and the date moves forward one day.
			if (hou >= 24) {
				// Playback has run past midnight: show the following day's date
				if (!changeTimeCalendar) {
					changeTimeCalendar = true;
					int year = Integer.parseInt(fileTime.substring(0, 4));
					// Calendar months are zero-based, so one is taken off here and added back
					// after the day is added, before zero-padding to eight digits.
					int month = Integer.parseInt(fileTime.substring(4, 6))-1;
					int day = Integer.parseInt(fileTime.substring(6, 8));
					calendar.set(year, month, day);
					calendar.add(Calendar.DAY_OF_MONTH, 1);
					int year_ = calendar.get(Calendar.YEAR);
					int month_ = calendar.get(Calendar.MONTH);
					month_ = month_ + 1;
					int day_ = calendar.get(Calendar.DAY_OF_MONTH);

					String month__ = "";
					if (month_ >= 0 && month_ < 10) {
						month__ = "0"+month_;
					} else {
						month__ = ""+month_;
					}
					String day__ = "";
					if (day_ >= 0 && day_ < 10) {
						day__ = "0"+day_;
					} else {
						day__ = ""+day_;
					}
					fileYMD = year_+month__+day__;
					changeFileYMD = fileYMD;
					LogTools.e(TAG, "updateTimeHandler---2---changeFileYMD="+changeFileYMD);
				} else {
					fileYMD = changeFileYMD;
				}
				hou = 0;
			} else {
				// Still on the recording's own day, so the original yyyymmdd from setTitleTime is
				// restored in case an earlier message had switched to the next day.
				fileYMD = oldFileYMD;
			}
			if (hou >= 0 && hou<10) {
				hou_="0"+hou;
			}
			String min_ = min+"";
			if (min>=0&&min<10) {
				min_="0"+min;
			}
			String sec_ = sec+"";
			if (sec>=0&&sec<10) {
				sec_="0"+sec;
			}
			// START shows the overlay and marks dragging. During a drag, STARCKING updates the
			// overlay. Otherwise it comes from code-driven progress and updates the plain
			// start-time label. STOP reports the final progress to the callback and hides the
			// overlay.
			switch (msg.what) {
			case START_STARCK:
				isStarck = true;
				mediaplay_timeprogress_layout.setVisibility(View.VISIBLE);
				mediaplay_timeprogress_textview.setText(fileYMD.substring(0, 4)+"-"+fileYMD.substring(4, 6)+"-"+fileYMD.substring(6, 8)+" "+hou_+":"+min_+":"+sec_);
				break;
			case STARCKING:
				if (isStarck) {
					mediaplay_timeprogress_textview.setText(fileYMD.substring(0, 4)+"-"+fileYMD.substring(4, 6)+"-"+fileYMD.substring(6, 8)+" "+hou_+":"+min_+":"+sec_);
				} else {
					mediaplay_starttime.setText(hou_+":"+min_+":"+sec_);
				}
				break;
			case STOP_STARCK:
				mMediaPlayViewCallBack.backOnStopTrackingTouch(progress);
				isStarck = false;
				mediaplay_timeprogress_layout.setVisibility(View.GONE);
				mediaplay_timeprogress_textview.setText(fileYMD.substring(0, 4)+"-"+fileYMD.substring(4, 6)+"-"+fileYMD.substring(6, 8)+" "+hou_+":"+min_+":"+sec_);
				break;
			default:
				break;
			}
		}
	};

	public SurfaceViewLayout(Context context) {
		super(context);
		this.mContext = context;
		init();
		initValue();
	}
	
	public SurfaceViewLayout(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.mContext = context;
		init();
		initValue();
	}
	
	private void init() {
		calendar = Calendar.getInstance();
		
		// The video display surface
		mSurfaceView = new SurfaceView(mContext);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,
				Gravity.CENTER);
		mSurfaceView.setLayoutParams(lp);
		this.addView(mSurfaceView);
		// Each touch event that reaches the surface toggles the bottom bar and tells the callback
		// its new visibility. Returning false leaves the event unconsumed.
		mSurfaceView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mRelativeLayoutBottom.getVisibility() == View.VISIBLE) {
					mRelativeLayoutBottom.setVisibility(View.GONE);
					mMediaPlayViewCallBack.backIsVisi(false);
				} else {
					mRelativeLayoutBottom.setVisibility(View.VISIBLE);
					mMediaPlayViewCallBack.backIsVisi(true);
				}
				return false;
			}
		});
		
		mImageViewBack = new ImageView(mContext);
		FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,
				Gravity.CENTER );
		mImageViewBack.setLayoutParams(layoutParams2);
		this.addView(mImageViewBack);
		mImageViewBack.setBackgroundColor(Color.BLACK);
		mImageViewBack.setVisibility(View.GONE);
		
		mProgressBar = new ProgressBar(mContext);
		// Only this spinner, built with the default progressBarStyle, is kept and added.
		mProgressBar = new ProgressBar(mContext,null, android.R.attr.progressBarStyle);
		FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER );
		mProgressBar.setLayoutParams(layoutParams1);
		this.addView(mProgressBar);
		mProgressBar.setVisibility(View.GONE);
		
		//The bottom control bar
		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		RelativeLayout mRelativeLayout = (RelativeLayout) layoutInflater.inflate(R.layout.mediaplayer_bottom, null);
		this.addView(mRelativeLayout);
		
		//Bottom bar and time labels
		mRelativeLayoutBottom = (RelativeLayout) mRelativeLayout.findViewById(R.id.mediaplaybottom_relative);
		mediaplay_starttime = (TextView) mRelativeLayout.findViewById(R.id.mediaplay_starttime);
		mediaplay_titletime = (TextView) mRelativeLayout.findViewById(R.id.mediaplay_titletime);
		mediaplay_timeprogress_layout = (LinearLayout) mRelativeLayout.findViewById(R.id.mediaplay_timeprogress_layout);
		mediaplay_timeprogress_layout.setVisibility(View.GONE);
		mediaplay_timeprogress_textview = (TextView) mRelativeLayout.findViewById(R.id.mediaplay_timeprogress_textview);
		
		
		//Play/pause button
		mPlayPause = (ImageView) mRelativeLayout.findViewById(R.id.mediaplay_pause);
		mPlayPause.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mMediaPlayViewCallBack.backPauseBtn();
			}
		});
		
		//Full screen button
		mPlayFullScreen = (ImageView) mRelativeLayout.findViewById(R.id.mediaplay_FullScreen);
		mPlayFullScreen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mMediaPlayViewCallBack.backFullScress();
			}
		});
		
		// Progress bar
		mSeekBar = (SeekBar) mRelativeLayout.findViewById(R.id.mediaplay_seekbar);
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putInt("time", seekBar.getProgress());
				msg.setData(b);
				msg.what = STARCKING;
				updateTimeHandler.sendMessage(msg);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putInt("time", seekBar.getProgress());
				msg.setData(b);
				msg.what = START_STARCK;
				// A STOP still pending from a drag that ended less than a second ago is cancelled,
				// so a quick second drag reports just one seek.
				updateTimeHandler.removeMessages(STOP_STARCK);
				updateTimeHandler.sendMessage(msg);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putInt("time", seekBar.getProgress());
				msg.setData(b);
				msg.what = STOP_STARCK;
				// The seek is reported after a one-second delay. isStarck stays true until then,
				// so setSeekBar cannot pull the thumb back during that second.
				updateTimeHandler.sendMessageDelayed(msg, 1000);
			}
		});
		
		setSurfaceView();
	}
	
	private void setSurfaceView() {
		// Frames are pushed into the surface by the player rather than drawn by the view.
		mSurfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				mMediaPlayViewCallBack.backSurfaceDestroyed();
			}
			
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				mMediaPlayViewCallBack.backSurfaceCreated(holder);
			}
			
			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				mMediaPlayViewCallBack.backSurfaceChanged();
			}
		});
	}
	
	private void initValue() {
		mSeekBar.setProgress(0);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	/** 
	* 根据手机的分辨率从dip(像素) 的单位 转成为 px 
	*/ 
	@SuppressWarnings("unused")
	private static int dip2px(Context context, float pxValue) { 
		// Multiplies by the screen density and adds 0.5 so the cast rounds to nearest: 3 at
		// density 1.5 gives 4.5 + 0.5 = 5.
		final float scale = context.getResources().getDisplayMetrics().density; 
		return (int) (pxValue * scale + 0.5f); 
	} 
	
	/** 
	* 根据手机的分辨率从px(像素) 的单位 转成为 dip 
	*/ 
	@SuppressWarnings("unused")
	private static int px2dip(Context context, float dipValue) { 
		final float scale = context.getResources().getDisplayMetrics().density; 
		// Divides by density with the same +0.5 rounding: 5 at density 1.5 gives about 3.33 + 0.5,
		// which truncates to 3.
		return (int) (dipValue / scale + 0.5f); 
	} 
	
	private String getTime(int seconds) {
		try {
			// Formats whole seconds as MM:SS, for example 75 gives 01:15. A minute count of three
			// or more digits makes appendStrs throw, and the catch then returns 00:00.
			return appendStrs((seconds / 60) + "") + ":" + appendStrs((seconds % 60) + "");
		} catch (Exception e) {
			return "00:00";
		}
	}
	
	private String appendStrs(String strs) {
		if (strs == null || strs.trim().isEmpty())
			return "00";
		if (strs.length() == 2)
			return strs;
		// Left-pads a one-character string with a single zero. For strings longer than two
		// characters, the substring end is negative and the call throws.
		return "00".substring(0, 2-strs.length())+strs;
	}
	
	public void setMediaPlayViewCallBack(MediaPlayViewCallBack mediaPlayViewCallBack) {
		this.mMediaPlayViewCallBack = mediaPlayViewCallBack;
	}
	
	public void setSeekBarMax(int maxProgress) {
		// A zero maximum is ignored, so the earlier scale stays. The secondary progress is filled
		// to the end as well.
		if (maxProgress != 0) {
			mSeekBar.setMax(maxProgress);
			mSeekBar.setSecondaryProgress(maxProgress);
			this.mMaxProgress = maxProgress;
		}
	}
	
	public void setSeekBar(int progress) {
		// While the user is dragging, or a STOP is still pending, playback updates are dropped so
		// the thumb stays where the user put it.
		if (!isStarck) {
			mSeekBar.setProgress(progress);
		}
	}
	
	public void setStartTime(String startTime,String lastTime) {
		
	}
	
	/**
	 * The part of totalTime before index 2 is multiplied by 60 and added to the part from index 3,
	 * giving the seconds that value is based on. For example, 05:00 with a maximum of 30000 gives
	 * 300 and value 100. fileTime must hold yyyymmdd in its first eight digits and then hhmmss.
	 * Only ArithmeticException is caught, so parse errors reach the caller.
	 */
	public void setTitleTime(String fileTime,String totalTime) {
		try {
			mediaplay_titletime.setText(totalTime);
			this.totalTime = totalTime;
			int min = Integer.parseInt(this.totalTime.substring(3));
			int hou = Integer.parseInt(totalTime.substring(0, 2));
			timeTotalSize = hou*60+min;
			if (timeTotalSize != 0) {
				// Integer division gives progress units per second. value is left unchanged when
				// the total is zero.
				value = mMaxProgress/timeTotalSize;
			}
			this.fileTime = fileTime;
			int sec = Integer.parseInt(this.fileTime.substring(12));
			min = Integer.parseInt(this.fileTime.substring(10, 12));
			hou = Integer.parseInt(this.fileTime.substring(8, 10));
			fileTotalSize = hou*60*60+min*60+sec;
			oldFileYMD = this.fileTime.substring(0, 8);
			changeTimeCalendar = false;
			LogTools.e(TAG, "setTitleTime---isPlaying="+isPlaying);
			isPlaying = true;
			mPlayPause.setImageResource(R.drawable.ic_small_play);
		} catch (ArithmeticException e) {
		}
	}
	
	/**
	 * true shows the play icon and false the pause icon. isPlaying is set to match.
	 */
	public void setPlayOrPause(boolean isPause) {
		LogTools.e(TAG, "setPlayOrPause---isPlaying="+isPause);
		if (isPause) {
			mPlayPause.setImageResource(R.drawable.ic_small_play);
			isPlaying = true;
		} else {
			mPlayPause.setImageResource(R.drawable.ic_small_pause);
			isPlaying = false;
		}
	}
	
	public void setPlayCompale() {
		LogTools.e(TAG, "setPlayCompale---isPlaying="+isPlaying);
		mPlayPause.setImageResource(R.drawable.ic_small_pause);
		isPlaying = false;
		// Moving the thumb to the maximum fires onProgressChanged, so the start-time label shows
		// the end time too.
		mSeekBar.setProgress(mMaxProgress);
	}
	
	public void setSurfaceVisible(boolean isVisi) {
		if (isVisi) {
			mSurfaceView.setVisibility(View.VISIBLE);
		} else {
			mSurfaceView.setVisibility(View.GONE);
		}
	}
	
	public void setRelativeLayoutBottomColor(boolean ishow) {
		if (ishow) {
			mImageViewBack.setVisibility(View.VISIBLE);
		} else {
			mImageViewBack.setVisibility(View.GONE);
		}
	}
	
	public void setProgressBar(boolean visi) {
		if (visi) {
			mProgressBar.setVisibility(View.VISIBLE);
		} else {
			mProgressBar.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The host receives UI and surface events through this interface. In the shown code,
	 * backOnProgressChanged and backOnStartTrackingTouch are never called; seek changes arrive
	 * only through backOnStopTrackingTouch.
	 */
	public interface MediaPlayViewCallBack {
		public void backOnProgressChanged();
		public void backOnStartTrackingTouch();
		public void backOnStopTrackingTouch(int progress);
		public void backPauseBtn();
		public void backFullScress();
		public void backSurfaceCreated(SurfaceHolder holder);
		public void backSurfaceChanged();
		public void backSurfaceDestroyed();
		public void backIsVisi(boolean isVisi);
	}
}
