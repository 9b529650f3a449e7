/*
 * Shows a share form for a news item, with its image, title and editable text filled from a
 * ShareBean passed as the "share" extra. The title bar uses a string resource with line breaks
 * removed. Tapping send copies the edited text back into the bean's content.
 */
package vstc.CSAIR.activity.tools;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.util.ImageLoder;

import vstc.CSAIR.base.BaseActivity;
import vstc.CSAIR.client.R;

import vstc2.net.okhttp.request_bean.ShareBean;

public class Share2TwitterActivity extends BaseActivity {

    private Context mContext;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(com.pay.library.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.tv_share_pic)
    ImageView tvSharePic;
    @BindView(R.id.tv_share_title)
    TextView tvShareTitle;
    @BindView(R.id.tv_share_content)
    TextView tvShareContent;
    @BindView(R.id.et_share_text)
    EditText etShareText;
    private ShareBean shareBean;

    @Override
    public void setContentView() {
        setContentView(R.layout.layout_share2twitter);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        // The resource text may contain a newline; removing it keeps the title on one line.
        tvTitle.setText(getResources().getString(com.common.R.string.news_share_to_Twitter).replace("\n", ""));
    }

    @Override
    public void initData() {
        mContext = this;
        // Reads the bean put under "share" by NewsShareActivity; its fields are used straight
        // away.
        shareBean = (ShareBean) getIntent().getSerializableExtra("share");
        ImageLoder.getLoder().dispaly(mContext, shareBean.getPic(), tvSharePic);
        tvShareTitle.setText(shareBean.getTitle());
        // A null content leaves the edit field as the layout set it.
        if (shareBean.getContent() != null) {
            etShareText.setText(shareBean.getContent());
        }
    }

    @Override
    public void setListenner() {

    }


    @OnClick({R.id.tv_back, R.id.tv_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_send:
                // The edited text replaces the content of the same bean read in initData.
                shareBean.setContent(etShareText.getText().toString());
                break;
        }
    }
}
