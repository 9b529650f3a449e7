/*
 * Manages app updates through a single lazily created instance. It does nothing unless the device
 * is on Wi-Fi. It can show an update dialog when the server version code is higher than the
 * installed one, then download the APK on a new thread. Download progress is shown in a
 * notification, and the install starts when progress reaches 100. The fields act, url and fileName
 * are shared state: showDialog or startUpdate must set act and url before downloadFile runs, and
 * onActivityResult reuses the same act and path.
 */
package com.common.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.R;
import com.common.bean.AppUpdateBean;
import com.common.util.DownloadUtil;
import com.common.util.InstallUtil;
import com.common.util.LogUtils;
import com.common.util.NotificationUtil;
import com.common.util.SPUtils;
import com.common.util.SystemUtil;
import com.common.util.ViewUtils;
import com.common.view.dialog.UpdateDialog;

import java.io.File;

public class UpdateManager {

    final private String TAG = getClass().getName();
    /**
     * Created on the first getInstance call; every later call returns this same object, so the
     * fields below persist between updates.
     */
    public static UpdateManager updateManager;

    /**
     * The last activity passed to showDialog or startUpdate; the download callbacks and
     * onActivityResult use it for notifications and install.
     */
    Activity act;
    /**
     * Joined with fileName to give the install path; with the default name this ends in
     * "/Download/update.apk".
     */
    private String downLoadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/";
    private int type = 2;
    private String url = "";
    private String updateMessage = "";
    private String fileName = "update.apk";


    //  1为更新中  0为未在更新
    private int state = 0;

    private UpdateManager() {
    }

    public static UpdateManager getInstance() {
        if (updateManager == null) {
            updateManager = new UpdateManager();
        }
        return updateManager;
    }

    /**
     * Controls whether the dialog can be dismissed. It is set false by a "force" bean and nothing
     * here sets it back to true, so it stays false on this instance afterwards.
     */
    private  boolean closable=true;

    public void showDialog(final Activity act, final AppUpdateBean bean) {
        this.act = act;
        if (bean==null) return;
        // When not on Wi-Fi, the method returns silently and no dialog is shown.
        if (!isWifi(act)) return;

        // For "once" updates the version is stored under a key equal to itself, before the version
        // check, so it is stored even when no dialog follows.
        if(bean.getType().equals("once")){
            SPUtils.put(bean.getVersion(),bean.getVersion());
        }
        if(bean.getType().equals("force")){
            closable=false;
        }

            // The dialog appears only for a strictly newer build: a remote code of 12 against an
            // installed 11 shows it, while 11 against 11 does not.
            if (bean.getVersionCode() > SystemUtil.getVersionCode(act)) {
                new UpdateDialog(act, new UpdateDialog.OnUpdateListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean isConfirm) {
                        // Cancelling does nothing; only a confirm starts the download.
                        if (isConfirm) {
                            url = bean.getResourceURL();
                            if (url != null && !TextUtils.isEmpty(url)) {
                                ViewUtils.showMessage(R.string.start_the_download);
                                createNotification();
                                downloadFile();
                            } else {
                                Toast.makeText(act, act.getString(R.string.download_address_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }).setTitle(act.getString(R.string.update_result)).setVersion(bean.getVersion()).setStr(bean.getRemarks()).setBtVisibility(closable).show();
            }
    }


    /**
     * Starts the same download flow as a confirmed dialog, but skips the version comparison and
     * the dialog.
     */
    public void startUpdate(Activity act, AppUpdateBean bean) {
        this.act = act;
        if (bean==null) return;
        if (!isWifi(act)) return;
        url = bean.getResourceURL();
        if (url != null && !TextUtils.isEmpty(url)) {
            ViewUtils.showMessage(R.string.start_the_download);
            createNotification();
            downloadFile();
        } else {
            Toast.makeText(act, act.getString(R.string.download_address_error), Toast.LENGTH_SHORT).show();
        }
    }

    public void downloadFile() {
        // Reads the url field when the thread runs, so url must already be set by showDialog,
        // startUpdate or setUrl.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DownloadUtil.get().download(url, downLoadPath, fileName, new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(File file) {
                        state = 0;
                        LogUtils.i(TAG, "apk下载完毕");
                    }

                    @Override
                    public void onDownloading(int progress) {
                        state = 1;
                        notifyNotification(progress);
                        // Install and notification removal are triggered here, when progress
                        // reaches 100, not in onDownloadSuccess.
                        if (progress == 100) {
                            InstallUtil.installApk(act, downLoadPath + fileName);
                            NotificationUtil.get(act).cancelNotification();

                        }
                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        // A failed download resets state and removes the progress notification.
                        state = 0;
                        NotificationUtil.get(act).cancelNotification();
                        LogUtils.i(TAG, "apk下载错误" + e);
                    }
                });
            }
        }).start();
    }


    private void createNotification() {
        // The notification starts at 0 percent before any progress arrives.
        NotificationUtil.get(act).showNotification(act.getString(R.string.version_update), act.getString(R.string.download_progress), 0);
    }

    private void notifyNotification(long progress) {
        // The text becomes the progress label followed by a value such as "45%"; the long is cast
        // to int for the progress bar.
        NotificationUtil.get(act).updateNotification(act.getString(R.string.version_update), act.getString(R.string.download_progress) + progress + "%", (int) progress);
    }

    @SuppressLint("MissingPermission")
    public boolean isWifi(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conn.getActiveNetworkInfo();
        // This is true only for an active Wi-Fi network; with no active network,
        // getActiveNetworkInfo gives null and the method returns false.
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {//wifi的连接
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each setter returns this so calls can be chained on the singleton.
     */
    public UpdateManager setUrl(String url) {
        this.url = url;
        return this;
    }

    public UpdateManager setType(int type) {
        this.type = type;
        return this;
    }

    public UpdateManager setUpdateMessage(String updateMessage) {
        this.updateMessage = updateMessage;
        return this;
    }

    public UpdateManager setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public int getState() {
        return state;
    }

    /**
     * Request code that onActivityResult checks for before retrying the install.
     */
    public static final int UNKNOWN_CODE = 2019;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Retries the install from the same path only when that request returned RESULT_OK.
        if (resultCode == Activity.RESULT_OK && requestCode == UNKNOWN_CODE) {
            InstallUtil.installApk(act, downLoadPath + fileName);
        }
    }
}
