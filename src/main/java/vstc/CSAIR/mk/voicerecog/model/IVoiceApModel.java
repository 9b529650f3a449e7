/*
 * Declares the contract for a voice-guided camera Wi-Fi setup model: the caller feeds in lifecycle
 * events and Wi-Fi and AP details, and the model reports progress, errors, search results and the
 * bind prompt back through one registered callback view.
 */
package vstc.CSAIR.mk.voicerecog.model;

import java.util.ArrayList;

import vstc.CSAIR.mk.voicerecog.bean.VoiceApBean;

public interface IVoiceApModel {

    void onResume();
    void onPause();
    void onStop();
    void release();

    /**设置wifi*/
    void setWifi(String wifiName, String wifiPwd,String apUUID);
    /**设置wifi对应的apMac*/
    void setWifiMac(String apMac);
    /**设置语音优化后的ap进行备份，和wifi的对应的连接*/
    void setApInfo(String apSsid, String apPasswd);
    /**
     * Registers the single listener that receives every progress and result callback declared
     * below.
     */
    void setIVoiceApModel_CallBackView(IVoiceApModel_CallBackView iVoiceApModel_CallBackView);

    interface IVoiceApModel_CallBackView {
        //展示倒计时
        void showTIme(int count);
        //设置过程进行到第几步
        void step(int no);
        //cgi请求失败
        void cgiFail(String error);
        //展示绑定窗口
        void bindShow(String uid);
        //密码错误
        void pwdWrong(String pwd);
        //结果列表展示
        void searchResult(ArrayList<VoiceApBean> apResults);

        void connectWifiFailOther(String ssid);
        //超时的时间
        void connectTimeOut(int time,String uid);
        void setWIFISuccess();
        //本地已有该设备
        void alreadyHaveDevice();
    }
}
