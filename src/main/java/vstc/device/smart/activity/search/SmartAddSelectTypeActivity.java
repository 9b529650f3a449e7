/*
 * Lets the user pick one of two smoke-alarm variants and passes the choice on to
 * SmartPromptActivity. onCreate sends clicks from both tiles, the next and back buttons, the two
 * detail links and the help icon to one onClick handler, and seeds doorType from the incoming
 * door_type extra. Tapping a tile swaps the highlighted background and overwrites doorType.
 * next_btn then maps doorType to either BLUE_SMOKE or PIC_SMOKE in the intent it starts. The
 * detail links open a web view whose address start picks from the language setting.
 */
package vstc.device.smart.activity.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.IntentUtil;
import com.common.util.LanguageUtil;
import com.common.view.webview.CommonWebView;
import com.user.VstcMeiqiaManager;

import vstc.device.smart.R;
import vstc.device.smart.activity.SmartGlobalActivity;
import vstc.device.smart.remote.RemoteBp;

public class SmartAddSelectTypeActivity extends SmartGlobalActivity implements View.OnClickListener {

    private RelativeLayout mType1;
    private RelativeLayout mType2;
    private String mSelectType = "D1";
    /**
     * Holds the variant that next_btn sends on. onCreate replaces this default with the door_type
     * extra, which may be null.
     */
    private String doorType = "PIC_SMOKE";
    private ImageView iv_help;
    private TextView type1_tv_details, type2_tv_details;
    public static String DOORTYPE = "type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_activity_add_takepic_typel);
        mType1 = (RelativeLayout) findViewById(R.id.type1);
        mType2 = (RelativeLayout) findViewById(R.id.type2);
        findViewById(R.id.next_btn).setOnClickListener(this);
        findViewById(R.id.aatd_back_ib).setOnClickListener(this);
        iv_help = (ImageView) findViewById(R.id.iv_help);
        type1_tv_details = (TextView) findViewById(R.id.type1_tv_details);
         type2_tv_details = (TextView) findViewById(R.id.type2_tv_details);
        mType1.setOnClickListener(this);
        iv_help.setOnClickListener(this);
        mType2.setOnClickListener(this);
        type1_tv_details.setOnClickListener(this);
        type2_tv_details.setOnClickListener(this);
        // A missing extra leaves doorType null. next_btn then still sends PIC_SMOKE, because only
        // an exact BLUE_SMOKE match takes the other branch.
        doorType = getIntent().getStringExtra("door_type");
        // Both tiles start unhighlighted even when the incoming type already names one, so a
        // highlight appears only after a tap.
        mType1.setBackgroundResource(R.drawable.bg_cam_type_select_grid);
        mType2.setBackgroundResource(R.drawable.bg_cam_type_select_grid);

        // Detail links are only offered for Chinese and English settings
        if (!LanguageUtil.isLunarSetting() && !LanguageUtil.isEnLanguage()) {
            type1_tv_details.setVisibility(View.GONE);
            type2_tv_details.setVisibility(View.GONE);
        }

        // Online help is only offered for Chinese and English settings
        if (LanguageUtil.isLunarSetting() || LanguageUtil.isEnLanguage()) {
            iv_help.setVisibility(View.VISIBLE);
        }else {
            iv_help.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.next_btn) {
            Intent initIntent;
            // Any value other than BLUE_SMOKE is forwarded as PIC_SMOKE, whether it is null,
            // PIC_SMOKE or an unrelated type.
            if ("BLUE_SMOKE".equals(doorType)) {
                initIntent = new Intent(SmartAddSelectTypeActivity.this, SmartPromptActivity.class);
                initIntent.putExtra("door_type", "BLUE_SMOKE");
            } else {
                initIntent = new Intent(this, SmartPromptActivity.class);
                initIntent.putExtra("door_type", "PIC_SMOKE");
            }
            startActivity(initIntent);
        } else if (id == R.id.aatd_back_ib) {
            finish();
        } else if (id == R.id.type1) {
            // Highlighting one tile always resets the other, so at most one tile looks selected
            // and doorType matches it.
            mType1.setBackgroundResource(R.drawable.bg_white_corner_blue_side_5db);
            mType2.setBackgroundResource(R.drawable.bg_cam_type_select_grid);
            doorType = "PIC_SMOKE";
        } else if (id == R.id.type2) {
            mType1.setBackgroundResource(R.drawable.bg_cam_type_select_grid);
            mType2.setBackgroundResource(R.drawable.bg_white_corner_blue_side_5db);
            doorType = "BLUE_SMOKE";
        } else if (id == R.id.type1_tv_details) {
            start(this, new Intent(this, CommonWebView.class), "https://www.vendor-cn.example/wifi-units/alarm-sensor", "https://www.vendor.example/wifi-units/alarm-sensor");
        } else if (id == R.id.type2_tv_details) {
            start(this, new Intent(this, CommonWebView.class), "https://www.vendor-cn.example/4913.html", "https://www.vendor.example/4214.html");
        }
        else if (id == R.id.iv_help) {
            // Opens the online service screen for the current user, identified by
            // RemoteBp.getUserId.
            VstcMeiqiaManager.getInstance().enterOnlineService(this, RemoteBp.getUserId());
        }
    }

    /**
     * Uses currentUrl when isLunarSetting is true, otherwise enUrl when isEnLanguage is true. The
     * lunar check runs first, so it wins if both report true. The detail views that call this
     * method are hidden in onCreate whenever neither check is true. The page opens through
     * IntentUtil with the chosen address under the url key.
     */
    private void start(Context ctx, Intent intent, String currentUrl, String enUrl) {
        String httpUrl = "";
        if (LanguageUtil.isLunarSetting()) {
            httpUrl = currentUrl;
        } else if (LanguageUtil.isEnLanguage()) {
            httpUrl = enUrl;
        }
        IntentUtil.startActivity(ctx, CommonWebView.class, "url", httpUrl);
    }
}
