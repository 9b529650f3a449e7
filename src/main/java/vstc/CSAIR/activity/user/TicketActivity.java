/*
 * Shows a web page passed in by the caller inside an embedded web view, with a spinner until
 * loading finishes and the header text following the page's title. onCreate reads the "url" extra,
 * enables JavaScript, starts loading and opens the progress dialog. The chrome client then closes
 * that dialog at full progress and copies each received title into the header. The back arrow, its
 * surrounding layout and the hardware back key share one rule: step back through the web view's
 * history while it has any, and only leave the screen once it is empty.
 */
package vstc.CSAIR.activity.user;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.view.webview.X5WebView;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;

public class TicketActivity extends GlobalActivity implements View.OnClickListener,GestureDetector.OnGestureListener{
	private X5WebView wvHelp;
	private ImageView ivBack;
	private RelativeLayout rlBack;
	private TextView title;
	private MyGestureDetector  mydetector;
	private GestureDetector mGustureDetector;//手势监听
	private GestureDetector gt = new GestureDetector(this);
	private int MINLEN = 100;
	private int MINHEIGHT = 20;
	private String shopUrl="http://shop.example/";
	private ProgressDialog progressDialog = null;
	@SuppressLint("WrongViewCast")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ticket_activity);
		BaseApplication.getInstance().addActivity(this);
		// Gesture thresholds scale with the screen: a 1080 by 1920 display gives a minimum
		// horizontal distance of 360 and a vertical allowance of 480, replacing the fixed 100 and
		// 20.
		MINLEN = getWindowManager().getDefaultDisplay().getWidth()/3;
		MINHEIGHT = getWindowManager().getDefaultDisplay().getHeight()/4;
		wvHelp=(X5WebView) findViewById(R.id.wv_help);
		rlBack=(RelativeLayout) findViewById(R.id.rlback_help);
		ivBack=(ImageView)findViewById(R.id.ivback_help);
		ivBack.setOnClickListener(this);
		rlBack.setOnClickListener(this);
		title=(TextView)findViewById(R.id.tv_camera_setting_help);
		// The caller's "url" extra overwrites the field's initial value before loading, so that
		// initial value is never the address passed to loadUrl.
		shopUrl=getIntent().getStringExtra("url");
		wvHelp.getSettings().setJavaScriptEnabled(true);
		wvHelp.loadUrl(shopUrl);
		wvHelp.setWebViewClient(new WebViewClient());
		// The dialog is created here, before the chrome client is attached; onProgressChanged
		// dereferences progressDialog, so this order keeps it non-null when progress reports
		// arrive.
		showDiglog();
        //加载客户端
		wvHelp.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Only a report of 100 closes the spinner; the isShowing check keeps a repeated
				// 100, such as one from a later page in the same view, from dismissing a dialog
				// that is already closed.
				if (newProgress==100){
					if (progressDialog.isShowing())
						progressDialog.dismiss();
				}
			}
			@Override
			public void onReceivedTitle(WebView view, String t) {
				super.onReceivedTitle(view, t);
				// Each received title overwrites the header, so following links changes the header
				// text too.
				title.setText(t);
			}

		});
	}

	@Override
	public void onClick(View v) {
		// Both ids act as one back button: with history, goBack moves one page back and the screen
		// stays; with none, finish closes the activity.
		switch (v.getId()) {
			case R.id.rlback_help:
				if(wvHelp.canGoBack()){
					wvHelp.goBack();
				}else {
					finish();
				}
				break;
			case R.id.ivback_help:
				if(wvHelp.canGoBack()){
					wvHelp.goBack();
				}else {
					finish();
				}
				break;
			default:
				break;
		}

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key only when the web view has history; otherwise the event falls
		// through to super, whose default closes the activity.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(wvHelp.canGoBack()){
				wvHelp.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private class MyWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Uri uri = Uri.parse(url);
			if(uri.getHost().equals("http://help.example/zh")){
				return false;
			}else {
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				return true;
			}
		}
		@Override
		public void onReceivedSslError(WebView view,
				final SslErrorHandler handler, SslError error) {
			AlertDialog.Builder builder = new AlertDialog.Builder(TicketActivity.this);				
			builder.setTitle(com.pay.library.R.string.certificate_caution);
			builder.setMessage(com.pay.library.R.string.certificate);
			builder.setPositiveButton(TicketActivity.this.getResources().getString(com.pay.library.R.string.smart_certificate_continue), new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	handler.proceed();            	
            }
	        });
	        builder.setNegativeButton(TicketActivity.this.getResources().getString(com.pay.library.R.string.str_cancel), new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	                handler.cancel();
	            }
	        });
	        final AlertDialog dialog = builder.create();
	        dialog.show();	        
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		//滑动
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			float x1=e1.getX();//起始位置x横坐标
			float x2=e2.getX();//结束位置x横坐标
			float y1=e1.getY();//起始位置y纵坐标
			float y2=e2.getY();//结束位置y纵坐标
			float x = x1-x2;
			float y = y1-y2;
			if (!(x > 0))
				x = x2-x1;
			
			if (!(y > 0))
				y = y2-y1;

			// 向右滑动足够远且垂直偏移较小时后退或关闭页面
			if (x1 < x2 && x > MINLEN && y < MINHEIGHT) {
				if(wvHelp.canGoBack()){
					wvHelp.goBack();
				}else {
					finish();
				}
			}
			return super.onFling(e1, e2, velocityX, velocityY);
		}
	}

	/**
	 * Each call builds and shows a new spinner and overwrites progressDialog, so the progress
	 * callback only dismisses the most recent one.
	 */
	private void showDiglog() {
		progressDialog  = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(com.pay.library.R.string.loading));
		progressDialog.show();
	}

	private void applySelectedColor() {
	}



	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
}
