package vstc.CSAIR.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.common.content.Custom;

import elle.home.database.DevLocationInfo;
import elle.home.database.OneDev;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.adapter.MenuAdapter;
import vstc.CSAIR.apconnection.NewWifiReceiver;
import vstc.CSAIR.bean.AddCameraBean;
import vstc.CSAIR.bean.results.NewInterFaceResult;
import vstc.CSAIR.db.ACTOneByOneDB;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.dialog.NetWorkErrDialog;
import vstc.CSAIR.mk.dualauthentication.ap.ApNotify;
import vstc.CSAIR.mk.dualauthentication.view.DualAuthenticationTwoDialog;
import vstc.CSAIR.receiver.AlarmInfoBroadCastReceiver;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.service.DoorBellCallBackInterface;
import vstc.CSAIR.service.NVSCameraListInterface;
import vstc.CSAIR.service.SensorListActivityAllDataInterface;
import vstc.CSAIR.service.UpdateInterface;
import vstc.CSAIR.service.ZigbeeInterface;
import vstc.CSAIR.utilss.DatabaseUtil;
import vstc.CSAIR.utilss.UserInfo;
import vstc.CSAIR.widgets.IndexBottomView;
import vstc.CSAIR.widgets.NoScrollViewPager;
import vstc2.net.okhttp.ApiCallBack;

/**
 * 主页
 *
 */
