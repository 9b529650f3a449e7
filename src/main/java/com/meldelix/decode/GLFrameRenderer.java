/*
 * Draws YUV video frames with OpenGL ES 2.0 and zooms or pans by resizing and shifting the GL
 * viewport rather than the geometry. update(w, h) sets an aspect-fitting quad and allocates the Y,
 * U and V planes, the byte-array update methods fill them, and onDrawFrame uploads them as
 * textures, draws, then recomputes the viewport. The gesture methods change offset, zoom and
 * direction under the object's lock and request a render; when a pan reaches an edge, the Handler
 * gets message 1 to 4 for that direction.
 */
package com.meldelix.decode;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import vstc.CSAIR.utils.LogTools;

public class GLFrameRenderer implements GLSurfaceView.Renderer {

    private static final String TAG = null;
    private GLSurfaceView mTargetSurface;
    private GLFrameProgram mFrameProgram = new GLFrameProgram(0);
    private int mVideoWidth;
    private int mVideoHeight;
    private ByteBuffer yBuffer;
    private ByteBuffer uBuffer;
    private ByteBuffer vBuffer;
    /**
     * Never reassigned in this class, so it stays 0 and drops out of the limit and viewport
     * formulas.
     */
    private int maxOffset = 0;
    /**
     * Pending pan from screenMove: 1 right, 2 left, 3 up, 4 down; changeGLViewport applies it once
     * and resets it to 0.
     */
    private int direct = 0;
    private int moveStep = 0;
    private int oldX = 0;
    private int oldY = 0;
    private int mScreenWidth;
    private int mScreenHeight;
    private Handler mHandler;
    private static final int scaleFactor = 4;
    /**
     * Zoom amount: the viewport grows by 4 * offset pixels on each horizontal side and
     * proportionally in height; 0 means unzoomed.
     */
    private int offset = 0;
    private int zoom = 0;//-1:smail   1:big  0:none
    private int screenW = 0;
    private int screenH = 0;
    private boolean bRight = false;
    private boolean bLeft = false;
    private boolean bTop = false;
    private boolean bBottom = false;
    /**
     * isZoomIn allows further enlarging, isZoomOut allows shrinking; changeGLViewport clears each
     * at its limit.
     */
    private boolean isZoomIn = true;//zoomin
    private boolean isZoomOut = false;
    /**
     * Current viewport; newxx/newyy keep the centred origin that pan limits are measured from.
     */
    private int xx = 0, yy = 0, ww = 0, hh = 0;
    private int newxx = 0, newyy = 0;

    /**
     * While true, changeGLViewport keeps the panned xx/yy instead of recentring; zoom gestures and
     * surface changes clear it.
     */
    boolean isbig = false;
    private int lastxx;

    public GLFrameRenderer(GLSurfaceView surface, Handler handler) {
        mTargetSurface = surface;
        mHandler = handler;
    }
    public GLFrameRenderer(GLSurfaceView surface) {
        mTargetSurface = surface;
    }

    public boolean getZoom() {
        return zoom != 0 && isZoomIn;
    }

    public boolean getOffset() {
        return offset == 0;
    }

    public void setMoveHandler(Handler hander) {
        mHandler = hander;
    }

    public void setViewSize(int width, int height) {
        mScreenWidth = width;
        mScreenHeight = height;
    }

