package com.dralenex.crossView;

/**
 * Told when the tiles of the scroll layout changed (moved, added or removed).
 */
public interface OnDataChangeListener {
    void ondataChange();
}
