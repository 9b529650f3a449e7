/*
 * Builds and drives one compact camera tile for the device list, filled from a map of camera
 * fields and attached by the caller through getView(). The constructor inflates the layout, finds
 * its views, fills in name, ID, status text, thumbnail, arm icon and sub-device grid from the map
 * and local stores, then attaches click handlers. Each tile has a hidden action panel that
 * controllerUpperView opens or closes; static positions shared by every instance let the tile that
 * opens its panel close the panel of the tile touched before it, found through
 * layoutControl.listSmalls. The SD action sends a record-parameter request through NativeCaller;
 * the answer comes back through the BridgeService SD card callback, which posts to rHandler to
 * open playback or show a toast. Public getters expose child views so the owning controller can
 * update status, progress and signal fields later.
 */
package vstc.CSAIR.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.common.bean.SmartZoneBean;
import com.common.content.ContentCommon;
import com.common.data.LocalCameraData;
import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;
import com.common.util.OnClickUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vstc.CSAIR.activity.CDeviceWeakPwdSettingActivity;
import vstc.CSAIR.activity.EnvironmentDetailsActivity;
import vstc.CSAIR.activity.ITFPlayActivity;
import vstc.CSAIR.activity.SCameraSettingMainActivity;
import vstc.CSAIR.adapter.RziControlAdapter;
import vstc.CSAIR.bean.RebootBean;
import vstc.CSAIR.bean.RziInfraredDevice;
import vstc.CSAIR.bean.db.DbCloudCanShow;
import vstc.CSAIR.bean.db.IsSupportCS;
import vstc.CSAIR.client.R;
import vstc.CSAIR.controller.LayoutControl;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.fragment.MenuIndexFragment;
import vstc.CSAIR.mk.ai.helper.AiHelper;
import vstc.CSAIR.mk.dualauthentication.ap.ApManager;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationData;
import vstc.CSAIR.mk.widgts.NetCheckTipDialog;
import vstc.CSAIR.mvp.helper.CloudCacheManager;
import vstc.CSAIR.rx.RxOnFinishListenner;
import vstc.CSAIR.rzi.DeviceControlDetailsActivity;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.utils.WifiUtils;
import vstc.CSAIR.utils.cloud.CloudButtoClickHelper;
import vstc.CSAIR.utilss.DatabaseUtil;
import vstc.CSAIR.utilss.SystemVer;
import vstc.CSAIR.widgets.recordsliderview.utils.DialogUtils;
import vstc.CSAIR.widgets.recordsliderview.utils.JSONUtils;
import vstc.CSAIR.widgets.recordsliderview.utils.MyDBUtils;

import vstc2.nativecaller.NativeCaller;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.FinalConstants;
import vstc2.net.okhttp.HttpConstants;
import vstc2.net.okhttp.VscamApi;

/**
 * One instance per camera row. It is its own click, grid-item, SD card callback and
 * progress-timeout listener, and takes the calls the list makes through IndexViewItemInterface.
 */
public class SmallCamearLayout implements AdapterView.OnItemClickListener, View.OnClickListener,BridgeService.SDCardInterface, CustomProgressDialog.OnTimeOutListener, IndexViewItemInterface {
    private static final String TAG = "SmallCamearLayout";
    private static HashMap<String, Integer> sdMap = new HashMap<String, Integer>();
    /**
     * The user, password and name saved when an SD request is sent, read back by rHandler when the
     * answer arrives. They are static, so a later SD request from any tile overwrites them.
     */
    private static String sdUser;
    private static String sdPwd;
    private static String sdName;
    private ImageView devicesSetupIc;
    private ImageView imis_sd_iv;
    private GridView imis_gridview;
    private HorizontalScrollView imis_hscrollview;
    private TextView imis_cname_tv, imis_uid_tv;
    private TextView imis_status_tv;

    private ImageView imis_camera_iv;
    private ImageView imis_pwd_alert_iv,iv_singnal_quality;
    private TextView imis_4g_num;
    private MarqueeTextView imis_small_4g_status,tv_singnal_quality;
    private ImageView imis_ai_iv;
    private ImageView imis_setting_iv;
    private ImageView imis_storage_iv,iv_ap;
    private TextView tv_ap;
    private ImageView imis_line_iv0, imis_line_iv;
    private RelativeLayout imis_bottom_relative, rl_ap ,small_llt_4g_status; //背景
    private RelativeLayout imis_more_bottom_relative, imis_more_upper_relative;
    private LinearLayout imis_ai_linear, imis_sd_linear, imis_setting_linear, imis_storage_linear, ll_ap;
    private ImageView imis_more_bottom_iv, imis_more_upper_iv;//标记下的，
    private LinearLayout imis_upper_linear;
    private LinearLayout imis_progress_linear, imis_progress_whole_linear;
    private TextView imis_progress_tv;
    private ProgressBar imis_progressbar;
    private ImageView imis_pro_done_iv;
    /**
     * Tile positions shared by all instances: tempClickPos is the last position passed to
     * controllerUpperView and oldClickPos the one before it. Together they decide whose panel gets
     * closed.
     */
    private static int oldClickPos = -1;
    private static int tempClickPos = -1;
    /**
     * Panel views of the tile being opened (c_) and of the tile touched before it (l_), looked up
     * through layoutControl.listSmalls in controllerUpperView.
     */
    private RelativeLayout c_imis_more_upper_relative;
    private LinearLayout c_imis_upper_linear;
    private RelativeLayout l_imis_more_upper_relative;
    private LinearLayout l_imis_upper_linear;
    private RelativeLayout rl_click;
    private TextView rebootTipTv;
    private CalendarDialog calendarDialog;

    private ImageView imis_dual_iv;

    private View mOfflineView;
    /**
     * Connection status last read from MenuIndexFragment.statusMap for this did. If the map has no
     * entry, the previous value stays, starting at 0.
     */
    private int actualStatus;
    private int status;
    private String name, did, pwd, user;
    private String source;
    private String deviceType;
    private int p2pMode;
    /**
     * Sub-devices shown in the grid. getRziDeviceData replaces this list, and onItemClick indexes
     * it by grid position, so it must be the same list the adapter was given.
     */
    private List<RziInfraredDevice> mRziInfraredDeviceList;
    private RziControlAdapter mRziControlAdapter;


    private ImageView imis_lock_iv;
    private View yunmore;
    private boolean isPassWrodRight = true;
    private MenuIndexFragment menuIndexFragment;
    private Map<String, Object> mapItem;
    private int pos;
    private Context mContext;
    private LayoutControl layoutControl;
    private int type_zoom;
    private View rView;
    /**
     * Loading dialog shown while a cloud button request runs. A new one is made only if none is
     * currently showing.
     */
    private ProgressDialog dismissCustomDialog;
    private DatabaseUtil databaseUtils;


