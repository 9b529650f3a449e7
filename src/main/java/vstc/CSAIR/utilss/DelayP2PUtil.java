/*
 * Sends a camera authorization check to the native layer 800 ms after it is requested.
 * CheckUserDelay starts a background thread that sleeps, then posts a message carrying the camera
 * UID and password to a Handler. The Handler's handleMessage builds a check_user.cgi request with
 * URL-encoded values and passes it to NativeCaller.TransferMessage. A lazily created shared
 * instance holds the Context used to read the stored account name.
 */
package vstc.CSAIR.utilss;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.common.util.MySharedPreferenceUtil;

import vstc2.nativecaller.NativeCaller;

/**
 * @describe 延时时p2p连接相关的工具类
 */
public class DelayP2PUtil {
    private Context context;


    public DelayP2PUtil(Context context) {
        this.context = context;
    }

    /**
     * Shared instance created on the first getInstance call; the Context from that first call is
     * kept, and contexts passed on later calls are ignored.
     */
    private static DelayP2PUtil delayP2PUtil;

    public static synchronized DelayP2PUtil getInstance(Context context) {
        if (delayP2PUtil == null) {
            delayP2PUtil = new DelayP2PUtil(context);
        }
        return delayP2PUtil;
    }

    /**
     * 授权检查，延时800毫秒后发送
     */
    public void CheckUserDelay(final String strUID, final String strPwd) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The delay runs on its own thread so the caller is not blocked; if the sleep
                    // is interrupted, no message is sent and no check happens.
                    Thread.sleep(800);
                    Message msg = handler.obtainMessage();
                    Bundle bundle = new Bundle();
                    bundle.putString("cameraid", strUID);
                    bundle.putString("camera_pwd", strPwd);
                    msg.obj = bundle;
                    // what = 1 is the only code handleMessage acts on, so both values must match.
                    msg.what = 1;
                    msg.sendToTarget();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Created with the no-argument constructor, so the Handler binds to the looper of the thread
     * that constructs this instance, and handleMessage runs on that thread, not on the sleeping
     * worker.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Bundle bundle = (Bundle) msg.obj;
                String cameraid = bundle.getString("cameraid");
                String camera_user = bundle.getString("camera_user");
                String camera_pwd = bundle.getString("camera_pwd");
                // The password is sent as both loginpas and pwd, and the account name falls back
                // to "dralenex" when none is stored.
                NativeCaller.TransferMessage(cameraid, "check_user.cgi?name=" + encodeParam(MySharedPreferenceUtil.getString(context,"accountname","dralenex")) + "&loginuse=admin&loginpas=" + encodeParam(camera_pwd) + "&user=admin&pwd=" + encodeParam(camera_pwd), 1);
            }
        }
    };

    /**
     * Encodes a query value as UTF-8 so characters such as space or & cannot break the request,
     * e.g. "a b&c" becomes "a+b%26c". A null value is returned as null. UTF-8 is always available,
     * so the raw-value fallback is not expected to run.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

}
