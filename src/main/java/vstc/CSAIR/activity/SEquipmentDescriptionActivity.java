/*
 * Builds a numbered list of device help topics for one camera and opens the matching detail screen
 * when a topic is tapped. onCreate binds the views first, then fills them in initValues, then
 * attaches click handlers, and initValues and initListener both need the fields that initViews
 * set. Which of the six topic rows appear depends on which digits '1' to '6' occur in the
 * "summary_en" extra. Each visible row, when tapped, starts SDeviceDetailsActivity with a
 * "choose_type" equal to its digit, plus the camera id and the "showDt" value passed through
 * unchanged.
 */
package vstc.CSAIR.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.LanguageUtil;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.activity.devsetting.SDeviceDetailsActivity;
import vstc.CSAIR.client.R;

public class SEquipmentDescriptionActivity extends GlobalActivity implements View.OnClickListener {

    public static final String TAG = "SEquipmentDescriptionActivity";

    private Context mContext;
    private ImageView explan_back_iv;
    private RelativeLayout facility_facade_relative, facility_specification_relative, app_employ_relative, pc_employ_relative, common_problem_relative, equipment_installation_relative;
    private TextView facility_facade_tv, facility_specification_tv, app_employ_tv, pc_employ_tv, common_problem_tv, equipment_installation_tv;
    /**
     * did and showDt are read from the launching intent and only forwarded to the detail screen,
     * while showDeviceEn decides which rows are shown and how they are numbered.
     */
    private String did, showDeviceCn, showDeviceEn, showDt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cameraset_setfacility_explain);
        // initValues reads string resources through mContext and onClick builds intents from it,
        // so it must be set before either runs.
        mContext = this;
        BaseApplication.getInstance().addActivity(this);
        // The order matters because initValues and initListener dereference the view fields that
        // initViews assigns.
        initViews();
        initValues();
        initListener();
    }

    /**
     * Six topic rows are looked up here, each a RelativeLayout with its own label TextView, plus
     * the back image.
     */
    private void initViews() {
        explan_back_iv = (ImageView) findViewById(R.id.explan_back_iv);//返回
        facility_facade_relative = (RelativeLayout) findViewById(R.id.facility_facade_relative);//产品外观
        facility_facade_tv = (TextView) findViewById(R.id.facility_facade_tv);
        facility_specification_relative = (RelativeLayout) findViewById(R.id.facility_specification_relative);//规格参数
        facility_specification_tv = (TextView) findViewById(R.id.facility_specification_tv);
        app_employ_relative = (RelativeLayout) findViewById(R.id.app_employ_relative);//手机APP使用说明
        app_employ_tv = (TextView) findViewById(R.id.app_employ_tv);
        pc_employ_relative = (RelativeLayout) findViewById(R.id.pc_employ_relative);//电脑客户端使用说明
        pc_employ_tv = (TextView) findViewById(R.id.pc_employ_tv);
        common_problem_relative = (RelativeLayout) findViewById(R.id.common_problem_relative);//常见问题
        common_problem_tv = (TextView) findViewById(R.id.common_problem_tv);
        equipment_installation_relative = (RelativeLayout) findViewById(R.id.equipment_installation_relative);//设备安装方法
        equipment_installation_tv = (TextView) findViewById(R.id.equipment_installation_tv);
    }

    private void initValues() {
        // These extra keys must match the ones the launching screen puts; "choose_dt" and
        // "cameraid" later carry the same values on to the detail screen.
        did = getIntent().getStringExtra("cameraid");
        showDeviceCn = getIntent().getStringExtra("summary_cn");
        showDeviceEn = getIntent().getStringExtra("summary_en");
        showDt = getIntent().getStringExtra("showDt");
        // The two language checks run the same digit-driven block over showDeviceEn. If both hold,
        // the second pass writes identical visibility and labels, so the screen ends the same. If
        // neither holds, this method changes no row.
        if (LanguageUtil.isLunarSetting()) {
            // index counts only the rows made visible, so labels stay consecutive even when digits
            // are skipped. For "136": appearance gets "1.", phone app manual "2.", installation
            // "3.".
            int index = 1;
            // indexOf matches the digit anywhere in the string, so the order of characters in the
            // extra does not affect the order of rows, which is fixed by the order of these
            // checks.
            if (showDeviceEn.indexOf("1") != -1) {
                facility_facade_relative.setVisibility(View.VISIBLE);//产品外观
                facility_facade_tv.setText(index + "." + mContext.getResources().getString(com.common.R.string.device_product_appearance));
                index++;
            }
            if (showDeviceEn.indexOf("2") != -1) {
                facility_specification_relative.setVisibility(View.VISIBLE);//规格参数
                facility_specification_tv.setText(index + "." + mContext.getResources().getString(com.common.R.string.device_specification));
                index++;
            }
            if (showDeviceEn.indexOf("3") != -1) {
                app_employ_relative.setVisibility(View.VISIBLE);//手机APP使用说明
                app_employ_tv.setText(index + "." + mContext.getResources().getString(com.common.R.string.device_manual_of_phone_app));
                index++;
            }
            if (showDeviceEn.indexOf("4") != -1) {
                pc_employ_relative.setVisibility(View.VISIBLE);//电脑客户端使用说明
                pc_employ_tv.setText(index + "." + mContext.getResources().getString(com.common.R.string.device_manual_of_pc_client));
                index++;
            }
            if (showDeviceEn.indexOf("5") != -1) {
                common_problem_relative.setVisibility(View.VISIBLE);//常见问题
                common_problem_tv.setText(index + "." + mContext.getResources().getString(com.common.R.string.ask_question));
                index++;
            }
            // This is the last row, so index is not advanced after it.
            if (showDeviceEn.indexOf("6") != -1) {//设备安装方法
                equipment_installation_relative.setVisibility(View.VISIBLE);
                equipment_installation_tv.setText(index + "." + mContext.getResources().getString(com.common.R.string.device_equipment_installation));
            }
        }
        // Same mapping as the block above: digit n shows row n and gives it the next free number.
        if (LanguageUtil.isEnLanguage()) {
            int index = 1;
            if (showDeviceEn.indexOf("1") != -1) {
                facility_facade_relative.setVisibility(View.VISIBLE);//产品外观
                facility_facade_tv.setText(index + "." + mContext.getResources().getString(com.common.R.string.device_product_appearance));
                index++;
            }
            if (showDeviceEn.indexOf("2") != -1) {
                facility_specification_relative.setVisibility(View.VISIBLE);//规格参数
                facility_specification_tv.setText(index + "." + mContext.getResources().getString(com.common.R.string.device_specification));
                index++;
            }
            if (showDeviceEn.indexOf("3") != -1) {
                app_employ_relative.setVisibility(View.VISIBLE);//手机APP使用说明
                app_employ_tv.setText(index + "." + mContext.getResources().getString(com.common.R.string.device_manual_of_phone_app));
                index++;
            }
            if (showDeviceEn.indexOf("4") != -1) {
                pc_employ_relative.setVisibility(View.VISIBLE);//电脑客户端使用说明
                pc_employ_tv.setText(index + "." + mContext.getResources().getString(com.common.R.string.device_manual_of_pc_client));
                index++;
            }
            if (showDeviceEn.indexOf("5") != -1) {
                common_problem_relative.setVisibility(View.VISIBLE);//常见问题
                common_problem_tv.setText(index + "." + mContext.getResources().getString(com.common.R.string.ask_question));
                index++;
            }
            if (showDeviceEn.indexOf("6") != -1) {//设备安装方法
                equipment_installation_relative.setVisibility(View.VISIBLE);
                equipment_installation_tv.setText(index + "." + mContext.getResources().getString(com.common.R.string.device_equipment_installation));
            }
        }
    }

    /**
     * The back image and all six rows share this activity's onClick, which tells them apart by
     * view id.
     */
    private void initListener() {
        explan_back_iv.setOnClickListener(this);
        facility_facade_relative.setOnClickListener(this);
        facility_specification_relative.setOnClickListener(this);
        app_employ_relative.setOnClickListener(this);
        pc_employ_relative.setOnClickListener(this);
        common_problem_relative.setOnClickListener(this);
        equipment_installation_relative.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Rows not made visible in initValues cannot be tapped, so only topics listed in
        // showDeviceEn reach these cases.
        switch (view.getId()) {
            case R.id.explan_back_iv:
                finish();
                break;
            case R.id.facility_facade_relative:
                // choose_type repeats the digit that made this row visible, so the detail screen
                // receives the same topic code that the summary string used.
                Intent intent_facility_facade = new Intent(this.mContext, SDeviceDetailsActivity.class);
                intent_facility_facade.putExtra("choose_type", 1);
                intent_facility_facade.putExtra("choose_dt", showDt);
                intent_facility_facade.putExtra("cameraid", did);
                startActivity(intent_facility_facade);
                break;
            case R.id.facility_specification_relative:
                // Specification row: choose_type 2, with the same choose_dt and cameraid extras as
                // every other row.
                Intent intent_facility_specification = new Intent(this.mContext, SDeviceDetailsActivity.class);
                intent_facility_specification.putExtra("choose_type", 2);
                intent_facility_specification.putExtra("choose_dt", showDt);
                intent_facility_specification.putExtra("cameraid", did);
                startActivity(intent_facility_specification);
                break;
            case R.id.app_employ_relative:
                // Phone app manual row: choose_type 3.
                Intent intent_app_employ = new Intent(this.mContext, SDeviceDetailsActivity.class);
                intent_app_employ.putExtra("choose_type", 3);
                intent_app_employ.putExtra("choose_dt", showDt);
                intent_app_employ.putExtra("cameraid", did);
                startActivity(intent_app_employ);
                break;
            case R.id.pc_employ_relative:
                // PC client manual row: choose_type 4.
                Intent intent_pc_employ = new Intent(this.mContext, SDeviceDetailsActivity.class);
                intent_pc_employ.putExtra("choose_type", 4);
                intent_pc_employ.putExtra("choose_dt", showDt);
                intent_pc_employ.putExtra("cameraid", did);
                startActivity(intent_pc_employ);
                break;
            case R.id.common_problem_relative:
                // Common questions row: choose_type 5.
                Intent intent_common_problem = new Intent(this.mContext, SDeviceDetailsActivity.class);
                intent_common_problem.putExtra("choose_type", 5);
                intent_common_problem.putExtra("choose_dt", showDt);
                intent_common_problem.putExtra("cameraid", did);
                startActivity(intent_common_problem);
                break;
            case R.id.equipment_installation_relative:
                // Installation row: choose_type 6.
                Intent intent_equipment_installation = new Intent(this.mContext, SDeviceDetailsActivity.class);
                intent_equipment_installation.putExtra("choose_type", 6);
                intent_equipment_installation.putExtra("choose_dt", showDt);
                intent_equipment_installation.putExtra("cameraid", did);
                startActivity(intent_equipment_installation);
                break;
            // Clicks from any other view are ignored.
            default:
                break;
        }
    }

}
