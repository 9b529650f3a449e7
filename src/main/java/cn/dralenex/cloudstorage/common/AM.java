/*
 * Static access point for app-wide state: a debug flag that setDebug also forwards to Logger, the
 * application context held by AppContextProvider, its resources, and the shared ApiManager.
 */
package cn.dralenex.cloudstorage.common;

import android.content.Context;
import android.content.res.Resources;

import cn.dralenex.cloudstorage.common.http.ApiManager;
import cn.dralenex.cloudstorage.common.utils.Logger;

/**
 * APP管理中心
 */
public class AM {

    private static boolean isDebug;

    public static boolean isDebug() {
        return isDebug;
    }

    public static void setDebug(boolean isDebug) {
        AM.isDebug = isDebug;
        Logger.setDebug(isDebug);
    }

    public static Context app() {
        return AppContextProvider.appContext;
    }

    public static Resources res() {
        return app().getResources();
    }

    public static ApiManager api() {
        return ApiManager.get();
    }
}
