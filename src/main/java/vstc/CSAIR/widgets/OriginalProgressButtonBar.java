/*
 * A progress button view: it outlines a rounded rectangle, fills it from the left in proportion to
 * progress, and centers a label whose filled-over part is redrawn in white. The first onMeasure
 * builds the paints, the inset border rectangle and an offscreen bitmap, and starts a thread that
 * posts a redraw every 20 ms until the view is stopped or the thread is interrupted. onDraw runs
 * four passes in a fixed order: outline, bitmap fill used as a shader, label in the progress
 * color, then the white overlay of the label. setProgress, setStop, finishLoad, toggle and reset
 * change the isNotStart, isStop and isFinish flags, which pick the color and the label text.
 */
package vstc.CSAIR.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.common.R;

import vstc.device.smart.utils.ScreenUtil;

public class OriginalProgressButtonBar extends View implements Runnable {

    private int borderWidth;
    private Paint bgPaint;
    private RectF bgRectf;
    private Bitmap pgBitmap;
    private Canvas pgCanvas;
    private Paint pgPaint;
    private Rect textRect;
    private Paint textPaint;
    private Thread thread;

    private float progress; // 当前进度
    private float flickerLeft; // 流光的初始位置


    private int radius;
    private int loadingColor;
    private int stopColor;
    private int progressColor;
    private int textSize;
    private String progressText;

    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);

    private boolean isFinish;
    private boolean isStop;

    /**
     * Height in dp used when the parent gives an AT_MOST height spec.
     */
    private int DEFAULT_HEIGHT_DP = 35;

    /**
     * Upper bound for progress; setProgress clamps to it, and drawing divides by it to get the
     * filled fraction.
     */
    private float maxProgress = 100;
    /**
     * Stays true until the first setProgress call, and while true the label is functionName
     * whatever the other flags say.
     */
    private boolean isNotStart = true;

    /**
     * Labels for the idle or stopped state, the loading state and the finished state; setDetails
     * replaces all three.
     */
    private String functionName = getContext().getResources().getString(R.string.bind_now);
    private String actioinName = getContext().getResources().getString(R.string.under_binding);
    private String completeName = getContext().getResources().getString(R.string.under_binding);

    /**
     * When true, the loading label has the current progress value and "%" appended.
     */
    private boolean isNeedProgressIndex = true;

    public OriginalProgressButtonBar(Context context) {
        this(context, null, 0);
    }

    public OriginalProgressButtonBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OriginalProgressButtonBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs,
                vstc.CSAIR.client.R.styleable.OriginalProgressButtonBar);
        try {
            // Each default applies when the attribute is absent.
            textSize = (int) ta.getDimension(vstc.CSAIR.client.R.styleable.OriginalProgressButtonBar_textSize, ScreenUtil.spConvertPx(getContext(), 18));
            loadingColor = ta.getColor(vstc.CSAIR.client.R.styleable.OriginalProgressButtonBar_loadingColor, Color.parseColor("#40c4ff"));
            stopColor = ta.getColor(vstc.CSAIR.client.R.styleable.OriginalProgressButtonBar_stopColor, Color.parseColor("#ff9800"));
            radius = (int) ta.getDimension(vstc.CSAIR.client.R.styleable.OriginalProgressButtonBar_radius, 0);
            // getDimension takes its default in pixels, so an absent borderWidth gives a 2 px
            // stroke, while the textSize default is converted from 18 sp first.
            borderWidth = (int) ta.getDimension(vstc.CSAIR.client.R.styleable.OriginalProgressButtonBar_borderWidth, 2);
        } finally {
            // Recycled in finally so the TypedArray is returned even if a read throws.
            ta.recycle();
        }
    }

    /**
     * Runs once, from the first onMeasure after setMeasuredDimension, because the border rectangle
     * is built from the measured size; insetting it by borderWidth on every side keeps the stroke,
     * which is centered on that edge, inside the view.
     */
    private void init() {
        // 背景画笔
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(borderWidth);

        // 进度画笔
        pgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pgPaint.setStyle(Paint.Style.FILL);

        // 文本画笔
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);

        // 其他
        textRect = new Rect();
        bgRectf = new RectF(borderWidth, borderWidth, getMeasuredWidth() - borderWidth, getMeasuredHeight() - borderWidth);

        // Picks the starting fill color from the stop flag, in case setStop ran before the first
        // measure.
        if (isStop) {
            progressColor = stopColor;
        } else {
            progressColor = loadingColor;
        }

        initPgBimap();

    }

    /**
     * Allocates a transparent bitmap for the fill, with 200 as the width while the view is
     * unmeasured and a fixed 200 px height; a 1080 px wide view with a 2 px border gets a 1078 by
     * 198 bitmap. Each call also starts a new redraw thread.
     */
    private void initPgBimap() {
        int measuredWidth = getMeasuredWidth();
        if (measuredWidth == 0) {
            measuredWidth = 200;
        }
        // 创建用于绘制进度的Bitmap
        pgBitmap = Bitmap.createBitmap(measuredWidth - borderWidth, 200 - borderWidth, Bitmap.Config.ARGB_8888);
        pgCanvas = new Canvas(pgBitmap);
        thread = new Thread(this);
        thread.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;
        
        // Under AT_MOST the spec size is ignored and the default is used, so 35 dp at density 3
        // gives 105 px; the other modes take the spec size, and the width always takes it.
        if (heightSpecMode == MeasureSpec.AT_MOST) {
            height = dp2px(DEFAULT_HEIGHT_DP);
        } else if (heightSpecMode == MeasureSpec.UNSPECIFIED) {
            height = heightSpecSize;
        } else if (heightSpecMode == MeasureSpec.EXACTLY) {
            height = heightSpecSize;
        } else {
            height = 0;
        }

        width = widthSpecSize;

        setMeasuredDimension(width, height);

        // pgBitmap doubles as the initialized flag, so init runs only on the first measure.
        if (pgBitmap == null) {
            init();
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        getPrint("1");
        drawBackGround(canvas); // 绘制背景
        drawProgress(canvas); // 绘制进度
        drawProgressText(canvas); // 绘制进度文本
        // Must follow drawProgressText, which sets progressText and measures it into textRect,
        // both reused by this pass.
        drawColorProgressText(canvas);

    }

    private void drawBackGround(Canvas canvas) {
        bgPaint.setColor(progressColor);
        canvas.drawRoundRect(bgRectf, radius, radius, bgPaint);
    }

    private void drawProgress(Canvas canvas) {
        pgPaint.setColor(progressColor);

        // Filled width in pixels: progress 40 of 100 on a 500 px view gives 200 px.
        float progressWidth = (progress / maxProgress) * getMeasuredWidth();

        pgCanvas.save();
        pgCanvas.clipRect(0, 0, progressWidth, getMeasuredHeight()); // 根据长度剪切Bitmap
        pgCanvas.drawColor(progressColor);
        pgCanvas.restore();

        if (!isStop) {
            pgPaint.setXfermode(xfermode);
            pgPaint.setXfermode(null);
        }

        // A new shader is made each frame from the bitmap; drawing the rounded rectangle with it
        // shows the painted part with rounded corners and leaves the still-transparent part empty.
        bitmapShader = new BitmapShader(pgBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        pgPaint.setShader(bitmapShader);

        canvas.drawRoundRect(bgRectf, radius, radius, pgPaint);
    }

    BitmapShader bitmapShader;

    private void drawProgressText(Canvas canvas) {
        // 绘制进度文本
        textPaint.setColor(progressColor);
        // 获取文本宽度
        progressText = getProgressText();
        textPaint.getTextBounds(progressText, 0, this.progressText.length(), textRect);

        int textWidth = textRect.width();
        int textHeight = textRect.height();

        // 获取居中时文本所需的x和y坐标
        float x = (getMeasuredWidth() - textWidth) / 2;
        float y = (getMeasuredHeight() + textHeight) / 2;

        canvas.drawText(progressText, x, y, textPaint);
    }

    /**
     * Redraws the label in white, clipped from the text's left edge to the smaller of the progress
     * edge and 1.1 text widths past that edge; with x 189, text width 121 and progress edge 250
     * the clip runs from 189 to 250, so only the first part of the text turns white.
     */
    private void drawColorProgressText(Canvas canvas) {
        // 绘制进度覆盖部分的白色文本

        // 获取文本宽度
        int textWidth = textRect.width();
        int textHeight = textRect.height();

        // 获取居中时文本所需的x和y坐标
        float x = (getMeasuredWidth() - textWidth) / 2;
        float y = (getMeasuredHeight() + textHeight) / 2;

        float progressWidth = (progress / maxProgress) * getMeasuredWidth();
        float min = Math.min(progressWidth, textWidth * 1.1f + x);

        textPaint.setColor(Color.WHITE);
        if (progressWidth > x) {

            canvas.save();
            canvas.clipRect(x, 0, min, getMeasuredHeight()); // 根据进度剪切文本区域

            canvas.drawText(progressText, x, y, textPaint);

            canvas.restore();
        }

    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the redraw thread after a reattach only if the view is running, already
        // initialized, and the previous thread is no longer active.
        if (!isStop && pgBitmap != null && (thread == null || !thread.isAlive() || thread.isInterrupted())) {
            thread = new Thread(this);
            thread.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (thread != null) {
            // Interrupting ends the loop in run, so no redraws are posted for a detached view.
            thread.interrupt();
        }
    }

    /**
     * Runs off the UI thread, hence postInvalidate; the loop stops when isStop is set or the
     * thread is interrupted, and an interrupt during sleep lands in the catch and also ends it.
     */
    @Override
    public void run() {
        try {
            while (!isStop && !thread.isInterrupted()) {
                postInvalidate();
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    /**
     * Any call clears isNotStart, but the value is ignored while stopped; a value at or above
     * maxProgress is clamped and finishes the load, so setProgress(120) stores 100, sets isFinish
     * and stops the view.
     */
    public void setProgress(float progress) {

        isNotStart = false;

        if (!isStop) {
            if (progress < maxProgress) {
                this.progress = progress;
            } else {
                this.progress = maxProgress;
                finishLoad();
            }
            // invalidate, unlike postInvalidate, must run on the UI thread, so setProgress must be
            // called there too.
            invalidate();
        }

    }

    /**
     * Stopping interrupts the current thread; resuming starts a new one on every call. Either way
     * the outline and fill color switch.
     */
    public void setStop(boolean isStop) {
        this.isStop = isStop;
        if (this.isStop) {
            progressColor = stopColor;
            if (thread != null) {
                thread.interrupt();
            }
        } else {
            progressColor = loadingColor;
            thread = new Thread(this);
            thread.start();
        }
        invalidate();
    }

    public void finishLoad() {
        isFinish = true;
        setStop(true);
    }

    /**
     * Has no effect once the load has finished.
     */
    public void toggle() {
        if (!isFinish) {
            if (isStop) {
                setStop(false);
            } else {
                setStop(true);
            }
        }

    }

    /**
     * Stops first to interrupt the running thread, then clears the flags directly and gets a fresh
     * empty bitmap plus a new thread from initPgBimap. isNotStart is left false, so after a reset
     * the loading label shows a progress of 0.0.
     */
    public void reset() {
        setStop(true);
        progress = 0;
        isFinish = false;
        isStop = false;
        progressColor = loadingColor;
        progressText = "";

        initPgBimap();

    }

    public float getProgress() {
        return progress;
    }

    public boolean isStop() {
        return isStop;
    }

    public boolean isFinish() {
        return isFinish;
    }

    /**
     * Example: once started, not finished and not stopped, progress 42.5 gives actioinName
     * followed by "42.5%"; a stopped but unfinished view falls back to functionName.
     */
    private String getProgressText() {
        if (isNotStart) {
            return functionName;
        } else {
            if (!isFinish) {
                if (!isStop) {
                    return actioinName + (isNeedProgressIndex ? progress + "%" : "");
                } else {
                    return functionName;
                }
            } else {
                return completeName;
            }
        }
    }

    private int dp2px(int dp) {
        // Truncates toward zero, so 35 dp at density 2.625 gives 91 px.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density);
    }

    public interface BindButtonActionCall {

        void onStart();

        void setTotalCount(int totalCount);

        void setDetails(String functionName, String actioinName, String completeName, boolean isNeedProgressIndex);

        void onFinish();

    }

    public void setDetails(String functionName, String actioinName, String completeName, boolean isNeedProgressIndex) {
        this.functionName = functionName;
        this.actioinName = actioinName;
        this.completeName = completeName;
        this.isNeedProgressIndex = isNeedProgressIndex;
        // postInvalidate lets this be called from any thread.
        postInvalidate();
        getPrint("2");
    }

    private void getPrint(String methodName) {
        // Logs the label that would be drawn, tagged with the caller's marker.
        Log.i("getPrint:" + methodName, getProgressText());
    }
}
