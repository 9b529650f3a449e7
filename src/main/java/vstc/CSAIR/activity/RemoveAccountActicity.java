/*
 * Runs the first step of account removal. When the user taps the request button, a progress dialog
 * is shown and the stored user id and auth key are posted to the removal check endpoint. The
 * server's answer decides whether the flow moves on to RemoveAccountStep2Acticity or to the result
 * page marked as not passed. This screen finishes in every outcome.
 */
package vstc.CSAIR.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.base.BaseActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.widgets.recordsliderview.utils.DialogUtils;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.HttpConstants;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

public class RemoveAccountActicity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.btn_equest_remove)
    Button btnEquestRemove;
    private CustomProgressDialog customProgressDialog;

    @Override
    public void setContentView() {
        // ButterKnife.bind must come after the layout is set, or the bound views cannot be found.
        setContentView(R.layout.activity_remove_account);
        BaseApplication.getInstance().addActivity(this);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void setListenner() {

    }

    @OnClick({R.id.btn_back, R.id.btn_equest_remove})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_equest_remove:
                removeCheck();
                break;
        }
    }

    private void removeCheck() {
        customProgressDialog =
                CustomProgressDialog.createDialog(this,
                        getResources().getString(com.common.R.string.delete_submit),
                        0L, null);
        customProgressDialog.show();
        // If no user id is stored, the empty default is sent and the server decides the outcome.
        String userId = MySharedPreferenceUtil.getString(this, "userid", "");
        String authKey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
        final String param = ParamsForm.getRemoveParams(userId, authKey);
        // A response with statusCode 200 goes on to step 2. Any other statusCode, and onFailure,
        // lead to the "cannot remove" result page.
        VscamApi.L().runPost(HttpConstants.REMOVE_ACCOUNT_CHECK, param, new ApiCallBack() {
            @Override
            public void onResponse(int statusCode, String content) {
                // The dialog is dismissed before navigating so it does not outlive this activity.
                DialogUtils.dissmiss(customProgressDialog);
                if (statusCode == 200) {
                    startActivity(new Intent(RemoveAccountActicity.this, RemoveAccountStep2Acticity.class));
                } else {
                    Intent intent = new Intent(RemoveAccountActicity.this, RemoveAccountResultActicity.class);
                    intent.putExtra("isPass", false);
                    startActivity(intent);
                }
                // Finishing here means the back key on the next screen does not return to this
                // request page.
                RemoveAccountActicity.this.finish();
            }

            @Override
            public void onFailure(String error) {
                DialogUtils.dissmiss(customProgressDialog);
                Intent intent = new Intent(RemoveAccountActicity.this, RemoveAccountResultActicity.class);
                intent.putExtra("isPass", false);
                startActivity(intent);
                RemoveAccountActicity.this.finish();
            }
        });
    }
}
