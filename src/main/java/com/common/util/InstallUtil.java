/*
 * Opens the system package installer for an APK at a file path, picking one of three routes by API
 * level. Below Android 7.0 it passes a plain file URI, and from 7.0 it passes a FileProvider
 * content URI. From 8.0 it uses that same content URI, but only once the app may install unknown
 * packages. Without that permission it shows a dialog that opens the per-app unknown-sources
 * settings screen and reports back under UNKNOWN_CODE. The install is not retried here, so the
 * caller must call installApk again after that result.
 */
package com.common.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;

import com.common.R;
import com.common.app.BaseCApplication;

import java.io.File;

public class InstallUtil {

    public static void installApk(Activity act, String path) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startInstallO(act, path);
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            startInstallN(act, path);
        } else {
            startInstall(act, path);
        }
    }

    /**
     * 7.0以下
     */
    public static void startInstall(Activity act, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse("file://" + path);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        act.startActivity(intent);
    }

    /**
     * 7.0 以上
     * 需在AndroidManifest.xml中声明FileProvider，authorities为"包名.fileProvider"，
     * 并在res/xml中配置共享的目录。
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static void startInstallN(Activity act, String path) {
        // The authority comes from the application's package name, not from act, so it must match
        // the provider declared in the manifest. getUriForFile throws IllegalArgumentException
        // when the file lies outside the configured shared paths.
        Uri uri = FileProvider.getUriForFile(act, BaseCApplication.getApp().getPackageName() + ".fileProvider", new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 添加这一句表示对目标应用临时授权该Uri所代表的文件
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        act.startActivity(intent);
    }

    /**
     * 8.0以上开启未知来源安装权限的请求码
     */
    public static final int UNKNOWN_CODE = 2019;

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void startInstallO(final Activity act, String path) {
        // The permission is checked on every call, so a grant made in settings takes effect the
        // next time installApk runs.
        if (BaseCApplication.getApp().getPackageManager().canRequestPackageInstalls()) {
            startInstallN(act, path);
        } else {
            new AlertDialog.Builder(act).setCancelable(false)
                    .setTitle(R.string.go_to_settings_to_enable_permissions)
                    .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Uri packageURI = Uri.parse("package:" + act.getPackageName());
                            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                            // The answer arrives in act's onActivityResult under UNKNOWN_CODE, and
                            // the install must be started again from there.
                            act.startActivityForResult(intent, UNKNOWN_CODE);
                        }
                    }).show();
        }
    }
}
