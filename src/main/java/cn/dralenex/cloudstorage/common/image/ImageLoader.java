package cn.dralenex.cloudstorage.common.image;

import android.widget.ImageView;

/**
 * Loads a picture into a view; the host app may hand its own loader to the module.
 */
public interface ImageLoader {
    /**
     * @param imageView      target view
     * @param resourceId     image shown when loading fails
     * @param placeholderId  image shown while loading
     * @param imageUrl       url, file or resource to load
     * @param roundedCorners corner radius in px, 0 for none
     */
    void loadImage(ImageView imageView, int resourceId, int placeholderId, Object imageUrl, int roundedCorners);
}
