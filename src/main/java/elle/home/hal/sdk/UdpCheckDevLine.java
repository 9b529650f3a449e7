/*
 * Keeps the caller's OneDev objects and updates them in place from a timer thread. Each round
 * takes a snapshot of the list. For each device it builds a one-try check packet with a listener
 * bound to that device and queues the packet in ProtocolDataList, which does the sending and
 * matching. The listener takes a null check as no answer.
 */
package elle.home.hal.sdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import elle.home.database.OneDev;
import elle.home.protocol.BasicPacket;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PacketCheck;
import elle.home.protocol.ProtocolDataList;

/**
 * Checks every few seconds whether the watched devices answer. A device that answers gets
 * connect status LAN (or REMOTE for relayed answers) and its switch state from xdata[0]; one that
 * stays silent becomes OFFLINE.
 */
public class UdpCheckDevLine {

    /**
     * Rounds start at once (delay 0) and repeat every 3000 ms.
     */
    static final long PERIOD_MS = 3000;

    private final ProtocolDataList datalist;
    private final List<OneDev> devs = new ArrayList<OneDev>();
    private Timer timer;

    public UdpCheckDevLine(ProtocolDataList datalist) {
        this.datalist = datalist;
    }

    public void addOneDev(OneDev dev) {
        if (dev == null) {
            return;
        }
        synchronized (devs) {
            for (OneDev d : devs) {
                // Duplicates are the same object, or the same mac and key. For example, two
                // objects with mac 5 and key "5" count once, while two ismac32 devices with mac 0
                // are told apart by mac32.
                if (d == dev || (d.mac == dev.mac && d.getKey().equals(dev.getKey()))) {
                    return;
                }
            }
            devs.add(dev);
        }
    }

    public void clearDevs() {
        synchronized (devs) {
            devs.clear();
        }
    }

    public List<OneDev> getDevs() {
        synchronized (devs) {
            // A copy, so checkAll iterates without holding the lock; devices added during a round
            // are checked in the next one.
            return new ArrayList<OneDev>(devs);
        }
    }

    public synchronized void startCheck() {
        if (timer != null) {
            return;
        }
        // Daemon timer, so it does not keep the process alive.
        timer = new Timer("UdpCheckDevLine", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                checkAll();
            }
        }, 0, PERIOD_MS);
    }

    public synchronized void stopCheck() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    void checkAll() {
        for (final OneDev dev : getDevs()) {
            BasicPacket packet = new BasicPacket(dev.getIp(), dev.getPort());
            // Importance 1 gives a single try, so one lost reply marks the device OFFLINE until a
            // later round, 3 s on, hears from it again.
            packet.setImportance(1);
            packet.setPacketRemote(dev.getDevRemote());
            packet.setListener(new OnRecvListener() {
                @Override
                public void OnRecvData(PacketCheck check) {
                    if (check == null) {
                        dev.setConnectStatus(OneDev.STATUS_OFFLINE);
                        return;
                    }
                    dev.setConnectStatus(check.isRemote() ? OneDev.STATUS_REMOTE : OneDev.STATUS_LAN);
                    // Without xdata, isOpen keeps its previous value.
                    if (check.xdatalen > 0) {
                        dev.isOpen = check.xdata[0] != 0;
                    }
                }
            });
            // Packed after setListener and setPacketRemote: makePacket keeps the listener set
            // before and writes the remote flag into the frame.
            packet.packCheck(dev);
            datalist.addOnePacketToSend(packet);
        }
    }
}
