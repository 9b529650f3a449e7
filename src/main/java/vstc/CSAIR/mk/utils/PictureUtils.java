package vstc.CSAIR.mk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Loading of pictures from files at a reduced size.
 */
public class PictureUtils {

    /**
     * Decodes the picture at path, sampled down so that it is not much larger than destWidth by
     * destHeight. Returns null when path is null, the file is missing or it cannot be decoded.
     */
    public static Bitmap getScaledBitmap(String path, int destWidth, int destHeight) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        float srcWidth = options.outWidth;
        float srcHeight = options.outHeight;

        int inSampleSize = 1;
        if (destWidth > 0 && destHeight > 0 && (srcHeight > destHeight || srcWidth > destWidth)) {
            // the smaller ratio keeps both sides at least as large as asked
            inSampleSize = Math.round(Math.min(srcHeight / destHeight, srcWidth / destWidth));
            if (inSampleSize < 1) {
                inSampleSize = 1;
            }
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
