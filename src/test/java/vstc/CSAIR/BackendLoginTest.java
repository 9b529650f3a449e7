package vstc.CSAIR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/**
 * The start with the backend stand-in: an account signs in and its device's cell shows, its message shows in the message
 * tab; a wrong password is refused.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackendLoginTest {

    private BackendServer server;

    private String previous;

    @Before
    public void start() throws Exception {
        server = new BackendServer(0);
        server.seed("pilot01", "secret1", "VSTA123456ABCDE", "Hangar door");
        server.start();
        previous = System.getProperty("csair.backend");
        System.setProperty("csair.backend", server.base());
    }

    @After
    public void stop() {
        com.common.http.LocalBackend.restore(previous);
        server.stop();
    }

    @Test
    public void signsInAndListsDevice() throws Exception {
        Activity home = AppStart.signIn(AppStart.launch(), "pilot01", "secret1");
        assertEquals(vstc.CSAIR.activity.IHomeMainActivity.class, home.getClass());
        String text = String.join("\n", AppStart.visibleText(home.getWindow().getDecorView()));
        assertTrue(text, text.contains("Hangar door"));
        // The device's cell is drawn: its picture frame and its name lie on the screen at a non-zero size.
        for (int id : new int[] {vstc.CSAIR.client.R.id.imc_frame, vstc.CSAIR.client.R.id.imc_camearname_tv}) {
            View cell = home.findViewById(id);
            Rect shown = new Rect();
            assertTrue(home.getResources().getResourceEntryName(id) + " not shown",
                    cell.isShown() && cell.getGlobalVisibleRect(shown) && !shown.isEmpty());
        }
    }

    @Test
    public void messageTabShowsSeededMessage() throws Exception {
        Activity home = AppStart.signIn(AppStart.launch(), "pilot01", "secret1");
        String rows = String.join("\n", AppStart.openMessages(home));
        // The day's header and the message's row: its device name and its time.
        assertTrue(rows, rows.contains("Hangar door"));
        assertTrue(rows, rows.matches("(?s).*\\d\\d:\\d\\d:\\d\\d.*"));
    }

    @Test
    public void wrongPasswordStaysOnLogin() throws Exception {
        Activity screen = AppStart.signIn(AppStart.launch(), "pilot01", "wrong1");
        assertEquals(vstc.CSAIR.activity.BLoginByDralenex.class, screen.getClass());
        assertEquals(screen.getString(vstc.CSAIR.client.R.string.login_account_pwd_nomatch), ShadowToast.getTextOfLatestToast());
    }
}
