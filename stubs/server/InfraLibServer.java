/*
 * Stand-in for the infrared code library server, which cannot be had here: a small TCP server that
 * speaks the framing com.mirobex.infrasevercheck.InfraTcpClient speaks (0x01 0x02, the frame's
 * length in 4 bytes, a key byte, then the JSON request or reply with the key added to each byte)
 * and answers the requests the app's callers build with com.example.syretro.util.AirJson, from
 * its own small data file (stubs/server/infralib.txt: one remote model a line). It binds
 * 127.0.0.1 only; the app reaches it through the system property csair.infrared
 * (InfraTcpClient).
 *
 * Requests (field CMD) and their Content: GetBrandListCh/En and GetSupportBrandListCh/En the
 * brands of a Type ("a,b"); GetInfraProductModelList a Brand's models ("model;number;..");
 * GetModelList the first four key codes of each model; GetInfraLib (Num) and GetInfraLibByLibID
 * (LibID) a model's key codes; MultipleMatch the model whose keys match the learnt keys
 * (Content: KeyCount, KeyNumN, KeyContentN, SkipKey), or the next key that tells the candidates
 * apart; MatchingInfraLib the model having a key that matches the learnt code (Content).
 *
 * Start: java -cp <classes>:<gson jar> server.InfraLibServer [port] [data file]
 *        (default port 20801, data file stubs/server/infralib.txt)
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class InfraLibServer {

    public static final int DEFAULT_PORT = 20801;
    public static final String DEFAULT_DATA = "stubs/server/infralib.txt";

    /** One remote model of the library. */
    private static final class Model {
        final String type, brand, name, number;
        final String[] keys;

        Model(String[] f) {
            type = f[0];
            brand = f[1];
            name = f[2];
            number = f[3];
            keys = f[4].split(";");
        }

        String key(int index) {
            return index >= 0 && index < keys.length && !keys[index].equals("-1") ? keys[index] : null;
        }
    }

    private final List<Model> models = new ArrayList<>();
    private final ServerSocket socket;

    public InfraLibServer(int port, Path data) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                models.add(new Model(line.split("\\|", 5)));
            }
        }
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::serve, "InfraLibServer");
        t.setDaemon(true);
        t.start();
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        InfraLibServer s = new InfraLibServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT,
                Paths.get(args.length > 1 ? args[1] : DEFAULT_DATA));
        System.out.println("InfraLibServer on 127.0.0.1:" + s.port() + ", " + s.models.size() + " models");
        Thread.currentThread().join(); // serves until the process is stopped
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException e) {
            // closed
        }
    }

    private void serve() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                new Thread(() -> answer(s), "InfraLibServer-client").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One request frame in, one reply frame out, then the client closes. */
    private void answer(Socket s) {
        try (Socket c = s) {
            DataInputStream in = new DataInputStream(c.getInputStream());
            byte[] head = new byte[7];
            in.readFully(head);
            int len = ((head[2] & 255) << 24) | ((head[3] & 255) << 16) | ((head[4] & 255) << 8) | (head[5] & 255);
            if (head[0] != 1 || head[1] != 2 || len < 7) {
                return;
            }
            byte[] body = new byte[len - 7];
            in.readFully(body);
            for (int i = 0; i < body.length; i++) {
                body[i] = (byte) (body[i] - head[6]);
            }
            JsonObject request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            byte[] reply = reply(request).toString().getBytes(StandardCharsets.UTF_8);
            byte key = head[6];
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int total = 7 + reply.length;
            out.write(new byte[]{1, 2, (byte) (total >>> 24), (byte) (total >>> 16), (byte) (total >>> 8), (byte) total, key});
            for (byte b : reply) {
                out.write((byte) (b + key));
            }
            OutputStream os = c.getOutputStream();
            os.write(out.toByteArray());
            os.flush();
        } catch (Exception e) {
            System.out.println("InfraLibServer: " + e);
        }
    }

    JsonObject reply(JsonObject q) {
        String cmd = text(q, "CMD"), type = text(q, "Type"), brand = text(q, "Brand");
        JsonObject r = new JsonObject();
        r.addProperty("UUID", text(q, "UUID"));
        r.addProperty("Type", type);
        r.addProperty("CMD", cmd);
        String content = null;
        List<Model> ofBrand = new ArrayList<>();
        Set<String> brands = new LinkedHashSet<>();
        for (Model m : models) {
            if (m.type.equals(type)) {
                brands.add(m.brand);
                if (m.brand.equals(brand)) {
                    ofBrand.add(m);
                }
            }
        }
        switch (cmd) {
            case "GetBrandListCh":
            case "GetBrandListEn":
            case "GetSupportBrandListCh":
            case "GetSupportBrandListEn":
                content = brands.isEmpty() ? null : String.join(",", brands);
                break;
            case "GetInfraProductModelList": {
                List<String> list = new ArrayList<>();
                for (Model m : ofBrand) {
                    list.add(m.name);
                    list.add(m.number);
                }
                content = list.isEmpty() ? null : String.join(";", list);
                break;
            }
            case "GetModelList": {
                List<String> list = new ArrayList<>();
                for (Model m : ofBrand) {
                    for (int i = 0; i < 4; i++) {
                        list.add(m.key(i) == null ? "-1" : m.key(i));
                    }
                }
                content = list.isEmpty() ? null : String.join(";", list);
                break;
            }
            case "GetInfraLib":
            case "GetInfraLibByLibID": {
                String number = text(q, cmd.equals("GetInfraLib") ? "Num" : "LibID");
                for (Model m : ofBrand) {
                    if (m.number.equals(number)) {
                        content = String.join(";", m.keys);
                    }
                }
                break;
            }
            case "MultipleMatch":
                return multipleMatch(r, ofBrand, q.getAsJsonObject("Content"));
            case "MatchingInfraLib": {
                String learnt = text(q, "Content");
                List<Model> found = new ArrayList<>();
                for (Model m : ofBrand) {
                    for (int i = 0; i < m.keys.length; i++) {
                        if (same(m.key(i), learnt)) {
                            found.add(m);
                            break;
                        }
                    }
                }
                if (!found.isEmpty()) {
                    r.addProperty("CurId", Integer.parseInt(found.get(0).number));
                    r.addProperty("Unique", found.size() == 1 ? "Yes" : "No");
                    content = String.join(";", found.get(0).keys);
                }
                break;
            }
            default:
                break;
        }
        r.addProperty("Status", content == null ? "Failed" : "Succeed");
        r.addProperty("Content", content == null ? "" : content);
        return r;
    }

    /**
     * The brand's models whose keys match every learnt key (KeyNumN counts keys from 1): one gives
     * Result ok and its number (CurId); several give Result next, the step (Content) and a key
     * (DiffKey) on which they differ, none left to learn Result fuzzy and the first (CurId); none
     * matching Result fail.
     */
    private JsonObject multipleMatch(JsonObject r, List<Model> ofBrand, JsonObject learnt) {
        int count = learnt == null ? 0 : Integer.parseInt(text(learnt, "KeyCount"));
        Set<Integer> asked = new LinkedHashSet<>();
        List<Model> candidates = new ArrayList<>();
        for (Model m : ofBrand) {
            boolean all = true;
            for (int i = 1; i <= count; i++) {
                int key = Integer.parseInt(text(learnt, "KeyNum" + i));
                asked.add(key);
                all &= same(m.key(key - 1), text(learnt, "KeyContent" + i));
            }
            if (all) {
                candidates.add(m);
            }
        }
        if (learnt != null && learnt.has("SkipKey")) {
            for (String k : text(learnt, "SkipKey").split(",")) {
                asked.add(Integer.parseInt(k.trim()));
            }
        }
        int diff = candidates.size() > 1 ? diffKey(candidates, asked) : 0;
        r.addProperty("Status", candidates.size() == 1 || diff > 0 ? "Succeed" : "Failed");
        if (candidates.size() == 1) {
            r.addProperty("Result", "ok");
            r.addProperty("CurId", candidates.get(0).number);
        } else if (candidates.isEmpty()) {
            r.addProperty("Result", "fail");
        } else if (diff > 0) {
            r.addProperty("Result", "next");
            r.addProperty("Content", String.valueOf(count + 1));
            r.addProperty("DiffKey", String.valueOf(diff));
        } else {
            r.addProperty("Result", "fuzzy");
            r.addProperty("CurId", candidates.get(0).number);
        }
        return r;
    }

    /** A key (from 1) not yet asked whose codes differ among the candidates, or 0. */
    private static int diffKey(List<Model> candidates, Set<Integer> asked) {
        for (int k = 1; k <= candidates.get(0).keys.length; k++) {
            if (asked.contains(k)) {
                continue;
            }
            Set<String> codes = new LinkedHashSet<>();
            for (Model m : candidates) {
                codes.add(String.valueOf(m.key(k - 1)));
            }
            if (codes.size() > 1) {
                return k;
            }
        }
        return 0;
    }

    /** Two codes are the same signal: as many pulses, each within a receiver's error (20 %, at least 150 us). */
    static boolean same(String code, String learnt) {
        if (code == null || learnt == null) {
            return false;
        }
        int[] a = pulses(code), b = pulses(learnt);
        if (a == null || b == null || a.length != b.length) {
            return false;
        }
        for (int i = 0; i < a.length; i++) {
            if (Math.abs(a[i] - b[i]) > Math.max(150, a[i] / 5)) {
                return false;
            }
        }
        return true;
    }

    private static int[] pulses(String code) {
        try {
            return Arrays.stream(code.trim().replaceAll(",$", "").split(",")).mapToInt(p -> Integer.parseInt(p.trim())).toArray();
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }
}
