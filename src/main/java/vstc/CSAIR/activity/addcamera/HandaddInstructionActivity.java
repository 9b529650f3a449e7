/*
 * Shows a hand-add help page in a WebView, choosing a Chinese or an English page by the device
 * locale's country. A loading dialog appears before the page loads and closes when progress
 * reaches 100. The back key and the back button first step back through the web history, and they
 * leave the screen only when there is no page to return to.
 */
package vstc.CSAIR.activity.addcamera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.widgets.common.LoadingDialog;

public class HandaddInstructionActivity extends GlobalActivity implements View.OnClickListener {

	private RelativeLayout ahi_back_relative;
	private WebView ahi_webview;
	private String faqUrl;
	private final String TAG = "HandaddInstructionActivity";

	private Context mContext;

	private String clientHintUrl_CN = "https://help.camapp.example/iOS_add/cn/Add.html";
	private String clientHintUrl_EN = "https://help.camapp.example/iOS_add/en/Add.html";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_handadd_instruction);

		BaseApplication.getInstance().addActivity(this);
		mContext = this;

		initViews();
		initValues();
		initListener();
	}

	private void initViews() {
		ahi_back_relative = (RelativeLayout) findViewById(R.id.ahi_back_relative);
		ahi_webview = (WebView) findViewById(R.id.ahi_webview);
	}

	private LoadingDialog loadingDialog = null;

	@SuppressLint("SetJavaScriptEnabled")
	private void initValues() {
		// Shown before loadUrl so it covers the whole load; the chrome client below dismisses it.
		loadingDialog = new LoadingDialog(mContext);
		loadingDialog.showDialog();

		ahi_webview.getSettings().setJavaScriptEnabled(true);

		// Only the country code "CN" picks the Chinese page; every other country, including other
		// Chinese-speaking regions, gets the English page.
		String cn = getResources().getConfiguration().locale.getCountry();
		if (cn != null) {
			if (cn.trim().equals("CN")) {
				faqUrl = clientHintUrl_CN;
			} else {
				faqUrl = clientHintUrl_EN;
			}
		}

		ahi_webview.loadUrl(faqUrl);

		ahi_webview.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					loadingDialog.cancelDialog();
				}
			}
		});

		ahi_webview.setWebViewClient(new WebViewClient() {
			// Calling super keeps WebViewClient's default SSL-error handling, which cancels the
			// load.
			public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
			}
		});
	}

	private void initListener() {
		ahi_back_relative.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// Only the field is cleared here; the WebView itself still belongs to the view hierarchy.
		if (ahi_webview != null) {
			ahi_webview = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves through web history first; returning true consumes the key so the activity
		// stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (ahi_webview != null) {
				if (ahi_webview.canGoBack()) {
					ahi_webview.goBack();
					return true;
				}
			}
		}
		// Reached only when there is no history, just before the default handling closes the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && ahi_webview != null) {
			ahi_webview = null;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Mirrors the back-key logic: go back within the page history if possible, otherwise
		// finish.
		case R.id.ahi_back_relative:
			if (ahi_webview != null) {
				if (ahi_webview.canGoBack()) {
					ahi_webview.goBack();
					return;
				}
			}
			if (ahi_webview != null) {
				ahi_webview = null;
			}
			finish();
			break;
		}
	}
}
