/*
 * Runs under BaseCApplication, so the app's own startup opens eye4.db. Push settings and pending
 * purchases are then written through their DAO helpers and checked through the DAO session
 * directly. The row counts assume each test starts with an empty database, since Robolectric gives
 * each test a fresh application.
 */
package com.common.dao.dbhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.common.app.BaseCApplication;
import com.common.dao.entity.DaoSession;
import com.common.dao.entity.HmsPay;
import com.common.util.NewPushUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The eye4.db database the application opens at start, through the DAO helpers that use it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseCApplication.class)
public class Eye4DbTest {

    /**
     * The session the application created at startup, over the same database the helpers write to.
     */
    private static DaoSession session() {
        return BaseCApplication.getApp().getDaoSession();
    }

    @Test
    public void storesDevicePushInfoAndPendingPurchaseInEye4Db() throws Exception {
        BaseCApplication app = BaseCApplication.getApp();
        assertTrue(app.getDatabasePath("eye4.db").exists());

        JSONObject device = new JSONObject(
                "{\"did\":\"VSTC1\",\"info\":{\"push_config\":[{\"key\":\"40\",\"app\":false,\"email\":true}]}}");
        NewPushUtils.updateInfo(app, device, "u1");
        // The device's push_config for key 40 turns email on and the app off, so the type read
        // back is "E-mail".
        assertEquals("E-mail", NewPushUtils.getPushType(app, "40", "u1", "VSTC1"));

        HmsPay pay = new HmsPay(null, "order1", "cloud30", "token1");
        HmsPayDaoHelper.getInstance().addData(pay);
        // Clearing the session's identity cache makes load() read the row from the table instead
        // of returning the object already held.
        session().clear();
        HmsPay stored = session().getHmsPayDao().load(pay.getId());
        assertEquals("token1", stored.getToken());
        HmsPayDaoHelper.getInstance().delete(stored);
        assertEquals(0, session().getHmsPayDao().count());
    }

    @Test
    public void lookupsMatchAccountAndDeviceAndUpdatesReplace() {
        NewPushDaoHelper helper = NewPushDaoHelper.getInstance();
        assertNull(helper.getDataById("u1", "VSTC1"));

        helper.updateData("u1", "VSTC1", "{\"a\":1}");
        // A second update for the same account and device replaces the info rather than adding a
        // row.
        helper.updateData("u1", "VSTC1", "{\"a\":2}");
        assertEquals(1, session().getNewPushDao().count());
        assertEquals("{\"a\":2}", helper.getDataById("u1", "VSTC1").getInfo());
        assertNull(helper.getDataById("u2", "VSTC1"));
        assertNull(helper.getDataById("u1", "VSTC2"));

        // a device without info is not stored; nothing stored gives the default channels
        NewPushUtils.updateInfo(BaseCApplication.getApp(), new JSONObject(), "u1");
        assertEquals(1, session().getNewPushDao().count());
        assertEquals("App", NewPushUtils.getPushType(BaseCApplication.getApp(), "40", "u9", "VSTC9"));
        assertEquals("{\"push_config\":[]}", NewPushUtils.checkInfo("not json"));

        // removing a purchase that was never stored leaves the stored ones
        HmsPayDaoHelper.getInstance().addData(new HmsPay(null, "o", "p", "t"));
        // A new object with equal fields but no id is expected to leave the stored row in place.
        HmsPayDaoHelper.getInstance().delete(new HmsPay(null, "o", "p", "t"));
        assertEquals(1, session().getHmsPayDao().count());
    }
}
