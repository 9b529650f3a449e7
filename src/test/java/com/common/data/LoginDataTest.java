/*
 * Checks, with the app's own Application under Robolectric, that LoginData and
 * HttpUtils.getBaseJSON read back the login that the login screens store in SharedPreferences. It
 * also checks the empty defaults, the device UUID kept in its own preferences file, the install
 * path, and that LoginTokenDB keeps tokens across a close and a reopen. The auth key lives in the
 * static LoginData.LOGIN_SUCESS_AUTHKEY_NEW, so it is shared by every test here and reset after
 * each one.
 */
package com.common.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.common.app.BaseCApplication;
import com.common.http.HttpUtils;
import com.common.util.MySharedPreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import vstc.CSAIR.db.LoginTokenDB;

/**
 * The saved login: what the login screens store, read back the way the start screen and the
 * request bodies read it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseCApplication.class)
public class LoginDataTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void logOut() {
        // Without this reset a key set by one test would reach the next, and
        // nothingSavedAndDeviceIdKeptAcrossCalls expects "-1" as the unset authkey in the request
        // body.
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "-1";
    }

    @Test
    public void readsBackTheLoginTheLoginScreenSaved() {
        // as the login screen saves it
        context.getSharedPreferences("userinfo", 0).edit()
                .putString("username", "alice").putString("userpwd", "secret").commit();
        MySharedPreferenceUtil.saveLoginType(context, "dralenex");
        MySharedPreferenceUtil.putString(context, "userid", "u100");
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "key100";

        assertEquals("alice", LoginData.getUserInfoPwdShare(context, "username"));
        assertEquals("secret", LoginData.getUserInfoPwdShare(context, "userpwd"));
        assertEquals("dralenex", LoginData.getLoginType(context));
        // The base request body is expected to take userid from the preferences written above and
        // authkey from the static field, so both must be set before this call.
        JSONObject body = HttpUtils.getBaseJSON();
        assertEquals("u100", body.getString("userid"));
        assertEquals("key100", body.getString("authkey"));
    }

    @Test
    public void nothingSavedAndDeviceIdKeptAcrossCalls() {
        assertNull(LoginData.getUserInfoPwdShare(context, "username"));
        assertEquals("", LoginData.getLoginType(context));
        assertEquals("-1", HttpUtils.getBaseJSON().getString("authkey"));

        String id = LoginData.getDeviceUUID(context);
        // 36 is the length of a UUID in its standard hyphenated text form.
        assertEquals(36, id.length());
        assertEquals(id, LoginData.getDeviceUUID(context));
        // Clearing the "device_uuid" file makes the next call give a different id, which shows the
        // id is kept in that file and not only in memory.
        context.getSharedPreferences("device_uuid", 0).edit().clear().commit();
        assertNotEquals(id, LoginData.getDeviceUUID(context));

        // The install path is expected to be the app's files directory with a trailing slash.
        assertEquals(context.getFilesDir().getAbsolutePath() + "/", LoginData.insatllPath(context));
    }

    @Test
    public void tokenSavedAfterReadingItInOneOpen() {
        LoginTokenDB db = new LoginTokenDB(context).open();
        // "0" is the value expected for an account and login type with no stored token.
        assertEquals("0", db.getLastLoginToken("dralenex", "alice"));
        db.saveFristLoginToken("dralenex", "alice", "key100");
        assertEquals("key100", db.getLastLoginToken("dralenex", "alice"));
        db.updateLastLoginToken("dralenex", "alice", "key200");
        db.close();
        // A fresh instance after close() checks that the update was written to the database and
        // not only held by the open instance.
        assertEquals("key200", new LoginTokenDB(context).open().getLastLoginToken("dralenex", "alice"));
    }
}
