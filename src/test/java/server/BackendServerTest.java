/*
 * Runs a BackendServer on a free port and drives it with the request bodies and addresses the app
 * uses, through an OkHttp client. A new server and client are made before each test and stopped
 * after it. Tests register a name, look up its userid, sign in for an authkey and pass that key
 * with every later call; post, signIn and devices wrap these steps, and Reply keeps the status
 * code and body for the assertions.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.common.http.Backend;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import vstc2.net.okhttp.HttpConstants;
import vstc2.net.okhttp.ParamsForm;

/**
 * The backend stand-in through the app's own request forms (ParamsForm) and addresses
 * (HttpConstants), sent by an OkHttp client hooked like the app's with Backend's interceptor while
 * the csair.backend setting points at the server.
 */
public class BackendServerTest {
    /**
     * Every body posted here is JSON and goes with this type.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private BackendServer server;
    private OkHttpClient client;

    /**
     * The csair.backend value in place before the test, handed back in stop so the setting does
     * not carry over into other tests.
     */
    private String previous;

    @Before
    public void start() throws IOException {
        // Port 0 lets the system pick a free port; base() then gives the address that the property
        // and the push path use.
        server = new BackendServer(0);
        server.start();
        previous = System.getProperty(Backend.PROPERTY);
        System.setProperty(Backend.PROPERTY, server.base());
        // A new client for each test, with the same interceptor the app uses.
        client = new OkHttpClient.Builder().addInterceptor(Backend.INTERCEPTOR).build();
    }

    @After
    public void stop() {
        // Puts back the saved value, which is null when the property was unset before the test.
        com.common.http.LocalBackend.restore(previous);
        server.stop();
    }

    @Test
    public void accountFlow() throws IOException {
        assertEquals(200, post(HttpConstants.RQ_NORMAL_REGISTER_URL, ParamsForm.getRegisterParams("alice01", "secret1")).code);
        // Registering a taken name again is refused with 403.
        assertEquals(403, post(HttpConstants.RQ_NORMAL_REGISTER_URL, ParamsForm.getRegisterParams("alice01", "other1")).code);
        // The base-info lookup turns a user name into the userid that the other calls take.
        Reply summary = post(HttpConstants.RQ_GET_USER_BASEINFO_URL, ParamsForm.getUserBaseInfoParams("alice01"));
        assertEquals(200, summary.code);
        String userid = summary.object().get("userid").getAsString();
        // An unknown name gives 404.
        assertEquals(404, post(HttpConstants.RQ_GET_USER_BASEINFO_URL, ParamsForm.getUserBaseInfoParams("nobody")).code);

        // the app reads 401 as a wrong password
        assertEquals(401, post(HttpConstants.RQ_NORMAL_LOGIN_URL, login(userid, "wrong1")).code);
        String authkey = signIn(userid, "secret1");

        // a phone is bound with the code the server issued, and only with it
        assertEquals(200, post(HttpConstants.RQ_BINDPHONE_GETCODE_URL, ParamsForm.getBindTelCodeParams(userid, authkey, "13800000001")).code);
        // The issued code is read from the server itself, not from any message.
        String code = server.lastIssuedCode();
        assertNotNull(code);
        // A six-digit code sure to differ from the real one, whatever the server issued.
        String wrong = code.equals("000000") ? "111111" : "000000";
        Reply refused = post(HttpConstants.RQ_BINDPHONE_URL, ParamsForm.getBindTelParams(userid, authkey, wrong));
        assertEquals(401, refused.code);
        // The refusal also gives its reason in the msg field.
        assertEquals("Checksum error", refused.object().get("msg").getAsString());
        assertEquals(200, post(HttpConstants.RQ_BINDPHONE_URL, ParamsForm.getBindTelParams(userid, authkey, code)).code);
        Reply user = post(HttpConstants.RQ_GET_USER_INFO_URL, ParamsForm.getUserInfoParams(authkey, userid));
        // The bound number then shows in the user's info.
        assertEquals("13800000001", user.object().get("bindtel").getAsString());

        // a changed password is the one that signs in
        assertEquals(200, post(HttpConstants.RQ_MODIFY_ACCOUNTPWD_URL, ParamsForm.getModifyUserPwdParams(userid, authkey, "secret1", "secret2")).code);
        // Once changed, the old password is refused.
        assertEquals(401, post(HttpConstants.RQ_NORMAL_LOGIN_URL, login(userid, "secret1")).code);
        signIn(userid, "secret2");
    }

