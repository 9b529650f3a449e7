/*
 * Shows a help web page with JavaScript enabled and registers itself in BaseApplication's activity
 * list. Tapping either the back layout or its icon closes the screen.
 */
package vstc.CSAIR.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;

public class NMessageNotifyHelpActivity extends GlobalActivity implements View.OnClickListener {

    private WebView wvHelp;
    private RelativeLayout rlBack;
    private ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_notify_help);

        BaseApplication.getInstance().addActivity(this);

        wvHelp = findViewById(R.id.wv_push_help);
        rlBack = findViewById(R.id.rlback_msg_notify_help);
        ivBack = findViewById(R.id.ivback_msg_notify_help);
        wvHelp.getSettings().setJavaScriptEnabled(true);
        wvHelp.loadUrl("http://help.example/index.html");

        ivBack.setOnClickListener(this);
        rlBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both back views share one branch, so a tap on the icon or its surrounding layout has the
        // same effect.
        switch (view.getId()) {
            case R.id.rlback_msg_notify_help:
            case R.id.ivback_msg_notify_help:
                finish();
                break;
        }
    }
}
