/*
 * Turns touch gestures on a video surface into view changes on a FisheyeRenderer. One-finger drags
 * rotate the view or nudge its scale, and two-finger pinches zoom. Lifting a finger snaps the view
 * angles back inside a limit the renderer supplies. Double taps switch the renderer between its
 * 180 modes 0 and 1 and post messages to a control Handler. onTouchEvent keeps state across events
 * in fields (mode, touch start, previous point, flag, base, MaxZomm), so each event is read
 * against what earlier events left. setFisheyeRenderer and setControlHandler must be called before
 * touches arrive, because several branches use both without a null check.
 */
package vstc.CSAIR.mk.cameraplay.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meldelix.decode.GLFrameSurface;

import vstc.CSAIR.fisheye.FisheyeRenderer;
import vstc.CSAIR.utils.LogTools;

public class MyPanoramaCameraVideoSurface  extends GLFrameSurface{
	private FisheyeRenderer mFisheyeRenderer;

    private Handler mControlHandler;
    private float mPreviousY, mPreviousX;
    private float mCurrentPosX, mCurrentPosY;
    private float mDownX, mDownX2;
    private float mDownY, mDownY2;
    /**
     * firstClickTime holds the event time of a pending first tap, or 0 when no tap is pending.
     */
    private long firstClickTime,nextClickTime = 10L;
    
    float  tempX;
    private float oldDist;
    private boolean isDown = false;   
    private final int NONE = 0;
    private final int DRAG = 1;
    private final int ZOOM = 2;
    /**
     * NONE after a finger lifts, DRAG after a one-finger down, and ZOOM once a second pointer
     * lands more than 10 px from the first.
     */
    private int mode=NONE;
    /**
     * Edge limit used when a finger lifts, refreshed from GetMaxBase in mode 0; it starts at 1.5
     * and keeps whatever was last written, including the 13 set while snapping.
     */
    float base = 1.5f;
    
    /**
     * 0 means idle, 1 means a drag at scale 1 or less that resets the scale when the finger lifts,
     * and 2 means a downward swipe whose scale is kept.
     */
    private int flag = 0;
    /**
     * Public static, so every instance shares it; it is the step added to or taken from both scale
     * axes for each zoom step.
     */
    public static float change = 0.1f;
    /**
     * Zooming in stops once scaleX exceeds this value; it is set to 3 whenever the renderer enters
     * 180 mode 0 and to 4 when it enters mode 1.
     */
    private int MaxZomm=4;

    public MyPanoramaCameraVideoSurface(Context context) {
        super(context);
    }

    public MyPanoramaCameraVideoSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	public void setFisheyeRenderer(FisheyeRenderer mFisheyeRenderer){
		this.mFisheyeRenderer=mFisheyeRenderer ;
	}

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The names are crossed: currentPosX holds the vertical coordinate and currentPosY the
        // horizontal one, matching mPreviousY and mPreviousX below.
        float currentPosX = event.getY();
        float currentPosY = event.getX();
        
        if (!isDown) {
        	isDown = true;
        }
        
        LogTools.debug("play","event=" + event.getAction() + ", mask=" +MotionEvent.ACTION_MASK);
        // Masking strips the pointer index, so ACTION_POINTER_DOWN and ACTION_POINTER_UP match for
        // any finger.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        
        case MotionEvent.ACTION_DOWN:
            mode = DRAG;
            mDownX = event.getX();
            mDownY = event.getY();

            if(event.getPointerCount() == 2 ){
            	mode = ZOOM;
            }else if(event.getPointerCount() == 1){
            	mode = DRAG;
            }
            		
            break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // Pointers closer than 10 px are ignored, so the current mode stays and oldDist is
                // not reset.
                if (caluDist(event) > 10f) {
                    mode = ZOOM;
                    oldDist = caluDist(event);
                }
                break;
                
            case MotionEvent.ACTION_POINTER_UP:
            	// Lifting any one finger ends both zoom and drag until the next ACTION_DOWN.
            	mode = NONE;
                break;

