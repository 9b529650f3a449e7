/*
 * Robolectric tests of the message centre. They check the fragment's starting layout once it is
 * attached to a bare activity, and that its login-elsewhere listener stays silent after the
 * fragment is removed. They also check that a directory load against a port with nothing listening
 * ends in a single NO_INTERNET result. The main looper is idled after each step because view
 * setup, broadcast delivery and load callbacks are posted to the main thread.
 */
package com.mirobex.msg_center.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.common.app.BaseCApplication;
import com.common.http.Backend;
import com.mirobex.msg_center.R;
import com.mirobex.msg_center.directory.DireCtoryMian;
import com.mirobex.msg_center.itf.ActionCall;
import com.mirobex.msg_center.itf.MsgRxCall;
import com.mirobex.msg_center.mvp.MsgOfflineBean;
import com.mirobex.msg_center.view.widget.LoadMoreListView;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseCApplication.class)
public class MsgShowFragmentMsgTest {

    @Test
    public void messageCentreShowsItsListLayout() {
        // setup() moves the activity through create, start and resume, so the fragment is added to
        // a live host.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MsgShowFragmentMsg fragment = MsgShowFragmentMsg.getInstance(activity, "user1", "authkey1");
        // commitNow runs the transaction at once, so getView is ready on the next lines.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        View view = fragment.getView();
        assertNotNull(view);
        // isShown is true only when the view and every ancestor are visible, so this also checks
        // the containers above it.
        assertTrue(view.findViewById(R.id.ll_all).isShown());
        assertTrue(view.findViewById(R.id.srl).isShown());
        assertTrue(view.findViewById(R.id.elv_listview_1) instanceof LoadMoreListView);
        assertTrue(view.findViewById(R.id.elv_listview_1).isShown());
        // The second list and the header view start hidden.
        assertEquals(View.GONE, view.findViewById(R.id.elv_listview_2).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.head_view).getVisibility());
    }

    @Test
    public void removedMessageCentreNoLongerHandlesLoginElsewhere() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MsgShowFragmentMsg fragment = MsgShowFragmentMsg.getInstance(activity, "user1", "authkey1");
        final List<MsgOfflineBean> calls = new ArrayList<>();
        fragment.setLoginOtherPlaceListenner(new ActionCall<MsgOfflineBean>() {
            @Override
            public void call(MsgOfflineBean bean) {
                calls.add(bean);
            }
        });
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The listener is set before the fragment is added, and the fragment is removed before the
        // broadcast is sent.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();

        // An HTTP_EXCEPTION_ACTION broadcast with code 1001 is the event this test sends; with the
        // fragment removed, no call may be recorded.
        activity.sendBroadcast(new Intent("HTTP_EXCEPTION_ACTION").putExtra("HTTP_EXCEPTION_CODE", 1001)
                .putExtra("HTTP_EXCEPTION_CONTENT", "{}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(calls.isEmpty());
    }

    @Test
    public void directoryLoadWithTheServerRefusingReportsNoInternet() throws Exception {
        int port;
        // Binds an ephemeral port and closes it at once, leaving a local port with nothing
        // listening.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        // Points Backend at that port through the system property; the finally block clears it so
        // later tests use their own setting.
        System.setProperty(Backend.PROPERTY, "http://127.0.0.1:" + port);
        // Synchronized because onFinish may run on another thread while this thread polls the
        // list.
        final List<String> results = Collections.synchronizedList(new ArrayList<String>());
        try {
            DireCtoryMian.l().load(RuntimeEnvironment.getApplication(), "user1", "authkey1", new MsgRxCall<String>() {
                @Override
                public void onFinish(String s) {
                    results.add(s);
                }
            });
            // Polls for up to 10 seconds, idling the main looper each time so posted callbacks can
            // run.
            long end = System.currentTimeMillis() + 10000;
            while (results.isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } finally {
            System.clearProperty(Backend.PROPERTY);
        }
        // Exactly one result is expected, so a second callback would also fail the test.
        assertEquals(Collections.singletonList("NO_INTERNET"), results);
    }
}
