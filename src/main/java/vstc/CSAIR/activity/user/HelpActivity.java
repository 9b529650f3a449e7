/*
 * Help menu that shows or hides topic rows based on LanguageUtil checks. Each visible row opens
 * FAQActivity with a fixed "help_type" from 1 to 6, and the guide row opens
 * IndexGuideInstructionActivity. The checks are tried in order: isLunarSetting, isEnLanguage,
 * isKRLanguage, then any other case.
 */
package vstc.CSAIR.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.util.LanguageUtil;

import java.util.Locale;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.activity.IndexGuideInstructionActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.LogTools;

/**
 * 帮助
 */
public class HelpActivity extends GlobalActivity implements View.OnClickListener{
	public static final String TAG="HelpActivity";
	private ImageView ah_back_iv;
	private RelativeLayout ah_help1_relative,ah_help2_relative,ah_help3_relative,ah_help4_relative
	,ah_help5_relative,ah_more_relative,ah_guide_relative;
	private Context mContext;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        mContext=this;
        BaseApplication.getInstance().addActivity(this);
        initViews();
        initValues();
        initListener();
    }
	
	private void initViews(){
		ah_back_iv=(ImageView)findViewById(R.id.ah_back_iv);
		ah_help1_relative=(RelativeLayout)findViewById(R.id.ah_help1_relative);
		ah_help2_relative=(RelativeLayout)findViewById(R.id.ah_help2_relative);
		ah_help3_relative=(RelativeLayout)findViewById(R.id.ah_help3_relative);
		ah_help4_relative=(RelativeLayout)findViewById(R.id.ah_help4_relative);
		ah_help5_relative=(RelativeLayout)findViewById(R.id.ah_help5_relative);
		ah_more_relative=(RelativeLayout)findViewById(R.id.ah_more_relative);
		ah_guide_relative=(RelativeLayout)findViewById(R.id.ah_guide_relative);
	}
	private void initValues(){
	    Locale currentLocale = getResources().getConfiguration().locale;
		// The country code is only logged; the visibility choices below depend on LanguageUtil
		// alone.
		String   languageStr  =  currentLocale.getCountry();  
		LogTools.d(TAG, "语言："+languageStr);
		// With isLunarSetting, rows 1 to 4, more and guide are shown. This branch and the English
		// branch do not touch row 5, so it keeps its visibility from the layout.
		if (LanguageUtil.isLunarSetting()){
			ah_help1_relative.setVisibility(View.VISIBLE);
			ah_help2_relative.setVisibility(View.VISIBLE);
			ah_help3_relative.setVisibility(View.VISIBLE);
			ah_help4_relative.setVisibility(View.VISIBLE);
			ah_more_relative.setVisibility(View.VISIBLE);
			ah_guide_relative.setVisibility(View.VISIBLE);
		}else if (LanguageUtil.isEnLanguage()){
			ah_help1_relative.setVisibility(View.GONE);
			ah_help2_relative.setVisibility(View.GONE);
			ah_help3_relative.setVisibility(View.GONE);
			ah_help4_relative.setVisibility(View.VISIBLE);
			ah_more_relative.setVisibility(View.VISIBLE);
			ah_guide_relative.setVisibility(View.VISIBLE);
		}else if(LanguageUtil.isKRLanguage()){
			ah_help1_relative.setVisibility(View.GONE);
			ah_help2_relative.setVisibility(View.GONE);
			ah_help3_relative.setVisibility(View.GONE);
			ah_help4_relative.setVisibility(View.VISIBLE);
			ah_help5_relative.setVisibility(View.GONE);
			ah_more_relative.setVisibility(View.VISIBLE);
			ah_guide_relative.setVisibility(View.VISIBLE);
		}else{
			ah_help1_relative.setVisibility(View.GONE);
			ah_help2_relative.setVisibility(View.GONE);
			ah_help3_relative.setVisibility(View.GONE);
			ah_help4_relative.setVisibility(View.VISIBLE);
			ah_help5_relative.setVisibility(View.GONE);
			ah_more_relative.setVisibility(View.VISIBLE);
			ah_guide_relative.setVisibility(View.VISIBLE);
		}
		
		
	}
	
	private void initListener(){
		ah_back_iv.setOnClickListener(this);
		// Every row gets the listener, but rows set to GONE are not drawn, so they cannot be
		// tapped.
		ah_help1_relative.setOnClickListener(this);
		ah_help2_relative.setOnClickListener(this);
		ah_help3_relative.setOnClickListener(this);
		ah_help4_relative.setOnClickListener(this);
		ah_help5_relative.setOnClickListener(this);
		ah_more_relative.setOnClickListener(this);
		ah_guide_relative.setOnClickListener(this);
	}


    @Override
    public void onClick(View v) {
    	// The help_type for each row must match a branch in FAQActivity.initValues: rows 1 to 5
    	// send 1 to 5, and the "more" row sends 6.
    	Intent intent=null;
    	switch (v.getId()) {
		case R.id.ah_back_iv:
			finish();
			break;
		case R.id.ah_help1_relative:
			intent=new Intent(mContext,FAQActivity.class);
			intent.putExtra("help_type", 1);
			startActivity(intent);
			break;
		case R.id.ah_help2_relative:
			intent=new Intent(mContext,FAQActivity.class);
			intent.putExtra("help_type", 2);
			startActivity(intent);
			break;
		case R.id.ah_help3_relative:
			intent=new Intent(mContext,FAQActivity.class);
			intent.putExtra("help_type", 3);
			startActivity(intent);
			break;
		case R.id.ah_help4_relative:
			intent=new Intent(mContext,FAQActivity.class);
			intent.putExtra("help_type", 4);
			startActivity(intent);
			break;
		case R.id.ah_help5_relative:
			intent=new Intent(mContext,FAQActivity.class);
			intent.putExtra("help_type", 5);
			startActivity(intent);
			break;
		case R.id.ah_more_relative:
			intent=new Intent(mContext,FAQActivity.class);
			intent.putExtra("help_type", 6);
			startActivity(intent);
			break;
		// The guide opens its own activity, not the FAQ WebView, so it sends no help_type.
		case R.id.ah_guide_relative://使用指南
			intent=new Intent(mContext,IndexGuideInstructionActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

}
