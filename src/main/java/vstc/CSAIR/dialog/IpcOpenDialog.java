/*
 * Walks the user through opening an alarm service for one camera across three ViewPager pages.
 * Construction registers the dialog with BridgeService, and onCreate builds the pages and calls
 * open(), which sends the request on a worker thread. Its callbacks reach mHandler, which shows a
 * toast on failure or, on HTTP 200, records the alarm state and moves to page two. There the user
 * picks a permission value and sends it to the camera through Native_CGI. When BridgeService
 * reports success for the same device, the push user is updated, page three is shown and the
 * static OpenSuccessInterface is notified.
 */
package vstc.CSAIR.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.common.R;
import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import vstc.CSAIR.adapter.IpcOpenPagerAdapter;
import vstc.CSAIR.bean.FieldValue;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;

import vstc2.nativecaller.Native_CGI;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

public class IpcOpenDialog extends Dialog implements View.OnClickListener, BridgeService.IpcOpenInterface {

    Context con;
    Button play;
    RelativeLayout left;
    RelativeLayout middle;
    RelativeLayout right;
    ImageView time_ImageView;
    ImageView pretect_ImageView;
    ImageView alarm_ImageView;
    Button bind_camera;
    Button bind_suc;
    Button close_dialog;
    FieldValue mFieldValue;
    String did;
    String pwd;

    /**
     * Value sent with the bind action; 0xff is also what the left row sets, so it applies when no
     * row is tapped.
     */
    int Permission = 0xff;
    String opentip;

    /**
     * Static and shared by every instance; it must be set before the close button, the success
     * button or a success callback fires, since those call it without a null check.
     */
    public static OpenSuccessInterface mOpenSuccessInterface;
    RelativeLayout loading_process_1;

    ViewPager viewpager;
    private List<View> views;
    View step1;
    View step2;
    View step3;

    public static void setOpenSuccessInterface(OpenSuccessInterface interface1) {
        mOpenSuccessInterface = interface1;
    }

    public interface OpenSuccessInterface {
        void successCallback();

        void closeDialog();
    }

    public IpcOpenDialog(Context context) {
        super(context);
        con = context;
    }

    /**
     * Only this constructor stores the device id, password and field value, and registers the
     * dialog with BridgeService for ipcOpenCallback.
     */
    public IpcOpenDialog(Context context, int theme, String did, String pwd, FieldValue fieldValue) {
        super(context, theme);
        con = context;
        this.did = did;
        mFieldValue = fieldValue;
        this.pwd = pwd;
        BridgeService.setIpcOpenInterface(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(vstc.CSAIR.client.R.layout.ipc_open_dialog);
        close_dialog = (Button) findViewById(vstc.CSAIR.client.R.id.ipc_close_dialog);
        close_dialog.setOnClickListener(this);
        viewpager = (ViewPager) findViewById(vstc.CSAIR.client.R.id.viewpagers);
        LayoutInflater inflater = getLayoutInflater();
        step1 = inflater.inflate(vstc.CSAIR.client.R.layout.ipc_open_step1, null);
        play = (Button) step1.findViewById(vstc.CSAIR.client.R.id.open_serive);
        play.setOnClickListener(this);
        loading_process_1 = (RelativeLayout) step1.findViewById(vstc.CSAIR.client.R.id.loading_process_1);
        step2 = inflater.inflate(vstc.CSAIR.client.R.layout.ipc_open_step2, null);
        bind_camera = (Button) step2.findViewById(vstc.CSAIR.client.R.id.bind_button);
        bind_camera.setOnClickListener(this);
        left = (RelativeLayout) step2.findViewById(R.id.left);
        left.setOnClickListener(this);
        middle = (RelativeLayout) step2.findViewById(R.id.middle);
        middle.setOnClickListener(this);
        right = (RelativeLayout) step2.findViewById(R.id.right);
        right.setOnClickListener(this);
        time_ImageView = (ImageView) step2.findViewById(vstc.CSAIR.client.R.id.time_image);
        time_ImageView.setOnClickListener(this);
        pretect_ImageView = (ImageView) step2.findViewById(vstc.CSAIR.client.R.id.pre_image);
        pretect_ImageView.setOnClickListener(this);

        alarm_ImageView = (ImageView) step2.findViewById(vstc.CSAIR.client.R.id.alarm_image);
        alarm_ImageView.setOnClickListener(this);
        // All three icons start unpressed.
        time_ImageView.setBackgroundResource(vstc.CSAIR.client.R.drawable.ipc_limit_time_nomor);
        pretect_ImageView.setBackgroundResource(vstc.CSAIR.client.R.drawable.ipc_limit_pretect_nomor);
        alarm_ImageView.setBackgroundResource(vstc.CSAIR.client.R.drawable.ipc_limit_alarm_nomor);

        step3 = inflater.inflate(vstc.CSAIR.client.R.layout.ipc_open_step3, null);
        bind_suc = (Button) step3.findViewById(vstc.CSAIR.client.R.id.bind_suc);
        bind_suc.setOnClickListener(this);


        views = new ArrayList<View>();
        views.add(step1);
        views.add(step2);
        views.add(step3);
        // Page order is fixed: index 0 opens the service, 1 binds with a permission, 2 reports
        // success; the handler and the callback switch pages by these indexes.
        viewpager.setAdapter(new IpcOpenPagerAdapter(views));
        viewpager.setCurrentItem(0);
        // A limit of 3 with three pages keeps every page alive, so the views found above stay
        // attached while paging.
        viewpager.setOffscreenPageLimit(3);
        // The open request starts as soon as the dialog is created, with no user action.
        open();
    }

    private void open() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Read on the worker thread; an empty user id is sent when none is saved.
                String ids = MySharedPreferenceUtil.getString(con, "userid", "");
                String api = ParamsForm.setAlarmCertenOpenParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, ids, did, mFieldValue.getAlarmcenter_id());

