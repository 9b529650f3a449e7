package vstc.CSAIR.mk.cameraplay.view;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import vstc.CSAIR.mk.AbsBaseView;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ToastUtils;

public class CameraPlayView extends AbsBaseView implements ICameraPlayView, View.OnClickListener, TakeSpeakDialog.TakeSpeakDialogCallBack, AdapterView.OnItemClickListener {

    protected View db1ControlView;
    private MyPanoramaCameraVideoSurface mPanoramaView;
    protected TakePanView mTakePanView;
    protected TakeRouteView mTakeRouteView;
    protected TakePresetView mTakePresetView;
    private MyCameraPlayVideoSurface videoSurfaceView;

    protected Handler mHandler;
    protected ICameraPlayView.ICameraPlayViewCallBack mViewCallBack;

    protected int screenWidth;
    protected int privatePosition = 0;
    protected boolean isFullSecreen = false;
    protected boolean isCameraFocusView = false;
    protected boolean isCameraZoomMul = false;
    protected boolean isCameraEnlargeView = false;
    protected boolean isOldT = false;
    protected boolean isDB1vView = false;
    protected boolean cancelEcho = false;
    protected boolean isC64sView = false;
    protected boolean isPower = false;
    private int powerValue = -1;
    private int powerStatus = -1;
    private int zoomMulCmd = -1;
    protected boolean isPan = false;
    boolean isLoaded;
    private boolean isOpenPresetView;

    @Override
    public void showCameraFocus(boolean isCameraFocusView) {
        this.isCameraFocusView = isCameraFocusView;
    }

    @Override
    public void isCameraZoomMul(boolean isCameraZoomMul) {
        this.isCameraZoomMul = isCameraZoomMul;
        mHandler.sendEmptyMessage(16);
    }


    @Override
    public void showCameraEnlarge(boolean isCameraEnlargeView) {
        this.isCameraEnlargeView = isCameraEnlargeView;
    }


    @Override
    public void cancelPanView() {
        mTakePanView.setVisibility(GONE);
        if (isDB1vView) {
            db1ControlView.setVisibility(View.VISIBLE);
        } else {
            choicePan(true);
            cameraFunctionShow(true);
        }

    }



    @Override
    public void cancelRouteView() {
        mTakeRouteView.setVisibility(GONE);
        if (isDB1vView) {
            db1ControlView.setVisibility(View.VISIBLE);
        } else {
            choicePan(true);
            cameraFunctionShow(true);
        }
    }

    /**
     * Opens the preset page only when not full screen, no pan, route or preset view is showing,
     * the page is not already open, pan is enabled and preset data is loaded. Any failed check
     * returns silently.
     */
    private void getPresetData(String cameraId) {
        if (!isFullSecreen) {
            if (mTakePresetView != null && mTakePresetView.isShown()) {
                return;
            }
            if (mTakePanView != null && mTakePanView.isShown()) {
                return;
            }

            if (mTakeRouteView != null && mTakeRouteView.isShown()) {
                return;
            }
            if (isOpenPresetView) {
                //如果预置位页面已经打开了 则不再进入
                return;
            }
            if (!isPan) {
                return;
            }
            if (!isLoaded) {
                //如果预置位信息没有加载完全 则结束该方法
                return;
            }
            if (mViewCallBack != null) {
                // 找到第一个没有图片的预置位, 先设置它
                for (int i = 0; i < 5; i++) {
                    // Slots are numbered 1 to 5, so index i maps to slot i + 1. The first slot
                    // with no saved image is set up before the page opens; the flag is set before
                    // the call so a repeat entry is blocked.
                    if (((TakePanViewCallBack) mViewCallBack).getPresetBitmapFilePath(i + 1) == null) {
                        isOpenPresetView = true;
                        ((TakePanViewCallBack) mViewCallBack).panSetResetCruise(i + 1);
                        return;
                    }
                }
                // This is reached only when all five slots already have an image path, so the page
                // can open straight away.
                isOpenPresetView = true;
                updatePresetView(cameraId);
            }
        }
    }