    /**
     * Nothing draws until update(w, h) has allocated yBuffer. Each plane is rewound because put in
     * the update methods leaves the position after the copied bytes. The viewport is set after
     * drawing, so gesture changes show from the next frame.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        synchronized (this) {
            if (yBuffer != null) {
                yBuffer.position(0);
                uBuffer.position(0);
                vBuffer.position(0);
                mFrameProgram.buildTextures(yBuffer, uBuffer, vBuffer,
                        mVideoWidth, mVideoHeight);
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                mFrameProgram.drawFrame();
                changeGLViewport(gl);
            }
        }
    }

    /**
     * Clamps offset for the zoom mode, then sets a viewport larger than the surface, centred on it
     * and shifted by any pending pan.
     */
    private void changeGLViewport(GL10 gl) {
        switch (zoom) {
            case -1:
                // With maxOffset 0, shrinking stays allowed while offset is positive; otherwise
                // offset is pinned to 0 and the pending step dropped.
                if ((offset * 4) > maxOffset) {
                    isZoomOut = true;
                } else {
                    isZoomOut = false;
                    offset = -maxOffset / 4;
                    moveStep = 0;
                }
                break;
            case 1:
                // Enlarging is capped at (3 * side - 2 * maxOffset) / 8 per axis: a 1080x1920 view
                // gives 405 and 720, so offset is clamped to 405 and isZoomIn turns false.
                int xx = mScreenWidth * 3;
                int yy = mScreenHeight * 3;
                int xx_max = (xx - maxOffset * 2) / 8;
                int yy_max = (yy - maxOffset * 2) / 8;
                if (xx_max >= offset && yy_max >= offset) {
                    isZoomIn = true;
                } else {
                    isZoomIn = false;
                    moveStep = 0;
                    offset = Math.min(xx_max, yy_max);
                }
                break;
            default:
                // Any other zoom value resets to the unzoomed full-surface viewport and skips
                // panning.
                zoom = 0;
                offset = 0;
                gl.glViewport(0, 0, screenW, screenH);
                return;
        }
        if (!isbig) {
            // Height scales offset by the view aspect in integer steps: offset 405 on 1080x1920
            // gives 405 * 1920 / 1080 = 720, so yy = -2880 and hh = screenH + 5760, while xx =
            // -1620 and ww = screenW + 3240.
            xx = maxOffset - offset * 4;
            yy = maxOffset - offset * mScreenHeight / mScreenWidth * 4;
            ww = screenW + offset * 2 * 4 + maxOffset * 2;
            hh = screenH + offset * mScreenHeight / mScreenWidth * 2 * 4 + maxOffset * 2;
            newxx = xx;
            newyy = yy;
        }
        switch (direct) {
            case 1:
                LogTools.api(" 向右====xx ===" + xx + " xy===" + moveStep + "== newxx  " + newxx);
                // Panning right moves xx further negative by moveStep, stopping at 2 * newxx,
                // where the enlarged viewport's right edge meets the surface's: offset 100 gives
                // newxx -400, so xx stops at -800 with ww = screenW + 800. Past that, the handler
                // is told instead.
                if ((Math.abs(xx) < Math.abs(newxx) * 2) && (xx <= 0)) {
                    xx = -(Math.abs(xx) + Math.abs(moveStep));
                    if (Math.abs(xx) > Math.abs(newxx) * 2) {
                        xx = newxx * 2;
                    }
                    LogTools.api(" 向右====xx ===" + xx + " xy===" + moveStep);
                } else {
                    LogTools.api("向右 handle");
                    // mHandler must come from the two-argument constructor or setMoveHandler
                    // before a pan reaches an edge.
                    mHandler.sendEmptyMessage(1);
                }
                break;
            case 2:
                LogTools.api(" 向左====xx ===" + xx + " xy===" + moveStep + "== newxx  " + newxx);
                // Panning left moves xx back toward 0 and stops there, where the left edges line
                // up.
                if ((Math.abs(xx) > Math.abs(newxx) * 2) || (xx >= 0)) {
                    LogTools.api("向左 handle");
                    mHandler.sendEmptyMessage(2);
                } else {
                    xx = -(Math.abs(xx) - Math.abs(moveStep));
                    if (xx > 0) {
                        xx = 0;
                    }
                    LogTools.api(" 向左====xx ===" + xx + " xy===" + moveStep);
                }
                break;
            case 3:
                LogTools.api(" 向上====yy ===" + yy + " xy===" + moveStep + " newyy" + newyy);
                // Vertical pans mirror the horizontal ones on yy and newyy: up moves toward 0,
                // down toward 2 * newyy.
                if ((Math.abs(yy) > Math.abs(newyy) * 2) || (yy >= 0)) {
                    LogTools.api("向上 handle");
                    mHandler.sendEmptyMessage(3);
                } else {
                    yy = -(Math.abs(yy) - Math.abs(moveStep));
                    if (yy > 0) {
                        yy = 0;
                    }
                    LogTools.api(" 向上====yy ===" + yy + " xy===" + moveStep);
                }
                break;
            case 4:
                LogTools.api(" 向xia====yy ===" + yy + " xy===" + moveStep + " newyy" + newyy);
                if ((Math.abs(yy) < Math.abs(newyy) * 2) && (yy <= 0)) {
                    yy = -(Math.abs(yy) + Math.abs(moveStep));
                    if (Math.abs(yy) > Math.abs(newyy) * 2) {
                        yy = newyy * 2;
                    }
                    LogTools.api(" 向下====xx ===" + xx + " xy===" + moveStep);
                } else {
                    LogTools.api("向下 handle");
                    mHandler.sendEmptyMessage(4);
                }
                break;

            default:
                break;
        }
        // Clearing direct makes each screenMove shift the viewport once, not on every later frame.
        direct = 0;
        LogTools.api("imageframe: x = " + xx + " y = " + yy + " ww = " + ww + " hh = " + hh + " offset = " + offset + ";hhh" + Math.round(ww * mScreenHeight / mScreenWidth));
        gl.glViewport(xx, yy, ww, hh);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        LogTools.d(TAG, "GLFrameRenderer :: onSurfaceChanged");
        if (height == 0) { // Prevent A Divide By Zero By 
            height = 1; // Making Height Equal One 
        }
        screenW = width;
        screenH = height;
        // With offset 0 and isbig cleared, the next draw at any zoom value gets a viewport the
        // size of the surface.
        offset = 0;
        isbig = false;
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        LogTools.d(TAG, "GLFrameRenderer :: onSurfaceCreated");
        if (!mFrameProgram.isProgramBuilt()) {
            mFrameProgram.buildProgram();
            LogTools.d(TAG, "GLFrameRenderer :: buildProgram done");
        }
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    /**
     * Scales above 3 or exactly 1 are ignored. Above 1, each call adds 5 to offset while isZoomIn
     * allows; below 1 it subtracts 5 only if isZoomOut, and going negative, e.g. 3 to -2, resets
     * to no zoom. Unless ignored, the call clears isbig so the view recentres.
     */
    public void setScaleOffset(float scale) {
        synchronized (this) {
            if (scale > 3) {
                return;
            } else if (scale == 1) {
                return;
            } else if (scale > 1) {
                zoom = 1;
                isZoomOut = true;
                if (isZoomIn) {
                    offset += 5;
                }
                direct = 0;
            } else if (scale < 1 && isZoomOut) {
                zoom = -1;
                offset -= 5;
                if (offset < 0) {
                    isZoomOut = false;
                    offset = 0;
                    zoom = 0;
                }
                direct = 0;
            }
            isbig = false;
        }
        mTargetSurface.requestRender();
    }

    public void screenDoubleClick() {
        synchronized (this) {
            // A double tap toggles: from no zoom it jumps to the offset below, e.g. min(40, 72) =
            // 40 for a 1080x1920 view; otherwise it returns to no zoom.
            if (offset == 0) {
                zoom = 1;
                // Both terms are non-negative for maxOffset 0, so offset ends at 0 or above when
                // the screen is wide enough.
                offset = Math.min((int) ((0.3 * mScreenWidth - maxOffset * 2) / 8), (int) ((0.3 * mScreenHeight - maxOffset * 2) / 8));
                isZoomIn = true;
                isZoomOut = true;
            } else {
                zoom = 0;
                offset = 0;
                isZoomIn = true;
                isZoomOut = false;
            }
        }
        mTargetSurface.requestRender();
    }

    public void screenMove(int move, int direct) {
        synchronized (this) {
            // Pans are ignored while unzoomed; otherwise step and direction wait for the next
            // changeGLViewport, and isbig keeps the shifted position.
            if (offset == 0) {
                this.direct = 0;
                moveStep = 0;
            } else {
                bBottom = true;
                bLeft = true;
                bRight = true;
                bTop = true;
                moveStep = move;
                this.direct = direct;
                isbig = true;
            }
        }
        mTargetSurface.requestRender();
    }


    /**
     * Copies whole arrays into the planes from update(w, h); ByteBuffer.put throws
     * BufferOverflowException if an array is longer than its plane.
     */
    public void update(byte[] y, byte[] u, byte[] v) {
        synchronized (this) {
            yBuffer.clear();
            uBuffer.clear();
            vBuffer.clear();
            yBuffer.put(y, 0, y.length);
            uBuffer.put(u, 0, u.length);
            vBuffer.put(v, 0, v.length);
        }
        mTargetSurface.requestRender();
    }

    /**
     * Takes one packed frame: length bytes of Y, then U and V of length / 4 each; length 921600
     * (1280x720) reads U from 921600 and V from 1152000, 230400 bytes each.
     */
    @SuppressLint("NewApi")
    public void update(byte[] y, int length) {

        synchronized (this) {
            if (length > 0) {
                int half_len = length / 4;

                // Any exception from the copies, such as an array too short for all three planes,
                // is caught and ignored, and a render is still requested.
                try {
                    if (yBuffer != null) {
                        yBuffer.clear();
                        yBuffer.put(y, 0, length);
                    }
                    if (uBuffer != null) {
                        uBuffer.clear();
                        uBuffer.put(y, length, half_len);
                    }
                    if (vBuffer != null) {
                        vBuffer.clear();
                        vBuffer.put(y, length + half_len, half_len);
                    }

                } catch (Exception e) {
                }

            } else {
                return;
            }
        }
        mTargetSurface.requestRender();
    }

    /**
     * Fits the video into the view by shrinking the quad on one axis once setViewSize has given a
     * size; planes are reallocated only when the frame size changes.
     */
    public void update(int w, int h) {
        if (w > 0 && h > 0) {
            if (mScreenWidth > 0 && mScreenHeight > 0) {
                // Both ratios are height over width: a 1080x1920 view (1.778) and 1280x720 video
                // (0.5625) take the last branch with k = 0.316, so the quad spans full width and y
                // from -0.316 to 0.316.
                float screenHeight = mScreenHeight * 1.0f / mScreenWidth;
                float aimHeight = h * 1.0f / w;
                if (screenHeight == aimHeight) {
                    mFrameProgram.createBuffers(GLFrameProgram.squareVertices);
                } else if (screenHeight < aimHeight) {
                    //这里是要改变宽度的值
                    float k = screenHeight / aimHeight;

                    mFrameProgram.createBuffers(new float[]{-k, -1.0f, k, -1.0f, -k, 1.0f, k, 1.0f});
                } else {
                    //这里是要改变h的值
                    float k = aimHeight / screenHeight;

                    mFrameProgram.createBuffers(new float[]{-1.0f, -k, 1.0f, -k, -1.0f, k, 1.0f, k});
                }
            }

            if (w != mVideoWidth || h != mVideoHeight) {
                // U and V each hold a quarter of the Y size: 1280x720 gives 921600 and 230400
                // bytes.
                int yarraySize = w * h;
                int uvarraySize = yarraySize / 4;

                // Swapping sizes and planes under the lock keeps onDrawFrame and the copy methods
                // from seeing old and new sizes mixed.
                synchronized (this) {
                    this.mVideoWidth = w;
                    this.mVideoHeight = h;
                    yBuffer = ByteBuffer.allocate(yarraySize);
                    uBuffer = ByteBuffer.allocate(uvarraySize);
                    vBuffer = ByteBuffer.allocate(uvarraySize);
                }
            }
        }
    }

    public void updateState(Drawable da) {
        mTargetSurface.setBackgroundDrawable(da);
    }
}
