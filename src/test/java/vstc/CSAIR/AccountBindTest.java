/*
 * Runs the app under Robolectric against a seeded BackendServer, signs in through AppStart, and
 * opens BindEmailActivity to send a binding e-mail. The user leaves the screen before the server
 * answers, and the test checks that the answer still shows its success toast but opens no new
 * dialog for the finished screen.
 */
package vstc.CSAIR;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import vstc.CSAIR.activity.user.BindEmailActivity;

/** What the signed-in user binds to the account with the backend stand-in: an e-mail. */
@RunWith(RobolectricTestRunner.class)
public class AccountBindTest {

    private BackendServer server;

    private String previous;

    private String authkey;

    @Before
    public void start() throws Exception {
        server = new BackendServer(0);
        // One account with one device exists before start, so sign-in has a user to find.
        server.seed("pilot01", "secret1", "VSTA123456ABCDE", "Hangar door");
        server.start();
        // Saved so stop can hand the property back as it was.
        previous = System.getProperty("csair.backend");
        System.setProperty("csair.backend", server.base());
        // A static login field shared by all tests; kept here and put back in stop, whatever
        // sign-in leaves in it.
        authkey = com.common.data.LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
    }

    @After
    public void stop() throws Exception {
        AppStart.end();
        com.common.data.LoginData.LOGIN_SUCESS_AUTHKEY_NEW = authkey;
        com.common.http.LocalBackend.restore(previous);
        server.stop();
    }

    @Test
    public void emailBoundAfterTheUserLeftTheScreenShowsNoDialog() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppStart.signIn(AppStart.launch(), "pilot01", "secret1");
        ActivityController<BindEmailActivity> bind = Robolectric.buildActivity(BindEmailActivity.class,
                new Intent(app, BindEmailActivity.class).putExtra("type", 1)).setup();
        ((EditText) bind.get().findViewById(vstc.CSAIR.client.R.id.abe_email_et)).setText("pilot01@example.org");
        bind.get().findViewById(vstc.CSAIR.client.R.id.abe_send_btn).performClick();
        // The latest dialog before leaving; a dialog opened by the late answer would replace it.
        Dialog before = ShadowDialog.getLatestDialog();
        // The user goes back before the server has answered.
        bind.get().finish();
        // Pause, stop and destroy in order, so the activity is fully gone when the answer arrives.
        bind.pause().stop().destroy();
        String sent = app.getString(com.common.R.string.smart_send_suc);
        // Polls until the send-success toast shows or the limit of 10 is reached, so the answer
        // has been handled before the dialog check.
        assertTrue(AppStart.until(10, () -> sent.equals(ShadowToast.getTextOfLatestToast())));
        // Still the same dialog object: the answer opened none.
        assertSame(before, ShadowDialog.getLatestDialog());
    }
}
