/*
 * Runs the LAN protocol over one datagram socket. setDataList registers this object as the list's
 * sender, and startThread opens the socket and a receive thread. Each datagram is wrapped in a
 * PacketCheck, and only valid ones reach the list. stopThread closes the socket, which unblocks
 * the pending receive and ends the thread. send reads the socket field once and drops the packet
 * while no socket is open, so packets handed over before startThread or after stopThread are lost.
 */
package elle.home.hal;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

import elle.home.protocol.BasicPacket;
import elle.home.protocol.PacketCheck;
import elle.home.protocol.ProtocolDataList;

/**
 * The UDP socket of the LAN protocol: sends the packets that ProtocolDataList hands it (broadcast
 * allowed) and gives every frame it receives back to the list, which matches it to its packet.
 */
public class UdpThread implements ProtocolDataList.PacketSender {

    private static final String TAG = "UdpThread";

    private ProtocolDataList datalist;
    private DatagramSocket socket;
    private Thread recvThread;
    /**
     * Volatile so the receive thread sees the false written by stopThread.
     */
    private volatile boolean running;

    public void setDataList(ProtocolDataList datalist) {
        this.datalist = datalist;
        datalist.setSender(this);
    }

    public synchronized void startThread() {
        // A second start while running does nothing, so there is only one socket and one receive
        // thread at a time.
        if (running) {
            return;
        }
        try {
            // Unbound, so the system picks a local port; replies to packets sent from it come back
            // to this socket and the receive loop.
            socket = new DatagramSocket();
            socket.setBroadcast(true);
        } catch (SocketException e) {
            Log.w(TAG, "no UDP socket: " + e);
            socket = null;
            // running stays false here, so a later startThread can try again.
            return;
        }
        running = true;
        // The thread keeps its own reference, so stopThread nulling the field does not affect the
        // socket the loop is blocked on.
        final DatagramSocket s = socket;
        recvThread = new Thread("UdpThread") {
            @Override
            public void run() {
                byte[] buf = new byte[2048];
                while (running) {
                    DatagramPacket dp = new DatagramPacket(buf, buf.length);
                    try {
                        s.receive(dp);
                    } catch (IOException e) {
                        // Closing the socket in stopThread makes receive throw, which ends the
                        // loop.
                        break;
                    }
                    PacketCheck check = new PacketCheck(dp.getData(), dp.getLength(), dp.getAddress(), dp.getPort());
                    // Read once, so a concurrent setDataList cannot change the list between the
                    // null test and the call.
                    ProtocolDataList list = datalist;
                    if (check.isValid() && list != null) {
                        list.onReceive(check);
                    }
                }
            }
        };
        recvThread.setDaemon(true);
        recvThread.start();
    }

    public synchronized void stopThread() {
        running = false;
        if (socket != null) {
            socket.close();
            socket = null;
        }
        recvThread = null;
    }

    @Override
    public void send(BasicPacket packet) {
        DatagramSocket s = socket;
        InetAddress ip = packet.getIp();
        byte[] data = packet.getData();
        // Packets without an address, or not yet packed (getData is null before a pack call), are
        // dropped without a log.
        if (s == null || ip == null || data == null) {
            return;
        }
        try {
            s.send(new DatagramPacket(data, data.length, ip, packet.getPort()));
        } catch (IOException e) {
            Log.w(TAG, "send failed: " + e);
        }
    }
}
