/*
 * Help screen with two entries: a support entry that opens a web page through
 * DeviceDetailsUtils.toWeb and a guide entry that starts IndexGuideInstructionActivity.
 * setContentView inflates the layout and binds the fields through ButterKnife. initData then
 * reshapes both entries to a 518:150 width-to-height ratio once they have been laid out. The back
 * item finishes the screen.
 */
package vstc.CSAIR.activity.versionup;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pay.library.R;

import vstc.CSAIR.activity.IndexGuideInstructionActivity;
import vstc.CSAIR.base.BaseActivity;
import vstc.CSAIR.helper.DeviceDetailsUtils;

public class VHelpActivity extends BaseActivity {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(vstc.CSAIR.client.R.id.rl_help_support)
    RelativeLayout rlHelpSupport;
    @BindView(vstc.CSAIR.client.R.id.rl_help_guide)
    RelativeLayout rlHelpGuide;

    @Override
    public void setContentView() {
        setContentView(vstc.CSAIR.client.R.layout.activity_v_help);
        // Binding has to follow setContentView because the views are looked up by id in the
        // inflated layout.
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
        // 按 518:150 的宽高比调整入口高度
        rlHelpSupport.post(new Runnable() {
            @Override
            public void run() {
                // post defers this until after layout, when getWidth returns the real width. For
                // example, a width of 1080 gives 1080 * 150 / 518 = 312, with integer division
                // truncating.
                int width = rlHelpSupport.getWidth();
                int height = width * 150 / 518;
                // The cast requires the entry's parent to be a LinearLayout; any other parent
                // would throw a ClassCastException here.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlHelpSupport.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                rlHelpSupport.setLayoutParams(layoutParams);
            }
        });
        rlHelpGuide.post(new Runnable() {
            @Override
            public void run() {
                // The same ratio as the support entry, so both entries keep matching heights for
                // the same width.
                int width = rlHelpGuide.getWidth();
                int height = width * 150 / 518;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlHelpGuide.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                rlHelpGuide.setLayoutParams(layoutParams);
            }
        });
    }

    @OnClick({R.id.rl_back, vstc.CSAIR.client.R.id.rl_help_support, vstc.CSAIR.client.R.id.rl_help_guide})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case vstc.CSAIR.client.R.id.rl_help_support://售后支持
                // Two page addresses are handed to toWeb, which decides which one is opened.
                DeviceDetailsUtils.toWeb(this,"https://cn.camera-vendor.example/support/", "https://www.camera-vendor.example/support/");
                break;
            case vstc.CSAIR.client.R.id.rl_help_guide://新手引导
                startActivity(new Intent(this,IndexGuideInstructionActivity.class));
                break;
        }
    }

}
