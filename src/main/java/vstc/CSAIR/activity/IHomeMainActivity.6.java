package vstc.CSAIR.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import com.common.R;
import com.common.bean.CameraParamsBean;
import com.common.data.LocalCameraData;
import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;
import java.util.ArrayList;
import java.util.Map;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.db.ACTOneByOneDB;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.fragment.MenuIndexFragment;
import vstc.CSAIR.mk.ai.core.AiConfig;
import vstc.CSAIR.mk.ai.core.AiRequest;
import vstc.CSAIR.mk.ai.helper.AiHelper;
import vstc.CSAIR.mk.dualauthentication.ap.ApManager;
import vstc.CSAIR.mk.dualauthentication.ap.ApNotify;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationData;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.CSAIR.mk.dualauthentication.crl.LowPowerUtils;
import vstc.CSAIR.mk.utils.ThreadPoolExecutorFactory;
import vstc.CSAIR.service.DoorBellCallBackInterface;
import vstc.CSAIR.service.NVSCameraListInterface;
import vstc.CSAIR.service.SensorListActivityAllDataInterface;
import vstc.CSAIR.service.UpdateInterface;
import vstc.CSAIR.service.ZigbeeInterface;
import vstc.CSAIR.utils.BitmapUtils;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utilss.AlarmStartSharedPreferenceUtil;
import vstc.CSAIR.utilss.DatabaseUtil;
import vstc.CSAIR.utilss.SystemVer;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.Native_CGI;

