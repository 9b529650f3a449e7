/*
 * Keeps strings on disk as one file per key under a folder in the app cache dir, each file laid
 * out as an 8-byte expiry time, a 4-byte byte count, then the UTF-8 bytes. Callers first turn any
 * text into a file name with key, then store and read through the single shared instance. Reads
 * return expired entries too, so callers decide with isExpired whether to use or refresh them.
 * Both get and put are synchronized on that instance, so one file is never read while it is being
 * written.
 */
package cn.dralenex.cloudstorage.feature.model;

import android.content.Context;

import cn.dralenex.cloudstorage.common.AM;
import cn.dralenex.cloudstorage.common.utils.Logger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Small text cache on disk (the app's cache dir), one file per key, each entry with its own
 * expiry time.
 */
class DiskCache {

    private static final String DIR = "cstorage_cache";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * volatile makes the double-checked creation in get() publish a fully built instance to other
     * threads.
     */
    private static volatile DiskCache instance;

    private final File mDir;

    private DiskCache(File dir) {
        this.mDir = dir;
    }

    public static DiskCache get() {
        if (instance == null) {
            synchronized (DiskCache.class) {
                if (instance == null) {
                    Context context = AM.app();
                    // Without an app Context, the folder goes under the JVM temp directory
                    // instead.
                    File root = context == null ? new File(System.getProperty("java.io.tmpdir")) : context.getCacheDir();
                    instance = new DiskCache(new File(root, DIR));
                }
            }
        }
        return instance;
    }

    /**
     * File-safe key for any text: its MD5 in hex.
     */
    public static String key(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(String.valueOf(text).getBytes(UTF8));
            StringBuilder builder = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking to 0..255 gives two hex digits per byte, so the 16-byte digest becomes a
                // 32-character name.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            // If MD5 cannot be used, the decimal hashCode serves as the name; it may start with a
            // minus sign, and different texts can share it.
            return String.valueOf(String.valueOf(text).hashCode());
        }
    }

    /**
     * The entry stored under key, expired or not; null when there is none or it cannot be read.
     */
    public synchronized Entry get(String key) {
        File file = new File(mDir, key);
        if (!file.isFile()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            // The fields are read in exactly the order put writes them; a short or truncated file
            // throws, and the method returns null.
            long expireAt = in.readLong();
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            return new Entry(new String(data, UTF8), expireAt, true);
        } catch (IOException e) {
            Logger.e(e, "disk cache read failed %s", key);
            return null;
        }
    }

    public synchronized void put(String key, Entry entry) {
        if (entry == null || entry.data == null) {
            return;
        }
        // The folder is created on the first put; if that fails, the entry is dropped without
        // notice.
        if (!mDir.exists() && !mDir.mkdirs()) {
            return;
        }
        File file = new File(mDir, key);
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            byte[] data = entry.data.getBytes(UTF8);
            out.writeLong(entry.expireAt);
            out.writeInt(data.length);
            out.write(data);
        } catch (IOException e) {
            Logger.e(e, "disk cache write failed %s", key);
            // The partly written file is removed so a later get finds no entry instead of a
            // truncated one.
            file.delete();
        }
    }

    public static class Entry {
        public final String data;
        /**
         * Unix time in milliseconds after which the entry is stale.
         */
        public final long expireAt;

        /**
         * @param ttl milliseconds the entry stays fresh from now
         */
        public Entry(String data, long ttl) {
            // E.g. a ttl of 60000 stored now expires 60 seconds from now; a ttl of zero or less is
            // stale at once.
            this(data, System.currentTimeMillis() + ttl, true);
        }

        private Entry(String data, long expireAt, boolean absolute) {
            this.data = data;
            this.expireAt = expireAt;
        }

        public boolean isExpired() {
            // Strictly greater, so the entry still counts as fresh at the exact millisecond
            // expireAt.
            return System.currentTimeMillis() > expireAt;
        }
    }
}
