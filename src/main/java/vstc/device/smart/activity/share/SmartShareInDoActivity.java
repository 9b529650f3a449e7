/*
 * Shows a QR code that lets another account add the device passed in the intent, plus a hint on
 * how to scan it. onCreate tints or pads the status bar, reads the device fields from the intent,
 * and posts a task to the QR ImageView. That task runs after layout so the view's width is known.
 * It then picks a payload format from the device type and, for some types, the stored smart type,
 * and renders it with RemoteBp.getShareCodeBitmap at that width.
 */
package vstc.device.smart.activity.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.LanguageUtil;

import vstc.device.smart.R;
import vstc.device.smart.activity.SmartGlobalActivity;
import vstc.device.smart.db.SmartSharedPreferenceDefine;
import vstc.device.smart.publicfun.LogPrintf;
import vstc.device.smart.remote.RemoteBp;

/**
 * 二维码分享界面
 */
public class SmartShareInDoActivity extends SmartGlobalActivity {
    public final String TAG = "WifiSingleGoodsDetailActivity";
    private Context mContext;
    private ImageView addlogo;
    private Bitmap qrCodeBitmap;
    private String qrCodeParams;
    private ImageButton title_btn_left;
    private String userid;
    private String pwd;
    private String did;
    private byte type;
    private String takepicName;
    private String mac;
    private int mWidth = 0;
    private int mHeight = 0;
    private String uid;
    private TextView dtdcs_hint_tv, dtdcs_hint_ta;

    /**
     * Looks up the platform dimension named status_bar_height by name. It returns 0 when the
     * resource id is not found.
     */
    public int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_activity_share_new);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //设置状态栏颜色
            window.setStatusBarColor(getResources().getColor(R.color.smart_theme_blue));
        }
        // Only API 19 and 20 reach this branch: a view as tall as the status bar, in the theme
        // colour, is added to the content root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup contentLayout = (ViewGroup) findViewById(android.R.id.content);
            View statusBarView = new View(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(this));
            statusBarView.setBackgroundColor(getResources().getColor(R.color.smart_theme_blue));
            contentLayout.addView(statusBarView, layoutParams);
        }
        mContext = this;
        userid = getIntent().getStringExtra("userid");
        type = getIntent().getByteExtra("type", (byte) 0);
        mac = getIntent().getStringExtra("mac");
        // pwd and did are read only for type 0x90, the only type whose payload uses them.
        if (type == (byte) (0x90)) {
            pwd = getIntent().getStringExtra("pwd");
            did = getIntent().getStringExtra("did");
        }
        takepicName = getIntent().getStringExtra("devname");
        uid = getIntent().getStringExtra("uid");
        LogPrintf.info("device", " type=" + type +
                ", mac=" + mac);
        addlogo = findViewById(R.id.dtdcs_code_iv);
        title_btn_left = this.findViewById(R.id.title_btn_left);
        title_btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dtdcs_hint_tv = findViewById(R.id.dtdcs_hint_tv);
        dtdcs_hint_ta = findViewById(R.id.dtdcs_hint_ta);
        // Posting delays the work until the view has been laid out. Before that, getWidth and
        // getHeight return 0, and the width sizes the QR bitmap.
        addlogo.post(new Runnable() {
            @Override
            public void run() {
                mWidth = addlogo.getWidth();
                mHeight = addlogo.getHeight();
                // Japanese uses a fixed sentence. Other languages build HTML from string
                // resources, with grey text and the "+" and scan-add parts in blue.
                if (LanguageUtil.isJaLanguage()) {
                    dtdcs_hint_tv.setText("このデバイスを追加するには、APPホームページの“+”をタップして、”共有追加”でQRコードをスキャンして下さい。");
                } else {
                    String str = "<font color=\"#999999\">" + mContext.getString(R.string.smart_code_share_hint1) +
                            "</font><font color=\"#2ec6f6\">+</font><font color=\"#999999\">" +
                            mContext.getString(R.string.smart_code_share_hint2) +
                            "</font><font color=\"#2ec6f6\">" + mContext.getString(R.string.smart_go_scan_add) +
                            "</font><font color=\"#999999\">" + mContext.getString(R.string.smart_code_share_hint3) +
                            "</font>";
                    dtdcs_hint_tv.setText(Html.fromHtml(str));
                }

                if (type == (byte) (0x90)) {
                    // For example, did "ABCDEF", pwd "p" and userid "u1" give
                    // {"ACT":"Share","ID":"ABCDEF","DT":"WS01","WiFi":"4","PASS":"p","FROM":"u1"}.
                    qrCodeParams = "{\"ACT\":\"Share\",\"ID\":\"" + did + "\",\"DT\":\"WS01\",\"WiFi\":\"4\",\"PASS\":\"" + pwd + "\",\"FROM\":\"" + userid + "\"}";
                } else if (type == 67 || type == 68) {
                    String strs = SmartSharedPreferenceDefine.getSmartType(mContext, mac);
                    if (strs.equals("PIC_SMOKE")) {
                        qrCodeParams = "dralenex-" + userid + "-" + uid + "-S1-" + takepicName;
                    } else if (strs.equals("BLUE_SMOKE")) {
                        String new_pwd = SmartSharedPreferenceDefine.getDevNewPwd(mContext, uid);
                        // The stored password is looked up by uid, and the payload uses the mac:
                        // "blue-u1-AB12-WM2-Door-<pwd>".
                        qrCodeParams = "blue-" + userid + "-" + mac + "-WM2-" + takepicName + "-" + new_pwd;
                    } else if (strs.equals("D2C")) {
                        String new_pwd = SmartSharedPreferenceDefine.getDevNewPwd(mContext, uid);
                        qrCodeParams = "blue-" + userid + "-" + mac + "-D2C-" + takepicName + "-" + new_pwd;
                    }
                } else {
                    takepicName = getIntent().getStringExtra("devname");
                    uid = getIntent().getStringExtra("uid");
                    // Dash-joined payload: userid "u1", uid "AB12#5#0" and name "Door" give
                    // "dralenex-u1-AB12#5#0-Door".
                    qrCodeParams = "dralenex-" + userid + "-" + uid + "-" + takepicName;
                }
                qrCodeBitmap = RemoteBp.getShareCodeBitmap(qrCodeParams, mWidth);
                addlogo.setImageBitmap(qrCodeBitmap);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
