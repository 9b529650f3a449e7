/*
 * Shows decoded video on an OpenGL ES 2.0 surface and turns touch gestures into renderer changes
 * or numbered messages to a control handler. Each constructor builds a GLFrameRenderer and starts
 * a VideoFramePool at 15 frames per second; update pushes raw bytes into that pool, and the pool
 * is ended when the view leaves its window. onTouchEvent records the first-down point and
 * multi-pointer state, then passes two-pointer events to a ScaleGestureDetector and single-pointer
 * events to a GestureDetector. Pinches change the renderer's scale, while taps, long presses and
 * flings send message codes. A fling pans the image through screenMove instead when the renderer
 * reports zoom but not offset.
 */
package vstc.CSAIR.mk.cameraplay.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.meldelix.decode.GLFrameRenderer;
import com.meldelix.decode.GLFrameSurface;
import com.meldelix.decode.VideoFramePool;

import vstc.CSAIR.utils.LogTools;

public class MyCameraPlayVideoSurface extends GLFrameSurface {
	private GLFrameRenderer mGLFRenderer;
	private ScaleGestureDetector mScaleGestureDetector = null;
	private GestureDetector gestureDetector;
	private Handler mControlHandler;

	private VideoFramePool			framePool;
	/**
	 * Set when a second pointer goes down or up, and cleared on a fresh ACTION_DOWN or any
	 * unmatched action; while set, taps send nothing and flings are ignored.
	 */
	private boolean					isMutiPoint = false;

	private float xDown;
	private float yDown;
	/**
	 * Distance in pixels from the first-down point at or below which onTouchEvent keeps a move
	 * from the gesture detector.
	 */
	private final int                       MINLEN = 50;
	private final int                       MOVELEN = 100;

	private long  downTime;
	public MyCameraPlayVideoSurface(Context context) {
		super(context);
		initRender(context);
		// The pool is built after initRender because it takes the renderer. It runs from
		// construction until onDetachedFromWindow.
		framePool = new VideoFramePool(this,mGLFRenderer);
		framePool.setFrameRate(15);
		framePool.start();
	}

