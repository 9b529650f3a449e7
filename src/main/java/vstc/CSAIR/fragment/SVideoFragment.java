/*
 * Builds the video-settings page for one camera, identified by did and pwd. It binds BridgeService
 * to receive live frames and device callbacks. Frames are drawn either as YUV through a GL
 * renderer or as decoded image bytes set as the surface background. Setting changes go to the
 * device as CGI strings or control codes through NativeCaller and Native_CGI. Device replies
 * arrive as callbacks and are passed as Messages to several Handlers, which update the views.
 * Per-device flags such as the IR switch, the outdoor switch, pixel shift and the firmware version
 * live in SharedPreferences keyed by did, and onCreateView must run before any callback because it
 * creates the views, adapters and schedule map those callbacks use.
 */
package vstc.CSAIR.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.common.R;
import com.common.util.LanguageUtil;
import com.common.util.MySharedPreferenceUtil;
import com.meldelix.decode.GLFrameRenderer;
import com.meldelix.decode.GLFrameSurface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vstc.CSAIR.BaseMenuFragment;
import vstc.CSAIR.able.ExitLoginCallBack;
import vstc.CSAIR.activity.SCameraSetPushVideoTiming;
import vstc.CSAIR.adapter.PushVideoTimingAdapter;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.mk.datautils.PresetImDataRepository;
import vstc.CSAIR.mk.utils.ThreadPoolExecutorFactory;
import vstc.CSAIR.mk.utils.Tools;
import vstc.CSAIR.mk.widgts.MicoVolSelectView;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.service.CameraparamsInterface;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.MyStringUtils;
import vstc.CSAIR.utilss.SystemVer;
import vstc.CSAIR.widgets.MyListView;
import vstc.CSAIR.widgets.common.ExitLoginDialog;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.Native_CGI;
import vstc2.nativecaller.PPPManager;
import vstc2.nativecaller.dao.CameraSettingDao;

/**
 * One instance serves as camera-setting DAO, camera-param listener, preset listener, low-power
 * listener, progress-timeout listener and preset-image callback. The service connection,
 * BridgeService.setCameraPresetInterface, onResume and PresetImDataRepository each register this
 * same object, so all of their callbacks land here.
 */
public class SVideoFragment extends BaseMenuFragment implements CameraSettingDao, View.OnClickListener, CameraparamsInterface, SeekBar.OnSeekBarChangeListener, BridgeService.CameraPresetInterface, CustomProgressDialog.OnTimeOutListener, PresetImDataRepository.PresetImDataRepositoryCallBack, BridgeService.LowPwerInterface {
    private String did;
    private String pwd;
    /**
     * What codes for vHandler: UPDATE_LOAD_STATUS hides the loading layout once frames arrive;
     * SETTING_GLFRAME_BG clears the surface background.
     */
    private final int UPDATE_LOAD_STATUS = 99;
    private final int SETTING_GLFRAME_BG = 100;
    /**
     * Read from stored device information. updateVolView treats null or "-1" as not yet known, "0"
     * as no volume row and "1" as a volume row.
     */
    private String haveMic;    //是否有双向对讲功能
    private TextView csvv_loading_tv, csvv_vision_tv, csvv_mode_tv;
    private LinearLayout csvv_loading_linear, csvv_privacy_linear_bj;//画面加载
    private RelativeLayout csvv_vision_relative, csvv_mode_relative, csvv_mode_seting;//视觉模式，传感器模式（户内/外），
    private SeekBar brightnessBar;//亮度进度条
    private ImageView csvv_light_iv;

    private SeekBar contrastBar;//对比度进度条
    private ImageView csvv_contrast_iv;

    private Button csvv_reset_btn;//恢复默认

    private GLFrameSurface csvv_surface = null;
    private ToggleButton csvv_horizontal_tb, csvv_vertical_tb;//水平开关，垂直开关
    private ToggleButton csvv_time_tb;
    /**
     * Set by the constructor; in the shown code it is only written to the log in
     * CallBackGetStatus.
     */
    private int status;
    protected BridgeService bridgeService;
    private GLFrameRenderer mGLFRenderer;

    private Bitmap bmp;
    private Context mContext;
    private TextView csvv_mode_video;//视频制式
    private TextView csvv_mode_video_text1;

    private final static String TAG = "SVideoFragment";


    //隐私模式
    private TextView csvv_privacy_set_time_tv;//隐私模式时间
    private TextView csvv_privacy_hint_tv;//隐私模式提示
    private LinearLayout csvv_privacy_linear;
    private MyListView csvv_privacy_list_time;
    private TextView csvv_privacy_video;
    /**
     * Privacy schedule slots 1 to 21, mapped to a time value; -1 and 0 both mean an empty slot.
     * The map is static, so it is shared by every instance, and initViews replaces it with a fresh
     * map each time a view is built.
     */
    private static Map<Integer, Integer> pushplan;

    private PushVideoTimingAdapter pushAdapter = null;

    private static int push_enable = 1;

    /**
     * Sent as the mark parameter in every 2017 privacy command; initViews fills it from the stored
     * userid, with "" as the default.
     */
    private static String pushmark = "";

    //ptz巡航
    private GridView csvv_gridview;
    private WatchPositionAdapter watchPositionAdapter;
    private LinearLayout csvv_cruise_linear;
    private TextView csvv_cruise_hint_tv;

    private ExitLoginDialog rebootDailog;//重启弹窗

    private CustomProgressDialog cProgressDialog;

    /**
     * Copied from the did_cameratype preference. The value "65" makes defaultVideoParams reset
     * brightness to 128 instead of 80.
     */
    private String cameraType65 = "0";
    /**
     * Overwritten from the did_MultiStream preference (default "4") only when the camera type is
     * "65".
     */
    private String MultiStreamValue = "4";
    private String ver;
    /**
     * Passed to presetHandler as choiceCamera when the first frame arrives; there it is only
     * logged.
     */
    private boolean choiceH264visi = false;//是否选择的是H264
    /**
     * True when the stored firmware version supports low power; such devices hide the time-OSD
     * row.
     */
    private boolean isDB1 = false;

    private boolean updateHD = false;
    /**
     * stopVideo stops the live stream only when the owner has set this through
     * setQiutCloseVideoStream.
     */
    private boolean qiutCloseVideoStream = false;//关闭视频流

    private RelativeLayout csvs_vol_relative;//音量控制父布局

    private TextView vol_set;
    private MicoVolSelectView hornAndMicoSelectView;
    private boolean isSupportH265 = false;
    private String userId = "";
    /**
     * Cached volume levels, updated by LowPwerCallBack and by the selector, and loaded back into
     * the selector each time the volume row is tapped.
     */
    private int outvolume = 0;
    private int involume = 0;

