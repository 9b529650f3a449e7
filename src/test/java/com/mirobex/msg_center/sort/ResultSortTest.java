/*
 * Tests that ResultSort turns a server JSON array text into MsgInfo entries, formats their dates,
 * drops messages dated at or before a stored insert time for their uid, and fills default fields
 * for complete entries. Each test feeds text through formList and then reads the accumulated list
 * through the countOver callback. The default time zone is set to UTC so that epoch seconds and
 * compact dates always format to the same wall-clock text. The shared ResultSort list is cleared
 * before and after every test so that entries from one test never reach another.
 */
package com.mirobex.msg_center.sort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.common.app.BaseCApplication;
import com.mirobex.msg_center.bean.MsgInfo;
import com.mirobex.msg_center.compare.RquestInfo;
import com.mirobex.msg_center.itf.MsgRxCall;
import com.mirobex.msg_center.utils.MsgSharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** ResultSort: the server's message lists parsed, dated, filtered by insert time and completed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseCApplication.class)
public class ResultSortTest {

    /**
     * The Robolectric application context, passed to formList and used for the shared-preferences
     * store that holds insert times.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same request is passed to every formList call; none of its fields is asserted here.
     */
    private final RquestInfo request = new RquestInfo("A", "2024-03-15", "127.0.0.1", "3");
    private TimeZone zone;

    @Before
    public void setUp() {
        // Keeps the machine's zone so tearDown can restore it; without that, other tests in the
        // same JVM would keep running in UTC.
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // ResultSort.l() returns one shared instance whose list survives between calls, so
        // leftovers would change the sizes asserted below.
        ResultSort.l().clearList();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        ResultSort.l().clearList();
    }

    /**
     * Returns whatever countOver hands to onFinish; because out is returned at once, the
     * assertions rely on onFinish running before countOver returns.
     */
    private static List<MsgInfo> collected() {
        final List<MsgInfo> out = new ArrayList<>();
        ResultSort.l().countOver(new MsgRxCall<ArrayList<MsgInfo>>() {
            @Override
            public void onFinish(ArrayList<MsgInfo> list) {
                out.addAll(list);
            }
        });
        return out;
    }

    @Test
    public void messagesAreParsedDatedAndCompleted() {
        // Three entries: a compact yyyyMMddHHmmss date with a plain action, then two epoch-second
        // dates one second apart. The first of those is a doorbell whose payload supplies the
        // action, id, image and battery level.
        ResultSort.l().formList(context, request, "["
                + "{\"uid\":\"A\",\"date\":\"20240315083000\",\"type\":\"10\",\"action\":\"2\"},"
                + "{\"uid\":\"B\",\"date\":\"1710547199\",\"type\":\"doorbell\","
                + "\"payload\":{\"action\":\"doorbell\",\"d009_id\":\"77\",\"imgurl\":\"p.jpg\",\"electricity\":\"80\"}},"
                + "{\"uid\":\"B\",\"date\":\"1710547200\",\"type\":\"10\",\"action\":\"5\",\"tfcard\":\"rec.mp4\"}]");

        List<MsgInfo> list = collected();
        assertEquals(3, list.size());
        MsgInfo plain = list.get(0);
        // The compact 20240315083000 is rewritten with separators as 2024-03-15 08:30:00.
        assertEquals("2024-03-15 08:30:00", plain.getDate());
        assertEquals("2", plain.getDz());
        // An entry without a payload or tfcard gets "0" for count, file id and tfcard.
        assertEquals("0", plain.getCnum());
        assertEquals("0", plain.getFileid());
        assertEquals("0", plain.getTfcard());

        MsgInfo bell = list.get(1);
        assertEquals("the last second of the day", "2024-03-15 23:59:59", bell.getDate());
        assertEquals("doorbell", bell.getDz());
        assertEquals("80", bell.getCnum());
        // The file id is expected as the payload key d009, three asterisks, then its value 77.
        assertEquals("d009***77", bell.getFileid());
        // The image name from the payload is prefixed with ResultSort.Db1Pic.
        assertEquals(ResultSort.Db1Pic + "p.jpg", bell.getTfcard());

        MsgInfo record = list.get(2);
        assertEquals("the next second is the next day", "2024-03-16 00:00:00", record.getDate());
        // A tfcard field given in the message itself is kept as it is.
        assertEquals("rec.mp4", record.getTfcard());
    }

    @Test
    public void messagesUpToTheInsertTimeAreDropped() {
        // The insert time is stored under "insert_" plus the uid C, so only C's messages are
        // compared with it.
        MsgSharedPreferenceUtil.putString(context, "insert_C", "2024-03-15 08:30:00");
        ResultSort.l().formList(context, request, "["
                + "{\"uid\":\"C\",\"date\":\"2024-03-15 08:29:59\",\"type\":\"10\",\"action\":\"2\"},"
                + "{\"uid\":\"C\",\"date\":\"20240315083000\",\"type\":\"10\",\"action\":\"2\"},"
                + "{\"uid\":\"C\",\"date\":\"2024-03-15 08:30:01\",\"type\":\"10\",\"action\":\"2\"},"
                + "{\"uid\":\"D\",\"date\":\"2024-03-01 00:00:00\",\"type\":\"10\",\"action\":\"2\"}]");
        List<MsgInfo> list = collected();
        // Of C's three messages, 08:29:59 and the compact 08:30:00 are dropped as earlier or
        // equal, and 08:30:01 is kept. D has no stored insert time, so its older date stays.
        assertEquals(2, list.size());
        assertEquals("2024-03-15 08:30:01", list.get(0).getDate());
        assertEquals("D", list.get(1).getUid());
    }

    @Test
    public void emptyMalformedAndHalfBrokenBodies() {
        // An empty array, text that is not JSON, and a lone object instead of an array each add
        // nothing to the list.
        ResultSort.l().formList(context, request, "[]");
        ResultSort.l().formList(context, request, "not json");
        ResultSort.l().formList(context, request, "{\"uid\":\"A\"}");
        assertTrue(collected().isEmpty());

        // the first object is kept, the rest of a broken array is dropped; an incomplete one is not completed
        ResultSort.l().formList(context, request, "[{\"uid\":\"A\",\"type\":\"10\"}, 5, {\"uid\":\"B\"}]");
        List<MsgInfo> list = collected();
        assertEquals(1, list.size());
        // Count and tfcard stay null because this entry is not completed with the "0" defaults.
        assertNull(list.get(0).getCnum());
        assertNull(list.get(0).getTfcard());
    }
}
