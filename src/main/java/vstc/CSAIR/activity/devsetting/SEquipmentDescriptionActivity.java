/*
 * Builds a numbered menu of help topics for one device and opens the matching page when a row is
 * tapped. initValues reads the device id, a summary string and a "showDt" value from the launching
 * intent. It then reveals only the rows whose topic digit, 1 to 6, occurs in the "summary_en"
 * extra, and numbers the visible rows one after another in topic order. Tapping a row starts
 * SDeviceDetailsActivity with that topic as "choose_type", the "showDt" value as "choose_dt" and
 * the device id as "cameraid". The back icon closes this screen.
 */
package vstc.CSAIR.activity.devsetting;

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
import vstc.CSAIR.client.R;

public class SEquipmentDescriptionActivity extends GlobalActivity implements View.OnClickListener {
	public static final String TAG = "SEquipmentDescriptionActivity";
	private ImageView explan_back_iv;
	/**
	 * Six topic rows and their labels, paired by position: appearance, specification, phone app
	 * manual, PC client manual, questions, installation.
	 */
	private RelativeLayout facility_facade_relative, facility_specification_relative, app_employ_relative, pc_employ_relative, common_problem_relative, equipment_installation_relative;
	private TextView facility_facade_tv, facility_specification_tv, app_employ_tv, pc_employ_tv, common_problem_tv, equipment_installation_tv;
	private Context mContext;
	/**
	 * did and showDt are passed on with every detail request in onClick, and showDeviceEn decides
	 * which rows appear.
	 */
	private String did, showDeviceCn, showDeviceEn, showDt;
	
