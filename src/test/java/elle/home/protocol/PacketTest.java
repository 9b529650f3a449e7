/*
 * Round-trips the LAN frame format and the send queue built on it. Frames are made by a control
 * packet (LightControlPacket, PlugControlPacket) or directly by BasicPacket.buildFrame, and
 * PacketCheck parses them back into seq, mac, phone, type, cmd, subcmd and xdata, with isValid
 * false for whatever it rejects. ProtocolDataList holds built packets, sends them through a
 * PacketSender as it ticks, and hands a parsed reply to the packet with the same seq by calling
 * its listener once. The last test runs this path over real UDP on loopback through UdpThread.
 */
package elle.home.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import elle.home.hal.UdpThread;
import elle.home.publicfun.DataExchange;
import elle.home.publicfun.PublicDefine;

/** The LAN protocol: frames built by the packets, parsed back by PacketCheck, matched by ProtocolDataList. */
public class PacketTest {

    /**
     * Eight-byte device mac put in the frames here; longToEightByte makes the mac field from it
     * and getMacLong must give the same number back.
     */
    private static final long MAC = 0x00124B0001020304L;

    /**
     * A fresh colour command, so each test can clone and damage its own copy; its six values go
     * into xdata at two bytes each, 12 bytes in all.
     */
    private static byte[] colourFrame() {
        LightControlPacket packet = new LightControlPacket(null, PublicDefine.LOCAL_PORT);
        return packet.lightColor(DataExchange.longToEightByte(MAC), null, 255, 52, 0, 1000, 100, 30);
    }

    @Test
    public void builtPacketParsesBackAndABadChecksumIsRejected() {
        // The phone mac is global state read when a frame is built, so it is set before the
        // packet; the expected phone field below is the first eight bytes of these hex digits with
        // the dashes dropped.
        PublicDefine.setPhoneMac("0a1b2c3d-4e5f-6071-8293-a4b5c6d7e8f9");
        LightControlPacket packet = new LightControlPacket(null, PublicDefine.LOCAL_PORT);
        byte[] frame = packet.lightColor(DataExchange.longToEightByte(MAC), null, 255, 52, 0, 1000, 100, 30);

        PacketCheck check = new PacketCheck(frame, frame.length);
        assertTrue(check.isValid());
        // The seq a packet wrote into its frame must come back, since replies are matched on it.
        assertEquals(packet.getSeq(), check.seq);
        assertEquals(MAC, check.getMacLong());
        assertArrayEquals(new byte[]{0x0a, 0x1b, 0x2c, 0x3d, 0x4e, 0x5f, 0x60, 0x71}, check.phone);
        assertEquals(LightControlPacket.TYPE, check.type);
        assertEquals(BasicPacket.CMD_LIGHT, check.cmd);
        assertEquals(LightControlPacket.COLOR, check.subcmd);
        // Six values at two bytes each: 6 × 2 = 12.
        assertEquals(12, check.xdatalen);
        int[] values = new int[6];
        for (int i = 0; i < 6; i++) {
            values[i] = DataExchange.twoByteToInt(check.xdata[2 * i], check.xdata[2 * i + 1]);
        }
        assertArrayEquals(new int[]{255, 52, 0, 1000, 100, 30}, values);
        assertFalse(check.isReply());

        byte[] badSum = frame.clone();
        // The checksum is the single last byte (badHead below is re-summed over all bytes but the
        // last), so bumping it alone must fail validation.
        badSum[badSum.length - 1]++;
        assertFalse(new PacketCheck(badSum, badSum.length).isValid());
        byte[] badData = frame.clone();
        // Length-3 lies inside the 12 data bytes that end just before the checksum, so one flipped
        // payload bit under an unchanged sum must also fail.
        badData[badData.length - 3] ^= 0x40;
        assertFalse(new PacketCheck(badData, badData.length).isValid());
    }