@SuppressLint({"ValidFragment", "Instantiatable"})
public class IHomeMainActivity extends GlobalActivity implements View.OnClickListener,DoorBellCallBackInterface,
        AdapterView.OnItemClickListener,SensorListActivityAllDataInterface,NVSCameraListInterface,UpdateInterface,
        ZigbeeInterface, CustomProgressDialog.OnTimeOutListener, ApNotify {

    private Context mContext;
    private DatabaseUtil dbUtil;

    public static ArrayList flow4GCameraOnline = new ArrayList();

    private ArrayList<Fragment> fragList = new ArrayList<Fragment>();
    private ACTOneByOneDB actDB;

    private boolean isAddNewCamera;
    protected Handler rHandler;
    private Handler upDateDataHandler;
    private Handler getSensorParamHandler;
    Handler changePushHandler;

    private void threadNotifyPPPMsg(final String did_, final int msgParam_, final int msgType_) {
        int temp_status = LocalCameraData.getCameraStatus(did_);
        if (temp_status == msgType_) {
            try {
                if (LowPowerUtils.isLowPower(did_)) {
                    if (flow4GCameraOnline.contains(did_)) {
                        return;
                    }
                }
            } catch (Exception e) {

            }
        }


        ThreadPoolExecutorFactory.getCommonThreadPoolP2p().execute(new Runnable() {
            @Override
            public void run() {
                int msgType = msgType_;
                final String did = did_;
                LogTools.debug("common","notify ppp msg： did=" +did+ ", status="+msgParam_+ ", Type"+msgType);
                int notifi_msgType = msgType;
                switch (msgParam_) {
                    case 200:
                        upDateDataHandler.sendEmptyMessage(1);
                        break;

                    case 1:
                        LocalCameraData.UpdataCameraType(did, msgType);
                        try {
                            saveCameraConnectionMode(did, msgType);
                        } catch (Exception e) {

                        }
                        break;

                    case 5:
                        LogTools.debug("ap","(2)p2p：----------permission----------did=" + did + ", permission="+DualauthenticationData.getInstance().getPermission(did) + ", msgType=" + msgType);
                        if (DualauthenticationData.getInstance().getPermission(did) != null
                                && (DualauthenticationData.getInstance().getPermission(did).equals("camera_major")
                                || DualauthenticationData.getInstance().getPermission(did).equals("camera_minor"))) {

                            DualauthenticationData.getInstance().putDualAuthenticationStatusToLocal(did, msgType);

                            if (msgType == -2102) {
                                // reconnect when the key set on the device differs from the current login key
                                if (LoginData.LOGIN_SUCESS_AUTHKEY_NEW == null) {
                                    break;
                                }
                                if (LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1")) {
                                    break;
                                }
                                if (LoginData.LOGIN_SUCESS_AUTHKEY_NEW.length() <= 0) {
                                    break;
                                }
                                if (TextUtils.equals(DualauthenticationData.getInstance().getDualauthenticationSetKey(mContext, did),
                                        DualauthenticationUtils.getURLEncoderString(LoginData.LOGIN_SUCESS_AUTHKEY_NEW))) {
                                    break;
                                }
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String pwd = LocalCameraData.getCameraPwd(did);
                                        DualauthenticationUtils.stopPPPPAuto(did);
                                        try {
                                            Thread.sleep(2000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        LogTools.debug("common","start/stop ppp：fail token (start) did=" + did);
                                        startPPPP(did, "admin", pwd);
                                    }
                                }).start();
                            } else if (msgType == -2) {
                                notifi_msgType = 8;
                            } else if (msgType == 1 || msgType == 2) {
                                String pwd = LocalCameraData.getCameraPwd(did);
                                String token = DualauthenticationUtils.getUrlToken(mContext);
                                NativeCaller.SetDualAuthenticationParam(did, pwd, token);
                                DualauthenticationData.getInstance().saveDualauthenticationSetKey(mContext, did, token);
                                if (msgType == 1) {
                                    DualauthenticationData.getInstance().saveDualauthenticationPwdOpen(mContext, did, false);
                                } else if (msgType == 2) {
                                    DualauthenticationData.getInstance().saveDualauthenticationPwdOpen(mContext, did, true);
                                }
                            }
                        }else {
                            if (msgType == -2) {
                                String pwd = LocalCameraData.getCameraPwd(did);
                                LogTools.debug("ap","(2)p2p：----------pwd wrong & restart----------did=" + did + ", status="+ApManager.getInstance().getVoicePwdFlag(did));
                                if (ApManager.getInstance().getVoicePwdFlag(did) == 0) {
                                    if (pwd != null) {
                                        if (!pwd.equals("888888")) {
                                            LogTools.debug("ap","(2)p2p：----------pwd wrong & restart----------did="+did + ", pwd=888888");
                                            ApManager.getInstance().putVoicePwdStatus(did, 1);
                                            DualauthenticationUtils.ap_pwdwrong_reConnect(mContext, did, "888888");
                                        }
                                    }
                                }
                                notifi_msgType = 8;
                            }
                        }
                        break;

                    case 0:
                    case 7:
                        if (msgType == 2) {
                            AiConfig.preloadAi = true;
                            LocalCameraData.addOnlineCamera(did);
                            Message message = new Message();
                            message.obj = did;
                            getSensorParamHandler.sendMessage(message);
                            if (isAddNewCamera) {
                                if (LocalCameraData.queryIsNewCamera(did)) {
                                    LocalCameraData.removeNewAddCamera(did);
                                }
                            }
                            if (NativeCaller.GetP2PConnetState(did_) == 1) {
                                flow4GCameraOnline.add(did);
                            }

                            Bundle bundle = new Bundle();
                            bundle.putString("did", did);
                            String camera_user = MySharedPreferenceUtil.getMobileNum(mContext, did);
                            bundle.putString("ccid", camera_user);
                            Message msg2 = changePushHandler.obtainMessage();
                            msg2.what = 1001;
                            msg2.obj = bundle;
                            msg2.sendToTarget();

                            CameraParamsBean temp = LocalCameraData.getCameraParams(did);
                            String name = temp.getName();
                            final String pwd = temp.getPwd();
                            if (ApManager.getInstance().getVoicePwdFlag(did) == 1) {
                                ApManager.getInstance().putVoicePwdStatus(did, 2);
                                ApManager.getInstance().stopConnectWifi();
                                LogTools.debug("ap","(3)p2p：----------online & send cgi----------did=" + did);
                                sendCGi(did, pwd);
                            } else if (ApManager.getInstance().getVoicePwdFlag(did) == 0) {
                                ApManager.getInstance().putVoicePwdStatus(did, -1);
                                ApManager.getInstance().stopConnectWifi();
                                LogTools.debug("ap","(3)p2p：----------online----------did="+did);
                            }

                            upCameraUserList(did, pwd, false);
                            dbUtil.open();
                            dbUtil.updateCameraStatus(did, "2");
                            dbUtil.close();

                            actDB.open();
                            Cursor mCursorCheck = actDB.getChangeCheck(did);
                            int count = mCursorCheck.getCount();
                            if (count > 0) {
                                Native_CGI.updateDevicePushUser(did, pwd);
                                actDB.deleteChangeClientCheck(did);
                            }
                            mCursorCheck.close();
                            actDB.close();

                            NativeCaller.TransferMessage(did,
                                    "get_factory_param.cgi?loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
                            NativeCaller.TransferMessage(did,
                                    "get_params.cgi?loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
                            if (MySharedPreferenceUtil.getBoolean(mContext, did + "_getsnapshot", false)) {
                                Native_CGI.getDeviceSnapsHot(did, pwd);
                                MySharedPreferenceUtil.putBoolean(mContext, did + "_getsnapshot", false);
                            }
                            if (SystemVer.isBaByVer(did, getSystemVer(did))) {
                                int size = LocalCameraData.listItems.size();
                                for (int i = 0; i < size; i++) {
                                    String user = (String) LocalCameraData.listItems.get(i).get("camera_user");
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Native_CGI.getC7881Param(did_, pwd);
                                            try {
                                                Thread.sleep(20000);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).start();
                                }
                            }
                        } else if (msgType == 6 || msgType == 7 || msgType == 5 || msgType == 3) {
                            String statu;
                            if (msgType == 5) {
                                statu = "5";
                            } else {
                                statu = "6";
                            }
                            dbUtil.open();
                            dbUtil.updateCameraStatus(did, statu);
                            dbUtil.close();

                            if (msgType == 7 || msgType == 3) {
                                if (!DualauthenticationUtils.netAp(mContext)) {
                                    LogTools.debug("common","start/stop ppp：@@@@@@time out start p2p@@@@@ did=" + did + ", low status="+LocalCameraData.LowerPowerDevices.get(did));
                                    if (LowPowerUtils.onlyBMG(did) || LowPowerUtils.onlyBMW(did)) {
                                        if (LocalCameraData.LowerPowerDevices.get(did).intValue() != 22) {
                                            if (NativeCaller.GetP2PConnetState(did) == -2) {
                                                NativeCaller.StopPPPP(did);
                                            }
                                            String pwd = LocalCameraData.getCameraPwd(did);
                                            startPPPP(did, "admin", pwd);
                                        }
                                    }
                                }
                            }
                        } else if (msgType == 8) {
                            String pwd = LocalCameraData.getCameraPwd(did);
                            if (ApManager.getInstance().getVoicePwdFlag(did) == 0) {
                                if (pwd != null) {
                                    if (!pwd.equals("888888")) {
                                        ApManager.getInstance().putVoicePwdStatus(did, 1);
                                        LogTools.debug("ap","(2)p2p：----------pwd wrong & restart----------did="+did + ", pwd=888888");
                                        DualauthenticationUtils.ap_pwdwrong_reConnect(mContext, did, "888888");
                                    }
                                }
                            }
                        }
                        break;

                    default:
                        break;
                }

                if (LowPowerUtils.isLowPower(did)) {
                    if (notifi_msgType != 0) {
                        if (notifi_msgType != 1) {
                            LocalCameraData.upDateCameraStatus(did, notifi_msgType);
                            upDateDataHandler.sendEmptyMessage(1);
                        }
                    }
                } else {
                    LocalCameraData.upDateCameraStatus(did, notifi_msgType);
                    upDateDataHandler.sendEmptyMessage(1);
                }
                for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
                    Map<String, Object> map = LocalCameraData.listItems.get(i);
                    String camera_did = (String) map.get("cameraid");
                    if (camera_did.equalsIgnoreCase(AlarmStartSharedPreferenceUtil.getAlarmDID(mContext))) {
                        int status = (Integer) map.get("pppp_status");
                        if (status == 2) {
                            AlarmStartSharedPreferenceUtil.putAlarmDID(mContext, "0");
                            goPlayActivity(i, 1);
                        }
                    }
                }
            }
        });

    }

    private void getAiDiscernInfo(String did, String pwd) {
        LogTools.debug("ai_camera_config","(API)：get token did=" + did);
        AiHelper.apply(new AiRequest.Builder()
                .setSurport(true)
                .setUid(did)
                .setPwd(pwd)
                .setDelayMsExe(500)
                .setCmd(AiConfig.AI_CMD.getToken)
                .build());
    }

    private void clearAiCache() {
        LogTools.debug("ai_camera_config","(API)：clear cache");
        AiHelper.apply(new AiRequest.Builder()
                .setSurport(true)
                .setDelayMsExe(500)
                .setCmd(AiConfig.AI_CMD.clear_cache)
                .build());
    }

    public void setPPPPSnapshotNotify(String did, final byte[] imgbuf, int str_len) {
        final String did_ = did;

        final Bitmap bmp = BitmapFactory.decodeByteArray(imgbuf, 0, str_len);
        if (bmp == null) {
            return;
        }
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    BitmapUtils.saveBmpToSDcard(did_, bmp);
                } catch (Exception e) {
                }
            }
        });
    }

    public void upCameraUserList(String did, String pwd, boolean ischange) {
        if (ischange) {
            Native_CGI.updateDevicePushUser(did, pwd);
        }
    }

    private String getSystemVer(String did) {
        String ver;
        ver = ((Activity) mContext).getSharedPreferences("system_firm", Context.MODE_PRIVATE).getString(did, "0");
        return ver;
    }

    public void update4GInfo(String did, String ccid) {
        Bundle bundle = new Bundle();
        bundle.putString("did", did);
        bundle.putString("ccid", ccid);
        Message msg2 = changePushHandler.obtainMessage();
        msg2.what = 1001;
        msg2.obj = bundle;
        msg2.sendToTarget();
    }

    public void refreshCamera(final int againCount) {
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(6000);
                    ((MenuIndexFragment) fragList.get(1)).updateListStatusView(againCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showExitLoginDialog() {
        Thread mLoginThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(getResources().getString(R.string.exitlogin_again));
        builder.setPositiveButton(getResources().getString(
                com.pay.library.R.string.str_ok),
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(getResources().getString(
                com.pay.library.R.string.str_cancel),
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Message msg = rHandler.obtainMessage();
        msg.what = 13;
        rHandler.sendMessageDelayed(msg, 500);
    }
}
