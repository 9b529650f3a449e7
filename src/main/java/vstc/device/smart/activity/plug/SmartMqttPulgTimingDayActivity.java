/*
 * Lets the user pick which weekdays a plug timer repeats on and hands that choice back to the
 * screen that opened it. onCreate colors the status bar and then calls initView. initView copies
 * the seven-flag "day" boolean array from the starting intent into dayArray and shows the check
 * image of each flagged day. Each tap on a day row flips that day's flag and its image together,
 * so dayArray and the images stay in step. Both the back row and the hardware back key call
 * resultData, so the current dayArray goes back under "day" before the screen closes.
 */
package vstc.device.smart.activity.plug;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import vstc.device.smart.R;
import vstc.device.smart.activity.SmartGlobalActivity;
import vstc.device.smart.utils.okhttp.FinalConstants;

//设置日期页面
public class SmartMqttPulgTimingDayActivity extends SmartGlobalActivity implements View.OnClickListener {
    private Context mContext;
    private RelativeLayout back;//返回按键
    private RelativeLayout day_7_relative;//周日
    private RelativeLayout day_1_relative;//周一
    private RelativeLayout day_2_relative;
    private RelativeLayout day_3_relative;
    private RelativeLayout day_4_relative;
    private RelativeLayout day_5_relative;
    private RelativeLayout day_6_relative;


    /**
     * Index order is Sunday first, then Monday to Saturday. viewDay and dayArray use the same
     * order, so index 0 is Sunday and index 6 is Saturday.
     */
    private int[] viewId = new int[]{R.id.day_7_view,R.id.day_1_view,R.id.day_2_view,R.id.day_3_view,R.id.day_4_view,R.id.day_5_view,R.id.day_6_view};
    private ImageView[] viewDay = new ImageView[7];
    private ImageView day_7_view;
    private ImageView day_1_view;
    private ImageView day_2_view;
    private ImageView day_3_view;
    private ImageView day_4_view;
    private ImageView day_5_view;
    private ImageView day_6_view;
    /**
     * Working copy of the selection, filled element by element in initView and returned by
     * resultData. Toggles change this array, not the one held in the starting intent's extras.
     */
    private boolean[] dayArray = new boolean[7];



    @Override
    protected void onStart() {
        super.onStart();

        }

    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Looks up the platform status_bar_height dimension by name and returns 0 when no such
     * resource id is found, which makes the KitKat padding view zero pixels high.
     */
    public int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    /**
     * Result code DAY_OK_RESULT is the value the setting screen checks for together with request
     * code DAY_CHOICE_REQUEST; changing either side alone drops the selection.
     */
    private void resultData() {
        Intent intent = new Intent();
        // The whole seven-element array goes back, including days that were not changed, and the
        // caller replaces its own day array with it.
        intent.putExtra("day",dayArray);
        setResult(FinalConstants.DAY_OK_RESULT, intent);
    }

    /**
     * The back key stores the result first and then lets super handle the key as usual, so leaving
     * with back still returns the current selection.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                resultData();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=this;
        setContentView(R.layout.smart_activity_dev_plug_timingdaynew);
        // Lollipop and later color the system status bar directly. On KitKat the next block adds a
        // colored view of status-bar height to the content instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.smart_bg_blue));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            View statusBarView = new View(this);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(this));
            statusBarView.setBackgroundColor(getResources().getColor(R.color.smart_bg_blue));
            mContentView.addView(statusBarView, lp);
        }
        initView();

    }

    /**
     * Requires the starting intent to carry a "day" boolean array with at least seven elements.
     * Without extras, or without that key, the lookups below throw.
     */
    private void initView() {
        back=(RelativeLayout)findViewById(R.id.back);
        day_7_relative=(RelativeLayout)findViewById(R.id.plug_day_7_layout);
        day_1_relative=(RelativeLayout)findViewById(R.id.plug_day_1_layout);
        day_2_relative=(RelativeLayout)findViewById(R.id.plug_day_2_layout);
        day_3_relative=(RelativeLayout)findViewById(R.id.plug_day_3_layout);
        day_4_relative=(RelativeLayout)findViewById(R.id.plug_day_4_layout);
        day_5_relative=(RelativeLayout)findViewById(R.id.plug_day_5_layout);
        day_6_relative=(RelativeLayout)findViewById(R.id.plug_day_6_layout);

        day_7_relative.setOnClickListener(this);
        day_1_relative.setOnClickListener(this);
        day_2_relative.setOnClickListener(this);
        day_3_relative.setOnClickListener(this);
        day_4_relative.setOnClickListener(this);
        day_5_relative.setOnClickListener(this);
        day_6_relative.setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();
        boolean [] day = bundle.getBooleanArray("day");
        for(int i=0;i<7;i++){
            dayArray[i] = day[i];
            viewDay[i] = (ImageView)findViewById(viewId[i]);
            // Initial visibility mirrors the flag, so the screen opens showing the caller's
            // current selection.
            if(dayArray[i]){

                viewDay[i].setVisibility(View.VISIBLE);
            }
            else{
                viewDay[i].setVisibility(View.GONE);
            }
        }

        // The back row returns the selection and closes the screen, the same as the hardware back
        // key.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultData();
                finish();
            }
        });

}

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.plug_day_7_layout) {//周日
                if (dayArray[0]) {
                    dayArray[0] = false;
                    viewDay[0].setVisibility(View.GONE);;
                } else {
                    dayArray[0] = true;
                    viewDay[0].setVisibility(View.VISIBLE);
                }
        } else if (id == R.id.plug_day_1_layout) {//周一
                if (dayArray[1]) {
                    dayArray[1] = false;
                    viewDay[1].setVisibility(View.GONE);
                } else {
                    dayArray[1] = true;
                    viewDay[1].setVisibility(View.VISIBLE);
                }
        } else if (id == R.id.plug_day_2_layout) {//周二
                if (dayArray[2]) {
                    dayArray[2] = false;
                    viewDay[2].setVisibility(View.GONE);
                } else {
                    dayArray[2] = true;
                    viewDay[2].setVisibility(View.VISIBLE);
                }
        } else if (id == R.id.plug_day_3_layout) {//周三
                if (dayArray[3]) {
                    dayArray[3] = false;
                    viewDay[3].setVisibility(View.GONE);
                } else {
                    dayArray[3] = true;
                    viewDay[3].setVisibility(View.VISIBLE);
                }
        } else if (id == R.id.plug_day_4_layout) {//周四
                if (dayArray[4]) {
                    dayArray[4] = false;
                    viewDay[4].setVisibility(View.GONE);
                } else {
                    dayArray[4] = true;
                    viewDay[4].setVisibility(View.VISIBLE);
                }
        } else if (id == R.id.plug_day_5_layout) {//周五
                if (dayArray[5]) {
                    dayArray[5] = false;
                    viewDay[5].setVisibility(View.GONE);
                } else {
                    dayArray[5] = true;
                    viewDay[5].setVisibility(View.VISIBLE);
                }
        } else if (id == R.id.plug_day_6_layout) {//周六
                if (dayArray[6]) {
                    dayArray[6] = false;
                    viewDay[6].setVisibility(View.GONE);
                } else {
                    dayArray[6] = true;
                    viewDay[6].setVisibility(View.VISIBLE);
                }
        }
    }
}
