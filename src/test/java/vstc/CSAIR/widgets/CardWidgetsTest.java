/*
 * Tests three views of the widgets package, each in a bare Activity under Robolectric. The GIF
 * test serves its URL from a JDK HttpServer whose handler waits on a latch, so measuring
 * LoadGifView can be shown not to wait for the fetch. The dialog test shows that DialogUtils works
 * with a null listener. The cell test replaces NativeCaller.PPPPGetSystemParams with the
 * SilentCameras shadow, which only counts record-schedule queries and never answers. It then
 * checks that replayed low-power TF taps ask each camera and that the asking stops within a minute
 * of looper time.
 */
package vstc.CSAIR.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.common.content.ContentCommon;
import com.common.data.LocalCameraData;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import vstc.CSAIR.client.R;
import vstc.CSAIR.widgets.recordsliderview.utils.DialogUtils;
import vstc2.nativecaller.NativeCaller;

/** The GIF view, the notice dialog and the home list's camera cell of the widgets package, each in a plain activity. */
@RunWith(RobolectricTestRunner.class)
public class CardWidgetsTest {

    @Test
    public void networkGifIsFetchedWithoutHoldingUpTheLayout() throws Exception {
        // Holds the handler until the finally block, so the server cannot answer while the view is
        // being measured.
        CountDownLatch release = new CountDownLatch(1);
        AtomicBoolean answered = new AtomicBoolean();
        // Port 0 lets the system choose a free port, which getAddress reports later.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.gif", ex -> {
            try {
                // Waits up to 5 s; a measure that waited for the server would block that long and
                // then find answered already set.
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            answered.set(true);
            // 404 with length -1 sends no body.
            ex.sendResponseHeaders(404, -1);
            ex.close();
        });
        server.start();
        try {
            LoadGifView view = new LoadGifView(Robolectric.buildActivity(Activity.class).setup().get(), null);
            // setNet(true) makes the path below be fetched as a URL.
            view.setNet(true);
            view.setZoom(2);
            view.setPath("http://127.0.0.1:" + server.getAddress().getPort() + "/a.gif");
            // UNSPECIFIED lets the view choose its own size, so measuring does not depend on a
            // parent.
            int any = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(any, any);
            assertFalse("the layout waited for the server", answered.get());
        } finally {
            // Released before stopping, so the handler thread finishes instead of waiting out its
            // 5 s; stop(0) does not wait for open exchanges.
            release.countDown();
            server.stop(0);
        }
    }

    @Test
    public void noticeDialogShownWithoutAListenerClosesOnConfirm() {
        // A null listener is passed, so closing must work without one.
        DialogUtils.getInstances().showDialog(Robolectric.buildActivity(Activity.class).setup().get(), "Saved", null);
        Dialog notice = ShadowDialog.getLatestDialog();
        notice.findViewById(R.id.confirm_button).performClick();
        assertFalse(notice.isShowing());
    }

    /** Cameras that are asked for their record schedule and SD status but never answer (sleeping low-power ones). */
    @Implements(NativeCaller.class)
    public static class SilentCameras {
        /**
         * Counts record-schedule queries per device id; a concurrent map, since queries can come
         * from any thread.
         */
        static final Map<String, Integer> RECORD_ASKS = new java.util.concurrent.ConcurrentHashMap<>();

        @Implementation
        protected static int PPPPGetSystemParams(String did, int paramType) {
            if (paramType == ContentCommon.MSG_TYPE_GET_RECORD) {
                // merge starts a device at 1 and adds 1 on each further query.
                RECORD_ASKS.merge(did, 1, Integer::sum);
            }
            return 0;
        }
    }

    /**
     * A home-list item map with the keys both cell types read; only the id differs between cells.
     */
    private static Map<String, Object> listItem(String did) {
        Map<String, Object> item = new HashMap<>();
        item.put("cameraid", did);
        item.put("camera_user", "admin");
        item.put("camera_pwd", "888888");
        item.put("camera_name", "Porch");
        item.put("pppp_status", 2);
        item.put("camera_type", 0);
        item.put("camera_type_zoom", 0);
        return item;
    }

    @Test
    @Config(shadows = SilentCameras.class)
    public void lowPowerTfClickReplayStopsAskingACameraThatNeverAnswers() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // a cell of the big and one of the small home list, as LayoutControl makes them, each told that its
        // low-power camera woke for a TF tap
        String big = "VSTC200001ABCDE";
        String small = "VSTC200002ABCDE";
        BigCamearLayout bigCell = new BigCamearLayout(big, null, home, listItem(big), 0, 1, null);
        SmallCamearLayout smallCell = new SmallCamearLayout(home, null, listItem(small), 0, null);
        // Status 1 marks the camera as woken for a TF tap, and getLowPowerClickStatus replays that
        // tap.
        LocalCameraData.putLowPowerClickStatus(big, 1);
        bigCell.getLowPowerClickStatus(big);
        LocalCameraData.putLowPowerClickStatus(small, 1);
        smallCell.getLowPowerClickStatus(small);
        // Advances the main looper a minute so the replayed taps and any retries run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // A copy, because the shadow's map keeps changing if asking goes on.
        Map<String, Integer> asked = new HashMap<>(SilentCameras.RECORD_ASKS);
        assertTrue("the replayed taps asked nothing: " + asked, asked.containsKey(big) && asked.containsKey(small));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // The same counts a minute later mean neither cell asked again.
        assertEquals("still asking the silent cameras", asked, SilentCameras.RECORD_ASKS);
    }
}
