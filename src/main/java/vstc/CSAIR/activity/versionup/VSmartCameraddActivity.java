package vstc.CSAIR.activity.versionup;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.util.LanguageUtil;
import com.common.util.MySharedPreferenceUtil;
import com.user.MeiqiaUtils;

import vstc.CSAIR.activity.AHandAddCameraActivity;
import vstc.CSAIR.activity.wirelessConfiguration.WirelessConfigurationActivity;
import vstc.CSAIR.base.BaseActivity;
import vstc.CSAIR.client.R;

public class VSmartCameraddActivity extends BaseActivity {

    @BindView(R.id.iv_help)
    ImageView ivHelp;
    @BindView(com.pay.library.R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(com.pay.library.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_net_connect_layout)
    LinearLayout llNetConnectLayout;
    @BindView(R.id.ll_hand_add_layout)
    LinearLayout llHandAddLayout;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_vsmart_camera_add);
        ButterKnife.bind(this);
    }


    /**
     * The help icon shows when the lunar setting is on or the language is English, and is hidden
     * in every other case.
     */
    @Override
    public void initView() {
        if (LanguageUtil.isLunarSetting() || LanguageUtil.isEnLanguage()) {
            ivHelp.setVisibility(View.VISIBLE);
        } else {
            ivHelp.setVisibility(View.GONE);
        }
    }

    /**
     * The same help icon is then handed to LanguageUtil.helpShowOrHide. That call runs after the
     * choice made in initView.
     */
    @Override
    public void initData() {
        LanguageUtil.helpShowOrHide(ivHelp);
    }

    @Override
    public void setListenner() {

    }

    /**
     * One handler serves all four views, picked by id. The back button's id comes from the library
     * R class, the other three from the client R class.
     */
    @OnClick({R.id.iv_help, com.pay.library.R.id.rl_back, R.id.ll_net_connect_layout, R.id.ll_hand_add_layout})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_help:
                // The user id is read from shared preferences under "userid", falling back to an
                // empty string when it is unset.
                MeiqiaUtils.l().enterOnlineService(this, MySharedPreferenceUtil.getString(this, "userid", ""));
                break;
            case com.pay.library.R.id.rl_back:
                finish();
                break;
            case R.id.ll_net_connect_layout:
                //连接网络
                intent = new Intent(this, WirelessConfigurationActivity.class);
                // Opens wireless configuration with camera_type 2 and intentFlag 1. The manual-add
                // branch below passes the same camera_type.
                intent.putExtra("camera_type", 2);
                intent.putExtra("intentFlag", 1);
                startActivity(intent);
                break;
            case R.id.ll_hand_add_layout:
                //手动添加
                intent = new Intent(this, AHandAddCameraActivity.class);
                // Manual add gets add_way 1, guide_show_flag 0, lan_type 1 and camera_type 2 as
                // extras.
                intent.putExtra("add_way", 1);
                intent.putExtra("guide_show_flag", 0);
                intent.putExtra("lan_type",1);
                intent.putExtra("camera_type", 2);
                startActivity(intent);
                break;
        }
    }
}
