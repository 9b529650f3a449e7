package com.dralenex.crossView;

/**
 * Told when a dragged tile moved from one page to another: the page it went to and the page it
 * left.
 */
public interface OnPageChangedListener {
    void onPage2Other(int cellAdd, int cellDel);
}
