package vstc.CSAIR.service;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.R;
import com.common.util.MySharedPreferenceUtil;
import java.text.SimpleDateFormat;
import java.util.Date;
import vstc.CSAIR.able.ConstantDividerDao;
import vstc.CSAIR.activity.IHomeMainActivity;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utilss.ErrResultAllInterface;

import vstc2.nativecaller.NativeCaller;

@SuppressLint("NewApi")
public class BridgeService extends Service implements ConstantDividerDao, ErrResultAllInterface, IHomeMainActivity.RegisPushInterface, CustomProgressDialog.OnTimeOutListener {

    /**
     * Static, so every service instance and every UpdateTimeThread sees the same lock. It is set
     * in startUpdateWire and cleared by stopUpdateWire or by the worker after 30 ticks.
     */
    public static boolean isUpdateWireLock;
    private int timeCnt = 0;

    /**
     * Shared across instances. It is read in CallBack_MergeVideoPos and may be null, in which case
     * progress is only logged.
     */
    private static MergerVideoCall mMergerVideoCall;

    private Button btnCancel;
    private Button btnOK;
    private ResultErrAllDialog dialog;
    private ImageView ivPopIcon;
    private TextView tvContent;
    private TextView tvDz;
    private TextView tvLn;
    private TextView tvTitle;

    /**
     * Empty body. Calls with these parameters are accepted and ignored, and the same holds for the
     * other empty callbacks below.
     */
    public void CallBack_DDNSParams(String did, int enable, String server, String user, String pwd, String host, int port, int mode) {


    }

    public void CallBack_FtpParams(String did, String server, String port, String userName, String pwd, int mode, int interval, int passive) {

    }

    public void CallBack_MailParams(String did, String server, int port, String user, String from, int ssl, String to1, String to2, String to3, String to4, String subject) {

    }

    public void CallBack_NetworkParams(String enr, String server, String port, String userName, String pwd, String routName, int dns, int check, int mode) {

    }

    public void CallBack_PTZParams(String fenbianlv, int cruiseTime, int cruiseMode, int patternTime, int patternMode, int placedStart, int gpioMode, int ptzStart, int disableAlarm, int decoderCtr) {

    }

    public void SearchResult(int callbackId, String did, String ip, String port, String version, int templates) {
    }

    /**
     * Gives bound clients direct access to this service instance, so they call its methods in the
     * client's own process.
     */
    public class ControllerBinder extends Binder {
        public BridgeService getBridgeService() {
            return BridgeService.this;
        }
    }

    public void P2PRawDataNotify(final String did, byte[] data, int type, int length) {
    }

    public void P2PRawDataSendStatusNotify(String did, int n1, int n2) {
    }

    public void PPPPSnapshotNotify(String did, byte[] data, int length) {
    }

    public void onTransCMDString(String did, byte[] data, int length) {
    }


    /**
     * Receives merge progress from CallBack_MergeVideoPos. upCPF carries that method's index
     * argument.
     */
    public interface MergerVideoCall{
        void mergerVideoCall(String did,float pos,int upCPF,int nError);
    }

    public interface supportCloudStorage {
        void isSupport();
    }

    public interface UpdatePushUser {
        void onFailed();

        void onFinish();
    }

    public interface CallBackJsonInterface {
        void callBackJsonInterface(String data);
    }

    public interface VideoInterface {
        void BSMsgNotifyData(String did, int type, int param);
    }

    public interface PictureInterface {
        void BSMsgNotifyData(String did, int type, int param);
    }

    public interface CloudPlayerCallback {
        void playBack(String did, byte[] data, int type, int size, int width, int height, int time, float speed, float progress);
    }

    public interface SDCardInterface{
        void callBackRecordSchParams(String did, int year, int month, int day, int hour, int rec,int position,
                                     int day1, int hour1, int rec1,int position1,
                                     int day2, int hour2, int rec2,int position2,
                                     int day3, int hour3, int rec3,int position3,
                                     int day4, int hour4, int rec4,int position4,
                                     int day5, int hour5, int rec5,int position5,
                                     int day6, int hour6, int rec6,int position6);
        void callBackSetSystemParamsResult(String did, int paramType, int paramsNum);
    }

    public interface CallBack_AlarmParamsInterface {
        void CallBack_AlarmParams(String did, int value1, int value2, int value3, int value4, int value5, int value6,
                                  int value7, int value8, int value9, int value10, int value11, int value12, int value13,
                                  int value14, int value15, int value16, int value17, int value18, int value19, int value20,
                                  int value21, int value22, int value23, int value24, int value25, int value26, int value27,
                                  int value28, int value29, int value30, int value31, int value32, int value33, int value34,
                                  int value35, int value36, int value37, int value38, int value39, int value40, int value41,
                                  int value42, int value43, int value44, int value45, int value46, int value47, int value48,
                                  int value49, int value50, int value51, int value52, int value53, int value54, int value55);
    }

