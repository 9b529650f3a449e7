/*
 * Edit screen for a single text value, a name or an identity depending on the flag extra, that
 * returns the trimmed entry to the calling screen. The caller supplies a starting value in "name"
 * together with the flag. OK answers with result code 1012 when the flag is 0 and 1013 otherwise,
 * while Back closes without setting a result.
 */
package vstc.CSAIR.activity.ai;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.LogTools;

public class AIDiscernSetNameActivity extends GlobalActivity implements View.OnClickListener{

    private LinearLayout ll_back;
    private TextView tv_camera_addplan;
    private TextView tv_ok;
    private EditText et_name;
    private Context mContext;
    private String name = "";
    /**
     * Flag 0 selects name mode and any other value selects identity mode; it decides both the
     * title and the result code.
     */
    private int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_discern_set_name);
        BaseApplication.getInstance().addActivity(this);
        mContext = this;
        getDate();
        findview();
    }

    private void getDate() {
        Intent intent = getIntent();
        // This can be null when the caller sends no starting value; findview checks for that
        // before filling the field.
        name = intent.getStringExtra("name");
        flag = intent.getIntExtra("flag", 0);
        LogTools.debug("ai_camera_config", "name=" + name+", flag=" + flag);
    }

    private void findview(){
        ll_back = (LinearLayout)findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_camera_addplan = (TextView)findViewById(R.id.tv_camera_addplan);
        tv_ok = (TextView)findViewById(R.id.tv_ok);
        et_name = (EditText)findViewById(R.id.et_name);
        tv_ok.setOnClickListener(this);
        if (flag == 0) {
            tv_camera_addplan.setText(com.common.R.string.ai_discern_set_name);
        } else {
            tv_camera_addplan.setText(com.common.R.string.ai_discern_set_identity);
        }

        if (name != null) {
            et_name.setText(name);
        }

    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_ok:
                Intent intent = new Intent();
                // The input is trimmed, so an entry of only spaces comes back as an empty string.
                intent.putExtra("name", et_name.getText().toString().trim());
                // Separate codes let one caller tell a name edit (1012) apart from an identity
                // edit (1013).
                if (flag == 0) {
                    setResult(1012, intent);
                } else {
                    setResult(1013, intent);
                }
                finish();
                break;
        }
    }

}
