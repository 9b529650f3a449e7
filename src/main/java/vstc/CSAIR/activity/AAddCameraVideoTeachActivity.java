/*
 * Shows a video tutorial page for adding cameras in a WebView, with a spinner dialog until the
 * page finishes loading. onCreate inflates the layout, then finds the views, loads the page and
 * attaches the back listener, in that order. Back navigation, from the hardware key or from the
 * on-screen back row, first steps back through the page history. Only when no history is left does
 * it pause and destroy the WebView, null the field and let the activity close. Lifecycle methods
 * check the field for null because it may already have been released by then.
 */
package vstc.CSAIR.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.LogTools;

public class AAddCameraVideoTeachActivity extends GlobalActivity implements View.OnClickListener{

    private final String TAG = "AAddCameraVideoTeachActivity";

    private Context mContext;

    private RelativeLayout aacvt_back_relative;

    private WebView aacvt_webview;

    private String videoTeachUrl = "http://videocenter.example/?oemid=VSTC";

    private ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcamera_videoteach);
        BaseApplication.getInstance().addActivity(this);

        mContext = this;
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        aacvt_back_relative = (RelativeLayout) findViewById(R.id.aacvt_back_relative);
        aacvt_webview = (WebView) findViewById(R.id.aacvt_webview);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initValues() {
        // The dialog is created before the chrome client is attached, so the progress callback
        // finds a non-null progressDialog to dismiss.
        showDiglog();
        aacvt_webview.getSettings().setJavaScriptEnabled(true);
        aacvt_webview.loadUrl(videoTeachUrl);
        aacvt_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Dismisses only at 100 percent and only while the dialog is still showing, so
                // repeated reports of 100 do nothing.
                if (newProgress == 100 && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    private void initListener() {
        aacvt_back_relative.setOnClickListener(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        LogTools.d(TAG, "onPause");
        if (null != aacvt_webview) {
            aacvt_webview.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != aacvt_webview) {
            aacvt_webview.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogTools.d(TAG, "onDestroy");
        if (null != aacvt_webview) {
            aacvt_webview.destroy();
            // Nulling the field after destroy makes the later null checks in onPause, onKeyDown
            // and onClick skip the released view.
            aacvt_webview = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // A back press with page history is consumed here and never reaches super, so the
            // activity stays open.
            if (aacvt_webview != null && aacvt_webview.canGoBack()) {
                aacvt_webview.goBack();
                return true;
            }
        }
        // A back press with no page history releases the WebView before the activity closes.
        if (keyCode == KeyEvent.KEYCODE_BACK && null != aacvt_webview) {
            aacvt_webview.onPause();
            aacvt_webview.destroy();
            aacvt_webview = null;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aacvt_back_relative:
                if (aacvt_webview != null && aacvt_webview.canGoBack()) {
                    aacvt_webview.goBack();
                } else {
                    if (null != aacvt_webview) {
                        aacvt_webview.onPause();
                        aacvt_webview.destroy();
                        aacvt_webview = null;
                    }
                    // Unlike the key path, which leaves closing to super, the back row closes the
                    // activity itself after releasing the WebView.
                    finish();
                }
                break;
        }
    }

    private void showDiglog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(com.pay.library.R.string.loading));
        progressDialog.show();
    }
}
