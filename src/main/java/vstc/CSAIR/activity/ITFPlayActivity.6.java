package vstc.CSAIR.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import vstc.CSAIR.bean.PlayBackBean;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.mk.cameraplay.model.MediaPlayerModel;
import vstc.CSAIR.sdvideo.PlayViewHolder;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ScreenUtils;
import vstc.CSAIR.widgets.CalendarView;
import vstc.CSAIR.widgets.SurfaceViewLayout;

/**
 * Playback screen for recordings stored on the device's card. groupList holds one key per day, and
 * each key maps in childMap to that day's recordings. The left arrow moves to higher indexes in
 * groupList and the right arrow moves back toward index 0.
 */
public class ITFPlayActivity extends Activity implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener,
        BridgeService.PlayBackTFInterface, SurfaceViewLayout.MediaPlayViewCallBack,
        MediaPlayerModel.MediaPlayCallBack, BridgeService.SDCardInterface {

    // ===========================================================
    // Fields
    // ===========================================================
    private FrameLayout atp_topwhole_frame;
    private TextView atp_title_center_tv, atp_leftarrow_tv, atp_rightarrow_tv;
    private ListView atp_listview;


    private boolean isLand; // 是否全屏

    private Context mContext;

    private int mVideoHeight;

    private TFPlayListViewAdapter tfPlayListViewAdapter;
    private Map<String, ArrayList<PlayBackBean>> childMap;
    private ArrayList<String> groupList;

    private ArrayList<PlayBackBean> currentMapValue;
    private ImageView atp_leftarrow_iv, atp_rightarrow_iv;
    /**
     * This is the groupList index that the arrows step from. refreshArrowLeft raises it by one
     * after a step and refreshArrowRight lowers it by one, so it stays between 0 and
     * groupList.size() - 1.
     */
    private int currentIndex = 0;     //默认adapter指向0
    private CalendarView dc_calendar;

    private LinearLayout atp_calender_linear;

    private RelativeLayout atp_bottom_layout;


    private RelativeLayout atp_bottomwhole_linear;
    /**
     * This is true only while the portrait calendar panel is shown with touch unlocked. It is set
     * in onSwitchCalender alongside setLockTouch.
     */
    private boolean sStatusCalender = false; // status of calender show

    private TFPlayRecoderCache mTFPlayRecoderCache;
    private PlayViewHolder mViewHolder;



    /**
     * Taps reach the holder only outside landscape, so full screen ignores them.
     */
    public void onVideoViewTaped() {
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            mViewHolder.onVideoViewTaped();
        }

    }

    /**
     * isLand takes priority over isCalenderShow. In landscape the calendar is always hidden and
     * locked, and the bottom list slides in from above. The three animations run for 500 ms.
     * showCalenderAnim moves from -1 to 0 of the view's height, hideCalenderAnim from 0 to 1, and
     * invState from 1 to 0.
     */
    private void onSwitchCalender(boolean isLand, boolean isCalenderShow) {
        TranslateAnimation showCalenderAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0);
        showCalenderAnim.setDuration(500);
        TranslateAnimation hideCalenderAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f);
        hideCalenderAnim.setDuration(500);
        TranslateAnimation invState = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0);
        invState.setDuration(500);

        if (isLand) {
            sStatusCalender = false;
            dc_calendar.setLockTouch(true);
            atp_calender_linear.startAnimation(hideCalenderAnim);
            atp_calender_linear.setVisibility(View.GONE);
            atp_bottomwhole_linear.startAnimation(showCalenderAnim);
            atp_bottomwhole_linear.setVisibility(View.VISIBLE);
        } else {
            // In portrait the bottom layout's background is always reset to white before either
            // panel is switched.
            atp_bottom_layout.setBackgroundColor(Color.WHITE);
            if (isCalenderShow) {
                sStatusCalender = true;
                dc_calendar.setLockTouch(false);
                atp_bottomwhole_linear.startAnimation(hideCalenderAnim);
                atp_bottomwhole_linear.setVisibility(View.GONE);
                atp_calender_linear.startAnimation(invState);
                atp_calender_linear.setVisibility(View.VISIBLE);
            } else {
                sStatusCalender = false;
                dc_calendar.setLockTouch(true);
                atp_calender_linear.startAnimation(hideCalenderAnim);
                atp_calender_linear.setVisibility(View.GONE);
                atp_bottomwhole_linear.startAnimation(invState);
                atp_bottomwhole_linear.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * show == true hides both panels. false gives the portrait state with the list shown and the
     * calendar hidden and locked. Both panels share one animation instance.
     */
    private void onSwitchCalenderForFull(boolean show) {
        if (show) {
            TranslateAnimation hideCalenderAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f);
            hideCalenderAnim.setDuration(500);
            atp_bottomwhole_linear.startAnimation(hideCalenderAnim);
            atp_bottomwhole_linear.setVisibility(View.GONE);
            atp_calender_linear.startAnimation(hideCalenderAnim);
            atp_calender_linear.setVisibility(View.GONE);
        } else {
            onSwitchCalender(false, false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Both branches call onSwitchCalenderForFull(false), so after any rotation the calendar is
        // hidden and the list is visible.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            onSwitchCalenderForFull(false);
            isLand = false;

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) atp_topwhole_frame.getLayoutParams();
            // If no video height has been recorded, or it is zero or negative, portrait uses 200
            // dp converted to pixels.
            if (mVideoHeight <= 0) params.height = ScreenUtils.dipConvertPx(mContext, 200.0f);
            else params.height = mVideoHeight;
            LogTools.debug("tf", "is port mVideoHeight=" + mVideoHeight + ", layout height 200dp=" + ScreenUtils.dipConvertPx(mContext, 200.0f));
            atp_topwhole_frame.setLayoutParams(params);
        } else {
            onSwitchCalenderForFull(false);
            isLand = true;

            LogTools.debug("tf","isLand="+isLand);

            // In landscape the video frame fills its parent.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            atp_topwhole_frame.setLayoutParams(params);
        }
        // The holder re-lays out after the frame's new params are set, so it sees the new size.
        mViewHolder.onReLayout();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Toggles between portrait and full-screen landscape based on the current orientation. Other
     * orientations do nothing. The fullscreen flag is set or cleared here, and full() then sets or
     * clears it again together with FLAG_LAYOUT_NO_LIMITS.
     */
    protected void onOptionsFullScreen() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            full(false);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            full(true);
        }

    }


    /**
     * enable == true adds FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS, and false clears both. The
     * other window flags are left unchanged.
     */
    private void full(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * A true argument is passed when groupList has exactly two entries. It removes the 30 dp left
     * margin of the right label. The params are rebuilt as WRAP_CONTENT every time.
     */
    private void setCandaterLinear(boolean switchToToday) {
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (switchToToday) {
            rightParams.leftMargin = 0;
        } else {
            rightParams.leftMargin = ScreenUtils.dipConvertPx(mContext, 30.0f);
        }
        atp_rightarrow_tv.setLayoutParams(rightParams);
    }

    private void refreshArrowLeft() {
        try {
            // At the last index there is no older day, so the step is ignored. If groupList is
            // null, size() throws here and the catch below swallows it, so nothing on screen
            // changes.
            if (currentIndex + 1 > groupList.size() - 1) { //最前一天时再向右滑无效:currentIndex+1<=groupList.size全部天数
                return;
            }
            // The day being moved to. It is read before currentIndex changes, and the list lookup
            // and scroll check below use it.
            String currentItem = groupList.get(currentIndex + 1);//点击左箭头，与右箭头交换
            // The highlight follows the day the user last clicked. It shows only when the page
            // being shown is that day.
            if (currentItem.equals(mTFPlayRecoderCache.currentClickData)) mTFPlayRecoderCache.showBlueFlag = true;
            else mTFPlayRecoderCache.showBlueFlag = false;
            // With only two day entries, the right label drops its left margin.
            if (groupList != null && groupList.size() == 2) setCandaterLinear(true);
            else setCandaterLinear(false);
            // With two entries only one step is possible. After it, the left arrow is grayed and
            // disabled and the right label is blanked.
            if (groupList != null && groupList.size() == 2) { //一天视频状态，有两个视图数：TODAY，YESTERDAY
                atp_leftarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_left_arrow_gray);
                atp_leftarrow_iv.setEnabled(false);
                atp_leftarrow_tv.setEnabled(false);
                // Labels are built from day keys as characters 4..5, a dash, then the rest of the
                // key. A key shorter than 6 characters throws, and the catch leaves the labels
                // half-updated.
                atp_leftarrow_tv.setText(groupList.get(currentIndex + 1).substring(4, 6)
                        + "-" + groupList.get(currentIndex + 1).substring(6));
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_55));

                atp_title_center_tv.setText(groupList.get(currentIndex).substring(4, 6) + "-" + groupList.get(currentIndex).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_b0afaf));
                atp_title_center_tv.setEnabled(true);

                atp_rightarrow_tv.setText(" ");
                atp_rightarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_right_arrow_gray);
                atp_rightarrow_iv.setEnabled(false);
                atp_rightarrow_tv.setEnabled(false);
            } else if (currentIndex + 2 <= groupList.size() - 1) { //点右箭头,显示是否超过最前一天:currentIndex+2<=groupList.size(currentIndex从0开始)
                atp_leftarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_left_arrow);
                atp_leftarrow_iv.setEnabled(true);
                atp_leftarrow_tv.setEnabled(true);
                atp_leftarrow_tv.setText(groupList.get(currentIndex + 2).substring(4, 6)
                        + "-" + groupList.get(currentIndex + 2).substring(6));
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_b0afaf));

                atp_title_center_tv.setText(groupList.get(currentIndex + 1).substring(4, 6) + "-" + groupList.get(currentIndex + 1).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_55));
                atp_title_center_tv.setEnabled(false);

                atp_rightarrow_tv.setText(groupList.get(currentIndex).substring(4, 6)
                        + "-" + groupList.get(currentIndex).substring(6));
                atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_b0afaf));
                atp_rightarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_right_arrow);
                atp_rightarrow_iv.setEnabled(true);
                atp_rightarrow_tv.setEnabled(true);
            } else if (currentIndex + 1 == groupList.size() - 1) { //到了最前一天
                atp_leftarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_left_arrow_gray);
                atp_leftarrow_iv.setEnabled(false);
                atp_leftarrow_tv.setEnabled(false);
                atp_leftarrow_tv.setText(groupList.get(currentIndex + 1).substring(4, 6) + "-" + groupList.get(currentIndex + 1).substring(6));
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_55));

                atp_title_center_tv.setText(groupList.get(currentIndex).substring(4, 6) + "-" + groupList.get(currentIndex).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_b0afaf));
                atp_title_center_tv.setEnabled(true);

                atp_rightarrow_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) + "-" + groupList.get(currentIndex - 1).substring(6));
                atp_rightarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_right_arrow);
                atp_rightarrow_iv.setEnabled(true);
                atp_rightarrow_tv.setEnabled(true);
            }
            //根据groupData 与adapter对应的数据
            Iterator iter = childMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String key = (String) entry.getKey();
                if (currentItem.equals(key)) currentMapValue = (ArrayList<PlayBackBean>) entry.getValue();
            }
            tfPlayListViewAdapter = new TFPlayListViewAdapter(currentMapValue);
            atp_listview.setAdapter(tfPlayListViewAdapter);
            tfPlayListViewAdapter.notifyDataSetChanged();
            //autoScrollToTargetPosition
            currentIndex++;
            // cacheName's first 8 characters are compared with the day key. Scrolling to cachePos
            // happens only when the cached recording belongs to this day, and the length check
            // stops substring from throwing.
            if (mTFPlayRecoderCache.cacheName.length() >= 8 && currentItem.equals(mTFPlayRecoderCache.cacheName.substring(0, 8)))
                atp_listview.smoothScrollToPosition(mTFPlayRecoderCache.cachePos);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void refreshArrowRight() {
        try {
            // At index 0 there is no newer day, so the step is ignored.
            if (currentIndex - 1 < 0) {//最开始一天时再向左滑无效:currentIndex-1<0
                return;
            }
            String currentItem = groupList.get(currentIndex - 1);
            if (currentItem.equals(mTFPlayRecoderCache.currentClickData)) mTFPlayRecoderCache.showBlueFlag = true;
            else mTFPlayRecoderCache.showBlueFlag = false;
            if (groupList != null && groupList.size() == 2) setCandaterLinear(true);
            else setCandaterLinear(false);
            // Stepping to index 0 shows the newest day, so the right arrow is grayed and disabled.
            // The left label becomes the day at currentIndex + 1.
            if (currentIndex - 1 == 0) { //点右箭头，但已是最后两天记录状态显示：currentIndex-1=0
                atp_leftarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_left_arrow);
                atp_leftarrow_iv.setEnabled(true);
                atp_leftarrow_tv.setEnabled(true);
                atp_leftarrow_tv.setText(groupList.get(currentIndex + 1).substring(4, 6) + "-" + groupList.get(currentIndex + 1).substring(6));
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_b0afaf));

                atp_title_center_tv.setText(groupList.get(currentIndex).substring(4, 6) + "-" + groupList.get(currentIndex).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_b0afaf));
                atp_title_center_tv.setEnabled(true);

                atp_rightarrow_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) + "-" + groupList.get(currentIndex - 1).substring(6));
                atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_55));
                atp_rightarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_right_arrow_gray);
                atp_rightarrow_iv.setEnabled(false);
                atp_rightarrow_tv.setEnabled(false);
            } else {
                atp_leftarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_left_arrow);
                atp_leftarrow_iv.setEnabled(true);
                atp_leftarrow_tv.setEnabled(true);
                atp_leftarrow_tv.setText(groupList.get(currentIndex).substring(4, 6)
                        + "-" + groupList.get(currentIndex).substring(6));
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_b0afaf));

                atp_title_center_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) + "-" + groupList.get(currentIndex - 1).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_55));
                atp_title_center_tv.setEnabled(false);

                // The right label shows the day one newer than the target, at currentIndex - 2. It
                // is reached only when currentIndex is at least 2.
                atp_rightarrow_tv.setText(groupList.get(currentIndex - 2).substring(4, 6) + "-" + groupList.get(currentIndex - 2).substring(6));
                atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(vstc.CSAIR.client.R.color.tc_b0afaf));
                atp_rightarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_right_arrow);
                atp_rightarrow_iv.setEnabled(true);
                atp_rightarrow_tv.setEnabled(true);
            }
            //根据groupData 与adapter对应的数据
            Iterator iter = childMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String key = (String) entry.getKey();
                if (currentItem.equals(key)) currentMapValue = (ArrayList<PlayBackBean>) entry.getValue();
            }
            tfPlayListViewAdapter = new TFPlayListViewAdapter(currentMapValue);
            atp_listview.setAdapter(tfPlayListViewAdapter);
            tfPlayListViewAdapter.notifyDataSetChanged();
            if (mTFPlayRecoderCache.cacheName.length() >= 8 && currentItem.equals(mTFPlayRecoderCache.cacheName.substring(0, 8))) {
                atp_listview.smoothScrollToPosition(mTFPlayRecoderCache.cachePos);
            }

            // Unlike refreshArrowLeft, the decrement comes after the scroll. It is still skipped
            // if anything above throws.
            currentIndex--;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
