package com.meldelix.decode;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * Stand-in for the maker's GL video surface, whose own drawing code cannot be had here: a plain
 * GLSurfaceView. It draws nothing itself; frames go to the renderer the caller sets on it (for
 * example GLFrameRenderer), and it reports nothing to a GLFrameSurfaceListener.
 */
public class GLFrameSurface extends GLSurfaceView {

    public GLFrameSurface(Context context) {
        super(context);
    }

    public GLFrameSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GLFrameSurface(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
    }
}
