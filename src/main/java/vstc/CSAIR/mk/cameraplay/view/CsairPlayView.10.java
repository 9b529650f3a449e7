package vstc.CSAIR.mk.cameraplay.view;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import vstc.CSAIR.client.R;
import vstc.CSAIR.mk.AbsBaseView;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ToastUtils;

/**
 * Play screen view: public callbacks that can arrive off the UI thread mostly store state and post
 * a numbered message to mHandler, so the widgets are touched on the handler's thread.
 */
public class CsairPlayView extends AbsBaseView implements ICameraPlayView,View.OnClickListener,  TakeSpeakDialog.TakeSpeakDialogCallBack, AdapterView.OnItemClickListener {
    private MyCameraPlayVideoSurface videoSurfaceView, csair_video_videoSurface;
    private MyPanoramaCameraVideoSurface mPanoramaView, csair_video_panorama_surface;

    protected Button takeSpeakBtn, takeVideoBtn, takeListenBtn, takeSirenBtn, takeLightBtn;
    private CircleTouchView mCircleTouchView;
    protected boolean isFullSecreen = false;
    protected View landView;
    protected View db1ControlView;
    protected View guideView;
    private LinearLayout cameraplay_c38s_land_layout;

    protected ICameraPlayView.ICameraPlayViewCallBack mViewCallBack;
    protected int sharkNextIndex;
    private String did;
    private Dialog reInputPwdDialog;
    protected TakePanView mTakePanView;
    protected TakeRouteView mTakeRouteView;
    private OtherCameraAdapter mOtherCameraAdapter;
    protected TakePresetView mTakePresetView; //预置点view

    private boolean isOpenPresetView;
    protected boolean isCameraFocusView = false,isCameraZoomMul =false;

    protected boolean isCameraEnlargeView = false;


    private TakeSpeakDialog mTakeSpeakDialog;

    protected int screenWidth;

    protected boolean isBackOrent = false,isOldT = false,isShowHeiTVSelect=false;


    protected boolean isPictureCameraView = false;


    protected boolean isDB1vView = false;




    private ImageView iv_laser,iv_laser_land,iv_route,iv_route_land;

    protected boolean cancelEcho = false;

    protected boolean isC64sView=false;

    protected boolean isPower=false;


    protected boolean isAlarmDevice = false;


    protected boolean isSpeaking = false;

    protected boolean isOpenLaser=false;

    protected boolean isPan = false;

    private String signl = "0";
    private String operator = "1";
    protected Handler mHandler;
    boolean isLoaded;


    @Override
    public void cameraHumanStatus(boolean isHumanOpen,boolean isHumanStatus) {
        humanOpen = isHumanOpen;
        humanStatus = isHumanStatus;
        Message msg = mHandler.obtainMessage();
        msg.what = 36;
        msg.sendToTarget();
    }

    protected boolean humanOpen=false,humanStatus=false;



    @Override
    public void update4GStatus(String signl, String operator) {
        this.signl = signl;
        this.operator = operator;
        Message msg = mHandler.obtainMessage();
        msg.what = 42;
        msg.sendToTarget();
    }

    @Override
    public void updatePictureCameraView(boolean isPictureCameraView) {
        this.isPictureCameraView = isPictureCameraView;
    }



    @Override
    public void sharkeChange2next() {
        // Shake switching is ignored while the guide is shown, in the DB1 layout, or while
        // speaking, so an accidental shake cannot change camera mid-session.
        if(!guideView.isShown()&&!isDB1vView&&!isSpeaking){
            if (takeSpeakBtn.isSelected()) {
                return;
            }
            if (mOtherCameraAdapter == null)
                return;
            // Shake cycles through the other cameras and wraps to 0 after the last. With 3 entries
            // the index goes 0, 1, 2, 0. An index out of range for a shrunken list also wraps to
            // 0.
            if (sharkNextIndex >= mOtherCameraAdapter.getCount() - 1) {
                sharkNextIndex = 0;
            } else {
                sharkNextIndex = sharkNextIndex + 1;
            }
            // A password prompt left open belongs to the camera being left, so it is cancelled
            // before switching.
            if(reInputPwdDialog!=null&&reInputPwdDialog.isShowing())
                reInputPwdDialog.cancel();
            // The switch reuses the list's click handler with null parent and view. onItemClick
            // must therefore rely only on the position.
            onItemClick(null, null, sharkNextIndex, 0);
        }
    }

    @Override
    public void setUid(String mUid) {
        did = mUid;
    }

    @Override
    public void setOrientation(boolean type) {
        isBackOrent = type;
    }



    private int powerValue = -1, powerStatus = -1;
    @Override
    public void setCameraName(String name) {
        Message msg = mHandler.obtainMessage();
        msg.what = 2;
        msg.obj = name;
        msg.sendToTarget();
    }



