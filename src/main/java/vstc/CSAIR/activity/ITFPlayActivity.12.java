package vstc.CSAIR.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;
import vstc.CSAIR.bean.PlayBackBean;
import vstc.CSAIR.client.R;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.mk.cameraplay.model.MediaPlayerModel;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.FileUtils;
import vstc.CSAIR.widgets.CalendarView;
import vstc.CSAIR.widgets.CheckBoxSample;
import vstc.CSAIR.widgets.DeleteTwoWayDialog;
import vstc.CSAIR.widgets.ProgressWheel;
import vstc.CSAIR.widgets.SurfaceViewLayout;
import vstc.CSAIR.widgets.SwipeListLayout;

/**
 * @decription: 回放列表页面（ITF播放）
 */
public class ITFPlayActivity extends Activity implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener, BridgeService.PlayBackTFInterface, SurfaceViewLayout.MediaPlayViewCallBack, MediaPlayerModel.MediaPlayCallBack, BridgeService.SDCardInterface {

    public static ITFPlayActivity instance = null;

    private boolean editDelete = false;
    private boolean firstAnimation = false;
    private boolean endAnimation = false;

    private boolean timeLock;
    private ListView atp_listview;

    private List<PlayBackBean> listsSource;
    //临时存放日历控件显示数据
    private ArrayList<String> groupList;
    //临时存放ListView Item数据
    private Map<String, ArrayList<PlayBackBean>> childMap;
    private TFPlayRecoderCache mTFPlayRecoderCache;
    //日历控件
    private CalendarView dc_calendar;
    private TextView dc_year_tv;
    private TextView dc_month_tv;
    private TFPlayListViewAdapter tfPlayListViewAdapter;
    private int size;

    /**
     * 左右滑动ListView item效果 可用来重置所有SwipeListLayout的效果
     */
    private Set<SwipeListLayout> sets;

    Map<String, DeleteBean> mDeletemap;

    private boolean isShareDeviceUid;
    //单个删除弹出框
    private DeleteTwoWayDialog mDeleteTwoWayDialogSingle;

    private ArrayList<PlayBackBean> currentMapValue;

    private PlayBackBean singlePlayBackBean;

    private ArrayList<PlayBackBean> removeMapValue;

    private Context mContext;


    class MKTimerTask extends TimerTask {
        @Override

        public void run() {

            runOnUiThread(new Runnable() {
                public void run() {
                    startProgressDialogDo();
                }
            });
            // Both collections are rebuilt from scratch on each run. This runs on the timer thread
            // while the UI thread may still be reading them.
            groupList.clear();
            childMap.clear();
            // The copy is filtered, so listsSource itself keeps the deleted recordings.
            List<PlayBackBean> playBackBeans = new ArrayList<>();
            playBackBeans.addAll(listsSource);
            //排除已删除的录像
            if (removeMapValue != null && !removeMapValue.isEmpty()) {
                for (PlayBackBean playBackBean : removeMapValue) {
                    for (PlayBackBean backBean : playBackBeans) {
                        if (playBackBean.getPath().equals(backBean.getPath())) {
                            // Leaving the loop right after the removal is what keeps the enhanced
                            // for from touching the list again once it has changed, and it drops
                            // only the first recording with a matching path.
                            playBackBeans.remove(backBean);
                            break;
                        }
                    }
                }
            }
            for (int i = 0; i < playBackBeans.size(); i++) {
                PlayBackBean playBackBean = playBackBeans.get(i);
                // The first eight characters of the path are the day key, read as year, month and
                // day, so a path of "20240315..." is grouped under "20240315". Every path must be
                // at least eight characters long, or substring throws.
                String key = playBackBean.getPath().substring(0, 8);
                if (!groupList.contains(key)) {
                    //如果不包含就往里面添加内容
                    groupList.add(key);
                    ArrayList<PlayBackBean> childArrayList = new ArrayList<>();
                    childArrayList.add(playBackBean);
                    childMap.put(key, childArrayList);
                } else {
                    //如果包含就往里面添加子内容
                    ArrayList<PlayBackBean> childArrayList = childMap.get(key);
                    // Beans already in the day's list are not added a second time. The check uses
                    // the bean's own equals.
                    if (!childArrayList.contains(playBackBean)) {
                        childArrayList.add(playBackBean);
                    }
                }
            }
            // Sorting happens before the UI update, because the first entry of groupList is picked
            // as the day shown by default.
            selectSort();

            runOnUiThread(new Runnable() {
                public void run() {
                    //设置有数据的天数
                    dc_calendar.setDataAll(groupList);
                    dc_calendar.postInvalidate();
                    //当前默认显示数据的第一条
                    for (Map.Entry entry : childMap.entrySet()) {
                        if (!groupList.isEmpty() && groupList.get(0).equals(entry.getKey())) {
                            currentMapValue = (ArrayList<PlayBackBean>) entry.getValue();
                        }
                    }
                    refreshFirstArrow();
                    // A new adapter is built on every refresh. Its getCount and getItem read
                    // currentMapValue directly, not the list passed in.
                    tfPlayListViewAdapter = new TFPlayListViewAdapter(currentMapValue);
                    atp_listview.setAdapter(tfPlayListViewAdapter);
                    stopProgressDialog();
                }
            });
        }
    }

