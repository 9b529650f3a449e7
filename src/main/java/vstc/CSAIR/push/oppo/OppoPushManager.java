/*
 * pushToken runs the whole flow: it initialises the OPPO SDK, stops if the phone lacks OPPO push,
 * and registers with the app key and secret. The SDK answers through onRegister, and a successful
 * id goes to upload, which posts it together with the saved user id and the login auth key. The
 * server's reply is only logged and nothing is retried.
 */
package vstc.CSAIR.push.oppo;

import android.content.Context;

import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.utils.LogTools;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

/**
 * OPPO push: registers this phone with OPPO's push service and uploads the registration id as the
 * user's OPPO push token.
 */
public class OppoPushManager {

    private static final String APP_KEY = "YOUR_OPPO_APP_KEY";
    private static final String APP_SECRET = "YOUR_OPPO_APP_SECRET";
    private static final String PUSH_MARK = "VSTC";
    private static final String PUSH_TOKEN_URL = "https://api.vendor.example/push/token";

    /**
     * The class loader sets up InstanceHolder on the first getInstance call, so the single
     * instance is made lazily and without locking.
     */
    private static class InstanceHolder {
        private static OppoPushManager manager = new OppoPushManager();
    }

    public static OppoPushManager getInstance() {
        return InstanceHolder.manager;
    }

    /**
     * Registers with OPPO push and, once an id comes back, sends it to the server for the signed-in
     * user. Does nothing on phones without OPPO push.
     */
    public void pushToken() {
        final Context context = BaseApplication.getContext();
        // init has to run before isSupportPush and register, which both rely on the SDK being set
        // up.
        HeytapPushManager.init(context, false);
        if (!HeytapPushManager.isSupportPush(context)) {
            LogTools.printOppo("push", "OPPO push is not supported on this phone");
            return;
        }
        HeytapPushManager.register(context, APP_KEY, APP_SECRET, new ICallBackResultService() {
            @Override
            public void onRegister(int responseCode, String registerID) {
                LogTools.printOppo("push", "register code=" + responseCode + ", id=" + registerID);
                // Only code 0 with a non-empty id counts as success; on any other answer nothing
                // is sent to the server.
                if (responseCode == 0 && registerID != null && registerID.length() > 0) {
                    upload(context, registerID);
                }
            }

            // The remaining callbacks belong to the SDK interface and this flow takes no action in
            // them.
            @Override
            public void onUnRegister(int responseCode) {
            }

            @Override
            public void onSetPushTime(int responseCode, String pushTime) {
            }

            @Override
            public void onGetPushStatus(int responseCode, int status) {
            }

            @Override
            public void onGetNotificationStatus(int responseCode, int status) {
            }
        });
    }

    private void upload(Context context, String token) {
        // With no saved user id, the empty string is sent as userid.
        String userid = MySharedPreferenceUtil.getString(context, "userid", "");
        String params = ParamsForm.setPushOppoTokenParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, PUSH_MARK, token);
        VscamApi.getInstance().runPost(PUSH_TOKEN_URL, params, new ApiCallBack() {
            @Override
            public void onFailure(String msg) {
                LogTools.debug("push", "Console commit push token, push type is OPPO, http onFailure request=" + msg);
            }

            @Override
            public void onResponse(int code, String json) {
                LogTools.debug("push", "Console commit push token, push type is OPPO, http onResponse code=" + code);
            }
        });
    }
}
