package vstc.CSAIR.utilss;

import android.graphics.drawable.Drawable;

import com.common.content.ContentCommon;

import java.io.File;

/**
 * Reads the snapshot a camera last sent, which is kept on the SD card under the camera's uid.
 */
public class GetSnapshotImage {

    /**
     * The camera's snapshot, or null when there is none.
     */
    public static Drawable getDrawableFromPath(String did) {
        File file = new File(ContentCommon.BASE_SDCARD_IMAGESIPM + did);
        if (!file.exists()) {
            return null;
        }
        return Drawable.createFromPath(file.getPath());
    }
}
