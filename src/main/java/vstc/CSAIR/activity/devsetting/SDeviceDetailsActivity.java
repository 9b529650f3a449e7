/*
 * Shows one help page for a device in a WebView, chosen by the "choose_type" extra from the
 * caller. onCreate binds the views first. initValues then sets the page title and builds the page
 * address from a fixed base, a section path, a Chinese or English folder and, for some types, the
 * "choose_dt" extra. It loads that address behind a loading dialog. Both the hardware back key and
 * the on-screen back area first step back through the WebView's own history, and only close the
 * activity once there is nothing left to go back to.
 */
package vstc.CSAIR.activity.devsetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.LanguageUtil;
import com.common.util.MySharedPreferenceUtil;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.widgets.common.LoadingDialog;

public class SDeviceDetailsActivity extends GlobalActivity implements View.OnClickListener {
	private final String TAG = "SDeviceDetailsActivity";
	private RelativeLayout details_back_relative;
	private WebView details_webview;
	private Context mContext;
	private TextView details_title_tv;
	private int choose_type;
	/**
	 * Each branch in initValues appends to this base in place, so it holds the full page address
	 * only after that method has run.
	 */
	private String faqUrl = "https://faq.vendor.example/";

	private LoadingDialog loadingDialog = null;

	/**
	 * Order matters: initValues and initListener both use the views that initViews binds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		mContext = this;
		BaseApplication.getInstance().addActivity(this);
		initViews();
		initValues();
		initListener();
	}

	private void initViews(){
		details_back_relative = (RelativeLayout) findViewById(R.id.details_back_relative);
		details_title_tv = (TextView) findViewById(R.id.details_title_tv);
		details_webview = (WebView) findViewById(R.id.details_webview);
	}

	private void initValues(){
		Intent intent = getIntent();
		// A missing extra defaults to 6, the installation page; a value outside 1 to 6 matches no
		// branch below, so the title is left unchanged and the bare base address is loaded.
		choose_type = intent.getIntExtra("choose_type", 6);

		String did = intent.getStringExtra("cameraid");
		String showDt=intent.getStringExtra("choose_dt");
		MySharedPreferenceUtil.getModel(mContext,did);
		loadingDialog = new LoadingDialog(mContext);
		// The dialog is shown before loading starts and is dismissed only by the progress callback
		// below, when it reports 100.
		loadingDialog.showDialog();

		details_webview.getSettings().setJavaScriptEnabled(true);
		// Example: type 2 in English with choose_dt "X1" gives base + "form/en/X1.html"; types 1,
		// 2 and 6 embed choose_dt, types 3, 4 and 5 use fixed pages, and only type 3 adds no
		// ".html" suffix.
		if(choose_type == 1){
			details_title_tv.setText(com.common.R.string.device_product_appearance);
			// isLunarSetting selects the Chinese folder; every other language falls to the English
			// one.
			if(LanguageUtil.isLunarSetting()){
				faqUrl += "IPC/cn/"+showDt;
			}else{
				faqUrl += "IPC/en/"+showDt;
			}
			faqUrl += ".html";
			LogTools.e("faqUrl", "1111111:"+ faqUrl);
		}else if(choose_type == 2){
			details_title_tv.setText(com.common.R.string.device_specification);
			if(LanguageUtil.isLunarSetting()){
				faqUrl += "form/cn/"+showDt;
			}else{
				faqUrl += "form/en/"+showDt;
			}
			faqUrl += ".html";
		}else if(choose_type == 3){
			details_title_tv.setText(com.common.R.string.device_manual_of_phone_app);
			if(LanguageUtil.isLunarSetting()){
				faqUrl += "app/";
			}else{
				faqUrl += "app/en/";
			}
		}else if(choose_type == 4){
			details_title_tv.setText(com.common.R.string.device_manual_of_pc_client);
			if(LanguageUtil.isLunarSetting()){
				faqUrl += "PC/index";
			}else{
				faqUrl += "PC/index_en";
			}
			faqUrl += ".html";
		}else if(choose_type == 5){
			details_title_tv.setText(com.common.R.string.ask_question);
			if(LanguageUtil.isLunarSetting()){
				faqUrl += "faq/cn/index";
			}else{
				faqUrl += "faq/en/index";
			}
			faqUrl += ".html";
		}else if(choose_type == 6){
			details_title_tv.setText(com.common.R.string.device_equipment_installation);
			if(LanguageUtil.isLunarSetting()){
				faqUrl += "assembly/cn/"+showDt;
			}else{
				faqUrl += "assembly/en/"+showDt;
			}
			faqUrl += ".html";
		}

		details_webview.loadUrl(faqUrl);
		details_webview.setWebChromeClient(new WebChromeClient() { //设置WebChromeClient类
			@Override
			public void onProgressChanged(WebView view, int newProgress) {   //获得网页加载进度，newProgress为进度值

				if (newProgress == 100) {    //当newProgress=100时，表示网页已经加载完毕

					loadingDialog.cancelDialog();
				}
			}

		});
	}

	private void initListener(){
		details_back_relative.setOnClickListener(this);
	}

	@Override
	protected void onDestroy(){
		if(null != details_webview){
			details_webview = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){   //设置手机的返回键

		// The key is consumed while the WebView has history, so a back press pages back instead of
		// closing.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (details_webview != null) && details_webview.canGoBack()) {
			details_webview.goBack();   //返回WebView的上一页面
			return true;
		}

		// A back press with no history clears the field here before the activity closes.
		if (keyCode == KeyEvent.KEYCODE_BACK && null != details_webview) {
			details_webview = null;
		}
		// With no history left, the default back handling runs.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.details_back_relative:
			// Same rule as onKeyDown: step back in page history if possible, otherwise close the
			// screen.
			if ((details_webview != null) && details_webview.canGoBack()) {
				details_webview.goBack();   //返回WebView的上一页面
			}else{
				if (null != details_webview) {
					details_webview = null;
				}
				finish();
			}
			break;
		}
	}
}
