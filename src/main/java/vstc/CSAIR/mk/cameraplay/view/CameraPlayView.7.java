package vstc.CSAIR.mk.cameraplay.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import vstc.CSAIR.bean.RziInfraredDevice;
import vstc.CSAIR.client.R;
import vstc.CSAIR.fisheye.FisheyeC61SRenderer;
import vstc.CSAIR.fisheye.FisheyeRenderer;
import vstc.CSAIR.mk.AbsBaseView;
import vstc.CSAIR.mk.widgts.HorizontalListView;
import vstc.CSAIR.utilss.MyGridView;

public class CameraPlayView extends AbsBaseView implements ICameraPlayView,
        View.OnClickListener, TakeSpeakDialog.TakeSpeakDialogCallBack, AdapterView.OnItemClickListener {
    protected ICameraPlayViewCallBack mViewCallBack;
    protected int screenWidth;
    protected int screenHeight;

    protected View pan_circle_layout;
    protected View pan_circle_crl_yun_tf;
    protected ImageView iv_phone;
    private ImageView sub_icon;

    protected int topCircle = 0;
    protected int bottomCircle = 0;
    protected int tempTopCircle = 0;
    protected int tempBottomCircle = 0;

    protected int smallCircleWidth = 0;
    protected int smallCircleHeight = 0;

    private CircleTouchView mCircleTouchView;

    protected Handler mHandler ;
    protected View guideView;
    protected View landView;
    protected View topView;
    protected View loadingView;
    protected View otherCmaerLayout;
    private MyGridView otherCamera;
    private OtherCameraAdapter mOtherCameraAdapter;
    private HorizontalListView devContolView;
    private DevControlAdapter mDevControlAdapter;
    protected ScrollView mControlScrollLayout;

    protected View rziDevLayout;
    protected View reboot_progress_whole_linear;

    protected Button takeListenBtn;
    protected Button takeVideoBtn;
    protected Button takeSpeakBtn;
    protected Button takeLightBtn;
    protected Button takeSirenBtn;

    private TakeSpeakDialog mTakeSpeakDialog;
    private Dialog reInputPwdDialog;
    private FisheyeC61SRenderer mFisheyeC61SRenderer;
    private FisheyeRenderer mFisheyeRenderer;

    protected int mVideoQulity;
    protected int mVideoQulityHeight;
    private MyCameraPlayVideoSurface videoSurfaceView;
    protected int is54CameraView = 2 ;
    protected boolean isVrCameraView = false ;
    protected boolean isFullSecreen = false ;

    protected boolean isBackOrent = false ;
    protected View videoView ;
    protected int mVideoHeight ;
    protected int mVideoHeight2;
    protected boolean pushVideoType = false;
    protected boolean isOldT = false;
    protected boolean isShowHeiTVSelect = false;

    protected boolean isLaser = false;
    protected boolean isPictureCameraView = false ;
    protected boolean isDB1vView = false ;
    protected boolean isSpeaking = false;
    protected boolean isOpenLaser = false;
    protected boolean isHumanMotion = false;
    protected boolean isHuman = false;
    protected boolean humanOpen= false;
    protected boolean humanStatus= false;
    protected boolean isSupper = false;
    private boolean isListenResume = false ;
    protected  boolean mPixelCurrent = false;
    private String oemid = "";
    private Bitmap oldTbitmap = null;

    private boolean changeLand;
    boolean isFisher ;

    protected int selectIndex;

    private void circleShow(boolean show) {
        if (show) {
            pan_circle_layout.setVisibility(View.VISIBLE);
            if (!pushVideoType) {
                //求出面板的高度
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) pan_circle_layout
                        .getLayoutParams();
                // Outside push mode the panel size comes from the screen width alone, with 0 as
                // the extra height.
                params1.width = screenWidth;
                int allPanHeight = CircleTouchView.areaHeightCalculation(getContext(), screenWidth, 0);
                params1.height = allPanHeight;
                pan_circle_layout.setLayoutParams(params1);
                mCircleTouchView.requestOnLayout(screenWidth, 0);

                int[] ints = CircleTouchView.areaSmallCalculation(getContext(), screenWidth, 0);
                smallCircleWidth = ints[0];
                smallCircleHeight = ints[1];

                initLaser();
                initRoute();

                Drawable drawable = CircleTouchView.zoomImage(getContext(), R.drawable.phone_circle_view_press, smallCircleWidth, smallCircleHeight);
                iv_phone.setImageDrawable(drawable);
            } else {
                // In push mode the panel size depends on where pan_circle_crl_yun_tf ends up on
                // screen, so it is measured after layout. The listener removes itself so it runs
                // only once per call.
                pan_circle_crl_yun_tf.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        pan_circle_crl_yun_tf.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        int x[] = new int[2];
                        pan_circle_crl_yun_tf.getLocationOnScreen(x);
                        int x2 = x[0];
                        int y2 = x[1];


                        // The panel's top edge is the bottom of the control row in screen
                        // coordinates: its y position plus its height.
                        tempTopCircle = y2 + pan_circle_crl_yun_tf.getHeight();


                        // After an orientation change the stored top and bottom are reused once.
                        // This path does not read the new measurement.
                        if (changeLand) {
                            changeLand = false;
                            if (bottomCircle != 0 && topCircle != 0) {
                                if (screenWidth != 0) {
                                    // The available panel height is bottomCircle - topCircle, and
                                    // it is passed the same way to the small-circle calculation.
                                    mCircleTouchView.requestOnLayoutPush(screenWidth, bottomCircle - topCircle);
                                    int[] ints = CircleTouchView.areaSmallCalculationPush(getContext(), screenWidth, bottomCircle - topCircle);
                                    smallCircleWidth = ints[0];
                                    smallCircleHeight = ints[1];

                                    initLaser();
                                    initRoute();

                                    Drawable drawable = CircleTouchView.zoomImage(getContext(), R.drawable.phone_circle_view_press, smallCircleWidth, smallCircleHeight);
                                    iv_phone.setImageDrawable(drawable);
                                }
                            }
                        } else if (tempBottomCircle != bottomCircle || tempTopCircle != topCircle) {

                            if (tempBottomCircle != 0 && tempTopCircle != 0) {
                                if (screenWidth != 0) {
                                    bottomCircle = tempBottomCircle;
                                    topCircle = tempTopCircle;
                                    mCircleTouchView.requestOnLayoutPush(screenWidth, bottomCircle - topCircle);
                                    int[] ints = CircleTouchView.areaSmallCalculationPush(getContext(), screenWidth, bottomCircle - topCircle);
                                    smallCircleWidth = ints[0];
                                    smallCircleHeight = ints[1];

                                    initLaser();
                                    initRoute();

                                    Drawable drawable = CircleTouchView.zoomImage(getContext(), R.drawable.phone_circle_view_press, smallCircleWidth, smallCircleHeight);
                                    iv_phone.setImageDrawable(drawable);
                                }
                            }


                        }
                    }
                });
            }
        } else {
            pan_circle_layout.setVisibility(View.GONE);
        }


    }

    @Override
    public void setICameraPlayViewCallBack(ICameraPlayViewCallBack
                                                   iCameraPlayViewCallBack) {
        mViewCallBack = iCameraPlayViewCallBack;
    }

    @Override
    public void setVideoData(byte[] data, final int frameType, final int size,
                             final int videoVideoQulity, final int videoVideoQulityHeigth) {

        // Last-operation recording is enabled on both fisheye renderers once, on the first frame,
        // keyed by device id plus class name. did must be set through setUid before frames arrive,
        // or the key starts with "null".
        if (!isFisher) {
            mFisheyeRenderer.EnableLastOperateRecord(getContext(), did + getClass().getName());
            mFisheyeC61SRenderer.EnableLastOperateRecord(getContext(), did +  getClass().getName());
            isFisher = true;
        }


        // While the loading view is visible, every frame schedules message 1 after 100 ms.
        if (loadingView.isShown()) {
            mHandler.sendEmptyMessageDelayed(1, 100);
        }
        // The one-shot listen flag set by resumeListenStatus is cleared on the next frame and
        // posts message 41 after 500 ms.
        if(isListenResume){

            isListenResume = false;
            mHandler.sendEmptyMessageDelayed(41, 500);

        }


        int videoQulity = videoVideoQulity;
        int videoQulityHeigth = videoVideoQulityHeigth;
        if (frameType == 1 && videoQulity > 0) {
            isOldT = false;
        } else {
            // Frames that are not type 1, or report a width of 0 or less, get a fixed 638x355 size
            // and are marked isOldT; this also keeps the height division below from dividing by
            // zero.
            videoQulity = 638;
            videoQulityHeigth = 355;
            isOldT = true;
        }
        int width = videoView.getWidth();
        // The view height keeps the frame's aspect ratio at the current view width, e.g. a
        // 1280x720 stream in a 1080 px wide view gives 1080 * 720 / 1280 = 607. Integer division
        // rounds down.
        int height = width * videoQulityHeigth / videoQulity;
        // VR views and full screen keep their own height, so message 11 is posted only when the
        // computed height differs from the last one sent.
        if (!isVrCameraView)
            if (mVideoHeight != height && !isFullSecreen) {
                mVideoHeight2 = height;
                mVideoHeight = height;
                Message message = mHandler.obtainMessage();
                message.what = 11;
                message.arg2 = mVideoHeight;
                message.arg1 = width;
                message.sendToTarget();
            }

        // The surface is resized and message 5 is posted only when the frame size changes, not on
        // every frame.
        if (mVideoQulity != videoQulity || mVideoQulityHeight != videoQulityHeigth) {
            videoSurfaceView.setViewSize(videoQulity, videoQulityHeigth);
            mVideoQulity = videoQulity;
            mVideoQulityHeight = videoQulityHeigth;
            {
                Message message = mHandler.obtainMessage();
                message.what = 5;
                message.arg1 = videoQulity;
                message.arg2 = videoQulityHeigth;
                message.sendToTarget();
            }
        }


        // Type 1 frames go to the normal surface, or in VR mode to one of the two fisheye
        // renderers. Any other frame type is decoded as a still image and shown through message
        // 17.
        if (frameType == 1) {
            if (!isVrCameraView)
                videoSurfaceView.update(data, videoQulity * videoQulityHeigth);
            else if (isPictureCameraView) {
                mFisheyeC61SRenderer.update(data, videoQulity, videoQulityHeigth, size);
            } else {
                mFisheyeRenderer.update(data, videoQulity, videoQulityHeigth, size);
            }
        } else {
            // The decode runs on the calling thread and only the drawable is handed to the
            // handler, so the view itself is updated through message 17.
            oldTbitmap = BitmapFactory.decodeByteArray(data, 0, size);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(oldTbitmap);
            Message message17 = mHandler.obtainMessage();
            message17.what = 17;
            message17.obj = bitmapDrawable;
            mHandler.sendMessage(message17);
            oldTbitmap.getHeight();
        }
    }

    @Override
    public void setCameraSpeed(String speed) {
        Message message = mHandler.obtainMessage();
        message.what = 3;
        message.obj = speed;
        message.sendToTarget();

    }

    @Override
    public void showBabyView(boolean arg1) {
        Message message = mHandler.obtainMessage();
        message.what = 4;
        message.obj = arg1;
        message.sendToTarget();
    }

    protected boolean isDeviceNum = false;

    @Override
    public void setOtherCameraList(List<Map<String, Object>> otherCameraList, int selectIndex) {

        // Lists with more than two cameras set isDeviceNum, which message 35 reads when it
        // rebuilds the layout.
        if (otherCameraList.size() <= 2) {
            isDeviceNum = false;
        } else {
            isDeviceNum = true;
        }

        {
            Message message = mHandler.obtainMessage();
            message.what = 35;
            message.sendToTarget();
        }
        // With one camera or none there is nothing to switch to, so the grid is hidden and the
        // selection index is not updated.
        if (otherCameraList.size() <= 1) {
            otherCmaerLayout.setVisibility(View.GONE);
            return;
        }

        // Two columns are used for two or four cameras and three for any other count above two,
        // e.g. 4 cameras give a 2x2 grid and 5 cameras give 3 columns.
        int num2 = 2;
        if(otherCameraList.size()>2 && otherCameraList.size() !=4){
            num2 = 3;
        }
        // The grid and adapter are created once. The item width is the grid's current width
        // divided by the column count, and it is 0 if the grid has not been laid out yet. Later
        // calls only swap the data.
        if (otherCamera == null) {
            otherCamera = (MyGridView) findViewById(R.id.other_camera);
            otherCamera.setOnItemClickListener(this);
            List<Map<String, Object>> dataSource = otherCameraList;
            mOtherCameraAdapter = new OtherCameraAdapter(getContext(),
                    dataSource, otherCamera.getWidth() / num2);
            otherCamera.setAdapter(mOtherCameraAdapter);
        } else {
            mOtherCameraAdapter.notifyDataSetChanged(otherCameraList);
        }
        otherCamera.setNumColumns(num2);
        this.selectIndex = selectIndex;
        // Shake-to-switch continues from the camera that is now selected.
        sharkNextIndex = selectIndex ;
        mControlScrollLayout.smoothScrollTo(0 , 0);

    }

    @Override
    public void setPushCheck(boolean check) {
        if (check) {
            sub_icon.setImageResource(R.drawable.play_red_set);
        } else {
            sub_icon.setImageResource(R.drawable.play_set);
        }

    }

    protected boolean haveRziDevList = false ;
    @Override
    public void setRziDevList(List<RziInfraredDevice> rziDevList) {
        // The device row is shown only for a non-empty list, and message 35 then re-lays out the
        // controls.
        if (rziDevList.size() > 0) {
            rziDevLayout.setVisibility(View.VISIBLE);
            haveRziDevList = true ;
        } else {
            haveRziDevList = false ;
            rziDevLayout.setVisibility(View.GONE);
        }
        {
            Message message = mHandler.obtainMessage();
            message.what = 35;
            message.sendToTarget();
        }

        // The adapter and click listener are created on the first call. Later calls pass only the
        // new list to the existing adapter.
        if (mDevControlAdapter == null) {
            mDevControlAdapter = new DevControlAdapter(getContext(), rziDevList);
            devContolView.setAdapter(mDevControlAdapter);
            devContolView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long arg3) {
                    if (mViewCallBack != null) {
                        mViewCallBack.selectDev(mDevControlAdapter.getItem(position));
                    }

                }
            });

        } else {
            mDevControlAdapter.notifyDataSetChanged(rziDevList);
        }

    }

    @Override
    public void updateVrVideoView(boolean arg1) {
        if (arg1 && !isFullSecreen) {
            // Message 11 with half the screen height is posted only on the switch into VR mode,
            // and only when not in full screen.
            if (isVrCameraView != arg1) {
                Message message = mHandler.obtainMessage();
                message.what = 11;
                message.arg2 = screenHeight / 2;
                message.sendToTarget();
            }
        }
        isVrCameraView = arg1;

    }

    @Override
    public void updatePanPopwindow() {
        mHandler.sendEmptyMessage(20);
    }

    @Override
    public boolean backIsFullSecreen() {
        // The return value is the state before the simulated back click, because that click
        // changes isFullSecreen.
        boolean re = isFullSecreen;
        if (isFullSecreen) {
            onClick(landView.findViewById(R.id.back_btn_land));
            setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            onClick(topView.findViewById(R.id.back_btn));
        }
        return re;
    }

    @Override
    public void setBaby(String result1, String result4, String result5, int result6) {

        // A result of "-1" means there is no data, so the view is left unchanged. result1 must not
        // be null.
        if (result1.equals("-1")) {
            return;
        }
        Message message = mHandler.obtainMessage();
        message.what = 7;
        Map<Integer, Object> map = new HashMap<Integer, Object>();
        map.put(1, result1);
        map.put(2, result4);
        map.put(3, result5);
        map.put(4, result6);
        message.obj = map;
        message.sendToTarget();
    }

    @Override
    public void showPwdDialog() {
        Message message = mHandler.obtainMessage();
        message.what = 21;
        message.obj = true;
        message.sendToTarget();
    }

    @Override
    public void setQuilityText(boolean supper, boolean mPixelCurrent, int arg1, String oemid) {
        isSupper = supper ;
        this.mPixelCurrent = mPixelCurrent ;
        this.oemid = oemid ;
        Message message = mHandler.obtainMessage();
        message.what = 8;
        message.arg1 = arg1;
        message.sendToTarget();
    }

    @Override
    public void update54CameraView(int arg1) {
        is54CameraView = arg1;
        Message message = mHandler.obtainMessage();
        message.what = 10;
        message.sendToTarget();
    }

    @Override
    public void updateLight(boolean arg1) {
        Message message = mHandler.obtainMessage();
        message.what = 37;
        message.obj = arg1;
        message.sendToTarget();
    }

    @Override
    public void updateSiren(boolean arg1) {
        Message message = mHandler.obtainMessage();
        message.what = 38;
        message.obj = arg1;
        message.sendToTarget();
    }

    @Override
    public void showHorn(boolean isShow) {
        Message message = mHandler.obtainMessage();
        message.what = 25;
        message.obj = isShow;
        message.sendToTarget();
    }

    @Override
    public void showMic(boolean show) {
        Message message = mHandler.obtainMessage();
        message.what = 26;
        message.obj = show;
        message.sendToTarget();
    }

    @Override
    public void showLinght(boolean arg1) {
        Message message = mHandler.obtainMessage();
        message.what = 30;
        message.obj = arg1;
        message.sendToTarget();
    }

    @Override
    public void showTFCardView(boolean arg1) {
        Message message = mHandler.obtainMessage();
        message.what = 27;
        message.obj = arg1;
        message.sendToTarget();
    }

    @Override
    public void showYUNView(boolean arg1) {
        Message message = mHandler.obtainMessage();
        message.what = 28;
        message.obj = arg1;
        message.sendToTarget();
    }



    @Override
    public void showLaser(boolean isShow) {
        isLaser = isShow;
        Message message = mHandler.obtainMessage();
        message.what = 32;
        message.sendToTarget();
    }

    @Override
    public void upLaserStateView(boolean isOpenLaser) {
        this.isOpenLaser = isOpenLaser;
        Message message = mHandler.obtainMessage();
        message.what = 31;
        message.sendToTarget();
    }

    @Override
    public void focusChanged(boolean hasFocus) {
        {

            // The display size read here is not stored or used anywhere else.
            WindowManager wm = (WindowManager) getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            int widthPixels = dm.widthPixels;
            int heightPixels = dm.heightPixels;
        }
    }

    @Override
    public void isShareCamera(boolean arg1) {

        Message message = mHandler.obtainMessage();
        message.what = 33;
        message.obj = arg1;
        message.sendToTarget();
    }

    protected boolean isAlarmDevice = false ;
    @Override
    public void isAlarmDevice(boolean arg1) {
        isAlarmDevice = arg1;
    }

    @Override
    public void isCameraHumanMotion(boolean openhumanmotion) {
        isHumanMotion = openhumanmotion;
    }

    @Override
    public void isCameraHuman(boolean humandetect) {
        isHuman = humandetect;
    }

    @Override
    public void cameraHumanStatus(boolean open, boolean humanStatus) {
        humanOpen = open ;
        this.humanStatus  = humanStatus;
        {
            Message message = mHandler.obtainMessage();
            message.what = 36;
            message.sendToTarget();
        }
    }
    private String signl= "0";
    private String operator= "1";

    private String did;
    @Override
    public void update4GStatus(String signlGG, String operatorGG) {
        signl= signlGG;
        operator= operatorGG;
        Message message = mHandler.obtainMessage();
        message.what = 42;
        message.sendToTarget();

    }
    @Override
    public void updatePictureCameraView(boolean isPictureCameraView) {
       this.isPictureCameraView = isPictureCameraView ;
    }


    protected int sharkNextIndex  ;

    @Override
    public void sharkeChange2next() {

        // Switching by shake is skipped while the guide is showing, in DB1v view, or while
        // speaking, so an active session is never interrupted.
        if(!guideView.isShown() && !isDB1vView && !isSpeaking){

            if(!takeSpeakBtn.isSelected() && mOtherCameraAdapter != null){
                // The index wraps back to the first camera after the last one, e.g. with 3 cameras
                // the order is 0, 1, 2, 0.
                if(sharkNextIndex >= mOtherCameraAdapter.getCount() - 1){
                    sharkNextIndex = 0 ;
                }else{
                    sharkNextIndex ++ ;
                }

                // An open password prompt belongs to the current camera, so it is cancelled before
                // switching.
                if(reInputPwdDialog != null && reInputPwdDialog.isShowing()){
                    reInputPwdDialog.cancel();
                }
                // A null parent and view are passed, so onItemClick must work from the position
                // alone.
                onItemClick(null, null, sharkNextIndex, 0);

            }

        }

    }


    @Override
    public void setUid(String uid) {
        did = uid;
    }

    @Override
    public void setOrientation(boolean orientation) {
        isBackOrent = orientation;
    }


    @Override
    public void setCameraName(String cameraName) {
        Message message = mHandler.obtainMessage();
        message.what = 2;
        message.obj = cameraName;
        message.sendToTarget();

    }



    @Override
    public void setStutaView(int show) {
        if(show == 1) {
            takeListenBtn.setSelected(true);
        }
    }

    @Override
    public void resumeListenStatus(boolean isListenResume) {
        // Resuming marks the listen button at once and posts message 41 after 1.5 s. The flag then
        // makes the next frame post message 41 again.
        if(isListenResume) {
            takeListenBtn.setSelected(true);
            mHandler.sendEmptyMessageDelayed(41, 1500);

        }
        this.isListenResume = isListenResume;
    }

    @Override
    public void showHeiTVSelect(boolean isShow) {
        isShowHeiTVSelect = isShow;
    }


    @Override
    public void setStateView(int state) {
        Message message = mHandler.obtainMessage();
        message.what = 40;
        message.arg1 = state;
        message.sendToTarget();
    }
    @Override
    public void ConfigurationOrientation(boolean land) {
        // Nothing happens if the requested orientation matches the current mode, so the toggle
        // click is not repeated.
        if(land == isFullSecreen)
            return;
        if(land) {//全屏
            onClick(findViewById(R.id.camera_full_screen_btn));
        }else { //小窗
            onClick(findViewById(R.id.back_btn_land));
        }
    }

    @Override
    public void setLightState(boolean lightSelect) {
        takeLightBtn.setSelected(lightSelect);
    }

    @Override
    public void setSirenState(boolean sirenSelect) {
        takeSirenBtn.setSelected(sirenSelect);
    }

    @Override
    public void resetPushView() {
        //重置按钮状态
        if (takeListenBtn.isSelected()) {
            onClick(takeListenBtn);
        }
        if (takeVideoBtn.isSelected()) {
            onClick(takeVideoBtn);
        }
        if (takeSpeakBtn.isSelected()) {
            takeSpeakBtn.setSelected(false);
            // Speaking is stopped through the dialog callback before the dialog closes.
            speakDialogcancel();
            mTakeSpeakDialog.dismiss();
        }

    }

    @Override
    public void setP2pStatus(int p2pStatus) {
        // A p2p status of 2 ends the reboot progress, but only while that progress is on screen.
        if (reboot_progress_whole_linear != null && reboot_progress_whole_linear.getVisibility() == View.VISIBLE) {
            if (p2pStatus == 2) {
                stopReboot();
            }
        }
    }

}
