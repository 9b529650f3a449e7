/*
 * Shows one camera's settings as a row of tabs over a single fragment container, with the camera's
 * id, name, password, type and connection status read once from the launching intent. Checking a
 * tab calls showTab, which builds that tab's fragment on first use and then hides or shows the
 * fragments, so each page keeps its state while the screen lives. The TF tab shows no fragment: it
 * starts the storage screen and checks the previous tab again. The activity binds to
 * BridgeService, registers itself there, and receives the basic page's callbacks through
 * OnCameraSettingListener.
 */
package vstc.CSAIR.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.io.Serializable;

import vstc.CSAIR.GlobalFragmentActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.fragment.SAiFragment;
import vstc.CSAIR.fragment.SBasicSettingFragment;
import vstc.CSAIR.fragment.SControlFragment;
import vstc.CSAIR.fragment.SVideoFragment;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.widgets.OnCameraSettingListener;
import vstc.CSAIR.widgets.SimpleScreen;

/**
 * A camera's settings ("cameraid", "camera_name", "camera_pwd", "pppp_status", "camera_type_link"):
 * tabs for the basic settings, video, AI and smart-home control, and one for the
 * TF card, which opens the storage settings. The other tabs stay off until the basic page sees the
 * camera online. "camera_ai_set" opens a given CHOICEITEM at the start.
 */
public class SCameraSettingMainActivity extends GlobalFragmentActivity implements OnCameraSettingListener {

    /**
     * The pages the basic settings can send the user to.
     */
    public enum CHOICEITEM implements Serializable {
        set, video, tf, ai, rzi
    }

    /**
     * Each button gets a generated id in tab(); showTab tells the tabs apart only by comparing the
     * checked id with these buttons' ids.
     */
    public RadioButton basicTab;
    public RadioButton videoTab;
    public RadioButton aiTab;
    public RadioButton controlTab;
    public RadioButton tfTab;

    private String did;
    private String name;
    private String pwd;
    private String deviceType;
    /**
     * Holds -1 when the extra is missing or not a number. Fragments take the value when they are
     * built, so a fragment built before a change keeps the old status.
     */
    private int status;
    private int containerId;
    /**
     * The fragment now on screen; it is null until the first showTab, and openStorage uses it to
     * find which tab to check again.
     */
    private Fragment current;
    private SBasicSettingFragment basicFragment;
    private SVideoFragment videoFragment;
    private SAiFragment aiFragment;
    private SControlFragment controlFragment;
    private BridgeService mBridgeService;

