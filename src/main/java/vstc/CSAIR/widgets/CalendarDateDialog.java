/*
 * Slides up a bottom dialog that lists playback recordings for one day, with two arrows to step
 * between days. showDialog supplies the day, its list, the camera credentials, a map from yyyyMMdd
 * keys to each day's list, and the ordered key list groupList. It builds a CalendarDateAdapter for
 * that day and sets the arrow state from where the day sits in groupList. Arrow clicks look up the
 * neighbouring key in childMap, rebuild the adapter and call refreshArrow. A fling that moves the
 * list forward expands the dialog to full screen, and the left arrow then restores the half-height
 * layout instead of changing the day.
 */
package vstc.CSAIR.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.LocaleUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import vstc.CSAIR.adapter.CalendarDateAdapter;
import vstc.CSAIR.bean.PlayBackBean;
import vstc.CSAIR.client.R;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.utils.DisplayUtils;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ScreenUtils;

public class CalendarDateDialog extends Dialog implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener {
    private Context mContext;
    private static final String TAG = "CalendarDateDialog";
    private ImageView dd_cancel_iv;
    private ImageView dc_leftarrow_iv;
    private ImageView dc_rightarrow_iv;
    private ListView dd_listview;
    private TextView dc_title_time_iv;
    private ArrayList<PlayBackBean> currentHashMap;
    private ArrayList<PlayBackBean> currentMapValue;
    /**
     * Keyed by the same yyyyMMdd strings held in groupList; arrow clicks search it for the key at
     * the new index.
     */
    private Map<String,ArrayList<PlayBackBean>> childMap;
    private View dd_line;
    private RelativeLayout dd_top_relative;
    private RelativeLayout dcd_whole_relative;
    /**
     * True while the scroll listener has expanded the dialog to full screen. The left arrow checks
     * it to choose between restoring the size and moving to another day.
     */
    private boolean fullFlag = false;
    /**
     * Set only in the fling state, so onScroll reacts to flings and ignores finger drags and idle
     * callbacks.
     */
    private boolean scrollFlag = false;
    private SimpleDateFormat format;
    private SimpleDateFormat format1;
    private String currentData;
    //切换时获取的数据
    private ArrayList<PlayBackBean> clickData;
    /**
     * First visible item seen at the last fling callback; a higher value means the list moved
     * forward.
     */
    private int lastVisibleItemPosition = 0;
    private ArrayList<String> groupList;
    /**
     * Position of the shown day in groupList, -1 until showDialog finds a match. Index 0 has the
     * right arrow disabled and the last index has the left one disabled, so left moves to index+1
     * and right moves to index-1.
     */
    private int currentIndex = -1;
    /**
     * Record which arrows were disabled so the restore from full screen can redraw them; arrowFlag
     * means both are enabled and overrides the other two.
     */
    private boolean leftArrowFlag = false;
    private boolean rightArrowFlag = false;
    private boolean arrowFlag = false;
    private String cameraPwd;
    private String cameraName;
    private String cameraUser;

