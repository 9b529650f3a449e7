/*
 * Memoizes drawables by URL in soft references, so the garbage collector may reclaim them under
 * memory pressure. A lookup returns the cached drawable while it is still live and otherwise loads
 * it again through GetSnapshotImage and caches the new result.
 */
package vstc.CSAIR.utilss;

import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class AsyncImageLoader {
	private HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
	

 
	public AsyncImageLoader() {
 
	}
 
	public Drawable loadDrawableFromURl(String imageUrl) {
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Drawable> softReference = imageCache.get(imageUrl);
			Drawable drawable = softReference.get();
			// A cleared soft reference leaves its key in the map, so the code falls through to
			// reload and overwrite that entry.
			if (drawable != null) {
				return drawable;
			}
		}
		Drawable drawable = loadImage(imageUrl);
		if (drawable != null) {
			imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
			return drawable;
		}
		// Failed loads are not cached, so the next call for the same URL tries again.
		return null;
	}
 
 
	public static Drawable loadImage(String url) {

		return GetSnapshotImage.getDrawableFromPath(url);
	}
 
 
	public interface ImageCallback {
		void imageLoaded(Drawable imageDrawable, String imageUrl);
	}
}
