package vstc.CSAIR.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.content.ContentCommon;
import com.common.data.LocalCameraData;

import elle.home.database.DevLocationInfo;
import elle.home.database.OneDev;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import vstc.CSAIR.BaseMenuFragment;
import vstc.CSAIR.activity.IHomeMainActivity;
import vstc.CSAIR.adapter.BigSmartAdapter;
import vstc.CSAIR.adapter.SmallSmartAdapter;
import vstc.CSAIR.bean.RebootBean;
import vstc.CSAIR.client.R;
import vstc.CSAIR.controller.LayoutControl;
import vstc.CSAIR.mk.cameraplay.CameraPlayActivity;
import vstc.CSAIR.service.UpdateInterface;
import vstc.CSAIR.widgets.IndexGuideDialog;
import vstc.CSAIR.widgets.recordsliderview.utils.MyFileUtils;

/**
 * The home screen's device page: one cell per camera of LocalCameraData.listItems, big or small as
 * the "listtype" setting says (LayoutControl builds them), then the account's smart devices through
 * BigSmartAdapter or SmallSmartAdapter. A camera cell opens the camera's live view or its settings,
 * a smart device's row its settings screen. statusMap keeps each camera's last connection status
 * (did to status) for the cells to read.
 */
@SuppressLint("ValidFragment")
public class MenuIndexFragment extends BaseMenuFragment implements IHomeMainActivity.RefreshDeviceInterface,
        LayoutControl.OnOtherOpCallBack {

    /**
     * Broadcast asking the camera page to show the first-use guide.
     */
    public static final String GUIDE_BORCAST_STRING = "vstc.CSAIR.menuindex.GUIDE";

    /**
     * Connection status of each camera, by did.
     */
    public static Map<String, Integer> statusMap = new ConcurrentHashMap<String, Integer>();

    /**
     * True while the camera page is the one shown on the home screen.
     */
    public static boolean ishowing = false;

    /**
     * Told to refresh the camera list after a camera was removed.
     */
    public static UpgradeListUpInterface upgradeListUpInterface;

    private static statusInterface mStatusInterface;
    private static UpdateInterface mUpdateInterface;

    public interface statusInterface {
        void status(int s);
    }

    public interface UpgradeListUpInterface {
        void upgradedata();
    }

    /**
     * The infrared device list hears the status of a camera that came online through this.
     */
    public static void setstatusInterface(statusInterface statusInterface) {
        mStatusInterface = statusInterface;
    }

    /**
     * The home screen, which downloads an app update when asked.
     */
    public static void setupdateInterface(UpdateInterface updateInterface) {
        mUpdateInterface = updateInterface;
    }

    /**
     * Deletes what the app kept on the card for a removed camera: its snapshot and its downloaded
     * cloud videos.
     */
    public static class clearFile implements Runnable {

        private final String uid;

        public clearFile(String uid) {
            this.uid = uid;
        }

        @Override
        public void run() {
            if (uid == null || uid.length() == 0) {
                return;
            }
            delete(new File((ContentCommon.BASE_SDCARD_IMAGES + uid).replace("file://", "")));
            delete(new File(MyFileUtils.SDPath + "/" + uid));
        }

        private static void delete(File file) {
            if (!file.exists()) {
                return;
            }
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
            file.delete();
        }
    }

    private final String cPlayUid;
    private final IHomeMainActivity homeActivity;
    private LinearLayout rootLinear;
    private TextView emptyView;
    private LayoutControl layoutControl;
    private Context mContext;
    private final BroadcastReceiver guideReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() != null) {
                new IndexGuideDialog(getActivity()).showDialog();
            }
        }
    };

    /**
     * cPlayUid is the camera whose live view is open (null for none).
     */
    public MenuIndexFragment(String cPlayUid, IHomeMainActivity homeActivity) {
        this.cPlayUid = cPlayUid;
        this.homeActivity = homeActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        FrameLayout root = new FrameLayout(mContext);
        ScrollView scrollView = new ScrollView(mContext);
        scrollView.setFillViewport(true);
        rootLinear = new LinearLayout(mContext);
        rootLinear.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(rootLinear, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(scrollView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView = new TextView(mContext);
        emptyView.setText(R.string.menu_index_no_camera);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        root.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initValues();
        initListener();
        return root;
    }

    @Override
    public void initValues() {
        refreshList();
    }

    @Override
    public void initListener() {
        IHomeMainActivity.setRefreshDeviceInterface(this);
        upgradeListUpInterface = new UpgradeListUpInterface() {
            @Override
            public void upgradedata() {
                updateDeviceList();
            }
        };
        mContext.registerReceiver(guideReceiver, new IntentFilter(GUIDE_BORCAST_STRING));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            mContext.unregisterReceiver(guideReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (IHomeMainActivity.mRefreshDevice == this) {
            IHomeMainActivity.setRefreshDeviceInterface(null);
        }
        upgradeListUpInterface = null;
        rootLinear = null;
    }

    /**
     * Takes each camera's status from the camera list into statusMap.
     */
    private static void readStatuses() {
        ArrayList<Map<String, Object>> items = new ArrayList<Map<String, Object>>(LocalCameraData.listItems);
        for (Map<String, Object> item : items) {
            Object did = item.get("cameraid");
            Object status = item.get("pppp_status");
            if (did instanceof String && status instanceof Integer) {
                statusMap.put((String) did, (Integer) status);
            }
        }
    }

    /**
     * Rebuilds the camera cells from the camera list, on the main thread.
     */
    private void refreshList() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rootLinear == null) {
                    return;
                }
                readStatuses();
                ArrayList<Map<String, Object>> items = new ArrayList<Map<String, Object>>(LocalCameraData.listItems);
                layoutControl = new LayoutControl(mContext, rootLinear, items.size());
                layoutControl.setOtherOpCallBack(MenuIndexFragment.this);
                layoutControl.setListSmartBeans(cPlayUid, MenuIndexFragment.this, items, 0);
                int smartCount = showSmartDevices();
                emptyView.setVisibility(items.isEmpty() && smartCount == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Lists the smart devices of the app's database (the account's, synced at sign-in) that the smart
     * adapters show: plugs (16, -112), bulbs (32), doorbells and smoke alarms (67, 68), in rows under
     * the cameras, as the adapter of the "listtype" setting makes them; the rows are made again when
     * the adapter's data changes. Gives the number of devices.
     */
    private int showSmartDevices() {
        ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
        List<OneDev> devs = new ArrayList<OneDev>();
        for (OneDev dev : DevLocationInfo.getAllDev(mContext)) {
            if (dev.type == 16 || dev.type == -112 || dev.type == 32 || dev.type == 67 || dev.type == 68) {
                HashMap<String, Object> row = new HashMap<String, Object>();
                row.put("devname", dev.devname);
                row.put("type", dev.type);
                row.put("mac", dev.mac);
                row.put("mac32", dev.mac32);
                row.put("remoteip", dev.remoteip);
                row.put("remoteport", dev.remoteport);
                row.put("isRemote", dev.isRemote);
                rows.add(row);
                devs.add(dev);
            }
        }
        final LinearLayout linear = new LinearLayout(mContext);
        linear.setOrientation(LinearLayout.VERTICAL);
        rootLinear.addView(linear);
        final BaseAdapter adapter;
        if ("big".equals(mContext.getSharedPreferences("listtype", Context.MODE_PRIVATE).getString("type", "big"))) {
            adapter = new BigSmartAdapter(mContext);
        } else {
            adapter = new SmallSmartAdapter(mContext);
        }
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                linear.removeAllViews();
                for (int i = 0; i < adapter.getCount(); i++) {
                    linear.addView(adapter.getView(i, null, linear));
                }
            }
        });
        if (adapter instanceof BigSmartAdapter) {
            ((BigSmartAdapter) adapter).setData(rows, devs);
        } else {
            ((SmallSmartAdapter) adapter).setData(rows, devs);
        }
        return rows.size();
    }

    /**
     * The camera list changed (a camera added, removed or moved to another address).
     */
    public void updateDeviceList() {
        refreshList();
    }

    /**
     * The big/small setting changed.
     */
    public void updateListViewMode() {
        refreshList();
    }

    /**
     * Shows the statuses the cameras reported since the last look; againCount is how many more
     * looks the home screen will take.
     */
    public void updateListStatusView(int againCount) {
        refreshList();
    }

    /**
     * A camera came online: a reboot countdown running on its cell ends.
     */
    public void onlineCheckReboot(String did) {
        statusMap.put(did, ContentCommon.PPPP_STATUS_ON_LINE);
        if (layoutControl != null) {
            int position = layoutControl.findUidPosition(did);
            Iterator<Map.Entry<Integer, RebootBean>> iterator = LayoutControl.mapTimers.entrySet().iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getKey() == position) {
                    iterator.remove();
                }
            }
        }
        if (mStatusInterface != null) {
            mStatusInterface.status(ContentCommon.PPPP_STATUS_ON_LINE);
        }
        refreshList();
    }

    /**
     * Connecting to the camera's hotspot timed out: its cell shows its normal state again.
     */
    public void apTimeOut(String uid) {
        refreshList();
    }

    /**
     * Opens the live view of the camera in cell pos; streamType picks the stream and orientation
     * opens it in landscape.
     */
    public void goPlayActivity(int pos, int streamType, boolean orientation) {
        if (layoutControl == null || pos < 0 || pos >= layoutControl.listItems.size()) {
            return;
        }
        Map<String, Object> item = layoutControl.listItems.get(pos);
        String did = (String) item.get("cameraid");
        Intent intent = new Intent(mContext, CameraPlayActivity.class);
        intent.putExtra("cameraid", did);
        intent.putExtra("camera_name", (String) item.get("camera_name"));
        intent.putExtra("camera_pwd", (String) item.get("camera_pwd"));
        intent.putExtra("camera_user", (String) item.get("camera_user"));
        Integer status = statusMap.get(did);
        intent.putExtra("pppp_status", status == null ? LocalCameraData.getCameraStatus(did) : status);
        intent.putExtra("stream_type", streamType);
        intent.putExtra("orientation", orientation);
        startActivity(intent);
    }

    /**
     * A smart device of this type changed; the cells are redrawn.
     */
    @Override
    public void refreshStatus(int deviceType) {
        refreshList();
    }

    /**
     * A cell asks to open the camera's settings.
     */
    @Override
    public void onClickSetting(int pos, String uid, Intent intent) {
        if (getActivity() != null && intent != null) {
            startActivity(intent);
        }
    }
}
