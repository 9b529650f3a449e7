/*
 * Shows an available app update's version and release notes, taken from the launching Intent, and
 * starts the download when the user taps the update button, unless the shared update manager
 * reports a download already under way.
 */
package vstc.CSAIR.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.base.BaseAbsActivity;
import com.common.bean.AppUpdateBean;
import com.common.manager.UpdateManager;
import com.common.util.ViewUtils;

import vstc.CSAIR.client.R;

public class VersionUpdate extends BaseAbsActivity{
    @BindView(R.id.version_update_text_version)
    TextView versionUpdateTextVersion;
    @BindView(R.id.version_update_text_content)
    TextView versionUpdateTextContent;
    @BindView(R.id.version_update_bt)
    Button versionUpdateBt;
    AppUpdateBean bean;

    @Override
    protected void initBundleData(Intent intent) {
        // The bean comes from the "data" extra; initData dereferences it, so the launching Intent
        // must carry a serialized AppUpdateBean under that key.
        bean = (AppUpdateBean) getIntent().getSerializableExtra("data");
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_version_update;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        versionUpdateBt.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        versionUpdateTextVersion.setText(bean.getVersion()+"");
        versionUpdateTextContent.setText(bean.getRemarks());
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.version_update_bt:
                // 0: 尚未下载
                if (UpdateManager.getInstance().getState()== 0) {
                    // Any state other than 0 only shows the is-downloading message, so repeated
                    // taps never start a second download.
                    UpdateManager.getInstance().startUpdate(VersionUpdate.this,bean);
                } else {
                    ViewUtils.showMessage(com.common.R.string.is_downloading);
                }
                break;
        }
    }

}
