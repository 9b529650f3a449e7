/*
 * Abstract base screen that fixes a start-up order for its subclasses: onCreate drops the title
 * bar, calls the subclass's setContentView hook, sets up a SystemBarTintManager with the
 * theme_color_systembar colour, then runs initView, creates the progress dialog, and runs initData
 * and setListenner. The colour is read once and kept in a field so it can be applied again after
 * state is restored. showLoding and hideLoding share one ProgressDialog.
 */
package vstc.CSAIR.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.TextView;

import com.common.util.AppUtils;
import com.common.util.LocaleUtils;
import com.pay.library.R;

import vstc2.widget.SystemBarTintManager;


public abstract class BaseActivity extends FragmentActivity
{
	private int color;
	private ProgressDialog progressDialog;
	private SystemBarTintManager mTintManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this comes before
		// super.onCreate and the content hook.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView();
		initBar();
		initView();
		// The dialog exists only from here on, so showLoding works in initData and setListenner
		// but not in initView.
		initDialog();
		initData();
		setListenner();
	}

	private void initBar() {
		LocaleUtils.initLan(this);
		color = getResources().getColor(R.color.theme_color_systembar);
		mTintManager = new SystemBarTintManager(this);
		mTintManager.setStatusBarTintEnabled(true);
		if (AppUtils.getAppSystemModel()) {
			mTintManager.setStatusBarTintResource(0);
		} else {
			mTintManager.setNavigationBarTintEnabled(true);
		}
		applySelectedColor(color);
	}

	public void initDialog() {
		if(progressDialog == null)
			progressDialog = new ProgressDialog(this);
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	public void showLoding(String msg) {
		progressDialog.setMessage(msg);
		if(!progressDialog.isShowing())progressDialog.show();
	}

	public void hideLoding() {
		if(progressDialog.isShowing())progressDialog.dismiss();
	}
	
	public void applySelectedColor(int statusbar) {
        mTintManager.setTintColor(statusbar);
    }
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
	    super.onRestoreInstanceState(savedInstanceState);
	    applySelectedColor(color);
	}

	public void setText(TextView textView , String text) {

	}


	public abstract void initView();

	public abstract void initData();

	public abstract void setListenner();

	public abstract void setContentView();


}
