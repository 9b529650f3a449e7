/*
 * Loads the whole file into memory, checks the RIFF and WAVE tags, then walks the chunks from byte
 * 12 in order. A fmt chunk sets the channel count, sample rate and sample size. The first data
 * chunk after it is copied out, and that ends the scan; other chunks are stepped over.
 */
package voice;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a RIFF/WAVE file with PCM data into memory.
 */
public class WaveFile {
    private int numChannels;
    private int sampleRate;
    private int bitPerSample;
    private byte[] data;
    private int dataLen;

    public WaveFile(String filePath) throws IOException {
        byte[] file = readAll(filePath);
        if (file.length < 12 || !"RIFF".equals(new String(file, 0, 4, "US-ASCII"))
                || !"WAVE".equals(new String(file, 8, 4, "US-ASCII")))
            throw new IOException("not a wav file: " + filePath);

        boolean fmtFound = false;
        int pos = 12;
        while (pos + 8 <= file.length) {
            String chunkId = new String(file, pos, 4, "US-ASCII");
            int chunkSize = readInt(file, pos + 4);
            int body = pos + 8;
            // A negative size, or one that runs past the end of the file, is clamped to the bytes
            // left, so a truncated file still yields the data it holds.
            if (chunkSize < 0 || body + chunkSize > file.length)
                chunkSize = file.length - body;
            if ("fmt ".equals(chunkId)) {
                int audioFormat = readShort(file, body);
                if (audioFormat != 1)
                    throw new IOException("only PCM wav is supported");
                numChannels = readShort(file, body + 2);
                sampleRate = readInt(file, body + 4);
                // Offset 14 skips the byte rate (4 bytes) and block align (2 bytes) of the fmt
                // layout.
                bitPerSample = readShort(file, body + 14);
                fmtFound = true;
            } else if ("data".equals(chunkId)) {
                // Data can't be read without its format, so a data chunk seen before fmt is an
                // error rather than being skipped.
                if (!fmtFound)
                    throw new IOException("wav data before fmt chunk");
                dataLen = chunkSize;
                data = new byte[dataLen];
                System.arraycopy(file, body, data, 0, dataLen);
                return;
            }
            // chunks are padded to an even length
            pos = body + chunkSize + (chunkSize & 1);
        }
        throw new IOException("wav file has no data chunk");
    }

    private static byte[] readAll(String filePath) throws IOException {
        InputStream in = new FileInputStream(filePath);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0)
                out.write(buf, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static int readShort(byte[] b, int off) {
        // RIFF fields are little-endian: the bytes 0x10 0x00 read as 16.
        return (b[off] & 0xff) | ((b[off + 1] & 0xff) << 8);
    }

    private static int readInt(byte[] b, int off) {
        // The top byte shifts into the sign bit, so a size of 2^31 or more reads as negative,
        // which the chunk loop then clamps.
        return (b[off] & 0xff) | ((b[off + 1] & 0xff) << 8) | ((b[off + 2] & 0xff) << 16)
                | ((b[off + 3] & 0xff) << 24);
    }

    public int getNumChannels() {
        return numChannels;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getBitPerSample() {
        return bitPerSample;
    }

    /** The PCM samples as stored in the file. */
    public byte[] getData() {
        return data;
    }

    /** Length of the PCM data in bytes. */
    public int getDataLen() {
        return dataLen;
    }
}
