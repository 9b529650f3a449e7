/*
 * Online-store screen that loads one fixed address into an X5WebView bound to the help layout's
 * wv_help id, retitles the header and enables JavaScript. A spinner is shown after loadUrl and
 * closed when progress reaches 100. The back icon, the back bar, the hardware back key and a long
 * rightward swipe step back through web history, and finish the activity once none is left. The
 * exit bar finishes directly. dispatchTouchEvent copies every touch to a GestureDetector so swipes
 * register even over the page.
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
import vstc.CSAIR.utils.LogTools;

@SuppressWarnings("deprecation")
public class MOnlineShopActivity extends GlobalActivity implements View.OnClickListener,
        GestureDetector.OnGestureListener{
    private X5WebView wvHelp;
    private RelativeLayout rlBack;
    private TextView title;

    private ImageView ivBack;
    private GestureDetector mGustureDetector;
    private GestureDetector gt = new GestureDetector(this);
    /**
     * Pixel thresholds for the swipe; onCreate replaces both with the display width / 3 and height
     * / 4.
     */
    private int MINLEN = 100, MINHEIGHT = 20;
    private MyGestureDetector mydetector;
    /**
     * The only address this screen opens; nothing is appended to it.
     */
    private String shopUrl = "http://store.camvendor.example/";

    private RelativeLayout exit_relative;
    private ProgressDialog progressDialog = null;

    /**
     * The lint suppression covers casting the wv_help view to X5WebView below.
     */
    @SuppressLint("WrongViewCast")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_activity);
        BaseApplication.getInstance().addActivity(this);
        // On a 720x1280 display this gives MINLEN 240 and MINHEIGHT 320.
        MINLEN = getWindowManager().getDefaultDisplay().getWidth() / 3;
        MINHEIGHT = getWindowManager().getDefaultDisplay().getHeight() / 4;
        mydetector = new MyGestureDetector();
        mGustureDetector = new GestureDetector(this, mydetector);
        // The layout must declare wv_help as an X5WebView or a subclass of it; otherwise this cast
        // throws ClassCastException when the screen opens.
        wvHelp = (X5WebView) findViewById(R.id.wv_help);
        rlBack = (RelativeLayout) findViewById(R.id.rlback_help);
        ivBack = (ImageView) findViewById(R.id.ivback_help);
        title = (TextView) findViewById(R.id.tv_camera_setting_help);
        // The help layout's header is reused here, with its text replaced by the shop title.
        title.setText(com.common.R.string.onlineshop);
        wvHelp.getSettings().setJavaScriptEnabled(true);
        LogTools.LogWe(shopUrl);
        wvHelp.loadUrl(shopUrl);

        wvHelp.setWebViewClient(new WebViewClient());
        showDiglog();
        ivBack.setOnClickListener(this);
        rlBack.setOnClickListener(this);
        // progressDialog was already set by showDiglog just above, so the check never reads null.
        // The dialog closes the first time progress reports 100 while it is still showing.
        wvHelp.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100 && MOnlineShopActivity.this.progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
        // Bound after loading starts; clicks go to onClick, which finishes the activity without
        // looking at the history.
        exit_relative = (RelativeLayout) findViewById(R.id.exit_relative);
        exit_relative.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Both back controls share one rule: step back in the page history if possible, otherwise
        // close the screen.
        switch (v.getId()) {
            case R.id.ivback_help:
                if (wvHelp.canGoBack())
                    wvHelp.goBack();
                else
                    finish();
                break;
            case R.id.rlback_help:
                if (wvHelp.canGoBack())
                    wvHelp.goBack();
                else
                    finish();
                break;
            case R.id.exit_relative:
                finish();
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Consumes the back key while history remains; once none is left, the default handling
        // closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && wvHelp.canGoBack()) {
            wvHelp.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch is copied to the swipe detector before normal dispatch, and the detector's
        // verdict is ignored, so the page still scrolls and takes taps as usual.
        mGustureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached only for touches that no view consumed; gt reports to this activity, whose
        // gesture callbacks below all return false or do nothing.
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
     * Starts back navigation for a fling that moves right by more than MINLEN with vertical drift
     * under MINHEIGHT. With 240 and 320, a fling from x 50 to x 400 with 100 px of drift passes
     * (350 > 240, 100 < 320); a leftward fling never does.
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
     * Builds and shows the loading spinner; the chrome client set in onCreate dismisses it when
     * the page finishes.
     */
    private void showDiglog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(com.pay.library.R.string.loading));
        progressDialog.show();
    }

    private void applySelectedColor() {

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
                    MOnlineShopActivity.this);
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
