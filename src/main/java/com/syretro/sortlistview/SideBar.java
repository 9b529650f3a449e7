/*
 * Draws the 27 entries of LETTERS as an evenly spaced column and turns touches into a selected
 * letter. dispatchTouchEvent maps the touch height to an index, reports a change to the listener
 * and the text view, and stores it in chosen, which onDraw highlights; releasing clears it.
 */
package com.syretro.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letter index at the side of a sorted list: A to Z and "#", one under the other. Touching a
 * letter reports it to the listener and shows it in the text view given with setTextView.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener listener;
    /**
     * -1 means no letter is held; otherwise an index into LETTERS.
     */
    private int chosen = -1;
    private final Paint paint = new Paint();
    private TextView textDialog;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        if (height == 0) {
            return;
        }
        // Each letter gets an equal row: a 540px height gives 20px rows, and letter i's baseline
        // sits at its row's bottom, 20*(i+1).
        int single = height / LETTERS.length;
        // 12sp in pixels, so the letters follow the user's font scale.
        float textSize = getResources().getDisplayMetrics().scaledDensity * 12;
        for (int i = 0; i < LETTERS.length; i++) {
            // The shared paint is reset for each letter, so only the chosen one turns blue.
            paint.reset();
            paint.setAntiAlias(true);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextSize(textSize);
            paint.setColor(i == chosen ? Color.rgb(0x33, 0x99, 0xFF) : Color.rgb(0x66, 0x66, 0x66));
            float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
            float y = single * i + single;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int old = chosen;
        // Scales the touch height to a letter: at height 540, y=100 gives 100/540*27 = 5, "F".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Release or cancel ends the selection and hides the letter display; returning true takes
        // the whole gesture, so moves keep coming here.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            chosen = -1;
            if (textDialog != null) {
                textDialog.setVisibility(View.INVISIBLE);
            }
            invalidate();
            return true;
        }
        // Only a changed index inside LETTERS is reported; an index outside it, as from a touch
        // past the bottom, keeps the last choice.
        if (old != index && index >= 0 && index < LETTERS.length) {
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (textDialog != null) {
                textDialog.setText(LETTERS[index]);
                textDialog.setVisibility(View.VISIBLE);
            }
            chosen = index;
            invalidate();
        }
        return true;
    }
}
