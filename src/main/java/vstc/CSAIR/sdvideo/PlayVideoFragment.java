/*
 * Hosts three rendering surfaces for a camera stream and switches between them: a plain GL video
 * surface, a fisheye "VR" surface and a C61S panoramic surface. Decoded frames arrive through
 * displayVideoFrame or displayVrFrame, which push the buffer into the renderer matching the
 * current mode. setViewVisible reads the device install type to choose between C61S and plain
 * video. viewHandler performs the actual visibility swap. Touches on the plain surface toggle the
 * host activity's overlay bar. Touches on the VR surface drive pinch zoom, angle dragging,
 * snap-back on release, and a 300 ms tap counter that turns double taps into toggles of the
 * renderer's 180 mode.
 */
package vstc.CSAIR.sdvideo;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.common.util.MySharedPreferenceUtil;
import com.meldelix.decode.GLFrameRenderer;
import com.meldelix.decode.GLFrameSurface;

import vstc.CSAIR.activity.ITFPlayActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.fisheye.FisheyeC61SRenderer;
import vstc.CSAIR.fisheye.FisheyeRenderer;
import vstc.CSAIR.mk.cameraplay.listenner.C61STouchListenner;
import vstc.CSAIR.mk.cameraplay.view.MyPictureCameraSurface;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ThreadUtils;

import vstc2.nativecaller.PPPManager;

@SuppressLint("DefaultLocale")
public class PlayVideoFragment extends BaseFragment implements View.OnTouchListener
{
	private static final String TAG = "PlayVideoFragment";
	private boolean mIsLoading = true;
	private View mProgressView = null;
	private GLFrameRenderer mGLFRenderer;
	private GLFrameSurface mVideoSurface = null;
	private MyPictureCameraSurface c61sSurface = null;
	private FisheyeC61SRenderer fisheyeC61SRenderer = null;
	private ITFPlayActivity mPlayBackActivity;
	
	private GestureDetector mGestureDetector;
	private ImageView mImageView;
	private View mToolsWrapper;
	
	private int mVideoWidth;
	private int mVideoHeight;
	
	private String mCameraId;
	
	private boolean mShowTime = true;
	
	public void switchStatus(){ mShowTime = !mShowTime; }
	
	private GLFrameSurface vrSurfaceView = null;
	private FisheyeRenderer fisheyeRenderer = null;
	private PlayTouchHandler mTouchHandler;

