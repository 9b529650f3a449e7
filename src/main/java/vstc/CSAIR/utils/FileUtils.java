package vstc.CSAIR.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files of the app's cache: the cache folder and the cached avatars.
 */
public class FileUtils {

    /** Folder of the cached avatars, under the cache folder. */
    public static final String AP_UHEAD_PATH = "/uhead/";

    /** Longest side of an avatar made smaller for upload. */
    private static final int SCAL_MAX_SIDE = 800;
    private static final int SCAL_QUALITY = 80;

    /**
     * The app's cache folder: on external storage when it is mounted, else the internal one.
     */
    public static String getDiskCacheDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getPath();
    }

    /**
     * The cached avatar of an account: "<cache>/uhead/<account>.jpg".
     */
    public static File getUserHeadCache(Context context, String accountName) {
        File dir = new File(getDiskCacheDir(context) + AP_UHEAD_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, accountName + ".jpg");
    }

    /**
     * A copy of the picture at uri (a file path) scaled to at most 800 pixels a side and saved as
     * JPEG next to it ("scal_<name>"); the picture itself when it cannot be read or written.
     */
    public static File scal(Uri uri) {
        File source = new File(uri.getPath());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > SCAL_MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) {
            return source;
        }
        File out = new File(source.getParentFile(), "scal_" + source.getName());
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, SCAL_QUALITY, stream);
            return out;
        } catch (IOException e) {
            e.printStackTrace();
            return source;
        } finally {
            bitmap.recycle();
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
