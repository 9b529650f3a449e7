package vstc.CSAIR.mk.cameraplay.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Round direction pad for moving a camera. Touching the ring picks up to two of the four
 * directions (diagonals pick two). A short tap reports OnChoiceClickCallBack (one step); a press
 * held past the long-press time reports OnChoiceDirectionCallBack with the directions, and the
 * release reports it again with all four false (stop). The centre circle is left to the images laid
 * over it (areaSmallCalculation gives their size) and ignores touches.
 */
public class CircleTouchView extends android.view.View {

    /** The pad's diameter as a share of the screen width. */
    private static final float CIRCLE_OF_WIDTH = 0.6f;
    /** In push mode, the pad's diameter as a share of the free height. */
    private static final float CIRCLE_OF_HEIGHT = 0.8f;
    /** The centre circle's diameter as a share of the pad's. */
    private static final float SMALL_OF_CIRCLE = 0.3f;
    /** Space above and below the pad, as a share of its diameter. */
    private static final float MARGIN_OF_CIRCLE = 0.1f;

    public interface CircleOnClickListener {
        /** A held press (any true) or its release (all false). */
        void OnChoiceDirectionCallBack(boolean isUp, boolean isDown, boolean isLeft, boolean isRight);

        /** A short tap on the ring. */
        void OnChoiceClickCallBack(boolean isUp, boolean isDown, boolean isLeft, boolean isRight);
    }

    private CircleOnClickListener mListener;
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mArrow = new Path();
    private final RectF mOval = new RectF();

    private boolean mBgExplicit = true;
    private float mSensitivity = 0f;

    private boolean[] mPressed = new boolean[4]; // up, down, left, right
    private boolean mHolding = false;
    private boolean mTouching = false;

    private final Runnable mHoldTask = new Runnable() {
        @Override
        public void run() {
            if (mTouching && anyPressed()) {
                mHolding = true;
                if (mListener != null) {
                    mListener.OnChoiceDirectionCallBack(mPressed[0], mPressed[1], mPressed[2], mPressed[3]);
                }
            }
        }
    };

    public CircleTouchView(Context context) {
        this(context, null);
    }

