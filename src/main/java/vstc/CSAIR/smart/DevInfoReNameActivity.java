/*
 * Lets the user rename a smart device passed in by intent extras (mac, type, ver, devname), with
 * the name capped at 10 characters. adddata fills the field first. The save button validates the
 * name, then a worker thread fetches the account's login token and posts the new name to the cloud
 * device-update endpoint. The result comes back through rHandler on the main thread. On success it
 * updates the local name record and returns the name to the caller with RESULT_OK; on either kind
 * of failure it only shows a toast.
 */
package vstc.CSAIR.smart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.R;
import com.common.util.MySharedPreferenceUtil;

import elle.home.database.HelperBenond;

import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.utils.ToastUtils;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

public class DevInfoReNameActivity extends GlobalActivity{
    private static final String TAG = "DevInfoReNameActivity";
    private Context mContext;

    private EditText editName;
    private TextView nameNum;
    private RelativeLayout btnName;

    private CharSequence text;
    private String mac;
    private Byte type;
    private Byte ver;
    private String devName;
    private String newDevName;

    private LoginTokenDB loginDB;
    private String accountName, userid, authkey, smartType;
    /**
     * Message codes sent from the network callback to rHandler; any other code falls to the
     * default case and is ignored.
     */
    private final int MODIFY_NAME_FAILURE= 1000;
    private final int MODIFY_NAME_SUCCESS= 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(vstc.CSAIR.client.R.layout.activity_dev_info_rename);
        mContext = this;
        editName = (EditText) findViewById(vstc.CSAIR.client.R.id.edit_dev_info_rename);
        nameNum = (TextView) findViewById(vstc.CSAIR.client.R.id.text_name_num);
        btnName = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.btn_re);
        TextView title=(TextView)findViewById(vstc.CSAIR.client.R.id.tvtitle);
        View home =  findViewById(R.id.home);
        // Must run before the selection and counter lines below, since it puts the original name
        // into the field they read.
        adddata();
        title.setText(R.string.smart_life_dev_detailed);
        editName.setSelection(editName.getText().length());// 將光標移至文字末尾
        home.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                finish();
            }
        });
        text = editName.getText();
        // The counter starts from the prefilled name, so a 6-character name shows "6/10".
        nameNum.setText(editName.length() + "/10");
        loginDB = new LoginTokenDB(mContext);

        btnName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Only for type byte 0x43, a name that contains "-" after trimming is refused with
                // a hint, and nothing is sent.
                if(type.byteValue() == (byte)0x43 && editName.getText().toString().trim().contains("-")){
                    ToastUtils.showToast(mContext, getString(R.string.smart_bell_name_hint));
                    return;
                }
                modifySmartName();
            }
        });
        editName.addTextChangedListener(new TextWatcher() {
            // Caps input at 10 characters. Typing an 11th character briefly shows "11/10", then
            // setText keeps the first 10; that fires this callback again, and the counter shows
            // "10/10".
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                String editable = editName.getText().toString();
                nameNum.setText(s.length() + "/10");
                if (editable.length() > 10) {
                    editName.setText(editable.substring(0, 10));
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }
            // Runs after every edit, including the truncating setText, so the cursor goes back to
            // the end each time rather than staying where it was.
            @Override
            public void afterTextChanged(Editable s) {
                editName.setSelection(editName.getText().length());// 將光標移至文字末尾
            }

        });
    }
    /**
     * There are three outcomes. An unchanged name closes the screen without setting a result, so
     * the caller gets the default RESULT_CANCELED. An empty name shows a toast and stays. Anything
     * else is handed to a worker thread, so the database read and the request run off the UI
     * thread.
     */
    private void modifySmartName() {
        newDevName = editName.getText().toString();

        if(devName.equals(newDevName)){
            this.finish();
        }else if(StringUtils.isEmpty(newDevName)){
            ToastUtils.showToast(mContext,getString(R.string.smart_set_cameraname_tipno));
        }else{
            new Thread(new Runnable() {
                @Override
                public void run() {
                    doModifySmartName();
                }
            }).start();

        }
    }

    /**
     * Runs on the worker thread. Reads the account name (default "Login fail") and user id from
     * preferences, then takes the latest token stored for that account. It maps the type byte to a
     * model code; a type outside the four listed leaves smartType as it was, which is null on
     * first use.
     */
    private void doModifySmartName() {
        accountName = MySharedPreferenceUtil.getString(mContext, "accountname", "Login fail");
        userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
        loginDB.open();
        authkey = loginDB.getLastLoginToken("dralenex",accountName);
        loginDB.close();
        if(type.byteValue()==(byte)0x20){
        	smartType="B1";
        }else if(type.byteValue()==(byte)0x10){
        	smartType="S1";
        }else if(type.byteValue()==(byte)0x50){
        	smartType="C1";
        }else if(type.byteValue()==(byte)0x43){
        	smartType="D1";
        }

        // Byte fields print as signed decimals, so mac "AA", type 0x20 and ver 1 give "AA#32#1".
        String id = mac+"#"+type+"#"+ver;
        final String param = ParamsForm.getModifyDeviceParams(authkey, userid, smartType, id, "name", newDevName);
        VscamApi.getInstance().runPost("https://api.camera-cloud.example/device/update", param, new ApiCallBack() {
            @Override
            public void onFailure(String error) {
                // A failure and any status other than 200 both end in the same timeout toast.
                // Posting to rHandler moves the UI work onto the main thread, whatever thread the
                // callback runs on.
                rHandler.sendEmptyMessage(MODIFY_NAME_FAILURE);
            }
            @Override
            public void onResponse(int statusCode, String result) {
                if(statusCode == 200){
                    rHandler.sendEmptyMessage(MODIFY_NAME_SUCCESS);
                }else{
                    rHandler.sendEmptyMessage(MODIFY_NAME_FAILURE);
                }
            }
        });
    }

    /**
     * Created on the main thread, so its messages are handled there. On success the local record
     * is renamed before the result intent carries the new name back under "name".
     */
    private Handler rHandler = new Handler(){
        public void dispatchMessage(android.os.Message msg) {
            switch (msg.what) {
            case MODIFY_NAME_FAILURE:
                ToastUtils.showToast(mContext, getString(R.string.smart_login_time_timeout));
                break;
            case MODIFY_NAME_SUCCESS:
                ReNameDatabase();
                Intent intent = new Intent();
                intent.putExtra("name", newDevName);
                DevInfoReNameActivity.this.setResult(RESULT_OK, intent);
                finish();
                break;

            default:
                break;
            }
        }
    };

    /**
     * Reads the launch extras; a missing type or ver becomes 0. newDevName starts equal to
     * devName, so it holds a value before any save.
     */
    public void adddata(){
        Intent intent =getIntent();
        mac=intent.getStringExtra("mac");
        type=intent.getByteExtra("type", (byte) 0);
        ver=intent.getByteExtra("ver", (byte) 0);
        devName=intent.getStringExtra("devname");
        editName.setText(devName);
        newDevName = devName;
    }

    /**
     * Passes the new name, mac and old name to the local helper so the stored rows follow the
     * rename; the result of getDataName is not kept.
     */
    public void ReNameDatabase(){
        HelperBenond  helper = new HelperBenond(this);
        helper.updataName( newDevName, mac, devName);
        helper.getDataName(mac+"");
    }
}
