/*
 * Shows reset instructions for voice pairing: an animated GIF plus a hint line that switches
 * between two texts every two seconds. initViews starts the animation and sends the first handler
 * message. The back area and the next button both just close the screen, and onDestroy stops the
 * GIF and drops pending messages.
 */
package vstc.CSAIR.mk.voicerecog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.common.R;
import com.common.util.ImageLoder;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;

import vstc2.utils.SystemUtil;

public class VoiceResetActivity extends GlobalActivity implements View.OnClickListener {

    private Context mContext;

    private ImageView iv_icon;
    private TextView tv_2;
    private Button bt_next;
    private RelativeLayout arc_back_relative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(vstc.CSAIR.client.R.layout.activity_voice_reset);
        mContext = this;

        BaseApplication.getInstance().addActivity(this);

        initViews();
        initListener();
    }

    private void initViews() {
        arc_back_relative = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.awc_back_relative);
        iv_icon = (ImageView) findViewById(vstc.CSAIR.client.R.id.iv_icon);
        tv_2 = findViewById(vstc.CSAIR.client.R.id.tv_2);
        bt_next = findViewById(vstc.CSAIR.client.R.id.bt_next);

        // The GIF is started only after iv_icon is bound, and the first message is sent
        // immediately, so the first hint appears without delay.
        start();
        mHandle.sendEmptyMessage(0);
    }

    private void initListener() {
        arc_back_relative.setOnClickListener(this);
        bt_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case vstc.CSAIR.client.R.id.awc_back_relative:
            case vstc.CSAIR.client.R.id.bt_next:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stop();
        // Removing all messages breaks the self-rescheduling loop in mHandle, which would
        // otherwise keep posting every 2000 ms.
        mHandle.removeCallbacksAndMessages(null);
    }

    /**
     * Switch flag: it starts false, so the first message shows hint2, the next hint1, and so on.
     */
    boolean count = false;
    Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity is no longer alive are ignored without
            // rescheduling, which also ends the loop.
            if (!SystemUtil.checkActivityIsSurvive(VoiceResetActivity.this)) {
                return;
            }
            if (msg.what == 0) {

                if (count) {
                    tv_2.setText(R.string.voice_wireless_hint1);
                } else {
                    tv_2.setText(R.string.voice_wireless_hint2);
                }
                count = !count;
                mHandle.sendEmptyMessageDelayed(0, 2000);
            }
        }

        ;
    };


    /**
     * If iv_icon has no drawable yet, the GIF is loaded through ImageLoder; otherwise a stopped
     * GifDrawable is restarted.
     */
    public void start() {
        GifDrawable gifDrawable = (GifDrawable) iv_icon.getDrawable();
        if (gifDrawable==null){
            ImageLoder.getLoder().dispalyGif(mContext,vstc.CSAIR.client.R.drawable.voice_reset_camera,iv_icon);
        }else if (!gifDrawable.isRunning()) {
            gifDrawable.start();
        }

    }

    /**
     * Stops a running GIF; nothing happens when there is no drawable or it is already stopped.
     */
    public void stop() {
        GifDrawable gifDrawable = (GifDrawable) iv_icon.getDrawable();
        if (gifDrawable==null) return;
        if (gifDrawable.isRunning()) {
            ((GifDrawable) iv_icon.getDrawable()).stop();
        }
    }

}
