/*
 * Slides a view vertically by animating its translationY between 0 and the screen height minus the
 * view's height.
 */
package vstc.CSAIR.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

import com.common.util.AppUtils;

public class AnimationUtils {


    /**
     * When mMoreExpand is false, translationY runs from screenHeight minus the view height down to
     * 0; otherwise it runs the reverse way. For example, a 1920 px screen and a 400 px view
     * animate between 1520 and 0. The view must already be laid out, or getHeight() is 0. The flag
     * is returned unchanged.
     */
    public static boolean verticalDownRun(Context context, View mMoreIv, boolean mMoreExpand, long duration) {
        final View view = mMoreIv;
        float endValue, startValue;
        int screenHeight = AppUtils.getDisplayMetrics(context).heightPixels;
        ValueAnimator animator = null;
        if (!mMoreExpand) {
            startValue = screenHeight - view.getHeight();
            endValue = 0;
            animator = ValueAnimator.ofFloat(startValue, endValue);
        } else {
            startValue = 0;
            endValue = screenHeight - view.getHeight();
            animator = ValueAnimator.ofFloat(startValue, endValue);
        }
        animator.setTarget(view);
        animator.setDuration(duration).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame copies the animated float into translationY, and that is what
                // actually moves the view.
                float currentValue = (Float) animation.getAnimatedValue();
                view.setTranslationY(currentValue);
            }
        });

        return mMoreExpand;
    }
}
