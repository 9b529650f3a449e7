package vstc.device.smart.widgets;

import android.app.Activity;

/**
 * Settings of the drag-and-burst effect of the colour screen, kept for the current screen: how
 * far (px) a cover can be dragged before it bursts and how long (ms) the burst lasts.
 */
public class CoverManager {

    private static final CoverManager instance = new CoverManager();

    private Activity activity;
    private int maxDragDistance = 100;
    private int explosionTime = 200;

    public static CoverManager getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setMaxDragDistance(int maxDragDistance) {
        this.maxDragDistance = maxDragDistance;
    }

    public int getMaxDragDistance() {
        return maxDragDistance;
    }

    public void setExplosionTime(int explosionTime) {
        this.explosionTime = explosionTime;
    }

    public int getExplosionTime() {
        return explosionTime;
    }
}