	public MyCameraPlayVideoSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
		initRender(context);
		framePool = new VideoFramePool(this,mGLFRenderer);
		framePool.setFrameRate(15);
		framePool.start();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		framePool.exit();
	}
	
	void initRender(Context context){
		// Requests an OpenGL ES 2.0 context before the renderer is installed.
		this.setEGLContextClientVersion(2);
		mGLFRenderer = new GLFrameRenderer(this);
		this.setRenderer(mGLFRenderer);
		
		mScaleGestureDetector = new ScaleGestureDetector(context, scalegesturelistener);
		gestureDetector = new GestureDetector(mOnGestureListener);
		// Long press is enabled so onLongPress can fire.
		gestureDetector.setIsLongpressEnabled(true);
	}
	
	public void setControlHandler(Handler controlHandler) {
		this.mControlHandler = controlHandler;
		// The same handler serves as the renderer's move handler.
		mGLFRenderer.setMoveHandler(controlHandler);
	}
	
	public void setViewSize(int width, int height){
		mGLFRenderer.setViewSize(width, height);
		mGLFRenderer.update(width, height);
        
		// Frames already queued in the pool are discarded after the size change.
		if(framePool.getFramePoolSize()>0){
			framePool.clearBuffer();
		}
	}
	
	public void update(final byte [] rawByte,int datasize){
		// Only queues the data in the pool; drawing is driven by the pool and renderer.
		framePool.pushBytes(rawByte, datasize);
	}
	
	ScaleGestureDetector.OnScaleGestureListener scalegesturelistener=new ScaleGestureDetector.OnScaleGestureListener() {

				@Override
				public void onScaleEnd(ScaleGestureDetector detector) {
				}

				@Override
				public boolean onScale(ScaleGestureDetector detector) {
					//放大倍数
					float scaleFactor = detector.getScaleFactor();
					// The factor is the ratio of the current to the previous finger span for this
					// event, so 1.1 means the span widened 10% since the last call.
					mGLFRenderer.setScaleOffset(scaleFactor);
					return true;
				}

				@Override
				public boolean onScaleBegin(ScaleGestureDetector detector) {
					// Returning true lets the detector go on to deliver onScale calls.
					return true;
				}
			};

			GestureDetector.OnGestureListener mOnGestureListener = new GestureDetector.OnGestureListener() {
				public boolean onSingleTapUp(MotionEvent event)
				{
					if(!isMutiPoint)
					{
						if (mControlHandler!=null) {
							mControlHandler.sendEmptyMessage(21);
						}
					}
					return true;
				}

				public void onShowPress(MotionEvent event)
				{
				}

				public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
				{
					return true;
				}

				public void onLongPress(MotionEvent event)
				{
					// Unlike onSingleTapUp there is no null check, so setControlHandler has to be
					// called before a long press can happen.
					mControlHandler.sendEmptyMessage(30);
				}

				public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
				{
					if(isMutiPoint){
						return true;
					}
					float startX = e1.getX();
					float endX = e2.getX();
					float startY = e1.getY();
					float endY = e2.getY();
					float  distanceX=0;
					float  distanceY=0;
					// Distances are absolute. For example, a start of (300,200) and an end of
					// (180,230) give distanceX 120 and distanceY 30.
					if (startX>endX) {
						distanceX=startX-endX;
					}else{
						distanceX=endX-startX;
					}
					if (startY>endY) {
						distanceY=startY-endY;
					}else{
						distanceY=endY-startY;
					}

					// For a mostly horizontal fling, right-to-left sends 1, 5 or 6, and
					// left-to-right sends 2, 7 or 8; each needs more than 50 px horizontally. With
					// the example above, 120 > 30, startX > endX and distanceY 30 ≤ 100, so 1 is
					// sent.
					if (distanceX > distanceY) {
						if ((startX > endX) && (distanceX>50)) {
							LogTools.d("tag", "向右");
								if (mGLFRenderer.getZoom()) {
									if (mGLFRenderer.getOffset()) {
										// distanceY is already non-negative, so Math.abs changes
										// nothing. A vertical leg over 100 px downward picks 5,
										// and one upward picks 6.
										if (Math.abs(distanceY) > 100 && endY-startY>0) {
											mControlHandler.sendEmptyMessage(5);
										}else if(Math.abs(distanceY)>100 && endY-startY<0){
											mControlHandler.sendEmptyMessage(6);
										}else{
											mControlHandler.sendEmptyMessage(1);
										}
									}else{
										LogTools.d("tag", "向右 move xx =="+distanceX);
										// When the image is zoomed without offset, the fling pans
										// by a quarter of its length. For example, 120 px becomes
										// screenMove(30, 1).
										mGLFRenderer.screenMove((int)(distanceX/4.0f),1);
									}
								}else{
									if (Math.abs(distanceY) > 100 && endY-startY>0) {
										mControlHandler.sendEmptyMessage(5);
									}else if(Math.abs(distanceY)>100 && endY-startY<0){
										mControlHandler.sendEmptyMessage(6);
									}else{
										mControlHandler.sendEmptyMessage(1);
									}
								}
						}else if ((startX < endX) && (distanceX>50)) {
							LogTools.d("tag", "向左");
								if (mGLFRenderer.getZoom()) {
									if (mGLFRenderer.getOffset()) {
										if (Math.abs(distanceY) > 100 && endY-startY>0) {
											mControlHandler.sendEmptyMessage(7);
										}else if(Math.abs(distanceY)>100 && endY-startY<0){
											mControlHandler.sendEmptyMessage(8);
										}else{
											mControlHandler.sendEmptyMessage(2);
										}
									}else{
										LogTools.d("tag", "向左 move xx =="+distanceX);
										mGLFRenderer.screenMove((int)(distanceX/4.0f),2);
									}
								}else{
									// As in the zoomed branch, a leftward diagonal sends 7 and 8
									// (up-left, down-left).
									if (Math.abs(distanceY) > 100 && endY-startY>0) {
										mControlHandler.sendEmptyMessage(7);
									}else if(Math.abs(distanceY)>100 && endY-startY<0){
										mControlHandler.sendEmptyMessage(8);
									}else{
										mControlHandler.sendEmptyMessage(2);
									}
								}
						}

					}else if ((startY > endY) && (distanceY>50))
					{
						// Equal distances land in this vertical branch. An upward fling of over 50
						// px sends 3, or 6 or 8 when the horizontal leg exceeds 100 px to the
						// right or left. Flings whose dominant axis moves 50 px or less send
						// nothing.
						LogTools.d("tag", "向下");
								if (mGLFRenderer.getZoom()) {
									if (mGLFRenderer.getOffset()) {
										if (Math.abs(distanceX) > 100 && endX-startX>0) {
											mControlHandler.sendEmptyMessage(6);
										}else if(Math.abs(distanceX)>100 && endX-startX<0){
											mControlHandler.sendEmptyMessage(8);
										}else{
											mControlHandler.sendEmptyMessage(3);
										}
									}else{
										mGLFRenderer.screenMove((int)(distanceY/4.0f),3);
									}
								}else{
									if (Math.abs(distanceX) > 100 && endX-startX>0) {
										mControlHandler.sendEmptyMessage(6);
									}else if(Math.abs(distanceX)>100 && endX-startX<0){
										mControlHandler.sendEmptyMessage(8);
									}else{
										mControlHandler.sendEmptyMessage(3);
									}
								}
					}else if ((startY < endY) && (distanceY>50)) {
						// A downward fling mirrors the upward case with 4, 5 and 7 and pans with
						// direction 4.
						LogTools.d("tag", "向上");
						if (mGLFRenderer.getZoom()) {
							if (mGLFRenderer.getOffset()) {
								if (Math.abs(distanceX) > 100 && endX-startX>0) {
									mControlHandler.sendEmptyMessage(5);
								}else if(Math.abs(distanceX)>100 && endX-startX<0){
									mControlHandler.sendEmptyMessage(7);
								}else{
									mControlHandler.sendEmptyMessage(4);
								}
							}else{
								mGLFRenderer.screenMove((int)(distanceY/4.0f),4);
							}
						}else{
							if (Math.abs(distanceX) > 100 && endX-startX>0) {
								mControlHandler.sendEmptyMessage(5);
							}else if(Math.abs(distanceX)>100 && endX-startX<0){
								mControlHandler.sendEmptyMessage(7);
							}else{
								mControlHandler.sendEmptyMessage(4);
							}
						}
					}
					return true;
				}

				public boolean onDown(MotionEvent event)
				{
					// onDown returns true, or GestureDetector would ignore the rest of the
					// sequence and report no tap or fling.
					return true;
				}
			};
			private boolean isFlagTouch = false;

			@Override
			public boolean onTouchEvent(MotionEvent event) {
				// Masking strips the pointer index, so the POINTER_DOWN and POINTER_UP cases match
				// for any finger.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					isMutiPoint = false;
					xDown = event.getX();
					yDown = event.getY();
					downTime = (System.currentTimeMillis()/1000);

					isFlagTouch = false;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					isMutiPoint = true;
					break;
				case MotionEvent.ACTION_UP:
					isFlagTouch = false;
					break;
				case MotionEvent.ACTION_POINTER_UP:
					isMutiPoint = true;
					break;
				case MotionEvent.ACTION_MOVE:
					// The multi-point flag is kept until the next DOWN, so a fling after a pinch
					// stays ignored.
					float xMove = event.getX();
					float yMove = event.getY();
					// 滑动的距离
					float distanceX = xMove > xDown ? xMove - xDown : xDown- xMove;
					float distanceY = yMove > yDown ? yMove - yDown : yDown - yMove;
					// a small movement is treated as a held touch and not passed to the gesture detector
					if (distanceX > MINLEN || distanceY > MINLEN) {
						isFlagTouch = false;
					} else {
						isFlagTouch = true;
					}
					break;

				
				// Any other action, such as ACTION_CANCEL, resets both flags.
				default:
					isMutiPoint = false;
					isFlagTouch = false;
					break;
				}
				// Exactly two pointers go only to the scale detector. Three or more are consumed
				// without either detector.
				int pointerCount = event.getPointerCount();
				if (pointerCount > 1) {
					if (pointerCount == 2) {
						return mScaleGestureDetector.onTouchEvent(event);
					}

					return true;
				}
				// A small move is consumed here and the gesture detector misses it. DOWN and UP
				// clear the flag first, so single-pointer DOWN and UP always reach the detector.
				if (isFlagTouch) {
					return true;
				}
				return gestureDetector.onTouchEvent(event);

			}
}
