/*
 * Wraps an already inflated view group that holds an icon and a time label, and uses it as a small
 * tip that can be shown or hidden for a time reached by dragging. Callers pass state through
 * setTime, which stores the paused flag and picks the icon, and then toggle visibility with show
 * and dismiss. The static helpers let callers query a tips object that may be null. Clicks on the
 * icon go through onClick, whose behaviour depends on the paused flag from the latest setTime
 * call.
 */
package cn.dralenex.cloudstorage.feature.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dralenex.cloudstorage.R;

/**
 * 拖动到对应时间之后的提示控件
 *
 */
public class TimeDragTips implements View.OnClickListener {

    private ViewGroup viewGroup;
    private ImageView mImgIcon;
    private TextView mTvTime;

    private String time;
    private boolean isPause;
    private View.OnClickListener mOnTimeDragTipsClickListener;

    public TimeDragTips(ViewGroup v) {
        init(v);
    }

    /**
     * The group must contain img_icon and tv_time. The icon is dereferenced right away, so a group
     * without it fails here.
     */
    private void init(ViewGroup v) {
        viewGroup = v;
        mImgIcon = (ImageView) v.findViewById(R.id.img_icon);
        mTvTime = (TextView) v.findViewById(R.id.tv_time);
        mImgIcon.setOnClickListener(this);
    }

    public void setOnTimeDragTipsClickListener(View.OnClickListener l) {
        mOnTimeDragTipsClickListener = l;
    }

    /**
     * isPause takes priority over pause. When isPause is true the pause drawable is used whatever
     * pause is; otherwise pause true gives the right drawable and false gives the left one. A null
     * time is still stored, but the label keeps its previous text.
     */
    public void setTime(boolean isPause, boolean pause, String time) {
        this.time = time;
        this.isPause = isPause;

        if (mTvTime != null && time != null) {
            mTvTime.setText(time);
        }
        if (mImgIcon != null) {
            if (isPause) {
                mImgIcon.setBackgroundResource(R.drawable.cstorage_toast_time_pause);
            } else {
                int res = pause ? R.drawable.cstorage_toast_time_right : R.drawable.cstorage_toast_time_left;
                mImgIcon.setBackgroundResource(res);
            }
        }
    }

    public void show() {
        if (viewGroup != null) {
            viewGroup.setVisibility(View.VISIBLE);
        }
    }

    public void dismiss() {
        if (viewGroup != null) {
            viewGroup.setVisibility(View.GONE);
        }
    }

    public boolean isShowing() {
        if (viewGroup != null) {
            return viewGroup.getVisibility() == View.VISIBLE;
        }
        return false;
    }

    public boolean isPause() {
        return isPause;
    }

    /**
     * Null-tolerant form of isShowing that returns false for a null tips object.
     */
    public static boolean isShowing(TimeDragTips tips) {
        if (tips != null) {
            return tips.isShowing();
        }
        return false;
    }

    public static boolean isPause(TimeDragTips tips) {
        if (tips != null) {
            return tips.isPause();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The external listener only gets clicks while paused. With no listener set, or when not
        // paused, a click hides the tips instead.
        if (mOnTimeDragTipsClickListener != null && isPause) {
            mOnTimeDragTipsClickListener.onClick(v);
        } else {
            dismiss();
        }
    }
}
