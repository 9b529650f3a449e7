/*
 * A process-wide holder for the current user id, the auth key and the host application's context,
 * created lazily by the holder class on the first getUserInfo call. The fields stay null until
 * set, and all callers read and write the same instance.
 */
package com.mirobex.msg_center.common;

import android.content.Context;

public class UserInfo {

    private static class InstanceHolder {
        private static UserInfo userInfo = new UserInfo();
    }

    public static UserInfo getUserInfo() {
        return InstanceHolder.userInfo;
    }

    private String userid;
    private String authkey;
    private Context context;

    /**
     * 宿主应用传进来的应用上下文
     * @return
     */
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAuthkey() {
        return authkey;
    }

    public void setAuthkey(String authkey) {
        this.authkey = authkey;
    }
}