	/**
	 * initValues and initListener both use the views bound by initViews, so it must run first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cameraset_setfacility_explain);
		mContext = this;
		BaseApplication.getInstance().addActivity(this);
		initViews();
		initValues();
		initListener();
	}
	
	private void initViews(){
		explan_back_iv = (ImageView)findViewById(R.id.explan_back_iv);
		facility_facade_relative = (RelativeLayout)findViewById(R.id.facility_facade_relative);
		facility_facade_tv = (TextView)findViewById(R.id.facility_facade_tv);
		facility_specification_relative = (RelativeLayout)findViewById(R.id.facility_specification_relative);
		facility_specification_tv = (TextView)findViewById(R.id.facility_specification_tv);
		app_employ_relative = (RelativeLayout)findViewById(R.id.app_employ_relative);
		app_employ_tv = (TextView)findViewById(R.id.app_employ_tv);
		pc_employ_relative = (RelativeLayout)findViewById(R.id.pc_employ_relative);
		pc_employ_tv = (TextView)findViewById(R.id.pc_employ_tv);
		common_problem_relative = (RelativeLayout)findViewById(R.id.common_problem_relative);
		common_problem_tv = (TextView)findViewById(R.id.common_problem_tv);
		equipment_installation_relative = (RelativeLayout)findViewById(R.id.equipment_installation_relative);
		equipment_installation_tv = (TextView)findViewById(R.id.equipment_installation_tv);
	}
	
	private void initValues(){ 
		did = getIntent().getStringExtra("cameraid");
		showDeviceCn = getIntent().getStringExtra("summary_cn");
		showDeviceEn = getIntent().getStringExtra("summary_en");
		// This value is read under the key "showDt" but sent onward as "choose_dt", the key
		// SDeviceDetailsActivity reads.
		showDt = getIntent().getStringExtra("showDt");
		// The two language checks are separate ifs with identical bodies; when neither holds, no
		// row is revealed and no label is set here. When either holds, the "summary_en" extra must
		// be present, since indexOf is called on it directly.
		if(LanguageUtil.isLunarSetting()){
			int num = 1;// 1.设备外观 2.规格 3.APP 4.PC 5.常见问题 6.设备安装
			// A topic shows when its digit appears anywhere in the string, in any order. num
			// counts only shown rows, so "136" gives the labels 1.appearance, 2.phone app manual
			// and 3.installation.
			if(showDeviceEn.indexOf("1")!=-1){
				facility_facade_relative.setVisibility(View.VISIBLE);
				facility_facade_tv.setText((num++)+"."+mContext.getResources().getString(com.common.R.string.device_product_appearance));
			}
			if(showDeviceEn.indexOf("2")!=-1){
				facility_specification_relative.setVisibility(View.VISIBLE);
				facility_specification_tv.setText((num++)+"."+mContext.getResources().getString(com.common.R.string.device_specification));
			}
			if(showDeviceEn.indexOf("3")!=-1){
				app_employ_relative.setVisibility(View.VISIBLE);
				app_employ_tv.setText((num++)+"."+mContext.getResources().getString(com.common.R.string.device_manual_of_phone_app));
			}
			if(showDeviceEn.indexOf("4")!=-1){
				pc_employ_relative.setVisibility(View.VISIBLE);
				pc_employ_tv.setText((num++)+"."+mContext.getResources().getString(com.common.R.string.device_manual_of_pc_client));
			}
			if(showDeviceEn.indexOf("5")!=-1){
				common_problem_relative.setVisibility(View.VISIBLE);
				common_problem_tv.setText((num++)+"."+mContext.getResources().getString(com.common.R.string.ask_question));
			}
			if(showDeviceEn.indexOf("6")!=-1){
				equipment_installation_relative.setVisibility(View.VISIBLE);
				// This is the last topic, so num is used without incrementing.
				equipment_installation_tv.setText(num+"."+mContext.getResources().getString(com.common.R.string.device_equipment_installation));
			}
		}

		// The count restarts from 1, so if both blocks run, the second writes the same labels
		// instead of continuing the numbering.
		if(LanguageUtil.isEnLanguage()){
			int num = 1;// 1.设备外观 2.规格 3.APP 4.PC 5.常见问题 6.设备安装
			if(showDeviceEn.indexOf("1")!=-1){
				facility_facade_relative.setVisibility(View.VISIBLE);
				facility_facade_tv.setText((num++)+"."+mContext.getResources().getString(com.common.R.string.device_product_appearance));
			}
			if(showDeviceEn.indexOf("2")!=-1){
				facility_specification_relative.setVisibility(View.VISIBLE);
				facility_specification_tv.setText((num++)+"."+mContext.getResources().getString(com.common.R.string.device_specification));
			}
			if(showDeviceEn.indexOf("3")!=-1){
				app_employ_relative.setVisibility(View.VISIBLE);
				app_employ_tv.setText((num++)+"."+mContext.getResources().getString(com.common.R.string.device_manual_of_phone_app));
			}
			if(showDeviceEn.indexOf("4")!=-1){
				pc_employ_relative.setVisibility(View.VISIBLE);
				pc_employ_tv.setText((num++)+"."+mContext.getResources().getString(com.common.R.string.device_manual_of_pc_client));
			}
			if(showDeviceEn.indexOf("5")!=-1){
				common_problem_relative.setVisibility(View.VISIBLE);
				common_problem_tv.setText((num++)+"."+mContext.getResources().getString(com.common.R.string.ask_question));
			}
			if(showDeviceEn.indexOf("6")!=-1){
				equipment_installation_relative.setVisibility(View.VISIBLE);
				equipment_installation_tv.setText(num+"."+mContext.getResources().getString(com.common.R.string.device_equipment_installation));
			}
		}
	}
	
	private void initListener(){
		explan_back_iv.setOnClickListener(this);
		facility_facade_relative.setOnClickListener(this);
		facility_specification_relative.setOnClickListener(this);
		app_employ_relative.setOnClickListener(this);
		pc_employ_relative.setOnClickListener(this);
		common_problem_relative.setOnClickListener(this);
		equipment_installation_relative.setOnClickListener(this);
	}

	/**
	 * The row cases differ only in the choose_type number, which selects the title and page in
	 * SDeviceDetailsActivity: 1 appearance, 2 specification, 3 phone app, 4 PC client, 5
	 * questions, 6 installation.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.explan_back_iv:
			finish();
			break;
		case R.id.facility_facade_relative:
			intent = new Intent(mContext, SDeviceDetailsActivity.class);
			intent.putExtra("choose_type", 1);
			intent.putExtra("choose_dt", showDt);
			intent.putExtra("cameraid", did);
			// finish is not called, so this menu stays beneath the detail page and backing out of
			// that page returns here.
			startActivity(intent);
			break;
		case R.id.facility_specification_relative:
			intent = new Intent(mContext, SDeviceDetailsActivity.class);
			intent.putExtra("choose_type", 2);
			intent.putExtra("choose_dt", showDt);
			intent.putExtra("cameraid", did);
			startActivity(intent);
			break;
		case R.id.app_employ_relative:// 使用手机端APP手册
			intent = new Intent(mContext, SDeviceDetailsActivity.class);
			intent.putExtra("choose_type", 3);
			intent.putExtra("choose_dt", showDt);
			intent.putExtra("cameraid", did);
			startActivity(intent);
			break;
		case R.id.pc_employ_relative:
			intent = new Intent(mContext, SDeviceDetailsActivity.class);
			intent.putExtra("choose_type", 4);
			intent.putExtra("choose_dt", showDt);
			intent.putExtra("cameraid", did);
			startActivity(intent);
			break;
		case R.id.common_problem_relative:
			intent = new Intent(mContext, SDeviceDetailsActivity.class);
			intent.putExtra("choose_type", 5);
			intent.putExtra("choose_dt", showDt);
			intent.putExtra("cameraid", did);
			startActivity(intent);
			break;
		case R.id.equipment_installation_relative:// 设备安装说明
			intent = new Intent(mContext, SDeviceDetailsActivity.class);
			intent.putExtra("choose_type", 6);
			intent.putExtra("choose_dt", showDt);
			intent.putExtra("cameraid", did);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