    @Test
    public void deviceFlow() throws IOException {
        // Two accounts: the owner adds and shares the device, the guest receives the share.
        post(HttpConstants.RQ_NORMAL_REGISTER_URL, ParamsForm.getRegisterParams("owner01", "secret1"));
        post(HttpConstants.RQ_NORMAL_REGISTER_URL, ParamsForm.getRegisterParams("guest01", "secret1"));
        String owner = post(HttpConstants.RQ_GET_USER_BASEINFO_URL, ParamsForm.getUserBaseInfoParams("owner01")).object().get("userid").getAsString();
        String guest = post(HttpConstants.RQ_GET_USER_BASEINFO_URL, ParamsForm.getUserBaseInfoParams("guest01")).object().get("userid").getAsString();
        String ownerKey = signIn(owner, "secret1");
        String guestKey = signIn(guest, "secret1");
        String did = "VSTA123456ABCDE";

        // add, list
        String add = ParamsForm.getAddV2DeviceParamsCommon(ownerKey, owner, "Door", did, "888888", "0", owner, "C1");
        assertEquals(200, post(HttpConstants.RQ_ADD_V2_DEVICE_URL, add).code);
        assertEquals(403, post(HttpConstants.RQ_ADD_V2_DEVICE_URL, add).code);
        JsonObject listed = devices(owner, ownerKey).get(0).getAsJsonObject();
        assertEquals(did, listed.get("did").getAsString());
        assertEquals("Door", listed.getAsJsonObject("info").get("nickname").getAsString());

        // rename
        assertEquals(200, post(HttpConstants.RQ_EDIT_DEVICE_URL, ParamsForm.getModifyDeviceParams(ownerKey, owner, "0", did, "name", "Porch")).code);
        assertEquals("Porch", devices(owner, ownerKey).get(0).getAsJsonObject().getAsJsonObject("info").get("nickname").getAsString());

        // share by code
        Reply generated = post(HttpConstants.RQ_ENCODE_SHARE_DEVICE_URL, ParamsForm.getDeviceShareParams(owner, ownerKey, "0", "Porch", did, "888888"));
        String code = generated.object().get("code").getAsString();
        // Appending a digit gives a code the server never issued, so it is not found.
        assertEquals(404, post(HttpConstants.RQ_ADD_SHARE_DEVICE_URL, ParamsForm.getDeviceAddShareParams(guest, guestKey, code + "9")).code);
        assertEquals(200, post(HttpConstants.RQ_ADD_SHARE_DEVICE_URL, ParamsForm.getDeviceAddShareParams(guest, guestKey, code)).code);
        assertEquals(did, devices(guest, guestKey).get(0).getAsJsonObject().get("did").getAsString());
        JsonArray users = post(HttpConstants.RQ_USER_SHOW_V2_DEVICE_URL, ParamsForm.getShareV2User(ownerKey, owner, did)).array();
        // Two holders: the owner and the guest.
        assertEquals(2, users.size());

        // a message the device posts is listed for its holders
        String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        JsonObject log = new JsonObject();
        log.addProperty("uid", did);
        log.addProperty("date", now);
        log.addProperty("type", "1");
        // Posted straight to the server's push path with only uid, date and type, as the device
        // would report.
        assertEquals(200, post(server.base() + "/push/log/add", log.toString()).code);
        // Characters 0-3 are the year and 4-5 the month, joined by a dash.
        String month = now.substring(0, 4) + "-" + now.substring(4, 6);
        JsonObject days = post(HttpConstants.RQ_SHOW_ALAM_DIGEST_URL, ParamsForm.setAlamDigest(guest, guestKey, month)).object();
        // The digest is keyed by did, then by the two-digit day of month; after the one log,
        // today's value is "1".
        assertEquals("1", days.getAsJsonObject(did).get(now.substring(6, 8)).getAsString());
        String day = month + "-" + now.substring(6, 8);
        // The day query uses year-month-day and returns that day's logs, the first carrying the
        // posted date back unchanged.
        JsonArray dayLogs = post(HttpConstants.RQ_SHOW_ALAM_LOG_URL, ParamsForm.getLogShow(owner, ownerKey, day, did)).array();
        assertEquals(now, dayLogs.get(0).getAsJsonObject().get("date").getAsString());

        // only the owner removes others; the guest's list is empty afterwards
        assertEquals(550, post(HttpConstants.RQ_USER_DELETE_V2_DEVICE_URL, ParamsForm.deleteSharev2User(guest, guestKey, did, owner)).code);
        assertEquals(200, post(HttpConstants.RQ_USER_DELETE_V2_DEVICE_URL, ParamsForm.deleteSharev2User(owner, ownerKey, did, guest)).code);
        assertEquals(0, devices(guest, guestKey).size());

        // delete
        assertEquals(200, post(HttpConstants.RQ_DELETE_V2_DEVICE_URL, ParamsForm.getdeleteV2DeviceParams(ownerKey, owner, did)).code);
        assertEquals(0, devices(owner, ownerKey).size());
        // A second delete finds nothing: 404.
        assertEquals(404, post(HttpConstants.RQ_DELETE_V2_DEVICE_URL, ParamsForm.getdeleteV2DeviceParams(ownerKey, owner, did)).code);
    }

