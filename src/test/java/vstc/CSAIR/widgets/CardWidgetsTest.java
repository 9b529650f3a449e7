package vstc.CSAIR.widgets;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import vstc.CSAIR.client.R;
import vstc.CSAIR.widgets.recordsliderview.utils.DialogUtils;

/** The GIF view and the notice dialog of the widgets package, each in a plain activity. */
@RunWith(RobolectricTestRunner.class)
public class CardWidgetsTest {

    @Test
    public void networkGifIsFetchedWithoutHoldingUpTheLayout() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        AtomicBoolean answered = new AtomicBoolean();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.gif", ex -> {
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            answered.set(true);
            ex.sendResponseHeaders(404, -1);
            ex.close();
        });
        server.start();
        try {
            LoadGifView view = new LoadGifView(Robolectric.buildActivity(Activity.class).setup().get(), null);
            view.setNet(true);
            view.setZoom(2);
            view.setPath("http://127.0.0.1:" + server.getAddress().getPort() + "/a.gif");
            int any = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(any, any);
            assertFalse("the layout waited for the server", answered.get());
        } finally {
            release.countDown();
            server.stop(0);
        }
    }

    @Test
    public void noticeDialogShownWithoutAListenerClosesOnConfirm() {
        DialogUtils.getInstances().showDialog(Robolectric.buildActivity(Activity.class).setup().get(), "Saved", null);
        Dialog notice = ShadowDialog.getLatestDialog();
        notice.findViewById(R.id.confirm_button).performClick();
        assertFalse(notice.isShowing());
    }
}