    /**
     * Builds one map per preset slot that has an image path, with the keys "cameraid", "filePath"
     * and "index" (1 to 5). Nothing happens if the page flag is clear, the view is null, or the
     * screen is full.
     */
    private void updatePresetView(String cameraId) {
        if (mTakePresetView != null && !isFullSecreen) {
            if (isOpenPresetView) {
                List<Map<String, Object>> tmpPresetList = null;
                boolean isUpdate = false;
                for (int i = 0; i < 5; i++) {
                    String filePath = ((TakePanViewCallBack) mViewCallBack).getPresetBitmapFilePath(i + 1);
                    if (filePath != null) {
                        if (tmpPresetList == null) {
                            tmpPresetList = new ArrayList<>();
                        }
                        isUpdate = true;
                        Map<String, Object> child_node = new HashMap<>();
                        child_node.put("cameraid", cameraId);
                        child_node.put("filePath", filePath);
                        child_node.put("index", i + 1);
                        tmpPresetList.add(child_node);
                    }
                }
                //如果已经有预制位地址自动更新一次
                if (isUpdate) {
                    // A shown view is just refreshed. Otherwise the pan and function controls are
                    // hidden first, then the view is cleared, filled, given its callback and a
                    // guide toast is shown.
                    if (mTakePresetView.isShown()) {
                        mTakePresetView.update(tmpPresetList, screenWidth);
                    } else {
                        choicePan(false);
                        cameraFunctionShow(false);
                        mTakePresetView.setVisibility(VISIBLE);
                        mTakePresetView.clearView();

                        mTakePresetView.show(tmpPresetList, screenWidth);
                        mTakePresetView.setmTakePresetViewCallBack((TakePresetViewCallBack) mViewCallBack);
                        ToastUtils.showTopToast(getContext(), getContext().getResources().getString(com.common.R.string.preset_long_guide_text), 1000);
                    }
                }
            }
        }
    }

    /**
     * Clears the page flag so getPresetData can open the page again, and hides the preset view if
     * it is showing.
     */
    public void fullSetPreset() {
        isOpenPresetView = false;
        if (mTakePresetView != null && mTakePresetView.isShown()) {
            mTakePresetView.setVisibility(GONE);
        }
    }

    @Override
    public void cancelPresetView() {
        // The flag is cleared before hiding so a later getPresetData call is not blocked by a
        // stale open state.
        isOpenPresetView = false;
        mTakePresetView.setVisibility(GONE);
        // DB1v devices return to their own control panel; other devices restore the pan choice and
        // function bar. The same rule applies when closing the pan and route views.
        if (isDB1vView) {
            db1ControlView.setVisibility(View.VISIBLE);
        } else {
            choicePan(true);
            cameraFunctionShow(true);
        }
    }

    @Override
    public void isC64SView(boolean isC64sView) {
        this.isC64sView = isC64sView;
        mHandler.sendEmptyMessage(24);
    }



    @Override
    public void showC64View(boolean isVisibility) {
        // The visibility flag is boxed into msg.obj and handled on the handler thread under what =
        // 22.
        Message msg = mHandler.obtainMessage();
        msg.obj = isVisibility;
        msg.what = 22;
        msg.sendToTarget();
    }



    @Override
    public void setCancelEcho(boolean cancelEcho) {
        this.cancelEcho = cancelEcho;
        mHandler.sendEmptyMessage(29);
    }

    @Override
    public void updateC46sWatchPosition(int position) {
        privatePosition = position;
    }

    @Override
    public void isPowerDevice(boolean isPower) {
        this.isPower = isPower;
    }

    @Override
    public void isPowerInfo(String value, String status) {
        // This logs the previous values, because it runs before they are overwritten.
        LogTools.print("isPowerInfo....powerStatus:" + powerStatus + "------powerValue:" + powerValue);
        // Both strings must parse as integers. A null or non-numeric value throws
        // NumberFormatException, and the update message is then not sent.
        powerValue = Integer.parseInt(value);
        powerStatus = Integer.parseInt(status);
        mHandler.sendEmptyMessage(23);
    }

    @Override
    public void updateZoomMultiple(int zoomMul) {
        zoomMulCmd = zoomMul;
    }



    @Override
    public void relase() {
        if (isOldT) {
            videoSurfaceView.setBackgroundColor(Color.parseColor("#000000"));
            mPanoramaView.setBackgroundColor(Color.parseColor("#000000"));
            videoSurfaceView.setVisibility(GONE);
            mPanoramaView.setVisibility(GONE);
        }
        releaseReboot();
        mHandler.removeCallbacksAndMessages(null);
        setICameraPlayViewCallBack(null);
    }


}
