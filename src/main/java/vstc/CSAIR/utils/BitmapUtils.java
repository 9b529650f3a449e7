package vstc.CSAIR.utils;

import android.graphics.Bitmap;

import com.common.content.ContentCommon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Camera snapshots on the SD card.
 */
public class BitmapUtils {

    private static final int SNAPSHOT_QUALITY = 100;

    /**
     * Saves a camera's snapshot as JPEG under the snapshot folder, named by the camera's uid,
     * where the camera lists and GetSnapshotImage read it. A previous snapshot is replaced.
     */
    public static void saveBmpToSDcard(String did, Bitmap bmp) throws IOException {
        File dir = new File(ContentCommon.BASE_SDCARD_IMAGESIPM);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(new File(dir, did));
        try {
            bmp.compress(Bitmap.CompressFormat.JPEG, SNAPSHOT_QUALITY, out);
            out.flush();
        } finally {
            out.close();
        }
    }
}
