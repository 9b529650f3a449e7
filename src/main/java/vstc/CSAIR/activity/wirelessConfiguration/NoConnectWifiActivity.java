/*
 * Shows a screen telling the user to connect to Wi-Fi while a spoken prompt plays. onCreate
 * registers the activity with BaseApplication, binds the views, starts the audio chosen by
 * language and hooks up the back area. onDestroy stops playback on the same LinkCameraMediaplay
 * instance, so the sound ends however the screen closes.
 */
package vstc.CSAIR.activity.wirelessConfiguration;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.LanguageUtil;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.LinkCameraMediaplay;

public class NoConnectWifiActivity extends GlobalActivity implements View.OnClickListener {
    private static final String TAG = "NoConnectWifiActivity";
    private Context mContext;
    private RelativeLayout ancw_back_relative;
    private TextView ancw_hint_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_connect_wifi);
        mContext=this;
        BaseApplication.getInstance().addActivity(this);
        initViews();
        initValues();
        initListener();
    }

    private void initViews(){
        ancw_back_relative=(RelativeLayout)findViewById(R.id.ancw_back_relative);
        ancw_hint_tv=(TextView)findViewById(R.id.ancw_hint_tv);
    }

    private void initValues(){
        // The checks run in order and the first match picks the clip; any language not matched
        // falls back to the English recording.
        if (LanguageUtil.isLunarSetting()){
            LinkCameraMediaplay.getInstance().startPlayerMedia(mContext,R.raw.conect_wifi);//播放音频
        }else if(LanguageUtil.isRueeLanguage()){
            LinkCameraMediaplay.getInstance().startPlayerMedia(mContext,R.raw.conect_wifi_ru);//播放音频
        }else if (LanguageUtil.isKRLanguage()){
            LinkCameraMediaplay.getInstance().startPlayerMedia(mContext,R.raw.conect_wifi_kr);//播放音频
        } else {
            LinkCameraMediaplay.getInstance().startPlayerMedia(mContext,R.raw.conect_wifi_en);//播放音频
        }
    }

    private void initListener(){
         ancw_back_relative.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        int id=v.getId();
        // Only the back area has a listener; finishing leads to onDestroy, which stops the audio.
        if (id==R.id.ancw_back_relative){//返回
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //退出界面释放资源
        LinkCameraMediaplay.getInstance().stopPlayerMedia();
    }
}
