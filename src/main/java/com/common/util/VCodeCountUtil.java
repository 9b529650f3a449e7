/*
 * Drives a 60-second countdown on a verification-code button. initTimeCount stores the text view,
 * attaches the caller's click listener and creates the timer, which the caller starts through the
 * public time field. Each one-second tick disables the view and shows the remaining seconds, and
 * finishing re-enables it with the original label.
 */
package com.common.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.common.R;

/**
 * 验证码倒计时
 */
public class VCodeCountUtil {
    Context context;
    TextView tvGetVerificationCode;
    public TimeCount time;                  //倒计时
    public static final int TIME_ALL = 60000;
    public static final int TIME_COUNT = 1000;


    public void initTimeCount(Context context, TextView tvGetVerificationCode, View.OnClickListener onClickListener) {
        this.context = context;
        this.tvGetVerificationCode = tvGetVerificationCode;
        time = new TimeCount(TIME_ALL, TIME_COUNT);
        this.tvGetVerificationCode.setOnClickListener(onClickListener);
    }

    /**
     * 倒计时
     */
    public class TimeCount extends CountDownTimer {
        TextView tvGetVerificationCode;

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // The view is copied when the timer is built, so initTimeCount must have set it first.
            tvGetVerificationCode = VCodeCountUtil.this.tvGetVerificationCode;
        }

        @Override
        public void onFinish() {
            if (null != tvGetVerificationCode) {
                tvGetVerificationCode.setClickable(true);
                tvGetVerificationCode.setText(R.string.get_the_verification_code);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (null != tvGetVerificationCode) {
                tvGetVerificationCode.setClickable(false);
                // The cast applies to millisUntilFinished before the integer division, e.g. 59987
                // ms gives 59.
                tvGetVerificationCode.setText(String.format(context.getString(R.string.to_obtain), (int) millisUntilFinished / TIME_COUNT));
            }
        }
    }
}
