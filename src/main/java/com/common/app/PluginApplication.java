/*
 * Adds nothing to GreenDaoApplication's startup; it only forwards onCreate.
 */
package com.common.app;

public class PluginApplication extends GreenDaoApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
