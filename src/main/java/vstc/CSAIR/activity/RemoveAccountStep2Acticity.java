/*
 * Runs the second step of account removal: it records when the screen opened, and Next either
 * reports a timeout or submits the removal request. deleteCheck compares the time since initData
 * against 600000 ms, which is ten minutes. Past that limit, a tip dialog appears and its OK closes
 * the screen. Otherwise a progress dialog is shown, and the stored user id and login auth key are
 * posted to the remove-account endpoint. Any HTTP response then opens RemoveAccountResultActicity
 * with an isPass flag and finishes this screen.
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
import vstc.CSAIR.permissions.utils.TipDialog;
import vstc.CSAIR.widgets.recordsliderview.utils.DialogUtils;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.HttpConstants;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

public class RemoveAccountStep2Acticity extends BaseActivity {

  @BindView(R.id.btn_back)
  ImageView btnBack;
  @BindView(R.id.btn_next)
  Button btnNext;

  /**
   * Wall-clock milliseconds recorded in initData; while it is still 0, the elapsed time is huge
   * and any click takes the timeout path.
   */
  private long startInTime = 0;
  private CustomProgressDialog customProgressDialog;


  @Override
  public void initView() {

  }


  @Override
  public void setContentView() {
    setContentView(R.layout.activity_remove_account_step2);
    // Registers this activity in the application's activity list.
    BaseApplication.getInstance().addActivity(this);
    // Binding has to follow setContentView so the views exist; it fills btnBack and btnNext and
    // routes their clicks to onViewClicked.
    ButterKnife.bind(this);
  }

  @Override
  public void setListenner() {

  }

  @Override
  public void initData() {
    startInTime = System.currentTimeMillis();
  }

  @OnClick({R.id.btn_back, R.id.btn_next})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.btn_back:
        finish();
        break;
      case R.id.btn_next:
        deleteCheck();
        break;
    }
  }

  //删除前的安全验证
  private void deleteCheck(){
    // Example: a screen opened at time t and tapped at t+600001 ms shows the timeout dialog, while
    // a tap at t+599999 ms submits the request.
    if(System.currentTimeMillis()-startInTime>600000){  //发现超时
      final TipDialog dialog = new TipDialog(this);
      dialog.setText(this.getResources().getString(com.common.R.string.remove_account_timeout), true);
      dialog.setOkListenner(new TipDialog.OkListenner() {
        @Override
        public void ok() {
          finish();
        }
      });
      dialog.show();
    }else{
      customProgressDialog = CustomProgressDialog.createDialog(this, this.getResources().getString(com.common.R.string.delete_submit), 0,null);
      customProgressDialog.show();
      // The user id falls back to an empty string when none is stored.
      String param = ParamsForm.getRemoveParams(MySharedPreferenceUtil.getString(RemoveAccountStep2Acticity.this, "userid", ""), LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
      VscamApi.getInstance().runPost(HttpConstants.REMOVE_ACCOUNT, param, new ApiCallBack() {
        @Override
        public void onResponse(int code, String info) {
          // A 403 opens the result screen with isPass set to false; any other HTTP response
          // counts as passed here.
          if(403 == code){
            Intent intent = new Intent(RemoveAccountStep2Acticity.this,RemoveAccountResultActicity.class);
            intent.putExtra("isPass",false);
            startActivity(intent);
            finish();
          }else{
            // The progress dialog is dismissed before the screen moves to the result activity.
            DialogUtils.dissmiss(customProgressDialog);
            Intent intent = new Intent(RemoveAccountStep2Acticity.this,RemoveAccountResultActicity.class);
            intent.putExtra("isPass",true);
            startActivity(intent);
            finish();
          }
        }

        @Override
        public void onFailure(String errorMsg) {
          // On a network failure only the dialog is closed; the screen stays open, so Next can be
          // tapped again.
          DialogUtils.dissmiss(customProgressDialog);
        }
      });
    }
  }
}
