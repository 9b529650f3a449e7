package com.dralenex.crossView;

/** SKELETON */
public interface OnDataChangeListener {
}
