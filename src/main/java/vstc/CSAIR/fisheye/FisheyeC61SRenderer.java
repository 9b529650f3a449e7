package vstc.CSAIR.fisheye;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the video of a C61S fisheye camera (picture as for FisheyeRenderer: the fisheye circle as
 * high as the frame, 90 degrees off the axis at its edge) in one of two layouts:
 * <ul>
 * <li>type 0: one view, either the whole circle or, expanded, a perspective picture cut out of
 * it (turned by dragging, zoomed by pinching);</li>
 * <li>type 4: four cut-outs facing the four sides, in a 2 x 2 grid (positions 0 top left, 1 top
 * right, 2 bottom left, 3 bottom right); a draw position other than -1 shows that one cut-out
 * alone.</li>
 * </ul>
 * Cruising turns the cut-outs slowly around the axis. With EnableLastOperateRecord the layout and
 * the views are kept in the preferences and restored next time.
 */
public class FisheyeC61SRenderer implements GLSurfaceView.Renderer {

    public static final int TYPE_SINGLE = 0;
    public static final int TYPE_QUAD = 4;

    private static final int SINGLE = 4;
    private static final float BASE_FOV = 75f;
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;
    private static final float DEGREES_PER_PIXEL = 0.15f;
    private static final float CRUISE_STEP = 0.2f;
    private static final float ANIMATION_RATE = 0.3f;
    private static final String PREFS = "fisheye_c61s_last_operate";

    private final GLSurfaceView mView;
    /** Set once the view has started this renderer; before that GLSurfaceView cannot take a render request. */
    private volatile boolean mSurfaceCreated = false;
    private final FisheyeRenderer.YuvFisheyeProgram mProgram = new FisheyeRenderer.YuvFisheyeProgram();

    /** Yaw, pitch and scale of the four quad cut-outs (0 to 3) and the single view (4). */
    private final float[] mYaw = {0f, 90f, 180f, 270f, 0f};
    private final float[] mPitch = {50f, 50f, 50f, 50f, 45f};
    private final float[] mScale = {1f, 1f, 1f, 1f, 1f};
    private float mFlatRotation = 0f;
    private float mFlatZoom = 1f;

    private int mDrawViewType = TYPE_SINGLE;
    private int mDrawPosition = -1;
    private boolean mExpand = false;
    private float mBlend = 0f;
    private boolean mCruising = false;

    private int mViewWidth;
    private int mViewHeight;

    private SharedPreferences mRecordPrefs;
    private String mRecordKey;

    public FisheyeC61SRenderer(GLSurfaceView view) {
        mView = view;
    }

    // ---- layout ----

    public synchronized int getDrawViewType() {
        return mDrawViewType;
    }

    /**
     * 0 one view, 4 the four cut-outs; showing all four again.
     */
    public synchronized void SetDrawViewType(int type) {
        mDrawViewType = type == TYPE_QUAD ? TYPE_QUAD : TYPE_SINGLE;
        mDrawPosition = -1;
        saveRecord();
        requestRender();
    }

    public synchronized int GetDrawPosition() {
        return mDrawPosition;
    }

    /**
     * In the quad layout: the cut-out (0 to 3) to show alone, or -1 for all four.
     */
    public synchronized void SetDrawPosition(int position) {
        mDrawPosition = position >= 0 && position < 4 ? position : -1;
        saveRecord();
        requestRender();
    }

    /**
     * The cut-out under a touch at (x, y) in a view width x height: in the quad layout the grid
     * position (or the one shown alone), else -1.
     */
    public synchronized int HitPointLocation(int width, int height, int x, int y) {
        if (mDrawViewType != TYPE_QUAD) {
            return -1;
        }
        if (mDrawPosition != -1) {
            return mDrawPosition;
        }
        if (width <= 0 || height <= 0) {
            return -1;
        }
        return (y >= height / 2 ? 2 : 0) + (x >= width / 2 ? 1 : 0);
    }

    public synchronized boolean IsExpandView() {
        return mExpand;
    }

