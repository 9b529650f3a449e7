package vstc.CSAIR.widgets;

import vstc.CSAIR.activity.SCameraSettingMainActivity;

/**
 * How the basic-settings page asks the camera settings screen to act: open another page, refresh
 * the basic page, or refresh the video format.
 */
public interface OnCameraSettingListener {

    void choiceItem(SCameraSettingMainActivity.CHOICEITEM item);

    void updateSBasicSettingFragmentView();

    void updateVideoFormat();
}
