/*
 * Stand-in for the vendor's native OpenCV wrapper, which cannot be had here. PngToJpg does its job with Android's
 * Bitmap: it reads the image, cuts it from (x, y), scales it to width x height and writes it as a JPEG.
 */
package com.pelnerix.vsopencv;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

public class vsOpenCvInterface {

    private static final int JPEG_QUALITY = 90;

    /**
     * Returns 0 when the JPEG was written, -1 when the source could not be read or the target not written.
     */
    public static int PngToJpg(String srcPath, String dstPath, int x, int y, int width, int height) {
        Bitmap src = BitmapFactory.decodeFile(srcPath);
        if (src == null || width <= 0 || height <= 0) {
            return -1;
        }
        int left = Math.max(0, Math.min(x, src.getWidth() - 1));
        int top = Math.max(0, Math.min(y, src.getHeight() - 1));
        Bitmap cut = Bitmap.createBitmap(src, left, top, src.getWidth() - left, src.getHeight() - top);
        Bitmap scaled = Bitmap.createScaledBitmap(cut, width, height, true);
        try (FileOutputStream out = new FileOutputStream(dstPath)) {
            return scaled.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out) ? 0 : -1;
        } catch (IOException e) {
            return -1;
        }
    }
}
