/*
 * Shows the service terms page from a fixed address in a WebView, with a back icon and a back key
 * that close the screen.
 */
package vstc.CSAIR.activity.tools;

import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import vstc.CSAIR.base.BaseActivity;
import vstc.CSAIR.client.R;

public class ServiceTermsActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(com.pay.library.R.id.wb_content)
    WebView wbContent;

    @Override
    public void setContentView() {
        setContentView(R.layout.layout_serviceterms);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // Links followed on the page load in this same view through the client set below.
        wbContent.loadUrl("https://console.provider.example/D004_protocol_cn.html");
        wbContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // Returning true marks the link as handled, since the loadUrl above already
                // started it.
                return true;
            }

        });
    }

    @Override
    public void setListenner() {

    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen instead of stepping back through page history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
