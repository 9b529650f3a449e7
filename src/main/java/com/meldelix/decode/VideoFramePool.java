package com.meldelix.decode;

import android.opengl.GLSurfaceView;

import java.util.LinkedList;

/**
 * Paces decoded I420 frames (a Y plane followed by quarter-size U and V planes) to a
 * GLFrameRenderer at a set frame rate: pushBytes queues a copy of each frame, and the pool's
 * thread hands the oldest one to the renderer once per frame interval. At most MAX_FRAMES wait;
 * older ones are dropped when more arrive.
 */
public class VideoFramePool extends Thread {

    private static final int MAX_FRAMES = 10;

    private final GLSurfaceView mSurface;
    private final GLFrameRenderer mRenderer;
    private final LinkedList<byte[]> mFrames = new LinkedList<byte[]>();
    private volatile boolean mRunning = true;
    private volatile int mFrameRate = 15;

    public VideoFramePool(GLSurfaceView surface, GLFrameRenderer renderer) {
        super("VideoFramePool");
        mSurface = surface;
        mRenderer = renderer;
    }

    public void setFrameRate(int frameRate) {
        if (frameRate > 0) {
            mFrameRate = frameRate;
        }
    }

    /**
     * Queues the first datasize bytes of rawByte as one frame.
     */
    public void pushBytes(byte[] rawByte, int datasize) {
        if (rawByte == null || datasize <= 0 || datasize > rawByte.length) {
            return;
        }
        byte[] frame = new byte[datasize];
        System.arraycopy(rawByte, 0, frame, 0, datasize);
        synchronized (mFrames) {
            if (mFrames.size() >= MAX_FRAMES) {
                mFrames.removeFirst();
            }
            mFrames.addLast(frame);
            mFrames.notifyAll();
        }
    }

    public int getFramePoolSize() {
        synchronized (mFrames) {
            return mFrames.size();
        }
    }

    public void clearBuffer() {
        synchronized (mFrames) {
            mFrames.clear();
        }
    }

    /**
     * Stops the thread and drops the waiting frames.
     */
    public void exit() {
        mRunning = false;
        synchronized (mFrames) {
            mFrames.clear();
            mFrames.notifyAll();
        }
        interrupt();
    }

    @Override
    public void run() {
        while (mRunning) {
            byte[] frame;
            synchronized (mFrames) {
                while (mRunning && mFrames.isEmpty()) {
                    try {
                        mFrames.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (!mRunning) {
                    return;
                }
                frame = mFrames.removeFirst();
            }
            // An I420 frame of n bytes holds a Y plane of 2n/3 bytes.
            mRenderer.update(frame, frame.length * 2 / 3);
            try {
                Thread.sleep(1000L / mFrameRate);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
