/*
 * Opens each screen of the cloud module as its caller would and checks its layout or one
 * behaviour. setUp turns LocalBackend on, resets the API host to HOST and installs a no-op player
 * before building a plain host activity. Tests let CSM or a screen's static opener start an
 * activity and take the recorded Intent through Robolectric, or they build the Intent themselves.
 * Tests that need real replies run an embedded HttpServer on a free port, point Backend.PROPERTY
 * at it and stop it in finally, and asynchronous results are awaited with
 * LocalBackend.awaitOnMain.
 */
package cn.dralenex.cloudstorage.feature.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.dralenex.cloudstorage.R;
import cn.dralenex.cloudstorage.common.AM;
import cn.dralenex.cloudstorage.common.CSM;
import cn.dralenex.cloudstorage.common.videoplay.VideoNativeCaller;
import cn.dralenex.cloudstorage.common.videoplay.VideoPlayProxy;
import cn.dralenex.cloudstorage.entity.GroupVideoInfo;
import cn.dralenex.cloudstorage.entity.PararInfo;
import cn.dralenex.cloudstorage.entity.Person;
import cn.dralenex.cloudstorage.feature.view.face.FaceListActivity;
import cn.dralenex.cloudstorage.feature.view.face.FaceRetrieveActivity;

import com.alibaba.fastjson.JSON;
import com.common.http.Backend;
import com.common.http.LocalBackend;

import vstc.CSAIR.mvp.helper.CTimeHelper;
import vstc.CSAIR.mvp.helper.CloudCacheManager;
import vstc.CSAIR.mvp.presenter.CloudPresenter;
import vstc.CSAIR.mvp.service.CloudDownLoadService;
import vstc.CSAIR.mvp.view.CloudView;
import vstc.CSAIR.widgets.recordsliderview.RecordAlarmTimeSegment;
import vstc.CSAIR.widgets.recordsliderview.bean.VideoDbBean;

