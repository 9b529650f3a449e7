/*
 * Shows the add-camera screen with a grid of hot-selling cameras. setContentView inflates the
 * layout and binds the annotated fields through ButterKnife. initView shows the help icon only
 * when either LanguageUtil check passes. initData sets the grid's adapter to the list from
 * AddCameraDataHelper. The back item finishes the screen and the help icon opens online customer
 * service.
 */
package vstc.CSAIR.activity.versionup;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.util.LanguageUtil;

import java.util.List;

import vstc.CSAIR.adapter.VCamAddAdatper;
import vstc.CSAIR.base.BaseActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.helper.AddCameraDataHelper;
import vstc.CSAIR.helper.bean.AddCamBean;
import vstc.CSAIR.helper.bean.CamHotFactory;
import vstc.CSAIR.meiqia.MeiqiaManager;
import vstc.CSAIR.widgets.CameraTypeSelectView;

public class VCameraAddActivity extends BaseActivity {

    @BindView(R.id.iv_help)
    ImageView ivHelp;
    @BindView(com.pay.library.R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(com.pay.library.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_hand_add_layout)
    LinearLayout llHandAddLayout;
    @BindView(R.id.ll_net_connect_layout)
    LinearLayout llNetConnectLayout;
    @BindView(R.id.cam_select_view)
    CameraTypeSelectView camSelectView;
    @BindView(R.id.gr_camList)
    GridView grCamList;
    private List<AddCamBean> addCamBeanList;
    private VCamAddAdatper vCamAddAdatper;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_vcamera_add);
        // Binding has to follow the layout inflation because it looks the views up by id; until
        // then every @BindView field is null.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        // The help icon is shown when either check is true and removed from layout with GONE
        // otherwise.
        if(LanguageUtil.isLunarSetting() || LanguageUtil.isEnLanguage()) {
            ivHelp.setVisibility(View.VISIBLE);
        } else {
            ivHelp.setVisibility(View.GONE);
        }
    }

    @Override
    public void setListenner() {

    }

    @Override
    public void initData() {
        CamHotFactory.setmContext(this);
        addCamBeanList = AddCameraDataHelper.l().getHotSoldCamList();
        // The adapter gets the list instance from AddCameraDataHelper itself; this screen never
        // changes it.
        vCamAddAdatper = new VCamAddAdatper(this, addCamBeanList);
        grCamList.setAdapter(vCamAddAdatper);

    }


    @OnClick({ R.id.iv_help,  com.pay.library.R.id.rl_back})
    public void onViewClicked(View view) {
        // Both clickable views share this handler, which tells them apart by view id.
        switch (view.getId()) {
            case com.pay.library.R.id.rl_back:
                finish();
                break;
            case R.id.iv_help: {
                //客服
                MeiqiaManager.l().online_service(this);
                break;
            }
        }
    }
}
