/*
 * Displays the privacy policy page in a WebView with JavaScript enabled, with a spinner dialog
 * shown from the start of loading until the page reports 100% progress. Tapping the back layout
 * closes the screen. onCreate calls init() before back(), because back() attaches its click
 * handler to the view that init() looks up.
 */
package vstc.CSAIR.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;

/**
 * <br>
 * 功能描述：隐私政策 <br>
 */
public class BPrivacyPolicyActivity extends GlobalActivity {

    private WebView wv_privacy_policy;
    private String privacyUrl = "http://www.privacy-page.example/Privacy.html";
    private ProgressDialog progressDialog = null;
    private RelativeLayout privacyback;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        init();
        back();
    }

    public void init() {
    	privacyback=(RelativeLayout)findViewById(R.id.privacyback);
        wv_privacy_policy = (WebView) findViewById(R.id.wv_privacy_policy);
        wv_privacy_policy.getSettings().setJavaScriptEnabled(true);
        wv_privacy_policy.loadUrl(privacyUrl);
        // With a plain WebViewClient set, links clicked in the page load inside this WebView
        // instead of being handed to another app.
        wv_privacy_policy.setWebViewClient(new WebViewClient());
        // The dialog is created before the chrome client is set, so progressDialog already exists
        // when onProgressChanged first runs.
        showDiglog();
        wv_privacy_policy.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only full progress closes the dialog; the isShowing check makes any later report
                // of 100 do nothing.
                if (newProgress == 100) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }

    public void back(){
    	privacyback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    }

    private void showDiglog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(com.pay.library.R.string.loading));
        progressDialog.show();
    }
}
