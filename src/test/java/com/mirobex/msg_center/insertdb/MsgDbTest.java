/*
 * Checks the message centre's storage through MsgDbHelper.msg_save and msg_select, the filter kept
 * by MsgDzFilter, MsgLogDbHelper's MSG_DB_LIST_NEW table, the MsgDBUtils table, and the day
 * records that MSG.deleteUid removes. msg_save finishes on a worker thread by filling
 * WholeDataListIns and sending a FILTRATE_RECIVER_ACTION broadcast, so saveAndWait polls for both
 * before reading. The current user and the shared list are static, and setUp resets them before
 * each test.
 */
package com.mirobex.msg_center.insertdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;

import com.common.app.BaseCApplication;
import com.mirobex.msg_center.MSG;
import com.mirobex.msg_center.bean.MsgInfo;
import com.mirobex.msg_center.common.Constant;
import com.mirobex.msg_center.common.UserInfo;
import com.mirobex.msg_center.utils.MsgDBUtils;
import com.mirobex.msg_center.utils.MsgDzFilter;
import com.mirobex.msg_center.utils.MsgThreadUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The message centre's message tables: storing, grouping by day, filtering. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseCApplication.class)
public class MsgDbTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static MsgInfo msg(String uid, String date, String type, String dz) {
        // Builds a MsgInfo from uid, date, type and dz only, leaving every other field null so the
        // stored defaults can be checked.
        return new MsgInfo(uid, date, type, null, dz, null, null, null, null);
    }

    @Before
    public void setUp() {
        UserInfo.getUserInfo().setUserid("u1");
        // Clearing the shared list keeps saveAndWait's size check from matching rows left by an
        // earlier test.
        WholeDataListIns.l().setList(null);
    }

    /** msg_save hands the stored rows to WholeDataListIns on the worker thread; waits for that. */
    private void saveAndWait(MsgDbHelper helper, List<MsgInfo> list, int expected) throws Exception {
        helper.msg_save(list);
        long end = System.currentTimeMillis() + 10000;
        // Both conditions are needed: the list may reach the expected size before the broadcast is
        // sent.
        while (WholeDataListIns.l().getList().size() != expected || lastShowBroadcast() == null) {
            // Fails the test after 10 s instead of looping forever.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }

    private Boolean lastShowBroadcast() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Searches from the newest broadcast back, so the latest filter broadcast's "show" extra
        // is returned; null means none was sent.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (Constant.FILTRATE_RECIVER_ACTION.equals(sent.get(i).getAction())) {
                return sent.get(i).getBooleanExtra("show", false);
            }
        }
        return null;
    }

    private static List<String> dates(List<MsgInfo> list) {
        List<String> out = new ArrayList<>();
        for (MsgInfo m : list) {
            // "uid@date" makes both order and membership checkable with a single list comparison.
            out.add(m.getUid() + "@" + m.getDate());
        }
        return out;
    }

    @Test
    public void storedMessagesComeBackByDayNewestFirst() throws Exception {
        MsgDbHelper helper = new MsgDbHelper(context);
        MsgInfo bell = msg("B", "2024-03-15 23:59:59", "doorbell", "doorbell");
        // A doorbell message with a d009 id, whose fileid is checked after it is stored.
        bell.setD009_id("77");
        saveAndWait(helper, Arrays.asList(
                msg("A", "2024-03-15 00:00:00", "10", "2"),
                bell,
                msg("A", "2024-03-16 00:00:00", "1", "1"),
                msg("B", "2024-03-15 12:00:00", "10", null),   // no dz: not stored
                msg("A", "2024-03-14 23:59:59", "10", "5")), 4);
        assertTrue(lastShowBroadcast());

        List<MsgInfo> day = helper.msg_select("2024-03-15");
        // Within a day the rows come newest first, and both 00:00:00 and 23:59:59 belong to that
        // day, while the 14th's 23:59:59 and the 16th's 00:00:00 do not.
        assertEquals(Arrays.asList("B@2024-03-15 23:59:59", "A@2024-03-15 00:00:00"), dates(day));
        assertEquals("1013", day.get(0).getNewdz());
        // A doorbell row's fileid is expected to be "d009***" followed by its d009 id.
        assertEquals("d009***77", day.get(0).getFileid());
        assertEquals("1002", day.get(1).getNewdz());
        // Fields left null on input are expected to be stored as "0".
        assertEquals("0", day.get(1).getCnum());
        assertEquals("0", day.get(1).getFileid());
        assertEquals("0", day.get(1).getTfcard());
        assertEquals(Collections.singletonList("A@2024-03-16 00:00:00"), dates(helper.msg_select("2024-03-16")));
        assertEquals(Collections.singletonList("A@2024-03-14 23:59:59"), dates(helper.msg_select("2024-03-14")));
    }

    @Test
    public void filterLeavesOutDeselectedSourcesAndTypesAndCanMatchNothing() throws Exception {
        MsgDbHelper helper = new MsgDbHelper(context);
        saveAndWait(helper, new ArrayList<MsgInfo>(), 0);
        // Saving an empty list still sends the broadcast, with show false.
        assertFalse("an empty list says there is nothing to show", lastShowBroadcast());

        saveAndWait(helper, Arrays.asList(
                msg("A", "2024-03-15 08:00:00", "10", "2"),
                msg("B", "2024-03-15 09:00:00", "1", "1"),
                msg("B", "2024-03-15 10:00:00", "10", "2")), 3);
        List<MsgInfo> all = WholeDataListIns.l().getList();
        // Both filters are filled with every uid and dz from the saved rows before single entries
        // are deselected.
        MsgDzFilter.saveAllUid(context, all);
        MsgDzFilter.saveAllDz(context, all);
        assertEquals(3, helper.msg_select("2024-03-15").size());

        // Deselecting source A leaves only B's two rows, still newest first.
        MsgDzFilter.updateUid(context, "A", false);
        assertEquals(Arrays.asList("B@2024-03-15 10:00:00", "B@2024-03-15 09:00:00"),
                dates(helper.msg_select("2024-03-15")));
        // Deselecting "1002" drops the B row saved with dz "2", leaving the one saved with dz "1".
        MsgDzFilter.updateDz(context, "1002", false);
        assertEquals(Collections.singletonList("B@2024-03-15 09:00:00"), dates(helper.msg_select("2024-03-15")));
        MsgDzFilter.updateDz(context, "1001", false);
        // With every remaining type deselected, msg_select is expected to return an empty list,
        // not null.
        List<MsgInfo> none = helper.msg_select("2024-03-15");
        assertNotNull(none);
        assertTrue(none.isEmpty());
        MsgDzFilter.setUidAllChoose(context);
        MsgDzFilter.setDzAllChoose(context);
        // After reselecting everything, a day with no rows still comes back empty.
        assertTrue("no row on another day", helper.msg_select("2024-03-16").isEmpty());
    }

    @Test
    public void logTableDeletesOneDevicesDayOrAWholeDay() {
        MsgLogDbHelper log = new MsgLogDbHelper(context, "u1");
        log.msg_insert("A", "2024-03-15 08:00:00", "10", "0", "2", "1002", "0", "0");
        log.msg_insert("A", "2024-03-16 00:00:00", "10", "0", "2", "1002", "0", "0");
        log.msg_insert("B", "2024-03-15 23:59:59", "10", "0", "2", "1002", "0", "0");
        log.msg_insert("B", "2024-03-16 10:00:00", "10", "0", "2", "1002", "0", "0");

        // msg_deleteSingle takes the day as "20240315" without dashes and removes only A's rows on
        // that day, leaving A's 16th and B's 15th.
        log.msg_deleteSingle("A", "20240315");
        assertEquals(Arrays.asList("A@2024-03-16 00:00:00", "B@2024-03-15 23:59:59", "B@2024-03-16 10:00:00"), rows(log));
        // msg_delete takes the dashed date and removes the rows of every device on that day.
        log.msg_delete("2024-03-16");
        assertEquals(Collections.singletonList("B@2024-03-15 23:59:59"), rows(log));
    }

    @Test
    public void clearingTheLogTableTellsTheMessageListToRefresh() {
        MsgLogDbHelper log = new MsgLogDbHelper(context, "u1");
        log.msg_insert("A", "2024-03-15 08:00:00", "10", "0", "2", "1002", "0", "0");
        final List<Integer> heard = new ArrayList<>();
        // Registered for ADAPTER_RECIVER_ACTION, as the message list's fragment listens, to
        // capture the "type" extra.
        context.registerReceiver(new BroadcastReceiver() { // as the message list's fragment listens
            @Override
            public void onReceive(Context c, Intent intent) {
                heard.add(intent.getIntExtra("type", 0));
            }
        }, new IntentFilter(Constant.ADAPTER_RECIVER_ACTION));
        log.drapAllData();
        // The broadcast is delivered only once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rows(log).isEmpty());
        // The expected "type" extra is 100.
        assertEquals(Collections.singletonList(100), heard);
    }

    private static List<String> rows(MsgLogDbHelper log) {
        List<String> out = new ArrayList<>();
        // Reads the table directly and orders by uid then date, so the result does not depend on
        // insertion order.
        try (Cursor c = log.getReadableDatabase().query("MSG_DB_LIST_NEW", new String[]{"uid", "date"},
                null, null, null, null, "uid, date")) {
            while (c.moveToNext()) {
                out.add(c.getString(0) + "@" + c.getString(1));
            }
        }
        return out;
    }

    @Test
    public void xUtilsTableStoresFindsByDayUpdatesAndDeletes() {
        MsgDBUtils.getDbUtils(context);
        MsgDBUtils.createDb(context);
        // The instance used below is fetched after createDb.
        MsgDBUtils db = MsgDBUtils.getDbUtils(context);
        MsgInfo early = msg("A", "2024-03-15 00:00:00", "D1", "4001");
        MsgInfo late = msg("A", "2024-03-15 23:59:59", "D1", "4001");
        db.save(early);
        db.save(late);
        db.save(msg("A", "2024-03-16 00:00:00", "D1", "4001"));
        // save is expected to assign a generated id to the object passed in.
        assertTrue(early.getId() > 0);

        // findAll2 on "date" with a day returns that day's rows newest first, not the 16th's
        // midnight row.
        List<MsgInfo> day = db.findAll2(MsgInfo.class, "date", "2024-03-15");
        assertEquals(Arrays.asList("A@2024-03-15 23:59:59", "A@2024-03-15 00:00:00"), dates(day));
        assertTrue(db.findAll2(MsgInfo.class, "date", "2024-03-17").isEmpty());

        late.setCover("pic.jpg");
        db.update(late);
        assertEquals("pic.jpg", db.findMsgCenterDeatilsBean("2024-03-15 23:59:59", "A").getCover());
        assertEquals("found with the tfcard's marker", late.getId(),
                db.findSingleBean(MsgInfo.class, "cover", Constant.Db1Pic + "pic.jpg").getId());

        db.delete(late);
        assertNull(db.findMsgCenterDeatilsBean("2024-03-15 23:59:59", "A"));
        // Only the deleted row is gone; the other two remain.
        assertEquals(2, db.findAll(MsgInfo.class).size());
    }

    @Test
    public void deletingADeviceForgetsItsStoredDayRecords() throws Exception {
        DateRecordIns.l().clearObj();
        // Day records are keyed "date_uid", which is how deleteUid finds A's entries.
        DateRecordIns.l().addRecord("2024-03-15_A", "2");
        DateRecordIns.l().addRecord("2024-03-15_B", "1");
        DateRecordIns.l().saveAllRecord(context, "u1");
        MSG.l().deleteUid(context, "A");
        final CountDownLatch done = new CountDownLatch(1);
        // This countdown is queued on the same single thread behind deleteUid's work, so the await
        // returns after that work has run.
        MsgThreadUtils.getIns().runSingleThread(done::countDown);
        assertTrue(done.await(3, TimeUnit.SECONDS));
        // Only B's record remains in the JSON saved for user u1.
        assertEquals("{\"2024-03-15_B\":\"1\"}", DateRecordIns.l().getOldJson(context, "u1"));
    }

    @Test
    public void doorbellHumanAlarmIsStoredWithItsType() throws Exception {
        MsgDbHelper helper = new MsgDbHelper(context);
        saveAndWait(helper, Collections.singletonList(msg("B", "2024-03-15 08:00:00", "doorbell", "104")), 1);
        // A doorbell alarm with dz "104" is expected to be stored with newdz "1041".
        assertEquals("1041", helper.msg_select("2024-03-15").get(0).getNewdz());
    }
}
