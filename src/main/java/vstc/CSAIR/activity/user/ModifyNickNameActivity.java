/*
 * Lets the user edit their nickname. The current name arrives as the "realname" intent extra, and
 * the field's GBK byte length is shown as "n/24" and kept within 24 bytes while typing. On submit,
 * empty names and names with special characters are rejected, and an unchanged name just closes
 * the screen. Otherwise a worker thread posts the new name with the user id and the global auth
 * key. The callback turns server codes into rHandler messages, and on success the new name goes
 * back to the caller as the "name" result extra before the activity finishes.
 */
package vstc.CSAIR.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.R;
import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.widgets.ForcedLogoutDialogHelper;
import vstc.CSAIR.widgets.common.SwitchOperateDialog;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

/**
 * 修改昵称
 *
 */
public class ModifyNickNameActivity extends GlobalActivity implements View.OnClickListener {

    private static final String TAG = "ModifyNickNameActivity";
    private RelativeLayout amn_back_relative;
    private TextView amu_title_tv;
    private TextView amn_done_tv;
    private EditText amn_name_et;
    private ImageView amn_clear_iv;
    private TextView amn_count_tv;
    /**
     * Limit measured in GBK bytes, where ASCII takes 1 byte and a common Chinese character 2, so
     * 24 bytes fit 24 letters or 12 Chinese characters. The "/24" in the counter text is a
     * separate literal.
     */
    private int MAXNUM = 24;
    private Context mContext;
    private String oldName;
    private String newName;

