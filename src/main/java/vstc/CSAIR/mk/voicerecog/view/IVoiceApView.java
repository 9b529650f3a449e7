/*
 * Defines the setup screen's view contract: the model pushes status icons and text in, and user
 * actions flow out through two callbacks, one to the hosting activity and one to the model.
 */
package vstc.CSAIR.mk.voicerecog.view;

public interface IVoiceApView {
    //设置wifi后更新界面
    void viewInfo(int icon, String desc, int rotate);
    void setIVoiceApView_CallBackActivity(IVoiceApView_CallBackActivity iSoundView_CallBackActivity);
    void setIVoiceApView_CallBackModel(IVoiceApView_CallBackModel iSoundView_CallBackModel);
    void viewNoApType(VoiceApView.VIEW_TYPE type);
    void release();

    interface IVoiceApView_CallBackActivity{
        //打开wifi设置界面
        void openSet();
        void backActivity();
        void backFinish();
    }

    //view点击后反馈到Model
    interface IVoiceApView_CallBackModel{
        //开始连接
        void startConnectAp(String ssid, String wifipwd, String optimize);
        //重新搜索
        void reSearch();

        void cancelConnectDialog();

        void pwdWrongCgi(String pwd);

        void bindDevice(String uid,String doorName);

    }
}
