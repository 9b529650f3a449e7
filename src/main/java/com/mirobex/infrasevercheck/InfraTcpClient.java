/*
 * Sends one JSON command to an infrared code server over TCP on its own thread and passes the
 * decoded JSON reply to a callback. A caller builds it with a host, calls setCmd, then starts the
 * thread, because run reads both the command and the callback. run connects, sends one encrypted
 * frame and reads one reply frame, gathering it across reads until its declared length. It then
 * decrypts the reply with the key byte in the reply's header and parses it.
 */
package com.mirobex.infrasevercheck;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

import elle.home.publicfun.DataExchange;

public class InfraTcpClient extends Thread {
    /**
     * The setting that points every infrared code server the callers name at this machine: the
     * system property's "host:port" (e.g. "127.0.0.1:20801") replaces their host and port 20801
     * while it is set.
     */
    public static final String SERVER_PROPERTY = "csair.infrared";
    String ip;
    JSONObject cmd;
    /**
     * Invoked on this worker thread, not on the thread that started it, and only when a reply
     * parses as JSON.
     */
    InfraCallback callback;
    private Socket socket = null;

    public interface InfraCallback {
        void getData(JSONObject cmd);
    }

    public InfraTcpClient(String ip) {
        this.ip = ip;
    }

    /**
     * Must be called before start(); run uses cmd and callback without checking them.
     */
    public void setCmd(JSONObject cmd, InfraCallback callback)
    {
        this.cmd = cmd;
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        try {
            String server = System.getProperty(SERVER_PROPERTY);
            if (server == null || server.isEmpty()) {
                socket = new Socket(ip, 20801);
            } else {
                int colon = server.lastIndexOf(':');
                socket = new Socket(server.substring(0, colon), Integer.parseInt(server.substring(colon + 1)));
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // socket stays null if connecting failed, and then nothing is sent and the callback never
        // runs.
        if (socket != null) {
            try {
                OutputStream os = socket.getOutputStream();
                byte[] data = null;
                data = cmd.toString().getBytes();
                byte code = EncryptionData.getCode();
                // The encrypted buffer has the plaintext's length, so one length n describes both.
                byte[] bindata = new byte[data.length];
                EncryptionData.encryptionData(cmd.toString().getBytes(), bindata, code);
                // packet: 0x01 0x02, 4-byte total length, key code, encrypted payload
                byte[] pack = new byte[7 + data.length];
                pack[0] = 1;
                pack[1] = 2;
                // The length counts the 7 header bytes too: a 100-byte payload gives a 107-byte
                // frame and the value 107.
                byte[] size = DataExchange.intToFourByte(7 + bindata.length);
                System.arraycopy(size, 0, pack, 2, 4);
                pack[6] = code;
                System.arraycopy(bindata, 0, pack, 7, data.length);
                os.write(pack);
                os.flush();
                InputStream is = socket.getInputStream();
                byte[] receivePack = new byte[4096];
                int receiveLen = 0;
                // A single read may return only part of the frame. End of stream gives -1, which
                // fails the next check.
                receiveLen = is.read(receivePack);
                if (receiveLen > 7) {
                    if (receivePack[0] == 1 && receivePack[1] == 2) {
                        int packLen = DataExchange.fourByteToInt(receivePack[2], receivePack[3], receivePack[4], receivePack[5]);
                        if (packLen > 7) {
                            int dataLen = packLen - 7;
                            byte decryCode = receivePack[6];
                            // For packLen 107 and a first read of 50 bytes, dataLen is 100 and
                            // count starts at 43. The minimum keeps any bytes past the frame out.
                            int count = Math.min(receiveLen - 7, dataLen);
                            ByteArrayOutputStream received = new ByteArrayOutputStream(count);
                            received.write(receivePack, 7, count);
                            while (count < dataLen) {
                                int receiveData = is.read(receivePack);
                                if (receiveData == -1) {
                                    break;
                                }
                                // Takes no more than the bytes still missing, so count never
                                // passes dataLen.
                                int accepted = Math.min(receiveData, dataLen - count);
                                received.write(receivePack, 0, accepted);
                                count += accepted;
                            }
                            byte[] receiveDate = received.toByteArray();

                            // Sized to count, so a stream that ends early yields a shorter payload
                            // rather than zero padding.
                            byte[] exportBytes = new byte[count];
                            EncryptionData.exportData(receiveDate, exportBytes, decryCode);
                            try {
                                JSONObject dataJson = new JSONObject(new String(exportBytes));
                                callback.getData(dataJson);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
