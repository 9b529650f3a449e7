/*
 * Shows an About screen with the app name, version, website link and logo. When
 * Custom.isAppAutoUpdata is set, it also fetches an update descriptor in the background, shows
 * release notes for a newer version, downloads the APK to external storage, checks its MD5 and
 * opens the package installer. onCreate wires the views and starts checkUpdateFormJson, whose
 * callback posts codes to getHandler to change the UI; the update button runs downLoad on a worker
 * thread that reports through send and downhandler, then down and update finish on the main
 * thread. downloadurl, downloadhash and ver are set by the check and read by the later steps;
 * fileLength and downlaodLength are written by the download thread and read by downhandler. Two
 * tap gestures are also wired: fast taps on the logo upload a log file, and five taps on the
 * version toggle VstcLog.isShow.
 */
package vstc.CSAIR.activity.user;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.common.bean.AppUpdateBean;
import com.common.content.Custom;
import com.common.util.AppUtils;
import com.common.util.IntentUtil;
import com.common.util.LanguageUtil;
import com.common.util.LocaleUtils;
import com.common.util.MySharedPreferenceUtil;
import com.common.util.SPUtils;
import com.common.util.SystemUtil;
import com.common.view.button.ButtonArrow;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.mk.utils.CameraForceUpdateTools;
import vstc.CSAIR.utils.Eye4StringUtils;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.utilss.UploadUtil2;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.VscamApi;
import vstc2.utils.VstcLog;

public class MAboutEye4Activity extends GlobalActivity implements View.OnClickListener {
    private static final String LOG_TAG = "AboutActivity";
    /**
     * Full website addresses opened by the tv_web click: the Chinese one for Chinese locales, the
     * Russian one when LanguageUtil.isRueeLanguage holds, and the global one otherwise.
     */
    private static final String uriString_en = "http://www.product-global.example/";
    private static final String uriString_ch = "http://www.product-cn.example";
    private static final String uriString_ru = "http://vendor-ru.example/";

    /**
     * Shorter display forms used only as tv_web's text; there is no Russian display form, so
     * Russian users see the global text but open the Russian site.
     */
    private static final String uriString_en_dis = "www.vendor-global.example";
    private static final String uriString_ch_dis = "www.vendor-cn.example";

    /**
     * Address of the update descriptor that checkUpdateFormJson fetches with a GET request.
     */
    private static final String uriUpdate = Custom.apkupdate;
    private Context mContext;
    private ImageView iv_logo;
    private TextView tv_appname, tv_hint, tv_web, tv_version;
    private TextView updatebutton, know;
    private RelativeLayout update_rl, detail_ll2;
    private TextView detail_info;
    private ButtonArrow about_version_update;
    private ImageButton show_updateinfo;
    private LinearLayout l1, l3, l4;
    private Button button_update = null;
    /**
     * Spinner built in onCreate; getHandler cases 0, 1 and 3 dismiss it.
     */
    private ProgressDialog vserprogressdialog = null;
    /**
     * Set by the update check callback: ver feeds the update dialog text, downloadurl feeds
     * downLoad, and downloadhash is compared in update(); an empty hash skips the MD5 check.
     */
    private String ver = null;
    private String downloadurl = null;
    private String downloadhash = null;
    /**
     * Created again on each download start; downhandler and down() act on whichever instance is
     * current at that moment.
     */
    private ProgressDialog progressDialog = null;
    /**
     * The APK is written to and read from the root of external storage under this fixed name, so
     * each download overwrites the last one.
     */
    private static final String UPDATE_SAVENAME = "update.apk";
    private Context context = null;
    /**
     * True while the release-notes panel detail_ll2 is visible; it starts false to match the
     * initial show icon.
     */
    private boolean isHideInfo = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogTools.d(LOG_TAG, "AboutActivity onCreate");
        mContext = this;
        setContentView(R.layout.about);