    @Test
    public void malformedBytesAndWrongLengthsAreRejected() {
        byte[] frame = colourFrame();
        // A null buffer with length 0 is rejected, not thrown on.
        assertFalse(new PacketCheck(null, 0).isValid());
        assertFalse("shorter than a header", new PacketCheck(Arrays.copyOf(frame, 15), 15).isValid());
        assertFalse("last byte cut off", new PacketCheck(frame, frame.length - 1).isValid());
        // A claimed length one past the real array must be refused rather than read out of bounds.
        assertFalse("length beyond the buffer", new PacketCheck(frame, frame.length + 1).isValid());

        byte[] badHead = frame.clone();
        badHead[1] = 0x56;
        // Re-summing after changing byte 1 keeps the checksum right, so this rejection can only
        // come from the head byte itself.
        badHead[badHead.length - 1] = BasicPacket.checksum(badHead, badHead.length - 1);
        assertFalse(new PacketCheck(badHead, badHead.length).isValid());

        // the data length field says 13 where 12 bytes follow: the checksum is looked for past the end
        byte[] longer = frame.clone();
        // Offset 27 is 5 header bytes, the 8-byte mac, the 8-byte phone field and 6 more bytes
        // before the data length byte.
        longer[5 + 8 + 8 + 6] = 13;
        assertFalse(new PacketCheck(longer, longer.length).isValid());
        // a mac length of 200 cannot fit in the frame
        byte[] hugeMac = frame.clone();
        // Byte 5 is the mac length; 200 would run past this 41-byte frame (28 bytes before the
        // data, 12 data, 1 checksum).
        hugeMac[5] = (byte) 200;
        assertFalse(new PacketCheck(hugeMac, hugeMac.length).isValid());

        // A rejected frame still leaves xdata and mac as empty arrays rather than null, so their
        // length can be read without a check.
        PacketCheck none = new PacketCheck(badHead, badHead.length);
        assertEquals(0, none.xdata.length);
        assertEquals(0, none.mac.length);
    }

    @Test
    public void longIdsRemoteFlagAndReplyFlagSurviveTheRoundTrip() {
        // 32 hex digits give a 16-byte id, twice the usual mac size, to check that the mac length
        // byte is followed.
        byte[] id = DataExchange.dbStringToBytesNoSpace("0123456789ABCDEF0123456789ABCDEF");
        // buildFrame takes seq, flags, mac, the 8-byte phone field, type, version, cmd, subcmd and
        // data, in that order; FLAG_REPLY is what isReply reads.
        byte[] reply = BasicPacket.buildFrame(0xBEEF, BasicPacket.FLAG_REPLY, id, new byte[8], (byte) 67, (byte) 2,
                BasicPacket.CMD_D1, D1ControlPacket.GET_DATA, new byte[]{7, 3});
        PacketCheck check = new PacketCheck(reply, reply.length);
        assertTrue(check.isValid());
        assertTrue(check.isReply());
        assertEquals(0xBEEF, check.seq);
        assertArrayEquals(id, check.mac);
        assertEquals("a 16-byte id has no numeric mac", 0, check.getMacLong());
        assertArrayEquals(new byte[]{7, 3}, check.xdata);

        PlugControlPacket plug = new PlugControlPacket(null, PublicDefine.LOCAL_PORT);
        plug.plugOn(DataExchange.longToEightByte(MAC), null);
        // Setting remote after plugOn changes a flag in an already built frame, so getData must
        // carry a new checksum for isValid to pass.
        plug.setPacketRemote(true);
        PacketCheck remote = new PacketCheck(plug.getData(), plug.getData().length);
        assertTrue("flag change re-sums the frame", remote.isValid());
        assertTrue(remote.isRemote());
    }

    @Test
    public void replyGoesToItsPacketAndSilenceEndsInNullAfterTheTries() {
        // The timer is stopped at once so that only the explicit tick(ms) calls drive sends and
        // retries, which makes the counts exact.
        ProtocolDataList list = new ProtocolDataList();
        list.StopTimer();
        final List<BasicPacket> sent = new ArrayList<BasicPacket>();
        // The sender only records packets, so nothing reaches the network and the order of sends
        // can be checked.
        list.setSender(new ProtocolDataList.PacketSender() {
            @Override
            public void send(BasicPacket packet) {
                sent.add(packet);
            }
        });
        final List<PacketCheck> got = new ArrayList<PacketCheck>();
        OnRecvListener listener = new OnRecvListener() {
            @Override
            public void OnRecvData(PacketCheck p) {
                got.add(p);
            }
        };
        PlugControlPacket answered = new PlugControlPacket(null, PublicDefine.LOCAL_PORT);
        answered.plugCheck(DataExchange.longToEightByte(MAC), listener);
        PlugControlPacket silent = new PlugControlPacket(null, PublicDefine.LOCAL_PORT);
        // Importance sets how often an unanswered packet is sent; 2 gives three sends, as asserted
        // below.
        silent.setImportance(2);
        silent.plugOff(DataExchange.longToEightByte(MAC), listener);
        list.addOnePacketToSend(answered);
        list.addOnePacketToSend(silent);
        list.addOnePacketToSend(new PlugControlPacket(null, 0)); // nothing built: not queued
        // Only the two packets with a built frame were queued.
        assertEquals(2, list.size());

        // The first tick sends each queued packet once.
        list.tick(0);
        assertEquals(2, sent.size());
        // Same mac, type and command as the real reply but a seq no queued packet has, so it must
        // not match.
        byte[] stranger = BasicPacket.buildFrame(answered.getSeq() + 1000, BasicPacket.FLAG_REPLY,
                DataExchange.longToEightByte(MAC), new byte[8], PlugControlPacket.TYPE, (byte) 0,
                BasicPacket.CMD_PLUG, PlugControlPacket.CHECK, new byte[]{1});
        assertFalse(list.onReceive(new PacketCheck(stranger, stranger.length)));
        byte[] reply = BasicPacket.buildFrame(answered.getSeq(), BasicPacket.FLAG_REPLY,
                DataExchange.longToEightByte(MAC), new byte[8], PlugControlPacket.TYPE, (byte) 0,
                BasicPacket.CMD_PLUG, PlugControlPacket.CHECK, new byte[]{1});
        assertTrue(list.onReceive(new PacketCheck(reply, reply.length)));
        // A matched packet leaves the queue, so the same reply a second time finds nothing.
        assertFalse("answered once only", list.onReceive(new PacketCheck(reply, reply.length)));
        assertEquals(1, got.size());
        assertEquals(1, got.get(0).xdata[0]);

        // At 100 nothing is resent; at 800 and 1600 the silent packet goes again, giving 1 + 3 = 4
        // sends with the answered packet never resent.
        list.tick(100);   // too early to resend
        list.tick(800);
        list.tick(1600);
        assertEquals("importance 2 gives three tries", 4, sent.size());
        assertEquals(1, list.size());
        // With its third try unanswered the packet is dropped at this tick and its listener called
        // with null, the second entry in got.
        list.tick(2400);
        assertEquals(0, list.size());
        assertEquals(2, got.size());
        assertNull(got.get(1));
        // The fourth send is the silent packet, so the answered one was never retried.
        assertSame(silent, sent.get(3));
    }

