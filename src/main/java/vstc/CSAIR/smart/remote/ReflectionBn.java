/*
 * Exposes login credentials, the app version, local database cleanup, QR bitmaps and a native
 * message relay as plain public methods that keep no fields. Methods that need a context take it
 * from BaseApplication.getContext(), except backForSmartConfig, which starts its activity from the
 * caller's context. The methods do not depend on each other, so they can be called in any order.
 */
package vstc.CSAIR.smart.remote;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.common.content.Custom;
import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;
import com.google.zxing.WriterException;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.fenletro.app.zxing.encoding.EncodingHandler;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.activity.addcamera.ScanAddActivity;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.widgets.recordsliderview.utils.MyDBUtils;

import vstc2.nativecaller.NativeCaller;

public class ReflectionBn {

    /**
     * Returns the in-memory auth key when it is set and is not the "-1" marker. Otherwise it falls
     * back to the last token stored in LoginTokenDB for the saved username under the "dralenex"
     * key.
     */
    public String getTokenForSmart(){
        if (LoginData.LOGIN_SUCESS_AUTHKEY_NEW == null || LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1")) {
            LoginTokenDB loginTokenDB = new LoginTokenDB(BaseApplication.getContext());
            String userName = LoginData.getUserInfoPwdShare(BaseApplication.getContext(), "username");
            // The database is opened just before the read and closed right after, so no handle
            // stays open between calls.
            loginTokenDB.open();
            String newToken = loginTokenDB.getLastLoginToken("dralenex", userName);
            loginTokenDB.close();
            // Only a value that splits into exactly two parts on ':' is cut down to its second
            // part. For example, "name:abc123" gives "abc123", while a value with no colon, or
            // "a:b:c", is returned whole.
            if (newToken.split(":").length == 2) {
                newToken = newToken.split(":")[1];
            }
            return newToken;
        } else {
            return LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
        }
    }

    public String getUserIdForSmart(){
        // Gives an empty string when no user id has been saved.
        return MySharedPreferenceUtil.getString(BaseApplication.getContext(), "userid", "");
    }

    public String getUserNameForSmart(){
        return LoginData.getUserInfoPwdShare(BaseApplication.getContext(), "username");
    }

    public String getUserPwdForSmart(){
        return LoginData.getUserInfoPwdShare(BaseApplication.getContext(), "userpwd");
    }

    public String getAppversionForSmart(){
        return Custom.Appversion;
    }

    public void saveSmartInsertTime(String uid, String insertTime){
        // Hands the uid and its insert time to the shared MyDBUtils instance, which does the
        // storing.
        MyDBUtils.getDbUtils(BaseApplication.getContext()).forInsertTime(uid, insertTime);
    }

    public void backForSmartConfig(Context context){
        Intent intent = new Intent(context, ScanAddActivity.class);
        intent.putExtra("startTask", 1);
        //清除栈中位于其上的activity
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Drops the whole named database. A DbException is only printed, so the caller gets no sign of
     * failure.
     */
    public void delSmartDb(String dbName){
        DbUtils dbUtils = DbUtils.create(BaseApplication.getContext(), dbName);
        try {
            dbUtils.dropDb();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void delMsgInfo(String uid){
        MyDBUtils.getDbUtils(BaseApplication.getContext()).deleteFromUid(uid);
    }

    /**
     * Encodes shareUrl at size w, or at 480 when w is zero or negative; for example, w = 0 gives
     * 480. It returns null if encoding throws WriterException.
     */
    public Bitmap getShareBitmap(String shareUrl, int w){
        Bitmap qrCodeBitmap = null;
        try {
            String contentString = shareUrl;//内容
            int twoDimensionCodeSize;
            if (w>0) {
                twoDimensionCodeSize = w;
                qrCodeBitmap = EncodingHandler.createQRCode(contentString, twoDimensionCodeSize);//将String转换为二维码点阵图
            } else {
                twoDimensionCodeSize = 480;
                qrCodeBitmap = EncodingHandler.createQRCode(contentString, twoDimensionCodeSize);//将String转换为二维码点阵图
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return qrCodeBitmap;
    }

    /**
     * Forwards the device id, command string and length unchanged to the native layer.
     */
    public void NativeCallerTransferMessage(String did, String cmd, int len){
        NativeCaller.TransferMessage(did, cmd, len);
    }
}