    @Override
    public void setStutaView(int state) {
        if (state == 1) {
            takeListenBtn.setSelected(true);
        }
    }

    private boolean isListenResume = false;
    @Override
    public void resumeListenStatus(boolean isOpen) {
        if(isOpen){
            takeListenBtn.setSelected(true);
            mHandler.sendEmptyMessageDelayed(41,1500);
        }
        isListenResume = isOpen;
    }

    @Override
    public void showHeiTVSelect(boolean is) {
        isShowHeiTVSelect = is;
    }

    @Override
    public void setStateView(int type) {
        Message msg = mHandler.obtainMessage();
        msg.what = 40;
        msg.arg1 = type;
        msg.sendToTarget();
    }

    @Override
    public void ConfigurationOrientation(boolean isFull) {
        // The same state is ignored, because onClick on these buttons toggles the layout, and a
        // repeated call would flip it back.
        if(isFull==isFullSecreen)
            return;
        if(isFull){
            // Full screen is entered and left by simulating the taps on the on-screen buttons, so
            // both paths share one implementation.
            onClick(findViewById(R.id.camera_full_screen_btn));
        }else{
            onClick(findViewById(R.id.back_btn_land));
        }
    }

    @Override
    public void setLightState(boolean light) {
        takeLightBtn.setSelected(light);
    }

    @Override
    public void setSirenState(boolean siren) {
        takeSirenBtn.setSelected(siren);
    }

    @Override
    public void resetPushView() {
        // Each active feature is turned off through its own click handler, so the stop logic and
        // button state stay in one place. Speak is instead cleared directly and its dialog
        // dismissed.
        if (takeListenBtn.isSelected()) {
            onClick(takeListenBtn);
        }
        if (takeVideoBtn.isSelected()) {
            onClick(takeVideoBtn);
        }

        if (takeSpeakBtn.isSelected()) {
            takeSpeakBtn.setSelected(false);
            speakDialogcancel();
            mTakeSpeakDialog.dismiss();
        }
    }


    @Override
    public void isAlarmDevice(boolean isAlarm) {
        isAlarmDevice=isAlarm;
    }

    @Override
    public void showCameraEnlarge(boolean isCameraEnlargeView) {
        this.isCameraEnlargeView = isCameraEnlargeView;
    }

    @Override
    public void showCameraFocus(boolean isCameraFocusView) {
        this.isCameraFocusView = isCameraFocusView;
    }

    @Override
    public void isCameraZoomMul(boolean isCameraZoomMul) {
        this.isCameraZoomMul = isCameraZoomMul;
        mHandler.sendEmptyMessage(16);
    }

    private int zoomMulCmd = -1;

    @Override
    public void updateZoomMultiple(int index) {
        zoomMulCmd = index;
    }

    @Override
    public void setCancelEcho(boolean hasEcho) {
        this.cancelEcho = hasEcho;
        mHandler.sendEmptyMessage(29);
    }

    @Override
    public void cancelPanView() {
        mTakePanView.setVisibility(GONE);
        if(isDB1vView){
            db1ControlView.setVisibility(VISIBLE);
        }else{
            choicePan(true);
            cameraFunctionShow(true);
        }
    }

    @Override
    public void cancelRouteView() {
        mTakeRouteView.setVisibility(GONE);
        if(isDB1vView){
            db1ControlView.setVisibility(VISIBLE);
        }else{
            choicePan(true);
            cameraFunctionShow(true);
        }
    }

    private void getPresetData(String did){
        // The preset panel opens only in portrait, when no pan, preset or route panel is visible,
        // when it was not already requested, and only for a pan-capable device whose video has
        // loaded.
        if (isFullSecreen || (mTakePresetView != null && mTakePresetView.isShown())
                || (mTakePanView != null && mTakePanView.isShown())
                || (mTakeRouteView != null && mTakeRouteView.isShown()) || isOpenPresetView || !isPan
                ||!isLoaded) {
            return;
        }

        if (mViewCallBack != null) {
            boolean isEmpty = false;
            // Preset slots are numbered 1 to 5. The first slot without a saved image triggers
            // panSetResetCruise for that slot, and the panel is not opened yet. Only when all five
            // have images is the panel shown.
            for (int i = 0; i < 5; i++) {
                // mViewCallBack is cast to TakePanViewCallBack here. A callback that does not
                // implement it throws ClassCastException.
                if (((TakePanViewCallBack) mViewCallBack).getPresetBitmapFilePath(i + 1) == null) {
                    isEmpty = true;
                    // The flag is set before the request so that repeated calls do not issue it
                    // again while it is pending.
                    isOpenPresetView = true;
                    ((TakePanViewCallBack) mViewCallBack).panSetResetCruise(i + 1);
                    break;
                }
            }
            if (!isEmpty) {
                isOpenPresetView = true;
                updatePresetView(did);
            }
        }
    }

