/*
 * Callbacks that a home-screen bottom button implements, so the screen can reset it and switch its
 * display states.
 */
package vstc.CSAIR.widgets;

/**
 * 首页底部按钮
 */

public interface IndexViewItemInterface {

    void clearViewStatus();

    //更新云端状态存储
    void updateCloudTf();

    //界面恢复默认状态
    void setNormalView();

    //设置离线情况下的界面显示
    void setOfflineView();

    //设备断连处理
    void getLowPowerClickStatus(String status);

}
