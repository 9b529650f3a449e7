/*
 * Stand-in for the app's own backend, which cannot be had here: one small HTTP server on the JDK's
 * com.sun.net.httpserver that answers the endpoints the app's code calls (accounts, the device list
 * and its sharing, push registration, alarm logs, cloud-storage status, plans and orders, voice
 * resources and the rest), in the request and reply forms the callers build and parse, from an
 * in-memory store. It binds 127.0.0.1 only; the app reaches it through the system property
 * csair.backend (com.common.http.Backend).
 *
 * Sign-in is plain: an account registered here logs in with its password (as the app sends it, an
 * MD5); verification and share codes are random digits that are printed to stdout, and only the
 * code issued is accepted. Payment answers unpaid: no plan is ever active, orders stay unpaid and
 * purchase receipts are refused.
 *
 * It also answers as the web server of one camera or doorbell whose Wi-Fi hotspot the phone joins
 * (--hotspot, hotspot(did)), which the app asks at a fixed address.
 *
 * Start: java -cp <classes>:<gson jar> server.BackendServer [port] [--seed name password did deviceName]
 *        [--hotspot did]   (default port 8765)
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    public static final int DEFAULT_PORT = 8765;

    /** How long a verification or share code stays valid. */
    private static final long CODE_LIFE_MS = 30 * 60 * 1000L;
    /** A new verification code for the same purpose is refused (550) within this time. */
    private static final long CODE_RESEND_MS = 60 * 1000L;

    private static final String ISO = "yyyy-MM-dd'T'HH:mm:ss.SSS";
    private static final String SHOWN = "yyyy-MM-dd HH:mm:ss";
    private static final String LOG_TIME = "yyyyMMddHHmmss";

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Route> routes = new HashMap<>();
    private final Object lock = new Object();
    private final SecureRandom random = new SecureRandom();

    // The store. Every handler runs holding lock.
    private final Map<String, Account> accounts = new LinkedHashMap<>();      // userid -> account
    private final Map<String, String> names = new HashMap<>();                // account name -> userid
    private final Map<String, String> sessions = new HashMap<>();             // authkey -> userid
    private final Set<String> deleted = new HashSet<>();                      // userids of deleted accounts
    private final Map<String, DeviceData> deviceData = new HashMap<>();       // did -> data shared by its holders
    private final Map<String, Code> codes = new HashMap<>();                  // userid|purpose -> code
    private final Map<String, ShareCode> shareCodes = new HashMap<>();        // code -> shared device
    private final Map<String, List<JsonObject>> logs = new HashMap<>();       // device uid -> alarm logs
    private final Map<String, Upload> uploads = new HashMap<>();              // upload token -> pending file
    private final Map<String, String> deviceTokens = new HashMap<>();         // did -> private resource token
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();     // orderID -> order (unpaid)
    private final Map<String, JsonObject> cards = new HashMap<>();            // 4G card number -> card
    private final Map<String, String> hello = new HashMap<>();                // key -> value a camera left
    private final Map<String, List<JsonObject>> parts = new HashMap<>();      // device uid -> parts
    private final Map<String, Map<String, byte[]>> presets = new HashMap<>(); // did -> slot -> picture
    private final Map<String, String> presetUploads = new HashMap<>();        // upload token -> "did/slot"
    private String hotspot;                                                   // id of the device whose Wi-Fi the phone joins
    private int nextUserid = 10000001;
    private String lastCode;

    public BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        routeAll();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        BackendServer server = new BackendServer(port);
        if (args.length >= 6 && args[1].equals("--seed")) {
            server.seed(args[2], args[3], args[4], args[5]);
        }
        for (int i = 1; i + 1 < args.length; i++) {
            if (args[i].equals("--hotspot")) {
                server.hotspot(args[i + 1]);
            }
        }
        server.start();
        System.out.println("[backend] listening on " + server.base() + " (set -Dcsair.backend=" + server.base() + ")");
    }

    /**
     * Registers the account (name, password as typed), adds the device (id, name) to it and posts one alarm
     * message of that device, as /register/normal, /device/v2/add and /push/log/add would.
     */
    public void seed(String name, String password, String did, String deviceName) {
        synchronized (lock) {
            Account a = names.containsKey(name) ? accounts.get(names.get(name)) : newAccount(name, md5(password));
            deviceData.putIfAbsent(did, new DeviceData(a.userid, ""));
            JsonObject info = obj("nickname", deviceName, "name", deviceName, "password", "888888", "model", "", "from", a.userid);
            // The device was added a minute before its camera reported: the app drops messages not later than that.
            Date now = new Date();
            a.devices.put(did, new Entry(did, "0", info, "", new Date(now.getTime() - 60 * 1000L)));
            a.deviceMark++;
            JsonObject log = obj("uid", did, "date", format(LOG_TIME, now));
            for (String key : new String[]{"type", "cnum", "dz", "newdz", "fileid", "tfcard"}) {
                log.addProperty(key, key.equals("type") ? "1" : "");
            }
            logs.computeIfAbsent(did, k -> new ArrayList<>()).add(log);
            System.out.println("[backend] seeded " + name + " (" + a.userid + ") with " + did + " \"" + deviceName + "\" and one message");
        }
    }

    /**
     * Names the camera or doorbell whose own Wi-Fi the phone joins: this server answers its web server's
     * get_status.cgi, wifi_scan.cgi and set_wifi.cgi (the app asks them at a fixed address that csair.backend
     * sends here) for that device id, with the default login admin / 888888.
     */
    public void hotspot(String did) {
        synchronized (lock) {
            hotspot = did;
            System.out.println("[backend] answers as the web server of " + did + " (its Wi-Fi hotspot)");
        }
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** This server's address, the value for the csair.backend setting. */
    public String base() {
        return "http://127.0.0.1:" + port();
    }

    /** The last verification or share code this server issued (the one it printed last). */
    public String lastIssuedCode() {
        synchronized (lock) {
            return lastCode;
        }
    }

    // ------------------------------------------------------------------------------------------
    // Routes

    private void routeAll() {
        // accounts
        routes.put("/register/normal", this::register);
        routes.put("/user/summary", this::userSummary);
        routes.put("/login/common", this::loginCommon);
        routes.put("/login/other", this::loginOther);
        routes.put("/login/auto", this::loginAuto);
        routes.put("/login/check", this::loginCheck);
        routes.put("/logout", this::logout);
        routes.put("/retrieve/email", this::retrieveEmail);
        routes.put("/user/show", this::userShow);
        routes.put("/user/update/realname", this::updateRealname);
        routes.put("/user/update/password", this::updatePassword);
        routes.put("/avatar/token", this::avatarToken);
        routes.put("/user/isDelete", this::isDelete);
        routes.put("/delete/check", this::deleteCheck);
        routes.put("/delete", this::deleteAccount);
        routes.put("/code/tel/binding", q -> issueCode(q, "tel"));
        routes.put("/binding/tel", this::bindTel);
        routes.put("/binding/email", this::bindEmail);
        routes.put("/binding/QQ", q -> bindThird(q, "QQ"));
        routes.put("/binding/SINA", q -> bindThird(q, "SINA"));
        routes.put("/binding/WeChat/qrcode", q -> {
            auth(q);
            return reply(404, msg("WeChat binding is not available here"));
        });
        routes.put("/user/question/show", this::questionShow);
        routes.put("/user/question/set", this::questionSet);
        routes.put("/user/password/update", this::safetyPasswordUpdate);
        routes.put("/user/password/check", this::safetyPasswordCheck);
        routes.put("/user/push_switch/show", this::pushSwitchShow);
        routes.put("/user/push_switch/update", this::pushSwitchUpdate);
        routes.put("/code/s001", q -> issueCode(q, "tel2"));
        routes.put("/S001/tel2/add", this::tel2Add);
        routes.put("/S001/tel2/delete", this::tel2Delete);
        routes.put("/S002/verification", this::noticeEmailSet);
        routes.put("/S002/delete", this::noticeEmailDelete);

        // devices
        routes.put("/device/add", this::deviceAdd);
        routes.put("/device/v2/add", this::deviceAdd);
        routes.put("/device/show", this::deviceShow);
        routes.put("/device/v2/show", this::deviceShow);
        routes.put("/device/update", this::deviceUpdate);
        routes.put("/device/v2/update", this::deviceUpdateV2);
        routes.put("/device/delete", this::deviceDelete);
        routes.put("/device/v2/delete", this::deviceDelete);
        routes.put("/device/v2/public", this::devicePublic);
        routes.put("/device/v2/info", this::devicePublic);
        routes.put("/device/D1/show", this::d1Show);
        routes.put("/device/D1/update", this::d1Update);
        routes.put("/device/D1/user/show", q -> deviceUsers(q, true));
        routes.put("/device/v2/user/show", q -> deviceUsers(q, false));
        routes.put("/device/D1/user/delete", this::deviceUserDelete);
        routes.put("/share/user/delete", this::deviceUserDelete);
        routes.put("/share/code/generate", this::shareGenerate);
        routes.put("/share/code/add", this::shareAdd);
        routes.put("/2/device/parts/add", this::partAdd);
        routes.put("/2/device/parts/show", this::partShow);
        routes.put("/hello/query", this::helloQuery);
        routes.put("/hello/confirm", this::helloConfirm);
        routes.put("/AlarmCenter/list/show", q -> {
            auth(q);
            return reply(200, new JsonArray());
        });
        routes.put("/AlarmCenter/open", q -> {
            auth(q);
            return reply(404, msg("no such alarm center"));
        });
        routes.put("/AlarmCenter/close", q -> {
            auth(q);
            return reply(200, msg("closed"));
        });

        // push and alarm logs
        routes.put("/push/init", this::pushInit);
        routes.put("/push/token", this::pushToken);
        routes.put("/confirm", q -> reply(200, msg("ok")));
        routes.put("/push/log/add", this::logAdd);
        routes.put("/push/log/summary/show", this::logSummary);
        routes.put("/push/log/show", this::logShow);
        routes.put("/push/D1/log/show", this::logShow);
        routes.put("/push/log/delete", this::logDelete);
        routes.put("/push/fileid", this::logFiles);
        routes.put("/push/D1/imgurl", this::logImageUrl);
        routes.put("/push/log/search", this::logSearch);
        routes.put("/news/summary/show", q -> reply(200, new JsonArray()));
        routes.put("/news/info/show", q -> reply(404, msg("no such message")));
        routes.put("/Android", q -> {
            System.out.println("[backend] failed request reported: " + q.header("path") + " code " + q.header("code"));
            return reply(200, msg("ok"));
        });

        // cloud storage, plans, orders, payment: nothing is ever paid
        routes.put("/D004/status/show", q -> reply(404, msg("no cloud storage plan")));
        routes.put("/D004/area/show", this::areaShow);
        routes.put("/D004/info", q -> reply(404, msg("no cloud storage plan")));
        routes.put("/D004", q -> reply(200, obj("allow", false)));
        routes.put("/D004/tryout/show", q -> reply(200, obj("isTryout", false)));
        routes.put("/D004/tryout", q -> reply(402, msg("unpaid")));
        routes.put("/D004/summary/show", q -> reply(200, new JsonObject()));
        routes.put("/D004/group/show", q -> reply(200, new JsonArray()));
        routes.put("/D004/map/show", q -> reply(200, new JsonObject()));
        routes.put("/D004/file/url", q -> reply(200, new JsonObject()));
        routes.put("/D004/cover", q -> reply(200, new JsonObject()));
        routes.put("/D011/status/show", q -> reply(200, obj("isOpen", false)));
        routes.put("/D012/status/show", q -> reply(200, obj("isOpen", false)));
        routes.put("/D011/tryout/status/show", this::tryoutStatus);
        routes.put("/D012/tryout/status/show", this::tryoutStatus);
        routes.put("/service/order", this::order);
        routes.put("/channel/google", q -> reply(402, msg("unpaid: the purchase is not verified")));
        routes.put("/huawei", q -> reply(402, msg("unpaid: the purchase is not verified")));
        routes.put("/G4/v1/card/add", this::cardAdd);
        routes.put("/G4/v1/card/show", this::cardShow);
        routes.put("/ticket/check", q -> reply(404, msg("no such coupon")));
        routes.put("/ticket/binding", q -> reply(404, msg("no such coupon")));
        routes.put("/ticket/query", q -> reply(200, new JsonArray()));
        routes.put("/coupon/show", q -> reply(200, obj("number", 0)));

        // resources: voice files, tokens, updates
        routes.put("/resources/private/token", this::resourceToken);
        routes.put("/resources/private/upload", this::resourceUpload);
        routes.put("/resources/private/show", this::resourceShow);
        routes.put("/resources/private/delete", this::resourceDelete);
        routes.put("/resources/public/show", this::publicVoices);
        routes.put("/app/update", q -> reply(404, new JsonObject()));
        routes.put("/D001/token", this::presetToken);
        routes.put("/D001/show", this::presetShow);
        routes.put("/D001/delete", this::presetDelete);
        routes.put("/device/details", q -> reply(200, new JsonArray()));

        // the web server of the device whose hotspot the phone joined (hotspot)
        routes.put("/get_status.cgi", q -> cgi(q, "var deviceid=\"" + hotspot + "\";\r\nvar realdeviceid=\"" + hotspot + "\";\r\n"));
        routes.put("/wifi_scan.cgi", q -> cgi(q, "var support_correct=1;\r\n"));
        routes.put("/set_wifi.cgi", q -> {
            System.out.println("[backend] " + hotspot + " joins the Wi-Fi \"" + q.str("ssid") + "\"");
            return cgi(q, "var result=\"ok\";\r\n");
        });
    }

    private Route prefixRoute(String path) {
        if (path.startsWith("/firmware/")) {
            return this::firmware;
        }
        if (path.startsWith("/resources/file/")) {
            return this::resourceFile;
        }
        if (path.startsWith("/resources/public/file/")) {
            return this::publicVoiceFile;
        }
        if (path.startsWith("/D001/upload/")) {
            return this::presetUpload;
        }
        if (path.startsWith("/D001/file/")) {
            return this::presetFile;
        }
        return null;
    }

    /**
     * The newest firmware of each device family that this stand-in holds (a family: a version without its last part,
     * "1.0" of the photo doorbell's "1.0.3", "10.53.210" of the camera stand-in's "10.53.210.1"). A release's image is
     * the text "firmware <version>".
     */
    private static final Map<String, String> FIRMWARE = new HashMap<>();

    static {
        FIRMWARE.put("1.0", "1.0.5");
        FIRMWARE.put("10.53.210", "10.53.210.9");
    }

    /**
     * GET /firmware/<version>[/<country>]: the newest release of the version's family, the same in every country: its
     * version (name), where the device gets it (download_server, download_file), its MD5 and Size; 404 for a family
     * it holds no firmware of. GET /firmware/file/<version>.bin: the image.
     */
    private Reply firmware(Request q) {
        String[] parts = q.path.split("/");
        if (parts.length == 4 && parts[2].equals("file") && FIRMWARE.containsValue(parts[3].replace(".bin", ""))) {
            Reply image = new Reply(200, ("firmware " + parts[3].replace(".bin", "")).getBytes(StandardCharsets.UTF_8));
            image.contentType = "application/octet-stream";
            return image;
        }
        int dot = parts[2].lastIndexOf('.');
        String newest = dot < 0 ? null : FIRMWARE.get(parts[2].substring(0, dot));
        if (newest == null) {
            return reply(404, msg("no firmware of this device"));
        }
        String image = "firmware " + newest;
        return reply(200, obj("name", newest, "download_server", q.base, "download_file", "/firmware/file/" + newest + ".bin",
                "MD5", md5(image), "Size", String.valueOf(image.getBytes(StandardCharsets.UTF_8).length)));
    }

    // ------------------------------------------------------------------------------------------
    // Accounts

    private Reply register(Request q) {
        String name = q.str("name");
        String password = q.str("password");
        if (name.isEmpty() || password.isEmpty()) {
            return reply(400, msg("name and password are required"));
        }
        if (names.containsKey(name)) {
            return reply(403, msg("account exists"));
        }
        Account a = newAccount(name, password);
        System.out.println("[backend] registered " + name + " as " + a.userid);
        return reply(200, obj("userid", a.userid));
    }

    private Account newAccount(String name, String password) {
        Account a = new Account(String.valueOf(nextUserid++), name, password);
        accounts.put(a.userid, a);
        names.put(name, a.userid);
        return a;
    }

    private Reply userSummary(Request q) {
        String name = q.str("name");
        Account a = name.isEmpty() ? accounts.get(q.str("userid")) : accounts.get(names.get(name));
        if (a == null) {
            return reply(404, msg("no such account"));
        }
        return reply(200, obj("userid", a.userid, "name", a.name, "realname", a.realname, "avatar", a.avatar));
    }

    private Reply loginCommon(Request q) {
        String id = q.str("userid");
        Account a = accounts.containsKey(id) ? accounts.get(id) : accounts.get(names.get(id));
        if (a == null) {
            return reply(404, msg("no such account"));
        }
        if (a.password.isEmpty() || !a.password.equalsIgnoreCase(q.str("pwd"))) {
            return reply(401, msg("password error"));
        }
        return reply(200, signIn(a, q));
    }

    /** Third-party sign-in: the account of that provider's openid, made on its first sign-in. */
    private Reply loginOther(Request q) {
        String openid = q.str("openid");
        if (openid.isEmpty() || q.str("access_token").isEmpty()) {
            return reply(400, msg("openid and access_token are required"));
        }
        String key = q.str("account_type") + ":" + openid;
        Account a = null;
        for (Account each : accounts.values()) {
            if (each.thirdParty.contains(key)) {
                a = each;
            }
        }
        if (a == null) {
            a = newAccount(q.str("account_type") + "_" + openid, "");
            a.thirdParty.add(key);
        }
        return reply(200, signIn(a, q));
    }

    /** A new session; the one before it (on another client) ends. */
    private JsonObject signIn(Account a, Request q) {
        if (a.session != null) {
            sessions.remove(a.session.authkey);
        }
        Session s = new Session();
        s.authkey = hex(16);
        s.clientUuid = q.str("client_uuid");
        s.clientName = q.str("client_name");
        s.time = format(SHOWN, new Date());
        a.session = s;
        sessions.put(s.authkey, a.userid);
        return obj("authkey", s.authkey, "userid", a.userid, "device_mark", String.valueOf(a.deviceMark));
    }

    private Reply loginAuto(Request q) {
        Account a = auth(q);
        return reply(200, obj("authkey", a.session.authkey, "userid", a.userid, "device_mark", String.valueOf(a.deviceMark)));
    }

    /** Whether the account is signed in on some client now. */
    private Reply loginCheck(Request q) {
        Account a = accounts.get(q.str("userid"));
        return reply(200, obj("status", a != null && a.session != null));
    }

    private Reply logout(Request q) {
        Account a = auth(q);
        sessions.remove(a.session.authkey);
        a.session = null;
        return reply(200, msg("signed out"));
    }

    private Reply retrieveEmail(Request q) {
        String email = q.str("email");
        for (Account a : accounts.values()) {
            if (!email.isEmpty() && email.equalsIgnoreCase(a.email)) {
                System.out.println("[backend] password reset mail for " + a.name + " to " + email);
                return reply(200, msg("mail sent"));
            }
        }
        return reply(404, msg("no account with this email"));
    }

    private Reply userShow(Request q) {
        Account a = auth(q);
        return reply(200, obj("userid", a.userid, "name", a.name, "realname", a.realname, "avatar", a.avatar,
                "email", a.email, "bindtel", a.bindtel, "binding", String.join(",", a.bindings()),
                "wechat", false));
    }

    private Reply updateRealname(Request q) {
        Account a = auth(q);
        a.realname = q.str("realname");
        return reply(200, msg("updated"));
    }

    private Reply updatePassword(Request q) {
        Account a = auth(q);
        if (!a.password.equalsIgnoreCase(q.str("oldPassword"))) {
            return reply(403, msg("old password error"));
        }
        if (q.str("newPassword").isEmpty()) {
            return reply(400, msg("newPassword is required"));
        }
        a.password = q.str("newPassword");
        return reply(200, msg("updated"));
    }

    private Reply avatarToken(Request q) {
        Account a = auth(q);
        return reply(200, obj("token", hex(16), "key", md5(a.userid) + ".jpg"));
    }

    private Reply isDelete(Request q) {
        return reply(200, obj("isDelete", deleted.contains(q.str("userid"))));
    }

    private Reply deleteCheck(Request q) {
        auth(q);
        return reply(200, obj("allow", true));
    }

    /** Deletes the account: its sessions, its place on every device it holds, its name. */
    private Reply deleteAccount(Request q) {
        Account a = auth(q);
        for (String did : new ArrayList<>(a.devices.keySet())) {
            removeHolder(a, did);
        }
        sessions.remove(a.session.authkey);
        accounts.remove(a.userid);
        names.remove(a.name);
        deleted.add(a.userid);
        System.out.println("[backend] deleted account " + a.name + " (" + a.userid + ")");
        return reply(200, msg("deleted"));
    }

    /** A verification code for binding a phone (purpose "tel") or a second alarm phone ("tel2"). */
    private Reply issueCode(Request q, String purpose) {
        Account a = auth(q);
        String tel = q.str("tel");
        if (tel.isEmpty()) {
            return reply(400, msg("tel is required"));
        }
        if (purpose.equals("tel")) {
            for (Account other : accounts.values()) {
                if (other != a && tel.equals(other.bindtel)) {
                    return reply(403, msg("phone bound to another account"));
                }
            }
        }
        String key = a.userid + "|" + purpose;
        Code old = codes.get(key);
        long now = System.currentTimeMillis();
        if (old != null && now - old.issued < CODE_RESEND_MS) {
            return reply(550, msg("too frequent"));
        }
        Code c = new Code();
        c.code = digits(6);
        c.value = tel;
        c.issued = now;
        codes.put(key, c);
        lastCode = c.code;
        System.out.println("[backend] verification code for " + a.name + " (" + purpose + " " + tel + "): " + c.code);
        return reply(200, msg("code sent"));
    }

    /** The tel of the code this account was issued for purpose, or null when code is not it. */
    private String takeCode(Account a, String purpose, String code) {
        String key = a.userid + "|" + purpose;
        Code c = codes.get(key);
        if (c == null || System.currentTimeMillis() - c.issued > CODE_LIFE_MS || !c.code.equals(code)) {
            return null;
        }
        codes.remove(key);
        return c.value;
    }

    private Reply bindTel(Request q) {
        Account a = auth(q);
        String tel = takeCode(a, "tel", q.str("code"));
        if (tel == null) {
            return reply(401, msg("Checksum error"));
        }
        a.bindtel = tel;
        return reply(200, msg("bound"));
    }

    private Reply bindEmail(Request q) {
        Account a = auth(q);
        String email = q.str("email");
        if (email.isEmpty()) {
            return reply(400, msg("email is required"));
        }
        for (Account other : accounts.values()) {
            if (other != a && email.equalsIgnoreCase(other.email)) {
                return reply(403, msg("email bound to another account"));
            }
        }
        a.email = email;
        System.out.println("[backend] bound email " + email + " to " + a.name);
        return reply(200, msg("bound"));
    }

    private Reply bindThird(Request q, String type) {
        Account a = auth(q);
        String key = type + ":" + q.str("openid");
        if (q.str("openid").isEmpty()) {
            return reply(400, msg("openid is required"));
        }
        for (Account other : accounts.values()) {
            if (other != a && other.thirdParty.contains(key)) {
                return reply(403, msg("bound to another account"));
            }
        }
        a.thirdParty.add(key);
        return reply(200, msg("bound"));
    }

    private Reply questionShow(Request q) {
        Account a = auth(q);
        if (a.question == null) {
            return reply(404, msg("no safety question set"));
        }
        return reply(200, obj("number", a.question));
    }

    private Reply questionSet(Request q) {
        Account a = auth(q);
        a.question = q.str("number");
        return reply(200, msg("set"));
    }

    private Reply safetyPasswordUpdate(Request q) {
        Account a = auth(q);
        a.safetyPassword = q.str("newPassword");
        return reply(200, msg("set"));
    }

    private Reply safetyPasswordCheck(Request q) {
        Account a = auth(q);
        if (a.safetyPassword == null || !a.safetyPassword.equalsIgnoreCase(q.str("password"))) {
            return reply(403, msg("safety password error"));
        }
        return reply(200, msg("ok"));
    }

    private Reply pushSwitchShow(Request q) {
        Account a = auth(q);
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : a.pushSwitch.entrySet()) {
            o.addProperty(e.getKey(), e.getValue());
        }
        o.addProperty("bindtel", a.bindtel);
        return reply(200, o);
    }

    private Reply pushSwitchUpdate(Request q) {
        Account a = auth(q);
        String object = q.str("object");
        if (!a.pushSwitch.containsKey(object)) {
            return reply(400, msg("no such switch"));
        }
        a.pushSwitch.put(object, q.str("state"));
        return reply(200, msg("updated"));
    }

    private Reply tel2Add(Request q) {
        Account a = auth(q);
        String tel = takeCode(a, "tel2", q.str("code"));
        if (tel == null) {
            return reply(401, msg("Checksum error"));
        }
        a.pushSwitch.put("Relation_tel", tel);
        return reply(200, msg("bound"));
    }

    private Reply tel2Delete(Request q) {
        Account a = auth(q);
        a.pushSwitch.put("Relation_tel", "");
        return reply(200, msg("deleted"));
    }

    /** Sets an alarm-notice email (object Relation_mail1..5). */
    private Reply noticeEmailSet(Request q) {
        Account a = auth(q);
        String object = q.str("object");
        String email = q.str("email");
        if (!object.startsWith("Relation_mail") || !a.pushSwitch.containsKey(object) || email.isEmpty()) {
            return reply(400, msg("object and email are required"));
        }
        for (Map.Entry<String, String> e : a.pushSwitch.entrySet()) {
            if (!e.getKey().equals(object) && e.getKey().startsWith("Relation_mail") && email.equalsIgnoreCase(e.getValue())) {
                return reply(403, msg("email already set"));
            }
        }
        a.pushSwitch.put(object, email);
        a.pushSwitch.put("Relation_mail_type_" + object.substring("Relation_mail".length()), "1");
        System.out.println("[backend] alarm notice email " + email + " set for " + a.name);
        return reply(200, msg("set"));
    }

    private Reply noticeEmailDelete(Request q) {
        Account a = auth(q);
        String object = q.str("object");
        if (!object.startsWith("Relation_mail") || !a.pushSwitch.containsKey(object)) {
            return reply(400, msg("no such object"));
        }
        a.pushSwitch.put(object, "");
        a.pushSwitch.put("Relation_mail_type_" + object.substring("Relation_mail".length()), "");
        return reply(200, msg("deleted"));
    }

    // ------------------------------------------------------------------------------------------
    // Devices

    /**
     * /device/add (device id in "uid") and /device/v2/add (in "did"). 403: this account holds the
     * device already; 550 with the owner's userid: a dual-authentication device another account
     * owns.
     */
    private Reply deviceAdd(Request q) {
        Account a = auth(q);
        String did = q.str("did").isEmpty() ? q.str("uid") : q.str("did");
        if (did.isEmpty()) {
            return reply(400, msg("device id is required"));
        }
        if (a.devices.containsKey(did)) {
            return reply(403, msg("device exists"));
        }
        DeviceData d = deviceData.get(did);
        String doubleCheck = q.str("doubleCheck");
        if (d != null && !doubleCheck.isEmpty() && !d.doubleCheck.isEmpty() && !d.doubleCheck.equals(a.userid)) {
            return reply(550, obj("msg", "device has another owner", "userid", d.doubleCheck));
        }
        if (d == null) {
            d = new DeviceData(a.userid, doubleCheck);
            deviceData.put(did, d);
        }
        JsonObject info = new JsonObject();
        for (Map.Entry<String, JsonElement> e : q.body.entrySet()) {
            if (!e.getKey().matches("authkey|userid|did|uid|type|doubleCheck")) {
                info.add(e.getKey(), e.getValue());
            }
        }
        if (!info.has("nickname")) {
            info.addProperty("nickname", q.str("name"));
        }
        if (!info.has("name")) {
            info.addProperty("name", info.get("nickname").getAsString());
        }
        if (!info.has("from") || q.str("from").isEmpty()) {
            info.addProperty("from", d.owner);
        }
        Entry entry = new Entry(did, q.str("type"), info, d.doubleCheck);
        a.devices.put(did, entry);
        a.deviceMark++;
        return reply(200, obj("did", did, "device_mark", String.valueOf(a.deviceMark),
                "activation_time", d.activationTime));
    }

    private Reply deviceShow(Request q) {
        Account a = auth(q);
        JsonArray list = new JsonArray();
        for (Entry e : a.devices.values()) {
            list.add(e.json());
        }
        return reply(200, list);
    }

    /** /device/update: sets info[key] = value ("name" also sets the nickname shown). */
    private Reply deviceUpdate(Request q) {
        Account a = auth(q);
        Entry e = a.devices.get(q.str("uid"));
        if (e == null) {
            return reply(404, msg("no such device"));
        }
        String key = q.str("key");
        if (key.isEmpty()) {
            return reply(400, msg("key is required"));
        }
        e.info.addProperty(key, q.str("value"));
        if (key.equals("name")) {
            e.info.addProperty("nickname", q.str("value"));
        }
        a.deviceMark++;
        return reply(200, obj("device_mark", String.valueOf(a.deviceMark)));
    }

    /** /device/v2/update: merges "info" into the device's info. */
    private Reply deviceUpdateV2(Request q) {
        Account a = auth(q);
        Entry e = a.devices.get(q.str("did"));
        if (e == null) {
            return reply(404, msg("no such device"));
        }
        JsonElement info = q.body.get("info");
        if (info == null || !info.isJsonObject()) {
            return reply(400, msg("info is required"));
        }
        for (Map.Entry<String, JsonElement> f : info.getAsJsonObject().entrySet()) {
            e.info.add(f.getKey(), f.getValue());
        }
        if (info.getAsJsonObject().has("nickname")) {
            e.info.add("name", info.getAsJsonObject().get("nickname"));
        }
        a.deviceMark++;
        return reply(200, obj("device_mark", String.valueOf(a.deviceMark)));
    }

    private Reply deviceDelete(Request q) {
        Account a = auth(q);
        String did = q.str("did").isEmpty() ? q.str("uid") : q.str("did");
        if (!a.devices.containsKey(did)) {
            return reply(404, msg("no such device"));
        }
        removeHolder(a, did);
        return reply(200, obj("device_mark", String.valueOf(a.deviceMark)));
    }

    /** Takes did off a's list; when the owner leaves, the next holder owns it. */
    private void removeHolder(Account a, String did) {
        a.devices.remove(did);
        a.deviceMark++;
        DeviceData d = deviceData.get(did);
        List<Account> holders = holders(did);
        if (holders.isEmpty()) {
            deviceData.remove(did);
        } else if (d != null && d.owner.equals(a.userid)) {
            d.owner = holders.get(0).userid;
        }
    }

    private List<Account> holders(String did) {
        List<Account> list = new ArrayList<>();
        for (Account each : accounts.values()) {
            if (each.devices.containsKey(did)) {
                list.add(each);
            }
        }
        return list;
    }

    private Reply devicePublic(Request q) {
        Account a = auth(q);
        Entry e = a.devices.get(q.str("did"));
        if (e == null) {
            return reply(404, msg("no such device"));
        }
        JsonObject o = e.json();
        o.addProperty("activation_time", deviceData.get(e.did).activationTime);
        return reply(200, o);
    }

    private Reply d1Show(Request q) {
        Account a = auth(q);
        if (!a.devices.containsKey(q.str("uid"))) {
            return reply(550, msg("permission denied"));
        }
        DeviceData d = deviceData.get(q.str("uid"));
        return reply(200, obj("pushState", d.pushState, "removeState", d.removeState, "lowPower", d.lowPower));
    }

    private Reply d1Update(Request q) {
        Account a = auth(q);
        if (!a.devices.containsKey(q.str("uid"))) {
            return reply(550, msg("permission denied"));
        }
        DeviceData d = deviceData.get(q.str("uid"));
        d.pushState = q.str("pushState");
        d.removeState = q.str("removeState");
        d.lowPower = q.str("lowPower");
        return reply(200, msg("updated"));
    }

    /** The accounts holding a device: {id, realname, avatar} (D1) or userids (v2). */
    private Reply deviceUsers(Request q, boolean d1) {
        Account a = auth(q);
        String did = d1 ? q.str("uid") : q.str("did");
        if (!a.devices.containsKey(did)) {
            return reply(550, msg("permission denied"));
        }
        JsonArray list = new JsonArray();
        for (Account each : holders(did)) {
            if (d1) {
                list.add(obj("id", each.userid, "name", each.name, "realname", each.realname, "avatar", each.avatar));
            } else {
                list.add(each.userid);
            }
        }
        return reply(200, list);
    }

    /** Takes del_userid off the device: any holder may leave it, only its owner may remove others (550). */
    private Reply deviceUserDelete(Request q) {
        Account a = auth(q);
        String did = q.str("did").isEmpty() ? q.str("uid") : q.str("did");
        String delUserid = q.str("del_userid");
        if (!a.devices.containsKey(did)) {
            return reply(404, msg("no such device"));
        }
        if (!delUserid.equals(a.userid) && !deviceData.get(did).owner.equals(a.userid)) {
            return reply(550, msg("only the owner may remove other users"));
        }
        Account other = accounts.get(delUserid);
        if (other == null || !other.devices.containsKey(did)) {
            return reply(404, msg("no such user on this device"));
        }
        removeHolder(other, did);
        return reply(200, msg("removed"));
    }

    private Reply shareGenerate(Request q) {
        Account a = auth(q);
        String did = q.str("did");
        if (!a.devices.containsKey(did)) {
            return reply(404, msg("no such device"));
        }
        ShareCode s = new ShareCode();
        s.did = did;
        s.from = a.userid;
        s.type = q.str("deviceType");
        s.name = q.str("name");
        s.password = q.str("password");
        s.issued = System.currentTimeMillis();
        String code;
        do {
            code = digits(8);
        } while (shareCodes.containsKey(code));
        shareCodes.put(code, s);
        lastCode = code;
        System.out.println("[backend] share code for " + did + " from " + a.name + ": " + code);
        return reply(200, obj("code", code));
    }

    /** Adds the device of a share code: 404 unknown or expired code, 403 device held already. */
    private Reply shareAdd(Request q) {
        Account a = auth(q);
        ShareCode s = shareCodes.get(q.str("code"));
        if (s == null || System.currentTimeMillis() - s.issued > CODE_LIFE_MS || !deviceData.containsKey(s.did)) {
            return reply(404, msg("share code expired"));
        }
        if (a.devices.containsKey(s.did)) {
            return reply(403, msg("device exists"));
        }
        DeviceData d = deviceData.get(s.did);
        JsonObject info = obj("nickname", s.name, "name", s.name, "password", s.password, "from", s.from);
        a.devices.put(s.did, new Entry(s.did, s.type, info, d.doubleCheck));
        a.deviceMark++;
        return reply(200, obj("did", s.did, "device_mark", String.valueOf(a.deviceMark)));
    }

    /** The /2 API: {ret, errcode} in the body. */
    private Reply partAdd(Request q) {
        Account a = authByKey(q);
        if (a == null) {
            return reply(200, obj("ret", 0, "errcode", 4052));
        }
        JsonObject part = obj("name", q.str("name"), "type", q.str("type"), "mum", q.str("mum"),
                "libid", q.str("libid"), "mac", q.str("mac"), "uid", q.str("uid"));
        parts.computeIfAbsent(q.str("uid"), k -> new ArrayList<>()).add(part);
        return reply(200, obj("ret", 1, "errcode", 0));
    }

    private Reply partShow(Request q) {
        Account a = authByKey(q);
        if (a == null) {
            return reply(200, obj("ret", 0, "errcode", 4052));
        }
        JsonArray list = new JsonArray();
        for (JsonObject part : parts.getOrDefault(q.str("uid"), new ArrayList<>())) {
            list.add(part);
        }
        return reply(200, obj("ret", 1, "errcode", 0, "list", list));
    }

    /** What a camera configured by sound left under the app's key; no camera reports here. */
    private Reply helloQuery(Request q) {
        String value = hello.get(q.str("key"));
        if (value == null) {
            return reply(404, msg("nothing reported"));
        }
        return reply(200, obj("value", value));
    }

    private Reply helloConfirm(Request q) {
        hello.remove(q.str("key"));
        return reply(200, msg("ok"));
    }

    // ------------------------------------------------------------------------------------------
    // Push and alarm logs

    private Reply pushInit(Request q) {
        return reply(200, obj("ip", "127.0.0.1", "port", 1883, "token", hex(16)));
    }

    private Reply pushToken(Request q) {
        Account a = auth(q);
        for (Map.Entry<String, JsonElement> e : q.body.entrySet()) {
            if (e.getKey().startsWith("push_token") || e.getKey().equals("object")) {
                a.pushTokens.put(e.getKey(), q.str(e.getKey()));
            }
        }
        return reply(200, msg("saved"));
    }

    /**
     * The device side of the alarm logs (a camera's alarm report); the app itself never calls it.
     * Body: {"uid": device id, "date": yyyyMMddHHmmss (default now), and any of the log fields the
     * app reads: type, cnum, dz, newdz, fileid, tfcard, cover, d009_id; "files":
     * [{file_Type, file_name}] and "url" for the picture lookups}. Missing fields are given as "", but
     * cover and d009_id only when sent: the app takes a log that has a cover as one with a picture.
     */
    private Reply logAdd(Request q) {
        String uid = q.str("uid");
        if (uid.isEmpty()) {
            return reply(400, msg("uid is required"));
        }
        JsonObject log = q.body.deepCopy();
        if (q.str("date").isEmpty()) {
            log.addProperty("date", format(LOG_TIME, new Date()));
        }
        for (String key : new String[]{"type", "cnum", "dz", "newdz", "fileid", "tfcard"}) {
            if (!log.has(key)) {
                log.addProperty(key, "");
            }
        }
        logs.computeIfAbsent(uid, k -> new ArrayList<>()).add(log);
        return reply(200, obj("count", logs.get(uid).size()));
    }

    /** {uid: {"DD": count}} for the month "yyyy-MM" over the account's devices. */
    private Reply logSummary(Request q) {
        Account a = auth(q);
        String month = q.str("date").replace("-", "");
        JsonObject summary = new JsonObject();
        for (String uid : a.devices.keySet()) {
            TreeMap<String, Integer> days = new TreeMap<>();
            for (JsonObject log : logs.getOrDefault(uid, new ArrayList<>())) {
                String date = str(log, "date");
                if (date.length() >= 8 && date.startsWith(month)) {
                    days.merge(date.substring(6, 8), 1, Integer::sum);
                }
            }
            if (!days.isEmpty()) {
                JsonObject o = new JsonObject();
                for (Map.Entry<String, Integer> e : days.entrySet()) {
                    o.addProperty(e.getKey(), String.valueOf(e.getValue()));
                }
                summary.add(uid, o);
            }
        }
        return reply(200, summary);
    }

    /** The logs of device uid on day "yyyy-MM-dd". */
    private Reply logShow(Request q) {
        Account a = auth(q);
        String uid = q.str("uid");
        if (!a.devices.containsKey(uid)) {
            return reply(200, new JsonArray());
        }
        String day = q.str("date").replace("-", "");
        JsonArray list = new JsonArray();
        for (JsonObject log : logs.getOrDefault(uid, new ArrayList<>())) {
            if (str(log, "date").startsWith(day)) {
                JsonObject o = log.deepCopy();
                o.remove("files");
                o.remove("url");
                list.add(o);
            }
        }
        return reply(200, list);
    }

    /** Deletes the logs of device uid whose time in seconds is in "mark". */
    private Reply logDelete(Request q) {
        Account a = auth(q);
        String uid = q.str("uid");
        if (!a.devices.containsKey(uid)) {
            return reply(404, msg("no such device"));
        }
        Set<String> marks = new HashSet<>();
        JsonElement mark = q.body.get("mark");
        if (mark != null && mark.isJsonArray()) {
            for (JsonElement m : mark.getAsJsonArray()) {
                marks.add(m.getAsString());
            }
        }
        int removed = 0;
        for (Iterator<JsonObject> it = logs.getOrDefault(uid, new ArrayList<>()).iterator(); it.hasNext(); ) {
            Date time = parse(LOG_TIME, str(it.next(), "date"));
            if (time != null && marks.contains(String.valueOf(time.getTime() / 1000))) {
                it.remove();
                removed++;
            }
        }
        return reply(200, obj("count", removed));
    }

    /** The files of the log with this fileid, [] when none. */
    private Reply logFiles(Request q) {
        auth(q);
        JsonObject log = logWith("fileid", q.str("fileid"));
        JsonElement files = log == null ? null : log.get("files");
        return reply(200, files != null && files.isJsonArray() ? files : new JsonArray());
    }

    /** The picture address of the doorbell log with this file id (its "tfcard" or "fileid"). */
    private Reply logImageUrl(Request q) {
        auth(q);
        String fileid = q.str("fileid");
        JsonObject log = logWith("fileid", fileid);
        if (log == null) {
            log = logWith("tfcard", fileid);
        }
        if (log == null || str(log, "url").isEmpty()) {
            return reply(404, msg("no picture"));
        }
        return reply(200, obj("url", str(log, "url")));
    }

    private JsonObject logWith(String key, String value) {
        if (value.isEmpty()) {
            return null;
        }
        for (List<JsonObject> list : logs.values()) {
            for (JsonObject log : list) {
                if (str(log, key).endsWith(value)) {
                    return log;
                }
            }
        }
        return null;
    }

    /**
     * The logs of device uid whose kind (dz) is "type", from startTime to before endTime (seconds; a bound
     * not sent is open), in the face search's form: date in seconds, payload the log's own or its did,
     * fileid and time.
     */
    private Reply logSearch(Request q) {
        Account a = auth(q);
        String uid = q.str("uid");
        JsonArray list = new JsonArray();
        if (!a.devices.containsKey(uid)) {
            return reply(200, list);
        }
        String from = q.str("startTime");
        String to = q.str("endTime");
        if (!from.matches("\\d*") || !to.matches("\\d*")) {
            return reply(400, msg("startTime and endTime are seconds"));
        }
        long start = from.isEmpty() ? 0 : Long.parseLong(from);
        long end = to.isEmpty() ? Long.MAX_VALUE : Long.parseLong(to);
        for (JsonObject log : logs.getOrDefault(uid, new ArrayList<>())) {
            Date time = parse(LOG_TIME, str(log, "date"));
            long seconds = time == null ? -1 : time.getTime() / 1000;
            if (str(log, "dz").equals(q.str("type")) && seconds >= start && seconds < end) {
                JsonObject o = log.deepCopy();
                o.remove("files");
                o.remove("url");
                o.addProperty("date", String.valueOf(seconds));
                String payload = str(log, "payload");
                o.addProperty("payload", !payload.isEmpty() ? payload
                        : obj("did", uid, "fileid", str(log, "fileid"), "time", String.valueOf(seconds)).toString());
                list.add(o);
            }
        }
        return reply(200, list);
    }

    // ------------------------------------------------------------------------------------------
    // Plans, orders, cards

    /** The cloud-storage area of a device of the account: this server, and no licence key (nothing is bought). */
    private Reply areaShow(Request q) {
        Account a = auth(q);
        if (!a.devices.containsKey(q.str("uid"))) {
            return reply(404, msg("no such device"));
        }
        return reply(200, obj("url", q.base, "licenseKey", ""));
    }

    private Reply tryoutStatus(Request q) {
        return reply(200, obj("isTryout", false, "info", obj("isExpiration", "1", "expirationTime", "")));
    }

    /** Records an order; it stays unpaid. */
    private Reply order(Request q) {
        String id = "O" + format(LOG_TIME, new Date()) + digits(4);
        JsonObject order = q.body.deepCopy();
        order.addProperty("orderID", id);
        order.addProperty("status", "unpaid");
        orders.put(id, order);
        return reply(200, obj("orderID", id, "status", "unpaid"));
    }

    private Reply cardAdd(Request q) {
        auth(q);
        String cNo = q.str("cNo");
        if (cNo.isEmpty()) {
            return reply(400, msg("cNo is required"));
        }
        cards.put(cNo, obj("msisdn", cNo, "operator", q.str("operator"), "cState", "0", "lPFlow", 0));
        return reply(200, msg("added"));
    }

    private Reply cardShow(Request q) {
        auth(q);
        JsonObject card = cards.get(q.str("cNo"));
        return card == null ? reply(404, msg("no such card")) : reply(200, card);
    }

    // ------------------------------------------------------------------------------------------
    // Private resources (voice files) and tokens

    /**
     * A voice upload ("type": "voice", "payload": {name, saveTime}) gets an upload address and its
     * token; a device ("uid" or "object") gets its resource token.
     */
    private Reply resourceToken(Request q) {
        Account a = auth(q);
        if (q.str("type").equals("voice")) {
            JsonObject payload = parseObject(q.str("payload"));
            Upload u = new Upload();
            u.userid = a.userid;
            u.name = str(payload, "name");
            u.time = str(payload, "saveTime");
            u.payload = q.str("payload");
            String token = hex(16);
            uploads.put(token, u);
            return reply(200, obj("url", q.base + "/resources/private/upload", "access_token", token));
        }
        String did = q.str("uid").isEmpty() ? q.str("object") : q.str("uid");
        String token = deviceTokens.computeIfAbsent(did, k -> hex(16));
        return reply(200, obj("access_token", token));
    }

    /** The upload address a voice token names: a form with "token" and "file". */
    private Reply resourceUpload(Request q) {
        Map<String, Part> form = q.multipart();
        Part token = form.get("token");
        Part file = form.get("file");
        Upload u = token == null ? null : uploads.remove(new String(token.data, StandardCharsets.UTF_8));
        if (u == null || file == null) {
            return reply(401, msg("token or file missing"));
        }
        Account a = accounts.get(u.userid);
        if (a == null) {
            return reply(404, msg("no such account"));
        }
        String name = u.name.isEmpty() ? file.filename : u.name;
        Resource r = new Resource();
        r.name = name;
        r.type = "voice";
        r.time = u.time.isEmpty() ? String.valueOf(System.currentTimeMillis()) : u.time;
        r.payload = u.payload;
        r.data = file.data;
        a.resources.put(name, r);
        return reply(200, obj("name", name));
    }

    private Reply resourceShow(Request q) {
        Account a = auth(q);
        String type = q.str("type");
        JsonArray list = new JsonArray();
        for (Resource r : a.resources.values()) {
            if (type.isEmpty() || type.equals(r.type)) {
                list.add(obj("name", r.name, "url", q.base + "/resources/file/" + a.userid + "/" + r.name,
                        "time", r.time, "type", r.type, "payload", r.payload));
            }
        }
        return reply(200, list);
    }

    private Reply resourceDelete(Request q) {
        Account a = auth(q);
        if (a.resources.remove(q.str("name")) == null) {
            return reply(404, msg("no such resource"));
        }
        return reply(200, msg("deleted"));
    }

    /** GET /resources/file/<userid>/<name>: the stored file. */
    private Reply resourceFile(Request q) {
        String rest = q.path.substring("/resources/file/".length());
        int slash = rest.indexOf('/');
        Account a = slash < 0 ? null : accounts.get(rest.substring(0, slash));
        Resource r = a == null ? null : a.resources.get(rest.substring(slash + 1));
        if (r == null) {
            return reply(404, msg("no such file"));
        }
        Reply reply = new Reply(200, r.data);
        reply.contentType = "application/octet-stream";
        return reply;
    }

    /** The public voices this server holds: the names in its data file server/public-voices.txt, one a line. */
    private static List<String> publicVoiceNames() {
        List<String> names = new ArrayList<>();
        try (java.io.InputStream in = BackendServer.class.getResourceAsStream("public-voices.txt")) {
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\\R")) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    names.add(line.trim());
                }
            }
        } catch (IOException | NullPointerException e) {
            System.out.println("[backend] no public voices: " + e);
        }
        return names;
    }

    /** {"version", "list": [{name, url}]} of the public voices, as the voice list reads them. */
    private Reply publicVoices(Request q) {
        JsonArray list = new JsonArray();
        for (String name : publicVoiceNames()) {
            list.add(obj("name", name, "url", q.base + "/resources/public/file/" + name.replace(" ", "%20") + ".wav"));
        }
        return reply(200, obj("version", "1", "list", list));
    }

    /**
     * GET /resources/public/file/<name>.wav: the public voice, 0.3 s of silence (8 kHz 16-bit mono PCM WAV), served as
     * a web server serves a file: it accepts byte ranges, and a Range of one part (bytes=a-b, a-, -n) gets 206 with
     * that part and its Content-Range, or 416 when it starts past the end; any other Range gets the whole file.
     */
    private Reply publicVoiceFile(Request q) {
        String file = q.path.substring("/resources/public/file/".length());
        if (!file.endsWith(".wav") || !publicVoiceNames().contains(file.substring(0, file.length() - 4))) {
            return reply(404, msg("no such file"));
        }
        int data = 4800;
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + data).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + data).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2)
                .putShort((short) 16).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(data);
        Reply reply = new Reply(200, wav.array());
        reply.contentType = "audio/wav";
        reply.headers.put("Accept-Ranges", "bytes");
        java.util.regex.Matcher range = java.util.regex.Pattern.compile("bytes=(\\d{0,18})-(\\d{0,18})").matcher(q.header("Range").trim());
        if (!range.matches() || range.group(1).isEmpty() && range.group(2).isEmpty()) {
            return reply;
        }
        String from = range.group(1);
        String to = range.group(2);
        long size = reply.body.length;
        long first = from.isEmpty() ? Math.max(0, size - Long.parseLong(to)) : Long.parseLong(from);
        long last = from.isEmpty() || to.isEmpty() ? size - 1 : Long.parseLong(to);
        if (!from.isEmpty() && !to.isEmpty() && last < first) {
            return reply; // a range that ends before it starts is no range: the whole file
        }
        if (first >= size) {
            Reply none = new Reply(416, new byte[0]);
            none.headers.put("Content-Range", "bytes */" + size);
            return none;
        }
        last = Math.min(last, size - 1);
        Reply part = new Reply(206, java.util.Arrays.copyOfRange(reply.body, (int) first, (int) last + 1));
        part.contentType = reply.contentType;
        part.headers.putAll(reply.headers);
        part.headers.put("Content-Range", "bytes " + first + "-" + last + "/" + size);
        return part;
    }

    // ------------------------------------------------------------------------------------------
    // Preset pictures (slots of a device)

    /** An address to PUT the picture of the device's slot "position" to. */
    private Reply presetToken(Request q) {
        Account a = auth(q);
        String did = q.str("did");
        if (!a.devices.containsKey(did)) {
            return reply(404, msg("no such device"));
        }
        String token = hex(16);
        presetUploads.put(token, did + "/" + q.str("position"));
        return reply(200, obj("url", q.base + "/D001/upload/" + token));
    }

    /** PUT /D001/upload/<token>: the picture for the slot the token was given for. */
    private Reply presetUpload(Request q) {
        String slot = presetUploads.remove(q.path.substring("/D001/upload/".length()));
        if (slot == null) {
            return reply(401, msg("no such upload token"));
        }
        int slash = slot.indexOf('/');
        presets.computeIfAbsent(slot.substring(0, slash), k -> new TreeMap<>()).put(slot.substring(slash + 1), q.raw);
        return reply(200, msg("stored"));
    }

    /** {"list": [{position, url}]} of the device's stored pictures. */
    private Reply presetShow(Request q) {
        Account a = auth(q);
        String did = q.str("did");
        if (!a.devices.containsKey(did)) {
            return reply(404, msg("no such device"));
        }
        JsonArray list = new JsonArray();
        for (String position : presets.getOrDefault(did, new TreeMap<>()).keySet()) {
            list.add(obj("position", Integer.valueOf(position), "url", q.base + "/D001/file/" + did + "/" + position));
        }
        return reply(200, obj("list", list));
    }

    private Reply presetDelete(Request q) {
        Account a = auth(q);
        String did = q.str("did");
        if (!a.devices.containsKey(did)) {
            return reply(404, msg("no such device"));
        }
        presets.getOrDefault(did, new TreeMap<>()).remove(q.str("position"));
        return reply(200, msg("deleted"));
    }

    /** GET /D001/file/<did>/<position>: the stored picture. */
    private Reply presetFile(Request q) {
        String rest = q.path.substring("/D001/file/".length());
        int slash = rest.indexOf('/');
        byte[] data = slash < 0 ? null : presets.getOrDefault(rest.substring(0, slash), new TreeMap<>()).get(rest.substring(slash + 1));
        if (data == null) {
            return reply(404, msg("no such picture"));
        }
        Reply reply = new Reply(200, data);
        reply.contentType = "image/jpeg";
        return reply;
    }

    // ------------------------------------------------------------------------------------------
    // The hotspot device's web server

    /** A CGI answer of the hotspot device ("var key=value;" lines) for its login admin / 888888. */
    private Reply cgi(Request q, String text) {
        if (hotspot == null) {
            return reply(404, msg("no device hotspot here"));
        }
        if (!q.str("loginuse").equals("admin") || !q.str("loginpas").equals("888888")) {
            text = "var result=\"Auth Failed\";\r\n";
        }
        Reply reply = new Reply(200, text.getBytes(StandardCharsets.UTF_8));
        reply.contentType = "text/plain";
        return reply;
    }

    // ------------------------------------------------------------------------------------------
    // Sign-in check

    /**
     * The account of the request's authkey (and userid, when sent). Otherwise 401: with the
     * client name, uuid and time of the account's current session when it signed in elsewhere.
     */
    private Account auth(Request q) {
        String authkey = q.str("authkey");
        String userid = q.str("userid");
        String holder = sessions.get(authkey);
        if (holder != null && (userid.isEmpty() || userid.equals(holder))) {
            return accounts.get(holder);
        }
        Account a = accounts.get(userid);
        if (a != null && a.session != null) {
            throw new Refusal(reply(401, obj("msg", "signed in on another client",
                    "client_name", a.session.clientName, "client_uuid", a.session.clientUuid,
                    "last_time", a.session.time)));
        }
        throw new Refusal(reply(401, msg("authkey invalid")));
    }

    private Account authByKey(Request q) {
        String holder = sessions.get(q.str("authkey"));
        return holder == null ? null : accounts.get(holder);
    }

    // ------------------------------------------------------------------------------------------
    // HTTP

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        try {
            Request q = new Request(ex, path, ex.getRequestBody().readAllBytes());
            Route route = routes.get(path);
            if (route == null) {
                route = prefixRoute(path);
            }
            if (route == null) {
                r = reply(404, msg("no such endpoint"));
            } else {
                synchronized (lock) {
                    try {
                        r = route.on(q);
                    } catch (Refusal refusal) {
                        r = refusal.reply;
                    }
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            r = reply(500, msg(String.valueOf(e)));
        }
        System.out.println("[backend] " + ex.getRequestMethod() + " " + path + " -> " + r.status);
        ex.getResponseHeaders().set("Content-Type", r.contentType);
        r.headers.forEach(ex.getResponseHeaders()::set);
        // HEAD: the headers of the GET, its Content-Length among them, and no body
        boolean head = ex.getRequestMethod().equals("HEAD");
        if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(r.body.length));
        }
        ex.sendResponseHeaders(r.status, head || r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) {
                out.write(r.body);
            }
        }
        ex.close();
    }

    private static Reply reply(int status, JsonElement body) {
        return new Reply(status, body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject msg(String text) {
        return obj("msg", text);
    }

    /** A JSON object of key, value pairs (strings, numbers, booleans or JSON). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            JsonElement e;
            if (v == null) {
                e = JsonNull.INSTANCE;
            } else if (v instanceof JsonElement) {
                e = (JsonElement) v;
            } else if (v instanceof Number) {
                e = new JsonPrimitive((Number) v);
            } else if (v instanceof Boolean) {
                e = new JsonPrimitive((Boolean) v);
            } else {
                e = new JsonPrimitive(String.valueOf(v));
            }
            o.add((String) kv[i], e);
        }
        return o;
    }

    /** A member as text: "" when absent or null, the JSON text of arrays and objects. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonObject parseObject(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern).format(date);
    }

    private static Date parse(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    private interface Route {
        Reply on(Request q);
    }

    private static final class Reply {
        final int status;
        final byte[] body;
        String contentType = "application/json; charset=utf-8";
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, byte[] body) {
            this.status = status;
            this.body = body;
        }
    }

    private static final class Refusal extends RuntimeException {
        final Reply reply;

        Refusal(Reply reply) {
            super(null, null, false, false);
            this.reply = reply;
        }
    }

    private static final class Request {
        final String path;
        final byte[] raw;
        final JsonObject body;
        final String base;
        private final HttpExchange ex;

        Request(HttpExchange ex, String path, byte[] raw) {
            this.ex = ex;
            this.path = path;
            this.raw = raw;
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            this.body = text.startsWith("{") ? parseObject(text) : queryOf(ex.getRequestURI().getRawQuery());
            String host = ex.getRequestHeaders().getFirst("Host");
            this.base = "http://" + (host == null ? "127.0.0.1:" + ex.getLocalAddress().getPort() : host);
        }

        String str(String key) {
            return BackendServer.str(body, key);
        }

        String header(String name) {
            String v = ex.getRequestHeaders().getFirst(name);
            return v == null ? "" : v;
        }

        private static JsonObject queryOf(String query) {
            JsonObject o = new JsonObject();
            if (query != null) {
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        o.addProperty(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                                URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                    }
                }
            }
            return o;
        }

        /** The parts of a multipart/form-data body, by name. */
        Map<String, Part> multipart() {
            Map<String, Part> parts = new HashMap<>();
            String type = header("Content-Type");
            int at = type.indexOf("boundary=");
            if (at < 0) {
                return parts;
            }
            byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(raw, boundary, 0);
            while (pos >= 0) {
                int start = pos + boundary.length;
                if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') {
                    break;
                }
                int headersEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(raw, boundary, start);
                if (headersEnd < 0 || next < 0) {
                    break;
                }
                String headers = new String(raw, start, headersEnd - start, StandardCharsets.UTF_8);
                Part part = new Part();
                part.name = attribute(headers, "name");
                part.filename = attribute(headers, "filename");
                int dataEnd = next - 2;                       // the CRLF before the boundary
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                data.write(raw, headersEnd + 4, Math.max(0, dataEnd - headersEnd - 4));
                part.data = data.toByteArray();
                parts.put(part.name, part);
                pos = next;
            }
            return parts;
        }

        private static String attribute(String headers, String name) {
            int at = headers.indexOf(" " + name + "=\"");
            if (at < 0) {
                at = headers.indexOf(";" + name + "=\"");
            }
            if (at < 0) {
                return "";
            }
            int start = at + name.length() + 3;
            int end = headers.indexOf('"', start);
            return end < 0 ? "" : headers.substring(start, end);
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }

    private static final class Part {
        String name;
        String filename;
        byte[] data;
    }

    // ------------------------------------------------------------------------------------------
    // Store records

    private static final class Account {
        final String userid;
        final String name;
        String password;                       // MD5, as the app sends it; "" for third-party accounts
        String realname = "";
        String avatar = "";
        String email = "";
        String bindtel = "";
        String question;                       // safety question number, null until set
        String safetyPassword;                 // MD5 of the safety answer
        int deviceMark;
        Session session;
        final Set<String> thirdParty = new HashSet<>();                   // "type:openid"
        final Map<String, Entry> devices = new LinkedHashMap<>();         // did -> this account's entry
        final Map<String, String> pushTokens = new HashMap<>();
        final Map<String, String> pushSwitch = new LinkedHashMap<>();
        final Map<String, Resource> resources = new LinkedHashMap<>();

        Account(String userid, String name, String password) {
            this.userid = userid;
            this.name = name;
            this.password = password;
            pushSwitch.put("app_open", "1");
            pushSwitch.put("email_open", "0");
            pushSwitch.put("tel_open", "0");
            pushSwitch.put("Relation_tel", "");
            for (int i = 1; i <= 5; i++) {
                pushSwitch.put("Relation_mail" + i, "");
                pushSwitch.put("Relation_mail_type_" + i, "");
            }
        }

        List<String> bindings() {
            List<String> list = new ArrayList<>();
            for (String key : thirdParty) {
                list.add(key.substring(0, key.indexOf(':')));
            }
            return list;
        }
    }

    private static final class Session {
        String authkey;
        String clientUuid;
        String clientName;
        String time;
    }

    /** One account's entry for a device, as the device list shows it. */
    private static final class Entry {
        final String did;
        final String type;
        final JsonObject info;
        final String doubleCheck;
        final String time;

        Entry(String did, String type, JsonObject info, String doubleCheck) {
            this(did, type, info, doubleCheck, new Date());
        }

        Entry(String did, String type, JsonObject info, String doubleCheck, Date added) {
            this.did = did;
            this.type = type;
            this.info = info;
            this.doubleCheck = doubleCheck;
            this.time = format(ISO, added);
        }

        JsonObject json() {
            JsonObject o = obj("did", did, "type", type, "info", info.deepCopy(), "time", time);
            if (!doubleCheck.isEmpty()) {
                o.addProperty("doubleCheck", doubleCheck);
            }
            return o;
        }
    }

    /** What the holders of a device share: its owner, activation, doorbell switches. */
    private static final class DeviceData {
        String owner;
        final String doubleCheck;              // the dual-authentication owner's userid, or ""
        final String activationTime = format(SHOWN, new Date());
        String pushState = "1";
        String removeState = "0";
        String lowPower = "0";

        DeviceData(String owner, String doubleCheck) {
            this.owner = owner;
            this.doubleCheck = doubleCheck;
        }
    }

    private static final class Code {
        String code;
        String value;
        long issued;
    }

    private static final class ShareCode {
        String did;
        String from;
        String type;
        String name;
        String password;
        long issued;
    }

    private static final class Upload {
        String userid;
        String name;
        String time;
        String payload;
    }

    private static final class Resource {
        String name;
        String type;
        String time;
        String payload;
        byte[] data;
    }
}
