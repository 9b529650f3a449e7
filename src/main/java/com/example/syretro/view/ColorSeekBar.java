/*
 * Subclasses SeekBar without changing its behaviour; each constructor passes straight to
 * SeekBar's, so the view can be built in code, from XML attributes, or with a default style.
 */
package com.example.syretro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 自定义 SeekBar
 */

public class ColorSeekBar extends SeekBar {

    public ColorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorSeekBar(Context context) {
        super(context);
    }
}
