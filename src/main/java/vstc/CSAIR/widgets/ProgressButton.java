/*
 * Wraps an inflated OriginalProgressButtonBar and drives a timed progress run on it. onStart
 * starts a Timer that adds one tick every 20 ms on a background thread and posts each bar update
 * to countHandler. getNowCount turns ticks into a percentage. A run ends when the ticks reach
 * mTotalCount or when onFinish is called. Clicks reach OnButtonClickCall only between runs.
 */
package vstc.CSAIR.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Timer;
import java.util.TimerTask;

import vstc.CSAIR.client.R;

public class ProgressButton extends LinearLayout implements OriginalProgressButtonBar.BindButtonActionCall {
    private OnButtonClickCall onButtonClickCall;
    private OriginalProgressButtonBar pbb_button;

    private Context mContext;

    /**
     * Total number of timer ticks before the bar completes.
     */
    private int mTotalCount = 1000 * 5;  //单位：20ms
    private int mCount = 0;
    private Timer countTimer;

    private boolean isRunning = false;

    private int firstCount = 0;
    private int secondCount = 0;

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.widget_progress_button, this, true);

        pbb_button = (OriginalProgressButtonBar) findViewById(R.id.pbb_button);


        pbb_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRunning) {
                    return;
                }
                if (onButtonClickCall != null) {
                    onButtonClickCall.onClick(v);
                }
            }
        });

    }


    public void setOnButtonClickCall(OnButtonClickCall onButtonClickCall) {
        this.onButtonClickCall = onButtonClickCall;
    }


    @Override
    public void setDetails(String mainDescription, String subDescription, String infoDescription, boolean buttonEnable) {
        pbb_button.setDetails(mainDescription, subDescription, infoDescription, buttonEnable);
        pbb_button.postInvalidate();
    }

    @Override
    public void setTotalCount(int totalCount) {
        // Each unit becomes 50 ticks of 20 ms, which is one second. For example, 10 gives 500
        // ticks, with the 80% knee at tick 100 and secondCount at 400.
        this.mTotalCount = 50 * totalCount;
        firstCount = mTotalCount * 2 / 10;
        secondCount = mTotalCount * 8 / 10;
    }

    public void setReset() {
        pbb_button.reset();
    }

    @Override
    public void onStart() {
        isRunning = true;
        mCount = 1;
        pbb_button.setProgress(getNowCount());
        countTimer = new Timer();
        // The first tick fires 20 ms after scheduling and then every 20 ms. mCount is raised on
        // the timer thread, while the bar update runs through countHandler.
        countTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                if (isRunning) {
                    mCount++;
                    countHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            pbb_button.setProgress(getNowCount());
                            // The end check fires once, for the first posted runnable that sees
                            // mCount at or past mTotalCount.
                            if (isRunning && mCount >= mTotalCount) {
                                isRunning = false;
                                pbb_button.setProgress(100);
                                pbb_button.finishLoad();
                                countTimer.cancel();
                            }
                        }
                    });

                }
            }
        },20,20);//方法调用周期设

    }

    /**
     * Forces the bar to 100 and stops the timer. The null check covers a call made before any
     * onStart.
     */
    @Override
    public void onFinish() {
        pbb_button.setProgress(100);
        pbb_button.finishLoad();
        isRunning = false;
        if (countTimer != null) {
            countTimer.cancel();
        }
    }


    /**
     * Up to firstCount the value rises linearly to 80; with 500 ticks, tick 100 gives 400*100/500
     * = 80. After that it climbs slowly; tick 500 gives (400+25*400)/500 + 80 = 100. Until
     * setTotalCount runs, firstCount is 0, so counting starts in the second branch at 80.
     */
    private int getNowCount() {
        if (mCount <= firstCount) {
            return 400 * mCount / mTotalCount;
        } else {
            return (secondCount + 25 * (mCount - firstCount)) / mTotalCount + 80;
        }
    }

    /**
     * Bound to the looper of the thread that builds the view. It only receives posted runnables,
     * so handleMessage adds nothing.
     */
    private Handler countHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };

    public interface OnButtonClickCall {
        public void onClick(View view);
    }

}
