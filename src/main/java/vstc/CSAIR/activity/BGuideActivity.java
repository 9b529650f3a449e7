/*
 * Shows a four-page swipeable introduction in a full-screen ViewPager. When the user leaves it,
 * the screen records in the "first_pref" preferences that the introduction has been seen and opens
 * BStartActivity. Three exits do the same three steps: write isFirstIn=false with commit, start
 * BStartActivity, then finish. These exits are the skip image over the pager, the image on the
 * fourth page, and a left swipe of at least a quarter of the screen width while the fourth page is
 * current. The page-change listener writes positionIndex and the touch listener reads it, so the
 * two listeners share that field.
 */
package vstc.CSAIR.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.common.util.AppUtils;

import vstc.CSAIR.adapter.GuideAdapter;
import vstc.CSAIR.client.R;

/**
 * 功能：欢迎界面-欢迎页
 * */
public class BGuideActivity extends Activity {
    private ViewPager ag_viewpager;
    private Context mContext;
    private ImageView ag_guide_iv;
    private ImageView ag_guide_iv_jump;
    private ImageView viewFlipper1;
    private ViewFlipper viewFlipper2;
    private ViewFlipper viewFlipper3;
    private ImageView viewFlipper5;
    private ImageView ig4_go_iv;
    private float startX;// 手指按下时的X坐标
    /**
     * Written by onPageScrolled with the leftmost visible page, so it is 3 only while the fourth
     * and last page (index 3) is shown.
     */
    private int positionIndex = 0;// 用户记录当前页卡的位置
    /**
     * Reset on ACTION_UP, so each finger gesture can trigger the swipe check at most once.
     */
    private boolean touchGoto = false;// 手动滑动过程中是否已经进入到下一个activity中，默认为false
    /**
     * Set in initValues from AppUtils.getWidth; the swipe threshold is a quarter of it.
     */
    private int widthScreen;
    /**
     * The same file name and "isFirstIn" key are read back by BSplashActivity, so both names must
     * stay in step.
     */
    private static final String SHAREDPREFERENCES_NAME = "first_pref";// 记录用户首次打开程序

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the platform rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
        //设置全屏
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);
        mContext = this;
        // initViews must run before initValues, which attaches a listener and the adapter to the
        // views found here.
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        ag_guide_iv_jump = (ImageView) findViewById(R.id.ag_guide_iv_jump);
        ag_viewpager = (ViewPager) findViewById(R.id.ag_viewpager);
        ag_guide_iv = (ImageView) findViewById(R.id.ag_guide_iv);
    }

    private void initValues() {
        // Read before the touch listener is installed, so the swipe threshold is never computed
        // from an unset width.
        widthScreen=AppUtils.getWidth(this);
        ag_guide_iv_jump.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so the flag is stored before the next screen
                // starts.
                SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
                Editor editor = preferences.edit();
                editor.putBoolean("isFirstIn", false);
                editor.commit();
                Intent intent = new Intent(mContext, BStartActivity.class);
                startActivity(intent);
                // Finishing removes the guide from the back stack, so Back from BStartActivity
                // does not return here.
                finish();
            }
        });
        // Each page is inflated without a parent and handed to GuideAdapter in this order, so page
        // index 3 is item_guide_4.
        LayoutInflater lf1 = LayoutInflater.from(mContext);
        View view1 = lf1.inflate(R.layout.item_guide_1, null);
        LayoutInflater lf2 = LayoutInflater.from(mContext);
        View view2 = lf2.inflate(R.layout.item_guide_2, null);
        LayoutInflater lf3 = LayoutInflater.from(mContext);
        View view3 = lf3.inflate(R.layout.item_guide_3, null);
        LayoutInflater lf4 = LayoutInflater.from(mContext);
        View view4 = lf4.inflate(R.layout.item_guide_4, null);
        View[] views = {view1, view2, view3, view4};
        viewFlipper1=(ImageView)view1.findViewById(R.id.viewFlipper1);

        viewFlipper2=(ViewFlipper)view2.findViewById(R.id.viewFlipper2);


        viewFlipper3=(ViewFlipper)view3.findViewById(R.id.viewFlipper3);

         ig4_go_iv = (ImageView) view4.findViewById(R.id.ig4_go_iv);
         // The second exit, on the last page, repeats exactly the steps of the skip image.
         ig4_go_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
                Editor editor = preferences.edit();
                editor.putBoolean("isFirstIn", false);
                editor.commit();
                Intent intent = new Intent(mContext, BStartActivity.class);
                startActivity(intent);
                finish();
            }
        });
        ag_viewpager.setAdapter(new GuideAdapter(views));
        ag_viewpager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                // Remember where the finger went down; the move handling measures the swipe from
                // here.
                case MotionEvent.ACTION_DOWN:
                    startX = event.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    // Clearing both values on lift lets the next gesture start fresh.
                    startX = 0;
                    touchGoto = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only leftward moves count. Example: with a width of 1080 the threshold is
                    // 270; down at x=900 and a move to x=620 gives 280, which fires, while a move
                    // to x=700 gives 200, which does not.
                    if (event.getX()< startX && !touchGoto && (int) (startX - event.getX()) >= (widthScreen/4)) {
                        touchGoto = true;
                        // On earlier pages the flag is set but nothing else happens, and the pager
                        // simply pages on.
                        if (positionIndex == 3) {
                            SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
                            Editor editor = preferences.edit();
                            editor.putBoolean("isFirstIn", false);
                            editor.commit();
                            Intent intent = new Intent(mContext, BStartActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    break;
                }
                // Returning false leaves the event to the ViewPager, so normal paging still works
                // alongside this check.
                return false;
            }
        });
    }

    private void initListener() {
        ag_viewpager.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                default:
                    break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                positionIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
    private ImageView getImageView(int res) {
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundResource(res);
        return imageView;
    }
}