/**
 * Each screen of the cloud module starts with the extras its opener gives and shows its layout.
 * Every request goes to a closed port on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudScreensTest {

    /**
     * Also the base of the photo and pay-page URLs that tests compare against.
     */
    private static final String HOST = "http://127.0.0.1:1/";
    /** Kept here: the proxy holds the player only weakly. */
    private final VideoNativeCaller player = new VideoNativeCaller() {
        // Every call returns 0 and does nothing, so play and merge calls need no native library.
        @Override public int playerStart(String filePath) { return 0; }
        @Override public int playerPause(int status) { return 0; }
        @Override public int playerStop() { return 0; }
        @Override public int startMergeMP4File(String n, String p, String id, int i) { return 0; }
        @Override public int stratMergeH265File(String n, String p, String id, int i) { return 0; }
        @Override public int stopMergeMP4File(String fileId) { return 0; }
        @Override public int putFile(String name, String value) { return 0; }
    };
    /**
     * The plain activity that tests launch screens from; next(host) reads the Intents it started.
     */
    private Activity host;

    @Before
    public void setUp() {
        // Undone in tearDown after each test.
        LocalBackend.on();
        AM.api().resetHost(HOST);
        VideoPlayProxy.setVideoNativeCaller(player);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        LocalBackend.off();
    }

    /**
     * A builder filled with the test uid, account and keys. The pay-page URL built from HOST is
     * what the recharge test expects to see loaded.
     */
    private CSM csm() {
        return CSM.with(host).host(HOST).uid("VSTC123456ABCDE").userId("u1").authkey("k1").licenseKey("lk")
                .permission(CSM.STR_CAMERA_MAJOR).videoNativeCaller(player).couponApiHost(HOST)
                .webUrl(HOST + "pay/index.html");
    }

    /**
     * Fails with "nothing started" when no Intent was recorded, and checks that the Intent targets
     * cls. It then drives the activity through setup() to a resumed state.
     */
    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Each call takes the next recorded Intent off the queue and gives null when none is left.
     */
    private Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Builds one 30-second clip at 36300 s, which is 10:05. The JSON carries no date, so it is set
     * after parsing.
     */
    private static GroupVideoInfo group() {
        GroupVideoInfo info = JSON.parseObject("{\"uid\":\"VSTC123456ABCDE\",\"start\":36300,\"end\":36330,"
                + "\"original\":[{\"key\":\"VSTC123456ABCDE_10:05_30\",\"start_index\":36300}]}", GroupVideoInfo.class);
        info.setDate("2024-03-05");
        return info;
    }

    /** As the list screen opens a player for a tapped group. */
    private Intent videoIntent(Class<?> cls) {
        Intent intent = new Intent(host, cls);
        intent.putExtra("groupVideoInfo", group());
        intent.putExtra("licenseKey", "lk");
        intent.putExtra("ish265", false);
        return intent;
    }

    @Test
    public void listScreenOpensFromCsmWithRenewButton() {
        // open() is expected to launch the list screen from host, showing the renew button with
        // the permission set in csm().
        csm().open();
        CloudStorageListActivity list = start(CloudStorageListActivity.class, next(host));
        assertNotNull(list.findViewById(R.id.calendarView));
        assertEquals(View.VISIBLE, list.findViewById(R.id.btn_renew).getVisibility());
    }

    @Test
    public void landscapeScreenOpensFromListScreen() {
        csm().open();
        CloudStorageListActivity list = start(CloudStorageListActivity.class, next(host));
        // The changer button is expected to start the landscape player, which shows the time
        // ruler.
        list.findViewById(R.id.btn_changer).performClick();
        LandscapeVideoPlayActivity land = start(LandscapeVideoPlayActivity.class, next(list));
        assertNotNull(land.findViewById(R.id.time_ruler_view));
    }

    @Test
    public void faceSearchScreenOpensFromListScreen() {
        // Every face test turns isAiAi on before opening the list screen.
        csm().isAiAi(true).open();
        CloudStorageListActivity list = start(CloudStorageListActivity.class, next(host));
        list.findViewById(R.id.btn_face).performClick();
        FaceRetrieveActivity face = start(FaceRetrieveActivity.class, next(list));
        assertNotNull(face.findViewById(R.id.face_retrieve_lr_face));
    }

    @Test
    public void faceSearchGivesEachPersonTheirOwnPhoto() throws Exception {
        csm().isAiAi(true).open();
        CloudStorageListActivity list = start(CloudStorageListActivity.class, next(host));
        list.findViewById(R.id.btn_face).performClick();
        // The Intent is taken before the server starts, so the face screen is only created once
        // its requests can reach the server.
        Intent faceIntent = next(list);
        // Port 0 lets the system pick a free port, which is read back for Backend.PROPERTY.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The listing gives a whitelist file and two photos in a different order from the
        // whitelist. The test expects each person matched to the photo named by its ID, 12 to p12
        // and 1 to p1, not by position.
        server.createContext("/resources/private/show", x -> send(x, "[{\"name\":\"VSTC123456ABCDE/whitelist.xml\",\"url\":\"" + HOST
                + "wl\"},{\"name\":\"VSTC123456ABCDE/12.jpg\",\"url\":\"" + HOST + "p12\"},{\"name\":\"VSTC123456ABCDE/1.jpg\",\"url\":\"" + HOST + "p1\"}]"));
        server.createContext("/wl", x -> send(x, "<Persons><Person ID=\"12\" Name=\"Ann\"/><Person ID=\"1\" Name=\"Bob\"/></Persons>"));
        server.start();
        System.setProperty(Backend.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            FaceRetrieveActivity face = start(FaceRetrieveActivity.class, faceIntent);
            // personList is private, so it is read through reflection. The list object itself is
            // kept and polled while it fills.
            Field field = FaceRetrieveActivity.class.getDeclaredField("personList");
            field.setAccessible(true);
            List<?> people = (List<?>) field.get(face);
            // Waits on the main looper until both persons from the whitelist are loaded.
            assertTrue(LocalBackend.awaitOnMain(() -> people.size() == 2));
            assertEquals(HOST + "p12", ((Person) people.get(0)).getPhoto());
            assertEquals(HOST + "p1", ((Person) people.get(1)).getPhoto());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    /**
     * Sends the body's exact byte length as the length header; closing the exchange ends the
     * response.
     */
    private static void send(HttpExchange x, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        x.sendResponseHeaders(200, bytes.length);
        x.getResponseBody().write(bytes);
        x.close();
    }

    @Test
    public void faceListScreenShows() {
        Intent intent = new Intent(host, FaceListActivity.class);
        // The face list takes its account and device data as a PararInfo extra under "info" rather
        // than through CSM.
        intent.putExtra("info", new PararInfo("u1", "VSTC123456ABCDE", "pwd", "k1", "lk", null));
        FaceListActivity face = start(FaceListActivity.class, intent);
        assertNotNull(face.findViewById(R.id.face_list_lr));
    }

    @Test
    public void rechargeScreenLoadsThePayPage() {
        csm().openRechargeCard();
        RechargeCardActivity recharge = start(RechargeCardActivity.class, next(host));
        WebView web = recharge.findViewById(R.id.webView);
        // The WebView shadow records the last URL passed to load, which must equal the webUrl
        // given to CSM.
        assertEquals(HOST + "pay/index.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void couponScreenOpensForResult() {
        // The static opener launches for request code 7. Only the list view's presence is checked.
        CouponActivity.openForResult(host, 7, HOST, "u1", "k1", "p1", null);
        CouponActivity coupon = start(CouponActivity.class, next(host));
        assertNotNull(coupon.findViewById(R.id.rv));
    }

    @Test
    public void paySuccessScreenShowsTheOrder() {
        PaySuccessActivity.openForResult(host, 8, true, "Cloud 30 days", "9.99", "NO123");
        PaySuccessActivity pay = start(PaySuccessActivity.class, next(host));
        // contains() allows label text around the order number.
        assertTrue(((TextView) pay.findViewById(R.id.tv_order_no)).getText().toString().contains("NO123"));
    }

    @Test
    public void videoPlayScreenShows() {
        VideoPlayActivity play = start(VideoPlayActivity.class, videoIntent(VideoPlayActivity.class));
        assertNotNull(play.findViewById(R.id.bar_play));
    }

    @Test
    public void horizontalVideoPlayScreenShows() {
        VideoPlayHActivity play = start(VideoPlayHActivity.class, videoIntent(VideoPlayHActivity.class));
        assertNotNull(play.findViewById(R.id.bar_play));
        // The H variant is expected to request landscape orientation itself.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, play.getRequestedOrientation());
    }

    @Test
    public void cloudClipStartedRightAfterASeekingRtmpClipPlays() {
        // The proxy records the name of every CloudView method the presenter calls and returns
        // null, which suits methods that give no result.
        List<String> calls = new ArrayList<>();
        CloudView view = (CloudView) Proxy.newProxyInstance(CloudView.class.getClassLoader(),
                new Class<?>[] {CloudView.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });
        CloudPresenter presenter = new CloudPresenter();
        presenter.attachView(view);
        VideoDbBean live = new VideoDbBean();
        live.setFilePath("rtmp://127.0.0.1:1/live/VSTC123456ABCDE");
        live.setStartTime(1000000L);
        live.setEndTime(1060000L);
        // Plays an RTMP clip spanning 1000000 to 1060000 ms, asked to start at 1030000 plus
        // CTimeHelper.GreemTime.
        presenter.playVideo(host, live, true, 1030000L + CTimeHelper.GreemTime, true); // 30 s into the clip
        VideoDbBean file = new VideoDbBean();
        file.setFilePath(host.getCacheDir() + "/1000000-1060000.H264");
        // Right after the RTMP clip, a cached H264 file named after the same bounds is started
        // from its beginning. It is expected to play without a progress dialog left over from the
        // earlier seek.
        presenter.playVideo(host, file, false, 1000000L + CTimeHelper.GreemTime, true); // a stored clip, at once
        // Lets 300 ms of pending main-thread work run before the recorded view calls are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(calls.toString(), calls.contains("showProgressDialog"));
        // Stops playback and detaches the view so that nothing keeps running after the test.
        presenter.stopPlay();
        presenter.detachView();
    }

    @Test
    public void cloudDownloadFetchesTheNextListAfterTheLastOneWasDone() throws Exception {
        // Each hit on the address endpoint counts one request. The 404 with no body makes the
        // segment's fetch fail at once.
        AtomicInteger asked = new AtomicInteger(); // the segments' address requests
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/D004/file/url", x -> {
            asked.incrementAndGet();
            x.sendResponseHeaders(404, -1);
            x.close();
        });
        server.start();
        System.setProperty(Backend.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        // The cache manager is a shared singleton, so it is cleared first and its downloading flag
        // is reset in finally.
        CloudCacheManager cache = CloudCacheManager.getInstance();
        CloudDownLoadService download = Robolectric.buildService(CloudDownLoadService.class).create().get();
        // The first list holds one 30-second segment, and the second list's segment starts 60 s
        // later.
        long t = CTimeHelper.GreemTime + 1709632800000L;
        try {
            cache.clear();
            cache.setUid("VSTC123456ABCDE");
            cache.setAllArmTimeSegmentList(Collections.singletonList(new RecordAlarmTimeSegment(t, t + 30000)));
            // The first start is expected to make exactly one address request.
            download.onStartCommand(new Intent(), 0, 1);
            assertTrue(LocalBackend.awaitOnMain(() -> asked.get() == 1, 5000));
            // updateProgress is called as a finished download would call it, and idle() runs
            // whatever it posts before the next list is set.
            cache.updateProgress(); // as the segment's download ends: the list is done and merged
            shadowOf(Looper.getMainLooper()).idle();
            cache.setAllArmTimeSegmentList(Collections.singletonList(new RecordAlarmTimeSegment(t + 60000, t + 90000)));
            // A second start with a new list must make a second request, which needs the service
            // to treat the first list as done.
            download.onStartCommand(new Intent(), 0, 2);
            assertTrue("the next list is not fetched", LocalBackend.awaitOnMain(() -> asked.get() == 2, 5000));
        } finally {
            download.onDestroy();
            cache.setDownLoading(false);
            server.stop(0);
        }
    }

    @Test
    public void rechargeScreenClosesOnBackOnItsFirstPage() {
        csm().ccid("89860000000000000001").openRechargeCard();
        RechargeCardActivity recharge = start(RechargeCardActivity.class, next(host));
        // configNavigationBarOrder("0") sets the first page, where back is expected to finish the
        // activity rather than step back.
        recharge.configNavigationBarOrder("0");
        recharge.onBackPressed();
        assertTrue(recharge.isFinishing());
    }

    @Test
    public void faceSearchEndsWhenTheServerCannotBeReached() {
        csm().isAiAi(true).open();
        CloudStorageListActivity list = start(CloudStorageListActivity.class, next(host));
        list.findViewById(R.id.btn_face).performClick();
        FaceRetrieveActivity face = start(FaceRetrieveActivity.class, next(list));
        // The retrieve button starts a search with a dialog. The latest dialog is taken at once
        // and is expected to close when the request to the unreachable host fails.
        face.findViewById(R.id.face_retrieve_bt_retrieve).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        assertTrue(LocalBackend.awaitOnMain(() -> !search.isShowing()));
    }
}
