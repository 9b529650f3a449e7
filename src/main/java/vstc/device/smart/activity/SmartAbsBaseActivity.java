/*
 * Base activity whose onCreate sets the locale and tints the system bars, then installs the view
 * returned by the subclass's initActivity. A back-key press goes to keyBack, which only finishes
 * the activity, so subclasses override keyBack to change what back does.
 */
package vstc.device.smart.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.common.util.LocaleUtils;

import vstc.device.smart.R;
import vstc.device.smart.utils.AboatPhone;
import vstc.device.smart.utils.permissions.BasePermissionActivity;
import vstc.device.smart.utils.statusbar.SystemBarTintManager;
import vstc.device.smart.widgets.CustomProgressDialog;

/**
 * <p>指定 ContentView 需要调用 {@code setContentView(initActivity())}</p>
 *
 */
public abstract class SmartAbsBaseActivity extends BasePermissionActivity {

	/**
	 * Uses the runtime class name, so each subclass logs under its own name.
	 */
	protected String TAG = this.getClass().getName();
    protected CustomProgressDialog cProgressDialog;

    protected abstract View initActivity();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView so the locale is in place when initActivity builds its views.
		setTileBarColor();
		setContentView(initActivity());
	}

	protected void setTileBarColor(){
		LocaleUtils.initLan(SmartAbsBaseActivity.this);
		int color = getResources().getColor(R.color.smart_systembar_color);
		SystemBarTintManager mTintManager = new SystemBarTintManager(this);
		mTintManager.setStatusBarTintEnabled(true);
		// On one branch the status-bar tint resource is set to 0; on the other, navigation-bar
		// tinting is turned on as well, and setTintColor then colours whichever bars are enabled.
		if(AboatPhone.getAppSystemModel()){
			mTintManager.setStatusBarTintResource(0);
		} else {
			mTintManager.setNavigationBarTintEnabled(true);
		}
		mTintManager.setTintColor(color);
	}

	protected void keyBack() {
	    finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode){
			keyBack();
			// Back-key downs never reach super, so keyBack alone decides what happens.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}


}
