package com.dralenex.crossView;

/** SKELETON */
public interface OnEditModeListener {
}
