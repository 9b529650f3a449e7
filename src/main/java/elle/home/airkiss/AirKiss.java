package elle.home.airkiss;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Gives a device that listens in monitor mode the router's name and password (the AirKiss
 * method): every value of the code below is sent as the length of one UDP broadcast datagram,
 * over and over until stop(). The code is a leading part, the magic code (total length and the
 * CRC-8 of the name), the prefix code (password length and its CRC-8), then the password, one
 * random byte and the name in numbered sequences of four bytes, each with its CRC-8.
 */
public class AirKiss {

    private static final String TAG = "AirKiss";
    static final int PORT = 10000;
    static final long GAP_MS = 5;

    private final int[] code;
    private volatile boolean running;
    private Thread thread;

    public AirKiss(String ssid, String password) {
        code = encode(ssid == null ? "" : ssid, password == null ? "" : password, (byte) new Random().nextInt(127));
    }

    /** The lengths that will be sent, one round. */
    public int[] getCode() {
        return code.clone();
    }

    public synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        thread = new Thread(TAG) {
            @Override
            public void run() {
                send();
            }
        };
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void stop() {
        running = false;
        thread = null;
    }

    private void send() {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setBroadcast(true);
            InetAddress broadcast = InetAddress.getByName("255.255.255.255");
            byte[] zeros = new byte[1500];
            while (running) {
                for (int len : code) {
                    if (!running) {
                        break;
                    }
                    socket.send(new DatagramPacket(zeros, len, broadcast, PORT));
                    Thread.sleep(GAP_MS);
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "stopped: " + e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    static int[] encode(String ssid, String password, byte random) {
        Charset utf8 = Charset.forName("UTF-8");
        byte[] ssidBytes = ssid.getBytes(utf8);
        byte[] pwdBytes = password.getBytes(utf8);
        List<Integer> out = new ArrayList<Integer>();
        for (int i = 0; i < 50; i++) {
            out.add(1);
            out.add(2);
            out.add(3);
            out.add(4);
        }
        int total = ssidBytes.length + pwdBytes.length + 1;
        int ssidCrc = crc8(ssidBytes) & 0xFF;
        int[] magic = {
                (total >>> 4) & 0xF, 0x10 | (total & 0xF),
                0x20 | ((ssidCrc >>> 4) & 0xF), 0x30 | (ssidCrc & 0xF)
        };
        for (int i = 0; i < 20; i++) {
            for (int v : magic) {
                out.add(v);
            }
        }
        int pwdLen = pwdBytes.length;
        int pwdLenCrc = crc8(new byte[]{(byte) pwdLen}) & 0xFF;
        int[] prefix = {
                0x40 | ((pwdLen >>> 4) & 0xF), 0x50 | (pwdLen & 0xF),
                0x60 | ((pwdLenCrc >>> 4) & 0xF), 0x70 | (pwdLenCrc & 0xF)
        };
        for (int v : prefix) {
            out.add(v);
        }
        byte[] body = new byte[total];
        System.arraycopy(pwdBytes, 0, body, 0, pwdBytes.length);
        body[pwdBytes.length] = random;
        System.arraycopy(ssidBytes, 0, body, pwdBytes.length + 1, ssidBytes.length);
        int sequences = (body.length + 3) / 4;
        for (int index = 0; index < sequences; index++) {
            int len = Math.min(4, body.length - index * 4);
            byte[] content = new byte[len + 1];
            content[0] = (byte) index;
            System.arraycopy(body, index * 4, content, 1, len);
            int crc = crc8(content) & 0x7F;
            out.add(0x80 | crc);
            out.add(0x80 | index);
            for (int i = 1; i < content.length; i++) {
                out.add(0x100 | (content[i] & 0xFF));
            }
        }
        int[] result = new int[out.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = out.get(i);
        }
        return result;
    }

    /** CRC-8/MAXIM (reflected polynomial 0x8C, start 0). */
    static byte crc8(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            int value = b & 0xFF;
            for (int i = 0; i < 8; i++) {
                int mix = (crc ^ value) & 0x01;
                crc >>>= 1;
                if (mix != 0) {
                    crc ^= 0x8C;
                }
                value >>>= 1;
            }
        }
        return (byte) crc;
    }
}