    private final int MODIFY_NICKNAME_FAILURE = 1000;
    private final int MODIFY_NICKNAME_SUCCESS = 1001;
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(vstc.CSAIR.client.R.layout.activity_modify_name);
        BaseApplication.getInstance().addActivity(this);
        mContext = this;
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        amn_back_relative = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.amn_back_relative);
        amu_title_tv = (TextView) findViewById(vstc.CSAIR.client.R.id.amu_title_tv);
        amn_done_tv = (TextView) findViewById(vstc.CSAIR.client.R.id.amn_done_tv);
        amn_name_et = (EditText) findViewById(vstc.CSAIR.client.R.id.amn_name_et);
        amn_clear_iv = (ImageView) findViewById(vstc.CSAIR.client.R.id.amn_clear_iv);
        amn_count_tv = (TextView) findViewById(vstc.CSAIR.client.R.id.amn_count_tv);
    }

    private void initValues() {

        // Without this extra the field starts empty, the title is not changed and the counter
        // keeps its layout text.
        oldName = getIntent().getStringExtra("realname");
        LogTools.d("api", "传递过来的昵称 -- oldName:" + oldName);
        if (oldName != null) {
            amn_name_et.setText(oldName); // 原始昵称显示
            // Puts the cursor after the last character.
            amn_name_et.setSelection(oldName.length());
            amu_title_tv.setText(R.string.userset_edit_name);

            try {
                // Example: oldName "abc" is 3 GBK bytes, so the counter shows "3/24".
                amn_count_tv.setText(oldName.getBytes("GBK").length + "/24");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        amn_name_et.addTextChangedListener(new TextWatcher() {

            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                /** 得到字节长度 */
                try {
                    // The count is written before any trimming; when text is removed, the setText
                    // below runs this watcher again, which rewrites the count for the shorter
                    // text.
                    amn_count_tv.setText(s.toString().getBytes("GBK").length + "/24");
                    selectionStart = amn_name_et.getSelectionStart();
                    selectionEnd = amn_name_et.getSelectionEnd();

                    // Example: at 24 bytes, typing one Chinese character gives 26 > 24, so the
                    // character just before the cursor (together with any selected range) is
                    // deleted.
                    if (s.toString().getBytes("GBK").length > MAXNUM) {
                        s.delete(selectionStart - 1, selectionEnd);
                        // The cursor position is saved so it can be put back after setText.
                        int tempSelection = selectionStart;
                        amn_name_et.setText(s);
                        amn_name_et.setSelection(tempSelection);

                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initListener() {
        amn_back_relative.setOnClickListener(this);
        amn_done_tv.setOnClickListener(this);
        amn_clear_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case vstc.CSAIR.client.R.id.amn_back_relative:
                finish();
                break;
            case vstc.CSAIR.client.R.id.amn_done_tv:

                 // Not trimmed, so leading and trailing spaces are part of the name sent.
                 newName = amn_name_et.getText().toString();
                // Checks run in order: empty, special characters, unchanged. Only a name that
                // passes all three is sent.
                if (StringUtils.isEmpty(newName)) {
                    ToastUtils.showToast(mContext, getString(R.string.nickname_not_empty));
                } else if (StringUtils.isSpecialChar(newName)) {
                    ToastUtils.showToast(mContext, getString(R.string.special_characters));
                } else if (StringUtils.isEquals(oldName, newName)) {
                    finish();
                } else {
                    // The request is started from a new thread; its results come back through
                    // rHandler.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            doModifyNickname();
                        }
                    }).start();
                }
                break;
            case vstc.CSAIR.client.R.id.amn_clear_iv:
                // Clearing the field fires the watcher, which resets the counter to "0/24".
                amn_name_et.setText("");
                break;
            default:
                break;
        }
    }
    private void doModifyNickname() {
        // Read at request time, with an empty string if no user id is stored.
        userid = MySharedPreferenceUtil.getString(mContext,"userid", "");
        // Uses the static LoginData.LOGIN_SUCESS_AUTHKEY_NEW rather than a token loaded from the
        // database.
        String rParams = ParamsForm.getModifyNicknameParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, newName);
        String rUrl = "https://api.service.example/user/update/realname";
        VscamApi.getInstance().runPost(rUrl, rParams, new ApiCallBack() {

            @Override
            public void onFailure(String exception) {
                LogTools.d("api", "修改昵称 -- onFailure");
                rHandler.sendEmptyMessage(MODIFY_NICKNAME_FAILURE);
            }

            @Override
            public void onResponse(int code, String json) {
                LogTools.d("api", "修改昵称 :--code:" + code + ",json:" + json);
                switch (code) {
                    case 200:
                        rHandler.sendEmptyMessage(MODIFY_NICKNAME_SUCCESS);
                        break;
                    case 601:
                        // Neither 601 nor 401 posts a failure message, so no failure toast is
                        // shown.
                        new SwitchOperateDialog(mContext).showDialog(1,null);
                        break;
                    case 401:
                        try {
                            // A body that is not JSON or lacks either key throws, and the
                            // exception is only printed, so no dialog appears.
                            JSONObject jsonObject = new JSONObject(json);
                            String client_name =  jsonObject.getString("client_name");
                            String last_time =  jsonObject.getString("last_time");
                            LogTools.d("api","被迫下线：client_name："+client_name +",last_time:" +last_time);
                            ForcedLogoutDialogHelper.getInstance().showDialog(mContext,last_time,client_name);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        rHandler.sendEmptyMessage(MODIFY_NICKNAME_FAILURE);
                        break;
                }
            }
        });
    }

    /**
     * Bound to the main thread's looper because it is created with the activity; codes other than
     * the two handled here are ignored.
     */
    protected Handler rHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {

            switch (msg.what) {
                case MODIFY_NICKNAME_FAILURE:
                    ToastUtils.showToast(mContext, getString(R.string.userset_edit_fail));
                    break;
                case MODIFY_NICKNAME_SUCCESS:
                    ToastUtils.showToast(mContext, getString(R.string.userset_edit_success));
                    // The result must be set before finish so the calling activity receives it.
                    setBackData();
                    finish();
                    break;
            }
        }
    };

    /**
     * Called only on success, so the caller sees RESULT_OK with "name" only after the server
     * accepts the change. Back, or an unchanged name, finishes without a result, which leaves the
     * default RESULT_CANCELED.
     */
    private void setBackData() {
        Intent intent = new Intent();
        intent.putExtra("name", newName);
        setResult(RESULT_OK, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any forced-logout dialog opened by a 401 so it does not outlive this activity.
        ForcedLogoutDialogHelper.getInstance().dissmiss();
    }
}
