/*
 * Fragment activity that loads the global layout, tints the system bars and closes itself when the
 * user swipes right. Every touch passes through a gesture detector in dispatchTouchEvent before
 * child views get it, so the swipe works over any child. A fling finishes the activity with a
 * slide animation when it moves right by more than a third of the screen width and drifts
 * vertically by less than a quarter of the height. The activity's own gesture-listener methods do
 * nothing and return false.
 */
package vstc.device.smart.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.common.util.LocaleUtils;

import vstc.device.smart.R;
import vstc.device.smart.utils.AboatPhone;
import vstc.device.smart.utils.permissions.BasePermissionFragmentActivity;
import vstc.device.smart.utils.statusbar.SystemBarTintManager;

public class SmartGlobalActivity extends BasePermissionFragmentActivity implements GestureDetector.OnGestureListener{
	/**
	 * Gets only the events no child consumed, through onTouchEvent, and reports them to this
	 * activity's do-nothing listener methods.
	 */
	private GestureDetector touchDetector = new GestureDetector(this);
	private SystemBarTintManager mTintManager;
	private int systemBarColor;
	/**
	 * These defaults are replaced in onCreate by limits based on the display size.
	 */
	private int MINLEN=100;
	private int MINHEIGHT=20;
	private MyGestureDetector mydetector;
	private GestureDetector mGustureDetector;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocaleUtils.initLan(this);
		setContentView(R.layout.smart_activity_global);
		systemBarColor = getResources().getColor(R.color.smart_systembar_color);
		mTintManager = new SystemBarTintManager(this);
		mTintManager.setStatusBarTintEnabled(true);
		if(AboatPhone.getAppSystemModel()){
			mTintManager.setStatusBarTintResource(0);
		} else {
			mTintManager.setNavigationBarTintEnabled(true);
		}
		applySelectedColor(systemBarColor);
		// For example, a 1080 by 1920 display gives MINLEN 360 and MINHEIGHT 480.
		MINLEN=getWindowManager().getDefaultDisplay().getWidth()/3;
		MINHEIGHT=getWindowManager().getDefaultDisplay().getHeight()/4;
		mydetector = new MyGestureDetector();
		mGustureDetector=new GestureDetector(SmartGlobalActivity.this, mydetector);
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector's result is ignored, so every event is still dispatched normally.
		mGustureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
			
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return touchDetector.onTouchEvent(event);
	}
	
	public void applySelectedColor(int id) {
		mTintManager.setTintColor(id);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Applies the tint again after state is restored.
		applySelectedColor(systemBarColor);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

 
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			float mx = e1.getX();
			float sx = e2.getX();
			float my = e1.getY();
			float sy = e2.getY();
			float dx = mx - sx;
			float dy = my - sy;

			// use absolute vertical distance
			if (!(dy > 0)) {
				dy = sy - my;
			}

			// Only a fling that ends to the right of where it started can close the activity.
			if (mx < sx) {
				// use absolute horizontal distance
				if (!(dx > 0)) {
					dx = sx - mx;
				}

				// For example, x going from 100 to 500 and y from 300 to 350 on a 1080 by 1920
				// screen gives dx 400 > 360 and dy 50 < 480, so the activity finishes.
				if (dx > MINLEN) {
					if (dy < MINHEIGHT) {
						finish();
						overridePendingTransition(R.anim.smart_out_to_right,
								R.anim.smart_in_from_left);
					}
				}

			}

			// Returns the superclass result whether or not the activity was finished.
			return super.onFling(e1, e2, velocityX, velocityY);
		}
	}
}
