/*
 * Collects an email address, enables the submit button only while the field holds text, and
 * validates the trimmed address on click. A valid address goes to the presenter along with the
 * incoming "object" extra. When the presenter reports success through onSuccess, a dialog shows a
 * hint and closes the screen only if the user confirms.
 */
package vstc.CSAIR.activity.ai.view;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.common.mvp.MVPBaseActivity;
import com.common.util.LogUtils;
import com.common.util.ViewUtils;
import com.common.view.dialog.CommonDialog;

import vstc.CSAIR.able.MyTextWatcher;
import vstc.CSAIR.activity.ai.contract.BindNoticeEmailContract;
import vstc.CSAIR.activity.ai.presenter.BindNoticeEmailPresenter;
import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.StringUtils;

/**
 * 绑定通知邮箱
 */
public class BindNoticeEmailActivity extends MVPBaseActivity<BindNoticeEmailPresenter> implements BindNoticeEmailContract.View {
    EditText bind_notice_email_et;
    Button bind_notice_email_bt;
    /**
     * Starts empty but is overwritten in initBundleData by the "object" extra, which is null if
     * the intent lacks that extra.
     */
    String object="";

    @Override
    protected void initBundleData(Intent intent) {
        object=intent.getStringExtra("object");
    }

    @Override
    protected void initView() {
        bind_notice_email_et=findViewById(R.id.bind_notice_email_et);
        bind_notice_email_bt=(Button) initById(R.id.bind_notice_email_bt);
    }

    @Override
    protected void initData() {
        // Button state follows the raw length, so a field holding only spaces still enables it,
        // and the click handler must trim and check for empty again.
        bind_notice_email_et.addTextChangedListener(new MyTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()>0){
                    bind_notice_email_bt.setEnabled(true);
                    bind_notice_email_bt.setBackgroundResource(R.drawable.z_bg_btn_blue);
                }else {
                    bind_notice_email_bt.setEnabled(false);
                    bind_notice_email_bt.setBackgroundResource(R.drawable.z_bg_btn_gray);
                }
            }
        });
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.bind_notice_email_bt:
                bindEmail = bind_notice_email_et.getText().toString().trim();
                if(StringUtils.isEmpty(bindEmail)){
                    ViewUtils.showMessage(com.common.R.string.emailempty);
                    return;
                }
                // Runs only after the empty check passes, so each failure shows its own message
                // and returns before the presenter is reached.
                if (!StringUtils.emailFormat(bindEmail)) {
                    ViewUtils.showMessage(com.common.R.string.userset_mail_geshi);
                    return;
                }
                mPresenter.bindNoticeEmail(userid,token,object,bindEmail,true);
                break;
        }
    }
    String bindEmail;

    private void setBackData() {
        Intent intent = new Intent();
        intent.putExtra("bindEmail", bindEmail);
        setResult(RESULT_OK,intent);
    }
    @Override
    protected BindNoticeEmailPresenter getPresenter() {
        return new BindNoticeEmailPresenter(this);
    }

    @Override
    public void onBindSuccess() {

    }

    @Override
    public void onSuccess() {
        LogUtils.i("通知邮箱成功");
        new CommonDialog(this, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // Closing the dialog without confirming keeps this activity open.
                if (confirm) {
                    finish();
                }
            }
        }).setContent(getString(com.common.R.string.bind_email_notice_hint)).show();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_bind_notice_email;
    }
}