    class TFPlayListViewAdapter extends BaseAdapter {

        private List<Boolean> mChecked;

        public TFPlayListViewAdapter(ArrayList<PlayBackBean> playBackBeans) {
            // mChecked stays null when the list is null or empty.
            if (playBackBeans != null && playBackBeans.size() > 0) {
                mChecked = new ArrayList<>();
                for (int i = 0; i < playBackBeans.size(); i++) {
                    mChecked.add(false);
                }
            }
        }

        @Override
        public int getCount() {
            // A null currentMapValue shows as an empty list rather than throwing.
            return currentMapValue == null ? 0 : currentMapValue.size();
        }

        @Override
        public PlayBackBean getItem(int position) {
            return currentMapValue.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tf_play, null);
                holder.sll_main = (SwipeListLayout) convertView.findViewById(R.id.sll_main);
                holder.itp_display = (LinearLayout) convertView.findViewById(R.id.itp_display);
                holder.itp_choice_layout = (RelativeLayout) convertView.findViewById(R.id.itp_choice_layout);
                holder.itp_type_select = (CheckBoxSample) convertView.findViewById(R.id.itp_type_select);
                holder.itp_time_iv = (TextView) convertView.findViewById(R.id.itp_time_iv);
                holder.itp_type_iv = (ImageView) convertView.findViewById(R.id.itp_type_iv);
                //重新下载数据
                holder.itp_type_download_layout = (RelativeLayout) convertView.findViewById(R.id.itp_type_download_layout);
                holder.itp_type_download = (ImageView) convertView.findViewById(R.id.itp_type_download);
                holder.progress_bar_wheel = (ProgressWheel) convertView.findViewById(R.id.progress_bar_wheel2);
                holder.tv_delete_view = (TextView) convertView.findViewById(R.id.tv_delete_view);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //获取当前文件实体类对象
            final PlayBackBean playBackBean = (PlayBackBean) currentMapValue.get(position);
            final String path = playBackBean.getPath();
            // The model number decides the type icon: 2, 3, 4 and 5 each have a drawable, and any
            // other value falls back to the same icon as 4.
            int model = getModel(getTip(path));