    @Test
    public void udpThreadHandsALocalDevicesReplyToItsPacketAndSkipsAGarbledOne() throws Exception {
        InetAddress local = InetAddress.getLoopbackAddress();
        // Plays the device: bound to loopback on a free port, with a timeout so receive cannot
        // block the test forever if nothing arrives.
        DatagramSocket device = new DatagramSocket(0, local);
        device.setSoTimeout(2000);
        ProtocolDataList list = new ProtocolDataList();
        UdpThread udp = new UdpThread();
        udp.setDataList(list);
        // The list is set before the thread starts, so packets added to it go out through
        // UdpThread and replies read are passed back to it.
        udp.startThread();
        try {
            final BlockingQueue<PacketCheck> got = new LinkedBlockingQueue<PacketCheck>();
            PlugControlPacket packet = new PlugControlPacket(local, device.getLocalPort());
            packet.plugCheck(DataExchange.longToEightByte(MAC), new OnRecvListener() {
                @Override
                public void OnRecvData(PacketCheck p) {
                    got.add(p);
                }
            });
            // The list's own timer is left running in this test, so adding the packet is enough
            // for it to reach the device socket.
            list.addOnePacketToSend(packet);

            DatagramPacket in = new DatagramPacket(new byte[2048], 2048);
            device.receive(in);
            PacketCheck asked = new PacketCheck(in.getData(), in.getLength());
            assertTrue(asked.isValid());
            assertEquals(PlugControlPacket.CHECK, asked.subcmd);
            // Built from the fields of the received request so seq, mac, type and command all
            // match it; only its checksum byte is then spoiled.
            byte[] garbled = BasicPacket.buildFrame(asked.seq, BasicPacket.FLAG_REPLY, asked.mac, new byte[8],
                    asked.type, asked.ver, asked.cmd, asked.subcmd, new byte[]{0});
            garbled[garbled.length - 1]++;
            byte[] reply = BasicPacket.buildFrame(asked.seq, BasicPacket.FLAG_REPLY, asked.mac, new byte[8],
                    asked.type, asked.ver, asked.cmd, asked.subcmd, new byte[]{1});
            // The garbled reply is sent first: were it passed on, the listener would see xdata 0
            // before the good reply and the next assertion would fail.
            device.send(new DatagramPacket(garbled, garbled.length, in.getSocketAddress()));
            device.send(new DatagramPacket(reply, reply.length, in.getSocketAddress()));

            PacketCheck answer = got.poll(2, TimeUnit.SECONDS);
            assertEquals(1, answer.xdata[0]);
            // The parsed reply carries the port it came from, the device socket's.
            assertEquals(device.getLocalPort(), answer.port);
            // The matched reply removed the packet from the queue.
            assertEquals(0, list.size());
        } finally {
            // Done in finally so a failed assertion does not leave the thread, the list's timer or
            // the socket open.
            udp.stopThread();
            list.StopTimer();
            device.close();
        }
    }
}
