/*
 * A lazily created singleton wrapper around Glide for loading images into an ImageView; dispaly
 * hands the path string to Glide, which is bound to the given context.
 */
package com.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoaderUtil {
    /**
     * A single-method callback that carries a result of type T; getBitmap takes one for a Bitmap.
     */
    public interface RxOnFinishListenner<T> {
        public void onFinish(T t);
    }

    /**
     * Shared instance, created on the first getInstance call and reused afterwards.
     */
    static ImageLoaderUtil instance;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static ImageLoaderUtil getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderUtil.class) {
                if (instance == null) {
                    instance = new ImageLoaderUtil();
                }
            }
        }
        return instance;
    }

    public void dispaly(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }

    public void dispalyGif(Context context, @NonNull Integer path, ImageView imageView) {
    }

    public void loadImage(Context context, String url, ImageView imageView) {
    }

    public void loadCircleImage(Context context, String url, ImageView imageView) {
    }

    public void loadRoundImage(Context context, String url, ImageView imageView) {
    }


    public void getBitmap(Context context, String url, ImageView imageView, RxOnFinishListenner<Bitmap> listenner) {
    }
}
