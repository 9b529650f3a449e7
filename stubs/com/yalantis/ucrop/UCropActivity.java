/*
 * Replacement for uCrop's crop screen (com.yalantis.ucrop), which no registry serves. It crops without asking:
 * it reads the source image, cuts the largest centred part with the requested aspect ratio (the whole image when
 * none is given), scales it down to the largest size if one is given, writes it to the destination (PNG when the
 * destination ends in ".png", else JPEG) and returns RESULT_OK with the output Uri and size, or RESULT_CANCELED when
 * the image cannot be read or written.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    private static final int JPEG_QUALITY = 90;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent request = getIntent();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Intent result = crop(request);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setResult(result == null ? RESULT_CANCELED : RESULT_OK, result);
                        finish();
                    }
                });
            }
        }).start();
    }

    private Intent crop(Intent request) {
        Uri source = request.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri destination = request.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        if (source == null || destination == null) {
            return null;
        }
        Bitmap image;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            image = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            return null;
        }
        if (image == null) {
            return null;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        float ratioX = request.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0);
        float ratioY = request.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
        if (ratioX > 0 && ratioY > 0) {
            float ratio = ratioX / ratioY;
            if (width > height * ratio) {
                width = Math.round(height * ratio);
            } else {
                height = Math.round(width / ratio);
            }
            image = Bitmap.createBitmap(image, (image.getWidth() - width) / 2, (image.getHeight() - height) / 2,
                    Math.max(1, width), Math.max(1, height));
        }
        int maxX = request.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
        int maxY = request.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);
        if (maxX > 0 && maxY > 0 && (image.getWidth() > maxX || image.getHeight() > maxY)) {
            float scale = Math.min((float) maxX / image.getWidth(), (float) maxY / image.getHeight());
            image = Bitmap.createScaledBitmap(image, Math.max(1, Math.round(image.getWidth() * scale)),
                    Math.max(1, Math.round(image.getHeight() * scale)), true);
        }
        String path = destination.getPath();
        boolean png = path != null && path.toLowerCase().endsWith(".png");
        try (OutputStream out = getContentResolver().openOutputStream(destination)) {
            if (out == null || !image.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
                    JPEG_QUALITY, out)) {
                return null;
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
        Intent result = new Intent();
        result.putExtra(UCrop.EXTRA_OUTPUT_URI, destination);
        result.putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, image.getWidth());
        result.putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, image.getHeight());
        return result;
    }
}
