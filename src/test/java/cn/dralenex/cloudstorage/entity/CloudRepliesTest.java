/*
 * Feeds sample server replies through the module's parsers and checks the entities built from
 * them. Group replies go through the same converter Retrofit uses for the group call. They are
 * then stamped with a uid and date as a caller would, and sorted. Summary and VideoAndCoverUrl
 * parse the raw reply text in each shape they accept, and empty or broken replies are expected to
 * give empty lists rather than errors.
 */
package cn.dralenex.cloudstorage.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.dralenex.cloudstorage.common.http.converter.FastJsonConverterFactory;
import cn.dralenex.cloudstorage.feature.api.CloudStorageApi;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.annotation.Annotation;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The cloud API's replies read into GroupVideoInfo, Summary and VideoAndCoverUrl.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudRepliesTest {

    /**
     * Holds two groups in reverse time order. The first runs 10:00 to 10:10 and lists its two
     * clips latest first; the second starts at 01:00 with one clip that has no hour or end_index.
     * Start and end values are seconds from the day's midnight.
     */
    private static final String GROUPS = "[{\"start\":36000,\"end\":36600,\"original\":["
            + "{\"key\":\"K2\",\"hour\":\"10\",\"start_index\":36300,\"end_index\":36600},"
            + "{\"key\":\"K1\",\"hour\":\"10\",\"start_index\":36000,\"end_index\":36300}]},"
            + "{\"start\":3600,\"end\":3630,\"original\":[{\"key\":\"K0\",\"start_index\":3600}]}]";

    /** The group reply as the module's Retrofit converter reads it for CloudStorageApi.group. */
    @SuppressWarnings("unchecked")
    private static List<GroupVideoInfo> readGroups(String body) throws Exception {
        // Looks up the group method by name through reflection, so the element type read here
        // follows whatever the interface declares.
        Method group = null;
        for (Method m : CloudStorageApi.class.getMethods()) {
            if (m.getName().equals("group")) {
                group = m;
            }
        }
        // The converter factory is asked for the first type argument of the call's return type,
        // which is the reply body's type.
        Type type = ((ParameterizedType) group.getGenericReturnType()).getActualTypeArguments()[0];
        return (List<GroupVideoInfo>) FastJsonConverterFactory.create()
                .responseBodyConverter(type, new Annotation[0], null)
                .convert(ResponseBody.create(MediaType.parse("application/json"), body));
    }

    /**
     * Gives epoch seconds for a local time, to compare with the timestamps the entity derives from
     * its date plus second offsets.
     */
    private static int localSeconds(int y, int m, int d, int h, int min) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, d, h, min);
        return (int) (c.getTimeInMillis() / 1000);
    }

    @Test
    public void groupReplyGivesPlayableDayGroups() throws Exception {
        List<GroupVideoInfo> groups = readGroups(GROUPS);
        for (GroupVideoInfo g : groups) {   // as the repository stamps them
            g.setUid("VSTC1");
            g.setDate("2024-03-05");
        }
        // Sorting is expected to put the 01:00 group first, so index 1 is the 10:00 group.
        Collections.sort(groups);
        GroupVideoInfo morning = groups.get(1);
        assertEquals("K0", groups.get(0).getFirstOriginalKey());
        // The first key is expected to be the clip with the lowest start_index (K1 at 36000),
        // while the key list keeps reply order K2, K1.
        assertEquals("K1", morning.getFirstOriginalKey());
        assertEquals(Arrays.asList("K2", "K1"), morning.getAllOriginalKeys());
        // 36000 s after midnight on 2024-03-05 is 10:00. The last start is K2's 36300 s, which is
        // 10:05, and the duration of 600 is end minus start.
        assertEquals(localSeconds(2024, 3, 5, 10, 0), morning.getStartTimestamp());
        assertEquals(localSeconds(2024, 3, 5, 10, 5), morning.getLastStartTimestamp());
        assertEquals("10:00:00-10:10:00", morning.getStartAndEndTime());
        assertEquals(600, morning.getDuration());

        // the disk cache keeps them as JSON and reads them back the same
        List<GroupVideoInfo> cached = JSON.parseArray(JSON.toJSONString(groups), GroupVideoInfo.class);
        // A round trip through fastjson must keep both the derived timestamps and the stamped uid.
        assertEquals(morning.getLastStartTimestamp(), cached.get(1).getLastStartTimestamp());
        assertEquals("VSTC1", cached.get(1).getUid());
    }

    @Test
    public void groupDatesAndEmptyGroups() throws Exception {
        int day = localSeconds(2024, 3, 5, 0, 0);
        // Each form resolves to its day's local midnight: epoch seconds two hours into the day,
        // the same value with three zeros appended as milliseconds, and "yyyy-M-d HH:mm:ss" text.
        // Unreadable or empty text gives 0.
        assertEquals(day * 1000L, GroupVideoInfo.dayStartMillis(String.valueOf(day + 7200)));
        assertEquals(day * 1000L, GroupVideoInfo.dayStartMillis((day + 7200) + "000"));
        assertEquals(day * 1000L, GroupVideoInfo.dayStartMillis("2024-3-5 10:00:00"));
        assertEquals(0, GroupVideoInfo.dayStartMillis("yesterday"));
        assertEquals(0, GroupVideoInfo.dayStartMillis(""));

        // This group ends before it starts and its only clip is null. It has no first key, its
        // last start falls back to its start, and its duration is 0 rather than negative.
        GroupVideoInfo empty = readGroups("[{\"start\":60,\"end\":30,\"original\":[null]}]").get(0);
        empty.setDate("2024-03-05");
        assertNull(empty.getFirstOriginalKey());
        assertEquals(empty.getStartTimestamp(), empty.getLastStartTimestamp());
        assertEquals(0, empty.getDuration());
        assertTrue(readGroups("[]").isEmpty());
    }

    @Test
    public void summaryReplyInBothFormsSortedByDay() {
        // The object form maps a day to a count and accepts both dashed and compact days. "bad"
        // and the unpadded "2024-3-7" are dropped. The result is sorted by day, so "20240305"
        // comes first and keeps its text as given.
        List<Summary> days = Summary.parse("{\"2024-03-06\":3,\"20240305\":12,\"bad\":1,\"2024-3-7\":2}");
        assertEquals(2, days.size());
        assertEquals("20240305", days.get(0).getDate());
        assertEquals(12, days.get(0).getCount());
        assertEquals(6, days.get(1).getDay());

        // The array form accepts a count given as a string and drops any entry without a date.
        // getDayDate is expected at local midnight.
        List<Summary> list = Summary.parse("[{\"date\":\"2024-03-05\",\"count\":\"4\"},{\"count\":1}]");
        assertEquals(1, list.size());
        assertEquals(4, list.get(0).getCount());
        assertEquals(localSeconds(2024, 3, 5, 0, 0) * 1000L, list.get(0).getDayDate().getTime());
    }

    @Test
    public void emptyOrUnreadableSummaryReplyGivesNoDays() {
        // Null, blank text, an empty array and an HTML error page each give an empty list.
        assertTrue(Summary.parse(null).isEmpty());
        assertTrue(Summary.parse(" ").isEmpty());
        assertTrue(Summary.parse("[]").isEmpty());
        assertTrue(Summary.parse("<html>502 Bad Gateway</html>").isEmpty());
    }

    @Test
    public void videoUrlReplyInEachForm() {
        List<String> keys = Arrays.asList("K1", "K2");
        // The object form maps each key either to an object with url and type or to a bare URL
        // string. Every item takes the given uid, and type stays null for a bare string.
        List<VideoAndCoverUrl> byKey = VideoAndCoverUrl.parseVideoUrl(
                "{\"K1\":{\"url\":\"http://u/1\",\"type\":\"h265\"},\"K2\":\"http://u/2\"}", "VSTC1", keys);
        assertEquals(2, byKey.size());
        for (VideoAndCoverUrl v : byKey) {
            assertEquals("VSTC1", v.getUid());
            assertEquals(v.getOriginalKey().equals("K1") ? "h265" : null, v.getType());
            assertEquals("http://u/" + v.getOriginalKey().substring(1), v.getUrl());
        }

        // The array form pairs entries with the requested keys by position unless an entry carries
        // its own key. The third entry falls past the two keys, so its key is null.
        List<VideoAndCoverUrl> inOrder = VideoAndCoverUrl.parseVideoUrl(
                "[\"http://u/1\",{\"key\":\"K9\",\"url\":\"http://u/9\"},\"http://u/3\"]", "VSTC1", keys);
        assertEquals("K1", inOrder.get(0).getOriginalKey());
        assertEquals("K9", inOrder.get(1).getOriginalKey());
        assertNull(inOrder.get(2).getOriginalKey());

        // A single URL string is accepted only when exactly one key was requested. With two keys
        // it gives nothing, as does an empty reply.
        assertEquals("http://u/1", VideoAndCoverUrl.parseVideoUrl("\"http://u/1\"", "VSTC1",
                Arrays.asList("K1")).get(0).getUrl());
        assertTrue(VideoAndCoverUrl.parseVideoUrl("\"http://u/1\"", "VSTC1", keys).isEmpty());
        assertTrue(VideoAndCoverUrl.parseVideoUrl("", "VSTC1", keys).isEmpty());
    }
}
