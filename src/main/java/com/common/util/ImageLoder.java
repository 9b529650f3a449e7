/*
 * A lazily created singleton that wraps Glide request builders, with display calls that vary in
 * caching, sizing and GIF decoding, plus a bitmap fetch that reports through an ActionCall. Each
 * method builds one request from Glide.with(context) and ends it at an ImageView or a target, so
 * no state is shared beyond the singleton.
 */
package com.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.common.itf.ActionCall;

public class ImageLoder {
    public static ImageLoder loder;

    /**
     * Double-checked locking, as in ImageLoaderUtil.getInstance.
     */
    public static ImageLoder getLoder() {
        if (loder == null) {
            synchronized (ImageLoder.class) {
                if (loder == null)
                    loder = new ImageLoder();
            }
        }
        return loder;
    }

    /**
     * Skipping the memory cache and using DiskCacheStrategy.NONE makes every call fetch and decode
     * from the source again.
     */
    public void dispalyNoCache(Context context, String path, ImageView iv) {
        Glide.with(context).load(path).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv);
    }

    /**
     * Glide treats an Integer passed to load as an Android resource id.
     */
    public void dispalyNoCache(Context context, @NonNull Integer path, ImageView iv) {
        Glide.with(context).load(path).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv);
    }

    public void dispalyNoCacheSize(Context context, String path, ImageView iv, int width, int height) {
        // fitCenter scales within the override bounds and keeps the aspect ratio, so a 1000x500
        // source with 200x200 shows at 200x100.
        Glide.with(context).load(path).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).override(width, height).fitCenter().into(iv);
    }

    // Loads the picture at its original size; width and height are not applied.
    public void dispalyOriginPicNoCacheSize(Context context, String path, ImageView iv, int width, int height) {
        Glide.with(context).load(path).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv);
    }

    public void dispaly(Context context, String path, ImageView iv) {
        Glide.with(context).load(path).into(iv);
    }

    public void dispaly(Context context, Uri path, ImageView iv) {
        Glide.with(context).load(path).into(iv);
    }

    public void getBitmap(Context context, String path, ActionCall<Bitmap> listenner) {
        // Only onResourceReady is overridden, so the listener hears nothing if loading fails.
        Glide.with(context).load(path).asBitmap().fitCenter().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                listenner.call(resource);
            }
        });
    }

    public void dispalyGif(Context context, @NonNull Integer path, ImageView iv) {
        Glide.with(context).load(path).asGif().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv);

    }

    public void dispalyGifF(Context context, @NonNull Integer path, ImageView iv, RequestListener l) {
        // DiskCacheStrategy.SOURCE keeps the original data on disk while the memory cache is still
        // skipped.
        Glide.with(context).load(path).asGif().fitCenter().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(l).into(iv);

    }
}
