package vstc.CSAIR.activity;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.common.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import vstc.CSAIR.bean.PlayBackBean;
import vstc.CSAIR.db.RecoderDownDBManager;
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

import vstc2.nativecaller.NativeCaller;

public class ITFPlayActivity extends Activity implements View.OnClickListener,
		CustomProgressDialog.OnTimeOutListener, BridgeService.PlayBackTFInterface,
		SurfaceViewLayout.MediaPlayViewCallBack, MediaPlayerModel.MediaPlayCallBack, BridgeService.SDCardInterface {

	private boolean notitionCall;
	private String strDid;
	public TextView atp_cameraname_tv;
	public ImageView atp_back_iv;
	public RelativeLayout atp_playbottom_relative;

	/**
	 * 广播通知文件参数
	 */
	private String notitionnameFile;
	private String notitionpath;
	private String notitionmess;
	private String notitionmTime;

	private int notitionsize;
	private int notitionmpos;

	private MainHandler mMainHandler;
	private SurfaceViewLayout mediaPlayerSurfaceViewLayout;
	private MediaPlayerModel mediaPlayerModel;

	private ImageView fpv_pause_iv;
	private TextView atp_play_time_tv;

	/**
	 * 删除部分-----start
	 **/
	// 是否处于编辑删除状态
	private boolean editDelete = false;
	// 进入编辑状态的动画标记
	private boolean firstAnimation = false;
	// 退出编辑状态的动画标记
	private boolean endAnimation = false;
	// 全选
	private boolean choiceAll = false;
	// 退出编辑状态后的播放标记
	private boolean editDeletePlay = false;
	private RelativeLayout tf_select_layout;
	// 列表删除
	private TextView atp_leftarrow_delete;
	private ImageView atp_leftarrow_data;
	private TextView atp_bottom_choice;
	private ListView atp_listview;
	private TFPlayListViewAdapter tfPlayListViewAdapter;
	private SeekBar atp_seekbar;
	private RelativeLayout atp_top_linear;
	/**
	 * 删除部分-----end
	 **/

	/***************************** 录像回放的数据 ********************************/
	private FrameLayout videoWrapper;
	private FrameLayout videoWrapperimage;
	private PlayVideoFragment atp_play_fragment;
	private ImageView atp_hd_view;
	private TextView atp_hd_text;
	private LinearLayout atp_hd_linear;
	private PlayVideoImageFragment mPlayVideoImageFragment;
	private CalendarView dc_calendar;
	// 存放分组数据
	private ArrayList<String> groupList;
	// 存放子项数据
	private Map<String, ArrayList<PlayBackBean>> childMap;
	// 存放当前组对应的全部数据
	private ArrayList<PlayBackBean> currentMapValue;
	private static final int MAXCOUNT = 500;
	private int fileTFCount;
	// 总页数
	private int TotalPageSize;
	// 当前页
	private int currentPageIndex;
	private int size;
	// 当前选中的日期索引
	private int currentIndex = 0;
	// 通知请求过来的数据当前选中天数
	private int currentIndexResult = -1;

	private Handler loadHandler;
	private TFPlayRecoderCache mTFPlayRecoderCache;
	public boolean requestVisi = false;
	private List<PlayBackBean> listsSource;
	private Handler mFileHandler;
	// 录像下载数据库
	private RecoderDownDBManager dbManager;
	private PlayViewImageHolder mPlayViewImageHolder;
	private LinearLayout atp_loading_linear;
	private DeleteTwoWayDialog mDeleteTwoWayDialog;
	Map<String, DeleteBean> mDeletemap;

	/*********************************
	 * 录像回放的数据 end
	 ********************************/

	class DeleteBean {
		private boolean delete;
		private String path;
	}

	/**
	 * 设置编辑和取消按钮的点击监听事件
	 */
	private void setEditItem() {
		if (tfPlayListViewAdapter == null)
			return;

		if (!editDelete) {
			editDelete = true;
			atp_leftarrow_data.setImageResource(vstc.CSAIR.client.R.drawable.ic_left_data_delete);
			firstAnimation = true;
			atp_leftarrow_delete.setText(com.common.R.string.capture_cancle);
			// Slides the selection bar up from one full height below itself over 1 second. The
			// exit animation runs the same slide in reverse.
			TranslateAnimation mAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			mAnimation.setDuration(1000);
			tf_select_layout.startAnimation(mAnimation);
			tf_select_layout.setVisibility(View.VISIBLE);

			// Shrinks the top area by the height of the selection bar that slides in. Leaving edit
			// mode restores WRAP_CONTENT.
			RelativeLayout.LayoutParams ll2 = (RelativeLayout.LayoutParams) atp_top_linear
					.getLayoutParams();
			ll2.height = atp_top_linear.getHeight()
					- tf_select_layout.getLayoutParams().height;
			atp_top_linear.setLayoutParams(ll2);
			// Entering edit mode always starts with an empty selection.
			mDeletemap.clear();

			// Message 5 is sent before stopping playback and sent again after the status is reset
			// to 0, so the handler sees the state both before and after the reset.
			if (mTFPlayRecoderCache.showRecoderStatusDownload == 3)
				mMainHandler.sendEmptyMessage(5);

			NativeCaller.StopPlayBack(strDid);

			if (mTFPlayRecoderCache.showRecoderStatusDownload == 3) {
				mTFPlayRecoderCache.showRecoderStatusDownload = 0;
				mMainHandler.sendEmptyMessage(5);

			}

			mediaPlayerModel.playStop();
			atp_seekbar.setProgress(mTFPlayRecoderCache.progressTotal);
			atp_seekbar.setSecondaryProgress(mTFPlayRecoderCache.progressTotal);
			mTFPlayRecoderCache.isPlaying = false;
			fpv_pause_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_small_pause);
			StopAudio();
			mTFPlayRecoderCache.showBlueFlag = false;
			mTFPlayRecoderCache.selectPos = -1;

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

		} else {
			editDelete = false;
			RelativeLayout.LayoutParams ll2 = (RelativeLayout.LayoutParams) atp_top_linear
					.getLayoutParams();
			ll2.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			atp_top_linear.setLayoutParams(ll2);

			atp_leftarrow_data.setImageResource(vstc.CSAIR.client.R.drawable.ic_left_data);
			endAnimation = true;
			editDeletePlay = true;
			atp_leftarrow_delete
					.setText(com.common.R.string.main_edit);
			atp_bottom_choice.setText(com.common.R.string.main_select_all);
			TranslateAnimation mAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f);
			mAnimation.setDuration(1000);
			tf_select_layout.startAnimation(mAnimation);
			tf_select_layout.setVisibility(View.GONE);

		}

		if (tfPlayListViewAdapter != null)
			tfPlayListViewAdapter.notifyDataSetChanged();
	}

	/**
	 * 设置删除item
	 */
	private void setDeleteItem(boolean onCeshi, boolean deleteChoice) {
		if (onCeshi) {
			// Select all puts every record of the current day into mDeletemap, keyed by the short
			// time of its path. Records with the same short time collapse into one entry.
			if (!choiceAll) {// 全选
				choiceAll = true;
				atp_bottom_choice.setText(com.common.R.string.cancel_select_all);
				for (int i = 0; i < currentMapValue.size(); i++) {
					DeleteBean deleteBean = new DeleteBean();
					deleteBean.delete = true;
					deleteBean.path = currentMapValue.get(i).getPath();
					mDeletemap.put(getShortTime(deleteBean.path), deleteBean);
				}
			} else {// 全选取消
				choiceAll = false;
				atp_bottom_choice.setText(com.common.R.string.main_select_all);
				mDeletemap.clear();
			}
			if (tfPlayListViewAdapter != null)
				tfPlayListViewAdapter.notifyDataSetChanged();
		}

		if (deleteChoice) {// 删除
			for (Map.Entry<String, DeleteBean> e : mDeletemap.entrySet()) {
			}

			// The confirm dialog opens only when at least one record is selected.
			if (!mDeletemap.isEmpty()) {
				this.mDeleteTwoWayDialog.show();
			}

		}
	}

	/**
	 * 点击回调之后，根据类型更新不同的效果
	 *
	 * @param isPlayback
	 *            是否是回放
	 * @param isStop
	 *            是否是播放状态
	 * @param isbRet
	 *            是否显示加载中
	 * @param isError
	 *            是否出错
	 * @param isSnapshot
	 *            回放状态下，点击截图，屏幕显示截图
	 */
	private void requestUpdate(boolean isPlayback, boolean isStop,
			boolean isbRet, boolean isError, boolean isSnapshot) {
		// The error state hides every video and loading view but keeps the back button and camera
		// name visible, so the user can still leave.
		if (isError) {
			atp_playbottom_relative.setVisibility(View.GONE);
			atp_play_time_tv.setVisibility(View.GONE);
			atp_loading_linear.setVisibility(View.GONE);
			atp_back_iv.setVisibility(View.VISIBLE);
			atp_cameraname_tv.setVisibility(View.VISIBLE);
			videoWrapper.setVisibility(View.GONE);
			videoWrapperimage.setVisibility(View.GONE);
			mediaPlayerSurfaceViewLayout.setVisibility(View.GONE);
		} else {
			if (isStop) {
				if (isPlayback) {
					atp_playbottom_relative.setVisibility(View.GONE);
					atp_play_time_tv.setVisibility(View.GONE);
					videoWrapper.setVisibility(View.GONE);
					atp_play_fragment.setViewVisible(false, strDid);
					videoWrapperimage.setVisibility(View.GONE);
					mPlayVideoImageFragment.setViewVisible(false);
					if (mPlayViewImageHolder != null) {
						mPlayViewImageHolder.hideImageView();
					}
					atp_loading_linear.setVisibility(View.VISIBLE);
					mediaPlayerSurfaceViewLayout.setVisibility(View.VISIBLE);
				} else {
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
					mediaPlayerSurfaceViewLayout.setVisibility(View.VISIBLE);
				}
			} else {
				if (isPlayback) {
					atp_playbottom_relative.setVisibility(View.GONE);
					atp_play_time_tv.setVisibility(View.GONE);
					mediaPlayerSurfaceViewLayout.setVisibility(View.GONE);
					videoWrapperimage.setVisibility(View.GONE);
					mPlayVideoImageFragment.setViewVisible(false);
					if (mPlayViewImageHolder != null) {
						mPlayViewImageHolder.hideImageView();
					}
					videoWrapper.setVisibility(View.VISIBLE);
					// Here the video container is shown, but the fragment is still told it is not
					// visible.
					atp_play_fragment.setViewVisible(false, strDid);
					if (isbRet) {
						atp_loading_linear.setVisibility(View.VISIBLE);
					} else {
						atp_loading_linear.setVisibility(View.GONE);
					}
				} else {
					sendMainHandleMessage();
					// While requestVisi is set, the bottom bar and play time stay hidden during
					// playback.
					if (!requestVisi) {
						atp_playbottom_relative.setVisibility(View.VISIBLE);
						atp_play_time_tv.setVisibility(View.VISIBLE);

					}
					atp_loading_linear.setVisibility(View.GONE);
					mediaPlayerSurfaceViewLayout.setVisibility(View.GONE);
					// During playback, a snapshot replaces the video view with the image view, and
					// the two are never shown together.
					if (isSnapshot) {
						videoWrapper.setVisibility(View.GONE);
						atp_play_fragment.setViewVisible(false, strDid);
						videoWrapperimage.setVisibility(View.VISIBLE);
						mPlayVideoImageFragment.setViewVisible(true);
						if (mPlayViewImageHolder != null) {
							mPlayViewImageHolder.showImageView();
						}
					} else {
						videoWrapperimage.setVisibility(View.GONE);
						mPlayVideoImageFragment.setViewVisible(false);
						if (mPlayViewImageHolder != null) {
							mPlayViewImageHolder.hideImageView();
						}
						videoWrapper.setVisibility(View.VISIBLE);
						atp_play_fragment.setViewVisible(true, strDid);
					}

				}
			}
		}
	}

	/**
	 * 是否显示清晰度
	 *
	 * @param isLook
	 *            是否显示
	 */
	private void setVisiHd(boolean isLook, boolean isHd, String hd_res) {
		// isHd chooses between the HD icon and a text label. hd_res is used only when isHd is
		// false.
		if (isLook) {
			atp_hd_linear.setVisibility(View.VISIBLE);
			if (isHd) {
				atp_hd_view.setVisibility(View.VISIBLE);
				atp_hd_text.setVisibility(View.GONE);
			} else {
				atp_hd_view.setVisibility(View.GONE);
				atp_hd_text.setVisibility(View.VISIBLE);
				atp_hd_text.setText(hd_res);
			}

		} else {
			atp_hd_linear.setVisibility(View.GONE);
		}

	}

	@Override
	public void callBackRecordFileSearchResult(String contact_id, String filename,
			int iFileSize, int total, int pageTotal, int recordType,
			int status, int index) {

		/**********************************
		 * 只接收录像回放返回的结果
		 **********************************************************************/
		if (!strDid.equals(contact_id))
			return;
		try {
			// Every callback overwrites the total file count and page count, so the most recent
			// callback decides how far LoadMoreData keeps paging.
			fileTFCount = total;
			TotalPageSize = pageTotal;
			LogTools.debug("tf", "filename=" + filename);
			PlayBackBean mPlaybackBean = new PlayBackBean();
			mPlaybackBean.setDid(contact_id);
			mPlaybackBean.setPath(filename);
			mPlaybackBean.setSize(iFileSize);
			listsSource.add(mPlaybackBean);

			// Results arrive one callback per file; index == 1 marks the end of a page. The first
			// page (currentPageIndex 0) goes to loadHandler to build the lists, and later pages
			// only ask for the next page.
			if (index == 1) {
				if (currentPageIndex == 0) {
					loadHandler.sendEmptyMessage(1);
				} else {
					LoadMoreData();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void LoadMoreData() {
		// 当数据不足总数，并且当前返回页数小于总页数的时候，重新加载
		size = listsSource.size();
		// Stops paging once the files received reach the reported total or the next page index
		// would reach pageTotal. Example: with 1200 files and 3 pages, pages 0, 1 and 2 are
		// requested, 500 files at a time.
		if (!((size < fileTFCount) && (currentPageIndex + 1 < TotalPageSize))) {
			return;
		} else {
			currentPageIndex++;
		}
		// The page index was already advanced above, so this requests the next page with up to
		// MAXCOUNT entries.
		NativeCaller.PPPPGetSDCardRecordFileList(strDid, currentPageIndex,
				MAXCOUNT);
	}

	private void dealData(final int size, List<PlayBackBean> listsSource) {
		for (int i = 0; i < size; i++) {
			PlayBackBean mPlayBackBean = listsSource.get(i);
			// The first 8 characters of the file name are used as the day key, so each name must
			// have at least 8 characters or substring throws.
			String rDate = mPlayBackBean.getPath().substring(0, 8);
			if (!groupList.contains(rDate)) {
				groupList.add(rDate);
				ArrayList<PlayBackBean> tem = new ArrayList<PlayBackBean>();
				tem.add(mPlayBackBean);
				childMap.put(rDate, tem);
			} else {
				ArrayList<PlayBackBean> tem1 = childMap.get(rDate);
				// A day that already exists gets only the records it does not yet contain, so
				// running dealData again over the same listsSource adds no duplicates (as far as
				// PlayBackBean.equals allows).
				if (!tem1.contains(mPlayBackBean))
					tem1.add(mPlayBackBean);
			}
		}

		// Sorting runs before the calendar and the list are filled, so each day is shown newest
		// first.
		selectSort();

		dc_calendar.setDataAll(groupList);
		dc_calendar.postInvalidate();
		showData(groupList);
	}

	/**
	 * 传入列表按时间排列-从大到小排列 录像 类型
	 *
	 */
	private void selectSort() {
		try {

			for (String rDate : groupList) {
				ArrayList<PlayBackBean> tempList = childMap.get(rDate);
				// 原始数据
				int size = tempList.size();
				// This is a selection sort in descending order on the first 14 characters of the
				// path, read as a number. For example, a name starting with 20230102101500 comes
				// before one starting with 20230102090000.
				for (int i = 0; i < size; i++) {
					int tempi = i;
					for (int j = size - 1; j > i; j--) {
						long delI = Long
								.parseLong(((PlayBackBean) tempList.get(j))
										.getPath().substring(0, 14));
						long delL = Long
								.parseLong(((PlayBackBean) tempList
										.get(tempi))
										.getPath().substring(0, 14));
						if (delI > delL)
							tempi = j;
					}
					// 交换
					PlayBackBean temp = (PlayBackBean) tempList
							.get(i);
					tempList.set(i, tempList.get(tempi));
					tempList.set(tempi, temp);

				}
			}
		} catch (ClassCastException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

	}

	private void showData(final ArrayList<String> groupData) {
		// 1：按正常流程初始化列表
		int isShowIsHttp = 1;
		/**************************************************** 数据库查询 */
		if (dbManager != null) {
			// The database query only chooses which message mFileHandler receives: 4 when
			// checkSqLite is true, and otherwise 1 unless this is a notification call.
			dbManager.open();
			if (dbManager.checkSqLite()) {
				mFileHandler.sendEmptyMessage(4);
			} else {
				if (!notitionCall) {
					mFileHandler.sendEmptyMessage(1);
				}

			}
			dbManager.close();
		}
		/**************************************************** 数据库查询 */
		if (notitionCall) {
			int it;
			for (it = 0; it < groupData.size(); it++) {
				// A notification call looks for its file's day among the groups. If no day
				// matches, the normal first-day flow is used instead.
				if (notitionnameFile.equals(groupData.get(it))) {
					currentIndexResult = it;// 当前索引
					break;
				}

			}
			// 未找到匹配的返回结果
			if (it == groupData.size()) {
				notitionCall = false;
			}

			if ((notitionCall)) {
				try {
					/**
					 * 保存缓存的播放文件数据 **********************************
					 */
					isShowIsHttp = 0;
					String str;
					// Getting here means the loop found a match, so currentIndexResult is a valid
					// group index.
					str = groupData.get(currentIndexResult);
					// 高亮显示当前日期的录像片段
					if (str.equals(notitionnameFile)) {
						mTFPlayRecoderCache.showBlueFlag = true;
					} else {
						mTFPlayRecoderCache.showBlueFlag = false;
					}
					// 更新文件列表
					for (Map.Entry<String, ArrayList<PlayBackBean>> e : childMap
							.entrySet()) {
						if (str.equals(e.getKey())) {
							currentMapValue = e.getValue();
						}
					}

					// Status 3 marks playback started from a notification. setEditItem checks this
					// value and resets it to 0 when edit mode starts.
					mTFPlayRecoderCache.showRecoderStatusDownload = 3;

					tfPlayListViewAdapter = new TFPlayListViewAdapter(
							currentMapValue);
					atp_listview.setAdapter(tfPlayListViewAdapter);
					tfPlayListViewAdapter.notifyDataSetChanged();
					// 如果符合，则定位到指定的位置
					if (notitionnameFile.length() >= 8
							&& str.equals(notitionnameFile.substring(0, 8))) {
						atp_listview.smoothScrollToPosition(notitionmpos);
					}
					currentIndex = currentIndexResult;
					// 当前图标选中
					refreshArrowResult(str.substring(4, 6) + "-"
							+ str.substring(6));

					// 更新相关信息
					mTFPlayRecoderCache.cacheMess = notitionmess;
					mTFPlayRecoderCache.cacheName = notitionnameFile;
					mTFPlayRecoderCache.cachePath = notitionpath;
					mTFPlayRecoderCache.cacheTime = notitionmTime;
					mTFPlayRecoderCache.cachePos = notitionmpos;
					mTFPlayRecoderCache.cacheSize = notitionsize;
					goToPlay(notitionpath, notitionmess, notitionsize,
							notitionmpos, notitionnameFile, notitionmTime);
				} catch (Exception e) {
					notitionCall = false;
					isShowIsHttp = 1;
					e.printStackTrace();
				}

			}

		}

		/**
		 * 正常流程走初始化
		 */
		if (isShowIsHttp == 1) {
			for (Map.Entry<String, ArrayList<PlayBackBean>> e : childMap
					.entrySet()) {
				// groupData.get(0) throws when there are no groups, so this path needs at least
				// one day of recordings.
				if (groupData.get(0).equals(e.getKey())) {
					currentMapValue = e.getValue();
				}
			}
			refreshFirstArrow();

			tfPlayListViewAdapter = new TFPlayListViewAdapter(
					currentMapValue);
			atp_listview.setAdapter(tfPlayListViewAdapter);
		}
		mFileHandler.sendEmptyMessage(2);
		mMainHandler.sendEmptyMessage(10);
	}
}