    private void updatePresetView(String did){
        if (mTakePresetView == null || isFullSecreen
                || !isOpenPresetView) {
            return;
        }
        // The list stays null until a slot has an image. isNotEmpty guards the null case, so
        // update or show never receives null.
        List<Map<String, Object>> list = null;
        String temp;
        boolean isNotEmpty = false;
        for (int i = 0; i < 5; i++) {
            temp = ((TakePanViewCallBack) mViewCallBack).getPresetBitmapFilePath(i + 1);
            if (temp != null) {
                if (list == null) {
                    list = new ArrayList<Map<String, Object>>();
                }
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("cameraid", did);
                map.put("filePath", temp);
                // The 1-based slot number is kept with each entry because empty slots are skipped.
                // For example, images in slots 1 and 3 give indexes 1 and 3 at list positions 0
                // and 1.
                map.put("index", (i + 1));
                list.add(map);
                isNotEmpty = true;
            }
        }
        if (isNotEmpty) {
            // An already visible panel is refreshed in place. Otherwise the other controls are
            // hidden first, then the panel is cleared, filled and given its callback.
            if (mTakePresetView.isShown()) {
                mTakePresetView.update(list, screenWidth);
            }else{
                choicePan(false);
                cameraFunctionShow(false);
                mTakePresetView.setVisibility(VISIBLE);
                mTakePresetView.clearView();
                mTakePresetView.show(list, screenWidth);
                mTakePresetView.setmTakePresetViewCallBack((TakePresetViewCallBack) mViewCallBack);
                ToastUtils.showTopToast(getContext(), getContext().getResources().getString(com.common.R.string.preset_long_guide_text), 1000);
            }
        }
    }

    public void fullSetPreset(){
        // The flag is reset so that getPresetData can open the panel again after leaving full
        // screen.
        isOpenPresetView=false;
        if (mTakePresetView!=null&&mTakePresetView.isShown()) {
            mTakePresetView.setVisibility(View.GONE);
        }
    }



    @Override
    public void cancelPresetView() {
        isOpenPresetView = false;
        mTakePresetView.setVisibility(GONE);
        if(isDB1vView){
            db1ControlView.setVisibility(VISIBLE);
        }else{
            choicePan(true);
            cameraFunctionShow(true);
        }
    }

    @Override
    public void isC64SView(boolean is) {
        isC64sView = is;
        mHandler.sendEmptyMessage(24);
    }

    @Override
    public void showC64View(boolean isShow) {
        Message msg = mHandler.obtainMessage();
        msg.obj = isShow;
        msg.what = 22;
        msg.sendToTarget();
    }


    protected int privatePosition=0;

    @Override
    public void updateC46sWatchPosition(int is) {
        privatePosition = is;
    }

    @Override
    public void isPowerDevice(boolean is) {
        isPower = is;
    }


    @Override
    public void isPowerInfo(String str1, String str2) {
        LogTools.print("isPowerInfo....powerStatus:"+powerStatus+"------powerValue:"+powerValue);
        // Both strings must be decimal integers, because parseInt throws NumberFormatException
        // otherwise. The log line above prints the previous values, since it runs before these
        // assignments.
        powerValue = Integer.parseInt(str1);
        powerStatus = Integer.parseInt(str2);
        mHandler.sendEmptyMessage(23);
    }

    @Override
    public void relase() {
        // Pending handler messages and callbacks are removed and the view callback is cleared, so
        // no queued UI update or callback runs after release.
        releaseTime();
        // For isOldT devices all four surfaces are blackened and hidden, so no last frame stays on
        // screen.
        if (isOldT) {
            videoSurfaceView.setBackgroundColor(Color.parseColor("#000000"));
            csair_video_videoSurface.setBackgroundColor(Color.parseColor("#000000"));
            mPanoramaView.setBackgroundColor(Color.parseColor("#000000"));
            csair_video_panorama_surface.setBackgroundColor(Color.parseColor("#000000"));
            videoSurfaceView.setVisibility(GONE);
            csair_video_videoSurface.setVisibility(GONE);
            mPanoramaView.setVisibility(GONE);
            csair_video_panorama_surface.setVisibility(GONE);
        }
        releaseReboot();
        mHandler.removeCallbacksAndMessages(null);
        setICameraPlayViewCallBack(null);

    }

    private enum ZOOM_MULTIPLE {
        oneMul, twoMul, threeMul, fourMul,no
    }

    private ZOOM_MULTIPLE zoomMultiple = ZOOM_MULTIPLE.no;

