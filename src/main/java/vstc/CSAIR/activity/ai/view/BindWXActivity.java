/*
 * Shows a binding QR code. initData asks the presenter for the code using the BaseInfo passed in
 * the intent, and the presenter answers through onSuccess with a source that Glide loads. The
 * decoded bitmap is displayed and kept in a field. Tapping the copy text view passes that kept
 * bitmap to Utils.saveBitmap and shows a saved prompt.
 */
package vstc.CSAIR.activity.ai.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.common.entity.BaseInfo;
import com.common.mvp.MVPBaseActivity;
import com.common.util.Utils;
import com.common.util.ViewUtils;

import vstc.CSAIR.activity.ai.contract.BindWXContract;
import vstc.CSAIR.activity.ai.presenter.BindWXPresenter;
import vstc.CSAIR.client.R;

/**
 * 绑定微信
 */
public class BindWXActivity extends MVPBaseActivity<BindWXPresenter> implements BindWXContract.View {
    ImageView iv_qr, iv_qr_logo;
    TextView tv_copy_app_name;
    BaseInfo bi;
    /**
     * Null until Glide delivers the image in onResourceReady; the click handler reads it from
     * here.
     */
    Bitmap bitmap;

    @Override
    protected void initBundleData(Intent intent) {
        // Null if the extra is absent; a serializable extra of another type makes this cast throw
        // ClassCastException.
        bi = (BaseInfo) intent.getSerializableExtra("BaseInfo");
    }

    @Override
    protected void initView() {
        iv_qr = (ImageView) findViewById(R.id.iv_qr);
        iv_qr_logo = (ImageView) findViewById(R.id.iv_qr_logo);
        tv_copy_app_name = (TextView) initById(R.id.tv_copy_app_name);
    }

    @Override
    protected void initData() {
        mPresenter.getWXQrcode(bi);
    }
    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.tv_copy_app_name:
                // Saving is skipped while no image has loaded, but the prompt below is shown
                // either way.
                if(bitmap!=null){
                    Utils.saveBitmap(bitmap);
                }
                ViewUtils.showMessage(com.common.R.string.push_picture_saved_prompt);
                break;
        }
    }

    @Override
    public void onSuccess(String data) {
        // asBitmap makes Glide hand a Bitmap straight to the SimpleTarget, which lets the same
        // object be both displayed and saved later.
        Glide.with(BindWXActivity.this).load(data).asBitmap().fitCenter().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                bitmap = resource;
                // The logo overlay is made visible in the same callback that fills the QR view, so
                // both appear together.
                iv_qr_logo.setVisibility(View.VISIBLE);
                iv_qr.setImageBitmap(resource);
            }
        });
    }

    @Override
    protected BindWXPresenter getPresenter() {
        return new BindWXPresenter(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_bind_wx;
    }
}
