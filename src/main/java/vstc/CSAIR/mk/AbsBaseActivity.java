/*
 * Abstract activity base that fixes the orientation, tints the system bars and installs the
 * subclass's content view during onCreate, and sends the Back key to an overridable hook.
 * Subclasses supply isLand and initActivity. onCreate calls isLand before super.onCreate and calls
 * initActivity only after the bar tint is set.
 */
package vstc.CSAIR.mk;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.common.util.AppUtils;
import com.common.util.LocaleUtils;
import com.pay.library.R;

import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.permissions.BasePermissionActivity;
import vstc2.widget.SystemBarTintManager;

public abstract class AbsBaseActivity extends BasePermissionActivity{

	protected String TAG=getClass().getName();

	protected CustomProgressDialog cProgressDialog ;
	//回退
	protected void keyBack(){
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The orientation is requested before super.onCreate, so isLand must not rely on state
		// that onCreate sets up later.
		if (isLand()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		super.onCreate(savedInstanceState);
		setTileBarColor();
		setContentView(initActivity());
	}

	/**
	 * 设置状态栏颜色
	 */
	protected void setTileBarColor(){
		// Locale setup runs first, ahead of the colour lookup and ahead of the initActivity call
		// in onCreate.
		LocaleUtils.initLan(AbsBaseActivity.this);
		int resId = getResources().getColor(R.color.theme_color_systembar);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		// When getAppSystemModel is true, the status bar tint resource is cleared and the
		// navigation bar tint is never enabled. Otherwise the navigation bar is tinted as well. In
		// both cases setTintColor applies the theme colour.
		if(AppUtils.getAppSystemModel()) {
			tintManager.setStatusBarTintResource(0);
		}else {
			tintManager.setNavigationBarTintEnabled(true);
		}
		tintManager.setTintColor(resId);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a Back press is consumed: keyBack runs, false is returned and super is not called
		// for it. Every other key falls through to the default handling.
		if( event.getAction()==KeyEvent.ACTION_DOWN&& KeyEvent.KEYCODE_BACK == keyCode){
			keyBack();
			return false ;
		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 *设置是否使用横屏
 	 * @return true返回使用横屏，false返回使用竖屏。
	 */
	abstract protected boolean isLand();
	/**
	 * 初始化Activity
	 * @return 布局View
	 */
	protected abstract View initActivity();


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