    /**
     * Binding is asynchronous, so mBridgeService stays null until onServiceConnected runs and
     * again after a disconnect.
     */
    private final ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            mBridgeService = ((BridgeService.ControllerBinder) service).getBridgeService();
            // Registers this activity with the service so that the service can reach it while the
            // screen is open.
            mBridgeService.setCameraSettingMainActivity(SCameraSettingMainActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            mBridgeService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        did = intent.getStringExtra("cameraid");
        name = intent.getStringExtra("camera_name");
        pwd = intent.getStringExtra("camera_pwd");
        deviceType = intent.getStringExtra("camera_type_link");
        status = readStatus(intent);

        LinearLayout page = SimpleScreen.page(this, R.string.camera_setting_title);
        RadioGroup tabs = new RadioGroup(this);
        tabs.setOrientation(RadioGroup.HORIZONTAL);
        basicTab = tab(tabs, R.string.camera_setting_tab_basic);
        videoTab = tab(tabs, R.string.camera_setting_tab_video);
        aiTab = tab(tabs, R.string.camera_setting_tab_ai);
        controlTab = tab(tabs, R.string.camera_setting_tab_control);
        tfTab = tab(tabs, R.string.camera_setting_tab_tf);
        page.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout container = new FrameLayout(this);
        containerId = View.generateViewId();
        container.setId(containerId);
        page.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(page);

        // Only the basic tab is usable unless the intent reported status 2; the other four tabs
        // start disabled.
        videoTab.setEnabled(status == 2);
        aiTab.setEnabled(status == 2);
        controlTab.setEnabled(status == 2);
        tfTab.setEnabled(status == 2);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(checkedId);
            }
        });

        // BIND_AUTO_CREATE starts the service if it is not running, and the connection arrives
        // later through mConn.
        bindService(new Intent(this, BridgeService.class), mConn, Context.BIND_AUTO_CREATE);

        // Checking the basic tab runs the listener, which builds and adds the basic fragment. This
        // happens before the "camera_ai_set" choice, so current is already set when choiceItem or
        // openStorage needs a tab to fall back to.
        basicTab.setChecked(true);
        Serializable choice = intent.getSerializableExtra("camera_ai_set");
        if (choice instanceof CHOICEITEM) {
            choiceItem((CHOICEITEM) choice);
        }
    }

    /**
     * Accepts the status as an Integer or as a numeric String, so "2" and " 2 " both give 2. Text
     * that is not a number, another type or no extras at all gives -1.
     */
    private static int readStatus(Intent intent) {
        Object value = intent.getExtras() == null ? null : intent.getExtras().get("pppp_status");
        if (value instanceof Integer) {
            return (Integer) value;
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return -1;
    }

    private RadioButton tab(RadioGroup group, int textRes) {
        RadioButton button = new RadioButton(this);
        button.setId(View.generateViewId());
        button.setText(textRes);
        group.addView(button, new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    /**
     * Each fragment is built once, with the activity's current did, name, pwd and status, and is
     * reused on later visits.
     */
    private void showTab(int checkedId) {
        Fragment next = null;
        if (checkedId == basicTab.getId()) {
            if (basicFragment == null) {
                basicFragment = new SBasicSettingFragment(did, name, pwd, status, this);
                basicFragment.setSBasicSettingFragmentCallBackUpdate(this);
            }
            next = basicFragment;
        } else if (checkedId == videoTab.getId()) {
            if (videoFragment == null) {
                videoFragment = new SVideoFragment(did, pwd, status);
            }
            next = videoFragment;
        } else if (checkedId == aiTab.getId()) {
            if (aiFragment == null) {
                aiFragment = new SAiFragment(did, pwd, name);
            }
            next = aiFragment;
        } else if (checkedId == controlTab.getId()) {
            if (controlFragment == null) {
                controlFragment = new SControlFragment(did, name, pwd, deviceType, status);
            }
            next = controlFragment;
        } else if (checkedId == tfTab.getId()) {
            openStorage();
            return;
        }
        // Checking the tab already on screen, as openStorage does, ends here without a
        // transaction.
        if (next == null || next == current) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        // The old fragment is hidden instead of replaced, so its views and data survive a switch;
        // a fragment is added to the container only the first time it is shown.
        if (next.isAdded()) {
            transaction.show(next);
        } else {
            transaction.add(containerId, next);
        }
        // Committing while allowing state loss avoids an exception if a tab changes after the
        // activity's state has been saved.
        transaction.commitAllowingStateLoss();
        current = next;
    }

    /**
     * Passes the camera's id, name and password on to the storage screen. Checking the previous
     * tab again runs showTab, which returns early because that fragment is already current.
     */
    private void openStorage() {
        Intent intent = new Intent(this, SStorageSettingActivity.class);
        intent.putExtra("cameraid", did);
        intent.putExtra("camera_name", name);
        intent.putExtra("camera_pwd", pwd);
        startActivity(intent);
        // The TF card has its own screen; the tab shown before stays selected.
        if (current == basicFragment) {
            basicTab.setChecked(true);
        } else if (current == videoFragment) {
            videoTab.setChecked(true);
        } else if (current == aiFragment) {
            aiTab.setChecked(true);
        } else if (current == controlFragment) {
            controlTab.setChecked(true);
        }
    }

    @Override
    public void choiceItem(CHOICEITEM item) {
        // Maps the choice to a page: video, ai and rzi check the video, AI and control tabs, tf
        // opens the storage screen, and set or any other value checks the basic tab.
        switch (item) {
            case video:
                videoTab.setChecked(true);
                break;
            case tf:
                openStorage();
                break;
            case ai:
                aiTab.setChecked(true);
                break;
            case rzi:
                controlTab.setChecked(true);
                break;
            default:
                basicTab.setChecked(true);
                break;
        }
    }

    @Override
    public void updateSBasicSettingFragmentView() {
        // Only the stored value changes: fragments built after this call receive status 2, and the
        // tabs' enabled state is not touched here.
        status = 2;
    }

    /**
     * The video format changed: the video page reads its settings again when next shown.
     */
    @Override
    public void updateVideoFormat() {
        // A video page that is on screen is left as it is; one that is hidden is removed and
        // dropped, so the next visit to the tab builds a new fragment.
        if (videoFragment != null && videoFragment != current) {
            getSupportFragmentManager().beginTransaction().remove(videoFragment).commitAllowingStateLoss();
            videoFragment = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The service is told to forget this screen before unbinding, but only if the connection
        // ever arrived.
        if (mBridgeService != null) {
            mBridgeService.unbindSetNull("SCameraSettingMainActivity");
        }
        unbindService(mConn);
        super.onDestroy();
    }
}
