/*
 * Shows the alarm video tutorial page in a JavaScript-enabled WebView, with a loading dialog that
 * stays until the page reports full progress. Both the back key and the back view first step back
 * through the WebView's history. When no history remains, they pause and destroy the WebView and
 * leave the screen.
 */
package vstc.CSAIR.activity;

import android.annotation.SuppressLint;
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
import vstc.CSAIR.widgets.common.LoadingDialog;

public class AlarmVideoTeachActivity extends GlobalActivity implements View.OnClickListener{
	private final String TAG=AlarmVideoTeachActivity.class.getSimpleName();
	private RelativeLayout aavt_back_relative;
	private WebView aavt_webview;
	private Context mContext;
	/**
	 * 报警视频教程
	 */
	private String videoTeachUrl="http://videocenter.example/alarm_camera/?oemid=VSTC";
	private LoadingDialog loadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_videoteach);
		BaseApplication.getInstance().addActivity(this);
		mContext=this;
		initViews();
		initValues();
		initListener();
	}

	private void initViews() {
		aavt_back_relative=(RelativeLayout) this.findViewById(R.id.aavt_back_relative);
		aavt_webview=(WebView) this.findViewById(R.id.aavt_webview);
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void initValues(){
		loadingDialog=new LoadingDialog(mContext);
		// Shown before loading starts and cancelled by the chrome client once progress reaches
		// 100.
		loadingDialog.showDialog();
		
		aavt_webview.getSettings().setJavaScriptEnabled(true);
		aavt_webview.loadUrl(videoTeachUrl);
		aavt_webview.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if(newProgress==100){
					loadingDialog.cancelDialog();
				}
			}
		});
	}

	private void initListener() {
		aavt_back_relative.setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		// Only pauses and drops the reference; a WebView already destroyed by a back action is
		// null here and is skipped.
		if(aavt_webview!=null){
			aavt_webview.onPause();
			aavt_webview=null;
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(aavt_webview!=null &&aavt_webview.canGoBack()==true){
				aavt_webview.goBack();
				// Returning true consumes the key, so the activity stays open while there is page
				// history.
				return true;
			}
		}
		// Runs for a back press with no history. The WebView
		// is destroyed before the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK && aavt_webview!=null){
			aavt_webview.onPause();
			aavt_webview.destroy();
			aavt_webview=null;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.aavt_back_relative:
			// Mirrors the back-key handling, but finishes explicitly because no default key
			// handling follows a click.
			if(aavt_webview!=null &&aavt_webview.canGoBack()==true){
				aavt_webview.goBack();
			}else{
				if(aavt_webview!=null){
					aavt_webview.onPause();
					aavt_webview.destroy();
					aavt_webview=null;
				}
				finish();
			}
			break;
		}
	}
}
