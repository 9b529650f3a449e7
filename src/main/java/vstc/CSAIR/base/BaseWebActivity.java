/*
 * Abstract base for screens built around a WebView, with the same start-up order, bar tint and
 * progress dialog as BaseActivity plus hooks for page events. A subclass passes its WebView to
 * setWebView, which keeps it, loads the URL and reports page start and finish through onWebStarted
 * and onWebFinished. setChromeClient adds JavaScript confirm handling that reports through
 * onWebJsConfirm and onWebJsCancle. The back key walks the WebView history and calls onAntiGoBack
 * once nothing is left to go back to.
 */
package vstc.CSAIR.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.common.util.AppUtils;
import com.common.util.LocaleUtils;
import com.pay.library.R;

import vstc.CSAIR.utils.LogTools;
import vstc2.widget.SystemBarTintManager;

public abstract class BaseWebActivity extends FragmentActivity {

	private ProgressDialog progressDialog;
	/**
	 * Set only by setWebView; onKeyDown reads it, so setWebView must run before the back key is
	 * handled.
	 */
	private WebView mWebView;
	private int color;
	private SystemBarTintManager mTintManager;

	public abstract void onWebFinished();

	public abstract void onWebStarted();

	public abstract void onWebJsConfirm();

	public abstract void onWebJsCancle();

	public abstract void onAntiGoBack();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView();
		initBar();
		initView();
		// The dialog is created after initView, so showLoding is usable from initData onward.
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

	protected void setWebView(WebView mWeb,String url){
		mWebView =  mWeb;
		mWebView.loadUrl(url);
		LogTools.print("网页浏览地址=="+url);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Every link the page follows is loaded into this same view; returning true tells the
		// WebView the host has handled it, so no other app is asked to open the URL.
		mWebView.setWebViewClient(new WebViewClient()
		{
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url,
									  Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Fires for every page the view starts, including followed links, not just the
				// first URL.
				onWebStarted();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				onWebFinished();
			}
		});
	}


	public void showLoding(String msg) {
		progressDialog.setMessage(msg);
		if (!progressDialog.isShowing()) progressDialog.show();
	}

	public void hideLoding() {
		if (progressDialog.isShowing()) progressDialog.dismiss();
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

	/**
	 * Installs JavaScript dialog handling on the given view; it works on its own argument and does
	 * not touch mWebView.
	 */
	protected void setChromeClient(WebView mWeb){

		mWeb.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public boolean onJsPrompt(WebView view, String url, String message,
									  String defaultValue, JsPromptResult result) {
				return super.onJsPrompt(view, url, message, message, result);
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, final String message,
									   final JsResult result) {
				LogTools.print("onJsConfirm:"+message);

				// The dialog is built on the main thread's looper; returning true below tells the
				// page its confirm will be answered later through result.
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						AlertDialog.Builder dialog = new AlertDialog.Builder(BaseWebActivity.this);
						dialog.setTitle(com.common.R.string.sensor_lowbat_title);
						dialog.setMessage(message);

						dialog.setPositiveButton(R.string.str_ok,
								new DialogInterface.OnClickListener() {

									public void onClick(
											DialogInterface dialog,
											int which) {
										// The subclass hook runs before the page is released by
										// confirm.
										onWebJsConfirm();
										result.confirm();
									}
								}
						);
						dialog.setNegativeButton(com.common.R.string.cancel,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
														int which) {
										onWebJsCancle();
										result.cancel();
										dialog.dismiss();
									}
								});
						// Cancelling the dialog, for example with the back key, cancels the page's
						// confirm without calling onWebJsCancle, so the subclass hook only sees
						// the button press.
						dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								result.cancel();
							}
						});
						dialog.create().show();
					}
				});
				return true;
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
									 JsResult result) {

				// Alerts are swallowed: true is returned, no dialog is shown and the result is
				// confirmed at once.
				result.confirm();
				return true;
			}
		});
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent ev) {
		// Back first walks the WebView's history; only when nothing is left does it call
		// onAntiGoBack and still pass the key to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
				return true;
			} else {
				onAntiGoBack();
			}
		}
		return super.onKeyDown(keyCode, ev);
	}

	public abstract void initView();

	public abstract void initData();

	public abstract void setListenner();

	public abstract void setContentView();

}
