/*
 * Checks the request JSON that ParamsForm builds and how VscamApi delivers answers, running under
 * Robolectric with BaseCApplication as the app. The body tests parse each builder's string back
 * into a JSONObject and compare its fields. The signature tests recompute
 * EncryptionUtils.getRequestEncryp from the date and ran that were sent. The two network tests
 * collect callback outcomes in a list and wait through LocalBackend.awaitOnMain before asserting
 * it, so the list shows which callbacks came and in what order. The last test starts a local
 * HttpServer and must call LocalBackend.off before stopping it.
 */
package vstc2.net.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.common.app.BaseCApplication;
import com.common.http.LocalBackend;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import vstc2.utils.EncryptionUtils;
import vstc2.utils.RandomUtils;

/**
 * Request bodies of the okhttp layer (ParamsForm), their signature (EncryptionUtils) and how
 * VscamApi sends them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseCApplication.class)
public class RequestBuildingTest {

    @Test
    public void loginBodyCarriesHashedPasswordAndItsOwnSignature() throws Exception {
        JSONObject body = new JSONObject(
                ParamsForm.getNormalLoginParams("alice", "123456", "uuid-1", "Pixel", "Google Pixel", "en"));
        assertEquals("alice", body.getString("userid"));
        // The password is not sent as typed: pwd holds a fixed 32-hex-digit digest of it.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", body.getString("pwd"));
        assertEquals("uuid-1", body.getString("client_uuid"));
        // zone follows the JVM default time zone, so the expected value is read the same way
        // instead of being fixed.
        assertEquals(TimeZone.getDefault().getID(), body.getString("zone"));
        String ran = body.getString("ran");
        assertTrue(ran, ran.matches("\\d{4}"));
        // encryp is recomputed from the date and ran found in the body itself, which checks that
        // the signature is built from those two sent values.
        assertEquals(EncryptionUtils.getRequestEncryp(Long.parseLong(body.getString("date")), ran),
                body.getString("encryp"));
    }

    @Test
    public void cloudBodiesNameTheirFields() throws Exception {
        ArrayList<String> days = new ArrayList<>(Arrays.asList("2024-03-05", "2024-03-06"));
        JSONObject map = new JSONObject(ParamsForm.getMapShow("VSTC1", days, "lk"));
        assertEquals("VSTC1", map.getString("uid"));
        assertEquals("lk", map.getString("licenseKey"));
        assertEquals(2, map.getJSONArray("time").length());

        List<String> files = Arrays.asList("f1");
        JSONObject url = new JSONObject(ParamsForm.getCloudFileUrl(files, "lk", "VSTC1"));
        assertEquals("f1", url.getJSONArray("time").getString(0));
        assertEquals("lk", url.getString("licenseKey"));
        assertEquals("VSTC1", url.getString("uid"));
        // Compared as an exact string, so field order and spacing are part of what is checked.
        assertEquals("{\"uid\":\"VSTC1\"}", ParamsForm.getCloudStorageStatus("VSTC1"));
    }

    @Test
    public void hashesAndSignatureEdgeCases() {
        // null gives an empty string instead of a digest, while the empty string still gets a full
        // digest.
        assertEquals("", EncryptionUtils.MD5(null));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", EncryptionUtils.MD5(""));
        assertEquals("a8105204604a0b11e916f3879aae3b0b", EncryptionUtils.MD5("\u5bc6\u7801"));
        String sig = EncryptionUtils.getRequestEncryp(1700000000000L, "1234");
        // The signature is repeatable, and changing either the random part or the timestamp by one
        // changes it.
        assertEquals(sig, EncryptionUtils.getRequestEncryp(1700000000000L, "1234"));
        assertNotEquals(sig, EncryptionUtils.getRequestEncryp(1700000000000L, "1235"));
        assertNotEquals(sig, EncryptionUtils.getRequestEncryp(1700000000001L, "1234"));
        // A length of zero or an empty character pool both yield an empty string rather than an
        // error.
        assertEquals("", RandomUtils.getRandom(RandomUtils.NUMBERS, 0));
        assertEquals("", RandomUtils.getRandom("", 4));
    }

    @Test
    public void loggedOutRequestsAreNotSentAndFailuresReachTheCaller() {
        final List<String> answers = new ArrayList<>();
        ApiCallBack callback = new ApiCallBack() {
            @Override
            public void onFailure(String errorMsg) {
                answers.add("failure");
            }

            @Override
            public void onResponse(int code, String json) {
                answers.add("response " + code);
            }
        };
        String url = LocalBackend.CLOSED + "/login/check";
        // The -1 key is expected to produce no callback at all, while the key1 request reports one
        // failure.
        VscamApi.L().runPost(url, ParamsForm.getUserInfoParams("-1", "u1"), callback);
        VscamApi.L().runPost(url, ParamsForm.getUserInfoParams("key1", "u1"), callback);
        assertTrue(LocalBackend.awaitOnMain(() -> !answers.isEmpty()));
        // The result is ignored: this only leaves up to 1000 ms for a stray second answer to
        // arrive before the exact list check.
        LocalBackend.awaitOnMain(() -> answers.size() > 1, 1000);   // nothing more comes
        assertEquals(Arrays.asList("failure"), answers);
    }

    @Test
    public void deviceNameWithQuotesKeepsItsBody() throws Exception {
        // An apostrophe, double quotes and a backslash that read back unchanged show the builders
        // escape them for JSON.
        String name = "Mia's \"den\" \\ 2";
        JSONObject add = new JSONObject(ParamsForm.getAddDeviceParams("k", "u1", name, "VSTC1", "p\"w", "0", "C1"));
        assertEquals(name, add.getString("nickname"));
        assertEquals("p\"w", add.getString("password"));
        JSONObject rename = new JSONObject(vstc.device.smart.utils.okhttp.ParamsForm
                .getModifyV2DeviceParams("k", "u1", "VSTC1", name, "12345678"));
        // This other ParamsForm nests the nickname inside an info object instead of putting it at
        // the top level.
        assertEquals(name, rename.getJSONObject("info").getString("nickname"));
    }

    @Test
    public void getMovedWithoutNewHostReachesTheCaller() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // 301 with length -1 sends no body and no Location header, so there is no new host to
            // follow.
            exchange.sendResponseHeaders(301, -1);
            exchange.close();
        });
        server.start();
        final List<String> answers = new ArrayList<>();
        try {
            // From here on, the request for the LAN camera address is answered by this server, as
            // the expected 301 shows.
            LocalBackend.restore("http://127.0.0.1:" + server.getAddress().getPort());
            VscamApi.L().runGet("http://192.168.1.1/get_status.cgi", new ApiCallBack() {
                @Override
                public void onFailure(String errorMsg) {
                    answers.add("failure");
                }

                @Override
                public void onResponse(int code, String json) {
                    answers.add("response " + code + " " + json);
                }
            });
            assertTrue(LocalBackend.awaitOnMain(() -> !answers.isEmpty()));
        } finally {
            // Runs in finally so that a failed assertion still turns LocalBackend off and stops
            // the server.
            LocalBackend.off();
            server.stop(0);
        }
        // The redirect is neither followed nor turned into a failure: onResponse gets code 301 and
        // a null json.
        assertEquals(Arrays.asList("response 301 null"), answers);
    }
}