        tv_appname = findViewById(R.id.tv_appname);
        context = this;
        // The spinner is built here, before any update message can arrive, so the getHandler cases
        // that dismiss it find a dialog.
        vserprogressdialog = new ProgressDialog(this);
        vserprogressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        vserprogressdialog.setMessage(getString(com.common.R.string.searching_tip));
        about_version_update = findViewById(R.id.about_version_update);
        // The same flag also gates the background update check further down, so the entry row and
        // the check appear together.
        if (Custom.isAppAutoUpdata) {
            about_version_update.setVisibility(View.VISIBLE);
        }
        l1 = findViewById(R.id.l1);
        l3 = findViewById(R.id.l3);
        l4 = findViewById(R.id.l4);
        // Both sides are string literals and the comparison holds, so the three rows are made
        // visible.
        if ("VSTC".equalsIgnoreCase("vstc")) {
            l1.setVisibility(View.VISIBLE);
            l3.setVisibility(View.VISIBLE);
            l4.setVisibility(View.VISIBLE);
        } else {
            l1.setVisibility(View.GONE);
            l3.setVisibility(View.GONE);
            l4.setVisibility(View.GONE);
        }
        button_update = (Button) findViewById(R.id.button_update);
        button_update.setOnClickListener(this);
        iv_logo = findViewById(R.id.iv_logo);
        iv_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter needs taps less than 1000 ms apart, and firstime starts at 0, so the
                // first tap always takes the reset branch. Trace: tap 1 resets, taps 2, 3 and 4
                // raise click_num to 1, 2 and 3, and the fourth tap triggers the upload and resets
                // the count; a slow tap starts over.
                if (click_num < 4) {
                    long tmp = System.currentTimeMillis();
                    LogTools.debug("eye4", "time" + (tmp - firstime));
                    if ((tmp - firstime) < 1000) {
                        firstime = System.currentTimeMillis();
                        click_num += 1;
                        if (click_num >= 3) {
                            click_num = 0;
                            // The upload is network I/O, so it runs on its own thread. It sends
                            // the log file under Custom.EyeLoginfo on external storage with the
                            // stored user id, which defaults to an empty string.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    String str = Environment.getExternalStorageDirectory()
                                            .getAbsolutePath();
                                    str = str + "/" + Custom.EyeLoginfo;
                                    String id = MySharedPreferenceUtil.getString(mContext, "userid",
                                            "");
                                    File file = new File(str);
                                    try {
                                        UploadUtil2.getInstance().upload(
                                                "https://console-app-log.example/upload", file,
                                                id);
                                        LogTools.debug("eye4", "post finish");
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                    } else {
                        firstime = tmp;
                        click_num = 0;
                    }
                }
            }
        });
        tv_hint = findViewById(R.id.tv_hint);
        // The hint uses a string resource for Chinese and a fixed English literal for every other
        // language.
        if (LanguageUtil.isZh(mContext)) {
            tv_hint.setText(com.common.R.string.about_set_main_more_info_hint);
        } else {
            tv_hint.setText("My security, My rules!");
        }

        tv_web = findViewById(R.id.tv_web);

        // Only the short display form is shown here; the click handler opens the full address
        // chosen by language.
        if (LanguageUtil.isZh(mContext)) {
            tv_web.setText(uriString_ch_dis);
        } else {
            tv_web.setText(uriString_en_dis);
        }
        tv_web.setOnClickListener(this);

        tv_appname.setText(Eye4StringUtils.getString("Eye4"));

        if ("VSTC".equals("VSTC")) {
            tv_web.setVisibility(View.VISIBLE);
        } else {
            tv_web.setVisibility(View.GONE);
        }

        RelativeLayout back = findViewById(R.id.back);
        // This listener handles the back row instead of the activity's onClick, so the slide-out
        // transition runs after finish.
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
            }
        });

        tv_version = (TextView) findViewById(R.id.version);
        // The installed version name shown here is also what checkUpdateFormJson compares with the
        // descriptor's version.
        tv_version.setText(AppUtils.getVersionName(mContext));

        update_rl = findViewById(R.id.update_rl);
        detail_ll2 = findViewById(R.id.detail_ll2);
        detail_info = findViewById(R.id.detail_info);
        updatebutton = findViewById(R.id.updatebutton);
        updatebutton.setOnClickListener(this);
        know = findViewById(R.id.know);
        know.setOnClickListener(this);
        show_updateinfo = findViewById(R.id.show_updateinfo);
        // The initial show icon matches isHideInfo being false; the click handler swaps the icon
        // and the flag together.
        show_updateinfo.setBackgroundResource(R.drawable.show_updateinfo);
        show_updateinfo.setOnClickListener(this);
        about_version_update.setOnClickListener(this);

        if ("VSTC".equals("VSTC")) {
            iv_logo.setBackgroundResource(R.drawable.eye4);

        } else {
            iv_logo.setBackgroundResource(R.drawable.dralenex_logo);
        }
        if (Custom.isAppAutoUpdata) {
            // The check is started off the main thread; its result only comes back as getHandler
            // messages 4 and 5.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    checkUpdateFormJson();
                }
            }).start();
        }

        tv_version.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps need not be quick: the fifth one turns VstcLog.isShow on if it was off and
                // off if it was on, then the count restarts, so taps 5, 10 and 15 alternate the
                // flag.
                clickTime++;
                if (clickTime == 5 && !VstcLog.isShow) {
                    VstcLog.isShow = true;
                    clickTime = 0;
                } else if (clickTime == 5) {
                    VstcLog.isShow = false;
                    clickTime = 0;
                }
            }
        });
    }

    /**
     * These counters are initialised when the activity is constructed, before onCreate runs, even
     * though they are declared below it.
     */
    private int clickTime = 0;
    private long firstime = 0;
    private int click_num = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Uses the descriptor cached under "app_update" instead of the live check. It is
            // parsed with fastjson into AppUpdateBean, and VersionUpdate opens only when the
            // bean's versionCode is above the installed one; an equal or lower code, or an empty
            // cache, shows the latest-version toast, and a null bean does nothing.
            case R.id.about_version_update:
                LocaleUtils.initLan(this);
                String json = SPUtils.get("app_update", "");
                if (!TextUtils.isEmpty(json)) {
                    AppUpdateBean bean = JSON.parseObject(json, AppUpdateBean.class);
                    if (bean != null) {
                        if (bean.getVersionCode() > SystemUtil.getVersionCode(this)) {
                            IntentUtil.startActivity(this, VersionUpdate.class, "data", bean);
                        } else {
                            ToastUtils.showInThread(this, com.common.R.string.it_is_the_latest_version);
                        }
                    }
                } else {
                    ToastUtils.showInThread(this, com.common.R.string.it_is_the_latest_version);
                }
                break;
            case R.id.back:
                finish();
                break;

            case R.id.show_updateinfo:
                // Flips the panel and icon together so that isHideInfo always reflects whether
                // detail_ll2 is visible.
                if (isHideInfo) {
                    isHideInfo = false;
                    detail_ll2.setVisibility(View.GONE);
                    show_updateinfo.setBackgroundResource(R.drawable.show_updateinfo);
                } else {
                    isHideInfo = true;
                    detail_ll2.setVisibility(View.VISIBLE);
                    show_updateinfo.setBackgroundResource(R.drawable.hide_updateinfo);
                }
                break;

            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_web:
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url;
                    // Chinese is checked before Russian, so a Chinese locale never reaches the
                    // Russian site.
                    if (LanguageUtil.isZh(mContext)) {
                        content_url = Uri.parse(uriString_ch);
                    } else if (LanguageUtil.isRueeLanguage()) {
                        content_url = Uri.parse(uriString_ru);
                    } else {
                        content_url = Uri.parse(uriString_en);
                    }
                    intent.setData(content_url);
                    startActivity(intent);
                } catch (Exception e) {
                    return;
                }
                break;

            case R.id.updatebutton:
                // With storage not mounted the tap does nothing. Otherwise a new spinner is built
                // before downLoad, because downLoad shows it straight away and the download
                // thread's messages update it.
                if (isSDCardValid()) {
                    try {
                        progressDialog = new ProgressDialog(MAboutEye4Activity.this);
                        progressDialog.setTitle(getResources().getText(com.common.R.string.downloading));
                        progressDialog.setMessage(getResources().getText(com.common.R.string.downwait));
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        downLoad(downloadurl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    private void checkUpdateFormJson() {
        // onResponse reads the descriptor with org.json. optString yields an empty string for a
        // missing key, so Download stays null only when the content is not valid JSON, which ends
        // the method early.
        VscamApi.L().runGet(uriUpdate, new ApiCallBack() {
            @Override
            public void onResponse(int what, String content) {
                String version = null;
                String date = null;
                String type = null;
                String ms_en = null;
                String ms_cn = null;
                String md5 = null;
                String Download = null;

                try {
                    JSONObject js = new JSONObject(content);
                    version = js.optString("version");
                    date = js.optString("date");
                    type = js.optString("type");
                    Download = js.optString("Download");
                    md5 = js.optString("hash");
                    ms_cn = js.optString("ms_cn");
                    // Only the Chinese notes go through StringUtils.decodeUnicode; the English
                    // notes are used as received.
                    ms_cn = StringUtils.decodeUnicode(ms_cn);
                    ms_en = js.optString("ms_en");

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                // Both fields are assigned before the null check, so a response that fails to
                // parse clears the URL and hash from an earlier check.
                downloadurl = Download;
                downloadhash = md5;
                if (downloadurl == null) {
                    return;
                }

                ver = version;
                String currentVerson = AppUtils.getVersionName(mContext);

                // A true result from judgeAppVersionUpdate sends code 4 with notes chosen by
                // LanguageUtil.isLunarSetting; otherwise code 5 is sent.
                if (CameraForceUpdateTools.judgeAppVersionUpdate(version, currentVerson)) {
                    Message message = new Message();
                    message.what = 4;

                    Bundle bundle = new Bundle();
                    if (LanguageUtil.isLunarSetting()) {
                        bundle.putString("tip", ms_cn);
                    } else {
                        bundle.putString("tip", ms_en);
                    }
                    message.setData(bundle);
                    // The callback may run off the main thread; getHandler was created while the
                    // activity was constructed, so its messages run on the main thread, where
                    // views may be changed.
                    getHandler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 5;
                    getHandler.sendMessage(message);
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    private Handler getHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Cases 0, 1 and 3 dismiss the search spinner; 0 reports a result, 1 offers the
            // update, 3 only dismisses, and 4 and 5 come from the update check.
            switch (msg.what) {
                case 0:
                    vserprogressdialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(MAboutEye4Activity.this);
                    builder.setTitle(getResources().getText(com.pay.library.R.string.update_result));
                    builder.setMessage(getResources().getText(com.common.R.string.updateversion));
                    builder.setPositiveButton(getResources().getText(com.pay.library.R.string.str_ok),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                    break;
                case 1:
                    vserprogressdialog.dismiss();
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(MAboutEye4Activity.this);
                    builder2.setTitle(getResources().getText(com.pay.library.R.string.update_result));
                    // The Chinese-style message joins the texts and versions with no spaces,
                    // giving "<updates><current>,<updatess><new>", while other languages add a
                    // space before each version.
                    if (LanguageUtil.isLunarSetting()) {
                        builder2.setMessage(getResources().getText(com.common.R.string.updates)
                                + AppUtils.getVersionName(mContext) + "," + getText(com.common.R.string.updatess)
                                + ver);
                    } else {
                        builder2.setMessage(getResources().getText(com.common.R.string.updates) + " "
                                + AppUtils.getVersionName(mContext) + "," + getText(com.common.R.string.updatess)
                                + " " + ver);
                    }
                    builder2.setPositiveButton(getResources().getText(com.common.R.string.str_update),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The positive button repeats the updatebutton path: a
                                    // mounted-storage check, a fresh spinner, then a download of
                                    // downloadurl.
                                    if (isSDCardValid()) {
                                        try {
                                            progressDialog = new ProgressDialog(MAboutEye4Activity.this);
                                            progressDialog
                                                    .setTitle(getResources().getText(com.common.R.string.downloading));
                                            progressDialog
                                                    .setMessage(getResources().getText(com.common.R.string.downwait));
                                            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                            downLoad(downloadurl);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                    builder2.setNegativeButton(getResources().getText(com.common.R.string.str_noupdate), null);
                    builder2.create().show();
                    break;
                case 3:
                    if (vserprogressdialog.isShowing()) {
                        vserprogressdialog.dismiss();
                    }
                    break;
                case 4:
                    // Hides the plain update button and shows the notes row. Literal backslash-r
                    // and backslash-n pairs in the notes become real line breaks, so "a\nb"
                    // written as four characters shows as two lines.
                    button_update.setVisibility(View.GONE);
                    update_rl.setVisibility(View.VISIBLE);
                    String message = msg.getData().getString("tip");
                    message = message.replace("\\r", "\r").replace("\\n", "\n");
                    detail_info.setText(message);
                    break;
                case 5:
                    // Both branches hide the button, so the flag makes no difference in this case.
                    if (Custom.isAppAutoUpdata) {
                        button_update.setVisibility(View.GONE);
                    } else {
                        button_update.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    private boolean isSDCardValid() {
        // True only for MEDIA_MOUNTED; a read-only mount reports a different state and blocks the
        // download.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

    }

    /**
     * fileLength holds the response's content length cast to int, -1 when the server does not send
     * one; downlaodLength holds the percent received, from 0 to 100.
     */
    private int fileLength;
    private int downlaodLength = 0;

    /**
     * Posts a bare code to downhandler: 0 sets the maximum, 1 reports progress, 2 means done and 3
     * means failure.
     */
    private void send(int i) {
        Message m = new Message();
        m.what = i;
        downhandler.sendMessage(m);
    }

    Handler downhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // downhandler was created on the main thread, so this runs there and can touch
            // progressDialog, which the download thread must not do directly.
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 0:
                        // The maximum is in whole MiB using integer division, e.g. 5,000,000 bytes
                        // gives 4882 then 4, and any file under 1 MiB gives 0.
                        progressDialog.setMax(fileLength / 1024 / 1024);
                        break;
                    case 1:
                        // The text shows the percent last written by the download thread, and
                        // show() is called again on each progress message.
                        progressDialog.setMessage(""
                                + getResources().getText(com.common.R.string.alreadydown) + downlaodLength + "%");
                        progressDialog.show();
                        break;
                    case 2:
                        progressDialog.dismiss();
                        LogTools.d("info", "下载完成");
                        break;
                    case 3:
                        progressDialog.dismiss();
                        LogTools.d("info", "下载失败");
                        break;
                }
            }
            super.handleMessage(msg);
        }
    };

    private void downLoad(final String url) {
        progressDialog.show();
        new Thread() {
            public void run() {
                // Apache DefaultHttpClient runs the GET on this worker thread, because network and
                // file I/O must not block the main thread.
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);
                HttpResponse response;
                try {
                    response = client.execute(get);
                    long fileLength_tmp = 0;
                    HttpEntity entity = response.getEntity();
                    fileLength_tmp = entity.getContentLength();
                    fileLength = (int) entity.getContentLength();
                    InputStream is = entity.getContent();
                    FileOutputStream fileOutputStream = null;
                    // With ||, the write path runs whenever a content stream exists, even when the
                    // length is unknown; only a missing stream with no positive length reports
                    // failure.
                    if (fileLength > 0 || is != null) {
                        File file = new File(Environment.getExternalStorageDirectory().getPath(),
                                UPDATE_SAVENAME);
                        fileOutputStream = new FileOutputStream(file);
                        byte[] buf = new byte[1024 * 1024];
                        int ch = -1;
                        long count = 0;
                        downlaodLength = 0;
                        // Sent before the loop so the maximum is set before the first progress
                        // message.
                        send(0);
                        while ((ch = is.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, ch);
                            count += ch;
                            // count is a long, so count * 100 cannot overflow int: 3,000,000 of
                            // 12,000,000 bytes gives 25. An unknown length keeps the percent at 0.
                            downlaodLength = fileLength > 0 ? (int) (count * 100 / fileLength) : 0;
                            // One progress message is sent per read, and each read fills at most
                            // the 1 MiB buffer.
                            send(1);
                            if (fileLength_tmp >= 0) {

                            }
                        }
                    } else {
                        send(3);
                        return;
                    }

                    fileOutputStream.flush();
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    // down() runs only after the file is flushed and closed, so the hash check and
                    // installer read complete data.
                    down();
                } catch (ClientProtocolException e1) {
                    e1.printStackTrace();
                    send(3);
                } catch (IOException e1) {
                    e1.printStackTrace();
                    send(3);
                }
            }
        }.start();
    }

    void down() {
        // Posting to downhandler moves the dialog cancel, toast and install steps onto the main
        // thread.
        downhandler.post(new Runnable() {
            public void run() {
                progressDialog.cancel();
                Toast.makeText(MAboutEye4Activity.this, getResources().getText(com.common.R.string.downloadinstall),
                        Toast.LENGTH_LONG).show();
                update();
            }
        });
    }

    void update() {
        LogTools.d("MAboutEye4Activity", "------------下载完之后安装");
        File file = new File(Environment.getExternalStorageDirectory().getPath(),
                UPDATE_SAVENAME);

        // When a hash was given, the file must match its MD5. Surrounding spaces and letter case
        // are ignored, so " AB12..." matches "ab12...". A mismatch or unreadable file deletes the
        // APK and sends code 3 instead of installing.
        String expectedHash = downloadhash;
        if (!TextUtils.isEmpty(expectedHash)) {
            String actualHash = fileMd5(file);
            if (actualHash == null || !expectedHash.trim().equalsIgnoreCase(actualHash)) {
                file.delete();
                send(3);
                return;
            }
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(this, "vstc.CSAIR.client.fileProvider", file);

            // NEW_TASK is set on both paths so the installer starts in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        startActivity(intent);

    }

    /**
     * Reads the file in 8 KiB blocks into an MD5 digest and returns 32 lowercase hex characters,
     * or null on an I/O error or if MD5 is unavailable.
     */
    public static String fileMd5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                digest.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xff and "%02x" gives two digits per byte: -1 becomes "ff" and 10
                // becomes "0a", so the length is always twice the digest size.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        } finally {
            // The stream is closed in finally on both the success and error paths, and a failure
            // to close is ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Appends strcontent plus CRLF to filePath/fileName, creating the parent folders and the file
     * when missing. Errors are only logged.
     */
    private void writeTxtToFile(String strcontent, String filePath, String fileName) {
        //生成文件夹之后，再生成文件，不然会出错
        makeFilePath(filePath, fileName);
        String strFilePath = filePath + "/" + fileName;
        // 每次写入时，都换行写
        String strContent = strcontent + "\r\n";
        try {
            File file = new File(strFilePath);
            if (!file.exists()) {
                Log.d("TestFile", "Create the file:" + strFilePath);
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // Mode "rwd" writes file content straight to storage on each write; seeking to the
            // current length makes the write an append.
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            raf.seek(file.length());
            // getBytes uses the platform's default charset.
            raf.write(strContent.getBytes());
            raf.close();
        } catch (Exception e) {
            Log.e("TestFile", "Error on write File:" + e);
        }
    }

    //生成文件
    private File makeFilePath(String filePath, String fileName) {
        // Creates the folder, then the file if absent, and returns the File object even when
        // creation failed, since exceptions are only printed.
        File file = null;
        makeRootDirectory(filePath);
        try {
            file = new File(filePath + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    //生成文件夹
    private static void makeRootDirectory(String filePath) {
        // mkdir creates only the last folder level, and its result is not checked, so a missing
        // parent leaves the folder uncreated without an error.
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
            Log.i("error:", e + "");
        }
    }
}
