package vstc.CSAIR.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.common.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import vstc.CSAIR.bean.PlayBackBean;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.mk.cameraplay.model.MediaPlayerModel;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.CSAIR.mk.utils.Tools;
import vstc.CSAIR.sdvideo.PlayVideoFragment;
import vstc.CSAIR.sdvideo.PlayVideoImageFragment;
import vstc.CSAIR.sdvideo.PlayViewImageHolder;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ScreenUtils;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.widgets.SurfaceViewLayout;
import vstc.CSAIR.widgets.SwipeListLayout;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.PPPManager;
import vstc2.net.okhttp.FinalConstants;

/**
 * Plays back recordings stored on the device's SD card.
 */
public class ITFPlayActivity extends Activity implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener, BridgeService.PlayBackTFInterface, SurfaceViewLayout.MediaPlayViewCallBack, MediaPlayerModel.MediaPlayCallBack, BridgeService.SDCardInterface {


	private SeekBar atp_seekbar;
	private PlayVideoFragment  atp_play_fragment;
	private ImageView fpv_pause_iv;
	private FrameLayout atp_topwhole_frame;
	public RelativeLayout atp_playbottom_relative;
	private int isHD = 1;
	private boolean isJPEG = false;
	private Bitmap bitmap = null;
	private FrameLayout videoWrapper,videoWrapperimage;
	private SurfaceViewLayout mediaPlayerSurfaceViewLayout;
	private LinearLayout atp_loading_linear;
	private TextView atp_play_time_tv;
	private MainHandler mMainHandler;
	private Context mContext;
	private BridgeService mBridgeService;
	private String strDid,strPwd;
	private PlayViewImageHolder mPlayViewImageHolder;
	private TFPlayRecoderCache mTFPlayRecoderCache;
	private  final long TIME = 1500;  
	private  final long INTERVAL = 500;
	private boolean notitionCall;
	private boolean timeLock = false;
	
	private PlayVideoImageFragment mPlayVideoImageFragment;
	
	private int mVideoHeight = -1;
	private boolean isLand = false;
	
	private MediaPlayerModel mediaPlayerModel;
	private boolean isShareDeviceUid = false;
	private int countCheck = 5;
	
