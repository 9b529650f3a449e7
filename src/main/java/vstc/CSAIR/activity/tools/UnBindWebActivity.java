/*
 * Shows a web page whose address arrives in the "url" intent extra, inside a WebView with
 * JavaScript enabled. openUrl builds that intent. onCreate then runs initView, which loads the
 * page, and setListenner, which wires the back control. The page's own title fills the header. A
 * progress dialog covers each load: the WebViewClient shows it when a page starts and hides it
 * when the page finishes. Both use the shared dismissCustomDialog field, which onDestroy also
 * clears.
 */
package vstc.CSAIR.activity.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.common.util.LanguageUtil;

import java.util.HashMap;
import java.util.Map;

import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.StatusUtils;
import vstc.CSAIR.widgets.recordsliderview.utils.DialogUtils;

public class UnBindWebActivity extends GlobalActivity {
    private TextView tv_title;
    private WebView eb_content;
    /**
     * Holds only the dialog from the most recent page start.
     */
    private ProgressDialog dismissCustomDialog;

    /**
     * Address read from the intent; it is null if the caller left the extra out.
     */
    private String links;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_web);

        StatusUtils.getIns().setColor(this, StatusUtils.Theme.White);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        initView();
        setListenner();
    }
    /**
     * Starts this screen with url stored under the "url" key that initView reads.
     */
    public static void openUrl(Context context, String url){
        context.startActivity(new Intent(context, UnBindWebActivity.class).putExtra("url",url));
    }
    public void initView() {
        eb_content = (WebView) findViewById(com.pay.library.R.id.wb_content);
        tv_title = (TextView) findViewById(com.pay.library.R.id.tv_title);
      links = getIntent().getStringExtra("url");
      LogTools.print("web ip is:   "+links);

        eb_content.getSettings().setJavaScriptEnabled(true);
        eb_content.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // A new dialog is made on every page start, and only the latest one is kept; an
                // earlier one that is still showing is dismissed first.
                hideDialog();
                dismissCustomDialog = DialogUtils.showCustomDialog(UnBindWebActivity.this, "");
            }

            // Loading the link in this same view and returning true keeps navigation inside this
            // screen.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                hideDialog();
            }
        });
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                tv_title.setText(title);
            }
        };
        eb_content.setWebChromeClient(wvcc);

        // One branch loads the URL with no extra headers. The other sends the current language
        // from LanguageUtil as the accept-language request header.
        if (LanguageUtil.isLunarSetting()){
            eb_content.loadUrl(links);
        }else {
            Map<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("accept-language",com.common.util.LanguageUtil.getCurrent());
            eb_content.loadUrl(links, extraHeaders);

        }


    }

    public void initData() {
        tv_title.setText(com.common.R.string.cloud_terms);

    }

    public void setListenner() {
        findViewById(com.pay.library.R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UnBindWebActivity.this.finish();

            }
        });
    }

    /**
     * 隐藏dialog
     */
    private void hideDialog() {
        // Does nothing when no dialog exists yet or it is already hidden, so both page callbacks
        // and onDestroy can call it freely.
        if (dismissCustomDialog != null && dismissCustomDialog.isShowing()) {
            dismissCustomDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog still showing when the screen closes during a load, since its window
        // goes away with the activity.
        hideDialog();
    }

}
