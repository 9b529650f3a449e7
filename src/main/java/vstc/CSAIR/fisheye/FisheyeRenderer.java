package vstc.CSAIR.fisheye;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the video of a panoramic (fisheye) camera. The fisheye picture is a circle as high as the
 * frame (the shorter side), centred, with the optical axis in its middle and 90 degrees off the
 * axis at its edge (an equidistant lens). Two views:
 * <ul>
 * <li>the 180 view (get180Open() == 1): the whole circle, zoomed by the scale;</li>
 * <li>the immersive view (0): an ordinary perspective picture cut out of the fisheye, turned
 * angleX degrees sideways and angleY degrees up or down off the axis, its field of view 90
 * degrees divided by the scale.</li>
 * </ul>
 * The touch code changes scale and angles; frames come in as YUV 4:2:0 (I420) through update().
 * With EnableLastOperateRecord the view is kept in the preferences and restored next time.
 */
public class FisheyeRenderer implements GLSurfaceView.Renderer {

    private static final float BASE_FOV = 90f;
    private static final float HEMISPHERE = 90f;
    private static final float CRUISE_STEP = 0.15f;
    private static final float ANIMATION_RATE = 0.15f;
    private static final long CRUISE_DELAY = 3000;
    private static final String PREFS = "fisheye_last_operate";

    /** The scale of the initial view and the lowest scale of the immersive view. */
    public float scaleInitX = 1.0f;
    public float scaleInitY = 1.0f;
    public float miniScaleX = 1.0f;

    private final GLSurfaceView mView;
    private final YuvFisheyeProgram mProgram = new YuvFisheyeProgram();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private volatile float mScaleX = 1.0f;
    private volatile float mScaleY = 1.0f;
    private volatile float mAngleX = 0f;
    private volatile float mAngleY = 0f;
    private volatile int m180Open = 1;
    private float mBlend = 0f;
    private boolean mAnimate180 = false;

    private boolean mAngleAnimating = false;
    private float mTargetAngleX;
    private float mTargetAngleY;
    private boolean mAnimateX;
    private boolean mAnimateY;

    private volatile boolean mCruising = false;
    /** Set once the view has started this renderer; before that GLSurfaceView cannot take a render request. */
    private volatile boolean mSurfaceCreated = false;
    private int mCruiseDirection = 1;

    private int mViewWidth;
    private int mViewHeight;

    private SharedPreferences mRecordPrefs;
    private String mRecordKey;

    private final Runnable mStartCruise = new Runnable() {
        @Override
        public void run() {
            StartCruise();
        }
    };

    /**
     * @param view      the surface this renderer draws on (asked to redraw when something changes)
     * @param mountType how the camera is mounted (1: on the ceiling, the mounting drawn here)
     */
    public FisheyeRenderer(Context context, GLSurfaceView view, int mountType) {
        mView = view;
    }

    // ---- state read and changed by the touch code ----

    public float getScaleX() {
        return mScaleX;
    }

    public void setScaleX(float scaleX) {
        mScaleX = scaleX;
        requestRender();
    }

    public float getScaleY() {
        return mScaleY;
    }

    public void setScaleY(float scaleY) {
        mScaleY = scaleY;
        requestRender();
    }

    public float getAngleX() {
        return mAngleX;
    }

    public void setAngleX(float angleX) {
        mAngleX = angleX;
        requestRender();
    }

    public float getAngleY() {
        return mAngleY;
    }

    public void setAngleY(float angleY) {
        mAngleY = angleY;
        requestRender();
    }

    /**
     * Turns the immersive view to the given angles (a drag).
     */
    public synchronized void MoveAngle(float angleX, float angleY) {
        mAngleAnimating = false;
        mAngleX = angleX;
        mAngleY = angleY;
        requestRender();
    }

    /**
     * Moves the angles smoothly to targetX (when moveX) and targetY (when moveY), e.g. back
     * inside the picture's edge after a drag.
     */
    public synchronized void setAngleIng(float targetX, boolean moveX, float targetY, boolean moveY) {
        mTargetAngleX = targetX;
        mTargetAngleY = targetY;
        mAnimateX = moveX;
        mAnimateY = moveY;
        mAngleAnimating = moveX || moveY;
        requestRender();
    }

