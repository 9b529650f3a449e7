/*
 * Builds a TimeRulerView in a 320 by 100 px activity at mdpi, where one dp is one px. The tests
 * drive it with set times, direct scrolls and smooth scrolls, recording what its move listener
 * reports. Times are checked through item positions: 12:00 is 72 ten-minute items after 00:00, so
 * it is item 144. Smooth scrolls need settle() to run the main looper until the scroll and its
 * finish callback are done.
 */
package cn.dralenex.timeruler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import cn.dralenex.timeruler.bean.OnTimeBarMoveListener;
import cn.dralenex.timeruler.bean.TimeSlot;
import cn.dralenex.timeruler.bean.VideoArea;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The playback time ruler: the time set sits under its centre line (ten minutes per 320 px item,
 * item 72 the day's 00:00), and scrolling moves the time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h470dp-mdpi")
public class TimeRulerViewTest {

    private static final long MINUTE = 60000L;
    private TimeRulerView ruler;
    /**
     * Holds every time passed to onBarMoveFinish, in order; tests read the last one.
     */
    private final List<Long> finished = new ArrayList<>();
    /**
     * Gets "last" or "next" for each day change the ruler reports.
     */
    private final List<String> dayChanges = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built with null attributes, so the view's defaults apply.
        ruler = new TimeRulerView(activity, null);
        activity.setContentView(ruler, new ViewGroup.LayoutParams(320, 100));
        ruler.setOnTimeBarMoveListener(new OnTimeBarMoveListener() {
            @Override public void onBarMoving(boolean byHand, boolean toRight, long t) { }
            @Override public void onBarMoveStart(long t) { }
            @Override public void onBarMoveFinish(long t) { finished.add(t); }
            @Override public void onMoveToLastDay(long t) { dayChanges.add("last"); }
            @Override public void onMoveToNextDay(long t) { dayChanges.add("next"); }
        });
    }

    private static long at(int h, int m) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2024, Calendar.MARCH, 5, h, m);
        return c.getTimeInMillis();
    }

    /**
     * Measures and lays out at exactly 320 by 100 so item positions exist before they are read.
     * Without this, no view holders are found.
     */
    private void layout() {
        ruler.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        ruler.layout(0, 0, 320, 100);
    }

    /** Left edge of an item (item 72 starts at the day's 00:00). */
    private int itemLeft(int position) {
        // Works only for items that are laid out; an off-screen position has no holder.
        return ruler.findViewHolderForAdapterPosition(position).itemView.getLeft();
    }

    /**
     * Three seconds of main-looper time let smooth scrolls end and fire their listeners.
     */
    private void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void timeSetSitsUnderTheCentreLineAndScrollingMovesIt() {
        ruler.setCurrentTimeMillis(at(12, 0));
        layout();
        // A left edge of 160 is the centre line of the 320 px wide view.
        assertEquals(160, itemLeft(72 + 72));   // 12:00 item starts at the centre
        assertEquals(at(12, 0), ruler.getCurrentTimeMillis());

        // 320 px is one item, so 12:00 becomes 12:10.
        ruler.scrollBy(320, 0);                  // one item: ten minutes later
        assertEquals(at(12, 10), ruler.getCurrentTimeMillis());

        VideoArea area = new VideoArea(Arrays.asList(new TimeSlot(at(9, 0), at(9, 30))), null, null);
        ruler.setVideoArea(area);
        // 9:15 lies inside the 9:00 to 9:30 slot, and 9:31 lies past its end.
        assertTrue(ruler.getVideoArea().contains(at(9, 15)));
        assertFalse(ruler.getVideoArea().contains(at(9, 31)));
    }

    @Test
    public void dayBoundariesAndRange() {
        ruler.setCurrentTimeMillis(at(0, 2));    // the day's first item, two minutes left of centre
        layout();
        // Two minutes is 2/10 of 320 px, which is 64 px, so item 72 starts 64 px left of the
        // centre.
        assertEquals(160 - 64, itemLeft(72));
        // The selection spans 150000 ms, two and a half minutes, on each side of the current time.
        assertEquals(at(0, 2) - 150000, ruler.getSelectStartTime());
        assertEquals(at(0, 2) + 150000, ruler.getSelectEndTime());

        // stopping past the end of the allowed range snaps back to it
        ruler.setTimeRange(at(0, 0), at(0, 10));
        // 640 px is twenty minutes, which goes past the range's 00:10 end. The ruler is expected
        // to stop at 00:10 and report it as the last finish.
        ruler.smoothScrollBy(640, 0);
        settle();
        assertEquals(at(0, 10), ruler.getCurrentTimeMillis());
        assertEquals(Long.valueOf(at(0, 10)), finished.get(finished.size() - 1));

        // without a range, stopping before the day's start asks for the day before
        ruler.setTimeRange(0, 0);
        // -960 px is thirty minutes back from 00:10, which is 23:40 on the day before. With no
        // range to clamp it, exactly one "last" day change is expected.
        ruler.smoothScrollBy(-960, 0);
        settle();
        assertEquals(at(0, 10) - 30 * MINUTE, ruler.getCurrentTimeMillis());
        assertEquals(Arrays.asList("last"), dayChanges);
    }
}
