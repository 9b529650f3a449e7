/*
 * Checks the two preference helpers, SPUtils and MySharedPreferenceUtil. Values written through
 * them are expected to come back with their own types. The test also covers the defaults for
 * unsaved keys, how keys are matched, and the in-memory camera-model cache in
 * LocalCameraData.getModel_Map, which is read before the preferences file. The test changes
 * userid, and some helpers key their values by it, so later reads depend on which userid is set at
 * that moment.
 */
package com.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.common.app.BaseCApplication;
import com.common.data.LocalCameraData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The preference helpers (SPUtils, MySharedPreferenceUtil): values come back as saved, and their
 * defaults, caches and key rules hold.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseCApplication.class)
public class SharedPreferenceHelpersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedValuesComeBackAsTheirType() {
        SPUtils.put("s", "text");
        SPUtils.put("i", 7);
        SPUtils.put("b", true);
        SPUtils.put("f", 1.5f);
        // 1L << 40 is 1099511627776, beyond int's range, so this only round-trips if the value is
        // stored as a long.
        SPUtils.put("l", 1L << 40);
        JSONArray list = new JSONArray();
        list.add("a");
        SPUtils.put("list", list);
        assertEquals("text", SPUtils.get("s", ""));
        assertEquals(Integer.valueOf(7), SPUtils.get("i", 0));
        assertEquals(Boolean.TRUE, SPUtils.get("b", false));
        assertEquals(Float.valueOf(1.5f), SPUtils.get("f", 0f));
        assertEquals(Long.valueOf(1L << 40), SPUtils.get("l", 0L));
        // The list was put as a JSONArray and is read back with a String default, coming back as
        // its JSON text.
        assertEquals("[\"a\"]", SPUtils.get("list", ""));
        assertEquals("none", SPUtils.get("missing", "none"));

        // putString is expected to report success by returning true.
        assertTrue(MySharedPreferenceUtil.putString(context, "userid", "u1"));
        MySharedPreferenceUtil.putLong(context, "t", 5L);
        MySharedPreferenceUtil.saveSwitchStatus(context, "sw", true);
        MySharedPreferenceUtil.saveDeviceInformation(context, "VSTC1", "camera_ai", "1");
        assertEquals("u1", MySharedPreferenceUtil.getString(context, "userid", ""));
        assertEquals(5L, MySharedPreferenceUtil.getLong(context, "t", 0L));
        assertTrue(MySharedPreferenceUtil.getSwitchStatus(context, "sw"));
        assertEquals("1", MySharedPreferenceUtil.getDeviceInformation(context, "VSTC1", "camera_ai"));
    }

    @Test
    public void defaultsCachesAndKeyRules() {
        // unsaved values
        assertEquals("0", MySharedPreferenceUtil.getXGToken(context));
        // An unsaved alarm-support value defaults to "-1", while the XG token above defaults to
        // "0".
        assertEquals("-1", MySharedPreferenceUtil.getAlarmSupport(context, "VSTC1"));
        assertTrue(MySharedPreferenceUtil.getLoginPwdRemember(context));
        assertTrue(MySharedPreferenceUtil.getAutoWakeUpBoloean(context, "VSTC1"));
        // The remember-password, auto-wake-up and DV-mode checks all default to true when nothing
        // is saved.
        assertTrue(MySharedPreferenceUtil.canShowDvMode(context, "VSTC1"));
        MySharedPreferenceUtil.saveDvMode(context, "vstc1", "0");
        // Saved under "vstc1" but read with "VSTC1", the value still applies, so the DV-mode key
        // is expected to ignore the case of the id.
        assertFalse(MySharedPreferenceUtil.canShowDvMode(context, "VSTC1"));

        // the camera model is cached in memory until removeModel; the file keeps it
        LocalCameraData.getModel_Map.clear();
        // A null id is expected to give a single space, not null or empty.
        assertEquals(" ", MySharedPreferenceUtil.getModel(context, null));
        MySharedPreferenceUtil.saveModel(context, "VSTC1", "C38S");
        LocalCameraData.getModel_Map.put("VSTC1", "cached");
        // An entry in getModel_Map wins over the saved "C38S".
        assertEquals("cached", MySharedPreferenceUtil.getModel(context, "VSTC1"));
        MySharedPreferenceUtil.removeModel("VSTC1");
        // Once removeModel drops the cache entry, the value from the preferences file is read
        // again.
        assertEquals("C38S", MySharedPreferenceUtil.getModel(context, "VSTC1"));

        // a pending delete counts while its key exists, whatever its value
        MySharedPreferenceUtil.saveIsPush2ServerDelete(context, "f1", false);
        // Saved with false, the item still counts as a pending delete, because only the key's
        // presence is checked.
        assertTrue(MySharedPreferenceUtil.isPush2ServerDelete(context, "f1"));
        MySharedPreferenceUtil.deleteIsPush2ServerDelete(context, "f1");
        assertFalse(MySharedPreferenceUtil.isPush2ServerDelete(context, "f1"));

        // delPackName drops the key and its "warn" twin only
        MySharedPreferenceUtil.savePackName(context, "k", "v");
        MySharedPreferenceUtil.savePackName(context, "kwarn", "w");
        MySharedPreferenceUtil.savePackName(context, "other", "o");
        MySharedPreferenceUtil.delPackName(context, "k");
        // Deleting "k" also removes "kwarn", while the unrelated "other" key stays.
        assertEquals("", MySharedPreferenceUtil.getPackName(context, "kwarn", ""));
        assertEquals("o", MySharedPreferenceUtil.getPackName(context, "other", ""));

        // red points are kept per account
        MySharedPreferenceUtil.putString(context, "userid", "u1");
        // The red-point string is stored under the userid that is current at write time.
        MySharedPreferenceUtil.setRedPointString(context, "1,2");
        MySharedPreferenceUtil.putString(context, "userid", "u2");
        // Under another userid the saved "1,2" is not visible, and the default is empty.
        assertEquals("", MySharedPreferenceUtil.getRedPointString(context));
        MySharedPreferenceUtil.putString(context, "userid", "u1");
        assertEquals("1,2", MySharedPreferenceUtil.getRedPointString(context));
    }
}
