/*
 * Shows the web page named by the "url" extra in an X5WebView and keeps navigation inside the
 * view. A loading dialog appears at each page start and goes away when the page finishes or the
 * activity is destroyed. The back key steps through page history before closing the screen.
 */
package vstc.CSAIR.activity.tools;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pay.library.R;

import vstc.CSAIR.base.BaseActivity;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.widgets.recordsliderview.utils.DialogUtils;

public class ProductDetialsActivity extends BaseActivity {

    /**
     * These ids come from com.pay.library.R while the layout comes from the client R, so that
     * layout must define these ids.
     */
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.wb_content)
    com.common.view.webview.X5WebView wbContent;
    private String url;
    private ProgressDialog dismissCustomDialog;

    @Override
    public void setContentView() {
        setContentView(vstc.CSAIR.client.R.layout.activity_product_web);
        ButterKnife.bind(this);
    }


    @Override
    public void initView() {
    }

    @Override
    public void setListenner() {

    }

    @Override
    public void initData() {
        // Null if the extra is absent; it is passed to loadUrl below unchanged.
        url = getIntent().getStringExtra("url");
        LogTools.print("web ip is:   " + url);
        wbContent.getSettings().setJavaScriptEnabled(true);
        wbContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A new dialog is shown on every page start, including redirects and in-page
                // navigation. The field keeps only the latest one, so an earlier dialog is
                // dismissed first.
                hideDialog();
                dismissCustomDialog = DialogUtils.showCustomDialog(ProductDetialsActivity.this, "");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps links in this view, so each one adds to the history that onKeyDown walks
                // back through.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideDialog();
            }
        });

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        };
        wbContent.setWebChromeClient(webChromeClient);
        wbContent.loadUrl(url);
    }

    @OnClick(R.id.rl_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first returns to the previous page and closes the screen only when there is no
            // history. Returning true marks the key as consumed.
            if (wbContent.canGoBack()) {
                wbContent.goBack();
            } else {
                finish();
            }
        } else {
            // Other keys are reported as unhandled without passing them to the default activity
            // handling.
            return false;
        }
        return true;
    }

    private void hideDialog() {
        // Does nothing when no dialog exists yet or it is already closed, so the page callbacks
        // and onDestroy can all call it.
        if (dismissCustomDialog != null && dismissCustomDialog.isShowing()) {
            dismissCustomDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideDialog();
    }
}
