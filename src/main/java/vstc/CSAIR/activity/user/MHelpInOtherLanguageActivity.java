/*
 * Builds a help-site address from the device locale's country and the kinds of camera in
 * LocalCameraData, then loads it in a WebView with JavaScript on. A spinner is shown right after
 * loading starts and is closed by the chrome client when progress reaches 100. The back icon, the
 * back bar, the hardware back key and a long rightward swipe each step back in web history while
 * that is possible, and otherwise finish the activity. The exit bar always finishes. Swipes are
 * caught by feeding every touch to a GestureDetector from dispatchTouchEvent.
 */
package vstc.CSAIR.activity.user;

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

import com.common.data.LocalCameraData;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.LogTools;

public class MHelpInOtherLanguageActivity extends GlobalActivity implements View.OnClickListener,
		GestureDetector.OnGestureListener {
	private WebView wvHelp;
	private RelativeLayout rlBack;
	private ImageView ivBack;
	private GestureDetector mGustureDetector;
	private GestureDetector gt = new GestureDetector(this);
	/**
	 * Swipe thresholds in pixels; onCreate replaces these start values with a third of the display
	 * width and a quarter of its height.
	 */
	private int MINLEN = 100,MINHEIGHT = 20;
	private MyGestureDetector mydetector;
	/**
	 * Base address; onCreate appends one language segment and then one category segment to it.
	 */
	private String helpUrl = "http://helpdesk.example";
	private String en = "/en";
	private String zh = "/zh";
	private String tw = "/tw";
	private String ru = "/ru";
	private String ko = "/ko";
	/**
	 * 0 means only ip cameras (or no cameras at all), 1 only alarm cameras, and -1 both kinds.
	 */
	private int cameraType = 0;
	private boolean alarmCamera = false;
	private boolean ipCamera = false;
	private RelativeLayout exit_relative;
	private ProgressDialog progressDialog = null;

	private int color;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_activity);
		color = getResources().getColor(R.color.theme_color);
		BaseApplication.getInstance().addActivity(this);
		// On a 1080x1920 display this gives MINLEN 360 and MINHEIGHT 480.
		MINLEN = getWindowManager().getDefaultDisplay().getWidth() / 3;
		MINHEIGHT= getWindowManager().getDefaultDisplay().getHeight() / 4;
		mydetector = new MyGestureDetector();
		mGustureDetector = new GestureDetector(this, mydetector);
		wvHelp = (WebView) findViewById(R.id.wv_help);
		rlBack = (RelativeLayout) findViewById(R.id.rlback_help);
		exit_relative = (RelativeLayout) findViewById(R.id.exit_relative);
		ivBack = (ImageView) findViewById(R.id.ivback_help);
		wvHelp.getSettings().setJavaScriptEnabled(true);
		String language = getResources().getConfiguration().locale
				.getCountry();
		LogTools.LogWe(language);
		// The trimmed country code picks the segment. CN, TW, RU and KR each have their own, and
		// every other country gets /en; a TW locale, for example, appends /tw.
		if (language != null) {
			if (language.trim().equals("CN"))
				helpUrl += zh;
			else if (language.trim().equals("TW"))
				helpUrl += tw;
			else if (language.trim().equals("RU"))
				helpUrl += ru;
			else if (language.trim().equals("KR"))
				helpUrl += ko;
			else
				helpUrl += en;
		}

		LogTools.LogWe(helpUrl);
		// Each item must carry camera_type_link as text that parses as an integer, or parseInt
		// throws. A value of 0 marks an ip camera and any other number marks an alarm camera.
		for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
			if (Integer.parseInt(String.valueOf(LocalCameraData.listItems.get(i).get(
					"camera_type_link"))) == 0)
				ipCamera = true;
			else
				alarmCamera = true;

		}
		// With an empty list neither flag is set and cameraType keeps its start value 0, so the
		// ip-camera category is used.
		if (alarmCamera && ipCamera) {
			cameraType = -1;
		} else if (alarmCamera && !ipCamera) {
			cameraType = 1;
		} else if (!alarmCamera && ipCamera) {
			cameraType = 0;
		}

		LogTools.LogWe("列表中是否报警摄像机" + cameraType);
		// Example: one item of type 0 and one of type 3 set both flags, cameraType becomes -1, and
		// the general android category is appended after the language segment.
		switch (cameraType) {
		case -1:
			helpUrl += "/category/android";
			break;
		case 0:
			helpUrl += "/category/android/ip-camera-android";
			break;
		case 1:
			helpUrl += "/category/android/alarm-camera-android";
			break;
		}
		LogTools.LogWe(helpUrl);
		wvHelp.loadUrl(helpUrl);

		wvHelp.setWebViewClient(new WebViewClient());
		// The spinner goes up after loadUrl; the chrome client set below closes it at 100 percent,
		// and only if it is still showing.
		showDiglog();
		ivBack.setOnClickListener(this);
		rlBack.setOnClickListener(this);
		exit_relative.setOnClickListener(this);
		wvHelp.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100
						&& MHelpInOtherLanguageActivity.this.progressDialog
								.isShowing())
					progressDialog.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivback_help:
			if (wvHelp.canGoBack())
				wvHelp.goBack();
			else
				finish();
			break;
		case R.id.exit_relative:
			finish();
			break;
		case R.id.rlback_help:
			if (wvHelp.canGoBack())
				wvHelp.goBack();
			else
				finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key walks the web history while any is left; after that the default handling
		// closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && wvHelp.canGoBack()) {
			wvHelp.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The activity sees every touch before the WebView does, so the swipe detector gets events
		// even when the page consumes them. Its result is ignored and normal dispatch continues.
		mGustureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches that no view consumed arrive here; gt uses this activity as its listener,
		// and every callback below either returns false or does nothing.
		return gt.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Counts as a swipe back only when the fling moves right (start x below end x), covers more
	 * than MINLEN horizontally and less than MINHEIGHT vertically. With 360 and 480, a fling from
	 * x 100 to x 600 with 50 px of vertical drift passes (500 > 360, 50 < 480).
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			float temp = 0;
			float dt = 0;
			// 大于某一个固定值，认为是想要滑动到另一个界面
			if (e1.getX() - e2.getX() > 0)
				temp = e1.getX() - e2.getX();
			else
				temp = e2.getX() - e1.getX();
			if ((e1.getY() - e2.getY()) > 0)
				dt = (e1.getY() - e2.getY());
			else
				dt = (e2.getY() - e1.getY());

			if (e1.getX() < e2.getX() && Math.abs(temp) > MINLEN
					&& Math.abs(dt) < MINHEIGHT) {
				if (wvHelp.canGoBack())
					wvHelp.goBack();
				else
					finish();
			}
			return super.onFling(e1, e2, velocityX, velocityY);
		}
	}

	/**
	 * Spinner with the shared loading text; it stays up until page progress first reaches 100.
	 */
	private void showDiglog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(com.pay.library.R.string.loading));
		progressDialog.show();
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Uri uri = Uri.parse(url);
			String host = uri.getHost();
			if (host.equals("http://helpdesk.example/zh"))
				return false;
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			return true;
		}

		@Override
		public void onReceivedSslError(WebView view,
				final SslErrorHandler handler, SslError error) {

			AlertDialog.Builder builder = new AlertDialog.Builder(
					MHelpInOtherLanguageActivity.this);
			builder.setTitle(com.pay.library.R.string.certificate_caution);

			builder.setMessage(com.pay.library.R.string.certificate);

			builder.setPositiveButton(getResources().getString(
					com.pay.library.R.string.smart_certificate_continue),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {

							handler.proceed();

						}

					});

			builder.setNegativeButton(getResources().getString(
					com.pay.library.R.string.str_cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {

							handler.cancel();

						}

					});

			builder.create().show();

		}

	}
}
