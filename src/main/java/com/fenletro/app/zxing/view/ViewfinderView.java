/*
 * Redraws itself about every 20 ms. Each onDraw paints the dimmed mask, the corner marks, one step
 * of the sweep line, the candidate points gathered since the last draw and the caption, then
 * schedules the next redraw of the square's area. Points come in from the decode thread through
 * addPossibleResultPoint and are taken under the view's lock, so each point is drawn once. The
 * square comes from CameraManager, with a centred fallback when there is no manager.
 */
package com.fenletro.app.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.fenletro.app.zxing.camera.CameraManager;
import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

import vstc.CSAIR.client.R;

/**
 * Drawn over the camera preview while scanning: the screen dimmed outside the scanning square,
 * corner marks and a line sweeping down the square, the points where a code may be, and a caption
 * under the square (hidden with setHideCaption).
 */
public final class ViewfinderView extends View {

    private static final long ANIMATION_DELAY = 20L;
    private static final int MASK_COLOR = 0x60000000;
    private static final int CORNER_COLOR = Color.rgb(0x21, 0x96, 0xF3);
    private static final int POINT_COLOR = 0xC0FFBD21;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * onDraw swaps this list for a new one under the lock that addPossibleResultPoint also takes.
     */
    private List<ResultPoint> possibleResultPoints = new ArrayList<ResultPoint>();
    /**
     * -1 means not started yet; onDraw moves any value outside the square back to frame.top.
     */
    private int laserTop = -1;
    private boolean hideCaption;
    private String scanTipsText;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewfinderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scanTipsText = context.getString(R.string.viewfinder_scan_tips);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setScanTipsTextSize(14);
    }

    public void setHideCaption(boolean hideCaption) {
        this.hideCaption = hideCaption;
        invalidate();
    }

    public void setScanTipsText(String text) {
        this.scanTipsText = text;
        invalidate();
    }

    public void setScanTipsTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    /**
     * Caption size in sp.
     */
    public void setScanTipsTextSize(int sp) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        invalidate();
    }

    /**
     * Starts drawing the scanner afresh (after a result, the old marks go).
     */
    public void drawViewfinder() {
        possibleResultPoints = new ArrayList<ResultPoint>();
        invalidate();
    }

    /**
     * A point where a code may be, found by the decoder (in the upright frame's pixels).
     */
    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (this) {
            possibleResultPoints.add(point);
        }
    }

    private Rect frame() {
        CameraManager manager = CameraManager.get();
        if (manager != null) {
            return manager.getFramingRect();
        }
        // The fallback square is 5/8 of the shorter side, centred. A 1080×1920 view gives side
        // 675, left 202 and top 622.
        int side = Math.min(getWidth(), getHeight()) * 5 / 8;
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = frame();
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        // Four rectangles cover everything outside the frame: full-width bands above and below it,
        // and side strips as tall as the frame.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        // Corner arms are a tenth of the frame width and at least 4 px thick; a 675 px frame gives
        // 67 px arms that are 11 px thick.
        int corner = frame.width() / 10;
        int thick = Math.max(4, frame.width() / 60);
        paint.setColor(CORNER_COLOR);
        canvas.drawRect(frame.left, frame.top, frame.left + corner, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + corner, paint);
        canvas.drawRect(frame.right - corner, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + corner, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + corner, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - corner, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - corner, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - corner, frame.right, frame.bottom, paint);

        // Sends the sweep line back to the top once it falls outside the frame.
        if (laserTop < frame.top || laserTop > frame.bottom - thick) {
            laserTop = frame.top;
        }
        canvas.drawRect(frame.left + thick, laserTop, frame.right - thick, laserTop + thick / 2 + 1, paint);
        // Steps 1/100 of the frame height per draw, at least 2 px. A 675 px frame steps 6 px and
        // crosses in about 111 draws.
        laserTop += Math.max(2, frame.height() / 100);

        List<ResultPoint> points;
        synchronized (this) {
            // Takes the gathered points and leaves a fresh list, so the decode thread adds only to
            // the new one while these are drawn.
            points = possibleResultPoints;
            possibleResultPoints = new ArrayList<ResultPoint>();
        }
        paint.setColor(POINT_COLOR);
        float scaleX = 1f;
        float scaleY = 1f;
        // Points are relative to the scanned square in preview pixels, and the ratio of the
        // on-screen square to that square maps them onto the view. A 675 px square over a 450 px
        // preview square gives scale 1.5; without a usable preview square the scale stays 1.
        if (CameraManager.get() != null) {
            Rect inPreview = CameraManager.get().getFramingRectInPreview();
            if (inPreview.width() > 0 && inPreview.height() > 0) {
                scaleX = frame.width() / (float) inPreview.width();
                scaleY = frame.height() / (float) inPreview.height();
            }
        }
        for (ResultPoint point : points) {
            canvas.drawCircle(frame.left + point.getX() * scaleX, frame.top + point.getY() * scaleY, 6f, paint);
        }

        if (!hideCaption && scanTipsText != null) {
            // The baseline sits twice the text size below the square, centred across the view.
            canvas.drawText(scanTipsText, width / 2f, frame.bottom + textPaint.getTextSize() * 2, textPaint);
        }
        // Schedules the next animation step in 20 ms, invalidating only the square's area.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }
}