    /**
     * The order is required: initViews must find the child views before initValues writes into
     * them, and initListener attaches handlers to those same views.
     */
    public SmallCamearLayout(Context context, MenuIndexFragment menuIndexFragment, Map<String, Object> mapItem, int pos, LayoutControl layoutControl) {
        this.mContext = context;
        this.menuIndexFragment = menuIndexFragment;
        this.mapItem = mapItem;
        this.pos = pos;
        this.layoutControl = layoutControl;
        // Inflated with no parent, so the root's layout attributes take effect only when the
        // caller adds the view to a container.
        rView = LayoutInflater.from(mContext).inflate(R.layout.item_menuindex_small, null);
        databaseUtils = new DatabaseUtil(mContext);
        initViews();
        initValues();
        initListener();
    }

    /**
     * Resolves every child view of rView into fields. The cloud icon (yun_ic) gets its click
     * listener here instead of in initListener.
     */
    private void initViews() {
        iv_singnal_quality=(ImageView)rView.findViewById(R.id.iv_singnal_quality);
        tv_singnal_quality=(MarqueeTextView)rView.findViewById(R.id.tv_singnal_quality);
        small_llt_4g_status=(RelativeLayout)rView.findViewById(R.id.small_llt_4g_status);
        imis_uid_tv = (TextView) rView.findViewById(R.id.imis_uid_tv);
        imis_status_tv = (TextView) rView.findViewById(R.id.imis_status_tv);
        rl_click = (RelativeLayout) rView.findViewById(R.id.rl_click);
        imis_4g_num=(TextView)rView.findViewById(R.id.imis_uid_4g_num);
        // A TextView scrolls its marquee only while selected or focused, so selecting the status
        // text lets long text scroll.
        imis_status_tv.setSelected(true);
        imis_small_4g_status =(MarqueeTextView)rView.findViewById(R.id.imis_small_4g_status);

        imis_cname_tv = (TextView) rView.findViewById(R.id.imis_cname_tv);
        imis_lock_iv = (ImageView) rView.findViewById(R.id.imis_lock_iv);
        imis_camera_iv = (ImageView) rView.findViewById(R.id.imis_camera_iv);
        imis_pwd_alert_iv = (ImageView) rView.findViewById(R.id.imis_pwd_alert_iv);
        imis_more_bottom_iv = (ImageView) rView.findViewById(R.id.imis_more_bottom_iv);
        imis_more_upper_iv = (ImageView) rView.findViewById(R.id.imis_more_upper_iv);
        rl_ap = (RelativeLayout) rView.findViewById(R.id.rl_ap);
        ll_ap = (LinearLayout) rView.findViewById(R.id.ll_ap);
        iv_ap = (ImageView) rView.findViewById(R.id.iv_ap);
        tv_ap = (TextView) rView.findViewById(R.id.tv_ap);
        imis_ai_iv = (ImageView) rView.findViewById(R.id.imis_ai_iv);
        imis_setting_iv = (ImageView) rView.findViewById(R.id.imis_setting_iv);
        imis_sd_iv = (ImageView) rView.findViewById(R.id.imis_sd_iv);
        imis_storage_iv = (ImageView) rView.findViewById(R.id.imis_storage_iv);
        imis_line_iv0 = (ImageView) rView.findViewById(R.id.imis_line_iv0);


        imis_line_iv = (ImageView) rView.findViewById(R.id.imis_line_iv);
        imis_bottom_relative = (RelativeLayout) rView.findViewById(R.id.imis_bottom_relative);
        imis_more_bottom_relative = (RelativeLayout) rView.findViewById(R.id.imis_more_bottom_relative);
        imis_more_upper_relative = (RelativeLayout) rView.findViewById(R.id.imis_more_upper_relative);
        imis_upper_linear = (LinearLayout) rView.findViewById(R.id.imis_upper_linear);
        imis_ai_linear = (LinearLayout) rView.findViewById(R.id.imis_ai_linear);
        imis_sd_linear = (LinearLayout) rView.findViewById(R.id.imis_sd_linear);
        imis_setting_linear = (LinearLayout) rView.findViewById(R.id.imis_setting_linear);
        imis_storage_linear = (LinearLayout) rView.findViewById(R.id.imis_storage_linear);

        imis_gridview = (GridView) rView.findViewById(R.id.imis_gridview);
        imis_hscrollview = (HorizontalScrollView) rView.findViewById(R.id.imis_hscrollview);

        imis_progress_tv = (TextView) rView.findViewById(R.id.imis_progress_tv);
        imis_progressbar = (ProgressBar) rView.findViewById(R.id.imis_progressbar);
        imis_pro_done_iv = (ImageView) rView.findViewById(R.id.imis_pro_done_iv);
        imis_progress_whole_linear = (LinearLayout) rView.findViewById(R.id.imis_progress_whole_linear);

        imis_progress_linear = (LinearLayout) rView.findViewById(R.id.imis_progress_linear);
        rebootTipTv = (TextView) rView.findViewById(R.id.root_tip_tv);
        imis_dual_iv=(ImageView)rView.findViewById(R.id.imis_dual_iv);

        yunmore =rView.findViewById(R.id.yun_ic);
        yunmore.setOnClickListener(this);
        devicesSetupIc=(ImageView)rView.findViewById(R.id.setup_ic);

        mOfflineView = rView.findViewById(R.id.offline_view);

    }

