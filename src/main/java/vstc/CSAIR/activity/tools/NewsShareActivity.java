/*
 * Shows a news article in a WebView and lets the user share it. The article arrives as a
 * serialized MessageDetails extra named "news". initData loads its URL and builds a ShareBean from
 * its title, note, URL and image. The share button opens a dialog, and the index it returns picks
 * the next step. A loading dialog is created in initView and closed when the page finishes or when
 * the activity is destroyed.
 */
package vstc.CSAIR.activity.tools;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import vstc.CSAIR.base.BaseActivity;
import vstc.CSAIR.bean.results.MessageDetails;
import vstc.CSAIR.client.R;
import vstc.CSAIR.rx.RxOnFinishListenner;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.PackUtils;
import vstc.CSAIR.utils.StatusUtils;
import vstc.CSAIR.widgets.recordsliderview.utils.DialogUtils;

import vstc2.net.okhttp.request_bean.ShareBean;

public class NewsShareActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_share_icon)
    RelativeLayout ivShareIcon;
    @BindView(com.common.R.id.wv_newscontent)
    WebView wvNewscontent;
    private MessageDetails mMessageDetails;
    private ProgressDialog dismissCustomDialog;
    private ShareBean shareBean;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_news_share);
        // Must follow setContentView so the annotated views exist when they are looked up.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        // Created here because onPageFinished dismisses this field without a null check.
        dismissCustomDialog = DialogUtils.showCustomDialog(this, "");
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21 the WebView can block insecure subresources on secure pages;
            // compatibility mode lets it load some of them.
            wvNewscontent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    @Override
    public void initData() {
        StatusUtils.getIns().setColor(NewsShareActivity.this, StatusUtils.Theme.White);
        mMessageDetails = (MessageDetails) getIntent().getSerializableExtra("news");
        // Without the extra there is nothing to show, so the screen closes and onDestroy dismisses
        // the loading dialog.
        if (mMessageDetails == null) {
            finish();
            return;
        }
        wvNewscontent.loadUrl(mMessageDetails.getUrl());
        LogTools.print("网页浏览地址==" + mMessageDetails.getUrl());
        wvNewscontent.getSettings().setJavaScriptEnabled(true);
        wvNewscontent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissCustomDialog.dismiss();
            }

        });
        // Built only when an article was given, so share() treats a null bean as having nothing to
        // share.
        shareBean = new ShareBean(mMessageDetails.getTitle(), mMessageDetails.getNote(), mMessageDetails.getUrl(), mMessageDetails.getImage());
    }

    @Override
    public void setListenner() {

    }


    @OnClick({R.id.iv_back, R.id.iv_share_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share_icon:
                share();
                break;
        }
    }

    private void share() {
        if (shareBean == null) {
            return;
        }
        LogTools.debug("msg", "shareBean.toString=" + shareBean.toString());
        // A missing note becomes an empty string, so the content passed on is never null.
        if (shareBean.getContent() == null) {
            shareBean.setContent("");
        }
        DialogUtils.getInstances().shareNewsDialog(NewsShareActivity.this, new RxOnFinishListenner<Integer>() {
            @Override
            public void onFinish(Integer info) {
                LogTools.debug("msg", "shareNewsDialog onFinish=" + info);
                // The dialog reports the chosen target as an index. Only 0, 2, 3 and 6 lead to a
                // call here, and 6 opens Share2TwitterActivity with the bean as the "share" extra.
                if (info == 0) {
                    PackUtils.isQQClientAvailable(NewsShareActivity.this);
                } else if (info == 1) {
                } else if (info == 2) {
                    PackUtils.isWeixinAvilible(NewsShareActivity.this, true);
                } else if (info == 3) {
                    PackUtils.isWeixinAvilible(NewsShareActivity.this, true);
                } else if (info == 4) {
                } else if (info == 5) {
                } else if (info == 6) {
                    Intent intent = new Intent(NewsShareActivity.this, Share2TwitterActivity.class);
                    intent.putExtra("share", shareBean);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers exits made before the page finished, when onPageFinished never dismissed the
        // dialog.
        if (dismissCustomDialog != null && dismissCustomDialog.isShowing()) {
            dismissCustomDialog.dismiss();
        }
    }
}
