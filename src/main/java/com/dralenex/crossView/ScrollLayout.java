package com.dralenex.crossView;

/** SKELETON */
public class ScrollLayout extends android.view.ViewGroup {

    public ScrollLayout(android.content.Context context) {
        super(context);
    }

    public ScrollLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
