package com.dralenex.crossView;

/**
 * Told when the scroll layout gains or loses a page: item is the page's index, isDel whether it
 * went away.
 */
public interface OnAddOrDeletePage {
    void onAddOrDeletePage(int item, boolean isDel);
}
