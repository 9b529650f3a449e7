package vstc.CSAIR.mk.cameraplay.view;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.RelativeLayout;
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

public class CsairPlayView extends AbsBaseView implements ICameraPlayView, View.OnClickListener, TakeSpeakDialog.TakeSpeakDialogCallBack, AdapterView.OnItemClickListener {

    private MyCameraPlayVideoSurface videoSurfaceView;

    private MyCameraPlayVideoSurface csair_video_videoSurface;

    protected View topView;

    protected ImageView iv_phone;

    protected View landView;

    protected View videoView;

    private HorizontalListView devContolView;

    protected View loadingView;

    protected View cameraFunctionView;

    protected View pan_circle_crl_yun_tf;

    protected View otherCmaerLayout;

    protected View rziDevLayout;

    private RelativeLayout csair_loading_layout;

    protected View pan_circle_layout;

    private String did;

    private DevControlAdapter mDevControlAdapter;

    private OtherCameraAdapter mOtherCameraAdapter;

    protected ICameraPlayView.ICameraPlayViewCallBack mViewCallBack;

    private MyGridView otherCamera;

    protected int selectIndex;

    protected int sharkNextIndex;

    private ImageView sub_icon;

    private boolean isListenResume = false;

    protected Handler mHandler;

    protected int is54CameraView = 2;

    protected boolean isVrCameraView = false;

    protected boolean isFullSecreen = false;

    protected ScrollView mControlScrollLayout;

    protected boolean isOldT = false;

    protected boolean isPictureCameraView = false;

    protected boolean isOpenLaser=false;//激光 是否打开的状体
    protected boolean isHumanMotion=false;//是否支持人形
    protected boolean isHuman=false;//是否支持人形跟踪
    protected boolean isSupper=false;
    protected boolean mPixelCurrent=false;
    private String oemid = "";

    private Button csair_camera_pictures_btn;

    private Bitmap oldTbitmap = null;

    protected int mVideoQulity;
    protected int mVideoQulityHeight;


    protected boolean haveRziDevList = false;
    protected boolean isDeviceNum = false;
    protected boolean isLaser = false;

    private FisheyeRenderer mFisheyeRenderer;
    private FisheyeC61SRenderer mFisheyeC61SRenderer;
    protected int screenWidth;
    protected int screenHeight;

    protected boolean pushVideoType = false;
    protected int topCircle = 0;
    protected int bottomCircle = 0;
    protected int tempTopCircle = 0;

    protected int tempBottomCircle = 0;
    protected int smallCircleWidth = 0;
    protected int smallCircleHeight = 0;
    private CircleTouchView mCircleTouchView;

