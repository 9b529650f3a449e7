/*
 * Logs the user out. A loading dialog is shown first; then a single background thread deletes
 * device records, per-camera push flags, dual-authentication caches, login and message
 * preferences, and the message center data. The dialog is dismissed on the main thread, and
 * BridgeService.SignOut runs last. The shared instance holds the dialog and the start time used by
 * the timing logs, so a second call before the first finishes replaces both.
 */
package vstc.CSAIR.utils.logout;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.content.Custom;
import com.common.data.LocalCameraData;
import com.common.util.MySharedPreferenceUtil;

import elle.home.database.OneDev;

import vstc.CSAIR.helper.VstCamMsgHelper;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationData;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.CSAIR.push.console.PushConsoleManager;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ThreadUtils;
import vstc.CSAIR.utilss.DatabaseUtil;
import vstc.CSAIR.widgets.common.LoadingDialog;

/**
 * 用户退出登录帮助类
 */
public class LogoutHelper {

    //单例
    public static LogoutHelper L() {
        return Holder.helper;
    }

    public static LogoutHelper getInstance() {
        return L();
    }


    /**
     * Set on each logout call and read by the worker thread when it dismisses the dialog.
     */
    private LoadingDialog loadingDialog;
    private long startTime = 0;

    /**
     * 退出登录 -- 去登录界面
     *
     * @param savePwdStatus 传给 BridgeService.SignOut 的第三个参数
     */
    public void clearDataAndGoToLoginPage(final Context context, final boolean savePwdStatus) {
        // Start point for the elapsed-milliseconds figures printed after each cleanup stage.
        startTime = System.currentTimeMillis();
        loadingDialog = new LoadingDialog(context);
        loadingDialog.showDialog();
        //【我的 - 设置 - 退出登录 - 清除设备密码】
        MySharedPreferenceUtil.putString(context, "save_device_pwd_key", "");
        ThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                //清除数据库
                new OneDev().delFromDatabaseAll(context);
                DatabaseUtil dbr = new DatabaseUtil(context);
                //清除第三方登录信息
                removeThridLogin();
                dbr.open();
                // Reads the in-memory camera list by index before listItems.clear() runs further
                // down. For each non-empty id, the auto connection is stopped, the database row is
                // deleted and the push flag is reset.
                for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
                    String id = (String) LocalCameraData.listItems.get(i).get("cameraid");
                    if (id != null && !id.equals("")) {
                        DualauthenticationUtils.stopPPPPAuto(id);
                        dbr.deleteCamera(id);
                        MySharedPreferenceUtil.saveIsPush2Server(context, id, false);//清除单个设备的推送服务器状态。
                    }
                }
                dbr.close();
                LogTools.print("退出登录: 清除数据库：" + (System.currentTimeMillis() - startTime));
                MySharedPreferenceUtil.clearIsPush2ServerDelete(context);//清除推送服务器设备列表
                LocalCameraData.listItems.clear();
                LocalCameraData.LowerPowerDevices.clear();
                DualauthenticationData.getInstance().clearLawsPwd(context);//清除 双认证开关界面 显示已经设置的密码
                DualauthenticationData.getInstance().clearDualauthenticationPwdOpen(context);//清除 双认证开关状态
                DualauthenticationData.getInstance().clearVuidTempUidSP(context);//清除 双认证 关联设备 uid 缓存
                DualauthenticationData.getInstance().clearVuidTimeSP(context);//清除 双认证 关联设备 修改时间 缓存
                DualauthenticationData.getInstance().clearHomeChoice(context);//清除 双认证 选择了 时区（vuid）缓存的 内容
                // commit writes synchronously, so the login data is gone before SignOut runs on
                // this same thread.
                SharedPreferences settings = context.getSharedPreferences("userdata", Context.MODE_PRIVATE);//清除登录信息
                SharedPreferences.Editor editor = settings.edit();
                editor.clear();
                editor.commit();
                SharedPreferences msaveshare = context.getSharedPreferences("meaagsebacksave", Context.MODE_PRIVATE);
                SharedPreferences.Editor editbacksave = msaveshare.edit();
                editbacksave.clear();
                editbacksave.commit();
                MySharedPreferenceUtil.saveLoginType(context, "");
                MySharedPreferenceUtil.putBoolean(context, Custom.firstUID, false);
                MySharedPreferenceUtil.putBoolean(context, "guide_preset_show", false);

                //推送控制台 退出登录
                PushConsoleManager.getInstance().exitLoginOut();
                LogTools.print("退出登录: 清除sp：" + (System.currentTimeMillis() - startTime));

                //消息中心数据库 清空
                VstCamMsgHelper.l().logout(context);
                LogTools.print("退出登录: 清除消息中心数据库：" + (System.currentTimeMillis() - startTime));
                // The UI is touched only on the main thread. The check skips a dialog that is
                // already closed, and SignOut below runs on the worker without waiting for the
                // dismissal.
                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
                //退出登录
                BridgeService.SignOut(context, true, savePwdStatus);
            }
        });
    }

    //第三方登录 清除登录信息（当前无操作）
    private void removeThridLogin() {
    }

    /**
     * Created when L() is first called.
     */
    private static class Holder {
        private static LogoutHelper helper = new LogoutHelper();
    }

}