    @Test
    public void presetPictures() throws IOException {
        post(HttpConstants.RQ_NORMAL_REGISTER_URL, ParamsForm.getRegisterParams("owner01", "secret1"));
        String owner = post(HttpConstants.RQ_GET_USER_BASEINFO_URL, ParamsForm.getUserBaseInfoParams("owner01")).object().get("userid").getAsString();
        String key = signIn(owner, "secret1");
        String did = "VSTA123456ABCDE";
        post(HttpConstants.RQ_ADD_V2_DEVICE_URL, ParamsForm.getAddV2DeviceParamsCommon(key, owner, "Door", did, "888888", "0", owner, "C1"));
        // as PresetImDataRepository asks: none stored yet
        String device = "{\"authkey\":\"" + key + "\",\"did\":\"" + did + "\"";
        // No pictures yet: the list is present and empty.
        assertEquals(0, post(HttpConstants.RQ_GET_PRESET_URL, device + "}").object().getAsJsonArray("list").size());

        // slot 2's picture goes to the address the token answer names, then is listed and served
        String url = post(HttpConstants.RQ_UPLOAD_PRESET_URL, device + ",\"position\":2}").object().get("url").getAsString();
        // Arbitrary bytes; the test only checks they come back the same.
        byte[] picture = {(byte) 0xff, (byte) 0xd8, 1, 2, 3};
        try (Response put = client.newCall(new Request.Builder().url(url).put(RequestBody.create(MediaType.parse("image/jpeg"), picture)).build()).execute()) {
            assertEquals(200, put.code());
        }
        JsonArray list = post(HttpConstants.RQ_GET_PRESET_URL, device + "}").object().getAsJsonArray("list");
        // The listed entry keeps the slot number it was stored under.
        assertEquals(2, list.get(0).getAsJsonObject().get("position").getAsInt());
        // The listed url serves back exactly the bytes that were put.
        try (Response get = client.newCall(new Request.Builder().url(list.get(0).getAsJsonObject().get("url").getAsString()).build()).execute()) {
            assertTrue(java.util.Arrays.equals(picture, get.body().bytes()));
        }

        // Deleting slot 2 empties the list again.
        assertEquals(200, post(HttpConstants.RQ_DELETE_PRESET_URL, device + ",\"position\":2}").code);
        assertEquals(0, post(HttpConstants.RQ_GET_PRESET_URL, device + "}").object().getAsJsonArray("list").size());
    }

    private static String login(String userid, String password) {
        // Fixed device details; only userid and password vary between calls.
        return ParamsForm.getNormalLoginParams(userid, password, "uuid-test", "model", "phone", "en");
    }

    /**
     * Fails the test unless sign-in gives 200 and a non-empty authkey, which each later call
     * needs.
     */
    private String signIn(String userid, String password) throws IOException {
        Reply r = post(HttpConstants.RQ_NORMAL_LOGIN_URL, login(userid, password));
        assertEquals(200, r.code);
        String authkey = r.object().get("authkey").getAsString();
        assertTrue(authkey.length() > 0);
        return authkey;
    }

    /**
     * The user's device list as a JSON array; fails the test on any status but 200.
     */
    private JsonArray devices(String userid, String authkey) throws IOException {
        Reply r = post(HttpConstants.RQ_SHOW_V2_DEVICE_URL, ParamsForm.getDeviceListsParams(authkey, userid));
        assertEquals(200, r.code);
        return r.array();
    }

    /**
     * Status and whole body are read before try-with-resources closes the response, so the Reply
     * stays usable after the connection is released.
     */
    private Reply post(String url, String json) throws IOException {
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        try (Response response = client.newCall(request).execute()) {
            return new Reply(response.code(), response.body().string());
        }
    }

    /**
     * Status plus raw body; the body is parsed anew on each object() or array() call, and Gson
     * throws if it is not the kind asked for.
     */
    private static final class Reply {
        final int code;
        final String body;

        Reply(int code, String body) {
            this.code = code;
            this.body = body;
        }

        JsonObject object() {
            return parse().getAsJsonObject();
        }

        JsonArray array() {
            return parse().getAsJsonArray();
        }

        private JsonElement parse() {
            return JsonParser.parseString(body);
        }
    }
}
