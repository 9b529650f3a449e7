/*
 * Runs on the decode thread's looper. Each DECODE message carries a preview frame in obj, with its
 * width in arg1 and its height in arg2; the frame is decoded and a DECODE_SUCCEEDED or
 * DECODE_FAILED reply goes to CommonActivityHandler, which decides whether to ask for another
 * frame. QUIT ends the looper and with it DecodeThread.run.
 */
package com.fenletro.app.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenletro.app.zxing.camera.CameraManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;

/**
 * Decodes one preview frame per DECODE message (turned from the camera's landscape to portrait and
 * cut to the scanning square); tells the screen's handler DECODE_SUCCEEDED with the result and a
 * picture of the square, or DECODE_FAILED.
 */
final class DecodeHandler extends Handler {

    static final String BARCODE_BITMAP = "barcode_bitmap";

    private final CommonActivityHandler activityHandler;
    /**
     * A single reader is reused for every frame; the reset after each attempt clears what
     * decodeWithState keeps between calls.
     */
    private final MultiFormatReader multiFormatReader = new MultiFormatReader();

    DecodeHandler(CommonActivityHandler activityHandler, Hashtable<DecodeHintType, Object> hints) {
        this.activityHandler = activityHandler;
        multiFormatReader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == CommonActivityHandler.DECODE) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == CommonActivityHandler.QUIT) {
            Looper myLooper = Looper.myLooper();
            if (myLooper != null) {
                myLooper.quit();
            }
        }
    }

    private void decode(byte[] data, int width, int height) {
        if (data == null) {
            activityHandler.sendEmptyMessage(CommonActivityHandler.DECODE_FAILED);
            return;
        }
        // Turn the landscape frame to portrait so a code held upright reads.
        byte[] rotated = new byte[data.length];
        // Rotates 90° clockwise into a height-wide image: pixel (x, y) lands at row x, column
        // height-1-y. For width 4 and height 3, pixel (0,0) goes to index 2, the right end of the
        // new first row. Only the first width×height bytes are moved; the rest of the copy stays
        // zero.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        // Width and height are passed swapped to match the rotated image.
        PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(rotated, height, width);
        Result rawResult = null;
        try {
            rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException re) {
            // no code in this frame
        } finally {
            // The reset runs whether the decode succeeded, found nothing or threw.
            multiFormatReader.reset();
        }
        if (rawResult != null) {
            Message message = Message.obtain(activityHandler, CommonActivityHandler.DECODE_SUCCEEDED, rawResult);
            Bundle bundle = new Bundle();
            bundle.putParcelable(BARCODE_BITMAP, thumbnail(source));
            message.setData(bundle);
            message.sendToTarget();
        } else {
            activityHandler.sendEmptyMessage(CommonActivityHandler.DECODE_FAILED);
        }
    }

    private static Bitmap thumbnail(PlanarYUVLuminanceSource source) {
        int[] pixels = source.renderThumbnail();
        int width = source.getThumbnailWidth();
        int height = source.getThumbnailHeight();
        return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_8888);
    }
}
