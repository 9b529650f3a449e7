/*
 * Runs the LAN search on its own thread and its own socket, separate from UdpThread. Each round
 * broadcasts a fresh search packet to the device port, then reads answers until one period has
 * passed or a receive times out. Only valid search replies go to found. found drops a device whose
 * key is already known and reports new ones to the listener on the search thread. stopCheck clears
 * the flag, closes the socket to unblock a pending receive, and waits briefly for the thread to
 * end.
 */
package elle.home.hal.sdk;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import elle.home.database.OneDev;
import elle.home.protocol.BasicPacket;
import elle.home.protocol.PacketCheck;
import elle.home.publicfun.DataExchange;
import elle.home.publicfun.PublicDefine;

/**
 * Finds new devices in the LAN: broadcasts the search packet once a second while isneedcheck,
 * and makes a OneDev (mac, type, version, address) from every answer. A device found for the
 * first time goes into newdevs and to the listener.
 */
public class CheckNewDevice {

    private static final String TAG = "CheckNewDevice";
    /**
     * Serves as both the round length and the socket timeout, so a single receive never blocks
     * longer than one round.
     */
    static final int PERIOD_MS = 1000;

    public interface OnDeviceListener {
        void onDeviceFound(List<OneDev> devs);

        void onOneDeviceFound(OneDev dev);
    }

    public volatile boolean isneedcheck = true;
    public ArrayList<OneDev> newdevs = new ArrayList<OneDev>();

    private final OnDeviceListener listener;
    private DatagramSocket socket;
    private Thread thread;

    /**
     * The context is not kept.
     */
    public CheckNewDevice(Context context, OnDeviceListener listener) {
        this.listener = listener;
    }

    public synchronized void startCheck() {
        // Only one search thread at a time. stopCheck nulls the field, so a later start works
        // again, but newdevs is not cleared, so devices found earlier are not reported a second
        // time.
        if (thread != null) {
            return;
        }
        isneedcheck = true;
        thread = new Thread(TAG) {
            @Override
            public void run() {
                loop();
            }
        };
        thread.setDaemon(true);
        thread.start();
    }

    public void stopCheck() {
        isneedcheck = false;
        Thread t;
        synchronized (this) {
            // The socket may still be null if loop has not made it yet; loop then sees the cleared
            // flag and closes its socket in the finally block.
            if (socket != null) {
                socket.close();
            }
            t = thread;
            thread = null;
        }
        // Skipped when called on the search thread itself, for example from a listener callback,
        // where join would wait on its own thread for the full timeout.
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void loop() {
        DatagramSocket s;
        InetAddress broadcast;
        try {
            s = new DatagramSocket();
            s.setBroadcast(true);
            s.setSoTimeout(PERIOD_MS);
            broadcast = InetAddress.getByName("255.255.255.255");
        } catch (IOException e) {
            Log.w(TAG, "no UDP socket: " + e);
            return;
        }
        synchronized (this) {
            // Published under the lock so stopCheck can close it from another thread.
            socket = s;
        }
        byte[] buf = new byte[2048];
        try {
            while (isneedcheck) {
                // A new packet each round, so each broadcast carries a new sequence number.
                BasicPacket search = new BasicPacket(broadcast, PublicDefine.LOCAL_PORT);
                search.packSearch();
                byte[] data = search.getData();
                s.send(new DatagramPacket(data, data.length, broadcast, PublicDefine.LOCAL_PORT));
                // Example: broadcast at t=0, deadline 1000 ms; an answer at 400 ms is handled,
                // then the next receive waits at most 1000 ms more, so a steady stream of answers
                // cannot hold back the next broadcast for long.
                long end = System.currentTimeMillis() + PERIOD_MS;
                while (isneedcheck && System.currentTimeMillis() < end) {
                    DatagramPacket dp = new DatagramPacket(buf, buf.length);
                    try {
                        s.receive(dp);
                    } catch (SocketTimeoutException e) {
                        // A quiet second ends the round early and leads to the next broadcast.
                        break;
                    }
                    PacketCheck check = new PacketCheck(dp.getData(), dp.getLength(), dp.getAddress(), dp.getPort());
                    if (check.isValid() && check.isReply() && check.cmd == BasicPacket.CMD_SYSTEM
                            && check.subcmd == BasicPacket.SYS_SEARCH) {
                        found(check);
                    }
                }
            }
        } catch (IOException e) {
            // The exception caused by stopCheck closing the socket comes with the flag already
            // false, so it is not logged.
            if (isneedcheck) {
                Log.w(TAG, "search stopped: " + e);
            }
        } finally {
            s.close();
        }
    }

    private void found(PacketCheck check) {
        OneDev dev = new OneDev();
        // An 8-byte mac is stored as a long. Any other length marks the device as ismac32, with
        // mac32 holding the bytes as text from DataExchange.dbBytesToString with the spaces
        // removed.
        if (check.mac.length == 8) {
            dev.mac = check.getMacLong();
        } else {
            dev.ismac32 = true;
            dev.mac32 = DataExchange.dbBytesToString(check.mac).replace(" ", "");
        }
        dev.type = check.type;
        dev.ver = check.ver;
        // remoteip stays at the OneDev default.
        dev.isRemote = false;
        List<OneDev> copy;
        // Devices answer every round, so duplicates are dropped by key. Two answers with the same
        // 8-byte mac give the same decimal key, and only the first is added.
        synchronized (newdevs) {
            for (OneDev d : newdevs) {
                if (d.getKey().equals(dev.getKey())) {
                    return;
                }
            }
            newdevs.add(dev);
            // The snapshot is taken under the lock, so the listener can iterate it while later
            // rounds add to newdevs.
            copy = new ArrayList<OneDev>(newdevs);
        }
        // Called on the search thread, outside the lock.
        if (listener != null) {
            listener.onOneDeviceFound(dev);
            listener.onDeviceFound(copy);
        }
    }
}
