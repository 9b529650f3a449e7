package com.dralenex.crossView;

/**
 * Told when the scroll layout goes into edit mode (a long press on a tile).
 */
public interface OnEditModeListener {
    void onEdit();
}
