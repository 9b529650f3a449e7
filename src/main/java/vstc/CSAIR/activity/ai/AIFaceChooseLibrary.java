/*
 * Face-library screen whose views are bound by ButterKnife in setContentView. initView, initData
 * and setListenner are empty. The settings icon switches to a mode showing the cancel text and the
 * delete bar. Either of those switches back, and back finishes the screen.
 */
package vstc.CSAIR.activity.ai;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import vstc.CSAIR.base.BaseActivity;
import vstc.CSAIR.client.R;

public class AIFaceChooseLibrary extends BaseActivity {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_camera_addplan)
    TextView tvCameraAddplan;
    @BindView(R.id.iv_face_setting)
    ImageView ivFaceSetting;
    @BindView(R.id.iv_setting_cancle)
    TextView ivSettingCancle;
    @BindView(R.id.rl_delete_faces)
    RelativeLayout rlDeleteFaces;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.gr_content)
    GridView grContent;

    @Override
    public void initView() {

    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_ai_face_choose_library);
        // Binding must follow setContentView so the @BindView fields can find their views.
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListenner() {

    }

    /**
     * Only these four ids are handled. The grid, title and add-plan views are bound but have no
     * handlers here.
     */
    @OnClick({R.id.ll_back, R.id.iv_face_setting, R.id.rl_delete_faces, R.id.iv_setting_cancle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_face_setting:
                ivFaceSetting.setVisibility(View.GONE);
                ivSettingCancle.setVisibility(View.VISIBLE);
                rlDeleteFaces.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_setting_cancle:
            // A tap on the delete bar shares the cancel branch and only restores the visibility of
            // the three views.
            case R.id.rl_delete_faces:
                ivFaceSetting.setVisibility(View.VISIBLE);
                ivSettingCancle.setVisibility(View.GONE);
                rlDeleteFaces.setVisibility(View.GONE);
                break;
        }
    }
}
