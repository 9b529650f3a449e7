/*
 * Application class that stores the running instance in a static field during onCreate, so code
 * anywhere can reach the application and its base context.
 */
package com.common.app;

import android.content.Context;
import android.support.annotation.NonNull;

public class BaseCApplication extends PluginApplication {

    private static BaseCApplication app;


    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    @NonNull
    public static BaseCApplication getApp() {
        // Returns null until onCreate has run, despite the NonNull annotation.
        return app;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public static Context getContextBase() {
        // Dereferences app, so calling this before onCreate throws a NullPointerException.
        return app.getBaseContext();
    }
}