    /**
     * The end of a drag: the view is recorded when recording is on.
     */
    public void moveAngleEnd() {
        saveRecord();
    }

    /**
     * How far (degrees) the immersive view may turn off the axis before it shows the picture's
     * edge at the current scale.
     */
    public float GetMaxBase() {
        return Math.max(0f, HEMISPHERE - fov() / 2f);
    }

    /**
     * After a zoom step: keeps the angles inside the edge for the new scale.
     */
    public synchronized void wheelEvent(float delta) {
        float base = GetMaxBase();
        mAngleX = clamp(mAngleX, -base, base);
        mAngleY = clamp(mAngleY, -base, base);
        requestRender();
    }

    public int get180Open() {
        return m180Open;
    }

    public void set180Open(int open) {
        m180Open = open;
    }

    /**
     * Shows the view set with set180Open at once.
     */
    public synchronized void Open180() {
        mAnimate180 = false;
        mBlend = m180Open == 1 ? 0f : 1f;
        saveRecord();
        requestRender();
    }

    /**
     * Switches to the 180 view (1) or the immersive view (0) smoothly.
     */
    public synchronized void Open180ing(int open) {
        m180Open = open;
        mAnimate180 = true;
        saveRecord();
        requestRender();
    }

    /**
     * Starts panning the immersive view slowly from side to side.
     */
    public void StartCruise() {
        mMainHandler.removeCallbacks(mStartCruise);
        mCruising = true;
        requestRender();
    }

    public void StopCruise() {
        mMainHandler.removeCallbacks(mStartCruise);
        mCruising = false;
    }

    /**
     * Starts cruising three seconds from now.
     */
    public void DelayedCruise() {
        mMainHandler.removeCallbacks(mStartCruise);
        mMainHandler.postDelayed(mStartCruise, CRUISE_DELAY);
    }

    /**
     * Keeps this view (angles, scale, 180 or immersive) under key, and shows the one kept last
     * time.
     */
    public synchronized void EnableLastOperateRecord(Context context, String key) {
        mRecordPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        mRecordKey = key;
        if (mRecordPrefs.contains(key + "_180")) {
            m180Open = mRecordPrefs.getInt(key + "_180", m180Open);
            mScaleX = mRecordPrefs.getFloat(key + "_scale", mScaleX);
            mScaleY = mScaleX;
            mAngleX = mRecordPrefs.getFloat(key + "_ax", mAngleX);
            mAngleY = mRecordPrefs.getFloat(key + "_ay", mAngleY);
            mAnimate180 = false;
            mBlend = m180Open == 1 ? 0f : 1f;
        }
        requestRender();
    }

    private void saveRecord() {
        SharedPreferences prefs = mRecordPrefs;
        if (prefs == null) {
            return;
        }
        prefs.edit()
                .putInt(mRecordKey + "_180", m180Open)
                .putFloat(mRecordKey + "_scale", mScaleX)
                .putFloat(mRecordKey + "_ax", mAngleX)
                .putFloat(mRecordKey + "_ay", mAngleY)
                .apply();
    }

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

    private float fov() {
        float scale = mScaleX <= 0 ? 1f : mScaleX;
        return BASE_FOV / scale;
    }

