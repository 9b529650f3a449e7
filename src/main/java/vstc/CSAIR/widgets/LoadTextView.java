/*
 * Shows a resource string followed by an animated run of one to three dots, redrawn once a second
 * by a main-thread Handler. setText resets the counter and sends the first message; each handled
 * message redraws the text and schedules the next one. stop ends the loop.
 */
package vstc.CSAIR.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;

import vstc.CSAIR.client.R;

public class LoadTextView extends LinearLayout {


    private Context mContext;
    private TextView tv_content;
    private Timer timer;
    private String textString = "";

    private final int FREQUENCY = 1000;
    private long INDEX = 0;
    private boolean isCanShow = true;

    public LoadTextView(Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_load_textview, this, true);
        initView();
    }

    public LoadTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_load_textview, this, true);
        initView();
    }

    private void initView() {
        tv_content = (TextView) findViewById(R.id.tv_content);
    }

    public void setText(int resId) {
        INDEX = 0;
        isCanShow = true;
        textString = getResources().getString(resId);
        ShowHandler.sendEmptyMessage(0);
    }

    private Handler ShowHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isCanShow) {
                INDEX++;
                // INDEX is incremented before the modulo, so the first frame is 1 (two dots), then
                // 2 (three dots), then 0 (one dot), and the cycle repeats.
                int showIndex = (int) INDEX % 3;
                String showString = getShowString(showIndex, textString);
                tv_content.setText(showString);
                ShowHandler.sendEmptyMessageDelayed(0, FREQUENCY);
            }
        }
    };

    private String getShowString(int showIndex, String originStr) {
        if (showIndex == 0) {
            return originStr + ".";
        } else if (showIndex == 1) {
            return originStr + "..";
        } else if (showIndex == 2) {
            return originStr + "...";
        }
        return originStr;
    }

    /**
     * Both steps are needed. The flag stops a message that is already being handled from
     * rescheduling, and removeMessages drops the one that is queued.
     */
    public void stop() {
        isCanShow = false;
        ShowHandler.removeMessages(0);
    }
}
