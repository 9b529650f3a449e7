package cn.dralenex.cloudstorage.common.utils;

import android.content.Context;

import cn.dralenex.cloudstorage.common.AM;

import java.io.File;

public class FileUtil {

    /**
     * Directory, ending with a separator, for files the module downloads for itself (such as the
     * face whitelist); the app's files dir.
     */
    public static String Path = path();

    private FileUtil() {
    }

    private static String path() {
        Context context = AM.app();
        File dir = context == null ? new File(System.getProperty("java.io.tmpdir"), "cstorage")
                : new File(context.getFilesDir(), "cstorage");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath() + File.separator;
    }
}