    // ---- drawing ----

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
        float blend;
        float angleX;
        float angleY;
        synchronized (this) {
            step();
            blend = mBlend;
            angleX = mAngleX;
            angleY = mAngleY;
        }
        GLES20.glViewport(0, 0, mViewWidth, mViewHeight);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        float[] rotation = YuvFisheyeProgram.rotation(angleX, angleY);
        mProgram.draw(mViewWidth, mViewHeight, rotation, fov(), blend, 0f, mScaleX);
        if (mAngleAnimating || mAnimate180 || mCruising) {
            requestRender();
        }
    }

    /** One animation step of the 180 switch, the angle move and the cruise. */
    private void step() {
        float target = m180Open == 1 ? 0f : 1f;
        if (mAnimate180) {
            mBlend += (target - mBlend) * ANIMATION_RATE * 2f;
            if (Math.abs(target - mBlend) < 0.01f) {
                mBlend = target;
                mAnimate180 = false;
            }
        } else {
            mBlend = target;
        }
        if (mAngleAnimating) {
            boolean done = true;
            if (mAnimateX) {
                mAngleX += (mTargetAngleX - mAngleX) * ANIMATION_RATE;
                done = Math.abs(mTargetAngleX - mAngleX) < 0.1f;
            }
            if (mAnimateY) {
                mAngleY += (mTargetAngleY - mAngleY) * ANIMATION_RATE;
                done = done && Math.abs(mTargetAngleY - mAngleY) < 0.1f;
            }
            if (done) {
                if (mAnimateX) {
                    mAngleX = mTargetAngleX;
                }
                if (mAnimateY) {
                    mAngleY = mTargetAngleY;
                }
                mAngleAnimating = false;
            }
        }
        if (mCruising && m180Open == 0) {
            float base = GetMaxBase();
            mAngleX += CRUISE_STEP * mCruiseDirection;
            if (mAngleX > base) {
                mAngleX = base;
                mCruiseDirection = -1;
            } else if (mAngleX < -base) {
                mAngleX = -base;
                mCruiseDirection = 1;
            }
        }
    }

    static float clamp(float value, float min, float max) {
        return value < min ? min : (value > max ? max : value);
    }

    /**
     * The GLES 2 program both fisheye renderers draw with: it keeps the latest YUV frame in three
     * textures and draws, into the current viewport, either the whole fisheye circle (blend 0) or
     * a perspective cut-out of it (blend 1), or a mix while switching.
     */
    static final class YuvFisheyeProgram {

        private static final String VERTEX_SHADER =
                "attribute vec2 aPosition;\n"
                        + "varying vec2 vPos;\n"
                        + "void main() {\n"
                        + "  vPos = aPosition;\n"
                        + "  gl_Position = vec4(aPosition, 0.0, 1.0);\n"
                        + "}\n";

        private static final String FRAGMENT_SHADER =
                "#ifdef GL_FRAGMENT_PRECISION_HIGH\n"
                        + "precision highp float;\n"
                        + "#else\n"
                        + "precision mediump float;\n"
                        + "#endif\n"
                        + "varying vec2 vPos;\n"
                        + "uniform sampler2D uTexY;\n"
                        + "uniform sampler2D uTexU;\n"
                        + "uniform sampler2D uTexV;\n"
                        + "uniform mat3 uRot;\n"
                        + "uniform float uTanHalfFov;\n"
                        + "uniform vec2 uAxis;\n"
                        + "uniform float uBlend;\n"
                        + "uniform float uFlatRot;\n"
                        + "uniform float uFlatZoom;\n"
                        + "uniform vec2 uFrameScale;\n"
                        + "void main() {\n"
                        + "  vec2 q = vPos * uAxis / uFlatZoom;\n"
                        + "  float c = cos(uFlatRot);\n"
                        + "  float s = sin(uFlatRot);\n"
                        + "  vec2 f = vec2(c * q.x - s * q.y, s * q.x + c * q.y);\n"
                        + "  vec2 uvFlat = vec2(0.5 + 0.5 * f.x, 0.5 - 0.5 * f.y);\n"
                        + "  vec3 d = normalize(uRot * vec3(vPos * uAxis * uTanHalfFov, 1.0));\n"
                        + "  float theta = acos(clamp(d.z, -1.0, 1.0));\n"
                        + "  float phi = atan(d.y, d.x);\n"
                        + "  float r = theta / 3.14159265;\n"
                        + "  vec2 uvDewarp = vec2(0.5 + r * cos(phi), 0.5 - r * sin(phi));\n"
                        + "  float edge = mix(length(f), 2.0 * r, uBlend);\n"
                        + "  if (edge > 1.0) {\n"
                        + "    gl_FragColor = vec4(0.0, 0.0, 0.0, 1.0);\n"
                        + "    return;\n"
                        + "  }\n"
                        + "  vec2 uv = 0.5 + (mix(uvFlat, uvDewarp, uBlend) - 0.5) * uFrameScale;\n"
                        + "  float y = texture2D(uTexY, uv).r;\n"
                        + "  float u = texture2D(uTexU, uv).r - 0.5;\n"
                        + "  float v = texture2D(uTexV, uv).r - 0.5;\n"
                        + "  gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);\n"
                        + "}\n";

        private static final float[] QUAD = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};

        private final FloatBuffer mQuad = ByteBuffer.allocateDirect(QUAD.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        private final int[] mTextures = new int[3];
        private int mProgram;
        private int mPositionHandle;

        private byte[] mFrame;
        private int mFrameWidth;
        private int mFrameHeight;
        private boolean mFrameChanged;
        private ByteBuffer mY;
        private ByteBuffer mU;
        private ByteBuffer mV;
        private int mTextureWidth;
        private int mTextureHeight;

        YuvFisheyeProgram() {
            mQuad.put(QUAD).position(0);
        }

        /** Keeps a copy of the frame; it is uploaded on the next draw. */
        synchronized void setFrame(byte[] yuv, int width, int height) {
            int needed = width * height * 3 / 2;
            if (yuv == null || width <= 0 || height <= 0 || yuv.length < needed) {
                return;
            }
            if (mFrame == null || mFrame.length != needed) {
                mFrame = new byte[needed];
            }
            System.arraycopy(yuv, 0, mFrame, 0, needed);
            mFrameWidth = width;
            mFrameHeight = height;
            mFrameChanged = true;
        }

        /** On a new GL surface: builds the program and the textures. */
        void create() {
            mProgram = buildProgram(VERTEX_SHADER, FRAGMENT_SHADER);
            mPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
            GLES20.glGenTextures(3, mTextures, 0);
            for (int texture : mTextures) {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            }
            synchronized (this) {
                mTextureWidth = 0;
                mTextureHeight = 0;
                mFrameChanged = mFrame != null;
            }
        }

        boolean hasFrame() {
            return mTextureWidth > 0;
        }

        /**
         * Draws into the current viewport (viewWidth x viewHeight).
         *
         * @param rotation the cut-out's turn off the axis (column-major 3 x 3)
         * @param fov      the cut-out's vertical field of view in degrees
         * @param blend    0 the whole circle, 1 the cut-out
         * @param flatRot  the whole circle's turn about its centre, in degrees
         * @param flatZoom the whole circle's zoom (1: the circle fits the view)
         */
        void draw(int viewWidth, int viewHeight, float[] rotation, float fov, float blend, float flatRot,
                  float flatZoom) {
            upload();
            if (!hasFrame() || viewWidth <= 0 || viewHeight <= 0) {
                return;
            }
            GLES20.glUseProgram(mProgram);
            for (int i = 0; i < 3; i++) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[i]);
            }
            GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "uTexY"), 0);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "uTexU"), 1);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "uTexV"), 2);
            GLES20.glUniformMatrix3fv(GLES20.glGetUniformLocation(mProgram, "uRot"), 1, false, rotation, 0);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "uTanHalfFov"),
                    (float) Math.tan(Math.toRadians(clamp(fov, 1f, 170f) / 2f)));
            float aspect = viewWidth / (float) viewHeight;
            float axisX = aspect >= 1f ? aspect : 1f;
            float axisY = aspect >= 1f ? 1f : 1f / aspect;
            GLES20.glUniform2f(GLES20.glGetUniformLocation(mProgram, "uAxis"), axisX, axisY);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "uBlend"), clamp(blend, 0f, 1f));
            GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "uFlatRot"), (float) Math.toRadians(flatRot));
            GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "uFlatZoom"), flatZoom <= 0 ? 1f : flatZoom);
            float side = Math.min(mTextureWidth, mTextureHeight);
            GLES20.glUniform2f(GLES20.glGetUniformLocation(mProgram, "uFrameScale"),
                    side / mTextureWidth, side / mTextureHeight);
            mQuad.position(0);
            GLES20.glEnableVertexAttribArray(mPositionHandle);
            GLES20.glVertexAttribPointer(mPositionHandle, 2, GLES20.GL_FLOAT, false, 8, mQuad);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisableVertexAttribArray(mPositionHandle);
        }

        private void upload() {
            int width;
            int height;
            synchronized (this) {
                if (!mFrameChanged) {
                    return;
                }
                width = mFrameWidth;
                height = mFrameHeight;
                int ySize = width * height;
                int cSize = ySize / 4;
                if (mY == null || mY.capacity() != ySize) {
                    mY = ByteBuffer.allocateDirect(ySize);
                    mU = ByteBuffer.allocateDirect(cSize);
                    mV = ByteBuffer.allocateDirect(cSize);
                }
                mY.clear();
                mY.put(mFrame, 0, ySize).position(0);
                mU.clear();
                mU.put(mFrame, ySize, cSize).position(0);
                mV.clear();
                mV.put(mFrame, ySize + cSize, cSize).position(0);
                mFrameChanged = false;
            }
            GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
            uploadPlane(mTextures[0], width, height, mY);
            uploadPlane(mTextures[1], width / 2, height / 2, mU);
            uploadPlane(mTextures[2], width / 2, height / 2, mV);
            mTextureWidth = width;
            mTextureHeight = height;
        }

        private void uploadPlane(int texture, int width, int height, ByteBuffer data) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                    GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, data);
        }

        /**
         * The turn of a view sideways by angleX and up or down by angleY degrees off the axis, as
         * a column-major 3 x 3 matrix.
         */
        static float[] rotation(float angleX, float angleY) {
            double ax = Math.toRadians(angleX);
            double ay = Math.toRadians(angleY);
            float cx = (float) Math.cos(ax);
            float sx = (float) Math.sin(ax);
            float cy = (float) Math.cos(ay);
            float sy = (float) Math.sin(ay);
            // R = Ry(angleX) * Rx(-angleY): first up or down, then sideways
            return new float[]{
                    cx, 0f, -sx,
                    sx * -sy, cy, cx * -sy,
                    sx * cy, sy, cx * cy
            };
        }

        /**
         * A view facing yaw degrees around the axis and tilted pitch degrees off it, as a
         * column-major 3 x 3 matrix.
         */
        static float[] yawPitch(float yaw, float pitch) {
            double a = Math.toRadians(yaw);
            double b = Math.toRadians(pitch);
            float ca = (float) Math.cos(a);
            float sa = (float) Math.sin(a);
            float cb = (float) Math.cos(b);
            float sb = (float) Math.sin(b);
            // R = Rz(yaw) * Rx(pitch)
            return new float[]{
                    ca, sa, 0f,
                    -sa * cb, ca * cb, sb,
                    sa * sb, -ca * sb, cb
            };
        }

        private static int buildProgram(String vertexSource, String fragmentSource) {
            int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
            int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
            int program = GLES20.glCreateProgram();
            GLES20.glAttachShader(program, vertex);
            GLES20.glAttachShader(program, fragment);
            GLES20.glLinkProgram(program);
            int[] status = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
            if (status[0] != GLES20.GL_TRUE) {
                String log = GLES20.glGetProgramInfoLog(program);
                GLES20.glDeleteProgram(program);
                throw new IllegalStateException("fisheye program link failed: " + log);
            }
            return program;
        }

        private static int loadShader(int type, String source) {
            int shader = GLES20.glCreateShader(type);
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] status = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
            if (status[0] == 0) {
                String log = GLES20.glGetShaderInfoLog(shader);
                GLES20.glDeleteShader(shader);
                throw new IllegalStateException("fisheye shader compile failed: " + log);
            }
            return shader;
        }
    }
}