            holder.itp_time_iv.setText(getShortTime(path));
            if (model == 2) {
                holder.itp_type_iv.setBackgroundResource(R.drawable.ic_calendardate_move);
            } else if (model == 3) {
                holder.itp_type_iv.setBackgroundResource(R.drawable.human_move_log_play);
            } else if (model == 4) {
                holder.itp_type_iv.setBackgroundResource(R.drawable.ic_calendardate_play);
            } else if (model == 5) {
                holder.itp_type_iv.setBackgroundResource(R.drawable.visible_log);
            } else {
                holder.itp_type_iv.setBackgroundResource(R.drawable.ic_calendardate_play);
            }
            //编辑删除模式
            if (editDelete) {
                holder.sll_main.setCloseDraw();
                holder.itp_choice_layout.setClickable(true);
                if (firstAnimation) {
                    holder.itp_choice_layout.setAnimation(AnimationUtils.makeInAnimation(mContext, true));
                }
                holder.itp_choice_layout.setVisibility(View.VISIBLE);
                // mDeletemap is keyed by getShortTime(path), so two paths with the same short time
                // share one entry.
                if (mDeletemap.get(getShortTime(path)) != null) {
                    holder.itp_type_select.setChecked(true);
                } else {
                    holder.itp_type_select.setChecked(false);
                }

            } else {
                // Rows of a shared device never get the swipe-to-delete drawer.
                if (isShareDeviceUid) {
                    holder.sll_main.setCloseDraw();
                } else {
                    holder.sll_main.setOpenDraw();
                }

                holder.itp_choice_layout.setClickable(false);
                if (endAnimation) {
                    holder.itp_choice_layout.setAnimation(AnimationUtils.makeOutAnimation(mContext, false));
                }
                holder.itp_choice_layout.setVisibility(View.GONE);
            }
            //初始化日历控件
            String childTime = path.substring(0, 8);
            // The calendar is only moved when the bound row's day differs from the last day
            // applied. The cache starts at "xxxxxxxx", so the first bind always updates it.
            if (!(mTFPlayRecoderCache.updateCanlendarTime.equals(childTime))) {
                mTFPlayRecoderCache.updateCanlendarTime = childTime;
                int year = Integer.parseInt(path.substring(0, 4));
                int month = Integer.parseInt(path.substring(4, 6));
                int day = Integer.parseInt(path.substring(6, 8));
                // Calendar months are zero-based, so "03" in the path becomes 2, which is March.
                month -= 1;
                Calendar instance = Calendar.getInstance();
                instance.set(year, month, day);
                Date time = instance.getTime();
                dc_calendar.setCalendarData(time, day);
                // getYearAndmonth is split on "-", and index 0 is used as the year and index 1 as
                // the month.
                String[] monthArr = dc_calendar.getYearAndmonth().split("-");
                dc_year_tv.setText(monthArr[0] + "");

                if (isZh()) {
                    dc_month_tv.setText(monthArr[1] + "月");
                } else {
                    dc_month_tv.setText(monthArr[1]);
                }
                dc_calendar.setCurrentMonth(monthArr[1]);
            }

            // A fresh listener is attached on every bind, so a recycled row reports to the layout
            // it is now showing.
            holder.sll_main.setOnSwipeStatusListener(new MyOnSlipStatusListener(holder.sll_main));

