package vstc.CSAIR.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.common.R;
import java.util.ArrayList;
import vstc.CSAIR.bean.PlayBackBean;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.mk.cameraplay.model.MediaPlayerModel;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.widgets.ProgressWheel;
import vstc.CSAIR.widgets.ResultDialog;
import vstc.CSAIR.widgets.SurfaceViewLayout;
import vstc.CSAIR.widgets.common.ExitLoginDialog;

/**
 * Playback screen for recordings on the device's TF card. A worker thread (MyFileThread) does the
 * record DB work and MainHandler does the list row updates.
 */
public class ITFPlayActivity extends Activity  implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener,BridgeService.PlayBackTFInterface,
													SurfaceViewLayout.MediaPlayViewCallBack,MediaPlayerModel.MediaPlayCallBack,BridgeService.SDCardInterface{
	private ListView atp_listview;
	private ArrayList<PlayBackBean> currentMapValue;
	private ExitLoginDialog exitLoginDialog;
	private Context mContext;
	private Handler mFileHandler;
	private TFPlayRecoderCache mTFPlayRecoderCache;
	private ResultDialog resultDialog;
	private boolean isJPEG = false;
	private boolean timeLock;
	private int size;

	/**
	 * Worker thread with its own Looper. mFileHandler stays null until run() reaches this point,
	 * so anything sent before the thread starts will fail.
	 */
	private class MyFileThread extends Thread{
		@Override
		public void run() {
			Looper.prepare();
			// Every case here runs on the worker thread, not the UI thread. Each case only reads
			// the Bundle keys its sender put in: "name" for 3 and 5, "uid" and "time" for 7.
			mFileHandler = new Handler() {
				@Override
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 1:
						LogTools.debug("tf", "file thread check record db");
						tfRecorderFileCheckUpdataDB();
						break;
					case 2:
						LogTools.debug("tf", "file thread check list file");
						tfRecorderListCheckUpdataDB();
						break;
					case 3:
						Bundle getData3 = msg.getData();
						String curentRecoderName = getData3.getString("name");
						updateCurentRecoderDBFile(curentRecoderName);
						break;
					case 4:
						LogTools.debug("tf", "file thread first create record db");
						firstUpdataDB();
						break;
					case 5:
						Bundle getData5 = msg.getData();
						String cacleRecoderName = getData5.getString("name");
						cacleUpdataFile(cacleRecoderName);
						break;
					case 6:
						StartAudio();
						break;
					case 7:
						Bundle getData7 = msg.getData();
						String uid = getData7.getString("uid");
						String name = getData7.getString("time");
						tfRecorderFileCheckError(uid, name);
						break;
					default:
						break;
					}
				}
			};
			// Blocks until the Looper is quit, so the handler above keeps serving messages for the
			// thread's lifetime.
			Looper.loop();
		}
	}
	/**
	 * Updates the download icon, progress wheel and clickability of the selected list row. It
	 * works on the Looper it is given.
	 */
	private class MainHandler extends Handler{
		private MainHandler(Looper looper) {
			super(looper);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Row refresh that only runs while the blue highlight is shown and updateStatus is
				// set. It returns early instead of breaking, which skips the rest of
				// handleMessage.
				if (mTFPlayRecoderCache.showBlueFlag) {
					if(!mTFPlayRecoderCache.updateStatus){
						return ;
					}
					// Rows are recycled, so getChildAt takes an index relative to the first
					// visible position. With selectPos 12 and first visible 10, the child is index
					// 2. Off-screen rows are left alone.
					if (mTFPlayRecoderCache.selectPos >= atp_listview
							.getFirstVisiblePosition()
							&& mTFPlayRecoderCache.selectPos <= atp_listview
									.getLastVisiblePosition()) {
						View vfile = atp_listview.getChildAt(mTFPlayRecoderCache.selectPos
								- atp_listview.getFirstVisiblePosition());
						mTFPlayRecoderCache.type_download_layout = (RelativeLayout) vfile.findViewById(vstc.CSAIR.client.R.id.itp_type_download_layout);
						mTFPlayRecoderCache.type_download = (ImageView) vfile
								.findViewById(vstc.CSAIR.client.R.id.itp_type_download);
						mTFPlayRecoderCache.type_progress_bar_wheel = (ProgressWheel) vfile
								.findViewById(vstc.CSAIR.client.R.id.progress_bar_wheel2);
						// A JPEG entry never offers a download: both icons are hidden and the row
						// is not clickable.
						if(!isJPEG){
							String dbStauts = checkDBFileStautsForName(mTFPlayRecoderCache.recoderName);
							// In this message a status of 3 (download in progress) is dropped back
							// to 0 before the icons are redrawn, so the row always ends in the
							// idle state.
							if(mTFPlayRecoderCache.showRecoderStatusDownload == 3){
								mTFPlayRecoderCache.showRecoderStatusDownload = 0;
							}
							if(mTFPlayRecoderCache.type_progress_bar_wheel != null){
								mTFPlayRecoderCache.type_progress_bar_wheel.setVisibility(View.GONE);
							}
							if(mTFPlayRecoderCache.type_download != null){
								mTFPlayRecoderCache.type_download.setVisibility(View.VISIBLE);
							}
							// "ok" from the DB means the file is already saved, so the row shows
							// the loaded icon and takes no clicks.
							if(dbStauts.equals("ok")){
								if (mTFPlayRecoderCache.type_download_layout != null){
									mTFPlayRecoderCache.type_download_layout.setClickable(false);
								}
								if (mTFPlayRecoderCache.type_download != null){
									mTFPlayRecoderCache.type_download.setBackgroundResource(vstc.CSAIR.client.R.drawable.ic_recoder_loaded);
								}
							}else{
								if (mTFPlayRecoderCache.type_download_layout != null){
									mTFPlayRecoderCache.type_download_layout.setClickable(true);
								}
								if (mTFPlayRecoderCache.type_download != null){
									mTFPlayRecoderCache.type_download.setBackgroundResource(vstc.CSAIR.client.R.drawable.ic_recoder_download);
								}
							}
						}else{
							if (mTFPlayRecoderCache.type_progress_bar_wheel != null) {
								mTFPlayRecoderCache.type_progress_bar_wheel
										.setVisibility(View.GONE);
							}
							if (mTFPlayRecoderCache.type_download != null) {
								mTFPlayRecoderCache.type_download
										.setVisibility(View.GONE);
							}
							if (mTFPlayRecoderCache.type_download_layout != null) {
								mTFPlayRecoderCache.type_download_layout
								.setClickable(false);
							}
						}
					}
				}
				break;
			// Like message 1, but it keeps an in-progress download visible. The status is cleared
			// only once the DB reports the file as "ok".
			case 6:
				if (mTFPlayRecoderCache.showBlueFlag) {
					if(!mTFPlayRecoderCache.updateStatus){
						return ;
					}
					if (mTFPlayRecoderCache.selectPos >= atp_listview
							.getFirstVisiblePosition()
							&& mTFPlayRecoderCache.selectPos <= atp_listview
									.getLastVisiblePosition()) {
						View vfile = atp_listview.getChildAt(mTFPlayRecoderCache.selectPos
								- atp_listview.getFirstVisiblePosition());
						mTFPlayRecoderCache.type_download_layout = (RelativeLayout) vfile.findViewById(vstc.CSAIR.client.R.id.itp_type_download_layout);
						mTFPlayRecoderCache.type_download = (ImageView) vfile
								.findViewById(vstc.CSAIR.client.R.id.itp_type_download);
						mTFPlayRecoderCache.type_progress_bar_wheel = (ProgressWheel) vfile
								.findViewById(vstc.CSAIR.client.R.id.progress_bar_wheel2);
						if(!isJPEG){
							String dbStauts = checkDBFileStautsForName(mTFPlayRecoderCache.recoderName);
							if(dbStauts.equals("ok")){
								mTFPlayRecoderCache.showRecoderStatusDownload = 0;
							}
							// Status 3 marks a running download: the row is locked and the wheel
							// replaces the download icon.
							if(mTFPlayRecoderCache.showRecoderStatusDownload == 3){
								// download still running: keep the progress wheel shown
								if (mTFPlayRecoderCache.type_download_layout != null){
									mTFPlayRecoderCache.type_download_layout.setClickable(false);
								}
								if (mTFPlayRecoderCache.type_progress_bar_wheel != null) {
									mTFPlayRecoderCache.type_progress_bar_wheel.setVisibility(View.VISIBLE);
								}
								if (mTFPlayRecoderCache.type_download != null) {
									mTFPlayRecoderCache.type_download.setVisibility(View.GONE);
								}
							}else{
								if(mTFPlayRecoderCache.type_progress_bar_wheel != null){
									mTFPlayRecoderCache.type_progress_bar_wheel.setVisibility(View.GONE);
								}
								if(mTFPlayRecoderCache.type_download != null){
									mTFPlayRecoderCache.type_download.setVisibility(View.VISIBLE);
								}
								if(dbStauts.equals("ok")){
									if (mTFPlayRecoderCache.type_download_layout != null){
										mTFPlayRecoderCache.type_download_layout.setClickable(false);
									}
									if (mTFPlayRecoderCache.type_download != null){
										mTFPlayRecoderCache.type_download.setBackgroundResource(vstc.CSAIR.client.R.drawable.ic_recoder_loaded);
									}
								}else{
									if (mTFPlayRecoderCache.type_download_layout != null){
										mTFPlayRecoderCache.type_download_layout.setClickable(true);
									}
									if (mTFPlayRecoderCache.type_download != null){
										mTFPlayRecoderCache.type_download.setBackgroundResource(vstc.CSAIR.client.R.drawable.ic_recoder_download);
									}
								}
							}
						}else{
							if (mTFPlayRecoderCache.type_progress_bar_wheel != null) {
								mTFPlayRecoderCache.type_progress_bar_wheel
										.setVisibility(View.GONE);
							}
							if (mTFPlayRecoderCache.type_download != null) {
								mTFPlayRecoderCache.type_download
										.setVisibility(View.GONE);
							}
							if (mTFPlayRecoderCache.type_download_layout != null) {
								mTFPlayRecoderCache.type_download_layout
								.setClickable(false);
							}
						}
					}
				}
				break;
			// Download finished. The status is reset to idle and the loaded icon is shown, but
			// only while updateStatus is set. The DB update, toast and dialog still run when the
			// row is off screen.
			case 3:
				if(mTFPlayRecoderCache.selectPos >= atp_listview
						.getFirstVisiblePosition()
						&& mTFPlayRecoderCache.selectPos <= atp_listview
								.getLastVisiblePosition()){
					View vfile = atp_listview.getChildAt(mTFPlayRecoderCache.selectPos
							- atp_listview.getFirstVisiblePosition());
					mTFPlayRecoderCache.type_download_layout = (RelativeLayout) vfile.findViewById(vstc.CSAIR.client.R.id.itp_type_download_layout);
					mTFPlayRecoderCache.type_download = (ImageView) vfile
							.findViewById(vstc.CSAIR.client.R.id.itp_type_download);
					mTFPlayRecoderCache.type_progress_bar_wheel = (ProgressWheel) vfile
							.findViewById(vstc.CSAIR.client.R.id.progress_bar_wheel2);
					mTFPlayRecoderCache.showRecoderStatusDownload = 0;
					if(mTFPlayRecoderCache.updateStatus){
						if (mTFPlayRecoderCache.type_progress_bar_wheel != null) {
							mTFPlayRecoderCache.type_progress_bar_wheel
									.setVisibility(View.GONE);
						}
						if (mTFPlayRecoderCache.type_download != null) {
							mTFPlayRecoderCache.type_download
									.setVisibility(View.VISIBLE);
							mTFPlayRecoderCache.type_download.setBackgroundResource(vstc.CSAIR.client.R.drawable.ic_recoder_loaded);
						}
					}
				}
				// A new Message is built each time, because a sent Message must not be reused. Its
				// "name" key is what worker case 3 reads.
				Message cmsg = new Message();
				Bundle data = new Bundle();
				data.putString("name", mTFPlayRecoderCache.recoderName);
				cmsg.setData(data);
				cmsg.what = 3;
				mFileHandler.sendMessage(cmsg);
				Toast.makeText(mContext,
						getResources().getString(R.string.susave_video_to_sd),
						Toast.LENGTH_LONG).show();
				if (resultDialog != null) {
					resultDialog
							.showDialog(6, true);
				}
				break;
			// Download start. Status 3 is set before tfRecorderToFile() runs, so messages 6 and 14
			// see it as busy. It does nothing when the row is not visible.
			case 4:
				if(mTFPlayRecoderCache.selectPos >= atp_listview
						.getFirstVisiblePosition()
						&& mTFPlayRecoderCache.selectPos <= atp_listview
								.getLastVisiblePosition()){
					View vfile = atp_listview.getChildAt(mTFPlayRecoderCache.selectPos
							- atp_listview.getFirstVisiblePosition());
					mTFPlayRecoderCache.type_download_layout = (RelativeLayout) vfile.findViewById(vstc.CSAIR.client.R.id.itp_type_download_layout);
					mTFPlayRecoderCache.type_download = (ImageView) vfile
							.findViewById(vstc.CSAIR.client.R.id.itp_type_download);
					mTFPlayRecoderCache.type_progress_bar_wheel = (ProgressWheel) vfile
							.findViewById(vstc.CSAIR.client.R.id.progress_bar_wheel2);
					mTFPlayRecoderCache.showRecoderStatusDownload = 3;
					if (mTFPlayRecoderCache.type_download_layout != null){
						mTFPlayRecoderCache.type_download_layout.setClickable(false);
					}
					if (mTFPlayRecoderCache.type_download != null) {
						mTFPlayRecoderCache.type_download
								.setVisibility(View.GONE);
					}
					if (mTFPlayRecoderCache.type_progress_bar_wheel != null) {
						mTFPlayRecoderCache.type_progress_bar_wheel
								.setVisibility(View.VISIBLE);
						// The wheel count restarts, so a new download does not continue from the
						// previous one's progress.
						mTFPlayRecoderCache.type_progress_bar_wheel.resetCount();
					}
					tfRecorderToFile();
				}
				break;
			// Download cancelled or failed. The download icon comes back but the row stays
			// unclickable here, and message 6 may make it clickable again later.
			case 5:
				if(mTFPlayRecoderCache.selectPos >= atp_listview
						.getFirstVisiblePosition()
						&& mTFPlayRecoderCache.selectPos <= atp_listview
								.getLastVisiblePosition()){
					View vfile = atp_listview.getChildAt(mTFPlayRecoderCache.selectPos
							- atp_listview.getFirstVisiblePosition());
					mTFPlayRecoderCache.type_download_layout = (RelativeLayout) vfile.findViewById(vstc.CSAIR.client.R.id.itp_type_download_layout);
					mTFPlayRecoderCache.type_download = (ImageView) vfile
							.findViewById(vstc.CSAIR.client.R.id.itp_type_download);
					mTFPlayRecoderCache.type_progress_bar_wheel = (ProgressWheel) vfile
							.findViewById(vstc.CSAIR.client.R.id.progress_bar_wheel2);
					mTFPlayRecoderCache.showRecoderStatusDownload = 0;
					if (mTFPlayRecoderCache.type_progress_bar_wheel != null) {
						mTFPlayRecoderCache.type_progress_bar_wheel
								.setVisibility(View.GONE);
					}
					if(mTFPlayRecoderCache.type_download_layout != null){
						mTFPlayRecoderCache.type_download_layout.setClickable(false);
					}
					if (mTFPlayRecoderCache.type_download != null) {
						mTFPlayRecoderCache.type_download
								.setVisibility(View.VISIBLE);
						mTFPlayRecoderCache.type_download.setBackgroundResource(vstc.CSAIR.client.R.drawable.ic_recoder_download);
					}
				}
				break;
			case 10:
				stopProgressDialog();
				// Clears timeLock once the progress dialog is dismissed.
				timeLock = false;
				break;
			case 12:
				onSwitchCalender(false, false);
				break;
			case 14:
				// Switch playback to a list item. "position" must be a valid index into
				// currentMapValue.
				Bundle getData = msg.getData();
				int pos = getData.getInt("position");
				PlayBackBean bean = currentMapValue.get(pos);
				String playPath = bean.getPath();
				// The path must have at least 14 characters, or substring throws. The first 14
				// form the cache message and the first 8 the short name. For example,
				// "20230101120000_x" gives "20230101120000" and "20230101".
				String playNameOld = playPath.substring(0, 14);
				String playName = playNameOld.substring(0,8);
				String playtime = getShortTime(playPath);
				int playSize = bean.getSize();
				// same item already selected: nothing to switch
				if(pos == mTFPlayRecoderCache.selectPos){
					if(mTFPlayRecoderCache.selectTime.equals(playtime)){
						return ;
					}
				}
				// The target is cached before the download check, so the dialog in the next branch
				// can resume the switch from these fields.
				mTFPlayRecoderCache.switchPlay = true;
				mTFPlayRecoderCache.cacheMess = playNameOld;
				mTFPlayRecoderCache.cacheName = playName;
				mTFPlayRecoderCache.cachePath = playPath;
				mTFPlayRecoderCache.cacheTime = playtime;
				mTFPlayRecoderCache.cachePos = pos;
				mTFPlayRecoderCache.cacheSize = playSize;
				// While a download runs (status 3), the switch waits for the user to confirm in
				// dialog 7 instead of starting at once.
				if(mTFPlayRecoderCache.showRecoderStatusDownload == 3){
					exitLoginDialog.showDialog(7);
					return ;
				}
				goToPlay(playPath , playNameOld , playSize ,pos ,playName ,playtime);
				break;
			default:
				break;
			}
		}
	}
}
