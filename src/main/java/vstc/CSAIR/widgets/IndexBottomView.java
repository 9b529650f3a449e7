/*
 * Bottom tab bar with message, home and mine tabs. A tab is shown as selected by checking its icon
 * and label CheckBoxes; the home tab instead swaps between an eye image and its button layout.
 * Tapping a tab's overlay view selects that tab, clears the other two and notifies the
 * OnSelectListenner; the setXChecked methods change the selection without the callback. The
 * red-point methods post to the main looper, so any thread can call them. The three animation
 * methods share the static FinalConstants.radiogroupFlag, which is true after verticalDownRun is
 * run with true and false after it is run with false.
 */
package vstc.CSAIR.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.AnimationUtils;

import vstc2.net.okhttp.FinalConstants;

public class IndexBottomView extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout rl_home_btn;
    private LinearLayout ll_msg_btn, ll_home_btn, ll_mine_btn, ll_home_btn_oem;
    private CheckBox cb_home_icom_oem, cb_msg_icom, cb_mine_icom, cb_home_text_oem, cb_msg_text, cb_mine_text;
    private ImageView iv_msg_redpoint, iv_mine_redpoint, iahm_eye_iv;
    private View v_msg, v_home, v_mine;
    private Context mContext;

    public interface OnSelectListenner {
        void onMessageClick();

        void onHomeClick();

        void onMineClick();
    }

    public void setmOnSelectListenner(OnSelectListenner mOnSelectListenner) {
        this.mOnSelectListenner = mOnSelectListenner;
    }

    private OnSelectListenner mOnSelectListenner;

    /**
     * Only the two-argument constructor (the one XML inflation uses) inflates the layout and finds
     * the child views. This one leaves them and mContext unset, and the other methods depend on
     * them.
     */
    public IndexBottomView(Context context) {
        super(context);
    }

    public IndexBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // The layout is attached to this view, so findViewById on this view finds the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.layout_bottom_view, this, true);
        initView();
        setListenner();
    }

    private void initView() {
        ll_msg_btn = (LinearLayout) findViewById(R.id.ll_msg_btn);
        ll_home_btn = (LinearLayout) findViewById(R.id.ll_home_btn);
        ll_mine_btn = (LinearLayout) findViewById(R.id.ll_mine_btn);
        ll_home_btn_oem = (LinearLayout) findViewById(R.id.ll_home_btn_oem);
        cb_msg_icom = (CheckBox) findViewById(R.id.cb_msg_icom);
        cb_mine_icom = (CheckBox) findViewById(R.id.cb_mine_icom);
        cb_home_icom_oem = (CheckBox) findViewById(R.id.cb_home_icom_oem);
        iahm_eye_iv = (ImageView) findViewById(R.id.iahm_eye_iv);
        cb_msg_text = (CheckBox) findViewById(R.id.cb_msg_text);
        cb_mine_text = (CheckBox) findViewById(R.id.cb_mine_text);
        cb_home_text_oem = (CheckBox) findViewById(R.id.cb_home_text_oem);
        iv_msg_redpoint = (ImageView) findViewById(R.id.iv_msg_redpoint);
        iv_mine_redpoint = (ImageView) findViewById(R.id.iv_mine_redpoint);

        //如果是VSTC使用专属图标
        if ("VSTC".equals("VSTC")) {
            iahm_eye_iv.setVisibility(VISIBLE);
            ll_home_btn.setVisibility(GONE);
            ll_home_btn_oem.setVisibility(GONE);
        } else {
            iahm_eye_iv.setVisibility(GONE);
            ll_home_btn.setVisibility(GONE);
            ll_home_btn_oem.setVisibility(VISIBLE);
        }
        // Both red points stay hidden until shwoMessageRedPoint or shwoMineRedPoint is called.
        iv_msg_redpoint.setVisibility(GONE);
        iv_mine_redpoint.setVisibility(GONE);
        // Clicks are handled on these separate overlay views, not on the tab layouts themselves.
        v_msg = findViewById(R.id.v_msg);
        v_home = findViewById(R.id.v_home);
        v_mine = findViewById(R.id.v_mine);
    }

    private void setListenner() {
        v_msg.setOnClickListener(this);
        v_home.setOnClickListener(this);
        v_mine.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The selection is updated before the listener is called, so the listener sees the
            // final tab state; an id not listed is ignored.
            case R.id.v_msg:
                msgClick(true);
                homeClick(false);
                mineClick(false);
                if (mOnSelectListenner != null) {
                    mOnSelectListenner.onMessageClick();
                }
                break;
            case R.id.v_home:
                msgClick(false);
                homeClick(true);
                mineClick(false);
                if (mOnSelectListenner != null) {
                    mOnSelectListenner.onHomeClick();
                }
                break;
            case R.id.v_mine:
                msgClick(false);
                homeClick(false);
                mineClick(true);
                if (mOnSelectListenner != null) {
                    mOnSelectListenner.onMineClick();
                }
                break;
            default:
                break;
        }
    }

    private void msgClick(boolean isSelect) {
        cb_msg_icom.setChecked(isSelect);
        cb_msg_text.setChecked(isSelect);
    }

    /**
     * In the branch that runs, selecting home shows the eye image and hides ll_home_btn, and
     * deselecting does the opposite; the OEM CheckBoxes are left unchanged.
     */
    private void homeClick(boolean isSelect) {
        if ("VSTC".equals("VSTC")){
            if(isSelect){
                iahm_eye_iv.setVisibility(VISIBLE);
                ll_home_btn.setVisibility(GONE);
            }else{
                iahm_eye_iv.setVisibility(GONE);
                ll_home_btn.setVisibility(VISIBLE);
            }
        }else{
            cb_home_icom_oem.setChecked(isSelect);
            cb_home_text_oem.setChecked(isSelect);
        }
    }

    private void mineClick(boolean isSelect) {
        cb_mine_icom.setChecked(isSelect);
        cb_mine_text.setChecked(isSelect);
    }

    /**
     * 展示消息小红点
     */
    public void shwoMessageRedPoint(final boolean isShow) {
        // isShow is captured as final so the posted Runnable can read it when it runs later on the
        // main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    iv_msg_redpoint.setVisibility(VISIBLE);
                } else {
                    iv_msg_redpoint.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * 展示我的小红点
     */
    public void shwoMineRedPoint(final boolean isShow) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    iv_mine_redpoint.setVisibility(VISIBLE);
                } else {
                    iv_mine_redpoint.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * 菜单在首页隐藏或者显示控制
     */
    public void autoHideOrShowAnimation() {
        // Toggles the bar: when the flag is true it runs verticalDownRun with false and clears the
        // flag; otherwise it runs it with true and sets the flag, both with duration 500.
        if (FinalConstants.radiogroupFlag) {
            AnimationUtils.verticalDownRun(mContext, this, false, 500);
            FinalConstants.radiogroupFlag = false;
        } else {
            AnimationUtils.verticalDownRun(mContext, this, true, 500);
            FinalConstants.radiogroupFlag = true;
        }
    }

    /**
     * 菜单在首页隐藏或者显示控制
     */
    public void hideAnimation() {
        // Acts only when the flag is false, so repeated calls do not start the animation again.
        if (!FinalConstants.radiogroupFlag) {
            AnimationUtils.verticalDownRun(mContext, this, true, 500);
            FinalConstants.radiogroupFlag = true;
        }
    }

    /**
     * 设置消息为选中
     */
    public void setMessageChecked() {
        // Changes the selection without calling the listener, for code that switches tabs itself.
        msgClick(true);
        homeClick(false);
        mineClick(false);
    }

    /**
     * 设置首页为选中
     */
    public void setHomeChecked() {
        msgClick(false);
        homeClick(true);
        mineClick(false);
    }

    /**
     * 设置我的为选中
     */
    public void setMineChecked() {
        msgClick(false);
        homeClick(false);
        mineClick(true);
    }


    /**
     * 菜单在首页隐藏或者显示控制
     */
    public void showAnimation() {
        // Counterpart of hideAnimation: acts only when the flag is true and then clears it.
        if (FinalConstants.radiogroupFlag) {
            AnimationUtils.verticalDownRun(mContext, this, false, 500);
            FinalConstants.radiogroupFlag = false;
        }
    }
}
