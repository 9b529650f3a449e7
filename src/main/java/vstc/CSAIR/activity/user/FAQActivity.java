/*
 * Shows a help article in a WebView, choosing the URL from the "help_type" extra, which defaults
 * to 6. Types 1 to 3 add an article id to faqUrl, types 4 and 5 build on oldHelpUrl plus a
 * language path, and type 6 sets the title and opens a cn/ or en/ section. A loading dialog stays
 * up until page progress reaches 100. SSL errors ask the user whether to continue. The back key
 * and the back button step back through the page history before they close the screen.
 */
package vstc.CSAIR.activity.user;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.LanguageUtil;

import java.util.Locale;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.widgets.common.LoadingDialog;

/**
 * FAQ页面
 */
public class FAQActivity extends GlobalActivity implements View.OnClickListener{
    private final String TAG="FAQActivity";
	/**
	 * Base address, rewritten in initValues() according to help_type and language before it is
	 * loaded.
	 */
	private String faqUrl="https://faq-app.example/faq/";
	private String  oldHelpUrl="http://faq-mobile.example";
	private int help_type;
	private RelativeLayout af_back_relative;
	private TextView af_title_tv;
	private WebView af_webview;
	private Context mContext;
	/**
	 * Language path segments added to oldHelpUrl; tw and ru are not used in the branches below.
	 */
	private String en="/en",zh="/zh",tw="/tw",ru="/ru",ko="/ko";
	private LoadingDialog loadingDialog=null;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        mContext=this;
        BaseApplication.getInstance().addActivity(this);
        initViews();
        initValues();
        initListener();
    }
	
	private void initViews(){
		af_back_relative=(RelativeLayout)findViewById(R.id.af_back_relative);
		af_title_tv=(TextView)findViewById(R.id.af_title_tv);
		af_webview=(WebView)findViewById(R.id.af_webview);
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void initValues(){
		help_type=getIntent().getIntExtra("help_type", 6);
		loadingDialog=new LoadingDialog(mContext);
		loadingDialog.showDialog();
		af_webview.getSettings().setJavaScriptEnabled(true);
	    Locale currentLocale = getResources().getConfiguration().locale;
		// The country code is used only by type 4, to pick the Korean path.
		String   languageStr  =  currentLocale.getCountry();  
		
		// For types 1 to 3, the base changes to oldHelpUrl + "/zh" only when isLunarSetting() is
		// true; otherwise faqUrl keeps its initial value, and the article id is added either way.
		if(help_type==1){
			if (LanguageUtil.isLunarSetting()){
				faqUrl=oldHelpUrl+zh;
			}
			faqUrl=faqUrl+"/393";
			LogTools.d(TAG, "1111111:"+faqUrl);
		}else if (help_type==2){
			if (LanguageUtil.isLunarSetting()){
				faqUrl=oldHelpUrl+zh;
			}
			faqUrl=faqUrl+"/389";
			LogTools.d(TAG, "2222222:"+faqUrl);
		}else if (help_type==3){
			if (LanguageUtil.isLunarSetting()){
				faqUrl=oldHelpUrl+zh;
			}
			faqUrl=faqUrl+"/383";
			LogTools.d(TAG, "333333:"+faqUrl);
		}else if (help_type==4){
			if (LanguageUtil.isLunarSetting()){
				faqUrl=oldHelpUrl+zh;
			}else if(languageStr.trim().equals("KR")){
                faqUrl=oldHelpUrl+ko;
            }else{
				faqUrl=oldHelpUrl+en;
			}
			faqUrl=faqUrl+"/279";
			LogTools.d(TAG, "444444:"+faqUrl);
		}else if (help_type==5){
			if (LanguageUtil.isLunarSetting()){
				faqUrl=oldHelpUrl+zh;
			}else{
				faqUrl=oldHelpUrl+en;
			}
			faqUrl=faqUrl+"/265";
			LogTools.d(TAG, "555555:"+faqUrl);
		}else if (help_type==6){
			af_title_tv.setText(com.common.R.string.ask_question);
			if (LanguageUtil.isLunarSetting()){
				faqUrl=faqUrl+"cn/";
			}else{
				faqUrl=faqUrl+"en/";
			}
			
		}
		af_webview.loadUrl(faqUrl);
		af_webview.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				 // The dialog is dismissed only when the page is fully loaded; earlier progress
				 // updates leave it showing.
				 if (newProgress == 100) {
					 loadingDialog.cancelDialog();
	                 } 
				}
		});
		af_webview.setWebViewClient(new WebViewClient(){
			@Override
			public void onReceivedSslError(WebView view,
					final SslErrorHandler handler, SslError error) {
				// On a certificate error the load waits for the user: Continue calls proceed() and
				// loads the page anyway, while Cancel calls cancel() and stops it.
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle(com.pay.library.R.string.certificate_caution);
				builder.setMessage(com.pay.library.R.string.certificate);
				builder.setPositiveButton(getResources().getString(com.pay.library.R.string.smart_certificate_continue), new DialogInterface.OnClickListener() {
	                
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                    handler.proceed();  //接受证书
	                }
	            });
				builder.setNegativeButton(getResources().getString(com.pay.library.R.string.str_cancel), new DialogInterface.OnClickListener() {
	                
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                    handler.cancel();
	                }
	            });
				builder.create().show();
			}
		});
	}
	
	private void initListener(){
		af_back_relative.setOnClickListener(this);
	}

    @Override
    protected void onDestroy() {
    	// This only drops the field reference; the WebView still belongs to the layout until the
    	// activity is destroyed.
    	if(af_webview!=null){
    		af_webview=null;
    	}
    	super.onDestroy();
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back first moves through page history; it is consumed here only while there is a page to
    	// go back to.
    	if(keyCode==KeyEvent.KEYCODE_BACK){
    		if(af_webview!=null&&af_webview.canGoBack()){
    			af_webview.goBack();
    			return true;
    		}
    	}

    	if(keyCode==KeyEvent.KEYCODE_BACK&&af_webview!=null){
    		// Reached on Back when there is no history left, so the reference can be dropped
    		// before the activity actually closes.
    		af_webview=null;
    	}
		return super.onKeyDown(keyCode, event);
	}

    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.af_back_relative:
			// The on-screen back button works like the back key: it goes back a page if it can,
			// and otherwise closes the screen.
			if(af_webview!=null&&af_webview.canGoBack()){
    			af_webview.goBack();
    		}else{
    			if(af_webview!=null){
            		af_webview=null;
            	}
    			finish();
    		}
			break;
		default:
			break;
		}
	}

}