    public CircleTouchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRingPaint.setColor(Color.argb(230, 240, 240, 240));
        mPressPaint.setColor(Color.argb(160, 0, 150, 230));
        mArrowPaint.setColor(Color.argb(255, 120, 120, 120));
        mArrowPaint.setStyle(Paint.Style.FILL);
    }

    public void setCircleOnClickListener(CircleOnClickListener listener) {
        mListener = listener;
    }

    /**
     * How much of the ring, next to the centre circle, ignores touches, as a share of the ring's
     * width (0 to 0.9): 0 makes the whole ring react.
     */
    public void setTouchSensitivity(float sensitivity) {
        mSensitivity = Math.max(0f, Math.min(sensitivity, 0.9f));
    }

    /**
     * Whether the pad's background is drawn fully opaque (true) or faded, as while the images on
     * it are still loading.
     */
    public void setBgExplicitMode(boolean explicit) {
        mBgExplicit = explicit;
        invalidate();
    }

    /** Sizes the pad for a panel of the given screen width (plus extra height). */
    public void requestOnLayout(int screenWidth, int extraHeight) {
        applySize(circleSize(screenWidth));
    }

    /** Sizes the pad for a panel of the given screen width and free height (push mode). */
    public void requestOnLayoutPush(int screenWidth, int height) {
        applySize(circleSizePush(screenWidth, height));
    }

    /** Sizes the pad to fit a panel of width by height (the pad over a camera's live picture). */
    public void requestOnLayoutPlay(int width, int height) {
        applySize(Math.max(0, Math.min(width, height)));
    }

    private void applySize(int size) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(size, size);
        } else {
            params.width = size;
            params.height = size;
        }
        setLayoutParams(params);
    }

    /** Height of the panel that holds the pad for a screen width, plus extraHeight. */
    public static int areaHeightCalculation(Context context, int screenWidth, int extraHeight) {
        int size = circleSize(screenWidth);
        return size + Math.round(2 * MARGIN_OF_CIRCLE * size) + extraHeight;
    }

    /** Width and height of the centre circle for a screen width. */
    public static int[] areaSmallCalculation(Context context, int screenWidth, int extraHeight) {
        int small = Math.round(circleSize(screenWidth) * SMALL_OF_CIRCLE);
        return new int[]{small, small};
    }

    /** Width and height of the centre circle for a screen width and free height (push mode). */
    public static int[] areaSmallCalculationPush(Context context, int screenWidth, int height) {
        int small = Math.round(circleSizePush(screenWidth, height) * SMALL_OF_CIRCLE);
        return new int[]{small, small};
    }

    private static int circleSize(int screenWidth) {
        return Math.max(0, Math.round(screenWidth * CIRCLE_OF_WIDTH));
    }

    private static int circleSizePush(int screenWidth, int height) {
        int byHeight = Math.round(height * CIRCLE_OF_HEIGHT);
        return Math.max(0, Math.min(circleSize(screenWidth), byHeight));
    }

    /**
     * The drawable resId scaled to width by height (the resource at its own size if either is 0
     * or it is not a bitmap).
     */
    public static Drawable zoomImage(Context context, int resId, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap == null) {
            return context.getResources().getDrawable(resId);
        }
        if (width <= 0 || height <= 0) {
            return new BitmapDrawable(context.getResources(), bitmap);
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        return new BitmapDrawable(context.getResources(), scaled);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        int size;
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = h;
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = w;
        } else {
            size = Math.min(w, h);
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy);
        if (r <= 0) {
            return;
        }
        mRingPaint.setAlpha(mBgExplicit ? 230 : 90);
        canvas.drawCircle(cx, cy, r, mRingPaint);

        mOval.set(cx - r, cy - r, cx + r, cy + r);
        // pressed directions: up 270°, down 90°, left 180°, right 0°
        float[] centres = {270f, 90f, 180f, 0f};
        for (int i = 0; i < 4; i++) {
            if (mPressed[i]) {
                canvas.drawArc(mOval, centres[i] - 45f, 90f, true, mPressPaint);
            }
        }
        float arrow = r * 0.12f;
        float at = r * 0.8f;
        drawArrow(canvas, cx, cy - at, 0, -1, arrow);
        drawArrow(canvas, cx, cy + at, 0, 1, arrow);
        drawArrow(canvas, cx - at, cy, -1, 0, arrow);
        drawArrow(canvas, cx + at, cy, 1, 0, arrow);
    }

    private void drawArrow(Canvas canvas, float x, float y, int dx, int dy, float size) {
        mArrow.reset();
        mArrow.moveTo(x + dx * size, y + dy * size);
        mArrow.lineTo(x - dx * size + dy * size, y - dy * size + dx * size);
        mArrow.lineTo(x - dx * size - dy * size, y - dy * size - dx * size);
        mArrow.close();
        canvas.drawPath(mArrow, mArrowPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!pickDirections(event.getX(), event.getY())) {
                    return false;
                }
                mTouching = true;
                mHolding = false;
                postDelayed(mHoldTask, ViewConfiguration.getLongPressTimeout());
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mTouching && !mHolding) {
                    boolean[] before = mPressed.clone();
                    pickDirections(event.getX(), event.getY());
                    if (!java.util.Arrays.equals(before, mPressed)) {
                        invalidate();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                removeCallbacks(mHoldTask);
                if (mTouching && mListener != null) {
                    if (mHolding) {
                        mListener.OnChoiceDirectionCallBack(false, false, false, false);
                    } else if (anyPressed()) {
                        mListener.OnChoiceClickCallBack(mPressed[0], mPressed[1], mPressed[2], mPressed[3]);
                    }
                }
                reset();
                return true;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(mHoldTask);
                if (mTouching && mHolding && mListener != null) {
                    mListener.OnChoiceDirectionCallBack(false, false, false, false);
                }
                reset();
                return true;
            default:
                return true;
        }
    }

    private void reset() {
        mTouching = false;
        mHolding = false;
        mPressed = new boolean[4];
        invalidate();
    }

    /**
     * Sets mPressed from a touch point: eight 45° sectors, the diagonal ones pressing two
     * directions. Returns false (nothing pressed) for the centre or outside the pad.
     */
    private boolean pickDirections(float x, float y) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy);
        float dx = x - cx;
        float dy = y - cy;
        double dist = Math.sqrt(dx * dx + dy * dy);
        float inner = r * SMALL_OF_CIRCLE / 2f;
        float dead = inner + (r - inner) * mSensitivity;
        mPressed = new boolean[4];
        if (dist < dead || dist > r) {
            return false;
        }
        // angle in degrees, 0 to the right, growing clockwise on screen
        double angle = Math.toDegrees(Math.atan2(dy, dx));
        if (angle < 0) {
            angle += 360;
        }
        int sector = (int) Math.floor(((angle + 22.5) % 360) / 45);
        switch (sector) {
            case 0: mPressed[3] = true; break;                     // right
            case 1: mPressed[3] = true; mPressed[1] = true; break;  // down-right
            case 2: mPressed[1] = true; break;                     // down
            case 3: mPressed[1] = true; mPressed[2] = true; break;  // down-left
            case 4: mPressed[2] = true; break;                     // left
            case 5: mPressed[2] = true; mPressed[0] = true; break;  // up-left
            case 6: mPressed[0] = true; break;                     // up
            default: mPressed[0] = true; mPressed[3] = true; break; // up-right
        }
        return true;
    }

    private boolean anyPressed() {
        return mPressed[0] || mPressed[1] || mPressed[2] || mPressed[3];
    }
}
