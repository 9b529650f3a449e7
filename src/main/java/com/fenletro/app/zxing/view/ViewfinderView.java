package com.fenletro.app.zxing.view;

/** SKELETON */
public class ViewfinderView extends android.view.View {

    public ViewfinderView(android.content.Context context) {
        super(context);
    }

    public ViewfinderView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
