/*
 * Implements RemoteCallBack, so code that holds only that interface can fetch the app version,
 * login token and saved credentials, clear stored data, render QR bitmaps and relay native
 * messages. Each method body matches its counterpart in ReflectionBn, so a behaviour change made
 * in one class is not seen by callers of the other. No fields are kept. Context-dependent calls go
 * through BaseApplication.getContext(), except backForConfig, which uses the caller's context.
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
import vstc.device.smart.able.RemoteCallBack;

import vstc2.nativecaller.NativeCaller;

public class RemoteBn implements RemoteCallBack{

    @Override
    public String remoteGetVersion() {
        return Custom.Appversion;
    }
    @Override
    public String remoteGetToken() {
        //获取token方式
        if (LoginData.LOGIN_SUCESS_AUTHKEY_NEW == null || LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1")) {
            LoginTokenDB loginTokenDB = new LoginTokenDB(BaseApplication.getContext());
            String userName = LoginData.getUserInfoPwdShare(BaseApplication.getContext(), "username");
            // Opening just before the lookup and closing right after means no database handle
            // stays alive between calls.
            loginTokenDB.open();
            String newToken = loginTokenDB.getLastLoginToken("dralenex", userName);
            loginTokenDB.close();
            // Only a value that splits into exactly two parts on ':' is trimmed to its second
            // part. For example, "u:tok" gives "tok", while "a:b:c" is returned unchanged.
            if (newToken.split(":").length == 2) {
                newToken = newToken.split(":")[1];
            }
            return newToken;
        } else {
            return LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
        }
    }

    @Override
    public String remoteGetUserId() {
        // Returns an empty string when no user id is stored.
        return MySharedPreferenceUtil.getString(BaseApplication.getContext(), "userid", "");
    }

    @Override
    public String remoteGetUserName() {
        return LoginData.getUserInfoPwdShare(BaseApplication.getContext(), "username");
    }

    @Override
    public String remoteGetUserPwd() {
        return LoginData.getUserInfoPwdShare(BaseApplication.getContext(), "userpwd");
    }

    @Override
    public void saveSmartInsertTime(String did, String insertTime) {
        MyDBUtils.getDbUtils(BaseApplication.getContext()).forInsertTime(did, insertTime);
    }

    @Override
    public void backForConfig(Context context) {
        Intent intent = new Intent(context, ScanAddActivity.class);
        intent.putExtra("startTask", 1);
        //清除栈中位于其上的activity
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public void delSmartDb(String dataBaseName) {
        DbUtils dbUtils = DbUtils.create(BaseApplication.getContext(), dataBaseName);
        try {
            dbUtils.dropDb();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void delMsgInfo(String did) {
        MyDBUtils.getDbUtils(BaseApplication.getContext()).deleteFromUid(did);
    }

    @Override
    public Bitmap getShareCodeBitmap(String strCode, int width) {
        Bitmap qrCodeBitmap = null;
        try {
            String contentString = strCode;//内容
            int twoDimensionCodeSize;
            if (width>0) {
                twoDimensionCodeSize = width;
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

    @Override
    public void NativeCallerTransferMessage(String remoteDid, String remoteCmd, int remoteLen) {
        NativeCaller.TransferMessage(remoteDid, remoteCmd, remoteLen);
    }
}