    /**
     * Reads the device fields from mapItem. pppp_status, camera_type and camera_type_zoom are
     * unboxed from Integer, so a missing key throws NullPointerException and the constructor
     * fails.
     */
    private void initValues() {
            did = (String) mapItem.get("cameraid");
            pwd = (String) mapItem.get("camera_pwd");
            name = (String) mapItem.get("camera_name");
            user = (String) mapItem.get("camera_user");
            deviceType = (String) mapItem.get("camera_type_link");
            status=(Integer)mapItem.get("pppp_status");
            source = (String) mapItem.get("camera_source");
            p2pMode = (Integer) mapItem.get("camera_type");
            type_zoom = (Integer) mapItem.get("camera_type_zoom");

        imis_cname_tv.setText(name);
        imis_uid_tv.setText(did);
        // The thumbnail is the file named by the device ID inside the SD card images directory.
        String headPath = ContentCommon.BASE_SDCARD_IMAGES + did;

        // Any exception from Glide is swallowed, and the image view keeps the picture it already
        // had.
        try {
            Glide.with(mContext).load(headPath).asBitmap().centerCrop().into(imis_camera_iv);

        }catch (Exception e){

        }
        // For pppp_status -1, 0, 1 or 4, the server status is used instead. Example: pppp_status 4
        // with camera_serverstatus 6 gives the device_not_on_line text. Because of this fallback,
        // the branches for 0 and 1 below are reached only when the server status itself is 0 or 1.
        int cameraStatus = (int) mapItem.get("pppp_status");
            if (cameraStatus == -1 || cameraStatus == 0 || cameraStatus == 1||cameraStatus==4) {
                cameraStatus = (int) mapItem.get("camera_serverstatus");
            }
            int imis_status_tvId;
            //此处需要判断设备是否在线
            if (cameraStatus == 5) {
                // Status 5 reads as connecting if LocalCameraData lists the device as online, and
                // as invalid ID otherwise.
                if (LocalCameraData.queryOnlineCamera(did)) {
                    imis_status_tvId = com.common.R.string.pppp_status_connecting;
                } else {
                    imis_status_tvId = com.common.R.string.pppp_status_invalid_id;
                }
            } else if (cameraStatus == 3) {
                imis_status_tvId = com.common.R.string.pppp_status_connect_failed;
            } else if (cameraStatus == 6 || cameraStatus == 7) {
                imis_status_tvId = com.common.R.string.device_not_on_line;
            } else if (cameraStatus == 0) {
                imis_status_tvId = com.common.R.string.pppp_status_connecting;
            } else if (cameraStatus == 1) {
                imis_status_tvId = com.common.R.string.pppp_status_initialing;
            } else if (cameraStatus == 8 || cameraStatus == 9 || cameraStatus == 10) {
                // For statuses 8 to 10, a camera_major or camera_minor permission from dual
                // authentication shows connecting instead of the wrong-password text.
                String permission = DualauthenticationData.getInstance().getPermission(did);
                if (permission.equals("camera_major") || permission.equals("camera_minor")) {
                    imis_status_tvId = com.common.R.string.pppp_status_connecting;
                } else {
                    imis_status_tvId = com.common.R.string.pppp_status_wrongpwd;
                }
            } else if (cameraStatus == 20) {
                imis_status_tvId = com.common.R.string.overwatch;
            } else {
                imis_status_tvId = com.common.R.string.pppp_status_online;
            }
            imis_status_tv.setText(imis_status_tvId);
            // This runs after the text chosen above, so an authentication status of -2100 always
            // overrides it.
            if (LocalCameraData.getCameraDualAuthenticationStatus(did) == -2100) {
                imis_status_tv.setText(mContext.getResources().getString(com.common.R.string.dualauthentication_error));
            }

        // The lock icon appears only for cameras that LocalCameraData reports as linked. Its image
        // shows whether the stored flag is 1.
        if (isAlarmCamera(did)){
                imis_lock_iv.setVisibility(View.VISIBLE);
                if (isAlarmZone(did)==1){
                    imis_lock_iv.setImageResource(R.drawable.onekey_protect);
                }else {
                    imis_lock_iv.setImageResource(R.drawable.onekey_protect_no);
                }
            }else {
                imis_lock_iv.setVisibility(View.GONE);
            }
            // A tap closes any open panel first. A zone with source 0 and status 3 to 7, or 8 to
            // 10, gets a toast and no command. A zone with source 1 never sends a command. Any
            // other zone toggles through sendLinkCameraCommand with mode 2.
            imis_lock_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    controllerUpperView(pos, false);
                    SmartZoneBean smartZoneBean = LocalCameraData.getBean(did);
                    if(smartZoneBean!=null){
                        if (smartZoneBean.getSource() == 0){
                            int status = LocalCameraData.getCameraStatus(smartZoneBean.getId());
                            if (status == 3|| status == 4 || status == 5 || status == 6 || status == 7) {
                                Toast.makeText(mContext, com.common.R.string.main_setting_prompt, Toast.LENGTH_SHORT).show();
                                return;
                            } else if (status == 8 || status == 9 || status == 10) {
                                Toast.makeText(mContext, com.common.R.string.settting_device_wrongpwd, Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        if (smartZoneBean.getSource() != 1){
                            sendLinkCameraCommand(smartZoneBean,2);
                        }
                    }

                }
            });
        // The sub-device grid is shown only when the firmware version saved for this did supports
        // either device family, and only when at least one sub-device is stored.
        if(SystemVer.isSupportRzi(did,getSystemVer(did))||SystemVer.isSupportRzi_zigbee(did,getSystemVer(did))){
                List<RziInfraredDevice> mRziInfraredDeviceList = getRziDeviceData(did);
                if(mRziInfraredDeviceList.size()>0){
                    imis_hscrollview.setVisibility(View.VISIBLE);
                    DisplayMetrics dm = new DisplayMetrics();
                    ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
                    float density = dm.density;
                    // Each item takes 104 dp of grid width but only 100 dp of column, leaving 4 dp
                    // spare per item. Example: density 2.0 with 3 devices gives a grid 624 px wide
                    // and 200 px columns.
                    int gridviewWidth = (int) (density * (104) * mRziInfraredDeviceList.size());

                    int item_width = (int) (100 * density);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,
                            LinearLayout.LayoutParams.FILL_PARENT);
                    imis_gridview.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
                    imis_gridview.setColumnWidth(item_width); // 设置列表项宽
                    imis_gridview.setStretchMode(GridView.NO_STRETCH);
                    // With one column per device, all items sit in a single row that the
                    // surrounding HorizontalScrollView scrolls sideways.
                    imis_gridview.setNumColumns(mRziInfraredDeviceList.size()); // 设置列数量=列表集合数

                    mRziControlAdapter = new RziControlAdapter(mContext,mRziInfraredDeviceList,2);
                    imis_gridview.setAdapter(mRziControlAdapter);
                }else{
                    imis_hscrollview.setVisibility(View.GONE);
                }
            }else{
                imis_hscrollview.setVisibility(View.GONE);
            }
            if(did!=null){
                LogTools.d("pwd","设备密码：***,状态："+cameraStatus);
                // The weak-password icon appears only when the stored password equals this literal
                // and the status from the fallback above is 2.
                if(LocalCameraData.getCameraPwd(did).equals("888888")&&cameraStatus==2){
                    imis_pwd_alert_iv.setVisibility(View.VISIBLE);
                }else{
                    imis_pwd_alert_iv.setVisibility(View.GONE);
                }
            }

            // The icon is only ever made visible here, never hidden, so other permissions keep the
            // layout's default visibility.
            if(DualauthenticationData.getInstance().getPermission(did).equals("camera_minor")){
                imis_dual_iv.setVisibility(View.VISIBLE);
            }

        // Sizing the panel needs the measured tile size, which is not known yet, so it is left to
        // timerHandler after 500 ms.
        timerHandler.sendEmptyMessageDelayed(1,500);

     calendarDialog=new CalendarDialog(mContext);


            // Restores the reboot progress bar for a tile rebuilt during a countdown. The entry
            // keyed by this tile's position must have a count that is nonzero and below 60, for
            // example 30.
            for(Map.Entry<Integer,RebootBean> entry : LayoutControl.mapTimers.entrySet()){
                int mapPos = entry.getKey();
                RebootBean rebootBean = entry.getValue();
                if ((mapPos==pos)&& rebootBean.count!=0 &&rebootBean.count <60){
                    if (imis_progress_whole_linear !=null){
                        imis_progress_whole_linear.setVisibility(View.VISIBLE);
                    }
                }
            }

