/*
 * Portrait camera settings screen built on the SetActivity base. It keeps the screen on and draws
 * under a translucent status bar. It binds a BasicSetPresenter built over a fresh BasicSetModel,
 * while its listener, data and message hooks are empty.
 */
package vstc.CSAIR.activity.cameraset.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import vstc.CSAIR.activity.cameraset.base.SetActivity;
import vstc.CSAIR.activity.cameraset.base.SetContract;
import vstc.CSAIR.activity.cameraset.model.BasicSetModel;
import vstc.CSAIR.activity.cameraset.presenter.BasicSetPresenter;
import vstc.CSAIR.client.R;

public class CameraBasicSetActivity extends SetActivity {

    @Override
    protected View initActivity() {
        // Keeps the display awake and makes the status bar translucent, while navigation bar
        // translucency is cleared. The layout is inflated with no parent, so it is not attached
        // here.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        return LayoutInflater.from(this).inflate(R.layout.activity_camera_play_new,null);
    }

    @Override
    public SetContract.Presenter bindPresenter() {
        // SetActivity calls this only while its presenter is null, so one model is built per
        // screen instance.
        return new BasicSetPresenter(new BasicSetModel());
    }

    @Override
    public void setListenner() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void showMsg(String msg) {

    }

    @Override
    protected boolean isLand() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Only delegates to the parent; SetActivity's onDestroy detaches the presenter before its
        // own parent teardown.
        super.onDestroy();
    }
}
