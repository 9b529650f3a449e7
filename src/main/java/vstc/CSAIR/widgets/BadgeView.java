/*
 * Draws a red oval with optional white text and, on show, places it over a target view's top-right
 * corner. The first show with a target removes the target from its parent, puts a new FrameLayout
 * in the same slot with the target's layout params, and adds the target and the badge to that
 * frame. Later shows and hides only change visibility. Without a target, show only makes the badge
 * visible.
 */
package vstc.CSAIR.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small red dot (or count) shown over the top-right corner of a target view. The target is
 * wrapped in a FrameLayout in its parent on the first show, and the badge sits in that frame.
 */
public class BadgeView extends TextView {

    private static final int DEFAULT_SIZE_DIP = 8;

    private View target;
    private boolean isShown;

    public BadgeView(Context context) {
        this(context, (AttributeSet) null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The target is only stored here; nothing in the layout moves until the first show.
     */
    public BadgeView(Context context, View target) {
        this(context, (AttributeSet) null);
        this.target = target;
    }

    private void init() {
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        setBackground(dot);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        setGravity(Gravity.CENTER);
        setVisibility(View.GONE);
    }

    private int dip(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Puts the badge over the target's top-right corner, wrapping the target the first time.
     */
    public void show() {
        // Once attached, the badge's parent is the frame, so the target is wrapped only once; a
        // badge already placed elsewhere is not moved.
        if (getParent() == null && target != null) {
            attachToTarget();
        }
        isShown = true;
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        isShown = false;
        setVisibility(View.GONE);
    }

    public void toggle() {
        if (isShown) {
            hide();
        } else {
            show();
        }
    }

    private void attachToTarget() {
        ViewParent parent = target.getParent();
        // An empty badge is a fixed 8 dp dot (24 px at density 3), and one with text wraps its
        // text. The size is chosen on this first show, so text set later keeps this size.
        int size = getText().length() == 0 ? dip(DEFAULT_SIZE_DIP) : FrameLayout.LayoutParams.WRAP_CONTENT;
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END);
        // When the target's parent is not a view group nothing is added and the badge stays
        // detached, though show still sets it visible.
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            int index = group.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            group.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            group.addView(container, index, targetParams);
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this, badgeParams);
        }
    }
}
