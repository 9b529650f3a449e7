/*
 * Lets the user pick one of three photo doorbell models, D1, D2 or D2C, and then continue to the
 * matching add flow. Tapping a model card stores its type string in chooseType, and setSelect
 * redraws all three cards so that only the chosen one is highlighted. The next button then starts
 * a screen based on that choice. ButterKnife injects the views in setContentView, so they can only
 * be used after that call; initView and initData set the help icon and the detail links according
 * to the language.
 */
package vstc.CSAIR.activity.versionup;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.util.IntentUtil;
import com.common.util.LanguageUtil;

import vstc.CSAIR.base.BaseActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.helper.DeviceDetailsUtils;
import vstc.CSAIR.meiqia.MeiqiaManager;
import vstc.CSAIR.smart.TAddTakePicDoorBellActivity;
import vstc.device.smart.activity.search.SmartPromptActivity;

public class HandAddPicDoorBellActivity extends BaseActivity {

    @BindView(com.pay.library.R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(com.pay.library.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_help)
    ImageView ivHelp;
    @BindView(R.id.rl_layout_d1)
    RelativeLayout rlLayoutD1;
    @BindView(R.id.iv_d1_icon)
    ImageView ivD1Icon;
    @BindView(R.id.tv_d1_name)
    TextView tvD1Name;
    @BindView(R.id.tv_d1_see_details)
    TextView tvD1SeeDetails;
    @BindView(R.id.rl_layout_d2)
    RelativeLayout rlLayoutD2;
    @BindView(R.id.iv_d2_icon)
    ImageView ivD2Icon;
    @BindView(R.id.tv_d2_name)
    TextView tvD2Name;
    @BindView(R.id.tv_d2_see_details)
    TextView tvD2SeeDetails;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.rl_layout_d2c)
    RelativeLayout rlLayoutD2c;
    @BindView(R.id.iv_d2c_icon)
    ImageView ivD2cIcon;
    @BindView(R.id.tv_d2c_name)
    TextView tvD2cName;
    @BindView(R.id.tv_d2c_see_details)
    TextView tvD2cSeeDetails;

    /**
     * These type strings are passed as the door_type extra. chooseType holds one of them, or stays
     * empty until a card is tapped, and in that case the next button does nothing.
     */
    private final String type_d1="D1";
    private final String type_d2="D2";
    private final String type_d2c="D2C";
    private String chooseType="";

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_hand_add_pic_doorbell);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        // The help icon is first shown or hidden by these language checks, and then initData
        // passes the same view to helpShowOrHide.
        if (LanguageUtil.isLunarSetting() || LanguageUtil.isEnLanguage()) {
            ivHelp.setVisibility(View.VISIBLE);
        } else {
            ivHelp.setVisibility(View.GONE);
        }

    }

    @Override
    public void initData() {

        // The D2C label joins two string resources with a space between them.
        tvD2cName.setText(getResources().getString(com.common.R.string.d2c_name)+" "+getResources().getString(com.common.R.string.smart_sensor_Doorbell));
        // The three see-details links are hidden for any language other than Chinese or English.
        if (!(LanguageUtil.isChinese() || LanguageUtil.isEnglish())) {
            tvD1SeeDetails.setVisibility(View.GONE);
            tvD2SeeDetails.setVisibility(View.GONE);
            tvD2cSeeDetails.setVisibility(View.GONE);
        }
        LanguageUtil.helpShowOrHide(ivHelp);

    }

    @Override
    public void setListenner() {

    }

    /**
     * All clickable views go through this one method, and the switch on the view id picks the
     * action.
     */
    @OnClick({com.pay.library.R.id.rl_back, R.id.iv_help, R.id.rl_layout_d1, R.id.tv_d1_see_details, R.id.rl_layout_d2, R.id.tv_d2_see_details, R.id.btn_next, R.id.rl_layout_d2c, R.id.tv_d2c_see_details})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.pay.library.R.id.rl_back:
                finish();
                break;
            case R.id.rl_layout_d1:
                chooseType=type_d1;
                setSelect();
                break;
            case R.id.rl_layout_d2:
                chooseType=type_d2;
                setSelect();
                break;
            case R.id.rl_layout_d2c:
                chooseType=type_d2c;
                setSelect();
                break;
            case R.id.iv_help:
                MeiqiaManager.getInstance().online_service(this);
                break;
            case R.id.tv_d1_see_details:
                // Each details link passes a pair of page addresses for its model to
                // DeviceDetailsUtils.toWeb.
                DeviceDetailsUtils.toWeb(this,"https://www.vendor-cn.example/183.html",
                        "https://www.vendor.example/183.html");
                break;
            case R.id.tv_d2_see_details:
                DeviceDetailsUtils.toWeb(this,"https://www.vendor-cn.example/191.html",
                        "https://www.vendor.example/191.html");
                break;
            case R.id.tv_d2c_see_details:
                DeviceDetailsUtils.toWeb(this,"https://www.vendor-cn.example/doorbell/photo-doorbell",
                        "https://www.vendor.example/doorbell/photo-doorbell");
                break;
            case R.id.btn_next:
                // D1 and D2 both open the same add activity with their type as door_type; D2C
                // opens a separate prompt screen with the literal D2C, which equals type_d2c.
                if (chooseType.equals(type_d1)){
                    IntentUtil.startActivity(this, TAddTakePicDoorBellActivity.class,"door_type",chooseType);
                }else if (chooseType.equals(type_d2)){
                    IntentUtil.startActivity(this, TAddTakePicDoorBellActivity.class,"door_type",chooseType);
                }else if (chooseType.equals(type_d2c)){
                    IntentUtil.startActivity(this, SmartPromptActivity.class,"door_type","D2C");
                }
                break;
        }
    }

    /**
     * All three cards are first reset to the plain grid background, and then only the card
     * matching chooseType is outlined. For example, tapping D2 after D1 leaves D1 plain and D2
     * outlined; with an empty choice, no card is outlined.
     */
    private void setSelect(){
        rlLayoutD1.setBackgroundResource(R.drawable.bg_cam_type_select_grid);
        rlLayoutD2.setBackgroundResource(R.drawable.bg_cam_type_select_grid);
        rlLayoutD2c.setBackgroundResource(R.drawable.bg_cam_type_select_grid);
        if (chooseType.equals(type_d1)) {
            rlLayoutD1.setBackgroundResource(R.drawable.bg_white_corner_blue_side_5db);
        } else if (chooseType.equals(type_d2)) {
            rlLayoutD2.setBackgroundResource(R.drawable.bg_white_corner_blue_side_5db);
        } else if (chooseType.equals(type_d2c)) {
            rlLayoutD2c.setBackgroundResource(R.drawable.bg_white_corner_blue_side_5db);
        }
    }
}