	private Handler tfCheckHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					Bundle b=msg.getData();
					int sdStatus=b.getInt("sdStatus");
					LogTools.debug("tf", "tfCheckHandler 1 did="+b.getString("sdDid")+", status="+sdStatus);
					// Only SD status 1 or 2 lets playback continue; any other value shows the SD
					// card notice and closes the screen.
					if(sdStatus != 1 && sdStatus != 2) {
						ToastUtils.showToast(ITFPlayActivity.this.mContext,ITFPlayActivity.this.mContext.getResources().getString(R.string.sdcard_status_info));
						ITFPlayActivity.this.finish();
					}
					break;
				case 2:
					if (FinalConstants.doSdCheck && countCheck <= 0) {
						// After countCheck checks the polling stops; with doSdCheck off the count
						// goes negative and polling continues every 2 s until removed elsewhere.
						tfCheckHandler.removeMessages(2);
						break;
					}
					LogTools.debug("tf", "tfCheckHandler 2 did="+strDid+",countCheck="+countCheck);
					// Each poll uses one of the countCheck attempts (5 at start), so with
					// doSdCheck set at most five status queries go out, about 2 s apart.
					countCheck--;
					// 22: query the SD card status
					NativeCaller.PPPPGetSystemParams(strDid, 22);
					tfCheckHandler.sendEmptyMessageDelayed(2, 2*1000);
					break;
				default:
					break;
			}
		}
	};
	
	private ServiceConnection connection=new ServiceConnection(){
		
		public void onServiceConnected(ComponentName name, IBinder service) {
		
			BridgeService.ControllerBinder binder = (BridgeService.ControllerBinder) service;
			mBridgeService = binder.getBridgeService();
	
			// Registers this activity for playback callbacks; it must happen before any native
			// playback request, or the frames arrive with no receiver.
			mBridgeService.getPlayBackVideo(ITFPlayActivity.this);
			
			//Wake up before checking the SD Card
			if(getIntent().getBooleanExtra("DB1", false)) {
				LogTools.debug("tf", "MagLowpowerAwakenDevice did="+strDid);
				// Low-power devices get 3 s after the wake-up call before the first SD status
				// poll, so the query is not sent to a sleeping device.
				tfCheckHandler.sendEmptyMessageDelayed(2, 3000);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtils.showToast(ITFPlayActivity.this.mContext, ITFPlayActivity.this.mContext.getResources().getString(R.string.lowpower_wakeup_hint));
					}
				});
			}
				
			LogTools.debug("common", "Lowpower：awaken low devices did="+strDid);
			// Runs for every device, not only "DB1" ones; the delayed poll above is what waits for
			// the wake-up to take effect.
			DualauthenticationUtils.awakenLowDevices(strDid, 30);
		
		}
		
		public void onServiceDisconnected(ComponentName name) {
		}
	};


	private boolean startfLAGM = false;
	private long startTimeM = 0L;
	private long VrSleepTimeM = 0L;
	private boolean startfLAG = false;
	private long startTime = 0L;
	private long VrSleepTime = 0L;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle b=msg.getData();
			try {
				
				// msg.obj must be a byte array; any other type makes the cast fail and the whole
				// frame, including progress and time, is dropped.
				mTFPlayRecoderCache.videodata = (byte[]) msg.obj;
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			int width = b.getInt("width");
			int height = b.getInt("height");
			mTFPlayRecoderCache.videoDataLen = b.getInt("len");
			int showTime = b.getInt("time");
			float pos = b.getFloat("pos");
			float cachePOS = b.getFloat("cachePOS");
			
			// While the user drags the seek bar (trackPos), incoming positions must not move the
			// thumb; setHandler message 1 clears the flag.
			if(!mTFPlayRecoderCache.trackPos){
			
			//receiveSize 0~10000
			mTFPlayRecoderCache.receiveSize = (int)(pos * 10000);
			
			if(mTFPlayRecoderCache.receiveSize <= mTFPlayRecoderCache.progressTotal){
				// After a seek, the bar stays at the requested spot until the received position
				// catches up with it, so the thumb does not jump back to the old position.
				if(mTFPlayRecoderCache.setProgress != mTFPlayRecoderCache.setProgressBackup){
					if(mTFPlayRecoderCache.setProgress <= mTFPlayRecoderCache.receiveSize){
						atp_seekbar.setProgress((int)mTFPlayRecoderCache.receiveSize);
						mTFPlayRecoderCache.setProgressBackup = mTFPlayRecoderCache.setProgress;
					}
				}else{
					atp_seekbar.setProgress((int)mTFPlayRecoderCache.receiveSize);
				}
			}
			}
				
			mTFPlayRecoderCache.isRefPro = true;
			// The cache position uses the same 0..10000 scale as pos and is shown as the secondary
			// progress.
			mTFPlayRecoderCache.cacheReceive = (int)(cachePOS * 10000);
			if(mTFPlayRecoderCache.cacheReceive <= mTFPlayRecoderCache.progressTotal)atp_seekbar.setSecondaryProgress((int)mTFPlayRecoderCache.cacheReceive);
			
			// The first non-zero frame time becomes the base, so the shown time counts from the
			// start of the clip: base 1000 and frame 1065 give 65.
			if (mTFPlayRecoderCache.firstTime == 0 && showTime != 0) {
				mTFPlayRecoderCache.firstTime = showTime;
			}
			if (showTime > 0 && showTime - mTFPlayRecoderCache.firstTime > 0 && mTFPlayRecoderCache.firstTime > 0) {
				String str = showTimeShort(showTime - mTFPlayRecoderCache.firstTime);
				if(!str.equals(atp_play_time_tv.getText().toString()))atp_play_time_tv.setText(str);
			} else if (showTime > 0 && showTime - mTFPlayRecoderCache.firstTime < 0 && mTFPlayRecoderCache.firstTime > 0) {
				mTFPlayRecoderCache.firstTime = showTime; // base time
			}
			if(mPlayViewImageHolder == null)mPlayViewImageHolder = new PlayViewImageHolder(ITFPlayActivity.this);
			if(mPlayViewImageHolder != null)mPlayViewImageHolder.onReLayout();
		
			// Size of one YUV420 frame: 1280x720 gives 1280*720*3/2 = 1382400 bytes.
			int buffersize = width * height * 3 / 2;
			// 2: JPEG frame, no resize of the video area
			if (msg.what != 2) {
				try {
					
					int w = atp_topwhole_frame.getWidth();
					// Keeps the frame's aspect ratio at the current width: a width of 1080 with a
					// 1280x720 stream gives 607. A width of 0 throws ArithmeticException, which is
					// caught so the frame is still shown.
					int h = w * height / width;
					if(h < w && height < width){
						// The layout is resized only in portrait and only when the height changes,
						// to avoid a relayout on every frame.
						if(!isLand && mVideoHeight != h){
							mVideoHeight = h;
							LinearLayout.LayoutParams linear_params = (LinearLayout.LayoutParams) atp_topwhole_frame.getLayoutParams();
							linear_params.height = h;
							atp_topwhole_frame.setLayoutParams(linear_params);
						}
					}else{
						if(!isLand && mVideoHeight != h){
							
							// Portrait or square streams get a fixed 200 dp height instead of the
							// computed one.
							mVideoHeight = ScreenUtils.dipConvertPx(mContext, 200);
							LinearLayout.LayoutParams linear_params = (LinearLayout.LayoutParams) atp_topwhole_frame.getLayoutParams();
							linear_params.height = mVideoHeight;
							atp_topwhole_frame.setLayoutParams(linear_params);
						}
					}	
				} catch (ArithmeticException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	
			switch (msg.what) {
			case 1: // YUV frame
				if(isJPEG){
					isJPEG = false;
				}
				requestUpdate(false, mTFPlayRecoderCache.playChoiceFlag, false,false, false);	
				PPPManager.VideoFrame vf = new PPPManager.VideoFrame();
				vf.videoBuffer = mTFPlayRecoderCache.videodata;
				vf.width = width;
				vf.height = height;
				vf.h264Data = 1;
				vf.length = buffersize;
				vf.sampleTime = showTime;
				atp_play_fragment.displayVideoFrame(vf);
				// The play icon is changed only when the user is not touching the play control
				// (trackPlay).
				if(!mTFPlayRecoderCache.trackPlay){
					mTFPlayRecoderCache.isPlaying = true;
					fpv_pause_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_small_play);
				}
				
				break;
			case 2: // JPEG frame

				if(!isJPEG){
					isJPEG = true;
				}
				requestUpdate(false, mTFPlayRecoderCache.playChoiceFlag, false,false, true);
				mPlayVideoImageFragment.setViewVisible(true);
				Bitmap b1 = BitmapFactory.decodeByteArray(mTFPlayRecoderCache.videodata, 0, mTFPlayRecoderCache.videoDataLen);
				// A JPEG that fails to decode is skipped; the play state is not updated for that
				// frame.
				if (b1 == null)return;
				int width1 = getWindowManager().getDefaultDisplay().getWidth();
				int height1 = getWindowManager().getDefaultDisplay().getHeight();
				if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
	                //竖屏模式
	                bitmap = Bitmap.createScaledBitmap(b1, width1, width1 *3/4, true);
	            } else if (getResources().getConfiguration()
	                    .orientation == Configuration.ORIENTATION_LANDSCAPE) {
	            	bitmap = Bitmap.createScaledBitmap(b1, width1, height1, true);
	            }
		        mPlayVideoImageFragment.displayVideoBitmap(bitmap);
				
				
				if(!mTFPlayRecoderCache.trackPlay){
					mTFPlayRecoderCache.isPlaying = true;
					fpv_pause_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_small_play);
				}
				break;
			case 3: // VR YUV frame
				if(isJPEG){
					isJPEG = false;
				}
				requestUpdate(false, mTFPlayRecoderCache.playChoiceFlag, false,false, false);	
				PPPManager.VideoFrame vrFrame = new PPPManager.VideoFrame();
				vrFrame.videoBuffer = mTFPlayRecoderCache.videodata;
				vrFrame.width = width;
				vrFrame.height = height;
				vrFrame.h264Data = 1;
				vrFrame.length = buffersize;
				vrFrame.sampleTime = showTime;
				atp_play_fragment.displayVrFrame(vrFrame);
				if(!mTFPlayRecoderCache.trackPlay){
					mTFPlayRecoderCache.isPlaying = true;
					fpv_pause_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_small_play);
				}
				break;
			default:
				break;
			}
		}
	};

	Map<String,DeleteBean> mDeletemap = new HashMap<String,DeleteBean>();
	private Set<SwipeListLayout> sets = new HashSet<SwipeListLayout>();
	
	private boolean updateFlag = false;
	private int fileTFCount = 0;
	private int TotalPageSize = 0;
	private int currentPageIndex = 0;
	private final int requestNum = 500;
	private int size = 0;
	private List<PlayBackBean> listsFirst;
	private List<PlayBackBean> listsSource;

	private final int FIRST_PARAMS = 1;
	private final int DELETES = 2;
	private final int SECOND_PARAMS = 3;

	private Handler loadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FIRST_PARAMS:
				size = listsSource.size();
				LogTools.debug("tf", "loadHandler first load size="+size);
				
				// more pages left: show what is loaded and request the next page
				if (size < fileTFCount && currentPageIndex + 1 < TotalPageSize) {
					currentPageIndex++;
		
					if(listsFirst==null) listsFirst = new ArrayList<PlayBackBean>();
					else listsFirst.clear();
					// A copy of the list is shown, so later pages added to listsSource do not
					// change the shown list while it is drawn.
					listsFirst.addAll(listsSource);
					
					dealData(listsFirst.size(), listsFirst);
					updateFlag = true;
					NativeCaller.PPPPGetSDCardRecordFileList(strDid, currentPageIndex, requestNum);
				} else
					dealData(size, listsSource);
			break;

			case DELETES:
				Bundle b = msg.getData();
				String filePath = b.getString("time");
				b.getString("time", "no");
		
				UpdateMoreData(filePath);
	
			break;
	
			default:
				break;
			}
		}
	};
	private Timer timerUpdate = new Timer();
	
	private Handler setHandler = new Handler() {
		public void handleMessage(Message msg) {
			LogTools.print("msg.what="+msg.what);
			switch (msg.what) {
			case 1:
				mTFPlayRecoderCache.trackPos = false;
				break;
			case 3://playback finished
				// In download mode 3, the main handler is asked to repeat its step 5 one second
				// later.
				if(mTFPlayRecoderCache.showRecoderStatusDownload == 3) {
					Message m = new Message();
					m.what = 5;
					mMainHandler.sendMessageDelayed(m, 1*1000L);
				}
				mTFPlayRecoderCache.audioLock = false;
				mTFPlayRecoderCache.playReceive = true;
				// On finish, both bars are filled to the end so the seek bar shows the whole file
				// as played.
				atp_seekbar.setProgress(mTFPlayRecoderCache.progressTotal);
				atp_seekbar.setSecondaryProgress(mTFPlayRecoderCache.progressTotal);
				mTFPlayRecoderCache.isPlaying = false;
			    fpv_pause_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_small_pause);
				StopAudio();
				if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
					onOptionsFullScreen();
				}
				break;
			case 4://stop playback, restore the record schedule and show the low configuration notice
				// Removes other queued low-configuration notices so the stop and the record
				// schedule command are sent only once.
				setHandler.removeMessages(4);
				NativeCaller.StopPlayBack(strDid);
				// Sets the record schedule on channel 1 back on the device with the stored
				// password before showing the notice.
				NativeCaller.TransferMessage(strDid, "set_recordsch.cgi?record_chnl="+1+"&loginuse="+"admin"+"&loginpas="+strPwd+
				"&user="+"admin"+"&pwd="+strPwd, 1);
				StopAudio();
				atp_playbottom_relative.setVisibility(View.GONE);
				atp_play_time_tv.setVisibility(View.GONE);
				videoWrapper.setVisibility(View.GONE);
				atp_play_fragment.setViewVisible(false,strDid);
				videoWrapperimage.setVisibility(View.GONE);
				mPlayVideoImageFragment.setViewVisible(false);
				if(mPlayViewImageHolder != null)mPlayViewImageHolder.hideImageView();
				atp_loading_linear.setVisibility(View.GONE);
				mediaPlayerSurfaceViewLayout.setVisibility(View.GONE);
				setVisiHd(true, false, getResources().getString(R.string.DVlowConfigureRemind));
				break;
			case 5:
				if(mTFPlayRecoderCache.showRecoderStatusDownload == 3) {
					Message m = new Message();
					m.what = 5;
					mMainHandler.sendMessageDelayed(m, 1*1000L);
				}
				
				atp_seekbar.setProgress(mTFPlayRecoderCache.progressTotal);
				atp_seekbar.setSecondaryProgress(mTFPlayRecoderCache.progressTotal);
				mTFPlayRecoderCache.isPlaying = false;
			    fpv_pause_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_small_pause);
				StopAudio();
				if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
					onOptionsFullScreen();
				}
				
				break;
			case 6://connection failed
				if(mTFPlayRecoderCache.showRecoderStatusDownload == 3) {
					Message m = new Message();
					m.what = 5;
					mMainHandler.sendMessageDelayed(m, 1*1000L);
				}
				atp_seekbar.setProgress(mTFPlayRecoderCache.progressTotal);
				atp_seekbar.setSecondaryProgress(mTFPlayRecoderCache.progressTotal);
				mTFPlayRecoderCache.isPlaying = false;
			    fpv_pause_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_small_pause);
				StopAudio();
				atp_playbottom_relative.setVisibility(View.GONE);
				atp_play_time_tv.setVisibility(View.GONE);
				videoWrapper.setVisibility(View.GONE);
				atp_play_fragment.setViewVisible(false,strDid);
				videoWrapperimage.setVisibility(View.GONE);
				mPlayVideoImageFragment.setViewVisible(false);
				if(mPlayViewImageHolder != null)mPlayViewImageHolder.hideImageView();
				atp_loading_linear.setVisibility(View.GONE);
				mediaPlayerSurfaceViewLayout.setVisibility(View.GONE);
				setVisiHd(true, false, getResources().getString(R.string.connect_failed));
				if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
					onOptionsFullScreen();
				}
				break;
			}
		}
	};

	private Handler p2pHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://re play
				// Restarts from offset 0 of the current file; the old session is stopped first so
				// two sessions never run at once.
				NativeCaller.StopPlayBack(strDid);
				NativeCaller.StartPlayBack(strDid, mTFPlayRecoderCache.filepath, 0, mTFPlayRecoderCache.totalSize,
						mTFPlayRecoderCache.CachePath, Tools.getPhoneSDKIntForPlayBack(),isHD);
				break;
			}
		}
	};

	private Handler cacheHandler = new Handler() {
		public void handleMessage(Message msg) {
			int oneFramesize =msg.getData().getInt("oneFramesize");
			// Adds the size of each cached frame to the running cache total.
			mTFPlayRecoderCache.cacheReceive = oneFramesize+mTFPlayRecoderCache.cacheReceive;
		}
	};
	private Handler mPlayHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 7: // hard play
				if(mTFPlayRecoderCache.mediaPlayerDescory) {
					mTFPlayRecoderCache.mediaPlayerDescory = false;
				}
				mediaPlayerModel.playStop();
				Bundle b = msg.getData();
				String fileName = b.getString("name");
				int startTime = b.getInt("time");
				// Both branches call goToMediaPlay with the same file name; a startTime of 0
				// starts from the beginning.
				if (startTime == 0) {
					goToMediaPlay(strDid +"_"+fileName+".mp4", 0);
				}else {
					goToMediaPlay(strDid +"_"+fileName+".mp4", startTime);
				}
			break;	
			case 8: // start playback of a file
				// The local media player is stopped before a device playback starts, so the two
				// sources never play at the same time.
				mediaPlayerModel.playStop();
				Bundle c = msg.getData();
				String filepath = c.getString("path");
				int totalSize = c.getInt("totalSize");
				String cachepath = c.getString("cachePath");
				NativeCaller.StartPlayBack(strDid, filepath, 0, totalSize, cachepath, Tools.getPhoneSDKIntForPlayBack(),isHD);
				break;
				
				
			case 9: // stop all playback
				mediaPlayerModel.playStop();
				StopAudio();
				NativeCaller.StopPlayBack(strDid);
				// Drops queued frames so none is drawn after playback stops.
				mHandler.removeCallbacksAndMessages(null);
				break;
			case 11: // hide the loading state of the media player view
				mediaPlayerSurfaceViewLayout.setRelativeLayoutBottomColor(false);
				mediaPlayerSurfaceViewLayout.setProgressBar(false);
				mTFPlayRecoderCache.pause = false;
				break;
			}
		}
	};
	

}