            //播放录像
            holder.itp_display.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // timeLock blocks repeated taps until MyCountDownTimer finishes. Taps are also
                    // ignored while in edit mode.
                    if (!timeLock && !editDelete) {
                        startTimer();
                        sendPlayMainHandleMessage(position);
                    }
                }
            });
            //勾选待删除项
            holder.itp_type_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBoxSample checkBox = (CheckBoxSample) v;
                    // The checkbox is toggled by hand here, and then mDeletemap is updated to
                    // match the new state.
                    checkBox.toggle();
                    if (checkBox.isChecked()) {
                        DeleteBean deleteBean = new DeleteBean();
                        deleteBean.delete = true;
                        deleteBean.path = path;
                        mDeletemap.put(getShortTime(path), deleteBean);
                    } else {
                        mDeletemap.remove(getShortTime(path));
                    }

                }
            });
            //重新下载
            holder.itp_type_download_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    sendProgressMainHandleMessage();
                }
            });

            holder.tv_delete_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is closed and taken out of sets before the confirm dialog opens. The
                    // bean it holds is what a single delete acts on.
                    holder.sll_main.setStatus(SwipeListLayout.Status.Close, true);
                    sets.remove(holder.sll_main);
                    singlePlayBackBean = playBackBean;
                    mDeleteTwoWayDialogSingle.show();
                }
            });
            //选中的录像时间显示为蓝色
            if (mTFPlayRecoderCache.showBlueFlag) {
                if (mTFPlayRecoderCache.selectPos == position) {
                    mTFPlayRecoderCache.recoderName = path.substring(0, 14);
                    holder.itp_time_iv.setTextColor(Color.parseColor("#2dbff1"));
                    // Each bind of the selected row posts a restart message with a 2000 ms value.
                    sendMainHandleMessageRestart(2000);
                } else {
                    holder.itp_type_download_layout.setClickable(false);
                    holder.itp_type_download.setVisibility(View.GONE);
                    holder.progress_bar_wheel.setVisibility(View.GONE);
                    holder.itp_time_iv.setTextColor(Color.parseColor("#555555"));
                }
            } else {
                holder.itp_type_download_layout.setClickable(false);
                holder.itp_type_download.setVisibility(View.GONE);
                holder.progress_bar_wheel.setVisibility(View.GONE);
                holder.itp_time_iv.setTextColor(Color.parseColor("#555555"));
            }

            return convertView;
        }

        class ViewHolder {
            SwipeListLayout sll_main;
            LinearLayout itp_display;
            RelativeLayout itp_choice_layout;
            CheckBoxSample itp_type_select;
            TextView itp_time_iv;
            ImageView itp_type_iv;
            ImageView itp_type_choice;
            RelativeLayout itp_type_download_layout;
            ImageView itp_type_download;
            ProgressWheel progress_bar_wheel;
            TextView tv_delete_view;
        }
    }

    /**
     * This is one pending deletion, stored in mDeletemap under the recording's short time.
     */
    class DeleteBean {
        private boolean delete;
        private String path;
    }

    /**
     * This holds the playback and download state for the page. The "x" strings and -1 values mean
     * nothing has been selected or cached yet, so a comparison with real data never matches them.
     */
    class TFPlayRecoderCache {
        private String filepath;
        private ImageView type_iv;
        private TextView time_iv;
        private RelativeLayout type_download_layout;
        private ImageView type_download;
        private ProgressWheel type_progress_bar_wheel;
        private boolean playFlag = false;
        private boolean isPlaying = false;
        private int receiveSize = 0;
        private int totalSize = 0;
        //磁盘缓存路径
        private String CachePath = FileUtils.getDiskCacheDir(mContext);
        private int cacheReceive = 0;
        private int firstTime = 0;
        private int unixTime = 0;
        private String videotime;
        /**
         * Progress is counted on a scale of 0 to 10000.
         */
        private int progressTotal = 10000;
        private int videoDataLen = 0;
        private byte[] videodata = null;
        private float setPos = 0.0f;
        private int setProgress = -1;
        private int setProgressBackup = -1;
        private int selectPos = -1;
        private String selectTime = "xxxxxxxx";
        private boolean showBlueFlag = false;
        private String currentClickData = "xxxxxxxx";
        private int downloadSize = 0;
        private String recoderName = "x";
        private int showRecoderStatusDownload = 0;
        private boolean switchPlay = false;
        private String cacheMess = "x";
        private int cachePos = -1;
        private String cachePath = "x";
        private String cacheName = "x";
        private String cacheTime = "xxxxxx";
        private int cacheSize = -1;
        private String updateCanlendarTime = "xxxxxxxx";
        private boolean playReceive = false;
        private boolean trackPos = false;
        private boolean isRefPro = false;
        private boolean trackPlay = false;
        private int playStatus = 0;
        private boolean mediaPlayerDescory = false;
        private boolean playChoiceFlag = false;
        private boolean isPlayReceive = false;
        private boolean updateStatus = false;
        private boolean audioLock = false;
        private int position = 0;
        private boolean pause = false;

        public TFPlayRecoderCache() {
        }
    }

    /**
     * This countdown only serves to release timeLock when it finishes. onTick has no effect on it.
     */
    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            long seconds = millisUntilFinished / 1000;  //转换成秒。
        }

        @Override
        public void onFinish() {
            timeLock = false;
        }
    }


    class MyOnClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    }

    /**
     * This keeps at most one row open: opening a row closes the others held in sets, and closing a
     * row removes it from sets.
     */
    class MyOnSlipStatusListener implements SwipeListLayout.OnSwipeStatusListener {
        private SwipeListLayout slipListLayout;

        public MyOnSlipStatusListener(SwipeListLayout slipListLayout) {
            this.slipListLayout = slipListLayout;
        }


        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {

            if (status == SwipeListLayout.Status.Open) {
                if (sets.size() > 0) {
                    for (SwipeListLayout s : sets) {
                        s.setStatus(SwipeListLayout.Status.Close, true);
                        sets.remove(s);
                    }
                }
                sets.add(slipListLayout);
            } else {
                // Removal only runs when the layout is present, and a Set holds it at most once.
                if (sets.contains(slipListLayout))
                    sets.remove(slipListLayout);
            }
        }

        @Override
        public void onStartCloseAnimation() {

        }

        @Override
        public void onStartOpenAnimation() {

        }
    }
}
