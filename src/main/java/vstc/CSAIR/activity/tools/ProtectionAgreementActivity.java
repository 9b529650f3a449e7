/*
 * Shows the privacy policy text from a string resource in a text view, with a back icon that
 * closes the screen.
 */
package vstc.CSAIR.activity.tools;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import vstc.CSAIR.base.BaseActivity;
import vstc.CSAIR.client.R;

public class ProtectionAgreementActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    /**
     * Unlike the back icon, this id comes from com.pay.library.R, so the layout must define it
     * under that class.
     */
    @BindView(com.pay.library.R.id.tv_contetn)
    TextView tvContetn;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_protection_agreement);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        // The text is set once from resources, with nothing loaded over the network.
        tvContetn.setText(getResources().getString(R.string.privacy_policy_content));
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListenner() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