	public static final int DOUBLE_CLICKED = 100;
	/**
	 * Acts only on what == 2, toggling the activity's bottom bar, back icon and camera name
	 * together; it is handed to the C61S touch listener so taps there toggle the overlay the same
	 * way onTouch does.
	 */
	private Handler doublePointHandler =new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 2) {
				if(mPlayBackActivity.atp_playbottom_relative.getVisibility()==View.VISIBLE){
					mPlayBackActivity.requestVisi = true;
					mPlayBackActivity.atp_playbottom_relative.setVisibility(View.GONE);
					mPlayBackActivity.atp_back_iv.setVisibility(View.GONE);
					mPlayBackActivity.atp_cameraname_tv.setVisibility(View.GONE);
				}else{
					mPlayBackActivity.requestVisi = false;
					mPlayBackActivity.atp_playbottom_relative.setVisibility(View.VISIBLE);
					mPlayBackActivity.atp_back_iv.setVisibility(View.VISIBLE);
					mPlayBackActivity.atp_cameraname_tv.setVisibility(View.VISIBLE);
				}
			}
		};
	};
	private boolean isVr=false;
	private boolean isC61s = false;
	private boolean isC61sGuide = false;

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogTools.e(TAG, "onCreateView");
		View root = inflater.inflate(R.layout.fragment_play_video, container, false);

		// The cast ties this fragment to ITFPlayActivity; hosting it in any other activity throws
		// ClassCastException here.
		mPlayBackActivity = (ITFPlayActivity)this.getActivity();
		mVideoSurface= (GLFrameSurface)root.findViewById(R.id.videoSurface);
		// The GLES 2 context version is set on each GL surface before its renderer is attached.
		mVideoSurface.setEGLContextClientVersion(2);
		mGLFRenderer= new GLFrameRenderer(mVideoSurface);
		mVideoSurface.setRenderer(mGLFRenderer);
		mVideoSurface.setOnTouchListener(this);
		mVideoSurface.setLongClickable(true);
		vrSurfaceView = (GLFrameSurface) root.findViewById(R.id.vrSurface);
		vrSurfaceView.setEGLContextClientVersion(2);
		fisheyeRenderer = new FisheyeRenderer(getActivity(), vrSurfaceView, 1);
		vrSurfaceView.setRenderer(fisheyeRenderer);
		vrSurfaceView.setOnTouchListener(new VROnTouchListener());
		vrSurfaceView.setLongClickable(true);
		c61sSurface = (MyPictureCameraSurface) root.findViewById(R.id.c61sView);
		fisheyeC61SRenderer = new FisheyeC61SRenderer(c61sSurface);
		c61sSurface.setRenderer(fisheyeC61SRenderer);
		// Each surface gets its own touch path: the plain surface uses this.onTouch, the VR
		// surface uses VROnTouchListener, and the C61S surface uses C61STouchListenner.
		c61sSurface.setOnTouchListener(new C61STouchListenner(fisheyeC61SRenderer,doublePointHandler));
		mImageView = (ImageView) root.findViewById(R.id.imageIcon);
		
		mProgressView = root.findViewById(R.id.progressWrapper);
		mProgressView.setVisibility(View.VISIBLE);
		
		mToolsWrapper = root.findViewById(R.id.toolsWrapper);
		mToolsWrapper.setVisibility(View.VISIBLE);
		
		mCameraId = mPlayBackActivity.getCameraId();
		LogTools.e(TAG, "onCreateView---mCameraId="+mCameraId);
		
		// One GestureDetector is shared by onTouch and VROnTouchListener, so both feed the same
		// PlayTouchHandler.
		mTouchHandler=new PlayTouchHandler(this.mPlayBackActivity);
		mGestureDetector= new GestureDetector(mPlayBackActivity, mTouchHandler);
		mGestureDetector.setIsLongpressEnabled(true);
		return root;
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		LogTools.e(TAG, "onCreateView---onStop");
		// Zeroing the cached size makes the next plain frame look like a size change, so
		// displayVideoFrame resizes the renderer again after the fragment returns.
		mVideoWidth = 0;
		mVideoHeight = 0;
	}

	@Override
	public boolean onTouch(View view,MotionEvent e){
		view.performClick();
		// Only the finger-up event toggles the overlay; hiding it sets requestVisi true and
		// showing it sets it false.
		if (e.getAction() == (MotionEvent.ACTION_UP))
		{
			if(mPlayBackActivity.atp_playbottom_relative.getVisibility()==View.VISIBLE){
				mPlayBackActivity.requestVisi = true;
				mPlayBackActivity.atp_playbottom_relative.setVisibility(View.GONE);
				mPlayBackActivity.atp_back_iv.setVisibility(View.GONE);
				mPlayBackActivity.atp_cameraname_tv.setVisibility(View.GONE);
			}else{
				mPlayBackActivity.requestVisi = false;
				mPlayBackActivity.atp_playbottom_relative.setVisibility(View.VISIBLE);
				mPlayBackActivity.atp_back_iv.setVisibility(View.VISIBLE);
				mPlayBackActivity.atp_cameraname_tv.setVisibility(View.VISIBLE);
			}
			
		}
		// The detector's result decides whether the event counts as consumed.
		return mGestureDetector.onTouchEvent(e);
	}

	public void updateStatus(long time, String text)
	{
	}
	
	public void setViewVisible( boolean isShow, String cameraId) {
		// Hiding puts the fragment back into loading state, so a later call with isShow true runs
		// the setup branch again.
		if ( !isShow ) {
			this.mIsLoading = true;
			this.mProgressView.setVisibility(View.VISIBLE);
			this.mImageView.setVisibility(View.VISIBLE);
			this.mVideoSurface.setVisibility(View.GONE);
			this.vrSurfaceView.setVisibility(View.GONE);
			this.c61sSurface.setVisibility(View.GONE);
		}
		else {
			// The mIsLoading guard makes the setup run once per loading cycle, not on every call.
			if ( this.mIsLoading ) {
				this.mIsLoading = false;
				
				this.mProgressView.setVisibility(View.INVISIBLE);
				this.mImageView.setVisibility(View.GONE);
				this.mVideoSurface.setVisibility(View.VISIBLE);
				this.vrSurfaceView.setVisibility(View.GONE);
				this.c61sSurface.setVisibility(View.GONE);
				
				// An install type of "2" selects the C61S panoramic path; any other value selects
				// plain video and clears the C61S guide flag.
				String installType = MySharedPreferenceUtil.getDeviceInformation(this.getActivity(), cameraId, "device_install_type");
				if(installType.equals("2")){
					isC61s = true;
					// The C61S surface was hidden just above, so this check passes and message 1
					// makes viewHandler swap it in.
					if (this.c61sSurface.getVisibility() == View.GONE) {
						// show the C61S view
						viewHandler.sendEmptyMessage(1);
					}
				} else{
					isC61s = false;
					isC61sGuide = false;
					if (this.mVideoSurface.getVisibility() == View.GONE) {
						// show the plain video view
						viewHandler.sendEmptyMessage(2);
					}
				}
			}
		}
	}

	/**
	 * A null frame is dropped. In C61S mode the frame goes to the C61S renderer; otherwise it goes
	 * to the plain GL renderer.
	 */
	public void displayVideoFrame(PPPManager.VideoFrame frame) {
		if (frame == null) {
			return;
		}
		int videoWidth = frame.width;
		int videoHeight  = frame.height;
		// Width times height, e.g. 640×480 gives 307200, is the length passed to the plain
		// renderer's update call.
		int dataLength=(videoWidth) * (videoHeight);
		if(isC61s){
			// isC61sGuide makes the expand-and-cruise start happen once. It runs on the main
			// thread 500 ms after the first C61S frame and is re-armed only when setViewVisible
			// picks the non-C61S branch.
			if(!isC61sGuide){
				isC61sGuide = true;
				ThreadUtils.getIns().runOnMainThread(new Runnable() {
					
					@Override
					public void run() {
						fisheyeC61SRenderer.setExpandViewIng(true);//打开展开效果
						fisheyeC61SRenderer.StartCruise();//巡航
					}
				}, 500);
			}
			fisheyeC61SRenderer.update(frame.videoBuffer, frame.width, frame.height,frame.length);
		}else {
			// The renderer is resized only when dimensions differ from the cached ones, e.g.
			// switching from 1280×720 to 640×360 triggers it once.
			if ((this.mVideoWidth != videoWidth) ||  (this.mVideoHeight != videoHeight) ) {
				this.mGLFRenderer.setViewSize(videoWidth, videoHeight);
				this.mGLFRenderer.update(videoWidth, videoHeight);
				
				this.mVideoWidth = videoWidth;
				this.mVideoHeight = videoHeight;
			}
			this.mGLFRenderer.update(frame.videoBuffer, dataLength);
		}
	}

 	/**
 	 * Message 1 shows only the C61S surface and message 2 shows only the plain video surface;
 	 * other codes are ignored. The handler is bound to the looper of the thread that creates the
 	 * fragment.
 	 */
 	Handler viewHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // show the C61S view
				vrSurfaceView.setVisibility(View.GONE);
				mVideoSurface.setVisibility(View.GONE);
				c61sSurface.setVisibility(View.VISIBLE);
				break;
			case 2: // show the plain video view
				vrSurfaceView.setVisibility(View.GONE);
				c61sSurface.setVisibility(View.GONE);
				mVideoSurface.setVisibility(View.VISIBLE);
				break;
			}
		}
	};


	/**
	 * Showing the VR surface and hiding the plain one happens on every frame, but each
	 * setVisibility call is guarded so it only fires on an actual change.
	 */
	public void displayVrFrame(PPPManager.VideoFrame frame)
	{
		LogTools.e(TAG, "displayVrFrame");
		if (mVideoSurface.getVisibility() == View.VISIBLE) {
			mVideoSurface.setVisibility(View.GONE);
		}
		if (vrSurfaceView.getVisibility() == View.GONE) {
			vrSurfaceView.setVisibility(View.VISIBLE);
		}
		fisheyeRenderer.update(frame.videoBuffer, frame.width, frame.height,frame.length);
	}

	public void hideProgressView() {
		mProgressView.setVisibility(View.INVISIBLE);
	}

	/***
	 *
	 * 获取系统版本号
	 *
	 * **/

	private String getSystemVer(String name) {
		// Reads a value from the private "system_firm" preferences, returning "0" when the key is
		// absent.
		return getActivity()
				.getSharedPreferences("system_firm", getActivity().MODE_PRIVATE)
				.getString(name, "0");
	}

	/**
	 * Overrides the id read from the activity in onCreateView.
	 */
	public void setCameraId(String mCameraId) {
		this.mCameraId = mCameraId;
	}
	private boolean isDown = false;
	private boolean isSecondDown = false;

	private float x1 = 0;
	private float x2 = 0;
	private float y1 = 0;
	private float y2 = 0;

	private int mode1 = 0; // 初始状态
	static final int DRAG1 = 1; // 拖动
	static final int ZOOM1 = 2; // 放大
	static final int NONE1 = 0;
	float oldDist1 = 0f;// 放大时两指之间的距离
	float tempX;
	float base = 1.5f;
	private int flag = 0;
	/**
	 * Upper scale bound for pinch zoom-in: 3 while 180 mode is off and 4 while it is on, kept in
	 * step wherever the mode changes.
	 */
	private int MaxZomm = 4;
	/**
	 * Turns raw touches on the VR surface into renderer state changes. The mode field tracks DRAG,
	 * ZOOM or NONE across events, and mPreviousX/Y hold the last event position so drag deltas are
	 * per event.
	 */
	private class VROnTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			float currentY = event.getY();
			float currentX = event.getX();
			if (!isDown) {
				isDown = true;
			}
			// Masking with ACTION_MASK strips the pointer index, so second-finger down and up
			// events reach the POINTER cases.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				mode = DRAG;
				mDownX = event.getX();
				mDownY = event.getY();
				if (event.getPointerCount() == 2) {
					mode = ZOOM;
				} else if (event.getPointerCount() == 1) {
					mode = DRAG;
				}
				break;
			// Lifting one of two fingers ends the gesture, so the remaining finger cannot start an
			// unintended drag.
			case MotionEvent.ACTION_POINTER_UP:
				mode = NONE;
				break;
			case MotionEvent.ACTION_UP:
				if (mode == DRAG) {
					mDownX2 = event.getX();
					// A release within 6 px horizontally of the down point counts as a tap and
					// feeds the double-tap counter.
					if (Math.abs(mDownX - mDownX2) < 6) {
						mDownY2 = event.getY();
						onTouchClick(v);
					}
					// flag is 1 only after a drag at scale ≤ 1 that never became a downward swipe
					// (which sets 2), so only that case restores the initial scale on release.
					if(flag==1){
						fisheyeRenderer.setScaleX(fisheyeRenderer.scaleInitX);
						fisheyeRenderer.setScaleY(fisheyeRenderer.scaleInitY);
						flag=0;
					}
					// With 180 mode off, an angle pushed past the renderer's limit is animated
					// back inside it. The limit comes from GetMaxBase.
					if (fisheyeRenderer.get180Open() == 0) {
						base = fisheyeRenderer.GetMaxBase();
						LogTools.e("AAAA:", "ScaleX:"+String.valueOf(fisheyeRenderer.getScaleX())+" base:"+String.valueOf(base));
						// Example with base 25: an X angle above 15 snaps X to 25. If Y is also
						// below −25, Y snaps to −13, since 13 replaces base once base is 20 or
						// more.
						if (fisheyeRenderer.getAngleX() > (base - 10)) {
							float angleY = 0;
							boolean bAngleY = false;
							if (fisheyeRenderer.getAngleY() < -base) {
								if (base >= 20) {
									angleY = -13;
								} else
									angleY = -base;
								bAngleY = true;
							}
							if (fisheyeRenderer.getAngleY() > 20) {
								if (base >= 20) {
									angleY = 13;
								} else
									angleY = base;
								bAngleY = true;
							}
							fisheyeRenderer.setAngleIng(base, true, angleY,
									bAngleY);
						} else if (fisheyeRenderer.getAngleX() < -base) { // 右边
							float angleY = 0;
							boolean bAngleY = false;
							if (fisheyeRenderer.getAngleY() > base) {
								if (base >= 20) {
									angleY = 13;
								} else
									angleY = base;
								bAngleY = true;
							}
							if (fisheyeRenderer.getAngleY() < -base) {
								if (base >= 20) {
									angleY = -13;
								} else
									angleY = -base;
								bAngleY = true;
							}
							fisheyeRenderer.setAngleIng(-base, true, angleY,
									bAngleY);
						} else {
							// Only Y is out of range here. Note that the field base itself is
							// overwritten with 13 when it is 20 or more.
							if (fisheyeRenderer.getAngleY() > base) {
								if (base >= 20) {
									base = 13;
								}
								fisheyeRenderer.setAngleIng(0, false, base, true);
							} else if (fisheyeRenderer.getAngleY() < -base) {
								if (base >= 20) {
									base = 13;
								}
								fisheyeRenderer.setAngleIng(0, false, -base, true);
							}
						}
					}
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// Fingers closer than 10 px do not start a zoom, which avoids a near-zero starting
				// distance.
				if (caluDist(event) > 10) {
					mode = ZOOM;
					oldDist = caluDist(event);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == ZOOM) {
					float newDist = caluDist(event);
					// distY is the change in finger spread since the last applied step. A zero
					// change breaks out before requestRender.
					float distY = newDist - oldDist;
					// 不放大缩小，则不动作。
					if (distY == 0)
						break;
					// Steps apply only past 15 px, and oldDist advances only then, so small moves
					// accumulate. Example: oldDist 100, newDist 110 does nothing; 120 zooms one
					// step and sets oldDist to 120.
					if (Math.abs(distY) > 15) {
						if (distY > 0) {
							// The check is "not above MaxZomm", so scale 3.95 with cap 4 still
							// grows to 4.05.
							if (!(fisheyeRenderer.getScaleX() > MaxZomm)) {
								fisheyeRenderer.setScaleX(fisheyeRenderer.getScaleX()
										+ change);
								fisheyeRenderer.setScaleY(fisheyeRenderer.getScaleY()
										+ change);
								// Zooming in while 180 mode is on switches that mode off instead
								// of passing the wheel delta.
								if (fisheyeRenderer.get180Open() != 0) {
									fisheyeRenderer.set180Open(0);
									fisheyeRenderer.Open180();
									MaxZomm = 3;
								} else {
									fisheyeRenderer.wheelEvent(distY);
								}
							}
						} else {
							// At or below the minimum scale, the behaviour depends on the mode:
							// with 180 mode on, the scale resets to its initial values; otherwise
							// shrinking continues until the scale falls under 1.
							if (fisheyeRenderer.getScaleX() <= fisheyeRenderer.miniScaleX) {
								if(fisheyeRenderer.get180Open() == 1){
									fisheyeRenderer.setScaleX(fisheyeRenderer.scaleInitX);
									fisheyeRenderer.setScaleY(fisheyeRenderer.scaleInitY);
									break;
								}else{
									fisheyeRenderer.setScaleX(fisheyeRenderer.getScaleX()
											- change);
									fisheyeRenderer.setScaleY(fisheyeRenderer.getScaleY()
											- change);
									// Dropping below scale 1 switches 180 mode on, raises the cap
									// to 4 and clears _clickFlag so the next double tap can switch
									// it off again.
									if (fisheyeRenderer.getScaleX() < 1) {
										fisheyeRenderer.set180Open(1);
										fisheyeRenderer.Open180();
										MaxZomm = 4;
										_clickFlag = 0;
									}
									break;
								}
							} else {
								// These breaks leave oldDist unchanged and skip requestRender for
								// this event.
								if ((tempX > base || tempX < -base)
										&& (base == 3 || base == 1.5)) {
									fisheyeRenderer.setScaleX(fisheyeRenderer.scaleInitX);
									fisheyeRenderer.setScaleY(fisheyeRenderer.scaleInitY);
									tempX = 0;
									break;
								}
								fisheyeRenderer.setScaleX(fisheyeRenderer.getScaleX()
										- change);
								fisheyeRenderer.setScaleY(fisheyeRenderer.getScaleY()
										- change);
								fisheyeRenderer.wheelEvent(distY);
							}
						}
						oldDist = newDist;
					}
				} else if (mode == DRAG) { // 手势移动，观测点移动
					// Above scale 1, dragging pans the view. Each pixel moves the angle by 0.1, so
					// a 30 px move right adds 3 to angleX.
					if (fisheyeRenderer.getScaleX() > 1) {
						float angleRadY = (currentY - mPreviousY);
						float angleRadX = (currentX - mPreviousX);
						fisheyeRenderer.MoveAngle(
								fisheyeRenderer.getAngleX() + angleRadX
										* TOUCH_SCALE_FACTOR,
								fisheyeRenderer.getAngleY() + angleRadY
										* TOUCH_SCALE_FACTOR);
						flag=0;
					} else if ((fisheyeRenderer.getScaleX() <= 1)) { // 调整视图的旋转角度
						// At scale ≤ 1, direction is judged against the down point, not the
						// previous event, with a 10 px tolerance on the other axis.
						if (flag == 0) {
							flag = 1;
						}
						// 记录绝对方向
						mCurrentPosX = event.getX();
						mCurrentPosY = event.getY();

						if ((mCurrentPosX - mDownX > 0 && Math
								.abs(mCurrentPosY - mDownY) < 10) ) {
							if (fisheyeRenderer.getScaleX() >= fisheyeRenderer.scaleInitX) {
								fisheyeRenderer.setScaleX(fisheyeRenderer.getScaleX()
										- change);
								fisheyeRenderer.setScaleY(fisheyeRenderer
										.getScaleY()
										- change);
							}
						} else if (mCurrentPosX - mDownX < 0
								&& Math.abs(mCurrentPosY - mDownY) < 10) {
							// a horizontal swipe to the left changes nothing
						} else if (mCurrentPosY - mDownY > 0
								&& Math.abs(mCurrentPosX - mDownX) < 10) {
							// A downward swipe grows the scale by change − 0.07, i.e. 0.03 per
							// move event, and switches 180 mode off. Setting flag to 2 prevents
							// the scale reset on release.
							flag = 2;
								fisheyeRenderer.setScaleX(fisheyeRenderer
										.getScaleX() + change-0.07f);
								fisheyeRenderer.setScaleY(fisheyeRenderer
										.getScaleY() + change-0.07f);
								if (fisheyeRenderer.get180Open() != 0) {
									fisheyeRenderer.set180Open(0);
									fisheyeRenderer.Open180();
									MaxZomm = 3;
								}
							

						} else if (mCurrentPosY - mDownY < 0
								&& Math.abs(mCurrentPosX - mDownX) < 10) {
								if (fisheyeRenderer.getScaleX() >= fisheyeRenderer.scaleInitX) {
									fisheyeRenderer.setScaleX(fisheyeRenderer
											.getScaleX()
											- change);
									fisheyeRenderer.setScaleY(fisheyeRenderer
											.getScaleY()
											- change);
								}
							}
						}
					}
				// Redraws after every move that reaches the end of the case.
				vrSurfaceView.requestRender();
				break;
			}
			// Updated for every action, so the next move's delta is measured from this event.
			mPreviousY = currentY;
			mPreviousX = currentX;

			// Single-finger events also go through the shared gesture detector. Multi-finger
			// events return true so the rest of the pinch keeps arriving.
			if (event.getPointerCount() == 1)
				return mGestureDetector.onTouchEvent(event);
			return true;
		}
	}

	float originalScale;
	float baseValue;
	/**
	 * Per-step scale increment, shared through a static field by every instance.
	 */
	public static float change = 0.1f;
	private float mDownY;
	private float mDownY2;
	private float mDownX ;
	private float mDownX2;

	private float mCurrentPosX;
	private float mCurrentPosY;

	private float mPreviousY;
	private float mPreviousX;

	private final static float TOUCH_SCALE_FACTOR = 0.1f;

	float oldDist;

	// 放缩感应
	public float caluDist(MotionEvent event) {
		// Euclidean distance between pointers 0 and 1, e.g. offsets 30 and 40 give 50. It needs a
		// second pointer, so it is only called after one has gone down.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	// 触摸事件的处理。
	private int mode = NONE;
	private static final int DRAG = 1;
	private static final int NONE = 0;
	private static final int ZOOM = 2;

	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();

	private PointF start = new PointF();
	private PointF mid = new PointF();

	float mMaxZoom = 2f;
	float mMinZoom = 0.3125f;
	protected Matrix mBaseMatrix = new Matrix();
	protected Matrix mSuppMatrix = new Matrix();
	private Matrix mDisplayMatrix = new Matrix();
	private final float[] mMatrixValues = new float[9];

	/**
	 * Tap-counting state: taps on the same view are counted until MyWinHandler's delayed message
	 * fires.
	 */
	int _nClickedCount = 0;
	View _lastClieckView = null;
	private int _stream = 1;
	int _clickFlag=0;

	@SuppressLint("HandlerLeak")
	class MyWinHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// When the 300 ms window ends, the tap count is passed to selected. The counter and
			// last view are then cleared so the next tap starts a new window.
			if (msg.what == DOUBLE_CLICKED) {
				selected(_nClickedCount);
				_nClickedCount = 0;
				_lastClieckView = null;
			}
		};
	}

	protected MyWinHandler _mHandler = new MyWinHandler();
	
	public View getToolsWrapper(){ return mToolsWrapper; };
	
	/**
	 * A tap on a new view starts the count at 1 and posts the 300 ms message. Further taps on the
	 * same view before it fires only increment, so two quick taps yield selected(2).
	 */
	public void onTouchClick( View ctrl ) {
		if(ctrl.equals(_lastClieckView)){
			++_nClickedCount;
		}
		else {
			_nClickedCount = 1;

			Message msg = new Message();
			msg.what = DOUBLE_CLICKED;
			msg.obj = ctrl;
			_mHandler.sendMessageDelayed(msg, 300);
		}
		_lastClieckView = ctrl;
	}


	/**
	 * Single taps do nothing here.
	 */
	public void selected(int nClickCount) {
		if (nClickCount > 1) {
			// A double tap with 180 mode on and _clickFlag clear shifts the angle by the tap's
			// offset from the last touch position times 0.1. It then animates 180 mode off, lowers
			// the cap to 3 and starts a delayed cruise.
			if (fisheyeRenderer.get180Open() != 0 && _clickFlag==0) {
				float angleRadY = (mDownY2 - mPreviousY);
				float angleRadX = (mDownX2 - mPreviousX);
				fisheyeRenderer.setAngleX(fisheyeRenderer.getAngleX() + angleRadX
						* TOUCH_SCALE_FACTOR);
				fisheyeRenderer.setAngleY(fisheyeRenderer.getAngleY() + angleRadY
						* TOUCH_SCALE_FACTOR);
				_clickFlag=1;
				fisheyeRenderer.Open180ing(0);
				MaxZomm = 3;
				fisheyeRenderer.DelayedCruise();
				
			} else {
				// Otherwise, if 180 mode is not already on, a double tap animates it on, raises
				// the cap to 4 and clears _clickFlag.
				if (fisheyeRenderer.get180Open() != 1) {
					fisheyeRenderer.Open180ing(1);
					MaxZomm = 4;
					_clickFlag=0;
				}
			}
		}
	}
}
