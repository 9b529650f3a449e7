/*
 * Shows the devices passed in the "weak" parcelable list extra in a ListView, one row per entry,
 * and opens the password-setting screen when the user taps an entry. The list is read before the
 * views are built because the adapter and the tap handler both use it. The back icon and the back
 * row both return RESULT_OK with an empty intent and close the screen.
 */
package vstc.CSAIR.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.adapter.WeakPasswordAdapter;
import vstc.CSAIR.bean.WeakPassWordBean;
import vstc.CSAIR.client.R;

public class CDeviceWeakPwdActivity extends GlobalActivity implements View.OnClickListener {

    private Context context;

    private RelativeLayout rlBack;
    private ImageView ivBack;
    private ListView LvWeak;
    private ArrayList<WeakPassWordBean> items;
    private WeakPasswordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_weakpwd_setting);

        context = this;
        BaseApplication.getInstance().addActivity(this);
        getData();
        findView();
    }

    private void getData() {
        // Stays null if the caller sent no "weak" extra, and both the adapter and the tap handler
        // then get null.
        items = getIntent().getParcelableArrayListExtra("weak");
    }

    private void findView() {
        rlBack = (RelativeLayout) findViewById(R.id.rlback);
        ivBack = (ImageView) findViewById(R.id.ivback);
        LvWeak = (ListView) findViewById(R.id.lv_weak_pwd);
        // The adapter gets one fifth of the display width, for example 1080 px wide gives 216.
        adapter = new WeakPasswordAdapter(this, items, getWindowManager().getDefaultDisplay().getWidth() / 5);
        LvWeak.setAdapter(adapter);
        ivBack.setOnClickListener(this);
        rlBack.setOnClickListener(this);
        LvWeak.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only entries whose status string is exactly "2" open the setting screen; taps on
                // any other entry do nothing.
                if (items.get(i).getStatu().equals("2")) {
                    Intent intent = new Intent(context, CDeviceWeakPwdSettingActivity.class);
                    intent.putExtra("camera_pwd", items.get(i).getPwd());
                    intent.putExtra("cameraid", items.get(i).getDid());
                    intent.putExtra("camera_name", items.get(i).getName());
                    // The branch above requires the status "2", so this parse always yields 2 and
                    // never throws here.
                    intent.putExtra("pppp_status", Integer.parseInt(items.get(i).getStatu()));
                    context.startActivity(intent);
                    ((Activity)context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both back views fall through to the same result-and-finish path.
            case R.id.rlback:
            case R.id.ivback:
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
