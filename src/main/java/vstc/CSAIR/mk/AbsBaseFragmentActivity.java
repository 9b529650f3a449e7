/*
 * Activity base that, right after super.onCreate, applies the locale and the same status and
 * navigation bar tint as AbsBaseActivity, and sends a Back press to keyBack, which finishes by
 * default. Unlike AbsBaseActivity, it sets no orientation or content view, so subclasses must do
 * that themselves.
 */
package vstc.CSAIR.mk;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.common.util.AppUtils;
import com.common.util.LocaleUtils;
import com.pay.library.R;

import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc2.widget.SystemBarTintManager;

public abstract class AbsBaseFragmentActivity extends Activity {

	protected String TAG=getClass().getName();

	protected CustomProgressDialog cProgressDialog ;

	//回退
	protected void keyBack(){
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTileBarColor();
	}

	/**
	 * 设置状态栏颜色
	 */
	protected void setTileBarColor(){
		LocaleUtils.initLan(AbsBaseFragmentActivity.this);
		int resId = getResources().getColor(R.color.theme_color_systembar);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		// When getAppSystemModel is true, only the status bar is tinted and its tint resource is
		// cleared. Otherwise the navigation bar is tinted too.
		if(AppUtils.getAppSystemModel()) {
			tintManager.setStatusBarTintResource(0);
		}else {
			tintManager.setNavigationBarTintEnabled(true);
		}
		tintManager.setTintColor(resId);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A Back press calls keyBack and returns false without reaching super. Other keys use the
		// default handling.
		if( event.getAction()==KeyEvent.ACTION_DOWN&& KeyEvent.KEYCODE_BACK == keyCode){
			keyBack();
			return false ;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