@SuppressLint({"ValidFragment", "Instantiatable"})
public class IHomeMainActivity extends GlobalActivity implements View.OnClickListener,
        DoorBellCallBackInterface,
        AdapterView.OnItemClickListener, SensorListActivityAllDataInterface,
        NVSCameraListInterface, UpdateInterface, ZigbeeInterface, CustomProgressDialog.OnTimeOutListener, ApNotify {
    private static final String TAG = "IHomeMainActivity";
    private static final int SHOW_PROGRESS = 12;
    // Static view references are shared across instances of this screen, so another class can
    // reach the toolbar and bottom bar, but they keep pointing at the views of the last instance
    // created.
    public static RelativeLayout ahm_toolbar_linear;
    public ImageView ihmtb_rotate_iv;
    private List<OneDev> oneDevs;


    // Receiving this broadcast ends the whole application through BaseApplication before closing
    // this screen, so any sender shuts down every activity, not just the home page.
    class exitAppBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            // Exit runs before finish so the application-level teardown happens while this
            // activity is still alive.
            BaseApplication.getInstance().exit();
            IHomeMainActivity.this.finish();
        }
    }

    public interface RefreshDeviceInterface {
        void refreshStatus(int deviceType);
    }

    // Static, so an implementation set here outlives any single activity instance; whoever assigns
    // it is the only one called, and a later assignment replaces the earlier one.
    public static RefreshDeviceInterface mRefreshDevice;

    /**
     * 更新接口
     */
    public interface RefreshProtectInterface {
        /**
         * The enable flag is passed as an int rather than a boolean, so callers pass the raw
         * status value for the device identified by did.
         */
        void refreshProtectStatus(String did, int enable);
    }

    // Static holder for the protection-status listener; stays null until some class assigns it, so
    // callers must check before use.
    public static RefreshProtectInterface mRefreshProtectInterface;
    // ===========注册push=================================

    public interface RegisPushInterface {
        void regisPush();
    }

    // Static hook for push registration; only one registrant is held at a time.
    public static RegisPushInterface regisPush;

    public static boolean isNeed = false;

    // Action string of the delete broadcast handled by the delete receiver; senders must use the
    // same value or the receiver never fires.
    private static final String DEL_ACTION = "com.setting.del";
    private CameraInfoReceiver receiver;
    private MyDelBroadReciver delreceiver;
    private IHomeMainActivity.exitAppBroadcast broadcast;
    private String lastToken;
    private DatabaseUtil dbUtil;
    private ACTOneByOneDB actDB;
    public Dialog dia;
    private String accountName;
    private RelativeLayout rlTop;
    private Context mContext;
    private BridgeService mBridgeService;
    private boolean isNewDeviceFound;
    private String[] serviceCameraUid;
    private ArrayList<String> serviceSmartUidLists;
    private ArrayList<String> serviceUploadSmartUidLists;
    boolean isFristLogin;
    // ==定位==
    private int currentLocatViewId;
    private DevLocationInfo locatInfo;
    private int serverStatus;
    private AudioManager mAudioManager;
    private int currentVolume;
    // 本地摄像机的集合
    private String localCameraUid[] = null;
    // 本地智能设备的集合
    private String localSmartMac[] = null;
    // 本地上传的智能设备的集合
    private String localUploadSmartMac[] = null;
    // 服务端智能设备的集合
    private String serviceSmartMac[] = null;
    // 服务端上传的智能设备的集合
    private String serviceUploadSmartMac[] = null;

    private ArrayList<String> setviceCameraTempLists;
    private ArrayList<String> deleteSmartMac;
    private ArrayList<String> uploadSmartMac;

    private List<String> statusList;

    private LoginTokenDB loginDB;
    private String loginResultNew;

    private Handler getHandler;

    private ImageButton show_updateinfo;
    // -1 marks that the auto-login state has not been set yet.
    private int IsAutoLogin = -1;
    private static final String STR_MSG_PARAM = "msgparam";
    private static final String STR_DID = "did";

    private NoScrollViewPager am_viewpager;
    // Created at construction so the pager's fragment list is never null, even before any page is
    // added.
    private ArrayList<Fragment> fragList = new ArrayList<>();

    /**
     * 添加设备按钮
     */
    private ImageView ihmtb_add_iv;
    public static IndexBottomView ahm_radiogroup;
    // Static, so the last interface result is shared by every instance and survives this screen
    // being recreated.
    public static NewInterFaceResult mNewInterFaceResult;
    private UserInfo userInfo;
    private TextView updatebutton;
    private Dialog mNotAlarmDialogSOS;
    private DualAuthenticationTwoDialog mDualAuthenticationTwoDialog;
    private String userid;
    private RelativeLayout detail_ll2;
    private TextView know;
    private TextView detail_info;
    private String authkey;
    private String ver;
    private ProgressDialog progressDialog;
    private CustomProgressDialog cProgressDialog;
    private String ali_push_token;

    private MenuAdapter menuAdapter;
    private String accname;
    private String accpwd;

    private Set<String> tags;
    private Set dbCameraUID;
    private Set dbNVSUID;
    private int isThirdLogin;
    private boolean isAddNewCamera;
    private HashMap<String, Boolean> isNetAddCamera;
    // Request codes and message ids are final instance fields rather than constants, so each must
    // be assigned exactly once in every constructor path before use.
    private final int SCAN_QR_REQUEST;
    private boolean isHideInfo;
    private boolean isGetPartDate;
    private boolean hasCheckDualauthentication;
    private boolean ipcDateTime;
    /**
     * 服务Activity通讯接口
     */
    private ServiceConnection mConn;
    private Handler authenticationConnectHandler;
    private Handler ConnectHandler;
    private Set<String> networkMarkNewCamera;
    Handler handlerIpCheck;
    Runnable runnableIpCheck;
    private final int FLOAT_SHOW;
    private final int DELETE_REFRESH;
    private final int MODIFY_PWD;
    private final int MODIFY_CAMERA_PWD;
    private final int CLICK_SETTING_CALLBACK;
    private ApiCallBack requestCallback1;
    private ArrayList<String> deleteCameraLists;
    private ArrayList<String> addCameraLists;
    private Map<String, AddCameraBean> addCameraMap;
    private int option;
    private ApiCallBack requestCallback2;
    private AlarmInfoBroadCastReceiver alarmreceiver;
    private final int AUTO_LOGIN_FAILURE;
    private final int AUTO_LOGIN_SUCCESS;
    // Static 4G camera lists are shared across the app and are never cleared by this declaration,
    // so entries stay until something removes them.
    public static ArrayList flow4GCameraOnline = new ArrayList();
    public static ArrayList flow4GCamera = new ArrayList();
    protected Handler rHandler;
    private final int SNAPSHOT;

    private boolean getWebDataSucess;
    private Handler upDateDataHandler;
    private Handler regisXGpush;

    public Set<String> nvsCallBackCameraMap;
    public Set<String> nvsLocalCameraMap;
    private boolean personContain;
    // 获取感应器的参数
    private Handler getSensorParamHandler;

    public boolean isNeedGetData;

    private Handler TextHandler;
    private Handler TextPushHandler;
    private Handler waitHandler;
    private Handler SensorStatusHandler;
    private Handler DeviceTypeHandler;
    private Handler updateSensorHandler;
    private Handler AddCameraResult;
    private boolean isHaveCameraFromNet;

    // Update download address comes from the shared Custom configuration; the downloaded package
    // is saved under the fixed name below, so a new download overwrites the previous file.
    private static final String uriUpdate = Custom.apkupdate;
    private static final String UPDATE_SAVENAME = "update.apk";
    private Handler alramHandler;
    private RelativeLayout update_rl;

    private int fileLength;
    private int downlaodLength;
    Handler downhandler;
    Handler stopppppHandler;
    Handler changePushHandler;
    Handler nvssensorHandler;
    Handler menuUpdateHandler;
    Handler handler;

    private String downloadurl = null;

    private NewWifiReceiver wifiReceiver;

    private String smartType;
    MediaPlayer sensorMediaPlayer;
    public Handler MediaPlayerHandler;

    /**
     * 网络出错弹窗提示
     */
    private NetWorkErrDialog dialogErrNetWork;

    // Holds the time of the previous press, used to compare against the next one.
    private long firstime;

}
