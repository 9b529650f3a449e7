/*
 * Exercises BridgeService, which passes the camera library's callbacks on to the screens, by
 * calling NativeCaller directly and waiting for the callbacks that come back. bind creates the
 * service, makes it the answer to any bindService for BridgeService and installs two receivers
 * that turn callbacks into latches. One receiver collects connection statuses; the other keeps the
 * latest image parameters and the latest CGI reply with its command. The helpers connect,
 * awaitParams and transfer send a request and wait at most 5 s on the matching latch. liveView
 * builds on them to open CameraPlayActivity for an online camera, and every test uses a different
 * device id.
 */
package vstc.CSAIR.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.common.content.ContentCommon;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import vstc.CSAIR.activity.ITFPlayActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.mk.cameraplay.CameraPlayActivity;
import vstc.CSAIR.utilss.DisplayStatusUtil;
import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.dao.CameraSettingDao;
import vstc2.utils.VstcLog;

/**
 * The camera jobs that BridgeService carries from the camera library to the screens: connecting (status callback)
 * and parameter queries and settings (parameter callbacks), each through the service as a setting screen binds it;
 * the live view, started as the home list starts it, and the SD-card screen, started from its TF button, with the
 * camera's frames and files.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraFlowsTest {

    /**
     * The password these cameras accept; connecting with any other, as one test does, ends in the
     * wrong-password status.
     */
    private static final String PWD = "888888";

    private BridgeService service;
    /**
     * Filled on the library's callback threads and read on the test thread, hence a thread-safe
     * list.
     */
    private final List<Integer> statuses = new CopyOnWriteArrayList<>();
    /**
     * Volatile because the test thread swaps in new latches while callback threads count them
     * down; statusDone is never replaced, so connect can be used once per test, which every test
     * keeps to.
     */
    private volatile CountDownLatch statusDone = new CountDownLatch(1);
    private volatile CountDownLatch paramsCame = new CountDownLatch(1);
    /**
     * The last parameter set, in the order resolution, brightness, contrast, hue, saturation,
     * flip, mode, frame rate, so index 1 is brightness and index 2 contrast.
     */
    private volatile int[] params;
    private volatile CountDownLatch cgiCame = new CountDownLatch(1);
    private volatile String cgiReply;
    private volatile int cgiCmd;

    @Before
    public void bind() {
        // Builds and creates the service; its binder's getBridgeService returns the instance that
        // receives the library's callbacks.
        BridgeService created = Robolectric.buildService(BridgeService.class).create().get();
        service = ((BridgeService.ControllerBinder) created.onBind(new Intent())).getBridgeService();
        // The screens bind this service.
        Application app = RuntimeEnvironment.getApplication();
        // Any screen that binds BridgeService gets a binder of this same created service, so its
        // callbacks reach the receivers set below.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BridgeService.class),
                new ComponentName(app, BridgeService.class), created.onBind(new Intent()));
        // A setting screen's status receiver: it keeps the PPPP status (type 0) and waits past "connecting".
        service.setCameraSettingStatusDao((did, msgType, param) -> {
            // Only PPPP status messages count; everything else on this channel is ignored.
            if (msgType == ContentCommon.PPPP_MSG_TYPE_PPPP_STATUS) {
                statuses.add(param);
                // CONNECTING is the passing state, so any other status is taken as final and
                // releases connect.
                if (param != ContentCommon.PPPP_STATUS_CONNECTING) {
                    statusDone.countDown();
                }
            }
        });
        // Only the parameter and CGI callbacks are recorded; the other methods are empty so calls
        // to them do nothing.
        service.setCameraSettingDao(new CameraSettingDao() {
            public void CallBack_CameraStatusParams(String did, String ssid, String name, String strParams) { }
            public void setCallBackTransCMDString(String did, String transStrg) { }
            public void CallBackGetStatus(String did, String status, int streamNo) { }
            public void setPPPPMsgNotifyData(String did, int type, int param) { }
            public void setVideoData(String did, byte[] videobuf, int h264Data, int len, int width, int height,
                                     int timestamp, int fileno, int recoderType) { }

            public void setCameraParamNotify(String did, int resolution, int brightness, int contrast, int hue,
                                             int saturation, int flip, int mode, int frameRate) {
                params = new int[] {resolution, brightness, contrast, hue, saturation, flip, mode, frameRate};
                paramsCame.countDown();
            }

            // Stores the reply before counting down, so the waiting thread reads the reply
            // belonging to this callback.
            public void camraInfoBack(String did, String strData, int cmd) {
                cgiReply = strData;
                cgiCmd = cmd;
                cgiCame.countDown();
            }
        });
    }

    @After
    public void unbind() {
        // Removes the receivers so callbacks that arrive after the test no longer touch its
        // fields.
        service.setCameraSettingStatusDao(null);
        service.setCameraSettingDao(null);
    }

    /** Connects through the app's helper and returns the status the connection ends in. */
    private int connect(String did, String pwd) throws InterruptedException {
        DisplayStatusUtil.connectByService(did, pwd, RuntimeEnvironment.getApplication());
        // Waits up to 5 s for a status other than connecting; the last status recorded is the one
        // the connection ended in.
        assertTrue("no final status for " + did, statusDone.await(5, TimeUnit.SECONDS));
        return statuses.get(statuses.size() - 1);
    }

    private int[] awaitParams() throws InterruptedException {
        // After a successful wait the latch is replaced, so the next call waits for a new callback
        // instead of passing on the spent one.
        assertTrue("no camera parameters", paramsCame.await(5, TimeUnit.SECONDS));
        paramsCame = new CountDownLatch(1);
        return params;
    }

    private String transfer(String did, String cgi) throws InterruptedException {
        // Replaced before the message is sent, so a fast reply cannot count down the old latch and
        // be missed.
        cgiCame = new CountDownLatch(1);
        // The CGI carries the login user and password appended as query parameters; 0 from
        // TransferMessage means it was accepted.
        assertEquals(0, NativeCaller.TransferMessage(did, cgi + "&loginuse=admin&loginpas=" + PWD, 1));
        assertTrue("no reply to " + cgi, cgiCame.await(5, TimeUnit.SECONDS));
        // Both CGIs read through this helper, get_camera_params.cgi and get_params.cgi, must come
        // back tagged CGI_IEGET_CAM_PARAMS.
        assertEquals(ContentCommon.CGI_IEGET_CAM_PARAMS, cgiCmd);
        return cgiReply;
    }

    @Test
    public void rightPasswordReachesOnline() throws Exception {
        assertEquals(ContentCommon.PPPP_STATUS_ON_LINE, connect("VSTC100001ABCDE", PWD));
        assertEquals(ContentCommon.PPPP_STATUS_CONNECTING, (int) statuses.get(0));
        assertEquals(1, NativeCaller.GetP2PConnetState("VSTC100001ABCDE"));
    }

    @Test
    public void wrongPasswordReachesTheWrongPasswordStatus() throws Exception {
        // The library reports 9 (wrong password, right user); the service folds it into the app's 8.
        assertEquals(ContentCommon.PPPP_STATUS_WRONGUSER_RIGHTPWD, connect("VSTC100002ABCDE", "123456"));
        assertEquals(-2, NativeCaller.GetP2PConnetState("VSTC100002ABCDE"));
    }

    @Test
    public void cameraParamsQueryAnswersAndAControlIsReturnedByTheNextQuery() throws Exception {
        String did = "VSTC100003ABCDE";
        assertEquals(ContentCommon.PPPP_STATUS_ON_LINE, connect(did, PWD));

        // Asks for the image parameters; the answer arrives through setCameraParamNotify.
        assertEquals(0, NativeCaller.PPPPGetSystemParams(did, ContentCommon.MSG_TYPE_GET_CAMERA_PARAMS));
        int[] before = awaitParams();
        assertEquals(128, before[1]); // brightness, the camera's own value

        // The control itself triggers a parameter callback, which the next line consumes so the
        // following wait gets the answer to the new query.
        assertEquals(0, NativeCaller.PPPPCameraControl(did, 1, 200)); // brightness, as the video screen sets it
        awaitParams();
        assertEquals(0, NativeCaller.PPPPGetSystemParams(did, ContentCommon.MSG_TYPE_GET_CAMERA_PARAMS));
        int[] after = awaitParams();
        assertEquals(200, after[1]);
        // Only the value that was set changes; the other parameters stay as they were before.
        assertEquals(before[2], after[2]); // contrast untouched
    }

    @Test
    public void cgiParamsQueryAnswersAndACgiSetIsReturnedByTheNextQuery() throws Exception {
        String did = "VSTC100004ABCDE";
        assertEquals(ContentCommon.PPPP_STATUS_ON_LINE, connect(did, PWD));

        // Read before any setting, so the reply must not yet carry osdenable.
        String first = transfer(did, "get_camera_params.cgi?");
        assertTrue(first, first.contains("deviceid=\"" + did + "\""));
        assertTrue(first, !first.contains("osdenable"));

        // set_misc.cgi has no reply of its own; the single callback thread keeps the order of the calls.
        assertEquals(0, NativeCaller.TransferMessage(did, "set_misc.cgi?osdenable=1&loginuse=admin&loginpas=" + PWD, 1));
        // The set is not answered, so this query's reply is the first proof that it took effect.
        String next = transfer(did, "get_camera_params.cgi?");
        assertTrue(next, next.contains("osdenable=1;"));
    }

    /** Lets ms pass for the screen's handlers and the camera's threads. */
    private static void idle(long ms) throws InterruptedException {
        // Moves in 100 ms steps, rounding up, so idle(150) takes two steps; the real sleep gives
        // the camera threads time, and idleFor advances the main looper by the same amount and
        // runs what came due.
        for (long t = 0; t < ms; t += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The live view of an online camera as a home-list cell opens it, once its first frames came. */
    private Activity liveView(String did) throws Exception {
        assertEquals(ContentCommon.PPPP_STATUS_ON_LINE, connect(did, PWD));
        transfer(did, "get_params.cgi?"); // as the home list asks a camera that came online
        // The extras a home-list cell passes to the play screen; WeakPwdNoCheck is set, so the
        // play screen opens without stopping at a weak-password prompt.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraPlayActivity.class)
                .putExtra("camera_name", "Porch").putExtra("cameraid", did).putExtra("camera_user", "admin")
                .putExtra("camera_pwd", PWD).putExtra("pppp_status", 2).putExtra("orientation", false)
                .putExtra("stream_type", 0).putExtra("WeakPwdNoCheck", true);
        // setup runs the activity through create, start and resume, so it starts the video right
        // away.
        Activity live = Robolectric.buildActivity(CameraPlayActivity.class, intent).setup().get();
        View loading = live.findViewById(R.id.loading_layout);
        // Polls up to 50 times 100 ms, about 5 s, until the loading layout hides, which happens
        // once the first frames have been drawn.
        for (int i = 0; i < 50 && loading.isShown(); i++) {
            idle(100);
        }
        assertTrue("no video came", !loading.isShown());
        return live;
    }

    @Test
    public void liveViewTalkRunsWhileTheButtonIsHeld() throws Exception {
        Activity live = liveView("VSTC100005ABCDE");
        View speak = live.findViewById(R.id.take_speak_btn);
        long down = SystemClock.uptimeMillis();
        // A down event without an up keeps the talk button held.
        speak.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle(300);
        View icon = live.findViewById(R.id.listen_icon);
        assertTrue(icon.isShown());
        // While the button is held, the listen icon is shown and its frame animation runs.
        assertTrue(((AnimationDrawable) icon.getBackground()).isRunning());
        // The up event keeps the same down time so the button reads it as the end of the same
        // touch.
        speak.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        // Lets the release be handled so talking stops before the test ends.
        idle(300);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the snapshot's RGB565 picture
    public void liveViewSnapshotSavesAPicture() throws Exception {
        String did = "VSTC100006ABCDE";
        Activity live = liveView(did);
        live.findViewById(R.id.take_photo_btn).performClick();
        // The snapshot is looked for anywhere under DCIM on external storage.
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        File picture = null;
        // Polls up to 150 times 100 ms, about 15 s; the file is named after the device id and
        // counts only once it has bytes, since it can exist empty while being written.
        for (int i = 0; i < 150 && (picture == null || picture.length() == 0); i++) {
            idle(100);
            picture = find(dcim, did);
        }
        assertTrue("no picture under " + dcim, picture != null && picture.length() > 0);
        Bitmap shot = null;
        // Decoding can still fail while the file is being finished, so it is retried for up to
        // about 5 s.
        for (int i = 0; i < 50 && shot == null; i++) {
            idle(100);
            shot = BitmapFactory.decodeFile(picture.getPath());
        }
        // Reads the red channel of the centre pixel; above 64 rules out a black picture.
        int red = Color.red(shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2));
        assertTrue("the camera's grey picture, not black: " + red, red > 64);
    }

    /**
     * Depth-first search for the first file whose name starts with prefix and ends in .jpg;
     * listFiles gives null for a missing or unreadable directory, which simply ends that branch.
     */
    private static File find(File dir, String prefix) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            File f = files[i].isDirectory() ? find(files[i], prefix) : files[i];
            if (f != null && f.getName().startsWith(prefix) && f.getName().endsWith(".jpg")) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void sdCardScreenListsTheCardsRecordings() throws Exception {
        String did = "VSTC100007ABCDE";
        // Saved so the finally block can restore or clear it for later tests.
        String before = System.getProperty("vstc2.nativecaller.sdcard");
        // Two recording file names separated by ";"; the list below must show one row for each.
        System.setProperty("vstc2.nativecaller.sdcard", "20261213081500_010.h264;20261213174000_010.h264");
        try {
            // as the play screen's TF button, shown for a camera with a card, opens it
            Activity live = liveView(did);
            View button = live.findViewById(R.id.tfcard_btn);
            // The TF button is shown only for a camera that reports a card.
            assertTrue("no TF button on the play screen", button.isShown());
            button.performClick();
            Intent intent = shadowOf(live).getNextStartedActivity();
            Activity tf = Robolectric.buildActivity(ITFPlayActivity.class, intent).setup().get();
            AbsListView list = null;
            // Polls for up to about 5 s, since the list is filled only after the camera answers.
            for (int i = 0; i < 50 && list == null; i++) {
                idle(100);
                list = listed(tf.getWindow().getDecorView());
            }
            assertTrue("no recordings listed", list != null);
            assertEquals(2, list.getAdapter().getCount());
        } finally {
            if (before == null) {
                System.clearProperty("vstc2.nativecaller.sdcard");
            } else {
                System.setProperty("vstc2.nativecaller.sdcard", before);
            }
        }
    }

    /** The recordings list that holds rows (the layout holds its id more than once). */
    private static AbsListView listed(View v) {
        // A list matches only if it has the id and an adapter holding at least one row, because
        // the layout holds the id more than once; until rows load this returns null and the caller
        // retries.
        if (v.getId() == R.id.atp_listview && v instanceof AbsListView && ((AbsListView) v).getAdapter() != null
                && ((AbsListView) v).getAdapter().getCount() > 0) {
            return (AbsListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            AbsListView found = listed(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void liveViewListenTurnedOffBeforeAnySoundStopsTheSound() throws Exception {
        String did = "VSTC100008ABCDE";
        Activity live = liveView(did);
        View listen = live.findViewById(R.id.take_listen_btn);
        // The first click turns listening on and the second turns it off again right away.
        listen.performClick();
        listen.performClick();
        // LISTENING is a private static set inside NativeCaller, read through reflection; the
        // device id must be gone from it after the second click.
        java.lang.reflect.Field listening = NativeCaller.class.getDeclaredField("LISTENING");
        listening.setAccessible(true);
        assertFalse("the camera still sends sound", ((java.util.Set<?>) listening.get(null)).contains(did));
    }

    @Test
    public void motionAlarmOfAStoredCameraIsLogged() throws Exception {
        String did = "VSTC100009ABCDE";
        // setDbName changes the static DATABASE_NAME, so the original is kept and put back in
        // finally for later tests.
        String database = vstc.CSAIR.utilss.DatabaseUtil.DATABASE_NAME;
        vstc.CSAIR.utilss.DatabaseUtil db = new vstc.CSAIR.utilss.DatabaseUtil(RuntimeEnvironment.getApplication());
        db.setDbName("alarm"); // as signing in names the account's database
        try {
            db.open();
            // The alarm is logged only for a camera stored in the account's database, so one is
            // stored first.
            db.createCamera("Hangar door", did, "admin", PWD, "0", "0", "0", "0", "0");
            db.close();
            // The camera library reports a motion alarm (type 1).
            service.CallBack_AlarmNotify(did, 1);
            // Runs the work the alarm callback posted to the main looper before the log is read.
            shadowOf(Looper.getMainLooper()).idle();
            db.open();
            android.database.Cursor log = db.queryAllAlarmLog(did);
            int rows = log.getCount();
            log.close();
            db.close();
            // Exactly one log row: one alarm leads to one entry, with no duplicate.
            assertEquals(1, rows);
        } finally {
            vstc.CSAIR.utilss.DatabaseUtil.DATABASE_NAME = database;
        }
    }

    @Test
    public void downloadServiceKeepsTheCameraPasswordOutOfTheLog() {
        // Kept so the finally block restores the global log switch for later tests.
        boolean show = VstcLog.isShow;
        VstcLog.isShow = true; // the about screen's log switch
        try {
            // as BridgeService binds it for an SD-card recording
            DownLoadService download = Robolectric.buildService(DownLoadService.class).create().get();
            // The extras carry the camera's user and password as a binding screen passes them.
            download.onBind(new Intent(RuntimeEnvironment.getApplication(), DownLoadService.class)
                    .putExtra("did", "VSTC100010ABCDE").putExtra("user", "admin").putExtra("pwd", "Vault-4417"));
            download.onUnbind(new Intent());
            // Every message logged during the test is checked, so the password must appear in none
            // of them.
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                assertFalse(item.msg, item.msg.contains("Vault-4417"));
            }
        } finally {
            VstcLog.isShow = show;
        }
    }
}
