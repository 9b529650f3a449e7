/*
 * Lists the other ways to add a device. setContentView inflates the layout, binds the fields
 * through ButterKnife and registers the activity with BaseApplication. initData fills the list
 * view from OtherAddHelper, and the back item only finishes the screen.
 */
package vstc.CSAIR.activity.versionup;

import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.adapter.VOtherAddAdapter;
import vstc.CSAIR.base.BaseActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.helper.OtherAddHelper;

public class VOtherAddActivity extends BaseActivity {


    @BindView(com.pay.library.R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(com.pay.library.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_content)
    ListView lvContent;
    private VOtherAddAdapter mVOtherAddAdapter;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_vother_add);
        ButterKnife.bind(this);
        // The activity is added to the application's activity list right after binding, before
        // initData runs.
        BaseApplication.getInstance().addActivity(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void setListenner() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initData() {
        // The helper is obtained with this activity as its argument, and its list becomes the
        // adapter's rows, one row per add type.
        OtherAddHelper otherAddHelper = OtherAddHelper.l(this);
        //这里用于显示添加的type
        mVOtherAddAdapter = new VOtherAddAdapter(this,
                otherAddHelper.getList());
        lvContent.setAdapter(mVOtherAddAdapter);
    }

    @OnClick(com.pay.library.R.id.rl_back)
    public void onViewClicked() {
        finish();
    }
}
