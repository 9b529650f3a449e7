/*
 * Tests what a user sees from the start through Robolectric: a launch with no stored account, the
 * privacy dialog on a login screen made again, and the lock button on both device-list layouts.
 * Each lock test seeds a local backend with one armed camera, points the app at it, signs in
 * through AppStart, taps the lock twice and reads the stored flag after each tap. The device data,
 * the sign-in key and the backend setting are static, so each lock run clears the data first and
 * resets the rest afterwards.
 */
package vstc.CSAIR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.common.data.LocalCameraData;
import com.common.http.LocalBackend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

import vstc.CSAIR.activity.BLoginByDralenex;
import vstc.CSAIR.client.R;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void stop() throws Exception {
        // Destroys the SmartService that a sign-in's home screen bound and waits for its check
        // thread to end, so that the thread does not outlive this test; it does nothing when no
        // home screen was reached.
        AppStart.end();
    }

    @Test
    public void launchWithNoAccountStoredReachesTheLoginScreen() throws Exception {
        Activity screen = AppStart.launch();

        assertEquals(BLoginByDralenex.class, screen.getClass());
        for (int id : new int[] {R.id.account, R.id.password, R.id.login_button}) {
            assertTrue(screen.findViewById(id).isShown());
        }
        assertEquals(View.VISIBLE, screen.findViewById(R.id.register).getVisibility());
    }

    @Test
    public void privacyPolicyShowsOnTheNewLoginScreenAfterTheFirstIsDestroyed() throws Exception {
        org.robolectric.android.controller.ActivityController<BLoginByDralenex> first =
                org.robolectric.Robolectric.buildActivity(BLoginByDralenex.class).setup();
        first.pause().stop().destroy();
        BLoginByDralenex second = org.robolectric.Robolectric.buildActivity(BLoginByDralenex.class).setup().get();

        android.app.Dialog policy = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());
        // The dialog's context wraps the second activity, which shows the policy on the live
        // screen and not on the destroyed one.
        assertEquals(second, ((android.content.ContextWrapper) policy.getContext()).getBaseContext());
    }

    @Test
    public void bigCardLockTappedTwiceDisarmsThenArmsAgain() throws Exception {
        // The seeded flag is 1: the first tap gives 0 and the second gives 1 again.
        assertEquals(Arrays.asList(0, 1), flagsAfterTwoLockTaps("big", R.id.imc_lock));
    }

    @Test
    public void smallCardLockTappedTwiceDisarmsThenArmsAgain() throws Exception {
        assertEquals(Arrays.asList(0, 1), flagsAfterTwoLockTaps("small", R.id.imis_lock_iv));
    }

    /** Signs in to a backend holding one armed camera (flag 1), linked as its sensors report, and taps its lock twice. */
    private static List<Integer> flagsAfterTwoLockTaps(String listType, int lock) throws Exception {
        LocalCameraData.clearAllData(vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationUtils::stopPPPPAuto);
        // The "listtype" preference picks the card layout that the home list draws, so each layout
        // has its own lock id.
        RuntimeEnvironment.getApplication().getSharedPreferences("listtype", Context.MODE_PRIVATE).edit()
                .putString("type", listType).commit();
        BackendServer server = new BackendServer(0);
        server.seed("pilot01", "secret1", "VSTA123456ABCDE", "Hangar door");
        server.start();
        String previous = System.getProperty("csair.backend");
        // Set before the launch, so the app's requests and AppStart.next's waits for replies go to
        // this server.
        System.setProperty("csair.backend", server.base());
        try {
            Activity home = AppStart.signIn(AppStart.launch(), "pilot01", "secret1");
            LocalCameraData.UpdateCameraInfoLink("VSTA123456ABCDE", "1");
            List<Integer> flags = new ArrayList<>();
            for (int tap = 0; tap < 2; tap++) {
                home.findViewById(lock).performClick();
                // The flag is read after each tap, one entry per tap.
                flags.add(LocalCameraData.getCameraGetisFlagstatus("VSTA123456ABCDE"));
            }
            return flags;
        } finally {
            // Signed out again, as the launch leaves it, for the test classes that follow in this sandbox.
            com.common.data.LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "-1";
            // Puts back the backend setting that was saved before the server was used.
            LocalBackend.restore(previous);
            server.stop();
        }
    }
}
