/*
 * Checks that Backend.url sends requests to LocalBackend.CLOSED when the Backend property is set,
 * and that HttpRequest reports an error when nothing answers. Backend.url is expected to keep a
 * URL's path and query and to return it unchanged when the property is cleared. The tearDown calls
 * LocalBackend.off, which waits for running OkHttp calls before it restores the property, so a
 * call still in flight does not outlive its test's setting.
 */
package com.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.common.app.BaseCApplication;
import com.common.http.retrofit.HttpCallback;
import com.common.http.retrofit.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import vstc2.net.okhttp.HttpConstants;

/**
 * Backend's setting sends the app's requests to this machine; HttpRequest reports a request
 * that gets no answer as an error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseCApplication.class)
public class HttpLayerTest {

    @After
    public void tearDown() {
        LocalBackend.off();
    }

    @Test
    public void settingRedirectsToThisMachineKeepingPathAndQuery() {
        String login = HttpConstants.RQ_NORMAL_LOGIN_URL;
        // With the property cleared, the URL is expected back exactly as given.
        System.clearProperty(Backend.PROPERTY);
        assertEquals(login, Backend.url(login));
        LocalBackend.on();
        // Only scheme, host and port are replaced, so the login URL's path survives as
        // "/login/common".
        assertEquals(LocalBackend.CLOSED + "/login/common", Backend.url(login));
        assertEquals(LocalBackend.CLOSED + "/a/b?c=1", Backend.url("https://api.vendor.example:54320/a/b?c=1"));
        // A string that does not parse as a URL, and null, are both expected to pass through
        // unchanged.
        assertEquals("not a url", Backend.url("not a url"));
        assertEquals(null, Backend.url(null));
    }

    @Test
    public void postWithoutAnswerEndsInError() {
        LocalBackend.on();
        final List<String> errors = new ArrayList<>();
        HttpRequest.getInstance().postAsyn("https://api.vendor.example/huawei", "{}", new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                errors.add("success " + result);
            }

            @Override
            public void onError(String msg) {
                errors.add("error");
            }
        }, null, false);
        // The callback reaches the main looper, so awaitOnMain has to idle that looper while it
        // polls; checking the list alone would not let the result arrive.
        assertTrue(LocalBackend.awaitOnMain(() -> !errors.isEmpty()));
        assertEquals("error", errors.get(0));
    }
}