        case MotionEvent.ACTION_MOVE:
            if (mode == ZOOM) {
                float newDist = caluDist(event);
                float chaDist = newDist - oldDist;
                // Changes of 15 px or less are skipped, and the break leaves the switch before
                // oldDist is updated, so small moves add up. For example, with oldDist 200, a
                // distance of 210 is ignored and 220 gives a step of 20.
                if (chaDist == 0 || !(Math.abs(chaDist) > 15f))
                    break;
                if (chaDist > 0) {
                    // Zooming in adds change to both axes; if the renderer is still in 180 mode,
                    // it leaves that mode instead of passing the distance to wheelEvent.
                    if (!(mFisheyeRenderer.getScaleX() > MaxZomm)) {
                        mFisheyeRenderer.setScaleX(mFisheyeRenderer.getScaleX() + change);
                        mFisheyeRenderer.setScaleY(mFisheyeRenderer.getScaleY() + change);
                        if(mFisheyeRenderer.get180Open() != 0) {
                            mFisheyeRenderer.set180Open(0);
                            mFisheyeRenderer.Open180();
                            MaxZomm=3;
                        } else {
                            mFisheyeRenderer.wheelEvent(chaDist);
                        }
                    }
                } else {
                    // At or below miniScaleX, mode 0 keeps shrinking until scale drops under 1.0,
                    // which switches to 180 mode 1; already in mode 1, the scale snaps back to its
                    // initial value.
                    if (mFisheyeRenderer.getScaleX() <= mFisheyeRenderer.miniScaleX) {
                        if (mFisheyeRenderer.get180Open() != 1) {
                            mFisheyeRenderer.setScaleX(mFisheyeRenderer.getScaleX() - change);
                            mFisheyeRenderer.setScaleY(mFisheyeRenderer.getScaleY() - change);
                            if (mFisheyeRenderer.getScaleX() < 1.0f) {
                                mFisheyeRenderer.set180Open(1);
                                mFisheyeRenderer.Open180();
                                MaxZomm=4;
                            }
                            break;
                        }
                        mFisheyeRenderer.setScaleX(mFisheyeRenderer.scaleInitX);
                        mFisheyeRenderer.setScaleY(mFisheyeRenderer.scaleInitY);
                        break;
                    }
                    // When tempX lies outside ±base and base is exactly 1.5 or 3, the scale resets
                    // to its initial value and tempX clears instead of shrinking further.
                    if (tempX > base || tempX < -base) {
                        if (base == 3f || base == 1.5) {
                            mFisheyeRenderer.setScaleX(mFisheyeRenderer.scaleInitX);
                            mFisheyeRenderer.setScaleY(mFisheyeRenderer.scaleInitY);
                            tempX = 0;
                            break;
                        }
                    }
                    mFisheyeRenderer.setScaleX(mFisheyeRenderer.getScaleX() - change);
                    mFisheyeRenderer.setScaleY(mFisheyeRenderer.getScaleY() - change);
                    mFisheyeRenderer.wheelEvent(chaDist);
                }
                // The baseline moves only after a step is applied, so the next step is measured
                // from this distance.
                oldDist = newDist;
            } else if (mode == DRAG) {
        		// Above scale 1.0, a drag rotates the view by 0.1 per pixel moved since the
        		// previous event.
        		if(mFisheyeRenderer.getScaleX() > 1.0f) {
        			float dy = currentPosX - mPreviousY;
        			float dx = currentPosY - mPreviousX;
        			mFisheyeRenderer.MoveAngle(mFisheyeRenderer.getAngleX() + dx * 0.1f, mFisheyeRenderer.getAngleY() + dy * 0.1f);
        			flag = 0;
        		}else if(mFisheyeRenderer.getScaleX() <= 1.0f) {
        			if(flag == 0) {
        				flag = 1; 
        			}
        			// At scale 1.0 or less, the swipe is read against the ACTION_DOWN point; a
        			// swipe counts as horizontal or vertical only if it drifts less than 10 px on
        			// the other axis.
        			mCurrentPosX = event.getX();
        			mCurrentPosY = event.getY();
        			// 从左往右滑动
        			if((mCurrentPosX - mDownX) > 0  && Math.abs((mCurrentPosY - mDownY)) < 10){
        				if(mFisheyeRenderer.getScaleX() >= mFisheyeRenderer.scaleInitX) {
	                		mFisheyeRenderer.setScaleX(mFisheyeRenderer.getScaleX() - change);
	    					mFisheyeRenderer.setScaleY(mFisheyeRenderer.getScaleY() - change);
        				}
        				
        			}else if((mCurrentPosX - mDownX) < 0  && Math.abs((mCurrentPosY - mDownY)) < 10){
        				
        			
        			}else if((mCurrentPosY - mDownY) > 0  && Math.abs((mCurrentPosX - mDownX)) < 10){
        				// 从上往下滑动
        				flag = 2;
        				// A downward swipe grows both axes by change minus 0.07, which is 0.03 for
        				// the default 0.1, and leaves 180 mode.
        				mFisheyeRenderer.setScaleX(mFisheyeRenderer.getScaleX() + change - 0.07f);
    					mFisheyeRenderer.setScaleY(mFisheyeRenderer.getScaleY() + change  - 0.07f);
    					if(mFisheyeRenderer.get180Open() != 0) {
							mFisheyeRenderer.set180Open(0);
							mFisheyeRenderer.Open180();
							MaxZomm=3;
    					}
        				
        				
        			}else if((mCurrentPosY - mDownY) < 0  && Math.abs((mCurrentPosX - mDownX)) < 10){
        				// 从下往上滑动
        				if(mFisheyeRenderer.getScaleX() >= mFisheyeRenderer.scaleInitX) {
		            		mFisheyeRenderer.setScaleX(mFisheyeRenderer.getScaleX() - change);
							mFisheyeRenderer.setScaleY(mFisheyeRenderer.getScaleY() - change);
        				} 			
        			} 		
        		}
            }
            break;