    /**
     * One view: the cut-out (true) or the whole circle (false), at once.
     */
    public synchronized void setExpandView(boolean expand) {
        mExpand = expand;
        mBlend = expand ? 1f : 0f;
        saveRecord();
        requestRender();
    }

    /**
     * As setExpandView, changing smoothly.
     */
    public synchronized void setExpandViewIng(boolean expand) {
        mExpand = expand;
        saveRecord();
        requestRender();
    }

    // ---- moving ----

    /**
     * A drag of (dx, dy) pixels on the single view: turns the cut-out, or the whole circle.
     */
    public synchronized void transByPointF(float dx, float dy) {
        if (mDrawViewType == TYPE_QUAD) {
            transByPointF(dx, dy, mDrawPosition);
            return;
        }
        if (mExpand) {
            turn(SINGLE, dx, dy);
        } else {
            mFlatRotation += dx * DEGREES_PER_PIXEL;
        }
        requestRender();
    }

    /**
     * A drag of (dx, dy) pixels on the cut-out at position (the one shown alone when there is
     * one); nothing for -1.
     */
    public synchronized void transByPointF(float dx, float dy, int position) {
        if (mDrawViewType != TYPE_QUAD) {
            transByPointF(dx, dy);
            return;
        }
        int target = mDrawPosition != -1 ? mDrawPosition : position;
        if (target < 0 || target >= 4) {
            return;
        }
        turn(target, dx, dy);
        requestRender();
    }

    private void turn(int view, float dx, float dy) {
        mYaw[view] -= dx * DEGREES_PER_PIXEL / mScale[view];
        float maxPitch = 90f - fov(view) / 2f;
        mPitch[view] = FisheyeRenderer.clamp(mPitch[view] + dy * DEGREES_PER_PIXEL / mScale[view], 0f,
                Math.max(0f, maxPitch));
    }

    /**
     * A pinch: zooms the single view, or in the quad layout the cut-out shown alone (all four
     * when they are all shown), by delta.
     */
    public synchronized void scaleExpandView(float delta) {
        if (mDrawViewType == TYPE_QUAD) {
            if (mDrawPosition != -1) {
                zoom(mDrawPosition, delta);
            } else {
                for (int i = 0; i < 4; i++) {
                    zoom(i, delta);
                }
            }
        } else if (mExpand) {
            zoom(SINGLE, delta);
        } else {
            mFlatZoom = FisheyeRenderer.clamp(mFlatZoom + delta, MIN_SCALE, MAX_SCALE);
        }
        requestRender();
    }

    private void zoom(int view, float delta) {
        mScale[view] = FisheyeRenderer.clamp(mScale[view] + delta, MIN_SCALE, MAX_SCALE);
        mPitch[view] = Math.min(mPitch[view], Math.max(0f, 90f - fov(view) / 2f));
    }

    /**
     * The end of a drag on the cut-out at position: the view is recorded when recording is on.
     */
    public void moveAngleEnd(int position) {
        synchronized (this) {
            saveRecord();
        }
    }

    // ---- cruise ----

    public synchronized void StartCruise() {
        mCruising = true;
        requestRender();
    }

    public synchronized void StopCruise() {
        mCruising = false;
    }

    public synchronized boolean getCruiseStatus() {
        return mCruising;
    }

    // ---- record ----

    /**
     * Keeps the layout and the views under key, and shows the ones kept last time.
     */
    public synchronized void EnableLastOperateRecord(Context context, String key) {
        mRecordPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        mRecordKey = key;
        if (mRecordPrefs.contains(key + "_type")) {
            mDrawViewType = mRecordPrefs.getInt(key + "_type", mDrawViewType);
            mDrawPosition = mRecordPrefs.getInt(key + "_position", mDrawPosition);
            mExpand = mRecordPrefs.getBoolean(key + "_expand", mExpand);
            mBlend = mExpand ? 1f : 0f;
            mFlatRotation = mRecordPrefs.getFloat(key + "_flat_rotation", mFlatRotation);
            mFlatZoom = mRecordPrefs.getFloat(key + "_flat_zoom", mFlatZoom);
            for (int i = 0; i < mYaw.length; i++) {
                mYaw[i] = mRecordPrefs.getFloat(key + "_yaw" + i, mYaw[i]);
                mPitch[i] = mRecordPrefs.getFloat(key + "_pitch" + i, mPitch[i]);
                mScale[i] = mRecordPrefs.getFloat(key + "_scale" + i, mScale[i]);
            }
        }
        requestRender();
    }

