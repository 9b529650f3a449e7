/*
 * Gesture listener for the video view. Every touch-down calls onVideoViewTaped on the activity. A
 * fling longer than MINLEN pixels along its larger axis sends a pair of codes through the static
 * ITFPlayActivity.sendPtzControl. Every other gesture callback returns false.
 */
package vstc.CSAIR.sdvideo;

import android.view.GestureDetector;
import android.view.MotionEvent;

import vstc.CSAIR.activity.ITFPlayActivity;
import vstc.CSAIR.utils.LogTools;

public class PlayTouchHandler implements 
	GestureDetector.OnGestureListener,GestureDetector.OnDoubleTapListener
{
	private final ITFPlayActivity mPlayBackActivity;
	
	/**
	 * Minimum fling length in event pixels; the test is strict, so exactly 50 does not count.
	 */
	private static final int MINLEN = 50;
	
	public PlayTouchHandler(ITFPlayActivity playBackActivity) {
        mPlayBackActivity = playBackActivity;
    }
	
    public boolean onDown(MotionEvent e) {
    	mPlayBackActivity.onVideoViewTaped();
        return false;
    }
    
    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
    	return false;
    }
    
    @Override
    public boolean onDoubleTap(MotionEvent event) {
    	return false;
    }

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}
    
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}
	

    @Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		float absX ,absY;
		float x1 = e1.getX();
		float x2 = e2.getX();
		float y1 = e1.getY();
		float y2 = e2.getY();
		// absX and absY are the absolute distances between the start and end points of the fling.
		if(x1 > x2){
			absX = x1 - x2;
		}else{
			absX = x2 - x1;
		}
		if(y1 > y2){
			absY = y1 - y2;
		}else{
			absY = y2 - y1;
		}
		
		//右
		if(absX > absY){
			// Example: start (300,200), end (200,230) gives absX 100 and absY 30, so this branch
			// is horizontal; x1 > x2 and 100 > 50, so 6 then 7 are sent. A tie between absX and
			// absY goes to the vertical branch.
			if (x1 > x2 && absX > MINLEN) {
				LogTools.d("tag", "向右");
				ITFPlayActivity.sendPtzControl(6);
				ITFPlayActivity.sendPtzControl(7);
			}
			
			//左
			if (x1 < x2 && absX > MINLEN) {
				LogTools.d("tag", "向左");
				ITFPlayActivity.sendPtzControl(4);
				ITFPlayActivity.sendPtzControl(5);
			}
		}else{
			//下  
			if (y1 > y2 && absY > MINLEN) {
				// A finger moving upward (y1 > y2) sends 2 then 3, and a finger moving downward
				// sends 0 then 1.
				LogTools.d("tag", "向下");
				ITFPlayActivity.sendPtzControl(2);
				ITFPlayActivity.sendPtzControl(3);
			}
			// 上
			if (y1 < y2 && absY > MINLEN) {
				LogTools.d("tag", "向上");
				ITFPlayActivity.sendPtzControl(0);
				ITFPlayActivity.sendPtzControl(1);
			}
		}
		// true is returned even when no threshold is passed and no code is sent.
		return true;
	}
}
