/*
 * Shows the doorbell tip layout and hands its taps to the callback set through
 * setIAddVideoDoorTipViewCallBack: back, next and tips each call one callback method.
 * onInitializeView looks up views in the layout from getViewLayoutId, so both it and setV3Icon
 * rely on that layout being in place.
 */
package vstc.CSAIR.mk.addvideodoor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import vstc.CSAIR.client.R;
import vstc.CSAIR.mk.AbsBaseView;

/**
 * Tip screen at the start of doorbell setup: a picture of the doorbell, a button to go on to the
 * Wi-Fi step and a link to the indicator-light tips.
 */
public class AddVideoDoorTipView extends AbsBaseView implements IAddVideoDoorTipView, View.OnClickListener {
    private ImageView iv_door;
    private IAddVideoDoorTipViewCallBack mCallBack;

    public AddVideoDoorTipView(Context context) {
        super(context);
    }

    public AddVideoDoorTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddVideoDoorTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_add_video_door_tip;
    }

    @Override
    public void onInitializeView() {
        iv_door = (ImageView) findViewById(R.id.iv_door);
        // The image is the only view kept in a field; the three tap targets are told apart only by
        // id in onClick.
        findViewById(R.id.avdt_back).setOnClickListener(this);
        findViewById(R.id.bt_next).setOnClickListener(this);
        findViewById(R.id.tv_tips).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that come before a callback is set are dropped, not queued.
        if (mCallBack == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.avdt_back) {
            mCallBack.backActivity();
        } else if (id == R.id.bt_next) {
            mCallBack.skipNext();
        } else if (id == R.id.tv_tips) {
            mCallBack.skipTips();
        }
    }

    @Override
    public void setIAddVideoDoorTipViewCallBack(IAddVideoDoorTipViewCallBack callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public void setV3Icon() {
        // Uses iv_door, so it must come after onInitializeView, or iv_door is still null.
        iv_door.setImageResource(R.drawable.bind_v3_doorbell);
    }
}