    public interface SearchResultface {
        void CallBackSearchResult(String did, String msg, String type);
    }

    public interface CameraWhileListInterface {
        void CallBackMessages(String did, String msg, int type);
    }

    public interface CameraPresetInterface {
        void CallPresetBackMessages(String did, String msg, int type);
    }

    public interface CameraSensorStatusInterface {
        void CallBackSensorStatus(String did, String status, int type);
    }

    public interface SensorSetCodeInterface {
        void CallBackReCodeMessage(String did, String sensorId, int value1, int value2, int value3, int value4,
                                   int value5, int value6, int value7, int value8, int value9);
    }

    public interface SensorAlrmLogBackInterface {
        void AlrmLogBack(String did, String sensorId, int value1, int value2, int value3, int value4, int value5,
                         int value6, int value7);
    }

    public interface DB1NotifyInterface {
        void lowpowerDevMag(String did, int power);
    }

    public interface OneUpgradePPPPNotifyInterface {
        void upgradePPPP(String did, int type, int progress);
    }

    public interface StopP2pLockAlarmInterface {
        void stopP2pAlarm();
    }

    public interface IpcOpenInterface{
        void ipcOpenCallback(String did,String ssid);
    }
    public interface StudyInterface{
        void StudyCallback(String ssid,String pwd,String callID,String describe,String sign);
    }
    public interface PwerInterface{
        void PwerCallBack(String info,String modele,String channle,String enable);
    }
    public interface BabyInterface{
        void babyCallback(String did,String type);
    }
    public interface BabyCallInterface{
        void babyCallInterface(String did,String sign);
    }
    public interface BabyCallBackData{
        void babyCallbacktodata(String did,String enable,String time,String shed_time,String timezone,String repeart,
                                String sun_attendance,String sun_absent,String study_attendance,String alarm_delay,String portrait_enable);
    }
    /**
     * Takes a variable number of strings, so an implementation must handle any count, including
     * none.
     */
    public interface UpdatePiecemealInterface{
        void updateCallBack(String... inserts);
    }
    public interface SetWifiInterface{
        void SetWifiCallBack(String did,int result,int type);
    }
    public interface LowPwerInterface{
        void LowPwerCallBack(String time,String enable,String modele,String did);
    }
    public interface SenceInterface{
        void senceCallback(String starttime,String endtime,String enable,String did,String multiple);
    }
    public interface AudioRTMPCallback {
        void call(byte[] ret, int length);
    }
    public interface RTMPVideoCallback{
        void call(String name, byte[] data, int type, int width, int height,
                  int audioType, int samplerate, int databits,
                  int channel, int flag);
    }
    public interface PlayBackTFInterface{
        void callBackRecordFileSearchResult (String remoteID, String fileName, int recId, int enTime, int eventType, int channel, int size, int remain);
    }

    public interface VideoTimingInterface {
        void VideoTimingCallback(String did, String value1, String value2, String value3, String value4, String value5,
                                 String value6, String value7, String value8, String value9, String value10, String value11,
                                 String value12, String value13, String value14, String value15, String value16,
                                 String value17, String value18, String value19, String value20, String value21,
                                 String value22, String value23, String value24);
    }

    public interface DevicePlanInterface {
        void DevicePlanInterfaceCallback(String did, String value1, String value2, String value3, String value4,
                                         String value5, String value6, String value7, String value8, String value9,
                                         String value10, String value11, String value12, String value13, String value14,
                                         String value15, String value16, String value17, String value18, String value19,
                                         String value20, String value21, String value22, String value23, String value24);
    }

    public interface PushTimingInterface {
        void PushTimingCallback(String did, String value1, String value2, String value3, String value4, String value5,
                                String value6, String value7, String value8, String value9, String value10, String value11,
                                String value12, String value13, String value14, String value15, String value16,
                                String value17, String value18, String value19, String value20, String value21,
                                String value22, String value23, String value24);
    }

    public interface TimingInterface {
        void TimingCallback(String did, String value1, String value2, String value3, String value4, String value5,
                            String value6, String value7, String value8, String value9, String value10, String value11,
                            String value12, String value13, String value14, String value15, String value16,
                            String value17, String value18, String value19, String value20, String value21,
                            String value22, String value23, String value24);
    }

    public interface CloudAudioInterface {
        void CloudAudioCallback(String did, byte[] data, int value1, int value2, int value3, int value4, int value5,
                                int value6, int value7, int value8);
    }

