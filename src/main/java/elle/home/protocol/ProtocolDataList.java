package elle.home.protocol;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The packets waiting for an answer. A timer sends each packet, and again every RESEND_MS until
 * its reply comes (matched by sequence number) or its tries run out (see
 * BasicPacket.setImportance); the listener then gets the reply, or null.
 */
public class ProtocolDataList {

    /** Sends one packet; UdpThread is the sender. */
    public interface PacketSender {
        void send(BasicPacket packet);
    }

    static final long TICK_MS = 100;
    static final long RESEND_MS = 800;

    private final List<Entry> entries = new ArrayList<Entry>();
    private PacketSender sender;
    private Timer timer;

    private static class Entry {
        final BasicPacket packet;
        int sent;
        long lastSend;

        Entry(BasicPacket packet) {
            this.packet = packet;
        }

        int tries() {
            int importance = packet.getImportance();
            return importance <= 1 ? 1 : importance * 2 - 1;
        }
    }

    public ProtocolDataList() {
        timer = new Timer("ProtocolDataList", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                tick(System.currentTimeMillis());
            }
        }, TICK_MS, TICK_MS);
    }

    public void setSender(PacketSender sender) {
        this.sender = sender;
    }

    public void addOnePacketToSend(BasicPacket packet) {
        if (packet == null || packet.getData() == null) {
            return;
        }
        synchronized (entries) {
            entries.add(new Entry(packet));
        }
    }

    public int size() {
        synchronized (entries) {
            return entries.size();
        }
    }

    /** Sends what is due and gives up on packets whose tries ran out. */
    void tick(long now) {
        List<BasicPacket> toSend = new ArrayList<BasicPacket>();
        List<BasicPacket> expired = new ArrayList<BasicPacket>();
        synchronized (entries) {
            Iterator<Entry> it = entries.iterator();
            while (it.hasNext()) {
                Entry e = it.next();
                if (e.sent > 0 && now - e.lastSend < RESEND_MS) {
                    continue;
                }
                if (e.sent >= e.tries()) {
                    it.remove();
                    expired.add(e.packet);
                } else {
                    e.sent++;
                    e.lastSend = now;
                    toSend.add(e.packet);
                }
            }
        }
        PacketSender s = sender;
        for (BasicPacket p : toSend) {
            if (s != null) {
                s.send(p);
            }
        }
        for (BasicPacket p : expired) {
            OnRecvListener l = p.getListener();
            if (l != null) {
                l.OnRecvData(null);
            }
        }
    }

    /** A received frame: the packet with the same sequence number gets it and leaves the list. */
    public boolean onReceive(PacketCheck check) {
        if (check == null || !check.isValid()) {
            return false;
        }
        BasicPacket match = null;
        synchronized (entries) {
            Iterator<Entry> it = entries.iterator();
            while (it.hasNext()) {
                Entry e = it.next();
                if (e.packet.getSeq() == check.seq) {
                    match = e.packet;
                    it.remove();
                    break;
                }
            }
        }
        if (match == null) {
            return false;
        }
        OnRecvListener l = match.getListener();
        if (l != null) {
            l.OnRecvData(check);
        }
        return true;
    }

    public void StopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        synchronized (entries) {
            entries.clear();
        }
    }
}
