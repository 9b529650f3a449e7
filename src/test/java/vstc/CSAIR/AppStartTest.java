package vstc.CSAIR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vstc.CSAIR.activity.BLoginByDralenex;
import vstc.CSAIR.client.R;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void stop() throws Exception {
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
        assertEquals(second, ((android.content.ContextWrapper) policy.getContext()).getBaseContext());
    }
}