    /**
     * Progress dialog timeouts are ignored, so a timed-out dialog stays up unless it is closed
     * elsewhere.
     */
    @Override
    public void onTimeOut(Dialog dialog) {
    }

    /**
     * Alarm popup whose icon is chosen by alrmtype. Codes 1, 2, 5, 6, 7 and 10 each have a
     * drawable, and any other code leaves the icon as the layout defines it.
     */
    public class LocalAlarmDialogNormal extends Dialog {
        private Context ctxt;
        private String sensorAlrmType;
        private String sensorinfo;
        private String did;
        private int alrmtype;

        public LocalAlarmDialogNormal(Context context, int theme,
                                      int alrmtype, String str_sensorAlrmType, String str_sensorinfo, String did) {
            super(context, theme);
            this.ctxt = context;
            this.sensorAlrmType = str_sensorAlrmType;
            this.sensorinfo = str_sensorinfo;
            this.did = did;
            this.alrmtype = alrmtype;
        }

        @Override
        public void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            setContentView(vstc.CSAIR.client.R.layout.localalarm_popup_normal);
            // Like ResultErrAllDialog, this writes the service's ivPopIcon, tvDz and tvLn fields,
            // so the most recently created popup owns them.
            ivPopIcon = (ImageView) findViewById(vstc.CSAIR.client.R.id.iv_localalarm_icon);
            // This id comes from the com.pay.library R class while the layout is from
            // vstc.CSAIR.client. The lookup works only if localalarm_popup_normal contains a view
            // with that id.
            tvDz = (TextView) findViewById(com.pay.library.R.id.tv_title);
            tvLn = (TextView) findViewById(vstc.CSAIR.client.R.id.tv_content);
            getWindow().setWindowAnimations(vstc.CSAIR.client.R.style.mypopwindow_anim_style);
            LogTools.e("sensorAlrmType***" + sensorAlrmType + "alrmtype***" + alrmtype + "sensorinfo***" + sensorinfo);
            // sensorAlrmType is shown as the title text as passed in. A null value leaves the
            // title empty.
            tvDz.setText(sensorAlrmType);
            // Same 12-hour "hh" pattern without an AM/PM marker as the offline dialog.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            String format = sdf.format(new Date());
            switch (alrmtype) {
                case 5:
                    ivPopIcon.setBackgroundDrawable(getResources().getDrawable(vstc.CSAIR.client.R.drawable.local_alarm_arming));
                    break;
                case 1:// 布防报警
                    ivPopIcon.setBackgroundDrawable(getResources().getDrawable(vstc.CSAIR.client.R.drawable.local_alarm_alarm));
                    break;
                case 7:
                    ivPopIcon.setBackgroundDrawable(getResources().getDrawable(vstc.CSAIR.client.R.drawable.local_alarm_sos));
                    break;
                case 6:
                    ivPopIcon.setBackgroundDrawable(getResources().getDrawable(vstc.CSAIR.client.R.drawable.local_alarm_disarming));
                    break;
                case 2:
                    ivPopIcon.setBackgroundDrawable(getResources().getDrawable(vstc.CSAIR.client.R.drawable.local_alarm_low));
                    break;
                case 10:
                    ivPopIcon.setBackgroundDrawable(getResources().getDrawable(vstc.CSAIR.client.R.drawable.local_alarm_doow));
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Builds the offline-notice message from the time and the client name given to the
     * constructor. clientType is accepted but not stored.
     */
    public class ResultErrAllDialog extends Dialog {

        private Context ctxt;
        private String clientName;
        private String time;
        private int clientType;

        public ResultErrAllDialog(Context ctxt, int theme, String time, int clientType, String anonymous) {
            super(ctxt, theme);
            this.ctxt = ctxt;
            this.clientName = anonymous;
            this.time = time;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The layout must be set before the findViewById calls below, or they find no views.
            setContentView(vstc.CSAIR.client.R.layout.smssdk_send_msg_dialog);
            new Thread(new Runnable() {

                @Override
                public void run() {

                }

            }).start();
            // "-1" is the fallback when no account name is stored, so a stored value of "-1"
            // cannot be told apart from a missing one.
            String as = MySharedPreferenceUtil.getString(BridgeService.this, "accountname", "-1");
            if (as.equals("-1")) {

            }
            // Taps outside the dialog do not close it, so the user has to choose OK or Cancel.
            this.setCanceledOnTouchOutside(false);
            // These views are stored in fields of the enclosing service, not of the dialog.
            // Creating another dialog of either kind replaces the references held by the service.
            tvTitle = (TextView) findViewById(vstc.CSAIR.client.R.id.tv_dilaog_title);
            tvContent = (TextView) findViewById(vstc.CSAIR.client.R.id.tv_dialog_hint);
            btnOK = (Button) findViewById(vstc.CSAIR.client.R.id.btn_dialog_ok);
            btnCancel = (Button) findViewById(vstc.CSAIR.client.R.id.btn_dialog_cancel);
            getWindow().setWindowAnimations(vstc.CSAIR.client.R.style.mypopwindow_anim_style);
            // "hh" is the 12-hour clock (01–12) and the pattern has no AM/PM marker, so morning
            // and evening times look the same.
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            String localTime = simpleDateFormat1.format(new Date());
            tvTitle.setText(getString(R.string.message_notify_offlinenotify));
            StringBuffer sb = null;
            // Resulting order: tips1, time, tips2, clientName followed directly by tips3, then
            // tips4. Changing the order of these appends changes the sentence shown.
            sb = new StringBuffer()
                    .append(getString(R.string.message_notify_offline_tips1)).
                    append(time).
                    append(getString(R.string.message_notify_offline_tips2)).
                    append(clientName + getString(R.string.message_notify_offline_tips3)).
                    append(getString(R.string.message_notify_offline_tips4));
            tvContent.setText(ToDBC(sb.toString()));

            btnOK.setText(getString(R.string.message_notify_offline_tips5));
            btnCancel.setText(getString(R.string.message_notify_offline_tips6));
            btnOK.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });

            btnCancel.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses the dialog held in the service's dialog field, not necessarily
                    // this instance. That field has to refer to the dialog on screen before Cancel
                    // is pressed.
                    dialog.dismiss();
                    //退出登录
                    SignOut(BridgeService.this, true, false);
                }
            });

        }


    }

    protected Window getWindow() {
        return null;
    }

    /**
     * Calls NativeCaller.StartSearch on whichever thread runs this runnable, so a caller can keep
     * the native call off the main thread by running it on a worker thread.
     */
    class SearchThread implements Runnable {
        @Override
        public void run() {
            NativeCaller.StartSearch();
        }
    }

    /**
     * Static, so one listener serves every BridgeService instance. Setting another replaces it,
     * and passing null stops forwarding of merge progress.
     */
    public static void setMererVideoCall(MergerVideoCall cal){
        BridgeService.mMergerVideoCall = cal;
    }

    /**
     * Each call starts a new thread. With two running at once, both increment timeCnt, so the
     * 30-tick limit is reached in about half the time.
     */
    public void startUpdateWire() {
        isUpdateWireLock = true;
        new Thread(new UpdateTimeThread()).start();
    }

    /**
     * Only clears the flag. The worker notices it at its next check, and timeCnt keeps its current
     * value.
     */
    public void stopUpdateWire() {
        isUpdateWireLock = false;
    }

    /**
     * 每3秒计数一次，计满30次后自动解除 isUpdateWireLock
     */
    class UpdateTimeThread implements Runnable {
        @Override
        public void run() {
            // The flag is checked only between sleeps, so after stopUpdateWire the thread can stay
            // alive for up to one more 3 s sleep before the loop ends.
            while (BridgeService.isUpdateWireLock) {
                // timeCnt is a field of the service, not of this runnable. Every UpdateTimeThread
                // started on the same service adds to the same counter.
                timeCnt++;
                if (timeCnt >= 30) {
                    // The counter goes back to 0 only here. A run ended early by stopUpdateWire
                    // leaves its count behind, so the next start reaches 30 after fewer ticks.
                    timeCnt = 0;
                    BridgeService.isUpdateWireLock = false;
                }
                try {
                    Thread.sleep(3000L);
                } catch (InterruptedException e) {
                    // An interrupt does not end the loop. Only the flag being cleared, here or by
                    // stopUpdateWire, stops the thread.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 回调方法：合并录像进度，转发给已设置的 MergerVideoCall
     */
    public void CallBack_MergeVideoPos(String did, float readSize, int index, int nError) {

        Log.e("MergeVideoPos", did + " pos:" + readSize + " index:" + index + " nError:" + nError);
        // The static listener is copied to a local first, so a concurrent setMererVideoCall(null)
        // between the null check and the call cannot make the call fail.
        MergerVideoCall mMergerVideoCall = BridgeService.mMergerVideoCall;
        if(mMergerVideoCall!=null){
            // readSize is passed as the listener's pos and index as upCPF. The values are
            // forwarded as received, with no scaling.
            mMergerVideoCall.mergerVideoCall(did, readSize, index, nError);
        }
    }

}