    private String modeVideoStatus;
    private String modelstatus;
    private String LocalAppver;
    private String LocalSysver;
    private ExecutorService executorService = Executors.newFixedThreadPool(10);
    /**
     * Grid index (0 to 4) of the preset currently bound on the device, or -1 when none is bound;
     * grid position p maps to preset id p + 1.
     */
    private int clickPos = -1;
    private ScrollView sv_layout;
    /**
     * Becomes true after the first successful preset tap. From then on, cells with no stored
     * picture path hide their overlay.
     */
    private boolean showFlag = false;
    private View lightView;
    /**
     * Set from privacy_plan_enable in the device's 2017 reply; TIME_CALL_SET uses it to choose the
     * open or closed layout.
     */
    private boolean privacyStatusOpen = false;
    /**
     * Handles every privacy-schedule change on the handler's thread. Adding, editing or deleting a
     * slot first updates pushplan and the list adapter, and then resends the whole 21-slot
     * schedule with enable set to 1.
     */
    private Handler timeSetHandler = new Handler() {
        public void handleMessage(Message msg) {
            int status = msg.what;
            int value;
            int time;
            int i;
            switch (status) {
                case TIME_SET:
                    // Searches for the first free slot, starting at slot 1 and stopping before 22.
                    // Example: if slots 1 and 2 hold times and slot 3 is -1, the new value goes
                    // into slot 3. If all 21 slots are taken, nothing is added but the schedule is
                    // still resent.
                    i = 1;
                    value = msg.arg1;

                    for (; i < 22; ++i) {
                        // Unboxing needs every key from 1 to 21 to exist, which is why initViews
                        // fills the map with -1 before any message can arrive.
                        time = pushplan.get(i);
                        if (time == -1 || time == 0) {
                            pushplan.put(i, value);
                            pushAdapter.addPlan(i, value);
                            break;
                        }
                    }

                    pushAdapter.notifyDataSetChanged();
                    setPushTiming(did, pwd, 1);
                    break;
                // Posted 2000 ms after the privacy toggle, so the device has time to apply the new
                // enable flag before it is read back.
                case TIME_GET:
                    getPushTiming(did, pwd);
                    break;
                // Shows the open layout straight away and then asks the device. The TIME_CALL_SET
                // that follows the reply switches to the closed layout if the device reports the
                // schedule as disabled.
                case TIME_INIT:
                    csvv_privacy_video.setText(R.string.privacy_status_open);
                    csvv_privacy_hint_tv.setText(R.string.privacy_add_time_hind);
                    csvv_privacy_list_time.setVisibility(View.VISIBLE);
                    csvv_privacy_set_time_tv.setVisibility(View.VISIBLE);
                    getPushTiming(did, pwd);
                    break;
                // arg1 is the new time value and arg2 is the slot key that came back from the
                // editor activity.
                case TIME_EDIT:
                    value = msg.arg1;
                    time = msg.arg2;
                    pushplan.put(time, value);
                    pushAdapter.notify(time, value);
                    pushAdapter.notifyDataSetChanged();
                    setPushTiming(did, pwd, 1);
                    break;
                case TIME_DEL:
                    // The slot is set to -1 rather than removed, so setPushTiming still sends all
                    // 21 parameters and the device sees the slot as empty.
                    time = msg.arg1;
                    pushAdapter.removePlan(time);
                    pushplan.put(time, -1);
                    pushAdapter.notifyDataSetChanged();
                    setPushTiming(did, pwd, 1);
                    break;
                // Rebuilds the list from scratch from the map the device reply just filled,
                // skipping the 0 and -1 empty markers.
                case TIME_CALL_SET:
                    pushAdapter.removePlanAll();
                    for (int k = 1; k < 22; ++k) {
                        int plantime = pushplan.get(k);
                        if (plantime != 0 && plantime != -1) {
                            pushAdapter.addPlan(k, plantime);
                        }
                    }

                    pushAdapter.notifyDataSetChanged();
                    if (privacyStatusOpen) {
                        csvv_privacy_video.setText(R.string.privacy_status_open);
                        csvv_privacy_hint_tv.setText(R.string.privacy_add_time_hind);
                        csvv_privacy_list_time.setVisibility(View.VISIBLE);
                        csvv_privacy_set_time_tv.setVisibility(View.VISIBLE);
                    } else {
                        csvv_privacy_video.setText(R.string.privacy_status_close);
                        csvv_privacy_hint_tv.setText(R.string.privacy_hind);
                        csvv_privacy_list_time.setVisibility(View.GONE);
                        csvv_privacy_set_time_tv.setVisibility(View.GONE);
                    }

                    // Closes the dialog opened by the privacy toggle. If no 2017 reply arrives,
                    // the dialog's 10-second timeout calls onTimeOut instead.
                    stopProgressDialog();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * These are compile-time constants, so the handler's switch above can use them even though
     * they are declared later.
     */
    private static final int TIME_SET = 1;
    private static final int TIME_GET = 2;
    private static final int TIME_INIT = 3;
    private static final int TIME_EDIT = 4;
    private static final int TIME_DEL = 5;
    private static final int TIME_CALL_SET = 6;

    @Override
    public void downLoadCompelete() {
        // Called by PresetImDataRepository when preset images have been fetched. It refreshes the
        // grid through ThreadPoolExecutorFactory.getMianThreadPool() so that the adapter is
        // touched from that pool rather than the caller's thread.
        ThreadPoolExecutorFactory.getMianThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                if (watchPositionAdapter != null) {
                    watchPositionAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Grid of five preset cells. Each cell shows the picture stored for preset position + 1, plus
     * an overlay that marks and toggles the preset bound on the device.
     */
    public class WatchPositionAdapter extends BaseAdapter {

        private Context mContext;

        public WatchPositionAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            // A fixed five cells, matching the five grid columns set in initValues.
            return 5;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(vstc.CSAIR.client.R.layout.v_preset_item, parent, false);
                holder.ic_cruise = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.id_index_gallery_item_image);
                holder.bg_cruise = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.bg_cruise);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The path comes from the did_preset preferences. It is null when no picture was ever
            // stored for this preset.
            String path = getPresetBitmap(position + 1);
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);//判断  如果图片存在则加载出来   没有用默认的。。。
                // A stored path whose file is gone falls back to the default background. In that
                // case this branch leaves the overlay's visibility and image as the recycled view
                // had them.
                if (file.exists()) {
                    Drawable drawable = Drawable.createFromPath(path);
                    if (drawable != null) {
                        holder.ic_cruise.setBackgroundDrawable(drawable);
                        holder.bg_cruise.setVisibility(View.VISIBLE);
                        LogTools.d("kkkkk", "clickPos:" + clickPos);
                        // Marks the cell whose index equals clickPos as the bound preset.
                        if (clickPos == position) {
                            holder.bg_cruise.setImageResource(vstc.CSAIR.client.R.drawable.bind_preset_new);
                        } else {
                            holder.bg_cruise.setImageResource(vstc.CSAIR.client.R.drawable.no_bind_preset_new);
                        }
                    }
                } else {
                    holder.ic_cruise.setBackgroundDrawable(mContext.getResources().getDrawable(vstc.CSAIR.client.R.drawable.bg_videopic_cruise));
                }
            } else {
                // With no stored path, the cell gets the default background. If the cell was the
                // bound one, its mark is drawn once and clickPos is reset to -1.
                holder.ic_cruise.setBackgroundDrawable(mContext.getResources().getDrawable(vstc.CSAIR.client.R.drawable.bg_videopic_cruise));
                holder.bg_cruise.setVisibility(View.VISIBLE);
                if (clickPos == position) {
                    holder.bg_cruise.setImageResource(vstc.CSAIR.client.R.drawable.bind_preset_new);
                    clickPos = -1;
                }
                // After the first tap, cells whose lookup returns null hide the overlay, so only
                // cells with pictures remain tappable.
                if (showFlag) {
                    if (!queraPresetBitmap(position + 1)) {
                        holder.bg_cruise.setVisibility(View.GONE);
                    }
                }
            }
            holder.bg_cruise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only cells with a stored path react. Tapping the bound cell sends presetid=0
                    // and clears clickPos. Tapping another cell first sends presetid=0 if some
                    // cell was bound, then sends the new id. Example: clickPos 1, tap position 3 →
                    // presetid=0, then presetid=4, and clickPos becomes 3.
                    if (queraPresetBitmap(position + 1)) {
                        showFlag = true;
                        if (clickPos == position) {
                            clickPos = -1;
                            NativeCaller.TransferMessage(did, "set_sensor_preset.cgi?sensorid=255&presetid=0&loginuse=admin&loginpas=" + pwd, 1);
                        } else {
                            if (clickPos != -1) {
                                NativeCaller.TransferMessage(did, "set_sensor_preset.cgi?sensorid=255&presetid=0&loginuse=admin&loginpas=" + pwd, 1);
                            }
                            clickPos = position;
                            NativeCaller.TransferMessage(did, "set_sensor_preset.cgi?sensorid=255&presetid=" + (position + 1) + "&loginuse=admin&loginpas=" + pwd, 1);
                        }
                        // Redraws all cells so the old and new marks both update.
                        notifyDataSetChanged();
                    }
                }
            });
            return view;
        }

        /**
         * Cached overlay and picture views for one recycled grid cell.
         */
        public class ViewHolder {
            private ImageView ic_cruise;
            private ImageView bg_cruise;
        }

    }

    /**
     * Stores the device id, the password used in every CGI string, and a status value.
     */
    public SVideoFragment(String did, String pwd, int status) {
        this.did = did;
        this.pwd = pwd;
        this.status = status;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The later steps depend on this order. The firmware version and isDB1 must be read before
        // initViews, which hides rows based on them. initValues needs the views, and initListener
        // needs the dialogs and the map that initViews creates.
        View root = inflater.inflate(vstc.CSAIR.client.R.layout.camerasetting_viewpager_video, null);
        mContext = root.getContext();
        // Firmware version string from the system_firm preferences, or "0" when none is stored.
        ver = mContext.getSharedPreferences("system_firm", Context.MODE_PRIVATE).getString(did, "0");
        isDB1 = SystemVer.supportLowPower(ver);
        // This id becomes part of the preference name that getMultiStreamValue reads the stream
        // quality from.
        userId = MySharedPreferenceUtil.getString(mContext, "userid", "dralenex");

        initViews(root);
        initValues();
        initListener();
        // Loads this device's preset images and registers for downLoadCompelete, which refreshes
        // the grid when loading finishes.
        PresetImDataRepository.getInstace(getContext()).initPresetImList(did);
        PresetImDataRepository.getInstace(getContext()).setmCallBack(this);

        return root;
    }

    private void initViews(View root) {

        csvv_surface = (GLFrameSurface) root.findViewById(vstc.CSAIR.client.R.id.csvv_surface);

        // On a GLSurfaceView, the client version has to be set before setRenderer, so these three
        // steps must stay in this order.
        csvv_surface.setEGLContextClientVersion(2);
        mGLFRenderer = new GLFrameRenderer(csvv_surface);
        csvv_surface.setRenderer(mGLFRenderer);
        tv_line_mode = (TextView) root.findViewById(vstc.CSAIR.client.R.id.tv_line_mode);


        csvv_loading_tv = (TextView) root.findViewById(vstc.CSAIR.client.R.id.csvv_loading_tv);
        sv_layout = (ScrollView) root.findViewById(vstc.CSAIR.client.R.id.sv_layout);
        csvv_vision_tv = (TextView) root.findViewById(vstc.CSAIR.client.R.id.csvv_vision_tv);
        csvv_mode_video = (TextView) root.findViewById(vstc.CSAIR.client.R.id.csvv_mode_video);
        csvv_mode_video_text1 = (TextView) root.findViewById(vstc.CSAIR.client.R.id.csvv_mode_video_text1);
        csvv_vertical_tb = (ToggleButton) root.findViewById(vstc.CSAIR.client.R.id.csvv_vertical_tb);
        csvv_horizontal_tb = (ToggleButton) root.findViewById(vstc.CSAIR.client.R.id.csvv_horizontal_tb);
        csvv_mode_tv = (TextView) root.findViewById(vstc.CSAIR.client.R.id.csvv_mode_tv);
        csvv_loading_linear = (LinearLayout) root.findViewById(vstc.CSAIR.client.R.id.csvv_loading_linear);
        csvv_privacy_linear_bj = (LinearLayout) root.findViewById(vstc.CSAIR.client.R.id.csvv_privacy_linear_bj);
        csvv_vision_relative = (RelativeLayout) root.findViewById(vstc.CSAIR.client.R.id.csvv_vision_relative);
        csvv_time_tb = (ToggleButton) root.findViewById(vstc.CSAIR.client.R.id.csvv_time_tb);
        csvv_mode_relative = (RelativeLayout) root.findViewById(vstc.CSAIR.client.R.id.csvv_mode_relative);
        csvv_mode_seting = (RelativeLayout) root.findViewById(vstc.CSAIR.client.R.id.csvv_mode_seting);

        brightnessBar = (SeekBar) root.findViewById(vstc.CSAIR.client.R.id.seekbar_1);
        csvv_light_iv = (ImageView) root.findViewById(vstc.CSAIR.client.R.id.csvv_light_iv);

        contrastBar = (SeekBar) root.findViewById(vstc.CSAIR.client.R.id.seekbar_2);
        csvv_contrast_iv = (ImageView) root.findViewById(vstc.CSAIR.client.R.id.csvv_contrast_iv);

        csvv_reset_btn = (Button) root.findViewById(vstc.CSAIR.client.R.id.csvv_reset_btn);
        csvv_gridview = (GridView) root.findViewById(vstc.CSAIR.client.R.id.csvv_gridview);
        csvv_cruise_linear = (LinearLayout) root.findViewById(vstc.CSAIR.client.R.id.csvv_cruise_linear);
        csvv_cruise_hint_tv = (TextView) root.findViewById(vstc.CSAIR.client.R.id.csvv_cruise_hint_tv);

        csvv_privacy_linear = (LinearLayout) root.findViewById(vstc.CSAIR.client.R.id.csvv_privacy_linear);
        csvv_privacy_video = (TextView) root.findViewById(vstc.CSAIR.client.R.id.csvv_privacy_video);
        csvv_privacy_list_time = (MyListView) root.findViewById(vstc.CSAIR.client.R.id.csvv_privacy_list_time);
        csvv_privacy_list_time.addFooterView(new ViewStub(mContext));//添加一个假的尾巴
        pushAdapter = new PushVideoTimingAdapter(mContext);

        // Every slot starts as -1 (empty), so unboxing map lookups in timeSetHandler and
        // setPushTiming cannot hit a missing key.
        pushplan = new HashMap<>();
        pushmark = MySharedPreferenceUtil.getString(mContext, "userid", "");
        for (int k = 1; k < 22; ++k) {
            pushplan.put(k, -1);
        }
        csvv_privacy_list_time.setAdapter(pushAdapter);
        // Opens the editor in mode 1 for the tapped row. The row's single map entry supplies the
        // value and key extras. The editor's 2012 or 2013 result returns key, which TIME_EDIT and
        // TIME_DEL treat as the slot number.
        csvv_privacy_list_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<Integer, Integer> map = pushAdapter.movetiming.get(position);
                int pos = map.entrySet().iterator().next().getValue();
                int timevalue = map.entrySet().iterator().next().getKey();
                Intent it = new Intent(mContext, SCameraSetPushVideoTiming.class);
                it.putExtra("type", 1);
                it.putExtra("value", pos);
                it.putExtra("key", timevalue);
                startActivityForResult(it, 1);
            }
        });

        csvv_privacy_set_time_tv = (TextView) root.findViewById(vstc.CSAIR.client.R.id.csvv_privacy_set_time_tv);
        csvv_privacy_hint_tv = (TextView) root.findViewById(vstc.CSAIR.client.R.id.csvv_privacy_hint_tv);

        csvs_vol_relative = (RelativeLayout) root.findViewById(vstc.CSAIR.client.R.id.csvs_vol_relative);
        vol_set = (TextView) root.findViewById(vstc.CSAIR.client.R.id.vol_set);
        if (LanguageUtil.isEnLanguage()) {
            vol_set.setText("volume");
        }
        hornAndMicoSelectView = (MicoVolSelectView) root.findViewById(vstc.CSAIR.client.R.id.horn_and_mic);
        // Volume changes go to the device at once, through setVol codes 25 for the horn and 24 for
        // the mic, and are cached so the selector reopens at the same levels.
        hornAndMicoSelectView.setSelectViewCallBack(new MicoVolSelectView.SelectViewCallBack() {
            @Override
            public void setHorn(int progress) {
                Native_CGI.setVol(did, pwd, 25, progress);
                outvolume = progress;
            }

            @Override
            public void setMico(int progress) {
                Native_CGI.setVol(did, pwd, 24, progress);
                involume = progress;
            }
        });

        // Low-power firmware hides the time-OSD row.
        if (isDB1) {
            root.findViewById(vstc.CSAIR.client.R.id.csvv_time_seting).setVisibility(View.GONE);
        }
        if ("VSTC".equals("GENIUS")) {
            if (SystemVer.isF24S(ver) || SystemVer.supportLightAndSiren(ver)) {
                tv_line_mode.setVisibility(View.GONE);
                csvv_mode_relative.setVisibility(View.GONE);
                root.findViewById(vstc.CSAIR.client.R.id.light_view).setVisibility(View.GONE);
            }
        } else {
            // F24S firmware hides the light row.
            if (SystemVer.isF24S(ver)) {
                root.findViewById(vstc.CSAIR.client.R.id.light_view).setVisibility(View.GONE);
            }
        }


    }

    /**
     * Scrolls to the bottom after layout. The listener stays registered, so every later layout
     * pass of the scroll view also scrolls to the bottom.
     */
    public void updateScrollView() {

        sv_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                sv_layout.post(new Runnable() {
                    @Override
                    public void run() {
                        sv_layout.fullScroll(View.FOCUS_DOWN);
                    }
                });
            }
        });
    }

    @Override
    public void initValues() {
        haveMic = MySharedPreferenceUtil.getDeviceInformation(getContext(), did, "camera_havemic");
        // A zero size makes the first GL frame differ from the stored size, which forces the
        // renderer to be resized to the real frame size.
        mVideoWidth = 0;
        mVideoHeight = 0;
        updateVolView();
        startVideo();

        // H.265 counts as supported if the stored camera_haveh265 flag is "1" or the firmware
        // check says so. The result later decides whether the video-format row is shown.
        if ((MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_haveh265") != null && MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_haveh265").equals("1")) || (SystemVer.support265(did, getSystemVer(did)))) {
            isSupportH265 = true;
        }
        LogTools.debug("set", "haveMic=" + haveMic + ", isSupportH265=" + isSupportH265);
        if (MySharedPreferenceUtil.getPackName(mContext, did + "_ir_switch", "0").equals("0")) {
            //当前未开启
            csvv_vision_tv.setText(R.string.smart_off);
        } else {
            //当前已开启
            csvv_vision_tv.setText(R.string.auto_night_vision);
        }
        // "0" shows outdoor mode and "1" shows indoor; any other stored value leaves the label as
        // the layout had it.
        modelstatus = MySharedPreferenceUtil.getPackName(mContext, did + "_outdoor_switch", "0");
        if (modelstatus.equals("0")) {
            csvv_mode_tv.setText(R.string.mode_outdoor);
        } else if (modelstatus.equals("1")) {
            csvv_mode_tv.setText(R.string.indoor_mode);
        }
        brightnessBar.setOnSeekBarChangeListener(this);
        // Both bars span 0 to 255, and onStopTrackingTouch sends their raw progress to the device.
        brightnessBar.setMax(255);
        contrastBar.setOnSeekBarChangeListener(this);
        contrastBar.setMax(255);

        String camreatype = MySharedPreferenceUtil.getPackName(mContext, did + "_cameratype", "-1");
        cameraType65 = camreatype;
        if ("65".equals(camreatype)) {
            getMultiStreamValue(did);
        }
        getCameraParams();
        // Only watcher-capable firmware gets the preset grid; on other devices the grid section
        // and its hint are hidden.
        if (SystemVer.isSupportWatcher(did, getSystemVer(did))) {
            watchPositionAdapter = new WatchPositionAdapter(mContext);
            csvv_gridview.setAdapter(watchPositionAdapter);
            csvv_gridview.setNumColumns(5);
        } else {
            csvv_cruise_linear.setVisibility(View.GONE);
            csvv_cruise_hint_tv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers through a static field on each resume, so the most recently resumed instance
        // receives the volume callbacks.
        BridgeService.mLowPwerInterface = this;
    }


    @Override
    public void LowPwerCallBack(String did, String key, String param, String value) {
        // Takes in only the involume and outvolume keys. A value that is not a number is caught
        // and logged, and the cached level stays as it was.
        try {
            if ("involume".equals(key)) {
                involume = Integer.valueOf(value);
            } else if ("outvolume".equals(key)) {
                outvolume = Integer.valueOf(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getMultiStreamValue(String did) {
        // Differs from the no-argument overload of the same name: this one only fills
        // MultiStreamValue from the did_MultiStream preferences.
        SharedPreferences sp = mContext.getSharedPreferences(did + "_MultiStream", Context.MODE_PRIVATE);
        MultiStreamValue = sp.getString(did, "4");
    }

    @Override
    public void initListener() {
        csvv_vision_relative.setOnClickListener(this);
        csvv_mode_relative.setOnClickListener(this);
        csvv_mode_seting.setOnClickListener(this);
        csvv_light_iv.setOnClickListener(this);
        csvv_contrast_iv.setOnClickListener(this);
        csvv_privacy_set_time_tv.setOnClickListener(this);
        csvv_privacy_video.setOnClickListener(this);
        csvs_vol_relative.setOnClickListener(this);

        rebootDailog = new ExitLoginDialog(mContext);
        // flags == 2 is the reboot choice. It sends the format opposite to the one shown: a label
        // equal to the H.264 string sends 1, anything else sends 0. It then ends the activity with
        // result 1010.
        rebootDailog.setExitLoginCallback(new ExitLoginCallBack() {
            @Override
            public void exitLogin(int flags, int operation) {
                if (flags == 2) {//reboot
                    if (csvv_mode_video.getText().toString().trim().equals(mContext.getResources().getString(R.string.camera_type_h264))) {
                        LogTools.debug("set", "reboot H.264-->H.265");
                        Native_CGI.setDeviceVideoFormat(did, pwd, 1);
                    } else {
                        LogTools.debug("set", "reboot H.265-->H.264");
                        Native_CGI.setDeviceVideoFormat(did, pwd, 0);
                    }
                    //保存数据之后重启监控
                    ((Activity) mContext).setResult(1010);
                    ((Activity) mContext).finish();
                }
            }
        });
        // Requests status, camera params and video format. Each reply comes back through a
        // callback that updates the views by way of a handler.
        BridgeService.setCameraPresetInterface(this);
        NativeCaller.TransferMessage(did, "get_status.cgi?loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
        NativeCaller.TransferMessage(did, "get_camera_params.cgi?loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
        Native_CGI.getDeviceVideoFormat(did, pwd);
        // This message carries no bundle, so case 3 reads osd as 0 and the time toggle starts
        // unchecked until the device's reply sets it.
        presetHandler.sendEmptyMessage(3);
        String isHavePrivacy = MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_haveprivacy");
        // The privacy section appears for C46s firmware or when the stored camera_haveprivacy flag
        // is "1". Its layout is shown as open at once and corrected when the 2017 reply comes in.
        if (SystemVer.supportC46s(did, getSystemVer(did))||"1".equals(isHavePrivacy)) {
            csvv_privacy_linear.setVisibility(View.VISIBLE);
            csvv_privacy_hint_tv.setVisibility(View.VISIBLE);
            timeSetHandler.sendEmptyMessage(TIME_INIT);
            Native_CGI.getPrivacyState(did,pwd);
            // A device flagged for privacy support gets a solid black overlay over the preview
            // area.
            if (MySharedPreferenceUtil.getPrivacySupport(mContext,did)) {
                csvv_privacy_linear_bj.setVisibility(View.VISIBLE);
                csvv_privacy_linear_bj.setBackgroundColor(Color.parseColor("#FF000000"));
            }else{
                csvv_privacy_linear_bj.setVisibility(View.GONE);
            }
        } else {
            csvv_privacy_linear.setVisibility(View.GONE);
            csvv_privacy_hint_tv.setVisibility(View.GONE);
        }

        csvv_vertical_tb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Combines both toggles into one value: vertical adds 1 and horizontal adds 2.
                // Example: horizontal on and vertical off gives 2, both on gives 3.
                // flipParamHandler decodes the same values, and the horizontal listener below
                // computes the identical result.
                int mirror_on = 0;
                if (csvv_horizontal_tb.isChecked()) {
                    if (csvv_vertical_tb.isChecked()) {
                        mirror_on = 3;
                    } else {
                        mirror_on = 2;
                    }
                } else {
                    if (csvv_vertical_tb.isChecked()) {
                        mirror_on = 1;
                    } else {
                        mirror_on = 0;
                    }
                }
                NativeCaller.PPPPCameraControl(did, 5, mirror_on);
            }
        });
        csvv_horizontal_tb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int mirror_on = 0;
                if (csvv_vertical_tb.isChecked()) {
                    if (csvv_horizontal_tb.isChecked()) {
                        mirror_on = 3;
                    } else {
                        mirror_on = 1;
                    }
                } else {
                    if (csvv_horizontal_tb.isChecked()) {
                        mirror_on = 2;
                    } else {
                        mirror_on = 0;
                    }
                }
                NativeCaller.PPPPCameraControl(did, 5, mirror_on);
            }
        });
        csvv_time_tb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends two commands per change, a camera control with param 10 and the osdenable
                // flag, both carrying the toggle's new state.
                if (csvv_time_tb.isChecked()) {
                    NativeCaller.TransferMessage(did, "camera_control.cgi?param=10&value=1&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
                    NativeCaller.TransferMessage(did, "set_misc.cgi?osdenable=1&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
                } else {
                    NativeCaller.TransferMessage(did, "camera_control.cgi?param=10&value=0&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
                    NativeCaller.TransferMessage(did, "set_misc.cgi?osdenable=0&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
                }

            }
        });
    }

    private boolean queraPresetBitmap(int position) {
        // True whenever any path string is stored, including one whose file no longer exists; the
        // cell drawing checks the file separately.
        if (getPresetBitmap(position) == null) {
            return false;
        } else {
            return true;
        }
    }

    public static String readData(InputStream inSream, String charsetName)
            throws Exception {
        // Reads the whole stream in 1024-byte chunks, closes both streams, then decodes with the
        // named charset. An unknown charset name throws, and so does any read failure.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inSream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        byte[] data = outStream.toByteArray();
        outStream.close();
        inSream.close();
        return new String(data, charsetName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog before unbinding, so a pending privacy dialog does not outlive the
        // page.
        stopProgressDialog();
        stopVideo();
    }

    @Override
    public void onTimeOut(Dialog dialog) {
        // Fires when the 10-second dialog ends without a 2017 reply. Only the layout switches to
        // the closed state; nothing is sent to the device.
        csvv_privacy_video.setText(R.string.privacy_status_close);
        csvv_privacy_hint_tv.setText(R.string.privacy_hind);
        csvv_privacy_list_time.setVisibility(View.GONE);
        csvv_privacy_set_time_tv.setVisibility(View.GONE);
    }


    private void startProgressDialog() {
        // Reuses a dialog that is still held, so repeated taps do not stack dialogs. Each new one
        // gets a 10 000 ms timeout that reports to onTimeOut.
        if (cProgressDialog == null) {
            cProgressDialog = CustomProgressDialog.createDialog(mContext, 10 * 1000, SVideoFragment.this);
        }

        cProgressDialog.show();
    }

    private void stopProgressDialog() {

        // The reference is cleared only when the dialog was actually dismissed; otherwise the same
        // dialog object is reused by the next start.
        if (cProgressDialog != null && cProgressDialog.isShowing() && !getActivity().isFinishing()) {
            cProgressDialog.dismiss();
            cProgressDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case vstc.CSAIR.client.R.id.csvs_vol_relative://音量调节

                LogTools.debug("set", "vol involume=" + involume + ", outvolume=" + outvolume);
                // The selector is filled from the cached levels, which LowPwerCallBack may have
                // updated from the device since the last change.
                hornAndMicoSelectView.setProgress(involume, outvolume);
                hornAndMicoSelectView.setVisibility(View.VISIBLE);

                break;
            // The contrast icon resets with false and the light icon with true. The two differ
            // only in which follow-up message mHandle receives.
            case vstc.CSAIR.client.R.id.csvv_contrast_iv:
                defaultVideoParams(false);
                break;
            case vstc.CSAIR.client.R.id.csvv_light_iv:
                defaultVideoParams(true);
                break;
            case vstc.CSAIR.client.R.id.csvv_mode_relative:
                // The decision comes from the stored preference, not from the label. Example:
                // stored "0" sends control 3 with 0, shows indoor and stores "1"; the next tap
                // reverses all of this.
                modelstatus = MySharedPreferenceUtil.getPackName(mContext, did + "_outdoor_switch", "0");
                if (modelstatus.equals("0")) {
                    NativeCaller.PPPPCameraControl(did, 3, 0);
                    csvv_mode_tv.setText(R.string.indoor_mode);
                    MySharedPreferenceUtil.savePackName(mContext, did + "_outdoor_switch", "1");
                } else if (modelstatus.equals("1")) {
                    NativeCaller.PPPPCameraControl(did, 3, 1);
                    csvv_mode_tv.setText(R.string.mode_outdoor);
                    MySharedPreferenceUtil.savePackName(mContext, did + "_outdoor_switch", "0");
                }
                break;
            case vstc.CSAIR.client.R.id.csvv_mode_seting:
                rebootDailog.showDialog(10);
                break;
            case vstc.CSAIR.client.R.id.csvv_vision_relative:
                // The current state is inferred from the label text. Any label other than the
                // smart_off string counts as on and is turned off.
                if (csvv_vision_tv.getText().toString().trim().equals(mContext.getResources().getString(R.string.smart_off))) {
                    NativeCaller.PPPPCameraControl(did, 14, 1);
                    MySharedPreferenceUtil.savePackName(mContext, did + "_ir_switch", "1");
                    csvv_vision_tv.setText(R.string.auto_night_vision);
                } else {
                    NativeCaller.PPPPCameraControl(did, 14, 0);
                    MySharedPreferenceUtil.savePackName(mContext, did + "_ir_switch", "0");
                    csvv_vision_tv.setText(R.string.smart_off);
                }

                break;
            case vstc.CSAIR.client.R.id.csvv_privacy_set_time_tv:
                // Mode 0 adds a new time. The editor answers with result 2011, which
                // onActivityResult turns into TIME_SET.
                Intent it = new Intent(mContext, SCameraSetPushVideoTiming.class);
                it.putExtra("type", 0);
                startActivityForResult(it, 0);
                break;
            case vstc.CSAIR.client.R.id.csvv_privacy_video:
                // Toggles by resending the current schedule with enable 1 or 0, then reads it back
                // after 2000 ms. The dialog stays up until the readback reaches TIME_CALL_SET or
                // the dialog times out.
                if (csvv_privacy_video.getText().equals(getResources().getString(R.string.privacy_status_close))) {//隐私模式状态为关闭，则开启隐私模式
                    startProgressDialog();
                    setPushTiming(did, pwd, 1);
                    timeSetHandler.sendEmptyMessageDelayed(TIME_GET, 2000);

                } else {//隐私模式状态为开启，则关闭隐私模式
                    startProgressDialog();
                    setPushTiming(did, pwd, 0);
                    timeSetHandler.sendEmptyMessageDelayed(TIME_GET, 2000);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 2011 adds a time, 2012 edits a slot and 2013 deletes one. A missing jnitime defaults to
        // 1, and a missing key (-1) drops the edit or delete without a message.
        if (resultCode == 2011) {
            int state = data.getIntExtra("jnitime", 1);
            Message msg = new Message();
            msg.what = TIME_SET;
            msg.arg1 = state;
            timeSetHandler.sendMessage(msg);
        }
        if (resultCode == 2012) {
            int index = data.getIntExtra("jnitime", 1);
            int key = data.getIntExtra("key", -1);
            if (key == -1) {
                return;
            }
            Message msg = new Message();
            msg.what = TIME_EDIT;
            msg.arg1 = index;
            msg.arg2 = key;
            timeSetHandler.sendMessage(msg);
        }
        if (resultCode == 2013) {
            int key = data.getIntExtra("key", -1);
            if (key == -1) {
                return;
            }
            Message msg = new Message();
            msg.what = TIME_DEL;
            msg.arg1 = key;
            timeSetHandler.sendMessage(msg);
        }
    }

    private void setPushTiming(String did, String pwd, int flag) {


        for (int k = 1; k < 22; ++k) {

        }

        // Sends every slot, 1 to 21, in one command, plus the enable flag. Empty slots go out as
        // -1, so the device receives the complete schedule on each change, not a difference.
        NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2017&command=6&mark=" + pushmark
                + "&privacy_plan1=" + String.valueOf(pushplan.get(1))
                + "&privacy_plan2=" + String.valueOf(pushplan.get(2))
                + "&privacy_plan3=" + String.valueOf(pushplan.get(3))
                + "&privacy_plan4=" + String.valueOf(pushplan.get(4))
                + "&privacy_plan5=" + String.valueOf(pushplan.get(5))
                + "&privacy_plan6=" + String.valueOf(pushplan.get(6))
                + "&privacy_plan7=" + String.valueOf(pushplan.get(7))
                + "&privacy_plan8=" + String.valueOf(pushplan.get(8))
                + "&privacy_plan9=" + String.valueOf(pushplan.get(9))
                + "&privacy_plan10=" + String.valueOf(pushplan.get(10))
                + "&privacy_plan11=" + String.valueOf(pushplan.get(11))
                + "&privacy_plan12=" + String.valueOf(pushplan.get(12))
                + "&privacy_plan13=" + String.valueOf(pushplan.get(13))
                + "&privacy_plan14=" + String.valueOf(pushplan.get(14))
                + "&privacy_plan15=" + String.valueOf(pushplan.get(15))
                + "&privacy_plan16=" + String.valueOf(pushplan.get(16))
                + "&privacy_plan17=" + String.valueOf(pushplan.get(17))
                + "&privacy_plan18=" + String.valueOf(pushplan.get(18))
                + "&privacy_plan19=" + String.valueOf(pushplan.get(19))
                + "&privacy_plan20=" + String.valueOf(pushplan.get(20))
                + "&privacy_plan21=" + String.valueOf(pushplan.get(21))
                + "&privacy_plan_enable=" + flag + "&loginuse=admin&loginpas=" + pwd, -1);
    }

    private void getPushTiming(String did, String pwd) {
        // Command 11 with type 6 asks for the schedule. The reply comes back as cmd 2017 in
        // setCallBackTransCMDString, which refills pushplan.
        NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2017&command=11&mark=" + pushmark + "&type=6&loginuse=admin&loginpas=" + pwd, 1);
    }

    @Override
    public void setCallBackTransCMDString(String did, String result) {
        // cmd 2105 carries the video format, which goes to presetHandler case 4 for the label. cmd
        // 2017 carries the privacy schedule. Any other cmd is ignored.
        String str_cmd = MyStringUtils.spitValue(result, "cmd=");
        if ("2105".equals(str_cmd)) {
            String formatStr = MyStringUtils.spitValue(result, "videoFormat=");
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("videoFormat", Integer.valueOf(formatStr));
            msg.setData(bundle);
            msg.what = 4;
            presetHandler.sendMessage(msg);
        } else if ("2017".equals(str_cmd)) {
            //隐私模式
            String produce1 = MyStringUtils.spitValue(result, "privacy_plan1=");
            String produce2 = MyStringUtils.spitValue(result, "privacy_plan2=");
            String produce3 = MyStringUtils.spitValue(result, "privacy_plan3=");
            String produce4 = MyStringUtils.spitValue(result, "privacy_plan4=");
            String produce5 = MyStringUtils.spitValue(result, "privacy_plan5=");
            String produce6 = MyStringUtils.spitValue(result, "privacy_plan6=");
            String produce7 = MyStringUtils.spitValue(result, "privacy_plan7=");
            String produce8 = MyStringUtils.spitValue(result, "privacy_plan8=");
            String produce9 = MyStringUtils.spitValue(result, "privacy_plan9=");
            String produce10 = MyStringUtils.spitValue(result, "privacy_plan10=");
            String produce11 = MyStringUtils.spitValue(result, "privacy_plan11=");
            String produce12 = MyStringUtils.spitValue(result, "privacy_plan12=");
            String produce13 = MyStringUtils.spitValue(result, "privacy_plan13=");
            String produce14 = MyStringUtils.spitValue(result, "privacy_plan14=");
            String produce15 = MyStringUtils.spitValue(result, "privacy_plan15=");
            String produce16 = MyStringUtils.spitValue(result, "privacy_plan16=");
            String produce17 = MyStringUtils.spitValue(result, "privacy_plan17=");
            String produce18 = MyStringUtils.spitValue(result, "privacy_plan18=");
            String produce19 = MyStringUtils.spitValue(result, "privacy_plan19=");
            String produce20 = MyStringUtils.spitValue(result, "privacy_plan20=");
            String produce21 = MyStringUtils.spitValue(result, "privacy_plan21=");
            String privacy_plan_enable = MyStringUtils.spitValue(result, "privacy_plan_enable=");

            // Integer.valueOf throws on a missing or non-numeric field. Such a reply stops here,
            // before TIME_CALL_SET, so the dialog stays until its timeout.
            pushplan.put(1, Integer.valueOf(produce1));
            pushplan.put(2, Integer.valueOf(produce2));
            pushplan.put(3, Integer.valueOf(produce3));
            pushplan.put(4, Integer.valueOf(produce4));
            pushplan.put(5, Integer.valueOf(produce5));
            pushplan.put(6, Integer.valueOf(produce6));
            pushplan.put(7, Integer.valueOf(produce7));
            pushplan.put(8, Integer.valueOf(produce8));
            pushplan.put(9, Integer.valueOf(produce9));
            pushplan.put(10, Integer.valueOf(produce10));
            pushplan.put(11, Integer.valueOf(produce11));
            pushplan.put(12, Integer.valueOf(produce12));
            pushplan.put(13, Integer.valueOf(produce13));
            pushplan.put(14, Integer.valueOf(produce14));
            pushplan.put(15, Integer.valueOf(produce15));
            pushplan.put(16, Integer.valueOf(produce16));
            pushplan.put(17, Integer.valueOf(produce17));
            pushplan.put(18, Integer.valueOf(produce18));
            pushplan.put(19, Integer.valueOf(produce19));
            pushplan.put(20, Integer.valueOf(produce20));
            pushplan.put(21, Integer.valueOf(produce21));
            // Only the exact string "1" counts as enabled.
            privacyStatusOpen = privacy_plan_enable.equals("1") ? true : false;
            timeSetHandler.sendEmptyMessage(TIME_CALL_SET);
        }
    }

    /**
     * Fetches get_status.cgi directly from the camera's IP and port over HTTP, and logs the
     * sys_ver field. The result is only logged, not stored.
     */
    class GetVersion implements Runnable {

        private String did;
        private String ip;
        private int port;
        private String pwd;

        public GetVersion(String did, String ip, int port, String pwd) {
            this.did = did;
            this.ip = ip;
            this.port = port;
            this.pwd = pwd;
        }

        @Override
        public void run() {
            // 通过局域网请求get_status.cgi，解析并打印摄像机的sys_ver
            try {
                String urlstr = "http://" + ip + ":" + port + "/get_status.cgi?user=admin&pwd=" + pwd;

                URL url = new URL(urlstr);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Only the connect timeout is set to 3 s; getResponseCode and the read use the
                // connection's default timeout.
                conn.setConnectTimeout(3 * 1000);

                if (conn.getResponseCode() == 200) {
                    Map<String, String> properties = new HashMap<String, String>();
                    //if cmd=get_status.cgi response
                    String strResult = readData(conn.getInputStream(), "ascii");
                    LogTools.e(TAG, "GetVersion---strResult=" + strResult);
                    // Turns lines like var sys_ver="1.2.3"; into sys_ver=1.2.3 pieces split on ';'
                    // and cut at the last '='. Example: that piece gives the key sys_ver and the
                    // value 1.2.3. A piece with no '=' throws in substring, which the catch below
                    // logs as -2.
                    strResult = strResult.replaceAll("[\n\r]", "");
                    strResult = strResult.replace("var ", "").replace(" ", "").replace("\"", "");
                    String[] strings = strResult.split(";");
                    for (String s : strings) {
                        LogTools.e(TAG, "GetVersion---string=" + s);
                        properties.put(s.substring(0, s.lastIndexOf("=")).toString(),
                                s.substring(s.lastIndexOf("=") + 1).toString());
                    }
                    String sysver = properties.get("sys_ver");
                    if (sysver != null) {
                        String version = properties.get("sys_ver");
                        LogTools.e(TAG, "GetVersion---ver=" + version);
                    }
                } else {
                    LogTools.e(TAG, "GetVersion---ver=-1");
                }

            } catch (Exception e) {
                LogTools.e(TAG, "GetVersion---ver=-2");
            }
        }

    }

    public void callbackParamStatus(String did, String version, int isDoorBell) {
    }

    @Override
    public void CallBack_CameraStatusParams(String did, String param, String result, String version) {
    }

    /**
     * Gate for the bitmap path: false while a decode is queued on videoHandler. Frames that arrive
     * in that time are dropped rather than queued.
     */
    private boolean bDisplayFinished = true;
    private PPPManager.VideoFrame mDisplayFrame;

    /**
     * The first frame sets cameraType from the frame kind, "64" for YUV and "0" otherwise, and
     * asks for camera params once.
     */
    private boolean isInit = false;
    private String cameraType = "0";
    private void getCameraParams() {
//获取视频参数的值
        NativeCaller.TransferMessage(did, "get_camera_params.cgi?loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
    }

    private void startVideo() {
        // Binding only connects the service; streaming starts in onServiceConnected.
        Intent intent = new Intent();
        intent.setClass(mContext, BridgeService.class);
        mContext.bindService(intent, cameraAIDL, Context.BIND_AUTO_CREATE);

    }

    private void stopVideo() {
        // The live stream is stopped only when the owner asked for it. Otherwise only this page's
        // DAO link and binding are released.
        if (qiutCloseVideoStream) {
            NativeCaller.StopPPPPLivestream(did);
        }
        // bridgeService is null if the service never connected, and then there is nothing to clear.
        if (bridgeService != null) {
            bridgeService.setCameraSettingDao(null);
        }
        mContext.unbindService(cameraAIDL);
    }

    /**
     * On connect, registers this page as the DAO. Devices with pixel shift "1" first query status,
     * and CallBackGetStatus then starts the stream with the refreshed pixel info. Other devices
     * start the stream at once at the quality from getMultiStreamValue().
     */
    protected  ServiceConnection cameraAIDL = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            BridgeService.ControllerBinder binder = (BridgeService.ControllerBinder) service;
            bridgeService = binder.getBridgeService();
            bridgeService.setCameraSettingDao(SVideoFragment.this);
            String shift = MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_pixel_shift");
            if (shift != null && shift.equals("1")) {
                LogTools.debug("set", "get_status.cgi did=" + did);
                NativeCaller.TransferMessage(did, "get_status.cgi?loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
            } else {
                LogTools.debug("set", "StartPPPPLivestream dids=" + did);
                NativeCaller.StartPPPPLivestream(did, 10, getMultiStreamValue());
            }
        }
    };

    // 连接状态回调：本设备连接成功后获取状态或开启视频流
    private Handler cameraHandler = new Handler() {
        // Handles connection-state messages. A state value of 2 repeats the same status-query or
        // stream-start choice as onServiceConnected. The did in the bundle is set from this.did in
        // setPPPPMsgNotifyData, so the id check compares this page's own id.
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 0) {
                Bundle bundle = msg.getData();
                try {
                    int result = bundle.getInt("msg");
                    String deviceId = bundle.getString("did");
                    LogTools.d("uuuuu", "" + result);
                    if (result == 2 && deviceId != null && did != null && deviceId.equals(did)) {
                        String shift = MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_pixel_shift");
                        if (shift != null && shift.equals("1")) {
                            LogTools.debug("set", "get_status.cgi did=" + did);
                            NativeCaller.TransferMessage(did, "get_status.cgi?loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
                        } else {
                            LogTools.debug("set", "cameraHandler StartPPPPLivestream dids=" + did);
                            NativeCaller.StartPPPPLivestream(did, 10, getMultiStreamValue());
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(mContext, "\u62a5\u9519\uff1a" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    public void setVideoData(String did, byte[] buffer, int buffer_h264, int size, int videoWidth, int videoHeight, int timestamp, int deCodeTime, int reserve3) {
        // Frames for other devices are ignored, because the service can deliver frames for more
        // than one id.
        if (!this.did.equals(did)) {
            return;
        }
        // The check runs on the frame thread, so several frames can post this message before the
        // handler hides the layout; each extra one repeats case 5 of presetHandler.
        if (csvv_loading_linear.isShown()) {
            vHandler.sendEmptyMessage(UPDATE_LOAD_STATUS);
        }

        if (!isInit) {
            isInit = true;
            if (buffer_h264 == 1) {
                cameraType = "64";
            } else {
                cameraType = "0";
            }
            getCameraParams();
        }

        // YUV frames go to the GL renderer. The renderer is resized only when the frame size
        // changes. len is width * height, for example 1280 * 720 = 921600.
        if (buffer_h264 == 1) {//YUV数据交给GL渲染
            int len = videoWidth * videoHeight;
            if (mVideoWidth != videoWidth || mVideoHeight != videoHeight) {
                mGLFRenderer.setViewSize(videoWidth, videoHeight);
                mGLFRenderer.update(videoWidth, videoHeight);
                mVideoWidth = videoWidth;
                mVideoHeight = videoHeight;
            }
            PPPManager.VideoFrame frame = new PPPManager.VideoFrame();
            frame.videoBuffer = buffer;
            frame.width = videoWidth;
            frame.height = videoHeight;
            frame.h264Data = buffer_h264;
            mDisplayFrame = frame;
            mGLFRenderer.update(buffer, len);

        } else {
            // Non-YUV frames are handed to videoHandler for decoding, one at a time.
            // bDisplayFinished turns back on after the decode, whether it succeeds or fails.
            if (!bDisplayFinished)
                return;
            bDisplayFinished = false;
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("len", size);
            msg.obj = buffer;
            msg.setData(bundle);
            msg.what = 2;
            videoHandler.sendMessage(msg);
        }

    }

    @Override
    public void setPPPPMsgNotifyData(String did, int type, int msg) {
        // Passes the notify type on as the message's what, so cameraHandler reacts only to type 0.
        Message message = cameraHandler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putInt("msg", msg);
        bundle.putString("did", this.did);
        message.what = type;
        message.setData(bundle);
        message.sendToTarget();
    }

    private int checkversion() {
        String[] temp = LocalSysver.split("\\.");
        String temp2 = null;
        for (int i = 0; i < temp.length; i++) {
            LogTools.e("H.264", "SVideoFragment---checkversion---temp[i]=" + temp[i]);
            temp2 = temp[3];
        }
        int sysverversion = Integer.parseInt(temp2);
        LogTools.e("H.264", "SVideoFragment---checkversion---sysverversion=" + sysverversion);
        return sysverversion;
    }

    private boolean getIsH264() {
        // True only when the second field is 53 and the third is 210 or 235. Example: "x.53.235.y"
        // gives true. A short or non-numeric version is caught and gives false.
        boolean isH264 = false;
        try {
            int sysverversiond = 0;
            int sysverversionc = 0;
            String[] temp = LocalSysver.split("\\.");
            for (int i = 0; i < temp.length; i++) {
                sysverversionc = Integer.parseInt(temp[2]);
                sysverversiond = Integer.parseInt(temp[1]);
            }
            if (sysverversiond == 53 && sysverversionc == 210) {
                isH264 = true;
            } else if (sysverversiond == 53 && sysverversionc == 235) {
                isH264 = true;
            }
        } catch (Exception e) {
            return false;
        }
        return isH264;
    }

    private int mVideoWidth;

    private int mVideoHeight;

    public int getMultiStreamValue() {
        // Works out the stream quality. A stored "-1" (nothing saved) becomes 2. On H.265
        // firmware, 1 is lowered to 2 when memory is below HD_MEMORY_GB or the SDK is below 23.
        // Otherwise the stored value is returned, except 100 (or 1 when pixel is "300"), which
        // falls back to 2. Example: stored 100, shift "1", pixel "300" → 100; any other pixel → 2.
        // A non-numeric stored value throws.
        int q = 2;
        boolean isSuper = false;
        boolean pixelCurrent = false;
        String name = userId + "_Device_MultiStream";
        SharedPreferences sp = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
        int value = Integer.valueOf(sp.getString(did, "-1"));
        if (value == -1) {//默认是高清
            value = 2;
        }
        if (SystemVer.support265(did, getSystemVer(did))) { //支持265
            //可以播放1920*1080H265的设备，需要大于3G的可用运存
            if ((!(Tools.getPhoneTotalMemory() >= Tools.HD_MEMORY_GB) || Integer.parseInt(Build.VERSION.SDK) < 23) && value == 1) {
                value = 2;
            }
        }
        String shift = MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_pixel_shift");
        if (shift != null && shift.equals("1")) {//可以切换高清或超清
            isSuper = true;
            String pixel = MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_pixel");
            if (pixel != null) {
                if (pixel.equals("300")) { //超清
                    pixelCurrent = true;
                    if (value != 1) {
                        q = value;
                    }
                } else { //高清
                    if (value != 100) {
                        q = value;
                    }
                }
            } else {
                if (value != 100) {
                    q = value;
                }
            }
        } else {
            if (value != 100) {
                q = value;
            }
        }
        LogTools.debug("set", "return isSuper=" + isSuper + ", pixelCurrent=" + pixelCurrent + ", q=" + q);
        return q;
    }

    private Handler vHandler = new Handler() {

        // Hides the loading layout once frames arrive, then asks presetHandler case 5 to show or
        // hide the format row according to H.265 support.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_LOAD_STATUS:
                    csvv_loading_linear.setVisibility(View.GONE);//视频获取到之后移除视频是否可用布局
                    Message cammsg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("choiceCamera", choiceH264visi);
                    cammsg.setData(bundle);
                    cammsg.what = 5;
                    presetHandler.sendMessage(cammsg);
                break;
                case SETTING_GLFRAME_BG:
                    // Clears the bitmap background, so the GL-drawn frame underneath is not
                    // covered.
                    csvv_surface.setBackgroundDrawable(null);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void setCameraParamNotify(String did, int Resolution, int brightness, int contrast, int hue, int Saturation, int flip, int mode, int freq) {

        LogTools.e(TAG, "setCameraParamNotify---did2" + did);
        LogTools.e(TAG, "setCameraParamNotify---resolution" + Resolution);
        LogTools.e(TAG, "setCameraParamNotify---brightness" + brightness);
        LogTools.e(TAG, "setCameraParamNotify---contrast" + contrast);
        LogTools.e(TAG, "setCameraParamNotify---hue" + hue);
        LogTools.e(TAG, "setCameraParamNotify---saturation" + Saturation);
        LogTools.e(TAG, "setCameraParamNotify---flip2" + flip);
        LogTools.e(TAG, "setCameraParamNotify---fram" + mode);
        LogTools.e(TAG, "setCameraParamNotify---mode" + freq);

        Message msg = resolutionParamHandler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putInt("brightness", brightness);
        bundle.putInt("contrast", contrast);
        msg.setData(bundle);
        resolutionParamHandler.sendMessage(msg);
        flipParamHandler.sendEmptyMessage(flip);//翻转模式
    }

    /**
     * 图片容器消息处理器
     */
    private Handler videoHandler = new Handler() {
        // Decodes the queued image bytes and shows them as the surface background. If decoding
        // gives null, it reopens the gate and returns so the next frame can try.
        @Override
        public void handleMessage(Message msg) {
            int len = msg.getData().getInt("len");
            byte[] buf = (byte[]) msg.obj;
            if (msg.what == 2) {
                bmp = BitmapFactory.decodeByteArray(buf, 0, len);
                if (bmp == null) {
                    LogTools.d("info", "bmp can't be decode...");
                    bDisplayFinished = true;
                    return;
                }
            }
            BitmapDrawable bmpDraw = new BitmapDrawable(bmp);
            csvv_surface.setBackgroundDrawable(bmpDraw);
            bDisplayFinished = true;

        }
    };

    private Handler resolutionParamHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //更新参数
            Bundle bundle = msg.getData();
            int brightness = bundle.getInt("brightness");
            int contrast = bundle.getInt("contrast");
            brightnessBar.setProgress(brightness);
            contrastBar.setProgress(contrast);
        }

    };

    /**
     * 回调翻转模式
     */
    private Handler flipParamHandler = new Handler() {
        // Decodes 0 to 3 with the same bit scheme the toggle listeners use to encode them.
        // setChecked does not fire OnClickListener, so updating from the device does not send a
        // mirror command back. Values outside 0 to 3 change nothing.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://无翻转
                    csvv_vertical_tb.setChecked(false);
                    csvv_horizontal_tb.setChecked(false);
                    break;
                case 1://垂直翻转
                    csvv_vertical_tb.setChecked(true);
                    csvv_horizontal_tb.setChecked(false);
                    break;
                case 2://水平翻转
                    csvv_vertical_tb.setChecked(false);
                    csvv_horizontal_tb.setChecked(true);
                    break;
                case 3://水平加垂直翻转
                    csvv_vertical_tb.setChecked(true);
                    csvv_horizontal_tb.setChecked(true);
                    break;
            }

        }

    };


    private TextView tv_line_mode;
    private Handler presetHandler = new Handler() {
        /**
         * 回调预置位
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Converts the device's preset id to a grid index. Example: "3" → clickPos 2,
                    // and the grid redraws to mark that cell.
                    int position = Integer.valueOf((String) msg.obj);
                    clickPos = position - 1;
                    if (watchPositionAdapter != null) {
                        watchPositionAdapter.notifyDataSetChanged();
                    }
                    break;
                case 3:
                    // A missing osd value reads as 0 and leaves the toggle unchecked.
                    int key_3 = msg.getData().getInt("osd");
                    if (key_3 == 1) {//key等于1，打开视频画面的数字
                        csvv_time_tb.setChecked(true);
                    } else {
                        csvv_time_tb.setChecked(false);
                    }
                    break;
                case 4:
                    int videoFormat = msg.getData().getInt("videoFormat");
                    LogTools.debug("set", "is video format format=" + videoFormat);
                    // Format 1 shows "H.264+" with the H.265 tip; any other value shows the H.264
                    // label. The reboot dialog later compares this label to choose the format it
                    // sends.
                    if (videoFormat == 1) {
                        csvv_mode_video.setText("H.264+");
                        csvv_mode_video_text1.setText(R.string.h265_tip);
                    } else {
                        csvv_mode_video.setText(R.string.camera_type_h264);
                        csvv_mode_video_text1.setText(R.string.h264_tip);
                    }
                    break;
                case 5:
                    // Runs after the first frame arrives. The format row and its tip are shown
                    // only when H.265 support was detected in initValues.
                    updateHD = true;
                    Bundle bundle = msg.getData();
                    boolean formatBack = bundle.getBoolean("choiceCamera");
                    LogTools.debug("set", "is h265 formatBack=" + formatBack + ", isSupportH265=" + isSupportH265);
                    if (isSupportH265) {
                        csvv_mode_seting.setVisibility(View.VISIBLE);
                        csvv_mode_video_text1.setVisibility(View.VISIBLE);
                    } else {
                        csvv_mode_seting.setVisibility(View.GONE);
                        csvv_mode_video_text1.setVisibility(View.GONE);
                    }
                    break;
                case 6:
                    // Asks again for camera params and video format. Both replies update the views
                    // through their own callbacks.
                    NativeCaller.TransferMessage(did, "get_camera_params.cgi?loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
                    Native_CGI.getDeviceVideoFormat(did, pwd);
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * 获取预置位图片路径
     */

    private String getPresetBitmap(int position) {
        // The picture path for a preset is stored under the key did_position in the did_preset
        // preferences, and null is returned when none is stored.
        String name = did + "_preset";
        SharedPreferences sp = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
        String value = sp.getString(did + "_" + position, null);
        return value;
    }

    private String getSystemVer(String did) {
        // Returns the same system_firm value that onCreateView reads into ver, with "0" when
        // nothing is stored.
        SharedPreferences sha = mContext.getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        return sha.getString(did, "0");
    }


    private void updateVolView() {
        // When mic support is unknown, the row is shown by default. It is then hidden for
        // low-power, light-and-siren, doorbell, T-camera and 54 firmware, and for devices whose
        // stored echo-cancel flag is "1". Volume state is requested from the device in both this
        // case and the "1" case.
        if (haveMic == null || haveMic.equals("-1")) {//1.新设备，没有保存haveMic，第一次需要新获取一下值。
            //2.老的设备 默认支持音量
            Native_CGI.getDB1VolState(did, pwd);
            csvs_vol_relative.setVisibility(View.VISIBLE);
            if (SystemVer.supportLowPower(getSystemVer(did))) {
                csvs_vol_relative.setVisibility(View.GONE);
            } else if (SystemVer.supportLightAndSiren(getSystemVer(did))) {//带灯和警报器的设备
                csvs_vol_relative.setVisibility(View.GONE);
            } else if (SystemVer.isDoorBellVer(did, getSystemVer(did))) {//门铃
                csvs_vol_relative.setVisibility(View.GONE);
            } else if (SystemVer.getIsTCamera(did, getSystemVer(did))) {
                csvs_vol_relative.setVisibility(View.GONE);
            } else if (SystemVer.support54(did, getSystemVer(did))) {
                csvs_vol_relative.setVisibility(View.GONE);
            }

            if ("1".equals(MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_echocancel_lationVer"))) {//消除回音
                csvs_vol_relative.setVisibility(View.GONE);
            }
        } else {
            if ("0".equals(haveMic)) {
                csvs_vol_relative.setVisibility(View.GONE);
            } else if ("1".equals(haveMic)) {
                Native_CGI.getDB1VolState(did, pwd);
                csvs_vol_relative.setVisibility(View.VISIBLE);
                if (SystemVer.supportLowPower(getSystemVer(did))) {
                    csvs_vol_relative.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void CallBackGetStatus(String did, String result, int cmd) {
        if (!this.did.equals(did)) {
            return;
        }
        // 设备支持的视频分辨率
        String pixelVideo = MyStringUtils.spitValue(result, "pixel");
        MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_pixel", pixelVideo);
        // 设备是否支持超清
        String pixelShift = MyStringUtils.spitValue(result, "support_pixel_shift");
        MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_pixel_shift", pixelShift);
        LogTools.debug("set", "did=" + did + ", status=" + status + ", pixelVideo=" + pixelVideo + ", pixelShift=" + pixelShift);
        String shift = MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_pixel_shift");
        if (shift != null && shift.equals("1")) {//可以切换高清或超清
            LogTools.debug("set", "StartPPPPLivestream dids=" + did);
            NativeCaller.StartPPPPLivestream(did, 10, getMultiStreamValue());
        }
    }

    @Override
    public void camraInfoBack(String did, String result, int cmd) {
        LogTools.d("aaaaa", "打印了");
        // The id is compared case-insensitively. ircut "1" stores the night-vision switch as on
        // and anything else stores it as off, then irHandler updates the label from the stored
        // value.
        if (this.did.equalsIgnoreCase(did)) {


            String cmdString = MyStringUtils.spitValue(result, "ircut=");

            if (cmdString.equals("1")) {
                MySharedPreferenceUtil.savePackName(mContext, this.did + "_ir_switch", "1");
            } else {
                MySharedPreferenceUtil.savePackName(mContext, this.did + "_ir_switch", "0");
            }
            irHandler.sendEmptyMessage(0);
        }
    }

    /**
     * 回调预置位index
     */
    @Override
    public void CallPresetBackMessages(String did, String result, int pronumber) {
        // A presetid other than -1 moves the bound-preset mark through presetHandler case 1. For
        // pronumber 24577, the osdenable value goes to case 3 to set the time toggle; a
        // non-numeric OSD value throws in Integer.valueOf.
        String presetindex1 = MyStringUtils.spitValue(result, "presetid");
        if (!(presetindex1 == null || presetindex1.equals("-1"))) {
            Message msg = new Message();
            msg.obj = presetindex1;
            msg.what = 1;
            presetHandler.sendMessage(msg);
        }
        if (pronumber == 24579) {
            //更新osd消息
            String OSDEnable_1 = MyStringUtils.spitValue(result, "OSDEnable");
            LogTools.e(TAG, "CallPresetBackMessages---presetOSD" + OSDEnable_1);
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("osd", Integer.valueOf(OSDEnable_1));
            msg.setData(bundle);
            msg.what = 2;
            presetHandler.sendMessage(msg);
        } else if (pronumber == 24577) {
            //更新osd消息
            String OSDEnable_1 = MyStringUtils.spitValue(result, "osdenable");
            LogTools.e(TAG, "CallPresetBackMessages---presetOSD1" + OSDEnable_1);
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("osd", Integer.valueOf(OSDEnable_1));
            msg.setData(bundle);
            msg.what = 3;
            presetHandler.sendMessage(msg);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar arg0) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
        // Sends a value only when the user releases the bar, not while dragging: code 1 with
        // brightness for seekbar_1, code 2 for seekbar_2.
        int progress = seekbar.getProgress();
        LogTools.i("info", "progress:" + progress);
        switch (seekbar.getId()) {
            case vstc.CSAIR.client.R.id.seekbar_1:
                //亮度控制
                NativeCaller.PPPPCameraControl(did, 1, progress);
                break;
            case vstc.CSAIR.client.R.id.seekbar_2:
                NativeCaller.PPPPCameraControl(did, 2, progress);
                break;
        }
    }

    private void defaultVideoParams(boolean whichLight) {
        // Sends control 1 with 128 for type "65" or 80 for other types. 500 ms later mHandle sends
        // control 2 with 128 and moves a bar. After 5 s the params are read back, so the bars end
        // at the device's real values. Example: a non-65 contrast tap sends (1, 80), then (2,
        // 128), then sets the contrast bar to 80.
        if (cameraType65.equals("65")) {
            NativeCaller.PPPPCameraControl(did, 1, 128);
            if (whichLight) {
                mHandle.sendEmptyMessageDelayed(5, 500);
            } else {
                mHandle.sendEmptyMessageDelayed(6, 500);
            }
        } else {
            NativeCaller.PPPPCameraControl(did, 1, 80);
            if (whichLight) {
                mHandle.sendEmptyMessageDelayed(5, 500);
            } else {
                mHandle.sendEmptyMessageDelayed(6, 500);
            }
        }
        // This handler is created during onClick, so the delayed params request runs on the same
        // thread as the tap handler.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                getCameraParams();
            }
        }, 5000);

    }

    /**
     * Second step of defaultVideoParams. Cases 5 and 6 send control 2 with 128, then queue case 7
     * or 8, which sets the bar for brightness or contrast on this same handler.
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5:
                    NativeCaller.PPPPCameraControl(did, 2, 128);
                    mHandle.sendEmptyMessage(7);
                    break;
                case 6://对比度
                    NativeCaller.PPPPCameraControl(did, 2, 128);
                    mHandle.sendEmptyMessage(8);
                    break;
                case 7://亮度

                    if (cameraType65.equals("65")) {
                        brightnessBar.setProgress(128);
                    } else {
                        brightnessBar.setProgress(128);
                    }
                    break;
                case 8://对比度
                    if (cameraType65.equals("65")) {
                        contrastBar.setProgress(128);
                    } else {
                        contrastBar.setProgress(80);
                    }
                    break;
            }
        }
    };

    public void setQiutCloseVideoStream(boolean qiutCloseVideoStream) {
        // When set to true, stopVideo in onDestroy also stops the device's live stream, not just
        // this page's binding.
        this.qiutCloseVideoStream = qiutCloseVideoStream;
    }

    @Override
    public void remoteRequsetFail(String clientName, final String lastTime) {
    }

    private Handler irHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Refreshes the night-vision label from the stored switch that camraInfoBack has just
            // written; a missing preference counts as off.
            if (msg.what == 0) {
                if (MySharedPreferenceUtil.getPackName(mContext, did + "_ir_switch", "0").equals("0")) {
                    //当前未开启
                    csvv_vision_tv.setText(R.string.smart_off);
                } else {
                    //当前已开启
                    csvv_vision_tv.setText(R.string.auto_night_vision);
                }
            }
        }

    };


}
