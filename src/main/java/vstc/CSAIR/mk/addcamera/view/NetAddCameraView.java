/*
 * Implements the add-camera screen as a view whose layout comes from getViewLayoutId. It wires
 * three clickable views to itself and turns each tap into one call on the registered callback.
 * Taps are dropped while no callback is set, so the host must call setINetAddCameViewCallBack
 * before the user can act. The guide dialog is created on the first showGuideTip and reused after
 * that.
 */
package vstc.CSAIR.mk.addcamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import vstc.CSAIR.activity.addcamera.LannetGuideDialog;
import vstc.CSAIR.client.R;
import vstc.CSAIR.mk.AbsBaseView;

public class NetAddCameraView extends AbsBaseView implements INetAddCameraView,View.OnClickListener {

    private INetAddCameViewCallBack mINetAddCameViewCallBack;
    private LannetGuideDialog lannetGuideDialog;
    public NetAddCameraView(Context context) {
        super(context);
    }

    public NetAddCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetAddCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onInitializeView() {
        // All three targets share this view as listener; onClick tells them apart by view id.
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.btn_add_camera_main_lan_buttom).setOnClickListener(this);
        findViewById(R.id.guide_h5_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // With no callback set, a tap is ignored, not queued for later.
        if (mINetAddCameViewCallBack!=null){
            switch(view.getId()){
                case R.id.back:
                    mINetAddCameViewCallBack.backActivity();
                    break;
                case R.id.btn_add_camera_main_lan_buttom:
                    mINetAddCameViewCallBack.toSearchCamera();
                    break;
                case R.id.guide_h5_tv:
                    mINetAddCameViewCallBack.toQuestion();
                    break;
            }
        }
    }

    @Override
    public void setINetAddCameViewCallBack(INetAddCameViewCallBack mINetAddCameViewCallBack) {
        this.mINetAddCameViewCallBack = mINetAddCameViewCallBack;
    }

    @Override
    public void showGuideTip() {
        // Built lazily once, so repeated calls show the same dialog instance again.
        if (lannetGuideDialog==null) lannetGuideDialog = new LannetGuideDialog(getContext());
        lannetGuideDialog.show();
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_lannetsearch_camera;
    }
}
