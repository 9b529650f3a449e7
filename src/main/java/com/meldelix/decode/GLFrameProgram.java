/*
 * Draws YUV video frames with OpenGL ES 2.0. buildProgram compiles the shaders and looks up their
 * handles, buildTextures uploads each frame's three planes, and drawFrame binds those planes to
 * three texture units and draws the quad. Every GL call needs the thread that owns the context.
 * drawFrame draws nothing until buildProgram has succeeded and a frame has been loaded.
 */
package com.meldelix.decode;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import vstc.CSAIR.utils.LogTools;

/**
 * The OpenGL ES 2.0 program that draws one I420 frame: the Y, U and V planes go into three
 * luminance textures and the fragment shader turns them into RGB on a quad.
 */
public class GLFrameProgram {

    private static final String TAG = "GLFrameProgram";

    /**
     * The quad filling the whole viewport (x, y pairs of a triangle strip).
     */
    public static final float[] squareVertices = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};

    /**
     * Paired with squareVertices corner by corner: the bottom-left corner (-1,-1) takes t=1, so
     * the plane's first uploaded row (t=0) appears at the top of the view.
     */
    private static final float[] coordVertices = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};

    private static final String VERTEX_SHADER =
            "attribute vec4 vPosition;\n"
                    + "attribute vec2 a_texCoord;\n"
                    + "varying vec2 tc;\n"
                    + "void main() {\n"
                    + "  gl_Position = vPosition;\n"
                    + "  tc = a_texCoord;\n"
                    + "}\n";

    /**
     * Each luminance texture's .r is its byte divided by 255. Subtracting 0.5 centres chroma on
     * byte 128, and the coefficients are the full-range BT.601 YUV-to-RGB conversion, with no
     * offset on Y.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "uniform sampler2D tex_y;\n"
                    + "uniform sampler2D tex_u;\n"
                    + "uniform sampler2D tex_v;\n"
                    + "varying vec2 tc;\n"
                    + "void main() {\n"
                    + "  float y = texture2D(tex_y, tc).r;\n"
                    + "  float u = texture2D(tex_u, tc).r - 0.5;\n"
                    + "  float v = texture2D(tex_v, tc).r - 0.5;\n"
                    + "  float r = y + 1.402 * v;\n"
                    + "  float g = y - 0.344 * u - 0.714 * v;\n"
                    + "  float b = y + 1.772 * u;\n"
                    + "  gl_FragColor = vec4(r, g, b, 1.0);\n"
                    + "}\n";

    private final int mWinPosition;
    /**
     * -1 means not made yet. glGetAttribLocation and glGetUniformLocation also return -1 for a
     * name the program lacks.
     */
    private int mProgram = -1;
    private int mPositionHandle = -1;
    private int mCoordHandle = -1;
    private int mYHandle = -1;
    private int mUHandle = -1;
    private int mVHandle = -1;
    private int mYTid = -1;
    private int mUTid = -1;
    private int mVTid = -1;
    /**
     * Starts at -1, so the first buildTextures always counts as a size change and creates all
     * three textures.
     */
    private int mVideoWidth = -1;
    private int mVideoHeight = -1;
    private boolean isProgBuilt = false;
    private FloatBuffer mVertexBuffer;
    private FloatBuffer mCoordBuffer;

    /**
     * position picks the texture units the program uses (0 for units 0 to 2), so several programs
     * can draw in one context.
     */
    public GLFrameProgram(int position) {
        mWinPosition = position;
        createBuffers(squareVertices);
    }

    public boolean isProgramBuilt() {
        return isProgBuilt;
    }

    /**
     * Compiles and links the shaders; needs the GL thread.
     */
    public void buildProgram() {
        // mProgram is -1 before the first try and 0 after a failed build, so both cases compile
        // again on the next call; a built program is kept.
        if (mProgram <= 0) {
            mProgram = createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        }
        if (mProgram <= 0) {
            return;
        }
        mPositionHandle = GLES20.glGetAttribLocation(mProgram, "vPosition");
        mCoordHandle = GLES20.glGetAttribLocation(mProgram, "a_texCoord");
        mYHandle = GLES20.glGetUniformLocation(mProgram, "tex_y");
        mUHandle = GLES20.glGetUniformLocation(mProgram, "tex_u");
        mVHandle = GLES20.glGetUniformLocation(mProgram, "tex_v");
        isProgBuilt = true;
    }

    /**
     * Loads the three planes of a width x height frame into the textures, making them anew when
     * the size changed.
     */
    public void buildTextures(Buffer y, Buffer u, Buffer v, int width, int height) {
        boolean sizeChanged = width != mVideoWidth || height != mVideoHeight;
        if (sizeChanged) {
            mVideoWidth = width;
            mVideoHeight = height;
        }
        mYTid = loadTexture(mYTid, y, width, height, sizeChanged);
        // Chroma planes are half size, and integer division rounds an odd size down; for example,
        // a 641 x 361 frame gives 320 x 180 U and V textures.
        mUTid = loadTexture(mUTid, u, width / 2, height / 2, sizeChanged);
        mVTid = loadTexture(mVTid, v, width / 2, height / 2, sizeChanged);
    }

    private int loadTexture(int textureId, Buffer data, int width, int height, boolean recreate) {
        // A texture id is generated on first use and deleted and regenerated on a size change;
        // otherwise the same id is refilled.
        if (textureId < 0 || recreate) {
            if (textureId >= 0) {
                GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            }
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            textureId = textures[0];
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Rows are read byte-packed, because the default alignment of 4 would misread planes whose
        // width is not a multiple of 4, such as a 90-pixel chroma row.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, data);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // OpenGL ES 2.0 requires clamp-to-edge (and no mipmaps) for textures whose sides are not
        // powers of two, which video planes usually are not.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textureId;
    }

    /**
     * Draws the loaded frame on the quad.
     */
    public void drawFrame() {
        // mYTid < 0 means no frame has been uploaded yet.
        if (!isProgBuilt || mYTid < 0) {
            return;
        }
        GLES20.glUseProgram(mProgram);
        // A stride of 8 means two 4-byte floats per vertex, matching the x, y pairs in both
        // buffers.
        GLES20.glVertexAttribPointer(mPositionHandle, 2, GLES20.GL_FLOAT, false, 8, mVertexBuffer);
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        GLES20.glVertexAttribPointer(mCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mCoordBuffer);
        GLES20.glEnableVertexAttribArray(mCoordHandle);

        // Each program takes three consecutive units; for example, position 1 uses units 3, 4 and
        // 5 for Y, U and V.
        int unit = mWinPosition * 3;
        bindUnit(unit, mYTid, mYHandle);
        bindUnit(unit + 1, mUTid, mUHandle);
        bindUnit(unit + 2, mVTid, mVHandle);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Blocks the calling thread until the draw has completed.
        GLES20.glFinish();
        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mCoordHandle);
    }

    private void bindUnit(int unit, int textureId, int handle) {
        // Binds the texture on that unit and points the sampler uniform at the unit's index, not
        // at the texture id.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(handle, unit);
    }

    /**
     * Sets the quad's corners (x, y pairs of a triangle strip), e.g. a narrower quad to letterbox.
     */
    public void createBuffers(float[] vert) {
        // Four bytes per float in native byte order, as GL expects for client arrays. position(0)
        // rewinds after the put, so GL reads from the start.
        mVertexBuffer = ByteBuffer.allocateDirect(vert.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mVertexBuffer.put(vert);
        mVertexBuffer.position(0);
        // The texture coordinates never change, so that buffer is built only once.
        if (mCoordBuffer == null) {
            mCoordBuffer = ByteBuffer.allocateDirect(coordVertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            mCoordBuffer.put(coordVertices);
            mCoordBuffer.position(0);
        }
    }

    private int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int pixelShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        // glCreateProgram returns 0 on failure. A failed link logs the info log, deletes the
        // program and also yields 0.
        if (program != 0) {
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, pixelShader);
            GLES20.glLinkProgram(program);
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
            if (linkStatus[0] != GLES20.GL_TRUE) {
                LogTools.d(TAG, "Could not link program: " + GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }
        return program;
    }

    private int loadShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        if (shader != 0) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            // A failed compile logs the shader log, deletes the shader and returns 0.
            if (compiled[0] == 0) {
                LogTools.d(TAG, "Could not compile shader " + shaderType + ": " + GLES20.glGetShaderInfoLog(shader));
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }
        return shader;
    }
}
