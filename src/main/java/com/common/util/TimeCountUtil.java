package com.common.util;

import android.os.CountDownTimer;

/**
 * A countdown that starts when made and tells its listener the whole seconds left, once a second
 * and finally 0.
 */
public class TimeCountUtil {
    private final CountDownTimer timer;

    /**
     * @param millis length of the countdown in milliseconds
     */
    public TimeCountUtil(final OnCountListener listener, int millis) {
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) {
                    listener.onTick((int) (millisUntilFinished / 1000));
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onTick(0);
                }
            }
        };
        timer.start();
    }

    public void cancel() {
        timer.cancel();
    }

    public interface OnCountListener {
        void onTick(int count);
    }
}
