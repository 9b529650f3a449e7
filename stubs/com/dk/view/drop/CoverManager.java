/*
 * Replacement for the DropCover library's CoverManager (com.dk.view.drop), which no registry serves. In that
 * library it holds the settings of the drag-to-dismiss bubbles of an activity (how far a bubble may be dragged, how
 * long its burst lasts); the app sets them but has no bubble, so here it keeps the activity and the settings.
 */
package com.dk.view.drop;

import android.app.Activity;

public class CoverManager {

    private static final CoverManager INSTANCE = new CoverManager();

    private Activity activity;
    private int maxDragDistance;
    private int explosionTime;

    private CoverManager() {
    }

    public static CoverManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void setMaxDragDistance(int maxDragDistance) {
        this.maxDragDistance = maxDragDistance;
    }

    public void setExplosionTime(int explosionTime) {
        this.explosionTime = explosionTime;
    }
}