        case MotionEvent.ACTION_UP:
            if(mode == DRAG) {
            	mDownX2 = event.getX();
            	// A release within 6 px horizontally of the down point counts as a tap; message 21
            	// is queued for 600 ms in case no second tap follows.
            	if(Math.abs(mDownX - mDownX2) < 6f){
	                mDownY2 = event.getY();
	                // 双击事件	
		                mControlHandler.sendEmptyMessageDelayed(21, 600);
		                // A second tap within 500 ms cancels message 21 and runs doubleClick. For
		                // example, taps at 1000 and 1300 ms give 300 ms, and firstClickTime is
		                // cleared so a third tap starts over.
		                if(event.getEventTime() - firstClickTime < 500){
		                    firstClickTime = 0;
		                    mControlHandler.removeMessages(21);

		                    doubleClick();
		                }else{
		                	firstClickTime = event.getEventTime(); 
		                }
            	}
            	
				// A flat drag at scale 1.0 or less that was not a downward swipe ends by resetting
				// to the initial scale.
				if(flag == 1) {
					mFisheyeRenderer.setScaleX(mFisheyeRenderer.scaleInitX);
					mFisheyeRenderer.setScaleY(mFisheyeRenderer.scaleInitY);
					flag = 0;
				}
				
        		if(mFisheyeRenderer.get180Open() == 0){
        		  // In mode 0, the angles are pulled back inside ±base, and vertical targets are
        		  // capped at ±13 when base is 20 or more.
        		  base = mFisheyeRenderer.GetMaxBase(); //用相机的角度来自适应边缘缩放到原来的大小
        		  boolean do_it = false;
        		  float va = 0 ;
        		  
        		  LogTools.e("AAAA:","ScaleX:"+String.valueOf(mFisheyeRenderer.getScaleX())+" base:"+String.valueOf(base));  		 
	        		  
        				// For example, with base 25, angleX 20 (more than 15) and angleY -30, va
        				// becomes -13 and setAngleIng(25, true, -13, true) runs.
        				if (mFisheyeRenderer.getAngleX() > (base-10)){
        					if (mFisheyeRenderer.getAngleY() < -base){do_it = true;if (base >= 20) {va = -13.f;}else {va = -base;}}   //按固定坐标!
        					if (mFisheyeRenderer.getAngleY() >  20){do_it = true;va = base;if (va >= 20) {va = 13.f;}}    //按固定坐标!
        					mFisheyeRenderer.setAngleIng(base, true, va, do_it);
        				}else if (mFisheyeRenderer.getAngleX() < -base){
          					if (mFisheyeRenderer.getAngleY() >  base){do_it = true; if (base >= 20) {va = 13.f;}else {va = base;}}
        					if (mFisheyeRenderer.getAngleY() < -base){do_it = true;if (base >= 20) {va = -13.f;}else {va = -base;}}
        					mFisheyeRenderer.setAngleIng(-base, true, va, do_it);
        				}else{
          					// Here base itself is set to 13 when it is 20 or more, and the field
          					// keeps that value until the next release in mode 0.
          					if (mFisheyeRenderer.getAngleY() >  base){if (base >= 20) {base = 13.f;}			mFisheyeRenderer.setAngleIng(0, false, base, true);}
        					else if (mFisheyeRenderer.getAngleY() < -base){if (base >= 20) {base = 13.f;}			mFisheyeRenderer.setAngleIng(0, false, -base, true);}
        				}	
        				
        		}
            }
            	
            if (mFisheyeRenderer != null) {
                mFisheyeRenderer.moveAngleEnd();
            }
            break;
        }
        // The point is stored after every event, so drag deltas are always measured between
        // consecutive events.
        mPreviousY = currentPosX;
        mPreviousX = currentPosY;
        // The expression is true for every event, so the view consumes each touch.
        return event.getPointerCount() == 1 || true;
    }
    
	/**
	 * Euclidean distance between pointers 0 and 1; it needs at least two pointers. For example,
	 * (0,0) and (30,40) give 50.
	 */
	public float caluDist(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
    
    public void setControlHandler(Handler handler) {
        this.mControlHandler = handler;
    }

    /**
     * From a nonzero 180 mode, nudges the angles by the tap offset, enters mode 0 with cruising
     * and sends 22; from mode 0, enters mode 1 and sends 23.
     */
    public void doubleClick(){
        if(mFisheyeRenderer.get180Open() != 0) {
            // mDownY2 and mDownX2 were just set by the release, and the previous point is still
            // the last move, so dy and dx are the final drag step.
            float currentPosX = mDownY2;
            float currentPosY = mDownX2;

	            float dy = currentPosX - mPreviousY;
	            float dx = currentPosY - mPreviousX;
	           
	            mFisheyeRenderer.setAngleX(mFisheyeRenderer.getAngleX()+dx*0.1f);
	            mFisheyeRenderer.setAngleY(mFisheyeRenderer.getAngleY()+dy*0.1f);
	            mFisheyeRenderer.Open180ing(0);
	            MaxZomm=3;		           
	          
	            mFisheyeRenderer.DelayedCruise();
	            mControlHandler.sendEmptyMessage(22);
        }else if (mFisheyeRenderer.get180Open() !=1){
			mFisheyeRenderer.Open180ing(1);	
			MaxZomm=4;
			mControlHandler.sendEmptyMessage(23);
        }
	}
}