    private void setZoomMultipleView() {
        ((ImageView) landView.findViewById(R.id.zoom4_icon)).setImageResource(R.drawable.zoom_4x_up);
        ((ImageView) landView.findViewById(R.id.zoom3_icon)).setImageResource(R.drawable.zoom_3x_up);
        ((ImageView) landView.findViewById(R.id.zoom2_icon)).setImageResource(R.drawable.zoom_2x_up);
        ((ImageView) landView.findViewById(R.id.zoom1_icon)).setImageResource(R.drawable.zoom_1x_up);
        if (zoomMultiple == ZOOM_MULTIPLE.fourMul) {
            ((ImageView) landView.findViewById(R.id.zoom4_icon)).setImageResource(R.drawable.zoom_4x_down);
            if(mViewCallBack!=null)
                mViewCallBack.zoomMultiple(24);
        } else if (zoomMultiple == ZOOM_MULTIPLE.threeMul) {
            ((ImageView) landView.findViewById(R.id.zoom3_icon)).setImageResource(R.drawable.zoom_3x_down);
            if(mViewCallBack!=null)
                mViewCallBack.zoomMultiple(23);
        } else if (zoomMultiple == ZOOM_MULTIPLE.twoMul) {
            ((ImageView) landView.findViewById(R.id.zoom2_icon)).setImageResource(R.drawable.zoom_2x_down);
            if(mViewCallBack!=null)
                mViewCallBack.zoomMultiple(22);
        } else {
            ((ImageView) landView.findViewById(R.id.zoom1_icon)).setImageResource(R.drawable.zoom_1x_down);
            if(mViewCallBack!=null)
                mViewCallBack.zoomMultiple(21);
        }
    }

    protected void initLaser(){
        // The laser icon uses INVISIBLE rather than GONE so the surrounding layout keeps its
        // space. The landscape layout is removed entirely with GONE.
        iv_laser.setVisibility(isLaser?View.VISIBLE:View.INVISIBLE);
        cameraplay_c38s_land_layout.setVisibility(isLaser?View.VISIBLE:View.GONE);
        if(isLoaded){
            setLaser();
        }else{
            // Until the video has loaded, the loading image is shown. The explicit background mode
            // is turned off only for laser devices.
            if(isLaser)
                mCircleTouchView.setBgExplicitMode(false);
            // The image is scaled to the small circle only after both dimensions are known. A zero
            // size falls back to the unscaled resource.
            if(smallCircleWidth!=0&&smallCircleHeight!=0){
                iv_laser.setImageDrawable(CircleTouchView.zoomImage(getContext(),R.drawable.doudou_loading_ch, smallCircleWidth, smallCircleHeight));
            }else{
                iv_laser.setImageResource(R.drawable.doudou_loading_ch);
            }
            iv_laser_land.setImageResource(R.drawable.doudou_land_up_ch);
        }
    }

    private void setLaser(){
        mCircleTouchView.setBgExplicitMode(true);
        if(isOpenLaser){
            if(smallCircleWidth!=0&&smallCircleHeight!=0){
                iv_laser.setImageDrawable(CircleTouchView.zoomImage(getContext(),R.drawable.doudou_enable_ch, smallCircleWidth, smallCircleHeight));
            }else{
                iv_laser.setImageResource(R.drawable.doudou_enable_ch);
            }
            iv_laser_land.setImageResource(R.drawable.doudou_land_down_ch);
        }else{
            if(smallCircleWidth!=0&&smallCircleHeight!=0){
                iv_laser.setImageDrawable(CircleTouchView.zoomImage(getContext(),R.drawable.doudou_disable_ch, smallCircleWidth, smallCircleHeight));
            }else{
                iv_laser.setImageResource(R.drawable.doudou_disable_ch);
            }
            iv_laser_land.setImageResource(R.drawable.doudou_land_up_ch);
        }
    }

    protected boolean isLaser = false;
    protected int smallCircleWidth = 0, smallCircleHeight = 0;
    protected void initRoute(){
        // The route icon's visibility follows isLaser as well, so route and laser controls appear
        // together.
        iv_route.setVisibility(isLaser?View.VISIBLE:View.INVISIBLE);
        if(isLoaded){
            setRoute();
        }else{
            if(smallCircleWidth!=0&&smallCircleHeight!=0){
                iv_route.setImageDrawable(CircleTouchView.zoomImage(getContext(),R.drawable.route_loading_ch, smallCircleWidth, smallCircleHeight));
            }else{
                iv_route.setImageResource(R.drawable.route_loading_ch);
            }
            iv_route_land.setImageResource(R.drawable.route_land_up);
        }
    }

    private void setRoute(){
        mCircleTouchView.setBgExplicitMode(true);
        if(smallCircleWidth!=0&&smallCircleHeight!=0){
            iv_route.setImageDrawable(CircleTouchView.zoomImage(getContext(),R.drawable.route_up_ch, smallCircleWidth, smallCircleHeight));
        }else{
            iv_route.setImageResource(R.drawable.route_up_ch);
        }
        iv_route_land.setImageResource(R.drawable.route_land_up);
    }



}