           // Lets the cloud cache manager update this tile's storage icon as the download status
           // of this device changes.
           CloudCacheManager.l().setDownLoadStatuesListenner(mContext, did, imis_storage_iv);
    }
//发送布撤防指令
    private void sendLinkCameraCommand(SmartZoneBean smartZoneBean ,int operationCMD){
        // The flag and password come from LocalCameraData under the zone's own ID. The password is
        // placed in both login fields of the CGI query sent through TransferMessage.
        String deviceId = smartZoneBean.getId();
        int serverAlert = smartZoneBean.getisFlagstatus();
        String camera_pwd = LocalCameraData.getCameraPwd(deviceId);
        if (operationCMD ==2){
            // A stored flag of 1 is stored as 0 and the camera is sent cmd=0, a flag of 0 the
            // other way round. Other flag values send nothing.
            if (serverAlert ==1){
                LocalCameraData.UpdateCameraGetisFlagstatus(deviceId, 0);
                imis_lock_iv.setImageResource(R.drawable.onekey_protect_no);
                NativeCaller.TransferMessage(deviceId, "set_sensorstatus.cgi?cmd=0&loginuse=admin&loginpas="+camera_pwd+"&user=admin&pwd="+camera_pwd,1);//关闭布防
            }else if (serverAlert ==0){
                LocalCameraData.UpdateCameraGetisFlagstatus(deviceId, 1);
                imis_lock_iv.setImageResource(R.drawable.onekey_protect);
                NativeCaller.TransferMessage(deviceId, "set_sensorstatus.cgi?cmd=1&loginuse=admin&loginpas="+camera_pwd+"&user=admin&pwd="+camera_pwd,1);//开启布防
            }
        }else if (operationCMD ==0){
            // Mode 0 writes flag 0 and sends cmd=0 whatever the stored flag is. Only mode 2 is
            // passed anywhere in this file.
            LocalCameraData.UpdateCameraGetisFlagstatus(deviceId, 0);
            imis_lock_iv.setImageResource(R.drawable.onekey_protect);
            NativeCaller.TransferMessage(deviceId, "set_sensorstatus.cgi?cmd=0&loginuse=admin&loginpas="+camera_pwd+"&user=admin&pwd="+camera_pwd,1);//开启布防
        }else if (operationCMD ==1){
            // Mode 1 writes flag 1 and sends cmd=1 whatever the stored flag is.
            LocalCameraData.UpdateCameraGetisFlagstatus(deviceId, 1);
            imis_lock_iv.setImageResource(R.drawable.onekey_protect_no);
            NativeCaller.TransferMessage(deviceId, "set_sensorstatus.cgi?cmd=1&loginuse=admin&loginpas="+camera_pwd+"&user=admin&pwd="+camera_pwd,1);//关闭布防
        }

    }
        /**
         * Posts the uid to the cloud can-show endpoint. Only a 200 response is stored, as a
         * DbCloudCanShow row holding the allow flag and the current time. Failures and other codes
         * leave the database as it was.
         */
        public void saveStatus(final MyDBUtils dbUtils, final String did) {
        VscamApi.L().runPost(HttpConstants.CLOUD_CAN_SHOW, JSONUtils.getJson("uid", did), new
                ApiCallBack() {
                    @Override
                    public void onFailure(String exception) {
                    }
                    @Override
                    public void onResponse(int code, String msg) {
                        if (code == 200) {
                            boolean allow = JSONUtils.getBool(msg, "allow");
                            dbUtils.save(new DbCloudCanShow(did, System.currentTimeMillis(), allow));
                        }
                    }
                });
    }


    /**
     * Every clickable child except the lock, the cloud icon and the bottom area goes to onClick.
     * The tile also registers itself with BridgeService to receive SD card answers.
     */
    private void initListener() {
        imis_gridview.setOnItemClickListener(this);
        imis_pwd_alert_iv.setOnClickListener(this);
        rl_click.setOnClickListener(this);
        imis_more_bottom_iv.setOnClickListener(this);
        imis_more_upper_iv.setOnClickListener(this);
        imis_more_bottom_relative.setOnClickListener(this);
        imis_more_upper_relative.setOnClickListener(this);
        imis_ai_linear.setOnClickListener(this);
        imis_sd_linear.setOnClickListener(this);
        imis_setting_linear.setOnClickListener(this);
        imis_storage_linear.setOnClickListener(this);
        ll_ap.setOnClickListener(this);


        BridgeService.setSDCardInterface(this);
        // Tapping the tile body outside the buttons closes the action panel of the previously
        // touched tile.
        imis_bottom_relative.setOnClickListener(new View.OnClickListener() {//转圈圈的布局点击关闭掉
            @Override
            public void onClick(View v) {
                controllerUpperView(pos, false);
            }
        });


    }

    public View getView() {
        return rView;
    }
    /**
     * Returns the firmware version saved for this device in the system_firm preferences, or "0"
     * when none is stored.
     */
    private String getSystemVer(String did){
        SharedPreferences pref = mContext.getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        String systemver = pref.getString(did, "0");
        return systemver;
    }

    /**
     * Merges two tables into the grid list. Every infrared row is kept. Zigbee rows are kept only
     * when their mark starts with 80, 71 or 42, and the prefix sets the type: "71…" becomes
     * Zigbee_Socket. The database is opened before both queries and closed after them.
     */
    private List<RziInfraredDevice> getRziDeviceData(String did) {
        mRziInfraredDeviceList = new ArrayList<>();
        databaseUtils.open();
        Cursor c = databaseUtils.findRZIDev(did);
        while (c.moveToNext()) {
            RziInfraredDevice info = new RziInfraredDevice();
            info.mac = c.getString(c.getColumnIndex("mac"));
            info.name = c.getString(c.getColumnIndex("name"));
            info.type = c.getString(c.getColumnIndex("type"));
            mRziInfraredDeviceList.add(info);
        }
        c.close();
        Cursor cZigbee = databaseUtils.findRZIZIGBEEDev(did);
        while (cZigbee.moveToNext()) {
            String mark = cZigbee.getString(cZigbee.getColumnIndex("mark"));
            if (mark.startsWith("80") || mark.startsWith("71") || mark.startsWith("42")) {
                RziInfraredDevice info = new RziInfraredDevice();
                info.mac = cZigbee.getString(cZigbee.getColumnIndex("mac"));
                info.name = cZigbee.getString(cZigbee.getColumnIndex("name"));
                if (mark.startsWith("80")) {
                    info.type = "Zigbee_Bulb";
                } else if (mark.startsWith("71")) {
                    info.type = "Zigbee_Socket";
                } else if (mark.startsWith("42")) {
                    info.type = "Zigbee_Environment";
                }
                mRziInfraredDeviceList.add(info);
            }
        }
        cZigbee.close();
        databaseUtils.close();
        return mRziInfraredDeviceList;
    }


    /**
     * True when LocalCameraData marks the camera as linked, which decides whether the lock icon
     * appears.
     */
    private boolean isAlarmCamera(String uid) {
        return LocalCameraData.getCameraInfoLink(uid);

    }
    /**
     * The stored arm flag. The icon code treats 1 as armed and any other value as not.
     */
    private int isAlarmZone(String uid) {
        return LocalCameraData.getCameraGetisFlagstatus(uid);

    }
    /**
     * Shows the offline overlay and greys both the status and the name text.
     */
    @Override
    public void setOfflineView(){

        mOfflineView.setVisibility(View.VISIBLE);
        imis_status_tv.setTextColor(mContext.getResources().getColor(R.color.tc_99));

        imis_cname_tv.setTextColor(mContext.getResources().getColor(R.color.tc_99));
    }

    /**
     * Hides the overlay but restores only the name colour; the status text keeps the grey that
     * setOfflineView set.
     */
    @Override
    public void setNormalView() {
        mOfflineView.setVisibility(View.GONE);
        imis_cname_tv.setTextColor(mContext.getResources().getColor(R.color.black));
    }

    /**
     * Acts only on this tile's device when its low-power click flag is 1. It clears the flag, then
     * after 2 seconds showHandler simulates an SD tap and starts polling.
     */
    @Override
    public void getLowPowerClickStatus(String u) {
        if (u != null && u.length() > 0 && u.equals(did)) {
            if (LocalCameraData.getLowPowerClickStatus(did) == 1) {
                LocalCameraData.removeLowPowerClickStatus(did);
                showHandler.sendEmptyMessageDelayed(1, 2000);
            }
        }
    }


    /**
     * Both methods are required by IndexViewItemInterface and do nothing for this tile.
     */
    @Override
    public void updateCloudTf() {
    }

    @Override
    public void clearViewStatus() {

    }

    /**
     * Status is read again at tap time, and only status 2 opens a sub-device. Environment sensors
     * go to EnvironmentDetailsActivity with their MAC. Other types go to
     * DeviceControlDetailsActivity with position, type, MAC and name. Status 6 and any status not
     * listed give the same not-online toast.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int status = LocalCameraData.getCameraStatus(did);
        if(status==2){
            if(mRziInfraredDeviceList.get(position).type.equals("Zigbee_Environment")){
                Intent intent = new Intent(mContext, EnvironmentDetailsActivity.class);
                intent.putExtra("did",did);
                intent.putExtra("pwd",pwd);
                intent.putExtra("mac",mRziInfraredDeviceList.get(position).getdeviceMac());
                mContext.startActivity(intent);
            }else{
                Intent intent = new Intent(mContext, DeviceControlDetailsActivity.class);
                intent.putExtra("did", did);
                intent.putExtra("pwd", pwd);
                intent.putExtra("pos", position);
                intent.putExtra("type", mRziInfraredDeviceList.get(position).type);
                intent.putExtra("mac", mRziInfraredDeviceList.get(position).mac);
                intent.putExtra("name", mRziInfraredDeviceList.get(position).name);
                mContext.startActivity(intent);
            }
        }else if (status == 8 || status == 9 || status == 10) {
            Toast.makeText(mContext,mContext.getResources().getString(com.common.R.string.pppp_status_wrongpwd),Toast.LENGTH_SHORT).show();
        } else if (status == 6) {
            Toast.makeText(mContext,mContext.getResources().getString(com.common.R.string.device_not_on_line),Toast.LENGTH_SHORT).show();
        } else if (status == 5) {
            Toast.makeText(mContext,mContext.getResources().getString(com.common.R.string.pppp_status_invalid_id),Toast.LENGTH_SHORT).show();
        } else if (status == 0) {
            Toast.makeText(mContext,mContext.getResources().getString(com.common.R.string.pppp_status_connecting),Toast.LENGTH_SHORT).show();
        } else if (status == 1) {
            Toast.makeText(mContext,mContext.getResources().getString(com.common.R.string.pppp_status_initialing),Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext,mContext.getResources().getString(com.common.R.string.device_not_on_line),Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clearing doSdFlag stops a pending SD answer from opening playback once the user has
            // chosen live view. Status 20 gives a retry toast instead of opening playback.
            case R.id.rl_click:
                LocalCameraData.clearLowPowerClickStatus();
                FinalConstants.doSdFlag = false;
                // Finds this did's entry in the shared status map. If there is none, actualStatus
                // keeps its earlier value.
                for (Map.Entry<String, Integer> entry : MenuIndexFragment.statusMap.entrySet()) {
                    if (did.equals(entry.getKey())) {
                        actualStatus = entry.getValue();
                    }
                }
                if (actualStatus == 20) {
                    ToastUtils.showToast(mContext, mContext.getResources().getString(com.common.R.string.overwatch_try_again));
                } else {
                    menuIndexFragment.goPlayActivity(pos,0,false);
                }

                controllerUpperView(pos, false);
                break;
            case R.id.imis_more_bottom_iv:
            case R.id.imis_more_bottom_relative://标记弹出
                // Opens this tile's panel and closes the panel of the tile touched before it.
                controllerUpperView(pos, true);
                break;
            case R.id.imis_more_upper_iv:
            case R.id.imis_more_upper_relative:
                // Hides only this tile's panel and leaves the shared positions unchanged.
                imis_upper_linear.setVisibility(View.GONE);
                imis_more_upper_relative.setVisibility(View.GONE);
                break;
            // Confirming opens the weak-password settings with the status passed as the string
            // "2". The panel closes right away, without waiting for the dialog.
            case R.id.imis_pwd_alert_iv://弱密码下对碉
                LocalCameraData.clearLowPowerClickStatus();
                new AlertDialog.Builder(mContext).setMessage(mContext.getResources().getString(com.common.R.string.smart_tip_pwd))
                        .setPositiveButton(mContext.getResources().getString(com.pay.library.R.string.str_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(mContext, CDeviceWeakPwdSettingActivity.class);
                                intent.putExtra("camera_pwd", pwd);
                                intent.putExtra("cameraid", did);
                                intent.putExtra("camera_name", LocalCameraData.getCameraName(did));
                                intent.putExtra("pppp_status", "2");
                                mContext.startActivity(intent);
                            }
                        }).setNegativeButton(mContext.getResources().getString(com.pay.library.R.string.str_cancel), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
                controllerUpperView(pos, false);
                break;
            // A fast second tap is ignored. The intent matches the settings one but also carries
            // the AI choice in a bundle. Launching is left to the LayoutControl callback; with
            // none registered, nothing opens but the panel still closes.
            case R.id.imis_ai_linear:
                if (OnClickUtils.isFastDoubleClick()) {
                    return;
                }
                LocalCameraData.clearLowPowerClickStatus();
                for (Map.Entry<String, Integer> entry : MenuIndexFragment.statusMap.entrySet()) {
                    if (did.equals(entry.getKey())) {
                        actualStatus = entry.getValue();
                    }
                }

                Intent intent = new Intent(mContext, SCameraSettingMainActivity.class);
                intent.putExtra("cameraid", did);
                intent.putExtra("camera_name", name);
                intent.putExtra("camera_type_link", deviceType);
                intent.putExtra("camera_pwd", pwd);
                intent.putExtra("pppp_status", "" + actualStatus);
                intent.putExtra("camera_source", source);
                Bundle bundle = new Bundle();
                bundle.putSerializable("camera_ai_set", SCameraSettingMainActivity.CHOICEITEM.ai);
                intent.putExtras(bundle);
                if (LayoutControl.getOnOtherOpCallBack() != null) {
                    LayoutControl.getOnOtherOpCallBack().onClickSetting(pos, did, intent);
                }
                controllerUpperView(pos, false);
                break;

            // ApManager handles the Wi-Fi connect request and is given the AP icon and label to
            // update.
            case R.id.ll_ap:
                ApManager.getInstance().cmdConnectWifi(did, iv_ap,tv_ap);
                break;
            // Same guard and status lookup as the AI entry, with no bundle. Launching again
            // depends on the LayoutControl callback.
            case R.id.imis_setting_linear:
                if (OnClickUtils.isFastDoubleClick()) {
                    return;
                }
                LocalCameraData.clearLowPowerClickStatus();
                for (Map.Entry<String, Integer> entry : MenuIndexFragment.statusMap.entrySet()) {
                    if (did.equals(entry.getKey())) {
                        actualStatus = entry.getValue();
                    }
                }
                Intent intent2 = new Intent(mContext, SCameraSettingMainActivity.class);
                intent2.putExtra("cameraid", did);
                intent2.putExtra("camera_name", name);
                intent2.putExtra("camera_type_link", deviceType);
                intent2.putExtra("camera_pwd", pwd);
                intent2.putExtra("pppp_status", "" + actualStatus);
                intent2.putExtra("camera_source", source);
                if (LayoutControl.getOnOtherOpCallBack() != null) {
                    LayoutControl.getOnOtherOpCallBack().onClickSetting(pos, did, intent2);
                }
                controllerUpperView(pos, false);
                break;
            // Low-power value 23 does nothing and 22 opens SD playback directly, without any
            // status check. Otherwise a progress dialog with a 10-second timeout starts and the
            // cached status decides what happens. Status 5 shows its toast but leaves the dialog
            // up until onTimeOut closes it.
            case R.id.imis_sd_linear:
                if (OnClickUtils.isFastDoubleClick()) {
                    return;
                }
                LocalCameraData.clearLowPowerClickStatus();
                LogTools.d(TAG, "点击的数据-- did:" + did + ",user:" + user + ",pwd:***,name:" + name + ",actualStatus:" + actualStatus);
                if (LocalCameraData.LowerPowerDevices.containsKey(did) && LocalCameraData.LowerPowerDevices.get(did) == 23) {
                    return;
                }
                if (LocalCameraData.LowerPowerDevices.containsKey(did) && LocalCameraData.LowerPowerDevices.get(did) == 22) {
                    Intent intent1 = new Intent(mContext, ITFPlayActivity.class);
                    intent1.putExtra("did", did);
                    intent1.putExtra("user", user);
                    intent1.putExtra("pwd", pwd);
                    intent1.putExtra("name", name);
                    intent1.putExtra("notition", false);
                    intent1.putExtra("DB1", true);
                    mContext.startActivity(intent1);
                    return;
                }
                FinalConstants.doSdFlag = true;
                controllerUpperView(pos, false);
                startProgressDialog();
                for (Map.Entry<String, Integer> entry : MenuIndexFragment.statusMap.entrySet()) {
                    if (did.equals(entry.getKey())) {
                        actualStatus = entry.getValue();
                    }
                }
                if (actualStatus == 6 || actualStatus == 7) {
                    stopProgressDialog();
                    ToastUtils.showToast(mContext, mContext.getResources().getString(com.common.R.string.camera_list_notonline));
                } else if (actualStatus == 0 || actualStatus == 1) {
                    stopProgressDialog();
                    ToastUtils.showToast(mContext, mContext.getResources().getString(com.common.R.string.pppp_status_connecting));
                } else if (actualStatus == 8) {
                    stopProgressDialog();
                    ToastUtils.showToast(mContext, mContext.getResources().getString(com.common.R.string.pppp_status_wrongpwd));
                } else if (actualStatus == 5) {
                    ToastUtils.showToast(mContext, mContext.getResources().getString(com.common.R.string.pppp_status_invalid_id));
                } else if (actualStatus == 2) {
                    stopProgressDialog();
                    sdUser = user;
                    sdPwd = pwd;
                    sdName = name;
                    NativeCaller.PPPPGetSystemParams(did, ContentCommon.MSG_TYPE_GET_RECORD);
                } else {
                    stopProgressDialog();
                    ToastUtils.showToast(mContext, mContext.getResources().getString(com.common.R.string.camera_list_notonline));
                }
                break;
            // Network check first: when WifiUtils.netAp is true, a tip dialog is shown and nothing
            // else happens. The request needs a non-null did and an authkey other than "-1",
            // otherwise it is only logged. The loading dialog closes on either result, and only
            // success also closes the panel.
            case R.id.yun_ic:
                if (OnClickUtils.isFastDoubleClick()) {
                    return;
                }
                LocalCameraData.clearLowPowerClickStatus();
                LogTools.print("点击云存储");
                if (WifiUtils.netAp(mContext)) {
                    NetCheckTipDialog netCheckTipDialog = new NetCheckTipDialog(mContext, "", null);
                    netCheckTipDialog.showDialog();
                    return;
                }
                String authkey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
                String userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
                if (did != null && !authkey.equals("-1")) {
                    if (dismissCustomDialog == null || !dismissCustomDialog.isShowing()) {
                        dismissCustomDialog = DialogUtils.showCustomDialog(mContext, "");
                    }
                    CloudButtoClickHelper.l().onCloudButtonClick(mContext, did, pwd, new RxOnFinishListenner<Boolean>() {
                        @Override
                        public void onFinish(Boolean t) {
                            if (t) {
                                if (dismissCustomDialog != null && dismissCustomDialog.isShowing()) {
                                    dismissCustomDialog.dismiss();
                                }
                                //成功
                                controllerUpperView(pos, false);
                            } else {
                                if (dismissCustomDialog != null && dismissCustomDialog.isShowing()) {
                                    dismissCustomDialog.dismiss();
                                }
                                //失败...
                            }
                        }
                    });
                } else {
                    LogTools.print("authkey.equals(-1)");
                }
                break;
            // Same flow as the cloud icon, with the same dialog handling and outcome.
            case R.id.imis_storage_linear:
                if (OnClickUtils.isFastDoubleClick()) {
                    return;
                }
                LocalCameraData.clearLowPowerClickStatus();
                LogTools.print("点击云存储");
                if (WifiUtils.netAp(mContext)) {
                    NetCheckTipDialog netCheckTipDialog = new NetCheckTipDialog(mContext, "", null);
                    netCheckTipDialog.showDialog();
                    return;
                }
                authkey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
                userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
                if (did != null && !authkey.equals("-1")) {
                    if (dismissCustomDialog == null || !dismissCustomDialog.isShowing()) {
                        dismissCustomDialog = DialogUtils.showCustomDialog(mContext, "");
                    }
                    CloudButtoClickHelper.l().onCloudButtonClick(mContext, did, pwd, new RxOnFinishListenner<Boolean>() {
                        @Override
                        public void onFinish(Boolean t) {
                            if (t) {
                                if (dismissCustomDialog != null && dismissCustomDialog.isShowing()) {
                                    dismissCustomDialog.dismiss();
                                }
                                //成功
                                controllerUpperView(pos, false);
                            } else {
                                if (dismissCustomDialog != null && dismissCustomDialog.isShowing()) {
                                    dismissCustomDialog.dismiss();
                                }
                                //失败...
                            }
                        }
                    });
                } else {
                    LogTools.print("authkey.equals(-1)");
                }
                break;
        }
    }

    /**
     * Example: the first open on tile 3 sets the positions to old 0 and current 3, so tile 0's
     * panel is hidden and tile 3's is shown. Opening tile 5 next gives old 3, hiding tile 3's
     * panel. A close (showOrNo false) from tile 5 then gives old 5 and hides tile 5's own panel.
     */
    private void controllerUpperView(int pos, boolean showOrNo) {
        if (oldClickPos == -1) {
            oldClickPos = 0;
            tempClickPos=0;
        }
        oldClickPos = tempClickPos;
        tempClickPos = pos;
        // A failed lookup, such as a position outside listSmalls, is only logged, and the c_ and
        // l_ fields keep their earlier views.
        try {
            if (showOrNo) {
                SmallCamearLayout smallCamearLayout = layoutControl.listSmalls.get(pos);
                c_imis_upper_linear = smallCamearLayout.getSImisUpperLinear();
                c_imis_more_upper_relative = smallCamearLayout.getSImisMoreUpperRelative();
            }
            SmallCamearLayout smallCamearLayout = layoutControl.listSmalls.get(oldClickPos);
            l_imis_upper_linear = smallCamearLayout.getSImisUpperLinear();
            l_imis_more_upper_relative = smallCamearLayout.getSImisMoreUpperRelative();
        } catch (Exception e) {
            LogTools.e("SmallCamearLayout", e.toString());
        }
        if (l_imis_upper_linear != null) {
            if (l_imis_upper_linear.getVisibility() == View.VISIBLE) {
                l_imis_upper_linear.setVisibility(View.GONE);
            }
        }
        if (l_imis_more_upper_relative != null) {
            if (l_imis_more_upper_relative.getVisibility() == View.VISIBLE) {
                l_imis_more_upper_relative.setVisibility(View.GONE);
            }
        }
        if (showOrNo) {
            if (c_imis_upper_linear != null) {
                if (c_imis_upper_linear.getVisibility() == View.GONE) {
                    c_imis_upper_linear.setVisibility(View.VISIBLE);
                }
            }
            if (c_imis_more_upper_relative != null) {
                if (c_imis_more_upper_relative.getVisibility() == View.GONE) {
                    c_imis_more_upper_relative.setVisibility(View.VISIBLE);
                }
            }
        }


        // The entries below always change this tile's own views. Cloud storage is shown when the
        // status is not 8 to 10 and an IsSupportCS row exists for the did; it is never hidden
        // here.
        int mstatus = LocalCameraData.getCameraStatus(did);
        if (mstatus == 8 || mstatus == 9 || mstatus == 10) {
            LogTools.print("mstatus = 8 || mstatus == 9 || mstatus == 10");
        }else{
            boolean support = MyDBUtils.getDbUtils(mContext).findSingleBean(IsSupportCS.class, "uid", did)!=null;
            //是否支持  支持显示
            if(support){
                imis_storage_linear.setVisibility(View.VISIBLE);
            }

        }
        // The SD entry is hidden when the stored device info camera_havetf is "0", and it is never
        // shown again here. The AI entry follows AiHelper both ways.
        String cloud_havetf= MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_havetf");
        if(cloud_havetf.equals("0")){
            imis_sd_linear.setVisibility(View.GONE);
        }
        if (AiHelper.isAiDevice(mContext,did)) {
            imis_ai_linear.setVisibility(View.VISIBLE);
        } else {
            imis_ai_linear.setVisibility(View.GONE);
        }
    }

    /**
     * These accessors give the owning controller the child views it updates from outside: grid,
     * name, status, AP, lock, cloud, progress, 4G, signal and reboot tip. The two panel getters
     * are also what controllerUpperView uses on other tiles.
     */
    public HorizontalScrollView getSHscrollview() {
        return imis_hscrollview;
    }

    public GridView getSGridView() {
        return imis_gridview;
    }

    public TextView getSCameraName() {
        return imis_cname_tv;
    }

    public TextView getSCameraStatus() {
        return imis_status_tv;
    }

    public RelativeLayout getApView() {
        return rl_ap;
    }

    public LinearLayout getSImisUpperLinear() {
        return imis_upper_linear;
    }

    public RelativeLayout getSImisMoreUpperRelative() {
        return imis_more_upper_relative;
    }

    public ImageView getLockIv(){
        return imis_lock_iv;
    }
    public View getYunmore(){
        return yunmore;
    }

    public ImageView getDeviceSetupIcon() {
        return devicesSetupIc;
    }
    public ImageView getPwdAlertIv() {
        return imis_pwd_alert_iv;
    }

    public TextView getImisProgressTv() {
        return imis_progress_tv;
    }

    public ProgressBar getImisProgressbar() {
        return imis_progressbar;
    }

    public ImageView getImisProIv() {
        return imis_pro_done_iv;
    }

    public LinearLayout getImisProWhole() {
        return imis_progress_whole_linear;
    }

    public LinearLayout getImisProLinear() {
        return imis_progress_linear;
    }


    /**
     * Setting doSdCheck ends showHandler's polling. Only an answer that follows an SD request,
     * while doSdFlag is set, goes on to rHandler. Clearing the flag first means a repeated answer
     * opens nothing. The schedule parameters are ignored.
     */
    @Override
    public void callBackRecordSchParams(String did, int recordCount, int recordType, int recordYear, int recordMonth, int recordDay, int schedule0, int schedule1, int schedule2, int schedule3, int schedule4, int schedule5, int schedule6, int schedule7, int schedule8, int schedule9,
                                        int schedule10, int schedule11, int schedule12, int schedule13, int schedule14, int schedule15, int schedule16, int schedule17, int schedule18, int schedule19,
                                        int sdCardRecord, int sdCardStatus, int totalSize, int freeSize, int recordingChn) {
        FinalConstants.doSdCheck = true; //是否完成检测
        if (FinalConstants.doSdFlag) {//手动点击
            FinalConstants.doSdFlag = false;
            // Posting through rHandler means the activity start or toast runs on the thread that
            // created this tile, not in the callback.
            Message msg = rHandler.obtainMessage();
            Bundle b = new Bundle();
            b.putInt("sdStatus", sdCardStatus);
            b.putString("sdDid", did);
            msg.setData(b);
            msg.sendToTarget();
        }
    }


    //检测线程
    private Handler showHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 resets the check flag, allows 5 retries and taps the SD entry in code.
            // With no answer, retries go out at 2, 4, 6, 8 and 10 seconds, and the check at 12
            // seconds stops polling.
            switch (msg.what) {
                case 1:
                    FinalConstants.doSdCheck = false;
                    countCheck = 5;
                    SmallCamearLayout.this.onClick(imis_sd_linear);
                    showHandler.sendEmptyMessageDelayed(2, 2000);
                    break;
                case 2:
                    // Polling continues while no answer has arrived, for at most the five
                    // requests that message 1 allows.
                    if (!FinalConstants.doSdCheck && countCheck > 0) {
                        countCheck--;
                        NativeCaller.PPPPGetSystemParams(did, ContentCommon.MSG_TYPE_GET_RECORD);
                        showHandler.sendEmptyMessageDelayed(2, 2000);
                    } else {
                        showHandler.removeMessages(2);
                    }

                    break;

            }
        }
    };

    /**
     * Retries left for showHandler's message 2. It is set to 5 by message 1 and counts down to 0.
     */
    private int countCheck = 0;


    /**
     * The device ID comes from the message and the other login fields from the static SD fields.
     * Card statuses 1 and 2 both open SD playback with the same extras; any other status shows the
     * SD card status toast.
     */
    private Handler rHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            int sdCardStatus = b.getInt("sdStatus");
            String did = b.getString("sdDid");
            if (sdCardStatus == 1) {
                Intent intent1 = new Intent(mContext, ITFPlayActivity.class);
                intent1.putExtra("did", did);
                intent1.putExtra("user", sdUser);
                intent1.putExtra("pwd", sdPwd);
                intent1.putExtra("name", sdName);
                intent1.putExtra("notition", false);
                LogTools.d(TAG, "跳转的数据-- did:" + did + ",user:" + sdUser + ",pwd:***,name:" + sdName);
                mContext.startActivity(intent1);
            } else if (sdCardStatus == 2) {
                Intent intent1 = new Intent(mContext, ITFPlayActivity.class);
                intent1.putExtra("did", did);
                intent1.putExtra("user", sdUser);
                intent1.putExtra("pwd", sdPwd);
                intent1.putExtra("name", sdName);
                intent1.putExtra("notition", false);
                LogTools.d(TAG, "跳转的数据-- did:" + did + ",user:" + sdUser + ",pwd:***,name:" + sdName);
                mContext.startActivity(intent1);
            } else {
                ToastUtils.showToast(mContext, mContext.getResources().getString(com.common.R.string.sdcard_status_info));
            }
        }
    };

    @Override
    public void callBackSetSystemParamsResult(String did, int paramType, int paramResult) {

    }

    /**
     * It checks again every 500 ms until the bottom area has a nonzero width. It then gives the
     * panel the same size, so the panel covers the tile exactly. A height above 500 px picks the
     * first set of action icons, any other height the second.
     */
    Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                if (SmallCamearLayout.this.imis_bottom_relative.getWidth() != 0) {
                    LogTools.i("LinearLayout", "" + SmallCamearLayout.this.imis_bottom_relative.getHeight());
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imis_bottom_relative.getWidth(), imis_bottom_relative.getHeight());

                    SmallCamearLayout.this.imis_upper_linear.setLayoutParams(params);
                    if (SmallCamearLayout.this.imis_bottom_relative.getHeight() > 500) {
                        SmallCamearLayout.this.imis_ai_iv.setImageResource(R.drawable.ic_sai);
                        SmallCamearLayout.this.imis_setting_iv.setImageResource(R.drawable.ic_bsetting);
                        SmallCamearLayout.this.imis_sd_iv.setImageResource(R.drawable.ic_bsd_card);
                        SmallCamearLayout.this.imis_storage_iv.setImageResource(R.drawable.ic_bcloud_storage);
                    } else {
                        SmallCamearLayout.this.imis_ai_iv.setImageResource(R.drawable.ic_bai);
                        SmallCamearLayout.this.imis_setting_iv.setImageResource(R.drawable.ic_ssetting);
                        SmallCamearLayout.this.imis_sd_iv.setImageResource(R.drawable.ic_ssd_card);
                        SmallCamearLayout.this.imis_storage_iv.setImageResource(R.drawable.ic_scloud_storage);
                    }
                } else {
                    Message msg1 = new Message();
                    msg1.what = 1;
                    SmallCamearLayout.this.timerHandler.sendMessageDelayed(msg1, 500);
                }
            }
        }
    };

    /**
     * The dialog is created once, with a 10000 ms timeout and this tile as timeout listener, and
     * reused until stopProgressDialog clears it.
     */
    private void startProgressDialog() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(mContext, 10000, this);
        }
        progressDialog.show();
    }


    //停止进度动画
    private void stopProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                if (!((Activity) mContext).isFinishing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        }
    }

    /**
     * When the 10-second timeout fires, the dialog closes the same way as a normal stop.
     */
    @Override
    public void onTimeOut(Dialog dialog) {
        stopProgressDialog();
    }

    private CustomProgressDialog progressDialog;

    /**
     * Registers this tile for SD answers again, then sends a record-parameter request with an
     * empty device ID string.
     */
    public void getSystemParams() {
        BridgeService.setSDCardInterface(this);
        NativeCaller.PPPPGetSystemParams("", ContentCommon.MSG_TYPE_GET_RECORD);
    }

    /**
     * Accessors for the 4G number and status views, which the controller fills in.
     */
    public TextView getSCamera4gnum() {
        return imis_4g_num;
    }

    public RelativeLayout getSCamera4gstatusllt() {
        return small_llt_4g_status;
    }
    public MarqueeTextView getSCamera4gstatus() {
        return imis_small_4g_status;
    }

    public ImageView getImis_sd_iv() {
        return imis_sd_iv;
    }

    public TextView getImis_uid_tv() {
        return imis_uid_tv;
    }

    /**
     * Accessors for the signal-quality icon and its scrolling label.
     */
    public ImageView getIv_singnal_quality() {
        return iv_singnal_quality;
    }

    public MarqueeTextView getTv_singnal_quality() {
        return tv_singnal_quality;
    }

    public TextView getRebootTipsTv(){
        return rebootTipTv;
    }
}