    /**
     * The screen Y of the function panel is recorded as tempBottomCircle once laid out; circleShow
     * uses it as the lower bound of the pan circle area in push mode.
     */
    protected void cameraFunctionShow(boolean show) {
        if (show) {
            cameraFunctionView.setVisibility(View.VISIBLE);
            cameraFunctionView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed on first call so the position is read once per show instead of on
                    // every layout pass.
                    cameraFunctionView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int[] location = new int[2];
                    cameraFunctionView.getLocationOnScreen(location);
                    int x = location[0];
                    int y = location[1];
                    tempBottomCircle = y;
                }
            });
        } else {
            cameraFunctionView.setVisibility(View.GONE);
        }
    }

    private boolean changeLand;

    /**
     * Sizes the pan circle. Without push video the area is derived from the screen width alone. In
     * push mode it waits for layout and uses the gap between the bottom of pan_circle_crl_yun_tf
     * (top) and the function panel (bottom).
     */
    private void circleShow(boolean show) {
        if (show) {
            pan_circle_layout.setVisibility(View.VISIBLE);
            if (!pushVideoType) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pan_circle_layout.getLayoutParams();
                layoutParams.width = screenWidth;
                layoutParams.height = CircleTouchView.areaHeightCalculation(getContext(), screenWidth, 0);
                pan_circle_layout.setLayoutParams(layoutParams);
                mCircleTouchView.requestOnLayout(screenWidth, 0);
                int[] ints = CircleTouchView.areaSmallCalculation(getContext(), screenWidth, 0);
                smallCircleWidth = ints[0];
                smallCircleHeight = ints[1];
                initLaser();
                initRoute();
                iv_phone.setImageDrawable(CircleTouchView.zoomImage(getContext(), R.drawable.phone_circle_view_press, smallCircleWidth, smallCircleHeight));
            } else {
                pan_circle_crl_yun_tf.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        pan_circle_crl_yun_tf.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        int[] location = new int[2];
                        pan_circle_crl_yun_tf.getLocationOnScreen(location);
                        int x = location[0];
                        int y = location[1];
                        tempTopCircle = y + pan_circle_crl_yun_tf.getHeight();
                        // After a landscape change the stored bounds are reused once, without
                        // comparing them to the new measurements.
                        if (changeLand) {
                            changeLand = false;
                            if (bottomCircle != 0 && topCircle != 0 && screenWidth != 0) {
                                mCircleTouchView.requestOnLayoutPush(screenWidth, (bottomCircle - topCircle));
                                int[] ints = CircleTouchView.areaSmallCalculationPush(getContext(), screenWidth, (bottomCircle - topCircle));
                                smallCircleWidth = ints[0];
                                smallCircleHeight = ints[1];
                                initLaser();
                                initRoute();
                                iv_phone.setImageDrawable(CircleTouchView.zoomImage(getContext(), R.drawable.phone_circle_view_press, smallCircleWidth, smallCircleHeight));
                            }
                        } else {
                            // Recompute only when a measured bound moved, and only once both
                            // bounds and the screen width are known (non-zero), so a half-laid-out
                            // screen never produces a zero or negative height.
                            if (tempBottomCircle != bottomCircle || tempTopCircle != topCircle) {
                                if (tempBottomCircle != 0 && tempTopCircle != 0 && screenWidth != 0) {
                                    bottomCircle = tempBottomCircle;
                                    topCircle = tempTopCircle;
                                    mCircleTouchView.requestOnLayoutPush(screenWidth, (bottomCircle - topCircle));
                                    int[] ints = CircleTouchView.areaSmallCalculationPush(getContext(), screenWidth, (bottomCircle - topCircle));
                                    smallCircleWidth = ints[0];
                                    smallCircleHeight = ints[1];
                                    initLaser();
                                    initRoute();
                                    iv_phone.setImageDrawable(CircleTouchView.zoomImage(getContext(), R.drawable.phone_circle_view_press, smallCircleWidth, smallCircleHeight));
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
    public void setICameraPlayViewCallBack(ICameraPlayView.ICameraPlayViewCallBack ICameraPlayViewCallBack) {
        this.mViewCallBack = ICameraPlayViewCallBack;
    }

    boolean isFisher = false;

    @Override
    public void setVideoData(byte[] data, int type, int length, int width, int height) {
        // One-time setup on the first frame after isFisher is reset: both fisheye renderers get a
        // per-device, per-class key for remembering the last operation, and the picture button
        // starts selected so the C61S renderer opens in draw type 4.
        if (!isFisher) {
            mFisheyeRenderer.EnableLastOperateRecord(getContext(), did + getClass().getName());
            mFisheyeC61SRenderer.EnableLastOperateRecord(getContext(), did + getClass().getName());
            isFisher = true;

            if (csair_camera_pictures_btn != null) {
                csair_camera_pictures_btn.setSelected(true);
                mFisheyeC61SRenderer.SetDrawViewType(csair_camera_pictures_btn.isSelected() ? 4 : 0);
            }

            mHandler.sendEmptyMessageDelayed(43, 500);
        }
        // Either loading overlay still showing means the first frame has arrived; message 1 is
        // posted to dismiss it. Both checks can post, so message 1 may be delivered twice.
        if (csair_loading_layout.isShown()) {
            mHandler.sendEmptyMessageDelayed(1, 100);
        }
        if (loadingView.isShown()) {
            mHandler.sendEmptyMessageDelayed(1, 100);
        }
        // A pending listen-resume is consumed by the first frame after it is set, and message 41
        // is posted half a second later.
        if (isListenResume){
            isListenResume=false;
            mHandler.sendEmptyMessageDelayed(41, 500);
        }
        if (type == 1 && width > 0) {
            isOldT = false;
        } else {
            // old camera stream size
            width = 638;
            height = 355;
            isOldT = true;
        }
        // Aspect-correct height of the pan area for the current view width; with the legacy
        // 638x355 frame and a 1080-px-wide view this is 1080*355/638 = 600. width is never 0 here
        // because the fallback branch forces 638.
        int panViewHeight = videoView.getWidth() * height / width;

        // Resize the surfaces and post message 5 only when the frame size actually changes, so a
        // steady stream does not trigger a layout pass per frame.
        if (mVideoQulity != width || mVideoQulityHeight != height) {
            videoSurfaceView.setViewSize(width, height);
            csair_video_videoSurface.setViewSize(width,height);
            mVideoQulity = width;
            mVideoQulityHeight = height;
            Message msg = mHandler.obtainMessage();
            msg.what = 5;
            msg.arg1 = width;
            msg.arg2 = height;
            msg.sendToTarget();
        }
        // Type 1 raw frames go either to both flat surfaces or, in VR mode, to exactly one fisheye
        // renderer chosen by isPictureCameraView.
        if (type == 1) {
            if (!isVrCameraView) {
                videoSurfaceView.update(data, width * height);
                csair_video_videoSurface.update(data, width * height);
            } else {
                if (isPictureCameraView){
                    mFisheyeC61SRenderer.update(data, width, height, length);
                }else {
                    mFisheyeRenderer.update(data, width, height, length);
                }

            }
        } else {
            // Bitmap decoding happens on the calling thread, but the drawable is handed to the
            // handler (message 17) so the view is only touched on the handler's thread.
            oldTbitmap = BitmapFactory.decodeByteArray(data, 0, length);

            BitmapDrawable bd = new BitmapDrawable(oldTbitmap);
            Message msg=mHandler.obtainMessage();
            msg.what=17;
            msg.obj=bd;
            mHandler.sendMessage(msg);

            oldTbitmap.getHeight();
        }
    }


    @Override
    public void setCameraSpeed(String speed) {
        Message msg = mHandler.obtainMessage();
        msg.what = 3;
        msg.obj = speed;
        msg.sendToTarget();
    }

    @Override
    public void showBabyView(boolean isShow) {
        Message msg = mHandler.obtainMessage();
        msg.what = 4;
        msg.obj = isShow;
        msg.sendToTarget();
    }

    @Override
    public void setOtherCameraList(List<Map<String, Object>> list, int index) {
        // Two or fewer cameras clears isDeviceNum; message 35 reflows the layout with this flag
        // and the RZI device flag.
        if (list.size() <= 2) {
            isDeviceNum = false;
        } else {
            isDeviceNum = true;
        }
        Message msg = mHandler.obtainMessage();
        msg.what = 35;
        msg.sendToTarget();

        // A single camera (or none) leaves nothing to switch to, so the grid is hidden and no
        // adapter is created.
        if (list.size() <= 1) {
            otherCmaerLayout.setVisibility(View.GONE);
            return;
        }
        // Two columns for 2 or 4 cameras, three for any other count above 2.
        int numColumns=2;
        if (list.size() > 2){
            if (list.size()==4){
                numColumns=2;
            }else {
                numColumns=3;
            }
        }

        if (otherCamera == null) {
            otherCamera = (MyGridView) findViewById(R.id.other_camera);
            otherCamera.setOnItemClickListener(this);
            // Item width is the grid width divided by the column count; if the grid is not yet
            // laid out, getWidth() is 0 and items get width 0.
            mOtherCameraAdapter = new OtherCameraAdapter(getContext(), list, otherCamera.getWidth()/numColumns);
            otherCamera.setAdapter(mOtherCameraAdapter);
        } else {
            mOtherCameraAdapter.notifyDataSetChanged(list);
        }
        otherCamera.setNumColumns(numColumns);
        this.selectIndex = index;
        this.sharkNextIndex = index;
        mControlScrollLayout.smoothScrollTo(0, 0);
    }

    @Override
    public void setPushCheck(boolean isCheck) {
        if (isCheck) {
            sub_icon.setImageResource(R.drawable.play_red_set);
        } else {
            sub_icon.setImageResource(R.drawable.play_set);
        }
    }

    @Override
    public void setRziDevList(List<RziInfraredDevice> mRziDevAdapter) {
        // An empty list hides the RZI panel, but the adapter is still created or refreshed below.
        if (mRziDevAdapter.size() > 0) {
            rziDevLayout.setVisibility(View.VISIBLE);
            haveRziDevList = true;
        } else {
            rziDevLayout.setVisibility(View.GONE);
            haveRziDevList = false;
        }
        Message msg = mHandler.obtainMessage();
        msg.what = 35;
        msg.sendToTarget();
        if (mDevControlAdapter == null) {
            mDevControlAdapter = new DevControlAdapter(getContext(), mRziDevAdapter);
            devContolView.setAdapter(mDevControlAdapter);
            devContolView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mViewCallBack != null) {
                        mViewCallBack.selectDev(mDevControlAdapter.getItem(position));
                    }
                }
            });
        } else {
            mDevControlAdapter.notifyDataSetChanged(mRziDevAdapter);
        }
    }

    @Override
    public void updateVrVideoView(boolean isKQView) {
        // Message 11 is posted only on entering VR mode while not full screen, with half the
        // screen height as the new video height.
        if (isKQView && !isFullSecreen) {
            if (this.isVrCameraView != isKQView) {
                Message msg = mHandler.obtainMessage();
                msg.what = 11;
                msg.arg2 = screenHeight / 2;
                msg.sendToTarget();
            }
        }
        this.isVrCameraView = isKQView;
    }


    @Override
    public void updatePanPopwindow() {
        mHandler.sendEmptyMessage(20);
    }

    /**
     * Returns whether the view was full screen before handling back. In full screen, back leaves
     * landscape and restores the system UI; otherwise it runs the normal back action.
     */
    @Override
    public boolean backIsFullSecreen() {
        boolean isFull = isFullSecreen;
        if (isFullSecreen) {
            onClick(landView.findViewById(R.id.back_btn_land));
            setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            onClick(topView.findViewById(R.id.back_btn));
        }
        return isFull;
    }

    @Override
    public void setBaby(String mRestFull, String mName, String mModle, int subRate) {
        // "-1" means there is no baby data, and nothing is posted; a null mRestFull throws here.
        if (mRestFull.equals("-1")) {
            return;
        }
        Message msg = mHandler.obtainMessage();
        msg.what = 7;
        // The handler for message 7 reads the values by keys 1–4: rest, name, model and sub rate.
        HashMap<Integer,Object> mMap=new HashMap<>();
        mMap.put(1,mRestFull);
        mMap.put(2,mName);
        mMap.put(3,mModle);
        mMap.put(4,subRate);
        msg.obj = mMap;
        msg.sendToTarget();
    }


    @Override
    public void showPwdDialog() {
        Message msg=mHandler.obtainMessage();
        msg.what=21;
        msg.obj=true;
        msg.sendToTarget();
    }

    @Override
    public void setQuilityText(boolean isSupper, boolean mPixelCurrent, int position, String oemid) {
        this.isSupper=isSupper;
        this.mPixelCurrent=mPixelCurrent;
            this.oemid=oemid;
        Message msg=mHandler.obtainMessage();
        msg.what=8;
        msg.arg1=position;
        msg.sendToTarget();
    }

    @Override
    public void update54CameraView(int type) {
        this.is54CameraView = type;
        Message msg = mHandler.obtainMessage();
        msg.what = 10;
        msg.sendToTarget();
    }

    @Override
    public void updateLight(boolean isShow) {
        Message msg = mHandler.obtainMessage();
        msg.what = 37;
        msg.obj = isShow;
        msg.sendToTarget();
    }

    @Override
    public void updateSiren(boolean isShow) {
        Message msg = mHandler.obtainMessage();
        msg.what = 38;
        msg.obj = isShow;
        msg.sendToTarget();
    }

    @Override
    public void showHorn(boolean isShow) {
        Message msg = mHandler.obtainMessage();
        msg.what = 25;
        msg.obj = isShow;
        msg.sendToTarget();
    }

    @Override
    public void showMic(boolean isShow) {
        Message msg = mHandler.obtainMessage();
        msg.what = 26;
        msg.obj = isShow;
        msg.sendToTarget();
    }

    @Override
    public void showLinght(boolean isShow) {
        Message msg = mHandler.obtainMessage();
        msg.what = 30;
        msg.obj = isShow;
        msg.sendToTarget();
    }

    @Override
    public void showTFCardView(boolean isShow) {
        Message msg = mHandler.obtainMessage();
        msg.what = 27;
        msg.obj = isShow;
        msg.sendToTarget();
    }

    @Override
    public void showYUNView(boolean isShow) {
        Message msg = mHandler.obtainMessage();
        msg.what = 28;
        msg.obj = isShow;
        msg.sendToTarget();
    }

    @Override
    public void showLaser(boolean isLaser) {
        this.isLaser = isLaser;
        Message msg = mHandler.obtainMessage();
        msg.what = 32;
        msg.sendToTarget();
    }

    @Override
    public void upLaserStateView(boolean isOpenLaser) {
        this.isOpenLaser=isOpenLaser;
        Message msg = mHandler.obtainMessage();
        msg.what = 31;
        msg.sendToTarget();
    }

    @Override
    public void focusChanged(boolean isFullSecreen) {
        // Only reads the display size into locals; no field or view state changes here.
        WindowManager mWm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        mWm.getDefaultDisplay().getMetrics(outMetrics);
        int screenWidth = outMetrics.widthPixels;
        int screenHeight = outMetrics.heightPixels;
    }

    @Override
    public void isShareCamera(boolean isOpen) {
        Message msg = mHandler.obtainMessage();
        msg.what = 33;
        msg.obj=isOpen;
        msg.sendToTarget();
    }

    @Override
    public void isCameraHumanMotion(boolean isShareCamera) {
        isHumanMotion=isShareCamera;
    }

    @Override
    public void isCameraHuman(boolean isShareCamera) {
        isHuman=isShareCamera;
    }
}