    private void saveRecord() {
        if (mRecordPrefs == null) {
            return;
        }
        SharedPreferences.Editor editor = mRecordPrefs.edit()
                .putInt(mRecordKey + "_type", mDrawViewType)
                .putInt(mRecordKey + "_position", mDrawPosition)
                .putBoolean(mRecordKey + "_expand", mExpand)
                .putFloat(mRecordKey + "_flat_rotation", mFlatRotation)
                .putFloat(mRecordKey + "_flat_zoom", mFlatZoom);
        for (int i = 0; i < mYaw.length; i++) {
            editor.putFloat(mRecordKey + "_yaw" + i, mYaw[i])
                    .putFloat(mRecordKey + "_pitch" + i, mPitch[i])
                    .putFloat(mRecordKey + "_scale" + i, mScale[i]);
        }
        editor.apply();
    }

    // ---- frames and drawing ----

    /**
     * A new video frame: YUV 4:2:0 planar, width x height.
     */
    public void update(byte[] yuv, int width, int height, int size) {
        mProgram.setFrame(yuv, width, height);
        requestRender();
    }

    private void requestRender() {
        if (mView != null && mSurfaceCreated) {
            mView.requestRender();
        }
    }

    private float fov(int view) {
        return BASE_FOV / mScale[view];
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        mSurfaceCreated = true;
        mProgram.create();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mViewWidth = width;
        mViewHeight = height;
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        int width = mViewWidth;
        int height = mViewHeight;
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        boolean again;
        synchronized (this) {
            again = step();
            if (mDrawViewType == TYPE_QUAD && mDrawPosition == -1) {
                int halfW = width / 2;
                int halfH = height / 2;
                drawView(0, 0, halfH, halfW, height - halfH);
                drawView(1, halfW, halfH, width - halfW, height - halfH);
                drawView(2, 0, 0, halfW, halfH);
                drawView(3, halfW, 0, width - halfW, halfH);
            } else if (mDrawViewType == TYPE_QUAD) {
                drawView(mDrawPosition, 0, 0, width, height);
            } else {
                GLES20.glViewport(0, 0, width, height);
                mProgram.draw(width, height, FisheyeRenderer.YuvFisheyeProgram.yawPitch(mYaw[SINGLE], mPitch[SINGLE]),
                        fov(SINGLE), mBlend, mFlatRotation, mFlatZoom);
            }
        }
        if (again) {
            requestRender();
        }
    }

    private void drawView(int view, int x, int y, int width, int height) {
        GLES20.glViewport(x, y, width, height);
        mProgram.draw(width, height, FisheyeRenderer.YuvFisheyeProgram.yawPitch(mYaw[view], mPitch[view]),
                fov(view), 1f, 0f, 1f);
    }

    /** One step of the expand switch and the cruise; whether another frame is needed. */
    private boolean step() {
        boolean again = false;
        float target = mExpand ? 1f : 0f;
        if (mBlend != target) {
            mBlend += (target - mBlend) * ANIMATION_RATE;
            if (Math.abs(target - mBlend) < 0.01f) {
                mBlend = target;
            } else {
                again = true;
            }
        }
        if (mCruising) {
            if (mDrawViewType == TYPE_QUAD) {
                for (int i = 0; i < 4; i++) {
                    mYaw[i] += CRUISE_STEP;
                }
            } else if (mExpand) {
                mYaw[SINGLE] += CRUISE_STEP;
            } else {
                mFlatRotation += CRUISE_STEP;
            }
            again = true;
        }
        return again;
    }
}
