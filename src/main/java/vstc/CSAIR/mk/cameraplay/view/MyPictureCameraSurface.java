/*
 * Drives a FisheyeC61SRenderer on an OpenGL ES 2.0 view that redraws only when asked, turning
 * touches into pan, pinch-zoom and double-tap actions. onTouchEvent tracks a DRAG/ZOOM mode along
 * with tap and drag positions across events. In draw view type 4, the sub-view hit at touch start
 * (nLocat) is passed to the pan and release calls. A double tap either toggles the expanded view
 * with cruising (type 0) or selects or clears one draw position, then reports to the control
 * Handler.
 */
package vstc.CSAIR.mk.cameraplay.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import vstc.CSAIR.fisheye.FisheyeC61SRenderer;
import vstc.CSAIR.utils.LogTools;

public class MyPictureCameraSurface extends GLSurfaceView{

    private FisheyeC61SRenderer mFisheyeRenderer;

    private float mDownX;
    private float mDownY;
	private float mFirstDownX;
	private float mFirstDownY;
    private float mDownX2;
    private float mDownY2;
    private long mFirstClickTime;
	private int clickTime = 0;
	private boolean isDown = false;
	private boolean isSecondDown = false;
    
    private float oldDist;
    private float x1 = 0;
    private float x2 = 0;
    private float y1 = 0;
    private float y2 = 0;
    private Handler mControlHandler;
    /**
     * Holds -1 until a type 4 touch hits a region, and keeps the last hit between gestures.
     */
    int nLocat = -1;

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private int mode=NONE;

    public MyPictureCameraSurface(Context context) {
        super(context);
        this.setEGLContextClientVersion(2);
    }

    public MyPictureCameraSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setEGLContextClientVersion(2);
    }

    /**
     * GLSurfaceView accepts setRenderer only once, before the view is attached, and setRenderMode
     * only after a renderer is set, so this call order matters.
     */
    public void setMyRenderer(FisheyeC61SRenderer fisheyeRenderer){
        this.mFisheyeRenderer= fisheyeRenderer;
        this.setRenderer(mFisheyeRenderer);
        this.setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float currentY = event.getY();
		float currentX = event.getX();
		if (!isDown) {
			isDown = true;
			x1 = event.getX();
			y1 = event.getY();
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mode = DRAG;
			mDownX = event.getX();
			mDownY = event.getY();
			if (event.getPointerCount() == 2) {
				mode = ZOOM;
			} else if (event.getPointerCount() == 1) {
				mode = DRAG;
				mFirstDownX = event.getX();
				mFirstDownY = event.getY();
			}
			// The region is hit-tested once at touch start, so a whole drag in type 4 acts on that
			// one region.
			if(mFisheyeRenderer!=null && mFisheyeRenderer.getDrawViewType() == 4) {
				nLocat = mFisheyeRenderer.HitPointLocation(getWidth(), getHeight(), (int)mDownX, (int)mDownY);
			}

			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (caluDist(event) > 10f) {
				mode = ZOOM;
				oldDist = caluDist(event);
			}
			break;

		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			if (Math.abs(x1 - x2) < 25 && Math.abs(y1 - y2) < 25) {
				isSecondDown = false;
			}
			x1 = 0;
			x2 = 0;
			y1 = 0;
			y2 = 0;
			// Clearing isDown makes the next event record a fresh x1 and y1.
			isDown = false;
			break;

		case MotionEvent.ACTION_UP:
			if (mode == DRAG) {
				mDownX2 = event.getX();
				mDownY2 = event.getY();
				// A release within 10 px of the first down point on both axes is a tap; a larger
				// move ends the drag instead.
				if(Math.abs(mFirstDownX - mDownX2) < 10 && Math.abs(mFirstDownY - mDownY2) < 10){
					LogTools.d("mk click","mFirstClickTime"+clickTime+"time"+(event.getEventTime() - mFirstClickTime));

					// A second tap within 500 ms of a recorded first tap is a double tap. For
					// example, taps at 2000 and 2350 ms qualify, while 2600 ms does not.
					if(clickTime >= 1 && mFirstClickTime != 0 && event.getEventTime() - mFirstClickTime < 500){

						if(mFisheyeRenderer != null) {
							int type = mFisheyeRenderer.getDrawViewType();
							if (type == 0) {
								boolean isExpand = mFisheyeRenderer.IsExpandView();
								mFisheyeRenderer.setExpandViewIng(!isExpand);
								if (!isExpand) {
									mFisheyeRenderer.StartCruise();
								} else {
									mFisheyeRenderer.StopCruise();
								}
							} else {
								// With no position drawn, the tapped region becomes the drawn one
								// if the tap hits one; otherwise the position clears back to -1.
								int s = mFisheyeRenderer.GetDrawPosition();
								if (s == -1) {
									int nSate = mFisheyeRenderer.HitPointLocation(getWidth(), getHeight(), (int) currentX, (int) currentY);
									if (nSate != -1) {
										mFisheyeRenderer.SetDrawPosition(nSate);
									}
								} else {
									mFisheyeRenderer.SetDrawPosition(-1);
								}
							}
						}
						clickTime = 0;
						mFirstClickTime = 0;
						if(mControlHandler!=null) {
							mControlHandler.removeMessages(21);
							mControlHandler.sendEmptyMessage(24);
						}
						break;
					}
					// The first tap queues message 21 for 600 ms and records its time so a second
					// tap can cancel it.
					if(mControlHandler!=null)
						mControlHandler.sendEmptyMessageDelayed(21,600);
					mFirstClickTime = event.getEventTime();
					clickTime++;
					break;
				}else{
					// A non-tap release resets tap counting and ends the drag; this branch uses
					// the renderer and handler without null checks.
					mFirstClickTime = 0;
					clickTime = 0;
				}
                mFisheyeRenderer.moveAngleEnd(nLocat);
				mControlHandler.sendEmptyMessage(25);
			}

			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == ZOOM) {
				float newDist = caluDist(event);
				float chaDist = newDist - oldDist;
				if (chaDist == 0)
					break;
				// Zoom steps are the change in pinch distance divided by 800, so a 40 px spread
				// gives 0.05 and a 40 px pinch gives -0.05.
				if (Math.abs(chaDist) > 1.0f) {
					if (chaDist > 0) {
						mFisheyeRenderer.scaleExpandView(chaDist / 800);
					} else
						mFisheyeRenderer.scaleExpandView(chaDist / 800);
					oldDist = newDist;
				}
			} else if (mode == DRAG) {

				// The down point moves to each new position, so dx and dy are deltas since the
				// previous event.
				float dy = currentY - mDownY;
				float dx = currentX - mDownX;
				mDownX = currentX;
				mDownY = currentY;
				if (mFisheyeRenderer != null) {
					int type = mFisheyeRenderer.getDrawViewType();
					if (type == 0) {
						mFisheyeRenderer.transByPointF(dx, dy);
					} else {

						mFisheyeRenderer.transByPointF(dx, dy,nLocat);
					}
				}
			}
			break;
	}
		// Every touch is consumed, including those in modes that do nothing.
		return true;
	}
		
		
		


	public void setControlHandler(Handler handler) {
		this.mControlHandler = handler;
	}


	/**
	 * Euclidean distance between pointers 0 and 1; it needs at least two pointers.
	 */
	public float caluDist(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

}
