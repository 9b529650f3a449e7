/*
 * Lets a user share a camera by showing a QR code that encodes, as one JSON string, the device's
 * id, name and encrypted password, its model, the sharer's user id, a share type and the time the
 * device was added. onCreate reads the uid, password and name extras set by newIntent, writes the
 * hint text and builds the QR bitmap. The save button writes that bitmap to storage at most once
 * per screen. The bitmap stays in qrImg until onDestroy recycles it.
 */
package vstc.CSAIR.activity.versionup;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.LanguageUtil;
import com.common.util.MySharedPreferenceUtil;
import com.google.zxing.WriterException;
import com.fenletro.app.zxing.encoding.EncodingHandler;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.CSAIR.mk.utils.Tools;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.NetUtils;
import vstc.CSAIR.utilss.SystemVer;
import vstc.CSAIR.widgets.ResultDialog;
import vstc.CSAIR.widgets.recordsliderview.TimeStringUtils;
import vstc.CSAIR.widgets.recordsliderview.utils.MyDBUtils;

import vstc2.nativecaller.NativeCaller;
import vstc2.utils.EncryptionUtils;

public class CameraEasyShareManagerActivity extends GlobalActivity {

    /**
     * Private key for the uid extra; newIntent is the method that fills it, so callers should
     * build the Intent through it.
     */
    private static final String INTENT_EXTRA_UID = "CameraEasyShareManagerActivity_CAEMRA_UID";
    private String uid;
    private String pwd;
    private String name;
    private String userid;
    private Bitmap qrImg;
    private ResultDialog resultDialog;
    boolean haveSaveQRImg = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_easy_share_s);
        BaseApplication.getInstance().addActivity(this);
        // Falls back to an empty string when no user id is stored; the value goes into the code as
        // from_userid.
        userid = MySharedPreferenceUtil.getString(this, "userid", "");
        uid = getIntent().getStringExtra(INTENT_EXTRA_UID);
        pwd = getIntent().getStringExtra("pwd");
        name = getIntent().getStringExtra("name");
        setHintTv();
        setQRCodeImg();
        SystemVer.supportLightAndSiren(getSystemVer(uid));
        resultDialog = new ResultDialog(CameraEasyShareManagerActivity.this);

        findViewById(R.id.save_code_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag limits saving to the first tap; later taps skip the write and only show
                // the result dialog again.
                if (!haveSaveQRImg) {
                    Tools.savePicToSDcard(CameraEasyShareManagerActivity.this, uid, qrImg);
                    haveSaveQRImg = true;
                }
                resultDialog.showDialog(2, true);
            }
        });

        findViewById(R.id.back_bimg).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private String getSystemVer(String uid) {
        SharedPreferences sp = getSharedPreferences("system_firm", MODE_PRIVATE);
        // Firmware versions are stored per uid in the "system_firm" preferences; an unknown camera
        // reads as "0".
        return sp.getString(uid, "0");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycling frees the bitmap's pixel memory, and clearing the field keeps later code from
        // touching a recycled bitmap.
        if (qrImg != null) {
            qrImg.recycle();
        }
        qrImg = null;
    }

    public static Intent newIntent(Context context, String uid, String pwd, String name) {
        Intent intent = new Intent();
        intent.setClass(context, CameraEasyShareManagerActivity.class);
        intent.putExtra(INTENT_EXTRA_UID, uid);
        intent.putExtra("pwd", pwd);
        intent.putExtra("name", name);
        return intent;
    }

    private void setHintTv() {
        TextView textView = (TextView) findViewById(R.id.scan_code_tip_tv);
        // Japanese and Korean get fixed hint sentences; every other language joins two string
        // resources around a "+" in grey HTML.
        if (LanguageUtil.isJaLanguage()) {
            textView.setText("このデバイスを追加するには、APPホームページの“+”をタップして、”共有追加”でQRコードをスキャンして下さい。");
        } else if (LanguageUtil.isKRLanguage()) {
            textView.setText("저장된 QR코드 이미지를 공유하여 다른 사용자가 등록할 수 있습니다.");
        } else {
            textView.setText(Html.fromHtml("<font color=\"#999999\">" + getString(com.common.R.string.code_share_hint1) + "</font>" + "<font color=\"#999999\">+</font>" + "<font color=\"#999999\">" + getString(com.common.R.string.smart_code_share_hint3) + "</font>"));
        }
    }

    private void setQRCodeImg() {
        try {
            // Without a uid nothing is encoded and qrImg stays null.
            if (uid == null) return;
            String model = MySharedPreferenceUtil.getModel(this, uid);
            // A missing or empty stored model is encoded as "IPC".
            if (model == null || model.equals("")) {
                model = "IPC";
            }
            JSONObject object = new JSONObject();
            object.put("did", uid);
            object.put("name", name);
            String texttemp;
            // DeviceEncryptStr with an MD5 key is used when netAp reports true, or else when
            // getAPNType returns -1, meaning no connection per the line's note; only a connected
            // phone uses ShareUIDEncryptStr.
            if (DualauthenticationUtils.netAp(this)) {
                texttemp = NativeCaller.DeviceEncryptStr(pwd, EncryptionUtils.MD5("ENCRYPTION_KEY_PLACEHOLDER"));
            } else {
                if (NetUtils.getAPNType(this) == -1) { //判断设备有没有联网获取当前网络是否有链接
                    texttemp = NativeCaller.DeviceEncryptStr(pwd, EncryptionUtils.MD5("ENCRYPTION_KEY_PLACEHOLDER"));
                } else {
                    texttemp = NativeCaller.ShareUIDEncryptStr(pwd);
                }
            }
            LogTools.print("setQRCodeImg");
            object.put("pwd", texttemp);
            object.put("model", model);
            object.put("from_userid", userid);
            object.put("share_type", "Eye4-IPC");
            // The stored insert time for this uid is formatted by TimeStringUtils before it is
            // added as inserttime.
            object.put("inserttime", TimeStringUtils.getDateFormat(MyDBUtils.getDbUtils(this).getInsertTime(uid)));
            qrImg = EncodingHandler.createQRCode(object.toString(), 450);
            ((ImageView) findViewById(R.id.code_imge)).setImageBitmap(qrImg);
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
