/*
 * Obtains the vivo push registration id and uploads it to the app's server. getInstance returns
 * one shared instance, held in a lazily loaded holder class. pushToken resets a retry counter and
 * calls pushTokenAction, which calls init. init initializes PushClient, turns push on, and on each
 * state change hands the current registration id to the callback. A missing token starts another
 * round; a real token is posted with the stored user id and login auth key, and the HTTP result is
 * only logged.
 */
package vstc.CSAIR.push.vivo;

import android.content.Context;

import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.utils.LogTools;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

public class VivoPushManager {

    private static class InstanceHolder {
        private static VivoPushManager reciver = new VivoPushManager();
    }

    public static VivoPushManager getInstance() {
        return InstanceHolder.reciver;
    }

    public interface VivoPushTokenCall {
        void getToken(String token);
    }

    public void init(final Context mContext, final VivoPushTokenCall tokenCall) {
        PushClient.getInstance(mContext).initialize();
        PushClient.getInstance(mContext).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                LogTools.print("Vivo Push:state:" + state + "__token:" + PushClient.getInstance(mContext).getRegId());
                tokenCall.getToken(PushClient.getInstance(mContext).getRegId());
            }
        });
    }

    /**
     * Counts attempts in the current round. Because it is instance state, a new pushToken call
     * also resets it for a round that is still in progress.
     */
    private int pushActionCount = 1;

    public void pushToken() {
        pushActionCount = 1;
        pushTokenAction();
    }

    private void pushTokenAction() {
        init(BaseApplication.getContext(), new VivoPushManager.VivoPushTokenCall() {
            @Override
            public void getToken(String token) {
                // 未取到 token 时重试，最多 10 次
                if (token == null || "0".equals(token)) {
                    // The counter starts at 1 and a retry happens only while it is below 10. That
                    // allows 10 attempts in total: the first one plus nine retries.
                    if (pushActionCount < 10) {
                        pushActionCount++;
                        pushTokenAction();
                    }
                } else {
                    // The user id defaults to an empty string when none is stored, and it is sent
                    // as is.
                    String userid = MySharedPreferenceUtil.getString(BaseApplication.getContext(), "userid", "");
                    final String tParams = ParamsForm.setPushVivoTokenParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, "VSTC", token);
                    LogTools.debug("push", "Console commit push token thread=" + Thread.currentThread().getName() + ", push type is VIVO");
                    VscamApi.getInstance().runPost("https://api.vendor.example/push/token", tParams, new ApiCallBack() {
                        @Override
                        public void onFailure(String msg) {
                            LogTools.debug("push", "Console commit push token thread=" + Thread.currentThread().getName() + ", push type is VIVO, http onFailure request=" + msg);
                        }

                        @Override
                        public void onResponse(int code, String json) {
                            LogTools.debug("push", "Console commit push token thread=" + Thread.currentThread().getName() + ", push type is VIVO, http onResponse code=" + code + ", json=" + json);
                        }
                    });
                }
            }
        });
    }
}
