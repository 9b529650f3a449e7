package vstc.CSAIR.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A ListView whose rows can be swiped sideways: a row let go after moving more than a third of the
 * list's width slides out and OnDismissCallback is told its position (the row comes back, the
 * callback decides whether the item goes); a shorter swipe slides back.
 */
public class SwipeDismissListView extends ListView {

    public interface OnDismissCallback {
        void onDismiss(int position);
    }

    private OnDismissCallback onDismissCallback;
    private final int slop;
    private float downX;
    private float downY;
    private boolean swiping;
    private int downPosition = INVALID_POSITION;
    private View downView;

    public SwipeDismissListView(Context context) {
        this(context, null);
    }

    public SwipeDismissListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeDismissListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnDismissCallback(OnDismissCallback onDismissCallback) {
        this.onDismissCallback = onDismissCallback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                downPosition = pointToPosition((int) downX, (int) downY);
                downView = downPosition == INVALID_POSITION ? null : getChildAt(downPosition - getFirstVisiblePosition());
                break;
            case MotionEvent.ACTION_MOVE:
                if (downView == null) {
                    break;
                }
                float dx = ev.getX() - downX;
                if (!swiping && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    downView.setTranslationX(dx);
                    downView.setAlpha(Math.max(0.2f, 1f - Math.abs(dx) / getWidth()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping && downView != null) {
                    finishSwipe(ev.getX() - downX, ev.getActionMasked() == MotionEvent.ACTION_UP);
                    swiping = false;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void finishSwipe(float dx, boolean released) {
        final View view = downView;
        final int position = downPosition;
        if (released && Math.abs(dx) > getWidth() / 3f) {
            view.animate().translationX(dx > 0 ? getWidth() : -getWidth()).alpha(0f).setDuration(200)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            view.animate().setListener(null);
                            view.setTranslationX(0);
                            view.setAlpha(1f);
                            if (onDismissCallback != null) {
                                onDismissCallback.onDismiss(position);
                            }
                        }
                    });
        } else {
            view.animate().translationX(0).alpha(1f).setDuration(200).setListener(null);
        }
    }
}
