/*
 * Sits between the adapters and two pluggable services. Cover-key lookups go to an optional
 * CoverLoader set per instance, and image loads go to an ImageLoader chosen at call time. That
 * ImageLoader is the one set process-wide through setImageLoader, or a lazily built Glide loader
 * when none is set or it has been collected. Disposables from cover lookups are collected so the
 * owning adapter can dispose all of them at once.
 */
package cn.dralenex.cloudstorage.feature.view.adapter;

import android.widget.ImageView;

import cn.dralenex.cloudstorage.common.image.ImageLoader;

import com.bumptech.glide.Glide;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

/**
 * 视频列表的封面获取
 */
public final class CoverLoaderProxy implements CoverLoader, ImageLoader {
    
    private CoverLoader mCoverLoader;
    
    private final CompositeDisposable mLoadCoverDisposables = new CompositeDisposable();
    
    /**
     * Held weakly, so whoever sets it must keep its own strong reference; once collected,
     * getImageLoader falls back to the Glide loader.
     */
    private static WeakReference<ImageLoader> sImageLoader;
    
    private ImageLoader defImageLoader;
    
    private ImageLoader getDefImageLoader() {
        if (defImageLoader == null) {
            defImageLoader = new ImageLoader() {
                @Override
                public void loadImage(ImageView imageView, int resourceId, int placeholderId, Object imageUrl, int roundedCorners) {
                    try {
                        Glide.with(imageView.getContext())
                                .load(imageUrl)
                                .placeholder(placeholderId)
                                .error(resourceId)
                                .into(imageView);
                    } catch (Throwable e) {
                        // Catching Throwable also wraps errors such as a missing Glide class at
                        // run time into this RuntimeException.
                        throw new RuntimeException("使用默认图片加载器加载图片失败，请添加Glide相关依赖继续使用默认加载器或使用自定义图片加载器，具体错误请查看详细错误日志", e);
                    }
                }
            };
        }
        return defImageLoader;
    }
    
    public static void setImageLoader(ImageLoader imageLoader) {
        synchronized (CoverLoaderProxy.class) {
            sImageLoader = imageLoader == null ? null : new WeakReference<>(imageLoader);
        }
    }
    
    private ImageLoader getImageLoader() {
        WeakReference<ImageLoader> weak = sImageLoader;
        ImageLoader imageLoader = weak == null ? null : weak.get();
        return imageLoader == null ? getDefImageLoader() : imageLoader;
    }
    
    public void setCoverLoader(CoverLoader coverLoader) {
        mCoverLoader = coverLoader;
    }
    
    public boolean hasCoverLoader() {
        return mCoverLoader != null;
    }
    
    void addCoverLoadDisposable(Disposable disposable) {
        mLoadCoverDisposables.add(disposable);
    }
    
    void cancelAllCoverLoadings() {
        // clear disposes every collected lookup and leaves the composite usable for later adds.
        mLoadCoverDisposables.clear();
    }
    
    @Override
    public void loadCover(String uid, String firstOriginalKey, LoadCallback loadCallback) {
        // Without a CoverLoader the call is dropped and loadCallback is never invoked, so the
        // item's load status does not change.
        if (mCoverLoader == null) {
            return;
        }
        mCoverLoader.loadCover(uid, firstOriginalKey, loadCallback);
    }
    
    @Override
    public void loadImage(ImageView imageView, int resourceId, int placeholderId, Object imageUrl, int roundedCorners) {
        ImageLoader imageLoader = getImageLoader();
        if (imageLoader == null) {
            return;
        }
        imageLoader.loadImage(imageView, resourceId, placeholderId, imageUrl, roundedCorners);
    }
}
