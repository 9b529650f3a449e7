package vstc.CSAIR.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import vstc.CSAIR.able.ExitLoginCallBack;
import vstc.CSAIR.activity.tools.AutoToast;
import vstc.CSAIR.bean.PlayBackBean;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.mk.cameraplay.model.MediaPlayerModel;
import vstc.CSAIR.sdvideo.PlayVideoFragment;
import vstc.CSAIR.sdvideo.PlayVideoImageFragment;
import vstc.CSAIR.sdvideo.PlayViewImageHolder;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.widgets.CalendarView;
import vstc.CSAIR.widgets.DeleteTwoWayDialog;
import vstc.CSAIR.widgets.SurfaceViewLayout;
import vstc.CSAIR.widgets.SwipeListLayout;
import vstc.CSAIR.widgets.common.ExitLoginDialog;

import vstc2.nativecaller.NativeCaller;
import vstc2.net.okhttp.FinalConstants;

/**
 * Lists SD-card recordings by day, plays them, and deletes them on a device given by strDid.
 * Device replies arrive through the BridgeService callbacks.
 */
public class ITFPlayActivity extends Activity implements View.OnClickListener,
		CustomProgressDialog.OnTimeOutListener, BridgeService.PlayBackTFInterface,
		SurfaceViewLayout.MediaPlayViewCallBack, MediaPlayerModel.MediaPlayCallBack,
		BridgeService.SDCardInterface {

	public RelativeLayout atp_playbottom_relative;
	private ListView atp_listview;
	public ImageView atp_back_iv;
	private ImageView atp_rightarrow_iv;
	private TextView atp_title_center_tv, atp_rightarrow_tv, atp_play_time_tv,
			atp_leftarrow_tv, atp_leftarrow_delete, atp_bottom_choice, atp_bottom_delete;
	private ImageView atp_leftarrow_iv;
	private LinearLayout atp_data_layout, atp_loading_linear;
	private SurfaceViewLayout mediaPlayerSurfaceViewLayout;
	private SeekBar atp_seekbar;
	private ImageView atp_leftarrow_data, fpv_pause_iv, imageFullScreen;
	private FrameLayout videoWrapper, videoWrapperimage;
	private CalendarView dc_calendar;
	private TextView dc_month_tv, dc_year_tv;
	private ImageView dc_cancel_iv, dc_left_arrow_iv, dc_right_arrow_iv;
	private RelativeLayout dc_left_arrow_layout, dc_right_arrow_layout;
	private MediaPlayerModel mediaPlayerModel;
	private PlayVideoFragment atp_play_fragment;
	private PlayVideoImageFragment mPlayVideoImageFragment;
	private ArrayList<String> groupList;
	private Map<String, ArrayList<PlayBackBean>> childMap;
	private ArrayList<PlayBackBean> currentMapValue;
	private ArrayList<PlayBackBean> removeMapValue;
	private TFPlayRecoderCache mTFPlayRecoderCache;
	private DeleteTwoWayDialog mDeleteTwoWayDialog;
	private DeleteTwoWayDialog mDeleteTwoWayDialogSingle;
	private PlayViewImageHolder mPlayViewImageHolder;
	private PlayBackBean singlePlayBackBean;
	private ExitLoginDialog exitLoginDialog;
	private ExitLoginDialog exitTFRecordDialog;
	private Handler mFileHandler;
	private MainHandler mMainHandler;
	private String strDid;
	private String strPwd;
	private TFPlayListViewAdapter tfPlayListViewAdapter;

	/**
	 * Marks a recording path chosen for deletion in edit mode. The entries are keyed in
	 * mDeletemap.
	 */
	class DeleteBean {
		private String path;
		private boolean delete;
	}

	private boolean h264Orh265 = false;// true：265，false：264
	private boolean firstAnimation = false;
	private boolean endAnimation = false;
	private boolean editDeletePlay = false;
	private int currentIndex = 0;
	private int currentIndexResult = -1;
	private boolean timeLock;
	private ServiceConnection connection;
	Map<String, DeleteBean> mDeletemap;
	private Set<SwipeListLayout> sets;
	private int currentPageIndex;
	private int size;
	private Handler loadHandler;
	private Handler setHandler;

	private void initListener() {

		Intent service = new Intent(this, BridgeService.class);
		// The service is bound and the SD-card callback is registered before the list request, so
		// the reply has a receiver.
		bindService(service, connection, Context.BIND_AUTO_CREATE);
		BridgeService.setSDCardInterface(this);

		startProgressDialog();
		// timeLock is set while the first record list is still loading, with the progress dialog
		// shown.
		timeLock = true;
		// bridgeService注册设置回调
		BridgeService.setPlayBackTFInterface(this);
		// 回放录像列表
		LogTools.debug("tf", "request recoder data");
		// Requests page currentPageIndex of the SD-card record list, at up to 500 entries per
		// page.
		NativeCaller.PPPPGetSDCardRecordFileList(strDid, currentPageIndex, 500);

		dc_cancel_iv.setOnClickListener(this);
		dc_left_arrow_layout.setOnClickListener(this);
		dc_left_arrow_iv.setOnClickListener(this);

		dc_right_arrow_layout.setOnClickListener(this);
		dc_right_arrow_iv.setOnClickListener(this);

		// 删除的回调事件
		mDeleteTwoWayDialog.setExitLoginCallback(new ExitLoginCallBack() {
			@Override
			public void exitLogin(int flag, int strid) {
				if (flag == 1) {
					// 取消
				} else if (flag == 2) {
					// 删除多条录像，判断是否全选
					boolean selectAll = false;// 全选
					// All items count as selected only when every row shown is marked. Only then
					// can an empty list after deletion trigger a reload.
					if (mDeletemap.size() == currentMapValue.size()) {
						selectAll = true;
					} else {
						selectAll = false;
					}
					// 删除所选择的录像,currentMapValue当前展示的数据
					for (Map.Entry<String, ITFPlayActivity.DeleteBean> entry : mDeletemap.entrySet()) {
						for (PlayBackBean bean : currentMapValue) {
							// Matching is by path. The first match for each marked entry is
							// removed from the shown list and the per-day map, and is kept in
							// removeMapValue.
							if (entry.getValue().path.equals(bean.getPath())) {
								currentMapValue.remove(bean);
								removeMapValue.add(bean);
								childMap.get(groupList.get(currentIndex)).remove(bean);
								NativeCaller.TransferMessage(strDid, "del_file.cgi?name=" + bean.getPath()
										+ "&loginuse=admin&loginpas=" + strPwd + "&user=admin&pwd="
										+ strPwd, 1);
								break;
							}
						}
					}
					mDeletemap.clear();
					setEditItem();
					// 当前列表数据为空,刷新左右箭头数据
					if (selectAll && currentMapValue.isEmpty()) {
						startProgressDialogDo();
						String stime = refreshDelateArrow();
						Message message = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("time", stime);
						message.setData(bundle);
						message.what = 2;
						loadHandler.sendMessageDelayed(message, 1500);

					} else {
						if (tfPlayListViewAdapter != null) {
							tfPlayListViewAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		});

		// 单条录像删除的回调事件
		mDeleteTwoWayDialogSingle.setExitLoginCallback(new ExitLoginCallBack() {
			@Override
			public void exitLogin(int flag, int strid) {
				if (flag == 1) {
					// 取消
				} else if (flag == 2) {
					// Deleting the file that is playing must stop playback first, so the player
					// never keeps reading a file that is gone. A recording download in progress
					// (status 3) is ended first through main-handler message 5.
					if (mTFPlayRecoderCache.playFlag) {// 当前视频处于播放状态
						if (mTFPlayRecoderCache.filepath.equals(singlePlayBackBean.getPath())) {
							// 结束下载
							if (mTFPlayRecoderCache.showRecoderStatusDownload == 3) {
								mTFPlayRecoderCache.showRecoderStatusDownload = 0;
								mMainHandler.sendEmptyMessage(5);
							}
							NativeCaller.StopPlayBack(strDid);
							mediaPlayerModel.playStop();
							atp_seekbar.setProgress(mTFPlayRecoderCache.progressTotal);
							atp_seekbar.setSecondaryProgress(mTFPlayRecoderCache.progressTotal);
							mTFPlayRecoderCache.isPlaying = false;
							fpv_pause_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_small_pause);
							StopAudio();// 停止播放声音
							mTFPlayRecoderCache.showBlueFlag = false;
							mTFPlayRecoderCache.selectPos = -1;// 停止播放
							atp_playbottom_relative.setVisibility(View.GONE);
							atp_play_time_tv.setVisibility(View.GONE);
							videoWrapper.setVisibility(View.GONE);
							atp_play_fragment.setViewVisible(false, strDid);
							videoWrapperimage.setVisibility(View.GONE);
							mPlayVideoImageFragment.setViewVisible(false);
							if (mPlayViewImageHolder != null) {
								mPlayViewImageHolder.hideImageView();
							}
							atp_loading_linear.setVisibility(View.GONE);
							mediaPlayerSurfaceViewLayout.setVisibility(View.GONE);
							setVisiHd(true, true, "");
							editDeletePlay = true;
						}
					}
					// The delete request goes to the device whether or not the file was playing.
					// The password is sent for both login parameter pairs.
					NativeCaller.TransferMessage(strDid, "del_file.cgi?name=" + singlePlayBackBean.getPath() + "&loginuse=admin&loginpas=" + strPwd + "&user=admin&pwd=" + strPwd, 1);
					// 处理删除
					currentMapValue.remove(singlePlayBackBean);
					removeMapValue.add(singlePlayBackBean);
					// The item is also removed from the per-day map, so reopening this day from
					// the calendar does not bring the deleted item back.
					childMap.get(groupList.get(currentIndex)).remove(singlePlayBackBean);
					// When the day's list becomes empty, the arrows are refreshed and a reload
					// (message 2) is posted after 1500 ms, carrying the time returned by
					// refreshDelateArrow.
					if (currentMapValue.isEmpty()) {
						startProgressDialogDo();
						String stime = refreshDelateArrow();
						Message message = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("time", stime);
						message.setData(bundle);
						message.what = 2;
						loadHandler.sendMessageDelayed(message, 1500);
					} else {
						if (tfPlayListViewAdapter != null) {
							tfPlayListViewAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		});


		dc_calendar.setOnItemClickListenerString(new CalendarView.OnItemClickListenerString() {
			@Override
			public void moveTouchRight() {
				String data = dc_calendar.clickRightMonth();
				String[] datas = data.split("-");
				dc_year_tv.setText("" + datas[0]);
				if (isZh() == true) {
					dc_month_tv.setText(datas[1] + "月");
				} else {
					dc_month_tv.setText(datas[1]);
				}
				dc_calendar.setCurrentMonth(datas[1]);
			}

			@Override
			public void moveTouchLeft() {
				String data = dc_calendar.clickLeftMonth();
				String[] datas = data.split("-");
				dc_year_tv.setText("" + datas[0]);
				if (isZh() == true) {
					dc_month_tv.setText(datas[1] + "月");
				} else {
					dc_month_tv.setText(datas[1]);
				}
				dc_calendar.setCurrentMonth(datas[1]);
			}

			@Override
			public void OnItemClick(String y, String m, int d) {

				// Message 12 is posted 50 ms after a calendar day is tapped, ahead of the list
				// switch below.
				mMainHandler.sendEmptyMessageDelayed(12, 50);
				String currentClickData = "";
				// A day below 10 is padded to two digits so the string matches the eight-character
				// day keys in groupList. For example, day 5 with month "07" gives y + "07" + "05".
				if (d >= 0 && d < 10) {
					currentClickData = y + m + "0" + d;
				} else {
					currentClickData = y + m + d;
				}
				for (int i = 0; i < groupList.size(); i++) {
					if (currentClickData.equals(groupList.get(i))) {
						currentIndexResult = i;
						break;
					}
				}
				// If the lookup or the substrings throw, the error is only logged. currentIndex is
				// then left unchanged, because it is assigned after those calls.
				try {
					String key = groupList.get(currentIndexResult);
					if (key.equals(mTFPlayRecoderCache.currentClickData)) {
						mTFPlayRecoderCache.showBlueFlag = true;
					} else {
						mTFPlayRecoderCache.showBlueFlag = false;
					}
					for (Map.Entry<String, ArrayList<PlayBackBean>> entry : childMap.entrySet()) {
						if (key.equals(entry.getKey())) {
							currentMapValue = entry.getValue();
						}
					}
					tfPlayListViewAdapter = new TFPlayListViewAdapter(currentMapValue);
					atp_listview.setAdapter(tfPlayListViewAdapter);
					tfPlayListViewAdapter.notifyDataSetChanged();

					// 滚动到缓存的播放条目
					if (mTFPlayRecoderCache.cacheName.length() >= 8) {
						if (key.equals(mTFPlayRecoderCache.cacheName.substring(0, 8))) {
							atp_listview.smoothScrollToPosition(mTFPlayRecoderCache.cachePos);
						}
					}
					currentIndex = currentIndexResult;
					// A key laid out as year, month, day becomes "MM-dd" here. For example, the
					// last four characters "0705" give "07-05".
					refreshArrowResult(key.substring(4, 6) + "-" + key.substring(6));
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void logcatStart() {
			}
		});

		atp_back_iv.setOnClickListener(this);
		atp_leftarrow_data.setOnClickListener(this);
		atp_leftarrow_iv.setOnClickListener(this);
		atp_rightarrow_iv.setOnClickListener(this);
		atp_data_layout.setOnClickListener(this);
		fpv_pause_iv.setOnClickListener(this);
		imageFullScreen.setOnClickListener(this);
		atp_leftarrow_delete.setOnClickListener(this);
		atp_bottom_choice.setOnClickListener(this);
		atp_bottom_delete.setOnClickListener(this);

		if (!atp_leftarrow_tv.equals(" ")) {
			atp_leftarrow_tv.setOnClickListener(this);
		}
		if (!atp_rightarrow_tv.equals(" ")) {
			atp_rightarrow_tv.setOnClickListener(this);
		}
		atp_title_center_tv.setOnClickListener(this);

		atp_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (h264Orh265) {
					if (mTFPlayRecoderCache.showRecoderStatusDownload == 3) {
						AutoToast.showText(ITFPlayActivity.this, "正在下载录制，不支持拖动");
						return;
					}
				}
				int pos = seekBar.getProgress();
				// A seek is honoured only inside the part already received. The position is a
				// fraction of that part: pos 30 with cacheReceive 120 gives 0.25.
				if (pos <= mTFPlayRecoderCache.cacheReceive) {
					mTFPlayRecoderCache.setProgress = pos;
					mTFPlayRecoderCache.setPos = (float) mTFPlayRecoderCache.setProgress / mTFPlayRecoderCache.cacheReceive;
					long position = NativeCaller.PlayBackMovePos(strDid, mTFPlayRecoderCache.setPos);
					int flag = (int) position;
					// Only a positive position from the native call is applied. Any other value
					// leaves playback where it is.
					if (flag > 0) {
						NativeCaller.SetPlayBackPos(strDid, position);
					}
				}
				// Progress updates resume 2 s after the drag ends. onStartTrackingTouch cancels
				// the same message 1.
				setHandler.sendEmptyMessageDelayed(1, 2000);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekbar) {
				// For H.265 with a download running, a drag leaves updates running. This matches
				// onStopTrackingTouch, which refuses the seek in that state.
				if (h264Orh265) {
					if (mTFPlayRecoderCache.showRecoderStatusDownload == 3) {

					} else {
						mTFPlayRecoderCache.trackPos = true;
						setHandler.removeMessages(1);
					}
				} else {
					mTFPlayRecoderCache.trackPos = true;
					setHandler.removeMessages(1);
				}
			}

			@Override
			public void onProgressChanged(SeekBar seekbar, int arg1, boolean arg2) {
				// The buffered (secondary) progress is drawn only while isRefPro is set. It is
				// drawn only while it does not exceed progressTotal.
				if (!mTFPlayRecoderCache.isRefPro) {
					return;
				}
				if (mTFPlayRecoderCache.cacheReceive <= mTFPlayRecoderCache.progressTotal) {
					atp_seekbar.setSecondaryProgress(mTFPlayRecoderCache.cacheReceive);
				}
			}
		});

		atp_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 开始拖动时关闭所有已展开的侧滑菜单
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && sets.size() > 0) {
					for (SwipeListLayout s : sets) {
						s.setStatus(SwipeListLayout.Status.Close, true);
						sets.remove(s);
					}
				}

			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				firstAnimation = false;
				endAnimation = false;
				// updateStatus is true only while the selected row is inside the visible range,
				// from firstVisibleItem to firstVisibleItem + visibleItemCount - 1.
				if (mTFPlayRecoderCache.selectPos >= firstVisibleItem && mTFPlayRecoderCache.selectPos <= firstVisibleItem + visibleItemCount - 1) {
					mTFPlayRecoderCache.updateStatus = true;
				} else {
					mTFPlayRecoderCache.updateStatus = false;
				}
				int lastInScreen = firstVisibleItem + visibleItemCount;
			}
		});

		atp_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PlayBackBean bean = currentMapValue.get(position);
				String path = bean.getPath();
				// The first 14 characters of a path hold the record's timestamp. The first 8 of
				// these are the day key used in groupList.
				String mess = path.substring(0, 14);
				String name = mess.substring(0, 8);
				String time = getShortTime(path);
				int size = bean.getSize();
				// 点击的是当前选中项时不处理
				if (position == mTFPlayRecoderCache.selectPos && mTFPlayRecoderCache.selectTime.equals(time)) {
				} else {
					mTFPlayRecoderCache.switchPlay = true;
					mTFPlayRecoderCache.cacheMess = mess;
					mTFPlayRecoderCache.cacheName = name;
					mTFPlayRecoderCache.cachePath = path;
					mTFPlayRecoderCache.cacheTime = time;
					mTFPlayRecoderCache.cachePos = position;
					mTFPlayRecoderCache.cacheSize = size;
					// While a recording download is running (status 3), switching files needs
					// confirmation through dialog 7. The target is kept in the cache fields for
					// the confirm callback.
					if (mTFPlayRecoderCache.showRecoderStatusDownload == 3) {
						exitLoginDialog.showDialog(7);
					} else {
						goToPlay(path, mess, size, position, name, time);
					}
				}
			}
		});

		/**
		 *  录像下载中切换播放时的确认回调
		 */
		exitLoginDialog.setExitLoginCallback(new ExitLoginCallBack() {
			@Override
			public void exitLogin(int progress, int type) {
				if (progress == 1) {
					// Cancel keeps the current file and scrolls back to the row that is playing.
					atp_listview.smoothScrollToPosition(mTFPlayRecoderCache.selectPos);
				} else if (progress == 2) {
					// After confirmation, playback is paused with mode 4. File-handler message 5,
					// carrying the recording name, is posted after 2 s. Then the cached target is
					// played.
					NativeCaller.PausePlayBack(strDid, 4);
					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("name", mTFPlayRecoderCache.recoderName);
					message.setData(bundle);
					message.what = 5;
					mFileHandler.sendMessageDelayed(message, 2000);
					goToPlay(mTFPlayRecoderCache.cachePath,
							mTFPlayRecoderCache.cacheMess,
							mTFPlayRecoderCache.cacheSize,
							mTFPlayRecoderCache.cachePos, mTFPlayRecoderCache.cacheName,
							mTFPlayRecoderCache.cacheTime);

				}
			}
		});

		/**
		 * 此方法用来整个界面录像回放回退使用
		 */
		exitTFRecordDialog.setExitLoginCallback(new ExitLoginCallBack() {
			@Override
			public void exitLogin(int progress, int type) {
				if (progress == 1) {
					atp_listview.smoothScrollToPosition(mTFPlayRecoderCache.selectPos);
				} else if (progress == 2) {
					// doSdFlag is cleared before leaving the playback screen.
					FinalConstants.doSdFlag = false;
					exit(true, true);
				}
			}
		});
	}

}