    /**
     * Views are looked up before listeners are attached. The window is anchored to the bottom with
     * an entry animation, and a touch outside does not dismiss it.
     */
    public CalendarDateDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        mContext = context;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LocaleUtils.initLan(context);
        setContentView(R.layout.dialog_calendardate);
        initViews();
        initValues();
        initListeners();
        Window window = getWindow();
//         設置顯示動畫
        window.setWindowAnimations(R.style.calendardatedialogAnim);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width=ViewGroup.LayoutParams.MATCH_PARENT;
        wl.alpha = 1.0f;
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        dd_cancel_iv = (ImageView) findViewById(R.id.dd_cancel_iv);
        dc_leftarrow_iv = (ImageView) findViewById(R.id.dc_leftarrow_iv);
        dc_rightarrow_iv = (ImageView) findViewById(R.id.dc_rightarrow_iv);
        dd_listview = (ListView) findViewById(R.id.dd_listview);
        dc_title_time_iv = (TextView) findViewById(R.id.dc_title_time_iv);
        dd_line = findViewById(R.id.dd_line);
        dd_top_relative = (RelativeLayout) findViewById(R.id.dd_top_relative);
        dcd_whole_relative = (RelativeLayout) findViewById(R.id.dcd_whole_relative);
    }

    private void  initValues() {
         // format gives the month-day title, and format1 produces the yyyyMMdd keys that groupList
         // entries are compared with.
         format = new SimpleDateFormat("MM月dd日");
         format1 = new SimpleDateFormat("yyyyMMdd");
    }

    private void  initListeners() {
        dd_cancel_iv.setOnClickListener(this);
        dc_leftarrow_iv.setOnClickListener(this);
        dc_rightarrow_iv.setOnClickListener(this);
        dd_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING://滑翔状态
                        scrollFlag = true;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://空闲状态
                        scrollFlag = false;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://触摸滚动状态
                        scrollFlag = false;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollFlag) {
                    // Entering full screen: the left arrow turns white and is enabled so it can
                    // serve as the way back, and the right arrow and cancel button are hidden.
                    if (firstVisibleItem > lastVisibleItemPosition) {
                        fullFlag = true;
                        dc_leftarrow_iv.setImageResource(R.drawable.ic_leftarrow_white);
                        dc_leftarrow_iv.setEnabled(true);
                        dc_rightarrow_iv.setVisibility(View.GONE);
                        dc_title_time_iv.setTextColor(Color.WHITE);
                        dc_title_time_iv.setTextSize(18);
                        dd_top_relative.setBackgroundResource(R.drawable.bg_blue_topbar);
                        dd_line.setVisibility(View.GONE);
                        dd_cancel_iv.setVisibility(View.GONE);

                        // Stretches the whole content to the screen size; the full-screen branch
                        // of onClick sets it back to screen width by 400dp, anchored at the
                        // bottom.
                        int width = ScreenUtils.getScreenWidth(mContext);
                        int height = ScreenUtils.getScreenHeight(mContext);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width,height);
                        dcd_whole_relative.setLayoutParams(layoutParams);
                        dd_cancel_iv.setVisibility(View.GONE);


                    }
                    // Updated only during flings, so a drag between flings does not move the
                    // baseline.
                    lastVisibleItemPosition = firstVisibleItem;
                }
            }
        });

    }
    public void cancelDialog(){
        if(isShowing()){
            cancel();
        }
    }

    /**
     * show() runs before the fields are set. The arrow flags and currentIndex are reset on each
     * call, so a reopened dialog recomputes them for the new day.
     */
    public void showDialog(Date date, ArrayList<PlayBackBean> currentHashMap, String cameraUser, String cameraPwd, String cameraName,Map<String,ArrayList<PlayBackBean>> childMap,ArrayList<String> groupList){
        show();
        this.currentHashMap=currentHashMap;
        this.childMap=childMap;
        this.groupList=groupList;
        this.cameraUser=cameraUser;
        this.cameraPwd=cameraPwd;
        this.cameraName=cameraName;
        leftArrowFlag = false;
        rightArrowFlag = false;
        arrowFlag = false;
        currentIndex = -1;
        dc_title_time_iv.setText(format.format(date));
        LogTools.d("currentHashMap","CalendarDateDialog:"+currentHashMap);
        calendarDateAdapter = new CalendarDateAdapter(mContext, currentHashMap, cameraUser, cameraPwd, cameraName);

        dd_listview.setAdapter(calendarDateAdapter);
        calendarDateAdapter.notifyDataSetChanged();

        // A single day disables both arrows and sets both flags, so a full-screen restore keeps
        // them grey; currentIndex stays -1 in this branch.
        if(groupList!=null&&groupList.size()==1){
            dc_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow_gray);
            dc_leftarrow_iv.setEnabled(false);
            dc_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
            dc_rightarrow_iv.setEnabled(false);
            leftArrowFlag=true;
            rightArrowFlag=true;
        }else {
            if(groupList.size()>0) {
                // 当天的时间
                String nowDaystr = format1.format(date);
                // The last key in groupList enables only the right arrow and the first key enables
                // only the left one. A date that matches neither end, for example the middle of
                // three keys, enables both and sets arrowFlag.
                String lastDate = groupList.get(groupList.size() - 1);
                if (lastDate.equals(format1.format(date))) {
                    dc_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow_gray);
                    dc_leftarrow_iv.setEnabled(false);
                    dc_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow);
                    dc_rightarrow_iv.setEnabled(true);
                    leftArrowFlag = true;
                } else if (groupList.get(0).equals(format1.format(date))) {
                    dc_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                    dc_leftarrow_iv.setEnabled(true);
                    dc_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
                    dc_rightarrow_iv.setEnabled(false);
                    rightArrowFlag = true;
                }
                else{
                    dc_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                    dc_leftarrow_iv.setEnabled(true);
                    dc_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow);
                    dc_rightarrow_iv.setEnabled(true);
                    arrowFlag = true;
                }
            }


            // Scans the whole list without stopping early, so with duplicate keys currentIndex
            // ends on the last match.
            for (int i = 0; i<groupList.size() ; i++) {
                if (groupList.get(i).equals(format1.format(date))) {
                    currentIndex=i;
                }
            }
        }

    }
    private CalendarDateAdapter calendarDateAdapter;
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.dc_leftarrow_iv:
                // In full screen this click only restores the half-height layout and redraws the
                // arrows from the flags; it does not change the day.
                if (fullFlag) {//全屏的情况下
                    fullFlag = false;
                    if(leftArrowFlag){
                        dc_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow_gray);
                        dc_leftarrow_iv.setEnabled(false);
                    }else{
                        dc_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                        dc_leftarrow_iv.setEnabled(true);
                    }

                    if(rightArrowFlag){
                        dc_rightarrow_iv.setVisibility(View.VISIBLE);
                        dc_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
                        dc_rightarrow_iv.setEnabled(false);
                    }else{
                        dc_rightarrow_iv.setVisibility(View.VISIBLE);
                        dc_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow);
                        dc_rightarrow_iv.setEnabled(true);
                    }
                    // Applied after the two single-arrow flags so that a middle day shows both
                    // arrows enabled, even when refreshArrow's middle branch left an earlier
                    // leftArrowFlag or rightArrowFlag set.
                    if(arrowFlag){
                        dc_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                        dc_leftarrow_iv.setEnabled(true);
                        dc_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow);
                        dc_rightarrow_iv.setEnabled(true);
                    }
                    dc_title_time_iv.setTextColor(Color.GRAY);
                    dc_title_time_iv.setTextSize(16);
                    dd_top_relative.setBackgroundColor(Color.WHITE);
                    dd_line.setVisibility(View.VISIBLE);
                    dd_cancel_iv.setVisibility(View.VISIBLE);
                    dd_cancel_iv.setVisibility(View.VISIBLE);

                    int width = ScreenUtils.getScreenWidth(mContext);
                    int height = DisplayUtils.dip2px(mContext,400);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width,height);
                    layoutParams.gravity=Gravity.BOTTOM;
                    dcd_whole_relative.setLayoutParams(layoutParams);


                } else {
                    // Left goes to the next index. Characters 4–5 of the key are the month and the
                    // rest is the day, which builds the same 月/日 title that format produces.
                    String s = groupList.get(currentIndex+1);
                    String s1 = s.substring(4, 6)+"月"+s.substring(6)+"日";
                    dc_title_time_iv.setText(s1);
                    // Linear scan for the matching key; if none matches, clickData keeps the list
                    // from the previous navigation.
                    for (Map.Entry<String, ArrayList<PlayBackBean>> stringArrayListEntry : childMap.entrySet()) {
                        if(s.equals(stringArrayListEntry.getKey())){
                            clickData=stringArrayListEntry.getValue();
                        }
                    }
                    calendarDateAdapter = new CalendarDateAdapter(mContext, clickData, cameraUser, cameraPwd, cameraName);
                    dd_listview.setAdapter(calendarDateAdapter);
                    calendarDateAdapter.notifyDataSetChanged();
                    // The index changes after the adapter swap and before refreshArrow, which
                    // reads it.
                    currentIndex++;
                    refreshArrow();
                }
                break;
            case R.id.dc_rightarrow_iv:
                // Right goes to index-1, mirroring the left branch. It has no full-screen case
                // because the right arrow is hidden in full screen.
                String s = groupList.get(currentIndex-1);
                String s1 = s.substring(4, 6)+"月"+s.substring(6)+"日";
                dc_title_time_iv.setText(s1);
                for (Map.Entry<String, ArrayList<PlayBackBean>> stringArrayListEntry : childMap.entrySet()) {
                    if(s.equals(stringArrayListEntry.getKey())){
                        clickData=stringArrayListEntry.getValue();
                    }
                }
                calendarDateAdapter = new CalendarDateAdapter(mContext, clickData, cameraUser, cameraPwd, cameraName);
                dd_listview.setAdapter(calendarDateAdapter);
                calendarDateAdapter.notifyDataSetChanged();
                currentIndex--;
                refreshArrow();
                break;
            case R.id.dd_cancel_iv:
                cancelDialog();
                break;
        }
    }

    /**
     * Sets the arrows and flags from currentIndex: index 0 disables right, the last index disables
     * left, and anything else enables both. For example, with five keys, moving to index 2 enables
     * both arrows. The middle branch leaves leftArrowFlag and rightArrowFlag untouched and relies
     * on arrowFlag overriding them.
     */
    private void refreshArrow() {
        if(currentIndex==0){
            dc_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
            dc_leftarrow_iv.setEnabled(true);
            dc_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
            dc_rightarrow_iv.setEnabled(false);
            leftArrowFlag=false;
            rightArrowFlag=true;
            arrowFlag=false;
        }else if(currentIndex==groupList.size()-1){
            dc_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow_gray);
            dc_leftarrow_iv.setEnabled(false);
            dc_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow);
            dc_rightarrow_iv.setEnabled(true);
            leftArrowFlag=true;
            rightArrowFlag=false;
            arrowFlag=false;
        }else{
            dc_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
            dc_leftarrow_iv.setEnabled(true);
            dc_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow);
            dc_rightarrow_iv.setEnabled(true);
            arrowFlag=true;
        }

    }

    @Override
    public void onTimeOut(Dialog dialog) {
    }
}
