package com.mirobex.smartdevice.Utils;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;

/**
 * The exchange with a Wi-Fi device in access-point mode while the phone is joined to its hotspot:
 * a JSON request broadcast on UDP port PORT once a second until the device answers with a JSON
 * object carrying the same "cmd", or until the time runs out. Runs on its own thread; cancel()
 * ends it without an answer.
 */
class ApLink extends Thread {

    static final int PORT = 5881;
    private static final String TAG = "ApLink";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    interface Answer {
        /** The device's answer, or null when none came in time. */
        void onAnswer(JSONObject answer);
    }

    private final JSONObject request;
    private final long timeoutMs;
    private final Answer answer;
    private volatile boolean cancelled;
    private DatagramSocket socket;

    ApLink(JSONObject request, long timeoutMs, Answer answer) {
        super(TAG);
        setDaemon(true);
        this.request = request;
        this.timeoutMs = timeoutMs;
        this.answer = answer;
    }

    void cancel() {
        cancelled = true;
        DatagramSocket s = socket;
        if (s != null) {
            s.close();
        }
    }

    @Override
    public void run() {
        JSONObject result = null;
        try {
            DatagramSocket s = new DatagramSocket();
            socket = s;
            s.setBroadcast(true);
            s.setSoTimeout(1000);
            InetAddress broadcast = InetAddress.getByName("255.255.255.255");
            byte[] out = request.toString().getBytes(UTF8);
            byte[] buf = new byte[2048];
            long end = System.currentTimeMillis() + timeoutMs;
            String cmd = request.optString("cmd");
            while (!cancelled && result == null && System.currentTimeMillis() < end) {
                s.send(new DatagramPacket(out, out.length, broadcast, PORT));
                DatagramPacket dp = new DatagramPacket(buf, buf.length);
                try {
                    s.receive(dp);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                try {
                    JSONObject obj = new JSONObject(new String(dp.getData(), 0, dp.getLength(), UTF8));
                    if (cmd.equals(obj.optString("cmd")) && obj.has("result")) {
                        result = obj;
                    }
                } catch (JSONException e) {
                    // not an answer of this exchange
                }
            }
            s.close();
        } catch (IOException e) {
            if (!cancelled) {
                Log.w(TAG, "exchange failed: " + e);
            }
        }
        if (!cancelled) {
            answer.onAnswer(result);
        }
    }
}
