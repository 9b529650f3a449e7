package cn.dralenex.cloudstorage.common.videoplay;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Plain stand-in renderer: the real YUV renderer is not part of this source. It accepts the decoded
 * frames (writeSample keeps only the latest frame's size) and draws nothing: each frame only
 * clears the surface to black.
 */
class GLRender implements GLSurfaceView.Renderer {

    private final GLSurfaceView mGLSurfaceView;
    private volatile int mWidth;
    private volatile int mHeight;

    GLRender(GLSurfaceView glSurfaceView) {
        this.mGLSurfaceView = glSurfaceView;
    }

    /**
     * Takes one decoded video frame; nothing of it is drawn.
     */
    public void writeSample(byte[] data, int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}