                // 参数中含有authkey，不写入日志
                LogTools.d("api", "alarm api open");

                // Results reach mHandler only as message codes: 10 for failure, 12 for HTTP 200.
                VscamApi.getInstance().runPost("https://api.alarm-service.example/AlarmCenter/open", api, new ApiCallBack() {
                    @Override
                    public void onFailure(String error) {
                        LogTools.d("api", "alarm api open fail");
                        mHandler.sendEmptyMessage(10);
                    }

                    @Override
                    public void onResponse(int responseCode, String result) {
                        LogTools.d("api", "alarm api open  onResponse" + result);
                        // Any other status posts nothing, so page one stays in its loading state.
                        if (responseCode == 200) {
                            mHandler.sendEmptyMessage(12);
                        }
                    }
                });

            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case vstc.CSAIR.client.R.id.ipc_close_dialog:
                mOpenSuccessInterface.closeDialog();
                break;
            case vstc.CSAIR.client.R.id.bind_suc:
                mOpenSuccessInterface.successCallback();
                break;
            case vstc.CSAIR.client.R.id.bind_button:
                // Sends the value chosen by the last tap on the left, middle or right row.
                Native_CGI.setAlarmAccessPermission(did, pwd, Permission);

                break;
            // These three rows change only the value; the icon highlight is driven separately by
            // the image taps below.
            case R.id.left:
                Permission = 0xff;
                break;
            case R.id.middle:
                Permission = 0xfe;
                break;
            case R.id.right:
                Permission = 0xfd;
                break;
            // Each image tap leaves exactly one of the three icons pressed.
            case vstc.CSAIR.client.R.id.time_image:
                time_ImageView.setBackgroundResource(vstc.CSAIR.client.R.drawable.ipc_limit_time_press);
                pretect_ImageView.setBackgroundResource(vstc.CSAIR.client.R.drawable.ipc_limit_pretect_nomor);
                alarm_ImageView.setBackgroundResource(vstc.CSAIR.client.R.drawable.ipc_limit_alarm_nomor);
                break;
            case vstc.CSAIR.client.R.id.pre_image:
                time_ImageView.setBackgroundResource(vstc.CSAIR.client.R.drawable.ipc_limit_time_nomor);
                pretect_ImageView.setBackgroundResource(vstc.CSAIR.client.R.drawable.ipc_limit_pretect_press);
                alarm_ImageView.setBackgroundResource(vstc.CSAIR.client.R.drawable.ipc_limit_alarm_nomor);
                break;
            case vstc.CSAIR.client.R.id.alarm_image:
                time_ImageView.setBackgroundResource(vstc.CSAIR.client.R.drawable.ipc_limit_time_nomor);
                pretect_ImageView.setBackgroundResource(vstc.CSAIR.client.R.drawable.ipc_limit_pretect_nomor);
                alarm_ImageView.setBackgroundResource(vstc.CSAIR.client.R.drawable.ipc_limit_alarm_press);
                break;

            default:
                break;
        }
    }

    /**
     * ipc 开通回调
     *
     * @param did  设备
     * @param type 类型
     */
    @Override
    public void ipcOpenCallback(String did, String type) {
        LogTools.e("vst", "ipcOpenCallback" + did + "***" + this.did + "***" + type);
        // Device ids are compared ignoring case; callbacks for other devices, or with a type that
        // does not contain "ok", are ignored.
        if ((did.equalsIgnoreCase(this.did))) {
            if (type.contains("ok")) {
                // The push-user update is posted to mHandler, so it runs later on the handler's
                // thread rather than inside this callback.
                mHandler.sendEmptyMessage(4);
                viewpager.setCurrentItem(2);
                mOpenSuccessInterface.successCallback();


            }

        }

    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    // Uses the did and pwd given to the constructor.
                    Native_CGI.updateDevicePushUser(did, pwd);
                    break;
                case 10:
                    // con supplies both the toast's context and its text.
                    Toast.makeText(con, con.getString(R.string.smart_net_connection_faile), Toast.LENGTH_SHORT).show();
                    break;
                case 12:

                    // Stores 0 as the alarm state for this device before the dialog moves to page
                    // two.
                    MySharedPreferenceUtil.saveAlarmStatue(con, did, 0);
                    // The play button appears and the loading view hides, then page two opens so a
                    // permission can be chosen.
                    play.setVisibility(View.VISIBLE);
                    loading_process_1.setVisibility(View.GONE);
                    viewpager.setCurrentItem(1);
                    break;
                default:
                    break;


            }
        }
    };
}
